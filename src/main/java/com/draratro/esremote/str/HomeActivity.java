/*
 * Home screen activity that pages a HomeViewGroup left and right and decides which of six buttons
 * are enabled for a given zone, device id and destination. A fling on the full gesture listener
 * moves the view group one page and keeps the HomeIndicatorLayout on the same index. The static
 * lastPageNo carries the shown page across pause and resume, and across instances, unless a
 * home-reset setting clears it. Lifecycle, network and input-change callbacks are passed on to a
 * HomeViewModel built in initView.
 */
package com.draratro.esremote.str;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.draratro.esremote.str.view.CustomRelativeLayout;
import com.draratro.esremote.str.view.HomeIndicatorLayout;
import com.draratro.esremote.str.view.HomeViewGroup;
import com.draratro.esremote.str.viewmodel.HomeViewModel;
import com.draratro.esremote.utils.ViewHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

public class HomeActivity extends AbstractContentsActivity {

	private static final boolean LOG_DEV = false;
	private static final String LOG_TAG = "ESREMOTE";
	private static final String CLASS_NAME = "HomeActivity";


	/**
	 * Scroll direction codes, where 0 means no scroll.
	 */
	public static final int SCROLL_NONE = 0x00;

	public static final int SCROLL_RIGHT = 0x01;

	public static final int SCROLL_LEFT = 0x02;

	public int page = 0;

	public int currentPage = 0;

	public int pageCount = 0;

	public static final int BUTTON_MAX = 4;

	public int displayWidth;


	public int[][] homeButtonCoor;

	public CustomRelativeLayout listenButton;

	public CustomRelativeLayout watchButton;

	public CustomRelativeLayout easyAutomationButton;

	public CustomRelativeLayout soundEffectsButton;

	public CustomRelativeLayout lightingButton;

	public CustomRelativeLayout appSettingsButton;

	public ImageView watchwaveImage;
	public ImageView listenwaveImage;
	public ImageView easyAutomationwaveImage;
	public ImageView soundEffectswaveImage;
	public ImageView lightingwaveImage;
	public ImageView appSettingswaveImage;

	public ImageView watchiconImage;
	public ImageView listeniconImage;
	public ImageView easyAutomationiconImage;
	public ImageView soundEffectsiconImage;
	public ImageView lightingiconImage;
	public ImageView appSettingsiconImage;

	public ArrayList<CustomRelativeLayout> buttonLayoutViewList;
	public ArrayList<ImageView> buttonImageViewList;

	public LinearLayout footerLayout;
	public LinearLayout volumeControlLayout;

	public HomeIndicatorLayout homeIndicatorLayout;


	public HomeViewGroup homeViewGroup;


	public Timer touchTimer;


	public TimerTask touchTask;

	public GestureDetector simpleCursorGesture;

	public GestureDetector fullCursorGesture;

