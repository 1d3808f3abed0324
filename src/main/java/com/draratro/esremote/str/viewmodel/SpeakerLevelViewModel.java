/*
 * Runs the speaker level screen. It draws a speaker map sized to the display and a list of level
 * rows for the speakers the stored speaker setting marks present, or for every speaker in demo
 * mode. initViewModel creates the eleven map components. loadSetting then builds the rows and
 * records each speaker's row position in the speakerListId fields. updateSpeakerLevel uses those
 * positions to push stored levels into both rows and components, so loadSetting must run before
 * it. A broadcast receiver is registered on resume and removed on pause. It calls these methods on
 * events "17" and "14". The back key, or cancelling the loading dialog, returns to the speaker
 * setup screen.
 */
package com.draratro.esremote.str.viewmodel;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.draratro.esremote.str.R;
import com.draratro.esremote.str.SpeakerLevelActivity;
import com.draratro.esremote.str.SpeakerSetupActivity;
import com.draratro.esremote.str.component.ApplicationSetting;
import com.draratro.esremote.str.entity.SpeakerLevelItem;
import com.draratro.esremote.str.view.SpeakerLevelComponents;
import com.draratro.esremote.str.viewadapter.SpeakerLevelListAdapter;
import com.draratro.esremote.str.viewadapter.item.ListItem;
import com.draratro.esremote.utils.ResourceUtils;
import com.draratro.esremote.utils.SoundEffects;
import com.draratro.esremote.utils.ViewHelper;

import java.util.ArrayList;
import java.util.List;

/**
 *					スピーカーレベル画面のViewModelクラス
 *
 * 					MVVMのデザインパターンのModel-View-ViewModelクラスのViewModelクラス
 *					|AbstractSoundEffectsViewModel
 *						|SpeakerLevelViewModel
 *
 *					@see AbstractSoundEffectsViewModel 
 *
 */
public class SpeakerLevelViewModel extends AbstractSoundEffectsViewModel<SpeakerLevelActivity> {
	/** スピーカーレベル画面　スピーカーレベルリスト */
	private int speakerListIdFrontL;
	/**
	 * Together with speakerListIdFrontL above, each of these fields holds the list row position
	 * that the last loadSetting call gave one speaker. A speaker left out of the list does not
	 * reset its field, which keeps its earlier value (initially 0).
	 */
	private int speakerListIdFrontR;
	private int speakerListIdCenter;
	private int speakerListIdSurroundL;
	private int speakerListIdSurroundR;
	private int speakerListIdSurroundBack;
	private int speakerListIdSurroundBackL;
	private int speakerListIdSurroundBackR;
	private int speakerListIdLeftHigh;
	private int speakerListIdRightHigh;
	private int speakerListIdSubwoofer;
	/** スピーカーレベルリスト */
	private List<ListItem> speakerLevelListItems;

	/** アプリケーション設定 */
	private ApplicationSetting setting;

	/** プログレスダイアログ */
	private ProgressDialog progressDialog;
	
	/**
	 * Stored levels are ints in tenths and rows show floats. A stored 15 is shown as 1.5, and 1.5
	 * converts back to 15.
	 */
	private static final float SPEAKER_LEVEL_SCALE = 10F;

	/**
	 * コンストラクタ
	 * @param activity SpeakerLevelActivity
	 */
	public SpeakerLevelViewModel(SpeakerLevelActivity activity) {
		super(activity);
	}

	/**
	 * Maps a speaker id 0 to 10 to its list row position. Any other id falls through and returns
	 * 0, the first row's position. Example: with no front speakers and a center speaker present,
	 * getSpeakerListId(2) returns 0.
	 */
	public int getSpeakerListId(int id) {
		int result =0;
		switch(id){
		case 0:
			result = speakerListIdFrontL;
			break;
		case 1:
			result = speakerListIdFrontR;
			break;
		case 2:
			result = speakerListIdCenter;
			break;
		case 3:
			result = speakerListIdSurroundL;
			break;
		case 4:
			result = speakerListIdSurroundR;
			break;
		case 5:
			result = speakerListIdSurroundBack;
			break;
		case 6:
			result = speakerListIdSurroundBackL;
			break;
		case 7:
			result = speakerListIdSurroundBackR;
			break;
		case 8:
			result = speakerListIdLeftHigh;
			break;
		case 9:
			result = speakerListIdRightHigh;
			break;
		case 10:
			result = speakerListIdSubwoofer;
			break;
		}
		return result;
	}

