/*
 * Binds the views of a remote-control screen and sizes them to the display. The screen has simple
 * and full cursor layouts, transport controls, a ten-key pad and three sets (UC, CE, JP) of four
 * colour buttons. Two gesture detectors take input. simpleOnGestureListener turns taps, long
 * presses, flings and drags into calls on abstract hooks that subclasses supply.
 * fullOnGestureListener pages the swipe layout left or right. A held drag is repeated by a 100 ms
 * timer that posts repeatRunnable to the main thread until flickValue reads 0, and the fields
 * flickValue, holodFlickFlag, mLongClick, page and slideLimitFlg carry state between these paths,
 * so initView must run before any setter.
 */
package com.draratro.esremote.str;

import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.draratro.esremote.str.view.CustomRelativeLayout;
import com.draratro.esremote.str.view.RepeatButton;
import com.draratro.esremote.str.view.SwipeFlipperLayout;
import com.draratro.esremote.utils.ViewHelper;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Base activity for the cursor, transport and ten-key control screens.
 */
public abstract class AbstractCursorControlActivity extends AbstractContentsActivity {
    /**
     * Values written to slideLimitFlg by fullOnGestureListener.onScroll. Only SCROLL_NONE (0) lets
     * the following onFling change the page, so a single drag step wider than 40% of windowWidth
     * in either direction blocks the page turn.
     */
    public static final int SCROLL_NONE = 0;
    public static final int SCROLL_RIGHT = 1;
    public static final int SCROLL_LEFT = 2;

    public ViewFlipper layoutswitcher;
    /**
     * Swipe layout moved by moveScroll; its current horizontal scroll offset is the starting point
     * of every page move.
     */
    public SwipeFlipperLayout layoutswitcherFull;

    /**
     * Transport buttons and icons bound in initView. When fitVal exceeds 1 the buttons go through
     * resizeLauoutFitHeight and the icons through resizeLauout. Only the stop and record buttons
     * get listener setters in this class.
     */
    public Button transportRewButton;      // REW
    public Button transportPlayButton;     // PLAY
    public Button transportPauseButton;    // PAUSE
    public Button transportFFButton;       // FF
    public Button transportPreviousButton; // |<
    public ImageView silkStopImage;        // STOPアイコン
    public ImageView silkRecImage;         // RECアイコン
    public Button transportNextButton;     // >|
    public RelativeLayout transportPauseLayout;    // PAUSEの配置
    public Button transportRecButton;      // RECボタン
    public Button transportStopButton;     // 停止ボタン

    /**
     * The DVR, page and audio buttons also have their text scaled by fitVal; the flash buttons and
     * the subtitle button are only resized, and the subtitle label only has its text scaled.
     */
    public Button transportPageMinusButton; // ページ減
    public Button transportPagePlusButton;  // ページ増
    public Button transportDVRButton;      // DVR
    public Button transportAudioButton;    // AUDIO
    public Button transportSubTitleButton; // SUBTITLE
    public Button transportFlashPlusButton;
    public Button transportFlashMinusButton;

    public TextView transportSubTitleText; //サブタイトル表示用
    public RelativeLayout functionLayout; //ファンクションボタンのレイアウト
    public RelativeLayout function2Layout; //ファンクションボタンのレイアウト
    /**
     * The four arrows of the full cursor layout are RepeatButtons, while the centre and the four
     * blank buttons are plain Buttons; setHiddenCursorPrevButton disables the four blank ones.
     */
    public RepeatButton fullCusorArrowUpButton; // カーソル上
    public RepeatButton fullCusorArrowLeftButton; // カーソル左
    public RepeatButton fullCusorArrowRightButton; // カーソル右
    public RepeatButton fullCusorArrowDownButton; // カーソル下
    public Button fullCusorArrowCenterButton; // カーソル真ん中
    public Button fullCusorNoneButton1; // 空きボタン
    public Button fullCusorNoneButton2; // 空きボタン
    public Button fullCusorNoneButton3; // 空きボタン
    public Button fullCusorNoneButton4; // 空きボタン
    /**
     * Each colour set has a button, an icon and a label per colour. Only one set is shown at a
     * time, chosen by setColorButtonUCLayout, setColorButtonCELayout or setColorButtonJPLayout.
     * Each setColorXButton method gives the same listener to that colour in all three sets, so
     * switching sets keeps the click behaviour.
     */
    public Button buttonColorRedUC; // カラーボタン
    public Button buttonColorYellowUC; // カラーボタン
    public Button buttonColorGreenUC; // カラーボタン
    public Button buttonColorBlueUC; // カラーボタン
    public ImageView imageColorRedUC; // カラーボタン
    public ImageView imageColorYellowUC; // カラーボタン
    public ImageView imageColorGreenUC; // カラーボタン
    public ImageView imageColorBlueUC; // カラーボタン
    public TextView textColorRedUC; // カラーボタン
    public TextView textColorYellowUC; // カラーボタン
    public TextView textColorGreenUC; // カラーボタン
    public TextView textColorBlueUC; // カラーボタン

    public Button buttonColorRedCE; // カラーボタン
    public Button buttonColorYellowCE; // カラーボタン
    public Button buttonColorGreenCE; // カラーボタン
    public Button buttonColorBlueCE; // カラーボタン
    public ImageView imageColorRedCE; // カラーボタン
    public ImageView imageColorYellowCE; // カラーボタン
    public ImageView imageColorGreenCE; // カラーボタン
    public ImageView imageColorBlueCE; // カラーボタン
    public TextView textColorRedCE; // カラーボタン
    public TextView textColorYellowCE; // カラーボタン
    public TextView textColorGreenCE; // カラーボタン
    public TextView textColorBlueCE; // カラーボタン

    public Button buttonColorRedJP; // カラーボタン
    public Button buttonColorGreenJP; // カラーボタン
    public Button buttonColorYellowJP; // カラーボタン
    public Button buttonColorBlueJP; // カラーボタン
    public ImageView imageColorRedJP; // カラーボタン
    public ImageView imageColorYellowJP; // カラーボタン
    public ImageView imageColorGreenJP; // カラーボタン
    public ImageView imageColorBlueJP; // カラーボタン
    public TextView textColorRedJP; // カラーボタン
    public TextView textColorYellowJP; // カラーボタン
    public TextView textColorGreenJP; // カラーボタン
    public TextView textColorBlueJP; // カラーボタン

    /**
     * Per-colour containers of the three sets; when fitVal exceeds 1 their margins go through
     * resizeMargins along with the label margins.
     */
    public LinearLayout ColorRedJPLayout;
    public LinearLayout ColorGreenJPLayout;
    public LinearLayout ColorYellowJPLayout;
    public LinearLayout ColorBlueJPLayout;
    public LinearLayout ColorRedUCLayout;
    public LinearLayout ColorGreenUCLayout;
    public LinearLayout ColorYellowUCLayout;
    public LinearLayout ColorBlueUCLayout;
    public LinearLayout ColorRedCELayout;
    public LinearLayout ColorGreenCELayout;
    public LinearLayout ColorYellowCELayout;
    public LinearLayout ColorBlueCELayout;

    /**
     * Arrow images of the simple cursor layout, four per direction. All sixteen go through
     * resizeLauout when fitVal exceeds 1, while the centre image only has its margins scaled.
     */
    public ImageView simpleCursorArrowRight;
    public ImageView simpleCursorArrowRight01;
    public ImageView simpleCursorArrowRight02;
    public ImageView simpleCursorArrowRight03;
    public ImageView simpleCursorArrowLeft;
    public ImageView simpleCursorArrowLeft01;
    public ImageView simpleCursorArrowLeft02;
    public ImageView simpleCursorArrowLeft03;
    public ImageView simpleCursorArrowDown;
    public ImageView simpleCursorArrowDown01;
    public ImageView simpleCursorArrowDown02;
    public ImageView simpleCursorArrowDown03;
    public ImageView simpleCursorArrowCenter;
    public ImageView simpleCursorArrowUp;
    public ImageView simpleCursorArrowUp01;
    public ImageView simpleCursorArrowUp02;
    public ImageView simpleCursorArrowUp03;
    public ImageView full_silk_enter;

    public ImageView leftPointer;  // 左ポインタ
    public ImageView centerPointer;  // 中ポインタ
    public ImageView rightPointer;  // 右ポインタ

    /**
     * tenKeyNumber0Button2 and tenKeyEntButton only get their text scaled by fitVal. The other
     * digit buttons and the asterisk, sharp and channel buttons are also resized through
     * resizeLauoutFitHeight.
     */
    public Button tenKeyNumber0Button;  //  10キー 0
    public Button tenKeyNumber0Button2;  //  10キー 0
    public Button tenKeyNumber1Button;  //  10キー 1
    public Button tenKeyNumber2Button;  //  10キー 2
    public Button tenKeyNumber3Button;  //  10キー 3
    public Button tenKeyNumber4Button;  //  10キー 4
    public Button tenKeyNumber5Button;  //  10キー 5
    public Button tenKeyNumber6Button;  //  10キー 6
    public Button tenKeyNumber7Button;  //  10キー 7
    public Button tenKeyNumber8Button;  //  10キー 8
    public Button tenKeyNumber9Button;  //  10キー 9
    public Button tenKeyAsteriskButton; // 10キー *
    public Button tenKeySharpButton; // 10キー #
    public Button tenKeyChMinusButton; // 10キー CH－
    public Button tenKeyChPlusButton;    // 10キー CH+
    public Button tenKeyEntButton; // ENT

