/*
 * Drives a speaker setup screen. At init it decides whether the virtual front high toggle and the
 * speaker relocation choice apply: they do only for model number 3, which demo mode forces. For
 * that model it requests their device values and wires click listeners, while the speaker level
 * row always gets a listener. Each toggle or relocation choice is written both to
 * ApplicationSetting and to the device through EsRemoteComm. On resume the screen redraws from
 * stored settings and registers a receiver that redraws again on event types 15 and 05; pause
 * unregisters it. The relocation text lookup also records the current device value in reType,
 * which the dialog sends with each new choice.
 */
package com.draratro.esremote.str.viewmodel;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

import com.draratro.esremote.str.EnjoySoundActivity;
import com.draratro.esremote.str.EsRemoteComm;
import com.draratro.esremote.str.R;
import com.draratro.esremote.str.SpeakerLevelActivity;
import com.draratro.esremote.str.SpeakerSetupActivity;
import com.draratro.esremote.str.component.ApplicationSetting;
import com.draratro.esremote.utils.ResourceUtils;
import com.draratro.esremote.utils.SoundEffects;
import com.draratro.esremote.utils.ViewHelper;

public class SpeakerSetupViewModel extends AbstractSoundEffectsViewModel<SpeakerSetupActivity> {

	private static final String CLASS_NAME = "SpeakerSetupViewModel";
	private static final String LOG_TAG = "ESREMOTE";
	private static final boolean LOG_DEV = false;

	/**
	 * Values stored under the "Virtual FH" key; the device itself is sent the strings "01" and
	 * "00" instead.
	 */
	private static final int VIRTUAL_FRONT_HIGH_ON = 1;
	private static final int VIRTUAL_FRONT_HIGH_OFF = 0;

	private ApplicationSetting setting;
	/**
	 * Guards against opening the relocation dialog twice; set when the dialog opens and cleared by
	 * an item choice, by cancel and by dismiss.
	 */
	private boolean isShowDlg =  false;
	/**
	 * Column indices into each row of SPEAKER_RELOCATION_ITEMS.
	 */
	private static final int TEXT_INT_COLUMN = 0;
	private static final int VALUE_STRING_COLUMN = 1;
	private static final int LAYOUT_ID_COLUMN = 2;

	/**
	 * Each row holds a label string resource, the value sent to the device, and a layout ID that
	 * ApplicationSetting stores as the selected relocation; row order is the dialog's item order,
	 * so a stored ID maps to a dialog index only by searching the rows.
	 */
	private static final Object SPEAKER_RELOCATION_ITEMS[][] = {
		{
			R.string.list_speakerrelocation_off,
			"00", R.id.relocationControlOffLayout,
		},
		{
			R.string.list_speakerrelocation_typea,
			"01", R.id.relocationControlALayout
		},
		{
			R.string.list_speakerrelocation_typeb,
			"02", R.id.relocationControlBLayout
		}
	};

	/**
	 * Set only while resumed; null means no receiver is registered.
	 */
	private SpeakerSetupViewReceiver mReceiver = null;
	private String reType = null;
	/**
	 * Decides which controls are shown and refreshed; set once in initViewModel.
	 */
	int modelNumber;
	/**
	 * コンストラクタ.
	 * @param activity アクティビティ
	 */
	public SpeakerSetupViewModel(SpeakerSetupActivity activity) {
		super(activity);
	}

	/** {@inheritDoc} */
	@Override
	protected void initViewModel(SpeakerSetupActivity activity) {
		setting = new ApplicationSetting(activity);

		// Demo mode shows the full control set as if a model 3 device were connected.
		if(setting.getDemoStatus()){
			modelNumber = 3 ;
		}else{
			modelNumber = setting.getDeviceInfoModelNumber();
		}

		if(3 == modelNumber){
			EsRemoteComm.getVirtualFHStatus();
			EsRemoteComm.getSpRelocationType();

			// The checkbox and its row get separate listener instances with the same logic;
			// onClick tells them apart by the view it receives.
			activity.virtualFrontHighCheck.setOnClickListener(getVirtualFrontHighOnChangeListner());
			activity.virtualFrontHighView.setOnClickListener(getVirtualFrontHighOnChangeListner());
			activity.speakerRelocationView.setOnClickListener(getSpeakerRelocationOnclickListner());
		} else{
			// Other models hide both rows and get no listeners for them, and updateSpeakerSetup
			// skips them as well.
			activity.virtualFrontHighView.setVisibility(View.GONE);
			activity.speakerRelocationView.setVisibility(View.GONE);
		}
		activity.speakerLevelView.setOnClickListener(getSpeakerLevelOnclickListner());

	}

