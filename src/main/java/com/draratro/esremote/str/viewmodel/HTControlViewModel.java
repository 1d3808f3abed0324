/*
 * Runs the HT control screen. On init it sets up the activity's keypad rows, color buttons and
 * indicator, reads the browse item passed in the launching intent and wakes the selected zone.
 * Resume and pause load and save the simple and full cursor tab states in ApplicationSetting,
 * keyed by the browse item's setting name. When the stored player function no longer matches the
 * shown input, onInputSelectChangeAction maps the function code to a target activity, rebuilds the
 * browse item from the zone's input list and hands over to that screen.
 */
package com.draratro.esremote.str.viewmodel;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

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
import com.draratro.esremote.utils.ViewHelper;

import java.util.List;

public class HTControlViewModel extends AbstractCursorControlViewModel<HTControlActivity>  {
    /** SettingProviderへのSettingObject */
    private ApplicationSetting setting;

    /**
     * True from construction until the first loadHTControl after initViewModel, so
     * super.loadSetting runs once per init and not on every resume or input change.
     */
    private boolean initFlg = true;
    /**
     * Input shown on this screen. It comes from the intent extra and may be replaced in
     * onInputSelectChangeAction; its setting name is the key for the saved cursor states and its
     * name is the title.
     */
    private BrowseItem browseItem;

    /**
     * @param activity 対応するActivify
     */
    public HTControlViewModel(HTControlActivity activity) {
        super(activity);
    }

    /**
     * @param activity Activify
     */
    @Override
    protected void initViewModel(HTControlActivity activity) {
        // The same mode is set again in resumeViewModel and after an input change, so the base
        // class sees HT_CONTROL at each of those points.
        this.setControlMode(ControlMode.HT_CONTROL);
        // SettingObject生成
        setting  = new ApplicationSetting(activity);

        // BrowseItem取得
        browseItem = (BrowseItem) activity.getIntent().getSerializableExtra("AbstractContentsActivity.BROWSE_DATA");

        // 戻り値用Intent生成
        Intent rtnIntent = new Intent();
        // An OK result with an empty intent is set up front, so the caller gets RESULT_OK however
        // this activity later finishes, unless something sets another result.
        activity.setResult(Activity.RESULT_OK, rtnIntent);

        // ガイドボタンの表示文字列を設定
        activity.setCursorGuideButton(R.string.ui_button_guide);

        // ガイドボタンのアクションを設定
        activity.setCursorGuideButton(getGuideButtonAction());
        // Prevボタンを使用しないので非表示
        activity.setHiddenCursorPrevButton();

        // Functionレイアウトを非表示に設定
        activity.functionLayout.setVisibility(View.GONE);
        // 入力画面では Menuボタンの表示を "Menu" とする
        activity.setCursorMenuButton(R.string.ui_button_menu);
        // 入力画面では Optionボタンの表示を "Info" とする
        activity.setCursorOptionsButton(R.string.ui_button_info);
        // 0～9＋＊＋＃レイアウトのViewを取得
        activity.tenKeyAst2SharpLayout = (LinearLayout) ViewHelper.findView(
                activity.viewTenKeyDisplayLayout, R.id.TenKeyButtonaster0sharpLayout);
        // The digit, asterisk and sharp row and the channel row are shown, while the separate 0
        // row is hidden because the 0 button used here sits in the asterisk/sharp row.
        activity.tenKeyAst2SharpLayout.setVisibility(View.VISIBLE);
        // ChPlus/Minusレイアウトのビューを取得
        activity.tenKeyChLayout = (LinearLayout) ViewHelper.findView(
                activity.viewTenKeyDisplayLayout, R.id.TenKeyButtonChLayout);
        activity.tenKeyChLayout.setVisibility(View.VISIBLE);

        // 0キーのViewを取得
        activity.tenKey0Layout = (LinearLayout) ViewHelper.findView(
                activity.viewTenKeyDisplayLayout, R.id.TenKeyButton0Layout);
        activity.tenKey0Layout.setVisibility(View.GONE);

        // 0・＊・＃ボタンのViewを取得
        activity.tenKeyNumber0Button = (Button) ViewHelper.findView(
                activity.tenKeyAst2SharpLayout, R.id.tenKeyNumber0Button);
        // Each button is looked up inside its own row layout, so the row lookups above must
        // succeed first.
        activity.tenKeyAsteriskButton = (Button) ViewHelper.findView(
                activity.tenKeyAst2SharpLayout, R.id.tenKeyAsterisk);
        activity.tenKeySharpButton = (Button) ViewHelper.findView(
                activity.tenKeyAst2SharpLayout, R.id.tenKeySharpButtons);

        activity.tenKeyChMinusButton = (Button) ViewHelper.findView(
                activity.tenKeyChLayout, R.id.tenKeyChMinusButton);
        activity.tenKeyChPlusButton = (Button) ViewHelper.findView(
                activity.tenKeyChLayout, R.id.tenKeyChPlusChButton);

        // Functionレイアウトを表示に設定
        activity.function2Layout.setVisibility(View.VISIBLE);
        activity.setColorButtonUCLayout();

        // indicatorレイアウトを表示に設定
        activity.indicatorLayout.setVisibility(View.VISIBLE);
        // ページ数を設定(Multi Page)
        activity.pageCount = 2;

        // Reset here as well as at construction, so a fresh init always reloads the base settings
        // on the next loadHTControl.
        initFlg = true;

        this.wakeUpZone();
    }