    /**
     * Each common action has one button in the simple layout and one in the full layout. The
     * setCursorXButton overloads update both copies together, one overload taking a click listener
     * and the other a string resource id.
     */
    public Button fullCursorGuideButton;
    public Button fullCursorPrevButton;
    public Button simpleCursorGuideButton;
    public Button simpleCursorPrevButton;
    public Button simpleCursorReturnButton;
    public Button simpleCursorMenuButton;
    public Button simpleCursorOptionsButton;
    public Button fullCursorMenuButton;
    public Button fullCursorOptionsButton;
    public Button fullCursorReturnButton;

    /**
     * Rows of the simple layout holding the three-button and two-button groups;
     * setHiddenCursorMenuButton changes the side padding of the three-button row.
     */
    public LinearLayout buttonLayoutSimpleThree; // 3ボタンの段
    public LinearLayout buttonLayoutSimpleTwo; //   2ボタンの段

    public LinearLayout colorButtonUCLayout;
    public LinearLayout colorButtonCELayout;
    public LinearLayout colorButtonJPLayout;
    public LinearLayout colorButtonTenKeyLayout;
    public RelativeLayout simpleCusorLayout;
    public CustomRelativeLayout simpleCusorViewLayout;
    public RelativeLayout fullCursorUpperButtonLayout;
    public LinearLayout buttonCusorArrowUpLayout;
    public LinearLayout buttonCusorArrowCenterLayout;
    public LinearLayout buttonCusorArrowDownLayout;
    public RelativeLayout fullCusorLowerButtonLayout;

    /**
     * Container whose four margins initView sets from windowWidth.
     */
    public LinearLayout simpleRippleLayout;
    public ImageView simpleRippleImageBackGround;

    public RelativeLayout tenKeyColorButtonLayout; // TENKEY 4ボタン
    public LinearLayout TenKeyButton14Layout; // TENKEY 1.4ボタン
    public LinearLayout TenKeyButton58Layout; // TENKEY 5.8ボタン
    public LinearLayout TenKeyButton9sharpLayout; // TENKEY 9.#ボタン
    public LinearLayout TenKeyButtonChLayout; // TENKEY ＣＨボタン

    public LinearLayout TenKeyButton13Layout; // TENKEY 1.3ボタン
    public LinearLayout TenKeyButton46Layout; // TENKEY 4.6ボタン
    public LinearLayout TenKeyButton79Layout; // TENKEY 7.9ボタン
    public LinearLayout TenKeyButton0Layout; // TENKEY 0ボタン
    public LinearLayout TenKeyButtonaster0sharpLayout; // TENKEY ＊ー0ー#ボタン
    public LinearLayout TenKeyButtonChLayout2; // TENKEY ＣＨボタン

    public LinearLayout TransportOperationButtonUpperLayout;// TRANSPORT 上
    public LinearLayout TransportOperationButtonLowerLayout; // TRANSPORT 下
    public RelativeLayout TransportColorButtonLayout; // TRANSPORT 赤、緑、青、黄色
    public RelativeLayout indicatorLayout; // 表示ポインタ部分
    public LinearLayout viewTransportDisplayLayout; // TRANSPORT 表示部
    public LinearLayout viewTenKeyDisplayLayout; // TENKEY 表示
    public LinearLayout viewTenKeyDeviceLayout;
    public ImageView full_silk_backward;
    public ImageView full_silk_play;
    public ImageView full_silk_pause;
    public ImageView full_silk_forward;
    public ImageView full_silk_slow_backward;
    public ImageView full_silk_slow_forward;
    public ImageView full_silk_frame_backward;
    public ImageView full_silk_frame_forward;
    public ImageView full_silk_up;
    public ImageView full_silk_left;
    public ImageView full_silk_right;
    public ImageView full_silk_down;


    /**
     * Index of the page shown by the swipe layout. setPage keeps it between 0 and pageCount, and
     * moveScroll multiplies it by windowWidth to get the target offset.
     */
    public int page  = 0;              // フリック処理
    public int currentPage = 0;        // フリック処理
    /**
     * Upper bound for page. setPage lets page reach pageCount itself, so a value of 2 allows pages
     * 0, 1 and 2.
     */
    public int pageCount = 0;          // フリック処理
    /**
     * Raw Y coordinate that simpleOnGestureListener.onScroll uses as the vertical centre of its
     * direction test; half of windowWidth serves as the horizontal centre.
     */
    public int originalPoint = 0;      // フリック処理

    public int animationDownCount = 0; // フリック処理
    public int animationUpCount = 0;   // フリック処理
    public int animationLeftCount = 0; // フリック処理
    public int animationRightCount = 0;// フリック処理

    /**
     * Set true by every onScroll of fullOnGestureListener.
     */
    public boolean scrollFlg = false;  // フリック処理
    /**
     * True while repeatRunnable is repeating a direction, and cleared only when it reads a code
     * other than 1 to 4. While it is set, simpleOnGestureListener.onFling calls none of the four
     * direction hooks, so a fling at the end of a held drag adds no extra step.
     */
    public boolean holodFlickFlag = false; // フリック処理
    /**
     * While true, each what-0 message on mhandler posts itself again after 100 ms. holdOffAction
     * stops the device GUI only when it is true.
     */
    public boolean mLongClick = false; //  押し続け判定 シングルクリック、ロングクリック
    /**
     * One of the SCROLL_ constants. fullOnGestureListener.onScroll writes it on every drag step,
     * and its onFling turns the page only when it is 0.
     */
    public int slideLimitFlg = 0;            // フリック処理

    /**
     * Created in initView around the two listener fields declared further down.
     */
    public GestureDetector simpleCursorGesture;
    public GestureDetector fullCursorGesture;
    /**
     * Timer and repeating task, created together by StartRunnable and cancelled by
     * resetTouchTimer; initView leaves both null.
     */
    public Timer touchTimer;
    public TimerTask touchTask;
    /**
     * Position of the last single tap or long press, in the touched view's own coordinates. It is
     * stored before EnterTouchAction or LongPushAction runs, so those hooks can read it.
     */
    public float touchXposition;
    public float touchYposition;
    /**
     * Direction code from simpleOnGestureListener.onScroll: 1 down, 2 up, 3 right, 4 left, 5
     * outside all four cones, -1 before any drag. repeatRunnable acts on 1 to 4 and treats any
     * other value as a release. The timer task in StartRunnable cancels itself when it reads 0.
     */
    public int flickValue = -1;
    public int displayFullCursorPageStatus  = -1;
    public boolean flickSound;
    public boolean remoteStatus = false;

