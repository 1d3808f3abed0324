/*
 * A vertical spinner widget that holds a float value and steps it up or down by a fixed increment,
 * using two image buttons placed around a text field that shows the value. A tap changes the value
 * at once, but the listener is told only after 500 ms with no further tap, so a burst of taps
 * gives a single notification. A long press starts a runnable on the view's Handler that keeps
 * stepping until a touch-up, a cancel, or a D-pad center or Enter key clears the direction flags;
 * the final value is then reported once. On the first layout pass the widget builds the platform
 * number picker by reflection and copies that picker's button backgrounds and text colors onto its
 * own children. The static block sets the platform class name and the text field name by API level
 * before any instance reads them.
 */
package com.draratro.esremote.str.view;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Handler;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.draratro.esremote.str.R;
import com.draratro.esremote.utils.ResourceUtils;
import com.draratro.esremote.utils.SoundEffects;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;

/**
 * numberpicker
 */
public class NumberPicker extends LinearLayout {
	/**
	 * Debounce delay, in milliseconds, between the last tap and the listener call; each new tap
	 * restarts it.
	 */
	private static final long DEFAULT_ClICK_UPDATE_INTERVAL = 500L;
	/**
	 * Default delay, in milliseconds, between steps while a button is held;
	 * setOnLongPressUpdateInterval overrides it per instance.
	 */
	private static final long DEFAULT_LONG_PRESS_UPDATE_INTERVAL = 300L;
    private static final float DEFAULT_INCREMENT_VALUE = 1.0f;
    /**
     * Private field names read from the platform picker by reflection in setWidgetResource;
     * mInputTextName is reassigned by the static block.
     */
    public static String mIncrementButtonName = "mIncrementButton";
    public static String mDecrementButtonName = "mDecrementButton";
    public static String mInputTextName = "mText";
    /**
     * Replaced by the static block according to the running API level.
     */
    private static String NUMBER_PICKER_CLASS_NAME = "com.android.internal.widget.NumberPicker";;

    /**
     * Possible values of mEvent; cancelLongpress sends its final notification only when mEvent
     * holds Event_LONG_PRESS.
     */
    private static final String Event_CLICK = "Event_CLICK";
    private static final String Event_LONG_PRESS = "Event_LONG_PRESS";

    private String mEvent;
    /**
     * Button last pressed; it is passed back to the listener as the changed view.
     */
    private View changeView;

    /**
     * Only changeCurrent clamps to the range. Min and max both start at 0, so until they are set
     * every button step clamps the value to 0.
     */
    private float mValue;
    private float mMinValue;
    private float mMaxValue;
    private float mIncrementValue = DEFAULT_INCREMENT_VALUE;
    private long mLongPressUpdateInterval = DEFAULT_LONG_PRESS_UPDATE_INTERVAL;

    /**
     * Read by mRunnableLong on each tick and set by onLongClick; cancelIncrement and
     * cancelDecrement clear them, which ends the repeat loop.
     */
    private boolean mIncrement;
    private boolean mDecrement;

    public ImageButton mIncrementButton;
    public ImageButton mDecrementButton;
    public EditText mInputText;

    /**
     * Makes the reflective styling run once, even though onLayout calls it on every pass; it is
     * set even when the lookup fails, so a failure is never retried.
     */
    private boolean mButtonsBackgroundInitilized;

    /**
     * インターフェイス
     */
    public static interface OnStatusChangeListener {
        /**
         * 変更の通知いたします
         *
         * @param v
         *            変更されたビュー
         * @param newVal
         *            変更されました。
         */
        void onStatusChange(View v, float newVal);
    }

    /**
     * While null, value changes are applied without any notification.
     */
    private OnStatusChangeListener mStatusChangeCallBack = null;

    /**
     * True while a delayed tap notification is pending in mHandler.
     */
    private boolean mUpdateFlag;
    /**
     * Bound to the Looper of the thread that constructs the view, so both runnables run on that
     * thread, the same one that runs the click handlers sharing these fields.
     */
    private final Handler mHandler = new Handler();
    /**
     * Reports the value as it stands when the delay expires, then clears mUpdateFlag so the next
     * tap schedules a fresh notification.
     */
    private final Runnable mRunnableOne = new Runnable() {
        public void run() {
            if (mStatusChangeCallBack != null) {
                mStatusChangeCallBack.onStatusChange(changeView, mValue);
            }
            mUpdateFlag = false;
        }
    };

