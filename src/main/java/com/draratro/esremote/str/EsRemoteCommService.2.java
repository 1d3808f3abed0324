package com.draratro.esremote.str;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.Process;
import android.os.RemoteException;
import android.util.Log;
import com.draratro.esremote.str.cisip.Lighting;
import com.draratro.esremote.str.cisip.Receiver;
import com.draratro.esremote.str.cisip.Server;
import com.draratro.esremote.str.component.LightConfigs;
import com.draratro.esremote.str.component.LightStatuses;
import com.draratro.esremote.str.component.SceneConfigs;
import com.draratro.esremote.str.component.TotalNumbers;
import com.draratro.esremote.str.upnp.upnp.Device;
import com.draratro.esremote.str.upnp.util.Debug;
import java.util.List;

/**
 * Bound service whose binder turns each client request into a broadcast, using an action per
 * subsystem and a TYPE code per request; only the lighting queries and a few state checks answer
 * directly.
 */
public class EsRemoteCommService extends Service {

    /**
     * Instance field taken from the runtime class, so a subclass logs under its own simple name.
     */
    protected final String TAG = getClass().getSimpleName();

    /**
     * Static, so the log-view callback outlives any one service instance; every log request is a
     * no-op while it is null.
     */
    private static IEsRemoteCommLog mIEsRemoteCommLog = null;

    private Device mDmrDev;
    private Lighting mLighting;
    private List<Receiver> mReceiverList;
    private List<Server> mServerList;

    private CtrlPoint mCtrlPoint = null;
    private boolean mInputUpdate = true;
    private boolean mInputNoUpdate = true;

    /**
     * These flags are static and so persist for the life of the process, across service instances,
     * until reset explicitly.
     */
    private static boolean mVolCommandReadDiscard = false;
    private static boolean mCancelDmsBrowse = false;
    private static boolean mCDmsBrowseing = false;

    private static String mVodUpDownZone = "";
    private static boolean mVodUpDownStsReadFg = false;
    private static boolean mVodUpDownLongPushFg = false;
    private static boolean mATVInitFG = false;
    private static boolean mDisableNotifiVOL = false;
    private static String mGuiCtrl = "";
    private static boolean mGuiCommandReadDiscard = false;

    private static String mDisplayCtrl = "";
    private static boolean mDisplayControlCommandReadDiscard = false;

    private SubscribeRenew mSubscribeRenew = null;

    private boolean mLogDisp = false;

    /**
     * Stored by getVolumeStatusReq but never put into the intent; "01" holds until the first such
     * call.
     */
    private String mVolAttribute = "01";
    private boolean mIsServiceRunning = false;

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
            mInputUpdate = isUpdate;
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

        // Writes mInputNoUpdate, not mInputUpdate, then sends the same request as getAmpStatusReq.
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
            Process.killProcess(Process.myPid());
            Process.killProcess(playPid);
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
     * Becomes true on the first setMuteReq; nothing in this class sets it back.
     */
    private boolean mMuteCmdOn = false;

}
