/*
 * Builds the settings menu, a list of rows that open sub-screens plus one check row that toggles
 * the operation tone, and routes each tap. Every resume calls loadSettingItem, which rebuilds the
 * rows from the current ApplicationSetting values, so changes made in sub-screens show when this
 * screen comes back. Taps are matched by a row's label text rather than its position, because the
 * flip-control row is left out when no proximity sensor is reported and the later rows then shift
 * up. The back key returns to HomeActivity.
 */
package com.draratro.esremote.str.viewmodel;

import android.app.Activity;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AdapterView;

import com.draratro.esremote.str.HomeActivity;
import com.draratro.esremote.str.R;
import com.draratro.esremote.str.SettingActivity;
import com.draratro.esremote.str.SettingCallControlActivity;
import com.draratro.esremote.str.SettingConnectionActivity;
import com.draratro.esremote.str.SettingFlipOperationActivity;
import com.draratro.esremote.str.SettingShakeControlActivity;
import com.draratro.esremote.str.SettingWebViewActivity;
import com.draratro.esremote.str.SettingZoneNicknameActivity;
import com.draratro.esremote.str.component.ApplicationSetting;
import com.draratro.esremote.str.entity.CheckItem;
import com.draratro.esremote.str.entity.SettingItem;
import com.draratro.esremote.str.viewadapter.SettingListAdapter;
import com.draratro.esremote.str.viewadapter.item.ListItem;
import com.draratro.esremote.utils.ResourceUtils;
import com.draratro.esremote.utils.SoundEffects;

import java.util.ArrayList;
import java.util.List;

/**
 * SettingViewModel<br>
 * This is model class. Thanks to bridge by this class,
 * the model class and the view activity class is connected.<br>
 */
public class SettingViewModel extends AbstractSettingViewModel<SettingActivity> implements AdapterView.OnItemClickListener {

    /**
     * Reads and writes the stored preferences that both the row values and the sound-effects
     * toggle come from.
     */
    private ApplicationSetting setting;
    /**
     * Replaced on every loadSettingItem call; onItemClick reaches the check box through it.
     */
    private SettingListAdapter settingAdapter;


    public SettingViewModel (SettingActivity activity) {
        super(activity);
    }


    @Override
    protected void initViewModel (SettingActivity activity) {
        // Create Application Setting Manager
        setting = new ApplicationSetting(activity);
        Intent returnIntent = new Intent();
        // Setting RESULT_OK up front means the caller receives OK even if the screen closes
        // without another setResult call.
        activity.setResult(Activity.RESULT_OK, returnIntent);
    }


    /**
     * Builds a fresh list on each call, so row values always reflect the settings at that moment;
     * rows with no status pass null as the second argument.
     */
    public void loadSettingItem () {
        List<ListItem> SettingListItem = new ArrayList<ListItem>();
        SettingListItem.add(new SettingItem(ResourceUtils.getString(R.string.ui_setting_connection), null));
        SettingListItem.add(new SettingItem(ResourceUtils.getString(R.string.ui_setting_zonetitle), null));
        SettingListItem.add(new CheckItem(ResourceUtils.getString(R.string.ui_setting_soundeffects), setting.getOperationToneSetting()));
        SettingListItem.add(new SettingItem(ResourceUtils.getString(R.string.ui_setting_shakecontrol), setting.getSettingShakeStatus()));
        // The flip row is added only when a proximity sensor is reported, so every row after it
        // can sit at different positions on different devices.
        if (setting.getSensorProximity()) {
            SettingListItem.add(new SettingItem(ResourceUtils.getString(R.string.ui_setting_flipcontrol), setting.getSettingFlipOperationStatus()));
        }
        SettingListItem.add(new SettingItem(ResourceUtils.getString(R.string.ui_setting_callcontrol), setting.getSettingSilenceDuringCallStatus()));
        SettingListItem.add(new SettingItem(ResourceUtils.getString(R.string.ui_setting_about), null));
        SettingListItem.add(new SettingItem(ResourceUtils.getString(R.string.ui_setting_help), null));
        // A new adapter replaces the previous one on the list, together with this object as the
        // click listener.
        settingAdapter = new SettingListAdapter(activity, SettingListItem);

        (activity.listenlist).setAdapter(settingAdapter);
        (activity.listenlist).setOnItemClickListener(this);

        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Scales the layout by screen width in dp against a 360 dp baseline: 1080 px at density
        // 3.0 gives (1080/360)/3 = 1.0, while 1440 px at density 3.0 gives 4/3 ≈ 1.33.
        float fitVal = (metrics.widthPixels / 360f) / metrics.density;
        settingAdapter.setFitVal(fitVal);
    }


