/*
 * Drives a calibration settings screen whose layout depends on the model number from
 * ApplicationSetting, with demo mode treated as model 3. Models 1 and 2 use a page of radio-button
 * rows that this class handles as their click listener. Demo mode and models 3 to 5 use a list
 * whose rows open single-choice dialogs. Each choice is stored in ApplicationSetting, sent through
 * EsRemoteComm as a two-character code, and shown on screen; the Object[][] tables tie each
 * displayed row to its text resource, its code and, for calibration type, the layout id that is
 * stored. Broadcasts received between resumeViewModel and pauseViewModel refresh the display or
 * leave for EnjoySoundActivity.
 */
package com.draratro.esremote.str.viewmodel;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.draratro.esremote.str.EnjoySoundActivity;
import com.draratro.esremote.str.EnjoySoundCalibrationActivity;
import com.draratro.esremote.str.EsRemoteComm;
import com.draratro.esremote.str.R;
import com.draratro.esremote.str.component.ApplicationSetting;
import com.draratro.esremote.utils.ResourceUtils;
import com.draratro.esremote.utils.SoundEffects;

public class EnjoySoundCalibrationViewModel extends
        AbstractSoundEffectsViewModel<EnjoySoundCalibrationActivity> implements
        View.OnClickListener {
    private static final boolean LOG_DEV = false;
    private static final String LOG_TAG = "ESREMOTE";
    private static final String CLASS_NAME = "EnjoySoundCalibrationViewModel";

    /**
     * Most recently created dialog; each of the four dialog methods overwrites it when it builds a
     * new one.
     */
    private AlertDialog alertDlg;

    private ApplicationSetting setting;

    /**
     * Shared by all four dialog methods: set when a dialog opens and cleared by an item choice,
     * Cancel or dismissal. Each show method returns at once while it is true, so repeated taps on
     * list rows open only one dialog at a time.
     */
    private boolean isShowDlg = false;

    /**
     * Non-null exactly while the receiver is registered: set in resumeViewModel and cleared in
     * pauseViewModel, which keeps each registration paired with one unregistration.
     */
    private EnjoySoundCalibrationViewReceiver mReceiver = null;

    /**
     * Calibration code derived from the stored layout id and sent as the second argument of
     * setCalibrationType; starts at the off code.
     */
    private String reType = "00";

    /**
     * Column indexes into the Object[][] tables below: text resource id, code string sent to the
     * device, and layout id, which only the calibration tables have.
     */
    private static final int TEXT_INT_COLUMN = 0;
    private static final int VALUE_STRING_COLUMN = 1;
    private static final int LAYOUT_ID_COLUMN = 2;
    
    /**
     * Calibration rows in dialog order. The dialog reports the tapped row's position, and each row
     * carries its own code and layout id, so reordering rows moves entries without breaking the
     * mapping.
     */
    private static final Object[][] CALIBRATION_TYPE_ITEM = {
        { R.string.list_calibrationtype_off,
                "00", R.id.calibrationControlOffLayout },
        { R.string.list_calibrationtype_fullflat,
                "04", R.id.calibrationControlFlatLayout },
        { R.string.list_calibrationtype_engineer,
                "03", R.id.calibrationControlEngineerLayout },
        { R.string.list_calibrationtype_front_reference,
                "02", R.id.calibrationControlFrontReferenceLayout }
    };

    /**
     * Same rows as the table above plus a fifth for user reference. It is chosen for model 3,
     * which initViewModel also uses in demo mode.
     */
    private static final Object[][] CALIBRATION_TYPE_ITEM_A58 = {
        { R.string.list_calibrationtype_off,
                "00", R.id.calibrationControlOffLayout },
        { R.string.list_calibrationtype_fullflat,
                "04", R.id.calibrationControlFlatLayout },
        { R.string.list_calibrationtype_engineer,
                "03", R.id.calibrationControlEngineerLayout },
        { R.string.list_calibrationtype_front_reference,
                "02", R.id.calibrationControlFrontReferenceLayout },
        { R.string.list_calibrationtype_user_reference,
                "01", R.id.calibrationControlUserReferenceLayout }
    };
    /**
     * Row index equals the stored setting value, so no conversion is needed; for example, row 2 is
     * stored as 2 and sent as "02".
     */
    private static final Object[][] FRONT_REFERENCE_TYPE_ITEMS = {
        { R.string.list_referencetype_lr, "00" },
        { R.string.list_referencetype_l, "01" },
        { R.string.list_referencetype_r, "02" },
    };
    /**
     * Rows 1 and 2 are in the opposite order to their codes, so convSpeakerPairMatchIndex swaps 1
     * and 2 between stored value and row. Stored 2 shows row 1, whose code is "02".
     */
    private static final Object[][] SPEAKER_PAIR_MATCH_ITEMS = {
        { R.string.list_speakerpairematch_off, "00" },
        { R.string.list_speakerpairematch_all, "02" },
        { R.string.list_speakerpairematch_sur, "01" },
    };
    /**
     * Two rows, but the stored values are 0 and 2; convAutoPhaseMatchingIndex and
     * convAutoPhaseMatchingValue translate between stored value and row.
     */
    private static final Object[][] AUTO_PHASE_MATCHING_ITEMS = {
        { R.string.list_autophasematching_off, "00" },
        { R.string.list_autophasematching_auto, "02" },
    };

    /**
     * Static, so it keeps its value across instances. It stays null until initViewModel sees model
     * 3, 4 or 5 or demo mode, and the calibration dialog and list update need it to be set first.
     */
    private static Object[][] calibrationTypeItems = null;

    public EnjoySoundCalibrationViewModel(EnjoySoundCalibrationActivity activity) {
        super(activity);
    }

    /**
     * Creates setting, which every other method reads, so this must run before them. It then
     * configures views by model: models 1 and 2 get click listeners and a sized image, and models
     * 3 to 5 pick a calibration table. Any other model number changes neither.
     */
    @Override
    protected void initViewModel(EnjoySoundCalibrationActivity activity) {

        setting = new ApplicationSetting(activity);

        int modelNumber = 0;
        // Demo mode overrides the stored model number with 3, which selects the five-row table.
        if (setting.getDemoStatus()) {
            modelNumber = 3;
        } else {
            modelNumber = setting.getDeviceInfoModelNumber();
        }

        switch (modelNumber) {
            case 1:
            case 2:
                activity.calibrationControlOffLayout.setOnClickListener(this);
                activity.calibrationControlFlatLayout.setOnClickListener(this);
                activity.calibrationControlEngineerLayout
                        .setOnClickListener(this);
                activity.calibrationControlFrontReferenceLayout
                        .setOnClickListener(this);
                activity.calibrationControlUserReferenceLayout
                        .setOnClickListener(this);

                // Fades the scroll view's top and bottom edges over 100 pixels.
                activity.scrollView.setVerticalFadingEdgeEnabled(true);
                activity.scrollView.setFadingEdgeLength(100);

                // Reads the default display's metrics so the image can span the full screen width.
                DisplayMetrics metrics = new DisplayMetrics();
                activity.getWindowManager().getDefaultDisplay()
                        .getMetrics(metrics);

                if (activity.calibrationImage != null) {
                    ViewGroup.LayoutParams prm = activity.calibrationImage
                            .getLayoutParams();
                    prm.width = metrics.widthPixels;

                    activity.getClass();
                    // Height is width scaled by 270/480 using integer arithmetic. For a 1080-pixel
                    // width this gives 291600 / 480 = 607 pixels, with 607.5 truncated.
                    // Multiplying before dividing keeps the fraction from being lost early.
                    int i = metrics.widthPixels * 270;
                    activity.getClass();
                    prm.height = i / 480;
                    activity.calibrationImage.setLayoutParams(prm);
                }
                break;
            case 3:
                calibrationTypeItems = CALIBRATION_TYPE_ITEM_A58;
                break;
            case 4:
            case 5:
                calibrationTypeItems = CALIBRATION_TYPE_ITEM; 
                break;
            default:
                break;
        }

        // Models 1 and 2 share the setup above but differ here: model 1 shows the user reference
        // row, its separator and one image, while model 2 hides the row and separator and uses
        // another image.
        if (modelNumber == 1) {
            activity.calibrationControlUserReferenceLayout.setVisibility(View.VISIBLE);
            activity.calibSeparator.setVisibility(View.VISIBLE);
            activity.calibrationImage
                    .setImageResource(R.drawable.a_calibration_5700);
        } else if (modelNumber == 2) {
            activity.calibrationControlUserReferenceLayout.setVisibility(View.GONE);
            activity.calibSeparator.setVisibility(View.GONE);
            activity.calibrationImage
                    .setImageResource(R.drawable.a_calibration_3700);
        }

    }

    /**
     * Registers the receiver at most once, then reloads the screen. In non-demo mode, models 1 and
     * 2 restore the radio page; demo mode and every other model use the list page.
     */
    @Override
    public void resumeViewModel() {
        super.resumeViewModel();

        // The null check stops a second resume without a pause in between from registering the
        // receiver twice.
        if (mReceiver == null) {
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.draratro.esremote.str.comm.action.ADP_EVENT");
            filter.addAction("SelectMultiIn");
            mReceiver = new EnjoySoundCalibrationViewReceiver();
            activity.registerReceiver(mReceiver, filter);
        }
        int modelNumber = 0;
        if (setting.getDemoStatus()) {
            loadSettingCalibrationSetup();
        } else {
            modelNumber = setting.getDeviceInfoModelNumber();
            switch (modelNumber) {
                case 1:
                case 2:
                    loadSettingCalibrationType();
                    break;
                default:
                    loadSettingCalibrationSetup();
                    break;
            }
        }
    }

    /**
     * calibrationsetup画面のデータ読み込み処理
     */
    public void loadSettingCalibrationSetup() {
        // Sets the list's listener, then fills in the row labels through updateSetting.
        activity.calibrationSetupListView
                .setOnItemClickListener(getItemClickListener());
        updateSetting();
    }
    
    /**
     * Restores the checked radio button and reType from the stored layout id, falling back to off
     * when the id is unknown. Only the matching button is set checked here.
     */
    public void loadSettingCalibrationType() {
        int selectedCalibrationType = setting.getSelectCalibrationControlSetting();
        switch (selectedCalibrationType) {
        case R.id.calibrationControlOffLayout:
            activity.calibrationRadioButton_Off.setChecked(true);
            reType = "00";
            break;
        case R.id.calibrationControlFlatLayout:
            activity.calibrationRadioButton_Flat.setChecked(true);
            reType = "04";
            break;
        case R.id.calibrationControlEngineerLayout:
            activity.calibrationRadioButton_Engineer.setChecked(true);
            reType = "03";
            break;
        case R.id.calibrationControlFrontReferenceLayout:
            activity.calibrationRadioButton_FrontReference.setChecked(true);
            reType = "02";
            break;
        case R.id.calibrationControlUserReferenceLayout:
            activity.calibrationRadioButton_UserReference.setChecked(true);
            reType = "01";
            // The scroll is posted to run 100 ms later on a Handler for the current thread, so it
            // happens after this call returns. Before layout, the row's getBottom would still be
            // 0.
            Handler handler = new Handler();
            handler.postDelayed(runnable, 100);
            break;
        default:
            activity.calibrationRadioButton_Off.setChecked(true);
            reType = "00";
            break;
        }

    }
/**
 * User Reference選択時にControlが見える位置に自動スクロールさせる。
 */
    Runnable runnable = new Runnable() {

        @Override
        public void run() {
            // Skipped when no scroll view exists. Otherwise it scrolls vertically to the user
            // reference row's bottom edge, bringing the controls below it into view.
            if (activity.scrollView != null) {
                activity.scrollView.scrollTo(0,
                        activity.calibrationControlUserReferenceLayout
                                .getBottom());
            }
        }
    };
    /**
     * ListItemSelectedのListener
     * 
     * @return OnItemClickListener
     */
    public AdapterView.OnItemClickListener getItemClickListener() {
        // Each row's tag must be an Integer, and 0 to 3 select the calibration type, front
        // reference, speaker pair match and auto phase matching dialogs. Because the tag drives
        // the choice, not the position, rows can be ordered freely; other tags open nothing.
        return new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {

                SoundEffects.playSelect();
                int viewId = (Integer) view.getTag();

                switch (viewId) {
                    case 0:
                        showCalibrationTypeDialog(view);
                        break;
                    case 1:
                        showFronReferenceTypeDialog(view);
                        break;

                    case 2:
                        showSpeakerPairMatchDialog(view);
                        break;

                    case 3:
                        showAutoPhaseMatching(view);
                        break;

                    default:
                        break;
                }

                // Runs after every tap, whichever dialog opened or if none did.
                activity.calibrationSetupListView.clearFocus();
            }
        };
    }

    /**
     * Audio Calibration Type のダイアログ表示
     * 
     * @param view
     */
    private void showCalibrationTypeDialog(final View view) {
        // Returns at once when any of the four dialogs is already open.
        if (isShowDlg == false) {
            isShowDlg = true;
        } else {
            return;
        }

        final int checkedItem;
        // Preselects the row whose layout id matches the stored setting, or row 0 when none does.
        checkedItem = getWhichCalibrationType();
        final Resources res = activity.getResources();

        // Resolves each row's text resource so the labels follow the table's order.
        final String items[] = new String[calibrationTypeItems.length];
        for (int i = 0; i < calibrationTypeItems.length; i++) {
            items[i] = res
                    .getString((Integer) calibrationTypeItems[i][TEXT_INT_COLUMN]);
        }

        AlertDialog.Builder dlg = new AlertDialog.Builder(activity);
        dlg.setTitle(R.string.ui_calibrationsetup_calibrationtype);
        dlg.setSingleChoiceItems(items, checkedItem,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Clears the flag before the work below, so a later tap can open a dialog
                        // again.
                        isShowDlg = false;
                        SoundEffects.playSelect();
                        
                        
                        // Stores the chosen row's layout id, the same kind of id onClick stores on
                        // the radio page, so both screens read one setting.
                        int setResId = (Integer) calibrationTypeItems[which][LAYOUT_ID_COLUMN];
                        setting.updateCalibrationControlSetting(setResId);
                        
                        // type comes from the chosen row, while reType is read back from the
                        // stored setting after the update. For example, choosing engineer stores
                        // its layout id, so reType becomes "03", the same as type.
                        String type = (String) calibrationTypeItems[which][VALUE_STRING_COLUMN];
                        switch (setting.getSelectCalibrationControlSetting()) {
                        case R.id.calibrationControlOffLayout:
                            reType = "00";
                            break;
                        case R.id.calibrationControlFlatLayout:
                            reType = "04";
                            break;
                        case R.id.calibrationControlEngineerLayout:
                            reType = "03";
                            break;
                        case R.id.calibrationControlFrontReferenceLayout:
                            reType = "02";
                            break;
                        case R.id.calibrationControlUserReferenceLayout:
                            reType = "01";
                            break;
                        default:
                            reType = "00";
                            break;
                    }
                        
                        EsRemoteComm.setCalibrationType(type, reType);

                        TextView tv = (TextView) view
                                .findViewById(R.id.list_item_calibration_text2);
                        // Shows the chosen label in the tapped row's second text view straight
                        // away.
                        tv.setText(items[which]);

                        dialog.dismiss();
                    }
                });
        // Cancelling also dismisses the dialog, so the dismiss listener runs as well; clearing the
        // flag twice has no further effect.
        dlg.setNegativeButton(
                ResourceUtils.getString(R.string.dialog_button_cancel),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        isShowDlg = false;
                        SoundEffects.playBackCancel();
                        dialog.cancel();
                    }
                });
        alertDlg = dlg.create();
        // Covers dismissals that reach neither button handler, such as the back key, so the flag
        // cannot stay set after the dialog is gone.
        alertDlg.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                isShowDlg = false;
            }
        });
        alertDlg.show();
    }

    /**
     * Linear search for the row whose layout id column equals the stored setting. It returns 0,
     * the off row, when nothing matches; for example, a stored user reference id while the
     * four-row table is active yields 0.
     */
    private int getWhichCalibrationType() {
        final int calibrationTypeValue = setting.getSelectCalibrationControlSetting();
        int whichCalibrationType = 0;
        for (int i = 0; i < calibrationTypeItems.length; i++ ) {
            if (calibrationTypeValue == (Integer) calibrationTypeItems[i][2]) {
                whichCalibrationType = i;
                break;
            }
        }
        return whichCalibrationType;
    }
    
    /**
     * Front Reference Type のダイアログ表示
     * 
     * @param view
     */
    private void showFronReferenceTypeDialog(final View view) {
        if (isShowDlg == false) {
            isShowDlg = true;
        } else {
            return;
        }
        final int checkedItem;
        // The stored value is used directly as the preselected row, so it must be 0 to 2.
        checkedItem = setting
                .getSoundField_SelectItem("Front Reference Type");
        final Resources res = activity.getResources();
        final String items[] = new String[FRONT_REFERENCE_TYPE_ITEMS.length];
        for (int i = 0; i < FRONT_REFERENCE_TYPE_ITEMS.length; i++) {
            items[i] = res
                    .getString((Integer) FRONT_REFERENCE_TYPE_ITEMS[i][TEXT_INT_COLUMN]);
        }

        AlertDialog.Builder dlg = new AlertDialog.Builder(activity);
        dlg.setTitle(R.string.ui_calibrationsetup_referencetype);
        dlg.setSingleChoiceItems(items, checkedItem,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        isShowDlg = false;
                        SoundEffects.playSelect();
                        // Stores which unchanged, because row index and stored value coincide for
                        // this table.
                        setting.setSoundFiled_SelectItem(
                                "Front Reference Type", which);

                        EsRemoteComm
                                .setFrontRef((String) FRONT_REFERENCE_TYPE_ITEMS[which][VALUE_STRING_COLUMN]);

                        TextView tv = (TextView) view
                                .findViewById(R.id.list_item_calibration_text2);
                        tv.setText(items[which]);

                        dialog.dismiss();
                    }
                });
        dlg.setNegativeButton(
                ResourceUtils.getString(R.string.dialog_button_cancel),
                new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        isShowDlg = false;
                        SoundEffects.playBackCancel();
                        dialog.cancel();
                    }
                });
        alertDlg = dlg.create();
        alertDlg.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                isShowDlg = false;
            }
        });
        alertDlg.show();
    }

    /**
     * SpeakerPairMatch用の設定値を表示順に合わせて変換
     * 
     * @param value Setting値
     * @return showValue Dialog表示用の値
     */
    private int convSpeakerPairMatchIndex(int value) {
        // Swaps 1 and 2 and passes every other value through. The mapping is its own inverse, so
        // it converts both ways: stored 1 gives row 2 (code "01"), and row 2 converts back to
        // stored 1.
        int showValue = value;
        switch (value) {
            case 1:
                showValue = 2;
                break;
            case 2:
                showValue = 1;
                break;
            default:
                break;
        }
        return showValue;
    }

    /**
     * SpeakerPairMatch のダイアログ表示
     * 
     * @param view
     */
    private void showSpeakerPairMatchDialog(final View view) {
        if (isShowDlg == false) {
            isShowDlg = true;
        } else {
            return;
        }

        int value = setting
                .getSoundField_SelectItem("Speaker Pair Match");
        // Converts the stored value to the row to preselect; for example, stored 2 preselects row
        // 1.
        final int checkedItem = convSpeakerPairMatchIndex(value);

        final Resources res = activity.getResources();
        final String items[] = new String[SPEAKER_PAIR_MATCH_ITEMS.length];

        for (int i = 0; i < SPEAKER_PAIR_MATCH_ITEMS.length; i++) {
            items[i] = res
                    .getString((Integer) SPEAKER_PAIR_MATCH_ITEMS[i][TEXT_INT_COLUMN]);
        }

        AlertDialog.Builder dlg = new AlertDialog.Builder(activity);
        dlg.setTitle(R.string.ui_calibrationsetup_speakerpairematch);
        dlg.setSingleChoiceItems(items, checkedItem,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        isShowDlg = false;
                        SoundEffects.playSelect();
                        // Converts the tapped row back to its stored form before saving, while the
                        // code sent comes straight from the row.
                        int index = convSpeakerPairMatchIndex(which);
                        setting.setSoundFiled_SelectItem(
                                "Speaker Pair Match", index);
                        EsRemoteComm
                                .setSpPairMatch((String) SPEAKER_PAIR_MATCH_ITEMS[which][VALUE_STRING_COLUMN]);
                        TextView tv = (TextView) view
                                .findViewById(R.id.list_item_calibration_text2);
                        tv.setText(items[which]);

                        dialog.dismiss();
                    }
                });
        dlg.setNegativeButton(
                ResourceUtils.getString(R.string.dialog_button_cancel),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        isShowDlg = false;
                        SoundEffects.playBackCancel();
                        dialog.cancel();
                    }
                });
        alertDlg = dlg.create();
        alertDlg.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                isShowDlg = false;
            }
        });
        alertDlg.show();
    }

    /**
     * AutoPhaseMatching用の設定値を表示順に変換
     * 
     * @param value 設定値
     * @return showValue Dialog表示用の値
     */
    private int convAutoPhaseMatchingIndex(int value) {
        // Maps stored value 2 to row 1; every other value, including 0, passes through unchanged.
        int showValue = value;
        switch (value) {
            case 2:
                showValue = 1;
                break;
            default:
                break;
        }
        return showValue;
    }

    /**
     * Inverse of the method above: row 1 becomes stored value 2, and row 0 stays 0.
     */
    private int convAutoPhaseMatchingValue(int index) {
        int showValue = index;
        switch (index) {
            case 1:
                showValue = 2;
                break;
            default:
                break;
        }
        return showValue;
    }

    /**
     * Auto Phase Matching のダイアログ表示
     * 
     * @param view
     */
    private void showAutoPhaseMatching(final View view) {

        if (isShowDlg == false) {
            isShowDlg = true;
        } else {
            return;
        }

        // Reads the same key that updateCalibrationSetup reads for this row's label.
        int value = setting
                .getSoundField_SelectItem("Audio Phase Matching");
        final int checkedItem = convAutoPhaseMatchingIndex(value);
        final Resources res = activity.getResources();
        final String items[] = new String[AUTO_PHASE_MATCHING_ITEMS.length];
        for (int i = 0; i < AUTO_PHASE_MATCHING_ITEMS.length; i++) {
            items[i] = res
                    .getString((Integer) AUTO_PHASE_MATCHING_ITEMS[i][TEXT_INT_COLUMN]);
        }

        AlertDialog.Builder dlg = new AlertDialog.Builder(activity);
        dlg.setTitle(R.string.ui_calibrationsetup_autophasematching);
        dlg.setSingleChoiceItems(items, checkedItem,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        isShowDlg = false;
                        SoundEffects.playSelect();
                        // For example, tapping the second row (which = 1) stores 2 and sends "02".
                        int value = convAutoPhaseMatchingValue(which);
                        setting.setSoundFiled_SelectItem(
                                "Audio Phase Matching", value);

                        EsRemoteComm
                                .setAPM((String) AUTO_PHASE_MATCHING_ITEMS[which][VALUE_STRING_COLUMN]);

                        TextView tv = (TextView) view
                                .findViewById(R.id.list_item_calibration_text2);
                        tv.setText(items[which]);

                        dialog.dismiss();
                    }
                });
        dlg.setNegativeButton(
                ResourceUtils.getString(R.string.dialog_button_cancel),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        isShowDlg = false;
                        SoundEffects.playBackCancel();
                        dialog.cancel();
                    }
                });
        alertDlg = dlg.create();
        alertDlg.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                isShowDlg = false;
            }
        });
        alertDlg.show();
    }

    /**
     * Viewが非表示になった場合に呼ばれる。
     * 
     */
    @Override
    public void pauseViewModel() {
        super.pauseViewModel();

        // Unregisters only if registered, then nulls the field so the next resume registers again.
        if (mReceiver != null) {
            activity.unregisterReceiver(mReceiver);
            mReceiver = null;
        }
    }

    /**
     * Handles taps on the five radio-page rows. It checks only the matching button, stores the
     * tapped view's id as the calibration setting, and sends type with reType. A view that matches
     * no row leaves type at "00", but its id is still stored.
     */
    @Override
    public void onClick(View view) {
        SoundEffects.playSelect();
        
        String type = "00";
        if (view == activity.calibrationControlOffLayout) {
            activity.calibrationRadioButton_Off.setChecked(true);
            activity.calibrationRadioButton_Flat.setChecked(false);
            activity.calibrationRadioButton_Engineer.setChecked(false);
            activity.calibrationRadioButton_FrontReference.setChecked(false);
            activity.calibrationRadioButton_UserReference.setChecked(false);
            type = "00";
        } else if (view == activity.calibrationControlFlatLayout) {
            activity.calibrationRadioButton_Off.setChecked(false);
            activity.calibrationRadioButton_Flat.setChecked(true);
            activity.calibrationRadioButton_Engineer.setChecked(false);
            activity.calibrationRadioButton_FrontReference.setChecked(false);
            activity.calibrationRadioButton_UserReference.setChecked(false);
            type = "04";
        } else if (view == activity.calibrationControlEngineerLayout) {
            activity.calibrationRadioButton_Off.setChecked(false);
            activity.calibrationRadioButton_Flat.setChecked(false);
            activity.calibrationRadioButton_Engineer.setChecked(true);
            activity.calibrationRadioButton_FrontReference.setChecked(false);
            activity.calibrationRadioButton_UserReference.setChecked(false);
            type = "03";
        } else if (view == activity.calibrationControlFrontReferenceLayout) {
            activity.calibrationRadioButton_Off.setChecked(false);
            activity.calibrationRadioButton_Flat.setChecked(false);
            activity.calibrationRadioButton_Engineer.setChecked(false);
            activity.calibrationRadioButton_FrontReference.setChecked(true);
            activity.calibrationRadioButton_UserReference.setChecked(false);
            type = "02";
        } else if (view == activity.calibrationControlUserReferenceLayout) {
            activity.calibrationRadioButton_Off.setChecked(false);
            activity.calibrationRadioButton_Flat.setChecked(false);
            activity.calibrationRadioButton_Engineer.setChecked(false);
            activity.calibrationRadioButton_FrontReference.setChecked(false);
            activity.calibrationRadioButton_UserReference.setChecked(true);
            type = "01";
        }

        // Stores the tapped layout id; loadSettingCalibrationType and updateSetting read it back
        // later.
        setting.updateCalibrationControlSetting(view.getId());

        // reType is read back from the stored value and falls back to "00" for an unknown id.
        switch (setting.getSelectCalibrationControlSetting()) {
            case R.id.calibrationControlOffLayout:
                reType = "00";
                break;
            case R.id.calibrationControlFlatLayout:
                reType = "04";
                break;
            case R.id.calibrationControlEngineerLayout:
                reType = "03";
                break;
            case R.id.calibrationControlFrontReferenceLayout:
                reType = "02";
                break;
            case R.id.calibrationControlUserReferenceLayout:
                reType = "01";
                break;
            default:
                reType = "00";
                break;
        }
        EsRemoteComm.setCalibrationType(type, reType);
    }


    /**
     * Demo mode is checked first, so it always gets the setup title even when the stored model
     * number is 1 or 2.
     */
    @Override
    protected String getScreenTitleNameText() {
        String screenTitle = "";
        int modelId = setting.getDeviceInfoModelNumber();
        if (setting.getDemoStatus()) {
            screenTitle = ResourceUtils
            .getString(R.string.ui_soundeffects_calibrationsetup);
        } else {
            switch (modelId) {
            case 1:
            case 2:
                screenTitle = ResourceUtils
                .getString(R.string.ui_es_calibration);
                break;
            default:
                screenTitle = ResourceUtils
                .getString(R.string.ui_soundeffects_calibrationsetup);
                break;
            }
        }
        
        return screenTitle;
    }

    /**
     * CalibrationSetupのアイテムを更新する
     */
    private void updateCalibrationSetup() {
        // Refreshes the second text of each list row from the stored settings, then notifies the
        // adapter so the list redraws with the new labels.
        int value = 0;

        // Front reference and speaker pair labels are refreshed only in demo mode or for model 3;
        // models 4 and 5 skip them.
        if (setting.getDemoStatus()
                || 3 == setting.getDeviceInfoModelNumber()) {


            value = setting
                    .getSoundField_SelectItem("Front Reference Type");
            activity.frontReferenceTypeItem
                    .setText2ResId((Integer) FRONT_REFERENCE_TYPE_ITEMS[value][TEXT_INT_COLUMN]);

            value = setting
                    .getSoundField_SelectItem("Speaker Pair Match");
            // Converts the stored value to its row before the lookup; for example, stored 2 reads
            // row 1's text.
            value = convSpeakerPairMatchIndex(value);
            activity.speakerPairMatchTypeItem
                    .setText2ResId((Integer) SPEAKER_PAIR_MATCH_ITEMS[value][TEXT_INT_COLUMN]);
        }

        // Reads calibrationTypeItems, so initViewModel must already have set it for this model.
        value = getWhichCalibrationType();
        activity.calibrationTypeItem
                .setText2ResId((Integer) calibrationTypeItems[value][TEXT_INT_COLUMN]);

        value = setting
                .getSoundField_SelectItem("Audio Phase Matching");

        // The stored value must be 0, 1 or 2 so the resulting row stays within the two-row table.
        value = convAutoPhaseMatchingIndex(value);
        
        activity.autoPhaseMatchingTYpeItem
                .setText2ResId((Integer) AUTO_PHASE_MATCHING_ITEMS[value][TEXT_INT_COLUMN]);

        activity.calibrationSetupListAdapter.notifyDataSetChanged();
    }

    /**
     * 表示内容を更新する
     */
    private void updateSetting() {
        // Called from loadSettingCalibrationSetup and from ADP_EVENT broadcasts. Demo mode and
        // models 3 to 5 refresh the list labels. Models 1 and 2 check the button matching the
        // stored id and clear the other four, and an unknown id leaves the buttons as they are.
        int modelId = setting.getDeviceInfoModelNumber();
        if (setting.getDemoStatus()) {
            updateCalibrationSetup();
        } else {
            switch (modelId) {
                case 1:
                case 2:
                    switch (setting.getSelectCalibrationControlSetting()) {
                        case R.id.calibrationControlOffLayout:
                            activity.calibrationRadioButton_Off.setChecked(true);
                            activity.calibrationRadioButton_Flat
                                    .setChecked(false);
                            activity.calibrationRadioButton_Engineer
                                    .setChecked(false);
                            activity.calibrationRadioButton_FrontReference
                                    .setChecked(false);
                            activity.calibrationRadioButton_UserReference
                                    .setChecked(false);
                            break;
                        case R.id.calibrationControlFlatLayout:
                            activity.calibrationRadioButton_Off
                                    .setChecked(false);
                            activity.calibrationRadioButton_Flat.setChecked(true);
                            activity.calibrationRadioButton_Engineer
                                    .setChecked(false);
                            activity.calibrationRadioButton_FrontReference
                                    .setChecked(false);
                            activity.calibrationRadioButton_UserReference
                                    .setChecked(false);
                            break;
                        case R.id.calibrationControlEngineerLayout:
                            activity.calibrationRadioButton_Off
                                    .setChecked(false);
                            activity.calibrationRadioButton_Flat
                                    .setChecked(false);
                            activity.calibrationRadioButton_Engineer
                                    .setChecked(true);
                            activity.calibrationRadioButton_FrontReference
                                    .setChecked(false);
                            activity.calibrationRadioButton_UserReference
                                    .setChecked(false);
                            break;
                        case R.id.calibrationControlFrontReferenceLayout:
                            activity.calibrationRadioButton_Off
                                    .setChecked(false);
                            activity.calibrationRadioButton_Flat
                                    .setChecked(false);
                            activity.calibrationRadioButton_Engineer
                                    .setChecked(false);
                            activity.calibrationRadioButton_FrontReference
                                    .setChecked(true);
                            activity.calibrationRadioButton_UserReference
                                    .setChecked(false);
                            break;
                        case R.id.calibrationControlUserReferenceLayout:
                            activity.calibrationRadioButton_Off
                                    .setChecked(false);
                            activity.calibrationRadioButton_Flat
                                    .setChecked(false);
                            activity.calibrationRadioButton_Engineer
                                    .setChecked(false);
                            activity.calibrationRadioButton_FrontReference
                                    .setChecked(false);
                            activity.calibrationRadioButton_UserReference
                                    .setChecked(true);
                            break;

                        default:
                            break;
                    }
                    break;
                case 3:
                case 4:
                case 5:
                    updateCalibrationSetup();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Explicitly starts EnjoySoundActivity and finishes this one, rather than relying on the back
     * stack.
     */
    @Override
    public void onBackKeyDownAction() {
        Intent intent = new Intent(activity.getApplicationContext(),
                EnjoySoundActivity.class);
        activity.startActivity(intent);
        activity.finish();
    }

    /**
     * Delegates to the base class's input-change handling.
     */
    @Override
    public void onInputSelectChangeAction() {
        super.inputSelectChangeAction();        
    }

    /**
     * EnjoySoundCalibrationからのBroadcast受信用クラス
     * 
     */
    class EnjoySoundCalibrationViewReceiver extends BroadcastReceiver {

        /**
         * Handles both registered actions. SelectMultiIn reads the headphone flag only for models
         * 1 and 2, and ADP_EVENT refreshes the display. Afterwards, models 1 and 2 may leave this
         * screen.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();

            // Extras are read for every action, so each broadcast must carry a non-null extras
            // bundle.
            Bundle b = intent.getExtras();
            b.getString("TYPE");
            boolean headPhoneStatus = false;
            // Actions are compared without regard to case.
            if (action.equalsIgnoreCase("SelectMultiIn")) {
                if (setting.getDeviceInfoModelNumber() == 1
                        || setting.getDeviceInfoModelNumber() == 2) {
                    headPhoneStatus = b.getBoolean("HeadPhoneIn");
                } else {
                    headPhoneStatus = false;
                }
            } else if (action.equalsIgnoreCase("com.draratro.esremote.str.comm.action.ADP_EVENT")) {
                updateSetting();
            }

            // Broadcasts never navigate away from this screen for any model number other than 1 or
            // 2.
            if (setting.getDeviceInfoModelNumber() == 1
                    || setting.getDeviceInfoModelNumber() == 2) {
                // headPhoneStatus can be true only after a SelectMultiIn broadcast, so an
                // ADP_EVENT can leave through this branch only by the player-function check.
                if (setting.getPlayerFunc().equalsIgnoreCase("20")
                        || headPhoneStatus) {
                    // PlayerFuncが"20"、あるいはHeadPhone接続時は
                    // EnjoySoundActivity（第一階層)へ戻る
                    Intent i = new Intent(activity.getApplicationContext(),
                            EnjoySoundActivity.class);
                    activity.startActivity(i);
                    activity.finish();
                } else {
                    // SoundEffectsがoffの場合はEnjoySoundActivityへ戻り、
                    // onの場合はそのまま表示
                    if (setting.getSoundEffectsStatus() == true) {
                    } else {
                        // off
                        Intent i = new Intent(activity.getApplicationContext(),
                                EnjoySoundActivity.class);
                        activity.startActivity(i);
                        activity.finish();
                    }
                }
            }
        }
    }
}
