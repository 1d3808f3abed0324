/*
 * Builds and drives the home screen: it lays out the feature buttons allowed for the current zone,
 * model and destination in pages of four, and turns taps into launches of the matching screens.
 * initViewModel prepares the settings, the gesture detector and the paging container. Each
 * resumeViewModel, also reached on input change, rebuilds every page through loadHomeView, resets
 * highlights and requests amplifier status. loadHomeView writes shared lists and per-feature view
 * references onto the activity, which onClick, onTouch and the focus helpers then read. Touches go
 * first to the activity's gesture detector; otherwise getTouchedView hit-tests raw coordinates
 * against the enabled buttons of the visible page, highlighting on down or move and launching on
 * up.
 */
package com.draratro.esremote.str.viewmodel;

import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.draratro.esremote.str.ArrangeLightingActivity;
import com.draratro.esremote.str.BrowseActivity;
import com.draratro.esremote.str.EasyAutomationActivity;
import com.draratro.esremote.str.EnjoySoundActivity;
import com.draratro.esremote.str.EsRemoteComm;
import com.draratro.esremote.str.HomeActivity;
import com.draratro.esremote.str.R;
import com.draratro.esremote.str.SettingActivity;
import com.draratro.esremote.str.component.ApplicationSetting;
import com.draratro.esremote.str.view.CustomRelativeLayout;
import com.draratro.esremote.str.view.HomeViewGroup;
import com.draratro.esremote.utils.ResourceUtils;
import com.draratro.esremote.utils.SoundEffects;
import com.draratro.esremote.utils.ViewHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

/**
 * AbstractContentsViewModelを継承したクラス
 */
