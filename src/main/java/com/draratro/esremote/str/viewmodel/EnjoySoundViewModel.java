/*
 * Drives a sound-settings menu screen. It sends the connected device a batch of status queries,
 * then enables or disables the menu items and wires each one to a settings sub-screen. The model
 * number comes from the stored settings, or is forced to 3 in demo mode, and it decides both which
 * queries are sent and which of two button layouts is configured. Models 1 and 2 use the four
 * enjoysound layouts, each with a fixed per-position listener. Models 3 to 5 use the five
 * soundEffect layouts, which share one listener that dispatches on view id. Every navigation plays
 * the select sound, starts the target screen and finishes this one.
 */
package com.draratro.esremote.str.viewmodel;

import android.content.Intent;
import android.view.View;

import com.draratro.esremote.str.EnjoyAudioSetupActivity;
import com.draratro.esremote.str.EnjoyEqualizerActivity;
import com.draratro.esremote.str.EnjoySoundActivity;
import com.draratro.esremote.str.EnjoySoundCalibrationActivity;
import com.draratro.esremote.str.EnjoySoundFieldActivity;
import com.draratro.esremote.str.EnjoySoundOptimizerActivity;
import com.draratro.esremote.str.EnjoySoundRelocationActivity;
import com.draratro.esremote.str.EsRemoteComm;
import com.draratro.esremote.str.R;
import com.draratro.esremote.str.SpeakerSetupActivity;
import com.draratro.esremote.str.component.ApplicationSetting;
import com.draratro.esremote.utils.ResourceUtils;
import com.draratro.esremote.utils.SoundEffects;

public class EnjoySoundViewModel extends AbstractContentsViewModel<EnjoySoundActivity> {

    /**
     * Created in initViewModel; resumeViewModel and loadItemButtonLayout read it, so both depend
     * on initViewModel having run first.
     */
    private ApplicationSetting setting;

    public EnjoySoundViewModel(EnjoySoundActivity activity) {
        super(activity);
    }

    @Override
    protected void initViewModel(EnjoySoundActivity activity) {
        // Must be assigned before loadItemButtonLayout runs below, because that method reads demo
        // status and player function from it.
        this.setting = new ApplicationSetting(activity);

        // demo mode always behaves as model 3
        int modelNumber = 0;
        if (setting.getDemoStatus()) {
            modelNumber = 3;
        } else {
            modelNumber = setting.getDeviceInfoModelNumber();
        }
        // Queries go out first, then the activity builds its views, and only then are the buttons
        // configured, since loadItemButtonLayout dereferences the activity's view fields.
        requestInfomation(modelNumber);
        activity.loadView();
        loadItemButtonLayout();
    }

    /**
     * Sends a different set of EsRemoteComm queries per model: 4 for model 1, 3 for model 2, 13
     * for model 3, and 8 for models 4 and 5. Every model starts with sound field, calibration type
     * and optimizer setting.
     */
    public void requestInfomation(int modelNumber) {
        switch (modelNumber) {
            case 1:
                EsRemoteComm.getSoundField(modelNumber);
                EsRemoteComm.getCalibrationType();
                EsRemoteComm.getOptimizerSetting();
                EsRemoteComm.getSpRelocationType();
                break;
            case 2:
                EsRemoteComm.getSoundField(modelNumber);
                EsRemoteComm.getCalibrationType();
                EsRemoteComm.getOptimizerSetting();
                break;
            case 3:
                EsRemoteComm.getSoundField(modelNumber);
                EsRemoteComm.getCalibrationType();
                EsRemoteComm.getOptimizerSetting();
                EsRemoteComm.getEqualizerStatus();
                EsRemoteComm.getSpeakerStatus();
                EsRemoteComm.getSpeakerLevelStatus();
                EsRemoteComm.getDLLStatus();
                EsRemoteComm.getAPMStatus();
                EsRemoteComm.getFrontRefStatus();
                EsRemoteComm.getSPPairMatchStatus();
                EsRemoteComm.getLFETAStatus();
                EsRemoteComm.getVirtualFHStatus();
                // Models 1 and 3 query relocation type; models 2, 4 and 5 do not.
                EsRemoteComm.getSpRelocationType();
                break;
            case 4:
            case 5:
                EsRemoteComm.getSoundField(modelNumber);
                EsRemoteComm.getCalibrationType();
                EsRemoteComm.getOptimizerSetting();
                EsRemoteComm.getEqualizerStatus();
                EsRemoteComm.getSpeakerStatus();
                EsRemoteComm.getSpeakerLevelStatus();
                EsRemoteComm.getDLLStatus();
                EsRemoteComm.getAPMStatus();
                break;
            // Any other model number, including 0, sends nothing.
            default:
                break;
        }
    }

