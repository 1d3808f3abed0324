/*
 * Runs the cursor control screen for a USB source, on top of AbstractCursorControlViewModel. The
 * BrowseItem passed in the starting intent keys the saved simple and full cursor states, which
 * loadSetting reads and saveEnd writes. On each resume the color button layout follows the device
 * destination and the player function is checked. When the function no longer matches the
 * BrowseItem, onInputSelectChangeAction picks a screen for the new function and rebuilds the
 * BrowseItem from the zone's input list. It then starts that screen, returns home, or refreshes
 * this one.
 */
package com.draratro.esremote.str.viewmodel;

import android.content.Intent;
import android.view.View;

import com.draratro.esremote.str.BrowseActivity;
import com.draratro.esremote.str.EsRemoteComm;
import com.draratro.esremote.str.HTControlActivity;
import com.draratro.esremote.str.HomeActivity;
import com.draratro.esremote.str.InputIconActivity;
import com.draratro.esremote.str.InternetContentsActivity;
import com.draratro.esremote.str.MediaPlayerActivity;
import com.draratro.esremote.str.R;
import com.draratro.esremote.str.TunerPlayerActivity;
import com.draratro.esremote.str.UsbCursorActivity;
import com.draratro.esremote.str.cisip.InputItem;
import com.draratro.esremote.str.component.ApplicationSetting;
import com.draratro.esremote.str.entity.BrowseItem;
import com.draratro.esremote.utils.ResourceUtils;

import java.util.List;

/**
 * UsbCursor画面のViewModel.
 */
public class UsbCursorViewModel extends AbstractCursorControlViewModel<UsbCursorActivity> {
	private ApplicationSetting setting;
	/**
	 * Comes from the intent extra and may be replaced in onInputSelectChangeAction; its setting
	 * name is compared with the player function and keys the saved cursor states, so it must be
	 * non-null whenever resumeViewModel or loadSetting runs.
	 */
	private BrowseItem browseItem;

	/**
	 * コンストラクタ.
	 * @param activity アクティビティ
	 */
	public UsbCursorViewModel(UsbCursorActivity activity) {
		super(activity);
	}

	/** {@inheritDoc} */
	@Override
	protected void initViewModel(UsbCursorActivity activity) {
		// リモート操作か、フル操作化を確認する
		setControlMode(ControlMode.USB);
		setting = new ApplicationSetting(activity);
		// リストアイテム選択時のデータを取得.
		browseItem = (BrowseItem) activity.getIntent().getSerializableExtra("AbstractContentsActivity.BROWSE_DATA");
		// Guide Button設定
		activity.setCursorGuideButton(R.string.ui_button_display);
		activity.setCursorGuideButton(getDisplayButtonAction());
		// Hidden
		activity.setHiddenCursorPrevButton();
		activity.setHiddenCursorMenuButton();
		activity.pageCount = 2;
	}

	/** {@inheritDoc} */
	@Override
	public void resumeViewModel() {
		super.resumeViewModel();

		// The destination is stored as a string resource ID, so it is compared with R.string IDs;
		// TW reuses the CE layout, and an unlisted destination leaves the layout as it is.
		if(setting.getDeviceInfoDestination() == R.string.destination_uc){
			activity.setColorButtonUCLayout();
		}else if(setting.getDeviceInfoDestination() == R.string.destination_ce){
			activity.setColorButtonCELayout();
		}else if(setting.getDeviceInfoDestination() == R.string.destination_jp){
			activity.setColorButtonJPLayout();
		}else if(setting.getDeviceInfoDestination() == R.string.destination_tw){
			activity.setColorButtonCELayout();
		}

		// Player Functionの確認
		checkPlayerFunc();
		// 設定読み込み
		loadSetting();
	}

	/**
	 * Player FunctionがUsbではない場合の処理.
	 */
	public void checkPlayerFunc(){
		// Player Functionの確認
		if(!browseItem.getSettingName().equals(setting.getPlayerFunc())){
			// A changed player function hands control to onInputSelectChangeAction, which may
			// leave this screen.
			onInputSelectChangeAction();
		}
	}

