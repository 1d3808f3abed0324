/*
 * Handles taps on four scene layouts, mapping each to scene code "01" to "04" and a title string.
 * In demo mode, or for model numbers 3 to 5, a two-item dialog lets the user choose
 * selectEasyAutomation or setEasyAutomationSave for that scene. Models 1 and 2 call
 * selectEasyAutomation at once, and any other model does nothing. isShowDlg keeps at most one
 * dialog open, and each of the dialog's handlers clears it. An input-selection change runs the
 * resume step again.
 */
package com.draratro.esremote.str.viewmodel;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.view.View;

import com.draratro.esremote.str.EasyAutomationActivity;
import com.draratro.esremote.str.EsRemoteComm;
import com.draratro.esremote.str.R;
import com.draratro.esremote.utils.ResourceUtils;
import com.draratro.esremote.utils.SoundEffects;

public class EasyAutomationViewModel extends AbstractContentsViewModel<EasyAutomationActivity> implements View.OnClickListener {
	/**
	 * True while a scene dialog is open, so repeated taps do not stack dialogs.
	 */
	private boolean isShowDlg = false;
	
	public EasyAutomationViewModel(EasyAutomationActivity activity) {
		super(activity);
	}


	@Override
	protected void initViewModel(EasyAutomationActivity activity){
		
		// All four layouts share this listener. onClick tells them apart by comparing view
		// identity.
		activity.movie_focusLayout.setOnClickListener(this);
		activity.music_focusLayout.setOnClickListener(this);
		activity.party_focusLayout.setOnClickListener(this);
		activity.night_focusLayout.setOnClickListener(this);
	}
	
	@Override
	public void resumeViewModel() {
		super.resumeViewModel();
	}
	
	@Override
	public void pauseViewModel() {
		super.pauseViewModel();
	}
	
	@Override
	public void onClick(View view) {
		SoundEffects.playSelect();
		
		// A view other than the four layouts leaves scene and title null.
		String scene = null;
		Resources res = activity.getResources();
		String title = null;
		if (view == activity.movie_focusLayout) {
			scene = "01";
			title = res.getString(R.string.text_easyautomation_scene1);
		} else if (view == activity.music_focusLayout) {
			scene = "02";
			title = res.getString(R.string.text_easyautomation_scene2);
		} else if (view == activity.party_focusLayout) {
			scene = "03";
			title = res.getString(R.string.text_easyautomation_scene3);
		} else if (view == activity.night_focusLayout) {
			scene = "04";
			title = res.getString(R.string.text_easyautomation_scene4);
		}

		// The demo check comes before the model check, so in demo mode every model gets the dialog
		// instead of a direct send.
		boolean isDemoStatus = setting.getDemoStatus();
		
		// デモモードの場合
		if(isDemoStatus){
			// ダイアログを表示
			showDialog(scene, title);
			return;
		}
		
		// For example, a model-2 tap on the second layout sends selectEasyAutomation("02") at
		// once. Model 4 opens the dialog, and models 0 or 6 do nothing.
		int modelNo = setting.getDeviceInfoModelNumber();
		switch (modelNo) {
			case 1 :
				EsRemoteComm.selectEasyAutomation(scene);
				break;
			case 2 : 
				EsRemoteComm.selectEasyAutomation(scene);
				break;
				
				
			case 3 : // fallthrough
			case 4 : // fallthrough
			case 5 :
				showDialog(scene, title); 
				break;
			default : 
				break;
		}
	}
	
	/**
	 * The first call sets the flag and builds the dialog. A call made while the flag is still set
	 * returns without building one.
	 */
	private void showDialog(final String scene, String title) {
		if (!isShowDlg) {
			isShowDlg = true;
		} else {
			return;
		}
		Resources res = activity.getResources();
		// The item order fixes the meaning of which in the click handler: index 0 selects the
		// scene and index 1 saves it.
		final String[] items = {
				res.getString(R.string.ui_easyautomation_switch), 
				res.getString(R.string.ui_easyautomation_import) 
				};
		AlertDialog dlg = new AlertDialog.Builder(activity)
				.setTitle(title)
				.setItems(items, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// The flag is cleared before the command is sent. The dismiss listener
						// clears it again when the dialog closes.
						isShowDlg = false;
						SoundEffects.playSelect();
						switch (which) {
						case 0 : 
							EsRemoteComm.selectEasyAutomation(scene);
							break;
						case 1 :
							EsRemoteComm.setEasyAutomationSave(scene);
							break;
						default : break;
						}
						dialog.dismiss();
					}
				})
				.setNegativeButton(ResourceUtils.getString(R.string.dialog_button_cancel), new DialogInterface.OnClickListener(){

					@Override
					public void onClick(DialogInterface dialog, int which) {
						isShowDlg = false;
						// cancel() also ends in the dismiss listener, so the flag is cleared on
						// this path as well.
						SoundEffects.playBackCancel();
						dialog.cancel();
					}
					
				})
				.create();
		// Clears the flag on closes that go through neither handler, such as the back key, so
		// later taps can open a dialog again.
		dlg.setOnDismissListener(new DialogInterface.OnDismissListener(){

			@Override
			public void onDismiss(DialogInterface dialog) {
				isShowDlg = false;
			}
			
		});
		dlg.show();
	}
	

	@Override
	public void onInputSelectChangeAction() {
		// Runs resumeViewModel again so the screen is refreshed after the input changes.
		this.resumeViewModel();
	}
	

	@Override
	protected String getScreenTitleNameText() {
		return ResourceUtils.getString(R.string.title_screentitle_automation);
	}
}
