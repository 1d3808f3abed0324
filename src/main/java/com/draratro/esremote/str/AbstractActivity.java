/*
 * Base Activity for the app's screens that also controls the system auto-rotation setting and the
 * remote-communication lifecycle. onCreate reads display metrics, inflates the layout id a
 * subclass gives, then runs initView, which configures communication and forces auto-rotation on.
 * The static mAccSetting keeps the user's original rotation value from the first save until
 * loadAccSetting writes it back, and it is shared by every instance. onResume registers a
 * communication receiver and a receiver for Wi-Fi and network actions, which dispatch to the four
 * abstract callbacks. onPause undoes this, and it also shuts communication down once another
 * package owns the foreground task.
 */
package com.draratro.esremote.str;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;

import com.draratro.esremote.str.component.ApplicationSetting;
import com.draratro.esremote.str.view.CustomImageView;
import com.draratro.esremote.str.view.CustomSeekBar;
import com.draratro.esremote.str.view.HomeIndicatorLayout;
import com.draratro.esremote.str.view.HomeViewGroup;
import com.draratro.esremote.str.view.NumberPicker;
import com.draratro.esremote.str.view.RepeatButtonImageView;
import com.draratro.esremote.str.view.TouchCustomView;
import com.draratro.esremote.utils.ResourceUtils;

import java.util.List;

/**
 * このクラスはアプリケーションのActivityを継承するメインクラスです。<br>
 *  
 * 
 */
public abstract class AbstractActivity extends Activity {

	/** Saved instance state */
	protected Bundle savedInstanceState = null;
	/**
	 * Evaluated per instance, so each subclass logs under its own simple class name.
	 */
	protected final String TAG = getClass().getSimpleName();

	/** EsRemoteReceiver */
	private EsRemoteCommReceiver mReceiver = null;
	/** InitializeReceiver */
	private InitializeReceiver mIReceiver = null;

	/** Density */
	public float density = 0.0f;
	/** Window width */
	public int windowWidth = 0;
	/** Window height */
	public int windowHight = 0;

	/** Setting for accelerometer (-1 if it is not saved yet). */
	private static int mAccSetting = -1;

	/** connect flag */
	public static boolean isConnectingDevice = false;

	/*
	 * (非 Javadoc)
	 * 
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		// onCreate is final, so subclasses hook in only through getViewLayoutId and initView.
		// Metrics are read and the layout is set before initView, so an overriding initView can
		// look up views and use density and window size.
		super.onCreate(savedInstanceState);
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		DisplayMetrics metrics = new DisplayMetrics();
		display.getMetrics(metrics);
		this.density = metrics.density;
		this.windowWidth = metrics.widthPixels;
		this.windowHight = metrics.heightPixels;
		setContentView(getViewLayoutId());
		// Stored before initView so that subclass initialization can read the restored state.
		this.savedInstanceState = savedInstanceState;
		initView();
	}

	/**
	 * Configures the communication for the application and saves the accelerometer setting.
	 * 
	 */
	protected void initView() {
		// Subclasses call super.initView() first, so communication is configured and rotation is
		// forced on before their own views and models are built.
		EsRemoteComm.configureApp(getApplicationContext());
		saveAccSetting();
	}

	@Override
	public boolean dispatchTrackballEvent(MotionEvent ev) {
		// Returns true without calling super, so trackball events are consumed here and never
		// reach any view.
		return true;
	}