	/** {@inheritDoc} **/
	@Override
	public void loadSetting() {
		// 保存したカーソル画面のステータスを読み込む
		((UsbCursorActivity)activity).remoteStatus = setting.getUsbSimpleCursorStatus(browseItem.getSettingName());
		((UsbCursorActivity)activity).displayFullCursorPageStatus = setting.getUsbFullCursorStatus(browseItem.getSettingName());
		((UsbCursorActivity)activity).transportPauseLayout.setVisibility(View.GONE);
		// The REC and STOP transport slots are reused: REC gets the stop action and a stop image,
		// STOP gets the pause action and a pause image, and the pause layout is hidden.
		activity.setTransportRecButton(getTransportStopButtonAction());
		((UsbCursorActivity)activity).silkRecImage.setImageResource(R.drawable.a_full_silk_stop);
		activity.setTransportStopButton(getTransportPauseButtonAction());
		((UsbCursorActivity)activity).silkStopImage.setImageResource(R.drawable.a_full_silk_pause);
		super.loadSetting();
	}

	/**
	 *         End function.
	 */
	public void saveEnd() {
		// Keyed by the BrowseItem's setting name, so each USB source keeps its own cursor state.
		setting.setUsbSimpleCursorStatus(((UsbCursorActivity)activity).remoteStatus, browseItem.getSettingName());
		setting.setUsbFullCursorStatus(((UsbCursorActivity)activity).displayFullCursorPageStatus, browseItem.getSettingName());
	}


	/**
	 * Back key processing.
	 * BrowseActivityが起動.
	 */
	@Override
	public void onBackKeyDownAction()
	{
		// Back key process.
		Intent intent = new Intent(activity.getApplicationContext(), BrowseActivity.class);
		activity.startActivity(intent);
		activity.finish();
	}