    /** 選択されたZoneをWake Upする */
    private void wakeUpZone() {
        // Same zone index that onInputSelectChangeAction reads as zoneInt and wakes again after an
        // input switch.
        int usingZone = setting.getZoneSelectSetting();
        EsRemoteComm.wakeUpZone(usingZone);
    }

    @Override
    public void resumeViewModel() {
        // checkPlayerFunc runs before the base resume because it may save state and leave for
        // another screen; the tab states are loaded last.
        this.setControlMode(ControlMode.HT_CONTROL);
        // プレイヤー機能の変化を確認
        checkPlayerFunc();
        super.resumeViewModel();

        // カーソルボタン 状態をロードする
        loadHTControl();
    }

    /** 現在のプレイヤー機能が表示中の入力と異なる場合は入力画面を切り替える
     */
    public void checkPlayerFunc() {
        // The match is exact and case-sensitive, so any difference in the stored code, letter case
        // included, starts an input switch.
        if (!browseItem.getSettingName().equals(setting.getPlayerFunc())) {
            onInputSelectChangeAction();
        }
    }

    /**
     * 詳細設定値ロード
     */
    public void loadHTControl() {
        // タブの状態をセット
        ((HTControlActivity) this.activity).remoteStatus =
            setting.getHTSimpleCursorStatus(browseItem.getSettingName());
        ((HTControlActivity) this.activity).displayFullCursorPageStatus =
                setting.getHTFullCursorStatus(browseItem.getSettingName());

        // Only the first call after init loads the base settings; later calls refresh just the two
        // tab states.
        if (initFlg) {
            initFlg = false;
            super.loadSetting();
        }
    }

    public void saveEnd() {
        // Mirrors loadHTControl, writing both tab states under the setting name of the browse item
        // current at the time of the call.
        setting.setHTSimpleCursorStatus(
            ((HTControlActivity) this.activity).remoteStatus, browseItem.getSettingName());
        setting.setHTFullCursorStatus(
                ((HTControlActivity) this.activity).displayFullCursorPageStatus,
                browseItem.getSettingName());

    }

    @Override
    public void pauseViewModel() {
        // State is saved before the base pause runs.
        this.saveEnd();
        super.pauseViewModel();
    }

    @Override
    public void onBackKeyDownAction() {
        // Back opens BrowseActivity explicitly instead of only returning to the previous screen,
        // then finishes this activity.
        Intent intent = new Intent(this.activity.getApplicationContext(), BrowseActivity.class);
        this.activity.startActivity(intent);
        activity.finish();

    }

