/*
 * Image view that acts as a button with its own pressed look. On a down or move event its
 * background becomes the pressed drawable; on any other action, such as up or cancel, it becomes
 * the normal one. The base class handles each event first, and every event is then consumed by
 * returning true.
 */
package com.draratro.esremote.str.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.draratro.esremote.str.R;
import com.draratro.esremote.utils.ResourceUtils;

public class TouchCustomView extends ImageView {
	
	private int resIdPr = R.drawable.a_list_focus_btn_pr;
	private int resIdNr = R.drawable.a_btn_option_base;


	
	public TouchCustomView(Context context) {
		super(context);
		onLoadView(context);
	}

	public TouchCustomView(Context context, AttributeSet attrs) {
		super(context, attrs);
		onLoadView(context);
	}

	private void onLoadView(Context context) {

	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		super.onTouchEvent(event);
		
		if(event.getAction() == MotionEvent.ACTION_DOWN ||
				event.getAction() == MotionEvent.ACTION_MOVE) {
			ResourceUtils.setLogText("TAG", "ACTION_DOWN");
			setBackgroundResource(resIdPr);
		}else{
			ResourceUtils.setLogText("TAG", "ACTION_UP");
			setBackgroundResource(resIdNr);
		}
		
		return true;
	}

	public int getResIdPr() {
		return resIdPr;
	}

	/**
	 * A new drawable takes effect from the next touch event; the background shown now is not
	 * changed here.
	 */
	public void setResIdPr(int resIdPr) {
		this.resIdPr = resIdPr;
	}

	public int getResIdNr() {
		return resIdNr;
	}

	public void setResIdNr(int resIdNr) {
		this.resIdNr = resIdNr;
	}

	
}
