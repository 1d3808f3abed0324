/*
 * Shows the zones the device offers and lets the user pick the active one. Each row shows the zone
 * nickname, and status text that is the player view, or OFF when that zone's power is off. The row
 * matching the stored selection is marked. A tap stores the chosen zone and returns to
 * HomeActivity. While the screen is resumed, a broadcast receiver listens for amp events and
 * rewrites the rows in place. The receiver is registered in resumeViewModel and unregistered in
 * pauseViewModel, with mReceiver being null whenever none is registered.
 */
package com.draratro.esremote.str.viewmodel;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.AdapterView;

import com.draratro.esremote.str.HomeActivity;
import com.draratro.esremote.str.R;
import com.draratro.esremote.str.SettingZoneSelectActivity;
import com.draratro.esremote.str.component.ApplicationSetting;
import com.draratro.esremote.str.entity.SettingItem;
import com.draratro.esremote.str.viewadapter.ZoneSelectAdapter;
import com.draratro.esremote.str.viewadapter.item.ListItem;
import com.draratro.esremote.utils.ResourceUtils;
import com.draratro.esremote.utils.SoundEffects;

import java.util.ArrayList;
import java.util.List;

public class SettingZoneSelectViewModel extends AbstractContentsViewModel<SettingZoneSelectActivity> implements AdapterView.OnItemClickListener {

    private ApplicationSetting setting;
    private ZoneSelectAdapter selectAdapter;
    /**
     * The adapter wraps this same list, so the receiver can replace entries by index; index 0, 1
     * and 2 must stay Zone1, Zone2 and Zone3.
     */
    private List<ListItem> zoneSelectListItem = new ArrayList<ListItem>();
    /**
     * Null means no receiver is registered.
     */
    private SettingZoneSelectViewReceiver mReceiver = null;


    public SettingZoneSelectViewModel(SettingZoneSelectActivity activity) {
        super(activity);
    }


    @Override
    protected void initViewModel(SettingZoneSelectActivity activity) {
        // Create Application Setting Manager
        setting = new ApplicationSetting(activity);

        // フッター部分を不可視にする
        activity.displaySettingFooterLayout(View.GONE);

        Intent returnIntent = new Intent();
        activity.setResult(Activity.RESULT_OK, returnIntent);
        activity.displayCheck = true;
    }


    /**
     * Clears and refills the shared list, then installs a new adapter around it.
     */
    public void loadZoneSelect () {
        // 初期化
        zoneSelectListItem.clear();
        // The stored selection is a string resource id, not text: a stored value equal to
        // R.string.preference_setting_zone2 marks only the second row.
        int selectId = setting.getZoneSelectSetting();
        boolean isZone1Select = false;
        boolean isZone2Select = false;
        boolean isZone3Select = false;

        if( selectId == R.string.preference_setting_zone1) {
            isZone1Select = true;
        } else if( selectId == R.string.preference_setting_zone2) {
            isZone2Select = true;
        } else if( selectId == R.string.preference_setting_zone3) {
            isZone3Select = true;
        }

        zoneSelectListItem.add(new SettingItem(setting.getNameZone1(),
                                               setString(setting.getPlayerViewZone1(), setting.getPowerControlSettingZone1()), isZone1Select));
        zoneSelectListItem.add(new SettingItem(setting.getNameZone2(),
                                               setString(setting.getPlayerViewZone2(), setting.getPowerControlSettingZone2()), isZone2Select));

        int modelId = setting.getDeviceInfoModelNumber();

        // Models 1 and 3 get a third row; any other model lists two zones.
        switch(modelId) {
            case 3:
            case 1:
                // to Zone3
                zoneSelectListItem.add(new SettingItem(setting.getNameZone3(),
                                                       setString(setting.getPlayerViewZone3(), setting.getPowerControlSettingZone3()), isZone3Select));
                break;
            default:
                break;
        }

        selectAdapter = new ZoneSelectAdapter(activity.getApplicationContext(), zoneSelectListItem);

        activity.selectlist.setAdapter(selectAdapter);
        activity.selectlist.setOnItemClickListener(this);
    }


