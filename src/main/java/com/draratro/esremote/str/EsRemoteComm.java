/*
 * A static front end that the app's screens and widget call to drive a background service through
 * the IEsRemoteCommService binder, and to hold what the service reports in static lists and in an
 * ApplicationSetting store. configureApp or configureWidget starts the service and resets the
 * caches, and configureBind or reconfigure binds it so that the ServiceConnection at the bottom
 * fills the binder field. Most request methods forward one call and log any exception instead of
 * throwing, and the update methods take incoming device data and store it. Renderer playback runs
 * as a state machine: requests queue as a main and a next operation, a Handler runs
 * executeAVTransport after a delay, and each reported transport state decides which command goes
 * out. Other parts cache 30-slot tuner preset lists, per-zone input lists built in staging
 * buffers, receiver and server lists, and browse results kept per root id.
 */
package com.draratro.esremote.str;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.DeadObjectException;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.util.Log;

import com.draratro.esremote.str.cisip.InputItem;
import com.draratro.esremote.str.component.ApplicationSetting;
import com.draratro.esremote.str.component.EqualizerSetting;
import com.draratro.esremote.str.component.LightConfigs;
import com.draratro.esremote.str.component.LightStatuses;
import com.draratro.esremote.str.component.SceneConfigs;
import com.draratro.esremote.str.component.SpeakerLevelSetting;
import com.draratro.esremote.str.component.SpeakerSetting;
import com.draratro.esremote.str.component.TotalNumbers;
import com.draratro.esremote.str.entity.BrowseTreeItem;
import com.draratro.esremote.str.entity.ButtonItem;
import com.draratro.esremote.str.entity.DeviceItem;
import com.draratro.esremote.str.entity.MasterListItem;
import com.draratro.esremote.str.entity.MediaItem;
import com.draratro.esremote.str.entity.SeparatorItem;
import com.draratro.esremote.str.entity.ServerItem;
import com.draratro.esremote.str.entity.StationItem;
import com.draratro.esremote.str.viewadapter.item.ListItem;
import com.draratro.esremote.utils.ResourceUtils;

import java.util.ArrayList;
import java.util.List;

public class EsRemoteComm {
	/**
	 * These two flags record whether the app and the widget have each asked for the service. The
	 * configure and deconfigure methods read both, so the caches are reset only by the first of
	 * the two to start, and the service is stopped only when the last one leaves.
	 */
	private static boolean mConfigureApp = false;
	private static boolean mConfigureWidget = false;
	/**
	 * Cleared by configure() and otherwise changed only through setCconnectCompletedReceiver;
	 * nothing in this class acts on it.
	 */
	private static boolean mConnectCompleted;
	/**
	 * Binder proxy for the service. It is null until onServiceConnected stores it and becomes null
	 * again on disconnection, so any request sent in those windows throws NullPointerException,
	 * which most forwarders catch and log.
	 */
	protected static IEsRemoteCommService mIEsRemoteCommService = null;
	/**
	 * Holds the return value of bindService, which only says the bind was accepted; the binder
	 * itself may still be null when this is true.
	 */
	private static boolean mEsRemoteCommServiceConnected = false;

	/**
	 * Plain flag kept for callers through setAlertStatus and getAlertStatus; no other code in this
	 * class reads it.
	 */
	private static boolean mAlertTimerStatus = false;

	/**
	 * Receiver list shown to the user. configure() and resetMediaServerList() seed it with a demo
	 * DeviceItem followed by a SeparatorItem, and each found receiver is inserted at index 0, so
	 * the demo entry and separator stay at the bottom.
	 */
	private static List<ListItem> mDeviceListItem = new ArrayList<ListItem>();
	/**
	 * Server lists kept in step by uuid: this one holds a ButtonItem per server for display, and
	 * mServerInfoListItem holds the matching ServerItem with model, address and manufacturer.
	 */
	private static List<ListItem> mServerListItem = new ArrayList<ListItem>();
	private static List<ListItem> mServerInfoListItem = new ArrayList<ListItem>();

	/**
	 * Published input lists per zone, read by getInputListItem and getFunctionName. They are
	 * replaced as a whole from the staging buffers below by updateInputListItem(zone), so readers
	 * never see a half-built list.
	 */
	private static List<InputItem> mZone1InputListItem = new ArrayList<InputItem>();
	private static List<InputItem> mZone2InputListItem = new ArrayList<InputItem>();
	private static List<InputItem> mZone3InputListItem = new ArrayList<InputItem>();
	
	/**
	 * Staging buffers that updateInputListItem(zone, no, ...) fills one entry at a time. The zone
	 * 1 buffer starts with four fixed server and internet entries from resetInputListItem, and
	 * zones 2 and 3 borrow their icon and names from it.
	 */
	private static List<InputItem> mZone1InputListItemTmp = new ArrayList<InputItem>();
	private static List<InputItem> mZone2InputListItemTmp = new ArrayList<InputItem>();
	private static List<InputItem> mZone3InputListItemTmp = new ArrayList<InputItem>();
	
	/**
	 * Set when a zone's list is published. Once every zone the model needs is done,
	 * clearCacheInputListItem resets all three flags and empties the staging buffers.
	 */
	private static boolean mZone1InputListComplite = false;
	private static boolean mZone2InputListComplite = false;
	private static boolean mZone3InputListComplite = false;
	
	/**
	 * Each station list holds 30 StationItem slots, numbered 1 to 30 by preset. The matching
	 * status ints are 0 after a reset, 1 once a preset request has gone out, and are forced to 2
	 * by the set...StationListStatus methods while any slot lacks successful data.
	 */
	private static List<ListItem> mFMStationListItem = new ArrayList<ListItem>();
	private static List<ListItem> mAMStationListItem = new ArrayList<ListItem>();
	private static List<ListItem> mSiriusStationListItem = new ArrayList<ListItem>();
    /**
     * Browse path as a stack of BrowseTreeItem: addBrowseTreeItem pushes, removeBrowseTreeItem
     * pops and getBrowseTreeItem peeks at the top.
     */
    private static List<ListItem> mBrowseTreeItem = new ArrayList<ListItem>();
    /**
     * Holds a list only when one is handed to setBackupBrowseTreeItem; backupBrowseTreeItem
     * empties it and writes the path to the settings store instead.
     */
    private static List<ListItem> mBackupBrowseTreeItem = new ArrayList<ListItem>();
    /**
     * Cache of MasterListItem entries, one per root id, each holding a copy of the media list as
     * it stood when that root was last filled or backed up.
     */
    private static List<ListItem> mMasterListItem = new ArrayList<ListItem>();
	/**
	 * List being filled by the current browse. updateMediaListItem appends to it, and
	 * resetMdeiaListItem empties it together with mTotalMatches.
	 */
	private static List<ListItem> mMediaListItem = new ArrayList<ListItem>();
    /**
     * Copy of mMediaListItem made by backupMdeiaListItem and put back by restoreMdeiaListItem.
     */
    private static List<ListItem> mBackupMediaListItem = new ArrayList<ListItem>();
    /**
     * Total match count reported by the service. It is 0 after a media list reset and equals the
     * list size after a restore.
     */
    private static int mTotalMatches = 0;
	private static int mFMStationListStatus = 0;
	private static int mAMStationListStatus = 0;
	private static int mSiriusStationListStatus = 0;
	/**
	 * Settings store created in configure(). Many methods use it without a null check, so
	 * configure() must have run before them.
	 */
	private static ApplicationSetting mSetting;
	/**
	 * Play modes for a queued request. ONLY sends a bare transport command on whatever URI the
	 * renderer already has. MUSIC first sets a container URI from the root id, id and index. WATCH
	 * first sets a single URI with its object id.
	 */
	private static final int PLAYING_MODE_PLAY_ONLY = 0;
	private static final int PLAYING_MODE_PLAY_MUSIC = 1;
	private static final int PLAYING_MODE_PLAY_WATCH = 2;

	/**
	 * mAVTransportState is the renderer state last reported, or a "WAIT EVENT(...)" marker while a
	 * command awaits its event; no branch of executeAVTransport matches a marker.
	 * mAVTransportSaveState keeps the last reported state, so the clear and reset methods can drop
	 * a marker by copying it back.
	 */
	private static String mAVTransportState = "NO_MEDIA_PRESENT";
	private static String mAVTransportSaveState = "NO_MEDIA_PRESENT";
	// 0: execute request, 1: event timeout, 2: reset retry count,
	// 3: browse watchdog, 4: access control timeout, 5: URI set timeout
	private static Handler mhandler = new Handler() {

		// A Handler made with no argument uses the looper of the thread that creates it, here
		// whichever thread first loads this class. Every timer message below is handled on that
		// thread, so the state changes these messages make happen on it.
		@Override
		public void handleMessage(Message msg) {
			// Message 0 runs the state machine for the queued request. Any earlier event timeout
			// is cancelled first, and a fresh 30-second one is armed after, so the timeout always
			// measures from the latest command.
			if (msg.what == 0) {
				mhandler.removeMessages(1);
				executeAVTransport();
				mhandler.sendEmptyMessageDelayed(1, 30000);
			} else if (msg.what == 1) {
				// Acts only if no state event has arrived since the last command. It abandons the
				// queue, sends a stop, forces the state to STOPPED and reports the error to the
				// service. STOPPED is not copied into the saved state, so a later clear goes back
				// to the last reported state.
				if (mAVTransportState.indexOf("WAIT EVENT") != -1) {
					ClearAVTPlay();
					try {
						mIEsRemoteCommService.setDmrTransportStopReq();
						mAVTransportState = "STOPPED";
						mIEsRemoteCommService.SetErrAVTEvent();
					} catch (RemoteException e) {
						Log.e("EsRemoteComm", "Exceptions", e);
					}
				}
			} else if (msg.what == 2) {
				// Fires 6 seconds after each scheduled run. Zeroing the count means the next
				// request after a quiet spell gets the short delay again.
				mReqAVTransportExecReTryCt = 0;
			}else if (msg.what == 3) {
				// Browse watchdog, armed for 30 seconds by SequentialBrowseServer. It lifts the
				// cancel flag so new browses are accepted again and tells the service the browse
				// timed out.
				ClearCanselFlagBrowseServer();
				try {
					mIEsRemoteCommService.WatchdogTimerOver();
				} catch (RemoteException e) {
					Log.e("EsRemoteComm", "Exceptions", e);
				}
			}else if (msg.what == 4) {
				// Ends the access-control window 3 seconds after
				// AVTSetCheckRendeererAccsessControl, unless that method has re-armed it in the
				// meantime.
				AVTClearCheckRendeererAccsessControl();
			}else if (msg.what == 5) {
				// Sent 1 second after a URI set request. If no state event has arrived, it acts as
				// if the renderer reported AVTransportURI, so a pending Play still goes out. That
				// branch removes message 5, so the fallback runs at most once per request.
				statechangeAVTransport("AVTransportURI");
			}
		}
	};
	/**
	 * Request queue with two slots. Main is what executeAVTransport acts on, Next holds one more
	 * operation, and an empty string means the slot is free. Finishing or dropping Main moves Next
	 * into it and empties Next.
	 */
	private static String mReqAVTransportOperationMain = "";
	private static String mReqAVTransportOperationNext = "";
	/**
	 * Parameters of the last MUSIC request (root id, id, index) and the last WATCH request (uri,
	 * object id). SwitchAVTransportPrev and setAVTransportPlay(boolean) reuse them.
	 */
	private static String mReqAVTransportUri = "";
	private static String mReqAVTransportObjId = "";
	private static String mReqAVTransportRootId = "";
	private static String mReqAVTransportId = "";
	private static String mReqAVTransportIndex = "";
	
	/**
	 * While true, an AVTransportURI event sends a play request but leaves Play queued and the
	 * state unchanged. It is set by MUSIC requests and cleared whenever the container URI is
	 * actually sent or a Play is turned into a stop.
	 */
	private static boolean mReqAVTransportPrePlayFlag = false;

	/**
	 * Mode of the Main operation and of the Next operation. PrevPlaygMode is the mode recorded by
	 * the Prev requests, which SwitchAVTransportPrev restores.
	 */
	private static int mReqAVTransportPlaygMode = 0;
	private static int mReqAVTransportPlaygModeNext = 0;
	private static int mReqAVTransportPrevPlaygMode = 0;
	/**
	 * Counts scheduled runs since the last message 2. StartDelayedExecuteAVTransport uses it to
	 * tell a repeated MUSIC request from a first one.
	 */
	private static int mReqAVTransportExecReTryCt = 0;
	/**
	 * Set only by the Prev requests and cleared by the other play requests and by the clear
	 * methods; callers read it through isAVTSeekingAlertDisable.
	 */
	private static boolean mAVTSeekingAlertDisable = false;
	/**
	 * True when a Play request carries a new item. In PAUSED_PLAYBACK such a Play stops the
	 * renderer first, so the new URI is set from STOPPED, instead of resuming the old item.
	 */
	private static boolean mReqAVTransportUrisetFlag= false;
	/**
	 * Plain holders with placeholder defaults, set and read only through their accessors.
	 */
	private static String mAlbum = "AAA";
	private static String mArtist = "BBB";
	private static String mIndex = "0";

	/**
	 * Time of the last state-machine pass in PLAYING; GetAVTPlayTime measures from it.
	 */
	private static long ATVPrevTimeMillis = 0;

	/**
	 * Name of the server input the current playback belongs to. CheckAVTInputSelect compares it
	 * with the selected input.
	 */
	private static String mAVTInputSelect = "";
	private static final int VIRTUAL_INPUT = 4;

	/**
	 * Root id and media type of the last accepted SequentialBrowseServer request, kept readable
	 * through the Read...BrowseServer getters. The cansering flag is true while a cancel of an
	 * earlier browse is still outstanding.
	 */
	private static String mbrowseServer_rootId = "";
	private static String mbrowseServer_mediaType = "";
	private static boolean mbrowseServer_cansering = false;
	/**
	 * Track number last stored by SetNotifyCurrentTrack.
	 */
	private static int mcurrentTrack = 0;
	/**
	 * Root id and object id derived by CnvRootId or set directly. The object id is also written to
	 * the settings store.
	 */
	private static String mrootId = "";

	private static String mobjID = "";
	
	/**
	 * Short-lived flags for other screens: renderer access control, server content failure, and a
	 * pause sent but not yet confirmed.
	 */
	private static boolean mAVTCheckRendeererAccsessControl = false;
	private static boolean mDmsCheckContentFailure = false;
	private static boolean mAVTpauseSendFG = false;
	/**
	 * Plain holder set and read by callers; nothing here interprets it.
	 */
	private static String mRemoteDmrEvent;

	/**
	 * Registers one receiver for the seven service event actions and the two notify actions. The
	 * caller must keep the returned receiver and hand it to unregistReceiver, because Android
	 * throws IllegalArgumentException when asked to unregister a receiver it does not know.
	 */
	public static EsRemoteCommReceiver registReceiver(Context context) {
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.draratro.esremote.str.comm.action.AMP_EVENT");
		filter.addAction("com.draratro.esremote.str.comm.action.NET_EVENT");
		filter.addAction("com.draratro.esremote.str.comm.action.TUNER_EVENT");
		filter.addAction("com.draratro.esremote.str.comm.action.SIRIUS_EVENT");
		filter.addAction("com.draratro.esremote.str.comm.action.ADP_EVENT");
		filter.addAction("com.draratro.esremote.str.comm.action.DMS_EVENT");
		filter.addAction("com.draratro.esremote.str.comm.action.DMR_EVENT");
		filter.addAction("NotifyCurrentTrack");
		filter.addAction("NotifyObjID");
		EsRemoteCommReceiver receiver = new EsRemoteCommReceiver();
		context.registerReceiver(receiver, filter);
		return receiver;
	}

	public static void unregistReceiver(Context context,
			EsRemoteCommReceiver receiver) {
		context.unregisterReceiver(receiver);
	}