	/**
	 * Shows the loading dialog, which stays up until loadSetting dismisses it. It also creates all
	 * speaker components, which loadSetting and setAllSpeakerCompEnable dereference, so it must
	 * run before either of them.
	 */
	@Override
	protected void initViewModel(SpeakerLevelActivity activity) {
		// アプリケーション設定を取得
		this.setting = new ApplicationSetting(activity);

		// プログレスダイアログ表示
		showProgressDialog();

		// リストの領域を設定
		activity.speakerLevelList.setVerticalFadingEdgeEnabled(true);
		// Fading edge length in pixels. The touch listener sets the same value again on every
		// touch.
		activity.speakerLevelList.setFadingEdgeLength(100);

		// 画面の解像度を取得する
		WindowManager wm = (WindowManager)activity.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		// The base image is decoded only to read its size and is recycled straight away.
		Bitmap image = BitmapFactory.decodeResource(activity.getResources(), R.drawable.speakerlevel_base);
		float dw = (float)display.getWidth();
		float w = (float)image.getWidth();
		float h = (float)image.getHeight();
		image.recycle();
		// The map is scaled to fill the display width and keeps the image's aspect ratio. Example:
		// a 1080 px wide display and a 540x300 image give scale 2.0 and viewHeight 600. The (int)
		// cast drops any fraction of the height.
		float scale = dw/w;
		float viewHeight = (int)(scale*h);
		float viewWidth = display.getWidth();
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams((int)viewWidth,(int)viewHeight);
		activity.listBackImage.setLayoutParams(lp);

		// Each speaker component is given this layout, together with the scale and map size.
		RelativeLayout speakerLayoutParent = (RelativeLayout)ViewHelper.findView(activity, R.id.layoutspeakerlevelmap);

		// Each component is stored in speakerLevelCompMap under its speaker id 0 to 10, the same
		// ids used by SpeakerLevelItem and getSpeakerListId. Lookups go by key, so the order of
		// creation here does not matter.
		activity.speakerCompFrontL = new SpeakerLevelComponents(0,scale,viewWidth,viewHeight, speakerLayoutParent, activity);
		activity.speakerLevelCompMap.put(0, activity.speakerCompFrontL);
		activity.speakerCompFrontR = new SpeakerLevelComponents(1,scale,viewWidth,viewHeight, speakerLayoutParent, activity);
		activity.speakerLevelCompMap.put(1, activity.speakerCompFrontR);
		activity.speakerCompSubwoofer = new SpeakerLevelComponents(10,scale,viewWidth,viewHeight, speakerLayoutParent, activity);
		activity.speakerLevelCompMap.put(10, activity.speakerCompSubwoofer);
		activity.speakerCompCenter = new SpeakerLevelComponents(2,scale,viewWidth,viewHeight, speakerLayoutParent, activity);
		activity.speakerLevelCompMap.put(2, activity.speakerCompCenter);
		activity.speakerCompSurroundL = new SpeakerLevelComponents(3,scale,viewWidth,viewHeight, speakerLayoutParent, activity);
		activity.speakerLevelCompMap.put(3, activity.speakerCompSurroundL);
		activity.speakerCompSurroundR = new SpeakerLevelComponents(4,scale,viewWidth,viewHeight, speakerLayoutParent, activity);
		activity.speakerLevelCompMap.put(4, activity.speakerCompSurroundR);
		activity.speakerCompSurroundBackL = new SpeakerLevelComponents(6,scale,viewWidth,viewHeight, speakerLayoutParent, activity);
		activity.speakerLevelCompMap.put(6, activity.speakerCompSurroundBackL);
		activity.speakerCompSurroundBackR = new SpeakerLevelComponents(7,scale,viewWidth,viewHeight, speakerLayoutParent, activity);
		activity.speakerLevelCompMap.put(7, activity.speakerCompSurroundBackR);
		activity.speakerCompSurroundBack = new SpeakerLevelComponents(5,scale,viewWidth,viewHeight, speakerLayoutParent, activity);
		activity.speakerLevelCompMap.put(5, activity.speakerCompSurroundBack);
		activity.speakerCompLeftHigh = new SpeakerLevelComponents(8,scale,viewWidth,viewHeight, speakerLayoutParent, activity);
		activity.speakerLevelCompMap.put(8, activity.speakerCompLeftHigh);
		activity.speakerCompRightHigh = new SpeakerLevelComponents(9,scale,viewWidth,viewHeight, speakerLayoutParent, activity);
		activity.speakerLevelCompMap.put(9, activity.speakerCompRightHigh);
		
		// Every component starts disabled, and loadSetting enables only the speakers it lists.
		setAllSpeakerCompEnable(false);
	}