public class HomeViewModel extends AbstractContentsViewModel<HomeActivity>
        implements View.OnClickListener, View.OnTouchListener {
	/**
	 * ログ用
	 */
	private static final String CLASS_NAME = "HomeViewModel";
	private static final String LOG_TAG = "ESREMOTE";
	private static final boolean LOG_DEV = false;

	/**
	 * Created in initViewModel; supplies the zone, device model, destination, demo flag and browse
	 * mode read by loadHomeView and by the launch paths.
	 */
	private ApplicationSetting		setting;					/** アプリケーション設定 */

	/**
	 * Values for slideLimitFlg; SCROLL_NONE is its starting value.
	 */
	public static final int SCROLL_NONE = 0;
    public static final int SCROLL_RIGHT = 1;
    public static final int SCROLL_LEFT = 2;

    // メンバ変数
    /**	GestureDetector */
    public GestureDetector simpleCursorGesture;
    /** DisplayMetrics */
    DisplayMetrics metrics = null;
    /** ページ */
    public int page = 0;
    /** カレントページ */
    public int currentPage = 0;
    /** ページカウンター */
    public int pageCount = 0;
    /** なでなでで移動を許容する原点 */
    public int originalPoint = 0;
    /** アニメーションカウンター:下 */
    public int animationDownCount = 0;
    /** アニメーションカウンター:上 */
    public int animationUpCount = 0;
    /** アニメーションカウンター:左 */
    public int animationLeftCount = 0;
    /** アニメーションカウンター:右 */
    public int animationRightCount = 0;
    public TimerTask touchTask;
    public Timer touchTimer;

    /** なでなでフリックFlag */
    public boolean holodFlickFlag = false;

    /** ロングクリックFlag */
    public boolean mLongClick = false;
    /** 指定値スライドキャンセルFlag */
    public int slideLimitFlg = SCROLL_NONE;

    // フリック判定値
    public int flickValue = -1;

	public int displayFullCursorPageStatus = -1;

    /** ホーム画面幅 */
    public int displayWidth;

    /** スクロールFlag */
    public boolean scrollFlg = false;

    /** フリック音Flag */
    public boolean flickSound;

    /**
     * Hands the activity to the base class, which exposes it as the activity field used by every
     * method here.
     */
    public HomeViewModel(final HomeActivity activity) {
        super(activity);
    }

    @Override
    protected void initViewModel(final HomeActivity homeActivity) {
        // The settings object and homeViewGroup set here are read by loadHomeView on every resume.
        // The gesture detector is stored on the activity, not on this class's field of the same
        // name, and onTouch reads the activity's copy.
        this.setting = new ApplicationSetting(homeActivity);

        // フルカーソルジェスチャー初期化
        homeActivity.simpleCursorGesture = new GestureDetector(
                homeActivity,
                homeActivity.fullOnGestureListener);

        homeActivity.footerHomeButton.setVisibility(View.INVISIBLE);
        // The cast requires R.id.hsvhome to be a HomeViewGroup; its getCurrentPage drives hit
        // testing in getTouchedView.
        homeActivity.homeViewGroup = (HomeViewGroup) ViewHelper.findView(homeActivity, R.id.hsvhome);
    }

    @Override
    public void resumeViewModel() {
        super.resumeViewModel();

        // Rebuilding on each resume picks up changed zone, model or demo settings and replaces the
        // activity's button lists, so the two resets after it act on the new views.
        loadHomeView();
        // Passing null matches no layout, so every enabled button is deselected.
        setFocusLayoutView(null);
        setAlphaAllIconView(255);
        // 電源・ミュート状態取得
        EsRemoteComm.getAmpStatus(setting.getZoneSelectSettingId());
        activity.updatePlayingViewButton();
    }

    @Override
    public void pauseViewModel() {
        super.pauseViewModel();
    }

    @Override
    protected String getScreenTitleNameText() {
        return ResourceUtils.getString(R.string.title_screentitle_home);
    }

    /*
     * (非 Javadoc)
     *
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(final View v) {
        // Finger taps never reach this method, because onTouch returns true and Android then skips
        // click handling for the touch. It runs only when a click is performed some other way.
        SoundEffects.playSelect();

        // Branches compare by identity against the views loadHomeView assigned to each feature
        // field.
        Intent intent = null;
        if (v == activity.watchButton) {
            activity.watchButton.setSelected(true);
            setFocusIconView(activity.watchiconImage);
            intent = new Intent(this.activity.getApplicationContext(), BrowseActivity.class);
            intent.putExtra("BrowseServersActivity.BROWSE_MODE", setting.getBrowseMode());
            // The chosen screen title resource is saved as the browse mode in settings.
            setting.setBrowseMode(R.string.title_screentitle_watch);

        } else if (v == activity.listenButton) {
            activity.listenButton.setSelected(true);
            setFocusIconView(activity.listeniconImage);
            intent = new Intent(this.activity.getApplicationContext(), BrowseActivity.class);
            intent.putExtra("BrowseServersActivity.BROWSE_MODE", setting.getBrowseMode());
            setting.setBrowseMode(R.string.title_screentitle_listen);

        } else if (v == activity.easyAutomationButton) {
            activity.easyAutomationButton.setSelected(true);
            setFocusIconView(activity.easyAutomationiconImage);
            intent = new Intent(this.activity.getApplicationContext(), EasyAutomationActivity.class);

        } else if (v == activity.soundEffectsButton) {
            activity.soundEffectsButton.setSelected(true);
            setFocusIconView(activity.soundEffectsiconImage);
            intent = new Intent(this.activity.getApplicationContext(), EnjoySoundActivity.class);

        } else if (v == activity.lightingButton) {
            activity.lightingButton.setSelected(true);
            setFocusIconView(activity.lightingiconImage);
            intent = new Intent(this.activity.getApplicationContext(), ArrangeLightingActivity.class);

        } else if (v == activity.appSettingsButton) {
            // For the settings button only the highlight changes; intent stays null, so this path
            // starts nothing.
            activity.appSettingsButton.setSelected(true);
            setFocusIconView(activity.appSettingsiconImage);

        }

        // The request code comes from a string resource, so that resource must parse as a decimal
        // integer or parseInt throws NumberFormatException.
        if (intent != null) {
            intent.setAction(Intent.ACTION_VIEW);
            activity.startActivityForResult(intent, Integer.parseInt(ResourceUtils.getString(R.string.activity_resultcode_home)));
        }
    }

    // ///////////////////////////////////////////////////////////////////////
    // タッチ操作イベント
    // ///////////////////////////////////////////////////////////////////////
    /*
     * (非 Javadoc)
     *
     * @see android.view.View.OnTouchListener#onTouch(android.view.View,
     * android.view.MotionEvent)
     */
    @Override
    public boolean onTouch(final View v, final MotionEvent event) {
        // When the detector reports the event as handled, every highlight is cleared and hit
        // testing is skipped.
        if (activity.simpleCursorGesture.onTouchEvent(event)) {
            setAlphaAllIconView(255);
            setSelectedAllLayoutView(false);
        } else {
            // Hit testing ignores v and uses raw screen coordinates, so a finger that starts on
            // one button and slides onto another highlights the second.
            final View currentTouchView = getTouchedView(v, event);
            // getAction is compared unmasked, so pointer-down and pointer-up of extra fingers fall
            // to default and change nothing.
            switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // Down and move only highlight: the touched button gets full icon opacity and
                // selected state while the others dim and deselect. Touching a wave image counts
                // as touching its button.
                if (currentTouchView == null) {
                    setAlphaAllIconView(255);
                    setSelectedAllLayoutView(false);
                } else if (currentTouchView.equals(activity.watchButton)
                        || currentTouchView.equals(activity.watchwaveImage)) {
                    setFocusIconView(activity.watchiconImage);
                    setFocusLayoutView(activity.watchButton);
                } else if (currentTouchView.equals(activity.listenButton)
                        || currentTouchView.equals(activity.listenwaveImage)) {
                    setFocusIconView(activity.listeniconImage);
                    setFocusLayoutView(activity.listenButton);
                } else if (currentTouchView.equals(activity.easyAutomationButton)
                        || currentTouchView.equals(activity.easyAutomationwaveImage)) {
                    setFocusIconView(activity.easyAutomationiconImage);
                    setFocusLayoutView(activity.easyAutomationButton);
                } else if (currentTouchView.equals(activity.soundEffectsButton)
                        || currentTouchView.equals(activity.soundEffectswaveImage)) {
                    setFocusIconView(activity.soundEffectsiconImage);
                    setFocusLayoutView(activity.soundEffectsButton);
                } else if (currentTouchView.equals(activity.lightingButton)
                        || currentTouchView.equals(activity.lightingwaveImage)) {
                    setFocusIconView(activity.lightingiconImage);
                    setFocusLayoutView(activity.lightingButton);
                } else if (currentTouchView.equals(activity.appSettingsButton)
                        || currentTouchView.equals(activity.appSettingswaveImage)) {
                    setFocusIconView(activity.appSettingsiconImage);
                    setFocusLayoutView(activity.appSettingsButton);
                } else {
                    setAlphaAllIconView(255);
                    setSelectedAllLayoutView(false);
                }
                break;

            // A cancelled gesture leaves no button highlighted.
            case MotionEvent.ACTION_CANCEL:
                setAlphaAllIconView(255);
                setSelectedAllLayoutView(false);
                break;

            case MotionEvent.ACTION_UP:
                // Release over an enabled button launches its screen; release elsewhere clears
                // highlights. A launched button stays highlighted until the next resume resets it,
                // except settings, which clears at once.
                if (currentTouchView == null) {
                    setAlphaAllIconView(255);
                    setSelectedAllLayoutView(false);
                    break;
                } else if (currentTouchView.equals(activity.watchButton)
                        || currentTouchView.equals(activity.watchwaveImage)) {
                    SoundEffects.playSelect();
                    final Intent intent = new Intent(activity.getApplicationContext(), BrowseActivity.class);
                    intent.putExtra("BrowseServersActivity.BROWSE_MODE", setting.getBrowseMode());
                    setting.setBrowseMode(R.string.title_screentitle_watch);

                    intent.setAction(Intent.ACTION_VIEW);
                    activity.startActivityForResult(intent, Integer.parseInt(ResourceUtils.getString(R.string.activity_resultcode_home)));
                } else if (currentTouchView.equals(activity.listenButton)
                        || currentTouchView.equals(activity.listenwaveImage)) {
                    SoundEffects.playSelect();

                    final Intent intent = new Intent(activity.getApplicationContext(), BrowseActivity.class);
                    intent.putExtra("BrowseServersActivity.BROWSE_MODE", setting.getBrowseMode());
                    setting.setBrowseMode(R.string.title_screentitle_listen);

                    intent.setAction(Intent.ACTION_VIEW);
                    activity.startActivityForResult(intent, Integer.parseInt(ResourceUtils.getString(R.string.activity_resultcode_home)));
                } else if (currentTouchView.equals(activity.easyAutomationButton)
                        || currentTouchView.equals(activity.easyAutomationwaveImage)) {
                    SoundEffects.playSelect();
                    final Intent intent = new Intent(activity.getApplicationContext(), EasyAutomationActivity.class);

                    intent.setAction(Intent.ACTION_VIEW);
                    activity.startActivityForResult(intent, Integer.parseInt(ResourceUtils.getString(R.string.activity_resultcode_home)));
                } else if (currentTouchView.equals(activity.soundEffectsButton)
                        || currentTouchView.equals(activity.soundEffectswaveImage)) {
                    SoundEffects.playSelect();
                    final Intent intent = new Intent(activity.getApplicationContext(), EnjoySoundActivity.class);

                    intent.setAction(Intent.ACTION_VIEW);
                    activity.startActivityForResult(intent, Integer.parseInt(ResourceUtils.getString(R.string.activity_resultcode_home)));
                } else if (currentTouchView.equals(activity.lightingButton)
                        || currentTouchView.equals(activity.lightingwaveImage)) {
                    SoundEffects.playSelect();
                    final Intent intent = new Intent(activity.getApplicationContext(), ArrangeLightingActivity.class);

                    intent.setAction(Intent.ACTION_VIEW);
                    activity.startActivityForResult(intent, Integer.parseInt(ResourceUtils.getString(R.string.activity_resultcode_home)));
                } else if (currentTouchView.equals(activity.appSettingsButton)
                        || currentTouchView.equals(activity.appSettingswaveImage)) {
                    SoundEffects.playSelect();
                    final Intent intent = new Intent(activity.getApplicationContext(), SettingActivity.class);

                    intent.setAction(Intent.ACTION_VIEW);
                    activity.startActivityForResult(intent, Integer.parseInt(ResourceUtils.getString(R.string.activity_resultcode_home)));

                    setAlphaAllIconView(255);
                    setSelectedAllLayoutView(false);
                } else {
                    setAlphaAllIconView(255);
                    setSelectedAllLayoutView(false);
                }
                break;

            default:
                break;
            }
        }

        // Returning true consumes every event, so the view keeps receiving the move and up events
        // of the same gesture.
        return true;
    }

    @Override
    public void onInputSelectChangeAction() {
        // An input change rebuilds the screen exactly as a resume does, including the base-class
        // step and the amp status request.
        resumeViewModel();
    };



    /**
     * ホーム画面を表示する</br>
     * 機種別でデモ機能が変わる場合の対応</br>
     * デバイスの解像度によって画面表示するボタンのサイズを変える
     */
    private void loadHomeView() {
        // Every page is re-inflated, so the scaling below always starts from the layout's own
        // sizes and never compounds across resumes.
        activity.homeViewGroup.removeAllViews();

        // Each page gets the full display size in pixels as its layout size.
        metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        RelativeLayout.LayoutParams optLayoutParam = new RelativeLayout.LayoutParams(
                metrics.widthPixels,
                metrics.heightPixels);

        final int zoneId = setting.getZoneSelectSetting();
        final int modelNumber = setting.getDeviceInfoModelNumber();
        final int destination = setting.getDeviceInfoDestination();
        boolean[] homeButtonEnableMap;
        // Demo mode picks its map without the model number. Map indices are fixed by the switch
        // below: 0 watch, 1 listen, 2 automation, 3 lighting, 4 sound effects, 5 app settings.
        if (setting.getDemoStatus()) {
            homeButtonEnableMap = HomeActivity.getDemoModeHomeButtonEnableMap(zoneId, destination);
		} else {
			homeButtonEnableMap = HomeActivity.getHomeButtonEnableMap(zoneId, modelNumber, destination);
        }

        // ボタン数の計算
        int enableButtonNum = 0;
        for (final boolean enableButtonMap : homeButtonEnableMap) {
            if (enableButtonMap) {
                enableButtonNum++;
            }
        }
        // The slot count is the enabled count rounded up to a multiple of four, at four slots per
        // page: 6 enabled gives 6 % 4 = 2, so (1 + 1) * 4 = 8 slots on 2 pages, while 8 enabled
        // gives exactly 8.
        final int maxButtonNum;
        if (enableButtonNum % 4 > 0) {
            maxButtonNum = (enableButtonNum / 4 + 1) * 4;
        } else {
            maxButtonNum = (enableButtonNum / 4) * 4;
        }
        int buttonCnt = 0;
        int buttonPos = 0;
        int pageCnt = 0;
        View mainView = null;
        CustomRelativeLayout layoutBtn = null;
        ImageView imageBtn = null;
        ImageView wave = null;

        // HomeButtonPosListが0始まりの為、-1からカウント開始してカウント0から始める
        int buttonListNum = -1;

        // These activity lists are replaced, not cleared, and receive only enabled buttons for the
        // focus helpers and getTouchedView. enableButtonList maps a zero-based page index to that
        // page's enabled layouts.
        activity.buttonImageViewList = new ArrayList<ImageView>();
        activity.buttonLayoutViewList = new ArrayList<CustomRelativeLayout>();
        activity.enableButtonList = new HashMap<Integer, ArrayList<View>>();
        ArrayList<View> enableButtonList = null;

        activity.homeViewGroup.removeAllViews();
        // Being a do-while, the loop builds at least one slot and one page even when no button is
        // enabled and maxButtonNum is 0.
        do {

            // A new page is inflated whenever the slot position wraps to 0. Its root also gets the
            // touch listener, so touches between buttons are still hit-tested.
            if (buttonPos == 0) { // mainViewの作成
                mainView = activity.getLayoutInflater().inflate(R.layout.view_home_include, null);
                mainView.findViewById(R.id.home_include_root).setOnTouchListener(this);

                mainView.setLayoutParams(optLayoutParam);

                activity.homeViewGroup.addView(mainView);
                pageCnt++;
            }

            // buttonPos 0 to 3 selects one of the four button groups in view_home_include.
            switch (buttonPos) {
            case 0:
                layoutBtn = (CustomRelativeLayout) mainView.findViewById(R.id.home_button_01);
                imageBtn = (ImageView) mainView.findViewById(R.id.home_button_image_01);
                wave = (ImageView) mainView.findViewById(R.id.home_button_wave_image_01);
                break;
            case 1:
                layoutBtn = (CustomRelativeLayout) mainView.findViewById(R.id.home_button_02);
                imageBtn = (ImageView) mainView.findViewById(R.id.home_button_image_02);
                wave = (ImageView) mainView.findViewById(R.id.home_button_wave_image_02);
                break;
            case 2:
                layoutBtn = (CustomRelativeLayout) mainView.findViewById(R.id.home_button_03);
                imageBtn = (ImageView) mainView.findViewById(R.id.home_button_image_03);
                wave = (ImageView) mainView.findViewById(R.id.home_button_wave_image_03);
                break;
            case 3:
                layoutBtn = (CustomRelativeLayout) mainView.findViewById(R.id.home_button_04);
                imageBtn = (ImageView) mainView.findViewById(R.id.home_button_image_04);
                wave = (ImageView) mainView.findViewById(R.id.home_button_wave_image_04);
                break;
            default:
                break;
            }
            // The wave image is picked by overall slot index, so HOME_BUTTON_WAVE_VIEW_LIST needs
            // at least maxButtonNum entries.
            wave.setImageResource(HomeActivity.HOME_BUTTON_WAVE_VIEW_LIST[buttonCnt]);

            // アイコンのサイズ補正
            final float fitVal;
            // The scale factor is the shorter side in dp divided by 360: 1080x1920 at density 3.0
            // gives 1080 / 360 / 3 = 1.0, while 800x1280 at density 2.0 gives about 1.11, making a
            // 100 px high button 111 px.
            if (metrics.widthPixels < metrics.heightPixels) {
                fitVal = (float) metrics.widthPixels / (float) 360 / metrics.density;
            } else {
                fitVal = (float) metrics.heightPixels / (float)360 / metrics.density;
            }

            ViewGroup.LayoutParams prm = layoutBtn.getLayoutParams();
            // On DENSITY_TV displays 5 pixels are taken off the scaled height before it is
            // truncated to int.
            if (metrics.densityDpi == DisplayMetrics.DENSITY_TV) {
                prm.height = (int) (prm.height * fitVal - 5);
            } else {
                prm.height = (int) (prm.height * fitVal);
            }
            prm.width = (int) (prm.width * fitVal);
            // The cast needs the parent to supply MarginLayoutParams. Left and right margins scale
            // with the factor, while top and bottom margins are forced to 0.
            ViewGroup.MarginLayoutParams mp = (ViewGroup.MarginLayoutParams) prm;
            mp.setMargins(
                    (int) (mp.leftMargin * fitVal),
                    0,
                    (int) (mp.rightMargin * fitVal),
                    0);
            layoutBtn.setLayoutParams(prm);

            // Icon and wave keep their own width and height; only their horizontal margins scale,
            // and FIT_CENTER fits the drawable into that space.
            prm = imageBtn.getLayoutParams();
            mp = (ViewGroup.MarginLayoutParams) prm;
            mp.setMargins(
                    (int) (mp.leftMargin * fitVal),
                    0,
                    (int) (mp.rightMargin * fitVal),
                    0);
            imageBtn.setLayoutParams(prm);
            imageBtn.setScaleType(ImageView.ScaleType.FIT_CENTER);

            prm = wave.getLayoutParams();
            mp = (ViewGroup.MarginLayoutParams) prm;
            mp.setMargins(
                    (int) (mp.leftMargin * fitVal),
                    0,
                    (int) (mp.rightMargin * fitVal),
                    0);
            wave.setLayoutParams(prm);
            wave.setScaleType(ImageView.ScaleType.FIT_CENTER);

            // アイコンの設定

            buttonListNum++;
            // buttonListNum steps past the last used map index, then scans forward to the next
            // enabled one, so slots are filled in map order with disabled features skipped. For a
            // map of true, false, true, slot 0 takes index 0 and slot 1 scans from 1 to index 2.
            boolean isEnable = false;
            for (int i = buttonListNum; i < homeButtonEnableMap.length; i++) {
                if (homeButtonEnableMap[i]) {
                    buttonListNum = i;
                    isEnable = true;
                    break;
                }
            }
            // The per-feature activity fields are pointed at this slot's views, which is how
            // onClick and onTouch recognise them.
            if (isEnable) {
                switch (buttonListNum) {
                case 0:
                    activity.watchButton = layoutBtn;
                    activity.watchiconImage = imageBtn;
                    activity.watchwaveImage = wave;
                    imageBtn.setImageResource(R.drawable.a_home_icon_watch);
                    break;

                case 1:
                    activity.listenButton = layoutBtn;
                    activity.listeniconImage = imageBtn;
                    activity.listenwaveImage = wave;
                    imageBtn.setImageResource(R.drawable.a_home_icon_listen);
                    break;

                case 2:
                    activity.easyAutomationButton = layoutBtn;
                    activity.easyAutomationiconImage = imageBtn;
                    activity.easyAutomationwaveImage = wave;
                    imageBtn.setImageResource(R.drawable.a_home_icon_auto);
                    break;

                case 3:
                    activity.lightingButton = layoutBtn;
                    activity.lightingiconImage = imageBtn;
                    activity.lightingwaveImage = wave;
                    imageBtn.setImageResource(R.drawable.a_home_icon_lighting);
                    break;

                case 4:
                    activity.soundEffectsButton = layoutBtn;
                    activity.soundEffectsiconImage = imageBtn;
                    activity.soundEffectswaveImage = wave;
                    imageBtn.setImageResource(R.drawable.a_home_icon_enjoy);
                    break;

                case 5:
                    activity.appSettingsButton = layoutBtn;
                    activity.appSettingsiconImage = imageBtn;
                    activity.appSettingswaveImage = wave;
                    imageBtn.setImageResource(R.drawable.a_home_icon_app_settings);
                    break;

                default:
                    break;
                }
                // All three views of an enabled slot get both the click and the touch listener.
                layoutBtn.setOnClickListener(this);
                layoutBtn.setOnTouchListener(this);
                imageBtn.setOnClickListener(this);
                imageBtn.setOnTouchListener(this);
                wave.setOnClickListener(this);
                wave.setOnTouchListener(this);

                activity.buttonImageViewList.add(imageBtn);

                // The page's list is fetched or started here, then stored after the branch on
                // every pass.
                enableButtonList = activity.enableButtonList.get(pageCnt - 1);
                if (enableButtonList == null) {
                    enableButtonList = new ArrayList<View>();
                }

                activity.buttonLayoutViewList.add(layoutBtn);

                enableButtonList.add(layoutBtn);
            } else {
                // Once the enabled features run out, the remaining slots are hidden but still
                // forward touches, so a release there clears highlights. Such slots only occur on
                // the last page, and rounding to four leaves at least one enabled button on every
                // page when any exist.
                imageBtn.setVisibility(View.INVISIBLE);
                wave.setVisibility(View.INVISIBLE);

                layoutBtn.setOnTouchListener(this);
                imageBtn.setOnTouchListener(this);
                wave.setOnTouchListener(this);
            }
            buttonCnt++;
            // buttonPos cycles 0, 1, 2, 3, 0, so every fifth slot starts a new page.
            if (buttonPos < 3) {
                buttonPos++;
            } else {
                buttonPos = 0;
            }
            // Keyed by the zero-based page index that getTouchedView looks up through
            // homeViewGroup.getCurrentPage().
            activity.enableButtonList.put(pageCnt - 1, enableButtonList);

        } while (buttonCnt < maxButtonNum);
        // The indicator appears only for two or more pages and starts on the first.
        if (1 < pageCnt) {
            // インジケーターの作成
            activity.homeIndicatorLayout.initHomeIndicatorLayout(pageCnt);
            activity.homeIndicatorLayout.setIndicator(0);
            activity.homeIndicatorLayout.setVisibility(View.VISIBLE);
        } else {
            activity.homeIndicatorLayout.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * フォーカスするレイアウトを設定する
     */
    private void setFocusLayoutView(final View setId) {
        // Selects the layout equal to setId and deselects the rest; null or a view outside the
        // list deselects every one. Null entries are skipped.
        for (final CustomRelativeLayout layoutView : activity.buttonLayoutViewList) {
            if (layoutView == null) {
                continue;
            }
            if (layoutView.equals(setId)) {
                layoutView.setSelected(true);
            } else {
                layoutView.setSelected(false);
            }
        }
    }

    /**
     * フォーカスするアイコンを設定する
     */
    private void setFocusIconView(final View setId) {
        // The chosen icon gets alpha 255 and all others 178, about 70 % opacity (178 / 255 ≈
        // 0.70).
        for (final ImageView imageView : activity.buttonImageViewList) {
            if (imageView == null) {
                continue;
            }
            if (imageView.equals(setId)) {
                imageView.setAlpha(255);
            } else {
                imageView.setAlpha(178);
            }
        }
    }

    /**
     * Applies one alpha to every enabled icon; callers pass 255 to undo the dimming from
     * setFocusIconView.
     */
    private void setAlphaAllIconView(final int alpha) {
        for (final ImageView imageView : activity.buttonImageViewList) {
            if (imageView == null) {
                continue;
            }

            imageView.setAlpha(alpha);
        }
    }

    /**
     * Applies one selected state to every enabled layout; false clears any highlight.
     */
    private void setSelectedAllLayoutView(final boolean selected) {
        for (final CustomRelativeLayout layoutView : activity.buttonLayoutViewList) {
            if (layoutView == null) {
                continue;
            }

            layoutView.setSelected(selected);
        }
    }

    // ///////////////////////////////////////////////////////////////////////////////////////////////
    // タッチ座標からTouchされたビューIDを取得します。
    // ///////////////////////////////////////////////////////////////////////////////////////////////
    private View getTouchedView(final View touchedView, final MotionEvent event) {
        // Only the enabled buttons of the visible page are tested, using the zero-based page index
        // from homeViewGroup.
        View result = null;
        final int currentPage = activity.homeViewGroup.getCurrentPage();
        final ArrayList<View> buttonViewList = activity.enableButtonList.get(currentPage);
        for (final View view : buttonViewList) {
            final float y = event.getRawY();
            final float x = event.getRawX();

            // View bounds are relative to the page, so before comparing with raw screen y the top
            // edge is shifted by two thirds of the footer height and the bottom edge by the
            // indicator height. x is compared unshifted.
            final int headerHeight = activity.footerLayout.getHeight() * 2 / 3 ;
            final int footerHeight = activity.homeIndicatorLayout.getHeight();

            // Worked case: left 0, right 200, top 100, bottom 300, a footer 90 high (offset 60)
            // and an indicator 40 high accept x from 0 to 200 and y from 160 to 340. Where ranges
            // overlap, the later view in the list wins because the loop does not stop at a match.
            if (x >= view.getLeft()
                    && x <= view.getRight()
                    && y >= view.getTop() + headerHeight
                    && y <= view.getBottom() + footerHeight) {
                result = view;
            }
        }
        return result;
    }
}
