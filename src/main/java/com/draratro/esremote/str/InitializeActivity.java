/*
 * Splash-screen activity that starts the app: initView creates the settings object and the
 * InitializeViewModel and configures EsRemoteComm with the application context. onResume resumes
 * the model. onPause cancels the model's initialize task and calls
 * SoundEffects.streamChange(false), so that work stops whenever the screen leaves the foreground.
 * Connection-error dialogs broadcast a disconnect and let the user go to settings or retry through
 * model listeners, while the low-memory dialog only lets the user close the activity. The back
 * key, or a home code from a launched activity, ends it.
 */
package com.draratro.esremote.str;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;

import com.draratro.esremote.str.component.ApplicationSetting;
import com.draratro.esremote.str.viewmodel.InitializeViewModel;
import com.draratro.esremote.utils.ResourceUtils;
import com.draratro.esremote.utils.SoundEffects;

public class InitializeActivity extends AbstractActivity {
	
	
	private InitializeViewModel model;
	
	private ApplicationSetting setting;
	
	
    public InitializeActivity() {
        super();
    }
    
    @Override
    protected int getViewLayoutId() {
        return R.layout.view_splashscreen;
    }
    
    @Override
    protected void initView() {
    	
    	super.initView();
    	
    	setting = new ApplicationSetting(this);
    	
    	model = new InitializeViewModel(this);

    	
        // The application context is passed, which lives longer than this activity.
        EsRemoteComm.configureApp(getApplicationContext());

    }

    @Override
    protected void onResume() {

    	super.onResume();
    	
    	ResourceUtils.setLogText(TAG, "onResume()");
    	model.resumeViewModel();
    		
    }
    
    @Override
    protected void onPause() {

    	super.onPause();
    	
    	ResourceUtils.setLogText(TAG, "onPause()");
		model.cancelInitializeTask();
		SoundEffects.streamChange(false);
		
    }
    
    @Override
    protected void onDestroy() {

    	super.onDestroy();
    		
    	model.destroyViewModel();
    	cleanupView(findViewById(R.id.root_splashscreen));
    		
    }
    
	/**
	 * Returns null for any id not listed, so only these four message ids get a dialog.
	 */
	@Override
	protected Dialog onCreateDialog(int id){
		
		Dialog builder = null;
		
		String errMsg = ResourceUtils.getString(id);
		
		switch(id){

	    	// The three connection errors share one dialog. The broadcast and the status reset run
	    	// when the dialog is built, not on each later showing of it.
	    	case R.string.dialog_alert_access_restricted:
	    	case R.string.dialog_alert_unknown_connection_error:
	    	case R.string.dialog_alert_disconnected_with_byebye:
	    		
				Intent intent = new Intent();
				intent.putExtra("TYPE", "com.draratro.esremote.str.comm.action.disconnected");
				intent.setAction("com.draratro.esremote.str.comm.action.NET_EVENT");
				sendBroadcast(intent);
				
				setting.setConnectiongStatusBack(false);
	    		builder = new AlertDialog.Builder(this)
				.setMessage(errMsg)
				.setPositiveButton(R.string.dialog_button_settings, model.onClickSettingAction())
				.setNegativeButton(R.string.dialog_button_retry, model.onClickRetryAction())
				.setOnCancelListener(new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
						finish();
					}
				})
				
				.create();
				
				builder.setCanceledOnTouchOutside(false);
				// Neither outside touches nor the back key dismiss it, so the user must choose
				// settings or retry.
				builder.setCancelable(false);
				
	    		break;
	    	// Both OK and a cancel of this dialog finish the activity.
	    	case R.string.dialog_alert_low_of_memory:
				builder = new AlertDialog.Builder(this)
				.setMessage(errMsg)
				.setNegativeButton(R.string.dialog_button_ok, onClickOkAction())
				.setOnCancelListener(onConfirmationCancelAction())

				.create();
        		break;
			default:
				break;
		}

		return builder;
	}
	
	public DialogInterface.OnClickListener onClickOkAction() {
		DialogInterface.OnClickListener clickOkAction = 
		new DialogInterface.OnClickListener(){
			@Override
			public void onClick(DialogInterface dialog, int which){
				
				// The select sound plays before the dialog is dismissed and the activity finishes.
				SoundEffects.playSelect();
				dialog.dismiss();
				finish();
			}
		};
		
		return clickOkAction;
	}
	
	public DialogInterface.OnCancelListener onConfirmationCancelAction() {
		DialogInterface.OnCancelListener cancelDialogAction = 
		new DialogInterface.OnCancelListener(){
			@Override
			public void onCancel(DialogInterface dialog){
				
				dialog.dismiss();
				finish();
			}
		};
    	
		return cancelDialogAction;
	}
	
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent msg) {

    	if(keyCode == KeyEvent.KEYCODE_BACK){
    		// The model's forced end runs before finish, and the key event still goes on to the
    		// parent afterwards.
    		model.forcedEndTask();
    		finish();
    	}
    	
        return super.onKeyDown(keyCode, msg);
    	
    }
    
    @Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	
    	// The request code and the result code are both compared with one integer read from a
    	// string resource. That string must hold a decimal number or parseInt throws. A match on
    	// either finishes the activity.
    	if(requestCode == Integer.parseInt(ResourceUtils.getString(R.string.activity_resultcode_home))){
    		
    		finish();
    	}
    	
		if (resultCode == Integer.parseInt(ResourceUtils.getString(R.string.activity_resultcode_home))) {
			
    		finish();
    	}
    	
	}
    
    /**
     * Empty and without a super call, so a wifi connect does nothing here; only disconnects reach
     * the model.
     */
    @Override
	protected void wifiConnected(){
    	
    }
    
    @Override
	protected void wifiDisconnected(){
    	
    	model.wifiDisconnected();
    }
    
    @Override
	protected void networkConnected(){
    	
    }
    
    @Override
	protected void networkDisconnected(){
    	
    	model.networkDisconnected();
    }
    
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
    	
    	super.onWindowFocusChanged(hasFocus);
		
    }
    

    
    
}
