/*
 * Plays short UI sound effects through one static, app-wide set of players. configure must run
 * first: it stores the context, audio manager and settings, creates a SoundPool and loads every
 * effect resource into it, keeping the returned sample ids. Each public play method passes a key
 * to playFunction, which checks ringer mode and the operation-tone setting and maps the key to its
 * resource and sample id. playSwitcher then picks MediaPlayer or SoundPool according to playFunc,
 * which starts as SoundPool and can be switched by modeChange.
 */
package com.draratro.esremote.utils;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;

import com.draratro.esremote.str.R;
import com.draratro.esremote.str.component.ApplicationSetting;

/**
 * [概要] 音声再生クラス
 * [備考] 音声ファイルからSoundPoolにロードして再生する
 */
public final class SoundEffects {
	/**
	 * ログ用のタグです。<br>
	 */
	private static final String TAG = "SoundEffects";
	
	/**
     * 効果音の種類：フリック
     */
	private static final int PLAY_FLICK = 0;
	private static final int RES_FLICK = R.raw.sr_flick;
	/**
	 * Holds the sample id returned by SoundPool.load in configure; each sp_ field pairs with the
	 * RES_ resource above it, and playFunction passes the pair together.
	 */
	private static int sp_flick;
	
	/**
	 * 効果音の種類：選択
	 */
	private static final int PLAY_SELECT = 1;
	private static final int RES_SELECT = R.raw.sr_select;
	private static int sp_select;
	
	/**
	 * 効果音の種類：クリック
	 */
	private static final int PLAY_TAP = 2;
	private static final int RES_TAP = R.raw.sr_tap;
	private static int sp_tap;
	
	/**
	 * 効果音の種類：キャンセル
	 */
	private static final int PLAY_BACK_CANCEL = 3;
	private static final int RES_BACK_CANCEL = R.raw.str_back_cancel;
	private static int sp_back_cancel;
	
	/**
	 * 効果音の種類：カーソルJump
	 */
	private static final int PLAY_CURSOR_JUMP = 4;
	private static final int RES_CURSOR_JUMP = R.raw.str_cusorjump;
	private static int sp_cursorjump;

	/**
	 * 効果音の種類：メニュー選択
	 */
	private static final int PLAY_MENU_ON = 5;
	private static final int RES_MENU_ON = R.raw.str_menuon;
	private static int sp_menuon;

	/**
	 * 効果音の種類：モード切替
	 */
	private static final int PLAY_SWITCH_MODE = 6;
	private static final int RES_SWITCH_MODE = R.raw.str_switchmode;
	private static int sp_switchmode;

	/**
	 * 効果音の種類：シェイク
	 */
	private static final int PLAY_SHAKE = 7;
	private static final int RES_SHAKE = R.raw.shake;
	private static int sp_shake;
	
	/**
	 * 効果音の種類：失敗
	 */
	private static final int PLAY_FAILED = 10;
	/**
	 * Keys need not follow declaration order; playFunction only needs each key to be distinct and
	 * matched by its own case.
	 */
	private static final int RES_FAILED = R.raw.failed;
	private static int sp_failed;
	
	/**
	 * 効果音の種類：フリップ下
	 */
	private static final int PLAY_FLIP_DOWN = 8;
	private static final int RES_FLIP_DOWN = R.raw.flip_facedown;
	private static int sp_flip_down;

	/**
	 * 効果音の種類：フリップ上
	 */
	private static final int PLAY_FLIP_UP = 9;
	private static final int RES_FLIP_UP = R.raw.flip_faceup;
	private static int sp_flip_up;
	
	/**
	 * 効果音の種類：タブクリック
	 */
	private static final int PLAY_TAB_TAP = 11;
	private static final int RES_TAB_TAP = R.raw.tb_tap;
	private static int sp_tab_tap;
	
	/**
	 * One above the highest key (11); configure uses it as the SoundPool's limit on simultaneous
	 * streams, so up to 12 effects can overlap.
	 */
	private static final int PLAY_MAX = 12;
	
	
	/**
	 * 再生関数選択用
	 */
	private static final int PLAY_FUNC_MP = 0;
    /**
     * 再生関数選択用
     */
	private static final int PLAY_FUNC_SP = 1;

	/**
	 * コンテキスト
	 */
	private static Context con;
	
	/**
	 * サウンドプール
	 */
	private static SoundPool sp;
	