    /**
     * 現在の入力に対応する画面に遷移する
     */
    @Override
    public void onInputSelectChangeAction()  {

        // Saved first, while browseItem still names the old input, because it may be replaced
        // further down.
        this.saveEnd();

        final int zoneInt = setting.getZoneSelectSetting();
        final String zoneStr = setting.getZoneSelectSettingId();
        final String func = setting.getPlayerFunc();

        final String lastInZone = setting.getLastInputStatusZone();

        // If the last input status belongs to another zone, nothing more happens; for example,
        // zone "main" against last status "zone2" returns here, and only the save above has taken
        // effect.
        if (!zoneStr.equalsIgnoreCase(lastInZone)) {
            return;
        }

        Intent intent = null;
        int modelDest = setting.getDeviceInfoDestination();
        int modelNumber = setting.getDeviceInfoModelNumber();

        // Runs before any branch below, including the one that goes to HomeActivity.
        super.onForcedEndTask();
        
        // Function codes are compared without regard to case, so "2E" and "2e" both select the
        // tuner screen.
        if (func.equalsIgnoreCase("2e") ||
                func.equalsIgnoreCase("2f")||
                func.equalsIgnoreCase("2d")) {
            intent = new Intent(activity.getApplicationContext(), TunerPlayerActivity.class);
        } else if (
                func.equalsIgnoreCase("05") ||
                        func.equalsIgnoreCase("04") ||
                        func.equalsIgnoreCase("20") ||
                        func.equalsIgnoreCase("00") ||
                        func.equalsIgnoreCase("1d") ||
                        func.equalsIgnoreCase("1b") ||
                        func.equalsIgnoreCase("19") ||
                        func.equalsIgnoreCase("02") ||
                        func.equalsIgnoreCase("1c") ||
                        func.equalsIgnoreCase("16") ||
                        func.equalsIgnoreCase("10") ||
                        func.equalsIgnoreCase("11") ||
                        func.equalsIgnoreCase("12") ||
                        func.equalsIgnoreCase("13") ||
                        func.equalsIgnoreCase("14") ||
                        func.equalsIgnoreCase("33")) {
            // modelDest is compared with a string resource ID. Only model numbers 3 or 4 with that
            // destination stay on HTControlActivity; every other device gets InputIconActivity.
            if ((modelNumber == 3 ||
                modelNumber == 4) &&
                R.string.destination_uc == modelDest) {
                intent = new Intent(activity.getApplicationContext(), HTControlActivity.class);
            } else {
                intent = new Intent(activity.getApplicationContext(), InputIconActivity.class);
            }
        } else if (
                func.equalsIgnoreCase("1a") ||
                        func.equalsIgnoreCase("01") ||
                        func.equalsIgnoreCase("0f")) {
            intent = new Intent(activity.getApplicationContext(), InputIconActivity.class);
        } else if (
                func.equalsIgnoreCase("36")) {
            // Codes 36, 37 and 38 set media mode 0, 1 and 2 for the USB cursor screen; 58, 59 and
            // 5a below set the same modes for the media player.
            setting.setMediaMode(0);
            intent = new Intent(activity.getApplicationContext(), UsbCursorActivity.class);
           
        } else if (
                func.equalsIgnoreCase("37")) {
            setting.setMediaMode(1);
            intent = new Intent(activity.getApplicationContext(), UsbCursorActivity.class);
        } else if (func.equalsIgnoreCase("38")) {
            setting.setMediaMode(2);
            intent = new Intent(activity.getApplicationContext(), UsbCursorActivity.class);
        } else if (func.equalsIgnoreCase("58")) {
            setting.setMediaMode(0);
            // The browse tree and media list are restored before the player starts, and the saved
            // media player status goes along as an extra.
            EsRemoteComm.restoreBrowseTreeItem();
            EsRemoteComm.restoreMdeiaListItem();
            intent = new Intent(activity.getApplicationContext(), MediaPlayerActivity.class);
            intent.putExtra("MediaPlayerActivity.NAME", setting.getMediaPlayerStatus());
        } else if (func.equalsIgnoreCase("59")) {
            setting.setMediaMode(1);
            EsRemoteComm.restoreBrowseTreeItem();
            EsRemoteComm.restoreMdeiaListItem();
            intent = new Intent(activity.getApplicationContext(), MediaPlayerActivity.class);
            intent.putExtra("MediaPlayerActivity.NAME", setting.getMediaPlayerStatus());
        } else if (func.equalsIgnoreCase("5a")) {
            setting.setMediaMode(2);
            EsRemoteComm.restoreBrowseTreeItem();
            EsRemoteComm.restoreMdeiaListItem();
            intent = new Intent(activity.getApplicationContext(), MediaPlayerActivity.class);
            intent.putExtra("MediaPlayerActivity.NAME", setting.getMediaPlayerStatus());
        } else if (func.equalsIgnoreCase("3a") ||
                func.equalsIgnoreCase("3b") ||
                func.equalsIgnoreCase("3c")) {
            intent = new Intent(activity.getApplicationContext(), InternetContentsActivity.class);
        } else {
            // Any other code clears back to HomeActivity and returns at once, skipping the browse
            // item rebuild, the zone wake-up and the resume below.
            intent = new Intent(activity.getApplicationContext(), HomeActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            activity.startActivity(intent);
            activity.finish();
            return;
        }

        // The zone index is turned into the string key that the input list lookup uses.
        String zone = EsRemoteComm.getZoneInt2String(zoneInt);
        List<InputItem> browseItems = EsRemoteComm.getInputListItem(zone);
        for (int i = 0; i < browseItems.size(); i++) {
            if (!func.equalsIgnoreCase(browseItems.get(i).getAudioFunction())) {
                continue;
            }
            // The group skip field is parsed as hex. For the first input with this function, bit
            // 0x10 sets watch mode and otherwise bit 0x20 sets listen mode; "30" has both bits and
            // gives watch. With neither bit set, the stored browse mode stays as it was.
            int skip = Integer.parseInt(browseItems.get(i).getGroupSkip(), 16);
            if ((skip & 0x10) == 0x10) {

                setting.setBrowseMode(R.string.title_screentitle_watch);
            } else if ((skip & 0x20) == 0x20) {

                setting.setBrowseMode(R.string.title_screentitle_listen);
            }
            break;
        }
        // Second pass keeps only visible inputs. It drops any with bit 0x01, drops function 59 on
        // the JP destination, and drops those without the current mode's bit. In listen mode, "21"
        // is dropped for bit 0x01 and "20" is kept; if the mode is neither watch nor listen, every
        // input is dropped and browseItem stays unchanged.
        int mode = setting.getBrowseMode();
        for (int i = 0; i < browseItems.size(); i++) {
            int skip = Integer.parseInt(browseItems.get(i).getGroupSkip(), 16);
            if ((skip & 0x01) == 0x01) {
                continue;
            }
            if (browseItems.get(i).getAudioFunction().equalsIgnoreCase("59") &&
                    setting.getDeviceInfoDestination() == R.string.destination_jp) {
                continue;
            }
            if (mode == R.string.title_screentitle_listen &&
                    (skip & 0x20) != 0x20) {
                continue;
            }  else if (mode == R.string.title_screentitle_watch &&
                    (skip & 0x10) != 0x10) {
                continue;
            } else if (mode != R.string.title_screentitle_listen &&
                    mode != R.string.title_screentitle_watch) {
                continue;
            }

            // If several kept inputs share the function, the last one wins. Its icon is found by
            // drawable name, and getIdentifier yields 0 when no drawable has that name.
            if (func.equalsIgnoreCase(browseItems.get(i).getAudioFunction())) {
                String iconType = browseItems.get(i).getIconType();
                String resStr = EsRemoteComm.getIconType2Res(iconType);
                int resId = activity.getResources().getIdentifier(
                        resStr, "drawable",
                        activity.getPackageName());
                String name =  browseItems.get(i).getCustomName();
                browseItem = new BrowseItem(name, resId, func);
            }
        }

        // 選択中のZoneをWakeUpする
        EsRemoteComm.wakeUpZone(zoneInt);

        // ViewModelを復帰する
        this.setControlMode(ControlMode.HT_CONTROL);
        // The base resume and loadHTControl run again so the tab states are read for the new
        // input's setting name; initFlg is already false, so the base settings are not reloaded.
        super.resumeViewModel();
        loadHTControl();

        // Any branch that reaches here has set the intent. The new screen gets the browse item,
        // and its request code is parsed from a string resource before this activity finishes.
        if (intent != null && browseItem != null) {
            intent.putExtra("AbstractContentsActivity.BROWSE_DATA", browseItem);
            activity.startActivityForResult(intent,
                    Integer.parseInt(ResourceUtils.getString(R.string.activity_resultcode_home)));
            activity.finish();
        }
    }

	/**
	 * 画面タイトル文字列を作成する
	 * @return titleName 画面タイトル文字列
	 */
	@Override
	protected String getScreenTitleNameText() {
		// The title follows browseItem, so after an input switch it shows the new input's custom
		// name.
		return browseItem.getName();
	}

	@Override
	public void destroyViewModel() {
		super.destroyViewModel();
	}
}