	/**
	 * Starts the service once per app session. Only the first of app and widget resets the caches
	 * through configure(), so lists that the widget already filled are kept. Binding is separate,
	 * through configureBind or reconfigure.
	 */
	public static void configureApp(Context context) {
		if (mConfigureApp == false) {
			if (mConfigureWidget == false) {
				Intent intent = new Intent(context, EsRemoteCommService.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				context.startService(intent);

				configure(context);

			} else {

				Intent intent = new Intent(context, EsRemoteCommService.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				context.startService(intent);
			}
			mConfigureApp = true;
		}
	}

	/**
	 * BIND_AUTO_CREATE creates the service if needed. The binder arrives later in
	 * onServiceConnected, so a request made right after this call can still meet a null binder.
	 */
	public static void configureBind(Context context, Intent intent) {

		mEsRemoteCommServiceConnected = context
				.bindService(intent, mEsRemoteCommServiceConnection,
						Context.BIND_AUTO_CREATE);

	}

	/**
	 * With the widget inactive, the binding is released and the service is asked to stop itself;
	 * with the widget active, only the binding is released. If anything throws, for example
	 * unbinding a connection never bound, the trace is printed and mConfigureApp stays true.
	 */
	public static void deconfigureApp(Context context) {

		try {
			if (mConfigureApp == true) {
				if (mConfigureWidget == false) {
					context.unbindService(mEsRemoteCommServiceConnection);
					mIEsRemoteCommService.stopService();
				} else {
					context.unbindService(mEsRemoteCommServiceConnection);
				}
				mConfigureApp = false;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * When the app has already started the service and reset the caches, this only records that
	 * the widget is active too.
	 */
	public static void configureWidget(Context context) {
		if (mConfigureWidget == false) {
			if (mConfigureApp == false) {

				Intent intent = new Intent(context, EsRemoteCommService.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

				context.startService(intent);

				configure(context);

			}
			mConfigureWidget = true;
		}
	}

	/**
	 * The service is stopped only when the app is not using it; otherwise the flag is simply
	 * cleared.
	 */
	public static void deconfigureWidget(Context context) {
		if (mConfigureWidget == true) {
			if (mConfigureApp == false) {
				Intent intent = new Intent(context, EsRemoteCommService.class);
				context.stopService(intent);
			}
			mConfigureWidget = false;
		}
	}

	/**
	 * With isService false this starts the service, resets every cache and binds. With true it
	 * only binds, and the current caches are kept.
	 */
	public static void reconfigure(Context context,boolean isService) {
		Intent intent = new Intent(context, EsRemoteCommService.class);
		if(!isService){
		intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		context.startService(intent);
		configure(context);
		configureBind(context, intent);
		}else{
			configureBind(context, intent);
		}

	}

	/**
	 * Resets every cache to its start state and creates a new settings store. The receiver list is
	 * seeded with the demo entry and a separator; the station lists get 30 empty slots each; zone
	 * 1 inputs get their four fixed entries. mConnectCompleted is cleared so the next connection
	 * starts over.
	 */
	public static void configure(Context context) {
		mConnectCompleted = false;
		mSetting = new ApplicationSetting(context);
		mDeviceListItem.clear();
		mDeviceListItem.add(new DeviceItem(ResourceUtils
				.getString(R.string.text_modelnamedemo), "xx:xx:xx:xx:xx:xx",
				"xxx.xxx.xxx.xxx",
				ResourceUtils.getString(R.string.destination_uc), "demo"));
		mDeviceListItem.add(new SeparatorItem(ResourceUtils
				.getString(R.string.text_setting_connection_rescan)));

		mServerListItem.clear();
		mServerInfoListItem.clear();
		resetMasterMediaListItem();
		resetInputListItem();
		resetBrowseTreeItem();
		resetFMStationListItem();
		resetAMStationListItem();
		resetSiriusStationListItem();

	}

	/**
	 * True only while the ServiceConnection holds a binder; the bindService result does not count.
	 */
	public static boolean isServiceStarted() {
		if (mIEsRemoteCommService == null) {
			return false;
		}
		return true;
	}

	public static boolean isConnectedStatus() {
		return mEsRemoteCommServiceConnected;
	}

	public static boolean isStartApp() {
		return mConfigureApp;
	}

	/**
	 * Overrides the app flag directly, which changes what the next configureApp, deconfigureApp or
	 * widget call does.
	 */
	public static void setAppStatus(boolean status) {
		mConfigureApp = status;
	}

	/**
	 * Forwarders of this shape call the binder and log any exception, including the
	 * NullPointerException thrown before binding, so the request is silently lost when the service
	 * is absent.
	 */
	public static void loggingScrollUp() {
		try {
			mIEsRemoteCommService.logScrollUpReq();
		} catch (Exception e) {
			Log.e("EsRemoteComm", "Exceptions", e);
		}
	}

	public static void loggingScrollDown() {
		try {
			mIEsRemoteCommService.logScrollDownReq();
		} catch (Exception e) {
			Log.e("EsRemoteComm", "Exceptions", e);
		}
	}

	public static void startCommunication() {
		try {
			mIEsRemoteCommService.startReq();
		} catch (Exception e) {
			Log.e("EsRemoteComm", "Exceptions", e);
		}
	}

	/**
	 * Blocks the calling thread while the binder is missing: it sleeps 500 ms per try for four
	 * tries, then gives up and returns 0. An interrupted sleep does not count as a try. For
	 * example, a binder that arrives after 700 ms is queried after the second sleep. A
	 * RemoteException also returns 0.
	 */
	public static int getScannedReceiverNum() {
		int ret = 0;
		for (int cntAbout = 0; cntAbout <= 3;) {
			try {
				if (mIEsRemoteCommService != null) {
					ret = mIEsRemoteCommService.getScannedReceiverNumReq();
					break;
				}
				try {
					Thread.sleep(500);
					cntAbout++;
				} catch (InterruptedException e) {
				}
			} catch (RemoteException e) {
				Log.e("EsRemoteComm", "Exceptions", e);
				break;
			}
		}
		return ret;
	}

	/**
	 * Clears the inputs, station presets and stored song and artist first, so nothing from the
	 * previous receiver is shown. It waits 200 ms on the calling thread between the connect
	 * request and the request for initial data.
	 */
	public static void connectReceiver(String uuid) {
		resetInputListItem();
		resetFMStationListItem();
		resetAMStationListItem();
		resetSiriusStationListItem();

		try {
			mSetting.setSiriusSong("");
			mSetting.setSiriusArtist("");
			mIEsRemoteCommService.connectReceiverReq(uuid);
			Thread.sleep(200);
			getReceiverInitialData();
		} catch (Exception e) {
			Log.e("EsRemoteComm", "Exceptions", e);
		}
	}

	/**
	 * Sends only the connect request; unlike connectReceiver, it keeps the caches and does not ask
	 * for initial data.
	 */
	public static void reconnectReceiver(String uuid) {
		try {
			mIEsRemoteCommService.connectReceiverReq(uuid);
		} catch (Exception e) {
			Log.e("EsRemoteComm", "Exceptions", e);
		}
	}

	public static void getReceiverInitialData() {
		try {
			mIEsRemoteCommService.getReceiverInitialDataReq();
		} catch (Exception e) {
			Log.e("EsRemoteComm", "Exceptions", e);
		}
	}

	public static void setCconnectCompletedReceiver(boolean sts) {
		mConnectCompleted = sts;
	}

	public static boolean isCconnectCompletedReceiver() {
		return mConnectCompleted;
	}

	/**
	 * Returns false both when the service is not bound and when the query fails.
	 */
	public static boolean isServiceRunning() {
		try {
			if (mIEsRemoteCommService != null) {
				return mIEsRemoteCommService.isServiceRunningReq();
			}
		} catch (Exception e) {
			Log.e("EsRemoteComm", "Exceptions", e);
		}
		return false;
	}

	public static void disconnectReceiver() {
		try {
			if (mIEsRemoteCommService != null){
				mIEsRemoteCommService.disconnectAllReceiverReq();
			}
		} catch (Exception e) {
			Log.e("EsRemoteComm", "Exceptions", e);
		}
	}

	public static void disconnectReceiver(String uuid) {
		try {
			mIEsRemoteCommService.disconnectReceiverReq(uuid);
		} catch (Exception e) {
			Log.e("EsRemoteComm", "Exceptions", e);
		}
	}

	/**
	 * Passes null as the uuid, where scanReceiver(String) passes a specific one. Any failure
	 * yields false.
	 */
	public static boolean scanReceiver() {
		boolean ret = false;
		try {
			ret = mIEsRemoteCommService.scanReceiverReq(null);
		} catch (Exception e) {
			Log.e("EsRemoteComm", "Exceptions", e);
		}
		return ret;
	}

	public static boolean isScannedReceiver(String uuid) {
		boolean ret = false;
		try {
			ret = mIEsRemoteCommService.isReceiverScannedReq(uuid);
		} catch (Exception e) {
			Log.e("EsRemoteComm", "Exceptions", e);
		}
		return ret;
	}

	public static boolean scanReceiver(String uuid) {
		boolean ret = false;
		try {
			ret = mIEsRemoteCommService.scanReceiverReq(uuid);
		} catch (Exception e) {
			Log.e("EsRemoteComm", "Exceptions", e);
		}
		return ret;
	}

	/**
	 * Rescans the receiver whose uuid is stored in the settings store, so configure() must have
	 * run first.
	 */
	public static void rescanReceiver() {
		String uuid = mSetting.getAvReceiverUuid();
		try {
			mIEsRemoteCommService.rescanReceiverReq(uuid);
		} catch (Exception e) {
			Log.e("EsRemoteComm", "Exceptions", e);
		}
	}

	public static void deleteReceiver(String uuid) {
		try {
			mIEsRemoteCommService.deleteReceiverReq(uuid);
		} catch (Exception e) {
			Log.e("EsRemoteComm", "Exceptions", e);
		}
	}

	public static void connectRenderer(String uuid) {
		try {
			mIEsRemoteCommService.connectRendererReq(uuid);
		} catch (Exception e) {
			Log.e("EsRemoteComm", "Exceptions", e);
		}
	}

	public static void disconnectRenderer(String uuid) {
		try {
			mIEsRemoteCommService.disconnectRendererReq(uuid);
		} catch (Exception e) {
			Log.e("EsRemoteComm", "Exceptions", e);
		}
	}

	public static void searchServer() {
		try {
			mIEsRemoteCommService.searchServerReq();
		} catch (Exception e) {
			Log.e("EsRemoteComm", "Exceptions", e);
		}
	}

	/**
	 * The uuid is stored in the settings store before the request goes out, so it is kept even
	 * when the request fails.
	 */
	public static void connectServer(String uuid) {
		try {
			mSetting.setDmsUuid(uuid);
			mIEsRemoteCommService.connectServerReq(uuid);
		} catch (Exception e) {
			Log.e("EsRemoteComm", "Exceptions", e);
		}
	}

	public static void disconnectServer(String uuid) {
		try {
			mIEsRemoteCommService.disconnectServerReq(uuid);
		} catch (Exception e) {
			Log.e("EsRemoteComm", "Exceptions", e);
		}
	}

	public static void browseServer(String rootId, String mediaType) {
		try {
			mIEsRemoteCommService.browseServerReq(rootId, mediaType);
		} catch (Exception e) {
			Log.e("EsRemoteComm", "Exceptions", e);
		}
	}

	/**
	 * A request that arrives while a cancel is outstanding is dropped after a log line. Otherwise
	 * it arms the 30-second watchdog, records the root id and media type, and empties the media
	 * list. If the service is browsing, that browse is cancelled, the flag stays set and no new
	 * browse is sent here. If not, the flag is cleared and the browse is sent at once. A failed
	 * isBrowseing query counts as not browsing.
	 */
	public static void SequentialBrowseServer(String rootId, String mediaType) {

		if(mbrowseServer_cansering){
			ResourceUtils.setLogText("TAG", "mbrowseServer_cansering");
		}else{
			mhandler.removeMessages(3);
			mhandler.sendEmptyMessageDelayed(3, 30000);
			mbrowseServer_rootId = rootId;
			mbrowseServer_mediaType = mediaType;
			mbrowseServer_cansering = true;
			
			resetMdeiaListItem(rootId);
			
			boolean isBrowseing = false;
			try {
				isBrowseing = mIEsRemoteCommService.isBrowseingDmsBrowse();
			} catch (Exception e) {
				Log.e("EsRemoteComm", "Exceptions", e);
			}
			ResourceUtils.setLogText("TAG", "isBrowseing:" + isBrowseing);

			if(isBrowseing){
				try {
					mIEsRemoteCommService.CanselDmsBrowseReq();
					resetMasterMediaListItem();
					resetMdeiaListItem(rootId);
				} catch (Exception e) {
					Log.e("EsRemoteComm", "Exceptions", e);
				}
			}else{
				mbrowseServer_cansering = false;
				resetMasterMediaListItem();
				resetMdeiaListItem(rootId);
				
				try {
					mIEsRemoteCommService.browseServerReq(rootId, mediaType);
				} catch (Exception e) {
					Log.e("EsRemoteComm", "Exceptions", e);
				}
			}
			
			
		}

	}

	/**
	 * Removing message 3 stops the watchdog from lifting the cancel flag and reporting a timeout.
	 */
	public static void ClearWatchdogTimerBrowseServer() {

		mhandler.removeMessages(3);

	}

	public static String ReadRootIdBrowseServer() {

		return mbrowseServer_rootId;

	}

	public static String ReadMediaTypeBrowseServer() {

		return mbrowseServer_mediaType;

	}

	public static boolean isCanselingBrowseServer() {

		return mbrowseServer_cansering;

	}

	/**
	 * The same flag is also cleared by the watchdog, by ClearAVTPlay and by CheckAVTInputSelect.
	 */
	public static void ClearCanselFlagBrowseServer() {

		mbrowseServer_cansering = false;

	}

	public static void searchRenderer() {
		try {
			mIEsRemoteCommService.searchRendererReq();
		} catch (Exception e) {
			Log.e("EsRemoteComm", "Exceptions", e);
		}
	}

	/**
	 * This method and a few others below catch only RemoteException, so calling them before the
	 * binder is set throws NullPointerException to the caller.
	 */
	public static boolean isAliveDMR() {
		boolean ret = false;
		try {
			ret = mIEsRemoteCommService.isAliveDMR();
		} catch (RemoteException e) {
			Log.e("EsRemoteComm", "Exceptions", e);
		}
		return ret;
	}

	/**
	 * Asks the service to set its transport init flag; like isAliveDMR, this needs a bound
	 * service.
	 */
	public static void InitAVTransport() {
		try {
			mIEsRemoteCommService.SetATVInitFG();
		} catch (RemoteException e) {
			Log.e("EsRemoteComm", "Exceptions", e);
		}

	}

	/**
	 * Plays one item from a music container. It marks the music input as active, flags a new item
	 * and replaces the queue with a MUSIC-mode Play.
	 */
	public static void setAVTransportPlay(String rootId, String id, String index) {
		mAVTInputSelect = "Music Servers";

		mAVTSeekingAlertDisable = false;
		mReqAVTransportUrisetFlag = true;
		operationAVTransport("Play", rootId, id, index);
	}

	public static void setAVTransportGetAlbumAndArtist(String id, String index) {
		try {
			mIEsRemoteCommService.setDmrAVTransportGetAlbumAndArtistReq(id, index);
		} catch (RemoteException e) {
			Log.e("EsRemoteComm", "Exceptions", e);
		}

	}
	/**
	 * Video and photo counterpart: it chooses the input from the flag and replaces the queue with
	 * a WATCH-mode Play of the single URI.
	 */
	public static void setAVTransportPlay(String uri, String id, boolean Video) {
		if (Video)
			mAVTInputSelect = "Video Servers";
		else
			mAVTInputSelect = "Photo Servers";
		mAVTSeekingAlertDisable = false;
		mReqAVTransportUrisetFlag = true;

		operationAVTransport("Play", uri, id);
	}

	public static void setAVTransportGetGetArturi(String id,int index,String title) {
		try {
			mIEsRemoteCommService.setDmrAVTransportGetArturiReq(id,index,title);
		} catch (RemoteException e) {
			Log.e("EsRemoteComm", "Exceptions", e);
		}

	}
	/**
	 * Sets the URI at once from the parameters of the last MUSIC or WATCH request, then queues a
	 * bare Play. That Play takes the ONLY mode when the queue is empty, or sits in the Next slot
	 * behind a pending operation.
	 */
	public static void setAVTransportPlay(boolean isMusic) {
		if (isMusic) {
			try {
				mIEsRemoteCommService.setDmrTransportUriContainerReq(
						mReqAVTransportRootId, mReqAVTransportId,
						mReqAVTransportIndex);
			} catch (RemoteException e) {
				Log.e("EsRemoteComm", "Exceptions", e);
			}
		} else {
			try {
				mIEsRemoteCommService.setDmrTransportUriReq(mReqAVTransportUri,
						mReqAVTransportObjId);
			} catch (RemoteException e) {
				Log.e("EsRemoteComm", "Exceptions", e);
			}
		}
		mAVTSeekingAlertDisable = false;
		mReqAVTransportUrisetFlag = false;
		operationAVTransport("Play");
	}

	/**
	 * The bare commands below clear the seeking alert and new-item flags and queue their operation
	 * with operationAVTransport(String), so each one either becomes Main or replaces whatever
	 * waits in Next.
	 */
	public static void setAVTransportPlay() {
		mAVTSeekingAlertDisable = false;
		mReqAVTransportUrisetFlag = false;
		operationAVTransport("Play");
	}

	public static void setAVTransportPause() {
		mAVTSeekingAlertDisable = false;
		mReqAVTransportUrisetFlag = false;

		operationAVTransport("Pause");
	}

	public static void setAVTransportStop() {
		mAVTSeekingAlertDisable = false;
		mReqAVTransportUrisetFlag = false;
		operationAVTransport("Stop");
	}

	public static void setAVTransportNext() {
		mAVTSeekingAlertDisable = false;
		mReqAVTransportUrisetFlag = false;
		operationAVTransport("Next");
	}

	/**
	 * The arguments are not used; the request is the same as setAVTransportPrev().
	 */
	public static void setAVTransportPrev(String rootId, String id, String index) {

		setAVTransportPrev();
	}

	/**
	 * Records MUSIC as the mode SwitchAVTransportPrev will restore and raises the seeking alert
	 * flag. Prev itself is queued in ONLY mode.
	 */
	public static void setAVTransportPrev() {
		mAVTInputSelect = "Music Servers";
		mAVTSeekingAlertDisable = true;
		mReqAVTransportUrisetFlag = false;
		mReqAVTransportPrevPlaygMode = PLAYING_MODE_PLAY_MUSIC;
		operationAVTransport("Prev");
	}

	/**
	 * Same as setAVTransportPrev() but chooses the video or photo input and records WATCH as the
	 * mode to restore.
	 */
	public static void setAVTransportPrev(String uri, String id, boolean Video) {
		if (Video)
			mAVTInputSelect = "Video Servers";
		else
			mAVTInputSelect = "Photo Servers";

		mAVTSeekingAlertDisable = true;
		mReqAVTransportUrisetFlag = false;
		mReqAVTransportPrevPlaygMode = PLAYING_MODE_PLAY_WATCH;
		operationAVTransport("Prev");
	}

	public static boolean isAVTSeekingAlertDisable() {
		return mAVTSeekingAlertDisable;
	}

	public static void ClearAVTSeekingAlertDisable() {
		mAVTSeekingAlertDisable = false;
	}

	/**
	 * Raises the flag and restarts its 3-second expiry, so repeated calls keep it up until 3
	 * seconds after the last one.
	 */
	public static void AVTSetCheckRendeererAccsessControl() {
		
		mhandler.removeMessages(4);
		mhandler.sendEmptyMessageDelayed(4, 3000);
		
		mAVTCheckRendeererAccsessControl = true;
	}

	/**
	 * Set by executeAVTransport just before a pause request goes out, and cleared when
	 * PAUSED_PLAYBACK is handled or a queue is abandoned.
	 */
	public static void AVTSetpauseSendFg() {
		mAVTpauseSendFG = true;
	}

	public static void AVTClearpauseSendFg() {
		mAVTpauseSendFG = false;
	}

	/**
	 * Besides clearing the flag, this restores the last reported state, so a pending "WAIT EVENT"
	 * marker from the pause request is dropped.
	 */
	public static void AVTResetpauseSendFg() {
		mAVTpauseSendFG = false;
		mAVTransportState = mAVTransportSaveState;
	}

	public static boolean isAVTpauseSend() {
		return mAVTpauseSendFG;
	}

	public static void AVTClearCheckRendeererAccsessControl() {
		mAVTCheckRendeererAccsessControl = false;
	}

	public static boolean isAVTCheckRendeererAccsessControl() {
		return mAVTCheckRendeererAccsessControl;
	}

	public static void DMSSetCheckContentFailure() {
		mDmsCheckContentFailure = true;
	}

	public static void DMSClearCheckContentFailure() {
		mDmsCheckContentFailure = false;
	}

	public static boolean isDMSCheckContentFailure() {
		return mDmsCheckContentFailure;
	}

	/**
	 * Turns a Prev into a replay. It empties the queue and restores the mode recorded by the last
	 * Prev request. In WATCH mode the remembered URI is sent as the renderer's next URI and Next
	 * is queued; in any other mode Play is queued, with the pre-play flag only for MUSIC. A Prev
	 * mode never recorded is 0, which is ONLY and gives a bare Play.
	 */
	public static void SwitchAVTransportPrev() {
		mhandler.removeMessages(0);
		mhandler.removeMessages(2);
		mReqAVTransportOperationNext = "";
		mReqAVTransportOperationMain = "";
		mReqAVTransportPlaygMode = mReqAVTransportPrevPlaygMode;
		if (mReqAVTransportPlaygMode == PLAYING_MODE_PLAY_MUSIC) {
			mReqAVTransportPrePlayFlag = true;
		} else {
			mReqAVTransportPrePlayFlag = false;
		}
		if (mReqAVTransportPlaygMode == PLAYING_MODE_PLAY_WATCH) {
			try {
				mIEsRemoteCommService.setDmrNextTransportUriReq(mReqAVTransportUri,
						mReqAVTransportObjId);
			} catch (RemoteException e) {
				Log.e("EsRemoteComm", "Exceptions", e);
			}
			mReqAVTransportOperationMain = "Next";

		} else {
			mReqAVTransportOperationMain = "Play";
		}
		StartDelayedExecuteAVTransport();
	}

	/**
	 * Unlike the other commands, this keeps the seeking alert and new-item flags as they are.
	 */
	public static void setAVTransportSeek() {
		operationAVTransport("Seek");
	}

	public static String getArtist() {
		return mArtist;
	}

	public static void setArtist(String artist) {
		mArtist = artist;
	}

	public static String getAlbum() {
		return mAlbum;
	}

	public static void setAlbum(String album) {
		mAlbum = album;
	}

	public static String getIndex() {
		return mIndex;
	}

	/**
	 * The process id returned here is what KillMyService expects as its argument.
	 */
	public static int GetMyPID() {
		return android.os.Process.myPid();
	}

	public static String getRemoteDmrEvent() {
		return mRemoteDmrEvent;
	}

	public static void setRemoteDmrEvent(String val) {
		mRemoteDmrEvent=val;
	}

	public static void KillMyService(int pid) {
		try {
			mIEsRemoteCommService.KillMyService(pid);
		} catch (RemoteException e) {
			Log.e("EsRemoteComm", "Exceptions", e);
		}
	}

	public static void stopService(){
		try {
			// With no binder there is nothing to stop, so the call does nothing.
			if(mIEsRemoteCommService!=null){
				mIEsRemoteCommService.stopService();
			}

		} catch (DeadObjectException e) {
			//Ignore already Call StopService
		} catch (RemoteException e) {
			Log.e("EsRemoteComm", "Exceptions", e);
		}
	}

	public static void setIndex(String index) {
		mIndex = index;
	}

	/**
	 * Picks the delay for the next run. A repeated MUSIC request within 6 seconds of the previous
	 * run waits 6 seconds; any other request waits 500 ms. For example, a music Play at t=0 runs
	 * at 0.5 s with count 1; a second one at t=2 s cancels the first and runs at 8 s with count 2.
	 * Callers remove messages 0 and 2 first, so only the newest schedule is live.
	 */
	@SuppressWarnings("deprecation")
	private static void StartDelayedExecuteAVTransport() {
		mhandler.sendEmptyMessageDelayed(2, 6000);
		if (mReqAVTransportExecReTryCt > 0
				&& mReqAVTransportPlaygMode == PLAYING_MODE_PLAY_MUSIC) {
			mhandler.sendEmptyMessageDelayed(0, 6000);
		} else if (mReqAVTransportOperationMain.equalsIgnoreCase("Next")) {
			mhandler.sendEmptyMessageDelayed(0, 500);
		} else {
			mhandler.sendEmptyMessageDelayed(0, 500);
		}
		mReqAVTransportExecReTryCt++;
	}

	/**
	 * Replaces the whole queue with a MUSIC-mode operation and remembers its container parameters;
	 * Next is emptied rather than kept.
	 */
	public static void operationAVTransport(String operation, String rootId,
			String id, String index) {
		mhandler.removeMessages(0);
		mhandler.removeMessages(2);
		mReqAVTransportOperationNext = "";
		mReqAVTransportOperationMain = "";
		mReqAVTransportRootId = rootId;
		mReqAVTransportId = id;
		mReqAVTransportIndex = index;

		mReqAVTransportPrePlayFlag = true;
		mReqAVTransportPlaygMode = PLAYING_MODE_PLAY_MUSIC;
		mReqAVTransportOperationMain = operation;
		StartDelayedExecuteAVTransport();
	}

	/**
	 * Replaces the whole queue with a WATCH-mode operation for a single URI and object id.
	 */
	public static void operationAVTransport(String operation, String uri,
			String id) {
		mhandler.removeMessages(0);
		mhandler.removeMessages(2);
		mReqAVTransportOperationNext = "";
		mReqAVTransportOperationMain = "";
		mReqAVTransportUri = uri;
		mReqAVTransportObjId = id;
		mReqAVTransportPrePlayFlag = false;
		mReqAVTransportPlaygMode = PLAYING_MODE_PLAY_WATCH;
		mReqAVTransportOperationMain = operation;
		StartDelayedExecuteAVTransport();
	}

	/**
	 * Adds a bare operation. It becomes Main when the queue is empty and otherwise takes the Next
	 * slot, overwriting anything already there. For example, with Play pending, Pause followed by
	 * Stop leaves Next as "Stop".
	 */
	public static void operationAVTransport(String operation) {
		mhandler.removeMessages(0);
		mhandler.removeMessages(2);
		mReqAVTransportOperationNext = "";
		if (mReqAVTransportOperationMain.equals("")) {
			mReqAVTransportPlaygMode = PLAYING_MODE_PLAY_ONLY;
			mReqAVTransportOperationMain = operation;
		} else {
			mReqAVTransportPlaygModeNext = PLAYING_MODE_PLAY_ONLY;
			mReqAVTransportOperationNext = operation;
		}
		StartDelayedExecuteAVTransport();
	}

	/**
	 * The uri is not used; handling is the same as statechangeAVTransport(state).
	 */
	public static void statechangeAVTransport(String state, String uri) {
		mAVTransportState = state;
		statechangeAVTransport(state);
	}

	/**
	 * Entry point for renderer state events and for the URI fallback. The event cancels the
	 * 30-second timeout, becomes both the current and the saved state, and the state machine runs
	 * at once so a queued operation can continue without waiting for a timer.
	 */
	public static void statechangeAVTransport(String state) {
		
		mhandler.removeMessages(1);
		mAVTransportState = state;
		mAVTransportSaveState = state;

		executeAVTransport();
	}

	/**
	 * Milliseconds since the last state-machine pass in PLAYING, or 0 in any other state. For
	 * example, a PLAYING event at t and a call at t+4000 give 4000. Each new pass in PLAYING
	 * restarts the count.
	 */
	public static long GetAVTPlayTime() {
		long ret = 0;
		if (mAVTransportState.equalsIgnoreCase("PLAYING")) {
			ret = System.currentTimeMillis() - ATVPrevTimeMillis;
		}
		return ret;
	}

	/**
	 * Selecting an input other than the one playback belongs to (compared ignoring case) abandons
	 * the queue and flags, as ClearAVTPlay does.
	 */
	public static void CheckAVTInputSelect(String InputSelect) {
		if (!mAVTInputSelect.equalsIgnoreCase(InputSelect)) {
			mhandler.removeMessages(0);
			mhandler.removeMessages(2);
			AVTClearpauseSendFg();
			mReqAVTransportOperationNext = "";
			mReqAVTransportOperationMain = "";
			mAVTSeekingAlertDisable = false;
			mbrowseServer_cansering = false;
			mReqAVTransportUrisetFlag = false;
			mAVTransportState = mAVTransportSaveState;
		}
	}
	

	/**
	 * Abandons every queued transport request and restores the last reported state, dropping any
	 * "WAIT EVENT" marker.
	 */
	public static void ClearAVTPlay() {
		mhandler.removeMessages(0);
		mhandler.removeMessages(2);
		AVTClearpauseSendFg();
		mReqAVTransportOperationNext = "";
		mReqAVTransportOperationMain = "";
		mAVTSeekingAlertDisable = false;
		mbrowseServer_cansering = false;
		mReqAVTransportUrisetFlag = false;
		mAVTransportState = mAVTransportSaveState;
	}

	/**
	 * Acts on the Main operation according to the current state. An operation that cannot apply in
	 * that state is dropped and Next takes its place. An operation that needs a later state stays
	 * queued, and the state becomes a "WAIT EVENT" marker until the next event or timeout. States
	 * are compared ignoring case; TRANSITIONING and any marker do nothing.
	 */
	@SuppressWarnings("deprecation")
	public static void executeAVTransport() {

		if (mAVTransportState.equalsIgnoreCase("NO_MEDIA_PRESENT")) {
			// With no media a Play first needs a URI. MUSIC sends the container, WATCH sends the
			// single URI, and Play stays queued for the AVTransportURI event. An ONLY-mode Play
			// has no URI to send and simply waits here.
			if (mReqAVTransportOperationMain.equalsIgnoreCase("Play")) {
				if (mReqAVTransportPlaygMode == PLAYING_MODE_PLAY_MUSIC) {
					// Cleared here so the AVTransportURI branch will send the play and consume the
					// Play operation.
					mReqAVTransportPrePlayFlag = false;
					
					try {
						mIEsRemoteCommService
								.setDmrTransportUriContainerReq(
										mReqAVTransportRootId,
										mReqAVTransportId,
										mReqAVTransportIndex);
						mAVTransportState = "WAIT EVENT(setDmrTransportUriContainerReq)";
						// Arms the 1-second fallback in case the renderer never reports the new
						// URI.
						mhandler.sendEmptyMessageDelayed(5, 1000);
					} catch (RemoteException e) {
						Log.e("EsRemoteComm", "Exceptions", e);
					}
				} else if (mReqAVTransportPlaygMode == PLAYING_MODE_PLAY_WATCH) {
					try {
						mIEsRemoteCommService.setDmrTransportUriReq(
								mReqAVTransportUri, mReqAVTransportObjId);
						mAVTransportState = "WAIT EVENT(setDmrTransportUriReq)";
						mhandler.sendEmptyMessageDelayed(5, 1000);
					} catch (RemoteException e) {
						Log.e("EsRemoteComm", "Exceptions", e);
					}
				}
			} else if (mReqAVTransportOperationMain.equalsIgnoreCase("Stop")) {
				// Stop is still sent with no media, and the queue moves on while the stop event is
				// awaited.
				try {
					mIEsRemoteCommService.setDmrTransportStopReq();
					mAVTransportState = "WAIT EVENT(setDmrTransportStopReq)";
					mReqAVTransportOperationMain = mReqAVTransportOperationNext;
					mReqAVTransportOperationNext = "";
					mReqAVTransportPlaygMode = mReqAVTransportPlaygModeNext;
				} catch (RemoteException e) {
					Log.e("EsRemoteComm", "Exceptions", e);
				}
			} else if (mReqAVTransportOperationMain.equalsIgnoreCase("Pause")) {
				// Pause, Next, Prev and Seek have nothing to act on without media, so each is
				// dropped and Next takes over.
				mReqAVTransportOperationMain = mReqAVTransportOperationNext;
				mReqAVTransportOperationNext = "";
				mReqAVTransportPlaygMode = mReqAVTransportPlaygModeNext;
			} else if (mReqAVTransportOperationMain.equalsIgnoreCase("Next")) {
				mReqAVTransportOperationMain = mReqAVTransportOperationNext;
				mReqAVTransportOperationNext = "";
				mReqAVTransportPlaygMode = mReqAVTransportPlaygModeNext;
			} else if (mReqAVTransportOperationMain.equalsIgnoreCase("Prev")) {
				mReqAVTransportOperationMain = mReqAVTransportOperationNext;
				mReqAVTransportOperationNext = "";
				mReqAVTransportPlaygMode = mReqAVTransportPlaygModeNext;
			} else if (mReqAVTransportOperationMain.equalsIgnoreCase("Seek")) {
				mReqAVTransportOperationMain = mReqAVTransportOperationNext;
				mReqAVTransportOperationNext = "";
				mReqAVTransportPlaygMode = mReqAVTransportPlaygModeNext;
			}
		} else if (mAVTransportState.equalsIgnoreCase("STOPPED")) {
			if (mReqAVTransportOperationMain.equalsIgnoreCase("Play")) {
				// From STOPPED, an ONLY-mode Play plays the current URI at once, while MUSIC and
				// WATCH send their new URI first, exactly as with no media.
				if (mReqAVTransportPlaygMode == PLAYING_MODE_PLAY_ONLY) {
					try {
						mIEsRemoteCommService.setDmrTransportPlayReq();
						mAVTransportState = "WAIT EVENT(setDmrTransportPlayReq)";
						mReqAVTransportOperationMain = mReqAVTransportOperationNext;
						mReqAVTransportOperationNext = "";
						mReqAVTransportPlaygMode = mReqAVTransportPlaygModeNext;
					} catch (RemoteException e) {
						Log.e("EsRemoteComm", "Exceptions", e);
					}
				} else if (mReqAVTransportPlaygMode == PLAYING_MODE_PLAY_MUSIC) {

					mReqAVTransportPrePlayFlag = false;

					try {
						mIEsRemoteCommService
								.setDmrTransportUriContainerReq(
										mReqAVTransportRootId,
										mReqAVTransportId,
										mReqAVTransportIndex);
						mAVTransportState = "WAIT EVENT(setDmrTransportUriContainerReq)";
						mhandler.sendEmptyMessageDelayed(5, 1000);
					} catch (RemoteException e) {
						Log.e("EsRemoteComm", "Exceptions", e);
					}
				} else if (mReqAVTransportPlaygMode == PLAYING_MODE_PLAY_WATCH) {
					try {
						mIEsRemoteCommService.setDmrTransportUriReq(
								mReqAVTransportUri, mReqAVTransportObjId);
						mAVTransportState = "WAIT EVENT(setDmrTransportUriReq)";
						mhandler.sendEmptyMessageDelayed(5, 1000);
					} catch (RemoteException e) {
						Log.e("EsRemoteComm", "Exceptions", e);
					}
				}
			} else if (mReqAVTransportOperationMain.equalsIgnoreCase("Stop")) {
				// Stop and Pause have no effect on a stopped renderer and are dropped.
				mReqAVTransportOperationMain = mReqAVTransportOperationNext;
				mReqAVTransportOperationNext = "";
				mReqAVTransportPlaygMode = mReqAVTransportPlaygModeNext;
			} else if (mReqAVTransportOperationMain.equalsIgnoreCase("Pause")) {
				mReqAVTransportOperationMain = mReqAVTransportOperationNext;
				mReqAVTransportOperationNext = "";
				mReqAVTransportPlaygMode = mReqAVTransportPlaygModeNext;
			} else if (mReqAVTransportOperationMain.equalsIgnoreCase("Next")) {
				// Next, Prev and Seek are sent without a "WAIT EVENT" marker, so the state stays
				// STOPPED and the queue moves on at once.
				try {
					mIEsRemoteCommService.setDmrTransportNextReq();
					mReqAVTransportOperationMain = mReqAVTransportOperationNext;
					mReqAVTransportOperationNext = "";
					mReqAVTransportPlaygMode = mReqAVTransportPlaygModeNext;
				} catch (RemoteException e) {
					Log.e("EsRemoteComm", "Exceptions", e);
				}
			} else if (mReqAVTransportOperationMain.equalsIgnoreCase("Prev")) {
				try {
					mIEsRemoteCommService.setDmrTransportPrevReq();
					mReqAVTransportOperationMain = mReqAVTransportOperationNext;
					mReqAVTransportOperationNext = "";
					mReqAVTransportPlaygMode = mReqAVTransportPlaygModeNext;
				} catch (RemoteException e) {
					Log.e("EsRemoteComm", "Exceptions", e);
				}
			} else if (mReqAVTransportOperationMain.equalsIgnoreCase("Seek")) {
				try {
					mIEsRemoteCommService.setDmrTransportSeekReq();
					mReqAVTransportOperationMain = mReqAVTransportOperationNext;
					mReqAVTransportOperationNext = "";
					mReqAVTransportPlaygMode = mReqAVTransportPlaygModeNext;
				} catch (RemoteException e) {
					Log.e("EsRemoteComm", "Exceptions", e);
				}
			}
		} else if (mAVTransportState.equalsIgnoreCase("TRANSITIONING")) {
			// No action while transitioning.
		} else if (mAVTransportState.equalsIgnoreCase("AVTransportURI")) {
			// The URI has been reported, so the 1-second fallback is no longer needed.
			mhandler.removeMessages(5);
			if (mReqAVTransportOperationMain.equalsIgnoreCase("Play")) {
				// With the pre-play flag still set, the play is sent but the state and queue are
				// left as they are, so the next event runs Play through this branch again.
				if (mReqAVTransportPrePlayFlag) {
					try {
						mIEsRemoteCommService.setDmrTransportPlayReq();
					} catch (RemoteException e) {
						Log.e("EsRemoteComm", "Exceptions", e);
					}
				} else {
					try {
						mIEsRemoteCommService.setDmrTransportPlayReq();
						mAVTransportState = "WAIT EVENT(setDmrTransportPlayReq)";
						mReqAVTransportOperationMain = mReqAVTransportOperationNext;
						mReqAVTransportOperationNext = "";
						mReqAVTransportPlaygMode = mReqAVTransportPlaygModeNext;
					} catch (RemoteException e) {
						Log.e("EsRemoteComm", "Exceptions", e);
					}
				}
			} else if (mReqAVTransportOperationMain.equalsIgnoreCase("Stop")) {
				// Stop stays pending.
			} else if (mReqAVTransportOperationMain.equalsIgnoreCase("Pause")) {
				// Pause, Next and Prev do not apply before playback has started and are dropped.
				mReqAVTransportOperationMain = mReqAVTransportOperationNext;
				mReqAVTransportOperationNext = "";
				mReqAVTransportPlaygMode = mReqAVTransportPlaygModeNext;
			} else if (mReqAVTransportOperationMain.equalsIgnoreCase("Next")) {
				mReqAVTransportOperationMain = mReqAVTransportOperationNext;
				mReqAVTransportOperationNext = "";
				mReqAVTransportPlaygMode = mReqAVTransportPlaygModeNext;
			} else if (mReqAVTransportOperationMain.equalsIgnoreCase("Prev")) {
				mReqAVTransportOperationMain = mReqAVTransportOperationNext;
				mReqAVTransportOperationNext = "";
				mReqAVTransportPlaygMode = mReqAVTransportPlaygModeNext;
			}
		} else if (mAVTransportState.equalsIgnoreCase("PLAYING")) {
			// Taken before the operation is handled, so GetAVTPlayTime counts from the latest
			// PLAYING event even when a command follows.
			ATVPrevTimeMillis = System.currentTimeMillis();

			if (mReqAVTransportOperationMain.equalsIgnoreCase("Next")) {
				try {
					mIEsRemoteCommService.setDmrTransportNextReq();
					mReqAVTransportOperationMain = mReqAVTransportOperationNext;
					mReqAVTransportOperationNext = "";
					mReqAVTransportPlaygMode = mReqAVTransportPlaygModeNext;
				} catch (RemoteException e) {
					Log.e("EsRemoteComm", "Exceptions", e);
				}
			} else if (mReqAVTransportOperationMain.equalsIgnoreCase("Play")) {
				// A Play while playing sends a stop and keeps Play queued. After the STOPPED event
				// the STOPPED branch runs it in its own mode, for example setting a new container
				// URI for MUSIC.
				mReqAVTransportPrePlayFlag = false;
				try {
					mIEsRemoteCommService.setDmrTransportStopReq();
					mAVTransportState = "WAIT EVENT(setDmrTransportStopReq)";

				} catch (RemoteException e) {
					Log.e("EsRemoteComm", "Exceptions", e);
				}
			} else if (mReqAVTransportOperationMain.equalsIgnoreCase("Stop")) {
				try {
					mIEsRemoteCommService.setDmrTransportStopReq();
					mAVTransportState = "WAIT EVENT(setDmrTransportStopReq)";
					mReqAVTransportOperationMain = mReqAVTransportOperationNext;
					mReqAVTransportOperationNext = "";
					mReqAVTransportPlaygMode = mReqAVTransportPlaygModeNext;
				} catch (RemoteException e) {
					Log.e("EsRemoteComm", "Exceptions", e);
				}
			} else if (mReqAVTransportOperationMain.equalsIgnoreCase("Pause")) {
				try {
					// The pause flag goes up before the request, so isAVTpauseSend is already true
					// while the pause is in flight.
					AVTSetpauseSendFg();
					mIEsRemoteCommService.setDmrTransportPauseReq();

					mAVTransportState = "WAIT EVENT(setDmrTransportPauseReq)";
					mReqAVTransportOperationMain = mReqAVTransportOperationNext;
					mReqAVTransportOperationNext = "";
					mReqAVTransportPlaygMode = mReqAVTransportPlaygModeNext;
				} catch (RemoteException e) {
					Log.e("EsRemoteComm", "Exceptions", e);
				}
			} else if (mReqAVTransportOperationMain.equalsIgnoreCase("Prev")) {
				try {
					mIEsRemoteCommService.setDmrTransportPrevReq();
					mReqAVTransportOperationMain = mReqAVTransportOperationNext;
					mReqAVTransportOperationNext = "";
					mReqAVTransportPlaygMode = mReqAVTransportPlaygModeNext;
				} catch (RemoteException e) {
					Log.e("EsRemoteComm", "Exceptions", e);
				}
			} else if (mReqAVTransportOperationMain.equalsIgnoreCase("Seek")) {
				try {
					mIEsRemoteCommService.setDmrTransportSeekReq();
					mReqAVTransportOperationMain = mReqAVTransportOperationNext;
					mReqAVTransportOperationNext = "";
					mReqAVTransportPlaygMode = mReqAVTransportPlaygModeNext;
				} catch (RemoteException e) {
					Log.e("EsRemoteComm", "Exceptions", e);
				}
			}
		} else if (mAVTransportState.equalsIgnoreCase("PAUSED_PLAYBACK")) {
			// A reported pause confirms any pause request, so its flag is cleared whatever the
			// queued operation is.
			AVTClearpauseSendFg();

			if (mReqAVTransportOperationMain.equalsIgnoreCase("Play")) {
				// A Play for a new item stops the renderer first and stays queued, so the new URI
				// is set from STOPPED. Without a new item the paused item resumes.
				if (mReqAVTransportUrisetFlag) {
					mReqAVTransportUrisetFlag = false;
					try {
						mIEsRemoteCommService.setDmrTransportStopReq();

						mAVTransportState = "WAIT EVENT(setDmrTransportStopReq)";
					} catch (RemoteException e) {
						Log.e("EsRemoteComm", "Exceptions", e);
					}
				} else {
					try {

						mIEsRemoteCommService.setDmrTransportPlayReq();

						mAVTransportState = "WAIT EVENT(setDmrTransportPlayReq)";
						mReqAVTransportOperationMain = mReqAVTransportOperationNext;
						mReqAVTransportOperationNext = "";
						mReqAVTransportPlaygMode = mReqAVTransportPlaygModeNext;
					} catch (RemoteException e) {
						Log.e("EsRemoteComm", "Exceptions", e);
					}
				}
			} else if (mReqAVTransportOperationMain.equalsIgnoreCase("Stop")) {
				try {
					mIEsRemoteCommService.setDmrTransportStopReq();
					mAVTransportState = "WAIT EVENT(setDmrTransportStopReq)";
					mReqAVTransportOperationMain = mReqAVTransportOperationNext;
					mReqAVTransportOperationNext = "";
					mReqAVTransportPlaygMode = mReqAVTransportPlaygModeNext;
				} catch (RemoteException e) {
					Log.e("EsRemoteComm", "Exceptions", e);
				}
			} else if (mReqAVTransportOperationMain.equalsIgnoreCase("Pause")) {
				mReqAVTransportOperationMain = mReqAVTransportOperationNext;
				mReqAVTransportOperationNext = "";
				mReqAVTransportPlaygMode = mReqAVTransportPlaygModeNext;
			} else if (mReqAVTransportOperationMain.equalsIgnoreCase("Next")) {
				try {
					mIEsRemoteCommService.setDmrTransportNextReq();
					mReqAVTransportOperationMain = mReqAVTransportOperationNext;
					mReqAVTransportOperationNext = "";
					mReqAVTransportPlaygMode = mReqAVTransportPlaygModeNext;
				} catch (RemoteException e) {
					Log.e("EsRemoteComm", "Exceptions", e);
				}
			} else if (mReqAVTransportOperationMain.equalsIgnoreCase("Prev")) {
				// Like Seek below, this clears the pre-play flag before sending.
				mReqAVTransportPrePlayFlag = false;
				try {
					mIEsRemoteCommService.setDmrTransportPrevReq();
					mReqAVTransportOperationMain = mReqAVTransportOperationNext;
					mReqAVTransportOperationNext = "";
					mReqAVTransportPlaygMode = mReqAVTransportPlaygModeNext;
				} catch (RemoteException e) {
					Log.e("EsRemoteComm", "Exceptions", e);
				}
			} else if (mReqAVTransportOperationMain.equalsIgnoreCase("Seek")) {
				mReqAVTransportPrePlayFlag = false;
				try {
					mIEsRemoteCommService.setDmrTransportSeekReq();
					mReqAVTransportOperationMain = mReqAVTransportOperationNext;
					mReqAVTransportOperationNext = "";
					mReqAVTransportPlaygMode = mReqAVTransportPlaygModeNext;
				} catch (RemoteException e) {
					Log.e("EsRemoteComm", "Exceptions", e);
				}
			}
		}
	}

	/**
	 * Requests guarded by getDemoStatus are skipped in demo mode, so no device traffic is made
	 * there; mSetting must exist for the guard.
	 */
	public static void getAmpStatus(String zone) {
		if (!mSetting.getDemoStatus()) {
			try {
				mIEsRemoteCommService.getAmpStatusReq(zone);
			} catch (Exception e) {
				Log.e("EsRemoteComm", "Exceptions", e);
			}
		}
	}

	public static void getAmpStatus(String zone, boolean isUpdate) {
		if (!mSetting.getDemoStatus()) {
			try {
				mIEsRemoteCommService.getAmpStatusNonUpReq(zone, isUpdate);
			} catch (Exception e) {
				Log.e("EsRemoteComm", "Exceptions", e);
			}
		}
	}

	public static void setAlertStatus(boolean state) {
		mAlertTimerStatus = state;
	}

	public static boolean getAlertStatus() {
		return mAlertTimerStatus;
	}

	/**
	 * Returns an empty string when the query fails; it needs a bound service, since only
	 * RemoteException is caught.
	 */
	public static String getBivlReferreredId(String uuid) {
		String id = "";
		try {
			id = mIEsRemoteCommService.getBivlSdpReferrerIdGetReq(uuid);
		} catch (RemoteException e) {
			Log.e("EsRemoteComm", "Exceptions", e);
		}
		return id;
	}

	public static void getVolumeStatus(String zone, String attribute) {
		try {
			mIEsRemoteCommService.getVolumeStatusReq(zone, attribute);
		} catch (Exception e) {
			Log.e("EsRemoteComm", "Exceptions", e);
		}
	}

	public static void getInputData(String zone) {
		try {
			mIEsRemoteCommService.getInputDataReq(zone);
		} catch (Exception e) {
			Log.e("EsRemoteComm", "Exceptions", e);
		}
	}

	/**
	 * The status becomes 1 only when the request did not throw.
	 */
	public static void getFMPreset() {
		try {
			mIEsRemoteCommService.getFmTunerPresetReq();
			mFMStationListStatus = 1;
		} catch (Exception e) {
			Log.e("EsRemoteComm", "Exceptions", e);
		}
	}

	/**
	 * Asks again only for the slots, numbered 1 to 30, that still lack successful data. The list
	 * must hold 30 items, as resetFMStationListItem provides, because the lookup sits outside the
	 * try.
	 */
	public static void getFMPresetSelect() {
		for (int i = 0; i < 30; i++) {
			StationItem stationItem = (StationItem) mFMStationListItem.get(i);
			if (!stationItem.getSuccessData()) {
				try {
					mIEsRemoteCommService.getFmTunerPresetSelectReq(i + 1);
					mFMStationListStatus = 1;
				} catch (Exception e) {
					Log.e("EsRemoteComm", "Exceptions", e);
				}
			}
		}
	}

	public static void getAMPreset() {
		try {
			mIEsRemoteCommService.getAmTunerPresetReq();
			mAMStationListStatus = 1;
		} catch (Exception e) {
			Log.e("EsRemoteComm", "Exceptions", e);
		}
	}

	public static void getAMPresetSelect() {
		for (int i = 0; i < 30; i++) {
			StationItem stationItem = (StationItem) mAMStationListItem.get(i);
			if (!stationItem.getSuccessData()) {
				try {
					mIEsRemoteCommService.getAmTunerPresetSelectReq(i + 1);
					mAMStationListStatus = 1;
				} catch (Exception e) {
					Log.e("EsRemoteComm", "Exceptions", e);
				}
			}
		}
	}

	public static void getTunerStatus() {
		try {
			mIEsRemoteCommService.getTunerStatusReq();
		} catch (Exception e) {
			Log.e("EsRemoteComm", "Exceptions", e);
		}
	}

	public static void getSiriusPreset() {
		try {
			mIEsRemoteCommService.getSiriusPresetReq();
			mSiriusStationListStatus = 1;
		} catch (Exception e) {
			Log.e("EsRemoteComm", "Exceptions", e);
		}
	}

	public static void getSiriusPresetSelect() {
		for (int i = 0; i < 30; i++) {
			StationItem stationItem = (StationItem) mSiriusStationListItem
					.get(i);
			if (!stationItem.getSuccessData()) {
				try {
					mIEsRemoteCommService.getSiriusPresetSelectReq(i + 1);
					mSiriusStationListStatus = 1;
				} catch (Exception e) {
					Log.e("EsRemoteComm", "Exceptions", e);
				}
			}
		}
	}

	public static void getSiriusStatus() {
		try {
			mIEsRemoteCommService.getSiriusStatusReq();
		} catch (Exception e) {
			Log.e("EsRemoteComm", "Exceptions", e);
		}
	}

	public static void setPower(String zone, boolean sts) {
		try {
			mIEsRemoteCommService.setPowerReq(zone, sts);
		} catch (Exception e) {
			Log.e("EsRemoteComm", "Exceptions", e);
		}
	}

	/**
	 * Toggles using the stored zone 1 power setting whatever zone is passed, and stores the new
	 * value before sending. For example, a stored true sends false.
	 */
	public static void changePower(String zone) {
		boolean sts = true;
		if (mSetting.getPowerControlSettingZone1()) {
			sts = false;
		}
		mSetting.updatePowerControlSettingZone1(sts);

		try {

			
			mIEsRemoteCommService.setPowerReq(zone, sts);
		} catch (Exception e) {
			Log.e("EsRemoteComm", "Exceptions", e);
		}
	}

	public static void setInputStatusIgnore(boolean sts) {

		
		try {
			mIEsRemoteCommService.setInputStatusIgnoreReq(sts);
		} catch (Exception e) {
			Log.e("EsRemoteComm", "Exceptions", e);
		}
	}

	public static void selectInput(String zone, String func) {
		try {
			mIEsRemoteCommService.setInputSelectReq(zone, func);
		} catch (Exception e) {
			Log.e("EsRemoteComm", "Exceptions", e);
		}
	}

	public static void selectInput(String zone, String func, boolean isUpdate) {

		try {
			mIEsRemoteCommService.setInputSelectNonUpReq(zone, func, isUpdate);
		} catch (Exception e) {
			Log.e("EsRemoteComm", "Exceptions", e);
		}
	}

	/**
	 * Always sends the input-plus request with zone "00".
	 */
	public static void plusInput() {
		try {
			mIEsRemoteCommService.setInputPlusReq("00");
		} catch (Exception e) {
			Log.e("EsRemoteComm", "Exceptions", e);
		}
	}

	public static void setGui(String ctrl, String zone) {

		try {
			mIEsRemoteCommService.setGuiSetZoneReq(ctrl, zone);
		} catch (Exception e) {
			Log.e("EsRemoteComm", "Exceptions", e);
		}
	}

	public static void StartGui(String ctrl) {

		try {
			mIEsRemoteCommService.startGuiSetReq(ctrl);
		} catch (Exception e) {
			Log.e("EsRemoteComm", "Exceptions", e);
		}
	}

	public static void StopGui() {
		try {
			mIEsRemoteCommService.stopGuiSetReq();

		} catch (Exception e) {
			Log.e("EsRemoteComm", "Exceptions", e);
		}
	}

	public static void startDisplayControl(String ctrl) {

		try {
			mIEsRemoteCommService.startDisplayControlReq(ctrl);
		} catch (Exception e) {
			Log.e("EsRemoteComm", "Exceptions", e);
		}
	}

	public static void StopDisplayControl() {
		try {
			mIEsRemoteCommService.stopDisplayControlReq();

		} catch (Exception e) {
			Log.e("EsRemoteComm", "Exceptions", e);
		}
	}

	public static void ClrWatchDogGui() {

		try {
			mIEsRemoteCommService.ClrWatchDogGuiSetReq();

		} catch (Exception e) {
			Log.e("EsRemoteComm", "Exceptions", e);
		}
	}

	public static void upVolume(String zone) {
		try {
			mIEsRemoteCommService.setVolumeUpReq(zone);
		} catch (Exception e) {
			Log.e("EsRemoteComm", "Exceptions", e);
		}
	}

	public static void downVolume(String zone) {
		try {
			mIEsRemoteCommService.setVolumeDownReq(zone);

		} catch (Exception e) {
			Log.e("EsRemoteComm", "Exceptions", e);
		}
	}

	public static void StartupVolume(String zone, boolean longpush) {
		try {
			mIEsRemoteCommService.startVolumeUpReq(zone, longpush);
		} catch (Exception e) {
			Log.e("EsRemoteComm", "Exceptions", e);
		}
	}

	public static void StartdownVolume(String zone, boolean longpush) {
		try {
			mIEsRemoteCommService.startVolumeDownReq(zone, longpush);

		} catch (Exception e) {
			Log.e("EsRemoteComm", "Exceptions", e);
		}
	}

	public static void StopupdownVolume() {
		try {
			mIEsRemoteCommService.stopVolumeUpDownReq();

		} catch (Exception e) {
			Log.e("EsRemoteComm", "Exceptions", e);
		}
	}

	public static void ClrWatchdogVolume() {
		try {
			mIEsRemoteCommService.ClrWatchDogVolumeReq();

		} catch (Exception e) {
			Log.e("EsRemoteComm", "Exceptions", e);
		}
	}

	public static void EnableVolumeCommand() {
		try {
			mIEsRemoteCommService.EnableVolumeCmmandReq();

		} catch (Exception e) {
			Log.e("EsRemoteComm", "Exceptions", e);
		}
	}

	public static void DisableVolumeCommand() {
		try {
			mIEsRemoteCommService.DisableVolumeCmmandReq();

		} catch (Exception e) {
			Log.e("EsRemoteComm", "Exceptions", e);
		}
	}
	
	public static void CancelDmsBrowse() {
		try {
			mIEsRemoteCommService.CanselDmsBrowseReq();
		} catch (Exception e) {
			Log.e("EsRemoteComm", "Exceptions", e);
		}
	}
	
	public static void setVolume(String zone, int vol) {
		try {
			mIEsRemoteCommService.setVolumeReq(zone, vol);
		} catch (Exception e) {
			Log.e("EsRemoteComm", "Exceptions", e);
		}
	}

	public static void setMute(String zone, boolean sts) {
		try {
			mIEsRemoteCommService.setMuteReq(zone, sts);
		} catch (Exception e) {
			Log.e("EsRemoteComm", "Exceptions", e);
		}
	}

	public static void selectEasyAutomation(String scene) {
		try {
			mIEsRemoteCommService.setEasyAutomationSelectReq(scene);
		} catch (Exception e) {
			Log.e("EsRemoteComm", "Exceptions", e);
		}
	}

	public static void plusSoundFieldMode() {
		try {
			mIEsRemoteCommService.setAdpSFModePlusReq();
		} catch (Exception e) {
			Log.e("EsRemoteComm", "Exceptions", e);
		}
	}

	public static void setSoundField(String no) {
		try {
			mIEsRemoteCommService.setAdpSFSelectReq(no);
		} catch (Exception e) {
			Log.e("EsRemoteComm", "Exceptions", e);
		}
	}

	/**
	 * Maps a menu position 0 to 2 into a two-character code for the sound field named by no. For
	 * "33" the order is reversed (0 gives "02", 2 gives "00"); for the others it is direct. A
	 * position outside 0 to 2 keeps the default. For "1f", model ids 3, 4 and 5 use a different
	 * request than the rest. Any other no sends nothing.
	 */
	public static void setSoundField(String no, int item, int modelId) {
		if (no.equalsIgnoreCase("33")) {
			String effectType = "02";
			switch (item) {
			case 0:
				effectType = "02";
				break;
			case 1:
				effectType = "01";
				break;
			case 2:
				effectType = "00";
				break;
			}

			try {
				mIEsRemoteCommService.setAdpHdDcsReq(effectType);
			} catch (Exception e) {
				Log.e("EsRemoteComm", "Exceptions", e);
			}
		} else if (no.equalsIgnoreCase("3c") || no.equalsIgnoreCase("3d")) {
			String gain = "00";
			switch (item) {
			case 0:
				gain = "00";
				break;
			case 1:
				gain = "01";
				break;
			case 2:
				gain = "02";
				break;
			}

			try {
				mIEsRemoteCommService.setAdpPlIIzReq(gain);
			} catch (Exception e) {
				Log.e("EsRemoteComm", "Exceptions", e);
			}

		} else if (no.equalsIgnoreCase("1e") || no.equalsIgnoreCase("1e")) {
			String effectLevel = "00";
			switch (item) {
			case 0:
				effectLevel = "00";
				break;
			case 1:
				effectLevel = "01";
				break;
			case 2:
				effectLevel = "02";
				break;
			}

			try {
				mIEsRemoteCommService.setAdpTrueConcertReq(effectLevel);
			} catch (Exception e) {
				Log.e("EsRemoteComm", "Exceptions", e);
			}

		} else if (no.equalsIgnoreCase("1f") || no.equalsIgnoreCase("1f")) {
			String effectLevel = "00";
			switch (item) {
			case 0:
				effectLevel = "00";
				break;
			case 1:
				effectLevel = "01";
				break;
			case 2:
				effectLevel = "02";
				break;
			}

			if (modelId == 3 || modelId == 4 || modelId == 5) {
				try {
					mIEsRemoteCommService.setAdpMusikVereinReq(effectLevel);
				} catch (Exception e) {
					Log.e("EsRemoteComm", "Exceptions", e);
				}
			} else {
				try {
					mIEsRemoteCommService.setAdpTrueConcertReq(effectLevel);
				} catch (Exception e) {
					Log.e("EsRemoteComm", "Exceptions", e);
				}
			}
		} else if (no.equalsIgnoreCase("38")) {
			String effectLevel = "00";
			switch (item) {
			case 0:
				effectLevel = "00";
				break;
			case 1:
				effectLevel = "01";
				break;
			case 2:
				effectLevel = "02";
				break;
			}

			try {
				mIEsRemoteCommService.setAdpBerlinPhilReq(effectLevel);
			} catch (Exception e) {
				Log.e("EsRemoteComm", "Exceptions", e);
			}
		}
	}

	/**
	 * Three status requests always go out, model 1 adds one more and model 3 adds three. They
	 * share one try, so a failure skips every request after it.
	 */
	public static void getSoundField(int modelId) {
		try {
			mIEsRemoteCommService.getAdpSFStatusReq();
			mIEsRemoteCommService.getAdpHdDcsStatusReq();
			mIEsRemoteCommService.getAdpPlIIzStatusReq();

			if (modelId == 1) {
				mIEsRemoteCommService.getAdpTrueConcertStatusReq();
			}
			if (modelId == 3) {
				mIEsRemoteCommService.getAdpTrueConcertStatusReq();
				mIEsRemoteCommService.getAdpBerlinPhilStatusReq();
				mIEsRemoteCommService.getAdpMusikVereinStatusReq();
			}
		} catch (Exception e) {
			Log.e("EsRemoteComm", "Exceptions", e);
		}
	}

	public static void setHdDcs(String type) {
		try {
			mIEsRemoteCommService.setAdpHdDcsReq(type);
		} catch (Exception e) {
			Log.e("EsRemoteComm", "Exceptions", e);
		}
	}

	public static void setPlIIz(String gain) {
		try {
			mIEsRemoteCommService.setAdpPlIIzReq(gain);
		} catch (Exception e) {
			Log.e("EsRemoteComm", "Exceptions", e);
		}
	}

	public static void setTrueConcert(String level) {
		try {
			mIEsRemoteCommService.setAdpTrueConcertReq(level);
		} catch (Exception e) {
			Log.e("EsRemoteComm", "Exceptions", e);
		}
	}

	public static void getCalibrationType() {
		try {
			mIEsRemoteCommService.getAdpCalibrationTypeStatusReq();
		} catch (Exception e) {
			Log.e("EsRemoteComm", "Exceptions", e);
		}
	}

	public static void setCalibrationType(String type, String reType) {
		try {
			mIEsRemoteCommService.setAdpCalibrationTypeReq(type, reType);
		} catch (Exception e) {
			Log.e("EsRemoteComm", "Exceptions", e);
		}
	}

	public static void getSpRelocationType() {
		if (!mSetting.getDemoStatus()) {
			try {
				mIEsRemoteCommService.getAdpSpRelocationTypeStatusReq();

			} catch (Exception e) {
				Log.e("EsRemoteComm", "Exceptions", e);
			}
		}
	}

	public static void setSpRelocationType(String type, String reType) {
		try {
			mIEsRemoteCommService.setAdpSpRelocationTypeReq(type, reType);
		} catch (Exception e) {
			Log.e("EsRemoteComm", "Exceptions", e);
		}
	}

	public static void getOptimizerSetting() {
		if (!mSetting.getDemoStatus()) {
			try {
				mIEsRemoteCommService.getAdpOptimizerSettingStatusReq();
			} catch (Exception e) {
				Log.e("EsRemoteComm", "Exceptions", e);
			}
		}
	}

	public static void setOptimizerSetting(String setting) {
		if (!mSetting.getDemoStatus()) {
			try {
				mIEsRemoteCommService.setAdpOptimizerSettingReq(setting);
			} catch (Exception e) {
				Log.e("EsRemoteComm", "Exceptions", e);
			}
		}
	}

	/**
	 * Turns the zero-based list position into the 1-based preset number the service expects;
	 * selectAM and selectSirius do the same.
	 */
	public static void selectFM(int no) {
		try {
			mIEsRemoteCommService.setFmTunerSelectReq(no + 1);
		} catch (Exception e) {
			Log.e("EsRemoteComm", "Exceptions", e);
		}
	}

	/**
	 * On an empty list this appends 30 blank slots; on a full list it replaces them in place.
	 * Either way the list ends with 30 unsuccessful entries and status 0.
	 */
	public static void resetFMStationListItem() {
		mFMStationListStatus = 0;
		for (int i = 0; i < 30; i++) {
			updateFMStationListItem(i + 1, "", "", "", false);
		}
	}

	public static int getFMStationListStatus() {
		return mFMStationListStatus;
	}

	/**
	 * Any value other than 2 becomes 2 when a slot lacks successful data. For example, 1 with slot
	 * 5 missing is stored as 2, and it stays 1 only when all 30 slots succeeded. The list must
	 * hold 30 items.
	 */
	public static void setFMStationListStatus(int sts) {
		mFMStationListStatus = sts;
		if (sts != 2) {
			for (int i = 0; i < 30; i++) {
				StationItem stationItem = (StationItem) mFMStationListItem
						.get(i);
				if (!stationItem.getSuccessData()) {
					mFMStationListStatus = 2;
					return;
				}
			}
		}
	}

	/**
	 * no is 1-based. A number past the end is appended rather than placed at no-1, so with 2
	 * items, no 10 lands at index 2. Otherwise slot no-1 is replaced, for example no 5 sets index
	 * 4.
	 */
	public static void updateFMStationListItem(int no, String name,
			String freq, String unit, boolean isSuccess) {
		StationItem stationItem = new StationItem(no, name, freq, unit,
				isSuccess);
		if (no > mFMStationListItem.size()) {
			mFMStationListItem.add(stationItem);
		} else {
			mFMStationListItem.set(no - 1, stationItem);
		}
	}

	public static List<ListItem> getFMStationListItem() {
		return mFMStationListItem;
	}

	public static void selectAM(int no) {
		try {
			mIEsRemoteCommService.setAmTunerSelectReq(no + 1);
		} catch (Exception e) {
			Log.e("EsRemoteComm", "Exceptions", e);
		}
	}

	public static void resetAMStationListItem() {
		mAMStationListStatus = 0;
		for (int i = 0; i < 30; i++) {
			updateAMStationListItem(i + 1, "", "", "", false);
		}
	}

	public static int getAMStationListStatus() {
		return mAMStationListStatus;
	}

	public static void setAMStationListStatus(int sts) {
		mAMStationListStatus = sts;

		if (sts != 2) {
			for (int i = 0; i < 30; i++) {
				StationItem stationItem = (StationItem) mAMStationListItem
						.get(i);
				if (!stationItem.getSuccessData()) {
					mAMStationListStatus = 2;
					return;
				}
			}
		}
	}

	public static void updateAMStationListItem(int no, String name,
			String freq, String unit, boolean isSuccess) {
		StationItem stationItem = new StationItem(no, name, freq, unit,
				isSuccess);
		if (no > mAMStationListItem.size()) {
			mAMStationListItem.add(stationItem);
		} else {
			mAMStationListItem.set(no - 1, stationItem);
		}
	}

	public static List<ListItem> getAMStationListItem() {
		return mAMStationListItem;
	}

	/**
	 * Preset numbers 1 to 30 are stored zero-based, band "80" for the FM preset and "81" for the
	 * AM preset, and the manual frequency is cleared. Any other number stores freq as a manual
	 * frequency instead.
	 */
	public static void updateTunerStatus(String band, int no, String status,
			String freq) {
				
				
		if (no > 0 && no <= 30) {
			if (band.equalsIgnoreCase("80")) {
				mSetting.setPresetStationFM(no - 1);
			} else if (band.equalsIgnoreCase("81")) {
				mSetting.setPresetStationAM(no - 1);
			}
			mSetting.setManualStationFrequency("");
		} else {
			mSetting.setManualStationFrequency(freq);
		}
	}

	public static void selectSirius(int no) {
		try {
			mIEsRemoteCommService.setSiriusSelectReq(no + 1);
		} catch (Exception e) {
			Log.e("EsRemoteComm", "Exceptions", e);
		}
	}

	public static void resetSiriusStationListItem() {
		mSiriusStationListStatus = 0;
		for (int i = 0; i < 30; i++) {
			updateSiriusStationListItem(i + 1, "", "", "", false);
		}
	}

	public static int getSiriusStationListStatus() {
		return mSiriusStationListStatus;
	}

	public static void setSiriusStationListStatus(int sts) {
		mSiriusStationListStatus = sts;
		if (sts != 2) {
			for (int i = 0; i < 30; i++) {
				StationItem stationItem = (StationItem) mSiriusStationListItem
						.get(i);
				if (!stationItem.getSuccessData()) {
					mSiriusStationListStatus = 2;
					return;
				}
			}
		}

	}

	public static void getSiriusChText() {
		try {
			mIEsRemoteCommService.getSiriusChTextReq();
		} catch (Exception e) {
			Log.e("EsRemoteComm", "Exceptions", e);
		}
	}

	public static void updateSiriusStationListItem(int no, String name,
			String freq, String unit, boolean isSuccess) {
		StationItem stationItem = new StationItem(no, name, freq, unit,
				isSuccess);
		if (no > mSiriusStationListItem.size()) {
			mSiriusStationListItem.add(stationItem);
		} else {
			mSiriusStationListItem.set(no - 1, stationItem);
		}
	}

	/**
	 * Only stores the channel text in the settings store; display happens elsewhere.
	 */
	public static void updateSiriusChText(String channel, String category,
			String song, String artist) {
		mSetting.setSiriusChannel(channel);
		mSetting.setSiriusCategory(category);
		mSetting.setSiriusSong(song);
		mSetting.setSiriusArtist(artist);
	}

	public static void updateSiriusChText(String frequency) {
		mSetting.setSiriusFrequency(frequency);

	}

	public static List<ListItem> getSiriusStationListItem() {
		return mSiriusStationListItem;
	}

    public static void resetBrowseTreeItem() {
        mBrowseTreeItem.clear();
    }
	
    public static void addBrowseTreeItem(String objId, String parentName) {
        mBrowseTreeItem.add(new BrowseTreeItem(objId, parentName));
    }

    /**
     * Pops the top entry and returns the new depth; an empty stack returns 0 unchanged.
     */
    public static int removeBrowseTreeItem() {
        int cnt = mBrowseTreeItem.size();
        if (cnt != 0) {
            mBrowseTreeItem.remove(cnt-1);
            return mBrowseTreeItem.size();
        }
        return cnt;
    }
	
    /**
     * Peeks without removing. Returns null on an empty stack or when the top entry is not a
     * BrowseTreeItem.
     */
    public static BrowseTreeItem getBrowseTreeItem() {
    	int cnt = mBrowseTreeItem.size();
        if (cnt != 0) {
        	ListItem listItem = mBrowseTreeItem.get(cnt-1);
            if (listItem.isBrowseTreeItem()) {
            	BrowseTreeItem browseTreeItem = (BrowseTreeItem) listItem;
            	return browseTreeItem;
            }
        }    	
    	return null;
    }
	
    /**
     * Writes each path entry to the settings store by its position (0 to n-1) and empties the
     * in-memory backup list. restoreBrowseTreeItem reads the stored entries back.
     */
    public static void backupBrowseTreeItem() {
        mBackupBrowseTreeItem.clear();
    	int cnt = mBrowseTreeItem.size();
        if (cnt != 0) {
        	for(int i = 0; i < cnt; i++) {
	            ListItem listItem = mBrowseTreeItem.get(i);
	            if (listItem.isBrowseTreeItem()) {
	            	BrowseTreeItem browseTreeItem = (BrowseTreeItem) listItem;
	            	mSetting.setBrowseTreeItem(i, browseTreeItem.getObjId(), browseTreeItem.getParentName());
	            }
        	}
        }
    }
    
    public static List<ListItem> getBackupBrowseTreeItem() {
        return mBackupBrowseTreeItem;
    }

	/**
	 * A null or empty list leaves the old backup in place. Otherwise the caller's list itself is
	 * kept, so later changes to it show here.
	 */
	public static void setBackupBrowseTreeItem(List<ListItem> item) {
        if((item != null) && (item.size() > 0)) {
        	mBackupBrowseTreeItem = item;
        }
    }
		
    /**
     * A stored count of 0 leaves the path empty. Otherwise entries 0 through the count are read,
     * both ends included, so a count of 2 yields three items.
     */
    public static void restoreBrowseTreeItem() {
        mBrowseTreeItem.clear();
    	int cnt = mSetting.getTreeCount();
        ResourceUtils.setLogText("TAG", "cnt:" + cnt);
        if (cnt != 0) {
            for(int i = 0; i <= cnt; i++) {
	            String objId = mSetting.getObjId(i);
	            String parentName = mSetting.getParentName(i);
	            ResourceUtils.setLogText("TAG", "objId:" + objId+", parentName:" + parentName);
	            BrowseTreeItem browseTreeItem = new BrowseTreeItem(objId, parentName);
	            mBrowseTreeItem.add(browseTreeItem);
        	}
        }
    }
	
	public static void resetMasterMediaListItem() {
        ResourceUtils.setLogText("TAG", "MasterListItem.clear");
		mMasterListItem.clear();
	}
	
    /**
     * Clears both server lists and rebuilds the receiver list with only the demo entry and
     * separator.
     */
    public static void resetMediaServerList() {
        mServerListItem.clear();
        mServerInfoListItem.clear();
        mDeviceListItem.clear();
    	mDeviceListItem.add(new DeviceItem(ResourceUtils.getString(R.string.text_modelnamedemo),
		    "xx:xx:xx:xx:xx:xx", "xxx.xxx.xxx.xxx",
		    ResourceUtils.getString(R.string.destination_uc), "demo"));
		mDeviceListItem.add(new SeparatorItem(ResourceUtils
						.getString(R.string.text_setting_connection_rescan)));    	
    }
	
	/**
	 * The id is only logged; the whole list and the total count are cleared whatever it is.
	 */
	public static void resetMdeiaListItem(String id) {
		ResourceUtils.setLogText("TAG", "resetMdeiaListItem:" + id);
		mMediaListItem.clear();
		mTotalMatches = 0;
	}
	
	/**
	 * Copies references, not items, so edits through SetMediaListItem also show in the backup.
	 * Every entry must be a MediaItem or the cast throws ClassCastException.
	 */
	public static void backupMdeiaListItem() {
		mBackupMediaListItem.clear();
		int cnt = mMediaListItem.size();
        if (cnt != 0) {
        	for(int i = 0; i < cnt; i++) {
	            ListItem listItem = mMediaListItem.get(i);
	            MediaItem mediaItem = (MediaItem) listItem;
	            mBackupMediaListItem.add(mediaItem);
        	}
        }
	}
	
	/**
	 * Besides restoring the list, this empties the transport queue and resets both modes to ONLY,
	 * so a pending play request is dropped. The total becomes the restored size.
	 */
	public static void restoreMdeiaListItem() {
		mMediaListItem.clear();
		mReqAVTransportOperationMain = "";
        mReqAVTransportOperationNext = "";
		mReqAVTransportPrePlayFlag = false;
        mReqAVTransportPlaygMode = PLAYING_MODE_PLAY_ONLY;
        mReqAVTransportPlaygModeNext = PLAYING_MODE_PLAY_ONLY;
		int cnt = mBackupMediaListItem.size();
        if (cnt != 0) {
        	for(int i = 0; i < cnt; i++) {
	            ListItem listItem = mBackupMediaListItem.get(i);
	            MediaItem mediaItem = (MediaItem) listItem;
	            mMediaListItem.add(mediaItem);
        	}
        }
		mTotalMatches = mMediaListItem.size();
	}
	
	public static void sideOutList(int rootid) {
	}
	
	
	/**
	 * Each new item is numbered by its 1-based position, so the fifth call on an empty list gives
	 * number 5. After appending, the whole list is copied into the cache entry for rootId
	 * (compared ignoring case), or into a new entry if none exists.
	 */
	public static void updateMediaListItem(String rootId, String id, String name, String type, String album,
			String artist, String image, String uri) {
		String title = name;
        	int no = mMediaListItem.size()+1;
		MediaItem mediaItem = new MediaItem(rootId, no, name, type, album, artist, image, title,
				id, uri);
		mMediaListItem.add(mediaItem);
        int cnt = mMasterListItem.size();
        for (int i = 0; i < cnt; i++) {
            MasterListItem item = (MasterListItem) mMasterListItem.get(i);
            if (item.getRootId().toLowerCase().equalsIgnoreCase(rootId)) {
                item.setListItem(new ArrayList<ListItem>(mMediaListItem));
                return;
            }
        }
        mMasterListItem.add(new MasterListItem(rootId, new ArrayList<ListItem>(mMediaListItem)));
	}
	
	
	 public static void updateTotalMatches(int totalMatches) { 
			mTotalMatches = totalMatches; 
	} 
	 
	 public static int getTotalMatches() 
	    { 
	        return mTotalMatches; 
	    } 
	 
		 /**
		  * index is parsed as a number and clamped into range: with 10 items, "15" becomes 9 and
		  * "-2" becomes 0. A non-numeric index or empty list changes nothing. The item is edited
		  * in place, so cached snapshots that share it change too.
		  */
		 public static void SetMediaListItem(String index,String album,String artist,String artUri) {
			try{
			int pot = Integer.parseInt(index);
			int maxLen = mMediaListItem.size();
			
			if(maxLen>0){
				if(pot>=maxLen){
					pot=maxLen-1;
				}
				if(pot<0){
					pot=0;
				}
				ResourceUtils.setLogText("TAG", "pot"+pot);
				MediaItem mediaItem = (MediaItem)mMediaListItem.get(pot);
				
				mediaItem.setAlbumArtist(artist);
				mediaItem.setAlbumName(album);
				mediaItem.setMediaThumbnail(artUri);		
				mMediaListItem.set(pot, mediaItem);
			}
			}catch(Exception e){
				Log.e("EsRemoteComm", "Exceptions", e);
			}
			
		}
		 
		 /**
		  * Same parsing and clamping as SetMediaListItem. Returns null for an empty list or a
		  * non-numeric index.
		  */
		 public static String GetObjIDMediaListItem(String index) {
					String ObjID=null;
				try{
					if (mMediaListItem.size() > 0) {
						int pot = Integer.parseInt(index);
						int maxLen = mMediaListItem.size();
						if(pot>=maxLen){
							pot=maxLen-1;
						}
						if(pot<0){
							pot=0;
						}
						MediaItem mediaItem = (MediaItem)mMediaListItem.get(pot);
						ObjID = mediaItem.getObjId();
					}
				}catch(Exception e){
					Log.e("EsRemoteComm", "Exceptions", e);
				}
				return ObjID;
		
			}
	 
	/**
	 * Returns the cached list for rootId when one exists, else the live list. Either is the
	 * internal object, so a caller's changes alter the cache.
	 */
	public static List<ListItem> getMediaListItem(String rootId) {
        int cnt = mMasterListItem.size();
        for (int i = 0; i < cnt; i++) {
            MasterListItem item = (MasterListItem) mMasterListItem.get(i);
            if (item.getRootId().toLowerCase().equalsIgnoreCase(rootId)) {
            	ResourceUtils.setLogText("TAG", "MasterListItem find rootId:" + item.getRootId());
                return item.getListItem();
            }
        }
        return mMediaListItem;
    }

	/**
	 * Does nothing in demo mode or for a null root. An existing entry is refreshed at the same
	 * position, so the cache order is kept; a new root is appended.
	 */
	public static void setBackupMediaListItem(String rootId) {
	if(!mSetting.getDemoStatus()&&rootId != null){
        ResourceUtils.setLogText("TAG", "setBackup RootId:" + rootId);
        int cnt = mMasterListItem.size();
        for (int i = 0; i < cnt; i++) {
            MasterListItem item = (MasterListItem) mMasterListItem.get(i);
            if (item.getRootId().toLowerCase().equalsIgnoreCase(rootId)) {
                mMasterListItem.remove(i);
                item.setListItem(new ArrayList<ListItem>(mMediaListItem));
                mMasterListItem.add(i, item);
                return;
            }
        }
        mMasterListItem.add(new MasterListItem(rootId, new ArrayList<ListItem>(mMediaListItem)));
	}
	}
	
	/**
	 * Returns up to getNumber items starting at position. For example, 25 items, position 20 and
	 * getNumber 10 give items 20 to 24. A position past the end or a getNumber of 0 gives an empty
	 * list.
	 */
	public static List<ListItem> getMediaListItem(String rootId, int position, int getNumber) {
		List<ListItem> list = getMediaListItem(rootId);
		List<ListItem> mediaList = new ArrayList<ListItem>();
		for(int i=position; i<list.size(); i++) {
			if(i==position+getNumber) {break;}
			mediaList.add(list.get(i));
		}
		return mediaList;
    }
	
	/**
	 * Rebuilds the first entry whose model name contains "demo", ignoring case, from the current
	 * string resources, keeping its place in the list.
	 */
	public static void updateReceiverListItem() {
		int cnt = mDeviceListItem.size();
		for (int i = 0; i < cnt; i++) {
			ListItem listItem = (ListItem) mDeviceListItem.get(i);
			if (listItem.isDeviceItem()) {
				DeviceItem deviceItem = (DeviceItem) listItem;
				if (deviceItem.getModelName().toLowerCase().indexOf("demo") != -1) {
					mDeviceListItem.remove(i);
					mDeviceListItem.add(
							i,
							new DeviceItem(ResourceUtils
									.getString(R.string.text_modelnamedemo),
									"xx:xx:xx:xx:xx:xx", "xxx.xxx.xxx.xxx",
									ResourceUtils.getString(R.string.destination_uc),
									"demo"));
					return;
				}
			}
		}
	}
	
	/**
	 * A uuid already listed, compared ignoring case, is ignored. A new receiver goes to index 0,
	 * above the demo entry and separator.
	 */
	public static void updateReceiverListItem(String name, String mac,
			String ip, String region, String uuid) {
		
		int cnt = mDeviceListItem.size();
		for (int i = 0; i < cnt; i++) {
			ListItem listItem = (ListItem) mDeviceListItem.get(i);
			if (listItem.isDeviceItem()) {
				DeviceItem deviceItem = (DeviceItem) listItem;
				String u = deviceItem.getUuid();
				if (u.equalsIgnoreCase(uuid)) {
					return;
				}
			}
		}
		DeviceItem deviceItem = new DeviceItem(name, mac, ip, region, uuid);
		mDeviceListItem.add(0, deviceItem);
	}

	public static void deleteReceiverListItem(String uuid) {
		int cnt = mDeviceListItem.size();
		for (int i = 0; i < cnt; i++) {
			ListItem listItem = (ListItem) mDeviceListItem.get(i);
			if (listItem.isDeviceItem()) {
				DeviceItem deviceItem = (DeviceItem) listItem;
				String u = deviceItem.getUuid();
				if (u.equalsIgnoreCase(uuid)) {
					mDeviceListItem.remove(i);
					return;
				}
			}
		}
	}

	public static List<ListItem> getReceiverListItem() {
		return mDeviceListItem;
	}
	
	/**
	 * Returns an empty string when no listed receiver has the uuid.
	 */
	public static String getReceiverMac(String uuid) {
		int cnt = mDeviceListItem.size();
		ResourceUtils.setLogText("TAG", "DeviceListItem.size:"+cnt);
		for (int i = 0; i < cnt; i++) {
			ListItem listItem = (ListItem) mDeviceListItem.get(i);
			if (listItem.isDeviceItem()) {
				DeviceItem deviceItem = (DeviceItem) listItem;
				String u = deviceItem.getUuid();
				if (u.equalsIgnoreCase(uuid)) {
					return deviceItem.getMacAddress();
				}
			}
		}
		return "";
	}

	/**
	 * Duplicates are found by uuid in the button list only. A new server is added to both lists so
	 * that their order matches.
	 */
	public static void updateServerListItem(String name, String model,
			String ip, String manufacturer, String iconUrl, String uuid) {
		int cnt = mServerListItem.size();
		for (int i = 0; i < cnt; i++) {
			ListItem listItem = (ListItem) mServerListItem.get(i);
			if (listItem.isButtonItem()) {
				ButtonItem serverItem = (ButtonItem) listItem;
				String u = serverItem.getUuid();
				if (u.equalsIgnoreCase(uuid)) {
					return;
				}
			}
		}
		ButtonItem serverItem = new ButtonItem(name, true, uuid, iconUrl);
		mServerListItem.add(serverItem);

		ServerItem serverInfoItem = new ServerItem(name, model, ip,
				manufacturer, iconUrl, uuid);
		mServerInfoListItem.add(serverInfoItem);
	}

	/**
	 * Removes the first match by uuid from each list independently, so the two lists stay in step
	 * even when one of them lacks the entry.
	 */
	public static void deleteServerListItem(String uuid) {
		int cnt = mServerListItem.size();
		for (int i = 0; i < cnt; i++) {
			ListItem listItem = (ListItem) mServerListItem.get(i);
			if (listItem.isButtonItem()) {
				ButtonItem serverItem = (ButtonItem) listItem;
				String u = serverItem.getUuid();
				if (u.equalsIgnoreCase(uuid)) {
					mServerListItem.remove(i);
					break;
				}
			}
		}

		cnt = mServerInfoListItem.size();
		for (int i = 0; i < cnt; i++) {
			ListItem listItem = (ListItem) mServerInfoListItem.get(i);
			if (listItem.isServerItem()) {
				ServerItem serverInfoItem = (ServerItem) listItem;
				String u = serverInfoItem.getUuid();
				if (u.equalsIgnoreCase(uuid)) {
					mServerInfoListItem.remove(i);
					return;
				}
			}
		}
	}

	public static List<ListItem> getServerListItem() {
		return mServerListItem;
	}
	
	public static void resetServerList() {
		mServerListItem.clear();
		mServerInfoListItem.clear();
	}

	public static List<ListItem> getServerInfoListItem() {
		return mServerInfoListItem;
	}

	public static void resetInputListItem() {
		mZone1InputListItemTmp.clear();
	// Zone 1 always starts with these four fixed entries. Device inputs are inserted in front of
	// them, so the fixed entries stay last.
	mZone1InputListItemTmp.add(new InputItem("58", "58", "65", "Music Servers","Music Servers", "20"));
	mZone1InputListItemTmp.add(new InputItem("59", "59", "66", "Video Servers","Video Servers", "10"));
	mZone1InputListItemTmp.add(new InputItem("5a", "5a", "67", "Photo Servers","Photo Servers", "10"));
	mZone1InputListItemTmp.add(new InputItem("39", "39", "17", "Internet Contents","Internet Contents", "01"));
	mZone2InputListItemTmp.clear();
	mZone3InputListItemTmp.clear();
	}
	
	/**
	 * Zone "00" pads a short buffer with copies of the new item up to index no. Entries ahead of
	 * the last four are replaced; at or past that point the item is inserted. From the reset
	 * state, no 0 and then 1 give [in0, in1, four fixed]. Zones "01" and "02" take icon and names
	 * from the zone 1 entry with the same audio function, falling back to the arguments.
	 */
	public static void updateInputListItem(String zone, int no, String audio,
			String video, String icon, String orig, String cust, String skip) {
		InputItem inputItem;
		int cnt;
		String mainIcon;
		String mainOrig;
		String mainCust;
		String func;
		InputItem inputItemMain;
		
		if(zone.equalsIgnoreCase("00")) {


			inputItem = new InputItem(audio, video, icon, orig, cust, skip);
			if(mZone1InputListItemTmp != null) {
				cnt = (no+1) - mZone1InputListItemTmp.size();
				if(cnt > 0) {
					for(int i=0; i<cnt; i++) {
						mZone1InputListItemTmp.add(inputItem);
					}
				}
				cnt = mZone1InputListItemTmp.size() - 4;
			} else {
				cnt = 0;
			}
			
			if(cnt >= 0) {
				if(no >= cnt) {
					mZone1InputListItemTmp.add(no, inputItem);
				} else {
					mZone1InputListItemTmp.set(no, inputItem);
				}
			} else {
				ResourceUtils.setLogText("EsRemoteComm", "cnt:"+cnt);
			}
										
		} else if(zone.equalsIgnoreCase("01")) {
			mainIcon = icon;
			mainOrig = orig;
			mainCust = cust;
			cnt = mZone1InputListItemTmp.size();
			for(int i=0; i<cnt; i++) {
				inputItemMain = (InputItem) mZone1InputListItemTmp.get(i);
				func = inputItemMain.getAudioFunction();
				if(func.equalsIgnoreCase(audio)) {
					mainIcon = inputItemMain.getIconType();
					mainOrig = inputItemMain.getOriginalName();
					mainCust = inputItemMain.getCustomName();
					break;
				}
			}
			
			inputItem = new InputItem(audio, video, mainIcon, mainOrig, mainCust, skip);
			if(mZone2InputListItemTmp != null) {
				if(no >= mZone2InputListItemTmp.size()) {
					mZone2InputListItemTmp.add(inputItem);
				} else {
					mZone2InputListItemTmp.set(no, inputItem);
				}						
			} else {
				ResourceUtils.setLogText("EsRemoteComm", "cnt:"+cnt);				
			}
			
		} else if(zone.equalsIgnoreCase("02")) {
			mainIcon = icon;
			mainOrig = orig;
			mainCust = cust;
			cnt = mZone1InputListItemTmp.size();
			for(int i=0; i<cnt; i++) {
				inputItemMain = (InputItem) mZone1InputListItemTmp.get(i);
				func = inputItemMain.getAudioFunction();
				if(func.equalsIgnoreCase(audio)) {
					mainIcon = inputItemMain.getIconType();
					mainOrig = inputItemMain.getOriginalName();
					mainCust = inputItemMain.getCustomName();
					break;
				}
			}
			
			inputItem = new InputItem(audio, video, mainIcon, mainOrig, mainCust, skip);
			if(mZone3InputListItemTmp != null) {
				if(no >= mZone3InputListItemTmp.size()) {
					mZone3InputListItemTmp.add(inputItem);
				} else {
					mZone3InputListItemTmp.set(no, inputItem);
				}				
			} else {
				ResourceUtils.setLogText("EsRemoteComm", "cnt:"+cnt);				
			}			
		}	
	}
	
	/**
	 * Publishes one zone's staging buffer. Connecting model names containing "a57" or "a58" wait
	 * for all three zones, others for zones 1 and 2, before the staging buffers and flags are
	 * cleared. Zone 1 keeps its fixed entries only until that clear; resetInputListItem puts them
	 * back.
	 */
	public static void updateInputListItem(String zone) {

		String modelId = mSetting.getDeviceInfoConnectingModelName();

		if(zone.equalsIgnoreCase("00")) {
			mZone1InputListItem.clear();
			mZone1InputListItem.addAll(mZone1InputListItemTmp);
			mZone1InputListComplite = true;
		} else if(zone.equalsIgnoreCase("01")) {
			mZone2InputListItem.clear();
			mZone2InputListItem.addAll(mZone2InputListItemTmp);
			mZone2InputListComplite = true;
		} else if(zone.equalsIgnoreCase("02")) {
			mZone3InputListItem.clear();
			mZone3InputListItem.addAll(mZone3InputListItemTmp);
			mZone3InputListComplite = true;
		}			
		if(modelId.toLowerCase().indexOf("a57") != -1 || modelId.toLowerCase().indexOf("a58") != -1)  {
			if((mZone1InputListComplite == true) && (mZone2InputListComplite == true) && (mZone3InputListComplite == true)) {
				clearCacheInputListItem(0);
			}
		} else {
			if((mZone1InputListComplite == true) && (mZone2InputListComplite == true)) {
				clearCacheInputListItem(0);
			}			
		}	
	}
	
	/**
	 * All three buffers and flags are cleared whatever zone is passed.
	 */
	public static void clearCacheInputListItem(int zone) {
		mZone1InputListComplite = false;
		mZone2InputListComplite = false;
		mZone3InputListComplite = false;
		
		if(mZone1InputListItemTmp != null) {
			mZone1InputListItemTmp.clear();
		}							
		if(mZone2InputListItemTmp != null) {
			mZone2InputListItemTmp.clear();
		}							
		if(mZone3InputListItemTmp != null) {
			mZone3InputListItemTmp.clear();
		}							
		
	}
	
	/**
	 * Returns the live published list, or null for any zone code other than "00", "01" or "02".
	 */
	public static List<InputItem> getInputListItem(String zone) {
		if (zone.equalsIgnoreCase("00")) {
			return mZone1InputListItem;
		} else if (zone.equalsIgnoreCase("01")) {
			return mZone2InputListItem;
		} else if (zone.equalsIgnoreCase("02")) {
			return mZone3InputListItem;
		} else {
			return null;
		}
	}

	/**
	 * Maps the zone string resource ids to the codes "00", "01" and "02"; an unknown id falls back
	 * to "00". getZoneString2Int below is the inverse, falling back to zone 1.
	 */
	public static String getZoneInt2String(int z) {
		String s;
		switch (z) {
		case R.string.preference_setting_zone1:
			s = "00";
			break;
		case R.string.preference_setting_zone2:
			s = "01";
			break;
		case R.string.preference_setting_zone3:
			s = "02";
			break;
		default:
			s = "00";
			break;
		}
		return s;
	}

	public static int getZoneString2Int(String z) {
		int i = R.string.preference_setting_zone1;
		if (z.equalsIgnoreCase("00")) {
			i = R.string.preference_setting_zone1;
		} else if (z.equalsIgnoreCase("01")) {
			i = R.string.preference_setting_zone2;
		} else if (z.equalsIgnoreCase("02")) {
			i = R.string.preference_setting_zone3;
		}
		return i;
	}

	/**
	 * Returns the name of a drawable resource for an icon code, or an empty string for an unknown
	 * code. For two codes the name depends on whether the model number is 1 or 2.
	 */
	public static String getIconType2Res(String iconType) {
		String res = "";
		int modelId = mSetting.getDeviceInfoModelNumber();
		if (iconType.equalsIgnoreCase("00")) {
			res = "a_input_icon_ht";
		} else if (iconType.equalsIgnoreCase("01")) {
			res = "a_input_icon_bd";
		} else if (iconType.equalsIgnoreCase("02")) {
			res = "a_input_icon_dvd";
		} else if (iconType.equalsIgnoreCase("03")) {
			res = "a_input_icon_bd_dvd";
		} else if (iconType.equalsIgnoreCase("04")) {
			if (modelId == 1 || modelId == 2) {
				res = "a_input_icon_game";
			} else {
				res = "a_input_icon_game2";
			}
		} else if (iconType.equalsIgnoreCase("05")) {
			res = "a_input_icon_sat_catv";
		} else if (iconType.equalsIgnoreCase("06")) {
			res = "a_input_icon_video";
		} else if (iconType.equalsIgnoreCase("07")) {
			res = "a_input_icon_tv";
		} else if (iconType.equalsIgnoreCase("08")) {
			res = "a_input_icon_tape";
		} else if (iconType.equalsIgnoreCase("09")) {
			res = "a_input_icon_md";
		} else if (iconType.equalsIgnoreCase("0a")) {
			res = "a_input_icon_sacd_cd";
		} else if (iconType.equalsIgnoreCase("0b")) {
			res = "a_input_icon_tuner";
		} else if (iconType.equalsIgnoreCase("0c")) {
			res = "a_input_icon_am";
		} else if (iconType.equalsIgnoreCase("0d")) {
			res = "a_input_icon_sirius";
		} else if (iconType.equalsIgnoreCase("0e")) {
			res = "a_input_icon_phono";
		} else if (iconType.equalsIgnoreCase("0f")) {
			res = "a_input_icon_multi_in";
		} else if (iconType.equalsIgnoreCase("10")) {
			res = "a_input_icon_pc";
		} else if (iconType.equalsIgnoreCase("11")) {
			res = "a_input_icon_dlna_usb_music";
		} else if (iconType.equalsIgnoreCase("12")) {
			res = "a_input_icon_dlna_usb_video";
		} else if (iconType.equalsIgnoreCase("13")) {
			res = "a_input_icon_dlna_usb_photo";
		} else if (iconType.equalsIgnoreCase("14")) {
			res = "a_input_icon_internet_music";
		} else if (iconType.equalsIgnoreCase("15")) {
			res = "a_input_icon_internet_video";
		} else if (iconType.equalsIgnoreCase("16")) {
			res = "a_input_icon_internet_photo";
		} else if (iconType.equalsIgnoreCase("17")) {
			res = "a_input_icon_internet_other";
		} else if (iconType.equalsIgnoreCase("18")) {
			res = "a_input_icon_qriocity";
		} else if (iconType.equalsIgnoreCase("19")) {
			res = "a_input_icon_bd_mega";
		} else if (iconType.equalsIgnoreCase("1a")) {
			res = "a_input_icon_dsc";
		} else if (iconType.equalsIgnoreCase("1b")) {
			res = "a_input_icon_camcorder";
		} else if (iconType.equalsIgnoreCase("1c")) {
			res = "a_input_icon_alpha";
		} else if (iconType.equalsIgnoreCase("1d")) {
			if (modelId == 1 || modelId == 2) {
				res = "a_input_icon_walkman";
			} else {
				res = "a_input_icon_walkman2";
			}
		} else if (iconType.equalsIgnoreCase("1e")) {
			res = "a_input_icon_bluetooth";
		} else if (iconType.equalsIgnoreCase("64")) {
			res = "a_input_icon_source";
		} else if (iconType.equalsIgnoreCase("65")) {
			res = "a_input_icon_music_servers";
		} else if (iconType.equalsIgnoreCase("66")) {
			res = "a_input_icon_video_servers";
		} else if (iconType.equalsIgnoreCase("67")) {
			res = "a_input_icon_photo_servers";
		}
		return res;
	}

	/**
	 * When isUpdate is false, stores the input's display name and function code for the zone. It
	 * skips storing for the listed pairs of stored code and new code; the first three pairs only
	 * when the first-phase status is false, the last three always. Callers receive false on every
	 * path.
	 */
	public static boolean updateInputSelect(String zone, String func, boolean isUpdate) {
		
		if(isUpdate == false) {
			boolean isSelect;
			isSelect = mSetting.getConnectionFirstPhaseStatus();
			if (zone.equalsIgnoreCase("00")) {
				String name = getFunctionName(zone, func);
				ResourceUtils.setLogText("TAG", "Zone1 zone:"+zone+" , func:"+func+" , name:"+name+", isSelect:"+isSelect);

				if ((mSetting.getPlayerFuncZone1().equalsIgnoreCase("59") && func.equalsIgnoreCase("37") && !isSelect)
					|| (mSetting.getPlayerFuncZone1().equalsIgnoreCase("5a") && func.equalsIgnoreCase("38") && !isSelect)
					|| (mSetting.getPlayerFuncZone1().equalsIgnoreCase("58") && func.equalsIgnoreCase("36") && !isSelect)
					|| (mSetting.getPlayerFuncZone1().equalsIgnoreCase("3a") && func.equalsIgnoreCase("39"))
					|| (mSetting.getPlayerFuncZone1().equalsIgnoreCase("3b") && func.equalsIgnoreCase("39"))
					|| (mSetting.getPlayerFuncZone1().equalsIgnoreCase("3c") && func.equalsIgnoreCase("39"))) {
					return false;
				}
				
				mSetting.setPlayerViewZone1(name);
				mSetting.setPlayerFuncZone1(func);

			} else if (zone.equalsIgnoreCase("01")) {
				String name = getFunctionName(zone, func);
				ResourceUtils.setLogText("TAG", "Zone2 zone:"+zone+" , func:"+func+" , name:"+name);

				if ((mSetting.getPlayerFuncZone2().equalsIgnoreCase("59") && func.equalsIgnoreCase("37") && !isSelect)
					|| (mSetting.getPlayerFuncZone2().equalsIgnoreCase("5a") && func.equalsIgnoreCase("38") && !isSelect)
					|| (mSetting.getPlayerFuncZone2().equalsIgnoreCase("58") && func.equalsIgnoreCase("36") && !isSelect)
					|| (mSetting.getPlayerFuncZone2().equalsIgnoreCase("3a") && func.equalsIgnoreCase("39"))
					|| (mSetting.getPlayerFuncZone2().equalsIgnoreCase("3b") && func.equalsIgnoreCase("39"))
					|| (mSetting.getPlayerFuncZone2().equalsIgnoreCase("3c") && func.equalsIgnoreCase("39"))) {
					return false;
				}
				
				mSetting.setPlayerViewZone2(name);
				mSetting.setPlayerFuncZone2(func);

			} else if (zone.equalsIgnoreCase("02")) {
				String name = getFunctionName(zone, func);
				ResourceUtils.setLogText("TAG", "Zone3 zone:"+zone+" , func:"+func+" , name:"+name);

				if ((mSetting.getPlayerFuncZone3().equalsIgnoreCase("59") && func.equalsIgnoreCase("37") && !isSelect)
					|| (mSetting.getPlayerFuncZone3().equalsIgnoreCase("5a") && func.equalsIgnoreCase("38") && !isSelect)
					|| (mSetting.getPlayerFuncZone3().equalsIgnoreCase("58") && func.equalsIgnoreCase("36") && !isSelect)
					|| (mSetting.getPlayerFuncZone3().equalsIgnoreCase("3a") && func.equalsIgnoreCase("39"))
					|| (mSetting.getPlayerFuncZone3().equalsIgnoreCase("3b") && func.equalsIgnoreCase("39"))
					|| (mSetting.getPlayerFuncZone3().equalsIgnoreCase("3c") && func.equalsIgnoreCase("39"))) {
					return false;
				}
				
				mSetting.setPlayerViewZone3(name);
				mSetting.setPlayerFuncZone3(func);
			}
		}

		return false;
	}

	/**
	 * data1 is parsed as hex and bit 0 means power on: "03" is on, "02" is off. Off shows the
	 * localized off text, while on restores the input name for the six listed codes. Returns true
	 * only when the power state changed and this zone is the selected one. A non-hex value throws
	 * NumberFormatException to the caller.
	 */
	public static boolean updatePowerStatus(String zone, String data1) {

		boolean val;
		int sts = Integer.parseInt(data1, 16);
		if ((sts & 0x01) == 0x01) {
			val = true;
		} else {
			val = false;
		}
		ResourceUtils.setLogText("TAG", "updatePowerStatus:"+val);
		if (zone.equalsIgnoreCase("00")) {
			if (val == false) {
				mSetting.setPlayerViewZone1(ResourceUtils
						.getString(R.string.text_off));
				ResourceUtils.setLogText("TAG", "updatePowerStatus zone1 textset OFF");
			} else {
				String f = mSetting.getPlayerFuncZone1();
				ResourceUtils.setLogText("TAG", "updatePowerStatus zone1 func:"+f);
				if (f.equalsIgnoreCase("59") || f.equalsIgnoreCase("5a")
						|| f.equalsIgnoreCase("58")
						|| f.equalsIgnoreCase("3a")
						|| f.equalsIgnoreCase("3c")
						|| f.equalsIgnoreCase("3b")) {
					String name = getFunctionName(zone, f);
					mSetting.setPlayerViewZone1(name);					
				}
			}

			if (val != mSetting.getPowerControlSettingZone1()) {
				mSetting.updatePowerControlSettingZone1(val);
				if (mSetting.getZoneSelectSetting() == R.string.preference_setting_zone1) {
					return true;
				}
			}
		} else if (zone.equalsIgnoreCase("01")) {
			if (val == false) {
				mSetting.setPlayerViewZone2(ResourceUtils
						.getString(R.string.text_off));
				ResourceUtils.setLogText("TAG", "updatePowerStatus zone2 textset OFF");
			} else {
				String f = mSetting.getPlayerFuncZone2();
				ResourceUtils.setLogText("TAG", "updatePowerStatus zone2 func:"+f);
				if (f.equalsIgnoreCase("59") || f.equalsIgnoreCase("5a")
						|| f.equalsIgnoreCase("58")
						|| f.equalsIgnoreCase("3a")
						|| f.equalsIgnoreCase("3c")
						|| f.equalsIgnoreCase("3b")) {
					String name = getFunctionName(zone, f);
					mSetting.setPlayerViewZone2(name);
				}
			}

			if (val != mSetting.getPowerControlSettingZone2()) {
				mSetting.updatePowerControlSettingZone2(val);
				if (mSetting.getZoneSelectSetting() == R.string.preference_setting_zone2) {
					return true;
				}
			}
		} else if (zone.equalsIgnoreCase("02")) {
			if (val == false) {
				mSetting.setPlayerViewZone3(ResourceUtils
						.getString(R.string.text_off));
				ResourceUtils.setLogText("TAG", "updatePowerStatus zone3 textset OFF");
			} else {
				String f = mSetting.getPlayerFuncZone3();
				ResourceUtils.setLogText("TAG", "updatePowerStatus zone3 func:"+f);
				if (f.equalsIgnoreCase("59") || f.equalsIgnoreCase("5a")
						|| f.equalsIgnoreCase("58")
						|| f.equalsIgnoreCase("3a")
						|| f.equalsIgnoreCase("3c")
						|| f.equalsIgnoreCase("3b")) {
					String name = getFunctionName(zone, f);
					mSetting.setPlayerViewZone3(name);
				}
			}

			if (val != mSetting.getPowerControlSettingZone3()) {
				mSetting.updatePowerControlSettingZone3(val);
				if (mSetting.getZoneSelectSetting() == R.string.preference_setting_zone3) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Bit 1 of the hex value means muted: "02" is muted, "01" is not. For the selected zone the
	 * value is stored and true returned only when it differs from the stored mute state; other
	 * zones are stored without comparison and return false.
	 */
	public static boolean updateMuteStatus(String zone, String data1) {
		boolean val;
		int sts = Integer.parseInt(data1, 16);
		if ((sts & 0x02) == 0x02) {
			val = true;
		} else {
			val = false;
		}
		if (zone.equalsIgnoreCase("00")) {
			if (mSetting.getZoneSelectSetting() == R.string.preference_setting_zone1) {
				if (val != mSetting.getVolumeMuteStatus()) {
					mSetting.setVolumeMuteStatus(
							R.string.preference_setting_zone1, val);
					return true;
				}
			} else {
				mSetting.setVolumeMuteStatus(R.string.preference_setting_zone1,
						val);
			}
		} else if (zone.equalsIgnoreCase("01")) {
			if (mSetting.getZoneSelectSetting() == R.string.preference_setting_zone2) {
				if (val != mSetting.getVolumeMuteStatus()) {
					mSetting.setVolumeMuteStatus(
							R.string.preference_setting_zone2, val);
					return true;
				}
			} else {
				mSetting.setVolumeMuteStatus(R.string.preference_setting_zone2,
						val);
			}
		} else if (zone.equalsIgnoreCase("02")) {
			if (mSetting.getZoneSelectSetting() == R.string.preference_setting_zone3) {
				if (val != mSetting.getVolumeMuteStatus()) {
					mSetting.setVolumeMuteStatus(
							R.string.preference_setting_zone3, val);
					return true;
				}
			} else {
				mSetting.setVolumeMuteStatus(R.string.preference_setting_zone3,
						val);
			}
		}
		return false;
	}

	/**
	 * The decimal value is offset by 920 unless the model number is 5, so "35" is stored as 955.
	 * Returns true whenever the zone is the selected one, whether or not the value changed.
	 */
	public static boolean updateVolumeValue(String zone, String volStr) {
		int vol = Integer.parseInt(volStr);
		if (5 != mSetting.getDeviceInfoModelNumber()) {
			vol = vol + 920;
		}
		if (zone.equalsIgnoreCase("00")) {
			mSetting.updateVolumeControl(R.string.preference_setting_zone1, vol);
			if (mSetting.getZoneSelectSetting() == R.string.preference_setting_zone1) {
				return true;
			}
		} else if (zone.equalsIgnoreCase("01")) {
			mSetting.updateVolumeControl(R.string.preference_setting_zone2, vol);
			if (mSetting.getZoneSelectSetting() == R.string.preference_setting_zone2) {
				return true;
			}
		} else if (zone.equalsIgnoreCase("02")) {
			mSetting.updateVolumeControl(R.string.preference_setting_zone3, vol);
			if (mSetting.getZoneSelectSetting() == R.string.preference_setting_zone3) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Looks the function code up in the published list of the zone and returns its custom name. An
	 * empty string means no match, or a list not yet published.
	 */
	public static String getFunctionName(String zone, String func) {

		if (zone.equalsIgnoreCase("00")) {
			int listCnt = mZone1InputListItem.size();
			for (int i = 0; i < listCnt; i++) {
				if (func.equalsIgnoreCase(mZone1InputListItem.get(i)
						.getAudioFunction())) {
					return mZone1InputListItem.get(i).getCustomName();
				}
			}
		} else if (zone.equalsIgnoreCase("01")) {
			int listCnt = mZone2InputListItem.size();
			for (int i = 0; i < listCnt; i++) {
				if (func.equalsIgnoreCase(mZone2InputListItem.get(i)
						.getAudioFunction())) {
					return mZone2InputListItem.get(i).getCustomName();
				}
			}
		} else if (zone.equalsIgnoreCase("02")) {
			int listCnt = mZone3InputListItem.size();
			for (int i = 0; i < listCnt; i++) {
				if (func.equalsIgnoreCase(mZone3InputListItem.get(i)
						.getAudioFunction())) {
					return mZone3InputListItem.get(i).getCustomName();
				}
			}
		}
		return "";
	}

	/**
	 * Demo mode always reports the same fixed name. Otherwise the zone 1 function is looked up,
	 * and without settings the result is an empty string.
	 */
	public static String getFunctionName() {
		if (mSetting != null) {
			if (mSetting.getDemoStatus()) {
				return "BD Player";
			}
			String func = mSetting.getPlayerFuncZone1();
			if (func != null) {
				return getFunctionName("00", func);
			}
		}
		return "";
	}

	/**
	 * Returns null without settings, while getConnectingModelName returns an empty string.
	 */
	public static String getModelName() {
		if (mSetting != null) {
			return mSetting.getDeviceInfoModelName();
		}
		return null;
	}

	public static String getConnectingModelName() {
		if (mSetting != null) {
			return mSetting.getDeviceInfoConnectingModelName();
		}
		return "";
	}

	/**
	 * Sends power-on only when the stored power setting says the zone is off; it does not query
	 * the device first.
	 */
	public static void wakeUpZone(int selectId) {
		String zone = EsRemoteComm.getZoneInt2String(selectId);
		if (selectId == R.string.preference_setting_zone1) {
			if (!mSetting.getPowerControlSettingZone1()) {
				
				EsRemoteComm.setPower(zone, true);
			}
		} else if (selectId == R.string.preference_setting_zone2) {
			if (!mSetting.getPowerControlSettingZone2()) {
				
				EsRemoteComm.setPower(zone, true);
			}
		} else if (selectId == R.string.preference_setting_zone3) {
			if (!mSetting.getPowerControlSettingZone3()) {
				
				EsRemoteComm.setPower(zone, true);
			}
		}
	}

	public static void updateSoundField(String preset) {
		mSetting.setSelectFiled(preset);
	}

	/**
	 * Inverse of the "33" mapping in setSoundField: "02" gives item 0, "01" item 1 and "00" item
	 * 2. An unknown code gives 0.
	 */
	public static void updateHdDcs(String effectType) {
		String key = "HD-D.C.S.";
		int item = 0;
		if (effectType.equalsIgnoreCase("02")) {
			item = 0;
		} else if (effectType.equalsIgnoreCase("01")) {
			item = 1;
		} else if (effectType.equalsIgnoreCase("00")) {
			item = 2;
		}
		mSetting.setSoundFiled_SelectItem(key, item);
	}

	/**
	 * The update methods from here on map "00", "01" and "02" to items 0, 1 and 2 under their own
	 * key in the settings store, with 0 for any other code.
	 */
	public static void updatePlIIzHeight(String gain) {
		String key = "PLIIz Height";
		int item = 0;
		if (gain.equalsIgnoreCase("00")) {
			item = 0;
		} else if (gain.equalsIgnoreCase("01")) {
			item = 1;
		} else if (gain.equalsIgnoreCase("02")) {
			item = 2;
		}
		mSetting.setSoundFiled_SelectItem(key, item);
	}

	public static void updateTrueConcert(String effectLevel) {
		String key = "True Concert Mapping A/B";
		int item = 0;
		if (effectLevel.equalsIgnoreCase("00")) {
			item = 0;
		} else if (effectLevel.equalsIgnoreCase("01")) {
			item = 1;
		} else if (effectLevel.equalsIgnoreCase("02")) {
			item = 2;
		}
		mSetting.setSoundFiled_SelectItem(key, item);
	}

	/**
	 * Maps the calibration code to the layout id the settings screen selects; an unknown code
	 * selects the off layout.
	 */
	public static void updateCaribrationType(String type) {
		int resID = R.id.calibrationControlOffLayout;
		if (type.equalsIgnoreCase("00")) {
			resID = R.id.calibrationControlOffLayout;
		} else if (type.equalsIgnoreCase("01")) {
			resID = R.id.calibrationControlUserReferenceLayout;
		} else if (type.equalsIgnoreCase("02")) {
			resID = R.id.calibrationControlFrontReferenceLayout;
		} else if (type.equalsIgnoreCase("03")) {
			resID = R.id.calibrationControlEngineerLayout;
		} else if (type.equalsIgnoreCase("04")) {
			resID = R.id.calibrationControlFlatLayout;
		}
		mSetting.updateCalibrationControlSetting(resID);
	}

	public static void updateSpRelocatinType(String type) {
		int resID = R.id.relocationControlOffLayout;
		if (type.equalsIgnoreCase("00")) {
			resID = R.id.relocationControlOffLayout;
		} else if (type.equalsIgnoreCase("01")) {
			resID = R.id.relocationControlALayout;
		} else if (type.equalsIgnoreCase("02")) {
			resID = R.id.relocationControlBLayout;
		}
		mSetting.updateRelocationControlSetting(resID);
	}

	public static void updateOptimizerSetting(String setting) {
		int item = 0;
		if (setting.equalsIgnoreCase("00")) {
			item = 0;
		} else if (setting.equalsIgnoreCase("01")) {
			item = 1;
		} else if (setting.equalsIgnoreCase("02")) {
			item = 2;
		}
		mSetting.updateOptimizerControlSetting(item);
	}

	public static int GetNotifyCurrentTrack() {
		int CurrentTrack=mcurrentTrack;
		return CurrentTrack;
	}

	/**
	 * The raw track number is always kept; the settings store gets the zero-based number only for
	 * tracks 1 to 1000. For example, 1 stores 0, 1000 stores 999, and 0 or 1001 store nothing
	 * there.
	 */
	public static void SetNotifyCurrentTrack(int val) {
			try {
				mcurrentTrack = val;
				int i = val-1; 
				if (1000>i && i>=0){
				mSetting.setMediaPlayerPresetNumber(i);
				}
			} catch (Exception e) {
				Log.e("EsRemoteComm", "Exceptions", e);
			}
	}


	public static String GetRootId() {
		return mrootId;
	}
	
	
	public static void SetRootId(String val) {
		mrootId = val;
	}
	
	/**
	 * Trims an id to its root: text with "}" keeps what follows the last ".", otherwise it keeps
	 * what comes before the last "/", else before the last "$". For example, "a/b/c" gives "a/b"
	 * and "x$y" gives "x". With no separator nothing changes; a null value throws
	 * NullPointerException.
	 */
	public static void CnvRootId(String val) {
		int i = val.indexOf("}");
		if (i != -1) {
			i = val.lastIndexOf(".");
			if (i != -1) {
				val = val.substring(i + 1);
				mrootId = val;
				SetNotifyObjID(val);
			}
		} else {
			i = val.lastIndexOf("/");
			if (i != -1) {
				val = val.substring(0, i);
				mrootId = val;
				SetNotifyObjID(val);
			} else {
				i = val.lastIndexOf("$");
				if (i != -1) {
					val = val.substring(0, i);
					mrootId = val;
					SetNotifyObjID(val);
				}
			}
		}
	}
	
	/**
	 * Prefers the id in the settings store and falls back to the in-memory copy when reading it
	 * throws, for example before configure() has run.
	 */
	public static String GetNotifyObjID() {
		String objID = mobjID;
		try {
			objID = mSetting.getMediaObjectId();
		} catch (Exception e) {
			Log.e("EsRemoteComm", "Exceptions", e);
		}
		return objID;
	}
	
	public static void SetNotifyObjID(String val) {
		try {
			// The in-memory copy is set first, so it survives when writing to the settings store
			// fails.
			mobjID = val;
			mSetting.setMediaObjectId(val);
			
		} catch (Exception e) {
			Log.e("EsRemoteComm", "Exceptions", e);
		}
		
	}

	
	 public static void reSubscribe() { 
		 try { 
			 if (mIEsRemoteCommService != null){
			 mIEsRemoteCommService.reSubscribe(); 
			 }
		 } catch (Exception e) { 
			 Log.e("EsRemoteComm", "Exceptions", e); 
		 } 
	 }

	 /**
	  * True for the listed function codes, compared ignoring case, false for anything else.
	  */
	 public static boolean functionCheck(String func) {		
			
		 if (func.equalsIgnoreCase("00") || func.equalsIgnoreCase("01")
					|| func.equalsIgnoreCase("02")
					|| func.equalsIgnoreCase("04")
					|| func.equalsIgnoreCase("05")
					|| func.equalsIgnoreCase("06")
					|| func.equalsIgnoreCase("0f")
					|| func.equalsIgnoreCase("33")
					|| func.equalsIgnoreCase("10")
					|| func.equalsIgnoreCase("11")
					|| func.equalsIgnoreCase("12")
					|| func.equalsIgnoreCase("13")
					|| func.equalsIgnoreCase("14")
					|| func.equalsIgnoreCase("16")
					|| func.equalsIgnoreCase("19")
					|| func.equalsIgnoreCase("1a")
					|| func.equalsIgnoreCase("1b")
					|| func.equalsIgnoreCase("19")
					|| func.equalsIgnoreCase("1c")
					|| func.equalsIgnoreCase("1d")
					|| func.equalsIgnoreCase("20")
					|| func.equalsIgnoreCase("2d")
					|| func.equalsIgnoreCase("2e")
					|| func.equalsIgnoreCase("2f")
					|| func.equalsIgnoreCase("36")
					|| func.equalsIgnoreCase("37")
					|| func.equalsIgnoreCase("38")
					|| func.equalsIgnoreCase("3a")
					|| func.equalsIgnoreCase("3b")
					|| func.equalsIgnoreCase("58")
					|| func.equalsIgnoreCase("59")
					|| func.equalsIgnoreCase("5a")
					) {
				return true;
			}
			return false;
		}
	 
		public static void setSleep(String sleepTime) {
			try {
				mIEsRemoteCommService.setSleepReq(sleepTime);
			} catch (Exception e) {
				Log.e("EsRemoteComm", "Exceptions", e);
			}
		}

		public static void getSleepStatus() {
			try {
				mIEsRemoteCommService.getSleepStatusReq();
			} catch (Exception e) {
				Log.e("EsRemoteComm", "Exceptions", e);
			}
		}

		/**
		 * Stores the remaining time only when status is 1, and always returns true.
		 */
		public static boolean updateSleepStatus(int status, int hour, int min,
				int sec) {
			if (status == 1) {
				mSetting.updatePowerControlSleepSetting(hour, min, sec);
			}
			return true;
		}

		public static void setBerlinPhil(String level) {
			try {
				mIEsRemoteCommService.setAdpBerlinPhilReq(level);
			} catch (Exception e) {
				Log.e("EsRemoteComm", "Exceptions", e);
			}
		}

		public static void updateBerlinPhil(String effectLevel) {
			String key = "Berlin Philharmonic Hall";
			int item = 0;
			if (effectLevel.equalsIgnoreCase("00")) {
				item = 0;
			} else if (effectLevel.equalsIgnoreCase("01")) {
				item = 1;
			} else if (effectLevel.equalsIgnoreCase("02")) {
				item = 2;
			}
			mSetting.setSoundFiled_SelectItem(key, item);
		}

		public static void setMusikVerein(String level) {
			try {
				mIEsRemoteCommService.setAdpMusikVereinReq(level);
			} catch (Exception e) {
				Log.e("EsRemoteComm", "Exceptions", e);
			}
		}

		public static void updateMusikVerein(String effectLevel) {
			String key = "Musikverein Vienna";
			int item = 0;
			if (effectLevel.equalsIgnoreCase("00")) {
				item = 0;
			} else if (effectLevel.equalsIgnoreCase("01")) {
				item = 1;
			} else if (effectLevel.equalsIgnoreCase("02")) {
				item = 2;
			}
			mSetting.setSoundFiled_SelectItem(key, item);
		}

		public static void getDLLStatus() {
			if (!mSetting.getDemoStatus()) {

				try {
					mIEsRemoteCommService.getDllStatusReq();
				} catch (Exception e) {
					Log.e("EsRemoteComm", "Exceptions", e);
				}
			}
		}

		public static void setDLL(String setting) {
			if (!mSetting.getDemoStatus()) {
				try {
					mIEsRemoteCommService.setAdpDllReq(setting);
				} catch (Exception e) {
					Log.e("EsRemoteComm", "Exceptions", e);
				}
			}
		}

		public static void updateDLL(String setting) {
			String key = "DLL";
			int item = 0;
			if (setting.equalsIgnoreCase("00")) {
				item = 0;
			} else if (setting.equalsIgnoreCase("01")) {
				item = 1;
			} else if (setting.equalsIgnoreCase("02")) {
				item = 2;
			}
			mSetting.setSoundFiled_SelectItem(key, item);
		}

		public static void getLFETAStatus() {
			if (!mSetting.getDemoStatus()) {
				try {
					mIEsRemoteCommService.getLFETAStatusReq();
				} catch (Exception e) {
					Log.e("EsRemoteComm", "Exceptions", e);
				}
			}
		}

		public static void setLFETA(float setting) {
			if (!mSetting.getDemoStatus()) {
				try {
					mIEsRemoteCommService.setAdpLFETAReq(setting);
				} catch (Exception e) {
					Log.e("EsRemoteComm", "Exceptions", e);
				}
			}
		}

		/**
		 * Stores the value without a demo check, unlike the get and set requests above it.
		 */
		public static void updateLFETA(float setting) {
			mSetting.updateLFETASetting(setting);
		}

		public static void getFrontRefStatus() {
			try {
				mIEsRemoteCommService.getFrontRefStatusReq();
			} catch (Exception e) {
				Log.e("EsRemoteComm", "Exceptions", e);
			}
		}

		public static void setFrontRef(String setting) {
			try {
				mIEsRemoteCommService.setAdpFrontRefReq(setting);
			} catch (Exception e) {
				Log.e("EsRemoteComm", "Exceptions", e);
			}
		}

		public static void updateFrontRef(String setting) {
			String key = "Front Reference Type";
			int item = 0;
			if (setting.equalsIgnoreCase("00")) {
				item = 0;
			} else if (setting.equalsIgnoreCase("01")) {
				item = 1;
			} else if (setting.equalsIgnoreCase("02")) {
				item = 2;
			}
			mSetting.setSoundFiled_SelectItem(key, item);
		}

		public static void getSPPairMatchStatus() {
			try {
				mIEsRemoteCommService.getSPPairMatchStatusReq();
			} catch (Exception e) {
				Log.e("EsRemoteComm", "Exceptions", e);
			}
		}

		public static void setSpPairMatch(String setting) {
			try {
				mIEsRemoteCommService.setAdpSPPairMatchReq(setting);
			} catch (Exception e) {
				Log.e("EsRemoteComm", "Exceptions", e);
			}
		}

		public static void updateSPPairMatch(String setting) {
			String key = "Speaker Pair Match";
			int item = 0;
			if (setting.equalsIgnoreCase("00")) {
				item = 0;
			} else if (setting.equalsIgnoreCase("01")) {
				item = 1;
			} else if (setting.equalsIgnoreCase("02")) {
				item = 2;
			}
			mSetting.setSoundFiled_SelectItem(key, item);
		}

		public static void getAPMStatus() {
			try {
				mIEsRemoteCommService.getAPMStatusReq();
			} catch (Exception e) {
				Log.e("EsRemoteComm", "Exceptions", e);
			}
		}

		public static void setAPM(String setting) {
			try {
				mIEsRemoteCommService.setAdpAPMReq(setting);
			} catch (Exception e) {
				Log.e("EsRemoteComm", "Exceptions", e);
			}
		}

		public static void updateAPM(String setting) {
			String key = "Audio Phase Matching";
			int item = 0;
			if (setting.equalsIgnoreCase("00")) {
				item = 0;
			} else if (setting.equalsIgnoreCase("01")) {
				item = 1;
			} else if (setting.equalsIgnoreCase("02")) {
				item = 2;
			}
			mSetting.setSoundFiled_SelectItem(key, item);
		}

		public static void getEqualizerStatus() {
			if (!mSetting.getDemoStatus()) {
				try {
					mIEsRemoteCommService.getEqualizerStatusReq();
				} catch (Exception e) {
					Log.e("EsRemoteComm", "Exceptions", e);
				}
			}
		}

		public static void setEqualizer(String speaker, int bass, int mid,
				int treble) {
			try {
				mIEsRemoteCommService.setAdpEqualizerReq(speaker, bass, mid,
						treble);
			} catch (Exception e) {
				Log.e("EsRemoteComm", "Exceptions", e);
			}
		}

		public static void getSpeakerStatus() {
			try {
				mIEsRemoteCommService.getSpeakerStatusReq();
			} catch (Exception e) {
				Log.e("EsRemoteComm", "Exceptions", e);
			}
		}

		public static void updateSpeaker(SpeakerSetting speaker) {
			mSetting.updateSpeakerSetting(speaker);
		}

		public static void getVirtualFHStatus() {
			if (!mSetting.getDemoStatus()) {
				try {
					mIEsRemoteCommService.getVirtualFHStatusReq();
				} catch (Exception e) {
					Log.e("EsRemoteComm", "Exceptions", e);
				}
			}
		}

		public static void setVirtualFH(String setting) {
			try {
				mIEsRemoteCommService.setAdpVirtualFHReq(setting);
			} catch (Exception e) {
				Log.e("EsRemoteComm", "Exceptions", e);
			}
		}

		/**
		 * Only two codes are known here, "00" and "01"; any other code gives item 0.
		 */
		public static void updateVirtualFH(String setting) {
			String key = "Virtual FH";
			int item = 0;
			if (setting.equalsIgnoreCase("00")) {
				item = 0;
			} else if (setting.equalsIgnoreCase("01")) {
				item = 1;
			}
			mSetting.setSoundFiled_SelectItem(key, item);
		}

		public static void updateEqualizer(EqualizerSetting eq) {
			mSetting.updateEqualizer(eq);
		}

		public static void getSpeakerLevelStatus() {
			try {
				mIEsRemoteCommService.getSpeakerLevelStatusReq();
			} catch (Exception e) {
				Log.e("EsRemoteComm", "Exceptions", e);
			}
		}

		public static void setSpeakerLevel(String speaker, int level) {
			try {
				mIEsRemoteCommService.setAdpSpeakerLevelReq(speaker, level);
			} catch (Exception e) {
				Log.e("EsRemoteComm", "Exceptions", e);
			}
		}

		public static void updateSpeakerLevel(SpeakerLevelSetting sl) {
			mSetting.updateSpeakerLevel(sl);
		}

		/**
		 * The query methods below return null when the request fails or the service is not bound,
		 * so callers must handle null.
		 */
		public static TotalNumbers getLightTotalNumber() {
			TotalNumbers numbers = null;
			try {
				numbers = mIEsRemoteCommService.getLightTotalNumberStatusReq();
			} catch (Exception e) {
				Log.e("EsRemoteComm", "Exceptions", e);
			}
			return numbers;
		}

		public static LightStatuses getLightStatus() {
			LightStatuses statused = null;
			try {
				statused = mIEsRemoteCommService.getLightStatusReq();
			} catch (Exception e) {
				Log.e("EsRemoteComm", "Exceptions", e);
			}
			return statused;
		}

		public static LightConfigs getLightConfig(int first, int last) {
			LightConfigs configs = null;
			try {
				configs = mIEsRemoteCommService
						.getLightConfigStatusReq(first, last);
			} catch (Exception e) {
				Log.e("EsRemoteComm", "Exceptions", e);
			}
			return configs;
		}

		public static SceneConfigs getSceneConfig(int first, int last) {
			SceneConfigs configs = null;
			try {
				configs = mIEsRemoteCommService.getSceneConfigStatusReq(first,
						last);
			} catch (Exception e) {
				Log.e("EsRemoteComm", "Exceptions", e);
			}
			return configs;
		}

		public static void setLight(int registrationNum, int switchVal, int dimmer) {
			try {
				mIEsRemoteCommService
						.setLightReq(registrationNum, switchVal, dimmer);
			} catch (Exception e) {
				Log.e("EsRemoteComm", "Exceptions", e);
			}
		}

		public static void setSceneSelect(int scene) {
			try {
				mIEsRemoteCommService.setSceneSelectReq(scene);
			} catch (Exception e) {
				Log.e("EsRemoteComm", "Exceptions", e);
			}
		}

		/**
		 * Zone codes are compared case-sensitively here. An unknown code wakes zone 1 but is still
		 * sent unchanged. The zone may be sent a power-on before the control code.
		 */
		public static void setDisplayControl(String zone, String controlCode) {
			try {
				int zoneId = R.string.preference_setting_zone1;
				if (zone.equals("00")) {
					zoneId = R.string.preference_setting_zone1;
				} else if (zone.equals("01")) {
					zoneId = R.string.preference_setting_zone2;
				} else if (zone.equals("02")) {
					zoneId = R.string.preference_setting_zone3;
				}
				EsRemoteComm.wakeUpZone(zoneId);
				mIEsRemoteCommService.setDisplayControlReq(zone, controlCode);
			} catch (Exception e) {
				Log.e("EsRemoteComm", "Exceptions", e);
			}
		}

		public static void setEasyAutomationSave(String scene) {
			try {
				mIEsRemoteCommService.setEasyAutomationSaveReq(scene);
			} catch (Exception e) {
				Log.e("EsRemoteComm", "Exceptions", e);
			}
		}

	/**
	 * Android calls these methods on the main thread. Storing and clearing the binder here is the
	 * only way the binder field changes.
	 */
	private static final ServiceConnection mEsRemoteCommServiceConnection = new ServiceConnection() {

		public void onServiceConnected(ComponentName className, IBinder service) {

			// asInterface wraps the raw binder in the generated proxy, or returns the local object
			// when the service runs in this process.
			mIEsRemoteCommService = IEsRemoteCommService.Stub
					.asInterface(service);
		}

		// Called when the service process is lost. Clearing the binder makes isServiceStarted
		// false, and later forwarders fail into their catch blocks until a new bind connects.
		public void onServiceDisconnected(ComponentName className) {
			mIEsRemoteCommService = null;
		}
	};

}