    /**
     * Calls super.initView first, then binds every view, fixes the four display layouts to the
     * screen size and, on screens wider than 360 dp, scales sizes and text by fitVal. The scaling
     * works from the current sizes, so it assumes a single pass over freshly inflated views.
     */
    @Override
	protected void initView() {
        super.initView();

        // The two listener fields are instance initialisers, so they already exist when initView
        // runs and the detectors never get a null listener.
        simpleCursorGesture = new GestureDetector(this, simpleOnGestureListener);
        fullCursorGesture = new GestureDetector(this, fullOnGestureListener);

        // Each lookup is cast to the field's widget type, so an id that names a different widget
        // type fails here with a ClassCastException.
        layoutswitcher = (ViewFlipper) ViewHelper.findView(this,R.id.layoutswitcher);
        layoutswitcherFull = ((SwipeFlipperLayout) ViewHelper.findView(this,R.id.hsv));

        buttonLayoutSimpleThree = (LinearLayout) ViewHelper.findView(this,R.id.buttonLayoutSimpleThree);
        buttonLayoutSimpleTwo = (LinearLayout) ViewHelper.findView(this,R.id.buttonLayoutSimpleTwo);

//レイアウトの左ボタン
        simpleCursorGuideButton = (Button) ViewHelper.findView(this,R.id.simpleCursorLayout_two_LeftButton);
        fullCursorGuideButton = (Button) ViewHelper.findView(this,R.id.fullCursorLayout_two_LeftButton);
// 右のボタン
        simpleCursorPrevButton = (Button) ViewHelper.findView(this,R.id.simpleCursorLayout_two_RightButton);
        fullCursorPrevButton = (Button) ViewHelper.findView(this,R.id.fullCursorLayout_two_RightButton);

        simpleCursorReturnButton = (Button) ViewHelper.findView(this,R.id.simpleCursorLayout_three_LeftButton);
        fullCursorReturnButton = (Button) ViewHelper.findView(this,R.id.fullCursorLayout_three_LeftButton);

        simpleCursorMenuButton = (Button) ViewHelper.findView(this,R.id.simpleCursorLayout_three_CenterButton);
        fullCursorMenuButton = (Button) ViewHelper.findView(this,R.id.fullCursorLayout_three_CenterButton);

        simpleCursorOptionsButton = (Button) ViewHelper.findView(this,R.id.simpleCursorLayout_three_RightButton);
        fullCursorOptionsButton = (Button) ViewHelper.findView(this,R.id.fullCursorLayout_three_RightButton);

        simpleCursorArrowRight = (ImageView) ViewHelper.findView(this, R.id.simpleCursorArrowRight);
        simpleCursorArrowRight01 = (ImageView) ViewHelper.findView(this,R.id.simpleCursorArrowRight01);
        simpleCursorArrowRight02 = (ImageView) ViewHelper.findView(this,R.id.simpleCursorArrowRight02);
        simpleCursorArrowRight03 = (ImageView) ViewHelper.findView(this,R.id.simpleCursorArrowRight03);

        simpleCursorArrowLeft = (ImageView) ViewHelper.findView(this, R.id.simpleCursorArrowLeft);
        simpleCursorArrowLeft01 = (ImageView) ViewHelper.findView(this,R.id.simpleCursorArrowLeft01);
        simpleCursorArrowLeft02 = (ImageView) ViewHelper.findView(this,R.id.simpleCursorArrowLeft02);
        simpleCursorArrowLeft03 = (ImageView) ViewHelper.findView(this,R.id.simpleCursorArrowLeft03);

        simpleCursorArrowDown = (ImageView) ViewHelper.findView(this, R.id.simpleCursorArrowDown);
        simpleCursorArrowDown01 = (ImageView) ViewHelper.findView(this,R.id.simpleCursorArrowDown01);
        simpleCursorArrowDown02 = (ImageView) ViewHelper.findView(this,R.id.simpleCursorArrowDown02);
        simpleCursorArrowDown03 = (ImageView) ViewHelper.findView(this,R.id.simpleCursorArrowDown03);

        simpleCursorArrowCenter = (ImageView) ViewHelper.findView(this,R.id.simpleCursorArrowCenter);

        simpleCursorArrowUp = (ImageView) ViewHelper.findView(this, R.id.simpleCursorArrowUp);
        simpleCursorArrowUp01 = (ImageView) ViewHelper.findView(this,R.id.simpleCursorArrowUp01);
        simpleCursorArrowUp02 = (ImageView) ViewHelper.findView(this,R.id.simpleCursorArrowUp02);
        simpleCursorArrowUp03 = (ImageView) ViewHelper.findView(this,R.id.simpleCursorArrowUp03);

        simpleRippleImageBackGround = (ImageView) ViewHelper.findView(this, R.id.simpleRippleImageBackGround);
        simpleRippleLayout = (LinearLayout) ViewHelper.findView(this, R.id.simpleRippleLayout);

        // The margin is 20/800 of windowWidth in integer arithmetic: 1080 gives 21600 / 800 = 27
        // and 720 gives 18. Multiplying first keeps the ratio from truncating to 0, which 20 / 800
        // alone would do.
        int mgnLen = windowWidth * 20 / 800; // 横のサイズで計算
        // The existing params object is changed and then handed back through setLayoutParams,
        // which makes the layout pick up the new margins.
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) simpleRippleLayout.getLayoutParams();
        lp.topMargin = mgnLen;
        lp.bottomMargin = mgnLen;
        lp.leftMargin = mgnLen;
        lp.rightMargin = mgnLen;
        simpleRippleLayout.setLayoutParams(lp);

    //上下左右カーソルキー
        simpleCusorViewLayout = (CustomRelativeLayout)ViewHelper.findView(this,R.id.simpleCusorViewLayout);
        simpleCusorLayout = (RelativeLayout) ViewHelper.findView(this,R.id.simpleCusorLayout);

        fullCusorArrowUpButton = (RepeatButton) ViewHelper.findView(this,R.id.fullCusorArrowUpButton);
        fullCusorArrowLeftButton = (RepeatButton) ViewHelper.findView(this,R.id.fullCusorArrowLeftButton);
        fullCusorArrowCenterButton = (Button) ViewHelper.findView(this,R.id.fullCusorArrowCenterButton);
        fullCusorArrowRightButton = (RepeatButton) ViewHelper.findView(this,R.id.fullCusorArrowRightButton);
        fullCusorArrowDownButton = (RepeatButton) ViewHelper.findView(this,R.id.fullCusorArrowDownButton);

        fullCusorNoneButton1 = (Button) ViewHelper.findView(this,R.id.fullCusorNoneButton1);
        fullCusorNoneButton2 = (Button) ViewHelper.findView(this,R.id.fullCusorNoneButton2);
        fullCusorNoneButton3 = (Button) ViewHelper.findView(this,R.id.fullCusorNoneButton3);
        fullCusorNoneButton4 = (Button) ViewHelper.findView(this,R.id.fullCusorNoneButton4);

        //カーソルレイアウト3分割
        fullCursorUpperButtonLayout = (RelativeLayout) ViewHelper.findView(this, R.id.fullCursorUpperButtonLayout);
        buttonCusorArrowUpLayout = (LinearLayout) ViewHelper.findView(this, R.id.buttonCusorArrowUpLayout);
        buttonCusorArrowCenterLayout = (LinearLayout) ViewHelper.findView(this, R.id.buttonCusorArrowCenterLayout);
        buttonCusorArrowDownLayout = (LinearLayout) ViewHelper.findView(this, R.id.buttonCusorArrowDownLayout);
        fullCusorLowerButtonLayout = (RelativeLayout) ViewHelper.findView(this, R.id.fullCusorLowerButtonLayout);

        full_silk_up = (ImageView) ViewHelper.findView(this, R.id.full_silk_up);
        full_silk_left = (ImageView) ViewHelper.findView(this, R.id.full_silk_left);
        full_silk_enter = (ImageView) ViewHelper.findView(this, R.id.full_silk_enter);
        full_silk_right = (ImageView) ViewHelper.findView(this, R.id.full_silk_right);
        full_silk_down = (ImageView) ViewHelper.findView(this, R.id.full_silk_down);

    // カラーボタン４色
        colorButtonUCLayout = (LinearLayout) ViewHelper.findView(this,R.id.colorButtonUCLayout);
        colorButtonCELayout = (LinearLayout) ViewHelper.findView(this,R.id.colorButtonCELayout);
        colorButtonJPLayout = (LinearLayout) ViewHelper.findView(this,R.id.colorButtonJPLayout);
        colorButtonTenKeyLayout = (LinearLayout) ViewHelper.findView(this,R.id.viewTenKeycolorButtonLayout);

        buttonColorRedUC = (Button) ViewHelper.findView(this,R.id.buttonColorRedUC);
        buttonColorYellowUC = (Button) ViewHelper.findView(this,R.id.buttonColorYellowUC);
        buttonColorGreenUC = (Button) ViewHelper.findView(this,R.id.buttonColorGreenUC);
        buttonColorBlueUC = (Button) ViewHelper.findView(this,R.id.buttonColorBlueUC);

        imageColorRedUC = (ImageView) ViewHelper.findView(this,R.id.imageColorRedUC);
        imageColorYellowUC = (ImageView) ViewHelper.findView(this,R.id.imageColorYellowUC);
        imageColorGreenUC = (ImageView) ViewHelper.findView(this,R.id.imageColorGreenUC);
        imageColorBlueUC = (ImageView) ViewHelper.findView(this,R.id.imageColorBlueUC);

        textColorRedUC = (TextView) ViewHelper.findView(this,R.id.textColorRedUC);
        textColorYellowUC = (TextView) ViewHelper.findView(this,R.id.textColorYellowUC);
        textColorGreenUC = (TextView) ViewHelper.findView(this,R.id.textColorGreenUC);
        textColorBlueUC = (TextView) ViewHelper.findView(this,R.id.textColorBlueUC);

        buttonColorRedCE = (Button) ViewHelper.findView(this,R.id.buttonColorRedCE);
        buttonColorGreenCE = (Button) ViewHelper.findView(this,R.id.buttonColorGreenCE);
        buttonColorYellowCE = (Button) ViewHelper.findView(this,R.id.buttonColorYellowCE);
        buttonColorBlueCE = (Button) ViewHelper.findView(this,R.id.buttonColorBlueCE);

        imageColorRedCE = (ImageView) ViewHelper.findView(this,R.id.imageColorRedCE);
        imageColorYellowCE = (ImageView) ViewHelper.findView(this,R.id.imageColorYellowCE);
        imageColorGreenCE = (ImageView) ViewHelper.findView(this,R.id.imageColorGreenCE);
        imageColorBlueCE = (ImageView) ViewHelper.findView(this,R.id.imageColorBlueCE);

        textColorRedCE = (TextView) ViewHelper.findView(this,R.id.textColorRedCE);
        textColorYellowCE = (TextView) ViewHelper.findView(this,R.id.textColorYellowCE);
        textColorGreenCE = (TextView) ViewHelper.findView(this,R.id.textColorGreenCE);
        textColorBlueCE = (TextView) ViewHelper.findView(this,R.id.textColorBlueCE);

