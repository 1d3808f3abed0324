/*
 * Simple cursor-control screen on R.layout.view_simplecursor_basic that forwards flick, long-push
 * and enter gestures, back key, forced end, input change and connectivity events to an
 * HTControlViewModel. Besides resuming the model, each onResume posts chkStateThread on the
 * inherited mhandler so model.checkPlayerFunc runs once 4000 ms later. onPause and onDestroy
 * remove that callback so it does not run after the screen pauses. Gesture, back-key, forced-end
 * and input-change handlers call no superclass method, while connectivity hooks run the superclass
 * first.
 */
package com.draratro.esremote.str;

import android.view.Menu;
import android.widget.LinearLayout;

import com.draratro.esremote.str.viewmodel.HTControlViewModel;

public class HTControlActivity extends AbstractCursorControlActivity
{
    /*-------------------------------------------------------------*/
    /* member                                                      */
    /*-------------------------------------------------------------*/
	/** Channel Selectボタンを含むレイアウト	*/
	public LinearLayout tenKeyChLayout;
	/** 0〜9のTenkeyボタン、Extent、*マークボタンを含むレイアウト	*/
	public LinearLayout tenKey0Layout;
	/** *マーク、#マークを含むレイアウト	*/
	public LinearLayout tenKeyAst2SharpLayout;
	
    /*-------------------------------------------------------------*/
    /* view model                                                  */
    /*-------------------------------------------------------------*/
    private HTControlViewModel model;
	
    /*-------------------------------------------------------------*/
    /* Activity						                               */
    /*-------------------------------------------------------------*/
    /**
     *  getViewLayoutId
     * 
     */
    protected int getViewLayoutId()
    {
		return R.layout.view_simplecursor_basic;
	}
	
    /**
     *  initView 
     * 
     */
    protected void initView()
    {
        super.initView();
        
        /********************************************************/
        /* create view model                                    */
        /********************************************************/
        model = new  HTControlViewModel(this);
        // Garbage collection is requested once the model exists; the runtime may ignore it.
        System.gc();
	}
    
    /**
     *  onResume
     * 
     */
    protected void onResume()
    {	
        super.onResume();
        
        // isBackground belongs to the superclass; the delayed check below is posted even when the
        // model is not resumed.
        if(isBackground == false)
        {
            // resume view model
            model.resumeViewModel();
        }
        
        // The runnable does not re-post itself, so each resume yields at most one check.
        mhandler.postDelayed(chkStateThread, 4000); 
        
        System.gc();
    }
    
    /**
     *  onPause
     * 
     */
    protected void onPause()
    {
        // Cancelled before the superclass pauses, so a pending check does not run after the pause.
        mhandler.removeCallbacks(chkStateThread); 
        
        super.onPause();
        
        // pause view model
        model.pauseViewModel();
    }

    /**
     *  onDestroy 
     * 
     */
    protected void onDestroy()
    {
        // Removing again is harmless when nothing is pending and covers a destroy that arrives
        // while a check is still queued.
        mhandler.removeCallbacks(chkStateThread); 
        
        super.onDestroy();
        
        // View cleanup starts from root_simplecursor_basic after the superclass is destroyed.
        cleanupView(findViewById(R.id.root_simplecursor_basic));
        
        System.gc();
    }
    
    /**
     *  DownFlickerAction
     * 
     */
    protected void DownFlickerAction()
    {
    	// Each gesture handler passes straight to the model method of the same name.
    	model.DownFlickerAction();
    }
    
    /**
     *  UpFlickerAction
     * 
     */
    protected void UpFlickerAction()
    {
    	model.UpFlickerAction();
    }
    
    /**
     *  RightFlickerAction
     * 
     */
    protected void RightFlickerAction()
    {	
    	model.RightFlickerAction();
    }
    
    /**
     *  LeftFlickerAction
     * 
     */
    protected void LeftFlickerAction()
    {
    	model.LeftFlickerAction();
    }
    
    /**
     *  LongPushAction
     * 
     */
    protected void LongPushAction()
    {
    	model.LongPushAction();
    }
    
    /**
     *  EnterTouchAction
     * 
     */
    protected void EnterTouchAction()
    {
    	model.EnterTouchAction();
    }
    
    /**
     *  BackKeyDownAction
     * 
     */
    protected void BackKeyDownAction()
    {
    	model.onBackKeyDownAction();
    }
    
    /**
     *  forcedEndTask
     * 
     */
    protected void forcedEndTask()
    {
    	model.onForcedEndTask();
    }
    
    /**
     *  InputSelectChangeAction
     * 
     */
    protected void InputSelectChangeAction()
    {
        model.onInputSelectChangeAction();
    }
    
    /**
     *  wifiConnected
     * 
     */
    protected void wifiConnected()
    {
    	super.wifiConnected();
        model.wifiConnected();
    }

    /**
     *  wifiDisconnected
     * 
     */
    protected void wifiDisconnected()
    {
    	super.wifiDisconnected();
        model.wifiDisconnected();
    }
    
    @Override
	protected void networkConnected() {
    	super.networkConnected();
        model.networkConnected();
    }

	@Override
	protected void networkDisconnected() {
    	super.networkDisconnected();
        model.networkDisconnected();
	}
	
    /**
     *  AlertDialogAction
     * 
     * @param id
     */
    protected void AlertDialogAction(int id)
    {
    	showDialog(id);
    }
    
    /**
     * Returning true keeps the options menu shown whatever the superclass returned.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) 
    {
        super.onPrepareOptionsMenu(menu);
        
        return true;
    }
    
    @Override
    public void onWindowFocusChanged(boolean hasFocus) 
    {
    	super.onWindowFocusChanged(hasFocus);
    }
    
	/**
	 * Scheduled only from onResume and cancelled in onPause and onDestroy.
	 */
	Runnable chkStateThread = new Runnable()
	{
		public void run()
		{
			model.checkPlayerFunc();
		}
	};
}