	/*
	 * (非 Javadoc) Resume時に必ず呼ばれるメソッド <br/> - Receiver の登録
	 * 
	 * @see android.app.Activity#onResume()
	 */
	@Override
	protected void onResume() {
		super.onResume();
		// onPause restored the original rotation value, so it is saved again and rotation is
		// forced back on whenever the screen returns.
		saveAccSetting();
		// The null checks stop double registration. onPause clears both fields, so each resume
		// registers exactly once.
		if (mReceiver == null) {
			mReceiver = EsRemoteComm.registReceiver(getApplicationContext());
		}
		if (mIReceiver == null) {
			// These actions are the ones InitializeReceiver.onReceive branches on. An action left
			// out here never reaches its callback.
			IntentFilter filter = new IntentFilter();
			filter.addAction("com.draratro.esremote.str.comm.action.WifiConnected");
			filter.addAction("com.draratro.esremote.str.comm.action.WifiDisConnected");
			filter.addAction("com.draratro.esremote.str.comm.action.NetworkConnected");
			filter.addAction("com.draratro.esremote.str.comm.action.NetworkDisConnected");
			filter.addAction("com.draratro.esremote.str.comm.action.NET_EVENT");
			mIReceiver = new InitializeReceiver();
			registerReceiver(mIReceiver, filter);
		}
		// Passes whether EsRemoteCommService currently appears among the running services.
		EsRemoteComm.reconfigure(getApplicationContext(), isServiceRunning(EsRemoteCommService.class));
	}

	/*
	 * (非 Javadoc)
	 * 
	 * @see android.app.Activity#onPause()
	 */
	@Override
	protected void onPause() {
		// Restores the user's rotation value before the base pause runs.
		loadAccSetting();
		super.onPause();
		if (mReceiver != null) {
			EsRemoteComm.unregistReceiver(getApplicationContext(), mReceiver);
			mReceiver = null;
		}
		if (mIReceiver != null) {
			unregisterReceiver(mIReceiver);
			mIReceiver = null;
		}
		// Runs only when the top task's package differs from this app's, for example after Home is
		// pressed. Moving between this app's own screens skips the teardown.
		if (!isApplicationForeground()) {
			// App status is set to true for the teardown calls and then cleared to false after the
			// service stops.
			if (EsRemoteComm.isStartApp() != true) {
				EsRemoteComm.setAppStatus(true);
			}
			EsRemoteComm.deconfigureApp(getApplicationContext());
			EsRemoteComm.stopService();
			EsRemoteComm.setAppStatus(false);
		}
	}