        buttonColorRedJP = (Button) ViewHelper.findView(this,R.id.buttonColorRedJP);
        buttonColorGreenJP = (Button) ViewHelper.findView(this,R.id.buttonColorGreenJP);
        buttonColorYellowJP = (Button) ViewHelper.findView(this,R.id.buttonColorYellowJP);
        buttonColorBlueJP = (Button) ViewHelper.findView(this,R.id.buttonColorBlueJP);

        imageColorRedJP = (ImageView) ViewHelper.findView(this,R.id.imageColorRedJP);
        imageColorYellowJP = (ImageView) ViewHelper.findView(this,R.id.imageColorYellowJP);
        imageColorGreenJP = (ImageView) ViewHelper.findView(this,R.id.imageColorGreenJP);
        imageColorBlueJP = (ImageView) ViewHelper.findView(this,R.id.imageColorBlueJP);

        textColorRedJP = (TextView) ViewHelper.findView(this,R.id.textColorRedJP);
        textColorYellowJP = (TextView) ViewHelper.findView(this,R.id.textColorYellowJP);
        textColorGreenJP = (TextView) ViewHelper.findView(this,R.id.textColorGreenJP);
        textColorBlueJP = (TextView) ViewHelper.findView(this,R.id.textColorBlueJP);

        ColorRedJPLayout = (LinearLayout)ViewHelper.findView(this,R.id.ColorRedJPLayout);
        ColorGreenJPLayout = (LinearLayout)ViewHelper.findView(this,R.id.ColorGreenJPLayout);
        ColorYellowJPLayout = (LinearLayout)ViewHelper.findView(this,R.id.ColorYellowJPLayout);
        ColorBlueJPLayout = (LinearLayout)ViewHelper.findView(this,R.id.ColorBlueJPLayout);
        ColorRedUCLayout = (LinearLayout)ViewHelper.findView(this,R.id.ColorRedUCLayout);
        ColorGreenUCLayout = (LinearLayout)ViewHelper.findView(this,R.id.ColorGreenUCLayout);
        ColorYellowUCLayout = (LinearLayout)ViewHelper.findView(this,R.id.ColorYellowUCLayout);
        ColorBlueUCLayout = (LinearLayout)ViewHelper.findView(this,R.id.ColorBlueUCLayout);
        ColorRedCELayout = (LinearLayout)ViewHelper.findView(this,R.id.ColorRedCELayout);
        ColorGreenCELayout = (LinearLayout)ViewHelper.findView(this,R.id.ColorGreenCELayout);
        ColorYellowCELayout = (LinearLayout)ViewHelper.findView(this,R.id.ColorYellowCELayout);
        ColorBlueCELayout = (LinearLayout)ViewHelper.findView(this,R.id.ColorBlueCELayout);


        // インジケータの初期化
        indicatorLayout = (RelativeLayout) ViewHelper.findView(this, R.id.indicatorLayout);
        leftPointer = (ImageView) ViewHelper.findView(this, R.id.leftPointer);
        centerPointer = (ImageView) ViewHelper.findView(this, R.id.centerPointer);
        rightPointer = (ImageView) ViewHelper.findView(this, R.id.rightPointer);

        // TRANSPORTレイアウト処理
        transportRewButton = (Button) ViewHelper.findView(this,R.id.transportRewButton);
        transportPlayButton = (Button) ViewHelper.findView(this,R.id.transportPlayButton);
        transportPauseButton = (Button) ViewHelper.findView(this,R.id.transportPauseButton);
        transportPauseLayout = (RelativeLayout) ViewHelper.findView(this,R.id.transportPauseLayout);
        transportFFButton = (Button) ViewHelper.findView(this,R.id.transportFFButton);
        transportPreviousButton = (Button) ViewHelper.findView(this,R.id.transportPreviousButton);
        transportStopButton = (Button) ViewHelper.findView(this,R.id.transportStopButton);
        silkStopImage = (ImageView) ViewHelper.findView(this,R.id.silkStopImage);
        transportRecButton = (Button) ViewHelper.findView(this,R.id.transportRecButton);
        silkRecImage = (ImageView) ViewHelper.findView(this,R.id.silkRecImage);
        transportNextButton = (Button) ViewHelper.findView(this,R.id.transportNextButton);
        transportAudioButton = (Button) ViewHelper.findView(this,R.id.transportAudioButton);
        transportFlashMinusButton = (Button) ViewHelper.findView(this,R.id.transportFlashMinusButton);
        transportFlashPlusButton = (Button) ViewHelper.findView(this,R.id.transportFlashPlusButton);
        transportSubTitleButton = (Button) ViewHelper.findView(this,R.id.transportSubTitleButton);
        transportSubTitleText = (TextView) ViewHelper.findView(this, R.id.transportSubTitleText);
        functionLayout = (RelativeLayout)ViewHelper.findView(this,R.id.TransportFunctionButtonLayout);
        function2Layout = (RelativeLayout)ViewHelper.findView(this,R.id.TransportFunction2ButtonLayout);
        transportDVRButton = (Button) ViewHelper.findView(this,R.id.transportDvrButton);
        transportPageMinusButton = (Button) ViewHelper.findView(this,R.id.transportPageMinusButton);
        transportPagePlusButton = (Button) ViewHelper.findView(this,R.id.transportPagePlusButton);
        TransportOperationButtonUpperLayout = (LinearLayout) ViewHelper.findView(this,R.id.TransportOperationButtonUpperLayout);
        TransportOperationButtonLowerLayout = (LinearLayout) ViewHelper.findView(this,R.id.TransportOperationButtonLowerLayout);
        TransportColorButtonLayout = (RelativeLayout) ViewHelper.findView(this,R.id.TransportColorButtonLayout);


        full_silk_backward = (ImageView) ViewHelper.findView(this, R.id.full_silk_backward);
        full_silk_play = (ImageView) ViewHelper.findView(this, R.id.full_silk_play);
        full_silk_pause = (ImageView) ViewHelper.findView(this, R.id.full_silk_pause);
        full_silk_forward = (ImageView) ViewHelper.findView(this, R.id.full_silk_forward);
        full_silk_slow_backward = (ImageView) ViewHelper.findView(this, R.id.full_silk_slow_backward);
        full_silk_slow_forward = (ImageView) ViewHelper.findView(this, R.id.full_silk_slow_forward);
        full_silk_frame_backward = (ImageView) ViewHelper.findView(this, R.id.full_silk_frame_backward);
        full_silk_frame_forward = (ImageView) ViewHelper.findView(this, R.id.full_silk_frame_forward);

        // TEN KEYレイアウト処理
        tenKeyNumber1Button = (Button) ViewHelper.findView(this,R.id.tenKeyNumber1Button);
        tenKeyNumber2Button = (Button) ViewHelper.findView(this,R.id.tenKeyNumber2Button);
        tenKeyNumber3Button = (Button) ViewHelper.findView(this,R.id.tenKeyNumber3Button);
        tenKeyNumber4Button = (Button) ViewHelper.findView(this,R.id.tenKeyNumber4Button);
        tenKeyNumber5Button = (Button) ViewHelper.findView(this,R.id.tenKeyNumber5Button);
        tenKeyNumber6Button = (Button) ViewHelper.findView(this,R.id.tenKeyNumber6Button);
        tenKeyNumber7Button = (Button) ViewHelper.findView(this,R.id.tenKeyNumber7Button);
        tenKeyNumber8Button = (Button) ViewHelper.findView(this,R.id.tenKeyNumber8Button);
        tenKeyNumber9Button = (Button) ViewHelper.findView(this,R.id.tenKeyNumber9Button);
        tenKeyNumber0Button = (Button) ViewHelper.findView(this,R.id.tenKeyNumber0Button);
        tenKeyNumber0Button2 = (Button) ViewHelper.findView(this,R.id.tenKeyNumber0Button2);
        tenKeyEntButton = (Button) ViewHelper.findView(this,R.id.tenKeyEntButton);
        tenKeyAsteriskButton = (Button) ViewHelper.findView(this,R.id.tenKeyAsterisk);
        tenKeySharpButton = (Button) ViewHelper.findView(this,R.id.tenKeySharpButtons);
        tenKeyChMinusButton = (Button) ViewHelper.findView(this,R.id.tenKeyChMinusButton);
        tenKeyChPlusButton = (Button) ViewHelper.findView(this,R.id.tenKeyChPlusChButton);
        TenKeyButton14Layout = (LinearLayout) ViewHelper.findView(this,R.id.TenKeyButton14Layout);
        TenKeyButton58Layout = (LinearLayout) ViewHelper.findView(this,R.id.TenKeyButton58Layout);
        TenKeyButton9sharpLayout = (LinearLayout) ViewHelper.findView(this,R.id.TenKeyButton9sharpLayout);
        TenKeyButtonChLayout = (LinearLayout) ViewHelper.findView(this,R.id.TenKeyButtonChLayout);
        tenKeyColorButtonLayout = (RelativeLayout) ViewHelper.findView(this,R.id.tenKeyColorButtonLayout);