	/**
	 * 設定値とUI部品を接続する
	 */
	public void loadSetting() {
		// スピーカーレベルピッカーが表示状態の場合は、スピーカーレベル設定画面に戻す
		activity.dismissSpeakerLevelPicker();

		// スピーカーイメージ無効化
		setAllSpeakerCompEnable(false);

		// スピーカーレベル設定情報の取得
		activity.speakerLevelSetting = setting.getSpeakerLevelSetting();
		// Both settings are reread on every call, so a rebuild after an event reflects the current
		// stored state.
		activity.speakerSetting = setting.getSpeakerSetting();

		if(activity.adapter!= null){
			activity.speakerLevelList.getFocusedChild();
		}
		// first stays true until a row has been added. This gives focus to the first present group
		// in the fixed order: front, center, surround, surround back, front high, subwoofer.
		boolean first = true;
		int listIndex = 0;
		int focusListIndex = 0;
		int focusSpeakerId = 0;
		/** スピーカーレベルリスト */
		speakerLevelListItems = new ArrayList<ListItem>();

		
		// In demo mode every group is treated as present, whatever the speaker setting says.
		boolean demo = setting.getDemoStatus();
		// A group is listed only when its setting value is exactly 1 or demo is on. Rows take
		// consecutive positions from listIndex. Example: no front, center present, surround
		// present gives center 0, surround L 1 and surround R 2.
		if (!demo && 1 != activity.speakerSetting.frontSpeaker){
			activity.speakerCompFrontL.setEnable(false);
			activity.speakerCompFrontR.setEnable(false);
		}else{
			speakerListIdFrontL = listIndex++;
			speakerLevelListItems.add(speakerListIdFrontL, new SpeakerLevelItem(0 , R.string.list_speakerlevel_front_l));
			activity.speakerCompFrontL.setEnable(true);
			speakerListIdFrontR = listIndex++;
			speakerLevelListItems.add(speakerListIdFrontR, new SpeakerLevelItem(1 , R.string.list_speakerlevel_front_r));
			activity.speakerCompFrontR.setEnable(true);
			if(first){
				focusListIndex = speakerListIdFrontL;
				focusSpeakerId = 0;
				first = false;
			}
		}
		if (!demo && 1 != activity.speakerSetting.centerSpeaker){
			activity.speakerCompCenter.setEnable(false);
		}else{
			speakerListIdCenter = listIndex++;
			speakerLevelListItems.add(speakerListIdCenter, new SpeakerLevelItem(2 , R.string.list_speakerlevel_center));
			activity.speakerCompCenter.setEnable(true);
			if(first){
				focusListIndex = speakerListIdCenter;
				focusSpeakerId = 2;
				first = false;
			}
		}
		if (!demo && 1 != activity.speakerSetting.surroundSpeaker){
			activity.speakerCompSurroundR.setEnable(false);
		}else{
			speakerListIdSurroundL = listIndex++;
			speakerLevelListItems.add(speakerListIdSurroundL, new SpeakerLevelItem(3 , R.string.list_speakerlevel_surround_l));
			activity.speakerCompSurroundL.setEnable(true);
			speakerListIdSurroundR = listIndex++;
			speakerLevelListItems.add(speakerListIdSurroundR, new SpeakerLevelItem(4 , R.string.list_speakerlevel_surround_r));
			activity.speakerCompSurroundR.setEnable(true);
			if(first){
				focusListIndex = speakerListIdSurroundL;
				focusSpeakerId = 3;
				first = false;
			}
		}
		// Outside demo, a nonzero surroundBackSpeakerDual gives one combined row with speaker id 5
		// and disables the L and R components. Otherwise, and always in demo, it gives two rows
		// with ids 6 and 7 and disables the combined component.
		if (demo || 1 == activity.speakerSetting.surroundBackSpeaker){
			if (!demo && 0 != activity.speakerSetting.surroundBackSpeakerDual){
				speakerListIdSurroundBack = listIndex++;
				speakerLevelListItems.add(speakerListIdSurroundBack, new SpeakerLevelItem(5 , R.string.list_speakerlevel_surround_back));
				activity.speakerCompSurroundBack.setEnable(true);
				if(first){
					focusListIndex = speakerListIdSurroundBack;
					focusSpeakerId = 5;
					first = false;
				}
				activity.speakerCompSurroundBackL.setEnable(false);
				activity.speakerCompSurroundBackR.setEnable(false);
			}else{
				speakerListIdSurroundBackL = listIndex++;
				speakerLevelListItems.add(speakerListIdSurroundBackL, new SpeakerLevelItem(6 , R.string.list_speakerlevel_surround_back_l));
				activity.speakerCompSurroundBackL.setEnable(true);
				speakerListIdSurroundBackR = listIndex++;
				speakerLevelListItems.add(speakerListIdSurroundBackR, new SpeakerLevelItem(7 , R.string.list_speakerlevel_surround_back_r));
				activity.speakerCompSurroundBackR.setEnable(true);
				if(first){
					focusListIndex = speakerListIdSurroundBackL;
					focusSpeakerId = 6;
					first = false;
				}
				activity.speakerCompSurroundBack.setEnable(false);
			}
		}else{
			activity.speakerCompSurroundBackL.setEnable(false);
			activity.speakerCompSurroundBackR.setEnable(false);
			activity.speakerCompSurroundBack.setEnable(false);
		}
		if (!demo && 1 != activity.speakerSetting.frontHighSpeaker){
			activity.speakerCompLeftHigh.setEnable(false);
			activity.speakerCompRightHigh.setEnable(false);
		}else{
			speakerListIdLeftHigh = listIndex++;
			speakerLevelListItems.add(speakerListIdLeftHigh, new SpeakerLevelItem(8 , R.string.list_speakerlevel_left_high));
			activity.speakerCompLeftHigh.setEnable(true);
			speakerListIdRightHigh = listIndex++;
			speakerLevelListItems.add(speakerListIdRightHigh, new SpeakerLevelItem(9 , R.string.list_speakerlevel_right_high));
			activity.speakerCompRightHigh.setEnable(true);
			if(first){
				focusListIndex = speakerListIdLeftHigh;
				focusSpeakerId = 8;
				first = false;
			}
		}
		if (!demo && 1 != activity.speakerSetting.subWoofer){
			activity.speakerCompSubwoofer.setEnable(false);
		}else{
			speakerListIdSubwoofer = listIndex++;
			speakerLevelListItems.add(speakerListIdSubwoofer, new SpeakerLevelItem(10 , R.string.list_speakerlevel_subwoofer));
			activity.speakerCompSubwoofer.setEnable(true);
			if(first){
				focusListIndex = speakerListIdSubwoofer;
				focusSpeakerId = 10;
				first = false;
			}
		}
		
		// プログレスダイアログを消す
		if(!first){
			// The dialog is dismissed only once at least one row was added. With no speakers
			// listed it stays open, and cancelling it leads to finishViewModel.
			dismissProgressDialog();
		}

		// スピーカーレベルリスト設定
		if(activity.adapter!= null){
			// The previous adapter is emptied and replaced, because speakerLevelListItems is a new
			// list object on every call.
			activity.adapter.clear();
			activity.adapter = null;
		}
		activity.adapter = new SpeakerLevelListAdapter(activity,
				R.layout.list_item_speakerlevel, speakerLevelListItems);

		// リストビューにAdapterを設定
		activity.speakerLevelList.setAdapter(activity.adapter);
		activity.speakerLevelList.setOnItemClickListener(getSpeakerLevelListOnItemClickListener());
		activity.speakerLevelList.setItemsCanFocus(true);
		// Scrolls to the first listed speaker's row, matching the map component focused just
		// below.
		activity.speakerLevelList.setSelection(focusListIndex);
		activity.speakerLevelList.setOnTouchListener(getSpeakerLevelListOnTouchListener());

		// イメージをフォーカス
		activity.setFocusSpeakerLevelComp(focusSpeakerId);

	}