	/*
	 * (非 Javadoc)
	 * 
	 * @see android.app.Activity#onDestroy()
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Harmless if onPause already restored the setting, because loadAccSetting does nothing
		// once mAccSetting is back at -1.
		loadAccSetting();
	}

	/**
	 * View clean up.
	 * 
	 * @param view
	 */
	public static final void cleanupView(View view) {
		if (view == null) {
			return;
		}
		// Any exception is printed and swallowed. Cleanup of this view then stops, including its
		// children, but sibling subtrees still run in their own recursive calls.
		try {
			view.clearAnimation();
			view.setBackgroundDrawable(null);

			// Only the first matching branch in this chain runs, so a view that matches an earlier
			// type check never reaches a later one.
			if (view instanceof ImageButton) {
				ImageButton v = (ImageButton) view;
				v.setImageBitmap(null);
				v.setImageDrawable(null);
			} else if (view instanceof ImageView) {
				ImageView v = (ImageView) view;
				v.setImageBitmap(null);
				v.setImageDrawable(null);
			} else if (view instanceof SeekBar) {
				SeekBar v = (SeekBar) view;
				v.setProgressDrawable(null);
				v.setThumb(null);
			} else if (view instanceof CustomSeekBar) {
				CustomSeekBar v = (CustomSeekBar) view;
				v.setProgressDrawable(null);
				v.setThumb(null);
			} else if (view instanceof ProgressBar) {
				ProgressBar v = (ProgressBar) view;
				v.setProgressDrawable(null);
			} else if (view instanceof RepeatButtonImageView) {
				RepeatButtonImageView v = (RepeatButtonImageView) view;
				v.setImageBitmap(null);
				v.setImageDrawable(null);
			} else if (view instanceof TouchCustomView) {
				TouchCustomView v = (TouchCustomView) view;
				v.setImageBitmap(null);
				v.setImageDrawable(null);
			} else if (view instanceof CustomImageView) {
				CustomImageView v = (CustomImageView) view;
				v.setImageBitmap(null);
				v.setImageDrawable(null);
			} else if (view instanceof HomeIndicatorLayout) {
				HomeIndicatorLayout v = (HomeIndicatorLayout) view;
				// A null indicator array is skipped. Each entry is cleaned recursively, and null
				// entries return at the top check.
				if (v.indicatorViewList != null) {
					int size = v.indicatorViewList.length;
					for (int i = 0; i < size; i++) {
						cleanupView(v.indicatorViewList[i]);
					}
				}
			} else if (view instanceof NumberPicker) {
				NumberPicker v = (NumberPicker) view;
				cleanupView(v.mIncrementButton);
				cleanupView(v.mDecrementButton);
			}

			// Container children are cleaned depth first, after the container's own drawables are
			// cleared.
			if (view instanceof ViewGroup || view instanceof HomeViewGroup) {
				ViewGroup v = (ViewGroup) view;
				for (int i = 0, size = v.getChildCount(); i < size; i++) {
					cleanupView(v.getChildAt(i));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Checks whether the given service is running.
	 * 
	 * @return true if the service is running
	 */

	public boolean isServiceRunning(Class<?> clazz) {
		boolean result = false;
		ActivityManager manager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
		// Integer.MAX_VALUE asks for every running service. The loop below compares fully
		// qualified class names and stops at the first match.
		List<ActivityManager.RunningServiceInfo> runningService = manager.getRunningServices(Integer.MAX_VALUE);

		for (ActivityManager.RunningServiceInfo i : runningService) {
			if (clazz.getName().equals(i.service.getClassName())) {
				ResourceUtils.setLogText("TAG", "running:" + i.started);
				result = true;
				break;
			}
		}
		return result;
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}

	/**
	 * (非 Javadoc)Override this method to suit your needs.
	 * 
	 * @see android.app.Activity#onWindowFocusChanged(boolean)
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
	}

	/**
	 * Implement this method to set content view.
	 * 
	 * @return layout resource id
	 */
	protected abstract int getViewLayoutId();

	/**
	 * Wi-fi connected event.
	 */
	protected abstract void wifiConnected();

	/**
	 * Wi-fi disconnected event.
	 */
	protected abstract void wifiDisconnected();

	/**
	 * Network connected event.
	 */
	protected abstract void networkConnected();

	/**
	 * Network disconnected event.
	 */
	protected abstract void networkDisconnected();

	/**
	 * SystemReceiver<br>
	 * 
	 * <br>
	 * Init time - Intent設定<br>
	 * register <br>
	 * Finish time - unregister <br>
	 * 
	 */
	class InitializeReceiver extends BroadcastReceiver {

		/*
		 * (非 Javadoc)
		 * 
		 * @see android.content.BroadcastReceiver#onReceive(android.content.Context
		 * , android.content.Intent)
		 */
		@Override
		public void onReceive(Context context, Intent intent) {

			// The TYPE extra is read only when the intent carries extras, otherwise it stays null.
			String action = intent.getAction();
			String type = null;
			Bundle bundle = intent.getExtras();
			if (bundle != null) {
				type = bundle.getString("TYPE");
			}
			// Actions are compared case-insensitively. The two disconnect branches clear the media
			// server list before notifying the subclass.
			if (action.equalsIgnoreCase("com.draratro.esremote.str.comm.action.WifiConnected")) {
				ResourceUtils.setLogText("TAG", "Wifi Connected");
				wifiConnected();
			} else if (action.equalsIgnoreCase("com.draratro.esremote.str.comm.action.WifiDisConnected")) {
				ResourceUtils.setLogText("TAG", "Wifi Disconnected");
				EsRemoteComm.resetMediaServerList();
				wifiDisconnected();
			} else if (action.equalsIgnoreCase("com.draratro.esremote.str.comm.action.NetworkConnected")) {
				ResourceUtils.setLogText("TAG", "Network Connected");
				networkConnected();
			} else if (action.equalsIgnoreCase("com.draratro.esremote.str.comm.action.NetworkDisConnected")) {
				ResourceUtils.setLogText("TAG", "Network Disconnected");
				EsRemoteComm.resetMediaServerList();
				networkDisconnected();
			}else if( action.equalsIgnoreCase("com.draratro.esremote.str.comm.action.NET_EVENT")) {
				// A NET_EVENT only logs, and only for this TYPE value. An absent TYPE or any other
				// value does nothing.
				if( type != null && type.equalsIgnoreCase("04")) {
					 ResourceUtils.setLogText( TAG, "ReceiverError" );
				}
				
			}

		}
	}

	/**
	 * Save accelerometer setting.
	 */
	void saveAccSetting() {
		try {
			ContentResolver cr = getContentResolver();
			// The current value is read only when none is saved yet. Repeated saves, from initView
			// and then onResume, therefore keep the first original value rather than the forced 1.
			// Example: the user has 0, so the first save stores 0 and writes 1, and a later save
			// leaves 0 in place.
			if (mAccSetting < 0) {
				mAccSetting = Settings.System.getInt(cr, Settings.System.ACCELEROMETER_ROTATION);
			}
			Settings.System.putInt(cr, Settings.System.ACCELEROMETER_ROTATION, 1);
		} catch (Settings.SettingNotFoundException e) {
			Log.e(TAG, "saveAccSetting()");
		}
	}

	/**
	 * Load accelerometer setting.
	 */
	void loadAccSetting() {
		// Writes the saved value back and resets it to -1, so a second call, for example onPause
		// followed by onDestroy, is a no-op.
		if (mAccSetting >= 0) {
			ContentResolver cr = getContentResolver();
			Settings.System.putInt(cr, Settings.System.ACCELEROMETER_ROTATION, mAccSetting);
			mAccSetting = -1;
		}
	}

	/**
	 * あなた自身のApplicationがアクティブか、背景に回っているかを判断するメソッド。
	 * 
	 * @return アクティブの場合、Trueを返す。 背景の場合Falseを返す。
	 */
	public boolean isApplicationForeground() {
		boolean ret = false;
		String thisPackageName = getApplicationInfo().packageName;

		ActivityManager systemService = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
		// アクティブアプリケーションのタイトルを取得
		try {
			// Only the top task is requested. Its base activity's package decides the result.
			List<ActivityManager.RunningTaskInfo> appInfo = systemService.getRunningTasks(1);
			String foregroundTaskName = appInfo.get(0).baseActivity.getPackageName();

			appInfo.clear();

			if (foregroundTaskName.equals(thisPackageName)) {
				ret = true;
			}
		} catch (SecurityException e) {
			e.printStackTrace();
		}
		return ret;
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
		// Each of three stored player function ids is replaced by a paired id and view name, in
		// both the regular and the demo settings. Matching is case-insensitive, and any other id
		// is left unchanged.
		ApplicationSetting conf = new ApplicationSetting( this );
		String funcId = conf.getPlayerFunc();
		
		if( funcId.equalsIgnoreCase("58")){
			conf.setPlayerView( "My Music" );
			conf.setPlayerFunc( "36" );
			conf.setPlayerViewDemo( "My Music" );
			conf.setPlayerFuncDemo( "36" );
		}
		
		if( funcId.equalsIgnoreCase("59")){
			conf.setPlayerView( "My Video" );
			conf.setPlayerFunc( "37" );
			conf.setPlayerViewDemo( "My Video" );
			conf.setPlayerFuncDemo( "37" );
		}
		
		if( funcId.equalsIgnoreCase("5a")){
			conf.setPlayerView( "My Photo" );
			conf.setPlayerFunc( "38" );
			conf.setPlayerViewDemo( "My Photo" );
			conf.setPlayerFuncDemo( "38" );
		}
	}
	
	@Override
	protected void onStop() {
		super.onStop();
	}
}
