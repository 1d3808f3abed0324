package com.draratro.esremote.str;

import android.app.Service;
import android.content.ComponentName;
import android.content.ServiceConnection;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.IBinder;

import com.draratro.esremote.str.cisip.Amp;
import com.draratro.esremote.str.cisip.CISIPOneSocket;
import com.draratro.esremote.str.cisip.Lighting;
import com.draratro.esremote.str.cisip.Network;
import com.draratro.esremote.str.cisip.Receiver;
import com.draratro.esremote.str.cisip.SIRIUS;
import com.draratro.esremote.str.cisip.Server;
import com.draratro.esremote.str.cisip.SoundAdaptor;
import com.draratro.esremote.str.cisip.Tuner;
import com.draratro.esremote.str.upnp.upnp.Device;
import java.util.List;

public class EsRemoteCommService extends Service {
    /**
     * getClass() gives the runtime class, so a subclass logs under its own name.
     */
    protected final String TAG = getClass().getSimpleName();

    private CtrlPoint mCtrlPoint = null;
    private SubscribeRenew mSubscribeRenew = null;
    private EsRemoteCommCommand mReceiver;

    protected static final int CIS_RETRY = 5;
    private static final int mGuiStaTimer = 100;
    private static final int mDisplayStaTimer = 100;
    private boolean mInputStatusIgnore = false;
    private boolean mInputUpdate = true;
    private boolean mInputNoUpdate = true;
    private boolean mMuteCmdOn = false;
    private String mDmrAvtState = "STOPPED";
    private WifiManager.MulticastLock multicastLock;
    private WifiManager mWifiManager;

    private Device mCisDev;
    private Device mDmrDev;
    private Device mDmsDev;

    private Network mNet;
    private SIRIUS mSirius;
    private List<Server> mServerList;
    private List<String> mDmsSourceList;
    private List<String> mDmrSinkList;
    private List<String> mSinkMediaList;
    private List<Receiver> mReceiverList;
    private Amp mAmp;
    private Tuner mTuner;
    private SoundAdaptor mAdp;
    private Lighting mLighting;

    /**
     * Static and shared by all instances. It stays null until the log service connects.
     */
    private static IEsRemoteCommLog mIEsRemoteCommLog = null;
    private boolean mEsRemoteCommLogConnected = false;

    private String mInputZone1 = "";
    private String mInputZone2 = "";
    private String mInputZone3 = "";

    private int mMuteZone1 = 2;
    private int mMuteZone2 = 2;
    private int mMuteZone3 = 2;

    private ConnectivityManager mConnectivityManager;

    private boolean mLogDisp = false;

    private String mVolAttribute = "01";

    private static boolean mVolCommandReadDiscard = false;
    private static boolean mCancelDmsBrowse = false;
    private static boolean mCDmsBrowseing = false;

    private static String mVodUpDownZone = "";
    private static int mVodUpDownCmpVol = 0;
    private static boolean mVodUpDownStsReadFg = false;
    private static boolean mVodUpDownLongPushFg = false;
    private static final int mVodUpDownStaTimer = 200;
    private static final int mVodUpDownMinTimer = 10;
    private static long mCheckVolTimeMillis = 0L;

    // Object id and type of the media server item to browse
    private static String m_id = "";
    private static String m_type = "";

    /**
     * Reads m_id and m_type when run() executes, not when the thread is built, so both must be set
     * before start() and left unchanged until the browse call begins. mCtrlPoint starts as null
     * and must be set by then.
     */
    private class CDSBrowseThread extends Thread {
        @Override
        public void run() {
            mCtrlPoint.setDmsBrowse(m_id, m_type);
        }
    }

    private static boolean mIsServiceRunning = false;

    private CISIPOneSocket oneSocket = CISIPOneSocket.getInstance();

    /**
     * Static, so every service instance shares one browse thread reference.
     */
    private static CDSBrowseThread mCDSBrowseThread = null;

    private static boolean mATVInitFG = false;

    private static boolean mBadVolumeStatusYES = false;
    private static boolean mDisableNotifiVOL = false;

    private static String mGuiCtrl = "";
    private static boolean mGuiCommandReadDiscard = false;
    private static String mDisplayCtrl = "";
    private static boolean mDisplayControlCommandReadDiscard = false;

    /**
     * Static, so one connection object serves every service instance. onServiceDisconnected drops
     * the binder, so each use of mIEsRemoteCommLog must check for null. mEsRemoteCommLogConnected
     * is not updated here.
     */
    private static final ServiceConnection mEsRemoteCommLogConnection = new ServiceConnection() {

        public void onServiceConnected(ComponentName name, IBinder service) {
            mIEsRemoteCommLog = IEsRemoteCommLog.Stub.asInterface(service);
        }

        public void onServiceDisconnected(ComponentName name) {
            mIEsRemoteCommLog = null;
        }

    };

}
