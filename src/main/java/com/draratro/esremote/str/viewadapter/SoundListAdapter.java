/*
 * Shows sound field presets under separator headers and lets the user pick a field and one of its
 * parameters. getView inflates a new row on each call. For fields with parameters it shows the
 * stored choice, and it marks the row whose field number matches the selected field in
 * ApplicationSetting. Tapping a row's more button stores that field as selected, updates the view
 * model's background image, sends the field through EsRemoteComm and opens a single-choice dialog.
 * Picking an option stores it, refreshes the list and sends the field, option and model number;
 * the isShowing flag keeps a second dialog from opening while one is up.
 */
package com.draratro.esremote.str.viewadapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.draratro.esremote.str.EsRemoteComm;
import com.draratro.esremote.str.R;
import com.draratro.esremote.str.component.ApplicationSetting;
import com.draratro.esremote.str.entity.SeparatorItem;
import com.draratro.esremote.str.entity.SoundItem;
import com.draratro.esremote.str.view.TouchCustomView;
import com.draratro.esremote.str.viewadapter.item.ListItem;
import com.draratro.esremote.str.viewmodel.EnjoySoundFieldViewModel;
import com.draratro.esremote.utils.ResourceUtils;
import com.draratro.esremote.utils.SoundEffects;

import java.util.List;

public class SoundListAdapter extends  ArrayAdapter<ListItem>{
    private EnjoySoundFieldViewModel enjoySoundFieldViewModel;
    private Activity activity;

    /*
			 * Use this setting flag.
			 */
    private boolean isShowing = false;

    /*
     * Application setting
     */
    private ApplicationSetting setting = null;

    /*
     * ListVIew
     */
    private LayoutInflater inflater;

    /**
     * Custom Constructor
     */
    public SoundListAdapter(Activity activity,
                                List<ListItem> sensorList,
                                EnjoySoundFieldViewModel enjoySoundFieldViewModel) {
        // Resource id 0, because getView inflates separator and field layouts itself.
        super(activity, 0	, sensorList);

        this.setting = new ApplicationSetting(activity);
        inflater = (LayoutInflater) activity
                .getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        this.activity = activity;
        this.enjoySoundFieldViewModel = enjoySoundFieldViewModel;
    }



    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v;
        ListItem i = getItem(position);

        /*
		 * Item Separator
		 */
        if (i.isSeparatorItem()) {
            // Separators get a fresh row with the sound field label background, independent of any
            // recycled view.
            v = inflater.inflate(R.layout.custom_separator, null);
            ((TextView) v.findViewById(R.id.listSeparator)).setBackgroundResource(R.drawable.a_label_soundfield);
        }

		/*
		 * Sound Field Item
		 */
        else {
            // Field rows are also inflated fresh, so the selection marks and visibilities start
            // from the layout defaults.
            v = inflater.inflate(R.layout.list_item_soundfield, null);

        }

        /*
		 * Sound Fields Setting
		 */
        if (i.isSeparatorItem()) {
            SeparatorItem sep = (SeparatorItem) i;
            ((TextView) v.findViewById(R.id.listSeparator)).setText(sep
                    .getName());
        }

		/*
		 * Sound Fields Setting Item
		 */
        if (!i.isSeparatorItem()) {
            if (i instanceof SoundItem) {
                final SoundItem sound = (SoundItem) i;
                ((TextView) v.findViewById(R.id.oneitemText)).setText(sound.getName());

                // The stored choice is keyed by field name. Any name containing "True Concert
                // Mapping" or "Concertgebouw" maps to the single key "True Concert Mapping A/B",
                // so all those fields share one stored index.
                String key = sound.getName();
                if (sound.getParameter() != null) {

                    TextView twoText = (TextView) v.findViewById(R.id.oneitemText2);

                    if ((key.indexOf("True Concert Mapping") != -1) || (key.indexOf("Concertgebouw") != -1))
                        key = "True Concert Mapping A/B";
                    // The stored index is used directly as a position in the parameter array and
                    // must be within its length.
                    int selectId = setting.getSoundField_SelectItem(key);

                    // Text setting status
                    twoText.setText(sound.getParameter()[selectId].toString());
                    twoText.setVisibility(View.VISIBLE);

                    ((TouchCustomView) v.findViewById(R.id.moreButton)).setOnClickListener(getClickListenerAction(sound, key));
                    ((TouchCustomView) v.findViewById(R.id.moreButton)).setVisibility(View.VISIBLE);
                }

                // Marks the thumbnail as selected when this field's number equals the stored
                // selected field, compared without regard to case.
                if (setting.getSelectFiled().equalsIgnoreCase(sound.getFieldNo())) {
                    ((ImageView) v.findViewById(R.id.thumbnailImage)).setSelected(true);
                } else {
                    ((ImageView) v.findViewById(R.id.thumbnailImage)).setSelected(false);
                }
            }
        }

        return v;

    }

    /**
     * more button click action
     */
    private View.OnClickListener getClickListenerAction(final SoundItem soundItem, final String key) {
        // One listener per row captures that row's item and settings key.
        return new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Check the dialog item is showing
                if (!isShowing) {

                    SoundEffects.playSelect();

                    String title = soundItem.getName();
                    final String no = soundItem.getFieldNo();
                    // The current choice is read first, so the dialog opens with it preselected.
                    int selectItemId = setting.getSoundField_SelectItem(key);

                    // The selected field is stored and the list redrawn before the dialog opens,
                    // so the tapped row is highlighted while the user chooses.
                    setting.setSelectFiled(no);
                    enjoySoundFieldViewModel.setBackImage(soundItem.getThumnailResource());
                    dataChanged();
                    // SoundField ON command set
                    EsRemoteComm.setSoundField(no);

                    // Names containing "True Concert Mapping" share one dialog title, matching
                    // their shared settings key.
                    if (soundItem.getName().indexOf("True Concert Mapping") != -1)
                        title = "True Concert Mapping A/B";

                    AlertDialog dlg = new AlertDialog.Builder(activity).setTitle(title)
                            .setSingleChoiceItems(soundItem.getParameter(), selectItemId, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int item) {
                                    SoundEffects.playSelect();

                                    // The choice is stored before the list refresh, so the redrawn
                                    // row shows the new parameter text.
                                    setting.setSoundFiled_SelectItem(key, item);
                                    dataChanged();

                                    int modelId = setting.getDeviceInfoModelNumber();

                                    // SoundField ON with parameter command set
                                    EsRemoteComm.setSoundField(no, item, modelId);

                                    isShowing = false;
                                    // Cancelling also dismisses the dialog, which fires the
                                    // dismiss listener as well.
                                    dialog.cancel();
                                }
                            }).setNegativeButton(ResourceUtils.getString(R.string.dialog_button_cancel), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    SoundEffects.playBackCancel();

                                    isShowing = false;
                                    dialog.cancel();
                                }
                            })
                            .create();

                    // Resets the flag however the dialog closes, including back-press and outside
                    // taps that skip both buttons.
                    dlg.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface arg0) {
                            // 다이얼로그 플레그 초기화
                            isShowing = false;
                        }
                    });

                    dlg.show();

                    // The view model keeps a reference to the open dialog.
                    enjoySoundFieldViewModel.setDialogInfo(dlg);
                    // Set after show; every close path above sets it back to false.
                    isShowing = true;
                }
            }
        };
    }

    /*
     * Update the data
     */
    public void dataChanged() {
        // Public entry point that makes the list re-run getView for visible rows.
        notifyDataSetChanged();
    }
}
