/*
 * Tuner player screen that scales its layout to the display width, turns vertical drags and flings
 * into model calls, and forwards lifecycle, key and network events to a TunerPlayerViewModel.
 * initView must run first: it creates the model and sets displayHeigh, which onScroll uses as its
 * distance unit. onScroll records the drag direction in slideLimitFlg, and the first listener's
 * onFling reads it to decide whether to pass the fling on. onResume posts a delayed state check
 * that onPause cancels.
 */
package com.draratro.esremote.str;

import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.draratro.esremote.str.view.CustomRelativeLayout;
import com.draratro.esremote.str.view.InfinityScroll;
import com.draratro.esremote.str.viewmodel.TunerPlayerViewModel;
import com.draratro.esremote.utils.ViewHelper;

public class TunerPlayerActivity extends AbstractContentsActivity {

    private TunerPlayerViewModel model;

    public int page = 0;
    /** 表示領域の高さ */
    public int displayHeigh = 0;
    /** list */
    public InfinityScroll playerviewLayout;
    /** playerviewLayoutBase */
    public RelativeLayout playerviewLayoutBase;
    /** UpButton */
    public Button UpButton;
    /** LowButton */
    public Button LowButton;
    /** ImageView */
    public ImageView playerviewImage;
    /** artistNameText */
    public TextView artistNameText;
    /** songNameText */
    public TextView songNameText;
    /** siriusLayout */
    public LinearLayout siriusLayout;
    /** channelNumberImage */
    public ImageView channelNumberImage;
    /** channelNumberImageBase */
    public ImageView channelNumberImageBase;
    /** frequencyLayout */
    public LinearLayout frequencyLayout;
    /** tunerTopSpacer */
    public TextView tunerTopSpacer;
    /** tunerBottomSpacer */
    public TextView tunerBottomSpacer;
    /**
     * スクロールフラグ
     */
    public boolean scrollFlg = false;
    /** displayWidth */
    public int displayWidth = 0;
    /** flickerLayout */
    public CustomRelativeLayout flickerLayout;
    /** フリックアクションフラグ */
    public int slideLimitFlg = SCROLL_NONE;
    /** フリック無し */
    public static final int SCROLL_NONE = 0;
    /** フリック下 */
    public static final int SCROLL_DOWN = 1;
    /** フリック上 */
    public static final int SCROLL_UP   = 2;

    /** layout */
    public LinearLayout windowParent;

    /**
     * Multiplier on displayHeigh in the onScroll limits; at 1 a drag must pass about two thirds of
     * one display height to set a direction.
     */
    public int distanceCount = 1;
    /** tunerGestureDetector */
    public GestureDetector tunerGestureDetector;
    /** tunerScreenGestureDetector */
    public GestureDetector tunerScreenGestureDetector;

    /**
     * TunerPlayerメイン画面のレイアウトID。
     */
    protected int getViewLayoutId() {
        return R.layout.view_tunerplayer;
    }