    /**
     * A SettingItem row opens the matching sub-screen and closes this one; a CheckItem row flips
     * the sound-effects setting in place.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ListItem item = (ListItem) parent.getItemAtPosition(position);
        Intent intent = null;
        if (item instanceof SettingItem) {
            SoundEffects.playSelect();
            SettingItem settingItem = (SettingItem) item;
            // Compares the row's name with the same string resources used to build the rows, so
            // each label must stay distinct for the right screen to open.
            if (settingItem.getName().equals(ResourceUtils.getString(R.string.ui_setting_connection))) {
                intent = new Intent(activity.getApplicationContext(), SettingConnectionActivity.class);
            }
            else if (settingItem.getName().equals(ResourceUtils.getString(R.string.ui_setting_zonetitle))) {
                intent = new Intent(activity.getApplicationContext(), SettingZoneNicknameActivity.class);
            }
            else if (settingItem.getName().equals(ResourceUtils.getString(R.string.ui_setting_shakecontrol))) {
                intent = new Intent(activity.getApplicationContext(), SettingShakeControlActivity.class);
            }
            else if (settingItem.getName().equals(ResourceUtils.getString(R.string.ui_setting_flipcontrol))) {
                intent = new Intent(activity.getApplicationContext(), SettingFlipOperationActivity.class);
            }
            else if (settingItem.getName().equals(ResourceUtils.getString(R.string.ui_setting_callcontrol))) {
                intent = new Intent(activity.getApplicationContext(), SettingCallControlActivity.class);
            }
            else if (settingItem.getName().equals(ResourceUtils.getString(R.string.ui_setting_about))) {
                intent = new Intent(activity.getApplicationContext(), SettingWebViewActivity.class);
                // About and help share one web-view screen; the extra key must match the one
                // SettingWebViewModel reads, and its value selects both the title and the page.
                intent.putExtra("SettingWebViewActivity.WEBVIEW_NAME", ResourceUtils.getString(R.string.ui_setting_about));
            }
            else if (settingItem.getName().equals(ResourceUtils.getString(R.string.ui_setting_help))) {
                intent = new Intent(activity.getApplicationContext(), SettingWebViewActivity.class);
                intent.putExtra("SettingWebViewActivity.WEBVIEW_NAME", ResourceUtils.getString(R.string.ui_setting_help));
            }
            // The request code comes from a string resource, so Integer.parseInt throws
            // NumberFormatException unless that resource holds a plain integer.
            activity.startActivityForResult(intent, Integer.parseInt(ResourceUtils.getString(R.string.activity_resultcode_home)));
            activity.finish();
        } else if (item instanceof CheckItem) {
            CheckItem checkItem = (CheckItem) item;
            if (checkItem.getName().equals(ResourceUtils.getString(R.string.ui_setting_soundeffects))) {
                // Reads the stored value, writes its opposite, and mirrors the new state on the
                // adapter's check box so the row updates without rebuilding the list.
                if (setting.getOperationToneSetting()) {
                    setting.updateOperationToneSetting(false);
                    settingAdapter.checkBox.setChecked(false);
                } else {
                    setting.updateOperationToneSetting(true);
                    settingAdapter.checkBox.setChecked(true);
                }
            }
            // The tap sound plays for any CheckItem row, including one whose label matches no
            // branch.
            SoundEffects.playTap();
        }
    }


    @Override
    public void resumeViewModel() {
        super.resumeViewModel();
        // Rebuilding here, after the base resume work, picks up settings changed on other screens.
        loadSettingItem();
    }


    @Override
    public void onBackKeyDownAction() {
        Intent intent = new Intent(activity.getApplicationContext(), HomeActivity.class);
        // With FLAG_ACTIVITY_CLEAR_TOP, an existing HomeActivity in the task is brought forward
        // and the activities above it are removed.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.setResult(Activity.RESULT_OK);
        activity.startActivity(intent);
        activity.finish();
    }


    /**
     * Has no effect for this screen.
     */
    public void onInputSelectChangeAction () {
        //Nothing Action
    }

    @Override
    protected String getScreenTitleNameText() {
        // Fixed title for the settings menu.
        return ResourceUtils.getString(R.string.title_screentitle_setting);
    }

}