	/**
	 * Handles flings only. A negative velocityX, a right-to-left swipe, moves to the next page,
	 * and a positive one moves to the previous page. Both set the view group's scroll page and the
	 * indicator to the same index.
	 */
	public GestureDetector.SimpleOnGestureListener fullOnGestureListener = new GestureDetector.SimpleOnGestureListener() {
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			// The local currentPage hides the field of the same name, which is not changed here. A
			// velocityX of exactly zero changes nothing, yet true is still returned, so the fling
			// counts as consumed.
			int currentPage = 0;
			if (velocityX < 0) {
				currentPage = homeViewGroup.getNextPage();
				homeViewGroup.setScrollPage(currentPage);
				homeIndicatorLayout.setIndicator(currentPage);
			} else if (velocityX > 0) {
				currentPage = homeViewGroup.getPreviousPage();
				homeViewGroup.setScrollPage(currentPage);
				homeIndicatorLayout.setIndicator(currentPage);
			}
			return true;
		}
	};

	public int animationDownCount = 0;
	public int animationUpCount = 0;
	public int animationLeftCount = 0;
    public int animationRightCount = 0;

    public boolean holodFlickFlag = false;

	public boolean mLongClick = false;

	public int slideLimitFlg = 0;

	public int flickValue = -1;

	public HashMap<Integer, ArrayList<View>> enableButtonList;

	public boolean scrollFlg = false;

	public int displayFullCursorPageStatus = -1;

	public int originalPoint = 0;

	public boolean flickSound;

	private HomeViewModel model;

    public HomeActivity() {

    	super();

    }


	@Override
	protected int getViewLayoutId() {

        return R.layout.view_home;
	}

	@Override
	protected void initView() {

		super.initView();


		homeIndicatorLayout = (HomeIndicatorLayout) ViewHelper.findView(this, R.id.homePageindicator);

		footerLayout = (LinearLayout) ViewHelper.findView(this, R.id.footerLayout);

		volumeControlLayout = (LinearLayout) ViewHelper.findView(this, R.id.volumeControlLayout);


		// Every lifecycle and network callback below calls this model, so initView must have run
		// before any of them.
		model = new HomeViewModel(this);

	}

	@Override
	protected void onResume() {

		super.onResume();


		// isBackground comes from the parent class; when it is set, none of the page restore below
		// runs.
		if (!isBackground) {

			// A pending home reset sends this showing back to page 0 and clears the flag, so the
			// reset happens only once.
			if (setting.getSettingHomeReset()) {

				lastPageNo = 0;

				setting.setSettingHomeReset(false);

			}

			// The model resumes before the page is set; the view group and the indicator then get
			// the same lastPageNo so they agree.
			model.resumeViewModel();

			homeViewGroup.setCurrentPage(lastPageNo);
			homeIndicatorLayout.setIndicator(lastPageNo);


			System.gc();

		}

	}

	@Override
	protected void onPause() {

		super.onPause();


		model.pauseViewModel();


		// Saved in the static lastPageNo so the page outlives this instance; onResume reads it
		// back.
		lastPageNo = homeViewGroup.getCurrentPage();




		System.gc();

	}

	@Override
	protected void onDestroy() {

		super.onDestroy();

		cleanupView(findViewById(R.id.root_homeLayout));

		System.gc();
	}

	@Override
	protected void BackKeyDownAction() {

		// Back asks for confirmation through the exit dialog instead of closing at once.
		showDialog (R.string.dialog_alert_exitmessage);

	}

	@Override
	protected void forcedEndTask() {

		model.onForcedEndTask();

	}

	@Override
	protected void InputSelectChangeAction() {

		model.onInputSelectChangeAction();

	}

	@Override
	protected void wifiConnected() {

		// Parent handling runs before the model hears of the change; every network callback below
		// uses the same order.
		super.wifiConnected();

		model.wifiConnected();

	}

	@Override
	protected void wifiDisconnected() {

		super.wifiDisconnected();


		model.wifiDisconnected();


	}


	@Override
	protected void networkConnected() {

		super.networkConnected();

		model.networkConnected();


	}

	@Override
	protected void networkDisconnected() {

		super.networkDisconnected();

		model.networkDisconnected();

	}

	@Override
	protected void AlertDialogAction(int messageId) {

		// Any message id is passed straight to showDialog.
		showDialog(messageId);


	}



	/**
	 * Alpha values on the 0 to 255 scale: 255 is opaque, and 178 is about 70 percent (178 / 255 ≈
	 * 0.70).
	 */
	public static final int ALPHA_NORMAL = 255;
	public static final int ALPHA_OUT_OF_FOCUS = 178;

	/**
	 * Eight wave drawable ids, kept in order from 01 to 08.
	 */
	public static final int[] HOME_BUTTON_WAVE_VIEW_LIST = { 	R.drawable.a_home_wave_01
															,   R.drawable.a_home_wave_02
															,   R.drawable.a_home_wave_03
															,   R.drawable.a_home_wave_04
															,   R.drawable.a_home_wave_05
															,   R.drawable.a_home_wave_06
															,   R.drawable.a_home_wave_07
															,   R.drawable.a_home_wave_08
														   };

	/**
	 * Button ids. Lighting is 3 and sound effects is 4, so the numeric order differs from the
	 * declaration order. DUMMY_BUTTON is -1, outside the 0 to 5 range of the real ids.
	 */
	public static final int DUMMY_BUTTON = -1;
	public static final int WATCH_BUTTON = 0;
	public static final int LISTEN_BUTTON = 1;
	public static final int EASY_AUTOMATION_BUTTON = 2;
	public static final int SOUND_EFFECTS_BUTTON = 4;
	public static final int LIGHTING_BUTTON = 3;
	public static final int APP_SETTING_BUTTON  = 5;

	/**
	 * Four slot indices, 0 to 3; BUTTON_MAX is also 4.
	 */
	public static final int HOME_BUTTON_01 = 0;
	public static final int HOME_BUTTON_02 = 1;
	public static final int HOME_BUTTON_03 = 2;
	public static final int HOME_BUTTON_04 = 3;

	/**
	 * Pattern indices are row numbers into HOME_PATTERN_MAP, and HOME_BUTTON_MAP stores them in
	 * its last column.
	 */
	public static final int HOME_PATTERN_A = 0;
	public static final int HOME_PATTERN_B = 1;
	public static final int HOME_PATTERN_C = 2;
	public static final int HOME_PATTERN_D = 3;

	/**
	 * Each row holds six enable flags. A leaves the fourth and sixth off, B enables all six, C
	 * enables only the first two, and D enables the first, second, fourth and sixth.
	 */
	public static final boolean[][] HOME_PATTERN_MAP  = {
		{
		    true      ,true      ,true      ,false     ,true      ,false
		},
		{
			true		,true		,true		,true		,true	,true
		},
		{
			true      ,true      ,false      ,false     ,false     ,false
		},
		{
			true      ,true      ,false     ,true  	 ,false     ,true
		}
	};



	/**
	 * Column indices into each HOME_BUTTON_MAP row.
	 */
	private static final int HOME_BUTTON_MAP_ORDER_ZONE = 0;
	private static final int HOME_BUTTON_MAP_ORDER_DEVICEID = 1;
	private static final int HOME_BUTTON_MAP_ORDER_DESTINATION = 2;
	private static final int HOME_BUTTON_MAP_ORDER_PATTERN_MAP = 3;


	/**
	 * Rows of {zone string id, device id, destination string id, pattern}. Zone and destination
	 * are resource ids, while device id is a plain number from 1 to 5. Zone 3 has rows only for
	 * devices 1 to 3. In zone 1, device 3 or 4 with destination_uc gets pattern B; zones 2 and 3
	 * use D for the same device and destination.
	 */
	public static final int[][] HOME_BUTTON_MAP = {
		{R.string.preference_setting_zone1, 2 , R.string.destination_uc , HOME_PATTERN_A}
		,{R.string.preference_setting_zone1, 2 , R.string.destination_ce , HOME_PATTERN_A}
		,{R.string.preference_setting_zone1, 2 , R.string.destination_jp , HOME_PATTERN_A}
		,{R.string.preference_setting_zone1, 1 , R.string.destination_uc , HOME_PATTERN_A}
		,{R.string.preference_setting_zone1, 1 , R.string.destination_ce , HOME_PATTERN_A}
		,{R.string.preference_setting_zone1, 1 , R.string.destination_jp , HOME_PATTERN_A}
		,{R.string.preference_setting_zone1, 3 , R.string.destination_uc , HOME_PATTERN_B}
		,{R.string.preference_setting_zone1, 3 , R.string.destination_ce , HOME_PATTERN_A}
		,{R.string.preference_setting_zone1, 3 , R.string.destination_jp , HOME_PATTERN_A}
		,{R.string.preference_setting_zone1, 3 , R.string.destination_tw , HOME_PATTERN_A}
		,{R.string.preference_setting_zone1, 4 , R.string.destination_uc , HOME_PATTERN_B}
		,{R.string.preference_setting_zone1, 4 , R.string.destination_ce , HOME_PATTERN_A}
		,{R.string.preference_setting_zone1, 5 , R.string.destination_uc , HOME_PATTERN_A}
		,{R.string.preference_setting_zone1, 5 , R.string.destination_jp , HOME_PATTERN_A}

		,{R.string.preference_setting_zone2, 2 , R.string.destination_uc , HOME_PATTERN_C}
		,{R.string.preference_setting_zone2, 2 , R.string.destination_ce , HOME_PATTERN_C}
		,{R.string.preference_setting_zone2, 2 , R.string.destination_jp , HOME_PATTERN_C}
		,{R.string.preference_setting_zone2, 1 , R.string.destination_uc , HOME_PATTERN_C}
		,{R.string.preference_setting_zone2, 1 , R.string.destination_ce , HOME_PATTERN_C}
		,{R.string.preference_setting_zone2, 1 , R.string.destination_jp , HOME_PATTERN_C}
		,{R.string.preference_setting_zone2, 3 , R.string.destination_uc , HOME_PATTERN_D}
		,{R.string.preference_setting_zone2, 3 , R.string.destination_ce , HOME_PATTERN_C}
		,{R.string.preference_setting_zone2, 3 , R.string.destination_jp , HOME_PATTERN_C}
		,{R.string.preference_setting_zone2, 3 , R.string.destination_tw , HOME_PATTERN_C}
		,{R.string.preference_setting_zone2, 4 , R.string.destination_uc , HOME_PATTERN_D}
		,{R.string.preference_setting_zone2, 4 , R.string.destination_ce , HOME_PATTERN_C}
		,{R.string.preference_setting_zone2, 5 , R.string.destination_uc , HOME_PATTERN_C}
		,{R.string.preference_setting_zone2, 5 , R.string.destination_jp , HOME_PATTERN_C}

		,{R.string.preference_setting_zone3, 2 , R.string.destination_uc , HOME_PATTERN_C}
		,{R.string.preference_setting_zone3, 2 , R.string.destination_ce , HOME_PATTERN_C}
		,{R.string.preference_setting_zone3, 2 , R.string.destination_jp , HOME_PATTERN_C}
		,{R.string.preference_setting_zone3, 1 , R.string.destination_uc , HOME_PATTERN_C}
		,{R.string.preference_setting_zone3, 1 , R.string.destination_ce , HOME_PATTERN_C}
		,{R.string.preference_setting_zone3, 1 , R.string.destination_jp , HOME_PATTERN_C}
		,{R.string.preference_setting_zone3, 3 , R.string.destination_uc , HOME_PATTERN_D}
		,{R.string.preference_setting_zone3, 3 , R.string.destination_ce , HOME_PATTERN_C}
		,{R.string.preference_setting_zone3, 3 , R.string.destination_jp , HOME_PATTERN_C}
		,{R.string.preference_setting_zone3, 3 , R.string.destination_tw , HOME_PATTERN_C}

	};

	public static final HashMap<Integer,  int[][]> HOME_BUTTON_LAYOUT =
		   new HashMap<Integer,  int[][]>();

	/**
	 * Static, so the last page outlives a single activity instance; 0 is the first page.
	 */
	private static int lastPageNo = 0;



	/**
	 * Linear scan: the first row whose zone, device id and destination all equal the arguments
	 * gives the pattern, so zone and destination must be passed as string resource ids. With no
	 * match, the all-enabled pattern B is returned. Zone3, device 4, destination_uc has no row, so
	 * all six flags come back true, while zone2, device 1, destination_jp finds pattern C and only
	 * the first two are true.
	 */
	public static boolean[] getHomeButtonEnableMap(int zoneId, int deviceId , int destination) {

		int patternIdx = -1;

    	for (int i = 0; i < HOME_BUTTON_MAP.length ; i = i + 1) {

    		if (HOME_BUTTON_MAP[i][HOME_BUTTON_MAP_ORDER_ZONE] == zoneId &&
   				HOME_BUTTON_MAP[i][HOME_BUTTON_MAP_ORDER_DEVICEID] == deviceId &&
   				HOME_BUTTON_MAP[i][HOME_BUTTON_MAP_ORDER_DESTINATION] == destination){

    			patternIdx = HOME_BUTTON_MAP[i][HOME_BUTTON_MAP_ORDER_PATTERN_MAP];

    			break;
    		}

    	}


    	boolean[] homeButtonEnableMap;
    	// The index stays -1 only when no row matched, since every pattern in the table is 0 or
    	// more.
    	if (-1 < patternIdx) {
    		// The shared row itself is returned, not a copy, so writing into the result changes
    		// the table for every later lookup.
    		homeButtonEnableMap = HOME_PATTERN_MAP[patternIdx];
    	} else {
    		homeButtonEnableMap = HOME_PATTERN_MAP[HOME_PATTERN_B];
    	};

    	return homeButtonEnableMap;
	}

	public static boolean[] getDemoModeHomeButtonEnableMap(int zoneId, int destination) {

		// Demo mode always looks up device id 3. For example, zone2 with destination_ce finds
		// pattern C, and zone1 with destination_uc finds pattern B.
		boolean[] homeButtonEnableMap =  getHomeButtonEnableMap(zoneId , 3, destination);

    	return homeButtonEnableMap;
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {

		super.onWindowFocusChanged(hasFocus);

		// The footer is set with 0 on every focus change, whether focus is gained or lost.
		displaySettingFooterLayout(0);
		if (hasFocus) {
			// In demo mode the input-change step is skipped, but the amp status request below
			// still goes out for the selected zone.
			if(!setting.getDemoStatus()) {
				model.inputSelectChangeAction();
			}
			EsRemoteComm.getAmpStatus(setting.getZoneSelectSettingId());
		}


	}

}