	/**
	 * メディアプレイヤ
	 */
	private static MediaPlayer mp;
	
	/**
	 * オーディオマネージャ
	 */
	private static AudioManager am;
	
	/**
	 * 再生する関数選択(PLAY_FUNC_MP or PLAY_FUNC_SP)
	 */
	private static int playFunc;
	
	/**
	 * Read on every play to check the operation-tone preference; created in configure.
	 */
	private static ApplicationSetting setting;
	
	/**
	 * コンストラクタです。
	 */
	private SoundEffects(){
		/** nop */
	}
	
	/**
	 * 設定をします。<br>
	 * @param context コンテキスト
	 */
	public static void configure(Context context){
		
		// A second configure call replaces the context, manager, settings and pool and reloads
		// every sample.
		con = context;
		am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		mp = null;
		setting = new ApplicationSetting(context);

		// SoundPoolのロード
		sp = new SoundPool(PLAY_MAX, AudioManager.STREAM_MUSIC, 0);
		// 項目分ロード
		sp_flick = sp.load(context, RES_FLICK, 1);
		// SoundPool.load returns at once and decodes in the background, so a play right after
		// configure may be silent until loading completes; priority 1 is passed for each sample.
		sp_select = sp.load(context, RES_SELECT, 1);
		sp_tap= sp.load(context, RES_TAP, 1);
		sp_back_cancel = sp.load(context, RES_BACK_CANCEL, 1);
		sp_cursorjump = sp.load(context, RES_CURSOR_JUMP, 1);
		sp_menuon = sp.load(context, RES_MENU_ON, 1);
		sp_switchmode = sp.load(context, RES_SWITCH_MODE, 1);
		sp_shake = sp.load(context, RES_SHAKE, 1);
		sp_failed = sp.load(context, RES_FAILED, 1);
		sp_flip_down = sp.load(context, RES_FLIP_DOWN, 1);
		sp_flip_up = sp.load(context, RES_FLIP_UP, 1);
		sp_tab_tap = sp.load(context, RES_TAB_TAP, 1);
		
		// 再生モードはSoundPool
		playFunc=PLAY_FUNC_SP;
	}
	
	/**
	 * 音声の変更をします。<br>
	 * @param changeStream 変更有無
	 */
	public static void streamChange(Boolean changeStream){
		// Only passes a message to the log hook, which is empty; no stream or state is changed.
		ResourceUtils.setLogText(TAG, "streamChange ["+changeStream + "]");
	}
	
	/**
	 * モードの変更をします。<br>
	 * @param changeMode 変更する効果音 MODE
	 */
	public static void modeChange(int changeMode){
		// Any int is accepted; values other than PLAY_FUNC_MP (0) and PLAY_FUNC_SP (1) make
		// playSwitcher match no case, so nothing plays.
		playFunc = changeMode;
	}

	
	
	/**
	 * 「フリック」音を鳴らします。
	 */
	public static void playFlick(){
		playFunction(PLAY_FLICK);
	}

	/**
	 * 「選択」音を鳴らします。
	 */
	public static void playSelect(){
		playFunction(PLAY_SELECT);
	}

	/**
	 * 「押す」音を鳴らします。
	 */
	public static void playTap(){
		playFunction(PLAY_TAP);
	}

	/**
	 * 「キャンセル」音を鳴らします。
	 */
	public static void playBackCancel(){
		playFunction(PLAY_BACK_CANCEL);
	}
	
	/**
	 * 「カーソルJump」音を鳴らします。
	 */
	public static void playCursorJump(){
		playFunction(PLAY_CURSOR_JUMP);
	}
	
	/**
	 * 「メニュー選択」音を鳴らします。
	 */
	public static void playMenuOn(){
		playFunction(PLAY_MENU_ON);
	}
	
	/**
	 * 「モード切替」音を鳴らします。
	 */
	public static void playSwitchMode(){
		playFunction(PLAY_SWITCH_MODE);
	}
	
	/**
	 * 「シェイク」音を鳴らします。
	 */
	public static void playShake(){
		playFunction(PLAY_SHAKE);
	}

	/**
	 * 「失敗」音を鳴らします。
	 */
	public static void playFailed(){
		playFunction(PLAY_FAILED);
	}

    /**
     * 「フリップ下」音を鳴らします。
     */
    public static void playFlipDown(){
        playFunction(PLAY_FLIP_DOWN);
    }

