/*
 * Runs the audio setup screen, where three rows show the current DLL, LFE and optimizer values and
 * a tap on a row opens a dialog to change that value. A chosen value is stored in
 * ApplicationSetting, sent to the device through EsRemoteComm, and written into the row's subtext.
 * While the screen is resumed, a broadcast receiver listens for the ADP event action and refreshes
 * every subtext from the stored settings. A single flag, isShowDlg, is shared by all three dialogs
 * so that only one can be open at a time. During setup, modelId must be set before updateSubtext
 * and getAudioSetupStatus run, because both of them check it.
 */
package com.draratro.esremote.str.viewmodel;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draratro.esremote.str.EnjoyAudioSetupActivity;
import com.draratro.esremote.str.EnjoySoundActivity;
import com.draratro.esremote.str.EsRemoteComm;
import com.draratro.esremote.str.R;
import com.draratro.esremote.str.component.ApplicationSetting;
import com.draratro.esremote.str.view.NumberPickerDialog;
import com.draratro.esremote.utils.ResourceUtils;
import com.draratro.esremote.utils.SoundEffects;
import com.draratro.esremote.utils.ViewHelper;

public class EnjoyAudioSetupViewModel extends AbstractSoundEffectsViewModel<EnjoyAudioSetupActivity> implements AdapterView.OnItemClickListener {

    /**
     * Each dialog field holds the dialog most recently built for its row and is replaced on every
     * new tap.
     */
    private AlertDialog dlgDll = null;

    private NumberPickerDialog dlgLfe = null;

    private AlertDialog dlgOpt = null;

    /**
     * Non-null only between resumeViewModel and pauseViewModel, so the registration state can be
     * read from this field.
     */
    private EnjoySoundAudiosetupReceiver mReceiver = null;

    /**
     * Set to true before a dialog is built. It is cleared by a choice, by Cancel and by the
     * dismiss listener, so a second tap on any row while a dialog is open does nothing.
     */
    private boolean isShowDlg = false;

    /**
     * A value of 3 enables the LFE row, its status query and its subtext. Any other value hides
     * the row.
     */
    int modelId;

    public EnjoyAudioSetupViewModel(EnjoyAudioSetupActivity enjoyAudioSetup) {
        super(enjoyAudioSetup);
    }

    @Override
    protected void initViewModel(EnjoyAudioSetupActivity activity) {
        // Assigned first because the demo check, updateSubtext and the status queries all read
        // this inherited field.
        setting = new ApplicationSetting(activity);

        activity.layoutDll = (LinearLayout) ViewHelper.findView(activity, R.id.layout_audio_setup_dll);
        activity.layoutLfe = (LinearLayout) ViewHelper.findView(activity, R.id.layout_audio_setup_lfe);
        activity.layoutOpt = (LinearLayout) ViewHelper.findView(activity, R.id.layout_audio_setup_opt);

        activity.txtDllSub = (TextView) ViewHelper.findView(activity, R.id.text_audio_setup_dll_sub);
        activity.txtLfeSub = (TextView) ViewHelper.findView(activity, R.id.text_audio_setup_lfe_sub);
        activity.txtOptSub = (TextView) ViewHelper.findView(activity, R.id.text_audio_setup_opt_sub);

        // Demo mode forces model 3, so the LFE row is shown without reading the model number from
        // the stored device info.
        if (setting.getDemoStatus()) {
            modelId = 3;
        } else {
            // get Model ID and confirm if it is 3 Series
            modelId = setting.getDeviceInfoModelNumber();
        }

        // Fills the subtexts from stored values before any listener is attached. The LFE click
        // handler later parses its subtext, so that text has to be in place first.
        updateSubtext();

        activity.layoutDll.setOnClickListener(getLayoutOnClickAction());

        // Is 3 Series, LFE available.
        if (modelId == 3) {
            // The listener is attached only on model 3, so the hidden LFE row never gets a click
            // action.
            activity.layoutLfe.setOnClickListener(getLayoutOnClickAction());
            activity.layoutLfe.setVisibility(View.VISIBLE);
        } else {
            // Layout(LFE) should be hidden, if it is not 3 Series
            activity.layoutLfe.setVisibility(View.GONE);
        }

        activity.layoutOpt.setOnClickListener(getLayoutOnClickAction());

        // Asks the device for its current values. The receiver then redraws the subtexts from the
        // stored settings, not from the broadcast intent.
        getAudioSetupStatus();
    }

    /**
     * List item clicks are ignored here; the three rows use the listener from
     * getLayoutOnClickAction instead.
     */
    @Override
    public void onItemClick(AdapterView<?> adapter, View viwe, int position, long id) {

    }

