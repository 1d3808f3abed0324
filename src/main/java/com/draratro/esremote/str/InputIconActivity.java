/*
 * Activity showing an input icon in a square ImageView sized to the screen width; its image can be
 * replaced by a picture returned from another activity. Lifecycle, back-key, network and
 * input-change events go to an InputIconViewModel created in initView. Each foreground onResume
 * schedules one model player check four seconds later on mhandler, and onPause removes it, so the
 * check does not fire once the screen has paused.
 */
package com.draratro.esremote.str;

import android.content.ContentResolver;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.draratro.esremote.str.viewmodel.InputIconViewModel;
import com.draratro.esremote.utils.ViewHelper;

public class InputIconActivity extends AbstractContentsActivity {
	

	/**
	 * A string resource id is reused as the request code, which onActivityResult compares against.
	 */
	public static final int REQUEST_PICK_CONTACT = R.string.ui_button_changeicon;

	public ImageView inputIconImage;
	


	

	private InputIconViewModel model;

	
    public InputIconActivity() {
        super();
        
    }


    @Override
    protected int getViewLayoutId() {
        return R.layout.view_input_icon;
    }
    
    @Override
    protected void initView() {

    	super.initView();
    	
    	inputIconImage = (ImageView)ViewHelper.findView(this, R.id.InputIconImage);
    	DisplayMetrics dMetrics = new DisplayMetrics();
        Display display = getWindowManager().getDefaultDisplay();
        display.getMetrics(dMetrics);

		// Scale factor relative to a 480-pixel-wide screen, with the side set to 300 times it. A
		// 1080-pixel width gives 2.25 and a 675-pixel square, and a width of 480 gives 300.
		float rsData = (float)(dMetrics.widthPixels / 480.0f);

        ViewGroup.LayoutParams lP = inputIconImage.getLayoutParams();
        lP.height = (int)(300.0f * rsData);
        lP.width  = (int)(300.0f * rsData);
        inputIconImage.setLayoutParams(lP);

        model = new InputIconViewModel(this);

    }

    @Override
    protected void onResume() {
    	
    	super.onResume();
    	
        if (!isBackground) {
        	
    		model.resumeViewModel();
    		
    		mhandler.postDelayed(chkStateThread, 4000);
            
            System.gc();
            
        }
    	
    }
    
	Runnable chkStateThread = new Runnable() {
	        
		public void run() {

			model.checkPlayerFunc();
			
		}
    };
	
    @Override
    protected void onPause() {

    	super.onPause();
    	
    	// Removing the pending check keeps it from running while paused and from stacking with the
    	// one the next onResume posts.
    	mhandler.removeCallbacks(chkStateThread);
    	
		model.pauseViewModel();
		
        System.gc();
        
    }
	
    @Override
    protected void onDestroy() {

    	super.onDestroy();

    	cleanupView(findViewById(R.id.root_inputicon));
    	
        System.gc();

    }
    
    @Override
    protected void onActivityResult(int reqCode, int resultCode, Intent data) {
    
    	if(reqCode == REQUEST_PICK_CONTACT){
    		
    		// Any result except a cancel is read. A null URI leaves the image as it is, and a
    		// failed load is logged with the image unchanged.
    		if(resultCode != RESULT_CANCELED){
    			Uri pickUri = data.getData();
    			ContentResolver cr = getContentResolver();
    			if(pickUri != null) {
    				try{
    					inputIconImage.setImageBitmap(MediaStore.Images.Media.getBitmap(cr, pickUri));
    				}catch(Exception ex) {
    					Log.e(getClass().getName(), "Exceptions", ex);
    				}
    			}
    		}
    	} 
    	// The parent is called after the image is handled, for every request code.
    	super.onActivityResult(reqCode, resultCode, data);
    }
    
	@Override
	protected void BackKeyDownAction() {
		
		model.onBackKeyDownAction();
    }
    
    @Override
    protected void forcedEndTask() { 
    	
    	model.onForcedEndTask();
    	
    }
    
    @Override
    protected void InputSelectChangeAction() {
	
    	model.onInputSelectChangeAction();
    	
    }
    
    @Override
	protected void wifiConnected(){
		
		super.wifiConnected();
		
		model.wifiConnected();
	}
	
	@Override
	protected void wifiDisconnected(){
		
		super.wifiDisconnected();
		
		model.wifiDisconnected();
	}
	
	@Override
	protected void networkConnected(){
		
		super.networkConnected();
		
		model.networkConnected();
	}
	
	@Override
	protected void networkDisconnected(){
		
		super.networkDisconnected();
		model.networkDisconnected();
	}

	@Override
	protected void AlertDialogAction(int id) {
		
		showDialog(id);
	}

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
    	
    	super.onWindowFocusChanged(hasFocus);
		
    	if (hasFocus) {
    		// Gaining focus requests the amp status of the selected zone; losing focus does
    		// nothing extra.
    		EsRemoteComm.getAmpStatus(setting.getZoneSelectSettingId());
    	}
    	
    }
	

	

}