	/**
         * Input Select Button Action.
	 */
	@Override
	public void onInputSelectChangeAction() {
		// PlayerFunction Get.
		String func = setting.getPlayerFunc();
		int modelDest = setting.getDeviceInfoDestination();
		int modelNumber = setting.getDeviceInfoModelNumber();

		Intent intent = null;
		// Runs before every branch, including those that start no screen.
		onForcedEndTask();

		// Several function codes share each target; an unlisted code falls through to
		// HomeActivity.
		if(func.equalsIgnoreCase("2e") || func.equalsIgnoreCase("2f") || func.equalsIgnoreCase("2d")){
	    	intent = new Intent(activity.getApplicationContext(), TunerPlayerActivity.class);
		}else if(func.equalsIgnoreCase("05") || func.equalsIgnoreCase("04") || func.equalsIgnoreCase("20") || func.equalsIgnoreCase("00") ||
				 func.equalsIgnoreCase("1d") || func.equalsIgnoreCase("1b") || func.equalsIgnoreCase("19") || func.equalsIgnoreCase("02") ||
				 func.equalsIgnoreCase("1c") || func.equalsIgnoreCase("16") ||
				 func.equalsIgnoreCase("10") || func.equalsIgnoreCase("11") || func.equalsIgnoreCase("12") ||
				 func.equalsIgnoreCase("13") || func.equalsIgnoreCase("14") || func.equalsIgnoreCase("33")){
			// 3.1ch or 4.1chかつUC仕向の場合のみHTControlへ遷移する．他の設定の場合はInput Icon画面へ遷移する．
			if((3 == modelNumber || 4 == modelNumber) && R.string.destination_uc == modelDest){
				// Example: model 4 with destination UC and function 05 opens HTControlActivity,
				// while the same model with destination CE opens InputIconActivity.
				intent = new Intent(activity.getApplicationContext(), HTControlActivity.class);
			}else{
				intent = new Intent(activity.getApplicationContext(), InputIconActivity.class);
			}
    	}else if(func.equalsIgnoreCase("1a") || func.equalsIgnoreCase("01") || func.equalsIgnoreCase("0f")){
			intent = new Intent(activity.getApplicationContext(), InputIconActivity.class);
		}else if(func.equalsIgnoreCase("36")){
			// These three codes only set the media mode; intent stays null, so no screen is
			// started below.
			setting.setMediaMode(0);
		}else if(func.equalsIgnoreCase("37")){
			setting.setMediaMode(1);
		}else if(func.equalsIgnoreCase("38")){
			setting.setMediaMode(2);
		}else if(func.equalsIgnoreCase("58")){
			setting.setMediaMode(0);
			// Each of the three codes here sets its media mode, restores the browse tree and media
			// list, and opens MediaPlayerActivity with the saved player status.
			EsRemoteComm.restoreBrowseTreeItem();
			EsRemoteComm.restoreMdeiaListItem();
	    	intent = new Intent(activity.getApplicationContext(), MediaPlayerActivity.class);
	    	intent.putExtra("MediaPlayerActivity.NAME", setting.getMediaPlayerStatus());
		}else if(func.equalsIgnoreCase("59")){
			setting.setMediaMode(1);
			EsRemoteComm.restoreBrowseTreeItem();
			EsRemoteComm.restoreMdeiaListItem();
	    	intent = new Intent(activity.getApplicationContext(), MediaPlayerActivity.class);
	    	intent.putExtra("MediaPlayerActivity.NAME", setting.getMediaPlayerStatus());
		}else if(func.equalsIgnoreCase("5a")){
			setting.setMediaMode(2);
			EsRemoteComm.restoreBrowseTreeItem();
			EsRemoteComm.restoreMdeiaListItem();
	    	intent = new Intent(activity.getApplicationContext(), MediaPlayerActivity.class);
	    	intent.putExtra("MediaPlayerActivity.NAME", setting.getMediaPlayerStatus());
		}else if(func.equalsIgnoreCase("3a") || func.equalsIgnoreCase("3b") || func.equalsIgnoreCase("3c")){
	    	intent = new Intent(activity.getApplicationContext(), InternetContentsActivity.class);
		}else{
			// Home Activity Start.
			Intent intent1;
			intent1 = new Intent(activity.getApplicationContext(), HomeActivity.class);
			// CLEAR_TOP clears any activities above an existing Home in the task; the return skips
			// the zone lookup and wake-up below.
			intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			activity.startActivity(intent1);
			activity.finish();
			return;
		}

		// 現在のInput Functionに該当するItemを探してくる.
		int zoneInt = setting.getZoneSelectSetting();
	    String zone = EsRemoteComm.getZoneInt2String(zoneInt);
		List<InputItem> browseItems = EsRemoteComm.getInputListItem(zone);
		for (int i = 0;i < browseItems.size();i ++) {
			if(func.equalsIgnoreCase(browseItems.get(i).getAudioFunction())){
				int skip = Integer.parseInt(browseItems.get(i).getGroupSkip(),16);
				if((skip&0x10) == 0x10){
					setting.setBrowseMode(R.string.title_screentitle_watch);
				}else if((skip&0x20) == 0x20){
					setting.setBrowseMode(R.string.title_screentitle_listen);
				}
				break;
			}
		}

		// Browseアイテムを取得し選択されたFuncのiconTypeとNameを取得.
		int mode = setting.getBrowseMode();
		for (int i = 0;i < browseItems.size();i ++) {
			int skip = Integer.parseInt(browseItems.get(i).getGroupSkip(),16);
			if((skip&0x01) == 0x01){
				//Do Nothing.
			}else if(browseItems.get(i).getAudioFunction().equalsIgnoreCase("59")
					&& setting.getDeviceInfoDestination() == R.string.destination_jp){
				//Do Nothing. Function 59 is skipped in JP
			}else if(mode == R.string.title_screentitle_listen && ((skip&0x20) == 0x20) && func.equalsIgnoreCase(browseItems.get(i).getAudioFunction())){
				String iconType = browseItems.get(i).getIconType();
				String resStr = EsRemoteComm.getIconType2Res(iconType);
				// Resolves the drawable by name at runtime; getIdentifier returns 0 when no such
				// drawable exists.
				int resId = activity.getResources().getIdentifier(resStr, "drawable", activity.getPackageName());
				String name = browseItems.get(i).getCustomName();
				browseItem = new BrowseItem(name, resId, func);

			} else if(mode == R.string.title_screentitle_watch && ((skip&0x10) == 0x10) && func.equalsIgnoreCase(browseItems.get(i).getAudioFunction())){
				String iconType = browseItems.get(i).getIconType();
				String resStr = EsRemoteComm.getIconType2Res(iconType);
				int resId = activity.getResources().getIdentifier(resStr, "drawable", activity.getPackageName());
				String name = browseItems.get(i).getCustomName();
				browseItem = new BrowseItem(name, resId, func);

			}
		}

		// Wake up the selected zone.
		EsRemoteComm.wakeUpZone(zoneInt);

		// A screen is started only when a destination was chosen. resumeViewModel runs afterwards
		// only when browseItem matches the current player function.
		if(intent != null && browseItem != null) {
			intent.putExtra("AbstractContentsActivity.BROWSE_DATA", browseItem);
			activity.startActivityForResult(intent, Integer.parseInt(ResourceUtils.getString(R.string.activity_resultcode_home)) );
			activity.finish();
		}
		if(browseItem != null && browseItem.getSettingName().equals(setting.getPlayerFunc())) {
			resumeViewModel();
		}
	}

	/** {@inheritDoc} */
	@Override
	protected String getScreenTitleNameText() {
		// Reads the current browseItem, so the title follows any replacement made in
		// onInputSelectChangeAction.
		return browseItem.getName();
	}
}
