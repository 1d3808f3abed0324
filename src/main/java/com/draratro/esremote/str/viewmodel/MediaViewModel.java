/*
 * Lists the media servers a user can browse, and connects to the one picked before opening its
 * browse screen. Each resume clears and restarts renderer and server discovery, shows a searching
 * spinner and registers a broadcast receiver, and the list is then built from demo presets or from
 * EsRemoteComm's server list. The receiver refreshes the adapter and dismisses the spinner once
 * entries exist. Picking a server either starts an InitialConnectionSrvTask, whose callback opens
 * BrowseServersActivity on success, or goes straight to the My Albums or demo browse screen. Input
 * changes reported by the receiver route to another activity chosen by the current function code
 * and group-skip bits.
 */
package com.draratro.esremote.str.viewmodel;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.AdapterView;

import com.draratro.esremote.str.BrowseActivity;
import com.draratro.esremote.str.BrowseMyAlbumsActivity;
import com.draratro.esremote.str.BrowseServersActivity;
import com.draratro.esremote.str.EsRemoteComm;
import com.draratro.esremote.str.HTControlActivity;
import com.draratro.esremote.str.HomeActivity;
import com.draratro.esremote.str.InputIconActivity;
import com.draratro.esremote.str.InternetContentsActivity;
import com.draratro.esremote.str.MediaActivity;
import com.draratro.esremote.str.R;
import com.draratro.esremote.str.TunerPlayerActivity;
import com.draratro.esremote.str.UsbCursorActivity;
import com.draratro.esremote.str.cisip.InputItem;
import com.draratro.esremote.str.component.ApplicationSetting;
import com.draratro.esremote.str.entity.BrowseItem;
import com.draratro.esremote.str.entity.ButtonItem;
import com.draratro.esremote.str.task.InitialConnectionSrvTask;
import com.draratro.esremote.str.task.TaskResultCallback;
import com.draratro.esremote.str.viewadapter.SettingListAdapter;
import com.draratro.esremote.str.viewadapter.item.ListItem;
import com.draratro.esremote.utils.ResourceUtils;
import com.draratro.esremote.utils.SoundEffects;

import java.util.ArrayList;
import java.util.List;

