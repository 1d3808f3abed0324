/*
 * Finds views by id from a View or an Activity and casts them to the caller's expected type.
 */
package com.draratro.esremote.utils;

import android.app.Activity;
import android.view.View;

/**
 * 各Viewのラッパーです。<br>
 */
public final class ViewHelper {
	/**
	 * コンストラクタです。
	 */
	private ViewHelper() {
	}
	
	/**
     * ViewからViewを取得します。<br>
     * @return Viewのラッパー
     */
    @SuppressWarnings("unchecked")
    public static <V extends View> V findView(View v, int id) {
        // The cast is unchecked; a wrong type fails with ClassCastException at the caller's
        // assignment.
        return (V) v.findViewById(id);
    }
    
	/**
	 * ActivityからIDでViewを取得します。<br>
	 * @return Viewのラッパー
	 */
	@SuppressWarnings("unchecked")
	public static <V extends View> V findView(Activity a, int id){
		return (V) a.findViewById(id);
	}
}
