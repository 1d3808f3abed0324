/*
 * Lists the zone nicknames and lets the user rename one through a dialog. resumeViewModel builds
 * two rows, or three for model numbers 1 and 3, each pairing a nickname with its zone label. A tap
 * opens an AlertDialog around a shared EditText. OK stores the entered name under the setter
 * chosen by that label, then rebuilds the list. isShowDlg stops a second dialog from opening until
 * the first one closes, whether through OK, Cancel or dismissal.
 */
package com.draratro.esremote.str.viewmodel;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.InputFilter;
import android.text.InputType;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;

import com.draratro.esremote.str.R;
import com.draratro.esremote.str.SettingZoneNicknameActivity;
import com.draratro.esremote.str.component.ApplicationSetting;
import com.draratro.esremote.str.entity.SettingItem;
import com.draratro.esremote.str.viewadapter.ZoneSettingListAdapter;
import com.draratro.esremote.str.viewadapter.item.ListItem;
import com.draratro.esremote.utils.ResourceUtils;
import com.draratro.esremote.utils.SoundEffects;

import java.util.ArrayList;
import java.util.List;

/**
 * SettingZoneNicknameViewModel<br>
 * This is model class. Thanks to bridge by this class,
 * the model class and the view activity class is connected.<br>
 */
public class SettingZoneNicknameViewModel extends AbstractSettingViewModel<SettingZoneNicknameActivity> implements AdapterView.OnItemClickListener {

    /**
     * Source and destination of the zone nicknames and the model number.
     */
    private ApplicationSetting setting;
    /**
     * Recreated on each resumeViewModel call.
     */
    private ZoneSettingListAdapter listAdapter;
    
    // 名前変更用のダイアログ表示しておく
    private EditText edit;
    
    // 2度連続でのダイアログ表示を抑止するためのフラグ処理
    private boolean isShowDlg = false;


    public SettingZoneNicknameViewModel(SettingZoneNicknameActivity activity) {
        super(activity);
    }


    @Override
    protected void initViewModel(SettingZoneNicknameActivity activity) {
        // Create Application Setting Manager
        setting = new ApplicationSetting(activity);
    }


    @Override
    public void resumeViewModel() {
        super.resumeViewModel();
        List<ListItem> zoneSettingListItem = new ArrayList<ListItem>();
        // The nickname is stored as the row name and the zone label as its status; the label later
        // serves as the dialog title and picks which setter receives the new name.
        zoneSettingListItem.add(new SettingItem(setting.getNameZone1(), ResourceUtils.getString(R.string.ui_setting_zonetitle_zone1)));
        zoneSettingListItem.add(new SettingItem(setting.getNameZone2(), ResourceUtils.getString(R.string.ui_setting_zonetitle_zone2)));
        // Zone3を持っている機種の場合のみ追加
        if( (setting.getDeviceInfoModelNumber() == 1) ||
                (setting.getDeviceInfoModelNumber() == 3)) {
            // Models 1 and 3 get a third row.
            zoneSettingListItem.add(new SettingItem(setting.getNameZone3(), ResourceUtils.getString(R.string.ui_setting_zonetitle_zone3)));
        }
        listAdapter = new ZoneSettingListAdapter(activity.getApplicationContext(), zoneSettingListItem);

        activity.listenlist.setAdapter(listAdapter);
        activity.listenlist.setOnItemClickListener(this);
    }