public class MediaViewModel extends AbstractContentsViewModel<MediaActivity>
		implements AdapterView.OnItemClickListener {
	/**
	 * Rows behind the list view, replaced on each loadStationItem call; the spinner is dismissed
	 * only while this holds at least one entry.
	 */
	private List<ListItem> StationListItem = new ArrayList<ListItem>();

	private SettingListAdapter adapter;
	private BrowseItem browseItem;

	private MediaViewReceiver mReceiver = null;
	private ApplicationSetting setting;
	private InitialConnectionSrvTask initialConnectSrvTask = null;

	private ProgressDialog dialog;
	/**
	 * Set while a server connection is pending, and cleared by every killPrgDialg call and by
	 * cancelling the spinner; a tap that arrives while it is set takes the My Albums path in
	 * onItemClick.
	 */
	private boolean taskLock = false;

	public MediaViewModel(MediaActivity activity) {
		super(activity);
	}

	@Override
	protected void initViewModel(MediaActivity activity) {
		setting = new ApplicationSetting(activity);
		// Stays null if the launching intent carries no extra under this key, and
		// getScreenTitleNameText then fails on it.
		browseItem = (BrowseItem) activity.getIntent().getSerializableExtra("AbstractContentsActivity.BROWSE_DATA");
		// Stays on for the life of this screen and is switched off again only in
		// onBackKeyDownAction.
		EsRemoteComm.setInputStatusIgnore(true);
	}

	@Override
	public void resumeViewModel() {
		super.resumeViewModel();
		// The old server list is cleared before a new search, so stale servers are not offered
		// after a resume.
		EsRemoteComm.resetServerList();
		EsRemoteComm.searchRenderer();

		/**
		 * 保存済みのAVレシーバーUUIDでレンダラーに接続する.
		 *
		 */
		EsRemoteComm.connectRenderer(setting.getAvReceiverUuid());

		EsRemoteComm.searchServer();
		// The spinner is shown before the list is built, so an empty result leaves it up until a
		// broadcast arrives with servers or the user cancels it.
		showPrgDialg();

		// The null check keeps the receiver from being registered twice; pauseViewModel
		// unregisters it and nulls the field, so each resume registers exactly one.
		if( mReceiver == null) {
			IntentFilter filter = new IntentFilter();
			filter.addAction("com.draratro.esremote.str.comm.action.DMS_EVENT");
			mReceiver = new MediaViewReceiver();
			activity.registerReceiver(mReceiver, filter);
		}
		loadStationItem();
	}

	private void showPrgDialg() {
		// Any earlier dialog is dismissed and a new one built, which also clears taskLock as a
		// side effect.
		killPrgDialg();
		if( dialog == null) {
			dialog = new ProgressDialog(activity);
		}
		dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		dialog.setMessage(activity.getString(R.string.dialog_title_searching));
		// Back cancels the spinner and clears taskLock through the listener below, while touches
		// outside it are ignored.
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener(){
			@Override
			public void onCancel(DialogInterface dialog) {
				taskLock = false;
			}
		});
		dialog.show();
	}

	private void killPrgDialg() {
		// Cleared even when no dialog exists, so every caller that hides the spinner also releases
		// the lock.
		taskLock = false;
		if( dialog != null) {
			dialog.dismiss();
			dialog = null;
		}
	}

	public void loadStationItem() {
		// Demo mode shows the single preset entry from PresetDataModel instead of discovered
		// servers.
		if (setting.getDemoStatus()) {
			PresetDataModel data = new PresetDataModel(activity.getApplicationContext());
			StationListItem = data.getMediaListItem();
		} else {
			StationListItem = EsRemoteComm.getServerListItem();
		}
		adapter = new SettingListAdapter(activity, StationListItem,browseItem);
		activity.listenlist.setOnItemClickListener(this);
		// The emptiness check runs before the My Albums row is added, so that row alone never
		// dismisses the spinner.
		if( StationListItem != null && StationListItem.size() > 0 )
			killPrgDialg();

		/**
		 * メディアモード0のときだけマイアルバムを先頭に表示する.
		 *
		 */
		if (setting.getMediaMode() == 0) {
			ButtonItem myAlbums = new ButtonItem(
					ResourceUtils.getString(R.string.text_servermodelnamemyalbums),
					false);
			adapter.insert(myAlbums, 0);
		}
		// A new adapter is built and attached on every call, so the list is rebuilt from scratch
		// on each resume.
		activity.listenlist.setAdapter(adapter);
	}

	@Override
	public void pauseViewModel() {
		super.pauseViewModel();
		killPrgDialg();
		// The connection task is cancelled and dropped so its callback cannot open a screen after
		// this one is paused.
		if( initialConnectSrvTask != null ){
			initialConnectSrvTask.cancel(true);
			initialConnectSrvTask = null;
		}
		if( mReceiver != null ){
			activity.unregisterReceiver(mReceiver);
			mReceiver = null;
		}
	}

	@Override
	public void onItemClick(final AdapterView<?> adapter, View view, int position,
			long id) {
		SoundEffects.playSelect();
		// A pending connection from an earlier tap is cancelled before the new selection is
		// handled.
		if( initialConnectSrvTask != null ){
			initialConnectSrvTask.cancel(true);
			initialConnectSrvTask = null;
		}
		ListItem item = (ListItem) adapter.getItemAtPosition(position);
		if (item instanceof ButtonItem) {
			// Only ButtonItem rows react; cancelling the task above leaves taskLock set, so a tap
			// during a pending connection still counts as locked and takes the My Albums branch.
			final ButtonItem buttonItem = (ButtonItem) item;
			final String focusStr;
			/**
			 * マイアルバムが選択された場合、または処理中の場合はマイアルバム画面へ移行する.
			 *
			 */
			if (buttonItem.getName().equals(ResourceUtils.getString(R.string.text_servermodelnamemyalbums)) || taskLock ) {
				Intent intent = new Intent(activity.getApplicationContext(),
						BrowseMyAlbumsActivity.class);
				setting.setMediaServerSelectName(buttonItem.getName());
				// The My Albums label itself is passed as the browse id, with the current
				// browseItem carried along as screen data.
				intent.putExtra("BrowseMyAlbumsActivity.SERVER_PROWSEID", ResourceUtils.getString(R.string.text_servermodelnamemyalbums));
				intent.putExtra("AbstractContentsActivity.BROWSE_DATA",
						browseItem);
				// The request code is parsed from a string resource, which must hold a decimal
				// integer or this throws NumberFormatException.
				activity.startActivityForResult(intent,Integer.parseInt(ResourceUtils.getString(R.string.activity_resultcode_home)));
				activity.finish();
			} else {
				focusStr = buttonItem.getUuid();
				// Demo mode skips the connection check and opens the server browse screen at root
				// id "0" directly.
				if (setting.getDemoStatus()) {
					setting.setLastFolderThumbnail("");

					/**
					 * 選択サーバ名を記憶する.
					 *
					 */
					Intent intent = new Intent(activity.getApplicationContext(),BrowseServersActivity.class);
					setting.setMediaServerSelectName(buttonItem.getName());
					intent.putExtra("BrowseServersActivity.SERVER_PROWSEID", "0");
					intent.putExtra("AbstractContentsActivity.BROWSE_DATA",
							browseItem);
					activity.startActivityForResult(intent,Integer.parseInt(ResourceUtils.getString(R.string.activity_resultcode_home)));
					activity.finish();
				} else {
					showPrgDialg();
					// The lock is set after showPrgDialg, because showing the spinner runs
					// killPrgDialg, which would clear it.
					taskLock = true;
					setting.setLastFolderThumbnail("");
					initialConnectSrvTask = new InitialConnectionSrvTask(activity, 0);
					initialConnectSrvTask.setCallback(getConnectionSrvResultCallback(buttonItem.getName()));
					// The task receives the root id "0", the server name and the server UUID, in
					// that order.
					initialConnectSrvTask.execute(new String[]{"0",buttonItem.getName(),focusStr});
				}
			}
		}
	}

	/**
	 * 接続確認タスクのコールバック.
	 *
	 */
	String srvname;
	/**
	 * The callback reads the srvname field rather than the parameter, so each new call replaces
	 * the name seen by every callback built earlier.
	 */
	private TaskResultCallback<Boolean> getConnectionSrvResultCallback(String name) {
		srvname = name;
		return new TaskResultCallback<Boolean>() {
			@Override
			public void onCallback(Boolean result) {
				killPrgDialg();
				// On a false result the spinner is just dismissed and the user stays on this list.
				if( result ){

					/**
					 * 選択サーバ名を記憶する.
					 *
					 */
					Intent intent = new Intent(activity.getApplicationContext(),BrowseServersActivity.class);
					setting.setMediaServerSelectName(srvname);
					intent.putExtra("BrowseServersActivity.SERVER_PROWSEID", "0");
					intent.putExtra("AbstractContentsActivity.BROWSE_DATA", browseItem);
					activity.startActivityForResult(intent,Integer.parseInt(ResourceUtils.getString(R.string.activity_resultcode_home)));
					activity.finish();
				}
			}
		};
	}

	@Override
	public void onBackKeyDownAction() {
		/**
		 * Input状態の無視を解除する.
		 *
		 */
		EsRemoteComm.setInputStatusIgnore(false);

		// Back always leads to BrowseActivity and closes this screen.
		Intent intent = new Intent(activity.getApplicationContext(),
				BrowseActivity.class);
		activity.startActivity(intent);
		activity.finish();
	}

	@Override
	public void onInputSelectChangeAction() {
		// The function code is matched case-insensitively against fixed two-character strings to
		// pick the next activity.
		String func = setting.getPlayerFunc();
		Intent intent = null;
		int modelDest = setting.getDeviceInfoDestination();
		int modelNumber = setting.getDeviceInfoModelNumber();

		/**
		 * 実行中のタスクを強制終了する.
		 *
		 */
		onForcedEndTask();

		if( func.equalsIgnoreCase("2e")
				|| func.equalsIgnoreCase("2f")
				|| func.equalsIgnoreCase("2d")){
			intent = new Intent(activity.getApplicationContext(), TunerPlayerActivity.class);
		} else if(func.equalsIgnoreCase("05")
				|| func.equalsIgnoreCase("04")
				|| func.equalsIgnoreCase("20")
				|| func.equalsIgnoreCase("00")
				|| func.equalsIgnoreCase("1d")
				|| func.equalsIgnoreCase("1b")
				|| func.equalsIgnoreCase("19")
				|| func.equalsIgnoreCase("02")
				|| func.equalsIgnoreCase("1c")
				|| func.equalsIgnoreCase("16")
				|| func.equalsIgnoreCase("10")
				|| func.equalsIgnoreCase("11")
				|| func.equalsIgnoreCase("12")
				|| func.equalsIgnoreCase("13")
				|| func.equalsIgnoreCase("14")
				|| func.equalsIgnoreCase("33")) {
			// The destination setting is compared with a string resource id, not with text; model
			// numbers 3 or 4 with that destination get HTControlActivity.
			if( (modelNumber == 3 || modelNumber == 4) && R.string.destination_uc == modelDest){
				intent = new Intent(activity.getApplicationContext(), HTControlActivity.class);
			}else{
				intent = new Intent(activity.getApplicationContext(), InputIconActivity.class);
			}
		} else if(func.equalsIgnoreCase("1a")
				|| func.equalsIgnoreCase("01")
				|| func.equalsIgnoreCase("0f")){
			intent = new Intent(activity.getApplicationContext(), InputIconActivity.class);
		} else if(func.equalsIgnoreCase("36")) {
			// Each of these three codes stores its own media mode (0, 1 or 2) before opening the
			// cursor screen; mode 0 is what makes loadStationItem add the My Albums row.
			setting.setMediaMode(0);
			intent = new Intent(activity.getApplicationContext(), UsbCursorActivity.class);
		} else if(func.equalsIgnoreCase("37")) {
			setting.setMediaMode(1);
			intent = new Intent(activity.getApplicationContext(), UsbCursorActivity.class);
		} else if(func.equalsIgnoreCase("38")) {
			setting.setMediaMode(2);
			intent = new Intent(activity.getApplicationContext(), UsbCursorActivity.class);
		} else if(func.equalsIgnoreCase("58")
				|| func.equalsIgnoreCase("59")
				|| func.equalsIgnoreCase("5a")) {
			// 遷移先の画面なし(intentはnullのまま).
		} else if(func.equalsIgnoreCase("3a")
				|| func.equalsIgnoreCase("3b")
				|| func.equalsIgnoreCase("3c")){
			intent = new Intent(activity.getApplicationContext(),InternetContentsActivity.class);
		} else {
			// なにもなければHomeへ移動する.
			Intent homeintent = new Intent(activity.getApplicationContext(),HomeActivity.class);
			// The unmatched-code path clears the back stack to Home and returns early, so no zone
			// is woken and no browse data is built.
			homeintent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			activity.startActivity(homeintent);
			activity.finish();
			return;
		}

		/**
		 * 現在の入力のGroupSkipから視聴モードを設定する.
		 *
		 */
		int zoneInt = setting.getZoneSelectSetting();
		// Inputs are listed per zone, and the zone number is converted to its string key first.
		String zone = EsRemoteComm.getZoneInt2String(zoneInt);
		List<InputItem> browseitems = EsRemoteComm.getInputListItem(zone);
		// The first input whose function matches sets the browse mode from its hex group-skip
		// value, with bit 0x10 checked before 0x20; for example "30" parses to 48, 48 & 0x10 is
		// 16, so watch mode is chosen; with neither bit set the stored mode is left unchanged.
		for(int i = 0; i < browseitems.size();i++) {
			if(func.equalsIgnoreCase(browseitems.get(i).getAudioFunction())) {
				int grpskp = Integer.parseInt(browseitems.get(i).getGroupSkip(),16);
				if((grpskp & 0x10) == 16){
					setting.setBrowseMode(R.string.title_screentitle_watch);
				} else if((grpskp & 0x20) == 32){
					setting.setBrowseMode(R.string.title_screentitle_listen);
				}
				break;
			}
		}
		int viewmodestr = setting.getBrowseMode();

		// Inputs with bit 0x01 set, inputs outside the current watch or listen mode and, in any
		// other mode, all inputs are skipped.
		for (int i = 0; i < browseitems.size(); i++) {
			int grpskp = Integer.parseInt(browseitems.get(i).getGroupSkip(),16);
			if ((grpskp & 0x01) == 1) {
				continue;
			}
			if (browseitems.get(i).getAudioFunction().equalsIgnoreCase("59") && (setting.getDeviceInfoDestination() == R.string.destination_jp)) {
				/**
				 * 仕向け地が日本のとき、機能59は対象外.
				 *
				 */
				continue;
			}
			if (viewmodestr == R.string.title_screentitle_listen) {
				if ((grpskp & 0x20) != 32) {
					continue;
				}
			} else if (viewmodestr == R.string.title_screentitle_watch) {
				if ((grpskp & 0x10) != 16) {
					continue;
				}
			} else {
				continue;
			}
			// Every later matching input overwrites browseItem, so the last match wins; with no
			// match the item from the launching intent is kept.
			if (func.equalsIgnoreCase(browseitems.get(i).getAudioFunction())) {
				String icontype = browseitems.get(i).getIconType();
				String res = EsRemoteComm.getIconType2Res(icontype);
				// getIdentifier returns 0 when no drawable of that name exists in this package.
				int resid = activity.getResources().getIdentifier(res, "drawable",
						activity.getPackageName());
				String name = browseitems.get(i).getCustomName();
				browseItem = new BrowseItem(name, resid, func);
			}
		}

		/**
		 * 選択中のZoneを起動する.
		 *
		 */
		EsRemoteComm.wakeUpZone(zoneInt);

		// A null intent, as for codes 58, 59 and 5a, or a null browseItem falls back to the base
		// class handling.
		if( intent != null && browseItem != null ) {
			intent.putExtra("AbstractContentsActivity.BROWSE_DATA",browseItem);
			activity.startActivityForResult(intent,Integer.parseInt(ResourceUtils.getString(R.string.activity_resultcode_home)));
			activity.finish();
		} else {
			super.inputSelectChangeAction();
		}
	}

	@Override
	protected String getScreenTitleNameText(){
		// The title comes from the browse item passed in the intent or rebuilt in
		// onInputSelectChangeAction.
		return browseItem.getName();
	}

	/* Broadcast Receiver */

	class MediaViewReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Each DMS_EVENT broadcast dismisses the spinner once the list holds entries and asks
			// the adapter to redraw.
			if( StationListItem != null && StationListItem.size() > 0 )
				killPrgDialg();
			if( adapter != null )
				adapter.notifyDataSetChanged();
		}
	}

}
