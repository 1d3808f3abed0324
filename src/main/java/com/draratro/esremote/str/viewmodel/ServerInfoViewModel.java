/*
 * Shows details of one media server and, on input select, routes to the screen for the current
 * player function. initViewModel reads the BrowseItem, title and UUID from the intent and finds
 * the server with that UUID in either the demo list from ServerDataModel or the live list from
 * EsRemoteComm. resumeViewModel then calls loadSetting, which fills the thumbnail and four text
 * fields. onInputSelectChangeAction picks the next activity from the stored function code,
 * rebuilds the BrowseItem from the current zone's input list, wakes that zone and resets the tuner
 * preset index before starting it. Back returns to MediaActivity with the BrowseItem received at
 * start.
 */
package com.draratro.esremote.str.viewmodel;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.util.Log;

import com.draratro.esremote.str.EsRemoteComm;
import com.draratro.esremote.str.HTControlActivity;
import com.draratro.esremote.str.HomeActivity;
import com.draratro.esremote.str.InputIconActivity;
import com.draratro.esremote.str.InternetContentsActivity;
import com.draratro.esremote.str.MediaActivity;
import com.draratro.esremote.str.MediaPlayerActivity;
import com.draratro.esremote.str.R;
import com.draratro.esremote.str.ServerInfoActivity;
import com.draratro.esremote.str.TunerPlayerActivity;
import com.draratro.esremote.str.UsbCursorActivity;
import com.draratro.esremote.str.cisip.InputItem;
import com.draratro.esremote.str.component.ApplicationSetting;
import com.draratro.esremote.str.entity.BrowseItem;
import com.draratro.esremote.str.entity.ServerItem;
import com.draratro.esremote.str.viewadapter.item.ListItem;
import com.draratro.esremote.utils.ResourceUtils;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

/**************************************************************************************************
 * server view page
 *************************************************************************************************/

public class ServerInfoViewModel extends AbstractContentsViewModel<ServerInfoActivity> {

    /**
     * Server matched by UUID in initViewModel; it stays null when nothing matches, and loadSetting
     * then leaves the screen unfilled.
     */
    private ServerItem      serverListItem;
    private BrowseItem      browseItem;
    private ApplicationSetting setting;
    private ServerDataModel serverModel;
    private String          title;
    private String          uuid;

    /**********************************************************************************************
     * コンストラクタ
     * <P>
     * @param activity
     **********************************************************************************************/
    public ServerInfoViewModel(ServerInfoActivity activity) {

        super(activity);
    }
    
    /**********************************************************************************************
     * 画面初期化処理
     **********************************************************************************************/
    protected void initViewModel(ServerInfoActivity activity) {

        /* data setting */
        setting = new ApplicationSetting(activity);
        serverModel = new ServerDataModel(activity.getApplicationContext());
        
        /* receive data */
        Intent intent = activity.getIntent();
        browseItem = (BrowseItem) intent.getSerializableExtra("AbstractContentsActivity.BROWSE_DATA");
        // The screen title comes only from this extra and is what getScreenTitleNameText returns;
        // it is null if the extra is absent.
        title = intent.getStringExtra("ServerInfoActivity.TITLE");
        uuid  = intent.getStringExtra("ServerInfoActivity.UUID");
        
        List<ListItem> listItem;
 
        if (setting.getDemoStatus()) {
            listItem = serverModel.getServerItem();
        } else {
            listItem = EsRemoteComm.getServerInfoListItem();
        }
        
        // Every entry is cast to ServerItem, so the list must hold only ServerItem rows; with
        // duplicate UUIDs the last match wins because the loop never breaks.
        if (null != listItem) {
            for (ListItem item : listItem) {
                ServerItem serverItem = (ServerItem)item;
                
                if (serverItem.getUuid().equals(uuid)) {
                    serverListItem = serverItem;
                }
            }
        }
    }
    
    @Override
    public void resumeViewModel() {
        
        super.resumeViewModel();        
        loadSetting();
    }
    
