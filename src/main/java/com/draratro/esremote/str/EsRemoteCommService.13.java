package com.draratro.esremote.str;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.util.Log;

import com.draratro.esremote.str.cisip.Amp;
import com.draratro.esremote.str.cisip.CISIPOneSocket;
import com.draratro.esremote.str.cisip.Lighting;
import com.draratro.esremote.str.cisip.Receiver;
import com.draratro.esremote.str.cisip.SIRIUS;
import com.draratro.esremote.str.cisip.Server;
import com.draratro.esremote.str.cisip.SoundAdaptor;
import com.draratro.esremote.str.cisip.Tuner;
import com.draratro.esremote.str.cisip.VolumeStatus;
import com.draratro.esremote.str.upnp.upnp.Device;
import com.draratro.esremote.str.upnp.util.Debug;
import java.util.List;

public class EsRemoteCommService extends Service {

    protected final String TAG = this.getClass().getSimpleName();

    private WifiManager mWifiManager;
    private ConnectivityManager mConnectivityManager;

    private WifiManager.MulticastLock multicastLock;

    private CtrlPoint mCtrlPoint = null;
    private Device mCisDev;
    private List<Receiver> mReceiverList;

    private CISIPOneSocket oneSocket = CISIPOneSocket.getInstance();


    private Amp mAmp;
    private Tuner mTuner;
    private SIRIUS mSirius;
    private SoundAdaptor mAdp;
    private Lighting mLighting;

    private Device mDmsDev;
    private List<Server> mServerList;
    private static String mVodUpDownZone = "";

    private static String m_id = "";
    private static String m_type = "";

    private Device mDmrDev;

    private boolean mInputStatusIgnore = false;
    private String mDmrAvtState = "STOPPED";
    private String mVolAttribute = "01";

    private static boolean mVolCommandReadDiscard = false;
    private static boolean mDisableNotifiVOL = false;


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
                            if (index > 0) {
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
                        i.putExtra("ADP_TYPE", mAdp.getCalibrationType());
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
    }

}
