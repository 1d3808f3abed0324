/*
 * Shows one device passed in by the launching intent as three rows (model name, MAC address and IP
 * address) and uses the model name as the screen title. The back key opens the connection settings
 * screen and closes this one, and an input change runs only the base class handling.
 */
package com.draratro.esremote.str.viewmodel;

import android.content.Intent;

import com.draratro.esremote.str.DeviceInfoActivity;
import com.draratro.esremote.str.SettingConnectionActivity;
import com.draratro.esremote.str.entity.DeviceItem;
import com.draratro.esremote.str.entity.SeparatorItem;
import com.draratro.esremote.str.viewadapter.DeviceInfoAdapter;
import com.draratro.esremote.str.viewadapter.item.ListItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Support actions on the device information screen.
 */
public class DeviceInfoViewModel extends AbstractSettingViewModel<DeviceInfoActivity> {

    /**
     * Set from the intent in initViewModel; getScreenTitleNameText reads it, so initialization
     * must come first.
     */
    private DeviceItem deviceListItem;

    private DeviceInfoAdapter listAdapter;

    public DeviceInfoViewModel(DeviceInfoActivity activity) {
        super(activity);
    }

    @Override
    protected void initViewModel(DeviceInfoActivity activity) {
        // Data intent
        this.deviceListItem = (DeviceItem) activity.getIntent().getSerializableExtra("DeviceItem");

        List<ListItem> deviceItem = new ArrayList<ListItem>();
        deviceItem.add(new SeparatorItem(this.deviceListItem.getModelName()));
        deviceItem.add(new SeparatorItem(this.deviceListItem.getMacAddress()));
        deviceItem.add(new SeparatorItem(this.deviceListItem.getIpAddress()));
        this.listAdapter = new DeviceInfoAdapter(this.activity.getApplicationContext(), deviceItem);
        activity.deviceList.setAdapter(this.listAdapter);
    }

    @Override
    public void resumeViewModel() {
        super.resumeViewModel();
    }

    @Override
    public void pauseViewModel() {
        super.pauseViewModel();
    }

    @Override
    protected String getScreenTitleNameText() {
        return this.deviceListItem.getModelName();
    }

    @Override
    public void onBackKeyDownAction() {
        // Always starts SettingConnectionActivity explicitly rather than relying on the back
        // stack, then finishes this screen.
        Intent intent = new Intent(this.activity.getApplicationContext(), SettingConnectionActivity.class);
        activity.startActivity(intent);
        activity.finish();
    }

    @Override
    public void onInputSelectChangeAction() {
        super.inputSelectChangeAction();
    }
}