    /**********************************************************************************************
     * 詳細データ画面
     **********************************************************************************************/
    public void loadSetting () {

        // All three null checks come first so the equals calls below cannot hit null; if any
        // fails, neither the image nor the text fields are set.
        if ((null != serverListItem)                                                            // サーバリストアイテムがnullでないか
            && (null != serverListItem.getUuid())                                               // UUIDがnullでないか
            && (null != serverListItem.getIconUrl())) {                                         // アイコンURLがnullでないか
            
            /**
             * UUIDまたはURLが空の場合、デフォルトアイコン設定
             */
            if (serverListItem.getUuid().equals("")                                             // UUIDが空か
                || serverListItem.getIconUrl().equals("")) {                                    // アイコンURLが空か
                
                ((ServerInfoActivity)activity).thumbnailImage.setImageResource(
                    R.drawable.a_default_serverinfo);
            } else {
                try {
                    // Fetches the icon synchronously from the URL; a malformed URL or failed read
                    // is logged and an undecodable image gives a null drawable, and all three end
                    // in the default icon.
                    URL imgUrl = new URL(serverListItem.getIconUrl());
                    InputStream is = (InputStream)imgUrl.getContent();
                    Drawable draw = Drawable.createFromStream(is, "src");
                    is.close();
    
                    if (null != draw) {
                        ((ServerInfoActivity)activity).thumbnailImage.setImageDrawable(draw);
                    } else {
                        ((ServerInfoActivity)activity).thumbnailImage.setImageResource(
                                R.drawable.a_default_serverinfo);
                    }
                } catch (MalformedURLException e) {
                    Log.e(getClass().getName(), "Exceptions", e);
                    ((ServerInfoActivity)activity).thumbnailImage.setImageResource(
                            R.drawable.a_default_serverinfo);
                } catch (IOException e) {
                    Log.e(getClass().getName(), "Exceptions", e);
                    ((ServerInfoActivity)activity).thumbnailImage.setImageResource(
                            R.drawable.a_default_serverinfo);
                }
            }
            
            /**
             * UIにデータ設定
             */
            ((ServerInfoActivity)activity).serverInfoText_Name.setText(
                    serverListItem.getServerName());
            
            ((ServerInfoActivity)activity).serverInfoText_modelName.setText(
                    serverListItem.getModelName());
            
            ((ServerInfoActivity)activity).serverInfoText_manufacturer.setText(
                    serverListItem.getManufacturer());
            
            ((ServerInfoActivity)activity).serverInfoText_ipaddress.setText(
                    serverListItem.getIpAddress());
        }
    }
    
    /**
     * 戻るキー押下時の処理
     */
    @Override
    public void onBackKeyDownAction() {
        
        (((ServerInfoActivity)activity)).thumbnailImage.setImageDrawable(null);  
        
        /* pass BrowseItem */
        Intent resultIntent = new Intent(activity.getApplicationContext(), MediaActivity.class);
        // Hands MediaActivity the same BrowseItem this screen received in initViewModel, then
        // finishes this screen.
        resultIntent.putExtra("AbstractContentsActivity.BROWSE_DATA", browseItem);
        activity.startActivity(resultIntent);
        ((ServerInfoActivity)activity).finish();
    }
    
