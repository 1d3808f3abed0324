/*
 * Service that keeps the last 100 log lines in a ring and draws them as a red, non-touchable
 * overlay text view paged ten lines at a time. Callers bind and use the IEsRemoteCommLog binder.
 * Its text() call sends a permission-guarded broadcast; the registered EsRemoteLog receiver stores
 * the line and posts a redraw. The visibility and scroll calls post message codes to mHandler,
 * which alone changes the view. onCreate must run before any message, since it builds the buffer,
 * the view and the receiver.
 */
package com.draratro.esremote.str;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import java.util.ArrayList;

public class EsRemoteCommLog extends Service
{
    /**
     * Broadcast action carrying one log line in its TEXT extra.
     */
    static public final String ES_REMOTE_LOG = "com.draratro.esremote.str.comm.action.LOG";
    /** The signature permission that both sides of the ES_REMOTE_LOG broadcast need. */
    static public final String ES_REMOTE_LOG_PERMISSION = "com.draratro.esremote.str.permission.LOG";
	
    private WindowManager     mWindowManager = null;
    private TextView          mTextView = null;
    private WindowManager.LayoutParams mLayoutParams;
    private ArrayList<String> mDispData = null;
    /**
     * Next ring slot to write; it is also the oldest line once the ring has wrapped.
     */
    private int mDispDataPos = 0;
    private int mVisible = View.INVISIBLE;
    private EsRemoteLog mReceiver;
    /**
     * Page shown now, from 0 (oldest ten lines) to 9 (newest ten); it starts at the newest page.
     */
    private int mDispDataPage = MaxPageDataCount - 1;
    private int mDispDataPageMax = MaxPageDataCount - 1;
    
    private final static int MaxDataCount = 100;
    private final static int MaxPageDataCount = 10;
    
    public Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
        	
