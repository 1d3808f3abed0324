/*
 * Lists speakers by name and, unless the view model is an EnjoyEqualizerViewModel, with a decibel
 * value. With that view model, the row's more button opens a NumberPickerDialog whose bass, mid
 * and treble pickers start from the speaker's neutral tone. Each picker change updates the view
 * model, stores the value in the shared dlg fields and posts mRunnable. mRunnable sends all three
 * current values in tenths, either to the demo settings or to the device through EsRemoteComm.
 * isShowDlg keeps a second dialog from opening while one is up, because every dialog writes the
 * same dlg fields.
 */
package com.draratro.esremote.str.viewadapter;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.draratro.esremote.str.EsRemoteComm;
import com.draratro.esremote.str.R;
import com.draratro.esremote.str.component.ApplicationSetting;
import com.draratro.esremote.str.entity.SpeakerItem;
import com.draratro.esremote.str.view.EqualizerLinearLayout;
import com.draratro.esremote.str.view.NumberPickerDialog;
import com.draratro.esremote.str.view.TouchCustomView;
import com.draratro.esremote.str.viewadapter.item.ListItem;
import com.draratro.esremote.str.viewmodel.AbstractSoundEffectsViewModel;
import com.draratro.esremote.str.viewmodel.EnjoyEqualizerViewModel;
import com.draratro.esremote.utils.ResourceUtils;
import com.draratro.esremote.utils.SoundEffects;

import java.util.List;

/**
 * This class is ListAdapter of Equalizer screen.
 */
