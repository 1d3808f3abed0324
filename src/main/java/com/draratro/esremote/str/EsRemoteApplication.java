package com.draratro.esremote.str;

import android.app.Application;

import com.draratro.esremote.str.component.SettingChangeItem;
import com.draratro.esremote.utils.ResourceUtils;
import com.draratro.esremote.utils.SoundEffects;

/**
 * Sets up the static helpers once per process, before any activity, service or widget runs.
 * ResourceUtils comes first: ApplicationSetting, built by SettingChangeItem, reads strings from it.
 */
public class EsRemoteApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        ResourceUtils.configure(this);
        SoundEffects.configure(this);
        SettingChangeItem.configure(this);
    }
}