    @Override
    public void resumeViewModel() {
        super.resumeViewModel();

        // The null check keeps the receiver from being registered twice if resume runs again
        // without a pause in between.
        if (mReceiver == null) {
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.draratro.esremote.str.comm.action.ADP_EVENT");

            mReceiver = new EnjoySoundAudiosetupReceiver();
            activity.registerReceiver(mReceiver, filter);
        }
    }

    @Override
    public void pauseViewModel() {
        super.pauseViewModel();

        // The receiver is unregistered and the field cleared, so the next resume registers a fresh
        // receiver.
        if (mReceiver != null) {
            activity.unregisterReceiver(mReceiver);
            mReceiver = null;
        }
    }

    @Override
    protected String getScreenTitleNameText() {
        return ResourceUtils.getString(R.string.ui_soundeffects_audiosetup);
    }

    @Override
    public void onBackKeyDownAction() {
        // Back goes to the sound screen and finishes this activity, so this screen does not stay
        // underneath it.
        Intent intent = new Intent(activity.getApplicationContext(), EnjoySoundActivity.class);
        activity.startActivity(intent);
        activity.finish();
    }

    @Override
    public void onInputSelectChangeAction() {
        // Handles an input change with the superclass's shared behavior only.
        super.inputSelectChangeAction();
    }

    @Override
    protected void initAbstractViewModel(EnjoyAudioSetupActivity activity) {
        super.initAbstractViewModel(activity);
    }

    @Override
    public void destroyViewModel() {
        super.destroyViewModel();
    }

    /**
     * One listener serves all three rows and chooses the handler by view id. The select sound
     * plays on every tap, even when isShowDlg then blocks the dialog.
     */
    private View.OnClickListener getLayoutOnClickAction() {
        return new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                SoundEffects.playSelect();
                if (v.getId() == R.id.layout_audio_setup_dll) {
                    clickAudioSetupDLL();
                }
                if (v.getId() == R.id.layout_audio_setup_lfe) {
                    clickAudioSetupLFE();
                }
                if (v.getId() == R.id.layout_audio_setup_opt) {
                    clickAudioSetupOpt();
                }
            }

