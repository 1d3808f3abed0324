/*
 * Lets the user view and change the level offset of each speaker and sends each change to the
 * device. initView loads SpeakerLevelSetting and SpeakerSetting from the inherited setting and
 * builds a SpeakerLevelViewModel. A tap on a speaker component reads the speaker id from the view
 * tag, and setFocusSpeakerLevel then keeps the component focus, the highlighted list row and the
 * list scroll position in step. showSpeakerLevelPicker opens a NumberPickerDialog with limits that
 * depend on the speaker. Its listener converts the chosen dB value to an int, stores it in the
 * matching setting field, saves the setting, sends the value through EsRemoteComm and refreshes
 * the model. The isShowDlg flag allows one picker at a time.
 */
package com.draratro.esremote.str;

import android.content.DialogInterface;
import android.content.res.Resources;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.draratro.esremote.str.component.SpeakerLevelSetting;
import com.draratro.esremote.str.component.SpeakerSetting;
import com.draratro.esremote.str.view.NumberPickerDialog;
import com.draratro.esremote.str.view.SpeakerLevelComponents;
import com.draratro.esremote.str.viewadapter.SpeakerLevelListAdapter;
import com.draratro.esremote.str.viewmodel.SpeakerLevelViewModel;
import com.draratro.esremote.utils.SoundEffects;
import com.draratro.esremote.utils.ViewHelper;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * スピーカーレベル設定Activityクラスです。
 * 
 */
public class SpeakerLevelActivity extends AbstractSoundEffectsActivity {

	private static final String	LOG_TAG	= "ESREMOTE";
	private static final boolean	LOG_DEV		= false;
	private static final String	CLASS_NAME	= "SpeakerLevelActivity";

	/** 
	 * スピーカーレベル最大値(dB)
	 */
	private final static float SPEAKER_LEVEL_MAX   =  10.0f;
	/** 
	 * スピーカーレベル最小値(パターンA 前方L/R)
	 */
	private final static float SPEAKER_LEVEL_MIN_PATERN_A =  -10.0f;
	/** 
	 * スピーカーレベル最小値(パターンB 前方L/R以外のスピーカー)
	 */
	private final static float SPEAKER_LEVEL_MIN_PATERN_B =  -20.0f;

	/* スピーカーレベル 刻み値(dB) */
	private final static float SPEAKER_LEVEL_INCREMENT   =  0.5f;
	
	/** スピーカリスト */
	public ListView speakerLevelList;
	/** 背景画像 */
	public ImageView listBackImage;
	/** 前方Ｌ */
	public SpeakerLevelComponents speakerCompFrontL;
	/** 前方Ｒ */
	public SpeakerLevelComponents speakerCompFrontR;
	/** センター */
	public SpeakerLevelComponents speakerCompCenter;
	/** サラウンドL */
	public SpeakerLevelComponents speakerCompSurroundL;
	/** サラウンドR */
	public SpeakerLevelComponents speakerCompSurroundR;
	/** サラウンド バック */
	public SpeakerLevelComponents speakerCompSurroundBack;
	/** サラウンド バックL */
	public SpeakerLevelComponents speakerCompSurroundBackL;
	/** サラウンド バックR */
	public SpeakerLevelComponents speakerCompSurroundBackR;
	/** フロントハイＬ */
	public SpeakerLevelComponents speakerCompLeftHigh;
	/** フロントハイＲ */
	public SpeakerLevelComponents speakerCompRightHigh;
	/** サブウーハ */
	public SpeakerLevelComponents speakerCompSubwoofer;
	/** リストアダプタ */
	public SpeakerLevelListAdapter adapter;
	/** スピーカレベルコンポーネントマップ */
	public HashMap<Integer,SpeakerLevelComponents> speakerLevelCompMap = new HashMap<Integer,SpeakerLevelComponents>();
	/** スピーカーレベル設定クラス */
	public SpeakerLevelSetting speakerLevelSetting;
	/** スピーカー設定クラス */
	public SpeakerSetting speakerSetting;
	/** 幅 */
	public float viewWidth;
	/** 高さ */
	public float viewHeight;
	/** 倍率 */
	public float scale;
	/** ダイアログ表示中 */
	private boolean isShowDlg = false;
	/** ナンバーピッカーダイアログ */
	private NumberPickerDialog numberPickerDlg = null;