    /**
     * Sets the header title itself and does not call the base resume.
     */
    @Override
    public void resumeViewModel() {
        // ヘッダ部分のタイトルネームの表示
        String titleName = getScreenTitleNameText();

        if (titleName != null) {
            ResourceUtils.setLogText(TAG, titleName);
            activity.headerListenNameTitle.setText(getScreenTitleNameText());
        }

        // receiver登録がなければ作成＆登録する。あるなら再登録しない
        if (mReceiver == null) {
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.draratro.esremote.str.comm.action.AMP_EVENT");
            mReceiver = new SettingZoneSelectViewReceiver();
            activity.registerReceiver(mReceiver, filter);
        }

        // The receiver is dispatched on the main thread, like this method, so the list is filled
        // before any broadcast can touch it.
        loadZoneSelect();
    }


    @Override
    public void pauseViewModel() {
        // Unregisters and clears the reference, so the next resume registers a fresh receiver.
        if(mReceiver != null) {
            activity.unregisterReceiver(mReceiver);
            mReceiver = null;
        }
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ListItem item = (ListItem) parent.getItemAtPosition(position);
        if (item instanceof SettingItem) {
            SoundEffects.playSelect();
            int zoneName = 0;
            // Matched by list position, which follows the order Zone1, Zone2, then Zone3. If no
            // position matches, 0 is stored and no row shows as selected.
            if (position == 0) {
                zoneName = R.string.preference_setting_zone1;
            }
            else if (position == 1) {
                zoneName = R.string.preference_setting_zone2;
            }
            else if (position == 2) {
                zoneName = R.string.preference_setting_zone3;
            }
            // Stores the resource id; the Home screen is then brought to the front.
            setting.updateZoneSelectSetting(zoneName);

            // 画面遷移
            Intent intent = new Intent(activity.getApplicationContext(), HomeActivity.class);
            // Activityをスタックせず、且つ一番上にあるような状態で処理したい場合以下の設定を追加
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            activity.startActivity(intent);
            activity.finish();
        }
    }


    /**
     * ZoneごとのON/OFFの表示設定
     */
    private String setString(String settingStatus, boolean isPower) {
        // Example: with the power on, a player view of "X" stays "X"; with the power off, the text
        // becomes "OFF" whatever the player view is.
        String str = settingStatus;
        if (!isPower) {
            str = "OFF";
        }
        return str;
    }


    /**
     * Has no effect for this screen.
     */
    public void onInputSelectChangeAction () {
        //Nothing Action
    }

    @Override
    protected String getScreenTitleNameText() {
        // Title shown in the header by resumeViewModel.
        return ResourceUtils.getString(R.string.ui_menu_zoneselect);
    }


    /**
     * Inner class so it can read the setting and rewrite the outer list and adapter.
     */
    class SettingZoneSelectViewReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Zone名とパワー関連
            // 初期化
            int selectId = setting.getZoneSelectSetting();
            boolean isZone1Select = false;
            boolean isZone2Select = false;
            boolean isZone3Select = false;

            if( selectId == R.string.preference_setting_zone1) {
                isZone1Select = true;
            } else if( selectId == R.string.preference_setting_zone2) {
                isZone2Select = true;
            } else if( selectId == R.string.preference_setting_zone3) {
                isZone3Select = true;
            }

            // AmpEventを受け取った場合は、Zone名とパワー関連の項目のみ更新する。
            zoneSelectListItem.set(0, new SettingItem(setting.getNameZone1(), setString(setting.getPlayerViewZone1(), setting.getPowerControlSettingZone1()), isZone1Select));
            zoneSelectListItem.set(1, new SettingItem(setting.getNameZone2(), setString(setting.getPlayerViewZone2(), setting.getPowerControlSettingZone2()), isZone2Select));

            int modelNumber = setting.getDeviceInfoModelNumber();
            switch(modelNumber) {
                case 3:
                case 1:
                    // to Zone3
                    zoneSelectListItem.set(2, new SettingItem(setting.getNameZone3(), setString(setting.getPlayerViewZone3(), setting.getPowerControlSettingZone3()), isZone3Select));
                    break;
                default:
                    break;
            }
            // Without this call, the list view would keep drawing the old row values.
            selectAdapter.notifyDataSetChanged();
        }
    }
}
