/*
 * Shows a single on/off sound optimizer switch above a scaled picture, and keeps the switch, the
 * stored setting and the device in agreement. The check field mirrors the stored value: 1 means
 * on, anything else off. A tap on the surrounding layout flips it, saves 1 or 0 and sends 01 or 00
 * through EsRemoteComm. Between resume and pause, a receiver handles device event 06 by passing
 * ADP_SETTING to EsRemoteComm and reloading the switch from settings. For models 1 and 2, the
 * receiver may also return the user to EnjoySoundActivity.
 */
package com.draratro.esremote.str.viewmodel;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;

import com.draratro.esremote.str.EnjoySoundActivity;
import com.draratro.esremote.str.EnjoySoundOptimizerActivity;
import com.draratro.esremote.str.EsRemoteComm;
import com.draratro.esremote.str.R;
import com.draratro.esremote.str.component.ApplicationSetting;
import com.draratro.esremote.utils.ResourceUtils;
import com.draratro.esremote.utils.SoundEffects;

public class EnjoySoundOptimizerViewModel extends
        AbstractSoundEffectsViewModel<EnjoySoundOptimizerActivity> {
    private ApplicationSetting setting;
    private EnjoySoundOptimizerViewReceiver mReceiver = null;
    /**
     * Current switch state. initViewModel, the click listener and the receiver each write it and
     * then pass it to the checkbox.
     */
    private boolean check;

    public EnjoySoundOptimizerViewModel(EnjoySoundOptimizerActivity activity) {
        super(activity);
    }

    @Override
    protected void initViewModel(EnjoySoundOptimizerActivity activity) {
        setting = new ApplicationSetting(activity);
        activity.checkboxText
                .setText(ResourceUtils
                        .getString(R.string.ui_es_soundoptimizer));
        if (setting.getOptimizerControlSetting() == 1) {
            check = true;
        } else {
            check = false;
        }
        activity.optimizerControlCheck
                .setChecked(check);
        // The checkbox itself ignores taps; the whole layout is the touch target, so every toggle
        // runs through one listener.
        activity.optimizerControlCheck
                .setClickable(false);
        activity.optimizerControlLayout
                .setOnClickListener(getCheckBoxChangeAction());

        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay()
                .getMetrics(metrics);

        // keep the image at a 480:270 aspect ratio
        ViewGroup.LayoutParams prm = activity.optimizerImage
                .getLayoutParams();
        prm.width = metrics.widthPixels;
        // Same 480:270 scaling: a screen 720 pixels wide gives 720*270/480 = 405 pixels tall.
        prm.height = ((metrics.widthPixels * 270) / 480);
        activity.optimizerImage
                .setLayoutParams(prm);
    }

    public void loadSetting() {
    }

    @Override
    public void resumeViewModel() {
        super.resumeViewModel();

        // The guard stops a second receiver being registered if resume runs twice without a pause.
        if (mReceiver == null) {
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.draratro.esremote.str.comm.action.ADP_EVENT");
            filter.addAction("SelectMultiIn");
            mReceiver = new EnjoySoundOptimizerViewReceiver();
            activity.registerReceiver(mReceiver,
                    filter);
        }

    }

    @Override
    public void pauseViewModel() {
        super.pauseViewModel();

        // Unregister and clear so that the next resume registers a fresh receiver.
        if (mReceiver != null) {
            activity.unregisterReceiver(mReceiver);
            mReceiver = null;
        }
    }


    private View.OnClickListener getCheckBoxChangeAction() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoundEffects.playTap();

                // Flip first, then store and send the new state: on saves 1 and sends 01, off
                // saves 0 and sends 00.
                check = !check;
                activity.optimizerControlCheck.setChecked(check);
                if (check) {
                    setting.updateOptimizerControlSetting(1);
                    EsRemoteComm.setOptimizerSetting("01");
                } else {
                    setting.updateOptimizerControlSetting(0);
                    EsRemoteComm.setOptimizerSetting("00");
                }
            }
        };
    }

    @Override
    protected String getScreenTitleNameText() {
        return ResourceUtils
                .getString(R.string.ui_es_soundoptimizer);
    }

    @Override
    public void onBackKeyDownAction() {
        Intent intent = new Intent(activity
                .getApplicationContext(),
                EnjoySoundActivity.class);
        activity.startActivity(intent);
        activity.finish();
    }

    @Override
    public void onInputSelectChangeAction() {
        super.inputSelectChangeAction();
    }

    class EnjoySoundOptimizerViewReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Bundle bundle = intent.getExtras();
            // TYPE is read for every action but used only for device events.
            String event = bundle.getString("TYPE");
            boolean headPhoneStatus = false;

            if (action.equalsIgnoreCase("SelectMultiIn")) {
                // The headphone flag is read only for models 1 and 2; on other models it stays
                // false.
                if ((setting.getDeviceInfoModelNumber() == 1) ||
                     setting.getDeviceInfoModelNumber() == 2) {
                    headPhoneStatus = bundle.getBoolean("HeadPhoneIn");
                }
            } else if (action.equalsIgnoreCase("com.draratro.esremote.str.comm.action.ADP_EVENT")) {
                if (event.equalsIgnoreCase("06")) {
                    String id = bundle.getString("ADP_SETTING");
                    EsRemoteComm.updateOptimizerSetting(id);
                    // The switch is reloaded from settings after the update call, not set from the
                    // received value directly.
                    if (setting.getOptimizerControlSetting() ==
                        1) {
                        check = true;
                    } else {
                        check = false;
                    }
                    activity.optimizerControlCheck
                            .setChecked(check);
                }
            }

            // Only models 1 and 2 are ever sent back to EnjoySoundActivity. For them, the screen
            // stays open only while the player function code is not 20, no headphones were
            // reported and sound effects are on.
            if ((setting.getDeviceInfoModelNumber() == 1) ||
                 setting.getDeviceInfoModelNumber() == 2) {
                if (setting.getPlayerFunc().equalsIgnoreCase("20") ||
                        headPhoneStatus) {
                    Intent i = new Intent(activity
                            .getApplicationContext(),
                            EnjoySoundActivity.class);
                    activity.startActivity(i);
                    activity.finish();
                } else {
                    if (!setting.getSoundEffectsStatus()) {
                        Intent i = new Intent(activity
                                .getApplicationContext(),
                                EnjoySoundActivity.class);
                        activity.startActivity(i);
                        activity.finish();
                    }
                }
            }
        }
    }
}