	//モデル
	public SpeakerLevelViewModel model;

	@Override
	protected int getViewLayoutId() {
		return R.layout.view_speaker_level;
	}

	@Override
	protected void initView() {
		super.initView();
		this.listBackImage = (ImageView) ViewHelper.findView(this, R.id.speakerlevelmage);
		this.speakerLevelList = (ListView) ViewHelper.findView(this, R.id.speakerlevelList);
		
		// 設定値の取得		
		this.speakerLevelSetting = setting.getSpeakerLevelSetting();
		this.speakerSetting = setting.getSpeakerSetting();
		model = new SpeakerLevelViewModel(this);
	}

	/**
	 * スピーカーコンポーネントクリックリスナーを作成します。
	 * @return OnClickListener クリックリスナー
	 */
	public View.OnClickListener getSpeakerCompOnClickListner(){
		// Each call creates a new listener. The listener expects every component view to carry its
		// speaker id as an Integer tag.
		return new View.OnClickListener() {

			// クリック（タップ）されたときに呼び出される
			@Override
			public void onClick(View v) {
				SoundEffects.playTap();
				
				// チェックしたボタンのスピーカーＩＤ（＝利用Tag）を取得
				int speakerId = (Integer)v.getTag();
				// All three flags are true, so a tap focuses the component, highlights its row and
				// scrolls the list to it.
				setFocusSpeakerLevel(speakerId, true, true, true);
			}
		};
	}

	/**
	 * スピーカーレベル入力ダイアログ表示処理
	 * @param speakerId スピーカーID
	 * @param speakerLevel スピーカー設定値
	 * @param strId ダイアログタイトルテキストID
	 */
	public void showSpeakerLevelPicker(final int speakerId, float speakerLevel, int strId){
		// A call made while a picker is already open is ignored. The flag is cleared by the
		// dismiss listener, onNumberSet, onCloseDlg and dismissSpeakerLevelPicker.
		if (!this.isShowDlg) {
			this.isShowDlg = true;
			if (null != this.numberPickerDlg) {
				this.numberPickerDlg = null;
			}
			// A new dialog is built on each call, so the limits and listener always match the
			// current speaker.
			this.numberPickerDlg = new NumberPickerDialog(this);

			// Ids 0 and 1 get a range of −10 to +10 dB, and ids 2 to 10 get −20 to +10 dB, both in
			// 0.5 dB steps. For example, front L offers (10 − (−10)) / 0.5 + 1 = 41 values, and
			// the centre speaker offers 61.
			float maxValue = SPEAKER_LEVEL_MAX;
			// スピーカーIDで処理を分岐
			switch (speakerId) {
				case 0:	// 前方L
				case 1:	// 前方R
					this.numberPickerDlg.setNumberPickerFirst(getOnNumberSetListener(speakerId), speakerLevel, SPEAKER_LEVEL_MIN_PATERN_A, maxValue, SPEAKER_LEVEL_INCREMENT);
					break;
				case 2:
				case 3:
				case 4:
				case 5:
				case 6:
				case 7:
				case 8:
				case 9:
				case 10:
					this.numberPickerDlg.setNumberPickerFirst(getOnNumberSetListener(speakerId), speakerLevel, SPEAKER_LEVEL_MIN_PATERN_B, maxValue, SPEAKER_LEVEL_INCREMENT);
					break;
				// An id outside 0 to 10 skips setNumberPickerFirst, but the dialog below is still
				// given a title and shown.
				default:
					break;
			}// スピーカーIDで処理を分岐
			
			Resources res = getResources();
			// The title is the speaker's name string, a space, and the bracketed dB label.
			String title = res.getString(strId) + " " + res.getString(R.string.label_speaker_db_brackets);
			this.numberPickerDlg.setTitle(title);
			// However the dialog closes, this listener clears the flag so that the next tap can
			// open a new picker.
			this.numberPickerDlg.setOnDismissListener(new DialogInterface.OnDismissListener() {

				@Override
				public void onDismiss(DialogInterface dialog) {
					isShowDlg = false;
				}
			});
			this.numberPickerDlg.show();
		}
	}