public class SpeakerListAdapter extends ArrayAdapter<ListItem> {
    private LayoutInflater inflater;
    private AbstractSoundEffectsViewModel<?> viewModel;
    private Activity activity;
    private int selectedPosition = 0;
    /**
     * Guard against opening two dialogs. It is set on click and cleared on dismiss, when a picker
     * value is set and when a picker closes.
     */
    private boolean isShowDlg = false;
    private ApplicationSetting setting;
    /**
     * Created with the no-argument constructor, so it posts to the looper of the thread that
     * builds the adapter.
     */
    private Handler mHandler = new Handler();
    /**
     * Sends all three dlg values together, so changing one picker resends the other two at their
     * last values. Each value is multiplied by 10 and truncated to int: bass 2.5 becomes 25 and
     * treble -0.5 becomes -5. The pickers' -10 to 10 range therefore yields -100 to 100.
     */
    private final Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            // In demo mode the tone is stored through ApplicationSetting. Otherwise the speaker
            // group is turned into its string form and sent through EsRemoteComm.
            if (setting.getDemoStatus()) {
                setting.updateEqualizer(dlgSpeakerGroup, (int) (dlgBass * 10), (int) (dlgMid * 10),
                        (int) (dlgTreble * 10));
            } else {
                EsRemoteComm.setEqualizer(EqualizerLinearLayout.getSpeakerStr(dlgSpeakerGroup),
                        (int) (dlgBass * 10), (int) (dlgMid * 10), (int) (dlgTreble * 10));
            }
        }
    };

    /**
     * Speaker group and tone of the open dialog. They are written when a dialog opens and by each
     * picker, and read by mRunnable.
     */
    private int dlgSpeakerGroup;
    private float dlgBass = 0;
    private float dlgMid = 0;
    private float dlgTreble = 0;

    public SpeakerListAdapter(Activity act, List<ListItem> objects, AbstractSoundEffectsViewModel<?> viewModel) {
        // Resource id 0 is passed because getView inflates list_item_speaker itself.
        super(act, 0, objects);
        setting = new ApplicationSetting(act);
        inflater = (LayoutInflater) act.getSystemService("layout_inflater");
        this.activity = act;
        this.viewModel = viewModel;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View mView = convertView;
        ListItem listint = getItem(position);
        if (mView == null) {
            // The code below overwrites the name, the listener and the colors, so a recycled row
            // shows the new item.
            mView = inflater.inflate(R.layout.list_item_speaker, null);
        }

        if (listint instanceof SpeakerItem) {
            SpeakerItem listItem = (SpeakerItem) listint;
            TextView textView = (TextView) mView.findViewById(R.id.oneitemText);
            textView.setText(listItem.getName());
            // The decibel column is filled and shown only when the view model is not an
            // EnjoyEqualizerViewModel. Otherwise it keeps whatever visibility the layout or the
            // recycled row gave it.
            if (!(viewModel instanceof EnjoyEqualizerViewModel)) {
                TextView textView2 = (TextView) mView.findViewById(R.id.oneitemText2);
                textView2.setText("" + listItem.getDecibel());
                textView2.setVisibility(View.VISIBLE);
            }
            TouchCustomView mToolTouchCustomView = (TouchCustomView) mView.findViewById(R.id.moreButton);
            // A fresh listener captures this item and position, so a recycled button never acts on
            // the item it showed before.
            mToolTouchCustomView.setOnClickListener(getClickListenerAction(listItem, position));
            mToolTouchCustomView.setVisibility(View.VISIBLE);
        }
        // focus color
        if (position == selectedPosition) {
            // The focus colors apply to every row, including items that are not SpeakerItem. Both
            // branches reset the text color, so recycled rows never carry an old highlight.
            mView.setBackgroundResource(R.drawable.a_equalizer_focus);
            ((TextView) mView.findViewById(R.id.oneitemText)).setTextColor(ResourceUtils
                    .getColor(R.color.listSelectedBlue));

        } else {
            mView.setBackgroundResource(R.drawable.a_list_selector_background);
            ((TextView) mView.findViewById(R.id.oneitemText)).setTextColor(ResourceUtils.getColor(R.color.defaultText));
        }
        return mView;
    }

    private View.OnClickListener getClickListenerAction(final SpeakerItem listItem, final int position) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap while a dialog is open is ignored; the first tap claims the flag before
                // anything else runs.
                if (isShowDlg) {
                    return;
                } else {
                    isShowDlg = true;
                }
                SoundEffects.playSelect();

                String str = listItem.getName();
                String str2 = ResourceUtils.getString(R.string.text_valume_control_db);
                // The title is the speaker name followed by the dB label in parentheses.
                str = str + " (" + str2 + ")";
                if (viewModel instanceof EnjoyEqualizerViewModel) {
                    NumberPickerDialog dlg = new NumberPickerDialog(activity);

                    // The dlg fields are seeded from the neutral tone because mRunnable always
                    // sends all three values. Any band the user leaves alone is therefore sent at
                    // its neutral value.
                    dlgSpeakerGroup = listItem.getFieldNo();
                    EqualizerLinearLayout.EqualizerTone tmp = ((EnjoyEqualizerViewModel) viewModel)
                            .getNeutralTone(listItem.getFieldNo());
                    dlgBass = tmp.bass;
                    dlgMid = tmp.mid;
                    dlgTreble = tmp.treble;

                    ((EnjoyEqualizerViewModel) viewModel).dataSetChanged(dlgBass, dlgMid, dlgTreble,
                            listItem.getFieldNo());
                    // Opening the dialog also moves the focus highlight to the tapped row.
                    setSelectedPosition(position);
                    // Fields 0, 1, 3 and 4 get bass and treble pickers only. Field 2 also gets a
                    // mid picker, depending on the device model. Any other field gets no pickers,
                    // and the dialog is shown with only its title.
                    switch (listItem.getFieldNo()) {
                    case 0:
                    case 1:
                    case 3:
                    case 4:
                        // Every picker spans -10 to 10 in steps of 0.5 and starts at the neutral
                        // value read above.
                        dlg.setNumberPickerFirst(getPickerFirstAction(listItem), dlgBass, -10, 10, 0.5f);
                        dlg.setNumberPickerThird(getPickerThirdAction(listItem), dlgTreble, -10, 10, 0.5f);
                        dlg.setTextNumberPickerFirst(ResourceUtils.getString(R.string.ui_es_Bass));
                        dlg.setTextNumberPickerThird(ResourceUtils.getString(R.string.ui_es_Treble));
                        break;
                    case 2: {
                        int model = setting.getDeviceInfoModelNumber();
                        // models 4 and 5 have no mid picker
                        if (model == 4
                                || model == 5) {
                            dlg.setNumberPickerFirst(getPickerFirstAction(listItem), dlgBass, -10, 10, 0.5f);
                            dlg.setNumberPickerThird(getPickerThirdAction(listItem), dlgTreble, -10, 10, 0.5f);
                            dlg.setTextNumberPickerFirst(ResourceUtils.getString(R.string.ui_es_Bass));
                            dlg.setTextNumberPickerThird(ResourceUtils.getString(R.string.ui_es_Treble));
                        } else {
                            dlg.setNumberPickerFirst(getPickerFirstAction(listItem), dlgBass, -10, 10, 0.5f);
                            dlg.setNumberPickerSecond(getPickerSecondAction(listItem), dlgMid, -10, 10, 0.5f);
                            dlg.setNumberPickerThird(getPickerThirdAction(listItem), dlgTreble, -10, 10, 0.5f);
                            dlg.setTextNumberPickerFirst(ResourceUtils.getString(R.string.ui_es_Bass));
                            dlg.setTextNumberPickerSecond(ResourceUtils.getString(R.string.ui_es_Mid));
                            dlg.setTextNumberPickerThird(ResourceUtils.getString(R.string.ui_es_Treble));
                        }
                        break;
                    }
                    default:
                        break;
                    }
                    dlg.setTitle(str);
                    // Dismissing the dialog by any route clears the guard, so the next tap can
                    // open a dialog.
                    dlg.setOnDismissListener(new DialogInterface.OnDismissListener() {

                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            isShowDlg = false;
                        }

                    });
                    dlg.show();
                } else {
                    // Without an EnjoyEqualizerViewModel no dialog opens, so the guard is released
                    // at once.
                    isShowDlg = false;
                }

            }
        };
    }

    // First picker action
    private NumberPickerDialog.OnNumberSetListener getPickerFirstAction(final SpeakerItem item) {
        // Passes band index 1 (bass) to the view model, stores the value in dlgBass and posts the
        // send. The second and third pickers do the same with indexes 2 and 3.
        return new NumberPickerDialog.OnNumberSetListener() {
            @Override
            public void onNumberSet(float number) {
                isShowDlg = false;
                ((EnjoyEqualizerViewModel) viewModel).dataSetChanged(number, 1, item.getFieldNo());
                dlgBass = number;
                // Posting instead of calling run directly defers the send to the handler's looper
                // until after this callback returns.
                mHandler.post(mRunnable);
            }

            @Override
            public void onCloseDlg() {
                isShowDlg = false;
            }
        };
    }

    // Second picker action
    private NumberPickerDialog.OnNumberSetListener getPickerSecondAction(final SpeakerItem item) {
        // Same flow as the first picker, for mid with band index 2 and dlgMid.
        return new NumberPickerDialog.OnNumberSetListener() {
            @Override
            public void onNumberSet(float number) {
                isShowDlg = false;
                ((EnjoyEqualizerViewModel) viewModel).dataSetChanged(number, 2, item.getFieldNo());
                dlgMid = number;
                mHandler.post(mRunnable);
            }

            @Override
            public void onCloseDlg() {
                isShowDlg = false;
            }
        };
    }

    // Third picker action
    private NumberPickerDialog.OnNumberSetListener getPickerThirdAction(final SpeakerItem item) {
        // Same flow as the first picker, for treble with band index 3 and dlgTreble.
        return new NumberPickerDialog.OnNumberSetListener() {
            @Override
            public void onNumberSet(float number) {
                isShowDlg = false;
                ((EnjoyEqualizerViewModel) viewModel).dataSetChanged(number, 3, item.getFieldNo());
                dlgTreble = number;
                mHandler.post(mRunnable);
            }

            @Override
            public void onCloseDlg() {
                isShowDlg = false;
            }
        };
    }

    /**
     * Calls notifyDataSetChanged only when the position changes, so reselecting the same row does
     * not redraw the list.
     */
    public void setSelectedPosition(int selectedPosition) {
        if (this.selectedPosition != selectedPosition) {
            this.selectedPosition = selectedPosition;
            notifyDataSetChanged();
        }

    }

}