    /**
     * Each run steps once and posts itself again; once both flags are false it returns without
     * reposting, so the loop ends on its next tick. Example with increment 0.5 and interval 100
     * ms: holding up from 1.0 gives 1.5 at once, then 2.0, 2.5 and 3.0 at about 100, 200 and 300
     * ms.
     */
    private final Runnable mRunnableLong = new Runnable() {
        public void run() {
            if (mIncrement) {
                changeCurrent(mValue + mIncrementValue);
                mHandler.postDelayed(this, mLongPressUpdateInterval);
            } else if (mDecrement) {
                changeCurrent(mValue - mIncrementValue);
                mHandler.postDelayed(this, mLongPressUpdateInterval);
            }
        }
    };
    
    static {
        // Below API 8 the internal class is used; from API 11 the platform text field is looked up
        // under a different name.
        int sdkVersion = Build.VERSION.SDK_INT;
        if (sdkVersion < 8) {
            // API 8未満の場合
            NUMBER_PICKER_CLASS_NAME = "com.android.internal.widget.NumberPicker";
            mInputTextName = "mText";
        } else if (sdkVersion < 11) {
            // API 11未満の場合
            NUMBER_PICKER_CLASS_NAME = "android.widget.NumberPicker";
            mInputTextName = "mText";
        } else {
            // API 11以上の場合
            NUMBER_PICKER_CLASS_NAME = "android.widget.NumberPicker";
            mInputTextName = "mInputText";
        }
    }

    public NumberPicker(Context context) {
        this(context, null);
    }

    public NumberPicker(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * defStyle is not forwarded, since the two-argument super constructor is used. The inflated
     * layout must contain increment, decrement and numberpicker_input views, because the
     * findViewById results are cast and used directly.
     */
    public NumberPicker(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs);
        // Turns off the ViewGroup default that skips drawing, so the invalidate() in setValue
        // redraws this view itself.
        setWillNotDraw(false);

        // ボタンのレイアウト情報ロード
        setOrientation(VERTICAL);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // attachToRoot is true, so the layout's children become children of this LinearLayout and
        // findViewById below can find them.
        inflater.inflate(R.layout.number_picker, this, true);

        {
            // 上の「上げる」ボタンのシート設定
            mIncrementButton = (ImageButton) findViewById(R.id.increment);
            // Both buttons share the same listener factories; the handlers tell them apart by view
            // id.
            mIncrementButton.setOnClickListener(getIncDecButtonAction());
            mIncrementButton.setOnLongClickListener(getIncDecLongButtonAction());
        }

        {
            // 下の「下げる」ボタンのシート設定
            mDecrementButton = (ImageButton) findViewById(R.id.decrement);
            mDecrementButton.setOnClickListener(getIncDecButtonAction());
            mDecrementButton.setOnLongClickListener(getIncDecLongButtonAction());
        }

        {
            // 中の表示部分のシート設定
            mInputText = (EditText) findViewById(R.id.numberpicker_input);
            mInputText.setRawInputType(InputType.TYPE_CLASS_NUMBER);
            // Shows the initial value 0 as " 0.0".
            updateInputTextView();
        }

        // 不可視と使用不可
        if (!isEnabled()) {
            // Passes the inherited enabled and visibility state through the overrides below, so
            // the three children match the container.
            setEnabled(false);
        }
        if (!isShown()) {
            setVisibility(getVisibility());
        }
    }