    /**
     * 「フリップ上」音を鳴らします。
     */
    public static void playFlipUp(){
        playFunction(PLAY_FLIP_UP);
    }
    
    /**
     * 「タブクリック」音を鳴らします。
     */
    public static void playTabTap(){
        playFunction(PLAY_TAB_TAP);
    }

	
	/**
	 * 効果音を鳴らします。<br>
	 * @param playNo 種類
	 */
	private static void playFunction(int playNo){
		
		// 着信音モードが通常かつオペレーション音設定オンのときだけ鳴らす
		if (am.getRingerMode() == AudioManager.RINGER_MODE_NORMAL && 
				setting.getOperationToneSetting()) {
			// Sound plays only when the ringer mode is normal and the operation-tone setting is
			// on, so silent or vibrate mode skips it. A key with no case, such as 12, plays
			// nothing.
			switch (playNo) {
				case SoundEffects.PLAY_FLICK:
					SoundEffects.playSwitcher(RES_FLICK, sp_flick);
					break;
				case SoundEffects.PLAY_SELECT:
					SoundEffects.playSwitcher(RES_SELECT, sp_select);
					break;
				case SoundEffects.PLAY_TAP:
					SoundEffects.playSwitcher(RES_TAP, sp_tap);
					break;
				case SoundEffects.PLAY_BACK_CANCEL:
					SoundEffects.playSwitcher(RES_BACK_CANCEL, sp_back_cancel);
					break;
				case SoundEffects.PLAY_CURSOR_JUMP:
					SoundEffects.playSwitcher(RES_CURSOR_JUMP, sp_cursorjump);
					break;
				case SoundEffects.PLAY_MENU_ON:
					SoundEffects.playSwitcher(RES_MENU_ON, sp_menuon);
					break;
				case SoundEffects.PLAY_SWITCH_MODE:
					SoundEffects.playSwitcher(RES_SWITCH_MODE, sp_switchmode);
					break;
				case SoundEffects.PLAY_SHAKE:
					SoundEffects.playSwitcher(RES_SHAKE, sp_shake);
					break;
				case SoundEffects.PLAY_FAILED:
					SoundEffects.playSwitcher(RES_FAILED, sp_failed);
					break;
				case SoundEffects.PLAY_FLIP_DOWN:
					SoundEffects.playSwitcher(RES_FLIP_DOWN, sp_flip_down);
					break;
				case SoundEffects.PLAY_FLIP_UP:
					SoundEffects.playSwitcher(RES_FLIP_UP, sp_flip_up);
					break;	
				case SoundEffects.PLAY_TAB_TAP:
					SoundEffects.playSwitcher(RES_TAB_TAP, sp_tab_tap);
					break;	
				default:
					break;
			}
		}
		
	}
	
	/**
	 * 音を再生します。<br>
	 * @param resid 音声ファイルID（MediaPlayer時使用）
	 * @param spid 音声ファイルロードID（SoundPool時使用）
	 */
	private static void playSwitcher(int resid,int spid){
		// Both ids are passed so either backend can be chosen per call; MediaPlayer uses the raw
		// resource id, SoundPool the sample id from load.
		switch(SoundEffects.playFunc){
		case PLAY_FUNC_MP:	
			playMediaPlayer(resid);
			break;
		case PLAY_FUNC_SP:
			playSoundPool(spid);
			break;
		}
	
	}
	
	/**
	 * MediaPlayerで再生します。<br>
	 * @param resid 音声ファイルID
	 */
	private static void playMediaPlayer(int resid){
		ResourceUtils.setLogText(TAG, "play sound by MediaPlayer ["+Integer.toString(resid)+"]" );
		// 再生中の場合
		if(mp!=null){
			// Only one MediaPlayer is kept: the previous one is stopped and released before a new
			// one is created for each play, so a new effect cuts off the last.
			mp.stop();
			mp.release();
		}
		// 再生開始
	    mp = MediaPlayer.create(con, resid);
	    mp.start();
	}
	
	/**
	 * SoundPoolで再生します。<br>
	 * @param spid 音声ロードID
	 */
	private static void playSoundPool(int spid){
		ResourceUtils.setLogText(TAG, "play sound by SoundPool ["+Integer.toString(spid)+"]" );
		// Full volume on both channels, priority 0, loop 0 (play once) and rate 1.0 (normal
		// speed).
		sp.play(spid, 1.0f, 1.0f, 0, 0, 1.0f);
	}
	

}
