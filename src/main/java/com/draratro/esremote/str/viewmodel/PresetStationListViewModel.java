/*
 * Shows the preset station list for one tuner band and hands a chosen station to the tuner player.
 * initViewModel reads the BrowseItem from the launching intent and, outside demo mode, shows a
 * spinner that cannot be cancelled. resumeViewModel then picks the list by the item's setting name
 * ("2e" FM, "2f" AM, "2d" SIRIUS), from PresetDataModel in demo mode or from EsRemoteComm
 * otherwise, and loadStationItem binds it. In live mode clicks are enabled and the spinner
 * dismissed only once EsRemoteComm reports that band's list status as 3, either in loadStationItem
 * or later in updataList. onItemClick stores the choice in ApplicationSetting, selects the input
 * and opens TunerPlayerActivity.
 */
package com.draratro.esremote.str.viewmodel;

import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.draratro.esremote.str.BrowseActivity;
import com.draratro.esremote.str.EsRemoteComm;
import com.draratro.esremote.str.PresetStationActivity;
import com.draratro.esremote.str.R;
import com.draratro.esremote.str.TunerPlayerActivity;
import com.draratro.esremote.str.component.ApplicationSetting;
import com.draratro.esremote.str.entity.BrowseItem;
import com.draratro.esremote.str.entity.StationItem;
import com.draratro.esremote.str.viewadapter.PresetStationListAdapter;
import com.draratro.esremote.str.viewadapter.item.ListItem;
import com.draratro.esremote.utils.ResourceUtils;
import com.draratro.esremote.utils.SoundEffects;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own row click listener, but registers itself only in demo mode or after the status
 * check passes, so rows cannot be tapped while the live list is loading.
 */
public class PresetStationListViewModel extends AbstractContentsViewModel<PresetStationActivity> implements AdapterView.OnItemClickListener {

    private PresetStationListAdapter adapter;
    private BrowseItem          browseItem;
    private ApplicationSetting  setting;
    /**
     * Replaced as a whole in resumeViewModel; it stays empty if the setting name matches none of
     * the three band codes.
     */
    private List<ListItem>      StationListItem = new ArrayList<ListItem>();
    /**
     * Created only outside demo mode and stays null in demo mode, which is why every dismiss first
     * checks for null.
     */
    private ProgressDialog      dialog;                                                         // ダイアログ

    /**
     * --------------------------------------------------------------------------------------------
     * コンストラクタ
     * --------------------------------------------------------------------------------------------
     * @param activity
     */
    public PresetStationListViewModel(PresetStationActivity activity) {

        super(activity);
    }

    /***********************************************************************************************
     * 画面初期化処理
     **********************************************************************************************/
    protected void initViewModel(PresetStationActivity activity) {

        /* receive data */
        setting = new ApplicationSetting(activity);
        Intent intent = activity.getIntent();
        // The item chosen in the browse menu: its setting name picks the band everywhere below and
        // its name becomes the screen title, so the intent must carry it or most methods fail.
        browseItem = (BrowseItem) intent.getSerializableExtra("AbstractContentsActivity.BROWSE_DATA");

        /* dialog */
        if (false == setting.getDemoStatus()) {
            dialog = new ProgressDialog(activity);
            dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            dialog.setMessage(activity.getString(R.string.dialog_title_loading));
            dialog.setCancelable(false);
            dialog.show();      
        }
    }
    
    /**********************************************************************************************
     * 画面初期化処理
     **********************************************************************************************/
    public void resumeViewModel() {

        super.resumeViewModel();

        // Live mode first calls getFMPreset, getAMPreset or EsRemoteComm.getSiriusStatus, then
        // reads the list EsRemoteComm holds at that moment; whether that list is complete is
        // judged later in loadStationItem from its status.
        if (setting.getDemoStatus()) {
            PresetDataModel model = new PresetDataModel(activity.getApplicationContext());

            if (browseItem.getSettingName().equalsIgnoreCase("2e")) {
                StationListItem = model.getFMStationListItem();
            } else if (browseItem.getSettingName().equalsIgnoreCase("2f")) {
                StationListItem = model.getAMStationListItem();
            } else if (browseItem.getSettingName().equalsIgnoreCase("2d")) {
                StationListItem = model.getSiriusStationListItem();
            }
        } else {
            if (browseItem.getSettingName().equalsIgnoreCase("2e")) {
                getFMPreset();
                StationListItem = EsRemoteComm.getFMStationListItem();
            } else if (browseItem.getSettingName().equalsIgnoreCase("2f")) {
                getAMPreset();
                StationListItem = EsRemoteComm.getAMStationListItem();
            } else if (browseItem.getSettingName().equalsIgnoreCase("2d")) {
                EsRemoteComm.getSiriusStatus();
                StationListItem = EsRemoteComm.getSiriusStationListItem();
            }
        }
       // Runs for every branch, so an unmatched setting name still binds the previous list, which
       // is empty on first resume.
       loadStationItem();
    }