    /**
     * システムのNumberPickerをリフレクションで生成し、
     * 内部のボタンと入力欄の背景・文字色をこのビューに設定します。
     */
    protected void setWidgetResource() {
        // Each of the three fields is copied in its own try block, so a missing field skips only
        // that part. If the platform picker cannot be created, nothing is copied.
        if (mButtonsBackgroundInitilized == false) {
            Context context = null;
            Object obj = null;
            Field field;
            Class<?> thisClass = null;
            try {
                context = getContext();
                ClassLoader cl = context.getClassLoader();
                Class<?> clazz = cl.loadClass(NUMBER_PICKER_CLASS_NAME);
                // Needs a public constructor that takes only a Context.
                Constructor<?> constructor = clazz.getConstructor(new Class[] { Context.class });
                obj = constructor.newInstance(new Object[] { context });
                thisClass = obj.getClass();
            } catch (Exception e) {
                ResourceUtils.setLogText("NumberPicker", "com.android.internal.widget.NumberPicker internal button background resource got not.");
            }
            if (thisClass != null && obj != null) {
                try {
                    ImageButton internalIncrementButton;
                    field = thisClass.getDeclaredField(mIncrementButtonName);
                    if (!field.isAccessible()) {
                        // The fields are private in the platform class, so they must be made
                        // accessible before get().
                        field.setAccessible(true);
                    }
                    internalIncrementButton = (ImageButton)field.get(obj);
                    mIncrementButton.setBackgroundDrawable(internalIncrementButton.getBackground());
                } catch (Exception e) {
                    ResourceUtils.setLogText("NumberPicker", mIncrementButtonName);
                }
                try {
                    ImageButton internalDecrementButton;
                    field = thisClass.getDeclaredField(mDecrementButtonName);
                    if (!field.isAccessible()) {
                        field.setAccessible(true);
                    }
                    internalDecrementButton = (ImageButton) field.get(obj);
                    mDecrementButton.setBackgroundDrawable(internalDecrementButton.getBackground());
                } catch (Exception e) {
                    ResourceUtils.setLogText("NumberPicker", mDecrementButtonName);
                }
                try {
                    EditText internalText;
                    field = thisClass.getDeclaredField(mInputTextName);
                    if (!field.isAccessible()) {
                        field.setAccessible(true);
                    }
                    internalText = (EditText) field.get(obj);
                    mInputText.setBackgroundDrawable(internalText.getBackground());
                    mInputText.setTextColor(internalText.getTextColors());
                } catch (Exception e) {
                    ResourceUtils.setLogText("NumberPicker", mInputTextName);
                }
            }
            mButtonsBackgroundInitilized = true;
        }
    }

    /**
     * Clears focus from the text field and steps the value through changeCurrent, which clamps it.
     * It then starts or restarts the 500 ms timer. Example: three taps 200 ms apart give one
     * notification about 500 ms after the third tap, carrying the final value.
     */
    private OnClickListener getIncDecButtonAction() {
        return new OnClickListener() {
            public void onClick(final View v) {
                SoundEffects.playSelect();
                mInputText.clearFocus();
                changeView = v;
                mEvent = Event_CLICK;
                if (R.id.increment == v.getId()) {
                    changeCurrent(mValue + mIncrementValue);
                } else if (R.id.decrement == v.getId()) {
                    changeCurrent(mValue - mIncrementValue);
                }
                // Both branches leave exactly one mRunnableOne pending; removing it first stops an
                // earlier copy from firing early.
                if (!mUpdateFlag) {
                    mUpdateFlag = true;
                    mHandler.postDelayed(mRunnableOne, DEFAULT_ClICK_UPDATE_INTERVAL);
                } else {
                    mHandler.removeCallbacks(mRunnableOne);
                    mHandler.postDelayed(mRunnableOne, DEFAULT_ClICK_UPDATE_INTERVAL);
                }
            }
        };
    }

    /**
     * Sets the direction flag and starts mRunnableLong at once. Returning true consumes the long
     * click, so the platform does not also fire onClick when the finger lifts.
     */
    private OnLongClickListener getIncDecLongButtonAction() {
        return new OnLongClickListener() {
            public boolean onLongClick(final View v) {
                SoundEffects.playSelect();
                mInputText.clearFocus();
                changeView = v;
                mEvent = Event_LONG_PRESS;
                if (v.getId() == R.id.increment) {
                    mIncrement = true;
                    mHandler.post(mRunnableLong);
                } else if (R.id.decrement == v.getId()) {
                    mDecrement = true;
                    mHandler.post(mRunnableLong);
                }
                return true;
            }
        };
    }