        	// Codes: 1 redraw, 2 show, 3 hide, 4 move to an older page, 5 move to a newer page.
        	switch(msg.what){
        	case 1:
        		mTextView.setText(getLogString(mDispDataPage));
        		break;
        	case 2:
        		mVisible = View.VISIBLE;
        		mTextView.setVisibility(mVisible);
        		break;
        	case 3:
        		mVisible = View.INVISIBLE;
        		mTextView.setVisibility(mVisible);
        		break;
        	case 4:
        		// Paging stops at page 0 and at mDispDataPageMax, so repeated scrolls past an end
        		// change nothing.
        		if(mDispDataPage != 0){
        			mDispDataPage--;
        			mTextView.setText(getLogString(mDispDataPage));
        		}
        		break;
        	case 5:
        		if(mDispDataPage != mDispDataPageMax){
        			mDispDataPage++;
        			mTextView.setText(getLogString(mDispDataPage));
        		}
        		break;
        	}
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
    	return mBinder;
    }
	
    @Override
    public void onCreate()
    {
    	mDispDataPos = 0;
    	mVisible = View.INVISIBLE;
    	mDispDataPageMax = MaxPageDataCount - 1;
    	mDispDataPage = mDispDataPageMax;
   
    	mDispData = new ArrayList<String>();
    	
    	initLogString();
    	
        mTextView = new TextView(getApplicationContext());
        mTextView.setTextColor(Color.RED);
        mTextView.setText(getLogString(mDispDataPage));
        mTextView.setVisibility(mVisible);
        
        mLayoutParams = new WindowManager.LayoutParams();
        mLayoutParams.width  = WindowManager.LayoutParams.FILL_PARENT;
        mLayoutParams.height = WindowManager.LayoutParams.FILL_PARENT;
        // A toast-type window that takes neither focus nor touches, so the log sits over other
        // screens while input passes to what lies below.
        mLayoutParams.type   = WindowManager.LayoutParams.TYPE_TOAST;
        mLayoutParams.flags  = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
        mLayoutParams.format = PixelFormat.TRANSLUCENT;
        mLayoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        
        mWindowManager = (WindowManager)getSystemService(WINDOW_SERVICE);
        // The overlay view added here is removed in onDestroy.
        mWindowManager.addView(mTextView, mLayoutParams);
        
        // The receiver is registered at most once and carries the same permission the sender
        // requires.
        if (mReceiver == null)
        {
	    	// Brordcast Receiver
	        IntentFilter filter = new IntentFilter();
	        filter.addAction(ES_REMOTE_LOG);
	    	mReceiver = new EsRemoteLog();
	    	registerReceiver(mReceiver, filter, ES_REMOTE_LOG_PERMISSION, null);
        }
    }
    
    @Override
    public void onDestroy()
    {
    	mWindowManager.removeView(mTextView);
    	
        if (mReceiver != null)
        {
            unregisterReceiver(mReceiver);
            mReceiver = null;
        }
    }

    private IBinder mBinder = new IEsRemoteCommLog.Stub()
	{
        // A line is not stored here; it goes out as a broadcast and EsRemoteLog adds it. Only
        // apps signed as this one may send or receive ES_REMOTE_LOG.
        public void text(String txt)
        {
    		Intent intent = new Intent();

    		intent.putExtra("TEXT", txt);
    		intent.setAction(ES_REMOTE_LOG);

    		sendBroadcast(intent, ES_REMOTE_LOG_PERMISSION);
        }

        public void visible()
        {
    		Message m_update = mHandler.obtainMessage(2);
    		mHandler.sendMessage(m_update);
        }

        public void invisible()
        {
        	Message m_update = mHandler.obtainMessage(3);
    		mHandler.sendMessage(m_update);
        }
        
        public void scrollUp()
        {
    		Message m_update = mHandler.obtainMessage(4);
    		mHandler.sendMessage(m_update);
        }
        
        public void scrollDown()
        {
    		Message m_update = mHandler.obtainMessage(5);
    		mHandler.sendMessage(m_update);
        }
    };

    private void initLogString()
    {
    	// Fills all 100 slots with empty strings so get and set by index never go out of range;
    	// empty slots are skipped when drawn.
    	for(int i=0; i < MaxDataCount; i++){
			String txt = new String("");
			mDispData.add(txt);
		}
    }
    
    private String getLogString(int page)
    {
    	String pageNo = Integer.toString(page+1);
    	String totalPageCnt = Integer.toString(MaxPageDataCount);
    	
    	String txt = "          Page: " + pageNo + "/" + totalPageCnt + "\n";
    	
    	// Page p starts p*10 slots after the oldest line. Example: after 3 lines mDispDataPos is
    	// 3, so page 9 starts at 93, reads 93..99 (empty) then wraps to 0..2, showing the three
    	// lines; page 0 starts at 3.
    	int pos = mDispDataPos+(page * MaxPageDataCount);
    	
		// The largest start is 99 + 9*10 = 189, so one subtraction of 100 is enough.
		if(pos > MaxDataCount-1) pos -= MaxDataCount;
		
    	for(int i=0; i < MaxPageDataCount; i++){
    		String t = mDispData.get(pos);
    		if(t != null && !t.equals("")){
    			txt += ("\n" + t);
    		}
			if(++pos > MaxDataCount-1){
				pos = 0;
			}
		}
    	
    	return txt;
    }
    
    private void addLogString(String txt)
    {
    	// Overwrites the oldest slot and advances, wrapping from 99 back to 0.
    	mDispData.set(mDispDataPos, txt);
    	mDispDataPos++;
    	if(mDispDataPos > MaxDataCount-1){
    		mDispDataPos = 0;
    	}
    }
    
    private class EsRemoteLog extends BroadcastReceiver{
        public void onReceive(Context context, Intent intent){
        	// A broadcast with no extras or no TEXT value gives a null line, which is never drawn.
        	String txt = intent.getStringExtra("TEXT");
        	addLogString(txt);
        	Message m_update = mHandler.obtainMessage(1);
    		mHandler.sendMessage(m_update);
        }
    };
}
