/*
 * A RelativeLayout that makes itself focusable in every constructor, consumes every touch that
 * reaches it, and never takes touches away from its children.
 */
package com.draratro.esremote.str.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

public class CustomRelativeLayout extends RelativeLayout {

    /**
     * コンストラクタ
     */
    public CustomRelativeLayout(Context context) {
        super(context);
        setFocusable(true);
        return;
    }

    /**
     * コンストラクタ
     */
    public CustomRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFocusable(true);
        return;
    }

    /**
     * コンストラクタ
     */
    public CustomRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setFocusable(true);
        return;
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);
        // Returning true whatever super returns keeps the rest of the gesture coming to this
        // layout and stops the touch from reaching views underneath.
        return true;
    }

    @Override
    public boolean onInterceptTouchEvent (MotionEvent event) {
        super.onInterceptTouchEvent(event);
        // Returning false leaves each touch to the children first, so this layout only handles
        // what they do not consume.
        return false;
    }

}
