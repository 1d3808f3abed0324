package com.draratro.esremote.str;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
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
import com.draratro.esremote.str.upnp.net.HostInterface;
import com.draratro.esremote.str.upnp.upnp.ControlPoint;
import com.draratro.esremote.str.upnp.upnp.Device;
import com.draratro.esremote.str.upnp.upnp.device.NotifyListener;
import com.draratro.esremote.str.upnp.upnp.device.SearchResponseListener;
import com.draratro.esremote.str.upnp.upnp.event.EventListener;
import com.draratro.esremote.str.upnp.util.Debug;
import com.draratro.esremote.str.upnp.util.TimerUtil;
import com.draratro.esremote.utils.ResourceUtils;
import java.util.ArrayList;
import java.util.List;

public class EsRemoteCommService extends Service {

	protected final String TAG = getClass().getSimpleName();
	
	private Device mCisDev;

	private Device mDmrDev;

	private Device mDmsDev;

	private SoundAdaptor mAdp;

	private Amp mAmp;

	private Network mNet;

	private Tuner mTuner;

	private SIRIUS mSirius;

	private Lighting mLighting;

	private CtrlPoint mCtrlPoint = null;

	private SubscribeRenew mSubscribeRenew = null;

	//
	// The objects for the ESRemote
	//
	private ConnectivityManager mConnectivityManager;
	private EsRemoteCommCommand mReceiver;
	private static IEsRemoteCommLog mIEsRemoteCommLog = null;
	private boolean mEsRemoteCommLogConnected = false;
	private boolean mLogDisp = false;
	private List<Receiver> mReceiverList;
	private List<Server> mServerList;
	private List<String> mDmrSinkList;
	private List<String> mDmsSourceList;
	private List<String> mSinkMediaList;
	private String mVolAttribute = "01";
	private boolean mIsServiceRunning = false;
	
    private CISIPOneSocket oneSocket = CISIPOneSocket.getInstance();
    
    /**
     * These flags are static, so they are shared by every instance of this service.
     */
    private static boolean mVolCommandReadDiscard = false;
    private static String mVodUpDownZone = "";
    private static int    mVodUpDownCmpVol = 0;
    private static boolean mVodUpDownStsReadFg = false;
    private static boolean mVodUpDownLongPushFg = false;
    
	private static String m_id = "";
	private static String m_type = "";
	private static CDSBrowseThread mCDSBrowseThread = null; 
    private static boolean mBadVolumeStatusYES = false; // VolumeStatusの異常状態
    private static boolean mDisableNotifiVOL = false;
	private WifiManager mWifiManager;
	private WifiManager.MulticastLock multicastLock;
	
	private static String mGuiCtrl = "";
	private static boolean mGuiCommandReadDiscard = false;
	private static String mDisplayCtrl = ""; 
	private static boolean mDisplayControlCommandReadDiscard = false;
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
    						mBadVolumeStatusYES = false;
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
    						mBadVolumeStatusYES = false;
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
		Debug.on( 1 );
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

    private class CDSBrowseThread extends Thread {
        public void run() {
    		mCtrlPoint.setDmsBrowse( m_id , m_type );
        }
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

}
