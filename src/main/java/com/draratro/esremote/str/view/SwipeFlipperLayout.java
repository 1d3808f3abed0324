/*
 * Horizontal scroll view that shows one page of a fixed width at a time. settingStatus records the
 * page width and index, then startScroll or startScrollA jumps straight to that page's offset, and
 * smoothScrollTo animates from one offset to another. The animation is a runnable that reposts
 * itself: on each pass it reads an overshooting scroller and clamps the position so it never goes
 * past the target.
 */
package com.draratro.esremote.str.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.animation.OvershootInterpolator;
import android.widget.HorizontalScrollView;
import android.widget.Scroller;

public class SwipeFlipperLayout extends HorizontalScrollView{
	
	
	private static final int SCROLL_NONE = 0;
	private static final int SCROLL_RIGHT = 1;
	private static final int SCROLL_LEFT = 2;
	
	
	private int displayWidth = 0;
	private int page = 0;

	private int currentX = 0;
	private Scroller mScroller;
	
	/**
	 * Start offset and signed distance of the current animation; the target offset is their sum.
	 */
	private int x, dx;
	
	/**
	 * Holds SCROLL_RIGHT or SCROLL_LEFT, which decides on which side of the target the position is
	 * clamped.
	 */
	private int slideLimitFlg = 0;
	
	private boolean isScroll;

	private Runnable task = new Runnable() {
		@Override
		public void run() {

			mScroller.computeScrollOffset();
			currentX = mScroller.getCurrX();

			// Example: with x = 0 and dx = 480 the target is 480; an overshoot reading of 500 is
			// cut back to 480, which also ends the loop below.
			int dxx = dx + x;
			
			// over check
			if(slideLimitFlg == SCROLL_RIGHT) {
				if(currentX > dxx) {
					currentX = dxx;
				}
			} else {
				if(currentX < dxx) {
					currentX = dxx;
				}
			}
			
			scrollTo(currentX, 0);

			if (currentX != dx + x) {
				// Target not reached yet, keep scrolling.
				post(this);
			}

		}
	};
	
	
		

	public SwipeFlipperLayout(Context context) {
		super(context);
		onLoadView(context);
	}

	public SwipeFlipperLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		onLoadView(context);
	}

	public SwipeFlipperLayout(Context context, AttributeSet attrs, int defStyles) {
		super(context, attrs, defStyles);
		onLoadView(context);
	}

	private void onLoadView(Context context) {
		setHorizontalScrollBarEnabled(false);
		setHorizontalFadingEdgeEnabled(false);
		
		mScroller = new Scroller(getContext(), new OvershootInterpolator());
	}

	/**
	 * Clears the flag, so the next startScroll jumps to width times page, e.g. 480 times 2 gives
	 * offset 960.
	 */
	public void settingStatus(int width, int page) {
		this.displayWidth = width;
		this.page = page;
		isScroll = false;
	}


	@Override
	public void onWindowFocusChanged(boolean hasWindowFocus) {
		super.onWindowFocusChanged(hasWindowFocus);
		if(hasWindowFocus){
			// Positioning waits for window focus, so the jump happens once the view is shown
			// rather than at construction.
			startScroll();
		}
	}
	
	
	
	
	/**
	 * Jumps only while the flag is clear. The flag is then left set, so later focus gains keep the
	 * current position until settingStatus clears it.
	 */
	public void startScroll(){
		if(!isScroll)
			scrollTo(displayWidth * page, 0);
		
		isScroll = (isScroll)? true: true;
	}
	
	/**
	 * Makes the same jump as startScroll after a 100 ms delay, whatever the flag.
	 */
	public void startScrollA(){
		Handler handler = new Handler();
		handler.postDelayed(runnable, 100);
	}
	
	Runnable runnable = new Runnable() {
		@Override
		public void run() {
			scrollTo(displayWidth * page, 0);
		}
	};
	

	
	public final void smoothScrollTo( int x, int dx, int duration ) {
		
		this.x = x;
		this.dx = dx;
		
		if(x < x + dx) {
			// right slide
			slideLimitFlg = SCROLL_RIGHT;
		} else {
			// left slide
			slideLimitFlg = SCROLL_LEFT;
		}
		
		
		// Drops any frame still pending, so only one animation loop runs at a time.
		if( task != null )
			removeCallbacks(task);

		
		mScroller.startScroll(x, 0, dx, 0, duration);

		post(task);
		
		
	}

}
