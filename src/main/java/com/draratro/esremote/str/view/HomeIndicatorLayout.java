/*
 * Shows a row of page-indicator images: initHomeIndicatorLayout rebuilds the row with the given
 * number of images, all in the off state, and setIndicator turns one position on and the rest off.
 * setIndicator does nothing until the row has been built.
 */
package com.draratro.esremote.str.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.draratro.esremote.str.R;

public class HomeIndicatorLayout extends LinearLayout {

	
	//ログタグ
	private static final  String LOG_TAG   = "ESREMOTE";
	private static final  String CLASS_NAME= "HomeIndicatorLayout";
	private static final  boolean LOG_DEV = false;
	
	public ImageView[] indicatorViewList;
	
    public HomeIndicatorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
	
    /**
     * インジケーターを初期化する
     * @param indicatorNum
     */
    public void initHomeIndicatorLayout(int indicatorNum) {
    	// Clears the previous images so that calling this again replaces the row instead of adding
    	// to it.
    	this.removeAllViews();
    	indicatorViewList = new ImageView[indicatorNum];
    	for (int i = 0; i < indicatorNum; i++) {
    		ImageView indicatorView = new ImageView(getContext());
    		indicatorView.setScaleType(ImageView.ScaleType.FIT_CENTER);
    	    indicatorView.setImageResource(R.drawable.a_home_pageindicator_off);
    	    
    	    indicatorViewList[i] = indicatorView;
    	    this.addView(indicatorView);
    	}
	}
    
    /**
     * @param pos
     */
    public void setIndicator(int pos) {
    	// A pos equal to the length, or a negative pos, matches no index, so every image is shown
    	// off.
    	if(indicatorViewList!=null && pos <= indicatorViewList.length){
	    	for (int i = 0; i < indicatorViewList.length; i++) {		
	    		if ( i == pos ){
	    			indicatorViewList[i].setImageResource(R.drawable.a_home_pageindicator_on);
	    			
	    		} else {
	    			indicatorViewList[i].setImageResource(R.drawable.a_home_pageindicator_off);
	    		}
	    	}
    	}
	}
}