            // Opens a single-choice dialog of Off, Normal and Low, with the row's current label
            // preselected.
            private void clickAudioSetupOpt() {
                if (!isShowDlg) {
                    isShowDlg = true;

                    int pos = 0;
                    final Resources res = activity.getResources();
                    final String[] ITEM = { res.getString(R.string.ui_audio_setup_menu_off),
                            res.getString(R.string.ui_audio_setup_menu_normal),
                            res.getString(R.string.ui_audio_setup_menu_low) };

                    // The preselected position comes from comparing the subtext with each label.
                    // If none of them matches, pos stays 0, so Off is highlighted.
                    if (((EnjoyAudioSetupActivity) activity).txtOptSub.getText().equals(ITEM[0])) {
                        pos = 0;
                    } else if (((EnjoyAudioSetupActivity) activity).txtOptSub.getText().equals(ITEM[1])) {
                        pos = 1;
                    } else if (((EnjoyAudioSetupActivity) activity).txtOptSub.getText().equals(ITEM[2])) {
                        pos = 2;
                    }

                    AlertDialog.Builder dlg = new AlertDialog.Builder(activity);
                    dlgOpt = dlg.setTitle(res.getString(R.string.ui_audio_setup_opt))
                            .setSingleChoiceItems(ITEM, pos, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // The flag is cleared first, so the row can be tapped again as
                                    // soon as this dialog closes.
                                    isShowDlg = false;
                                    SoundEffects.playSelect();
                                    final Resources res = ((EnjoyAudioSetupActivity) activity).getResources();
                                    int menuResId = R.string.ui_audio_setup_menu_off;
                                    // Positions 0, 1 and 2 match the order of ITEM. Any other
                                    // value keeps the default resource, Off.
                                    switch (which) {
                                        case 0:
                                            menuResId = R.string.ui_audio_setup_menu_off;
                                            break;
                                        case 1:
                                            menuResId = R.string.ui_audio_setup_menu_normal;
                                            break;
                                        case 2:
                                            menuResId = R.string.ui_audio_setup_menu_low;
                                            break;
                                        default:
                                            break;
                                    }
                                    // The value is stored and sent before the label is updated, so
                                    // the row shows the value that was just sent.
                                    setOptSetting(menuResId);
                                    ((EnjoyAudioSetupActivity) activity).txtOptSub.setText(res.getString(menuResId));
                                    dialog.dismiss();
                                }
                            }).setNegativeButton(ResourceUtils.getString(R.string.dialog_button_cancel), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    isShowDlg = false;
                                    SoundEffects.playBackCancel();
                                    dialog.cancel();
                                }
                            }).create();

                    // Back or a touch outside closes the dialog without reaching either button.
                    // Only this listener clears the flag in those cases.
                    dlgOpt.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface arg0) {
                            // Release the flag however the dialog is closed.
                            isShowDlg = false;
                        }
                    });

                    dlgOpt.show();

                }

            }

            // Opens a number picker seeded with the value currently shown in the LFE subtext.
            private void clickAudioSetupLFE() {
                if (!isShowDlg) {
                    isShowDlg = true;

                    String str = ((EnjoyAudioSetupActivity) activity).txtLfeSub.getText().toString();
                    // Drops the last three characters, " ms", before parsing. For example, "+1.5
                    // ms" becomes "+1.5", which parses to 1.5. The subtext must already be in the
                    // format written by updateSubtext or onNumberSet, or parsing fails.
                    float number = Float.valueOf(str.substring(0, str.length() - 3));

                    dlgLfe = new NumberPickerDialog(activity);
                    dlgLfe.setNumberPickerFirst(new NumberPickerDialog.OnNumberSetListener() {
                        @Override
                        public void onNumberSet(float number) {
                            isShowDlg = false;

                            // The picked value is stored and sent first, and then shown in the
                            // row.
                            setLFESetting(number);

                            String str;
                            // Only positive values get a "+" prefix. For example, 2.5 becomes
                            // "+2.5 ms", -3.0 becomes "-3.0 ms" and zero becomes "0.0 ms". This is
                            // the same format that updateSubtext writes.
                            if (number > 0) {
                                str = "+" + String.valueOf(number) + " ms";
                            } else {
                                str = String.valueOf(number) + " ms";
                            }
                            ((EnjoyAudioSetupActivity) activity).txtLfeSub.setText(str);

                        }

                        @Override
                        public void onCloseDlg() {
                            // Clears the flag when the picker closes without a value being set.
                            isShowDlg = false;
                        }
                    }, number, -20f, 20f, 0.5f);

                    dlgLfe.setTitle(ResourceUtils.getString(R.string.ui_audio_setup_lfe_dlg));

                    // A backup reset that clears the flag however the picker is closed.
                    dlgLfe.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface arg0) {
                            // Release the flag however the dialog is closed.
                            isShowDlg = false;
                        }
                    });

                    dlgLfe.show();

                }
            }

            // Follows the same pattern as the optimizer dialog, with the labels Off, Auto1 and
            // Auto2 and the DLL subtext.
            private void clickAudioSetupDLL() {
                if (!isShowDlg) {
                    isShowDlg = true;

                    int pos = 0;

                    final Resources res = activity.getResources();
                    final String[] ITEM = { res.getString(R.string.ui_audio_setup_menu_off),
                            res.getString(R.string.ui_audio_setup_menu_auto1),
                            res.getString(R.string.ui_audio_setup_menu_auto2) };

                    // If the subtext matches none of the three labels, pos stays 0 and Off is
                    // preselected.
                    if (((EnjoyAudioSetupActivity) activity).txtDllSub.getText().equals(ITEM[0])) {
                        pos = 0;
                    } else if (((EnjoyAudioSetupActivity) activity).txtDllSub.getText().equals(ITEM[1])) {
                        pos = 1;
                    } else if (((EnjoyAudioSetupActivity) activity).txtDllSub.getText().equals(ITEM[2])) {
                        pos = 2;
                    }

                    AlertDialog.Builder dlg = new AlertDialog.Builder(activity);
                    dlgDll = dlg.setTitle(res.getString(R.string.ui_audio_setup_dll))
                            .setSingleChoiceItems(ITEM, pos, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    isShowDlg = false;
                                    SoundEffects.playSelect();
                                    final Resources res = ((EnjoyAudioSetupActivity) activity).getResources();
                                    int menuResId = R.string.ui_audio_setup_menu_off;
                                    // Positions 0, 1 and 2 follow the order of ITEM. Any other
                                    // position leaves the resource at Off.
                                    switch (which) {
                                        case 0:
                                            menuResId = R.string.ui_audio_setup_menu_off;
                                            break;
                                        case 1:
                                            menuResId = R.string.ui_audio_setup_menu_auto1;
                                            break;
                                        case 2:
                                            menuResId = R.string.ui_audio_setup_menu_auto2;
                                            break;
                                        default:
                                            break;
                                    }
                                    // The new value is stored and sent before the label is
                                    // updated, as in the optimizer dialog.
                                    setDLLSetting(menuResId);
                                    ((EnjoyAudioSetupActivity) activity).txtDllSub.setText(res.getString(menuResId));
                                    dialog.dismiss();
                                }
                            }).setNegativeButton(ResourceUtils.getString(R.string.dialog_button_cancel), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    isShowDlg = false;
                                    SoundEffects.playBackCancel();
                                    dialog.cancel();
                                }
                            }).create();

                    dlgDll.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface arg0) {
                            // Release the flag however the dialog is closed.
                            isShowDlg = false;
                        }
                    });

                    dlgDll.show();

                }

            }
        };
    }

    /**
     * Maps a label resource to the stored index (0 to 2) and to the matching two-digit code sent
     * to the device. For example, Auto2 stores 2 and sends "02". An unknown resource changes
     * nothing. The result is always true.
     */
    private boolean setDLLSetting(int menuResId) {
        switch (menuResId) {
            case R.string.ui_audio_setup_menu_off:
                setting.setSoundFiled_SelectItem("DLL", 0);
                EsRemoteComm.setDLL("00");
                break;
            case R.string.ui_audio_setup_menu_auto1:
                setting.setSoundFiled_SelectItem("DLL", 1);
                EsRemoteComm.setDLL("01");
                break;
            case R.string.ui_audio_setup_menu_auto2:
                setting.setSoundFiled_SelectItem("DLL", 2);
                EsRemoteComm.setDLL("02");
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * Stores the picked offset and sends the same float value unchanged.
     */
    private boolean setLFESetting(float value) {
        setting.updateLFETASetting(value);
        EsRemoteComm.setLFETA(value);
        return true;
    }

    /**
     * Maps Off, Normal and Low to stored values 0, 1 and 2 and to device codes "00", "01" and
     * "02". Any other resource changes nothing. The result is always true.
     */
    private boolean setOptSetting(int menuResId) {
        switch (menuResId) {
            case R.string.ui_audio_setup_menu_off:
                setting.updateOptimizerControlSetting(0);
                EsRemoteComm.setOptimizerSetting("00");
                break;
            case R.string.ui_audio_setup_menu_normal:
                setting.updateOptimizerControlSetting(1);
                EsRemoteComm.setOptimizerSetting("01");
                break;
            case R.string.ui_audio_setup_menu_low:
                setting.updateOptimizerControlSetting(2);
                EsRemoteComm.setOptimizerSetting("02");
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * Sends the status queries, with LFE included only for model 3, matching whether its row is
     * shown.
     */
    private void getAudioSetupStatus() {
        EsRemoteComm.getDLLStatus();

        if (modelId == 3) {
            EsRemoteComm.getLFETAStatus();
        }
        EsRemoteComm.getOptimizerSetting();
    }

    /**
     * Rebuilds all three subtexts from the stored settings. Any stored DLL or optimizer value
     * outside 0 to 2 is shown as Off. The result is always true.
     */
    private boolean updateSubtext() {
        int dll = 0;
        int opt = 0;
        float num = 0.0f;
        final Resources res = activity.getResources();

        String str = "";
        dll = setting.getSoundField_SelectItem("DLL");
        switch (dll) {
            case 0:
                str = res.getString(R.string.ui_audio_setup_menu_off);
                break;
            case 1:
                str = res.getString(R.string.ui_audio_setup_menu_auto1);
                break;
            case 2:
                str = res.getString(R.string.ui_audio_setup_menu_auto2);
                break;
            default:
                str = res.getString(R.string.ui_audio_setup_menu_off);
                break;
        }
        // Text is written only when it differs from what is already shown, so repeated broadcasts
        // do not reset an unchanged view.
        if (!((EnjoyAudioSetupActivity) activity).txtDllSub.getText().equals(str)) {
            ((EnjoyAudioSetupActivity) activity).txtDllSub.setText(str);
        }

        // The LFE text is built only for model 3, so the hidden row's subtext is never written on
        // other models.
        if (modelId == 3) {
            num = setting.getLFETASetting();
            // Uses the same sign rule as the picker callback: for example, 1.0 becomes "+1.0 ms"
            // and 0.0 becomes "0.0 ms".
            if (num > 0) {
                str = "+" + String.valueOf(num) + " ms";
            } else {
                str = String.valueOf(num) + " ms";
            }
            if (!((EnjoyAudioSetupActivity) activity).txtLfeSub.getText().equals(str)) {
                ((EnjoyAudioSetupActivity) activity).txtLfeSub.setText(str);
            }
        }

        // The optimizer text comes from its own stored value and reuses str, which was last set
        // for DLL or LFE.
        opt = setting.getOptimizerControlSetting();
        switch (opt) {
            case 0:
                str = res.getString(R.string.ui_audio_setup_menu_off);
                break;
            case 1:
                str = res.getString(R.string.ui_audio_setup_menu_normal);
                break;
            case 2:
                str = res.getString(R.string.ui_audio_setup_menu_low);
                break;
            default:
                str = res.getString(R.string.ui_audio_setup_menu_off);
                break;
        }
        if (!((EnjoyAudioSetupActivity) activity).txtOptSub.getText().equals(str)) {
            ((EnjoyAudioSetupActivity) activity).txtOptSub.setText(str);
        }

        return true;
    }

    /**
     * Ignores the intent's extras and re-reads every value from the stored settings on each
     * broadcast.
     */
    class EnjoySoundAudiosetupReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            updateSubtext();
        }
    }

}