    /**********************************************************************************************
     * Input selectボタン押下
     *********************************************************************************************/
    public void onInputSelectChangeAction() {
        
        // The function code stored with setPlayerFunc, as the station list screen does on
        // selection, drives all routing below; it must be non-null since equalsIgnoreCase is
        // called on it.
        String          func        = setting.getPlayerFunc();                                      // ファンクションを取得
        int             dest        = setting.getDeviceInfoDestination();                            // デバイス情報（仕向先）取得
        int             modelno     = setting.getDeviceInfoModelNumber();                           // デバイス情報（モデルNo）取得
        Intent          intent      = null;            // Intent
        List<InputItem> listItem    = null;            // 入力リストアイテム 
    
        // Runs before any branch, including the fallback to HomeActivity.
        onForcedEndTask();                                                                          // タスクを強制終了する
    
        // The tuner codes "2e", "2f" and "2d" (FM, AM and SIRIUS in the station list screen) go to
        // TunerPlayerActivity.
        if (   (func.equalsIgnoreCase("2e"))
            || (func.equalsIgnoreCase("2f"))
            || (func.equalsIgnoreCase("2d"))) {
    
            intent = new Intent(activity.getApplicationContext(), TunerPlayerActivity.class);
    
        } else if (   (func.equalsIgnoreCase("05"))
                   || (func.equalsIgnoreCase("04"))
                   || (func.equalsIgnoreCase("20"))
                   || (func.equalsIgnoreCase("00"))
                   || (func.equalsIgnoreCase("1d"))
                   || (func.equalsIgnoreCase("1b"))
                   || (func.equalsIgnoreCase("19"))
                   || (func.equalsIgnoreCase("02"))
                   || (func.equalsIgnoreCase("1c"))
                   || (func.equalsIgnoreCase("16"))
                   || (func.equalsIgnoreCase("10"))
                   || (func.equalsIgnoreCase("11"))
                   || (func.equalsIgnoreCase("12"))
                   || (func.equalsIgnoreCase("13"))
                   || (func.equalsIgnoreCase("14"))
                   || (func.equalsIgnoreCase("33"))) {
    
            // 機器によってinputアイコンとhトップメニューを変更
            if (   (   (3 == modelno)
                    || (4 == modelno))
                && (R.string.destination_uc == dest)) {
                // Only model numbers 3 and 4 with destination_uc get HTControlActivity; any other
                // device, e.g. model 3 with another destination, gets InputIconActivity for the
                // same codes.
                intent = new Intent(activity.getApplicationContext(), HTControlActivity.class);
            } else {
                intent = new Intent(activity.getApplicationContext(), InputIconActivity.class);
            }
        } else if (   (func.equalsIgnoreCase("1a"))
            || (func.equalsIgnoreCase("01"))
            || (func.equalsIgnoreCase("0f"))) {
    
            intent = new Intent(activity.getApplicationContext(), InputIconActivity.class);
        
        } else if (func.equalsIgnoreCase("36")) {
            
            // The codes "36", "37" and "38" set media mode 0, 1 and 2 in that order before
            // UsbCursorActivity; "58", "59" and "5a" use the same 0 to 2 mapping for
            // MediaPlayerActivity.
            setting.setMediaMode(0);
            intent = new Intent(activity.getApplicationContext(), UsbCursorActivity.class);
        } else if (func.equalsIgnoreCase("37")) {
            
            setting.setMediaMode(1);
            intent = new Intent(activity.getApplicationContext(), UsbCursorActivity.class);
        } else if (func.equalsIgnoreCase("38")) {
            
            setting.setMediaMode(2);
            intent = new Intent(activity.getApplicationContext(), UsbCursorActivity.class);
        } else if (func.equalsIgnoreCase("58")) {
            
            setting.setMediaMode(0);
            
            // The browse tree and media list are restored before the media player opens, and the
            // player receives the stored media player status as its name extra.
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
        } else if (   (func.equalsIgnoreCase("3a"))
                   || (func.equalsIgnoreCase("3b"))
                   || (func.equalsIgnoreCase("3c"))) {
    
            intent = new Intent(activity.getApplicationContext(), InternetContentsActivity.class);
        } else {
            // Any other code goes home with FLAG_ACTIVITY_CLEAR_TOP and returns at once, so no
            // BrowseItem is built, the zone is not woken and no preset index is reset.
            intent = new Intent(activity.getApplicationContext(), HomeActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            activity.startActivity(intent);
            ((ServerInfoActivity)activity).finish();
            return;
        }                                                                                           // ブラウズメニュー以外
    
        // Cleared so that the launch below happens only if the input list yields a match for func;
        // with no match no activity starts and this screen stays open.
        browseItem = null;
        int     zoneSetting = setting.getZoneSelectSetting();                                       // ゾーン選択を取得
        String  zone        = EsRemoteComm.getZoneInt2String(zoneSetting);                          // ゾーンstringを取得
    
        // size() is called on this list directly, so getInputListItem must return a list for the
        // zone.
        listItem = EsRemoteComm.getInputListItem(zone);                                             // アイテムリストを取得
    
        // 現在表示しているリストが聞くか観るか取得
        for (int i = 0; i < listItem.size(); i++) {
            
            // The first entry with this function sets the browse mode from its group skip field,
            // parsed as hex: bit 0x10 means watch, otherwise bit 0x20 means listen. For example
            // "30" parses to 48, which has 0x10 set, so watch is chosen; with neither bit set the
            // previous mode is kept.
            if (func.equalsIgnoreCase(listItem.get(i).getAudioFunction())){                         // ファンクションが一致
                // 表示可否をチェック
                int group = Integer.parseInt(listItem.get(i).getGroupSkip(), 16);
                if ((group & 0x10) == 0x10) {                                                       // watch
                    setting.setBrowseMode(R.string.title_screentitle_watch);
                } else if ((group & 0x20) == 0x20) {                                                // listen
                    setting.setBrowseMode(R.string.title_screentitle_listen);
                }
                break;
            }
        }
    
        // The second pass builds the BrowseItem only from entries with bit 0x01 clear, skips
        // function "59" when the destination is destination_jp, and requires the entry's watch or
        // listen bit to match the mode; e.g. group "21" has 0x01 set and is skipped. If several
        // entries match, the last one wins.
        int mode = setting.getBrowseMode();
        for (int i = 0; i < listItem.size(); i++) {                                                 // インプットリストアイテム数分繰り返す
            
            // 表示可否をチェック
            int group = Integer.parseInt(listItem.get(i).getGroupSkip(), 16);
    
            if (   ((group & 0x01) != 0x01)                                                         // top page表示対象のアイテム
                && !(   (listItem.get(i).getAudioFunction().equalsIgnoreCase("59"))
                     && ((setting).getDeviceInfoDestination() == R.string.destination_jp))) {
    
                // watch/listen一致或いは一覧を変更しない場合
                if (mode == R.string.title_screentitle_listen) {
                    if ((group & 0x20) == 0x20) {                                                   // listenアイテム
                        if (func.equalsIgnoreCase(listItem.get(i).getAudioFunction())) {
                            String icontype = listItem.get(i).getIconType();
                            // The icon type is mapped to a drawable name and looked up by name;
                            // getIdentifier returns 0 when no such drawable exists.
                            icontype = EsRemoteComm.getIconType2Res(icontype);
                            int resid= activity.getResources().getIdentifier(
                                        icontype,
                                        "drawable",
                                        activity.getPackageName());
    
                            String name = listItem.get(i).getCustomName();
                            browseItem = new BrowseItem(
                                name,
                                resid,
                                func);
                        }
                    }
                } else if (mode == R.string.title_screentitle_watch) {
                    if ((group & 0x10) == 0x10) {                                                   // watchアイテム
                        
                        if (func.equalsIgnoreCase(listItem.get(i).getAudioFunction())) {
                            String icontype = listItem.get(i).getIconType();
                            icontype = EsRemoteComm.getIconType2Res(icontype);
                            int resid = activity.getResources().getIdentifier(
                                        icontype,
                                        "drawable",
                                        activity.getPackageName());
                            String name = listItem.get(i).getCustomName();
                            browseItem = new BrowseItem(
                                name,
                                resid,
                                func);
    
                        }
                    }
                }
            }
        }
         
        /* ゾーン選択スレッド開始 */
        EsRemoteComm.wakeUpZone(zoneSetting);
        
        //FM選局モード解除
        if (func.equalsIgnoreCase("2e")) {                                                          //FM
            // -1 clears the stored preset index for the tuner band, where the station list screen
            // stores row positions from 0 up; it runs before the check below, so the reset happens
            // even if no activity starts.
            setting.setPresetStationFM(-1);
        } else if (func.equalsIgnoreCase("2f")) {                                                   //AM
            setting.setPresetStationAM(-1);
        } else if (func.equalsIgnoreCase("2d")) {                                                   //SIRIUS
            setting.setPresetStationSirius(-1);
        }
    
        // The next screen starts with the home result code, and this one finishes, only when both
        // an activity and a BrowseItem were found.
        if (   (null != intent)
            && (null != browseItem)) {
            
            intent.putExtra("AbstractContentsActivity.BROWSE_DATA", browseItem);
            activity.startActivityForResult(intent, Integer.parseInt(ResourceUtils.getString(R.string.activity_resultcode_home)));
            ((ServerInfoActivity)activity).finish();
        }
    }    
    
    /**********************************************************************************************
     * 画面タイトルを作成する
     * <P>
     * @return title 画面タイトル
     **********************************************************************************************/
    @Override
    protected String getScreenTitleNameText() {

        return title;
    }
}