	/** {@inheritDoc} */
	@Override
	public void resumeViewModel() {
		super.resumeViewModel();
		// Update screen when using this screen gracefully.
		updateSpeakerSetup();
		// The null check keeps a second resume without a pause from registering a second receiver.
		if (mReceiver == null) {
			IntentFilter filter = new IntentFilter();
			filter.addAction("com.draratro.esremote.str.comm.action.ADP_EVENT");
			mReceiver = new SpeakerSetupViewReceiver();
			activity.registerReceiver(mReceiver, filter);
		}
	}

	private void updateSpeakerSetup() {
		if(3 == modelNumber){

			// Reads the stored state, not the device; 1 checks the box and any other value
			// unchecks it.
			int virtualFH = setting.getSoundField_SelectItem("Virtual FH");
			activity.virtualFrontHighCheck.setChecked(virtualFH == VIRTUAL_FRONT_HIGH_ON);

			TextView textView = (TextView) ViewHelper.findView(activity, R.id.text_speakerrelocation);
			// Gets null text when the stored setting matches no row.
			textView.setText(getSpeakerRelocationText());
		}
	}

	private View.OnClickListener getVirtualFrontHighOnChangeListner() {
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SoundEffects.playTap();
				// A CheckBox toggles itself before its click listener runs, so this already holds
				// the new state when the box was tapped; a tap on the row leaves the box
				// unchanged, so the state is flipped by hand below. Example: box unchecked, row
				// tapped, so false becomes true, stored as 1 and sent as "01".
				boolean checked = activity.virtualFrontHighCheck.isChecked();
				if(v.equals(activity.virtualFrontHighView)){
					checked = checked?false:true;
					activity.virtualFrontHighCheck.setChecked(checked);
				}
				setting.setSoundFiled_SelectItem("Virtual FH", checked?VIRTUAL_FRONT_HIGH_ON:VIRTUAL_FRONT_HIGH_OFF);
				EsRemoteComm.setVirtualFH(checked?"01":"00");
			}
		};
	}

	private View.OnClickListener getSpeakerLevelOnclickListner() {
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SoundEffects.playSelect();
				startSpeakerLevel();
			}
		};
	}

	private View.OnClickListener getSpeakerRelocationOnclickListner() {
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SoundEffects.playSelect();
				showSpeakerRelocationDialog(v);
			}
		};
	}

	private void startSpeakerLevel() {
		Intent intent = new Intent(activity.getApplicationContext(),
				SpeakerLevelActivity.class);
		intent.setAction(android.content.Intent.ACTION_VIEW);
		// The request code is parsed from a string resource, which must hold a decimal integer or
		// parseInt throws; finish then removes this screen from the back stack.
		activity.startActivityForResult(intent,Integer.parseInt(ResourceUtils.getString(R.string.activity_resultcode_home)));
		activity.finish();
	}

	private void showSpeakerRelocationDialog(final View view){
		// Prevent duplicate display of dialog
		if(isShowDlg) {
			return;
		}
		isShowDlg = true;

		// Index of the stored choice, or 0 (the first row) when the stored layout ID matches no
		// row.
		int checkedItem = getWhichSpeakerRelocation();

		// Speaker Relocation names is retrieved from the resource
		Resources res = activity.getResources();
		final String[] items = new String[SPEAKER_RELOCATION_ITEMS.length];
		for (int i = 0; i < SPEAKER_RELOCATION_ITEMS.length;i++){
			items[i] = res.getString((Integer)SPEAKER_RELOCATION_ITEMS[i][TEXT_INT_COLUMN]);
		}

		// Instantiate a Builder class for creating the dialog
		AlertDialog.Builder dlg = new AlertDialog.Builder(activity);
		dlg.setTitle(R.string.list_Speaker_Relocation);
		dlg.setSingleChoiceItems(items, checkedItem, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				isShowDlg = false;
				SoundEffects.playSelect();
				// Stores the row's layout ID, not its index or its device value.
				setting.updateRelocationControlSetting((Integer)SPEAKER_RELOCATION_ITEMS[which][LAYOUT_ID_COLUMN]);
				// reType is the value last set by getSpeakerRelocationText or by a previous choice
				// here, so it is sent along with the newly chosen value. It stays null until a
				// stored setting has matched a row or a row has been chosen.
				EsRemoteComm.setSpRelocationType((String)SPEAKER_RELOCATION_ITEMS[which][VALUE_STRING_COLUMN],reType);
				reType = (String)SPEAKER_RELOCATION_ITEMS[which][VALUE_STRING_COLUMN];
				//TextView
				TextView textView = (TextView) view.findViewById(R.id.text_speakerrelocation);
				textView.setText(items[which]);
				dialog.dismiss();
			}
		});
		dlg.setNegativeButton(ResourceUtils.getString(R.string.dialog_button_cancel), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				isShowDlg = false;
				SoundEffects.playBackCancel();
				dialog.cancel();
			}
		});

		final AlertDialog aDlg = dlg.create();
		// Dismissal by any route, including back key or an outside touch, clears the flag so the
		// dialog can open again.
		aDlg.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				isShowDlg = false;
			}
		});
		aDlg.show();
	}

	private int getWhichSpeakerRelocation() {
		int speakerRelocation = setting.getSelectRelocationControlSetting();
		int i, whichSpeakerRelocation = 0;
		for(i = 0 ; i < SPEAKER_RELOCATION_ITEMS.length;i++){
			// Unboxes the table's Integer, so rows are matched by value.
			if(speakerRelocation == (Integer)SPEAKER_RELOCATION_ITEMS[i][LAYOUT_ID_COLUMN]){
				whichSpeakerRelocation = i;
				break;
			}
		}
		return whichSpeakerRelocation;
	}

	/**
	 * Returns the label for the stored relocation and, as a side effect, sets reType to that row's
	 * device value; with no match it returns null and leaves reType unchanged.
	 */
	private String getSpeakerRelocationText() {
		int speakerRelocation = setting.getSelectRelocationControlSetting();
		int i;
		String speakerRelocationText = null;
		for(i = 0 ; i < SPEAKER_RELOCATION_ITEMS.length;i++){
			if(speakerRelocation == (Integer)SPEAKER_RELOCATION_ITEMS[i][LAYOUT_ID_COLUMN]){
				Resources res = activity.getResources();
				reType=(String)SPEAKER_RELOCATION_ITEMS[i][VALUE_STRING_COLUMN]; //Speaker Relocation
				speakerRelocationText=res.getString((Integer)SPEAKER_RELOCATION_ITEMS[i][TEXT_INT_COLUMN]);
				break;
			}
		}
		return speakerRelocationText;
	}

	/** {@inheritDoc} */
	@Override
	public void pauseViewModel() {
		super.pauseViewModel();
		if (mReceiver != null) {
			activity.unregisterReceiver(mReceiver);
			mReceiver = null;
		}
	}

	/** {@inheritDoc} */
	@Override
	protected String getScreenTitleNameText() {
		return ResourceUtils.getString(R.string.ui_soundeffects_speakersetup);
	}

	/** {@inheritDoc} */
	@Override
	public void onBackKeyDownAction() {
		// Back always opens EnjoySoundActivity and finishes this screen rather than popping the
		// back stack.
		Intent intent = new Intent(activity.getApplicationContext(), EnjoySoundActivity.class);
		activity.startActivity(intent);
		activity.finish();
	}

	/** {@inheritDoc} */
	@Override
	public void onInputSelectChangeAction() {
		super.inputSelectChangeAction();
	}

	class SpeakerSetupViewReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String event = intent.getExtras().getString("TYPE");
			// Matching ignores case; any other TYPE value is ignored.
			if (event.equalsIgnoreCase("15") ||
					event.equalsIgnoreCase("05")) {
				updateSpeakerSetup();
			}
		}
	}
}