        TenKeyButton13Layout = (LinearLayout) ViewHelper.findView(this,R.id.TenKeyButton13Layout);
        TenKeyButton46Layout = (LinearLayout) ViewHelper.findView(this,R.id.TenKeyButton46Layout);
        TenKeyButton79Layout = (LinearLayout) ViewHelper.findView(this,R.id.TenKeyButton79Layout);
        TenKeyButton0Layout = (LinearLayout) ViewHelper.findView(this,R.id.TenKeyButton0Layout);
        TenKeyButtonaster0sharpLayout = (LinearLayout) ViewHelper.findView(this,R.id.TenKeyButtonaster0sharpLayout);
        TenKeyButtonChLayout2 = (LinearLayout) ViewHelper.findView(this,R.id.TenKeyButtonChLayout2);
        
        viewTransportDisplayLayout = (LinearLayout) ViewHelper.findView(this,R.id.viewTransportDisplayLayout);
        viewTenKeyDisplayLayout = (LinearLayout) ViewHelper.findView(this,R.id.viewTenKeyDisplayLayout);
        viewTenKeyDeviceLayout = (LinearLayout) ViewHelper.findView(this,R.id.viewTenKeyDeviceLayout);

    // 画面サイズを設定する。
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        // All four display layouts get the full display width and the display height minus the
        // footer's height as read at this moment; for example 1920 − 150 gives 1770. One
        // LayoutParams object is shared by all four layouts.
        final LinearLayout footLl = (LinearLayout) ViewHelper.findView(this, R.id.footerUpperLayout);
        int footerHeight = footLl.getHeight();
        LinearLayout.LayoutParams lps = new LinearLayout.LayoutParams(
                metrics.widthPixels, metrics.heightPixels - footerHeight);
        ViewHelper.findView(this, R.id.viewFullCursorDisplayLayout).setLayoutParams(lps);
        viewTransportDisplayLayout.setLayoutParams(lps);
        viewTenKeyDisplayLayout.setLayoutParams(lps);
        viewTenKeyDeviceLayout.setLayoutParams(lps);
    // 画面サイズを設定する。ここまで

