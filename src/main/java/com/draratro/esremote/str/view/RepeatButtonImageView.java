/*
 * An ImageView that, once long-pressed, keeps calling performClick from a Handler loop until a
 * touch-up or cancel stops it. The delay starts at 300 ms and shrinks by 20 ms per repeat down to
 * a floor of 40 ms. Releasing resets the delay and the flags.
 */
package com.draratro.esremote.str.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.draratro.esremote.utils.ResourceUtils;
import com.draratro.esremote.utils.SoundEffects;

public class RepeatButtonImageView extends ImageView implements View.OnLongClickListener {

    /**
     * Static, so every instance shares this delay, and each release resets it to 300.
     */
    private static int REPEAT_INTERVAL = 300;

    public boolean isContinue = true;
    public boolean isSound = true;

    private Handler handler;

    // AttributeSet属性帮助类
    public RepeatButtonImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnLongClickListener(this);
        handler = new Handler();
    }

    /*********************** 触控响应事件  ********************************/
    /**
     * 长按事件处理
     */
    public boolean onLongClick(View v) {
        isContinue = true;
        isSound = false;

        // 播放点击音
        SoundEffects.playTap();

        ResourceUtils.setLogText("TEST:", "長押しで鳴った");
        handler.post(repeatRunnable);
        return true;
    }

    /** 触控事件，可以检测手指抬起 */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Always returns true so the rest of the gesture, including the up event that stops the
        // loop, keeps arriving here.
        super.onTouchEvent(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                isContinue = false;
                isSound = true;
                REPEAT_INTERVAL = 300;
                handler.removeCallbacks(repeatRunnable);
        }
        return true;
    }

    /**
     * 动作执行
     */
    Runnable repeatRunnable = new Runnable() {
        public void run() {
            if (isContinue) {

                performClick();

                // The first click happens at once, then the delays run 300, 280, 260 and so on
                // down to 60 and 40; after that the guard below keeps every later delay at 40.
                handler.postDelayed(this, REPEAT_INTERVAL);

                // 连续按下时逐渐缩短执行间隔
                if (REPEAT_INTERVAL > 40) {
                    REPEAT_INTERVAL = REPEAT_INTERVAL - 20;
                }

            }
        }
    };

}