    // event setting
    public View.OnClickListener getItemClickListener() {
        // Returns a fresh listener on each call, so every soundEffect layout gets its own
        // instance; all instances behave the same.
        return new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The view id is boxed by Integer.valueOf and unboxed again into an int for the
                // switch.
                int viewId = Integer.valueOf(v.getId());
                switch (viewId) {
                    case R.id.enjoysound1Layout:
                        // The sound-field item navigates only while the activity flag is true;
                        // otherwise the click is silently ignored. Ids not listed below also do
                        // nothing.
                        if (activity.enableSoundField) {
                            startSoundField();
                        }
                        break;
                    case R.id.enjoysound2Layout:
                        startEqualizer();
                        break;
                    case R.id.enjoysound3Layout:
                        startSpeakerSetup();
                        break;
                    case R.id.enjoysound4Layout:
                        startAudioSetup();
                        break;
                    case R.id.enjoysound5Layout:
                        startAutoCalibrationSetup();
                        break;
                }
            }
        };
    }

    /**
     * Each start method below follows the same pattern: play the select sound, launch the target
     * activity with ACTION_VIEW, then finish this activity.
     */
    private void startSoundField() {
        SoundEffects.playSelect();

        Intent i = new Intent(activity.getApplicationContext(), EnjoySoundFieldActivity.class);
        i.setAction(Intent.ACTION_VIEW);
        // The request code is parsed from a string resource at click time, so a non-numeric
        // resource value would throw NumberFormatException here.
        activity.startActivityForResult(i, Integer.parseInt(ResourceUtils.getString(R.string.activity_resultcode_home)));
        // Finishing right after the launch removes this screen from the back stack, so the target
        // screen replaces it.
        activity.finish();

    }

    private void startEqualizer() {
        SoundEffects.playSelect();

        Intent i = new Intent(activity.getApplicationContext(), EnjoyEqualizerActivity.class);
        i.setAction(Intent.ACTION_VIEW);
        activity.startActivityForResult(i, Integer.parseInt(ResourceUtils.getString(R.string.activity_resultcode_home)));
        activity.finish();
    }

    private void startSpeakerSetup() {
        SoundEffects.playSelect();

        Intent i = new Intent(activity.getApplicationContext(), SpeakerSetupActivity.class);
        i.setAction(Intent.ACTION_VIEW);
        activity.startActivityForResult(i, Integer.parseInt(ResourceUtils.getString(R.string.activity_resultcode_home)));
        activity.finish();
    }

    private void startAudioSetup() {
        SoundEffects.playSelect();

        Intent i = new Intent(activity.getApplicationContext(), EnjoyAudioSetupActivity.class);
        i.setAction(Intent.ACTION_VIEW);
        activity.startActivityForResult(i, Integer.parseInt(ResourceUtils.getString(R.string.activity_resultcode_home)));
        activity.finish();
    }

    private void startAutoCalibrationSetup() {
        SoundEffects.playSelect();

        Intent i = new Intent(activity.getApplicationContext(), EnjoySoundCalibrationActivity.class);
        i.setAction(Intent.ACTION_VIEW);
        activity.startActivityForResult(i, Integer.parseInt(ResourceUtils.getString(R.string.activity_resultcode_home)));
        activity.finish();
    }

    @Override
    public void resumeViewModel() {
        super.resumeViewModel();
        // Refreshes amp status on every resume, then re-applies button state, because the demo
        // player function may have changed while paused.
        EsRemoteComm.getAmpStatus("00", false);
        loadItemButtonLayout();
    }

    /**
     * Computes the sound-field enabled flag, applies it to the model's button set, and then
     * attaches click listeners.
     */
    public void loadItemButtonLayout() {
        // In demo mode the flag is derived from the player function: "20" disables the sound-field
        // item and stores false; any other value enables it and stores true. Outside demo mode the
        // activity's existing flag is used unchanged.
        if (setting.getDemoStatus()) {
            if (setting.getPlayerFunc().equalsIgnoreCase("20")) {
                activity.enableSoundField = false;
                setting.updateSoundEffectsStatus(false);
            } else {
                activity.enableSoundField = true;
                setting.updateSoundEffectsStatus(true);
            }
        }

        boolean isEnabled = activity.enableSoundField;

        // init view
        int modelNumber = 0;
        // Repeats the model choice from initViewModel, so demo mode maps to model 3 here as well.
        if (setting.getDemoStatus()) {
            modelNumber = 3;
        } else {
            modelNumber = setting.getDeviceInfoModelNumber();
        }
        switch (modelNumber) {
            case 1:
            case 2:
                // Models 1 and 2 toggle enabled state and clickability on all four items and their
                // images together, using the single flag.
                if (isInitializedButtonLayout()) {
                    activity.enjoysound1Layout.setEnabled(isEnabled);
                    activity.enjoysoundImage1.setEnabled(isEnabled);
                    activity.enjoysound1Layout.setClickable(isEnabled);

                    activity.enjoysound2Layout.setEnabled(isEnabled);
                    activity.enjoysoundImage2.setEnabled(isEnabled);
                    activity.enjoysound2Layout.setClickable(isEnabled);

                    activity.enjoysound3Layout.setEnabled(isEnabled);
                    activity.enjoysoundImage3.setEnabled(isEnabled);
                    activity.enjoysound3Layout.setClickable(isEnabled);

                    activity.enjoysound4Layout.setEnabled(isEnabled);
                    activity.enjoysoundImage4.setEnabled(isEnabled);
                    activity.enjoysound4Layout.setClickable(isEnabled);

                } else {
                    // If any of the four layouts or images is still null, the method returns
                    // early, which also skips listener wiring for models 1 and 2.
                    return;
                }
                break;
            case 3:
            case 4:
            case 5:
                // Models 3 to 5 toggle only the first item; its label turns gray when it is
                // disabled, for example when the demo player function is "20".
                activity.soundEffect1Layout.setEnabled(isEnabled);
                activity.soundEffect1Layout.setFocusable(isEnabled);
                activity.enjoysoundImage1.setEnabled(isEnabled);
                if (isEnabled) {
                    activity.enjoysoundText1.setTextColor(ResourceUtils.getColor(R.color.defaultText));
                } else {
                    activity.enjoysoundText1.setTextColor(ResourceUtils.getColor(R.color.gray));
                }
                break;
            default:
                break;
        }

        // set on click event
        switch (modelNumber) {
            // Model 1 mapping by position: item 1 goes to sound field, 2 to relocation, 3 to
            // optimizer, and 4 to calibration, with images 2 and 4 swapped to match.
            case 1:
                activity.enjoysound1Layout.setOnClickListener(getLayout3OnClickAction());
                activity.enjoysound2Layout.setOnClickListener(getLayout1OnClickAction());
                activity.enjoysound3Layout.setOnClickListener(getLayout2OnClickAction());
                activity.enjoysound4Layout.setOnClickListener(getLayout4OnClickAction());
                activity.enjoysoundImage2.setImageResource(R.drawable.a_soundeffects_relocation);
                activity.enjoysoundImage4.setImageResource(R.drawable.a_soundeffects_calibration_5700);
                break;
            // Model 2 mapping by position: item 1 goes to sound field, 2 to optimizer, and 3 to
            // calibration; item 4 is hidden with GONE, so it takes no layout space.
            case 2:
                activity.enjoysound1Layout.setOnClickListener(getLayout3OnClickAction());
                activity.enjoysound2Layout.setOnClickListener(getLayout2OnClickAction());
                activity.enjoysound3Layout.setOnClickListener(getLayout4OnClickAction());
                activity.enjoysound4Layout.setVisibility(View.GONE);
                activity.enjoysoundImage2.setImageResource(R.drawable.a_soundeffects_optimizer);
                activity.enjoysoundImage3.setImageResource(R.drawable.a_soundeffects_calibration_3700);
                break;
            case 3:
                // Models 3 to 5 attach the same id-dispatching listener to each of the five items;
                // which screen opens depends on the view id checked in getItemClickListener.
                activity.soundEffect1Layout.setOnClickListener(getItemClickListener());
                activity.soundEffect2Layout.setOnClickListener(getItemClickListener());
                activity.soundEffect3Layout.setOnClickListener(getItemClickListener());
                activity.soundEffect4Layout.setOnClickListener(getItemClickListener());
                activity.soundEffect5Layout.setOnClickListener(getItemClickListener());
                break;
            case 4:
            case 5:
                activity.soundEffect1Layout.setOnClickListener(getItemClickListener());
                activity.soundEffect2Layout.setOnClickListener(getItemClickListener());
                activity.soundEffect3Layout.setOnClickListener(getItemClickListener());
                activity.soundEffect4Layout.setOnClickListener(getItemClickListener());
                activity.soundEffect5Layout.setOnClickListener(getItemClickListener());
                break;
            default:
                break;
        }
    }

    @Override
    public void pauseViewModel() {
        super.pauseViewModel();
    }

    /**
     * Opens the relocation screen. The four getLayoutN factories differ only in their target
     * activity, and the N does not match the item position they are attached to.
     */
    private View.OnClickListener getLayout1OnClickAction() {

        return new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                SoundEffects.playSelect();

                Intent i = new Intent(activity.getApplicationContext(), EnjoySoundRelocationActivity.class);
                i.setAction(Intent.ACTION_VIEW);
                activity.startActivityForResult(i, Integer.parseInt(ResourceUtils.getString(R.string.activity_resultcode_home)));
                activity.finish();
            }
        };
    }

    /**
     * Opens the optimizer screen.
     */
    private View.OnClickListener getLayout2OnClickAction() {

        return new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                SoundEffects.playSelect();

                Intent i = new Intent(activity.getApplicationContext(), EnjoySoundOptimizerActivity.class);
                i.setAction(Intent.ACTION_VIEW);
                activity.startActivityForResult(i, Integer.parseInt(ResourceUtils.getString(R.string.activity_resultcode_home)));
                activity.finish();
            }
        };
    }

    /**
     * Opens the sound-field screen. Unlike startSoundField, it does not check the enabled flag;
     * instead it relies on the item's clickability set above.
     */
    private View.OnClickListener getLayout3OnClickAction() {

        return new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                SoundEffects.playSelect();

                Intent i = new Intent(activity.getApplicationContext(), EnjoySoundFieldActivity.class);
                i.setAction(Intent.ACTION_VIEW);
                activity.startActivityForResult(i, Integer.parseInt(ResourceUtils.getString(R.string.activity_resultcode_home)));
                activity.finish();
            }
        };
    }

    /**
     * Opens the calibration screen, the same target as startAutoCalibrationSetup.
     */
    private View.OnClickListener getLayout4OnClickAction() {

        return new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                SoundEffects.playSelect();

                Intent i = new Intent(activity.getApplicationContext(), EnjoySoundCalibrationActivity.class);
                i.setAction(Intent.ACTION_VIEW);
                activity.startActivityForResult(i, Integer.parseInt(ResourceUtils.getString(R.string.activity_resultcode_home)));
                activity.finish();
            }
        };
    }

    @Override
    public void onInputSelectChangeAction() {
        // Delegates input-change handling to the base class's inputSelectChangeAction.
        super.inputSelectChangeAction();
    }

    @Override
    protected String getScreenTitleNameText() {
        return ResourceUtils.getString(R.string.title_screentitle_enjoy);
    }

    /**
     * True only when all four enjoysound layouts and all four images are non-null, so models 1 and
     * 2 can touch them without a NullPointerException.
     */
    private boolean isInitializedButtonLayout() {
        return activity.enjoysound1Layout != null && activity.enjoysoundImage1 != null
                && activity.enjoysound1Layout != null && activity.enjoysound2Layout != null
                && activity.enjoysoundImage2 != null && activity.enjoysound2Layout != null
                && activity.enjoysound3Layout != null && activity.enjoysoundImage3 != null
                && activity.enjoysound3Layout != null && activity.enjoysound4Layout != null
                && activity.enjoysoundImage4 != null && activity.enjoysound4Layout != null;
    }
}