    /**
     * ステーションリストの表示を行う
     */
    public void loadStationItem() {
        // A new adapter is built on each call; updataList relies on this adapter existing before
        // it calls notifyDataSetChanged.
        adapter = new PresetStationListAdapter(activity, StationListItem);
        ((PresetStationActivity)activity).listenlist.setAdapter(adapter);

        if (setting.getDemoStatus()) {
            ((PresetStationActivity)activity).listenlist.setOnItemClickListener(this);
        }

        if (browseItem.getSettingName().equalsIgnoreCase("2e")) {
            // Status 3 is the only value that enables clicks and closes the spinner in live mode;
            // with any other value the spinner stays up until updataList sees 3.
            if (EsRemoteComm.getFMStationListStatus() == 3) {
                if (null != dialog && false == setting.getDemoStatus()) {
                    ((PresetStationActivity)activity).listenlist.setOnItemClickListener(this);
                    dialog.dismiss();                                                           // ダイアログを閉じる
                }
            }
        } else if (browseItem.getSettingName().equalsIgnoreCase("2f")) {
            if (EsRemoteComm.getAMStationListStatus() == 3) {
                if (null != dialog && false == setting.getDemoStatus()) {
                    ((PresetStationActivity)activity).listenlist.setOnItemClickListener(this);
                    dialog.dismiss();                                                           // ダイアログを閉じる
                }
            }
        } else if (browseItem.getSettingName().equalsIgnoreCase("2d")) {
            if (EsRemoteComm.getSiriusStationListStatus() == 3) {
                if (null != dialog && false == setting.getDemoStatus()) {
                    ((PresetStationActivity)activity).listenlist.setOnItemClickListener(this);
                    dialog.dismiss();                                                           // ダイアログを閉じる
                }
            }
        }
    }

    public void pauseViewModel() {
        super.pauseViewModel();
    }
    
    /**********************************************************************************************
     * リストアイテムクリック
     *********************************************************************************************/
    public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {

     // リストアイテムを取得
        ListItem item = (ListItem) adapter.getItemAtPosition(position);

        // Rows that are not StationItem are ignored, so only station rows start playback.
        if (item instanceof StationItem) {
            SoundEffects.playSelect();
            
            String func = browseItem.getSettingName();                                          // ブラウズメニューのファンクション名
            int zoneSetting = setting.getZoneSelectSetting();                                    // ゾーン選択を取得
            String zone = EsRemoteComm.getZoneInt2String(zoneSetting);                           // ゾーンstringを取得

            // Demo mode writes the view name and function through the separate demo setters, and
            // live mode through the normal ones.
            if (setting.getDemoStatus()) {
                setting.setPlayerViewDemo(browseItem.getName());
                setting.setPlayerFuncDemo(func);
            } else {
                setting.setPlayerView(browseItem.getName());
                setting.setPlayerFunc(func);
            }
            if (func.equalsIgnoreCase("2e")) {                                                  //FM
                // Each band clears the manual frequency and stores the tapped row position as its
                // preset index, e.g. the third row stores 2, so the index follows the row order of
                // StationListItem.
                setting.setManualStationFrequency("");
                EsRemoteComm.selectInput(zone,"2e");
                setting.setPresetStationFM(position);

            } else if (func.equalsIgnoreCase("2f")) {                                           //AM
                setting.setManualStationFrequency("");
                EsRemoteComm.selectInput(zone,"2f");
                setting.setPresetStationAM(position);

            } else if (func.equalsIgnoreCase("2d")) {                                           //SIRIUS
                setting.setManualStationFrequency("");
                // Only the SIRIUS branch also sets the manual Sirius frequency flag to true.
                setting.setManualSiriusFrequency(true);
                EsRemoteComm.selectInput(zone,"2d");
                setting.setPresetStationSirius(position);
            }

            Intent intent = new Intent(activity.getApplicationContext(), TunerPlayerActivity.class);
            intent.putExtra("AbstractContentsActivity.BROWSE_DATA", browseItem);
            // The request code is parsed from a string resource, so that resource must hold a
            // decimal integer or parseInt throws.
            activity.startActivityForResult(intent, Integer.parseInt(ResourceUtils.getString(R.string.activity_resultcode_home)));
            ((PresetStationActivity)activity).finish();
        }
    }