        // 幅360dpを基準とした拡大率
        fitVal = metrics.widthPixels / 360.0F / metrics.density;
        // Only scales up. A screen narrower than 360 dp gives fitVal below 1 and keeps the layout
        // sizes as they are.
        if (fitVal > 1){
            resizeLauoutFitHeight(buttonLayoutSimpleThree);//共通1
            resizeLauoutFitHeight(buttonLayoutSimpleTwo);//共通2
            resizeMargins(simpleCursorArrowCenter);//カーソルレイアウト中心

            resizeLauout(simpleCursorArrowUp);//カーソルレイアウト(上)
            resizeLauout(simpleCursorArrowUp01);//カーソルレイアウト(上)
            resizeLauout(simpleCursorArrowUp02);//カーソルレイアウト(上)
            resizeLauout(simpleCursorArrowUp03);//カーソルレイアウト(上)

            resizeLauout(simpleCursorArrowLeft);//カーソルレイアウト(左)
            resizeLauout(simpleCursorArrowLeft01);//カーソルレイアウト(左)
            resizeLauout(simpleCursorArrowLeft02);//カーソルレイアウト(左)
            resizeLauout(simpleCursorArrowLeft03);//カーソルレイアウト(左)

            resizeLauout(simpleCursorArrowRight);//カーソルレイアウト(右)
            resizeLauout(simpleCursorArrowRight01);//カーソルレイアウト(右)
            resizeLauout(simpleCursorArrowRight02);//カーソルレイアウト(右)
            resizeLauout(simpleCursorArrowRight03);//カーソルレイアウト(右)
            
            resizeLauout(simpleCursorArrowDown);//カーソルレイアウト(下)
            resizeLauout(simpleCursorArrowDown01);//カーソルレイアウト(下)
            resizeLauout(simpleCursorArrowDown02);//カーソルレイアウト(下)
            resizeLauout(simpleCursorArrowDown03);//カーソルレイアウト(下)

            //共通ボタン
            resizeLauoutFitHeight(simpleCursorGuideButton);//共通1
            resizeLauoutFitHeight(fullCursorGuideButton);//共通1
            resizeLauoutFitHeight(simpleCursorPrevButton);//共通1
            resizeLauoutFitHeight(fullCursorPrevButton);//共通1
            resizeLauoutFitHeight(simpleCursorReturnButton);//共通1
            resizeLauoutFitHeight(fullCursorReturnButton);//共通1
            resizeLauoutFitHeight(simpleCursorMenuButton);//共通1
            resizeLauoutFitHeight(fullCursorMenuButton);//共通1
            resizeLauoutFitHeight(simpleCursorOptionsButton);//共通1
            resizeLauoutFitHeight(fullCursorOptionsButton);//共通1

            //カーソル部分
            resizeLauoutFitHeight(fullCusorArrowUpButton);//カーソルボタン
            resizeLauoutFitHeight(fullCusorArrowLeftButton);//カーソルボタン
            resizeLauoutFitHeight(fullCusorArrowCenterButton);//カーソルボタン
            resizeLauoutFitHeight(fullCusorArrowRightButton);//カーソルボタン
            resizeLauoutFitHeight(fullCusorArrowDownButton);//カーソルボタン
            resizeLauoutFitHeight(fullCusorNoneButton1);//カーソルボタン
            resizeLauoutFitHeight(fullCusorNoneButton2);//カーソルボタン
            resizeLauoutFitHeight(fullCusorNoneButton3);//カーソルボタン
            resizeLauoutFitHeight(fullCusorNoneButton4);//カーソルボタン

            //TRANSPORT
            resizeLauoutFitHeight(transportAudioButton);
            resizeLauoutFitHeight(transportFlashMinusButton);
            resizeLauoutFitHeight(transportFlashPlusButton);
            resizeLauoutFitHeight(transportSubTitleButton);
            resizeLauoutFitHeight(transportDVRButton);
            resizeLauoutFitHeight(transportPageMinusButton);
            resizeLauoutFitHeight(transportPagePlusButton);
            resizeLauoutFitHeight(transportRewButton);
            resizeLauoutFitHeight(transportPlayButton);
            resizeLauoutFitHeight(transportPauseButton);
            resizeLauoutFitHeight(transportFFButton);
            resizeLauoutFitHeight(transportPreviousButton);
            resizeLauoutFitHeight(transportStopButton);
            resizeLauoutFitHeight(transportRecButton);
            resizeLauoutFitHeight(transportNextButton);

            //TENKEY
            resizeLauoutFitHeight(tenKeyNumber1Button);
            resizeLauoutFitHeight(tenKeyNumber2Button);
            resizeLauoutFitHeight(tenKeyNumber3Button);
            resizeLauoutFitHeight(tenKeyNumber4Button);
            resizeLauoutFitHeight(tenKeyNumber5Button);
            resizeLauoutFitHeight(tenKeyNumber6Button);
            resizeLauoutFitHeight(tenKeyNumber7Button);
            resizeLauoutFitHeight(tenKeyNumber8Button);
            resizeLauoutFitHeight(tenKeyNumber9Button);
            resizeLauoutFitHeight(tenKeyNumber0Button);
            resizeLauoutFitHeight(TenKeyButton14Layout);
            resizeLauoutFitHeight(TenKeyButton58Layout);
            resizeLauoutFitHeight(TenKeyButton9sharpLayout);
            resizeLauoutFitHeight(TenKeyButtonChLayout);
            resizeLauoutFitHeight(tenKeyColorButtonLayout);

            resizeLauoutFitHeight(TenKeyButton13Layout);
            resizeLauoutFitHeight(TenKeyButton46Layout);
            resizeLauoutFitHeight(TenKeyButton79Layout);
            resizeLauoutFitHeight(TenKeyButton0Layout);
            resizeLauoutFitHeight(TenKeyButtonaster0sharpLayout);
            resizeLauoutFitHeight(TenKeyButtonChLayout2);

            resizeLauoutFitHeight(tenKeyAsteriskButton);
            resizeLauoutFitHeight(tenKeySharpButton);
            resizeLauoutFitHeight(tenKeyChMinusButton);
            resizeLauoutFitHeight(tenKeyChPlusButton);

            resizeLauoutFitHeight(buttonColorRedUC);//共通3
            resizeLauoutFitHeight(buttonColorYellowUC);//共通3
            resizeLauoutFitHeight(buttonColorGreenUC);//共通3
            resizeLauoutFitHeight(buttonColorBlueUC);//共通3
            resizeLauoutFitHeight(buttonColorRedCE);//共通3
            resizeLauoutFitHeight(buttonColorGreenCE);//共通3
            resizeLauoutFitHeight(buttonColorYellowCE);//共通3
            resizeLauoutFitHeight(buttonColorBlueCE);//共通3
            resizeLauoutFitHeight(buttonColorRedJP);//共通3
            resizeLauoutFitHeight(buttonColorGreenJP);//共通3
            resizeLauoutFitHeight(buttonColorYellowJP);//共通3
            resizeLauoutFitHeight(buttonColorBlueJP);//共通3

            resizeLauoutFitHeight(fullCursorUpperButtonLayout);

            resizeLauoutFitHeight(buttonCusorArrowUpLayout);
            resizeLauoutFitHeight(buttonCusorArrowCenterLayout);
            resizeLauoutFitHeight(buttonCusorArrowDownLayout);

            resizeLauoutFitHeight(fullCusorLowerButtonLayout);

            resizeLauoutFitHeight(TransportOperationButtonUpperLayout);
            resizeLauoutFitHeight(TransportOperationButtonLowerLayout);
            resizeLauoutFitHeight(TransportColorButtonLayout);
            resizeLauoutFitHeight(functionLayout);
            resizeLauoutFitHeight(function2Layout);
            //ボタン上の文字サイズ変更

            simpleCursorGuideButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, ((float)simpleCursorGuideButton.getTextSize() * fitVal));//共通1
            simpleCursorPrevButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, ((float)simpleCursorPrevButton.getTextSize() * fitVal));//共通1
            simpleCursorReturnButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, ((float)simpleCursorReturnButton.getTextSize() * fitVal));//共通1
            simpleCursorMenuButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, ((float)simpleCursorMenuButton.getTextSize() * fitVal));//共通1
            simpleCursorOptionsButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, ((float)simpleCursorOptionsButton.getTextSize() * fitVal));//共通1

            fullCursorGuideButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, ((float)fullCursorGuideButton.getTextSize() * fitVal));//共通1
            fullCursorPrevButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, ((float)fullCursorPrevButton.getTextSize() * fitVal));//共通1
            fullCursorReturnButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, ((float)fullCursorReturnButton.getTextSize() * fitVal));//共通1
            fullCursorMenuButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, ((float)fullCursorMenuButton.getTextSize() * fitVal));//共通1
            fullCursorOptionsButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, ((float)fullCursorOptionsButton.getTextSize() * fitVal));//共通1

            // Icons drawn on the full cursor pad, resized through resizeLauout rather than the
            // height-fitting helper used for the buttons.
            resizeLauout(full_silk_up);//カーソルレイアウト(上)
            resizeLauout(full_silk_left);//カーソルレイアウト(左)
            resizeLauout(full_silk_enter);//カーソルレイアウト(中心)
            resizeLauout(full_silk_right);//カーソルレイアウト(右)
            resizeLauout(full_silk_down);//カーソルレイアウト(下)


            tenKeyNumber1Button.setTextSize(TypedValue.COMPLEX_UNIT_PX, ((float)tenKeyNumber1Button.getTextSize() * fitVal));
            tenKeyNumber2Button.setTextSize(TypedValue.COMPLEX_UNIT_PX, ((float)tenKeyNumber2Button.getTextSize() * fitVal));
            tenKeyNumber3Button.setTextSize(TypedValue.COMPLEX_UNIT_PX, ((float)tenKeyNumber3Button.getTextSize() * fitVal));
            tenKeyNumber4Button.setTextSize(TypedValue.COMPLEX_UNIT_PX, ((float)tenKeyNumber4Button.getTextSize() * fitVal));
            tenKeyNumber5Button.setTextSize(TypedValue.COMPLEX_UNIT_PX, ((float)tenKeyNumber5Button.getTextSize() * fitVal));
            tenKeyNumber6Button.setTextSize(TypedValue.COMPLEX_UNIT_PX, ((float)tenKeyNumber6Button.getTextSize() * fitVal));
            tenKeyNumber7Button.setTextSize(TypedValue.COMPLEX_UNIT_PX, ((float)tenKeyNumber7Button.getTextSize() * fitVal));
            tenKeyNumber8Button.setTextSize(TypedValue.COMPLEX_UNIT_PX, ((float)tenKeyNumber8Button.getTextSize() * fitVal));
            tenKeyNumber9Button.setTextSize(TypedValue.COMPLEX_UNIT_PX, ((float)tenKeyNumber9Button.getTextSize() * fitVal));
            tenKeyNumber0Button.setTextSize(TypedValue.COMPLEX_UNIT_PX, ((float)tenKeyNumber0Button.getTextSize() * fitVal));
            tenKeyNumber0Button2.setTextSize(TypedValue.COMPLEX_UNIT_PX, ((float)tenKeyNumber0Button2.getTextSize() * fitVal));

            tenKeyAsteriskButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, ((float)tenKeyAsteriskButton.getTextSize() * fitVal));
            tenKeySharpButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, ((float)tenKeySharpButton.getTextSize() * fitVal));
            tenKeyChMinusButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, ((float)tenKeyChMinusButton.getTextSize() * fitVal));
            tenKeyChPlusButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, ((float)tenKeyChPlusButton.getTextSize() * fitVal));
            tenKeyEntButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, ((float)tenKeyEntButton.getTextSize() * fitVal));


            // TRANSPORT
            resizeLauout(full_silk_backward);
            resizeLauout(full_silk_play);
            resizeLauout(full_silk_pause);
            resizeLauout(full_silk_forward);
            resizeLauout(full_silk_slow_backward);
            resizeLauout(silkStopImage);//STOPアイコン
            resizeLauout(silkRecImage);//RECアイコン
            resizeLauout(full_silk_slow_forward);
            resizeLauout(full_silk_frame_backward);
            resizeLauout(full_silk_frame_forward);

            //リモートボタン
            transportDVRButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, ((float)transportDVRButton.getTextSize() * fitVal));
            transportPageMinusButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, ((float)transportPageMinusButton.getTextSize() * fitVal));
            transportPagePlusButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, ((float)transportPagePlusButton.getTextSize() * fitVal));
            transportAudioButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, ((float)transportAudioButton.getTextSize() * fitVal));
            transportSubTitleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ((float)transportSubTitleText.getTextSize() * fitVal));
            //4ボタンアイコン
            resizeLauout(imageColorRedCE);
            resizeLauout(imageColorBlueCE);
            resizeLauout(imageColorGreenCE);
            resizeLauout(imageColorYellowCE);
            resizeLauout(imageColorRedUC);
            resizeLauout(imageColorBlueUC);
            resizeLauout(imageColorGreenUC);
            resizeLauout(imageColorYellowUC);
            resizeLauout(imageColorRedJP);
            resizeLauout(imageColorBlueJP);
            resizeLauout(imageColorGreenJP);
            resizeLauout(imageColorYellowJP);
            //カラーボタンの文字
            textColorRedCE.setTextSize(TypedValue.COMPLEX_UNIT_PX, ((float)textColorRedCE.getTextSize() * fitVal));
            textColorBlueCE.setTextSize(TypedValue.COMPLEX_UNIT_PX, ((float)textColorBlueCE.getTextSize() * fitVal));
            textColorGreenCE.setTextSize(TypedValue.COMPLEX_UNIT_PX, ((float)textColorGreenCE.getTextSize() * fitVal));
            textColorYellowCE.setTextSize(TypedValue.COMPLEX_UNIT_PX, ((float)textColorYellowCE.getTextSize() * fitVal));

            textColorRedUC.setTextSize(TypedValue.COMPLEX_UNIT_PX, ((float)textColorRedUC.getTextSize() * fitVal));
            textColorBlueUC.setTextSize(TypedValue.COMPLEX_UNIT_PX, ((float)textColorBlueUC.getTextSize() * fitVal));
            textColorGreenUC.setTextSize(TypedValue.COMPLEX_UNIT_PX, ((float)textColorGreenUC.getTextSize() * fitVal));
            textColorYellowUC.setTextSize(TypedValue.COMPLEX_UNIT_PX, ((float)textColorYellowUC.getTextSize() * fitVal));

            textColorRedJP.setTextSize(TypedValue.COMPLEX_UNIT_PX, ((float)textColorRedJP.getTextSize() * fitVal));
            textColorBlueJP.setTextSize(TypedValue.COMPLEX_UNIT_PX, ((float)textColorBlueJP.getTextSize() * fitVal));
            textColorGreenJP.setTextSize(TypedValue.COMPLEX_UNIT_PX, ((float)textColorGreenJP.getTextSize() * fitVal));
            textColorYellowJP.setTextSize(TypedValue.COMPLEX_UNIT_PX, ((float)textColorYellowJP.getTextSize() * fitVal));