    /**
     * 変更の通知するコールバックを設定
     * 
     * @param statusChangeCallBack
     *            変更の通知するコールバック
     */
    public void setStatusChange(OnStatusChangeListener statusChangeCallBack) {
        mStatusChangeCallBack = statusChangeCallBack;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Runs after layout; the guard flag makes every later pass return at once.
        setWidgetResource();
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.view.View#setEnabled(boolean)
     */
    @Override
    public void setEnabled(boolean enabled) {
        // Passes the state to each child, because LinearLayout.setEnabled does not change its
        // children.
        super.setEnabled(enabled);
        mIncrementButton.setEnabled(enabled);
        mDecrementButton.setEnabled(enabled);
        mInputText.setEnabled(enabled);
    }

    @Override
    public void setVisibility(int visibility) {
        // Applies the same visibility to each child as well.
        super.setVisibility(visibility);
        mIncrementButton.setVisibility(visibility);
        mDecrementButton.setVisibility(visibility);
        mInputText.setVisibility(visibility);
    }

    /**
     * 最小値を設定します。
     * 
     * @param rangeMin
     *            最小値
     */
    public void setMinValue(float rangeMin) {
        // Nothing checks that min is at most max; changeCurrent applies max first and then min, so
        // when min exceeds max the result is always min.
        mMinValue = rangeMin;
    }

    /**
     * 最大値を設定します
     * 
     * @param rangeMax
     *            最大値
     */
    public void setMaxValue(float rangeMax) {
        mMaxValue = rangeMax;
    }

    /**
     * 新しい値を設定します
     * 
     * @param value
     *            新しい値
     */
    public void setValue(float value) {
        // Equal values skip the redraw. No clamping is done here, so a value outside the range can
        // be shown until the next button step.
        if (mValue != value) {
            mValue = value;
            updateInputTextView();
            invalidate();
        }
    }

    public float getValue() {
        return mValue;
    }

    /**
     * インクリメントを設定します
     * 
     * @param inc
     *            インクリメント
     */
    public void setIncrement(float inc) {
        // A negative value reverses the buttons, so the up button steps downward.
        mIncrementValue = inc;
    }

    /**
     * 長押しの動作間隔を設定します
     * 
     * @param intervalMillis
     *            動作間隔
     */
    public void setOnLongPressUpdateInterval(long intervalMillis) {
        // Read only when mRunnableLong posts itself again.
        mLongPressUpdateInterval = intervalMillis;
    }

    /**
     * 値を範囲内に収めて設定します
     *
     * @param newCurrent
     *            新しい値
     */
    private void changeCurrent(float newCurrent) {
        // 値範囲を確認して、値を設定します
        if (newCurrent > mMaxValue) {
            // Example: range -5 to 5, value 4.5, increment 1 gives 5.5, which clamps to 5.
            newCurrent = mMaxValue;
        }
        if (newCurrent < mMinValue) {
            newCurrent = mMinValue;
        }
        setValue(newCurrent);
    }

    private void updateInputTextView() {
        // Float concatenation gives Java's float text. Zero gets a leading space and positive
        // values a "+", while negatives keep their "-", so signs line up: 2.5 shows "+2.5", -1
        // shows "-1.0", 0 shows " 0.0".
        String value = mValue + "";
        if (mValue == 0) {
            value = " " + value;
        } else if (mValue > 0) {
            value = "+" + value;
        }
        mInputText.setText(value);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // This parent sees the event before its child buttons do, so lifting or cancelling
        // anywhere in the widget ends a long press.
        cancelLongpressIfRequired(event);
        return super.dispatchTouchEvent(event);
    }

    @Override
    public boolean dispatchTrackballEvent(MotionEvent event) {
        cancelLongpressIfRequired(event);
        return super.dispatchTrackballEvent(event);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();
        // Only the key code is checked, not the action, so both the down and up events of these
        // keys cancel.
        if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER) {
           cancelLongpress();
        }
        return super.dispatchKeyEvent(event);
    }

    private void cancelLongpressIfRequired(MotionEvent event) {
        if ((event.getAction() == MotionEvent.ACTION_CANCEL) || (event.getAction() == MotionEvent.ACTION_UP)) {
           cancelLongpress();
        }
    }

    /**
     * Clears both flags so mRunnableLong stops. It sends one final notification only for a long
     * press, since taps are reported by mRunnableOne. It then resets mEvent, so later up events do
     * not report again.
     */
    private void cancelLongpress() {
        cancelIncrement();
        cancelDecrement();
        if (mEvent != null && mEvent.equals(Event_LONG_PRESS)) {
            if (mStatusChangeCallBack != null) {
                mStatusChangeCallBack.onStatusChange(changeView, mValue);
            }
        }
        mEvent = null;
    }

    /**
     * インクリメントのクリア
     */
    public void cancelIncrement() {
        mIncrement = false;
    }

    /**
     * デクリメントのクリア
     */
    public void cancelDecrement() {
        mDecrement = false;
    }

    /**
     * Text field that is not focusable in either mode and not long-clickable, so the user cannot
     * select or type into it; its text is centered and bold.
     */
    public static class CustomEditText extends EditText {

        public CustomEditText(Context context, AttributeSet attrs) {
            super(context, attrs);
            setFocusable(false);
            setFocusableInTouchMode(false);
            setLongClickable(false);
            setGravity(Gravity.CENTER);
            setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
        }

        @Override
        public void onEditorAction(int actionCode) {
            super.onEditorAction(actionCode);
            // Drops focus when the input method reports Done.
            if (actionCode == EditorInfo.IME_ACTION_DONE) {
                clearFocus();
            }
        }
    }

}