    /**
     * 一覧を再表示する
     */
    public void updataList() {

        // Unlike loadStationItem, this sets the click listener as soon as the status is 3 even in
        // demo mode; only the dismiss is limited to live mode with a dialog.
        if (((PresetStationActivity)activity).listenlist != null) {
            // Refreshes the adapter built in loadStationItem, so loadStationItem must have run
            // first.
            adapter.notifyDataSetChanged();

            if (browseItem.getSettingName().equalsIgnoreCase("2e")) {
                if (EsRemoteComm.getFMStationListStatus() == 3) {
                    ((PresetStationActivity)activity).listenlist.setOnItemClickListener(this);
                    if (null != dialog && false == setting.getDemoStatus()) {
                        dialog.dismiss();                                                       // ダイアログを閉じる
                    }
                }
            } else if (browseItem.getSettingName().equalsIgnoreCase("2f")) {
                if (EsRemoteComm.getAMStationListStatus() == 3) {
                    ((PresetStationActivity)activity).listenlist.setOnItemClickListener(this);
                    if (null != dialog && false == setting.getDemoStatus()) {
                        dialog.dismiss();                                                       // ダイアログを閉じる
                    }
                }
            } else if (browseItem.getSettingName().equalsIgnoreCase("2d")) {
                if (EsRemoteComm.getSiriusStationListStatus() == 3) {
                    ((PresetStationActivity)activity).listenlist.setOnItemClickListener(this);
                    if (null != dialog && false == setting.getDemoStatus()) {
                        dialog.dismiss();                                                       // ダイアログを閉じる
                    }
                }
            }
        }
    }
    
    /**
     * For the four listed failure messages the current band's list status becomes 2; any other id
     * changes nothing. Since 2 is not 3, loadStationItem and updataList will not dismiss the
     * spinner for that band until the status becomes 3 again.
     */
    public void checkList(int error){
        
        switch(error){
        
        case R.string.dialog_alert_obtaining_content_failure:
        case R.string.dialog_alert_unavailable_temporarily:   
        case R.string.dialog_alert_cannot_shift_to_player_view:    
        case R.string.dialog_alert_rederer_access_denied:
            if (browseItem.getSettingName().equalsIgnoreCase("2e")) {
                EsRemoteComm.setFMStationListStatus(2);
            } else if (browseItem.getSettingName().equalsIgnoreCase("2f")) {
                EsRemoteComm.setAMStationListStatus(2);
            } else if (browseItem.getSettingName().equalsIgnoreCase("2d")) {
                EsRemoteComm.setSiriusStationListStatus(2);
            }
            break;
        
        default :
            break;
        }
    }
    
    /**
     * 戻るキー押下時の処理
     */
    @Override
    public void onBackKeyDownAction() {
        
        // Back always starts BrowseActivity with a new intent and then finishes this screen.
        Intent intent = new Intent(activity.getApplicationContext(), BrowseActivity.class);
        activity.startActivity(intent);
        ((PresetStationActivity)activity).finish();
    }
    
    @Override
    public void onInputSelectChangeAction() {
        
        super.inputSelectChangeAction();
    }
    
    /**********************************************************************************************
     * 画面タイトルを作成する
     * <P>
     * @return title 画面タイトル
     **********************************************************************************************/
    @Override
    protected String getScreenTitleNameText() {
        
        // The empty initial value is replaced at once, so the title is exactly the browse item's
        // name.
        String title = "";
        title = browseItem.getName();

        return title;
    }
}