	/**
	 * ナンバーピッカーダイアログのリスナー
	 * @param speakerId スピーカーID
	 * @return 入力値設定リスナー
	 */
	public NumberPickerDialog.OnNumberSetListener getOnNumberSetListener(final int speakerId) {
		// The listener captures speakerId, so each picker writes only to the speaker it was opened
		// for.
		return new NumberPickerDialog.OnNumberSetListener() {

			@Override
			public void onNumberSet(float number) {
				SpeakerLevelActivity.this.isShowDlg = false;
				// The float dB value from the picker is converted to an int by the view model's
				// static helper. Both the setting field and the device command use that int.
				int level = SpeakerLevelViewModel.convSpLevelFloat2Int(number);
				String speaker = null;
				// Each id is mapped to a two-character speaker code and to its setting field. Ids
				// 5 and 6 both map to code "30" and sbLLevel.
				switch(speakerId){
				case 0:
					speaker = "00";
					SpeakerLevelActivity.this.speakerLevelSetting.frontLLevel = level;
					break;
				case 1:
					speaker = "01";
					SpeakerLevelActivity.this.speakerLevelSetting.frontRLevel = level;
					break;
				case 2:
					speaker = "10";
					SpeakerLevelActivity.this.speakerLevelSetting.centerLevel = level;
					break;
				case 3:
					speaker = "20";
					SpeakerLevelActivity.this.speakerLevelSetting.surLLevel = level;
					break;
				case 4:
					speaker = "21";
					SpeakerLevelActivity.this.speakerLevelSetting.surRLevel = level;
					break;
				case 5:
					speaker = "30";
					SpeakerLevelActivity.this.speakerLevelSetting.sbLLevel = level;
					break;
				case 6:
					speaker = "30";
					SpeakerLevelActivity.this.speakerLevelSetting.sbLLevel = level;
					break;
				case 7:
					speaker = "31";
					SpeakerLevelActivity.this.speakerLevelSetting.sbRLevel = level;
					break;
				case 8:
					speaker = "40";
					SpeakerLevelActivity.this.speakerLevelSetting.fhLLevel = level;
					break;
				case 9:
					speaker = "41";
					SpeakerLevelActivity.this.speakerLevelSetting.fhRLevel = level;
					break;
				case 10:
					speaker = "50";
					SpeakerLevelActivity.this.speakerLevelSetting.subwooferLevel = level;
					break;
				}

				// 本体反映と設定保存
				SpeakerLevelActivity.this.setting.updateSpeakerLevel(SpeakerLevelActivity.this.speakerLevelSetting);
				// The whole setting object is saved just above. This line sends the same int level
				// to the device with the speaker code.
				EsRemoteComm.setSpeakerLevel(speaker, level);
				
				// The model refresh runs after the save and the send, so the display shows the
				// stored value.
				SpeakerLevelActivity.this.model.updateSpeakerLevel();
			}
			

			@Override
			public void onCloseDlg() {
				// Closing the picker without choosing a number still clears the flag.
				SpeakerLevelActivity.this.isShowDlg = false;
			}
		};
	}

	/**
	 * スピーカーレベル入力ダイアログ削除処理
	 */
	public void dismissSpeakerLevelPicker(){
		// This does nothing if no picker has been created. Otherwise the flag is cleared before
		// the dismiss, and the dismiss listener clears it again.
		if (this.numberPickerDlg != null) {
			this.isShowDlg = false;
			this.numberPickerDlg.dismiss();
		}
	}

	/**
	 * スピーカーレベルコンポーネントのフォーカス状態をすべて解除
	 */
	private void setFocusClearSpeakerLevelComp() {
		// Only enabled components lose focus; disabled ones keep whatever focus state they had.
		Set<?> set = speakerLevelCompMap.entrySet();
		Iterator<?> ite = set.iterator();
		while (ite.hasNext()) {
			Map.Entry<?, ?> me = (Map.Entry<?, ?>) ite.next();
			SpeakerLevelComponents comp = (SpeakerLevelComponents) me.getValue();
			if (comp.isEnabled()) {
				comp.setFocused(false);				
			}
		}
	}