//カラーボタンの文字とレイアウトのマージン調整
    		resizeMargins(textColorRedCE);
    		resizeMargins(textColorBlueCE);
    		resizeMargins(textColorGreenCE);
            resizeMargins(textColorYellowCE);

            resizeMargins(textColorRedUC);
    		resizeMargins(textColorBlueUC);
    		resizeMargins(textColorGreenUC);
            resizeMargins(textColorYellowUC);

            resizeMargins(textColorRedJP);
    		resizeMargins(textColorBlueJP);
    		resizeMargins(textColorGreenJP);
            resizeMargins(textColorYellowJP);

            resizeMargins(ColorRedCELayout);
            resizeMargins(ColorGreenCELayout);
            resizeMargins(ColorYellowCELayout);
            resizeMargins(ColorBlueCELayout);
            resizeMargins(ColorRedUCLayout);
            resizeMargins(ColorGreenUCLayout);
            resizeMargins(ColorYellowUCLayout);
            resizeMargins(ColorBlueUCLayout);
            resizeMargins(ColorRedJPLayout);
            resizeMargins(ColorGreenJPLayout);
            resizeMargins(ColorYellowJPLayout);
            resizeMargins(ColorBlueJPLayout);
        }

        // Starts without a repeat timer, so resetTouchTimer has nothing to cancel until
        // StartRunnable runs.
        touchTimer = null;
        touchTask = null;
    }

	/**
	 * Stops the repeat timer when the activity leaves the foreground, so no new ticks post
	 * direction hooks to the main thread while it is paused.
	 */
	@Override
    protected void onPause() {
    	super.onPause();
        resetTouchTimer();

    }

	/**
	 * Gives the same click listener to the guide button in both layouts, so both behave alike
	 * whichever layout is shown.
	 */
	public void setCursorGuideButton(View.OnClickListener listener) {
        simpleCursorGuideButton.setOnClickListener(listener);
        fullCursorGuideButton.setOnClickListener(listener);
    }

    /**
     * Sets both guide buttons from a string resource id; an id that is not a string resource
     * throws Resources.NotFoundException.
     */
    public void setCursorGuideButton(int id) {
        simpleCursorGuideButton.setText(id);
        fullCursorGuideButton.setText(id);
    }

    public void setCursorPrevButton(View.OnClickListener listener) {
        simpleCursorPrevButton.setOnClickListener(listener);
        fullCursorPrevButton.setOnClickListener(listener);
    }

    public void setCursorPrevButton(int id) {
        simpleCursorPrevButton.setText(id);
        fullCursorPrevButton.setText(id);
    }

    /**
     * The simple copy becomes INVISIBLE, so it keeps its space in the row. The full copy stays
     * visible but is disabled and has its text cleared, and the four blank full-cursor buttons are
     * disabled too. Nothing in this class undoes these changes.
     */
    public void setHiddenCursorPrevButton() {
        simpleCursorPrevButton.setVisibility(View.INVISIBLE);
        fullCursorPrevButton.setEnabled(false);
        fullCursorPrevButton.setText(null);
        fullCusorNoneButton1.setEnabled(false);
        fullCusorNoneButton2.setEnabled(false);
        fullCusorNoneButton3.setEnabled(false);
        fullCusorNoneButton4.setEnabled(false);
    }

    public void setCursorReturnButton(View.OnClickListener listener) {
        simpleCursorReturnButton.setOnClickListener(listener);
        fullCursorReturnButton.setOnClickListener(listener);
    }

    public void setCursorReturnButton(int id) {
        simpleCursorReturnButton.setText(id);
        fullCursorReturnButton.setText(id);
    }

    public void setCursorMenuButton(View.OnClickListener listener) {
        simpleCursorMenuButton.setOnClickListener(listener);
        fullCursorMenuButton.setOnClickListener(listener);
    }

    public void setCursorMenuButton(int id) {
        simpleCursorMenuButton.setText(id);
        fullCursorMenuButton.setText(id);
    }

    /**
     * Removes the menu button from both layouts with GONE, so the return and options buttons take
     * over its space. The simple row gets 6 px side padding, and both remaining simple buttons
     * switch to the a_simple_button_s background.
     */
    public void setHiddenCursorMenuButton() {
    	buttonLayoutSimpleThree.setPadding(6, 0, 6, 0);
        simpleCursorReturnButton.setBackgroundResource(R.drawable.a_simple_button_s);
        simpleCursorOptionsButton.setBackgroundResource(R.drawable.a_simple_button_s);
        simpleCursorMenuButton.setVisibility(View.GONE);
        fullCursorMenuButton.setVisibility(View.GONE);
    }

    public void setCursorOptionsButton(View.OnClickListener listener) {
        simpleCursorOptionsButton.setOnClickListener(listener);
        fullCursorOptionsButton.setOnClickListener(listener);
    }

    public void setCursorOptionsButton(int id) {
        simpleCursorOptionsButton.setText(id);
        fullCursorOptionsButton.setText(id);
    }

    /**
     * Each of the three layout methods makes exactly one colour set VISIBLE and sets the other two
     * to GONE, so the hidden sets take no space.
     */
    public void setColorButtonUCLayout() {
        colorButtonUCLayout.setVisibility(View.VISIBLE);
        colorButtonCELayout.setVisibility(View.GONE);
        colorButtonJPLayout.setVisibility(View.GONE);
    }

    public void setColorButtonCELayout() {
        colorButtonUCLayout.setVisibility(View.GONE);
        colorButtonCELayout.setVisibility(View.VISIBLE);
        colorButtonJPLayout.setVisibility(View.GONE);
    }

    public void setColorButtonJPLayout() {
        colorButtonUCLayout.setVisibility(View.GONE);
        colorButtonCELayout.setVisibility(View.GONE);
        colorButtonJPLayout.setVisibility(View.VISIBLE);
    }

    /**
     * One listener serves red in every set; the view passed to it tells which set's button was
     * pressed.
     */
    public void setColorRedButton(View.OnClickListener listener){
        buttonColorRedUC.setOnClickListener(listener);
        buttonColorRedCE.setOnClickListener(listener);
        buttonColorRedJP.setOnClickListener(listener);
    }

    public void setColorBlueButton(View.OnClickListener listener){
        buttonColorBlueUC.setOnClickListener(listener);
        buttonColorBlueCE.setOnClickListener(listener);
        buttonColorBlueJP.setOnClickListener(listener);
    }

    public void setColorGreenButton(View.OnClickListener listener){
        buttonColorGreenUC.setOnClickListener(listener);
        buttonColorGreenCE.setOnClickListener(listener);
        buttonColorGreenJP.setOnClickListener(listener);
    }

    public void setColorYellowButton(View.OnClickListener listener){
        buttonColorYellowUC.setOnClickListener(listener);
        buttonColorYellowCE.setOnClickListener(listener);
        buttonColorYellowJP.setOnClickListener(listener);
    }


    /**
     * Only the stop and record transport buttons are wired through this class.
     */
    public void setTransportStopButton(View.OnClickListener listener) {
        transportStopButton.setOnClickListener(listener);
    }

    public void setTransportRecButton(View.OnClickListener listener) {
        transportRecButton.setOnClickListener(listener);
    }

    /**
     * Created during construction, so it runs on the looper of the thread that builds the
     * activity. Message 0 clears the watchdog and, while mLongClick is true, schedules itself
     * again after 100 ms. The loop ends when mLongClick turns false or when holdOffAction or
     * onDestroy remove pending what-0 messages. Any other message code is ignored.
     */
    public Handler mhandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch(msg.what){
            case 0:
                // watch dogタイマをクリア
                EsRemoteComm.ClrWatchDogGui();
                // Re-posting only while mLongClick holds keeps the watchdog cleared every 100 ms
                // for the length of a long press.
                if (mLongClick) {
                     mhandler.sendEmptyMessageDelayed(0, 100);
                 }
                break;
            default:
                break;
            }
        }
    };

    /**
     * Hooks the subclass supplies. EnterTouchAction runs on a single tap and LongPushAction on a
     * long press, both after touchXposition and touchYposition are stored. The four direction
     * hooks run once per accepted fling and once per 100 ms tick while a drag is held.
     */
    protected abstract void EnterTouchAction();
    protected abstract void UpFlickerAction();
    protected abstract void DownFlickerAction();
    protected abstract void RightFlickerAction();
    protected abstract void LeftFlickerAction();
    protected abstract void LongPushAction();


    private final GestureDetector.SimpleOnGestureListener simpleOnGestureListener = new GestureDetector.SimpleOnGestureListener() {
        // Stores the tap position and calls EnterTouchAction. It then returns the superclass
        // result, which for SimpleOnGestureListener is false.
        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            touchXposition = e.getX();
            touchYposition = e.getY();
            EnterTouchAction();
            return super.onSingleTapUp(e);
        }

        // Classifies the current finger position into flickValue without acting on it;
        // StartRunnable's timer and repeatRunnable do the acting. Only e2 is used. The test is
        // made against originalPoint vertically and the window's horizontal centre, not against
        // where the drag began.
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2,
                float distanceX, float distanceY) {

            // Raw screen coordinates are used, because originalPoint and windowWidth describe the
            // screen rather than the touched view.
            int rangePositionY = (int) e2.getRawY();
            int rangePositionX = (int) e2.getRawX();
            int windowHalfSize = windowWidth / 2;
            // Each tolerance is half the distance moved along the other axis, so every direction
            // is a cone widening away from the centre. For example, with windowWidth 1080 and
            // originalPoint 800, a finger at (560, 1000) has windowCenterY 100 and X must lie in
            // (440, 640).
            int windowCenterY = Math.abs(originalPoint - rangePositionY) / 2;
            int windowCenterX = Math.abs(windowHalfSize - rangePositionX) / 2;

            // Vertical cones are tested first. Tracing the example, (560, 1000) lies in the band
            // and below 800, giving 1 (down). At (900, 820), windowCenterY is 10, so the vertical
            // bands fail. windowCenterX is |540 − 900| / 2 = 180, giving the Y band (620, 980),
            // and 900 > 540 gives 3 (right).
            if (originalPoint < rangePositionY &&
                    (windowHalfSize - windowCenterY) < rangePositionX && rangePositionX < (windowHalfSize + windowCenterY)) {
                flickValue = 1;
            } else if (originalPoint > rangePositionY &&
                    (windowHalfSize - windowCenterY) < rangePositionX && rangePositionX < (windowHalfSize + windowCenterY)) {
                flickValue = 2;
            } else if (windowHalfSize < rangePositionX &&
            		(originalPoint - windowCenterX) < rangePositionY && rangePositionY < (originalPoint + windowCenterX)) {
                flickValue = 3;
            } else if (windowHalfSize > rangePositionX &&
            		(originalPoint - windowCenterX) < rangePositionY && rangePositionY < (originalPoint + windowCenterX)) {
            	flickValue = 4;
            } else {
            	flickValue = 5;
            }
            // Returning false leaves the scroll unconsumed, so the detector reports it as not
            // handled.
            return false;
        }

        // Stops the repeat timer first, so a fling ends any held-drag repetition, then calls at
        // most one direction hook. Velocities are in pixels per second and the vertical tests come
        // first. With vx 300 and vy 1200 the first test picks down. With vx 1200 and vy 300 the
        // vertical tests fail on vx, and right is picked. With vx 1200 and vy 900 no hook runs.
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            resetTouchTimer();
            // A direction is accepted only if the other axis stays within ±500, and none is
            // accepted while holodFlickFlag is true; a fling of exactly 0 on the main axis falls
            // through too.
            if (0 < velocityY && -500 < velocityX && velocityX < 500 && !holodFlickFlag) {     //フリック下
                DownFlickerAction();
            } else if (0 > velocityY && -500 < velocityX && velocityX < 500 && !holodFlickFlag) {  //フリック上
                UpFlickerAction();
            } else if (0 < velocityX && -500 < velocityY && velocityY < 500 && !holodFlickFlag){  //フリック右
                RightFlickerAction();
            } else if (0 > velocityX && -500 < velocityY && velocityY < 500 && !holodFlickFlag) {  //フリック左
                LeftFlickerAction();
            }
            return super.onFling(e1, e2, velocityX, velocityY);
        }

        // Stores the press position and calls LongPushAction before the superclass handler.
        @Override
        public void onLongPress(MotionEvent e) {
            touchXposition = e.getX();
            touchYposition = e.getY();
            LongPushAction();
            super.onLongPress(e);
        }
    };

    /**
     * Called from onPause, from simpleOnGestureListener.onFling and at the start of StartRunnable,
     * so at most one repeat timer is live.
     */
    public void resetTouchTimer() {
        // touchTask and touchTimer are set together in StartRunnable, so a non-null task implies a
        // non-null timer. The task is cancelled and purge removes cancelled tasks from the
        // timer's queue. The timer is then cancelled so that its thread ends.
        if (touchTask != null) {
            touchTask.cancel();
            touchTimer.purge();
            touchTask = null;
        }
        if (touchTimer != null) {
            // The field keeps pointing at the cancelled timer. A cancelled Timer refuses new
            // tasks, which is why StartRunnable always builds a fresh one instead of reusing it.
            touchTimer.cancel();
        }
    }
    /**
     * 指定された位置にスクロールします。
     *
     * @param x
     *            水平位置
     */
    public void moveScroll(int x) {
        layoutswitcherFull.smoothScrollTo(layoutswitcherFull.getScrollX(),
                windowWidth * x - layoutswitcherFull.getScrollX(), 600);
    }

    // fullCursorの機能設定
    public final GestureDetector.SimpleOnGestureListener fullOnGestureListener = new GestureDetector.SimpleOnGestureListener() {
    	public boolean onFling(MotionEvent e1, MotionEvent e2,float velocityX, float velocityY) {
    		// A page turn happens only when the last drag step stayed under 40% of windowWidth
    		// (slideLimitFlg 0). Otherwise the fling is consumed without moving.
    		if (slideLimitFlg == 0) {
                //スライド処理
                // 左右のフリック処理 *(すべて)
                if (0 > velocityX) {
                    setPage(true);
                    //左フリック
                } else if (0 < velocityX) {
                    setPage(false);
                    //右フリック
                }
                // Runs even when page did not change, at 0, at pageCount or with zero velocity, so
                // the layout settles back onto the current page.
                moveScroll(page);
    		}
            // Always consumes the fling, so the detector reports it as handled whether or not the
            // page changed.
            return true;
        }

    	// distanceX is the X distance since the previous onScroll call, positive when the finger
    	// moves left. With windowWidth 1080 the limit is 432 px: a step of −500 stores
    	// SCROLL_RIGHT, +500 stores SCROLL_LEFT, and anything within ±432 stores SCROLL_NONE. Each
    	// call overwrites the value, so only the last step before the fling counts.
    	public boolean onScroll(MotionEvent e1, MotionEvent e2,float distanceX, float distanceY) {

    		scrollFlg = true;
            slideLimitFlg = 0;
            if (distanceX < -(windowWidth * 0.4)) {
                slideLimitFlg = SCROLL_RIGHT;
            } else if (distanceX > (windowWidth * 0.4)) {
                slideLimitFlg = SCROLL_LEFT;
            } else {
                slideLimitFlg = SCROLL_NONE;
            }
            return false;
        }
    };

    /**
     * true moves one page forward, up to and including pageCount; false moves one page back, down
     * to 0. A request at either bound leaves page unchanged, for example page 2 with pageCount 2
     * stays 2.
     */
    public void setPage(boolean right) {
        if (right) {
            if (page < pageCount) {
                page = page + 1;
            }
        } else {
            if (page > 0) {
                page = page - 1;
            }
        }
    }

    /**
     * Starts the held-drag repeat, which ticks at once and then every 100 ms. new Handler() binds
     * to the calling thread's looper, so this must be called from a thread that has one, normally
     * the main thread, and the hooks then run there.
     */
    public void StartRunnable(){
        resetTouchTimer();
        // The timer thread is a daemon, so it cannot keep the process alive. Each call starts a
        // new Timer, and resetTouchTimer cancels the old task and the old timer.
        touchTimer = new Timer(true);
        // The timer thread does not touch views itself; it only posts to this handler, so every
        // hook and every read of flickValue runs on the handler's thread.
        final Handler handler = new Handler();
        touchTask = new TimerTask() {
            @Override
            public void run() {
                // 100ms毎にUIスレッドで押し続け処理を実行
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // When flickValue is 0 the task cancels itself and is purged, but
                        // repeatRunnable is still posted once more. That last pass sees 0, calls
                        // holdOffAction and clears holodFlickFlag. The Timer object stays alive
                        // until resetTouchTimer cancels it.
                        if (flickValue == 0 && touchTask != null) {
                            touchTask.cancel();
                            touchTimer.purge();
                            touchTask = null;
                        }
                        handler.post(repeatRunnable);
                    }
                });
            }
        };
        // Delay 0 makes the first tick immediate and period 100 repeats it with fixed delay, so a
        // late tick pushes the following ones back rather than bunching them.
        touchTimer.schedule(touchTask, 0, 100);
    }

    /**
     * Runs on the handler's thread for each tick. Codes 1 to 4 call the matching direction hook
     * and set holodFlickFlag. Any other code, such as 0, 5 or the initial −1, counts as a release:
     * it calls holdOffAction and clears the flag.
     */
    private Runnable repeatRunnable = new Runnable() {
        @Override
        public void run() {
            if (flickValue == 1) {        //フリック下
                DownFlickerAction();
                holodFlickFlag = true;
            } else if (flickValue == 2) {   //フリック上
                UpFlickerAction();
                holodFlickFlag = true;
            } else if (flickValue == 3) {   //フリック右
                RightFlickerAction();
                holodFlickFlag = true;
            } else if (flickValue == 4) {   //フリック左
                LeftFlickerAction();
                holodFlickFlag = true;
            } else {
                holdOffAction();
                holodFlickFlag = false;
            }
        }
    };

    /**
     * Acts only outside demo mode and only during a long click. It stops the GUI and display
     * control through EsRemoteComm and removes pending what-0 messages, ending mhandler's 100 ms
     * watchdog loop.
     */
    private void holdOffAction() {
        if (!setting.getDemoStatus() && mLongClick) {
        	EsRemoteComm.StopGui();
        	EsRemoteComm.StopDisplayControl();
            mhandler.removeMessages(0);
        }
    }

    /**
     * super.onDestroy runs first, then cleanupView is applied to the simple cursor layout.
     */
    @Override
	protected void onDestroy() {
		super.onDestroy();
        cleanupView(findViewById(R.id.simpleCusorLayout));
        // Pending what-0 messages are removed before the field is cleared, so the watchdog loop
        // cannot fire again; the null check lets a repeated call pass without error.
        if (mhandler != null) {
            mhandler.removeMessages(0);
            mhandler = null;
        }
	}
}