    @Override
    public void pauseViewModel() {
        // Adds nothing beyond the base behaviour.
        super.pauseViewModel();
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 2度連続でのダイアログ表示を抑止するためのフラグ処理
        if(!isShowDlg) {
            // The flag is set before the dialog exists, so a quick second tap is ignored.
            isShowDlg = true;
            ListItem item = (ListItem) parent.getItemAtPosition(position);
            if (item instanceof SettingItem) {
                SoundEffects.playSelect();
                SettingItem zoneSettingItem = (SettingItem) item;
                edit = new EditText(activity);
                edit.setInputType(InputType.TYPE_CLASS_TEXT);
                // Caps input at 20 characters.
                edit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
                // Pre-fills the current nickname so OK without edits keeps it.
                edit.setText(zoneSettingItem.getName());
                AlertDialog dlg = new AlertDialog.Builder(activity)
                        .setTitle(zoneSettingItem.getSettingStatus())
                        .setPositiveButton(ResourceUtils.getString(R.string.dialog_button_ok),
                                getPositiveClickAction(zoneSettingItem.getSettingStatus(), zoneSettingItem.getName()))
                        .setNegativeButton(ResourceUtils.getString(R.string.dialog_button_cancel), getCancelClickAction())
                        .setView(edit).create();
                // The keyboard is requested only when the EditText gains focus inside this dialog.
                edit.setOnFocusChangeListener(getFocusChangeAction(dlg));
                // Also covers closing by the back key or an outside touch, which reach neither
                // button listener.
                dlg.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // ダイアログが消えたら、フラグを解除する
                        isShowDlg = false;
                    }
                });
                dlg.show();
            } else {
                // Non-SettingItem rows release the flag at once, since no dialog opens.
                isShowDlg = false;
            }
        }
    }


    /**
     * zoneSetName is the zone label and selectZoneName is the nickname shown when the dialog
     * opened.
     */
    private DialogInterface.OnClickListener getPositiveClickAction(String zoneSetName, String selectZoneName){
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                // 2度連続でのダイアログ表示を抑止するためのフラグ処理
                isShowDlg = false;
                if (whichButton == DialogInterface.BUTTON_POSITIVE) {
                    SoundEffects.playSelect();

                    //EditTextに入力された名前を取得
                    String editText = edit.getText().toString();
                    // Blank input keeps the old name: an entry of "   " matches \s*, so the
                    // previous nickname is stored again.
                    if ((editText.length() == 0) || (editText.matches("\\s*"))) {
                        editText = selectZoneName;
                    }
                    
                    // A label that matches none of the three zone labels stores nothing, but the
                    // footer and the list are still refreshed.
                    if ( zoneSetName.equals(ResourceUtils.getString(R.string.ui_setting_zonetitle_zone1))) {
                        setting.setNameZone1(editText);
                    }
                    else if ( zoneSetName.equals(ResourceUtils.getString(R.string.ui_setting_zonetitle_zone2))) {
                        setting.setNameZone2(editText);
                    }
                    else if ( zoneSetName.equals(ResourceUtils.getString(R.string.ui_setting_zonetitle_zone3))) {
                        setting.setNameZone3(editText);
                    }
                    // Refreshes the footer so it shows the new nickname straight away.
                    activity.footerZoneTitle.setText(getZoneTitleText());
                    // Re-running resume rebuilds the rows and adapter with the stored names,
                    // including the base resume work.
                    resumeViewModel();
                }
            }
        };
    }


    private DialogInterface.OnClickListener getCancelClickAction() {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // 2度連続でのダイアログ表示を抑止するためのフラグ処理
                isShowDlg = false;
                //キャンセルの場合は何も処理なしでダイアログのみ閉じる
                SoundEffects.playBackCancel();
                // Dismissing here also fires the dismiss listener, which clears the flag a second
                // time without harm.
                dialog.dismiss();
            }
        };
    }


    private View.OnFocusChangeListener getFocusChangeAction(final AlertDialog alertDialog) {
        return new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // Forces the soft keyboard open for the dialog window while the field has
                    // focus.
                    alertDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                }
            }
        };
    }


    @Override
    public void onBackKeyDownAction() {
        // Only delegates to the base behaviour.
        super.onBackKeyDownAction();
    }


    /**
     * Has no effect for this screen.
     */
    public void onInputSelectChangeAction () {
        //Nothing Action
    }

    @Override
    protected String getScreenTitleNameText() {
        // Reuses the settings-menu label for the zone-name row as this screen's title.
        return ResourceUtils.getString(R.string.ui_setting_zonetitle);
    }

}