	/**
	 * スピーカーレベルコンポーネントのフォーカスを設定します。
	 * @param speakerId
	 */
	public void setFocusSpeakerLevelComp(int speakerId) {
		// Every focus is cleared first. If the id is not in the map or its component is disabled,
		// no component is left focused.
		this.setFocusClearSpeakerLevelComp();
		SpeakerLevelComponents spkComp = this.speakerLevelCompMap.get(speakerId);
		if(null != spkComp && spkComp.isEnabled()){
			spkComp.setFocused(true);
		}
	}

	/**
	 * フォーカスを設定します。
	 * @param speakerId スピーカーID
	 * @param compSelect スピーカーコンポーネントのフォーカス設定
	 * @param listSelect スピーカーリストの選択位置設定
	 * @param listColor　スピーカーリストのハイライト表示
	 */
	public void setFocusSpeakerLevel(int speakerId, boolean compSelect, boolean listSelect, boolean listColor) {
		
		// コンポーネント選択
		if (compSelect) {
			setFocusSpeakerLevelComp(speakerId);
			this.speakerLevelList.setFadingEdgeLength(0);
		}

		// リスト色設定
		if (listColor && adapter != null) {
			// The model turns the speaker id into a list position. The highlight is skipped while
			// adapter is still null, which is its starting value.
			this.adapter.setSelectedPosition(this.model.getSpeakerListId(speakerId));
		}
		// リスト選択
		if (listSelect) {
			// The list scrolls to the same position that the model gives for the highlight.
			this.speakerLevelList.setSelection(this.model.getSpeakerListId(speakerId));
		}
	}

	/**
	 * スピーカーレベル設定文字列取得
	 * @param speakerLevel スピーカーレベル設定値
	 * @return 設定文字列
	 */
	public String getSpeakerLevelText(float speakerLevel) {
		String strReturn;
		// Zero is written as "0.0" with no sign. Other values get a sign and one decimal, so 2.5
		// gives "+2.5" and −10 gives "-10.0". The dB label is then appended.
		if( 0 == speakerLevel){
			strReturn = "0.0"; // "0.0dB"表示のため
		} else {
			strReturn = String.format("%1$+.1f", speakerLevel);
		}
		return strReturn + getResources().getString(R.string.label_speaker_db);
	}


	@Override
	protected void onResume() {
		System.gc();
		super.onResume();
		// The setting is reloaded and the levels refreshed on every resume, even when isBackground
		// is true and the model is not resumed.
		model.loadSetting();
		model.updateSpeakerLevel();
		if (!isBackground) {
			model.resumeViewModel();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		model.pauseViewModel();
		System.gc();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		// The image is cleared from the view before the field is dropped.
		listBackImage.setImageDrawable(null);
		listBackImage = null;

		// Root View 情報破棄
		this.speakerCompFrontL.finish();
		// Each of the eleven components is finished without a null check, so all of them must be
		// assigned by the time the activity is destroyed.
		this.speakerCompFrontR.finish();
		this.speakerCompCenter.finish();
		this.speakerCompSurroundL.finish();
		this.speakerCompSurroundR.finish();
		this.speakerCompSurroundBack.finish();
		this.speakerCompSurroundBackL.finish();
		this.speakerCompSurroundBackR.finish();
		this.speakerCompLeftHigh.finish();
		this.speakerCompRightHigh.finish();
		this.speakerCompSubwoofer.finish();
		
		// マップ解放
		this.speakerLevelCompMap.clear();
		// After this line the map is null, so setFocusSpeakerLevelComp and the focus-clearing
		// helper can no longer run.
		this.speakerLevelCompMap = null;

		// The soundfield root view is cleaned up last, after the components and the map have been
		// released.
		cleanupView(findViewById(R.id.root_se_soundfield));
		System.gc();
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
	protected void wifiConnected() {
		super.wifiConnected();
		model.wifiConnected();
	}

	@Override
	protected void wifiDisconnected() {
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

	@Override
	protected void AlertDialogAction(int id) {
		// Dialog ids from the base class go straight to showDialog.
		showDialog(id);
	}
}
