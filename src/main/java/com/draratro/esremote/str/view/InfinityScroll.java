/*
 * A vertical ScrollView used as a channel dial. It jumps once to a preset offset when its window
 * gains focus, and it animates scrolls with an overshooting Scroller driven by a posted Runnable.
 * When an animation ends it converts the final position to a channel index and tunes that channel
 * through EsRemoteComm for the current band. Callers set the start offset with settingValue, the
 * band with settingBand and the row metrics with setLineSize and setLineMargin before scrolling;
 * settingStatus rearms the one-time jump.
 */
package com.draratro.esremote.str.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.animation.OvershootInterpolator;
import android.widget.ScrollView;
import android.widget.Scroller;

import com.draratro.esremote.str.EsRemoteComm;

public class InfinityScroll extends ScrollView {

    private int y;
    /**
     * yy and dy are the start and distance of the running animation; currentY is its latest
     * position after clamping.
     */
    private int currentY = 0, yy, dy;
    private Scroller mScroller;

    /**
     * Set once the initial jump has been made, so later focus changes do not jump again.
     */
    private boolean isScroll;
    private String band;
    private int lineSize = 0;
    private float lineMargin = 0;

    private static final int SCROLL_NONE = 0;
    private static final int SCROLL_DOWN = 1;
    private static final int SCROLL_UP   = 2;

    /**
     * Direction of the running animation, used to clamp overshoot on the correct side of the
     * target.
     */
    private int slideLimitFlg = SCROLL_NONE;

    /** コンストラクタ */
    public InfinityScroll(Context context) {
        super(context);
        onLoadView(context);
        return;
    }

    /** コンストラクタ */
    public InfinityScroll(Context context, AttributeSet attr) {
        super(context, attr);
        onLoadView(context);
        return;
    }

    /** コンストラクタ */
    public InfinityScroll(Context context, AttributeSet attr, int defStyle) {
        super(context, attr, defStyle);
        onLoadView(context);
        return;
    }

    /**
     * Both parameters are ignored; the call only rearms the initial jump.
     */
    public void settingStatus(int height, int size) {
        isScroll = false;
    }

    private void onLoadView(Context context) {
        setHorizontalScrollBarEnabled(false);
        setSmoothScrollingEnabled(true);
        // The overshoot interpolator carries the position past the target before it settles, which
        // is why the task clamps it.
        mScroller = new Scroller(getContext(), new OvershootInterpolator());
        return;
    }

    public void settingValue(int y) {
        this.y = y;
    }

    public void settingBand(String band) {
        this.band = band;
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        // Acts only when focus is gained, and only the first time after arming.
        if (hasWindowFocus)
            startScroll();
        return;
    }

    /**
     * 初期位置までスクロールする
     */
    public void startScroll() {
        if (!isScroll) {
            scrollTo(0, y);
            isScroll = !isScroll;
        }
    }

    /** Scroll */
    public final void smoothScrollTo(int y, int dy, int t) {
        this.yy = y;
        this.dy = dy;
        // Same as dy > 0; a dy of 0 counts as upward.
        if (yy < yy + dy) {
            slideLimitFlg = SCROLL_DOWN;
        } else {
            slideLimitFlg = SCROLL_UP;
        }

        // Drops any pending frame so two animations never drive the view at once.
        if (task != null) {
            removeCallbacks(task);
        }

        mScroller.startScroll(0, y, 0, dy, t);
        post(task);
    }

    private Runnable task = new Runnable() {
        @Override
        public void run() {
            mScroller.computeScrollOffset();
            currentY = mScroller.getCurrY();

            // Stopping at the target lets the end check below fire on the first frame that reaches
            // it, instead of after the overshoot settles.
            if (slideLimitFlg == SCROLL_DOWN) {
                if (currentY > yy + dy)
                    currentY = yy + dy;
            } else {
                if (currentY < yy + dy)
                    currentY = yy + dy;
            }
            // Shrinks the offset by lineMargin for every lineSize of travel: with lineSize 100 and
            // lineMargin 10, currentY 500 scrolls to 450. lineSize must be non-zero here and
            // below.
            scrollTo(0, currentY - (int)((lineMargin * currentY) / lineSize));

            // Posts one frame at a time until the target is reached; a dy of 0 ends on the first
            // run.
            if (currentY != (yy + dy) && dy != 0) {
                post(this);
            } else {
                // スクロール終了位置のチャンネルを選局する
                int ch = (currentY / lineSize) - 1;
                try {
                    // Bands "2e", "2f" and "2d" select FM, AM and Sirius; any other band selects
                    // nothing, and any failure, including a band that was never set, is logged and
                    // not rethrown.
                    if (band.equalsIgnoreCase("2e")) {
                        EsRemoteComm.selectFM(ch);
                    } else if (band.equalsIgnoreCase("2f")) {
                        EsRemoteComm.selectAM(ch);
                    } else if (band.equalsIgnoreCase("2d")) {
                        EsRemoteComm.selectSirius(ch);
                    }
                } catch (Exception e) {
                    Log.e("InfinityScroll", "channel select failed: band=" + band + ", ch=" + ch, e);
                }
            }
        }
    };

    public int getLineSize() {
        return lineSize;
    }

    public void setLineSize(int lineSize) {
        this.lineSize = lineSize;
    }

    public float getLineMargin() {
        return this.lineMargin;
    }

    public void setLineMargin(float lineMargin) {
        this.lineMargin = lineMargin;
    }

}
