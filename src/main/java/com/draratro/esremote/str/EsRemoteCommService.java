package com.draratro.esremote.str;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Process;
import android.os.RemoteException;
import android.util.Log;

import com.draratro.esremote.str.cisip.Amp;
import com.draratro.esremote.str.cisip.CISIPOneSocket;
import com.draratro.esremote.str.cisip.Lighting;
import com.draratro.esremote.str.cisip.Network;
import com.draratro.esremote.str.cisip.Receiver;
import com.draratro.esremote.str.cisip.SIRIUS;
import com.draratro.esremote.str.cisip.Server;
import com.draratro.esremote.str.cisip.SoundAdaptor;
import com.draratro.esremote.str.cisip.Tuner;
import com.draratro.esremote.str.cisip.VolumeCtl;
import com.draratro.esremote.str.cisip.VolumeStatus;
import com.draratro.esremote.str.component.LightConfigs;
import com.draratro.esremote.str.component.LightStatuses;
import com.draratro.esremote.str.component.SceneConfigs;
import com.draratro.esremote.str.component.TotalNumbers;
import com.draratro.esremote.utils.ResourceUtils;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import org.cybergarage.net.HostInterface;
import org.cybergarage.upnp.Action;
import org.cybergarage.upnp.Argument;
import org.cybergarage.upnp.ArgumentList;
import org.cybergarage.upnp.ControlPoint;
import org.cybergarage.upnp.Device;
import org.cybergarage.upnp.Icon;
import org.cybergarage.upnp.IconList;
import org.cybergarage.upnp.UPnP;
import org.cybergarage.upnp.UPnPStatus;
import org.cybergarage.upnp.device.NotifyListener;
import org.cybergarage.upnp.device.SearchResponseListener;
import org.cybergarage.upnp.event.EventListener;
import org.cybergarage.upnp.ssdp.SSDPPacket;
import org.cybergarage.util.Debug;
import org.cybergarage.util.TimerUtil;
import org.cybergarage.xml.Node;
import org.cybergarage.xml.Parser;
import org.cybergarage.xml.ParserException;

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

    private boolean mIsServiceRunning = false;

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

    /**
     * Each binder method either broadcasts a command intent or reads local state; TYPE codes are
     * only unique within one action string.
     */
    private IBinder mBinder = new IEsRemoteCommService.Stub() {

        public void startReq() {
        }

        public void stopReq() {
        }

        // Toggles visibility, flipping mLogDisp before the remote call, so a RemoteException still
        // leaves the flag flipped. Nothing happens at all while no callback is registered.
        public void logVisibleReq() {
            if (mIEsRemoteCommLog != null) {
                try {
                    if (mLogDisp) {
                        mLogDisp = false;
                        mIEsRemoteCommLog.invisible();
                    } else {
                        mLogDisp = true;
                        mIEsRemoteCommLog.visible();
                    }
                } catch (RemoteException e) {
                    // getClass() here is the anonymous Stub class, so the tag is the binder's
                    // class name, not TAG.
                    Log.e(getClass().getName(), "Exceptions", e);
                }
            }
        }

        public void logScrollUpReq() {
            if (mIEsRemoteCommLog != null) {
                try {
                    mIEsRemoteCommLog.scrollUp();
                } catch (RemoteException e) {
                    Log.e(getClass().getName(), "Exceptions", e);
                }
            }
        }

        public void logScrollDownReq() {
            if (mIEsRemoteCommLog != null) {
                try {
                    mIEsRemoteCommLog.scrollDown();
                } catch (RemoteException e) {
                    Log.e(getClass().getName(), "Exceptions", e);
                }
            }
        }

        // Fire-and-forget: the connection result arrives, if at all, through whoever handles the
        // NET_COMMAND broadcast.
        public void connectReceiverReq(String uuid) {
            Debug.message(TAG, "connectReceiverReq:" + uuid);

            Intent intent = new Intent();
            intent.putExtra("TYPE", "00");
            intent.putExtra("UUID", uuid);
            intent.setAction("com.draratro.esremote.str.comm.action.NET_COMMAND");
            sendBroadcast(intent);
        }

        // Same TYPE "01" as disconnectReceiverReq but with no UUID extra; a handler telling them
        // apart must check for the missing UUID.
        public void disconnectAllReceiverReq() {
            Debug.message(TAG, "disconnectAllReceiverReq");

            Intent intent = new Intent();
            intent.putExtra("TYPE", "01");
            intent.setAction("com.draratro.esremote.str.comm.action.NET_COMMAND");
            sendBroadcast(intent);
        }

        public void disconnectReceiverReq(String uuid) {
            Debug.message(TAG, "disconnectReceiverReq:" + uuid);

            Intent intent = new Intent();
            intent.putExtra("TYPE", "01");
            intent.putExtra("UUID", uuid);
            intent.setAction("com.draratro.esremote.str.comm.action.NET_COMMAND");
            sendBroadcast(intent);
        }

        // Returns true only when the receiver is already known to the control point; otherwise it
        // starts a scan and returns false at once, so the scan's outcome must be observed
        // elsewhere.
        public boolean scanReceiverReq(String uuid) {
            Debug.message(TAG, "scanReceiverReq:" + uuid);
            boolean result = false;

            if (uuid != null) {
                //既にスキャン済みかどうか確認する
                if((mCtrlPoint != null) && (mCtrlPoint.searchReceiverDevicesCisUuid(uuid) != -1)){
                    result = true;
                }else{
                    Intent intent = new Intent();
                    intent.putExtra("TYPE", "02");
                    intent.putExtra("UUID", uuid);
                    intent.setAction("com.draratro.esremote.str.comm.action.NET_COMMAND");
                    sendBroadcast(intent);
                }
            } else {
                // A null uuid always triggers a scan, sent with a null UUID extra, and the call
                // returns false.
                Intent intent = new Intent();
                intent.putExtra("TYPE", "02");
                intent.putExtra("UUID", uuid);
                intent.setAction("com.draratro.esremote.str.comm.action.NET_COMMAND");
                sendBroadcast(intent);
            }

            return result;
        }

        public boolean isServiceRunningReq() {
            Debug.message(TAG, "isServiceStarttedReq:" + mIsServiceRunning);
            return mIsServiceRunning;
        }

        // False when uuid is null, when there is no control point yet, or when the search returns
        // -1.
        public boolean isReceiverScannedReq(String uuid) {
            boolean result = false;
            if ((uuid != null) && (mCtrlPoint != null) && (mCtrlPoint.searchReceiverDevicesCisUuid(uuid) != -1)) {
                Debug.message(TAG, "isReceiverScanedReq:return true");
                result = true;
            }
            return result;
        }

        public void rescanReceiverReq(String uuid) {
            Debug.message(TAG, "rescanReceiverReq:" + uuid);

            Intent intent = new Intent();
            intent.putExtra("TYPE", "05");
            intent.putExtra("UUID", uuid);
            intent.setAction("com.draratro.esremote.str.comm.action.NET_COMMAND");
            sendBroadcast(intent);
        }

        public void deleteReceiverReq(String uuid) {
            Debug.message(TAG, "deleteReceiverReq:" + uuid);

            Intent intent = new Intent();
            intent.putExtra("TYPE", "03");
            intent.putExtra("UUID", uuid);
            intent.setAction("com.draratro.esremote.str.comm.action.NET_COMMAND");
            sendBroadcast(intent);
        }

        public void getReceiverInitialDataReq() {
            Debug.message(TAG, "getReceiverInitialDataReq");

            Intent intent = new Intent();
            intent.putExtra("TYPE", "04");
            intent.setAction("com.draratro.esremote.str.comm.action.NET_COMMAND");
            sendBroadcast(intent);
        }

        // Silently ignored until the control point exists.
        public void connectRendererReq(String uuid) {
            Debug.message(TAG, "connectRendererReq:" + uuid);

            if (mCtrlPoint != null) {
                mCtrlPoint.connectRendererDevices(uuid);
            }
        }

        public void disconnectRendererReq(String uuid) {
            Debug.message(TAG, "disconnectRendererReq:" + uuid);

            if (mCtrlPoint != null) {
                mCtrlPoint.disconnectRendererDevices(uuid);
            }
        }

        public void searchRendererReq() {
            Debug.message(TAG, "searchRendererReq");

            Intent intent = new Intent();
            intent.putExtra("TYPE", "06");
            intent.setAction("com.draratro.esremote.str.comm.action.NET_COMMAND");
            sendBroadcast(intent);
        }

        // Unlike the renderer calls there is no null check, so the control point must already
        // exist when this is called.
        public void connectServerReq(String uuid) {
            Debug.message(TAG, "connectServerReq:" + uuid);

            mCtrlPoint.connectServerDevices(uuid);

        }

        public void disconnectServerReq(String uuid) {
            Debug.message(TAG, "disconnectServerReq:" + uuid);

            mCtrlPoint.disconnectServerDevices(uuid);
        }

        public void searchServerReq() {

            Debug.message(TAG, "searchServerReq");

            // The old server list is emptied before the search is broadcast, so entries from a
            // previous search are never mixed with new results.
            mServerList.clear();

            Intent intent = new Intent();
            intent.putExtra("TYPE", "07");
            intent.setAction("com.draratro.esremote.str.comm.action.NET_COMMAND");
            sendBroadcast(intent);

        }

        public void browseServerReq(String objectId, String mediaType) {

            // Set before the broadcast so that a cancel arriving meanwhile takes the flag path in
            // CanselDmsBrowseReq.
            mCDmsBrowseing = true;

            Intent intent = new Intent();
            intent.putExtra("TYPE", "00");
            intent.putExtra("OBJECTID", objectId);
            intent.putExtra("MEDIATYPE", mediaType);
            intent.setAction("com.draratro.esremote.str.comm.action.DMS_COMMAND");
            sendBroadcast(intent);

        }

        // Debounced start: removing message 10 first leaves exactly one pending, due 100 ms after
        // the latest call. Message 11 acts as a watchdog that fires 300 ms later unless re-armed.
        public void startGuiSetReq(String inputFunc) throws RemoteException {
            mhandler.removeMessages(10);

            mGuiCommandReadDiscard = true;
            mGuiCtrl = inputFunc;
            mhandler.sendEmptyMessageDelayed(10, 100L);

            mhandler.removeMessages(11);
            mhandler.sendEmptyMessageDelayed(11, 300L);
        }

        // Only message 10 is cancelled; a pending watchdog message 11 is left to fire.
        public void stopGuiSetReq() throws RemoteException {
            mhandler.removeMessages(10);
            mGuiCommandReadDiscard = false;
            mhandler.removeMessages(10);
        }

        // Must be called at intervals under 300 ms while the GUI setting is active, or message 11
        // is delivered.
        public void ClrWatchDogGuiSetReq() throws RemoteException {
            mhandler.removeMessages(11);
            mhandler.sendEmptyMessageDelayed(11, 300L);
        }

        public void setGuiSetZoneReq(String ctrl, String zone){
            Debug.message(TAG, "setGuiSetReq2:" + ctrl);

            Intent intent = new Intent();
            intent.putExtra("TYPE", "06");
            intent.putExtra("CTRL", ctrl);
            intent.putExtra("ZONE", zone);
            intent.setAction("com.draratro.esremote.str.comm.action.AMP_COMMAND");
            sendBroadcast(intent);
        }

        // Dropped while mVolCommandReadDiscard is true, i.e. after startVolume*Req or
        // DisableVolumeCmmandReq and before stopVolumeUpDownReq or EnableVolumeCmmandReq, so
        // single steps do not interleave with a held press.
        public void setVolumeUpReq(String zone) {
            Debug.message(TAG, "setVolumeUpReq:" + zone);

            if (!mVolCommandReadDiscard) {
                Intent intent = new Intent();
                intent.putExtra("TYPE", "02");
                intent.putExtra("ZONE", zone);
                intent.setAction("com.draratro.esremote.str.comm.action.AMP_COMMAND");
                sendBroadcast(intent);
            }
        }

        public void setVolumeDownReq(String zone) {
            Debug.message(TAG, "setVolumeDownReq:" + zone);

            if (!mVolCommandReadDiscard) {
                Intent intent = new Intent();
                intent.putExtra("TYPE", "03");
                intent.putExtra("ZONE", zone);
                intent.setAction("com.draratro.esremote.str.comm.action.AMP_COMMAND");
                sendBroadcast(intent);
            }
        }

        // Both message 0 and 1 are removed, so pressing the opposite direction cancels a pending
        // step the other way. The state is stored before message 0 is posted 200 ms later, and
        // watchdog message 5 is re-armed at 300 ms.
        public void startVolumeUpReq(String zone, boolean longpush) throws RemoteException {

            mhandler.removeMessages(0);
            mhandler.removeMessages(1);

            mVolCommandReadDiscard = true;
            mVodUpDownStsReadFg = true;
            mVodUpDownLongPushFg = longpush;
            mVodUpDownZone = zone;
            mDisableNotifiVOL = true;

            mhandler.sendEmptyMessageDelayed(0, 200L);

            mhandler.removeMessages(5);
            mhandler.sendEmptyMessageDelayed(5, 300L);
        }

        // Mirror of startVolumeUpReq using message 1; see there for the ordering.
        public void startVolumeDownReq(String zone, boolean longpush) throws RemoteException {

            mhandler.removeMessages(0);
            mhandler.removeMessages(1);

            mVolCommandReadDiscard = true;
            mVodUpDownStsReadFg = true;
            mVodUpDownLongPushFg = longpush;
            mVodUpDownZone = zone;
            mDisableNotifiVOL = true;

            mhandler.sendEmptyMessageDelayed(1, 200L);

            mhandler.removeMessages(5);
            mhandler.sendEmptyMessageDelayed(5, 300L);

        }

        // Clears every pending step and the watchdog, then re-opens single volume commands.
        // Message 4 is posted at 250 ms and message 3 at 500 ms, so 4 is always delivered first.
        public void stopVolumeUpDownReq() throws RemoteException {
            mhandler.removeMessages(5);
            mhandler.removeMessages(0);
            mhandler.removeMessages(1);
            // Removing 3 before re-posting keeps one pending message 3, so repeated stops restart
            // its 500 ms delay instead of stacking.
            mhandler.removeMessages(3);
            mVolCommandReadDiscard = false;
            mhandler.removeMessages(0);
            mhandler.removeMessages(1);
            mVodUpDownStsReadFg = false;

            mhandler.sendEmptyMessageDelayed(3, 500L);
            mhandler.sendEmptyMessageDelayed(4, 250L);

        }

        // Keeps a held volume press alive; if no call arrives within 300 ms, watchdog message 5 is
        // delivered.
        public void ClrWatchDogVolumeReq() throws RemoteException {
            mhandler.removeMessages(5);
            mhandler.sendEmptyMessageDelayed(5, 300L);
        }

        public void setVolumeReq(String zone, int volume) {
            Debug.message(TAG, "setVolumeReq:" + zone + " :" + volume);

            Intent intent = new Intent();
            intent.putExtra("TYPE", "04");
            intent.putExtra("ZONE", zone);
            // Sent as a decimal string, e.g. 25 becomes "25".
            intent.putExtra("VOLUME", Integer.toString(volume));
            intent.setAction("com.draratro.esremote.str.comm.action.AMP_COMMAND");
            sendBroadcast(intent);
        }

        public void setMuteReq(String zone, boolean on) {
            Debug.message(TAG, "setMuteReq:" + zone + " :" + on);

            // Set on every mute request, on or off, before the command goes out.
            mMuteCmdOn = true;

            Intent intent = new Intent();
            intent.putExtra("TYPE", "05");
            intent.putExtra("ZONE", zone);
            if (on) {
                intent.putExtra("MUTE", "01");
            } else {
                intent.putExtra("MUTE", "00");
            }
            intent.setAction("com.draratro.esremote.str.comm.action.AMP_COMMAND");
            sendBroadcast(intent);
        }

        public void setInputSelectReq(String zone, String inputFunc) {

            Debug.message(TAG, "setInputSelectReq:" + zone + " :" + inputFunc);
            Intent intent = new Intent();
            intent.putExtra("TYPE", "08");
            intent.putExtra("ZONE", zone);
            intent.putExtra("FUNC", inputFunc);
            intent.setAction("com.draratro.esremote.str.comm.action.AMP_COMMAND");
            sendBroadcast(intent);
        }

        // The flag is stored before the broadcast. Apart from that this sends the same TYPE "08"
        // command as setInputSelectReq.
        public void setInputSelectNonUpReq(String zone, String inputFunc, boolean isUpdate) throws RemoteException {

            Debug.message(TAG, "setInputSelectNonUpReq:" + zone + " :" + inputFunc);
            mInputNoUpdate = isUpdate;
            Intent intent = new Intent();
            intent.putExtra("TYPE", "08");
            intent.putExtra("ZONE", zone);
            intent.putExtra("FUNC", inputFunc);
            intent.setAction("com.draratro.esremote.str.comm.action.AMP_COMMAND");
            sendBroadcast(intent);
        }

        public void setInputStatusIgnoreReq(boolean sts) {
            Debug.message(TAG, "setInputStatusIgnoreReq:" + sts);

            Intent intent = new Intent();
            intent.putExtra("TYPE", "0c");
            if(sts){
                intent.putExtra("IGNORESTS", "1");
            }else{
                intent.putExtra("IGNORESTS", "0");
            }
            intent.setAction("com.draratro.esremote.str.comm.action.AMP_COMMAND");
            sendBroadcast(intent);
        }

        public void setInputPlusReq(String zone) {
            Debug.message(TAG, "setInputPlusReq:" + zone);

            Intent intent = new Intent();
            intent.putExtra("TYPE", "0a");
            intent.putExtra("ZONE", zone);
            intent.setAction("com.draratro.esremote.str.comm.action.AMP_COMMAND");
            sendBroadcast(intent);
        }

        public void setPowerReq(String zone, boolean on) {
            Debug.message(TAG, "setPowerReq:" + zone + " :" + on);

            Intent intent = new Intent();
            intent.putExtra("TYPE", "09");
            intent.putExtra("ZONE", zone);
            if (on) {
                intent.putExtra("POWER", "01");
            } else {
                intent.putExtra("POWER", "00");
            }
            intent.setAction("com.draratro.esremote.str.comm.action.AMP_COMMAND");
            sendBroadcast(intent);
        }

        public void getAmpStatusReq(String zone) {
            Debug.message(TAG, "getAmpStatusReq:" + zone);

            Intent intent = new Intent();
            intent.putExtra("TYPE", "00");
            intent.putExtra("ZONE", zone);
            intent.setAction("com.draratro.esremote.str.comm.action.AMP_COMMAND");
            sendBroadcast(intent);
        }

        // Writes mInputNoUpdate, then sends the same request as getAmpStatusReq.
        public void getAmpStatusNonUpReq(String zone, boolean isUpdate) {
            Debug.message(TAG, "getAmpStatusReq:" + zone);

            mInputNoUpdate = isUpdate;

            Intent intent = new Intent();
            intent.putExtra("TYPE", "00");
            intent.putExtra("ZONE", zone);
            intent.setAction("com.draratro.esremote.str.comm.action.AMP_COMMAND");
            sendBroadcast(intent);
        }

        // The attribute is only kept locally in mVolAttribute; the intent carries just the zone.
        public void getVolumeStatusReq(String zone, String attribute) {
            Debug.message(TAG, "getVolumeStatusReq:" + zone);

            mVolAttribute = attribute;

            Intent intent = new Intent();
            intent.putExtra("TYPE", "01");
            intent.putExtra("ZONE", zone);
            intent.setAction("com.draratro.esremote.str.comm.action.AMP_COMMAND");
            sendBroadcast(intent);
        }

        // The attribute travels in the ZONE extra, and NO is always "0".
        public void getInputDataReq(String attribute) {
            Debug.message(TAG, "getInputDataReq:" + attribute);

            Intent intent = new Intent();
            intent.putExtra("TYPE", "0d");
            intent.putExtra("ZONE", attribute);
            intent.putExtra("NO", "0");
            intent.setAction("com.draratro.esremote.str.comm.action.AMP_COMMAND");
            sendBroadcast(intent);
        }

        public void setEasyAutomationSelectReq(String scene) {
            Debug.message(TAG, "setEasyAutomationSelectReq:" + scene);

            Intent intent = new Intent();
            intent.putExtra("TYPE", "0b");
            intent.putExtra("SCENE", scene);
            intent.setAction("com.draratro.esremote.str.comm.action.AMP_COMMAND");
            sendBroadcast(intent);
        }

        public void getTunerStatusReq() {
            Debug.message(TAG, "getTunerStatusReq");
            Intent intent = new Intent();
            intent.putExtra("TYPE", "00");
            intent.setAction("com.draratro.esremote.str.comm.action.TUNER_COMMAND");
            sendBroadcast(intent);
        }

        // FM and AM selection share TYPE "05" and are told apart only by DATA, "80" for FM and
        // "81" for AM.
        public void setFmTunerSelectReq(int no) {
            Debug.message(TAG, "setFmTunerSelectReq:" + no);
            Intent intent = new Intent();
            intent.putExtra("TYPE", "05");
            intent.putExtra("DATA", "80");
            intent.putExtra("NO", Integer.toString(no));
            intent.setAction("com.draratro.esremote.str.comm.action.TUNER_COMMAND");
            sendBroadcast(intent);
        }

        // Preset list requests always start from NO "1".
        public void getFmTunerPresetReq() {
            Debug.message(TAG, "getFmTunerPresetReq");
            Intent intent = new Intent();
            intent.putExtra("TYPE", "01");
            intent.putExtra("NO", "1");
            intent.setAction("com.draratro.esremote.str.comm.action.TUNER_COMMAND");
            sendBroadcast(intent);
        }

        public void getFmTunerPresetSelectReq(int no) {
            Debug.message(TAG, "getFmTunerPresetSelectReq:" + no);
            Intent intent = new Intent();
            intent.putExtra("TYPE", "02");
            intent.putExtra("NO", Integer.toString(no));
            intent.setAction("com.draratro.esremote.str.comm.action.TUNER_COMMAND");
            sendBroadcast(intent);
        }

        public void setAmTunerSelectReq(int no) {
            Debug.message(TAG, "setAmTunerSelectReq:" + no);
            Intent intent = new Intent();
            intent.putExtra("TYPE", "05");
            intent.putExtra("DATA", "81");
            intent.putExtra("NO", Integer.toString(no));
            intent.setAction("com.draratro.esremote.str.comm.action.TUNER_COMMAND");
            sendBroadcast(intent);
        }

        public void getAmTunerPresetReq() {
            Debug.message(TAG, "getAmTunerPresetReq");
            Intent intent = new Intent();
            intent.putExtra("TYPE", "03");
            intent.putExtra("NO", "1");
            intent.setAction("com.draratro.esremote.str.comm.action.TUNER_COMMAND");
            sendBroadcast(intent);
        }

        public void getAmTunerPresetSelectReq(int no) {
            Debug.message(TAG, "getAmTunerPresetSelectReq:" + no);
            Intent intent = new Intent();
            intent.putExtra("TYPE", "04");
            intent.putExtra("NO", Integer.toString(no));
            intent.setAction("com.draratro.esremote.str.comm.action.TUNER_COMMAND");
            sendBroadcast(intent);
        }

        public void setSiriusSelectReq(int no) {
            Debug.message(TAG, "setSiriusSelectReq:" + no);
            Intent intent = new Intent();
            intent.putExtra("TYPE", "03");
            intent.putExtra("NO", Integer.toString(no));
            intent.setAction("com.draratro.esremote.str.comm.action.SIRIUS_COMMAND");
            sendBroadcast(intent);
        }

        public void getSiriusStatusReq() {
            Debug.message(TAG, "getSiriusStatusReq");
            Intent intent = new Intent();
            intent.putExtra("TYPE", "00");
            intent.setAction("com.draratro.esremote.str.comm.action.SIRIUS_COMMAND");
            sendBroadcast(intent);
        }

        public void getSiriusPresetReq() {
            Debug.message(TAG, "getSiriusPresetReq");
            Intent intent = new Intent();
            intent.putExtra("TYPE", "01");
            intent.putExtra("NO", "1");
            intent.setAction("com.draratro.esremote.str.comm.action.SIRIUS_COMMAND");
            sendBroadcast(intent);
        }

        public void getSiriusPresetSelectReq(int no) {
            Debug.message(TAG, "getSiriusPresetSelectReq" + no);
            Intent intent = new Intent();
            intent.putExtra("TYPE", "02");
            intent.putExtra("NO", Integer.toString(no));
            intent.setAction("com.draratro.esremote.str.comm.action.SIRIUS_COMMAND");
            sendBroadcast(intent);
        }

        public void getSiriusChTextReq() {
            Debug.message(TAG, "getSiriusChTextReq");
            Intent intent = new Intent();
            intent.putExtra("TYPE", "04");
            intent.setAction("com.draratro.esremote.str.comm.action.SIRIUS_COMMAND");
            sendBroadcast(intent);
        }

        public void setAdpSFModePlusReq() {
            Debug.message(TAG, "setSoundAdaptorSFModePlusReq");
            Intent intent = new Intent();
            intent.putExtra("TYPE", "00");
            intent.setAction("com.draratro.esremote.str.comm.action.ADP_COMMAND");
            sendBroadcast(intent);
        }

        public void setAdpSFSelectReq(String select) {
            Debug.message(TAG, "setSoundAdaptorSFSelectReq:" + select);
            Intent intent = new Intent();
            intent.putExtra("TYPE", "01");
            intent.putExtra("SFSELECTNO", select);
            intent.setAction("com.draratro.esremote.str.comm.action.ADP_COMMAND");
            sendBroadcast(intent);
        }

        public void getAdpSFStatusReq() {
            Debug.message(TAG, "getAdpSFStatusReq");
            Intent intent = new Intent();
            intent.putExtra("TYPE", "02");
            intent.setAction("com.draratro.esremote.str.comm.action.ADP_COMMAND");
            sendBroadcast(intent);
        }

        public void setAdpHdDcsReq(String effect) {
            Debug.message(TAG, "setAdpHdDcsReq:" + effect);
            Intent intent = new Intent();
            intent.putExtra("TYPE", "03");
            intent.putExtra("EFFECTTYPE", effect);
            intent.setAction("com.draratro.esremote.str.comm.action.ADP_COMMAND");
            sendBroadcast(intent);
        }

        public void getAdpHdDcsStatusReq() {
            Debug.message(TAG, "getAdpHdDcsStatusReq");
            Intent intent = new Intent();
            intent.putExtra("TYPE", "04");
            intent.setAction("com.draratro.esremote.str.comm.action.ADP_COMMAND");
            sendBroadcast(intent);
        }

        public void setAdpPlIIzReq(String effect) {
            Debug.message(TAG, "setAdpPlIIzReq:" + effect);
            Intent intent = new Intent();
            intent.putExtra("TYPE", "05");
            intent.putExtra("GAIN", effect);
            intent.setAction("com.draratro.esremote.str.comm.action.ADP_COMMAND");
            sendBroadcast(intent);
        }

        public void getAdpPlIIzStatusReq() {
            Debug.message(TAG, "getAdpPlIIzStatusReq");
            Intent intent = new Intent();
            intent.putExtra("TYPE", "06");
            intent.setAction("com.draratro.esremote.str.comm.action.ADP_COMMAND");
            sendBroadcast(intent);
        }

        public void setAdpTrueConcertReq(String effect) {
            Debug.message(TAG, "setAdpTrueConcertReq:" + effect);
            Intent intent = new Intent();
            intent.putExtra("TYPE", "07");
            intent.putExtra("EFFECTLEVEL", effect);
            intent.setAction("com.draratro.esremote.str.comm.action.ADP_COMMAND");
            sendBroadcast(intent);
        }

        public void getAdpTrueConcertStatusReq() {
            Debug.message(TAG, "getAdpTrueConcertStatusReq");
            Intent intent = new Intent();
            intent.putExtra("TYPE", "08");
            intent.setAction("com.draratro.esremote.str.comm.action.ADP_COMMAND");
            sendBroadcast(intent);
        }

        public void setAdpCalibrationTypeReq(String type, String retype) {
            Debug.message(TAG, "setCalibrationTypeReq:" + type);
            Intent intent = new Intent();
            intent.putExtra("TYPE", "09");
            intent.putExtra("ADP_TYPE", type);
            intent.putExtra("ADP_RETYPE", retype);
            intent.setAction("com.draratro.esremote.str.comm.action.ADP_COMMAND");
            sendBroadcast(intent);
        }

        public void getAdpCalibrationTypeStatusReq() {
            Debug.message(TAG, "getAdpCalibrationTypeStatusReq");
            Intent intent = new Intent();
            intent.putExtra("TYPE", "0a");
            intent.setAction("com.draratro.esremote.str.comm.action.ADP_COMMAND");
            sendBroadcast(intent);
        }

        public void setAdpSpRelocationTypeReq(String type, String retype) {
            Debug.message(TAG, "setAdpSpRelocationTypeReq:" + type);
            Intent intent = new Intent();
            intent.putExtra("TYPE", "0c");
            intent.putExtra("ADP_TYPE", type);
            intent.putExtra("ADP_RETYPE", retype);
            intent.setAction("com.draratro.esremote.str.comm.action.ADP_COMMAND");
            sendBroadcast(intent);
        }

        public void getAdpSpRelocationTypeStatusReq() {
            Debug.message(TAG, "getAdpSpRelocationTypeStatusReq");
            Intent intent = new Intent();
            intent.putExtra("TYPE", "0d");
            intent.setAction("com.draratro.esremote.str.comm.action.ADP_COMMAND");
            sendBroadcast(intent);
        }

        public void setAdpOptimizerSettingReq(String data) {
            Debug.message(TAG, "setAdpOptimizerSettingReq:" + data);
            Intent intent = new Intent();
            intent.putExtra("TYPE", "0f");
            intent.putExtra("ADP_SETTING", data);
            intent.setAction("com.draratro.esremote.str.comm.action.ADP_COMMAND");
            sendBroadcast(intent);
        }

        public void getAdpOptimizerSettingStatusReq() {
            Debug.message(TAG, "getAdpOptimizerSettingStatusReq");
            Intent intent = new Intent();
            intent.putExtra("TYPE", "0g");
            intent.setAction("com.draratro.esremote.str.comm.action.ADP_COMMAND");
            sendBroadcast(intent);
        }

        public void setDmrTransportUriContainerReq(String container_id, String object_id, String object_index){
            Debug.message(TAG, "setDmrTransportUriContainerReq:" + container_id + " :" + object_id + " :" + object_index);
            Intent intent = new Intent();
            intent.putExtra("TYPE", "07");
            intent.putExtra("CONTAINERID", container_id);
            intent.putExtra("OBJECTID", object_id);
            intent.putExtra("OBJECTINDEX", object_index);
            intent.setAction("com.draratro.esremote.str.comm.action.DMR_COMMAND");
            sendBroadcast(intent);
        }

        public void setDmrAVTransportGetAlbumAndArtistReq(String object_id, String object_index){
            Debug.message(TAG, "setDmrTransportUriContainerReq:" + object_id + " :" + object_index);
            Intent intent = new Intent();
            intent.putExtra("TYPE", "08");
            intent.putExtra("OBJECTID", object_id);
            intent.putExtra("OBJECTINDEX", object_index);
            intent.setAction("com.draratro.esremote.str.comm.action.DMR_COMMAND");
            sendBroadcast(intent);
        }

        public void setDmrTransportUriReq(String current_uri, String object_id){
            Debug.message(TAG, "setDmrTransportUriReq:" + current_uri + " :" + object_id);
            Intent intent = new Intent();
            intent.putExtra("TYPE", "00");
            intent.putExtra("CURRENTURI", current_uri);
            intent.putExtra("OBJECTID", object_id);
            intent.setAction("com.draratro.esremote.str.comm.action.DMR_COMMAND");
            sendBroadcast(intent);

        }

        // OBJECTINDEX is put as an int here, while the other DMR requests pass it as a String, so
        // the receiver must read it with getIntExtra for this TYPE only.
        public void setDmrAVTransportGetArturiReq(String object_id, int index, String title) throws RemoteException {
            Intent intent = new Intent();
            intent.putExtra("TYPE", "10");
            intent.putExtra("OBJECTINDEX", index);
            intent.putExtra("OBJECTID", object_id);
            intent.putExtra("TITLE", title);
            intent.setAction("com.draratro.esremote.str.comm.action.DMR_COMMAND");
            sendBroadcast(intent);
        }

        public void setDmrNextTransportUriReq(String current_uri, String object_id){
            Debug.message(TAG, "setDmrTransportUriReq:" + current_uri + " :" + object_id);
            Intent intent = new Intent();
            intent.putExtra("TYPE", "09");
            intent.putExtra("CURRENTURI", current_uri);
            intent.putExtra("OBJECTID", object_id);
            intent.setAction("com.draratro.esremote.str.comm.action.DMR_COMMAND");
            sendBroadcast(intent);

        }

        public void setDmrTransportPlayReq(){
            Debug.message(TAG, "setDmrTransportPlayReq");
            Intent intent = new Intent();
            intent.putExtra("TYPE", "01");
            intent.setAction("com.draratro.esremote.str.comm.action.DMR_COMMAND");
            sendBroadcast(intent);
        }

        public void setDmrTransportPauseReq(){
            Debug.message(TAG, "setDmrTransportPauseReq");
            Intent intent = new Intent();
            intent.putExtra("TYPE", "02");
            intent.setAction("com.draratro.esremote.str.comm.action.DMR_COMMAND");
            sendBroadcast(intent);
        }

        public void setDmrTransportStopReq(){
            Debug.message(TAG, "setDmrTransportStopReq");
            Intent intent = new Intent();
            intent.putExtra("TYPE", "03");
            intent.setAction("com.draratro.esremote.str.comm.action.DMR_COMMAND");
            sendBroadcast(intent);
        }

        public void setDmrTransportNextReq(){
            Debug.message(TAG, "setDmrTransportNextReq");
            Intent intent = new Intent();
            intent.putExtra("TYPE", "04");
            intent.setAction("com.draratro.esremote.str.comm.action.DMR_COMMAND");
            sendBroadcast(intent);
        }

        public void setDmrTransportPrevReq(){
            Debug.message(TAG, "setDmrTransportPrevReq");
            Intent intent = new Intent();
            intent.putExtra("TYPE", "05");
            intent.setAction("com.draratro.esremote.str.comm.action.DMR_COMMAND");
            sendBroadcast(intent);
        }

        public void setDmrTransportSeekReq(){
            Debug.message(TAG, "setDmrTransportSeekReq");
            Intent intent = new Intent();
            intent.putExtra("TYPE", "06");
            intent.setAction("com.draratro.esremote.str.comm.action.DMR_COMMAND");
            sendBroadcast(intent);
        }

        // Returns "" when the receiver is unknown. The control point's index is used directly on
        // mReceiverList, so both lists must keep the same order; mCtrlPoint must also be non-null.
        public String getBivlSdpReferrerIdGetReq(String uuid){

            Debug.message(TAG, "getBivlSdpReferrerIdGetReq:" + uuid);

            String result = "";
            int index = mCtrlPoint.searchReceiverDevicesCisUuid(uuid);
            if(index != -1) {
                result = mReceiverList.get(index).getReferrerId();
                Debug.message(TAG, "getBivlSdpReferrerIdGetReq:id:" + result);
            }

            return result;
        }

        public void reSubscribe() throws RemoteException {
            if (mSubscribeRenew != null) {
                mSubscribeRenew.reSubscribe();
            }
        }

        public void KillMyService(int playPid) throws RemoteException {
            Process.killProcess(playPid);
            Process.killProcess(Process.myPid());
        }

        // Runs the service's own teardown before asking the system to stop the service.
        public void stopService() throws RemoteException {
            stopEsCommRemoteService();
            stopSelf();
        }

        // Re-opens single volume steps without touching any pending handler messages.
        public void EnableVolumeCmmandReq() throws RemoteException {
            mVolCommandReadDiscard = false;
        }

        public void DisableVolumeCmmandReq() throws RemoteException {
            mVolCommandReadDiscard = true;
        }

        // While a browse is running, only a flag is raised. Otherwise a browse-finished style DMS
        // event with both indices at 0 is broadcast at once, so listeners are released even
        // without a browse.
        public void CanselDmsBrowseReq() throws RemoteException {
            if(mCDmsBrowseing){
                mCancelDmsBrowse = true;
            }else{
                Intent intent = new Intent();
                intent.putExtra("TYPE", "05");
                // Both indices go out as int extras.
                intent.putExtra("readIndex", 0);
                intent.putExtra("startIndex", 0);
                intent.setAction("com.draratro.esremote.str.comm.action.DMS_EVENT");
                sendBroadcast(intent);
            }
        }

        public boolean isBrowseingDmsBrowse() throws RemoteException {
            return mCDmsBrowseing;
        }

        public void SetATVInitFG() throws RemoteException {
            mATVInitFG = true;
        }

        public void WatchdogTimerOver() throws RemoteException {
            Intent intent = new Intent();
            intent.putExtra("TYPE", "07");
            intent.setAction("com.draratro.esremote.str.comm.action.DMS_EVENT");
            sendBroadcast(intent);
        }

        // True only means a renderer device object is held; the device is not contacted.
        public boolean isAliveDMR() throws RemoteException{
            boolean ans = false;

            if(EsRemoteCommService.this.mDmrDev != null){
                ans = true;
            }
            return ans;
        }

        // Sent on the DMR event action, not the command action, so renderer-event listeners
        // receive an error state straight from the client.
        public void SetErrAVTEvent() throws RemoteException{
            Intent intent = new Intent();
            intent.putExtra("TYPE", "00");
            intent.putExtra("AVTSTATE", "ERROR_AVT");
            intent.setAction("com.draratro.esremote.str.comm.action.DMR_EVENT");
            sendBroadcast(intent);
        }

        public void setSleepReq(String time) throws RemoteException{
            Debug.message(TAG, "setSleepReq:" + time);

            Intent intent = new Intent();
            intent.putExtra("TYPE", "0e");
            intent.putExtra("SLEEPTIME", time);
            intent.setAction("com.draratro.esremote.str.comm.action.AMP_COMMAND");
            sendBroadcast(intent);
        }

        public void getSleepStatusReq() throws RemoteException{
            Debug.message(TAG, "getSleepStatusReq");

            Intent intent = new Intent();
            intent.putExtra("TYPE", "0f");
            intent.setAction("com.draratro.esremote.str.comm.action.AMP_COMMAND");
            sendBroadcast(intent);
        }

        public void setEasyAutomationSaveReq(String scene) throws RemoteException{
            Debug.message(TAG, "setEasyAutomationSaveReq");
            Intent intent = new Intent();
            intent.putExtra("TYPE", "0g");
            intent.putExtra("SCENE", scene);
            intent.setAction("com.draratro.esremote.str.comm.action.AMP_COMMAND");
            sendBroadcast(intent);
        }

        // TYPE "0h" here is on the AMP action; the same code on the ADP action means
        // setAdpBerlinPhilReq.
        public void setDisplayControlReq(String zone, String ctrl) throws RemoteException{
            Debug.message(TAG, "setDisplayControlReq");
            Intent intent = new Intent();
            intent.putExtra("TYPE", "0h");
            intent.putExtra("ZONE", zone);
            intent.putExtra("CTRL", ctrl);
            intent.setAction("com.draratro.esremote.str.comm.action.AMP_COMMAND");
            sendBroadcast(intent);
        }

        public void setAdpBerlinPhilReq(String effect) {
            Debug.message(TAG, "setAdpBerlinPhilReq:" + effect);
            Intent intent = new Intent();
            intent.putExtra("TYPE", "0h");
            intent.putExtra("EFFECTLEVEL", effect);
            intent.setAction("com.draratro.esremote.str.comm.action.ADP_COMMAND");
            sendBroadcast(intent);
        }

        public void getAdpBerlinPhilStatusReq() {
            Debug.message(TAG, "getAdpBerlinPhilStatusReq");
            Intent intent = new Intent();
            intent.putExtra("TYPE", "0i");
            intent.setAction("com.draratro.esremote.str.comm.action.ADP_COMMAND");
            sendBroadcast(intent);
        }

        public void setAdpMusikVereinReq(String effect) {
            Debug.message(TAG, "setAdpMusikVereinReq:" + effect);
            Intent intent = new Intent();
            intent.putExtra("TYPE", "0j");
            intent.putExtra("EFFECTLEVEL", effect);
            intent.setAction("com.draratro.esremote.str.comm.action.ADP_COMMAND");
            sendBroadcast(intent);
        }

        public void getAdpMusikVereinStatusReq() {
            Debug.message(TAG, "getAdpMusikVereinStatusReq");
            Intent intent = new Intent();
            intent.putExtra("TYPE", "0k");
            intent.setAction("com.draratro.esremote.str.comm.action.ADP_COMMAND");
            sendBroadcast(intent);
        }

        public void setAdpDllReq(String data) throws RemoteException{
            Debug.message(TAG, "setAdpDllReq:" + data);
            Intent intent = new Intent();
            intent.putExtra("TYPE", "0l");
            intent.putExtra("DLL_SETTING", data);
            intent.setAction("com.draratro.esremote.str.comm.action.ADP_COMMAND");
            sendBroadcast(intent);
        }

        public void getDllStatusReq() throws RemoteException{
            Debug.message(TAG, "getDllStatusReq");
            Intent intent = new Intent();
            intent.putExtra("TYPE", "0m");
            intent.setAction("com.draratro.esremote.str.comm.action.ADP_COMMAND");
            sendBroadcast(intent);
        }

        // Passed as a float extra, so the receiver must read it with getFloatExtra.
        public void setAdpLFETAReq(float data) {
            Debug.message(TAG, "setAdpLFETAReq:" + data);
            Intent intent = new Intent();
            intent.putExtra("TYPE", "0n");
            intent.putExtra("LFETA_SETTING", data);
            intent.setAction("com.draratro.esremote.str.comm.action.ADP_COMMAND");
            sendBroadcast(intent);
        }

        public void getLFETAStatusReq() throws RemoteException{
            Debug.message(TAG, "getLFETAStatusReq");
            Intent intent = new Intent();
            intent.putExtra("TYPE", "0o");
            intent.setAction("com.draratro.esremote.str.comm.action.ADP_COMMAND");
            sendBroadcast(intent);
        }

        public void setAdpFrontRefReq(String data) throws RemoteException{
            Debug.message(TAG, "setAdpFrontRefReq:" + data);
            Intent intent = new Intent();
            intent.putExtra("TYPE", "0p");
            intent.putExtra("FRONTREF_SETTING", data);
            intent.setAction("com.draratro.esremote.str.comm.action.ADP_COMMAND");
            sendBroadcast(intent);
        }

        public void getFrontRefStatusReq() throws RemoteException{
            Debug.message(TAG, "getFrontRefStatusReq");
            Intent intent = new Intent();
            intent.putExtra("TYPE", "0q");
            intent.setAction("com.draratro.esremote.str.comm.action.ADP_COMMAND");
            sendBroadcast(intent);
        }

        public void setAdpSPPairMatchReq(String data) throws RemoteException{
            Debug.message(TAG, "setAdpSPPairMatchReq:" + data);
            Intent intent = new Intent();
            intent.putExtra("TYPE", "0r");
            intent.putExtra("SPPAIRMATCH_SETTING", data);
            intent.setAction("com.draratro.esremote.str.comm.action.ADP_COMMAND");
            sendBroadcast(intent);
        }

        public void getSPPairMatchStatusReq() throws RemoteException{
            Debug.message(TAG, "getSPPairMatchStatusReq");
            Intent intent = new Intent();
            intent.putExtra("TYPE", "0s");
            intent.setAction("com.draratro.esremote.str.comm.action.ADP_COMMAND");
            sendBroadcast(intent);
        }

        public void setAdpAPMReq(String data) throws RemoteException{
            Debug.message(TAG, "setAdpAPMReq:" + data);
            Intent intent = new Intent();
            intent.putExtra("TYPE", "0t");
            intent.putExtra("APM_SETTING", data);
            intent.setAction("com.draratro.esremote.str.comm.action.ADP_COMMAND");
            sendBroadcast(intent);
        }

        public void getAPMStatusReq() throws RemoteException{
            Debug.message(TAG, "getAPMStatusReq");
            Intent intent = new Intent();
            intent.putExtra("TYPE", "0u");
            intent.setAction("com.draratro.esremote.str.comm.action.ADP_COMMAND");
            sendBroadcast(intent);
        }

        // The speaker is a String but the three band values are int extras.
        public void setAdpEqualizerReq(String data, int data1, int data2, int data3) throws RemoteException {
            Debug.message(TAG, "setAdpAPMReq:" + data  + ":" + data1 + ":" + data2 + ":" + data3);
            Intent intent = new Intent();
            intent.putExtra("TYPE", "0y");
            intent.putExtra("EQ_SPEAKER", data);
            intent.putExtra("EQ_BASS", data1);
            intent.putExtra("EQ_MID", data2);
            intent.putExtra("EQ_TREBLE", data3);
            intent.setAction("com.draratro.esremote.str.comm.action.ADP_COMMAND");
            sendBroadcast(intent);
        }

        public void getEqualizerStatusReq() throws RemoteException{
            Debug.message(TAG, "getEqualizerStatusReq");
            Intent intent = new Intent();
            intent.putExtra("TYPE", "0z");
            intent.setAction("com.draratro.esremote.str.comm.action.ADP_COMMAND");
            sendBroadcast(intent);
        }

        public void getSpeakerStatusReq() throws RemoteException{
            Debug.message(TAG, "getSpeakerStatusReq");
            Intent intent = new Intent();
            intent.putExtra("TYPE", "0v");
            intent.setAction("com.draratro.esremote.str.comm.action.ADP_COMMAND");
            sendBroadcast(intent);
        }

        public void setAdpVirtualFHReq(String data) throws RemoteException{
            Debug.message(TAG, "setAdpVirtualFHReq:" + data);
            Intent intent = new Intent();
            intent.putExtra("TYPE", "0w");
            intent.putExtra("VIRTUALFH_SETTING", data);
            intent.setAction("com.draratro.esremote.str.comm.action.ADP_COMMAND");
            sendBroadcast(intent);
        }

        public void getVirtualFHStatusReq() throws RemoteException{
            Debug.message(TAG, "getVirtualFHStatusReq");
            Intent intent = new Intent();
            intent.putExtra("TYPE", "0x");
            intent.setAction("com.draratro.esremote.str.comm.action.ADP_COMMAND");
            sendBroadcast(intent);
        }

        // The level is an int extra alongside a String speaker id.
        public void setAdpSpeakerLevelReq(String data, int data1) throws RemoteException{
            Debug.message(TAG, "setAdpSpeakerLevelReq:" + data + ":" + data1);
            Intent intent = new Intent();
            intent.putExtra("TYPE", "10");
            intent.putExtra("SL_SPEAKER", data);
            intent.putExtra("SL_LEVEL", data1);
            intent.setAction("com.draratro.esremote.str.comm.action.ADP_COMMAND");
            sendBroadcast(intent);
        }

        public void getSpeakerLevelStatusReq() throws RemoteException{
            Debug.message(TAG, "getSpeakerLevelStatusReq");
            Intent intent = new Intent();
            intent.putExtra("TYPE", "11");
            intent.setAction("com.draratro.esremote.str.comm.action.ADP_COMMAND");
            sendBroadcast(intent);
        }

        // Answered directly rather than by broadcast. Returns null when the control point rejects
        // the reply; on success a new object holds the light and scene totals. Needs mLighting and
        // mCtrlPoint set.
        public TotalNumbers getLightTotalNumberStatusReq() throws RemoteException {
            TotalNumbers totalNumbers = new TotalNumbers();

            Debug.message(TAG, "getLightTotalNumberStatusReq");

            //cisAction
            String cis = mLighting.setTotalNumberDataRequest();
            Debug.message(TAG, "setTotalNumberDataRequest:cmd:" + cis);
            String result = mCtrlPoint.setCisAction(cis, 5, true);
            Debug.message(TAG, "setTotalNumberDataRequest:res:" + result);

            //cisActionの結果をチェックする
            if(!mCtrlPoint.checkCisAction(result)){
                //失敗=null
                totalNumbers = null;
            }else{
                //成功の場合
                mLighting.getTotalNumberDataRequest(result);
                totalNumbers.totalNumLight = mLighting.getTotalNumLight();
                totalNumbers.totalNumScene = mLighting.getTotalNumScene();
            }

            return totalNumbers;
        }

        // Returns null both when the reply check fails and when the reply cannot be parsed into
        // statuses.
        public LightStatuses getLightStatusReq() throws RemoteException {
            LightStatuses lightStatuses = null;
            //cisAction
            String cis = mLighting.setLightStatusDataRequest();
            Debug.message(TAG, "getLightStatusReq:cmd:" + cis);
            String result = mCtrlPoint.setCisAction(cis, 5, true);
            Debug.message(TAG, "getLightStatusReq:res:" + result);

            //cisActionの結果をチェックする
            if(!mCtrlPoint.checkCisAction(result)){
                //失敗=null
                lightStatuses = null;
            }else{
                //成功の場合
                if(mLighting.getLightStatusDataRequest(result)){
                    lightStatuses = mLighting.getLightStatuses();
                }
            }

            return lightStatuses;
        }

        // Same null rules as getLightStatusReq; registrationNum and lightType only shape the
        // request string.
        public LightConfigs getLightConfigStatusReq(int registrationNum, int lightType) throws RemoteException {
            Debug.message(TAG, "getLightConfigStatusReq:" + registrationNum + ":" + lightType);
            LightConfigs lightConfigs = null;

            //cisAction
            String cis = mLighting.setLightConfigDataRequest(registrationNum, lightType);
            Debug.message(TAG, "getLightConfigStatusReq:cmd:" + cis);
            String result = mCtrlPoint.setCisAction(cis, 5, true);
            Debug.message(TAG, "getLightConfigStatusReq:res:" + result);

            //cisActionの結果をチェックする
            if(!mCtrlPoint.checkCisAction(result)){
                //失敗=null
                lightConfigs = null;
            }else{
                //成功の場合
                if(mLighting.getLightConfigDataRequest(result)){
                    lightConfigs = mLighting.getLightConfigs();
                }
            }

            return lightConfigs;
        }

        // The from..to range is passed straight into the request; null means rejected or
        // unparsable.
        public SceneConfigs getSceneConfigStatusReq(int from, int to) throws RemoteException {

            Debug.message(TAG, "getSceneConfigStatusReq:" + from + ":" + to);
            SceneConfigs sceneConfigs = null;
            //cisAction
            String cis = mLighting.setSceneConfigDataRequest(from, to);
            Debug.message(TAG, "getSceneConfigStatusReq:cmd:" + cis);
            String result = mCtrlPoint.setCisAction(cis, 5, true);
            Debug.message(TAG, "getSceneConfigStatusReqq:res:" + result);

            //cisActionの結果をチェックする
            if(!mCtrlPoint.checkCisAction(result)){
                //失敗=null
                sceneConfigs = null;
            }else{
                //成功の場合
                if(mLighting.getSceneConfigDataRequest(result)){
                    sceneConfigs = mLighting.getSceneConfigs();
                }
            }

            return  sceneConfigs;
        }

        // All three values go out as int extras.
        public void setLightReq(int registrationNum, int switchCommand, int target) throws RemoteException{
            Debug.message(TAG, "setLightReq:" + registrationNum +":" + switchCommand + ":" + target);

            Intent intent = new Intent();
            intent.putExtra("TYPE", "04");
            intent.putExtra("LIGHT_REGISTRATION_NUM", registrationNum);
            intent.putExtra("LIGHT_CONTROL_SWITCH", switchCommand);
            intent.putExtra("LIGHT_CONTROL_DIMMER", target);
            intent.setAction("com.draratro.esremote.str.comm.action.LIGHTING_COMMAND");
            sendBroadcast(intent);

        }

        public void setSceneSelectReq(int registrationNum) throws RemoteException{
            Debug.message(TAG, "setSceneSelectReq:" + registrationNum);

            Intent intent = new Intent();
            intent.putExtra("TYPE", "05");
            intent.putExtra("SCENE_REGISTRATION_NUM", registrationNum);
            intent.setAction("com.draratro.esremote.str.comm.action.LIGHTING_COMMAND");
            sendBroadcast(intent);

        }

        // Counts receivers found so far; mReceiverList must be set before the first call.
        public int getScannedReceiverNumReq() throws RemoteException {
            return mReceiverList.size();
        }

        // Same debounce as startGuiSetReq, using message 12 at 100 ms and watchdog message 13 at
        // 300 ms; no method here re-arms 13 apart from this one.
        public void startDisplayControlReq(String inputFunc) throws RemoteException {
            mhandler.removeMessages(12);

            mDisplayControlCommandReadDiscard = true;
            mDisplayCtrl = inputFunc;

            mhandler.sendEmptyMessageDelayed(12, 100L);

            mhandler.removeMessages(13);
            mhandler.sendEmptyMessageDelayed(13, 300L);
        }

        // Only message 12 is cancelled; a pending watchdog message 13 is still delivered.
        public void stopDisplayControlReq() throws RemoteException {
            mhandler.removeMessages(12);
            mDisplayControlCommandReadDiscard = false;
            mhandler.removeMessages(12);
        }

    };
	/**
	 * Messages 0 and 1 step the volume up and down, 5 stops stepping, and 3 and 4 re-enable volume
	 * notifications. 10/11 and 12/13 start and stop the repeating GUI and display commands. All of
	 * them run on the thread that owns this handler, so the network calls block it.
	 */
	private Handler mhandler = new Handler() {
        public void handleMessage(Message msg) {
    		if( msg.what == 0)
    		{
    			//
    			//Volume up step
    			//
    			long time = System.currentTimeMillis(); //開始時間

    			// Every step first reads the current volume and broadcasts it as an AMP_EVENT with
    			// TYPE "01", one attempt only.
    			String cmd = mAmp.setVolumeStatusRequest( mVodUpDownZone , mVolAttribute);
    			String res = mCtrlPoint.setCisAction( cmd , 1 , true );
    			try {
    				if( mCtrlPoint.checkCisAction(res) == true){
    					VolumeStatus.getVolumeStatusRequest(res);
    					//
    					//Broadcast
    					//
    					Intent intent = new Intent();
    					intent.putExtra( "TYPE" , "01" );
    					intent.putExtra( "ZONE" , VolumeStatus.getVol_Zone() );
    					intent.putExtra( "ATR" , VolumeStatus.getVol_Atr() );
    					intent.putExtra( "VOL" , VolumeStatus.getVol_Vol() );
    					intent.setAction( "com.draratro.esremote.str.comm.action.AMP_EVENT" );
    					sendBroadcast( intent );
    				}
    			} catch (Exception e) {
    				Log.e(getClass().getName() , "Exceptions" ,e );
    			}
    			// On a long push the volume is written as an absolute value computed from the
    			// value just read. The plus request is used instead when a reading above the
    			// previous step's value follows an earlier bad status.
    			if( mVodUpDownLongPushFg == true )
    			{
    				int vol = Integer.parseInt(VolumeStatus.getVol_Vol());
    				boolean isVolSet = true;
    				// When mVodUpDownStsReadFg is set, the comparison with the previous step is
    				// skipped for this one step; the flag is cleared below.
    				if( mVodUpDownStsReadFg == false )
    				{
    					if(vol <= mVodUpDownCmpVol)
    					{
    						mBadVolumeStatusYES = true;
    					}
    					else if(mBadVolumeStatusYES == true)
    					{
    						isVolSet = false;
    					}
    					else
    					{
    						mBadVolumeStatusYES = false;
    					}
    				}
    				// Readings under -915 are clamped before they are stored as the next step's
    				// comparison value.
    				if(vol < -915)
    					vol = -915;
    				mVodUpDownStsReadFg = false;

    				if(isVolSet == true)
    				{
    					// Volume value
    					int setvol = VolumeCtl.ESRVolumeDataUp(vol);
    					cmd = mAmp.setVolumeSetRequest( mVodUpDownZone , "01" , setvol );
    					res = mCtrlPoint.setCisAction( cmd , 1 , true );		
    				}
    				else
    				{
    					cmd = mAmp.setVolumePlusRequest( mVodUpDownZone );
    					res = mCtrlPoint.setCisAction( cmd , 1 , true );
    				}
    				mVodUpDownCmpVol = vol;
    			}
    			else
    			{
    				cmd = mAmp.setVolumePlusRequest( mVodUpDownZone );
    				res = mCtrlPoint.setCisAction( cmd , 1 , true );
    			}

    			// The step repeats itself until message 5 clears mVolCommandReadDiscard. A short
    			// push repeats every 200 ms without subtracting elapsed time.
    			if(mVolCommandReadDiscard == true)
    			{
    				if( mVodUpDownLongPushFg == true )
    				{
        				time = System.currentTimeMillis() - time;
        				// Keeps long-push steps about 200 ms apart counting the round trip. For
        				// example, 150 ms spent here gives a 50 ms delay; at 199 ms or more the
        				// next step is queued at once.
        				long settimer = 200 - time;
        				if( settimer < 1 )
	    				{
	    					mhandler.sendEmptyMessage(0);
	    				}else{
	    					mhandler.sendEmptyMessageDelayed(0, settimer);
	    				}
    				}
    				else
    				{
	    				mhandler.sendEmptyMessageDelayed(0, 200 );
    				}
    			}
    		}
    		else if( msg.what == 1)
    		{
    			//
    			//Volume down step
    			//
    			long time = System.currentTimeMillis(); //開始時間

    			String cmd = mAmp.setVolumeStatusRequest( mVodUpDownZone , mVolAttribute);
    			String res = mCtrlPoint.setCisAction( cmd , 1 , true );
    			try {
    				if( mCtrlPoint.checkCisAction(res) == true){
    					VolumeStatus.getVolumeStatusRequest(res);
    					//
    					//Broadcast
    					//
    					Intent intent = new Intent();
    					intent.putExtra( "TYPE" , "01" );
    					intent.putExtra( "ZONE" , VolumeStatus.getVol_Zone() );
    					intent.putExtra( "ATR" , VolumeStatus.getVol_Atr() );
    					intent.putExtra( "VOL" , VolumeStatus.getVol_Vol() );
    					intent.setAction( "com.draratro.esremote.str.comm.action.AMP_EVENT" );
    					sendBroadcast( intent );
    				}
    			} catch (Exception e) {
    				Log.e(getClass().getName() , "Exceptions" ,e );
    			}
    			if( mVodUpDownLongPushFg == true )
    			{
    				int vol = Integer.parseInt(VolumeStatus.getVol_Vol());
    				boolean isVolSet = true;
    				if( mVodUpDownStsReadFg == false )
    				{
    					// At or below -915 the minus request is sent instead of an absolute set.
    					if( vol <= -915 )
    					{
    						isVolSet = false;
    					}
    					else if(vol >= mVodUpDownCmpVol)
    					{
    						mBadVolumeStatusYES = true;
    					}
    					else if(mBadVolumeStatusYES == true)
    					{
    						isVolSet = false;
    					}
    					else
    					{
    						mBadVolumeStatusYES = false;
    					}
    				}
    				if(vol < -915)
    					vol = -915;
    				mVodUpDownStsReadFg = false;

    				if(isVolSet == true)
    				{
    					// Volume value
    					int setvol = VolumeCtl.ESRVolumeDataDown(vol);
    					cmd = mAmp.setVolumeSetRequest( mVodUpDownZone , "01" , setvol );
    					res = mCtrlPoint.setCisAction( cmd , 1 , true );
    				}
    				else
    				{
    					cmd = mAmp.setVolumeMinusRequest( mVodUpDownZone );
    					res = mCtrlPoint.setCisAction( cmd , 1 , true );
    				}
    				mVodUpDownCmpVol = vol;
    			}
    			else
    			{
    				cmd = mAmp.setVolumeMinusRequest( mVodUpDownZone );
    				res = mCtrlPoint.setCisAction( cmd , 1 , true );
    			}
    			if(mVolCommandReadDiscard == true)
    			{
    				if( mVodUpDownLongPushFg == true )
    				{
						time = System.currentTimeMillis() - time;
						long settimer = 200 - time;
	        			if( settimer < 1 )
	    				{
	    					mhandler.sendEmptyMessage(1);
	    				}else{
	    					mhandler.sendEmptyMessageDelayed( 1 , settimer );
	    				}
    				}
    				else
    				{
	    				mhandler.sendEmptyMessageDelayed(1, 200  );
    				}
    			}
    		}
    		else if( msg.what == 2)
    		{
    			// A new browse thread is started for each request; an earlier one is not stopped
    			// or joined.
    			mCDSBrowseThread = null;
    			mCDSBrowseThread = new CDSBrowseThread();
    			mCDSBrowseThread.start();
        	}
    		else if( msg.what == 3)
    		{
    			//
    			//VolumeStautsの復帰
    			//
    			mDisableNotifiVOL = false;
        	}
    		else if( msg.what == 4)
    		{
    			//
    			//VolumeStatus Request
    			//
    			//Status Request Volume
    			String cmd = mAmp.setVolumeStatusRequest( mVodUpDownZone , mVolAttribute);
    			// A one-shot status read gets 5 attempts, then volume notifications are re-enabled
    			// whether or not it succeeded.
    			String res = mCtrlPoint.setCisAction( cmd , 5 , true );
    			try {
    				if( mCtrlPoint.checkCisAction(res) == true){
    					VolumeStatus.getVolumeStatusRequest(res);
    					//
    					//Broadcast
    					//
    					Intent intent = new Intent();
    					intent.putExtra( "TYPE" , "01" );
    					intent.putExtra( "ZONE" , VolumeStatus.getVol_Zone() );
    					intent.putExtra( "ATR" , VolumeStatus.getVol_Atr() );
    					intent.putExtra( "VOL" , VolumeStatus.getVol_Vol() );
    					intent.setAction( "com.draratro.esremote.str.comm.action.AMP_EVENT" );
    					sendBroadcast( intent );
    				}
    			} catch (Exception e) {
    				Log.e(getClass().getName() , "Exceptions" ,e );
    			}
    			mDisableNotifiVOL = false;
        	}
    		else if( msg.what == 5)
    		{
    			// Stops volume stepping and drops any pending message 3, so the 500 ms delay
    			// before notifications resume starts over.
    			mhandler.removeMessages(0);
    			mhandler.removeMessages(1);
    			mhandler.removeMessages(3);
    			
    			mVolCommandReadDiscard = false;
    			mhandler.removeMessages(0);
    			mhandler.removeMessages(1);

    			mVodUpDownStsReadFg = false;
    			mhandler.sendEmptyMessageDelayed( 3, 500 );
			}
    		else if( msg.what == 10)
    		{
    			//
    			//GUI Set (repeated while held)
    			//
    			String cmd = mAmp.setGuiSetRequest("00",mGuiCtrl);
    			String res = mCtrlPoint.setCisAction( cmd , 5 , true );
    			mCtrlPoint.checkCisAction(res);

    			// Repeats every 100 ms until message 11 clears the flag; 12 and 13 work the same
    			// way for display control.
    			if(mGuiCommandReadDiscard == true)
				{
					mhandler.sendEmptyMessageDelayed(10, 100 );
				}
        	}
    		else if( msg.what == 11)
    		{
    			mhandler.removeMessages(10);
    			mGuiCommandReadDiscard = false;
    			mhandler.removeMessages(10);
    		}
    		else if( msg.what == 12)
    		{
    			//
    			//Display Control (repeated while held)
    			//
    			String cmd = mAmp.setDisplayControlRequest("00",mDisplayCtrl);
    			String res = mCtrlPoint.setCisAction( cmd , 5 , true );
    			mCtrlPoint.checkCisAction(res);

    			if(mDisplayControlCommandReadDiscard == true)
				{
					mhandler.sendEmptyMessageDelayed(12, 100 );
				}
        	}
    		else if( msg.what == 13)
    		{
    			mhandler.removeMessages(12);
    			mDisplayControlCommandReadDiscard = false;
    			mhandler.removeMessages(12);
    		}
    		else if( msg.what == 20)
    		{
    			mCtrlPoint.setDmrAVTransportGetPositionInfo();
    		}
		}
	};

	@Override
	public IBinder onBind(Intent intent) {
		Debug.message( TAG , "onBind" );
		startEsCommRemoteService();
		return mBinder;
	}

	@Override
	public boolean onUnbind(Intent intent) {
		Debug.message( TAG , "onUnbind" );
		stopEsCommRemoteService();
		// Returning true makes the system call onRebind on a later bind, which restarts the
		// service state.
		return true;
	}

	private void startEsCommRemoteService() 
	{
		Debug.message( TAG , "startEsCommRemoteService" );
		// The control point and the command builders are created only once; a restart reuses them.
		if (mCtrlPoint == null) {
			mCtrlPoint = new CtrlPoint();
			mAmp = new Amp();
			mNet = new Network();
            mAdp = new SoundAdaptor();
            mTuner = new Tuner();
            mSirius = new SIRIUS();
            mLighting = new Lighting();
		}

		if (mCtrlPoint.start( "urn:schemas-sony-com:service:X_CIS:1" ) == false) {
			Intent intent = new Intent();
			intent.putExtra( "TYPE" , "04" );
			intent.setAction( "com.draratro.esremote.str.comm.action.NET_EVENT" );
			sendBroadcast( intent );
		}
		if (mSubscribeRenew == null) {
			mSubscribeRenew = new SubscribeRenew();
			mSubscribeRenew.start();
		}
		// The device lists are replaced on every start, so earlier contents are dropped.
		mReceiverList = new ArrayList<Receiver>();
		mServerList = new ArrayList<Server>();
		mDmrSinkList = new ArrayList<String>();
		mDmsSourceList = new ArrayList<String>();
		mSinkMediaList = new ArrayList<String>();

		//
		//Broadcast
		//
		if (mReceiver == null) {
			// Registered only once; stopEsCommRemoteService nulls mReceiver so the next start
			// registers it again.
			IntentFilter filter = new IntentFilter();
			filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
			filter.addAction(android.net.ConnectivityManager.CONNECTIVITY_ACTION);
			filter.addAction("com.draratro.esremote.str.comm.action.AMP_COMMAND");
			filter.addAction("com.draratro.esremote.str.comm.action.NET_COMMAND");
			filter.addAction("com.draratro.esremote.str.comm.action.TUNER_COMMAND");
			filter.addAction("com.draratro.esremote.str.comm.action.SIRIUS_COMMAND");
			filter.addAction("com.draratro.esremote.str.comm.action.ADP_COMMAND");
			filter.addAction("com.draratro.esremote.str.comm.action.DMR_COMMAND");
			filter.addAction("com.draratro.esremote.str.comm.action.DMS_COMMAND");
			filter.addAction("com.draratro.esremote.str.comm.action.LIGHTING_COMMAND");
			mReceiver = new EsRemoteCommCommand();
			registerReceiver(mReceiver, filter);
		}
		// SERVICE_STARTED is broadcast only after the receiver is in place.
		mIsServiceRunning = true;
		//
		//Broadcast
		//
		Intent intent = new Intent();
		intent.putExtra( "TYPE" , "SERVICE_STARTED" );
		intent.setAction( "com.draratro.esremote.str.comm.action.SERVICE_EVENT" );
		sendBroadcast( intent );
	}
	private void stopEsCommRemoteService()
	{
		Debug.message(TAG, "stopEsCommRemoteService");
		mIsServiceRunning = false;
		if (mSubscribeRenew != null) {
			SubscribeRenew renew = mSubscribeRenew;
			mSubscribeRenew = null;
			renew.interrupt();
		}
		// multicastLock must already exist, so onCreate has to create it before any start or stop.
		if (multicastLock.isHeld()) {
			multicastLock.release();
			ResourceUtils.setLogText(TAG,"stopEsCommRemoteService:isHeld:" + multicastLock.isHeld());
		}
		if (mReceiver != null) {
			// IllegalArgumentException from a receiver that is not registered is ignored.
			try{
				unregisterReceiver(mReceiver);
			}catch(IllegalArgumentException e) { 
				
			}
			mReceiver = null;
		}
		if( oneSocket != null )
		{
			oneSocket.stop();
		}
		if (mCtrlPoint != null) {
			try {
				mCtrlPoint.stop();
			} catch (Exception e) {
			}
		}
		// The log service is stopped only if this service marked it as connected.
		if( mEsRemoteCommLogConnected == true )
		{
			Context context = getApplicationContext();
			Intent intent = new Intent( context , EsRemoteCommLog.class );
			context.stopService(intent);
			mEsRemoteCommLogConnected = false;
		}

	}
	/**
	 * Reacquires the multicast lock that stopEsCommRemoteService releases, then restarts
	 * everything.
	 */
	@Override
	public void onRebind(Intent intent){
		Debug.message( TAG , "onRebind" );
		ResourceUtils.setLogText(TAG,"onReceive:isHeld:" + multicastLock.isHeld());
		if (!multicastLock.isHeld()) {
			multicastLock.acquire();
			ResourceUtils.setLogText(TAG,"onReceive:isHeld:acquire");
		}
		stopEsCommRemoteService();
		startEsCommRemoteService();
	}


	@Override
	public void onCreate() {
		Debug.on();
		Debug.message( TAG , "onCreate" );
		super.onCreate();
		mWifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
		// Created before startEsCommRemoteService, because stopEsCommRemoteService reads this
		// lock.
		multicastLock = mWifiManager.createMulticastLock("EsRemote");
		
		ResourceUtils.setLogText(TAG,"onCreate:isHeld:"+multicastLock.isHeld());
		mConnectivityManager = (ConnectivityManager) getSystemService(
				Context.CONNECTIVITY_SERVICE);

		mCisDev = null;
		mDmrDev = null;
		mDmsDev = null;
        // Set before the control point starts so that only IPv4 host addresses are used.
        HostInterface.USE_ONLY_IPV4_ADDR = true;
		startEsCommRemoteService();
	}

	@Override
	public void onDestroy() {
		Debug.message( TAG , "onDestoroy" );
		super.onDestroy();
		stopEsCommRemoteService();
	}

	/**
	 * Registers itself for notify, search-response and event callbacks of the control point.
	 */
	public class CtrlPoint extends ControlPoint
	implements NotifyListener , EventListener  ,SearchResponseListener{

		public CtrlPoint() {
			addNotifyListener(this);
			addSearchResponseListener(this);
			addEventListener(this);
		}

		/**
		 * Sends cisXml up to nakCnt times; only certain replies cause a retry, any other reply
		 * ends the loop and is returned as it is. With nakCnt 0 nothing is sent, "cpe" is
		 * returned, and the status check below still runs when amp is true.
		 */
		public String setCisAction( String cisXml , int nakCnt , boolean amp ){
			//nakCnt times retry
			int i = 0;
			String resMsg = "cpe";
			for( i = 0 ; i < nakCnt ; i++ ){
				resMsg = setCisAction( cisXml );
				if( resMsg.equalsIgnoreCase( "fe" ) == true ){
					// An "fe" reply is retried after 150 ms; the reply codes below wait 1000 ms
					// before retrying.
					TimerUtil.wait( 150 );
				}else if( resMsg.toLowerCase().indexOf( "0202a80e" ) != -1 ){
					TimerUtil.wait( 1000 );
				}else if( resMsg.toLowerCase().indexOf( "0202a90e" ) != -1 ){
					TimerUtil.wait( 1000 );
				}else if( resMsg.toLowerCase().indexOf( "0202aa0e" ) != -1 ){
					TimerUtil.wait( 1000 );
				}else if( resMsg.toLowerCase().indexOf( "0202ab0e" ) != -1 ){
					// When nakCnt is above 3, this reply jumps i to nakCnt - 2, so after the
					// loop's i++ exactly one attempt remains. For example, with nakCnt 5 and this
					// reply at i 0, i becomes 3 and the last attempt runs at i 4. Otherwise the
					// loop stops at once.
					if(( nakCnt > 3 )&&( i < nakCnt - 2)){
						i = nakCnt - 2;
						TimerUtil.wait( 1000 );
					}else{
						break;
					}
				}else if( resMsg.toLowerCase().indexOf( "0202ad0e" ) != -1 ){
					TimerUtil.wait( 1000 );
				}else if( resMsg.toLowerCase().indexOf( "0202780e" ) != -1 ){
					TimerUtil.wait( 1000 );
				}else{
					break;
				}
			} 
			//After retry fail, amp connect status request
			if( ( i == nakCnt ) && ( amp == true ) ){
				// Send Amp connect confirm command 
				String cmd = mAmp.setStatusRequest( "00" );
				// i equals nakCnt only when every attempt asked for a retry. If amp is true, one
				// status request is then sent, and any reply to it other than "fe" turns the
				// result into "ut".
				if( setCisAction( cmd ).equalsIgnoreCase( "fe" ) == true ){
				}else{
					resMsg = "ut";
				}
			}
			return resMsg;
		}

		/**
		 * CIS送信.
		 */
		public String setCisAction(String cisXml){
			String resMsg = "";
			String pdc;

            // Without a CIS device the result is "cpe", so checkCisAction broadcasts TYPE "04".
            if(mCisDev==null){
                Debug.message(TAG, "setCisAction mCisDev=null");
                resMsg = "cpe";
            } else {
			
            	// Characters 4 and 5 are taken as the PDC, so cisXml must be non-null and at least
            	// 6 characters long, or this throws. PDC "a5" always goes over SOAP, even while
            	// the one socket is running.
            	pdc = cisXml.substring(4,6);
	            //OneSocketによるCIS送信
	            if(oneSocket.isRunning() && (!pdc.equals("a5"))){
	                //PDCがa5以外はOneSocket
	    			Debug.message(TAG, "cis:onesocket cmd:"+cisXml);

	    			resMsg = oneSocket.sendCISCommand(cisXml);
	    			Debug.message(TAG, "cis:onesocket resMsg:"+resMsg);
	            } else {
	                //CISApiによるSOAP送信
	    			Debug.message(TAG, "cis:NOT onesocket cmd:"+cisXml);
	            	
	                Action act = mCisDev.getAction("X_CIS_Command");
	                // Returns without the response logging below.
	                if(act==null) return "cpe";
	
	                //---------------------------------------------------------
	                // CIS コマンド実行
	                //---------------------------------------------------------
	                act.setArgumentValue("CISDATA", cisXml);
	    			Debug.message(TAG, "cis:cmd:"+cisXml);
	    			outputLog("cis:cmd : "+cisXml);
	                boolean result = act.postControlAction();
	                if(result){
	                    ArgumentList outArgList = act.getOutputArgumentList();
	                    int nArgs = outArgList.size();
	                    // No output arguments counts as failure. Several values are joined with
	                    // commas, for example "01" and "ff" give "01,ff".
	                    if(nArgs==0) resMsg = "cpe";
	                    for(int n=0;n<nArgs;n++){
	                        Argument arg = outArgList.getArgument(n);
	                        String value = arg.getValue();
	                       	resMsg += value;
	                        if(n<nArgs-1) resMsg += ",";
	                    }
	                } else {
	                    UPnPStatus status = act.getStatus();
	                    // A failed post gives "cpe:<code>", for example "cpe:403", which
	                    // checkCisAction reports as a restriction instead of dropping the device.
	                    resMsg = "cpe:" + Integer.toString(status.getCode());
	    				Debug.message(TAG, "cis:cmd : "+status.getDescription() + " :" + cisXml);
	    				outputLog("cis:cmd : "+status.getDescription() + " :" + cisXml);
	                }
	            }
                Debug.message(TAG, "cis:res:"+resMsg);
                outputLog("cis:res : "+resMsg);
            }
			
			return resMsg;
		}

		/**
		 * CIS 実行結果チェック.
		 */
		public boolean checkCisAction(String res){
			// Returns true only for a non-null response that matches none of the checks below. A
			// null response returns false and broadcasts nothing.
			boolean status = false;

			if(res!=null) {
				if(res.equalsIgnoreCase("fe")) {
					// 規制中
					Intent intent = new Intent();
					intent.putExtra("TYPE", "com.draratro.esremote.str.comm.action.ReceiverRestrict");

					//ブロードキャストの送信
					intent.setAction("com.draratro.esremote.str.comm.action.NET_EVENT");
					sendBroadcast(intent);
				}
				else if(res.indexOf("cpe")!=-1) {
                    // CIS の処理失敗
                    Intent intent = new Intent();
					if(res.equalsIgnoreCase("cpe:403")) {
						//通信規制
						intent.putExtra("TYPE", "com.draratro.esremote.str.comm.action.ReceiverRestrict");

					} else {
						// Any CIS failure other than 403 drops the device, so every later
						// setCisAction returns "cpe" until a device is set again.
						mCisDev = null;
						intent.putExtra("TYPE", "04");
					}
					intent.setAction("com.draratro.esremote.str.comm.action.NET_EVENT");
                    sendBroadcast(intent);
                }
				else if(res.toLowerCase().indexOf("0202a80e")!=-1){
                    Intent intent = new Intent();
					intent.putExtra("TYPE", "05");
					intent.setAction("com.draratro.esremote.str.comm.action.NET_EVENT");
					sendBroadcast(intent);
				}
				else if(res.toLowerCase().indexOf("0202a90e")!=-1){
                    Intent intent = new Intent();
					intent.putExtra("TYPE", "05");
					intent.setAction("com.draratro.esremote.str.comm.action.NET_EVENT");
					sendBroadcast(intent);
				}
				else if(res.toLowerCase().indexOf("0202aa0e")!=-1){
                    Intent intent = new Intent();
					intent.putExtra("TYPE", "05");
					intent.setAction("com.draratro.esremote.str.comm.action.NET_EVENT");
					sendBroadcast(intent);
				}
				else if(res.toLowerCase().indexOf("0202ab0e")!=-1){
                    Intent intent = new Intent();
					intent.putExtra("TYPE", "05");
					intent.setAction("com.draratro.esremote.str.comm.action.NET_EVENT");
					sendBroadcast(intent);
				}
				else if(res.toLowerCase().indexOf("0202ad0e")!=-1){
                    Intent intent = new Intent();
					intent.putExtra("TYPE", "05");
					intent.setAction("com.draratro.esremote.str.comm.action.NET_EVENT");
					sendBroadcast(intent);
				}
				else if(res.indexOf("rpe")!=-1){
                    Intent intent = new Intent();
					// Only the exact "rpe:403" gives TYPE "06". Any other "rpe" response gives
					// "05".
					if(res.equalsIgnoreCase("rpe:403")){
						intent.putExtra("TYPE", "06");
					}else{
						intent.putExtra("TYPE", "05");
					}
					intent.setAction("com.draratro.esremote.str.comm.action.NET_EVENT");
					sendBroadcast(intent);
				}
				else if(res.indexOf("spe")!=-1){
					//DMSのアクション失敗
                    Intent intent = new Intent();
					intent.putExtra("TYPE", "05");
					intent.setAction("com.draratro.esremote.str.comm.action.NET_EVENT");
					sendBroadcast(intent);
				}
				else if(res.indexOf("ut")!=-1){
                    Intent intent = new Intent();
					intent.putExtra("TYPE", "05");
					intent.setAction("com.draratro.esremote.str.comm.action.NET_EVENT");
					sendBroadcast(intent);
				}
				// Lightingの場合
				else if(res.toLowerCase().indexOf("0202780e")!=-1){
					//実行不可
                    Intent intent = new Intent();
					String type = "LightingNoExec";
					intent.putExtra("TYPE", type);
					intent.setAction("com.draratro.esremote.str.comm.action.LIGHTING_EVENT");
					sendBroadcast(intent);
				}
				// Lightingの場合
				else if(res.toLowerCase().indexOf("0202780f")!=-1){
					//非対応
                    Intent intent = new Intent();
					String type = "LightingNoFunc";
					intent.putExtra("TYPE", type);
					intent.setAction("com.draratro.esremote.str.comm.action.LIGHTING_EVENT");
					sendBroadcast(intent);
				}

				else {
					status = true;
				}
			}

			return status;
		}

		/**
		 * DMSからProtocolInfoを取得.
		 */
		public void setDmsGetProtocolInfo(){
			Debug.message(TAG, "setDmsGetProtocolInfo");

			// With no DMS device the source list is left unchanged.
			if(mDmsDev==null) return;

			Action dmrAct = mDmsDev.getAction("GetProtocolInfo");
			if(dmrAct==null){
				Debug.message(TAG, "ActionName not found");
				return;
			}

			boolean dmrRes = dmrAct.postControlAction();
			if(dmrRes){
				String sourceValue = "";
				ArgumentList outArgList = dmrAct.getOutputArgumentList();
				int nArgs = outArgList.size();
				for(int n=0;n<nArgs;n++){
					Argument arg = outArgList.getArgument(n);
					String name = arg.getName();
					// If several Source arguments come back, the last one wins. If none does, the
					// list ends up empty.
					if(name.equalsIgnoreCase("Source")){
						sourceValue = arg.getValue();
					}
				}
				Debug.message(TAG, "sourceValue:"+sourceValue);

				// The list is cleared only on success, and it must already exist.
				mDmsSourceList.clear();
				int sPos;
				int ePos;
				String dat1;
				String dat2;
				int dPos;
				int len = sourceValue.length();
				sPos=0;
				// Each comma-separated entry is cut at its first ";". For example "p1;x,,p2" gives
				// ["p1", "", "p2"], and a trailing comma adds no empty entry.
				while(sPos<len){
					ePos = sourceValue.indexOf(",", sPos);
					if(ePos==-1){
						ePos=len;
					}
					dat1 = sourceValue.substring(sPos,ePos);

					dat2 = dat1;
					dPos = dat1.indexOf(";");
					if(dPos!=-1){
						dat2 = dat1.substring(0, dPos);
					}
					mDmsSourceList.add(dat2);

					sPos = ePos+1;
				}

			} else {
				UPnPStatus status = dmrAct.getStatus();
				String res = "spe:" + Integer.toString(status.getCode());
				Debug.message(TAG, "dmr : "+res);
        		outputLog("dmr : "+res);
				// A failure is reported as "spe:<code>" so that checkCisAction broadcasts TYPE
				// "05".
				checkCisAction(res);
				return;
			}
		}
		/**
		 * Pages through the direct children of objectID, 10 per request. Each accepted entry is
		 * broadcast as DMS_EVENT TYPE "02". The browse ends with one DMS_EVENT of TYPE "04"
		 * (finished or failed) or "05" (cancelled), carrying readIndex and startIndex.
		 */
		public void setDmsBrowse(String objectID, String Content){

			Debug.message(TAG, "setDmsBrowse");
			if(mDmsDev != null){
				mCDmsBrowseing = true;
				// StartingIndex advances by whole pages. readIndex counts only the entries
				// actually processed, so the two differ after a cancel.
				int StartingIndex = 0;
				int RequestedCount = 10;
				int readIndex = 0;
				int subcount = 0;
                while(true){
                    // The action is fetched again for each page, and all arguments are set again
                    // before each post.
                    Action act = mDmsDev.getAction("Browse");
                    // A null Content ends the browse at once, the same way as a server without
                    // Browse: TYPE "04" with both indices 0.
                    if(act != null && Content != null)
                    {
                        act.setArgumentValue("ObjectID", objectID);
                        act.setArgumentValue("BrowseFlag", "BrowseDirectChildren");
                        // Only these three Content values set a Filter. Any other value leaves
                        // Filter as the action already holds it.
                        if(Content.equalsIgnoreCase("object.item.audioItem"))
                        {
                            act.setArgumentValue("Filter", "dc:title,res");
                        }
                        else if(Content.equalsIgnoreCase("object.item.videoItem"))
                        {
                            act.setArgumentValue("Filter", "dc:title,res");
                        }
                        else if(Content.equalsIgnoreCase("object.item.imageItem"))
                        {
                            act.setArgumentValue("Filter","dc:title,res,upnp:albumArtURI,upnp:albumArtURI@dlna:profileID");
                        }
                        act.setArgumentValue("StartingIndex", StartingIndex);
                        act.setArgumentValue("RequestedCount", RequestedCount);
                        act.setArgumentValue("SortCriteria", "");
                    }
                    else
                    {
                        Debug.message(TAG, "ActionName not found");
                        mCancelDmsBrowse = false;
                        mCDmsBrowseing = false;
                        Intent evtIntent = new Intent();
                        evtIntent.putExtra("TYPE", "04");
                        evtIntent.putExtra("readIndex", 0);
                        evtIntent.putExtra("startIndex", 0);
                        evtIntent.setAction("com.draratro.esremote.str.comm.action.DMS_EVENT");
                        sendBroadcast(evtIntent);
                        break;
                    }

                    // アクション送信
                    boolean res = act.postControlAction();
                    if(res){
                    	String Result ="";
                    	String TotalMatches = "";
                        ArgumentList argList = act.getOutputArgumentList();
                        int n = argList.size();
                        for(int j = 0; j < n; ++j){
                            Argument arg = argList.getArgument(j);
                            String key = arg.getName();
                            if(key.equalsIgnoreCase("Result"))
                            {
                            	Result = arg.getValue();
                            }
							else if(key.equalsIgnoreCase("NumberReturned"))
                            {
								arg.getValue();
                            }
							else if(key.equalsIgnoreCase("TotalMatches"))
                            {
								TotalMatches = arg.getValue();
                            }
							else if(key.equalsIgnoreCase("UpdateID"))
                            {
								arg.getValue();
                            }
						}
						// TotalMatches is capped at 999, which caps the loop. If the server
						// reports 1500, StartingIndex reaches 1000 after 100 pages of 10, and the
						// browse stops there. One that is no number ends the browse after this page.
						int iTotalMatches = 0;
						try{
							iTotalMatches = Integer.parseInt(TotalMatches);
						}catch(NumberFormatException exception){
							Log.e(getClass().getName(), "Exceptions", exception);
						}
						int pageStart = StartingIndex;
						if(iTotalMatches > 999) {
							iTotalMatches = 999;
                        }

						Parser parser = UPnP.getXMLParser();
						Node nodeRoot = new Node();
						Node nodeChild = new Node();
						Node nodeSubChild = new Node();
						String typ = "";
						boolean CompleteCheck = true;
						try{
							nodeRoot = parser.parse(Result);
							int childnodecount = nodeRoot.getNNodes();
							String resUri = "";
							String artUri = "";
							String title = "";
							String childnodevalue = "";
							for(int i =0; i < childnodecount; i++) {
								// Holds the index of the last child handled. After a cancel break
								// it is the cancelled child, so readIndex below adds subcount + 1.
								subcount = i;
								nodeChild = nodeRoot.getNode(i);
								typ = nodeChild.getName();

								String rootid = "";
								String id = nodeChild.getAttributeValue("id");
								title = nodeChild.getNodeValue("dc:title");
								String contetnstype = nodeChild.getNodeValue("upnp:class");
								String album = nodeChild.getNodeValue("upnp:album");
								String artist = nodeChild.getNodeValue("upnp:artist");
								artUri = nodeChild.getNodeValue("upnp:albumArtURI");
								// A music album with no art gets its class string as ARTURI, so
								// receivers can still tell it apart.
								if(artUri.length() == 0 &&
										contetnstype.toLowerCase().equalsIgnoreCase("object.container.album.musicAlbum") == true)
								{
									artUri = "object.container.album.musicAlbum";
								}
								resUri = nodeChild.getNodeValue("res");

                                if(typ.equalsIgnoreCase("container")){
                                    rootid = nodeChild.getAttributeValue("parentID");
									if(Content.equalsIgnoreCase("object.item.audioItem")){
										int subnodecount = nodeChild.getNNodes();
										String wavUri = "";
										String mp3Uri = "";
										String wmaUri = "";
										for(int j =0; j < subnodecount; j++) {
											nodeSubChild = nodeChild.getNode(j);
											childnodevalue = nodeSubChild.getName();
											rootid = nodeChild.getAttributeValue("parentID");
											if(childnodevalue.equalsIgnoreCase("res"))
											{
												String ProtocolInfo = nodeSubChild.getAttributeValue("protocolInfo");
												// A thumbnail res is used as art only when no
												// albumArtURI was given. It is still classified
												// below; without "SM" or "MED" it lands in wmaUri.
												if(ProtocolInfo.indexOf("DLNA.ORG_PN=JPEG_TN")!=-1 )
												{
													String tempartUri = nodeSubChild.getValue();
													if(artUri.equalsIgnoreCase(""))
													{
														artUri = tempartUri;
													}
												}
												// Within one kind, the last matching res wins.
												// "DLNA.ORG_CI=1" (converted content) is skipped for
												// MED and other kinds, but not for SM.
												if(ProtocolInfo.indexOf("SM")!=-1 )
												{
													wavUri = nodeSubChild.getValue();
												}
												else if(ProtocolInfo.indexOf("MED")!=-1 )
												{
													if(ProtocolInfo.indexOf("DLNA.ORG_CI=1")==-1) {
														mp3Uri = nodeSubChild.getValue();
													}
												}
												else
												{
													if(ProtocolInfo.indexOf("DLNA.ORG_CI=1")==-1) {
														wmaUri = nodeSubChild.getValue();
													}
												}
											}
										}
										// Preference order is wav, then mp3, then wma. If none was
										// found, resUri keeps the first res value read above.
										if(!wavUri.equals(""))
										{
											resUri = wavUri;
										}
										else if(!mp3Uri.equals(""))
										{
											resUri = mp3Uri;
										}
										else if(!wmaUri.equals(""))
										{
											resUri = wmaUri;
										}

									}
                                }
                                if(typ.equalsIgnoreCase("item")){
									int subnodecount = nodeChild.getNNodes();
									String wavUri = "";
									String mp3Uri = "";
									String wmaUri = "";
									for(int j =0; j < subnodecount; j++) {
										nodeSubChild = nodeChild.getNode(j);
										childnodevalue = nodeSubChild.getName();
										rootid = nodeChild.getAttributeValue("parentID");
										if(childnodevalue.equalsIgnoreCase("res"))
										{
											String ProtocolInfo = nodeSubChild.getAttributeValue("protocolInfo");
											if(ProtocolInfo.indexOf("DLNA.ORG_PN=JPEG_TN")!=-1 )
											{
												String tempartUri = nodeSubChild.getValue();
												if(artUri.equalsIgnoreCase(""))
												{
													artUri = tempartUri;
												}
											}
											// Protocol-based selection runs only for image and
											// audio browsing. Video keeps the default res, but its
											// URI is blanked before broadcast anyway.
											if(Content.equalsIgnoreCase("object.item.imageItem") ||
													Content.equalsIgnoreCase("object.item.audioItem")){
												if(ProtocolInfo.indexOf("SM")!=-1 )
												{
													wavUri = nodeSubChild.getValue();
												}
												else if(ProtocolInfo.indexOf("MED")!=-1 )
												{
													if(ProtocolInfo.indexOf("DLNA.ORG_CI=1")==-1) {
														mp3Uri = nodeSubChild.getValue();
													}
												}
												else
												{
													if(ProtocolInfo.indexOf("DLNA.ORG_CI=1")==-1) {
														wmaUri = nodeSubChild.getValue();
													}
												}
											}
										}
									}

									if(Content.equalsIgnoreCase("object.item.imageItem") ||
											Content.equalsIgnoreCase("object.item.audioItem")){
										if(!wavUri.equals(""))
										{
											resUri = wavUri;
										}
										else if(!mp3Uri.equals(""))
										{
											resUri = mp3Uri;
										}
										else if(!wmaUri.equals(""))
										{
											resUri = wmaUri;
										}
									}
                                }
								// At the root ("0"), containers are filtered by title. Root items
								// fall through to the branch below. Root broadcasts carry no
								// TotalMatches extra.
								if(objectID.equals("0") != false &&
										(contetnstype.toLowerCase().indexOf("object.container")!=-1) != false)
								{
									// Root containers whose titles name another media type are hidden
                                    String compTitle = "";
									boolean flag = false;
									if(Content.equals("object.item.audioItem"))
									{
										// Matching is a case-insensitive substring test on the
										// title. For an audio browse, "My Photos" contains "photo"
										// and is hidden. For any other Content value the list
										// stays empty, so every root container is shown.
										compTitle = "Photo,Image,Picture,フォト,イメージ,ピクチャ,写真,画像,静止画";
										compTitle += ",Foto,";
										compTitle += "Video,Movie,ビデオ,ムービー,映像,動画,Vidéo,Vídeo";
									}
									else if(Content.equals("object.item.videoItem"))
									{
										compTitle = "Photo,Image,Picture,フォト,イメージ,ピクチャ,写真,画像,静止画";
										compTitle += ",Foto,";
										compTitle += "Music,Audio,ミュージック,オーディオ,音楽,Musique,Musik,Música";
									}
									else if(Content.equals("object.item.imageItem"))
									{
										compTitle = "Video,Movie,ビデオ,ムービー,映像,動画,Vidéo,Vídeo";
										compTitle += ",";
										compTitle += "Music,Audio,ミュージック,オーディオ,音楽,Musique,Musik,Música";
									}
									int complen = compTitle.length();
									int istart = 0;
									int iend = 0;
									while(istart < complen)	{
										iend = compTitle.indexOf(",",istart);
										if(iend == -1) {
											iend = complen;
                                        }
										String sCompdata = compTitle.substring(istart,iend);
										if((title.toLowerCase().indexOf(sCompdata.toLowerCase()) != -1) != false) {
											flag = true;
											break;
										}
										// Steps past the comma. When iend == complen this ends the
										// loop.
										istart = (iend)+1;
									}
									if(flag == false)
									{
										// Video entries are always broadcast with an empty URI.
										if(Content.equalsIgnoreCase("object.item.videoItem"))
										{
											resUri = "";
										}
										Intent evtIntent = new Intent();
										evtIntent.putExtra("TYPE", "02");
										evtIntent.putExtra("ROOTID", rootid);
										evtIntent.putExtra("CONTENTSTYPE", typ);
										evtIntent.putExtra("OBJECTID", id);
										evtIntent.putExtra("TITLE", title);
										evtIntent.putExtra("URI", resUri);
										evtIntent.putExtra("ALBUM", album);
										evtIntent.putExtra("ARTIST", artist);
										evtIntent.putExtra("ARTURI", artUri);
										evtIntent.setAction("com.draratro.esremote.str.comm.action.DMS_EVENT");
										sendBroadcast(evtIntent);
									}
								}
								else if(contetnstype.indexOf("object.container") != -1 || contetnstype.indexOf(Content) != -1) {
									if(Content.equalsIgnoreCase("object.item.videoItem"))
									{
										resUri = "";
									}
									Intent evtIntent = new Intent();
									evtIntent.putExtra("TYPE", "02");
									evtIntent.putExtra("ROOTID", rootid);
									evtIntent.putExtra("CONTENTSTYPE", typ);
									evtIntent.putExtra("OBJECTID", id);
									evtIntent.putExtra("TITLE", title);
									evtIntent.putExtra("URI", resUri);
									evtIntent.putExtra("ALBUM", album);
									evtIntent.putExtra("ARTIST", artist);
									evtIntent.putExtra("ARTURI", artUri);
									evtIntent.putExtra("TotalMatches", iTotalMatches);
									evtIntent.setAction("com.draratro.esremote.str.comm.action.DMS_EVENT");
									sendBroadcast(evtIntent);
								}
								// Checked only after an entry has been broadcast, so the current
								// entry is always sent before stopping.
								if(mCancelDmsBrowse != false)
								{
									CompleteCheck = false;
									break; }
							}
							// Per-page broadcast. CompleteCheck is false only when the page was
							// cut short by a cancel.
							Intent evtIntent = new Intent();
							evtIntent.putExtra("CompleteCheck", CompleteCheck);
							evtIntent.setAction("03");
							sendBroadcast(evtIntent);
							// Advances by the full page even after a cancel. With a page of 10
							// cancelled at the 4th entry, StartingIndex grows by 10 and readIndex
							// by 4.
							StartingIndex = StartingIndex + childnodecount;
							if (childnodecount > 0) {
								readIndex = readIndex + subcount + 1;
							}
						}catch(ParserException exception){
							Intent evtIntent = new Intent();
							evtIntent.putExtra("TYPE", "04");
							evtIntent.setAction("com.draratro.esremote.str.comm.action.NET_EVENT");
    						Log.e(getClass().getName(), "Exceptions", exception);
						}catch(Exception exception){
							Intent evtIntent = new Intent();
							evtIntent.putExtra("TYPE", "04");
							evtIntent.setAction("com.draratro.esremote.str.comm.action.NET_EVENT");
							Log.e(getClass().getName(), "Exceptions", exception);
						}
						// Stops on cancel, once the (capped) total is reached, or on a page that
						// gave nothing or failed to parse. Otherwise the loop requests the next page.
						if(mCancelDmsBrowse != false || iTotalMatches <= StartingIndex || StartingIndex == pageStart) {
							Intent evtIntent = new Intent();
							if(mCancelDmsBrowse != false) {
								evtIntent.putExtra("TYPE", "05");
							}
							else {
								evtIntent.putExtra("TYPE", "04");
							}
							mCancelDmsBrowse = false;
							mCDmsBrowseing = false;
							evtIntent.putExtra("readIndex", readIndex);
							evtIntent.putExtra("startIndex", StartingIndex);
							evtIntent.setAction("com.draratro.esremote.str.comm.action.DMS_EVENT");
							sendBroadcast(evtIntent);
                            break;
                        }

                    }

                    else{
                        // The action failed: the status code gets the "spe:" prefix and goes to
                        // checkCisAction. Then the browse ends with TYPE "04" and indices 0.
                        UPnPStatus err = act.getStatus();
                        String strErr= Integer.toString(err.getCode());
                        strErr = "spe:" + strErr;
                        Debug.message(TAG, "dmr : " + strErr );
                        outputLog("dmr : " + strErr);
                        checkCisAction(strErr);
                        mCDmsBrowseing = false;
                        mCancelDmsBrowse = false;
                        Intent evtIntent = new Intent();
                        evtIntent.putExtra("TYPE", "04");
                        evtIntent.putExtra("readIndex", 0);
                        evtIntent.putExtra("startIndex", 0);
                        evtIntent.setAction("com.draratro.esremote.str.comm.action.DMS_EVENT");
                        sendBroadcast(evtIntent);
                        break;
                    }
                }

            }
			else
			{
				// No server device: reports an immediate end with TYPE "04" and indices 0.
				mCancelDmsBrowse = false;
				mCDmsBrowseing = false;
				Intent evtIntent = new Intent();
				evtIntent.putExtra("TYPE", "04");
				evtIntent.putExtra("readIndex", 0);
				evtIntent.putExtra("startIndex", 0);
				evtIntent.setAction("com.draratro.esremote.str.comm.action.DMS_EVENT");
				sendBroadcast(evtIntent);
			}

		}
		//----------------------------------------------------------------------------------------------
		public void setDmrGetProtocolInfo(){

			Debug.message(TAG, "setDmrGetProtocolInfo");
			if(mDmrDev != null){
				Action act = mDmrDev.getAction("GetProtocolInfo");

				if(act == null){
					Debug.message(TAG, "ActionName not found");
				}
				else{

					boolean res = act.postControlAction();

					if(res){
						String strSink ="";
						ArgumentList argList = act.getOutputArgumentList();
						int n = argList.size();
						for(int j = 0; j < n; ++j){
							Argument arg = argList.getArgument(j);
							String key = arg.getName();

							if(key.equalsIgnoreCase("Sink"))
							{
								strSink = arg.getValue();
							}
						}
						Debug.message(TAG, "sinkValue:" + strSink);
						// The list is replaced on every successful call. If Sink is absent or
						// empty, the list ends up empty. A failed action leaves the list
						// untouched.
						mDmrSinkList.clear();
						int iend = 0;
						int istart = 0;
						int dataLen = strSink.length();
						while(istart < dataLen)	{
							iend = strSink.indexOf(",",istart);

							if(iend == -1) {
								iend = dataLen;
                            }
							String cdata = strSink.substring(istart,iend);
							String data = cdata;
							int ResLen = data.indexOf(";");
							if(ResLen != -1){
								data = data.substring(0,ResLen);
                            }
							mDmrSinkList.add(data);
							// Adjacent commas yield an empty entry in the list.
							istart = (iend)+1;
						}
					}

					else{
						// Renderer errors get the "rpe:" prefix, unlike the "spe:" used for the
						// server.
						UPnPStatus err = act.getStatus();
						String strErr= Integer.toString(err.getCode());
						strErr = "rpe:" + strErr;
						Debug.message(TAG, "dmr : " + strErr );
						outputLog("dmr : " + strErr);
						checkCisAction(strErr);
					}
				}
			}
		}
		//----------------------------------------------------------------------------------------------
		public void setDmrGetMediaInfo(){

			Debug.message(TAG, "setDmrGetMediaInfo");
			if(mDmrDev != null){
				Action act = mDmrDev.getAction("GetMediaInfo");

				if(act == null){
					Debug.message(TAG, "ActionName not found");
				}
				else{

					act.setArgumentValue("InstanceID","0");

					// アクション送信
					boolean res = act.postControlAction();

					if(res){
						String idValue ="";
						ArgumentList argList = act.getOutputArgumentList();
						int n = argList.size();
						for(int j = 0; j < n; ++j){
							Argument arg = argList.getArgument(j);
							String key = arg.getName();
							Debug.message(TAG, "getName:" + key);
							String value = "";
							value = arg.getValue();
							Debug.message(TAG, "getValue:" + value);
							// idValue ends as the value of the last output argument, whatever its
							// name.
							idValue = value;
						}
						Debug.message(TAG, "idValue:" + idValue);
						Parser parser = UPnP.getXMLParser();
						Node nodeRoot = new Node();
						Node nodeChild = new Node();

						// An empty value skips parsing entirely.
						if(idValue.equals("") != true){
	                        try
	                        {
	                        	nodeRoot = parser.parse(idValue);
	                        	if(nodeRoot != null){
	                        		Debug.message(TAG, "getNNodes:" + nodeRoot.getNNodes());
	                        		for(int i =0; i < nodeRoot.getNNodes(); i++)
	                        		{
	                        			nodeChild = nodeRoot.getNode(i);
	                        			String childnodename = nodeChild.getName();
	                        			Debug.message(TAG, "getNodeName:" + childnodename);
	                        		}
	                        	}
	                        }catch(ParserException exception){
	                        	Intent evtIntent = new Intent();
	        					evtIntent.putExtra("TYPE", "04");
	        					evtIntent.setAction("com.draratro.esremote.str.comm.action.NET_EVENT");
	                			Log.e(getClass().getName(), "Exceptions", exception);
	                        }catch(Exception exception){
	                        	Intent evtIntent = new Intent();
	        					evtIntent.putExtra("TYPE", "04");
	        					evtIntent.setAction("com.draratro.esremote.str.comm.action.NET_EVENT");
	                			Log.e(getClass().getName(), "Exceptions", exception);
	                        }
	                	}
					}

					else{
						UPnPStatus err = act.getStatus();
						String strErr= Integer.toString(err.getCode());
						strErr = "rpe:" + strErr;
						Debug.message(TAG, "dmr : " + strErr );
						outputLog("dmr : " + strErr);
						checkCisAction(strErr);
					}
				}
			}
		}

        // コンテナ ID、リソース ID、リソースインデックスから DMR の CurrentURI
        // を設定する
        // @param containerId DMS の Browse アクションで取得のコンテナ ID
        // @param objId DMS の Browse アクションで取得のリソース ID
        // @param objIndex DMS の Browse アクションで取得のリソースインデックス
        public void setDmrAVTransportUriContainer(String containerId,
                String objId, String objIndex) {
            Debug.message(TAG, "setDmrAVTransportUriContainer:" + containerId
                    + " :" + objId + " :" + objIndex);
            // Without a DMS there is nothing to browse, and the DMR step below also needs the DMS
            // UDN, so the whole call is skipped.
            if (mDmsDev == null) {
                return;
            }

            Action act = mDmsDev.getAction("Browse");
            if (act == null) {
                Debug.message(TAG, "ActionName not found");
                return;
            }

            act.setArgumentValue("ObjectID", objId);
            act.setArgumentValue("BrowseFlag",
                    "BrowseMetadata");
            act
                    .setArgumentValue(
                            "Filter",
                            "av:liveType,av:mediaClass,dc:date,res,res@duration,res@resolution,res@size,"
                                    + "upnp:album,upnp:albumArtURI,upnp:albumArtURI@dlna:profileID,upnp:artist,upnp:artist@role,"
                                    + "upnp:genre,dc:creator");
            // With BrowseMetadata the ObjectID itself is described. StartingIndex 0 and
            // RequestedCount 0 ask for all results, as the ContentDirectory service defines.
            act.setArgumentValue("StartingIndex", 0);
            act.setArgumentValue("RequestedCount", 0);
            act.setArgumentValue("SortCriteria", "");

            // The SetAVTransportURI step below runs whether or not this Browse succeeded.
            boolean result = act.postControlAction();
            String resultValue = "";
            if (result == true) {
                // Get Action output arguments
                ArgumentList argumentList = act.getOutputArgumentList();
                int nArgs = argumentList.size();
                for (int n = 0; n < nArgs; n++) {
                    Argument arg = argumentList.getArgument(n);
                    String name = arg.getName();
                    // If several arguments are named Result, the last one is kept. If none is,
                    // resultValue stays "" and the parse below works on an empty string.
                    if (name.equalsIgnoreCase("Result")) {
                        resultValue = arg.getValue();
                    }
                }
                Debug.message(TAG, "resultValue:" + resultValue);

                Parser parser = UPnP.getXMLParser();
                Node node = new Node();
                Node cNode = new Node();
                Node ccNode = new Node();
                try {
                    node = parser.parse(resultValue);

                    Debug.message(TAG, "getNodeName:" + node.getName());
                    Debug.message(TAG, "getNNodes:" + node.getNNodes());
                 // DIDL_Liteの子階層 loop
                    int rootNodeCnt = node.getNNodes();
                    for (int i = 0; i < rootNodeCnt; i++) {
                        cNode = node.getNode(i);
                        String type = cNode.getName();
                        Debug.message(TAG, "AVT:getName:" + type);
                        String thumUri = "";
                        String devUri = "";
                        String artUri = cNode.getNodeValue("upnp:albumArtURI");
                        String album = cNode.getNodeValue("upnp:album");
                        String[] splitstr = album.split(",");
                        if (splitstr.length == 2) {
                            // Reorders a "Last, First" album name only when there is exactly one
                            // comma. "Beatles, The" becomes "The Beatles". Names with no comma or
                            // with two or more commas are left as they are, and only the second
                            // part is trimmed.
                            album = splitstr[1].trim()+" "+splitstr[0];
                        }
                        String artist = cNode.getNodeValue("dc:creator");
                        Debug.message(TAG, "AVT:Creator=" + artist);

                        // dc:creator wins when present. Otherwise upnp:artist is used, and for an
                        // item the first upnp:artist child whose role is Performer
                        // (case-insensitive) replaces it.
                        if (artist==null || artist.equals("")) {
                            Debug.message(TAG, "AVT:Not Creator");
                            artist = cNode.getNodeValue("upnp:artist");
                            if (type.equalsIgnoreCase("item")) {
                                int cNodeCnt = cNode.getNNodes();
                                for (int j = 0; j < cNodeCnt; j++) {
                                    ccNode = cNode.getNode(j);
                                    if (ccNode.getName()
                                            .equalsIgnoreCase("upnp:artist")) {
                                        String prot = ccNode
                                                .getAttributeValue("role");
                                        Debug.message(TAG, "AVT:role=" + prot);

                                        if (prot != null
                                                && prot.equalsIgnoreCase("Performer")) {
                                            artist = ccNode.getValue();

                                            break;
                                        }
                                    }
                                }
                            }
                        }

                        if (type.equalsIgnoreCase("item")) {
                            int cNodeCnt = cNode.getNNodes();
                            for (int j = 0; j < cNodeCnt; j++) {
                                ccNode = cNode.getNode(j);
                                if (ccNode.getName()
                                        .equalsIgnoreCase("res")) {
                                    String prot = ccNode
                                            .getAttributeValue("protocolInfo");
                                    
                                    // JPEG_TN res entries are thumbnails. There is no break, so
                                    // thumUri ends as the last match, but artUri takes only the
                                    // first one and only when upnp:albumArtURI was empty.
                                    if ( prot.indexOf("DLNA.ORG_PN=JPEG_TN") != -1 ) {
                                        thumUri = ccNode.getValue();
                                        Debug.message(TAG, "thumUri_2:"+thumUri);
                                        if (artUri.equalsIgnoreCase("")) {
                                            artUri = thumUri;
                                        }
                                    }
                                }
                            }
                        }
                        Debug.message(TAG, "AVT:cNode=" + cNode.toString());
                        Debug.message(TAG, "AVT:upnp:album:" + album );
                        Debug.message(TAG, "AVT:upnp:artist:" +artist);
                        Debug.message(TAG, "AVT:upnp:artUri:" +artUri);

                        // The broadcast goes out once per child of the root, keyed by the caller's
                        // objIndex and marked DATA_GET.
                        Intent intent = new Intent();
                        intent.putExtra("TYPE", "00");
                        intent.putExtra("AVTSTATE", "DATA_GET");
                        intent.putExtra("AVTURI", devUri);
                        intent.putExtra("Album", album);
                        intent.putExtra("Artist", artist);
                        intent.putExtra("ArtUri", artUri);
                        intent.putExtra("Index", objIndex);
                        intent.setAction("com.draratro.esremote.str.comm.action.DMR_EVENT");
                        sendBroadcast(intent);
                    }

                } catch (ParserException e) {
                    Intent intent = new Intent();
                    intent.putExtra("TYPE", "04");
                    intent.setAction("com.draratro.esremote.str.comm.action.NET_EVENT");
                    Log.e(getClass().getName(), "Exceptions", e);
                } catch (Exception e) {
                    Intent intent = new Intent();
                    intent.putExtra("TYPE", "04");
                    intent.setAction("com.draratro.esremote.str.comm.action.NET_EVENT");
                    Log.e(getClass().getName(), "Exceptions", e);
                }
              
            }
            /*
             * DMRのCurrentURIとCurrentURIMetaDataを設定する。
             */
            if (mDmrDev != null) {
                // mDmsDev is non-null here because of the early return at the top.
                // CurrentURIMetaData is sent empty, and this block runs even when the Browse above
                // failed.
                String uuid = mDmsDev.getUDN();
                String serviceid = "urn:schemas-upnp-org:service:ContentDirectory:1";
                String protocolInfo = "dlna-playcontainer://"+ uuid + "?sid="+ serviceid+"&cid="+ containerId+"&fid="+ objId+"&fii="+ objIndex;
                // DMR の AVTransport サービスの SetAVTransportURI アクションを取得
                act = mDmrDev.getAction("SetAVTransportURI");
                // A missing SetAVTransportURI action ends the call with no broadcast or error
                // report.
                if (act == null) {
                    Debug.message(TAG, "ActionName not found");
                    return;
                }

                // InstanceID "0" addresses the renderer's default AVTransport instance.
                act.setArgumentValue("InstanceID", "0");
                act.setArgumentValue("CurrentURI", protocolInfo);
                act.setArgumentValue("CurrentURIMetaData", "");
                result = act.postControlAction();
                // The failure is reported as "rpe:" followed by the UPnP status code, and that
                // same text goes to outputLog and checkCisAction.
                if (result == false) {
                    UPnPStatus err = act.getStatus();
                    String msg = "rpe:"+ Integer.toString(err.getCode());
                    Debug.message(TAG,"dmr : "+ msg);
                    outputLog("dmr : "+msg);
                    
                    checkCisAction(msg);
                }
            }

        }

    // DMS の Browse アクションでアルバムタイトルとアーティスト名・アルバムカバーを取得し通知する
    // @param objId DMS の Browse アクションで取得のリソース ID
    // @param objIndex DMS の Browse アクションで取得のリソースインデックス
    public void setDmrAVTransportGetAlbumAndArtist(String objId,
            String objIndex) {

        if (mDmsDev == null) {
            return;
        }

        Action act = mDmsDev.getAction("Browse");
        if (act == null) {
            Debug.message(TAG, "ActionName not found");
            return;
        }

        act.setArgumentValue("ObjectID", objId);
        act.setArgumentValue("BrowseFlag", "BrowseMetadata");
        act
                .setArgumentValue(
                        "Filter",
                        "av:liveType,av:mediaClass,dc:date,res,res@duration,res@resolution,res@size,"
                                + "upnp:album,upnp:albumArtURI,upnp:albumArtURI@dlna:profileID,upnp:artist,upnp:artist@role,"
                                + "upnp:genre,dc:creator");
        act.setArgumentValue("StartingIndex", 0);
        act.setArgumentValue("RequestedCount", 0);
        act.setArgumentValue("SortCriteria", "");

        // Nothing is broadcast when Browse fails, because the whole parse sits inside this branch.
        boolean result = act.postControlAction();
        String resultValue = "";
        if (result == true) {
            // Get Action output arguments
            ArgumentList argumentList = act.getOutputArgumentList();
            int nArgs = argumentList.size();
            for (int n = 0; n < nArgs; n++) {
                Argument arg = argumentList.getArgument(n);
                String name = arg.getName();
                if (name.equalsIgnoreCase("Result")) {
                    resultValue = arg.getValue();
                }
            }
            Debug.message(TAG, "resultValue:" + resultValue);

            Parser parser = UPnP.getXMLParser();
            Node node = new Node();
            Node cNode = new Node();
            Node ccNode = new Node();
            try {
                node = parser.parse(resultValue);

                Debug.message(TAG, "getNodeName:" + node.getName());
                Debug.message(TAG, "getNNodes:" + node.getNNodes());
             // DIDL_Liteの子階層 loop
                int rootNodeCnt = node.getNNodes();
                for (int i = 0; i < rootNodeCnt; i++) {
                    cNode = node.getNode(i);
                    String type = cNode.getName();
                    String thumUri = "";
                    String devUri = "";
                    String artUri = cNode.getNodeValue("upnp:albumArtURI");
                    String album = cNode.getNodeValue("upnp:album");
                    String[] splitstr = album.split(",");
                    if (splitstr.length == 2) {
                        // "Beatles, The" becomes "The Beatles". Only an album name with exactly
                        // one comma is reordered.
                        album = splitstr[1].trim()+" "+splitstr[0];
                    }
                    String artist = cNode.getNodeValue("dc:creator");
                    Debug.message(TAG, "AVT:Creator=" + artist);

                    if (artist==null || artist.equals("")) {
                        Debug.message(TAG, "AVT:Not Creator");
                        artist = cNode.getNodeValue("upnp:artist");
                        if (type.equalsIgnoreCase("item")) {
                            int cNodeCnt = cNode.getNNodes();
                            for (int j = 0; j < cNodeCnt; j++) {
                                ccNode = cNode.getNode(j);
                                if (ccNode.getName()
                                        .equalsIgnoreCase("upnp:artist")) {
                                    String prot = ccNode
                                            .getAttributeValue("role");
                                    Debug.message(TAG, "AVT:role=" + prot);

                                    if (prot != null
                                            && prot.equalsIgnoreCase("Performer")) {
                                        artist = ccNode.getValue();

                                        break;
                                    }
                                }
                            }
                        }
                    }
                    
                    if (type.equalsIgnoreCase("item")) {
                        int cNodeCnt = cNode.getNNodes();
                        for (int j = 0; j < cNodeCnt; j++) {
                            ccNode = cNode.getNode(j);
                            if (ccNode.getName()
                                    .equalsIgnoreCase("res")) {
                                String prot = ccNode
                                        .getAttributeValue("protocolInfo");
                                
                                // Same rule as in setDmrAVTransportUriContainer: the first JPEG_TN
                                // thumbnail fills artUri only when upnp:albumArtURI is empty.
                                if ( prot.indexOf("DLNA.ORG_PN=JPEG_TN") != -1 ) {
                                    thumUri = ccNode.getValue();
                                    Debug.message(TAG, "thumUri_3:"+thumUri);
                                    if (artUri.equalsIgnoreCase("")) {
                                        artUri = thumUri;
                                    }
                                }
                            }
                        }
                    }
                    Debug.message(TAG, "AVT:cNode=" + cNode.toString());
                    Debug.message(TAG, "AVT:upnp:album2:" + album );
                    Debug.message(TAG, "AVT:upnp:artist2:" +artist);
                    Debug.message(TAG, "AVT:upnp:artUri2:" +artUri);

                    Intent intent = new Intent();
                    intent.putExtra("TYPE", "00");
                    intent.putExtra("AVTSTATE", "DATA_GET");
                    intent.putExtra("AVTURI", devUri);
                    intent.putExtra("Album", album);
                    intent.putExtra("Artist", artist);
                    intent.putExtra("ArtUri", artUri);
                    intent.putExtra("Index", objIndex);
                    intent.setAction("com.draratro.esremote.str.comm.action.DMR_EVENT");
                    sendBroadcast(intent);
                }

            } catch (ParserException e) {
                Intent intent = new Intent();
                intent.putExtra("TYPE", "04");
                intent.setAction("com.draratro.esremote.str.comm.action.NET_EVENT");
                Log.e(getClass().getName(), "Exceptions", e);
            } catch (Exception e) {
                Intent intent = new Intent();
                intent.putExtra("TYPE", "04");
                intent.setAction("com.draratro.esremote.str.comm.action.NET_EVENT");
                Log.e(getClass().getName(), "Exceptions", e);
            }
            
        }
    }

    // CurrentURI とリソース ID から DMR の CurrentURI と CurrentURIMetaData
    // を設定する
    // @param currentUri 設定する URI（空のときはリソースから取得する）
    // @param objId DMS の Browse アクションで取得のリソース ID
    public void setDmrAVTransportUri(String currentUri, String objId) {
        Debug.message(TAG, "setDmrAVTransportUri:" + currentUri + " :"
                + objId);
        // Returning here also skips setting the DMR, even when currentUri was supplied.
        if (mDmsDev == null) {
            return;
        }

        /*
         * リソースIDからCurrentURIMetaDataを取得し、CurrentURI未指定時はURIも取得する。
         */
        Action act = mDmsDev.getAction("Browse"); // リソースのメタデータ取得
        if (act == null) {
            Debug.message(TAG, "ActionName not found");
            return;
        }

        act.setArgumentValue("ObjectID", objId);
        act
                .setArgumentValue("BrowseFlag",
                        "BrowseMetadata");
        act
                .setArgumentValue(
                        "Filter",
                        "av:liveType,av:mediaClass,dc:date,res,res@duration,res@resolution,res@size,"
                                + "upnp:album,upnp:albumArtURI,upnp:albumArtURI@dlna:profileID,upnp:artist,upnp:artist@role,"
                                + "upnp:genre,dc:creator");
        act.setArgumentValue("StartingIndex", 0);
        act.setArgumentValue("RequestedCount", 0);
        act.setArgumentValue("SortCriteria", "");

        /*
         * 音楽ファイルのURIとデータも取得しDMRのCurrentURIとCurrentURIMetaDataを設定する。
         */
        boolean result = act.postControlAction();
        String resultValue = "";
        if (result == true) {
            // Get Action output arguments
            ArgumentList argumentList = act.getOutputArgumentList();
            int nArgs = argumentList.size();
            for (int n = 0; n < nArgs; n++) {
                Argument arg = argumentList.getArgument(n);
                String name = arg.getName();
                if (name.equalsIgnoreCase("Result")) {
                    resultValue = arg.getValue();
                }
            }
            Debug.message(TAG, "resultValue:" + resultValue);
            Debug.message(TAG, "AVT:resultValue:" + resultValue);
            // The Browse result is parsed only when the caller gave no URI. Otherwise resultValue
            // is used only as the metadata for SetAVTransportURI.
            if (currentUri==null || currentUri.equalsIgnoreCase("")) {
                Parser parser = UPnP.getXMLParser();
                Node node = new Node();
                Node cNode = new Node();
                Node ccNode = new Node();
                try {
                    node = parser.parse(resultValue);
                    Debug.message(TAG, "AVT:getNodeName=" + node.getName());
                    Debug.message(TAG, "AVT:getNNodes=" + node.getNNodes());
                    
                    // DIDL_Liteの子階層 loop
                    int rootNodeCnt = node.getNNodes();
                    // Every child of the DIDL-Lite root is handled, and currentUri is overwritten
                    // per item, so with several items the last playable one is sent. Non-item
                    // children skip the res scan, leave currentUri untouched and still get a
                    // GET_ARTURI broadcast.
                    for (int i = 0; i < rootNodeCnt; i++) {
                        
                        cNode = node.getNode(i);
                            String type = cNode.getName();
                            String thumUri = "";
                            String artUri = cNode
                                    .getNodeValue("upnp:albumArtURI");
                            Debug.message(TAG, "AVT:type=" + type);
                            
                            // Only item nodes are scanned for res children. A container keeps
                            // currentUri as passed in.
                            if (type.equalsIgnoreCase("item")) {
                                int cNodeCnt = cNode.getNNodes();
                                int j;
                                
                                // Only the first JPEG_TN res is used here, because of the break.
                                // artUri takes it only when upnp:albumArtURI was empty.
                                for (j = 0; j < cNodeCnt; j++) {
                                    ccNode = cNode.getNode(j);
                                    if (ccNode.getName().equalsIgnoreCase(
                                            "res")) {
                                        String prot = ccNode
                                                .getAttributeValue("protocolInfo");
                                        
                                        if ( prot.indexOf("DLNA.ORG_PN=JPEG_TN") != -1 ) {
                                            thumUri = ccNode.getValue();
                                            Debug.message(TAG, "thumUri_4:"+thumUri);
                                            if (artUri.equalsIgnoreCase("")) {
                                                artUri = thumUri;
                                            }
                                            break;
                                        }
                                    }
                                }
                                
                                // This second pass restarts at child 0 and is independent of the
                                // thumbnail pass above. The break in it is what leaves j below
                                // cNodeCnt for the check that follows.
                                for (j = 0; j < cNodeCnt; j++) {
                                    ccNode = cNode.getNode(j);
                                    if (ccNode.getName().equalsIgnoreCase(
                                            "res")) {
                                        
                                        String prot = ccNode
                                                .getAttributeValue("protocolInfo");
                                        Debug.message(TAG, "AVT:Check protocolInfo="
                                                + prot);
                                        
                                        // Takes the first res whose protocolInfo carries no JPEG
                                        // profile at all and no DLNA.ORG_CI=1 flag. Any JPEG
                                        // profile, not only JPEG_TN, is skipped, and so is content
                                        // flagged as converted.
                                        if (prot.indexOf("DLNA.ORG_PN=JPEG") == -1) {
                                            if (prot
                                                    .indexOf("DLNA.ORG_CI=1") == -1) {
                                                currentUri = ccNode.getValue();
                                                Debug.message(TAG, "AVT:uri="
                                                        + currentUri);
                                                Debug.message(TAG,
                                                        "AVT:protocolInfo="
                                                                + prot);
                                                
                                                break;
                                            }
                                        }
                                    }
                                }
                                // j equals cNodeCnt only when the second loop found no playable
                                // res, including an item with no children. The return leaves the
                                // whole method, so no GET_ARTURI broadcast goes out for this item
                                // and SetAVTransportURI is never posted, even if earlier items
                                // were handled.
                                if (j == cNodeCnt) {
                                    Debug.message(TAG, "AVT:Bad Video");
                                    return;
                                }
                            }
                            // Unlike the DATA_GET broadcasts, this one is keyed by ObjID and
                            // carries only the art URI.
                            Intent intent = new Intent();
                            intent.putExtra("TYPE", "00");
                            intent.putExtra("AVTSTATE", "GET_ARTURI");
                            intent.putExtra("ObjID", objId);
                            intent.putExtra("ArtUri", artUri);
                            intent.setAction("com.draratro.esremote.str.comm.action.DMR_EVENT");
                            sendBroadcast(intent);
                        }
                    
                } catch (ParserException e) {
                    Intent intent = new Intent();
                    intent.putExtra("TYPE", "04");
                    intent.setAction("com.draratro.esremote.str.comm.action.NET_EVENT");
                    Log.e(getClass().getName(), "Exceptions", e);
                } catch (Exception e) {
                    Intent intent = new Intent();
                    intent.putExtra("TYPE", "04");
                    intent.setAction("com.draratro.esremote.str.comm.action.NET_EVENT");
                    Log.e(getClass().getName(), "Exceptions", e);
                }
            }
        }
        /*
         * DMRのCurrentURI と CurrentURIMetaData を設定する。
         */
        if (mDmrDev != null) {
            
            // DMR の AVTransport サービスの SetAVTransportURI アクションを取得
            act = mDmrDev.getAction("SetAVTransportURI");
            if (act == null) {
                Debug.message(TAG, "ActionName not found");
                
                return;
            }
            act.setArgumentValue("InstanceID", "0");
            // If Browse failed and the caller passed null or "", this is still posted with that
            // value.
            act.setArgumentValue("CurrentURI", currentUri);
            // The raw DIDL-Lite text from Browse is sent as the metadata. It is "" when Browse
            // failed or returned no Result argument.
            act.setArgumentValue("CurrentURIMetaData", resultValue);
            result = act.postControlAction();
            if (result == false) {
                UPnPStatus err = act.getStatus();
                String msg = "rpe:"+ Integer.toString(err.getCode());
                Debug.message(TAG,"dmr : "+ msg);
                outputLog("dmr : "+msg);
                checkCisAction(msg);
            }
        }
    }

		/**
		 * Browses mDmsDev for the metadata of ObjID and broadcasts the art URI found for each
		 * child of the result root as a DMR_EVENT intent.
		 */
		public void setDmrAVTransportGetArturi(String ObjID, int index,
				String title) {
			String resultValue = "";
			boolean retval = false;

			Action action;

			if (mDmsDev == null) {
				return;
			}

			action = mDmsDev.getAction("Browse");

			if (action == null) {
				Debug.message(TAG, "ActionName not found");
				return;
			}

			action.setArgumentValue("ObjectID", ObjID);

			// BrowseMetadata returns the object itself, not its children, so the Result holds only
			// this ObjectID's entry.
			action.setArgumentValue("BrowseFlag", "BrowseMetadata");

			action.setArgumentValue("Filter",
					"av:liveType,av:mediaClass,dc:date,"
							+ "res"
							+ ","
							+ "res@duration,res@resolution,res@size,upnp:album,upnp:albumArtURI,"
							+ "upnp:albumArtURI@dlna:profileID,upnp:artist,upnp:artist@role,upnp:genre,dc:creater");

			// RequestedCount 0 asks the server for all matching entries.
			action.setArgumentValue("StartingIndex", 0);
			action.setArgumentValue("RequestedCount", 0);

			action.setArgumentValue("SortCriteria", "");

			retval = action.postControlAction();

			// A failed Browse sends no broadcast at all.
			if (retval == true) {
				ArgumentList argumentList = action.getOutputArgumentList();
				int n = argumentList.size();
				String variableVal;
				for (int i = 0; i < n; i++) {
					Argument arg = argumentList.getArgument(i);
					String nameAction = arg.getName();
					// If several outputs are named Result, the last one wins; if none are,
					// resultValue stays "" and parsing gets an empty string.
					if (nameAction.equalsIgnoreCase("Result")) {
						variableVal = arg.getValue();
						resultValue = variableVal;
					}
				}
			} else {
				return;
			}

			Debug.message(TAG, "resultValue:" + resultValue);
			Debug.message(TAG, "AVT:resultValue:" + resultValue);
			Parser p;
			Node rootnode = new Node();
			Node node = new Node();
			Node subnode = new Node();
			try {
				String artUri = "";
				p = UPnP.getXMLParser();
				rootnode = p.parse(resultValue);
				Debug.message(TAG, "AVT:getNodeName=" + rootnode.getName());

				Debug.message(TAG, "AVT:getNNodes=" + rootnode.getNNodes());
				int rootnodecount = rootnode.getNNodes();
				for (int i = 0; i < rootnodecount; i++) {
					node = rootnode.getNode(i);
					String type = node.getName();
					// Read for every child before the type check, so non-item children broadcast
					// with only their albumArtURI value, which may be empty.
					artUri = node.getNodeValue("upnp:albumArtURI");

					Debug.message(TAG, "AVT:type=" + type);
					// An item child broadcasts only if it has a JPEG_TN res; otherwise the method
					// returns, so no broadcast goes out for it or for any later child.
					if (type.equalsIgnoreCase("item")) {
						boolean flag = true;
						int nodecount = node.getNNodes();
						for (int j = 0; j < nodecount; j++) {
							subnode = node.getNode(j);
							String nodeName = subnode.getName();
							if (nodeName.equalsIgnoreCase("res")) {
								String protocol = subnode
										.getAttributeValue("protocolInfo");
								// the thumbnail resource stands in when no album art is given
								if ((protocol.indexOf("DLNA.ORG_PN=JPEG_TN")) != -1) {
									String thumUri = subnode.getValue();
									Debug.message(TAG, "thumUri_5:" + thumUri);
									// Album art wins; the thumbnail only fills an empty artUri,
									// and the first JPEG_TN res found ends the scan.
									if (artUri.equalsIgnoreCase("")) {
										artUri = thumUri;
									}
									flag = false;
									break;
								}
							}
						}
						if (flag == true) {
							Debug.message(TAG, "AVT:Bad Video");
							return;
						}
					}
					// Index and TITLE are echoed back unchanged, so receivers can match the reply
					// to their own request.
					Intent intent1 = new Intent();
					intent1.putExtra("TYPE", "00");
					intent1.putExtra("AVTSTATE", "NOTIFY_ARTURI");
					intent1.putExtra("ArtUri", artUri);
					intent1.putExtra("ObjID",ObjID);
					intent1.putExtra("Index", index);
					intent1.putExtra("TITLE", title);
					intent1.setAction("com.draratro.esremote.str.comm.action.DMR_EVENT");
					sendBroadcast(intent1);
				}
			} catch (ParserException e) {
				Intent intent2 = new Intent();
				intent2.putExtra("TYPE", "04");
				intent2.setAction("com.draratro.esremote.str.comm.action.NET_EVENT");
				// Inside CtrlPoint this is the inner class's full name, not TAG.
				String tag = getClass().getName();
				String desc = "Exceptions";
				Log.e(tag, desc, e);
			} catch (Exception e) {
				Intent intent2 = new Intent();
				intent2.putExtra("TYPE", "04");
				intent2.setAction("com.draratro.esremote.str.comm.action.NET_EVENT");
				String tag = getClass().getName();
				String desc = "Exceptions";
				Log.e(tag, desc, e);
			}

		}

		/**
		 * Queues the next track on mDmrDev, using Browse metadata from mDmsDev; an empty or null
		 * uri is replaced by a playable res from that metadata.
		 */
		public void setDmrNextAVTransportUri(String uri, String ObjID) {
			String resultValue = "";
			boolean retval = false;

			Debug.message(TAG, "setDmrAVTransportUri:" + uri + " :" + ObjID);

			if (mDmsDev == null) {
				return;
			}

			Action action = mDmsDev.getAction("Browse");

			if (action == null) {
				Debug.message(TAG, "ActionName not found");
				return;
			}

			action.setArgumentValue("ObjectID", ObjID);

			action.setArgumentValue("BrowseFlag", "BrowseMetadata");

			action.setArgumentValue("Filter",
					"av:liveType,av:mediaClass,dc:date,res,res@duration,res@resolution,res@size,upnp:album,upnp:albumArtURI,upnp:albumArtURI@dlna:profileID,upnp:artist,upnp:artist@role,upnp:genre,dc:creater");
			action.setArgumentValue("StartingIndex", 0);
			action.setArgumentValue("RequestedCount", 0);
			action.setArgumentValue("SortCriteria", "");

			retval = action.postControlAction();

			// If Browse fails, resultValue stays "" and uri is not derived, but the code still
			// goes on to post SetNextAVTransportURI with the given uri.
			if (retval == true) {
				ArgumentList argumentList = action.getOutputArgumentList();
				int n = argumentList.size();
				String variableVal;
				for (int i = 0; i < n; i++) {
					Argument arg = argumentList.getArgument(i);
					String nameAction = arg.getName();
					if (nameAction.equalsIgnoreCase("Result")) {
						variableVal = arg.getValue();
						resultValue = variableVal;
					}
				}
				Debug.message(TAG, "resultValue:" + resultValue);
				Debug.message(TAG, "AVT:resultValue:" + resultValue);

				// without a given URI, take the first playable resource from the metadata
				if ((uri == null) || (uri.equalsIgnoreCase(""))) {
					Parser p;
					Node rootnode = new Node();
					Node node = new Node();
					Node subnode = new Node();
					try {
						p = UPnP.getXMLParser();
						rootnode = p.parse(resultValue);
						Debug.message(TAG, "AVT:getNodeName=" + rootnode.getName());

						Debug.message(TAG, "AVT:getNNodes=" + rootnode.getNNodes());
						int rootnodecount = rootnode.getNNodes();
						for (int i = 0; i < rootnodecount; i++) {
							node = rootnode.getNode(i);
							String type = node.getName();
							Debug.message(TAG, "AVT:type=" + type);
							if (type.equalsIgnoreCase("item")) {
								boolean flag = true;
								int nodecount = node.getNNodes();
								for (int j = 0; j < nodecount; j++) {
									subnode = node.getNode(j);
									String nodeName = subnode.getName();
									if (nodeName.equalsIgnoreCase("res")) {
										String protocol = subnode
												.getAttributeValue("protocolInfo");
										Debug.message(TAG, "AVT:Check protocolInfo="+protocol);
										// Takes the first res that has no JPEG profile and no
										// DLNA.ORG_CI=1 flag; later res entries are never checked.
										if (((protocol.indexOf("DLNA.ORG_PN=JPEG")) == -1) 
												&& (protocol.indexOf("DLNA.ORG_CI=1")) == -1) {
											uri = subnode.getValue();
											Debug.message(TAG, "AVT:uri=" + uri);
											Debug.message(TAG, "AVT:protocolInfo="
													+ protocol);
											flag = false;
											break;
										}
									}
								}
								// An item with no such res returns here, so SetNextAVTransportURI
								// is never posted.
								if (flag == true) {
									Debug.message(TAG, "AVT:Bad Video");
									return;
								}
							}
						}
					} catch (ParserException e) {
						Intent intent2 = new Intent();
						intent2.putExtra("TYPE", "04");
						intent2.setAction("com.draratro.esremote.str.comm.action.NET_EVENT");
						String tag = getClass().getName();
						String desc = "Exceptions";
						Log.e(tag, desc, e);
					} catch (Exception e) {
						Intent intent2 = new Intent();
						intent2.putExtra("TYPE", "04");
						intent2.setAction("com.draratro.esremote.str.comm.action.NET_EVENT");
						String tag = getClass().getName();
						String desc = "Exceptions";
						Log.e(tag, desc, e);
					}

				}
			}
			// Checked only after Browse has already been posted to mDmsDev.
			if (mDmrDev == null) {
				return;
			}
			action = mDmrDev.getAction("SetNextAVTransportURI");

			if (action == null) {
				Debug.message(TAG, "ActionName not found");
				return;
			}

			action.setArgumentValue("InstanceID", "" + 0);
			action.setArgumentValue("NextURI", uri);
			// Sends the raw Result XML from Browse unchanged, or "" when Browse failed.
			action.setArgumentValue("NextURIMetaData", resultValue);

			retval = action.postControlAction();

			if (!(retval)) {
				UPnPStatus upnpStatus = action.getStatus();
				String res;
				// Error text has the form "rpe:" plus the UPnP status code, for example code 701
				// gives "rpe:701".
				res = "rpe:" + Integer.toString(upnpStatus.getCode());
				Debug.message(TAG, "dmr : " + res);
	        	outputLog("dmr : " + res);
				checkCisAction(res);

			}
		}

		/**
		 * Sends Play at normal speed, "1", on AVTransport instance 0.
		 */
		public void setDmrAVTransportPlay() {
			Debug.message(TAG, "setDmrAVTransportPlay");
			if (mDmrDev == null) {
				return;
			}
			Action action = mDmrDev.getAction("Play");

			if (action == null) {
				Debug.message(TAG, "ActionName not found");
				return;
			}
			action.setArgumentValue("InstanceID", "" + 0);
			// AVTransport takes Speed as a string, so the value is passed as "1".
			action.setArgumentValue("Speed", "" + 1);

			boolean retval = action.postControlAction();

			if (!(retval)) {
				UPnPStatus upnpStatus = action.getStatus();
				String res;
				res = "rpe:" + Integer.toString(upnpStatus.getCode());
				Debug.message(TAG, "dmr : " + res);
	        	outputLog("dmr : " + res);
				checkCisAction(res);

			}
		}

		public void setDmrAVTransportPause() {
			Debug.message(TAG, "setDmrAVTransportPause");
			if (mDmrDev == null) {
				return;
			}
			Action action = mDmrDev.getAction("Pause");

			if (action == null) {
				Debug.message(TAG, "ActionName not found");
				return;
			}
			action.setArgumentValue("InstanceID", "" + 0);

			boolean retval = action.postControlAction();

			if (!(retval)) {
				UPnPStatus upnpStatus = action.getStatus();
				String res;
				res = "rpe:" + Integer.toString(upnpStatus.getCode());
				Debug.message(TAG, "dmr : " + res);
	        	outputLog("dmr : " + res);
				checkCisAction(res);

			}
		}

		public void setDmrAVTransportStop() {
			Debug.message(TAG, "setDmrAVTransportStop");
			if (mDmrDev == null) {
				return;
			}
			Action action = mDmrDev.getAction("Stop");

			if (action == null) {
				Debug.message(TAG, "ActionName not found");
				return;
			}
			action.setArgumentValue("InstanceID", "" + 0);

			boolean retval = action.postControlAction();

			if (!(retval)) {
				UPnPStatus upnpStatus = action.getStatus();
				String res;
				res = "rpe:" + Integer.toString(upnpStatus.getCode());
				Debug.message(TAG, "dmr : " + res);
	        	outputLog("dmr : " + res);
				checkCisAction(res);

			}
		}

		public void setDmrAVTransportNext() {
			Debug.message(TAG, "setDmrAVTransportNext");
			if (mDmrDev == null) {
				return;
			}
			Action action = mDmrDev.getAction("Next");

			if (action == null) {
				Debug.message(TAG, "ActionName not found");
				return;
			}
			action.setArgumentValue("InstanceID", "" + 0);

			boolean retval = action.postControlAction();

			if (!(retval)) {
				UPnPStatus upnpStatus = action.getStatus();
				String res;
				res = "rpe:" + Integer.toString(upnpStatus.getCode());
				Debug.message(TAG, "dmr : " + res);
	        	outputLog("dmr : " + res); 
				checkCisAction(res);

			}
		}


		public void setDmrAVTransportPrev() {
			Debug.message(TAG, "setDmrAVTransportPrev");
			if (mDmrDev == null) {
				return;
			}
			Action action = mDmrDev.getAction("Previous");

			if (action == null) {
				Debug.message(TAG, "ActionName not found");
				return;
			}
			action.setArgumentValue("InstanceID", "" + 0);
			
			boolean retval = action.postControlAction();

			if (!(retval)) {
				UPnPStatus upnpStatus = action.getStatus();
				String res;
				res = "rpe:" + Integer.toString(upnpStatus.getCode());
				Debug.message(TAG, "dmr : " + res);
	        	outputLog("dmr : " + res); 
				checkCisAction(res);

			}
		}

		/**
		 * Every failed post below is reported the same way, as "rpe:" plus the status code,
		 * through outputLog and checkCisAction.
		 */
		public void setDmrAVTransportSeek() {
			Debug.message(TAG, "setDmrAVTransportSeek");
			if (mDmrDev == null) {
				return;
			}
			Action action = mDmrDev.getAction("Seek");

			if (action == null) {
				Debug.message(TAG, "ActionName not found");
				return;
			}
			action.setArgumentValue("InstanceID", "" + 0);
			// Seeks by track number to track 1, that is, back to the first track.
			action.setArgumentValue("Unit", "TRACK_NR");
			action.setArgumentValue("Target", "1");

			boolean retval = action.postControlAction();

			if (!(retval)) {
				UPnPStatus upnpStatus = action.getStatus();
				String res;
				res = "rpe:" + Integer.toString(upnpStatus.getCode());
				Debug.message(TAG, "dmr : " + res);
	        	outputLog("dmr : " + res); 
				checkCisAction(res);

			}
		}

		/**
		 * Unsubscribes every known receiver but keeps all list entries. The server selection in
		 * mDmsDev is left unchanged.
		 */
		public boolean disconnectAllReceiverDevices(){

			for(int i = 0; i < mReceiverList.size(); i++){

				Device dev = mReceiverList.get(i).getCisDev();

				if(dev != null){
					mCtrlPoint.unsubscribe(dev);
				}

				dev = mReceiverList.get(i).getDmrDev();

				if(dev != null){
					mCtrlPoint.unsubscribe(dev);
				}

			}

			mCisDev = null;
			mDmrDev = null;

			return true;
		}

		public boolean connectRendererDevices(String uuid){

			Debug.message(TAG, "connectRendererDevices:" + uuid);

			boolean result = false;

			try{

				int i = searchReceiverDevicesCisUuid(uuid);

				if(i != -1){

					mDmrDev = mReceiverList.get(i).getDmrDev();

					setDmrGetProtocolInfo();

					org.cybergarage.upnp.Service service = mDmrDev.getService("urn:schemas-upnp-org:service:AVTransport:1");

					// 1800 is the requested subscription timeout. The result is true only if the
					// AVTransport subscription succeeded, and any exception also yields false.
					if(mCtrlPoint.subscribe(service, 1800)){
						result = true;
						Debug.message(TAG, "connectRendererDevices:subscribe:true");
					}
					else{
						Debug.message(TAG, "connectRendererDevices:subscribe:false");
					}

				}

			}
			catch(Exception e){
				Log.e(TAG, "connectRendererDevices:" + uuid);
				e.printStackTrace();
			}

			return result;			

		}

		public boolean disconnectRendererDevices(String uuid){

			Device dev = null;
			boolean result = false;
			int i = searchReceiverDevicesCisUuid(uuid);

			if(i != -1){

				dev = mReceiverList.get(i).getDmrDev();

				mCtrlPoint.unsubscribe(dev);

				mDmrDev = null;

				result = true;
			}


			return result;

		}


		public boolean connectServerDevices(String uuid){

			boolean result = false;

			int i = searchServerDevicesUuid(uuid);

			if(i != -1){

				mDmsDev = mServerList.get(i).getDev();

				setDmsGetProtocolInfo();

				// The list is rebuilt from scratch on every connect, so it reflects only the
				// latest server against the current mDmrSinkList.
				mSinkMediaList.clear();

				int len1, len2, cnt1, cnt2;

				len1 = mDmsSourceList.size();

				for(cnt1 = 0; cnt1 < len1; cnt1++){

					String source = mDmsSourceList.get(cnt1);

					// The wildcard form drops the trailing "*" before matching. For example,
					// source "abc*" is stored as "abc" and matches sink "abcd". Either way a sink
					// is matched by prefix, and each source is added at most once because of the
					// break.
					if(source.endsWith("*")){

						// Wildcard source: match sinks by the prefix before "*"
						source = source.substring(0, source.length()-1);

						len2 = mDmrSinkList.size();

						for(cnt2 = 0; cnt2 < len2; cnt2++){

							String sink = mDmrSinkList.get(cnt2);

							if(sink.startsWith(source)){
								Debug.message(TAG, "sinkMedia1:" + source);
								mSinkMediaList.add(source);
								break;
							}

						}

					}
					else{

						len2 = mDmrSinkList.size();

						for(cnt2 = 0; cnt2 < len2; cnt2++){

							String sink = mDmrSinkList.get(cnt2);

							if(sink.startsWith(source)){
								Debug.message(TAG, "sinkMedia2:" + source);
								mSinkMediaList.add(source);
								break;
							}

						}

					}

				}

				result = true;

			}

			return result;

		}

		public boolean connectReceiverDevicesCisUuid(String uuid){

			boolean result = false;

			int i = searchReceiverDevicesCisUuid(uuid);

			if(i != -1){

				mCisDev = mReceiverList.get(i).getCisDev();
				mDmrDev = mReceiverList.get(i).getDmrDev();

				org.cybergarage.upnp.Service service = mCisDev.getService("urn:schemas-sony-com:service:X_CIS:1");

				// Subscription failures are only logged. The method still returns true once the
				// receiver is found.
				if(mCtrlPoint.subscribe(service, 1800)){
					Debug.message(TAG, "CIS Subscribe:true");
				}
				else{
					Debug.message(TAG, "CIS Subscribe:false");
				}

				// The DMR subscription is skipped while this receiver has no DMR device yet.
				if(mDmrDev != null){
					service = mDmrDev.getService("urn:schemas-upnp-org:service:AVTransport:1");

					if(mCtrlPoint.subscribe(service, 1800)){
						Debug.message(TAG, "DMR Subscribe:true");
					}
					else{
						Debug.message(TAG, "DMR Subscribe:false");
					}
				}

				result = true;
			}

			return result;

		}

		public boolean disconnectReceiverDevicesCisUuid(String uuid){

			Device dev = null;
			boolean result = false;

			int i = searchReceiverDevicesCisUuid(uuid);

			if(i != -1){

				dev = mReceiverList.get(i).getCisDev();

				if(dev != null){

					mCtrlPoint.unsubscribe(dev);

					// The current device fields are cleared only when the disconnected device is
					// the one currently selected, compared by identity.
					if(dev == mCisDev){
						mCisDev = null;
					}

				}

				dev = mReceiverList.get(i).getDmrDev();

				if(dev != null){

					mCtrlPoint.unsubscribe(dev);

					if(dev == mDmrDev){
						mDmrDev = null;
					}

				}

				result = true;
			}

			return result;

		}

		public boolean disconnectServerDevices(String uuid){

			Device dev = null;
			boolean result = false;

			int i = searchServerDevicesUuid(uuid);

			if(i != -1){

				dev = mServerList.get(i).getDev();

				mCtrlPoint.unsubscribe(dev);

				mDmsDev = null;

				result = true;
			}


			return result;

		}

		public void setDmrAVTransportGetPositionInfo(){

			Debug.message(TAG, "setDmrAVTransportGetMediaInfo)");
			
			if(mDmrDev != null){

				Action dmrAct = mDmrDev.getAction("GetPositionInfo");

				if (dmrAct == null) {

					Debug.message(TAG, "ActionName not found");

				}else {
					dmrAct.setArgumentValue("InstanceID", "0");

					boolean dmrRes = dmrAct.postControlAction();

					if (dmrRes == true) {
						ArgumentList outArgList = dmrAct.getOutputArgumentList();
						int nArgs = outArgList.size();

						String index = "";

						for (int n = 0; n < nArgs; n++) {
							Argument arg = outArgList.getArgument(n);

							// Track must precede TrackMetaData in the output list; otherwise Index
							// is broadcast as an empty string.
							String name = arg.getName();

							if(name.equalsIgnoreCase("Track")){
								index = arg.getValue().trim();
							}
							if(name.equalsIgnoreCase("TrackMetaData")){
								String resultValue = arg.getValue(); 
								Parser xmlParser = UPnP.getXMLParser();	
								Node responseNode = new Node();
								Node reslutNode = new Node();
								Node cNode = new Node();

								try{
									responseNode = xmlParser.parse(resultValue);
									if(responseNode != null){

										Debug.message(TAG, "getNodeName:" + responseNode.getName());
										Debug.message(TAG, "getNNodes:" + responseNode.getNNodes());

										int responseCnt = responseNode.getNNodes();
										String objId = "";
										String rootId = "";

										// One DMR_EVENT broadcast is sent per child node of the
										// metadata. objId and rootId are declared outside the
										// loop, so a non-item node reuses the last item's ids.
										for(int i = 0; i < responseCnt; i++){					
											cNode = responseNode.getNode(i);

											if(cNode != null){
												String type =  cNode.getName();
												String artUri = cNode.getNodeValue("upnp:albumArtURI");	
												String album = cNode.getNodeValue("upnp:album");
												String title = cNode.getNodeValue("dc:title");

												// "Last, First" album names are shown as "First Last"
												String []splitstr = album.split(",");
												// Only an exact two-part split is reordered, e.g.
												// "B, A" becomes "A B". "a,b,c" and names without a
												// comma pass through unchanged.
												if (splitstr.length == 2) {
													album = splitstr[1].trim() + " " + splitstr[0];
												}

												if(type.equalsIgnoreCase("item")){
													objId = cNode.getAttributeValue("id");
													rootId = cNode.getAttributeValue("parentID");
												}

												String artist = cNode.getNodeValue("dc:creator");
												// Fall back to upnp:artist, preferring the "Performer" role
												if(artist == null || artist.equals("")){
													artist = cNode.getNodeValue("upnp:artist");
													if(type.equalsIgnoreCase("item")){
														int cCnt = cNode.getNNodes();
														reslutNode = new Node();
														// The first upnp:artist child with role "Performer"
														// replaces the plain upnp:artist value. If there is
														// none, that plain value stays.
														for(int j = 0; j < cCnt; j++){
															reslutNode = cNode.getNode(j);
															if(reslutNode != null){
																if(reslutNode.getName().equalsIgnoreCase("upnp:artist")){
																	String value = reslutNode.getAttributeValue("role");
																	if(value != null){
																		if(value.equalsIgnoreCase("Performer")){
																			artist = reslutNode.getValue();				
																			break;
																		}
																	}
																}
															}
														}
													}
												}
												// Use a JPEG thumbnail resource when no album art URI is given
												if(type.equalsIgnoreCase("item")){
													int cCnt = cNode.getNNodes();
													reslutNode = new Node();

													for(int j = 0; j < cCnt; j++){
														reslutNode = cNode.getNode(j);
														if(reslutNode != null){

															if(reslutNode.getName().equalsIgnoreCase("res")){
																String value = reslutNode.getAttributeValue("protocolInfo");
																if(value.indexOf("DLNA.ORG_PN=JPEG_TN") != -1){
																	String thumUri = reslutNode.getValue();
																	Debug.message(TAG, "thumUri_6:" + thumUri);
																	// Once artUri is set, later JPEG_TN resources no
																	// longer replace it, so the first matching res wins.
																	if (artUri.equalsIgnoreCase("")) {
																		artUri = thumUri;																		
																	}

																}
															}
														}
													}
												}

												Debug.message(TAG, "AVT:cNode=" + cNode.toString());
												Intent intent = new Intent();
												intent.putExtra("TYPE", "00");
												intent.putExtra("AVTSTATE", "DATA_PLAY");
												intent.putExtra("TITLE", title);
												intent.putExtra("Album", album);
												intent.putExtra("Artist", artist);
												intent.putExtra("ArtUri", artUri);
												intent.putExtra("ObjID", objId);
												intent.putExtra("RootID", rootId);
												intent.putExtra("Index", index);
												intent.setAction("com.draratro.esremote.str.comm.action.DMR_EVENT");
												sendBroadcast(intent);

											}
										}
									}
								}
								catch (ParserException ee){
									Intent intent = new Intent();
									intent.putExtra("TYPE", "04");
									intent.setAction("com.draratro.esremote.str.comm.action.NET_EVENT");
									Log.e(getClass().getName(), "Exceptions", ee);

								}catch (Exception ee) {
									Intent intent = new Intent();
									intent.putExtra("TYPE", "04");
									intent.setAction("com.draratro.esremote.str.comm.action.NET_EVENT");
									Log.e(getClass().getName(), "Exceptions", ee);
								}     
							}
						}

					}else{
						// On a failed action, the status code is passed on as "rpe:<code>".
						UPnPStatus status = dmrAct.getStatus();
						String res = "rpe:" + Integer.toString(status.getCode());

						Debug.message(TAG, "dmr : " + res);
						outputLog(("dmr : " + res));
						checkCisAction(res);
					}
				}
			}

		}

		/**
		 * Returns the first case-insensitive match, or -1 for no match or a null uuid.
		 */
		public int searchReceiverDevicesCisUuid(String uuid){

			if(uuid != null){

				for(int i = 0; i < mReceiverList.size(); i++){

					if(uuid.equalsIgnoreCase(mReceiverList.get(i).getCisUuid())){

						return i;

					}

				}

				return -1;

			}
			else{
				return -1;
			}

		}

		public void checkCisDevices(Device dev, String ip){

			int index = -1;
			String uuid = dev.getUDN();
			// Devices with an empty UDN are never added.
			if(!uuid.equals("")){

				index = searchReceiverDevicesCisUuid(uuid);

				if(index == -1){

					Debug.message(TAG, "CIS-IP device found:" + uuid + " :" + ip);

					Receiver rxDev = new Receiver();

					index = searchReceiverDevicesIp(ip);

					if(index == -1){
						Debug.message(TAG, "New Receiver Device:" + uuid);

						rxDev.setCisDev(dev);
						rxDev.setCisUuid(uuid);
						rxDev.setIp(ip);
						rxDev.setStatus(3);
						mReceiverList.add(rxDev);
					}
					else{

						// Same IP already known: keep its DMR data and referrer id
						Debug.message(TAG, "Exist Receiver Device:" + uuid);

						rxDev.setCisDev(dev);
						rxDev.setCisUuid(uuid);
						rxDev.setDmrDev(mReceiverList.get(index).getDmrDev());
						rxDev.setDmrUuid(mReceiverList.get(index).getDmrUuid());
						rxDev.setIp(ip);
						rxDev.setReferrerId(mReceiverList.get(index).getReferrerId());
						rxDev.setStatus(3);
						mReceiverList.set(index, rxDev);
					}
				}
			}else{
				Debug.message(TAG, "uuidが空");
			}
		}

		public int searchReceiverDevicesDmrUuid(String uuid){

			for(int i = 0; i < mReceiverList.size(); i++){

				if(uuid.equalsIgnoreCase(mReceiverList.get(i).getDmrUuid())){

					return i;

				}

			}

			return -1;

		}

		public int searchReceiverDevicesIp(String ip){

			for(int i = 0; i < mReceiverList.size(); i++){

				if(ip.equalsIgnoreCase(mReceiverList.get(i).getIp())){

					return i;

				}

			}

			return -1;

		}
		/**
		 * Returns the first entry whose status equals sts, or -1.
		 */
		public int searchReceiverDevicesSts(int sts){

			for(int i = 0; i < mReceiverList.size(); i++){

				if(mReceiverList.get(i).getStatus() == sts){

					return i;

				}

			}

			return -1;

		}

		public void checkDmrDevices(Device dev, String ip){

			int index = -1;
			String uuid = dev.getUDN();

			// A DMR uuid that is already listed leaves the list untouched. Entries whose DMR uuid
			// is null never match here.
			index = searchReceiverDevicesDmrUuid(uuid);

			if(index == -1){

				Debug.message(TAG, "DMR device found:" + uuid);

				Receiver rxDev = new Receiver();

				index = searchReceiverDevicesIp(ip);

				if(index == -1){
					rxDev.setDmrDev(dev);
					rxDev.setDmrUuid(uuid);
					rxDev.setIp(ip);
					rxDev.setReferrerId(getBivlReferrerId(getSPDgetDeviceInfoUrl(dev)));

					mReceiverList.add(rxDev);

					return;
				}
				else{
					// Same IP already known: keep its CIS data and device details
					rxDev.setCisDev(mReceiverList.get(index).getCisDev());
					rxDev.setCisUuid(mReceiverList.get(index).getCisUuid());
					rxDev.setDmrDev(dev);
					rxDev.setDmrUuid(uuid);
					rxDev.setIp(ip);
					rxDev.setReferrerId(getBivlReferrerId(getSPDgetDeviceInfoUrl(dev)));
					rxDev.setStatus(mReceiverList.get(index).getStatus());
					rxDev.setMacAddress(mReceiverList.get(index).getMacAddress());
					rxDev.setModelName(mReceiverList.get(index).getModelName());
					rxDev.setRegion(mReceiverList.get(index).getRegion());
					rxDev.setDeviceName(mReceiverList.get(index).getDeviceName());

					mReceiverList.set(index, rxDev);
					return;
				}
			}

			return;
		}

		public String getDmrSDPDeviceInfo(){

			return "";

		}

		public String getSPDgetDeviceInfoUrl(Device dev){

			String baseURL="";

			Node responseNode = new Node();
			responseNode = dev.getDeviceNode();
			Node cNode = new Node();

			int responseCnt = responseNode.getNNodes();

			for(int i = 0; i < responseCnt; i++){					
				cNode = responseNode.getNode(i);
				String name = cNode.getName();
				// Only the first av:X_S2MTV_DeviceInfo child is used. The base URL is expected to
				// end with "/", since the path is appended directly.
				if (name.equalsIgnoreCase("av:X_S2MTV_DeviceInfo")) {
					baseURL = cNode.getNodeValue("av:X_S2MTV_BaseURL");
					break;
				}
			}
			// An empty result means no base URL was found; the path is never appended to "".
			if(!baseURL.equals("")){
				baseURL += "SSDgetDeviceInfo/";
			}

			return baseURL;
		}


		public String getBivlReferrerId(String urlStr){

			URL url;

			String referrerId ="";

			String str ="";

			try {

				url = new URL(urlStr);
				HttpURLConnection conn = (HttpURLConnection)url.openConnection();
				InputStream in = null;
				try {
					conn.setRequestMethod("GET");
					conn.connect();
					in = conn.getInputStream();
					if (in!=null){
						// At most 2048 bytes are taken from a single read call. The unused zero bytes
						// are trimmed off, as the XML parser refuses them after the document.
						byte[] data = new byte[2048];
						in.read(data);
						str = new String(data).trim();
					}
				} finally {
					if (in != null) {
						in.close();
					}
					conn.disconnect();
				}
			} catch (MalformedURLException e) {
				Log.e(getClass().getName(), "Exceptions", e);
			} catch (IOException e) {
				Log.e(getClass().getName(), "Exceptions", e);
			}


			Parser xmlParser = UPnP.getXMLParser();	
			Node responseNode = new Node();
			Node reslutNode = new Node();
			Node cNode = new Node();

			try{
				responseNode = xmlParser.parse(str);
				if(responseNode != null){

					int responseCnt = responseNode.getNNodes();

					for(int i = 0; i < responseCnt; i++){					
						cNode = responseNode.getNode(i);
						String name = cNode.getName();
						if (name.equalsIgnoreCase("sony")) {

							int cCnt = cNode.getNNodes();

							// Only the first child of "sony" is examined
							int j = 0;
							if(j < cCnt){					
								reslutNode = cNode.getNode(j);
								name = reslutNode.getName();

								if (name.equalsIgnoreCase("product")) {

									referrerId = reslutNode.getNodeValue("referrer_id");
								}

							}
						}
					}
					return referrerId;
				}
			}
			catch (ParserException eee){
				Intent intent = new Intent();
				intent.putExtra("TYPE", "04");
				intent.setAction("com.draratro.esremote.str.comm.action.NET_EVENT");
				Log.e(getClass().getName(), "Exceptions", eee);

			}catch (Exception eee) {
				Intent intent = new Intent();
				intent.putExtra("TYPE", "04");
				intent.setAction("com.draratro.esremote.str.comm.action.NET_EVENT");
				Log.e(getClass().getName(), "Exceptions", eee);

			}

			return referrerId;

		}

		/**
		 * Checks RECEIVER. <br>
		 */
		public void checkReceiverDevices() {
			// Handles only the first receiver with status 3 per call. The entry is replaced with
			// one at status 4, so the same receiver is not picked up again by this status search.
			int i;
			String cmd;
			String uuid;
			String res;
			String mac;
			String model;
			String region;
			String device;

			Receiver dev;
			String devIp;

			i = searchReceiverDevicesSts(3);
			if (i != -1) {
				uuid = mReceiverList.get(i).getCisUuid();
				Debug.message(TAG, "ES Receiver found:" + uuid);
				mCisDev = (Device) mReceiverList.get(i).getCisDev();
				cmd = mNet.setExtCtrlDvcInfoRequest();
				Debug.message(TAG, "cmd:" + cmd);
				res = mCtrlPoint.setCisAction(cmd, 5, false);
				Debug.message(TAG, "res:" + res);
				// A reply of "fe" is treated as a failed request. The entry then stays at status 3
				// and nothing is broadcast.
				if (res.equalsIgnoreCase("fe") == false) {
					mNet.getExtCtrlDvcInfo(res);

					mac = mNet.getExtCtrlDvcInfo_Mac();
					model = mNet.getExtCtrlDvcInfo_Model();
					region = mNet.getExtCtrlDvcInfo_Region();
					device = mNet.getExtCtrlDvcInfo_Device();
					mac = mNet.getExtCtrlDvcInfo_Mac();
					model = mNet.getExtCtrlDvcInfo_Model();
					region = mNet.getExtCtrlDvcInfo_Region();
					device = mNet.getExtCtrlDvcInfo_Device();

					dev = new Receiver();
					dev.setCisDev(mReceiverList.get(i).getCisDev());
					dev.setCisUuid(uuid);
					dev.setDmrDev(mReceiverList.get(i).getDmrDev());
					dev.setDmrUuid(mReceiverList.get(i).getDmrUuid());
					devIp = mReceiverList.get(i).getIp();
					dev.setIp(devIp);
					dev.setReferrerId(mReceiverList.get(i).getReferrerId());
					dev.setStatus(4);
					dev.setMacAddress(mac);
					dev.setModelName(model);
					dev.setRegion(region);
					dev.setDeviceName(device);
					// Replaces the entry in place so its index stays valid for the remaining reads
					// from the list.
					mReceiverList.set(i, dev);

					Debug.message(TAG, "RECEIVER ADD BROADCAST");

					// broadcast receiver added
					Intent intent = new Intent();
					intent.putExtra("TYPE", "00");
					intent.putExtra("UUID", uuid);
					intent.putExtra("MAC", mac);
					intent.putExtra("IP", devIp);
					intent.putExtra("MODEL", model);
					intent.putExtra("REGION", region);
					intent.setAction("com.draratro.esremote.str.comm.action.NET_EVENT");
					sendBroadcast(intent);
				}
			}
		}

		/**
		 * delete RECEIVER
		 */
		public void deleteReceiverDevices(String uuid) {
			int i;

			i = searchReceiverDevicesCisUuid(uuid);

			if (i != -1) {

				// Reference comparison: only the receiver currently held in mCisDev counts as the
				// connected one.
				if (mCisDev == (Device) mReceiverList.get(i).getCisDev()) {

					Debug.message(TAG, "ES Receiver ReceiverDown:" + uuid);

					mCisDev = null;
					mDmrDev = null;

					mReceiverList.remove(i);

					// broadcast connected receiver down
					Intent intent = new Intent();
					intent.putExtra("TYPE", "02");
					intent.putExtra("UUID", uuid);
					intent.setAction("com.draratro.esremote.str.comm.action.NET_EVENT");
					sendBroadcast(intent);

				} else {

					Debug.message(TAG, "ES Receiver ReceiverDel:" + uuid);

					mReceiverList.remove(i);

					// broadcast receiver deleted
					Intent intent = new Intent();
					intent.putExtra("TYPE", "01");
					intent.putExtra("UUID", uuid);
					intent.setAction("com.draratro.esremote.str.comm.action.NET_EVENT");
					sendBroadcast(intent);
				}
			}
		}

		/**
		 * delete IP address RECEIVER
		 */
		public boolean deleteIPReceiverDevices(String IP) {
			int i;
			String uuid;
			boolean result = false;
			String ListIP = null;

			// Only the first entry with a matching IP is removed. The loop breaks right after the
			// removal, so the shifted indexes are never read. IP must not be null, or
			// equalsIgnoreCase throws.
			for (i = 0; i < mReceiverList.size(); i++) {

				ListIP = mReceiverList.get(i).getIp();

				if (ListIP != null && IP.equalsIgnoreCase(ListIP)) {
					uuid = mReceiverList.get(i).getCisUuid();

					// The null check stops an entry without a CIS device from matching when
					// nothing is connected. Such an entry is reported as a plain delete instead.
					if (mCisDev == (Device) mReceiverList.get(i).getCisDev()
							&& mCisDev != null) {

						mCisDev = null;
						mDmrDev = null;

						mReceiverList.remove(i);

						// broadcast connected receiver down
						Intent intent = new Intent();
						intent.putExtra("TYPE", "02");
						intent.putExtra("UUID", uuid);
						intent.setAction("com.draratro.esremote.str.comm.action.NET_EVENT");
						sendBroadcast(intent);

						result = true;

					} else {

						mReceiverList.remove(i);

						// broadcast receiver deleted
						Intent intent = new Intent();
						intent.putExtra("TYPE", "01");
						intent.putExtra("UUID", uuid);
						intent.setAction("com.draratro.esremote.str.comm.action.NET_EVENT");
						sendBroadcast(intent);
						result = true;
					}
					break;
				}
			}

			return result;
		}

		/**
		 * search SERVER list
		 */
		public int searchServerDevicesUuid(String uuid) {
			int i;
			int ret = -1;

			// Returns the index of the first case-insensitive match, or -1. A null uuid throws.
			for (i = 0; i < mServerList.size(); i++) {

				if (uuid.equalsIgnoreCase((String) mServerList.get(i).getUuid())) {
					ret = i;
					break;
				}
			}

			return ret;
		}

		/**
		 * search SERVER list by status
		 */
		public int searchServerDevicesSts(int sts) {
			int i;
			int ret = -1;

			// Returns the index of the first server with the given status, or -1.
			for (i = 0; i < mServerList.size(); i++) {

				if (mServerList.get(i).getStatus() == sts) {
					ret = i;
					break;
				}
			}

			return ret;
		}

		/**
		 * delete SERVER list
		 */
		public void deleteServerDevices(String uuid) {
			int i;

			i = searchServerDevicesUuid(uuid);
			if (i != -1) {

				Debug.message(TAG, "DMS devices delete:" + uuid);

				mServerList.remove(i);

				// broadcast server deleted
				Intent intent = new Intent();
				intent.putExtra("TYPE", "01");
				intent.putExtra("UUID", uuid);
				intent.setAction("com.draratro.esremote.str.comm.action.DMS_EVENT");
				sendBroadcast(intent);
			}
		}

		/**
		 * check SERVER list
		 */
		public void checkServerDevices(Device dev, String ip) {
			String uuid;
			int i;
			int j;
			IconList iconlist;
			String name;
			String model;
			String manufacture;
			String icon_Url;

			Server server;
			Icon icon;

			int width;
			int height;
			int depth;
			int maxWidth = 0;
			int maxHeight = 0;
			int maxDepth = 0;
			String url;
			String iconUrl = "";

			uuid = dev.getUDN();
			Debug.message(TAG, "DMS uuid:" + uuid);

			i = searchServerDevicesUuid(uuid);
			// Servers already in the list are ignored, so repeated alive or search responses
			// broadcast "00" only once.
			if (i == -1) {

				Debug.message(TAG, "DMS device found:" + uuid);

				name = dev.getFriendlyName();
				Debug.message(TAG, "DMS name:" + name);

				model = dev.getModelName();
				Debug.message(TAG, "DMS model:" + model);

				manufacture = dev.getManufacture();
				Debug.message(TAG, "DMS manufacture:" + manufacture);

				// pick the largest icon, the deepest one among equal sizes
				iconlist = dev.getIconList();
				for (j = 0; j < iconlist.size(); j++) {
					icon = iconlist.getIcon(j);
					width = Integer.parseInt(icon.getWidth());
					height = Integer.parseInt(icon.getHeight());
					// A width, height or depth that is not numeric throws NumberFormatException and
					// stops the whole add.
					depth = Integer.parseInt(icon.getDepth());
					url = org.cybergarage.http.HTTP.getAbsoluteURL(dev.getLocation(), icon.getURL());

					Debug.message(TAG, "DMS iconlist:width:" + width);
					Debug.message(TAG, "DMS iconlist:height:" + height);
					Debug.message(TAG, "DMS iconlist:depth:" + depth);
					Debug.message(TAG, "DMS iconlist:URL:" + url);

					// A wider or taller icon always wins. For example, 48x48/24 followed by
					// 120x120/8 keeps 120x120. A later 120x120/24 then wins on depth. With no
					// icons, the URL stays "".
					if ((width > maxWidth) || (height > maxHeight)) {
						maxWidth = width;
						maxHeight = height;
						maxDepth = depth;
						iconUrl = url;
					} else if ((width == maxWidth) && (height == maxHeight)
							&& (depth > maxDepth)) {
						maxWidth = width;
						maxHeight = height;
						maxDepth = depth;
						iconUrl = url;
					}
				}

				icon_Url = iconUrl;
				server = new Server(uuid, name, model, ip, manufacture,
						icon_Url, dev);

				mServerList.add(server);

				// broadcast server added
				Intent intent = new Intent();
				intent.putExtra("TYPE", "00");
				intent.putExtra("UUID", uuid);
				intent.putExtra("NAME", name);
				intent.putExtra("MODEL", model);
				intent.putExtra("IP", ip);
				intent.putExtra("MANUFACTURER", manufacture);
				intent.putExtra("ICONURL", icon_Url);
				intent.setAction("com.draratro.esremote.str.comm.action.DMS_EVENT");
				sendBroadcast(intent);
			}
		}

		/*
		 * CnvURLBaseToIP
		 */
		private String CnvURLBaseToIP(SSDPPacket ssdpPacket) {
			String ip = null;
			String portNo = null;
			int pot;

			try {
				ip = ssdpPacket.getLocation();
				portNo = ip.toString();

				pot = portNo.indexOf("http://");
				if (pot != -1) {
					portNo = portNo.substring(pot + ("http://").length(),
							portNo.length());
					pot = portNo.indexOf(":");
					if (pot != -1) {
						portNo = portNo.substring(0, pot);
						return portNo.trim();
					}
				}
			} catch (Exception e) {
				// Any exception, such as a null LOCATION, is logged and the method returns null.
				Log.e(this.getClass().getName(), "Exceptions", e);
			}

			return null;
		}

		/**
		 * The library looks a device up by UDN alone; the device type must match as well.
		 */
		public Device getDevice(String type, String udn) {
			Device dev = getDevice(udn);
			return (dev != null && dev.isDeviceType(type)) ? dev : null;
		}

		// *** UPnP ***
		/**
		 * check device status.
		 */
		public synchronized void checkNewDevices(SSDPPacket ssdpPacket) {
			Device dev;
			String deviceType;
			org.cybergarage.upnp.Service service;
			Action action;
			String uuid = "";
			String ip = null;

			// A null ip blocks every branch below from being added to a list.
			ip = CnvURLBaseToIP(ssdpPacket);

			deviceType = (String) ssdpPacket.getUSN();
			// The uuid is the USN part before "::". A USN without "::" leaves it "", and the
			// device lookups then use that empty uuid.
			if (deviceType.indexOf("::") != -1) {
				uuid = deviceType.substring(0, deviceType.indexOf("::"));
			}

			// Both suffixes resolve to the Basic:1 device. The X_CIS service and its X_CIS_Command
			// action must both exist before the receiver is checked.
			if (deviceType
					.endsWith("urn:schemas-upnp-org:device:Basic:1")
					|| deviceType
							.endsWith("urn:schemas-sony-com:service:X_CIS:1")) {
				if ((dev = (Device) mCtrlPoint.getDevice(
						"urn:schemas-upnp-org:device:Basic:1", uuid)) != null) {
					Debug.message(TAG, "CIS-IP deviceType:" + uuid);
					service = dev.getService("urn:schemas-sony-com:service:X_CIS:1");
					if (service != null) {
						Debug.message(TAG, "CIS-IP serviceType:" + uuid);
						action = service.getAction("X_CIS_Command");
						if (action != null) {
							Debug.message(TAG, "CIS-IP actionName:" + uuid);
							if (ip != null) {
								Debug.message(TAG, "CIS-IP ip:" + ip);
								checkCisDevices(dev, ip);
								// RECEIVER check
								checkReceiverDevices();
							} else {
								// notify intent, built but not sent
								Intent intent = new Intent();
								intent.putExtra("TYPE", "04");
								intent.setAction("com.draratro.esremote.str.comm.action.NET_EVENT");
							}
						} else {
							// notify intent, built but not sent
							Intent intent = new Intent();
							intent.putExtra("TYPE", "04");
							intent.setAction("com.draratro.esremote.str.comm.action.NET_EVENT");
						}
					} else {
						// notify intent, built but not sent
						Intent intent = new Intent();
						intent.putExtra("TYPE", "04");
						intent.setAction("com.draratro.esremote.str.comm.action.NET_EVENT");
					}
				} else {
					// notify intent, built but not sent
					Intent intent = new Intent();
					intent.putExtra("TYPE", "04");
					intent.setAction("com.draratro.esremote.str.comm.action.NET_EVENT");
				}

			} else if (deviceType
					.endsWith("urn:schemas-upnp-org:device:MediaRenderer:1")) {
				if ((dev = (Device) mCtrlPoint.getDevice(
						"urn:schemas-upnp-org:device:MediaRenderer:1", uuid)) != null) {
					Debug.message(TAG, "DMR deviceType");
					if (ip != null) {
						Debug.message(TAG, "DMR ip:" + ip);
						checkDmrDevices(dev, ip);

						// RECEIVER check
						checkReceiverDevices();

					} else {
						// notify intent, built but not sent
						Intent intent = new Intent();
						intent.putExtra("TYPE", "04");
						intent.setAction("com.draratro.esremote.str.comm.action.NET_EVENT");
					}
				} else {
					// notify intent, built but not sent
					Intent intent = new Intent();
					intent.putExtra("TYPE", "04");
					intent.setAction("com.draratro.esremote.str.comm.action.NET_EVENT");
				}

			} else if (deviceType
					.endsWith("urn:schemas-upnp-org:device:MediaServer:1")) {
				if ((dev = (Device) mCtrlPoint.getDevice(
						"urn:schemas-upnp-org:device:MediaServer:1", uuid)) != null) {
					Debug.message(TAG, "DMS deviceType");
					if (ip != null) {
						Debug.message(TAG, "DMS ip:" + ip);
						checkServerDevices(dev, ip);
					} else {
						// notify intent, built but not sent
						Intent intent = new Intent();
						intent.putExtra("TYPE", "04");
						intent.setAction("com.draratro.esremote.str.comm.action.NET_EVENT");
					}
				} else {
					// notify intent, built but not sent
					Intent intent = new Intent();
					intent.putExtra("TYPE", "04");
					intent.setAction("com.draratro.esremote.str.comm.action.NET_EVENT");
				}
			}
		}

		/**
		 * delete device list
		 */
		public synchronized void deleteDevices(SSDPPacket ssdpPacket) {
			Device dev;
			String deviceType;
			String uuid = "";
			String ip = null;

			// When LOCATION gives no host, the packet's sender address is used instead, so the
			// IP-based receiver removal below still gets a value.
			ip = CnvURLBaseToIP(ssdpPacket);
			if (ip == null) {
				ip = ssdpPacket.getRemoteAddress();
			}

			deviceType = (String) ssdpPacket.getUSN();
			if (deviceType.indexOf("::") != -1) {
				uuid = deviceType.substring(0, deviceType.indexOf("::"));
			}

			Debug.message(TAG, "delete usn:" + deviceType);
			Debug.message(TAG, "delete uuid:" + uuid);

			// Runs before the type dispatch, so any byebye from a receiver's IP removes that
			// receiver, whatever the USN type.
			deleteIPReceiverDevices(ip);

			if (deviceType
					.endsWith("urn:schemas-upnp-org:device:Basic:1")
					|| deviceType
							.endsWith("urn:schemas-sony-com:service:X_CIS:1")) {
				Debug.message(TAG, "CIS-IP deviceType");
				deleteReceiverDevices(uuid);
			} else if (deviceType
					.endsWith("urn:schemas-upnp-org:device:MediaRenderer:1")) {
				if ((dev = (Device) mCtrlPoint.getDevice(
						"urn:schemas-upnp-org:device:MediaRenderer:1", uuid)) != null) {
					Debug.message(TAG, "DMR deviceType");
					mCtrlPoint.unsubscribe(dev);
				}
			} else if (deviceType
					.endsWith("urn:schemas-upnp-org:device:MediaServer:1")) {
				if ((dev = (Device) mCtrlPoint.getDevice(
						"urn:schemas-upnp-org:device:MediaServer:1", uuid)) != null) {
					Debug.message(TAG, "DMS deviceType");
					mCtrlPoint.unsubscribe(dev);
					deleteServerDevices(uuid);
				}
			}
		}

		public void deleteDevices(Device dev) {
			return;
		}

		/**
		 * receive search response.
		 */
		@Override
		public void deviceSearchResponseReceived(SSDPPacket ssdpPacket) {
			String uuid = ssdpPacket.getUSN();
			String st = ssdpPacket.getST();
			String location = ssdpPacket.getLocation();

			String txt = "device search res : uuid = " + uuid + ", ST = " + st
					+ ", location = " + location;
			Debug.message(TAG, txt);
			outputLog(txt);

			checkNewDevices(ssdpPacket);
		}

		/**
		 * receive notify.
		 */
		@Override
		public void deviceNotifyReceived(SSDPPacket ssdpPacket) {
			if (ssdpPacket.isAlive()) {

				String uuid = ssdpPacket.getUSN();
				String nt = ssdpPacket.getNT();
				String location = ssdpPacket.getLocation();

				String txt = "ssdp:alive : uuid = " + uuid + ", NT = " + nt
						+ ", location = " + location;
				Debug.message(TAG, txt);
				outputLog(txt);

				checkNewDevices(ssdpPacket);
			} else if (ssdpPacket.isByeBye()) {
				String uuid = ssdpPacket.getUSN();
				String nt = ssdpPacket.getNT();

				String txt = "ssdp:byebye : uuid = " + uuid + ", NT = " + nt;
				Debug.message(TAG, txt);
				outputLog(txt);

				deleteDevices(ssdpPacket);
			}
		}

		@Override
		public void eventNotifyReceived(String uuid, long seq, String name,
				String value) {
			org.cybergarage.upnp.Service service;
			String pdc;

			String txt = "event notify : uuid = " + uuid + ", seq = " + seq
					+ ", name = " + name + ", value =" + value;

			Debug.message(TAG, txt);

			// service check
			if (mCtrlPoint != null) {
				service = mCtrlPoint.getSubscriberService(uuid);
				if (service == null) {
					Debug.message(TAG, "service null");
				} else {

					if (service.isService("urn:schemas-sony-com:service:X_CIS:1")) {

						// A null or empty value is ignored before the substring below. A non-empty
						// value shorter than 6 characters still throws.
						if (value == null || value.length() == 0) {
							return;
						}

						Debug.message(TAG, "cis:evt:" + value);
						outputLog("cis:evt : " + value);

						// The command code is characters 4 and 5. For example, "0000a8..." gives
						// "a8".
						pdc = value.substring(4, 6);

						// Amp, tuner, Sirius, sound adaptor and lighting events are analysed only
						// while the one-socket connection is not running.
						if (!oneSocket.isRunning()) {

							Debug.message(TAG, "oneSocketTask:not running");

							if (pdc.equalsIgnoreCase("a8")) {
								eventNotifyAnalizeAmp(value);
							} else if (pdc.equalsIgnoreCase("a9")) {
								eventNotifyAnalizeTuner(value);
							} else if (pdc.equalsIgnoreCase("aa")) {
								eventNotifyAnalizeSirius(value);
							} else if (pdc.equalsIgnoreCase("ab")) {
								eventNotifyAnalizeSoundAdaptor(value);
							} else if (pdc.equalsIgnoreCase("78")) {
								eventNotifyAnalizeLighting(value);
							}
						}
						// Network events ("ad") are analysed whether or not the one-socket
						// connection is running.
						if (pdc.equalsIgnoreCase("ad")) {
							eventNotifyAnalizeNetwork(value);
						}
					} else if (service
							.isService("urn:schemas-upnp-org:service:AVTransport:1")) {
						eventNotifyAnalizeAVTransport(value);
					}
				}
			}
		}


        /**
         *
         * イベント通知(データ)解析(アンプ)
         *
         * @param res レスポンスデータ
         *
         */
        public boolean eventNotifyAnalizeAmp(String res)
        {
            boolean ret = false;

            // substring(6, 8) below needs at least 8 characters, so shorter responses return false
            // without broadcasting.
            if (res.length() < 8)
                return ret;

            // The command code is characters 6 and 7 of the response, compared case-insensitively.
            String cmd = res.substring(6, 8);
            Debug.message(TAG, "cmd:" + cmd);

            if (cmd.equalsIgnoreCase("82"))
            {
                ret = mAmp.getStatusRequest(res);
                Debug.message(TAG, "Current Status:" + ret);

                boolean    toMainActivity    = false;
                String    zone            = mAmp.getStatus_Zone();
                String    audio            = mAmp.getStatus_Audio();
                // The extra "06" flag and the one-shot input flags below are only handled for
                // these four audio codes.
                if (audio.equalsIgnoreCase("39")
                		|| audio.equalsIgnoreCase("37")
                		|| audio.equalsIgnoreCase("38")
                		|| audio.equalsIgnoreCase("36"))
                {
                	// One-shot: the stored zone-1 input is aligned with the reported code, then
                	// the flag is cleared.
                	if(mInputStatusIgnore) {
						Debug.message(TAG, "mInputStatusIgnore:" + audio);
						if (mInputZone1.equalsIgnoreCase(audio)) {
							Debug.message(TAG, "mInputZone1:" + mInputZone1 + " = " + audio);
						}
						else {
							Debug.message(TAG, "mInputZone1:" + mInputZone1 + " != " + audio);
							mInputZone1 = audio;
						}
						mInputStatusIgnore = false;
                	}
                	// One-shot: while false, the next matching status sets "06" and re-arms the
                	// flag to true.
                	if(!mInputNoUpdate) {
                		ResourceUtils.setLogText(TAG, "mInputNoUpdate");
                		toMainActivity = true;
                		mInputNoUpdate = true;
                	}
                	if(audio.equalsIgnoreCase("39")) {
                		ResourceUtils.setLogText(TAG, "CISIP.Function.Internet_Contents");
                		// Setting "3d" means the zone "00" comparison below sees a difference from
                		// "39", so every "39" status for that zone leads to a TYPE "04" broadcast
                		// and resets mInputZone1 to "39".
                		mInputZone1 = "3d";
                	}
                	// Stays set until a mute change is seen in any zone, so every matching status
                	// in between sets "06".
                	if(mMuteCmdOn) {
                		toMainActivity = true;
                	}
                }

                // The TYPE "00" status is broadcast for every "82" response, before the per-zone
                // change checks.
                Intent intent = new Intent();
                intent.putExtra("TYPE", "00");
                intent.putExtra("ZONE", zone);
                intent.putExtra("AUDIO", audio);
                intent.putExtra("06",  toMainActivity);
                intent.putExtra("VIDEO", mAmp.getStatus_Video());
                intent.putExtra("DATA1", mAmp.getStatus_Data1());
                intent.putExtra("DATA2", mAmp.getStatus_Data2());
                intent.setAction("com.draratro.esremote.str.comm.action.AMP_EVENT");
                sendBroadcast(intent);
                
            	if (mInputZone1.equalsIgnoreCase(audio)) {
            		intent.putExtra("AUDIO", mInputZone1);
            	}

                {
	                int	muteStatus = mAmp.getStatus_Mute();
	
	                // Only zones "00", "01" and "02" are tracked; any other zone gets no input or
	                // mute broadcasts.
	                if (zone.equalsIgnoreCase("00")) {
		            	if (mInputZone1.equalsIgnoreCase(audio)) {
		            	} else {
		            		mInputZone1 = audio;

			                intent = new Intent();
			                intent.putExtra("TYPE", "04");
			                intent.putExtra("ZONE", zone);
			                intent.putExtra("AUDIO", audio);
			                intent.setAction("com.draratro.esremote.str.comm.action.AMP_EVENT");
			                sendBroadcast(intent);
		            	}

	                	// A changed mute status is stored, clears mMuteCmdOn and is broadcast as
	                	// TYPE "05" with the value as a decimal string.
	                	if (mMuteZone1 != muteStatus) {
	                		mMuteZone1 = muteStatus;
	                		mMuteCmdOn = false;
		                    intent = new Intent();
		                    intent.putExtra("TYPE", "05");
		                    intent.putExtra("ZONE", zone);
		                    intent.putExtra("MUTE", Integer.toString(muteStatus));
		                    intent.setAction("com.draratro.esremote.str.comm.action.AMP_EVENT");
		                    sendBroadcast(intent);
	                	}
	                } else if (zone.equalsIgnoreCase("01")) {
		            	if (mInputZone2.equalsIgnoreCase(audio)) {
		            	} else {
		            		mInputZone2 = audio;

			                intent = new Intent();
			                intent.putExtra("TYPE", "04");
			                intent.putExtra("ZONE", zone);
			                intent.putExtra("AUDIO", audio);
			                intent.setAction("com.draratro.esremote.str.comm.action.AMP_EVENT");
			                sendBroadcast(intent);
		            	}

	                	if (mMuteZone2 != muteStatus) {
	                		mMuteZone2 = muteStatus;
	                		mMuteCmdOn = false;
		                    intent = new Intent();
		                    intent.putExtra("TYPE", "05");
		                    intent.putExtra("ZONE", zone);
		                    intent.putExtra("MUTE", Integer.toString(muteStatus));
		                    intent.setAction("com.draratro.esremote.str.comm.action.AMP_EVENT");
		                    sendBroadcast(intent);
	                	}
	                } else if (zone.equalsIgnoreCase("02")) {
		            	if (mInputZone3.equalsIgnoreCase(audio)) {
		            	} else {
		            		mInputZone3 = audio;

			                intent = new Intent();
			                intent.putExtra("TYPE", "04");
			                intent.putExtra("ZONE", zone);
			                intent.putExtra("AUDIO", audio);
			                intent.setAction("com.draratro.esremote.str.comm.action.AMP_EVENT");
			                sendBroadcast(intent);
		            	}

	                	if (mMuteZone3 != muteStatus) {
	                		mMuteZone3 = muteStatus;
	                		mMuteCmdOn = false;
		                    intent = new Intent();
		                    intent.putExtra("TYPE", "05");
		                    intent.putExtra("ZONE", zone);
		                    intent.putExtra("MUTE", Integer.toString(muteStatus));
		                    intent.setAction("com.draratro.esremote.str.comm.action.AMP_EVENT");
		                    sendBroadcast(intent);
	                	}
	                }

                }
            } else if (cmd.equalsIgnoreCase("8a"))
            {
                // TYPE "02" carries the input data fields as parsed from this response.
                ret = mAmp.getInputDataRequest(res);
                Debug.message(TAG, "Input Data:" + ret);

                Intent intent = new Intent();
                intent.putExtra("TYPE", "02");
                intent.putExtra("NO", mAmp.getInputData_No());
                intent.putExtra("ZONE", mAmp.getInputData_Zone());
                intent.putExtra("AUDIO", mAmp.getInputData_Audio());
                intent.putExtra("VIDEO", mAmp.getInputData_Video());
                intent.putExtra("ICON", mAmp.getInputData_Icon());
                intent.putExtra("ORG", mAmp.getInputData_Org());
                intent.putExtra("CUST", mAmp.getInputData_Cust());
                intent.putExtra("SKIP", mAmp.getInputData_Skip());
                intent.setAction("com.draratro.esremote.str.comm.action.AMP_EVENT");
                sendBroadcast(intent);
            } else if (cmd.equalsIgnoreCase("92"))
            {
                ret = mAmp.getVolumeStatusRequest(res);
                Debug.message(TAG, "Volume Status:" + ret);

                if (!mDisableNotifiVOL)
                {
                    Intent intent = new Intent();
                    intent.putExtra("TYPE", "01");
                    intent.putExtra("ZONE", mAmp.getVol_Zone());
                    intent.putExtra("ATR", mAmp.getVol_Atr());
                    intent.putExtra("VOL", mAmp.getVol_Vol());
                    intent.setAction("com.draratro.esremote.str.comm.action.AMP_EVENT");
                    sendBroadcast(intent);
                }
            } else if (cmd.equalsIgnoreCase("90"))
            {
                ret = mAmp.getSleepStatusRequest(res);
                Debug.message(TAG, "Sleep Status:" + ret);

                Intent intent = new Intent();
                intent.putExtra("TYPE", "07");
                intent.putExtra("SLEEPSTATUS", mAmp.getSleepStatus());
                intent.putExtra("HOUR", mAmp.getSleepTimeHour());
                intent.putExtra("MINUTE", mAmp.getSleepTimeMin());
                intent.putExtra("SECOND", mAmp.getSleepTimeSec());
                intent.setAction("com.draratro.esremote.str.comm.action.AMP_EVENT");
                sendBroadcast(intent);
            }

            return ret;
        }


        /**
         *
         * イベント通知(データ)解析(TUNER)
         *
         * @param res レスポンスデータ
         *
         */
        public boolean eventNotifyAnalizeTuner(String res)
        {
            boolean ret = false;

            if (res.length() < 2)
                return ret;

            Debug.message(TAG, "eventNotifyAnalizeTuner");

            // Responses starting with "fe" are dropped without parsing.
            if (res.substring(0, 2).equalsIgnoreCase("fe"))
                return ret;

            String cmd = res.substring(6, 8);
            Debug.message(TAG, "cmd:" + cmd);

            if (cmd.equalsIgnoreCase("82"))
            {
                ret = mTuner.getStatusRequest(res);

                String dataMode = mTuner.getPresetInfo_Data();
                String strFrequency = "";
                if (dataMode.equalsIgnoreCase("80")) {
                    // Mode "80" carries the frequency as hex in hundredths, e.g. "2A0A" is 10762,
                    // shown as "107.62"; a non-hex value throws NumberFormatException.
                    double dFrequency = Integer.parseInt(mTuner.getPresetInfo_Frequency(), 16);
                    dFrequency /= 100;
                    strFrequency = String.format("%.2f", dFrequency);
                } else if (dataMode.equalsIgnoreCase("81")) {
                    // Mode "81" carries a whole-number hex frequency, e.g. "03FC" becomes "1020";
                    // any other mode leaves FREQ empty.
                    int nFrequency = Integer.parseInt(mTuner.getPresetInfo_Frequency(), 16);
                    strFrequency = Integer.toString(nFrequency);
                }

                Intent intent = new Intent();
                intent.putExtra("TYPE", "02");
                intent.putExtra("DATA", mTuner.getPresetInfo_Data());
                intent.putExtra("NO", mTuner.getPresetInfo_No());
                intent.putExtra("STATUS", mTuner.getPresetInfo_Status());
                intent.putExtra("FREQ", strFrequency);
                intent.putExtra("NAME", mTuner.getPresetInfo_Name());
                intent.setAction("com.draratro.esremote.str.comm.action.TUNER_EVENT");
                sendBroadcast(intent);
            } else if (cmd.equalsIgnoreCase("a3")) {
                // Preset data and name responses are only parsed into the tuner state; nothing is
                // broadcast here.
                ret = mTuner.getPresetDataRequest(res);
            } else if (cmd.equalsIgnoreCase("a4")) {
                ret = mTuner.getPresetNameRequest(res);
            }

            return ret;
        }


        /**
         * イベント通知(データ)解析(SIRIUS)
         *
         * @param res レスポンスデータ
         *
         */
        public boolean eventNotifyAnalizeSirius(String res)
        {
            boolean ret = false;

            if (res.length() < 2)
                return ret;

            Debug.message(TAG, "eventNotifyAnalizeSirius");

            // Responses starting with "fe" are dropped without parsing.
            if (res.substring(0, 2).equalsIgnoreCase("fe"))
                return ret;

            String cmd = res.substring(6, 8);
            Debug.message(TAG, "cmd:" + cmd);

            // TYPE "02" carries preset status; TYPE "01" (for "93") carries channel text.
            if (cmd.equalsIgnoreCase("82"))
            {
                ret = mSirius.getStatusRequest(res);
                Debug.message(TAG, "Current Status:" + ret);

                Intent intent = new Intent();
                intent.putExtra("TYPE", "02");
                intent.putExtra("NO", mSirius.getPresetInfo_No());
                intent.putExtra("STATUS1", mSirius.getPresetInfo_Status());
                intent.putExtra("STATUS2", mSirius.getPresetInfo_Status2());
                intent.putExtra("FREQ", mSirius.getPresetInfo_Frequency());
                intent.setAction("com.draratro.esremote.str.comm.action.SIRIUS_EVENT");
                sendBroadcast(intent);
            } else if (cmd.equalsIgnoreCase("93")) {
                ret = mSirius.getChannelTextRequest(res);
                Debug.message(TAG, "Channel Text:" + ret);

                Intent intent = new Intent();
                intent.putExtra("TYPE", "01");
                intent.putExtra("Channel", mSirius.getPresetInfo_Channel());
                intent.putExtra("Category", mSirius.getPresetInfo_Category());
                intent.putExtra("SONG", mSirius.getPresetInfo_Song());
                intent.putExtra("ARTIST", mSirius.getPresetInfo_Artist());
                intent.putExtra("FREQ", mSirius.getPresetInfo_Frequency());
                intent.setAction("com.draratro.esremote.str.comm.action.SIRIUS_EVENT");
                sendBroadcast(intent);
            } else if (cmd.equalsIgnoreCase("a3")) {
                // Preset data and name responses are only parsed into the SIRIUS state; nothing is
                // broadcast here.
                ret = mSirius.getPresetDataRequest(res);
            } else if (cmd.equalsIgnoreCase("a4")) {
                ret = mSirius.getPresetNameRequest(res);
            }

            return ret;
        }
		//	Listener for Sound Adaptor
		public boolean eventNotifyAnalizeSoundAdaptor(String response) {
			// Parses a sound adaptor event through mAdp and broadcasts ADP_EVENT with a TYPE extra
			// naming the setting. Returns the parse result only for codes "82" to "92"; all other
			// codes return false.
			String substring;
			boolean result = false;
			String cmdCtrlPt = null;
			// Guards substring(0, 2), which would throw StringIndexOutOfBoundsException on a
			// shorter string. response must not be null, since length() is called on it first.
			if(response.length() < 2){
				return false;
			}
			Debug.message(TAG, "eventNotifyAnalizeSoundAdaptor");
			substring = response.substring(0, 2);
			// Responses starting with "fe" or "ut" in any case are dropped before the command code
			// is read.
			if(substring.equalsIgnoreCase("fe") || substring.equalsIgnoreCase("ut")){
				return false;
			}
			// substring(6, 8) needs at least 8 characters.
			if(response.length() < 8){
				return false;
			}
			// The command code is the two characters at index 6 and 7; for "xxxxxx82..." it is
			// "82". Comparison ignores case, so "A0" and "a0" reach the same branch.
			cmdCtrlPt = response.substring(6, 8);
			Debug.message(TAG, "cmd:"+cmdCtrlPt);
			if(cmdCtrlPt.equalsIgnoreCase("82")){
                // For codes "82" to "92" the broadcast goes out whether or not parsing succeeded;
                // only the return value carries the parse result.
                result = mAdp.getSoundFieldStatusRequest(response);
                Intent intent = new Intent();
                intent.putExtra("TYPE", "00");
                intent.putExtra("SURROUNDPRESET", mAdp.getSoundFieldSurroundPreset());
                intent.putExtra("SOUNDFIELDLOCK", mAdp.getSoundFieldLock());
                intent.setAction("com.draratro.esremote.str.comm.action.ADP_EVENT");
                sendBroadcast(intent);
			}else if(cmdCtrlPt.equalsIgnoreCase("84")){
			    result = mAdp.getHdDcsDataRequest(response);
			    Intent intent = new Intent();
			    intent.putExtra("TYPE", "01");
			    intent.putExtra("EFFECTTYPE", mAdp.getHdDcsEffectType());
			    intent.setAction("com.draratro.esremote.str.comm.action.ADP_EVENT");
			    sendBroadcast(intent);
			}else if(cmdCtrlPt.equalsIgnoreCase("85")){
		        result = mAdp.getPlIIzHeightDataRequest(response);
		        Intent intent = new Intent();
		        intent.putExtra("TYPE", "02");
		        intent.putExtra("GAIN", mAdp.getPlIIzHeightGain());
                intent.setAction("com.draratro.esremote.str.comm.action.ADP_EVENT");
                sendBroadcast(intent);
            }else if(cmdCtrlPt.equalsIgnoreCase("86")){
		        result = mAdp.getTrueConcertDataRequest(response);
		        Intent intent = new Intent();
		        intent.putExtra("TYPE", "03");
		        intent.putExtra("EFFECTLEVEL", mAdp.getTrueConcertEffectLevel());
                intent.setAction("com.draratro.esremote.str.comm.action.ADP_EVENT");
                sendBroadcast(intent);
            }else if(cmdCtrlPt.equalsIgnoreCase("90")){
		        result = mAdp.getCalibrationTypeDataRequest(response);
		        Intent intent = new Intent();
                intent.putExtra("TYPE", "04");
                intent.putExtra("ADP_TYPE", mAdp.getCalibrationType());
                intent.setAction("com.draratro.esremote.str.comm.action.ADP_EVENT");
                sendBroadcast(intent);
            }else if(cmdCtrlPt.equalsIgnoreCase("91")){
		        result = mAdp.getSpRelocationDataRequest(response);
		        Intent intent = new Intent();
		        intent.putExtra("TYPE", "05");
		        // Shares the ADP_TYPE key with the calibration type branch; TYPE "05" versus "04"
		        // tells them apart.
		        intent.putExtra("ADP_TYPE", mAdp.getSpRelocationType());
                intent.setAction("com.draratro.esremote.str.comm.action.ADP_EVENT");
                sendBroadcast(intent);
            }else if(cmdCtrlPt.equalsIgnoreCase("92")){
                result = mAdp.getSoundOptimizerDataRequest(response);
                Intent intent = new Intent();
                intent.putExtra("TYPE", "06");
                intent.putExtra("ADP_SETTING", mAdp.getSoundOptimizerSetting());
                intent.setAction("com.draratro.esremote.str.comm.action.ADP_EVENT");
                sendBroadcast(intent);
            }else if(cmdCtrlPt.equalsIgnoreCase("87")){	//BERLIN
                // From "87" onward the broadcast is sent only when parsing succeeds, and result is
                // never set. The method therefore returns false for these codes whatever the parse
                // outcome.
                if(mAdp.getBerlinPhilDataRequest(response) == true){
                    Intent intent = new Intent();
                    intent.putExtra("TYPE", "07");
                    intent.putExtra("EFFECTLEVEL", mAdp.getBerlinPhilEffectLevel());
                    intent.setAction("com.draratro.esremote.str.comm.action.ADP_EVENT");
                    sendBroadcast(intent);
                }
            }else if(cmdCtrlPt.equalsIgnoreCase("88")){ //VEREIN
                if(mAdp.getMusikVereinDataRequest(response) == true){
                    Intent intent = new Intent();
                    intent.putExtra("TYPE", "08");
                    intent.putExtra("EFFECTLEVEL", mAdp.getMusikVereinEffectLevel());
                    intent.setAction("com.draratro.esremote.str.comm.action.ADP_EVENT");
                    sendBroadcast(intent);
                }
            }else if(cmdCtrlPt.equalsIgnoreCase("93")){ //DLL
                if(mAdp.getDLLDataRequest(response) == true){
                    Intent intent = new Intent();
                    intent.putExtra("TYPE", "09");
                    intent.putExtra("DLL_SETTING", mAdp.getDllSetting());
                    intent.setAction("com.draratro.esremote.str.comm.action.ADP_EVENT");
                    sendBroadcast(intent);
                }
            }else if(cmdCtrlPt.equalsIgnoreCase("94")){ //LFETA
                if(mAdp.getLFETADataRequest(response) == true){
                    Intent intent = new Intent();
                    intent.putExtra("TYPE", "10");
                    intent.putExtra("LFETA_SETTING", mAdp.getLFETASetting());
                    intent.setAction("com.draratro.esremote.str.comm.action.ADP_EVENT");
                    sendBroadcast(intent);
                }
            }else if(cmdCtrlPt.equalsIgnoreCase("95")){ // FRONT REF
                if(mAdp.getFrontRefDataRequest(response) == true){
                    Intent intent = new Intent();
                    intent.putExtra("TYPE", "11");
                    intent.putExtra("FRONTREF_SETTING", mAdp.getFrontRefSetting());
                    intent.setAction("com.draratro.esremote.str.comm.action.ADP_EVENT");
                    sendBroadcast(intent);
                }
            }else if(cmdCtrlPt.equalsIgnoreCase("96")){ // SP PAIR MATCH
                if(mAdp.getSPPairMatchDataRequest(response) == true){
                    Intent intent = new Intent();
                    intent.putExtra("TYPE", "12");
                    intent.putExtra("SPPAIRMATCH_SETTING", mAdp.getSPPairMatchSetting());
                    intent.setAction("com.draratro.esremote.str.comm.action.ADP_EVENT");
                    sendBroadcast(intent);
                }
            }else if(cmdCtrlPt.equalsIgnoreCase("97")){ // APM
                if(mAdp.getAPMDataRequest(response) == true){
                    Intent intent = new Intent();
                    intent.putExtra("TYPE", "13");
                    intent.putExtra("APM_SETTING", mAdp.getAPMSetting());
                    intent.setAction("com.draratro.esremote.str.comm.action.ADP_EVENT");
                    sendBroadcast(intent);
                }
            }else if(cmdCtrlPt.equalsIgnoreCase("a0")){
		        if(mAdp.getEqualizerDataRequest(response) == true){
	                Intent intent = new Intent();
	                // TYPE values do not follow command code order: "b0" maps to "14", "b5" to
	                // "15", "a0" to "16" and "b1" to "17". Receivers of ADP_EVENT switch on TYPE,
	                // so a new code needs a TYPE not used elsewhere in this method.
	                intent.putExtra("TYPE", "16");
	                intent.putExtra("EQ_FRONT_BASS", mAdp.getFrontBass());
	                intent.putExtra("EQ_FRONT_MID", mAdp.getFrontMid());
	                intent.putExtra("EQ_FRONT_TREBLE", mAdp.getFrontTreble());
	                intent.putExtra("EQ_CENTER_BASS", mAdp.getCenterBass());
	                intent.putExtra("EQ_CENTER_MID", mAdp.getCenterMid());
	                intent.putExtra("EQ_CENTER_TREBLE", mAdp.getCenterTreble());
                    intent.putExtra("EQ_SURSB_BASS", mAdp.getSURSBBass());
                    intent.putExtra("EQ_SURSB_MID", mAdp.getSURSBMid());
                    intent.putExtra("EQ_SURSB_TREBLE", mAdp.getSURSBTreble());
                    intent.putExtra("EQ_FH_BASS", mAdp.getFHBass());
                    intent.putExtra("EQ_FH_MID", mAdp.getFHMid());
                    intent.putExtra("EQ_FH_TREBLE", mAdp.getFHTreble());
                    intent.putExtra("EQ_ALL_BASS", mAdp.getAllBass());
                    intent.putExtra("EQ_ALL_MID", mAdp.getAllMid());
                    intent.putExtra("EQ_ALL_TREBLE", mAdp.getAllTreble());
	                intent.setAction("com.draratro.esremote.str.comm.action.ADP_EVENT");
	                sendBroadcast(intent);
	            }
			}else if(cmdCtrlPt.equalsIgnoreCase("b0")){ // SPEAKER Setting
                if(mAdp.getSpeakerDataRequest(response) == true){
                    Intent intent = new Intent();
                    intent.putExtra("TYPE", "14");
                    intent.putExtra("SPEAKER_PATTERN", mAdp.getSpeakerPattern());
                    intent.putExtra("FRONT_SPEAKER_SIZE", mAdp.getFrontSpeakerSize());
                    intent.putExtra("FRONT_SPEAKER", mAdp.getFrontSpeaker());
                    intent.putExtra("CENTER_SPEAKER_SIZE", mAdp.getCenterSpeakerSize());
                    intent.putExtra("CENTER_SPEAKER", mAdp.getCenterSpeaker());
                    intent.putExtra("SURROUND_SPEAKER_SIZE", mAdp.getSurroundSpeakerSize());
                    intent.putExtra("SURROUND_SPEAKER", mAdp.getSurroundSpeaker());
                    intent.putExtra("SURROUNDBACK_SPEAKER_DUAL", mAdp.getSurroundBackSpeakerDual());
                    intent.putExtra("SURROUNDBACK_SPEAKER_SIZE", mAdp.getSurroundBackSpeakerSize());
                    intent.putExtra("SURROUNDBACK_SPEAKER", mAdp.getSurroundBackSpeaker());
                    intent.putExtra("FRONTHIGH_SPEAKER_SIZE", mAdp.getFrontHighSpeakerSize());
                    intent.putExtra("FRONTHIGH_SPEAKER", mAdp.getFrontHighSpeaker());
                    intent.putExtra("SUBWOOFER", mAdp.getSubWoofer());
                    intent.setAction("com.draratro.esremote.str.comm.action.ADP_EVENT");
                    sendBroadcast(intent);
                }
            }else if(cmdCtrlPt.equalsIgnoreCase("b5")){
                if(mAdp.getVirtualFHDataRequest(response) == true){
                    Intent intent = new Intent();
                    intent.putExtra("TYPE", "15");
                    intent.putExtra("VIRTUALFH_SETTING", mAdp.getVirtualFHSetting());
                    intent.setAction("com.draratro.esremote.str.comm.action.ADP_EVENT");
                    sendBroadcast(intent);
                }
            }else if(cmdCtrlPt.equalsIgnoreCase("b1")){
                if(mAdp.getSpeakerLevelDataRequest(response) == true){
                    Intent intent = new Intent();
                    intent.putExtra("TYPE", "17");
                    intent.putExtra("SL_FRONT_L_LEVEL", mAdp.getFrontLLevel());
                    intent.putExtra("SL_FRONT_R_LEVEL", mAdp.getFrontRLevel());
                    intent.putExtra("SL_CENTER_LEVEL", mAdp.getCenterLevel());
                    intent.putExtra("SL_SUR_L_LEVEL", mAdp.getSurLLevel());
                    intent.putExtra("SL_SUR_R_LEVEL", mAdp.getSurRLevel());
                    intent.putExtra("SL_SB_L_LEVEL", mAdp.getSBLLevel());
                    intent.putExtra("SL_SB_R_LEVEL", mAdp.getSBRLevel());
                    intent.putExtra("SL_FH_L_LEVEL", mAdp.getFHLLevel());
                    intent.putExtra("SL_FH_R_LEVEL", mAdp.getFHRLevel());
                    intent.putExtra("SL_SUBWOOFER_LEVEL", mAdp.getSubwooferLevel());
                    intent.setAction("com.draratro.esremote.str.comm.action.ADP_EVENT");
                    sendBroadcast(intent);
                }
            }
			return result;
		}

		//	Listener for Network
		public boolean eventNotifyAnalizeNetwork(String response) {
			// Parses a network event; only code "a1" can return true.
			boolean result = false;
			if(response.length() < 2){
				return false;
			}
			Debug.message(TAG, "eventNotifyAnalizeNetwork");
			// Only "fe" is filtered here. Unlike the adaptor and lighting parsers, a response
			// starting with "ut" goes on to the command check.
			if(response.substring(0, 2).equalsIgnoreCase("fe")){
				return false;
			}
			if(response.length() < 8){
				return false;
			}
			String cmd = response.substring(6, 8);
			Debug.message(TAG, "cmd:" + cmd);
			// Codes "80" and "82" are recognised but do nothing and return false, as does any
			// unknown code.
			if(cmd.equalsIgnoreCase("80")){
				// not handled
			}else if(cmd.equalsIgnoreCase("82")){
				// not handled
			}else if (cmd.equalsIgnoreCase("a1") == true) {
				// Network results are not broadcast; the only outcome is the flag returned by
				// getExtCtrlDvcInfo.
				if (mNet.getExtCtrlDvcInfo(response)) {
					result = true;
				} else {
					result = false;
				}
			}
			return result;
		}

		//	Listener for Lighting
        public boolean eventNotifyAnalizeLighting(String response) {
            // Parses a lighting event through mLighting and broadcasts LIGHTING_EVENT with a TYPE
            // extra naming the data kind.
            String substring;
            String cmdCtrlPt = null;
            if(response.length() < 2){
                return false;
            }
            Debug.message(TAG, "eventNotifyAnalizeLighting");
            substring = response.substring(0, 2);
            if(substring.equalsIgnoreCase("fe") || substring.equalsIgnoreCase("ut")){
                return false;
            }
            if(response.length() < 8){
                return false;
            }
            cmdCtrlPt = response.substring(6, 8);
            Debug.message(TAG, "cmd:"+cmdCtrlPt);
            if(cmdCtrlPt.equalsIgnoreCase("a0")){
                if(mLighting.getTotalNumberDataRequest(response) == true){
                    Intent intent = new Intent();
                    intent.putExtra("TYPE", "00");
                    intent.putExtra("TOTAL_NUM_LIGHT", mLighting.getTotalNumLight());
                    intent.putExtra("TOTAL_NUM_SCENE", mLighting.getTotalNumScene());
                    intent.setAction("com.draratro.esremote.str.comm.action.LIGHTING_EVENT");
                    sendBroadcast(intent);
                }
            }else if(cmdCtrlPt.equalsIgnoreCase("10")){
                // Code "10" maps to TYPE "04", outside the order of the other lighting types.
                if(mLighting.getStatusUpdateConfigData(response) == true){
                    Intent intent = new Intent();
                    intent.putExtra("TYPE", "04");
                    intent.putExtra("LIGHT_CONFIG_UPDATED", mLighting.getLightConfigUpdated());
                    intent.putExtra("SCENE_CONFIG_UPDATED", mLighting.getSceneConfigUpdated());
                    intent.setAction("com.draratro.esremote.str.comm.action.LIGHTING_EVENT");
                    sendBroadcast(intent);
                }
            }else if(cmdCtrlPt.equalsIgnoreCase("82")){
                if(mLighting.getLightStatusDataRequest(response) == true){
                    Intent intent = new Intent();
                    intent.putExtra("TYPE", "01");
                    // On success EVENT_RES carries the response length, which is at least 8 here,
                    // so any value other than -1 means the status extras are present.
                    intent.putExtra("EVENT_RES", response.length());
                    intent.putExtra("LIGHT_FIRST_NUM", mLighting.getLightFirstNum());
                    intent.putExtra("LIGHT_LAST_NUM", mLighting.getLightLastNum());
                    intent.putExtra("LIGHT_STATUSES", mLighting.getLightStatuses());
                    intent.setAction("com.draratro.esremote.str.comm.action.LIGHTING_EVENT");
                    sendBroadcast(intent);
                }else{
                    // A failed light status parse still broadcasts TYPE "01", marked by EVENT_RES
                    // -1, zero first and last numbers and no LIGHT_STATUSES extra. Receivers must
                    // check EVENT_RES before reading statuses.
                    Intent intent = new Intent();
                    intent.putExtra("TYPE", "01");
                    intent.putExtra("EVENT_RES", -1);
                    intent.putExtra("LIGHT_FIRST_NUM", 0);
                    intent.putExtra("LIGHT_LAST_NUM", 0);
                    intent.setAction("com.draratro.esremote.str.comm.action.LIGHTING_EVENT");
                    sendBroadcast(intent);
                }
            }else if(cmdCtrlPt.equalsIgnoreCase("a1")){
                if(mLighting.getLightConfigDataRequest(response) == true){
                    Intent intent = new Intent();
                    intent.putExtra("TYPE", "02");
                    intent.putExtra("LIGHT_FIRST_NUM", mLighting.getLightFirstNum());
                    intent.putExtra("LIGHT_LAST_NUM", mLighting.getLightLastNum());
                    intent.putExtra("LIGHT_CONFIGS", mLighting.getLightConfigs());
                    intent.setAction("com.draratro.esremote.str.comm.action.LIGHTING_EVENT");
                    sendBroadcast(intent);
                }
            }else if(cmdCtrlPt.equalsIgnoreCase("a2")){
                if(mLighting.getSceneConfigDataRequest(response) == true){
                    Intent intent = new Intent();
                    intent.putExtra("TYPE", "03");
                    intent.putExtra("SCENE_FIRST_NUM", mLighting.getSceneFirstNum());
                    intent.putExtra("SCENE_LAST_NUM", mLighting.getSceneLastNum());
                    // Scene configs travel under the LIGHT_CONFIGS key; receivers tell them from
                    // light configs by TYPE "03".
                    intent.putExtra("LIGHT_CONFIGS", mLighting.getSceneConfigs());
                    intent.setAction("com.draratro.esremote.str.comm.action.LIGHTING_EVENT");
                    sendBroadcast(intent);
                }
            }
            // Always returns false, even after a successful parse and broadcast, so callers cannot
            // use the return value to tell whether a lighting event was handled.
            return false;
        }

        /**
         * Parses an AVTransport event notification and broadcasts the changes.
         */
        public boolean eventNotifyAnalizeAVTransport(String res) {
            Debug.message(TAG, "eventNotifyAnalizeAVTransport:" + res);
            boolean ret=false;
            String state="";
        	String uri="";
        	String avtstate="";
            // The event body is expected to hold InstanceID elements whose children carry their
            // value in a "val" attribute.
            Parser xmlParser = UPnP.getXMLParser();
            Node rootNode = new Node();
            Node cNode = new Node();
            Node ccNode = new Node();
            String NotifyCurrentTrack = "";
            boolean SetNotifyCurrentTrack = false;

            try {
                rootNode = xmlParser.parse(res);
                int rootNodeCnt = rootNode.getNNodes();
                for (int i=0; i<rootNodeCnt; i++) {
                    cNode = rootNode.getNode(i);
                    String name = cNode.getName();
                    // Only direct children of InstanceID elements are read. If several InstanceIDs
                    // appear, later values overwrite earlier ones.
                    if (name.equalsIgnoreCase("InstanceID") == true) {
	                    int cNodeCnt = cNode.getNNodes();
	                    for (int j=0; j<cNodeCnt; j++) {
			                    ccNode = cNode.getNode(j);
		                        name = ccNode.getName();
		                        if(name.equalsIgnoreCase("TransportState") == true) {
		                        	avtstate = ccNode.getAttributeValue("val");
		        	                Debug.message(TAG, "[eventNotifyAnalizeAVTransport]getAttributeValue:" + state);
		                        }
		                        else if(name.equalsIgnoreCase("AVTransportURI") == true) {
		                        	uri = ccNode.getAttributeValue("val");
		        	                Debug.message(TAG, "[eventNotifyAnalizeAVTransport]getAttributeValue:" + state);
		                        }
		                        else if(name.equalsIgnoreCase("CurrentTrack") == true) {
		                        	state = ccNode.getAttributeValue("val");
		        	                Debug.message(TAG, "[eventNotifyAnalizeAVTransport]getAttributeValue:" + state);
		        	                // mATVInitFG is static, so it is shared by every service
		        	                // instance. While it is set, the first CurrentTrack seen is
		        	                // dropped and the flag is cleared, so only later CurrentTrack
		        	                // values get reported.
		        	                if (!mATVInitFG) {
				                        NotifyCurrentTrack = state;
				                        SetNotifyCurrentTrack = true;
		        	                }
		        	                else {
		        	                	mATVInitFG = false;
		        	                }
		                        }
		                        else if(name.equalsIgnoreCase("CurrentTrackMetaData") == true) {
		                         	String objId;
		                        	state = ccNode.getAttributeValue("val");
		                        	Parser MetaxmlParser = UPnP.getXMLParser();
		                        	try {
					                	// The metadata is a nested document held in the val
					                	// attribute, so it needs a parse of its own. A
					                	// ParserException here is swallowed, and the outer loop
					                	// goes on to the next InstanceID child.
					                	Node MetarootNode = MetaxmlParser.parse(state);
					                	if (MetarootNode != null) {
						                	int MetaxmrootNodeCnt = MetarootNode.getNNodes();
						                	for (int c=0; c<MetaxmrootNodeCnt; c++) {
						                       Node MetacNode = MetarootNode.getNode(c);
	
						                       // A null child is reported as a TYPE 09 network
						                       // event, and the scan continues with the remaining
						                       // children.
						                       if(MetacNode == null) {
	            		        				   Intent intent = new Intent();
	        					                   intent.putExtra("TYPE", "09");
	        					                   intent.setAction("com.draratro.esremote.str.comm.action.NET_EVENT");
	        					                   sendBroadcast(intent);
							                       continue;
	                                            }
	
							                       String Metaname = MetacNode.getName();
							                       if (Metaname.equalsIgnoreCase("item")) {
							                    	   objId = MetacNode.getAttributeValue("id");
							                    	   // The first item after a CurrentTrack in the same
							                    	   // event is paired with that track number in one
							                    	   // NotifyCurrentTrack broadcast. The flag is then
							                    	   // cleared, so later items only send NotifyObjID.
							                    	   // This pairing works only if CurrentTrack comes
							                    	   // before the metadata element in the event.
							                    	   if (SetNotifyCurrentTrack) {
							                    		   SetNotifyCurrentTrack = false;
							            				    Intent intent = new Intent();
							            				    intent.putExtra("NotifyObjID", objId);
							            				    intent.putExtra("NotifyCurrentTrack", NotifyCurrentTrack);
							            				    intent.setAction("NotifyCurrentTrack");
							            				    sendBroadcast(intent);
							            					// Removing pending message 20 before reposting it
							            					// collapses a burst of notifications into one
							            					// message, fired 500 ms after the last one.
							            					mhandler.removeMessages(20);
							            					mhandler.sendEmptyMessageDelayed(20,500);
							                    	   }
							                    	   else {
							            				    Intent intent = new Intent();
							            				    intent.putExtra("NotifyObjID", objId);
							            				    intent.setAction("NotifyObjID");
							            				    sendBroadcast(intent);
							                    	   }
							                       }
						                	}
					                	}
					                	else {
        		        				   Intent intent = new Intent();
        					                intent.putExtra("TYPE", "09");
        					                intent.setAction("com.draratro.esremote.str.comm.action.NET_EVENT");
        					                sendBroadcast(intent);
					                	}
					                }
					                catch (ParserException e) {
									}
		              	        	catch (Exception e) {
									    Intent intent = new Intent();
					                    intent.putExtra("TYPE", "04");
					                    intent.setAction("com.draratro.esremote.str.comm.action.NET_EVENT");
									    Log.e(getClass().getName(),"Exceptions", e);
									}
		                        }
		                        else if (name.equalsIgnoreCase("AVTransportURIMetaData") == true) {
		                        	// This is handled the same way as CurrentTrackMetaData.
		                        	// Whichever of the two comes first after CurrentTrack takes
		                        	// the pairing.
		                        	state = ccNode.getAttributeValue("val");
		                        	String objId;
		                        	Parser MetaxmlParser = UPnP.getXMLParser();
		                        	try {
					                	Node MetarootNode = MetaxmlParser.parse(state);
					                	if (MetarootNode != null) {
						                	int MetaxmrootNodeCnt = MetarootNode.getNNodes();
						                	for (int c=0; c<MetaxmrootNodeCnt; c++) {
						                       Node MetacNode = MetarootNode.getNode(c);
	
						                       if(MetacNode == null) {
	            		        				   Intent intent = new Intent();
	        					                   intent.putExtra("TYPE", "09");
	        					                   intent.setAction("com.draratro.esremote.str.comm.action.NET_EVENT");
	        					                   sendBroadcast(intent);
					    		               continue;
	                                            }
	
						                       String Metaname = MetacNode.getName();
						                       if (Metaname.equalsIgnoreCase("item")) {
						                    	   objId = MetacNode.getAttributeValue("id");
					                    	   if (SetNotifyCurrentTrack) {
					                    		   SetNotifyCurrentTrack = false;
					            				    Intent intent = new Intent();
					            				    intent.putExtra("NotifyObjID", objId);
					            				    intent.putExtra("NotifyCurrentTrack", NotifyCurrentTrack);
					            				    intent.setAction("NotifyCurrentTrack");
					            				    sendBroadcast(intent);
					            					mhandler.removeMessages(20);
					            					mhandler.sendEmptyMessageDelayed(20,500);
					                    	   }
					                    	   else {
					            				    Intent intent = new Intent();
					            				    intent.putExtra("NotifyObjID", objId);
					            				    intent.setAction("NotifyObjID");
					            				    sendBroadcast(intent);
					                    	   }
						                       }
						                	}
					                	}
					                	else {
        		        				   Intent intent = new Intent();
        					                intent.putExtra("TYPE", "09");
        					                intent.setAction("com.draratro.esremote.str.comm.action.NET_EVENT");
        					                sendBroadcast(intent);
					                	}
					                }
					                catch (ParserException e) {
									}
		              	        	catch (Exception e) {
									    Intent intent = new Intent();
					                    intent.putExtra("TYPE", "04");
					                    intent.setAction("com.draratro.esremote.str.comm.action.NET_EVENT");
									    Log.e(getClass().getName(),"Exceptions", e);
									}
		                        }
                    }
                }
            }
            }
   	        catch (ParserException e) {
			    Intent intent = new Intent();
                intent.putExtra("TYPE", "04");
                intent.setAction("com.draratro.esremote.str.comm.action.NET_EVENT");
			    Log.e(getClass().getName(),"Exceptions", e);
		    }
	        catch (Exception e) {
			    Intent intent = new Intent();
                intent.putExtra("TYPE", "04");
                intent.setAction("com.draratro.esremote.str.comm.action.NET_EVENT");
			    Log.e(getClass().getName(),"Exceptions", e);
			}
            // This runs when a CurrentTrack was reported but no metadata item claimed it, either
            // because no metadata followed or because parsing failed. The track number is still
            // sent, with an empty object id.
            if (SetNotifyCurrentTrack) {
			    Intent intent = new Intent();
			    intent.putExtra("NotifyObjID", "");
			    intent.putExtra("NotifyCurrentTrack", NotifyCurrentTrack);
			    intent.setAction("NotifyCurrentTrack");
			    sendBroadcast(intent);
				mhandler.removeMessages(20);
				mhandler.sendEmptyMessageDelayed(20,500);
            }
            Debug.message(TAG, "AVT:000:[eventNotifyAnalizeAVTransport]getAttributeValue:" + state);
            // avtstate starts as "" and is only filled from a TransportState element. An event
            // without one resets mDmrAvtState to "".
            mDmrAvtState = avtstate;
            // Only these values produce a DMR_EVENT broadcast. An absent or unlisted state updates
            // mDmrAvtState but broadcasts nothing.
            if (avtstate.equalsIgnoreCase("STOPPED") ||
            	avtstate.equalsIgnoreCase("PLAYING")||
            	avtstate.equalsIgnoreCase("TRANSITIONING")||
            	avtstate.equalsIgnoreCase("NO_MEDIA_PRESENT")||
            	avtstate.equalsIgnoreCase("AVTransportURI")||
            	avtstate.equalsIgnoreCase("PAUSED_PLAYBACK")) {
            			mDmrAvtState = avtstate;
	                	if (avtstate.equalsIgnoreCase("PLAYING")) {
	                		// PLAYING schedules message 20 unless the init flag is set. The flag
	                		// is cleared either way, so the next PLAYING does schedule it.
	                		if (!mATVInitFG) {
		                		mhandler.removeMessages(20);
		                		mhandler.sendEmptyMessageDelayed(20,500);
	                		}
	                		mATVInitFG = false;
	                	}
		                Intent intent = new Intent();
		                intent.putExtra("TYPE", "00");
		                intent.putExtra("AVTSTATE", avtstate);
		                intent.putExtra("AVTURI", uri);
		                intent.setAction("com.draratro.esremote.str.comm.action.DMR_EVENT");
	                	sendBroadcast(intent);
            }
            // ret is never assigned after its declaration, so this always returns false.
            return ret;
        }
	}
	/**
	 * Text is forwarded only when the log binder is set and mLogDisp is true; RemoteException is
	 * logged and not rethrown.
	 */
	public void outputLog( String txt )
	{
		//
		//ログの表示
		//
		if( (mIEsRemoteCommLog != null) && (mLogDisp == true) ){
			try {
				mIEsRemoteCommLog.text( txt );
			} catch (RemoteException e) {
				Log.e(getClass().getName() , "Exceptions" ,e );
			}
		}
	}


    private class EsRemoteCommCommand extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equalsIgnoreCase(WifiManager.WIFI_STATE_CHANGED_ACTION)) {
                if (mWifiManager.getWifiState() == WifiManager.WIFI_STATE_ENABLED) {
                    Debug.message(TAG, "wifi:state_enabled");
                    Intent i = new Intent();
                    i.setAction("com.draratro.esremote.str.comm.action.WifiConnected");
                    sendBroadcast(i);
                } else if (mWifiManager.getWifiState() == WifiManager.WIFI_STATE_DISABLED) {
                    Debug.message(TAG, "wifi:state_disabled");

                    if (multicastLock.isHeld() == true) {
                        multicastLock.release();
                    }
                    mServerList.clear();
                    mReceiverList.clear();
                    Debug.message(TAG, "onReceive:isHeld:" + multicastLock.isHeld());

                    if (mCtrlPoint != null) {
                        Debug.message(TAG, "mCtrlPoint.stop");
                        try {
                            mCtrlPoint.stop();
                        } catch (Exception e) {
                            //Do nothing
                        }
                    }
                    Intent i = new Intent();
                    i.setAction("com.draratro.esremote.str.comm.action.WifiDisConnected");
                    sendBroadcast(i);
                }
            } else if (action.equalsIgnoreCase(ConnectivityManager.CONNECTIVITY_ACTION)) {
                NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
                if (mNetworkInfo != null) {
                    if (mNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                        if (mNetworkInfo.isConnected()) {
                            Debug.message(TAG, "network:state_connected");
                            if (mCtrlPoint != null) {
                                Debug.message(TAG, "mCtrlPoint.start");
                                if (!mCtrlPoint.start("urn:schemas-sony-com:service:X_CIS:1")) {
                                    Intent intent1 = new Intent();
                                    intent1.putExtra("TYPE", "04");
                                    intent1.setAction("com.draratro.esremote.str.comm.action.NET_EVENT");
                                    sendBroadcast(intent1);
                                }
                            }
                            Intent i = new Intent();
                            i.setAction("com.draratro.esremote.str.comm.action.NetworkConnected");
                            sendBroadcast(i);
                        }
                    }
                } else {
                    Debug.message(TAG, "network:state_disconnected");

                    if (multicastLock.isHeld() == true) {
                        multicastLock.release();
                    }

                    Debug.message(TAG, "onReceive:isHeld:" + multicastLock.isHeld());

                    if (mCtrlPoint != null) {
                        Debug.message(TAG, "mCtrlPoint.stop");
                        try {
                            mCtrlPoint.stop();
                        } catch (Exception e) {
                            //Do nothing
                        }
                    }

                    mServerList.clear();
                    mReceiverList.clear();

					Intent i = new Intent();
					i.setAction("com.draratro.esremote.str.comm.action.NetworkDisConnected");
					sendBroadcast(i);
                }
            } else if (action.equalsIgnoreCase("com.draratro.esremote.str.comm.action.NET_COMMAND")) {
                Bundle bundle = intent.getExtras();
                String command = bundle.getString("TYPE");

                if (command.equalsIgnoreCase("00")) {
                    String uuid = bundle.getString("UUID");

                    if (multicastLock.isHeld() != true) {
                        multicastLock.acquire();
                    }
                    Debug.message(TAG, "onReceive:isHeld:" + multicastLock.isHeld());

                    if (mCtrlPoint != null) {
                        if (!mCtrlPoint.connectReceiverDevicesCisUuid(uuid)) {
                            String st = "urn:schemas-sony-com:service:X_CIS:1";
                            mCtrlPoint.search(st);
                            Debug.message(TAG, "ssdp:discover:connect : " + st);
                            outputLog("ssdp:discover : " + st);
                        }

                        Debug.message(TAG, "onReceive:connect:CISDEV:" + mCisDev);

                        // Wait until the receiver shows up in the list, at most about 2 seconds
                        int index;
                        int i = 0;
                        while (true) {
                            index = mCtrlPoint.searchReceiverDevicesCisUuid(uuid);
                            if (index >= 0) {
                                break;
                            } else if (i > 200) {
                                return;
                            }
                            try {
                                Thread.sleep(10);
                            } catch (InterruptedException e) {
                                //Do nothing
                            }
                            if (index != -1) {
                                break;
                            }
                            i++;
                        }

                        Receiver receiver = mReceiverList.get(index);

                        String ipAddress = receiver.getIp();
                        Debug.message(TAG, "onReceive:connect:ipAddress:" + ipAddress);

                        try {
                            oneSocket.start(ipAddress, mCtrlPoint);
                        } catch (IllegalStateException e) {
                            e.printStackTrace();
                        }
                    }
                } else if (command.equalsIgnoreCase("01")) {
                    Debug.message(TAG, "onReceive:CMD:NetDisconnect");
                    String uuid = bundle.getString("UUID");
                    Debug.message(TAG, "onReceive:disconnect:one socket cancel");
                    oneSocket.stop();
                    if (uuid != null) {
                        mCtrlPoint.disconnectReceiverDevicesCisUuid(uuid);
                    } else {
                        mCtrlPoint.disconnectAllReceiverDevices();
                    }
                } else if (command.equalsIgnoreCase("02")) {
                    String uuid = bundle.getString("UUID");
                    if (uuid == null) {
                        uuid = "urn:schemas-sony-com:service:X_CIS:1";
                    }
                    mCtrlPoint.search(uuid);
                    Debug.message(TAG, "ssdp:discover:search : " + uuid);
                    outputLog("ssdp:discover : " + uuid);

                    for (int i = 0; i < mReceiverList.size(); i++) {
                        Receiver receiver = mReceiverList.get(i);
                        if (receiver.getStatus() == 4) {
                            Intent ii = new Intent();
                            ii.putExtra("TYPE", "00");
                            ii.putExtra("UUID", receiver.getCisUuid());
                            ii.putExtra("MAC", receiver.getMacAddress());
                            ii.putExtra("IP", receiver.getIp());
                            ii.putExtra("MODEL", receiver.getModelName());
                            ii.putExtra("REGION", receiver.getRegion());

                            ii.setAction("com.draratro.esremote.str.comm.action.NET_EVENT");
                            sendBroadcast(ii);
                        }
                    }
                } else if (command.equalsIgnoreCase("03")) {
                    String uuid = bundle.getString("UUID");

                    Debug.message(TAG, "onReceive:CMD:NetDelete" + uuid);
                    mCtrlPoint.disconnectReceiverDevicesCisUuid(uuid);
                    mCtrlPoint.deleteReceiverDevices(uuid);
                } else if (command.equalsIgnoreCase("04")) {
                    Debug.message(TAG, "onReceive:CMD:NetInitialData");
                    String cmd = mAmp.setStatusRequest("00");
                    Debug.message(TAG, "cmd:" + cmd);
                    String res = mCtrlPoint.setCisAction(cmd, 5, true);
                    Debug.message(TAG, "res:" + res);
                    if (mCtrlPoint.checkCisAction(res)) {
                        Intent i = new Intent();
                        i.putExtra("TYPE", "0d");
                        i.putExtra("ZONE", "00");
                        i.putExtra("NO", "0");
                        i.setAction("com.draratro.esremote.str.comm.action.AMP_COMMAND");

                        sendBroadcast(i);
                    }
                } else if (command.equalsIgnoreCase("05")) {
                    String uuid = bundle.getString("UUID");

                    Debug.message(TAG, "onReceive:CMD:NetRescan:" + uuid);

                    Receiver receiver;
                    String cisUuid ;

                    for (int i = mReceiverList.size(); i > 0; i--) {
                        receiver = mReceiverList.get(i - 1);
                        cisUuid = receiver.getCisUuid();
                        Debug.message(TAG, "onReceive:CMD:receiver:" + receiver);
                        Debug.message(TAG, "onReceive:CMD:cisUuid:" + cisUuid);

                        if (!uuid.equalsIgnoreCase(cisUuid)) {
                            if (!cisUuid.equals("")) {
                                mCtrlPoint.deleteReceiverDevices(cisUuid);
                            }
                        }
                    }
                } else if (command.equalsIgnoreCase("06")) {
                    mCtrlPoint.search("urn:schemas-upnp-org:device:MediaRenderer:1");
                    Debug.message(TAG, "ssdp:discover:search : urn:schemas-upnp-org:device:MediaRenderer:1");
                    outputLog("ssdp:discover : urn:schemas-upnp-org:device:MediaRenderer:1");
                } else if (command.equalsIgnoreCase("07")) {
                    mCtrlPoint.search("urn:schemas-upnp-org:device:MediaServer:1");
                    Debug.message(TAG, "ssdp:discover:search : urn:schemas-upnp-org:device:MediaServer:1");
                    outputLog("ssdp:discover : urn:schemas-upnp-org:device:MediaServer:1");

                    for (int i = 0; i < mServerList.size(); i++) {
                        Server server = mServerList.get(i);
                        Intent ii = new Intent();
                        ii.putExtra("TYPE", "00");
                        ii.putExtra("UUID", server.getUuid());
                        ii.putExtra("NAME", server.getName());
                        ii.putExtra("MODEL", server.getModelName());
                        ii.putExtra("IP", server.getIp());
                        ii.putExtra("MANUFACTURER", server.getManufacturer());
                        ii.putExtra("ICONURL", server.getIconUrl());
                        ii.setAction("com.draratro.esremote.str.comm.action.DMS_EVENT");
                        sendBroadcast(ii);
                    }

                }
            } else if (action.equalsIgnoreCase("com.draratro.esremote.str.comm.action.AMP_COMMAND")) {
                Bundle bundle = intent.getExtras();
                String command = bundle.getString("TYPE");

                if (mCisDev == null) {
                    return;
                }

                if (command.equalsIgnoreCase("00")) {
                    String zone = bundle.getString("ZONE");
                    Debug.message(TAG, "onReceive:CMD:AmpStatus:" + zone);

                    getAmpStatus(zone);
                } else if (command.equalsIgnoreCase("01")) {
                    Debug.message(TAG, "onReceive:CMD:VolStatus");

                    String zone = bundle.getString("ZONE");
                    getVolumeStatus(zone);

                } else if (command.equalsIgnoreCase("07")) {
                    Debug.message(TAG, "onReceive:CMD:InputData");

                    String zone = bundle.getString("ZONE");
                    String no = bundle.getString("NO");
                    getInputData(zone, Integer.parseInt(no));
                } else if (command.equalsIgnoreCase("0d")) {
                    Debug.message(TAG, "onReceive:CMD:InputListData");

                    String zone = bundle.getString("ZONE");
                    String no = bundle.getString("NO");
                    getInputListData(zone, Integer.parseInt(no));
                } else if (command.equalsIgnoreCase("0a")) {
                    String zone = bundle.getString("ZONE");
                    String cmd = mAmp.setInputPlusRequest(zone);
                    Debug.message(TAG, "setInputPlusRequest:cmd:" + cmd);
                    String res = mCtrlPoint.setCisAction(cmd, 5, true);
                    Debug.message(TAG, "setInputPlusRequest:res:" + res);
                    mCtrlPoint.checkCisAction(res);
                } else if (command.equalsIgnoreCase("02")) {
                    String zone;
                    if(mVolCommandReadDiscard){
                        return;
                    }

                    mDisableNotifiVOL = true ;

                    zone = bundle.getString("ZONE");

                    String cmd = mAmp.setVolumePlusRequest(zone);
                    Debug.message(TAG, "setVolumePlusRequest:cmd:" + cmd);
                    String res = mCtrlPoint.setCisAction(cmd, 5, true);
                    Debug.message(TAG, "setVolumePlusRequest:res:" + res);
                    mCtrlPoint.checkCisAction(res);
                    mVodUpDownZone = zone;
                    String cmd2 = mAmp.setVolumeStatusRequest(mVodUpDownZone, mVolAttribute);
                    String res2 = mCtrlPoint.setCisAction(cmd2, 5, true);

                    try {
                        if (mCtrlPoint.checkCisAction(res2)) {
                            VolumeStatus.getVolumeStatusRequest(res2);

                            Intent i = new Intent();
                            i.putExtra("TYPE", "01");
                            i.putExtra("ZONE", VolumeStatus.getVol_Zone());
                            i.putExtra("ATR", VolumeStatus.getVol_Atr());
                            i.putExtra("VOL", VolumeStatus.getVol_Vol());
                            i.setAction("com.draratro.esremote.str.comm.action.AMP_EVENT");
                            sendBroadcast(i);

                        }
                    } catch (Exception e) {
                        Log.e(getClass().getName(), "Exceptions", e);
                    }

                    mhandler.removeMessages(3);
                    mhandler.removeMessages(4);

                    mhandler.sendEmptyMessageDelayed(3, 3000L);
                    mhandler.sendEmptyMessageDelayed(4, 250L);

                } else if (command.equalsIgnoreCase("03")) {
                    if(mVolCommandReadDiscard){
                        return;
                    }
                    mDisableNotifiVOL = true ;

                    String zone = bundle.getString("ZONE");
                    String cmd = mAmp.setVolumeMinusRequest(zone);
                    Debug.message(TAG, "setVolumeMinusRequest:cmd:" + cmd);
                    String res = mCtrlPoint.setCisAction(cmd, 5, true);
                    Debug.message(TAG, "setVolumeMinusRequest:res:" + res);
                    mCtrlPoint.checkCisAction(res);

                    String cmd2 = mAmp.setVolumeStatusRequest(
                            zone, mVolAttribute);
                    String res2 = mCtrlPoint.setCisAction(cmd2, 5, true);

                    try {
                        if (mCtrlPoint.checkCisAction(res2)) {
                            VolumeStatus.getVolumeStatusRequest(res2);
                            Intent i = new Intent();
                            i.putExtra("TYPE", "01");
                            i.putExtra("ZONE", VolumeStatus.getVol_Zone());
                            i.putExtra("ATR", VolumeStatus.getVol_Atr());
                            i.putExtra("VOL", VolumeStatus.getVol_Vol());
                            i.setAction("com.draratro.esremote.str.comm.action.AMP_EVENT");
                            sendBroadcast(i);
                        }
                    } catch (Exception e) {
                        Log.e(getClass().getName(), "Exceptions", e);
                    }
                    mhandler.removeMessages(3);
                    mhandler.sendEmptyMessageDelayed(3, 500L);

                } else if (command.equalsIgnoreCase("04")) {
                    String zone = bundle.getString("ZONE");
                    String str = bundle.getString("VOLUME");
                    int vol = Integer.parseInt(str);
                    String cmd = mAmp.setVolumeSetRequest(zone, mVolAttribute, vol);
                    Debug.message(TAG, "setVolumeSetRequest:cmd:" + cmd);
                    String res = mCtrlPoint.setCisAction(cmd, 5, true);
                    Debug.message(TAG, "setVolumeSetRequest:res:" + res);
                    mCtrlPoint.checkCisAction(res);
                } else if (command.equalsIgnoreCase("05")) {
                    String zone = bundle.getString("ZONE");
                    String sts = bundle.getString("MUTE");
                    String cmd = mAmp.setMuteSetRequest(zone, sts);
                    Debug.message(TAG, "setMuteSetRequest:cmd:" + cmd);
                    String res = mCtrlPoint.setCisAction(cmd, 5, true);
                    Debug.message(TAG, "setMuteSetRequest:res:" + res);
                    mCtrlPoint.checkCisAction(res);
                } else if (command.equalsIgnoreCase("08")) {
                    String zone = bundle.getString("ZONE");
                    String func = bundle.getString("FUNC");
                    String cmd = mAmp.setInputSelectRequest(zone, func);
                    Debug.message(TAG, "setInputSelectRequest:cmd:" + cmd);
                    String res = mCtrlPoint.setCisAction(cmd, 5, true);
                    Debug.message(TAG, "setInputSelectRequest:res:" + res);
                    mCtrlPoint.checkCisAction(res);
                } else if (command.equalsIgnoreCase("09")) {
                    String zone = bundle.getString("ZONE");
                    String power = bundle.getString("POWER");
                    String cmd = mAmp.setPowerSetRequest(zone, power);
                    Debug.message(TAG, "setPowerSetRequest:cmd:" + cmd);
                    String res = mCtrlPoint.setCisAction(cmd, 5, true);
                    Debug.message(TAG, "setPowerSetRequest:res:" + res);
                    mCtrlPoint.checkCisAction(res);
                } else if (command.equalsIgnoreCase("06")) {
                    String ctrl = bundle.getString("CTRL");
                    String zone = bundle.getString("ZONE");
                    String cmd;
                    if (zone == null || zone.length() == 0) {
                        cmd = mAmp.setGuiSetRequest("00", ctrl);
                    } else {
                        cmd = mAmp.setGuiSetRequest(zone, ctrl);
                    }
                    Debug.message(TAG, "setGuiSetRequest:cmd:" + cmd);
                    String res = mCtrlPoint.setCisAction(cmd, 5, true);
                    Debug.message(TAG, "setGuiSetRequest:res:" + res);
                    mCtrlPoint.checkCisAction(res);
                } else if (command.equalsIgnoreCase("0b")) {
                    String scene = bundle.getString("SCENE");
                    String cmd = mAmp.setEasyAutomationSelectRequest(scene);
                    Debug.message(TAG, "setEasyAutomationSelectRequest:cmd:" + cmd);
                    String res = mCtrlPoint.setCisAction(cmd, 5, true);
                    Debug.message(TAG, "setEasyAutomationSelectRequest:res:" + res);
                    mCtrlPoint.checkCisAction(res);
                } else if (command.equalsIgnoreCase("0c")) {
                    String ignore = bundle.getString("IGNORESTS");
                    if (ignore.equalsIgnoreCase("1")) {
                        mInputStatusIgnore = true;
                    } else {
                        mInputStatusIgnore = false;
                    }
                } else if (command.equalsIgnoreCase("0e")) {
                    String sleepTime = bundle.getString("SLEEPTIME");
                    String cmd = mAmp.setSleepSetRequest(sleepTime);
                    Debug.message(TAG, "setSleepSetRequest:cmd:" + cmd);
                    String res = mCtrlPoint.setCisAction(cmd, 5, true);
                    Debug.message(TAG, "setSleepSetRequest:res:" + res);
                    mCtrlPoint.checkCisAction(res);
                } else if (command.equalsIgnoreCase("0f")) {
                    Debug.message(TAG, "getSleepStatusRequest:");
                    getSleepStatus();
                } else if (command.equalsIgnoreCase("0h")) {
                    String zone = bundle.getString("ZONE");
                    String controlCode = bundle.getString("CTRL");
                    String cmd = mAmp.setDisplayControlRequest(zone, controlCode);
                    Debug.message(TAG, "setDisplayControlRequest:cmd:" + cmd);
                    String res = mCtrlPoint.setCisAction(cmd, 5, true);
                    Debug.message(TAG, "setDisplayControlRequest:res:" + res);
                    mCtrlPoint.checkCisAction(res);
                } else if (command.equalsIgnoreCase("0g")) {
                    String scene = bundle.getString("SCENE");
                    String cmd = mAmp.setEasyAutomationSaveRequest(scene);
                    Debug.message(TAG, "setEasyAutomationSaveRequest:cmd:" + cmd);
                    String res = mCtrlPoint.setCisAction(cmd, 5, true);
                    Debug.message(TAG, "setEasyAutomationSaveRequest:res:" + res);
                    mCtrlPoint.checkCisAction(res);
                }
            } else if (action.equalsIgnoreCase("com.draratro.esremote.str.comm.action.TUNER_COMMAND")) {
                Bundle bundle = intent.getExtras();
                String command = bundle.getString("TYPE");

                if (mCisDev == null) {
                    return;
                }

                if (command.equalsIgnoreCase("00")) {
                    String cmd = mTuner.setStatusRequest();
                    Debug.message(TAG, "setStatusRequest:cmd:" + cmd);
                    String res = mCtrlPoint.setCisAction(cmd, 5, true);
                    Debug.message(TAG, "setStatusRequest:res:" + res);
                    if (mCtrlPoint.checkCisAction(res)) {
                        mTuner.getStatusRequest(res);
                        String data = mTuner.getPresetInfo_Data();
                        String freqStr = "";
                        if (data.equalsIgnoreCase("80")) {
                            int freq = Integer.parseInt(mTuner.getPresetInfo_Frequency(), 16);
                            double fm = freq / 100.0;
                            freqStr = String.format("%.2f", fm);
                        } else if (data.equalsIgnoreCase("81")) {
                            int freq = Integer.parseInt(mTuner.getPresetInfo_Frequency(), 16);
                            freqStr = Integer.toString(freq);
                        }
                        Intent i = new Intent();
                        i.putExtra("TYPE", "02");
                        i.putExtra("DATA", mTuner.getPresetInfo_Data());
                        i.putExtra("NO", mTuner.getPresetInfo_No());
                        i.putExtra("STATUS", mTuner.getPresetInfo_Status());
                        i.putExtra("FREQ", freqStr);
                        i.putExtra("NAME", mTuner.getPresetInfo_Name());
                        i.setAction("com.draratro.esremote.str.comm.action.TUNER_EVENT");

                        sendBroadcast(i);
                    }
                } else if (command.equalsIgnoreCase("01")) {
                    String no = bundle.getString("NO");
                    getFmTunerPreset(Integer.parseInt(no));
                } else if (command.equalsIgnoreCase("02")) {
                    String no = bundle.getString("NO");
                    getFmTunerPresetSelect(Integer.parseInt(no));
                } else if (command.equalsIgnoreCase("03")) {
                    String no = bundle.getString("NO");
                    getAmTunerPreset(Integer.parseInt(no));
                } else if (command.equalsIgnoreCase("04")) {
                    String no = bundle.getString("NO");
                    getAmTunerPresetSelect(Integer.parseInt(no));
                } else if (command.equalsIgnoreCase("05")) {
                    String data = bundle.getString("DATA");
                    String no = bundle.getString("NO");
                    String cmd = mTuner.setPresetSelectRequest(data, Integer.parseInt(no));
                    Debug.message(TAG, "setPresetSelectRequest:cmd:" + cmd);
                    String res = mCtrlPoint.setCisAction(cmd, 5, true);
                    Debug.message(TAG, "setPresetSelectRequest:res:" + res);
                    mCtrlPoint.checkCisAction(res);
                }
            } else if (action.equalsIgnoreCase("com.draratro.esremote.str.comm.action.SIRIUS_COMMAND")) {
                Bundle bundle = intent.getExtras();
                String command = bundle.getString("TYPE");

                if (mCisDev == null) {
                    return;
                }

                if (command.equalsIgnoreCase("00")) {
                    String cmd = mSirius.setStatusRequest();
                    Debug.message(TAG, "setStatusRequest:cmd:" + cmd);
                    String res = mCtrlPoint.setCisAction(cmd, 5, true);
                    Debug.message(TAG, "setStatusRequest:res:" + res);

                    mCtrlPoint.checkCisAction(res);

                    mSirius.getStatusRequest(res);
                    Intent i = new Intent();
                    i.putExtra("TYPE", "02");
                    i.putExtra("NO", mSirius.getPresetInfo_No());
                    i.putExtra("STATUS1", mSirius.getPresetInfo_Status());
                    i.putExtra("STATUS2", mSirius.getPresetInfo_Status2());
                    i.putExtra("FREQ", mSirius.getPresetInfo_Frequency());
                    i.setAction("com.draratro.esremote.str.comm.action.SIRIUS_EVENT");

                    sendBroadcast(i);

                } else if (command.equalsIgnoreCase("01")) {
                    String no = bundle.getString("NO");
                    getSiriusPreset(Integer.parseInt(no));
                } else if (command.equalsIgnoreCase("02")) {
                    String no = bundle.getString("NO");
                    getSiriusPresetSelect(Integer.parseInt(no));

                } else if (command.equalsIgnoreCase("03")) {
                    String no = bundle.getString("NO");
                    String cmd = mSirius.setPresetSelectRequest(Integer.parseInt(no));
                    Debug.message(TAG, "setPresetSelectRequest:cmd:" + cmd);
                    String res = mCtrlPoint.setCisAction(cmd, 5, true);
                    Debug.message(TAG, "setPresetSelectRequest:res:" + res);
                    mCtrlPoint.checkCisAction(res);
                } else if (command.equalsIgnoreCase("04")) {
                    String cmd = mSirius.setChannelTextRequest(0);
                    Debug.message(TAG, "setChannelTextRequestt:cmd:" + cmd);
                    String res = mCtrlPoint.setCisAction(cmd, 5, true);
                    Debug.message(TAG, "setChannelTextRequest:res:" + res);
                    if (mCtrlPoint.checkCisAction(res)) {
                        mSirius.getChannelTextRequest(res);

                        Intent i = new Intent();
                        i.putExtra("TYPE", "01");
                        i.putExtra("Channel", mSirius.getPresetInfo_Channel());
                        i.putExtra("Category", mSirius.getPresetInfo_Category());
                        i.putExtra("SONG", mSirius.getPresetInfo_Song());
                        i.putExtra("ARTIST", mSirius.getPresetInfo_Artist());
                        i.setAction("com.draratro.esremote.str.comm.action.SIRIUS_EVENT");

                        sendBroadcast(i);
                    }
                }
            } else if (action.equalsIgnoreCase("com.draratro.esremote.str.comm.action.ADP_COMMAND")) {
                Bundle bundle = intent.getExtras();
                String command = bundle.getString("TYPE");
                String cmd;

                if (mCisDev == null) {
                    return;
                }

                if (command.equalsIgnoreCase("00")) {
                    cmd = mAdp.setSoundFieldModePlus();
                    Debug.message(TAG, "setSoundFieldModePlus:cmd:" + cmd);
                    String res = mCtrlPoint.setCisAction(cmd, 5, true);
                    Debug.message(TAG, "setSoundFieldModePlus:res:" + res);
                    mCtrlPoint.checkCisAction(res);
                } else if (command.equalsIgnoreCase("01")) {
                    String no = bundle.getString("SFSELECTNO");

                    cmd = mAdp.setSoundFieldSelectRequest(no);
                    Debug.message(TAG, "setSoundFieldSelectRequest:cmd:" + cmd);
                    String res = mCtrlPoint.setCisAction(cmd, 1, false);
                    Debug.message(TAG, "setSoundFieldSelectRequest:res:" + res);
                    if (res.equalsIgnoreCase("fe")){
                        Intent i = new Intent();
                        i.putExtra("TYPE", "05");
                        i.setAction("com.draratro.esremote.str.comm.action.NET_EVENT");
                        sendBroadcast(i);

                        Intent i2 = new Intent();
                        i2.putExtra("TYPE", "02");
                        i2.setAction("com.draratro.esremote.str.comm.action.ADP_COMMAND");
                        sendBroadcast(i2);
                    }
                } else if (command.equalsIgnoreCase("02")) {
                    cmd = mAdp.setSoundFieldStatusRequest();
                    Debug.message(TAG, "setSoundFieldStatusRequest:cmd:" + cmd);
                    String res = mCtrlPoint.setCisAction(cmd, 5, true);
                    Debug.message(TAG, "setSoundFieldStatusRequest:res:" + res);
                    if (mCtrlPoint.checkCisAction(res)) {
                        mAdp.getSoundFieldStatusRequest(res);

                        Intent i = new Intent();
                        i.putExtra("TYPE", "00");
                        i.putExtra("SURROUNDPRESET", mAdp.getSoundFieldSurroundPreset());
                        i.putExtra("SOUNDFIELDLOCK", mAdp.getSoundFieldLock());
                        i.setAction("com.draratro.esremote.str.comm.action.ADP_EVENT");

                        sendBroadcast(i);
                    }
                } else if (command.equalsIgnoreCase("03")) {
                    String effectType = bundle.getString("EFFECTTYPE");
                    cmd = mAdp.setHdDcsRequest(effectType);
                    Debug.message(TAG, "setHdDcsRequest:cmd:" + cmd);
                    String res = mCtrlPoint.setCisAction(cmd, 5, true);
                    Debug.message(TAG, "setHdDcsRequest:res:" + res);
                    mCtrlPoint.checkCisAction(res);
                } else if (command.equalsIgnoreCase("04")) {
                    cmd = mAdp.setHdDcsDataRequest();
                    Debug.message(TAG, "setHdDcsDataRequest:cmd:" + cmd);
                    String res = mCtrlPoint.setCisAction(cmd, 5, true);
                    Debug.message(TAG, "setHdDcsDataRequest:res:" + res);
                    if (mCtrlPoint.checkCisAction(res)) {
                        mAdp.getHdDcsDataRequest(res);

                        Intent i = new Intent();
                        i.putExtra("TYPE", "01");
                        i.putExtra("EFFECTTYPE", mAdp.getHdDcsEffectType());
                        i.setAction("com.draratro.esremote.str.comm.action.ADP_EVENT");

                        sendBroadcast(i);
                    }
                } else if (command.equalsIgnoreCase("05")) {
                    String gain = bundle.getString("GAIN");

                    cmd = mAdp.setPlIIzHeightRequest(gain);
                    Debug.message(TAG, "setPlIIzHeightRequest:cmd:" + cmd);
                    String res = mCtrlPoint.setCisAction(cmd, 5, true);
                    Debug.message(TAG, "setPlIIzHeightRequest:res:" + res);
                    mCtrlPoint.checkCisAction(res);
                } else if (command.equalsIgnoreCase("06")) {
                    cmd = mAdp.setPlIIzHeightDataRequest();
                    Debug.message(TAG, "setPlIIzHeightDataRequest:cmd:" + cmd);
                    String res = mCtrlPoint.setCisAction(cmd, 5, true);
                    Debug.message(TAG, "setPlIIzHeightDataRequest:res:" + res);
                    if (mCtrlPoint.checkCisAction(res)) {
                        mAdp.getPlIIzHeightDataRequest(res);

                        Intent i = new Intent();
                        i.putExtra("TYPE", "02");
                        i.putExtra("GAIN", mAdp.getPlIIzHeightGain());
                        i.setAction("com.draratro.esremote.str.comm.action.ADP_EVENT");

                        sendBroadcast(i);
                    }
                } else if (command.equalsIgnoreCase("07")) {
                    String effectLevel = bundle.getString("EFFECTLEVEL");
                    cmd = mAdp.setTrueConcertRequest(effectLevel);
                    Debug.message(TAG, "setTrueConcertRequest:cmd:" + cmd);
                    String res = mCtrlPoint.setCisAction(cmd, 5, true);
                    Debug.message(TAG, "setTrueConcertRequest:res:" + res);
                    mCtrlPoint.checkCisAction(res);
                } else if (command.equalsIgnoreCase("08")) {
                    cmd = mAdp.setTrueConcertDataRequest();
                    Debug.message(TAG, "setTrueConcertDataRequest:cmd:" + cmd);
                    String res = mCtrlPoint.setCisAction(cmd, 5, true);
                    Debug.message(TAG, "setTrueConcertDataRequest:res:" + res);
                    if (mCtrlPoint.checkCisAction(res)) {
                        mAdp.getTrueConcertDataRequest(res);

                        Intent i = new Intent();
                        i.putExtra("TYPE", "03");
                        i.putExtra("EFFECTLEVEL", mAdp.getTrueConcertEffectLevel());
                        i.setAction("com.draratro.esremote.str.comm.action.ADP_EVENT");

                        sendBroadcast(i);
                    }
                } else if (command.equalsIgnoreCase("09")) {
                    String adbType = bundle.getString("ADP_TYPE");
                    String adbReType = bundle.getString("ADP_RETYPE");

                    cmd = mAdp.setCalibrationTypeSelectRequest(adbType);
                    Debug.message(TAG, "setCalibrationTypeSelectRequest:cmd:" + cmd);
                    String res = mCtrlPoint.setCisAction(cmd, 5, true);
                    Debug.message(TAG, "setCalibrationTypeSelectRequest:res:" + res);
                    if (res.toLowerCase().indexOf("0202ab0e") != -1) {
                        Intent i = new Intent();
                        i.putExtra("TYPE", "0b");
                        i.putExtra("ADP_TYPE", mAdp.getCalibrationType());
                        i.putExtra("ADP_RETYPE", adbReType);
                        i.setAction("com.draratro.esremote.str.comm.action.ADP_COMMAND");

                        sendBroadcast(i);
                    } else {
                        mCtrlPoint.checkCisAction(res);
                    }
                } else if (command.equalsIgnoreCase("0a")) {
                    cmd = mAdp.setCalibrationTypeDataRequest();
                    Debug.message(TAG, "setCalibrationTypeDataRequest:cmd:" + cmd);
                    String res = mCtrlPoint.setCisAction(cmd, 5, true);
                    Debug.message(TAG, "setCalibrationTypeDataRequest:res:" + res);
                    if (mCtrlPoint.checkCisAction(res)) {
                        mAdp.getCalibrationTypeDataRequest(res);

                        Intent i = new Intent();
                        i.putExtra("TYPE", "04");
                        i.putExtra("ADP_TYPE", mAdp.getCalibrationType());
                        i.setAction("com.draratro.esremote.str.comm.action.ADP_EVENT");

                        sendBroadcast(i);
                    }
                } else if (command.equalsIgnoreCase("0b")) {
                    String adbReType = bundle.getString("ADP_RETYPE");

                    cmd = mAdp.setCalibrationTypeDataRequest();
                    Debug.message(TAG, "retry setCalibrationTypeDataRequest:cmd:" + cmd);
                    String res = mCtrlPoint.setCisAction(cmd, 5, true);
                    Debug.message(TAG, "retry setCalibrationTypeDataRequest:res:" + res);
                    if (res.toLowerCase().indexOf("0202ab0e") == -1 && res
                            .toLowerCase().indexOf("fe") == -1
                            || mCtrlPoint.checkCisAction(res)) {
                        Intent i = new Intent();
                        i.putExtra("TYPE", "05");
                        i.setAction("com.draratro.esremote.str.comm.action.NET_EVENT");
                        sendBroadcast(i);

                        Intent i2 = new Intent();
                        i2.putExtra("TYPE", "04");
                        i2.putExtra("ADP_TYPE", adbReType);
                        i2.setAction("com.draratro.esremote.str.comm.action.ADP_EVENT");
                        sendBroadcast(i2);
                    }
                } else if (command.equalsIgnoreCase("0c")) {
                    String adbType = bundle.getString("ADP_TYPE");
                    String adbReType = bundle.getString("ADP_RETYPE");

                    cmd = mAdp.setSpRelocationSelectRequest(adbType);
                    Debug.message(TAG, "setSpRelocationSelectRequest:cmd:" + cmd);
                    String res = mCtrlPoint.setCisAction(cmd, 5, true);
                    Debug.message(TAG, "setSpRelocationSelectRequest:res:" + res);
                    if (res.toLowerCase().indexOf("0202ab0e") != -1) {
                        Intent i = new Intent();
                        i.putExtra("TYPE", "0e");
                        i.putExtra("ADP_TYPE", mAdp.getSpRelocationType());
                        i.putExtra("ADP_RETYPE", adbReType);
                        i.setAction("com.draratro.esremote.str.comm.action.ADP_COMMAND");

                        sendBroadcast(i);
                    } else {
                        mCtrlPoint.checkCisAction(res);
                    }
                } else if (command.equalsIgnoreCase("0d")) {
                    cmd = mAdp.setSpRelocationDataRequest();
                    Debug.message(TAG, "setSpRelocationDataRequest:cmd:" + cmd);
                    String res = mCtrlPoint.setCisAction(cmd, 5, true);
                    Debug.message(TAG, "setSpRelocationDataRequest:res:" + res);
                    if (mCtrlPoint.checkCisAction(res)) {
                        mAdp.getSpRelocationDataRequest(res);

                        Intent i = new Intent();
                        i.putExtra("TYPE", "05");
                        i.putExtra("ADP_TYPE", mAdp.getSpRelocationType());
                        i.setAction("com.draratro.esremote.str.comm.action.ADP_EVENT");

                        sendBroadcast(i);
                    }
                } else if (command.equalsIgnoreCase("0e")) {
                    String adbReType = bundle.getString("ADP_RETYPE");

                    cmd = mAdp.setSpRelocationDataRequest();
                    Debug.message(TAG, "setSpRelocationDataRequest:cmd:" + cmd);
                    String res = mCtrlPoint.setCisAction(cmd, 5, true);
                    Debug.message(TAG, "setSpRelocationDataRequest:res:" + res);
                    if (res.toLowerCase().indexOf("0202ab0e") == -1 && res
                            .toLowerCase().indexOf("fe") == -1
                            || mCtrlPoint.checkCisAction(res)) {
                        Intent i = new Intent();
                        i.putExtra("TYPE", "05");
                        i.setAction("com.draratro.esremote.str.comm.action.NET_EVENT");
                        sendBroadcast(i);

                        Intent i2 = new Intent();
                        i2.putExtra("TYPE", "05");
                        i2.putExtra("ADP_TYPE", adbReType);
                        i2.setAction("com.draratro.esremote.str.comm.action.ADP_EVENT");
                        sendBroadcast(i2);
                    }
                } else if (command.equalsIgnoreCase("0f")) {
                    String adbSetting = bundle.getString("ADP_SETTING");
                    cmd = mAdp.setSoundOptimizerSetRequest(adbSetting);
                    Debug.message(TAG, "setSoundOptimizerSetRequest:cmd:" + cmd);
                    String res = mCtrlPoint.setCisAction(cmd, 5, true);
                    Debug.message(TAG, "setSoundOptimizerSetRequest:res:" + res);
                    mCtrlPoint.checkCisAction(res);
                } else if (command.equalsIgnoreCase("0g")) {
                    cmd = mAdp.setSoundOptimizerDataRequest();
                    Debug.message(TAG, "setSoundOptimizerDataRequest:cmd:" + cmd);
                    String res = mCtrlPoint.setCisAction(cmd, 5, true);
                    Debug.message(TAG, "setSoundOptimizerDataRequest:res:" + res);
                    if (mCtrlPoint.checkCisAction(res)) {
                        mAdp.getSoundOptimizerDataRequest(res);

                        Intent i = new Intent();
                        i.putExtra("TYPE", "06");
                        i.putExtra("ADP_SETTING", mAdp.getSoundOptimizerSetting());
                        i.setAction("com.draratro.esremote.str.comm.action.ADP_EVENT");

                        sendBroadcast(i);
                    }
                } else if (command.equalsIgnoreCase("0h")) {
                    String effectLevel = bundle.getString("EFFECTLEVEL");

                    cmd = mAdp.setBerlinPhilRequest(effectLevel);
                    Debug.message(TAG, "setBerlinPhilRequest:cmd:" + cmd);
                    String res = mCtrlPoint.setCisAction(cmd, 5, true);
                    Debug.message(TAG, "setBerlinPhilRequest:res:" + res);
                    mCtrlPoint.checkCisAction(res);
                } else if (command.equalsIgnoreCase("0i")) {
                    cmd = mAdp.setBerlinPhilDataRequest();
                    Debug.message(TAG, "setBerlinPhilDataRequest:cmd:" + cmd);
                    String res = mCtrlPoint.setCisAction(cmd, 5, true);
                    Debug.message(TAG, "setBerlinPhilDataRequest:res:" + res);
                    if (mCtrlPoint.checkCisAction(res)) {
                        mAdp.getBerlinPhilDataRequest(res);

                        Intent i = new Intent();
                        i.putExtra("TYPE", "07");
                        i.putExtra("EFFECTLEVEL", mAdp.getBerlinPhilEffectLevel());
                        i.setAction("com.draratro.esremote.str.comm.action.ADP_EVENT");

                        sendBroadcast(i);
                    }
                } else if (command.equalsIgnoreCase("0j")) {
                    String effectLevel = bundle.getString("EFFECTLEVEL");

                    cmd = mAdp.setMusikVereinRequest(effectLevel);
                    Debug.message(TAG, "setMusikVereinRequest:" + cmd);
                    String res = mCtrlPoint.setCisAction(cmd, 5, true);
                    Debug.message(TAG, "setMusikVereinRequest:res:" + res);
                    mCtrlPoint.checkCisAction(res);
                } else if (command.equalsIgnoreCase("0k")) {
                    cmd = mAdp.setMusikVereinDataRequest();
                    Debug.message(TAG, "setMusikVereinDataRequest:cmd:" + cmd);
                    String res = mCtrlPoint.setCisAction(cmd, 5, true);
                    Debug.message(TAG, "setMusikVereinDataRequest:res:" + res);
                    if (mCtrlPoint.checkCisAction(res)) {
                        mAdp.getMusikVereinDataRequest(res);

                        Intent i = new Intent();
                        i.putExtra("TYPE", "08");
                        i.putExtra("EFFECTLEVEL", mAdp.getMusikVereinEffectLevel());
                        i.setAction("com.draratro.esremote.str.comm.action.ADP_EVENT");

                        sendBroadcast(i);
                    }
                } else if (command.equalsIgnoreCase("0l")) {
                    String dllSetting = bundle.getString("DLL_SETTING");

                    cmd = mAdp.setDLLRequest(dllSetting);
                    Debug.message(TAG, "setDLLRequest:" + cmd);
                    String res = mCtrlPoint.setCisAction(cmd, 5, true);
                    Debug.message(TAG, "setDLLRequest:res:" + res);
                    mCtrlPoint.checkCisAction(res);
                } else if (command.equalsIgnoreCase("0m")) {
                    cmd = mAdp.setDLLDataRequest();
                    Debug.message(TAG, "setDLLDataRequest:cmd:" + cmd);
                    String res = mCtrlPoint.setCisAction(cmd, 5, true);
                    Debug.message(TAG, "setDLLDataRequest:res:" + res);
                    if (mCtrlPoint.checkCisAction(res)) {
                        mAdp.getDLLDataRequest(res);

                        Intent i = new Intent();
                        i.putExtra("TYPE", "09");
                        i.putExtra("DLL_SETTING", mAdp.getDllSetting());
                        i.setAction("com.draratro.esremote.str.comm.action.ADP_EVENT");

                        sendBroadcast(i);
                    }
                } else if (command.equalsIgnoreCase("0n")) {
                    float lfetaSetting = bundle.getFloat("LFETA_SETTING");

                    cmd = mAdp.setLFETARequest(lfetaSetting);
                    Debug.message(TAG, "setLFETARequest:" + cmd);
                    String res = mCtrlPoint.setCisAction(cmd, 5, true);
                    Debug.message(TAG, "setLFETARequest:res:" + res);
                    mCtrlPoint.checkCisAction(res);
                } else if (command.equalsIgnoreCase("0o")) {
                    cmd = mAdp.setLFETADataRequest();
                    Debug.message(TAG, "setLFETADataRequest:cmd:" + cmd);
                    String res = mCtrlPoint.setCisAction(cmd, 5, true);
                    Debug.message(TAG, "setLFETADataRequest:res:" + res);
                    if (mCtrlPoint.checkCisAction(res)) {
                        mAdp.getLFETADataRequest(res);

                        Intent i = new Intent();
                        i.putExtra("TYPE", "10");
                        i.putExtra("LFETA_SETTING", mAdp.getLFETASetting());
                        i.setAction("com.draratro.esremote.str.comm.action.ADP_EVENT");

                        sendBroadcast(i);
                    }
                } else if (command.equalsIgnoreCase("0p")) {
                    String frontRefSetting = bundle.getString("FRONTREF_SETTING");

                    cmd = mAdp.setFrontRefRequest(frontRefSetting);
                    Debug.message(TAG, "setFrontRefRequest:" + cmd);
                    String res = mCtrlPoint.setCisAction(cmd, 5, true);
                    Debug.message(TAG, "setFrontRefRequest:res:" + res);
                    mCtrlPoint.checkCisAction(res);
                } else if (command.equalsIgnoreCase("0q")) {
                    cmd = mAdp.setFrontRefDataRequest();
                    Debug.message(TAG, "setFrontRefDataRequest:cmd:" + cmd);
                    String res = mCtrlPoint.setCisAction(cmd, 5, true);
                    Debug.message(TAG, "setFrontRefDataRequest:res:" + res);
                    if (mCtrlPoint.checkCisAction(res)) {
                        mAdp.getFrontRefDataRequest(res);

                        Intent i = new Intent();
                        i.putExtra("TYPE", "11");
                        i.putExtra("FRONTREF_SETTING", mAdp.getFrontRefSetting());
                        i.setAction("com.draratro.esremote.str.comm.action.ADP_EVENT");

                        sendBroadcast(i);
                    }
                } else if (command.equalsIgnoreCase("0r")) {
                    String spPairMatchSetting = bundle.getString("SPPAIRMATCH_SETTING");

                    cmd = mAdp.setSPPairMatchRequest(spPairMatchSetting);
                    Debug.message(TAG, "setSPPairMatchRequest:" + cmd);
                    String res = mCtrlPoint.setCisAction(cmd, 5, true);
                    Debug.message(TAG, "setSPPairMatchRequest:res:" + res);
                    mCtrlPoint.checkCisAction(res);
                } else if (command.equalsIgnoreCase("0s")) {
                    cmd = mAdp.setSPPairMatchDataRequest();
                    Debug.message(TAG, "setSPPairMatchDataRequest:cmd:" + cmd);
                    String res = mCtrlPoint.setCisAction(cmd, 5, true);
                    Debug.message(TAG, "setSPPairMatchDataRequest:res:" + res);
                    if (mCtrlPoint.checkCisAction(res)) {
                        mAdp.getSPPairMatchDataRequest(res);

                        Intent i = new Intent();
                        i.putExtra("TYPE", "12");
                        i.putExtra("SPPAIRMATCH_SETTING", mAdp.getSPPairMatchSetting());
                        i.setAction("com.draratro.esremote.str.comm.action.ADP_EVENT");

                        sendBroadcast(i);
                    }
                } else if (command.equalsIgnoreCase("0t")) {
                    String apmSetting = bundle.getString("APM_SETTING");

                    cmd = mAdp.setAPMRequest(apmSetting);
                    Debug.message(TAG, "setAPMRequest:" + cmd);
                    String res = mCtrlPoint.setCisAction(cmd, 5, true);
                    Debug.message(TAG, "setAPMRequest:res:" + res);
                    mCtrlPoint.checkCisAction(res);
                } else if (command.equalsIgnoreCase("0u")) {
                    cmd = mAdp.setAPMDataRequest();
                    Debug.message(TAG, "setAPMDataRequest:cmd:" + cmd);
                    String res = mCtrlPoint.setCisAction(cmd, 5, true);
                    Debug.message(TAG, "setAPMDataRequest:res:" + res);
                    if (mCtrlPoint.checkCisAction(res)) {
                        mAdp.getAPMDataRequest(res);

                        Intent i = new Intent();
                        i.putExtra("TYPE", "13");
                        i.putExtra("APM_SETTING", mAdp.getAPMSetting());
                        i.setAction("com.draratro.esremote.str.comm.action.ADP_EVENT");

                        sendBroadcast(i);
                    }
                } else if (command.equalsIgnoreCase("0y")) {
                    String speker = bundle.getString("EQ_SPEAKER");
                    int bass = bundle.getInt("EQ_BASS");
                    int mid = bundle.getInt("EQ_MID");
                    int treble = bundle.getInt("EQ_TREBLE");

                    cmd = mAdp.setEqualizerRequest(speker, bass, mid, treble);
                    Debug.message(TAG, "setEqualizerRequest:" + cmd);
                    String res = mCtrlPoint.setCisAction(cmd, 5, true);
                    Debug.message(TAG, "setEqualizerRequest:" + res);
                    mCtrlPoint.checkCisAction(res);
                } else if (command.equalsIgnoreCase("0z")) {
                    cmd = mAdp.setEqualizerDataRequest();
                    Debug.message(TAG, "setEqualizerDataRequest:cmd:" + cmd);
                    String res = mCtrlPoint.setCisAction(cmd, 5, true);
                    Debug.message(TAG, "setEqualizerDataRequest:res:" + res);
                    if (mCtrlPoint.checkCisAction(res)) {
                        mAdp.getEqualizerDataRequest(res);

                        Intent i = new Intent();
                        i.putExtra("TYPE", "16");
                        i.putExtra("EQ_FRONT_BASS", mAdp.getFrontBass());
                        i.putExtra("EQ_FRONT_MID", mAdp.getFrontMid());
                        i.putExtra("EQ_FRONT_TREBLE", mAdp.getFrontTreble());

                        i.putExtra("EQ_CENTER_BASS", mAdp.getCenterBass());
                        i.putExtra("EQ_CENTER_MID", mAdp.getCenterMid());
                        i.putExtra("EQ_CENTER_TREBLE", mAdp.getCenterTreble());

                        i.putExtra("EQ_SURSB_BASS", mAdp.getSURSBBass());
                        i.putExtra("EQ_SURSB_MID", mAdp.getSURSBMid());
                        i.putExtra("EQ_SURSB_TREBLE", mAdp.getSURSBTreble());

                        i.putExtra("EQ_FH_BASS", mAdp.getFHBass());
                        i.putExtra("EQ_FH_MID", mAdp.getFHMid());
                        i.putExtra("EQ_FH_TREBLE", mAdp.getFHTreble());

                        i.putExtra("EQ_ALL_BASS", mAdp.getAllBass());
                        i.putExtra("EQ_ALL_MID", mAdp.getAllMid());
                        i.putExtra("EQ_ALL_TREBLE", mAdp.getAllTreble());

                        i.setAction("com.draratro.esremote.str.comm.action.ADP_EVENT");

                        sendBroadcast(i);
                    }
                } else if (command.equalsIgnoreCase("0v")) {
                    cmd = mAdp.setSpeakerDataRequest();
                    Debug.message(TAG, "setSpeakerDataRequest:" + cmd);
                    String res = mCtrlPoint.setCisAction(cmd, 5, true);
                    Debug.message(TAG, "setSpeakerDataRequest:res:" + res);
                    if (mCtrlPoint.checkCisAction(res)) {

                        mAdp.getSpeakerDataRequest(res);

                        Intent i = new Intent();
                        i.putExtra("TYPE", "14");
                        i.putExtra("SPEAKER_PATTERN", mAdp.getSpeakerPattern());
                        i.putExtra("FRONT_SPEAKER_SIZE", mAdp.getFrontSpeakerSize());
                        i.putExtra("FRONT_SPEAKER", mAdp.getFrontSpeaker());
                        i.putExtra("CENTER_SPEAKER_SIZE", mAdp.getCenterSpeakerSize());
                        i.putExtra("CENTER_SPEAKER", mAdp.getCenterSpeaker());
                        i.putExtra("SURROUND_SPEAKER_SIZE", mAdp.getSurroundSpeakerSize());
                        i.putExtra("SURROUND_SPEAKER", mAdp.getSurroundSpeaker());
                        i.putExtra("SURROUNDBACK_SPEAKER_DUAL", mAdp.getSurroundBackSpeakerDual());
                        i.putExtra("SURROUNDBACK_SPEAKER_SIZE", mAdp.getSurroundBackSpeakerSize());
                        i.putExtra("SURROUNDBACK_SPEAKER", mAdp.getSurroundBackSpeaker());
                        i.putExtra("FRONTHIGH_SPEAKER_SIZE", mAdp.getFrontHighSpeakerSize());
                        i.putExtra("FRONTHIGH_SPEAKER", mAdp.getFrontHighSpeaker());
                        i.putExtra("SUBWOOFER", mAdp.getSubWoofer());
                        i.setAction("com.draratro.esremote.str.comm.action.ADP_EVENT");

                        sendBroadcast(i);
                    }
                } else if (command.equalsIgnoreCase("0w")) {
                    String setting = bundle.getString("VIRTUALFH_SETTING");

                    cmd = mAdp.setVirtualFHRequest(setting);
                    Debug.message(TAG, "setVirtualFHRequest:" + cmd);
                    String res = mCtrlPoint.setCisAction(cmd, 5, true);
                    Debug.message(TAG, "setVirtualFHRequest:res:" + res);
                    mCtrlPoint.checkCisAction(res);
                } else if (command.equalsIgnoreCase("0x")) {
                    cmd = mAdp.setVirtualFHDataRequest();
                    Debug.message(TAG, "setVirtualFHDataRequest:cmd:" + cmd);
                    String res = mCtrlPoint.setCisAction(cmd, 5, true);
                    Debug.message(TAG, "setVirtualFHDataRequest:res:" + res);
                    if (mCtrlPoint.checkCisAction(res)) {
                        mAdp.getVirtualFHDataRequest(res);

                        Intent i = new Intent();
                        i.putExtra("TYPE", "15");
                        i.putExtra("VIRTUALFH_SETTING", mAdp.getVirtualFHSetting());
                        i.setAction("com.draratro.esremote.str.comm.action.ADP_EVENT");

                        sendBroadcast(i);
                    }
                } else if (command.equalsIgnoreCase("10")) {
                    String speker = bundle.getString("SL_SPEAKER");
                    int level = bundle.getInt("SL_LEVEL");

                    cmd = mAdp.setSpeakerLevelRequest(speker, level);
                    Debug.message(TAG, "setSpeakerLevelRequest:" + cmd);
                    String res = mCtrlPoint.setCisAction(cmd, 5, true);
                    Debug.message(TAG, "setSpeakerLevelRequest:res:" + res);
                    mCtrlPoint.checkCisAction(res);
                } else if (command.equalsIgnoreCase("11")) {
                    cmd = mAdp.setSpeakerLevelDataRequest();
                    Debug.message(TAG, "setSpeakerLevelDataRequest:cmd:" + cmd);
                    String res = mCtrlPoint.setCisAction(cmd, 5, true);
                    Debug.message(TAG, "setSpeakerLevelDataRequest:res:" + res);
                    if (mCtrlPoint.checkCisAction(res)) {
                        mAdp.getSpeakerLevelDataRequest(res);

                        Intent i = new Intent();
                        i.putExtra("TYPE", "17");
                        i.putExtra("SL_FRONT_L_LEVEL", mAdp.getFrontLLevel());
                        i.putExtra("SL_FRONT_R_LEVEL", mAdp.getFrontRLevel());

                        i.putExtra("SL_CENTER_LEVEL", mAdp.getCenterLevel());

                        i.putExtra("SL_SUR_L_LEVEL", mAdp.getSurLLevel());
                        i.putExtra("SL_SUR_R_LEVEL", mAdp.getSurRLevel());

                        i.putExtra("SL_SB_L_LEVEL", mAdp.getSBLLevel());
                        i.putExtra("SL_SB_R_LEVEL", mAdp.getSBRLevel());

                        i.putExtra("SL_FH_L_LEVEL", mAdp.getFHLLevel());
                        i.putExtra("SL_FH_R_LEVEL", mAdp.getFHRLevel());

                        i.putExtra("SL_SUBWOOFER_LEVEL", mAdp.getSubwooferLevel());

                        i.setAction("com.draratro.esremote.str.comm.action.ADP_EVENT");

                        sendBroadcast(i);
                    }
                }
            } else if (action.equalsIgnoreCase("com.draratro.esremote.str.comm.action.LIGHTING_COMMAND")) {
                Bundle bundle = intent.getExtras();
                String command = bundle.getString("TYPE");

                if (mCisDev == null) {
                    return;
                }

                if (command.equalsIgnoreCase("00")) {
                    String cmd = mLighting.setTotalNumberDataRequest();
                    Debug.message(TAG, "setTotalNumberDataRequest:cmd:" + cmd);
                    String res = mCtrlPoint.setCisAction(cmd, 5, true);
                    Debug.message(TAG, "setTotalNumberDataRequest:res:" + res);
                    if (mCtrlPoint.checkCisAction(res)) {
                        mLighting.getTotalNumberDataRequest(res);

                        Intent i = new Intent();
                        i.putExtra("TYPE", "00");
                        i.putExtra("TOTAL_NUM_LIGHT", mLighting.getTotalNumLight());
                        i.putExtra("TOTAL_NUM_SCENE", mLighting.getTotalNumScene());
                        i.setAction("com.draratro.esremote.str.comm.action.LIGHTING_EVENT");

                        sendBroadcast(i);
                    }
                } else if (command.equalsIgnoreCase("01")) {
                    String cmd = mLighting.setLightStatusDataRequest();
                    Debug.message(TAG, "setLightStatusDataRequest:cmd:" + cmd);
                    String res = mCtrlPoint.setCisAction(cmd, 5, true);
                    Debug.message(TAG, "setLightStatusDataRequest:res:" + res);
                    if (mCtrlPoint.checkCisAction(res)) {
                        mLighting.getLightStatusDataRequest(res);

                        Intent i = new Intent();
                        i.putExtra("TYPE", "01");
                        i.putExtra("LIGHT_FIRST_NUM", mLighting.getLightFirstNum());
                        i.putExtra("LIGHT_LAST_NUM", mLighting.getLightLastNum());
                        i.putExtra("LIGHT_STATUSES", mLighting.getLightStatuses());
                        i.setAction("com.draratro.esremote.str.comm.action.LIGHTING_EVENT");

                        sendBroadcast(i);
                    }
                } else if (command.equalsIgnoreCase("02")) {
                    int fistNum = bundle.getInt("LIGHT_CONFIG_FIRST");
                    int lastNum = bundle.getInt("LIGHT_CONFIG_LAST");

                    String cmd = mLighting.setLightConfigDataRequest(fistNum, lastNum);
                    Debug.message(TAG, "setLightConfigDataRequest:cmd:" + cmd);
                    String res = mCtrlPoint.setCisAction(cmd, 5, true);
                    Debug.message(TAG, "setLightConfigDataRequest:res:" + res);
                    if (mCtrlPoint.checkCisAction(res)) {
                        mLighting.getLightConfigDataRequest(res);

                        Intent i = new Intent();
                        i.putExtra("TYPE", "02");
                        i.putExtra("LIGHT_FIRST_NUM", mLighting.getLightFirstNum());
                        i.putExtra("LIGHT_LAST_NUM", mLighting.getLightLastNum());
                        i.putExtra("LIGHT_CONFIGS", mLighting.getLightConfigs());
                        i.setAction("com.draratro.esremote.str.comm.action.LIGHTING_EVENT");

                        sendBroadcast(i);
                    }
                } else if (command.equalsIgnoreCase("03")) {
                    int fistNum = bundle.getInt("SCENE_CONFIG_FIRST");
                    int lastNum = bundle.getInt("SCENE_CONFIG_LAST");

                    String cmd = mLighting.setSceneConfigDataRequest(fistNum, lastNum);
                    Debug.message(TAG, "setSceneConfigDataRequest:cmd:" + cmd);
                    String res = mCtrlPoint.setCisAction(cmd, 5, true);
                    Debug.message(TAG, "setSceneConfigDataRequest:res:" + res);
                    if (mCtrlPoint.checkCisAction(res)) {
                        mLighting.getSceneConfigDataRequest(res);

                        Intent i = new Intent();
                        i.putExtra("TYPE", "03");
                        i.putExtra("SCENE_FIRST_NUM", mLighting.getSceneFirstNum());
                        i.putExtra("SCENE_LAST_NUM", mLighting.getSceneLastNum());
                        i.putExtra("LIGHT_CONFIGS", mLighting.getSceneConfigs());
                        i.setAction("com.draratro.esremote.str.comm.action.LIGHTING_EVENT");

                        sendBroadcast(i);
                    }

                } else if (command.equalsIgnoreCase("04")) {
                    int regNum = bundle.getInt("LIGHT_REGISTRATION_NUM");
                    int lightControlSwitch = bundle.getInt("LIGHT_CONTROL_SWITCH");
                    int lightControlDimmer = bundle.getInt("LIGHT_CONTROL_DIMMER");

                    String cmd = mLighting.setLightRequest(regNum, lightControlSwitch,
                            lightControlDimmer);
                    Debug.message(TAG, "setLightRequest:" + cmd);
                    String res = mCtrlPoint.setCisAction(cmd, 5, true);
                    Debug.message(TAG, "setLightRequest:res:" + res);
                    mCtrlPoint.checkCisAction(res);
                } else if (command.equalsIgnoreCase("05")) {
                    int regNum = bundle.getInt("SCENE_REGISTRATION_NUM");
                    String cmd = mLighting.setSceneSelectRequest(regNum);
                    Debug.message(TAG, "setSceneSelectRequest:" + cmd);
                    String res = mCtrlPoint.setCisAction(cmd, 5, true);
                    Debug.message(TAG, "setSceneSelectRequest:res:" + res);
                    mCtrlPoint.checkCisAction(res);
                }
             } else if (action.equalsIgnoreCase("com.draratro.esremote.str.comm.action.DMS_COMMAND")) {
                Bundle bundle = intent.getExtras();
                String command = bundle.getString("TYPE");

                if (mDmsDev == null) {
                    return;
                }

                if (command.equalsIgnoreCase("00")) {
                    String id = bundle.getString("OBJECTID");
                    String type = bundle.getString("MEDIATYPE");

                    m_id = id;
                    m_type = type;
                    Intent intent1 = new Intent();
                    intent1.putExtra("TYPE", "08");
                    intent1.setAction("com.draratro.esremote.str.comm.action.DMS_EVENT");
                    sendBroadcast(intent1);
                    mhandler.sendEmptyMessage(2);
                }

            } else if (action.equalsIgnoreCase("com.draratro.esremote.str.comm.action.DMR_COMMAND")) {
                Bundle bundle = intent.getExtras();
                String command = bundle.getString("TYPE");
                if (mDmrDev == null) {
                    return;
                }

                if (command.equalsIgnoreCase("07")) {
                    Debug.message(TAG, "setDmrAVTransportUriContainer" + ":" + mDmrAvtState);
                    String dmsContainerId = bundle.getString("CONTAINERID");
                    String dmsObjectId = bundle.getString("OBJECTID");
                    String dmsObjectIndex = bundle.getString("OBJECTINDEX");

                    mCtrlPoint
                      .setDmrAVTransportUriContainer(dmsContainerId, dmsObjectId, dmsObjectIndex);
                } else if (command.equalsIgnoreCase("08")) {
                    Debug.message(TAG, "setDmrAVTransportGetAlbumAndArtist" + ":" + mDmrAvtState);
                    String dmsObjectId = bundle.getString("OBJECTID");
                    String dmsObjectIndex = bundle.getString("OBJECTINDEX");
                    mCtrlPoint.setDmrAVTransportGetAlbumAndArtist(dmsObjectId, dmsObjectIndex);

                } else if (command.equalsIgnoreCase("00")) {
                    Debug.message(TAG, "setDmrAVTransportUri" + ":" + mDmrAvtState);
                    String currentUri = bundle.getString("CURRENTURI");
                    String dmsObjectId = bundle.getString("OBJECTID");
                    mCtrlPoint.setDmrAVTransportUri(currentUri, dmsObjectId);

				} else if (command.equalsIgnoreCase("10")) {
                    Debug.message(TAG, "setDmrAVTransportUri" + ":" + mDmrAvtState);
                    String objectId = bundle.getString("OBJECTID");
                    int objectIndex = bundle.getInt("OBJECTINDEX");
                    String title = bundle.getString("TITLE");
                    mCtrlPoint.setDmrAVTransportGetArturi(objectId, objectIndex, title);
                }else if (command.equalsIgnoreCase("09")) {
                    Debug.message(TAG, "setDmrAVTransportUri" + ":" + mDmrAvtState);
                    String currentUri = bundle.getString("CURRENTURI");
                    String dmsObjectId = bundle.getString("OBJECTID");
                    mCtrlPoint.setDmrNextAVTransportUri(currentUri, dmsObjectId);
                } else if (command.equalsIgnoreCase("01")) {
                    Debug.message(TAG, "setDmrAVTransportPlay" + ":" + mDmrAvtState);
                    mCtrlPoint.setDmrAVTransportPlay();
                } else if (command.equalsIgnoreCase("02")) {
                    Debug.message(TAG, "setDmrAVTransportPause" + ":" + mDmrAvtState);
                    mCtrlPoint.setDmrAVTransportPause();

                } else if (command.equalsIgnoreCase("03")) {
                    Debug.message(TAG, "setDmrAVTransportStop" + ":" + mDmrAvtState);

                    mCtrlPoint.setDmrAVTransportStop();

                } else if (command.equalsIgnoreCase("04")) {
                    Debug.message(TAG, "setDmrAVTransportNext" + ":" + mDmrAvtState);

                    mCtrlPoint.setDmrAVTransportNext();

                } else if (command.equalsIgnoreCase("05")) {
                    Debug.message(TAG, "setDmrAVTransportPrev" + ":" + mDmrAvtState);

                    mCtrlPoint.setDmrAVTransportPrev();

                } else if (command.equalsIgnoreCase("06")) {
                    Debug.message(TAG, "setDmrAVTransportSeek" + ":" + mDmrAvtState);

                    mCtrlPoint.setDmrAVTransportSeek();

                }
            } else if (action.equalsIgnoreCase("com.draratro.esremote.str.comm.action.BIVL_COMMAND")) {
                Bundle bundle = intent.getExtras();
                String command = bundle.getString("TYPE");
                if (mDmrDev == null) {
                    return;
                }

                if (command.equalsIgnoreCase("00")) {
                    String sdpurl = mCtrlPoint.getDmrSDPDeviceInfo();

                    Intent i = new Intent();
                    i.putExtra("TYPE", "00");
                    i.putExtra("SDPURL", sdpurl);

                    i.setAction("com.draratro.esremote.str.comm.action.BIVL_EVENT");

                    sendBroadcast(i);
                }
            }
        }

		/** ステータス取得. */
		private void getAmpStatus(String zone) {
			Debug.message(TAG, "getAmpStatus");

			// AMPステータス要求
			String cmd = mAmp.setStatusRequest(zone);
			Debug.message(TAG, "cmd:" + cmd);
			String res = mCtrlPoint.setCisAction(cmd, 5, true);
			Debug.message(TAG, "res:" + res);
			if (mCtrlPoint.checkCisAction(res) == false) {
				Debug.message(TAG, "cmd:" + cmd + " res:" + res + " exit!");
			} else {
				// レスポンス解析
				mAmp.getStatusRequest(res);
				String z = mAmp.getStatus_Zone();
				String f = mAmp.getStatus_Audio();
				int m = mAmp.getStatus_Mute();
				boolean isSelect = false;
				// The "06" extra is true only when the flag had been cleared. The flag is then set
				// again, so later status reports carry false until it is cleared once more.
				if (!mInputNoUpdate) {
					isSelect = true;
					mInputNoUpdate = true;
				}
				// ZONE/INNPUT/MUTE
				Intent intent = new Intent();
				// On AMP_EVENT, TYPE "00" is status, "01" volume, "02" one input, and "03" end of
				// the input list.
				intent.putExtra("TYPE", "00");
				intent.putExtra("ZONE", z);
				intent.putExtra("AUDIO", f);
				intent.putExtra("06", isSelect);//選択の更新
				intent.putExtra("VIDEO", mAmp.getStatus_Video());
				intent.putExtra("DATA1", mAmp.getStatus_Data1());
				intent.putExtra("DATA2", mAmp.getStatus_Data2());
				intent.setAction("com.draratro.esremote.str.comm.action.AMP_EVENT");
				sendBroadcast(intent);

				// 入力保存
				if (z.equalsIgnoreCase("00")) {
					mInputZone1 = f;
					// The saved mute replaces the 0x02 start value only after the first status for
					// that zone.
					mMuteZone1 = m;
				} else if (z.equalsIgnoreCase("01")) {
					mInputZone2 = f;
					mMuteZone2 = m;
				} else if (z.equalsIgnoreCase("02")) {
					mInputZone3 = f;
					mMuteZone3 = m;
				}

			}
		}

		/** ボリューム取得. */
		private void getVolumeStatus(String zone) {
			Debug.message(TAG, "getVolumeStatus");

			// ボリュームステータス要求
			String cmd = mAmp.setVolumeStatusRequest(zone, mVolAttribute);
			Debug.message(TAG, "cmd:" + cmd);
			String res = mCtrlPoint.setCisAction(cmd, 5, true);
			Debug.message(TAG, "res:" + res);
			if (mCtrlPoint.checkCisAction(res) == false) {
				Debug.message(TAG, "cmd:" + cmd + " res:" + res + " exit!");
			} else {
				// レスポンス解析
				mAmp.getVolumeStatusRequest(res);

				// ZONE/ATR/VOL
				Intent intent = new Intent();
				intent.putExtra("TYPE", "01");
				intent.putExtra("ZONE", mAmp.getVol_Zone());
				intent.putExtra("ATR", mAmp.getVol_Atr());
				intent.putExtra("VOL", mAmp.getVol_Vol());
				intent.setAction("com.draratro.esremote.str.comm.action.AMP_EVENT");
				sendBroadcast(intent);
			}
		}

		/** 入力取得. */
		private void getInputData(String zone, int no) {
			Debug.message(TAG, "getInputData:" + no);

			// AMP入力情報要求
			String cmd = mAmp.setInputDataRequest(zone, no);
			Debug.message(TAG, "cmd:" + no + ":" + cmd);
			String res = mCtrlPoint.setCisAction(cmd, 2, false);
			Debug.message(TAG, "res:" + no + ":" + res);
			// Here only "fe" counts as failure, and any other answer is parsed as input data.
			if (res.equalsIgnoreCase("fe")) {
				// 失敗
				// 終了を通知
				Intent intent = new Intent();
				intent.putExtra("TYPE", "03");
				intent.putExtra("ZONE", zone);
				intent.setAction("com.draratro.esremote.str.comm.action.AMP_EVENT");
				sendBroadcast(intent);
			} else {
				// 成功
				// レスポンス解析
				mAmp.getInputDataRequest(res);

				// 入力情報を通知
				Intent intent = new Intent();
				intent.putExtra("TYPE", "02");
				intent.putExtra("NO", mAmp.getInputData_No());
				intent.putExtra("ZONE", mAmp.getInputData_Zone());
				intent.putExtra("AUDIO", mAmp.getInputData_Audio());
				intent.putExtra("VIDEO", mAmp.getInputData_Video());
				intent.putExtra("ICON", mAmp.getInputData_Icon());
				intent.putExtra("ORG", mAmp.getInputData_Org());
				intent.putExtra("CUST", mAmp.getInputData_Cust());
				intent.putExtra("SKIP", mAmp.getInputData_Skip());
				intent.setAction("com.draratro.esremote.str.comm.action.AMP_EVENT");
				sendBroadcast(intent);
				// 次の入力の取得を要求
				Intent cintent = new Intent();
				// Each successful answer chains a TYPE "07" command for input no + 1, so the walk
				// ends only when the device answers "fe", which sends TYPE "03".
				cintent.putExtra("TYPE", "07");
				cintent.putExtra("ZONE", zone);
				cintent.putExtra("NO", Integer.toString(no + 1));
				cintent.setAction("com.draratro.esremote.str.comm.action.AMP_COMMAND");
				sendBroadcast(cintent);
			}
		}

		/** 入力情報取得 ALL. */
		private void getInputListData(String zone,int no) {
			Debug.message(TAG, "getInputListData:" + no );

			// AMP入力情報要求
			String cmd = mAmp.setInputListDataRequest(zone,no);
			Debug.message(TAG, "cmd:" + no + ":" + cmd);
			String res = mCtrlPoint.setCisAction(cmd, 5, true);
			Debug.message(TAG, "res:" + no + ":" + res);
			if (mCtrlPoint.checkCisAction(res) == true) {
				String inputNo = "ff";

				//切り出し（終了まで）
				for( int i = 0;i < 10; i++ ){
					// Each pass skips a 10-character header and reads one 42-character record, so
					// i = 0 takes characters 10 to 52 and i = 9 takes 388 to 430; reading record i
					// needs res to be at least 52 + 42*i characters long.
					String respart = res.substring( 2+8 + i*42 , 2+8 + i*42 + 42 );
					Debug.message(TAG, "[getInputListData]"+ i + " :" + respart);
					
					// レスポンス解析
					mAmp.getInputListDataRequest(respart);
					inputNo = mAmp.getInputData_No();
					Debug.message(TAG, "[getInputListData] inputNo:" + inputNo);

					// The first "ff" record ends the page and nothing after it is reported.
					if( inputNo.equalsIgnoreCase("ff") == false ){
						// 入力情報を通知
						Intent intent = new Intent();
						intent.putExtra("TYPE", "02");
						intent.putExtra("NO", mAmp.getInputData_No());
						intent.putExtra("ZONE", zone);
						intent.putExtra("AUDIO", mAmp.getInputData_Audio());
						intent.putExtra("VIDEO", mAmp.getInputData_Video());
						intent.putExtra("ICON", mAmp.getInputData_Icon());
						intent.putExtra("ORG", mAmp.getInputData_Org());
						intent.putExtra("CUST", mAmp.getInputData_Cust());
						intent.putExtra("SKIP", mAmp.getInputData_Skip());
						intent.setAction("com.draratro.esremote.str.comm.action.AMP_EVENT");
						sendBroadcast(intent);
					}else{
						break;
					}
					
				}
				// Input number "ff" marks the end of the list, so the next page is requested only
				// when all 10 records held real inputs.
				if( inputNo.equalsIgnoreCase("ff") ){//終了
					
					Debug.message(TAG, "[getInputListData] inputNo=ff");
					
					//CISサービスの購読
					if(mCisDev != null ){		
						org.cybergarage.upnp.Service service = mCisDev.getService("urn:schemas-sony-com:service:X_CIS:1");
						// The CIS service is subscribed only once the whole input list has been
						// read, with a value of 1800L.
						if( mCtrlPoint.subscribe(service, 1800L) == true ){
							Debug.message(TAG, "CIS Subscribe:true");
						}else{
							Debug.message(TAG, "CIS Subscribe:false");
						}
					}

					
					//完了送信
					Intent intent = new Intent();
					intent.putExtra("TYPE", "03");
					intent.putExtra("ZONE", zone);
					intent.setAction("com.draratro.esremote.str.comm.action.AMP_EVENT");
					sendBroadcast(intent);
				}else{
					
					//もう次の取得へ
					Intent aintent = new Intent();
					// The next page is asked for with TYPE "0d" and no + 1 through an ordered
					// broadcast, so one page chains to the next until an "ff" record appears.
					Intent intent = new Intent();
					intent.putExtra("TYPE", "0d");
					intent.putExtra("ZONE", zone);
					intent.putExtra("NO", Integer.toString(no + 1));
					intent.setAction("com.draratro.esremote.str.comm.action.AMP_COMMAND");
					sendOrderedBroadcast(intent,null);
				}	
			}
		}

		/** FMチューナプリセット情報取得. */
		private void getFmTunerPreset(int no) {
			Debug.message(TAG, "getFmTunerPreset:" + no);

			// Tunerプリセット情報要求
			String cmd = mTuner.setPresetDataRequest("80", no);
			Debug.message(TAG, "cmd:" + cmd);
			String res = mCtrlPoint.setCisAction(cmd, 5, true);
			Debug.message(TAG, "res:" + res);
			//fe・0202ad0e応答時は再試行
			if ( res.equalsIgnoreCase("fe") ||  res.equalsIgnoreCase("0202ad0e")  ) {
				// 200ms待つ
				TimerUtil.wait(200);
				// 再試行
				res = mCtrlPoint.setCisAction(cmd, 1, true);
				// If the retry still answers "fe" or "0202ad0e", no preset event is sent, but the
				// code below still moves on to the next preset number.
				if ( res.equalsIgnoreCase("fe") == false && res.equalsIgnoreCase("0202ad0e") == false ) {
					if (mCtrlPoint.checkCisAction(res) == false) {
						// 未完了で終了
						FMNotComplete();
						return;
					}
					// レスポンス解析
					mTuner.getPresetDataRequest(res);

					// Tunerプリセット名称
					cmd = mTuner.setPresetNameRequest("80", no);
					Debug.message(TAG, "cmd:" + cmd);
					res = mCtrlPoint.setCisAction(cmd, 5, true);
					Debug.message(TAG, "res:" + res);
					if (mCtrlPoint.checkCisAction(res) == false) {
						// 未完了で終了
						FMNotComplete();
						return;
					}
					// レスポンス解析
					mTuner.getPresetNameRequest(res);
					
					//割り算後に、文字列にする 
					double freq = Integer.parseInt(mTuner.getPresetInfo_Frequency(),16);
					freq = freq /100.;

					// Tuner
					Intent intent = new Intent();
					intent.putExtra("TYPE", "00");
					intent.putExtra("NO", mTuner.getPresetInfo_No());
					intent.putExtra("STATUS", mTuner.getPresetInfo_Status());
					intent.putExtra("FREQ", String.format("%.2f", freq) );//最後２けたをドットに変換
					intent.putExtra("NAME", mTuner.getPresetInfo_Name());
					intent.setAction("com.draratro.esremote.str.comm.action.TUNER_EVENT");
					sendBroadcast(intent);
				}
			}else if (mCtrlPoint.checkCisAction(res) == false) {
				// 未完了で終了
				FMNotComplete();
				return;
			} else {

				// レスポンス解析
				mTuner.getPresetDataRequest(res);

				// Tunerプリセット名称
				cmd = mTuner.setPresetNameRequest("80", no);
				Debug.message(TAG, "cmd:" + cmd);
				res = mCtrlPoint.setCisAction(cmd, 5, true);
				Debug.message(TAG, "res:" + res);
				if (mCtrlPoint.checkCisAction(res) == false) {
					// 未完了で終了
					FMNotComplete();
					return;
				}else{
					
					// レスポンス解析
					mTuner.getPresetNameRequest(res);
					// This block matches the retry branch above, so a change to one should also be
					// made to the other.
					double freq = Integer.parseInt(mTuner.getPresetInfo_Frequency(), 16);
					freq = freq /100.;

					// Tuner
					Intent intent = new Intent();
					intent.putExtra("TYPE", "00");
					intent.putExtra("NO", mTuner.getPresetInfo_No());
					intent.putExtra("STATUS", mTuner.getPresetInfo_Status());
					intent.putExtra("FREQ", String.format("%.2f", freq) );//最後２けたをドットに変換
					intent.putExtra("NAME", mTuner.getPresetInfo_Name());
					intent.setAction("com.draratro.esremote.str.comm.action.TUNER_EVENT");
					sendBroadcast(intent);
				}
			}

			// もう次へ
			int i = no + 1;
			Intent intent = new Intent();
			// Presets are walked one by one up to number 30. After 30, TYPE "03" with DATA "80"
			// ends the walk; otherwise TYPE "01" on TUNER_COMMAND asks for the next one.
			if (i > 30) {
				// Tuner
				//終了を通知
				intent = new Intent();
				intent.putExtra("TYPE", "03");
				intent.putExtra("DATA", "80");
				intent.setAction("com.draratro.esremote.str.comm.action.TUNER_EVENT");
				sendBroadcast(intent);
			} else {
				//もう次の取得へ
				intent = new Intent();
				intent.putExtra("TYPE", "01");
				intent.putExtra("NO", Integer.toString(i));
				intent.setAction("com.draratro.esremote.str.comm.action.TUNER_COMMAND");
				sendBroadcast(intent);
			}
		}
		
		/** プリセット未完了. */
		private void FMNotComplete() {
			//未完了を通知
			Intent intent = new Intent();
			// TYPE "04" stops the preset walk because no next request is sent after it.
			intent.putExtra("TYPE", "04");
			intent.putExtra("DATA", "80");
			intent.setAction("com.draratro.esremote.str.comm.action.TUNER_EVENT");
			sendBroadcast(intent);			
		}

		/** FMチューナプリセット情報選択時取得. */
		private void getFmTunerPresetSelect(int no) {
			Debug.message(TAG, "getFmTunerPreset:" + no);

			// Tunerプリセット情報要求
			String cmd = mTuner.setPresetDataRequest("80", no);
			Debug.message(TAG, "cmd:" + cmd);
			String res = mCtrlPoint.setCisAction(cmd, 5, true);
			Debug.message(TAG, "res:" + res);
			//fe・0202ad0e応答時は再試行
			if ( res.equalsIgnoreCase("fe") ||  res.equalsIgnoreCase("0202ad0e")  ) {
				// 200ms待つ
				TimerUtil.wait(200);
				// 再試行
				res = mCtrlPoint.setCisAction(cmd, 1, true);
				if ( res.equalsIgnoreCase("fe") == false && res.equalsIgnoreCase("0202ad0e") == false ) {
					if (mCtrlPoint.checkCisAction(res) == false) {
						// 未完了で終了
						FMNotComplete();
						return;
					}
					// レスポンス解析
					mTuner.getPresetDataRequest(res);

					// Tunerプリセット名称
					cmd = mTuner.setPresetNameRequest("80", no);
					Debug.message(TAG, "cmd:" + cmd);
					res = mCtrlPoint.setCisAction(cmd, 5, true);
					Debug.message(TAG, "res:" + res);
					if (mCtrlPoint.checkCisAction(res) == false) {
						// 未完了で終了
						FMNotComplete();
						return;
					}
					// レスポンス解析
					mTuner.getPresetNameRequest(res);
					
					//割り算後に、文字列にする 
					double freq = Integer.parseInt(mTuner.getPresetInfo_Frequency(),16);
					freq = freq /100.;

					// Tuner
					Intent intent = new Intent();
					intent.putExtra("TYPE", "00");
					intent.putExtra("NO", mTuner.getPresetInfo_No());
					intent.putExtra("STATUS", mTuner.getPresetInfo_Status());
					intent.putExtra("FREQ", String.format("%.2f", freq) );//最後２けたをドットに変換
					intent.putExtra("NAME", mTuner.getPresetInfo_Name());
					intent.setAction("com.draratro.esremote.str.comm.action.TUNER_EVENT");
					sendBroadcast(intent);
				}
			}else if (mCtrlPoint.checkCisAction(res) == false) {
				// 未完了で終了
				FMNotComplete();
				return;
			} else {

				// レスポンス解析
				mTuner.getPresetDataRequest(res);

				// Tunerプリセット名称
				cmd = mTuner.setPresetNameRequest("80", no);
				Debug.message(TAG, "cmd:" + cmd);
				res = mCtrlPoint.setCisAction(cmd, 5, true);
				Debug.message(TAG, "res:" + res);
				if (mCtrlPoint.checkCisAction(res) == false) {
					// 未完了で終了
					FMNotComplete();
					return;
				}else{
					
					// レスポンス解析
					mTuner.getPresetNameRequest(res);
					double freq = Integer.parseInt(mTuner.getPresetInfo_Frequency(), 16);
					freq = freq /100.;

					// Tuner
					Intent intent = new Intent();
					intent.putExtra("TYPE", "00");
					intent.putExtra("NO", mTuner.getPresetInfo_No());
					intent.putExtra("STATUS", mTuner.getPresetInfo_Status());
					intent.putExtra("FREQ", String.format("%.2f", freq) );//最後２けたをドットに変換
					intent.putExtra("NAME", mTuner.getPresetInfo_Name());
					intent.setAction("com.draratro.esremote.str.comm.action.TUNER_EVENT");
					sendBroadcast(intent);
				}
			}

			// もう次へ
			int i = no + 1;
			Intent intent = new Intent();
			// This variant sends the end event only after preset 30 and never chains a request, so
			// one call reads one preset.
			if (i > 30) {
				// Tuner
				//終了を通知
				intent = new Intent();
				intent.putExtra("TYPE", "03");
				intent.putExtra("DATA", "80");
				intent.setAction("com.draratro.esremote.str.comm.action.TUNER_EVENT");
				sendBroadcast(intent);
			}
		}

		/*******************************************
		 * private void getAmTunerPreset(int no)
		 *******************************************/
		private void getAmTunerPreset(int no) {
			Debug.message(TAG, "getAmTunerPreset:"+no);
			String cmd = mTuner.setPresetDataRequest("81", no);
			Debug.message(TAG, "cmd:"+cmd);
			String res = mCtrlPoint.setCisAction(cmd, 1, false);
			Debug.message(TAG, "res:"+res);
			// The replies "fe" and "0202ad0e" are treated as retryable, and the same command is
			// sent once more after 200 ms. If the retry gets one of them again, this preset is
			// skipped with no event, but the chain below still asks for the next number.
			if( res.equalsIgnoreCase("fe") || res.equalsIgnoreCase("0202ad0e") ){
				// retry
				TimerUtil.wait(200);
				res = mCtrlPoint.setCisAction(cmd, 1, false);
				if( res.equalsIgnoreCase("fe") || res.equalsIgnoreCase("0202ad0e") ){
					// do nothing
				} else if( mCtrlPoint.checkCisAction(res) == false ){
					return;
				} else {
					mTuner.getPresetDataRequest(res);
					cmd = mTuner.setPresetNameRequest("81", no);
					Debug.message(TAG, "cmd:"+cmd);
					res = mCtrlPoint.setCisAction(cmd, 5, true);
					Debug.message(TAG, "res:"+res);
					if( mCtrlPoint.checkCisAction(res) == false ){
						return;
					} else {
						mTuner.getPresetNameRequest(res);
						int intVal_freq = Integer.parseInt(mTuner.getPresetInfo_Frequency(),16);
						// sendBroadcast event
						Intent intent = new Intent();
						intent.putExtra("TYPE", "01");
						intent.putExtra("NO", mTuner.getPresetInfo_No());
						intent.putExtra("STATUS", mTuner.getPresetInfo_Status());
						intent.putExtra("FREQ", Integer.toString(intVal_freq));
						intent.putExtra("NAME", mTuner.getPresetInfo_Name());
						intent.setAction("com.draratro.esremote.str.comm.action.TUNER_EVENT");
						sendBroadcast(intent);
					}
				}
			} else if( mCtrlPoint.checkCisAction(res) == false ){
				return;
			} else {
				mTuner.getPresetDataRequest(res);
				cmd = mTuner.setPresetNameRequest("81", no);
				Debug.message(TAG, "cmd:"+cmd);
				res = mCtrlPoint.setCisAction(cmd, 5, true);
				Debug.message(TAG, "res:"+res);
				if( mCtrlPoint.checkCisAction(res) == false ){
					return;
				} else {
					mTuner.getPresetNameRequest(res);
					// The frequency arrives as a hex string and is broadcast as decimal text, so
					// "03E8" becomes "1000". A value that is not hex throws NumberFormatException.
					int intVal_freq = Integer.parseInt(mTuner.getPresetInfo_Frequency(),16);
					// sendBroadcast event
					Intent intent = new Intent();
					intent.putExtra("TYPE", "01");
					intent.putExtra("NO", mTuner.getPresetInfo_No());
					intent.putExtra("STATUS", mTuner.getPresetInfo_Status());
					intent.putExtra("FREQ", Integer.toString(intVal_freq));
					intent.putExtra("NAME", mTuner.getPresetInfo_Name());
					intent.setAction("com.draratro.esremote.str.comm.action.TUNER_EVENT");
					sendBroadcast(intent);
				}
			}

			// command to next
			int no2 = no + 1;
			Intent intent = new Intent();
			if (no2 > 30) {
				// call PresetFinished
				intent = new Intent();
				intent.putExtra("TYPE", "03");
				intent.putExtra("DATA", "81");
				intent.setAction("com.draratro.esremote.str.comm.action.TUNER_EVENT");
				sendBroadcast(intent);
			} else {
				// call getPresetData
				intent = new Intent();
				intent.putExtra("TYPE", "03");
				intent.putExtra("NO", Integer.toString(no2));
				intent.setAction("com.draratro.esremote.str.comm.action.TUNER_COMMAND");
				sendBroadcast(intent);
			}
		}


		/*******************************************
		 * private void AMNotComplete()
		 *******************************************/
		private void AMNotComplete() {
			// notify that the AM preset read did not complete
			Intent intent = new Intent();
			intent.putExtra("TYPE", "04");
			intent.putExtra("DATA", "81");
			intent.setAction("com.draratro.esremote.str.comm.action.TUNER_EVENT");
			sendBroadcast(intent);
		}
		/*******************************************
		 * private void getAmTunerPresetSelect(int no)
		 *******************************************/
		private void getAmTunerPresetSelect(int no) {
			// Reads a single preset with the same steps as getAmTunerPreset. Every failed check is
			// reported through AMNotComplete, so the receiver of TUNER_EVENT learns the read
			// stopped.
			Debug.message(TAG, "getAmTunerPreset:"+no);
			String cmd = mTuner.setPresetDataRequest("81", no);
			Debug.message(TAG, "cmd:"+cmd);
			String res = mCtrlPoint.setCisAction(cmd, 1, false);
			Debug.message(TAG, "res:"+res);
			if( res.equalsIgnoreCase("fe") || res.equalsIgnoreCase("0202ad0e") ){
				// retry
				TimerUtil.wait(200);
				res = mCtrlPoint.setCisAction(cmd, 1, false);
				if( res.equalsIgnoreCase("fe") || res.equalsIgnoreCase("0202ad0e") ){
					// do nothing
				} else if( mCtrlPoint.checkCisAction(res) == false ){
					AMNotComplete();
					return;
				} else {
					mTuner.getPresetDataRequest(res);
					cmd = mTuner.setPresetNameRequest("81", no);
					Debug.message(TAG, "cmd:"+cmd);
					res = mCtrlPoint.setCisAction(cmd, 5, true);
					Debug.message(TAG, "res:"+res);
					if( mCtrlPoint.checkCisAction(res) == false ){
						AMNotComplete();
						return;
					} else {
						mTuner.getPresetNameRequest(res);
						int intVal_freq = Integer.parseInt(mTuner.getPresetInfo_Frequency(),16);
						// sendBroadcast event
						Intent intent = new Intent();
						intent.putExtra("TYPE", "01");
						intent.putExtra("NO", mTuner.getPresetInfo_No());
						intent.putExtra("STATUS", mTuner.getPresetInfo_Status());
						intent.putExtra("FREQ", Integer.toString(intVal_freq));
						intent.putExtra("NAME", mTuner.getPresetInfo_Name());
						intent.setAction("com.draratro.esremote.str.comm.action.TUNER_EVENT");
						sendBroadcast(intent);
					}
				}
			} else if( mCtrlPoint.checkCisAction(res) == false ){
				AMNotComplete();
				return;
			} else {
				mTuner.getPresetDataRequest(res);
				cmd = mTuner.setPresetNameRequest("81", no);
				Debug.message(TAG, "cmd:"+cmd);
				res = mCtrlPoint.setCisAction(cmd, 5, true);
				Debug.message(TAG, "res:"+res);
				if( mCtrlPoint.checkCisAction(res) == false ){
					AMNotComplete();
					return;
				} else {
					mTuner.getPresetNameRequest(res);
					int intVal_freq = Integer.parseInt(mTuner.getPresetInfo_Frequency(),16);
					// sendBroadcast event
					Intent intent = new Intent();
					intent.putExtra("TYPE", "01");
					intent.putExtra("NO", mTuner.getPresetInfo_No());
					intent.putExtra("STATUS", mTuner.getPresetInfo_Status());
					intent.putExtra("FREQ", Integer.toString(intVal_freq));
					intent.putExtra("NAME", mTuner.getPresetInfo_Name());
					intent.setAction("com.draratro.esremote.str.comm.action.TUNER_EVENT");
					sendBroadcast(intent);
				}
			}

			// command to next
			int no2 = no + 1;
			Intent intent = new Intent();
			// Unlike getAmTunerPreset, this never asks for the next preset. The finished event is
			// sent only when no is 30 or more.
			if (no2 > 30) {
				// call PresetFinished
				intent = new Intent();
				intent.putExtra("TYPE", "03");
				intent.putExtra("DATA", "81");
				intent.setAction("com.draratro.esremote.str.comm.action.TUNER_EVENT");
				sendBroadcast(intent);
			}
		}



		/*******************************************
		 * private void getSiriusPreset( int no )
		 *******************************************/
		private void getSiriusPreset(int no) {
			// Same steps as the tuner read. The event uses TYPE "00" and carries two status
			// fields, and every failure ends with SiriusNotComplete.
			String cmd = mSirius.setPresetDataRequest(no);
			Debug.message(TAG, "cmd:"+cmd);
			String res = mCtrlPoint.setCisAction(cmd, 1, false);
			Debug.message(TAG, "res:"+res);
			if( res.equalsIgnoreCase("fe") || res.equalsIgnoreCase("0202ad0e") ){
				// retry
				TimerUtil.wait(200);
				res = mCtrlPoint.setCisAction(cmd, 1, false);
				if( res.equalsIgnoreCase("fe") || res.equalsIgnoreCase("0202ad0e") ){
					// do nothing
				} else if( mCtrlPoint.checkCisAction(res) == false ){
					SiriusNotComplete();
					return;
				} else if( res.toLowerCase().indexOf("ut") != -1 ){
					SiriusNotComplete();
					return;
				} else {
					mSirius.getPresetDataRequest(res);
					cmd = mSirius.setPresetNameRequest(no);
					Debug.message(TAG, "cmd:"+cmd);
					res = mCtrlPoint.setCisAction(cmd, 5, true);
					Debug.message(TAG, "res:"+res);
					if( mCtrlPoint.checkCisAction(res) == false ){
						SiriusNotComplete();
						return;
					} else {
						mSirius.getPresetNameRequest(res);
						int intVal_freq = Integer.parseInt(mSirius.getPresetInfo_Frequency(),16);
						// sendBroadcast event
						Intent intent = new Intent();
						intent.putExtra("TYPE", "00");
						intent.putExtra("NO", mSirius.getPresetInfo_No());
						intent.putExtra("STATUS1", mSirius.getPresetInfo_Status());
						intent.putExtra("STATUS2", mSirius.getPresetInfo_Status2());
						intent.putExtra("FREQ", Integer.toString(intVal_freq));
						intent.putExtra("NAME", mSirius.getPresetInfo_Name());
						intent.setAction("com.draratro.esremote.str.comm.action.SIRIUS_EVENT");
						sendBroadcast(intent);
					}
				}
			} else if( mCtrlPoint.checkCisAction(res) == false ){
				SiriusNotComplete();
				return;
			} else if( res.toLowerCase().indexOf("ut") != -1 ){
				SiriusNotComplete();
				return;
			} else {
				mSirius.getPresetDataRequest(res);
				cmd = mSirius.setPresetNameRequest(no);
				Debug.message(TAG, "cmd:"+cmd);
				res = mCtrlPoint.setCisAction(cmd, 5, true);
				Debug.message(TAG, "res:"+res);
				if( mCtrlPoint.checkCisAction(res) == false ){
					SiriusNotComplete();
					return;
				} else {
					mSirius.getPresetNameRequest(res);
					int intVal_freq = Integer.parseInt(mSirius.getPresetInfo_Frequency(),16);
					// sendBroadcast event
					Intent intent = new Intent();
					intent.putExtra("TYPE", "00");
					intent.putExtra("NO", mSirius.getPresetInfo_No());
					intent.putExtra("STATUS1", mSirius.getPresetInfo_Status());
					intent.putExtra("STATUS2", mSirius.getPresetInfo_Status2());
					intent.putExtra("FREQ", Integer.toString(intVal_freq));
					intent.putExtra("NAME", mSirius.getPresetInfo_Name());
					intent.setAction("com.draratro.esremote.str.comm.action.SIRIUS_EVENT");
					sendBroadcast(intent);
				}
			}

			// command to next
			int no2 = no + 1;
			Intent intent = new Intent();
			// Same chain as the tuner: SIRIUS_COMMAND with TYPE "01" asks for the next preset
			// until no2 passes 30, then TYPE "03" reports the end.
			if (no2 > 30) {
				// call PresetFinished
				intent = new Intent();
				intent.putExtra("TYPE", "03");
				intent.setAction("com.draratro.esremote.str.comm.action.SIRIUS_EVENT");
				sendBroadcast(intent);
			} else {
				// call getPresetData
				intent = new Intent();
				intent.putExtra("TYPE", "01");
				intent.putExtra("NO", Integer.toString(no2));
				intent.setAction("com.draratro.esremote.str.comm.action.SIRIUS_COMMAND");
				sendBroadcast(intent);
			}
		}

		/*******************************************
		 * private void SiriusNotComplete()
		 *******************************************/
		private void SiriusNotComplete() {
			// notify that the Sirius preset read did not complete
			Intent intent = new Intent();
			intent.putExtra("TYPE", "04");
			intent.setAction("com.draratro.esremote.str.comm.action.SIRIUS_EVENT");
			sendBroadcast(intent);
		}

		/*******************************************
		 * private void getSiriusPresetSelect( int no )
		 *******************************************/
		private void getSiriusPresetSelect(int no) {
			// Reads one Sirius preset without asking for the next. The finished event is sent only
			// when no is 30 or more.
			String cmd = mSirius.setPresetDataRequest(no);
			Debug.message(TAG, "cmd:"+cmd);
			String res = mCtrlPoint.setCisAction(cmd, 5, true);
			Debug.message(TAG, "res:"+res);
			if( res.equalsIgnoreCase("fe") || res.equalsIgnoreCase("0202ad0e") ){
				// retry
				TimerUtil.wait(200);
				res = mCtrlPoint.setCisAction(cmd, 1, true);
				if( res.equalsIgnoreCase("fe") || res.equalsIgnoreCase("0202ad0e") ){
					// do nothing
				} else if( mCtrlPoint.checkCisAction(res) == false ){
					SiriusNotComplete();
					return;
				} else {
					mSirius.getPresetDataRequest(res);
					cmd = mSirius.setPresetNameRequest(no);
					Debug.message(TAG, "cmd:"+cmd);
					res = mCtrlPoint.setCisAction(cmd, 5, true);
					Debug.message(TAG, "res:"+res);
					if( mCtrlPoint.checkCisAction(res) == false ){
						SiriusNotComplete();
						return;
					} else {
						mSirius.getPresetNameRequest(res);
						int intVal_freq = Integer.parseInt(mSirius.getPresetInfo_Frequency(),16);
						// sendBroadcast event
						Intent intent = new Intent();
						intent.putExtra("TYPE", "00");
						intent.putExtra("NO", mSirius.getPresetInfo_No());
						intent.putExtra("STATUS1", mSirius.getPresetInfo_Status());
						intent.putExtra("STATUS2", mSirius.getPresetInfo_Status2());
						intent.putExtra("FREQ", Integer.toString(intVal_freq));
						intent.putExtra("NAME", mSirius.getPresetInfo_Name());
						intent.setAction("com.draratro.esremote.str.comm.action.SIRIUS_EVENT");
						sendBroadcast(intent);
					}
				}
			} else if( mCtrlPoint.checkCisAction(res) == false ){
				SiriusNotComplete();
				return;
			} else if( res.toLowerCase().indexOf("ut") != -1 ){
				SiriusNotComplete();
				return;
			} else {
				mSirius.getPresetDataRequest(res);
				cmd = mSirius.setPresetNameRequest(no);
				Debug.message(TAG, "cmd:"+cmd);
				res = mCtrlPoint.setCisAction(cmd, 5, true);
				Debug.message(TAG, "res:"+res);
				if( mCtrlPoint.checkCisAction(res) == false ){
					return;
				} else {
					mSirius.getPresetNameRequest(res);
					int intVal_freq = Integer.parseInt(mSirius.getPresetInfo_Frequency(),16);
					// sendBroadcast event
					Intent intent = new Intent();
					intent.putExtra("TYPE", "00");
					intent.putExtra("NO", mSirius.getPresetInfo_No());
					intent.putExtra("STATUS1", mSirius.getPresetInfo_Status());
					intent.putExtra("STATUS2", mSirius.getPresetInfo_Status2());
					intent.putExtra("FREQ", Integer.toString(intVal_freq));
					intent.putExtra("NAME", mSirius.getPresetInfo_Name());
					intent.setAction("com.draratro.esremote.str.comm.action.SIRIUS_EVENT");
					sendBroadcast(intent);
				}
			}

			// command to next
			int no2 = no + 1;
			Intent intent = new Intent();
			if (no2 > 30) {
				// call PresetFinished
				intent = new Intent();
				intent.putExtra("TYPE", "03");
				intent.setAction("com.draratro.esremote.str.comm.action.SIRIUS_EVENT");
				sendBroadcast(intent);
			}
		}


		/*******************************************
		 *
		 * private void getSleepStatus( void )
		 *
		 *******************************************/
		private void getSleepStatus()
		{
			Debug.message(TAG, "getSleepStatus");
			String cmd = mAmp.setSleepStatusRequest();
			Debug.message(TAG, "cmd:"+cmd);
			String res = mCtrlPoint.setCisAction(cmd, 5, true);
			Debug.message(TAG, "res:"+res);
			// On a failed check only a log line is written, and no AMP_EVENT is sent.
			if( mCtrlPoint.checkCisAction(res) == false ){
				Debug.message(TAG, "cmd:"+cmd+" res:"+res+" exit!");
			} else {
				mAmp.getSleepStatusRequest(res);
				int status = mAmp.getSleepStatus();
				int iValHour = 0;
				int iValMin = 0;
				int iValSec = 0;
				// The time fields are read only when the status is 1. Any other status broadcasts
				// hour, minute and second as 0.
				if( status == 1 ){
					iValHour = mAmp.getSleepTimeHour();
					iValMin = mAmp.getSleepTimeMin();
					iValSec = mAmp.getSleepTimeSec();
				}

				// sendBroadcast event
				Intent intent = new Intent();
				intent.putExtra("TYPE", "07");
				intent.putExtra("SLEEPSTATUS", status);
				intent.putExtra("HOUR", iValHour);
				intent.putExtra("MINUTE", iValMin);
				intent.putExtra("SECOND", iValSec);
				intent.setAction("com.draratro.esremote.str.comm.action.AMP_EVENT");
				sendBroadcast(intent);
			}
		}
    }




	/**
	 * SUBSCRIBE Extends thread.
	 *
	 */
	public class SubscribeRenew extends Thread
	{

		/**
		 * Renewal interval time (seconds).
		 */
		public static final int RENEWAL_INTERVAL_TIME = 120;

		/**
		 * run.
		 */
		@Override
		public void run()
		{
			// Loops until the service stops and drops this thread. The first renewal runs at once, then the thread
			// waits RENEWAL_INTERVAL_TIME seconds, 120 × 1000 = 120000 ms, between passes.
			while( mSubscribeRenew == this )
			{
				Debug.message(TAG, "ssdp:subscribe : renewal timer expire");
				// Until the control point exists, each pass only waits. Renewal begins on the
				// first pass after it is set.
				if (mCtrlPoint != null)
				{			
					reSubscribe();
				}
				TimerUtil.wait(SubscribeRenew.RENEWAL_INTERVAL_TIME*1000);
			}
		}

		/**
		 * Re-Subscribe.
		 */
		public void reSubscribe()
		{
			// A device is renewed only when it is known and its service is already subscribed. A
			// service that was never subscribed is not subscribed here.
			if( mCisDev != null ){
			    String st = "urn:schemas-sony-com:service:X_CIS:1";
				String uuid = mCisDev.getUDN();

				org.cybergarage.upnp.Service s = mCisDev.getService(st);
				if( s.isSubscribed() == true ){
					Debug.message(TAG, "ssdp:subscribe : "+st+" : "+uuid);
					outputLog("ssdp:subscribe : "+st);
					// Both services are renewed with the same requested duration, 1800.
					mCtrlPoint.subscribe(s,1800L);
				}
			}
			if( mDmrDev != null ){

				String st = "urn:schemas-upnp-org:service:AVTransport:1";
				String uuid = mDmrDev.getUDN();

				org.cybergarage.upnp.Service s = mDmrDev.getService(st);
				if( s.isSubscribed() == true ){
					Debug.message(TAG, "ssdp:subscribe : "+st+" : "+uuid);
					outputLog("ssdp:subscribe : "+st);
					mCtrlPoint.subscribe(s,1800L);
				}
			}
		}
	}

}