    /**
     * 画面遷移してきたときの初期化処理。
     * onCreate（）からViewLayoutと一緒に呼び出される。
     */
    protected void initView() {
        super.initView();
        /* 画面サイズを取得 */
        DisplayMetrics metrics = new DisplayMetrics();
        // Every scale factor below comes from these real pixel and density values.
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        float density = metrics.density;

        // Two listeners: the first passes a fling on only when the last scroll set no direction,
        // while the second passes every fling on and also calls FlickScroll.
        tunerGestureDetector = new GestureDetector(this, tunerOnGestureListener);
        tunerScreenGestureDetector = new GestureDetector(this, tunerScreenOnGestureDetector);

        flickerLayout = (CustomRelativeLayout)ViewHelper.findView(this, R.id.flickerLayout);

        UpButton = (Button)ViewHelper.findView(this, R.id.UpButton);
        LowButton = (Button)ViewHelper.findView(this, R.id.LowButton);
        artistNameText = (TextView)ViewHelper.findView(this, R.id.artistNameText);
        songNameText = (TextView)ViewHelper.findView(this, R.id.songNameText);

        windowParent = new LinearLayout(this);
        windowParent.setOrientation(LinearLayout.VERTICAL);
        playerviewLayout = (InfinityScroll)ViewHelper.findView(this, R.id.playerviewLayout);
        playerviewLayout = (InfinityScroll)ViewHelper.findView(this, R.id.playerviewLayout);
        playerviewLayoutBase = (RelativeLayout)ViewHelper.findView(this, R.id.playerviewLayoutBase);

        playerviewImage = (ImageView)ViewHelper.findView(this, R.id.playerviewImage);

        /* 画面幅に合わせた縮小比率 */
        float fitVal = 0;
        float fitVal3 = 0;
        // fitVal is the screen width in dp divided by 360: at 1080 px and density 3, 1080 / 360 =
        // 3, then 3 / 3 = 1.0, so the heights stay unchanged.
        fitVal = (float)((float)(metrics.widthPixels)/(float)360);
        fitVal = (float)(fitVal / (float)(metrics.density ));
        // fitVal3 divides raw pixels by 480 with no density step, so at 1080 px the 60-unit
        // buttons become 60 × 2.25 = 135 px square.
        fitVal3 = (float)((float)(metrics.widthPixels)/(float)480);

        ViewGroup.LayoutParams prm = playerviewLayout.getLayoutParams();
        ViewGroup.LayoutParams prm2 = playerviewImage.getLayoutParams();
        ViewGroup.MarginLayoutParams lp = null;

        prm.height = (int)((float)(prm.height)*fitVal);//playerviewLayout
        playerviewLayout.setLayoutParams(prm);
        // Read back after scaling, so the scroll limits and the InfinityScroll line size both use
        // the scaled pixel height.
        displayHeigh = playerviewLayout.getLayoutParams().height;
        playerviewLayout.setLineSize(displayHeigh);

        prm2.height = (int)((float)(prm2.height)*fitVal);//playerviewImage
        playerviewImage.setLayoutParams(prm2);

        prm2 = playerviewLayoutBase.getLayoutParams();

        prm2.height = (int)((float)(prm2.height)*fitVal);//playerviewLayoutBase
        playerviewLayoutBase.setLayoutParams(prm2);

        prm2 = UpButton.getLayoutParams();
        prm2.height = (int)((float)(60)*fitVal3);//UpButton
        prm2.width = (int)((float)(60)*fitVal3);//UpButton
        lp = (ViewGroup.MarginLayoutParams) prm2;
        lp.leftMargin = (int)((float)(lp.leftMargin)*fitVal);
        UpButton.setLayoutParams(prm2);
        // Counts the button plus the scaled left margin on both sides: a 135 px button with a 20
        // px margin at fitVal 1.0 gives 175.
        displayWidth = prm2.width + 2*lp.leftMargin;

        prm2 = LowButton.getLayoutParams();
        prm2.height = (int)((float)(60)*fitVal3);//LowButton
        prm2.width = (int)((float)(60)*fitVal3);//LowButton
        lp = (ViewGroup.MarginLayoutParams) prm2;
        lp.leftMargin = (int)((float)(lp.leftMargin)*fitVal);
        LowButton.setLayoutParams(prm2);

        siriusLayout = (LinearLayout)ViewHelper.findView(this, R.id.siriusLayout);

        // Created after all views above are found and sized; the lifecycle and gesture methods
        // below call it and assume it exists.
        model = new TunerPlayerViewModel(this);
    }