	/**
	 * スピーカーレベルリストのfadingEdgeを有効にするためのリスナー
	 * @return View.OnTouchListener
	 */
	private View.OnTouchListener getSpeakerLevelListOnTouchListener() {
		// The touch listener sets the fading edge length again on each touch. It returns false so
		// the list still handles the touch itself for scrolling and clicks.
		View.OnTouchListener l = new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				activity.speakerLevelList.setFadingEdgeLength(100);
				return false;
			}
		};
		return l;
	}

	/**
	 * EventでPicker操作されたデータをリストに反映させる
	 */
	public void updateSpeakerLevel(){
		// Uses the row positions and speakerLevelListItems from the last loadSetting call. It
		// repeats loadSetting's inclusion tests so it only indexes rows that loadSetting added for
		// the same settings. Each level goes to both the list item and the map component.
		activity.speakerLevelSetting = setting.getSpeakerLevelSetting();
		activity.speakerSetting = setting.getSpeakerSetting();
		boolean demo = setting.getDemoStatus();
		
		if (demo || 1 == activity.speakerSetting.frontSpeaker){(	(SpeakerLevelItem)speakerLevelListItems.get(speakerListIdFrontL)).setSpeakerLevel(convSpLevelInt2Float(activity.speakerLevelSetting.frontLLevel));
			activity.speakerCompFrontL.setSpeakerLevelValue(convSpLevelInt2Float( activity.speakerLevelSetting.frontLLevel));
			((SpeakerLevelItem)speakerLevelListItems.get(speakerListIdFrontR)).setSpeakerLevel(convSpLevelInt2Float( activity.speakerLevelSetting.frontRLevel));
			activity.speakerCompFrontR.setSpeakerLevelValue(convSpLevelInt2Float( activity.speakerLevelSetting.frontRLevel));
		}
		if (demo ||  1 == activity.speakerSetting.centerSpeaker){
			((SpeakerLevelItem)speakerLevelListItems.get(speakerListIdCenter)).setSpeakerLevel(convSpLevelInt2Float( activity.speakerLevelSetting.centerLevel));
			activity.speakerCompCenter.setSpeakerLevelValue(convSpLevelInt2Float( activity.speakerLevelSetting.centerLevel));
		}
		if (demo ||  1 == activity.speakerSetting.surroundSpeaker){
			((SpeakerLevelItem)speakerLevelListItems.get(speakerListIdSurroundL)).setSpeakerLevel(convSpLevelInt2Float( activity.speakerLevelSetting.surLLevel));
			activity.speakerCompSurroundL.setSpeakerLevelValue(convSpLevelInt2Float( activity.speakerLevelSetting.surLLevel));
			((SpeakerLevelItem)speakerLevelListItems.get(speakerListIdSurroundR)).setSpeakerLevel(convSpLevelInt2Float( activity.speakerLevelSetting.surRLevel));
			activity.speakerCompSurroundR.setSpeakerLevelValue(convSpLevelInt2Float( activity.speakerLevelSetting.surRLevel));
		}
		if (demo ||  1 == activity.speakerSetting.surroundBackSpeaker){
			// The combined surround back row and component show sbLLevel; sbRLevel is used only in
			// the two-row layout.
			if (!demo && 0 != activity.speakerSetting.surroundBackSpeakerDual){
				((SpeakerLevelItem)speakerLevelListItems.get(speakerListIdSurroundBack)).setSpeakerLevel(convSpLevelInt2Float( activity.speakerLevelSetting.sbLLevel));
				activity.speakerCompSurroundBack.setSpeakerLevelValue(convSpLevelInt2Float( activity.speakerLevelSetting.sbLLevel));
			}else{
				((SpeakerLevelItem)speakerLevelListItems.get(speakerListIdSurroundBackL)).setSpeakerLevel(convSpLevelInt2Float( activity.speakerLevelSetting.sbLLevel));
				activity.speakerCompSurroundBackL.setSpeakerLevelValue(convSpLevelInt2Float( activity.speakerLevelSetting.sbLLevel));
				((SpeakerLevelItem)speakerLevelListItems.get(speakerListIdSurroundBackR)).setSpeakerLevel(convSpLevelInt2Float( activity.speakerLevelSetting.sbRLevel));
				activity.speakerCompSurroundBackR.setSpeakerLevelValue(convSpLevelInt2Float( activity.speakerLevelSetting.sbRLevel));
			}
		}
		if (demo ||  1 == activity.speakerSetting.frontHighSpeaker){
			((SpeakerLevelItem)speakerLevelListItems.get(speakerListIdLeftHigh)).setSpeakerLevel(convSpLevelInt2Float( activity.speakerLevelSetting.fhLLevel));
			activity.speakerCompLeftHigh.setSpeakerLevelValue(convSpLevelInt2Float( activity.speakerLevelSetting.fhLLevel));
			((SpeakerLevelItem)speakerLevelListItems.get(speakerListIdRightHigh)).setSpeakerLevel(convSpLevelInt2Float( activity.speakerLevelSetting.fhRLevel));
			activity.speakerCompRightHigh.setSpeakerLevelValue(convSpLevelInt2Float( activity.speakerLevelSetting.fhRLevel));
		}
		if (demo ||  1 == activity.speakerSetting.subWoofer){
			((SpeakerLevelItem)speakerLevelListItems.get(speakerListIdSubwoofer)).setSpeakerLevel(convSpLevelInt2Float( activity.speakerLevelSetting.subwooferLevel));
			activity.speakerCompSubwoofer.setSpeakerLevelValue(convSpLevelInt2Float( activity.speakerLevelSetting.subwooferLevel));
		}

		// The adapter holds the same item objects changed above, so a notify is enough to redraw
		// them.
		activity.adapter.notifyDataSetChanged();
	}

	/**
	 * SpeakerLevelListViewのレベル表示はfloat値だが、内部的にはint型で管理しているのでconvert
	 *
	 * @param lvl 変換対象のint値
	 * @return float 変換後のfloat値
	 */
	public static float convSpLevelInt2Float(int lvl){
		// Float division by 10. Example: -35 becomes -3.5.
		return lvl/SPEAKER_LEVEL_SCALE;
	}
	
	/**
	 * SpeakerLevelListViewのレベル表示はfloat値だが、内部的にはint型で管理しているのでconvert
	 *
	 * @param lvl 変換対象のfloat
	 * @return int 変換後のint値
	 */
	public static int convSpLevelFloat2Int(float lvl){
		// The cast truncates toward zero. Example: 1.25 gives 12.5, then 12, and -1.25 gives -12.
		return (int) (lvl*SPEAKER_LEVEL_SCALE);
	}


	/**
	 * スピーカーレベルリストItemClickイベント
	 * @return AdapterView.OnItemClickListener
	 */
	public AdapterView.OnItemClickListener getSpeakerLevelListOnItemClickListener() {
		// Plays the tap sound, then reads the speaker id from the clicked row view's tag. The tag
		// must hold an Integer, because a null tag fails when it is unboxed. The id is used to
		// focus the matching map component, and the row position is marked selected in the
		// adapter.
		AdapterView.OnItemClickListener l = new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View v,
					int pos, long id) {
				SoundEffects.playTap();
				int speakerId = (Integer)v.getTag();
				activity.setFocusSpeakerLevelComp(speakerId);
				activity.adapter.setSelectedPosition(pos);
			}


		};
		return l;
	}

	@Override
	public void resumeViewModel() {
		// The null check stops a second registration if resume runs twice. pauseViewModel clears
		// mReceiver so the next resume registers again.
		super.resumeViewModel();
		// ブロードキャストレシーバーの登録
		if(mReceiver == null){
			IntentFilter filter = new IntentFilter();
			// Only broadcasts with this action reach SpeakerLevelViewReceiver while the screen is
			// resumed.
			filter.addAction ( "com.draratro.esremote.str.comm.action.ADP_EVENT" );
			mReceiver = new SpeakerLevelViewReceiver();
			activity.registerReceiver(mReceiver, filter);
		}

		System.gc();
	}

	@Override
	public void pauseViewModel() {
		super.pauseViewModel();
		// ブロードキャストレシーバーの削除
		if(mReceiver != null){
			// Unregistering on pause means list and map updates from events happen only while the
			// screen is in the foreground.
			activity.unregisterReceiver(mReceiver);
			mReceiver = null;
		}
	}

	@Override
	protected String getScreenTitleNameText() {
		return ResourceUtils.getString(R.string.list_speaker_level);
	}

	/**
	 * BackKeyイベントに対するファイナライズ
	 */
	@Override
	public void onBackKeyDownAction() {
		// The back key goes to the speaker setup screen rather than just closing this one.
		finishViewModel();
	}
	
	@Override
	public void onInputSelectChangeAction() {
		super.inputSelectChangeAction();
	}
	
	/**
	 * ファイナライズ処理画面遷移
	 */
	private void finishViewModel(){
		// The dialog is dismissed before the activity finishes so it is not left attached to a
		// finishing window. The setup screen is started first, then this activity is finished.
		dismissProgressDialog();
		// スピーカー設定画面へ遷移
		Intent intent = new Intent(activity.getApplicationContext(), SpeakerSetupActivity.class);
		activity.startActivity(intent);
		activity.finish();
		System.gc();
	}
	
	/**
	 * プログレスダイアログを消す。
	 */
	private void dismissProgressDialog() {
		// Nulling the field lets this method be called repeatedly and lets showProgressDialog
		// create a fresh dialog later.
		if(progressDialog != null){
			progressDialog.dismiss();
			progressDialog = null;
		}
	}
	
	/**
	 * プログレスダイアログの表示
	 */
	private void showProgressDialog() {
		// At most one dialog exists at a time. Cancelling it, for example with the back key while
		// it shows, leaves the screen through finishViewModel.
		if(progressDialog == null){
			progressDialog = new ProgressDialog(activity);
			progressDialog.setMessage(ResourceUtils.getString(R.string.dialog_title_loading));
			progressDialog.setOnCancelListener(new ProgressDialog.OnCancelListener() {
				
				@Override
				public void onCancel(DialogInterface dialog) {
					finishViewModel();
				}
			});
			progressDialog.show();
		}
	}

	/** 通信系Receiver */
	private SpeakerLevelViewReceiver mReceiver = null;
	
	/**
	 * スピーカーレベル画面のReceiverクラス
	 *
	 */
	class SpeakerLevelViewReceiver extends BroadcastReceiver {
		@Override
		public void onReceive ( Context context, Intent intent )
		{
			// Reads the "TYPE" extra. "17" only refreshes levels in the existing rows. "14"
			// rebuilds the list and components from the settings before filling levels. Any other
			// value is ignored.
			String event = intent.getExtras().getString ( "TYPE" );
			if( "17".equalsIgnoreCase( event ) )
			{
				updateSpeakerLevel();

			}else if("14".equalsIgnoreCase( event ) ){

				loadSetting();
				updateSpeakerLevel();

			}
		}
	}

	/**
	 * Sets the enabled flag of every speaker component in the map. loadSetting calls it with false
	 * before enabling only the speakers it lists.
	 */
	public void setAllSpeakerCompEnable(boolean flag) {
		activity.speakerCompFrontL.setEnable(flag);
		activity.speakerCompFrontL.setEnable(flag);
		activity.speakerCompFrontR.setEnable(flag);
		activity.speakerCompCenter.setEnable(flag);
		activity.speakerCompSurroundL.setEnable(flag);
		activity.speakerCompSurroundR.setEnable(flag);
		activity.speakerCompSurroundBack.setEnable(flag);
		activity.speakerCompSurroundBackL.setEnable(flag);
		activity.speakerCompSurroundBackR.setEnable(flag);
		activity.speakerCompLeftHigh.setEnable(flag);
		activity.speakerCompRightHigh.setEnable(flag);
		activity.speakerCompSubwoofer.setEnable(flag);
	}
}