    /**
     * 画面がバックグラウンドから戻ってきたときに呼び出される。
     */
    protected void onResume() {
        super.onResume();

        // isBackground is inherited; when it is true, the model is not resumed and no state check
        // is posted.
        if(!isBackground) {
            model.resumeViewModel();
            // Posts one call to checkPlayerFunc four seconds after resuming; onPause removes it if
            // it has not run yet.
            mhandler.postDelayed(chkStateThread, 4000L);
            System.gc();
        }
    }
    /**
     * Viewが一時停止するときにコールされる。
     */
    protected void onPause() {
        super.onPause();

        // Removing the pending callback first stops the state check from running against a paused
        // model.
        mhandler.removeCallbacks(chkStateThread);
        model.pauseViewModel();
    }

    /**
     * Viewが終了するときにコールされる。
     */
    protected void onDestroy() {
        super.onDestroy();

        model.destroyViewModel();

        // Each child of windowParent is cleaned before removeAllViews detaches them, and then the
        // root layout is cleaned too.
        int size = windowParent.getChildCount();
        for (int i = 0; i < size; i++) {
            cleanupView(windowParent.getChildAt(i));
        }
        windowParent.removeAllViews();

        View tunerplayerView = findViewById(R.id.root_tunerplayer);
        cleanupView(tunerplayerView);
        System.gc();

    }

    Runnable chkStateThread = new Runnable() {
        public void run() {
            model.checkPlayerFunc();
        }
    };

    /**
     * onFlickerイベント
     */
    private final GestureDetector.SimpleOnGestureListener tunerOnGestureListener = new GestureDetector.SimpleOnGestureListener() {
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            boolean result = false;
            // slideLimitFlg changes only in onScroll, so a drag long enough to set a direction
            // blocks the fling that ends it; the fling is reported as handled either way.
            if(slideLimitFlg == SCROLL_NONE){
                flickerAction(velocityY);
            }
            result = true;
            return result;
        }
        public boolean onScroll(MotionEvent e1, MotionEvent e2,
                float distanceX, float distanceY) {

            scrollFlg = true;
            // Positive when the finger has moved up from where the gesture began; raw screen
            // coordinates keep the value independent of view movement.
            int scrollUp = (int) (e1.getRawY() - e2.getRawY());
            // Example: with displayHeigh 300 and distanceCount 1 the limit is 180, so a drag must
            // exceed 200 px; 250 px up gives 225 > 180 and sets SCROLL_UP, while 150 px gives 135
            // and resets to SCROLL_NONE.
            if(scrollUp * 0.9 < -(displayHeigh * distanceCount) * 0.6){
                slideLimitFlg = SCROLL_DOWN;
            }else if(scrollUp * 0.9 > displayHeigh * distanceCount * 0.6){
                slideLimitFlg = SCROLL_UP;
            }else{
                slideLimitFlg = SCROLL_NONE;
            }

            return false;
        }
    };

    private final GestureDetector.SimpleOnGestureListener tunerScreenOnGestureDetector = new GestureDetector.SimpleOnGestureListener() {
        public boolean onFling(MotionEvent e1, MotionEvent e2,
                float velocityX, float velocityY) {
            boolean result = false;
            // This listener ignores slideLimitFlg and always hands the vertical velocity to the
            // model before FlickScroll.
            flickerAction(velocityY);
            model.FlickScroll();
            result = true;

            return result;
        }
    };

    /**
     * onFlickerイベント
     * @param velocityY velocityYの値(縦)
     */
    private void flickerAction(float velocityY) {
        model.flickAction(velocityY);
    }

    /**
     * 終了処理（状態の保存）
     */
    public void finish() {
        super.finish();

        model.saveEnd();
    }

    @Override
    protected void BackKeyDownAction() {
        model.onBackKeyDownAction();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Work happens only on gaining focus: the model sets its handler, and then the amp status
        // is requested for the zone chosen in settings.
        if (hasFocus) {
            model.setHandler();
            EsRemoteComm.getAmpStatus(setting.getZoneSelectSettingId());
        }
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
    protected void AlertDialogAction(int resId) {
        showDialog(resId);
    }
}
