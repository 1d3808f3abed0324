/*
 * Drives the lighting screen by filling the activity's listenlist with up to MAX_LIGHT lighting
 * rows. In demo mode the rows come from three fixed lights whose dimmer levels live in
 * ApplicationSetting; otherwise they come from EsRemoteComm, with statuses read first and then
 * configs fetched ten at a time. resumeViewModel builds a new adapter through loadSettingItem and
 * registers a broadcast receiver. That receiver's events show error dialogs or call
 * updateViewModel, which refills the existing adapter and keeps the scroll position. The scenes
 * footer button opens a scene picker, and the shared isShowDlg flag stops a second dialog from
 * opening while one is visible.
 */
package com.draratro.esremote.str.viewmodel;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.draratro.esremote.str.ArrangeLightingActivity;
import com.draratro.esremote.str.EsRemoteComm;
import com.draratro.esremote.str.HomeActivity;
import com.draratro.esremote.str.R;
import com.draratro.esremote.str.component.ApplicationSetting;
import com.draratro.esremote.str.component.LightConfig;
import com.draratro.esremote.str.component.LightConfigs;
import com.draratro.esremote.str.component.LightStatus;
import com.draratro.esremote.str.component.LightStatuses;
import com.draratro.esremote.str.component.SceneConfig;
import com.draratro.esremote.str.component.SceneConfigs;
import com.draratro.esremote.str.component.TotalNumbers;
import com.draratro.esremote.str.entity.LightingItem;
import com.draratro.esremote.str.viewadapter.LightingListAdapter;
import com.draratro.esremote.str.viewadapter.item.ListItem;
import com.draratro.esremote.utils.ResourceUtils;
import com.draratro.esremote.utils.SoundEffects;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ArrangeLightingViewModel extends AbstractArrangeViewModel<ArrangeLightingActivity>
                                      implements AdapterView.OnItemClickListener {

    /**
     * Size of the item arrays; light totals reported by the device are clamped to this value.
     */
    private static final int MAX_LIGHT = 20;
    /**
     * Null means no receiver is registered; resume and update register only when it is null, and
     * pause unregisters it and sets it back to null, so registrations stay paired.
     */
    private LightingViewReceiver mReceiver      = null;

    /**
     * True while a dialog opened by this class is showing; the scene dialog, the alert dialog and
     * their button and dismiss handlers all clear it.
     */
    private boolean isShowDlg     = false;
    private ApplicationSetting setting;
    /**
     * Sentinel meaning no demo scene is selected.
     */
    private static final int NUMBER_OF_SCENE_NO = -1;

    private LightingListAdapter adapter;
    private List<ListItem> lightingListItem;

    private AlertDialog alertDlg;
    /**
     * In the shown code this is only ever assigned NUMBER_OF_SCENE_NO; loadSettingItem resets it
     * on each demo load.
     */
    int demoScene = NUMBER_OF_SCENE_NO;

    /**
     * Broadcast listener
     */
    class LightingViewReceiver extends BroadcastReceiver {

        /**
         * Dispatches on the "TYPE" extra. Both error types show the one-button alert, which is
         * skipped if another dialog is already open; events "01" and "04" check EVENT_RES and then
         * refresh the list in place. Any other type is ignored.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle bundle = intent.getExtras();
            String event = bundle.getString("TYPE");

            if (event.equalsIgnoreCase("LightingNoExec")) {
                showAlertDlg(R.string.dialog_alert_lighting_error);
            } else if (event.equalsIgnoreCase("LightingNoFunc")) {
                showAlertDlg(R.string.dialog_alert_lighting_error);
            } else if (event.equalsIgnoreCase("01") || event.equalsIgnoreCase("04")) {
                // Bundle.getInt returns 0 when the key is absent, so a missing result counts as
                // success and only triggers the refresh.
                int res = bundle.getInt("EVENT_RES");
                if (res < 0) {
                    activity.showDialog(R.string.dialog_alert_lighting_error);
                }
                updateViewModel();
            }
        }

    }

    public ArrangeLightingViewModel(ArrangeLightingActivity activity) {
        super(activity);
    }
    /**
     * Creates the setting that every other method reads, so it must run before any load. It
     * presets RESULT_OK so the caller sees OK even when the screen closes in another way.
     */
    @Override
    protected void initViewModel(ArrangeLightingActivity activity) {
        setting = new ApplicationSetting(activity);
        activity.setFooterScenesButton(getScenesButtonAction());

        /* Save Activity result  */
        Intent returnIntent = new Intent();
        activity.setResult(Activity.RESULT_OK, returnIntent);
    }
    /**
     * Load Setting Item
     *
     */
    public void loadSettingItem() {

        // A new list on each call; the adapter built at the end replaces any earlier one.
        lightingListItem = new ArrayList<ListItem>();
        /* Lighting Item */
        LightingItem[] lightingItem = new LightingItem[MAX_LIGHT];
        // All MAX_LIGHT slots are pre-filled, so the status and config loops below always write
        // into an existing object.
        int i;
        for(i = 0; i < MAX_LIGHT; i++) {
            lightingItem[i] = new LightingItem();
        }

        // Demo mode takes each light's dimmer level from setting.getLightDemo, so levels saved on
        // pause or set by a demo scene appear again here. LIGHTING arguments are id, name, type,
        // switch, dimmer, preset.
        if(setting.getDemoStatus()) {

            TotalNumbers itemCount = new TotalNumbers();
            /* Lighting Name */
            List<LIGHTING> lightingItems = new ArrayList<LIGHTING>();
            /* fake light configuration */
            lightingItems.add(new LIGHTING(0,"Ceiling",1,1,setting.getLightDemo(0),70));
            lightingItems.add(new LIGHTING(1,"Wall",1,1,setting.getLightDemo(1),30));
            lightingItems.add(new LIGHTING(2,"Desktop",0,1,setting.getLightDemo(2),100));

            if(lightingItems != null)
            {
                // Here totalNumLight is 3, so exactly the three demo rows are added; itemCount is
                // used only locally.
                itemCount.totalNumLight = lightingItems.size();
                for(i=0; i<itemCount.totalNumLight; i++) {
                    lightingItem[i].setLightName(lightingItems.get(i).name);
                    lightingItem[i].setLightType(lightingItems.get(i).type);
                    lightingItem[i].setLightSwitch(lightingItems.get(i).lightswitch);
                    lightingItem[i].setDemmerLevel(lightingItems.get(i).demmer);
                    lightingItem[i].setPresetLevel(lightingItems.get(i).preset);
                    lightingListItem.add(lightingItem[i]);
                }
                demoScene = NUMBER_OF_SCENE_NO;
            }

        } else {
            // If the count is null or zero, nothing is added, but the empty adapter is still
            // attached below.
            TotalNumbers itemCount = EsRemoteComm.getLightTotalNumber();
            if(itemCount != null && itemCount.totalNumLight > 0) {

                // Example: a reported total of 25 becomes 20, and a total of 13 stays 13.
                int total = (itemCount.totalNumLight > MAX_LIGHT) ? MAX_LIGHT : itemCount.totalNumLight;
                LightStatuses lightStatuseItems = EsRemoteComm.getLightStatus();
                if(lightStatuseItems != null) {
                    /* init light item status */
                    i = 0;
                    // Statuses fill items 0, 1, 2… in iteration order and stop at total; if fewer
                    // statuses arrive, the remaining items keep their default values.
                    for(LightStatus config: lightStatuseItems) {
                        lightingItem[i].setLightSwitch(config.lightSwitch);
                        lightingItem[i].setDemmerLevel(config.demmerLevel);
                        ++i;
                        if(i >= total) break;
                    }

                    /* init light item configuration detail - by 10 items loop */
                    int nNoLoop = total/10;
                    // Rounds up to whole chunks of ten; for example, total 13 gives 13/10 = 1, and
                    // the remainder 3 adds a second chunk.
                    if(total%10 != 0) {
                        ++nNoLoop;
                    }
                    int idx = 0;
                    for (int n = 0; n < nNoLoop; ++n) {
                        // Chunk n covers device indexes starting at lightStatuseItems.first + 10n.
                        // With first=1 and total=13, chunk 0 is 1..10 because 13-10=3>0, and chunk
                        // 1 is 11..13 because 11+(13-10-1)=13.
                        int firstItem = lightStatuseItems.first + n*10;
                        int lastItem;
                        // When total is an exact multiple of ten, the last chunk takes the else
                        // branch; for total=10, lastItem = first + (10-0-1) = first + 9, the same
                        // as a full chunk.
                        if(total-(n+1)*10 > 0) { /* 10 items more */
                            lastItem = firstItem + 9;
                        } else {
                            lastItem = firstItem + (total-n*10 -1);
                        }

                        // A null result skips this chunk without advancing idx, so the configs of
                        // the next chunk start at the current idx.
                        LightConfigs lightConfigItems = EsRemoteComm.getLightConfig(firstItem, lastItem);
                        if(lightConfigItems!= null) {
                            i = 0;
                            // idx carries across chunks, so configs fill consecutive items; the
                            // break stops at total even if a chunk returns extra entries.
                            for(LightConfig config: lightConfigItems) {
                                lightingItem[idx].setLightName  (config.name);
                                lightingItem[idx].setPresetLevel(config.presetLevel);
                                lightingItem[idx].setLightType  (config.type);
                                ++idx;
                                if(idx >= total) break;
                                i++;
                            }
                        }
                    }
                }

                // Only the first total slots are shown; the unused pre-filled slots are dropped.
                for(i=0; i<total; i++) {
                    lightingListItem.add(lightingItem[i]);
                }
            }
        }

        // The adapter and click listener are set up again on every load; updateItem later depends
        // on this adapter being present on listenlist.
        adapter = new LightingListAdapter(activity, lightingListItem);
        ((ArrangeLightingActivity)activity).listenlist.setAdapter(adapter);
        ((ArrangeLightingActivity)activity).listenlist.setOnItemClickListener(this);
    }


    /**
     * Update Setting Item
     *
     */
    public void updateItem() {

        // Captures the first visible row index and the pixel offset of its top; the offset is 0
        // when the list has no children. These values restore the position after the refill.
        int topPosition =  ((ArrangeLightingActivity)activity).listenlist.getFirstVisiblePosition();
        View topChild = ((ArrangeLightingActivity)activity).listenlist.getChildAt(0);
        int topPositionY = (topChild == null) ? 0 : topChild.getTop();

        LightingItem[] lightingItem = new LightingItem[MAX_LIGHT];
        int i;
        for(i = 0; i < MAX_LIGHT; i++) {
            lightingItem[i] = new LightingItem();
        }

        // In demo mode this method changes nothing, and the list changes only through
        // loadSettingItem.
        if(!setting.getDemoStatus()) {

            TotalNumbers itemCount = EsRemoteComm.getLightTotalNumber();
            if(itemCount == null || (itemCount.totalNumLight <= 0)) {
                // Returning here leaves the adapter contents as they were.
                return;
            }
            
            int total = (itemCount.totalNumLight > MAX_LIGHT) ? MAX_LIGHT : itemCount.totalNumLight;
            // Uses the same status fetch and ten-item config chunking as loadSettingItem, so both
            // copies must change together.
            LightStatuses lightStatuseItems = EsRemoteComm.getLightStatus();
            if(lightStatuseItems != null) {
                /* init light item status */
                i = 0;
                for(LightStatus config: lightStatuseItems) {
                    lightingItem[i].setLightSwitch(config.lightSwitch);
                    lightingItem[i].setDemmerLevel(config.demmerLevel);
                    ++i;
                    if(i >= total) break;
                }
                
                /* init light item configuration detail - by 10 items loop */
                int nNoLoop = total/10;
                if(total%10 != 0) {
                    ++nNoLoop;
                }
                int idx = 0;
                for (int n = 0; n < nNoLoop; ++n) {
                    int firstItem = lightStatuseItems.first + n*10;
                    int lastItem;
                    if(total-(n+1)*10 > 0) { /* 10 items more */
                        lastItem = firstItem + 9;
                    } else {
                        lastItem = firstItem + (total-n*10 -1);
                    }

                    LightConfigs lightConfigItems = EsRemoteComm.getLightConfig(firstItem, lastItem);
                    if(lightConfigItems!= null) {
                        i = 0;
                        for(LightConfig config: lightConfigItems) {
                            lightingItem[idx].setLightName  (config.name);
                            lightingItem[idx].setPresetLevel(config.presetLevel);
                            lightingItem[idx].setLightType  (config.type);
                            ++idx;
                            if(idx >= total) break;
                            i++;
                        }
                    }
                }
            }

            // Reuses the adapter that loadSettingItem installed, so resume must have run first.
            // clear and add update that same adapter object rather than replacing it.
            LightingListAdapter adpt = (LightingListAdapter)((ArrangeLightingActivity)activity).listenlist.getAdapter();
            adpt.clear();
            // After the refill, setSelectionFromTop restores the index and offset captured at the
            // start of the method.
            for(i=0; i<total; i++) {
                adpt.add(lightingItem[i]);
            }

            /* Reset scroll position */
            ((ArrangeLightingActivity)activity).listenlist.setSelectionFromTop(topPosition, topPositionY);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
    }

    /**
     * Create scenes menu button click event & return generated click event.
     */
	private View.OnClickListener getScenesButtonAction() {
        // The two arrays belong to this listener and are replaced with scene-sized arrays whenever
        // a branch succeeds. int_items holds a done flag (demo) or config.information (device),
        // and str_items holds the matching labels.
        return new View.OnClickListener() {
            int[] int_items = new int[10];
            String[] str_items = new String[10];

            @Override
            public void onClick(View v) {
                // Taps are ignored while any dialog from this class is open.
                if(!isShowDlg) {
                    isShowDlg = true;
                    SoundEffects.playSelect();

                    int menuCnt = 0;

                    // Demo mode offers ten scenes; only the first three have done=1, and their
                    // positions 0 to 2 match the cases in setDemoSceneSelect.
                    if(setting.getDemoStatus()) {
                        TotalNumbers itemCount = new TotalNumbers();
                        /* Lighting Name */
                        List<LIGHTING_SCENE> lightingSceneItems = new ArrayList<LIGHTING_SCENE>();
                        /* fake scene configuration */
                        lightingSceneItems.add(new LIGHTING_SCENE(0,"All On",1));
                        lightingSceneItems.add(new LIGHTING_SCENE(1,"All Off",1));
                        lightingSceneItems.add(new LIGHTING_SCENE(2,"50% On",1));
                        lightingSceneItems.add(new LIGHTING_SCENE(3,"Scene 4",0));
                        lightingSceneItems.add(new LIGHTING_SCENE(4,"Scene 5",0));
                        lightingSceneItems.add(new LIGHTING_SCENE(5,"Scene 6",0));
                        lightingSceneItems.add(new LIGHTING_SCENE(6,"Scene 7",0));
                        lightingSceneItems.add(new LIGHTING_SCENE(7,"Scene 8",0));
                        lightingSceneItems.add(new LIGHTING_SCENE(8,"Scene 9",0));
                        lightingSceneItems.add(new LIGHTING_SCENE(9,"Scene 10",0));

                        if(lightingSceneItems != null)
                        {
                            // With the ten fixed entries, both arrays have length 10 and menuCnt
                            // ends at 10.
                            itemCount.totalNumScene = lightingSceneItems.size();
                            int[]      Scenes   = new int [itemCount.totalNumScene];
                            String[]   Scenestr = new String [itemCount.totalNumScene];

                            for(int i=0; i<itemCount.totalNumScene; i++) {
                                Scenes[i]   = lightingSceneItems.get(i).done;
                                Scenestr[i] = lightingSceneItems.get(i).name;
                                menuCnt++;
                            }

                            int_items = Scenes;
                            str_items = Scenestr;
                        }
                    } else {

                        // The scene range starts at lightStatuseItems.first and spans
                        // totalNumScene; for example, first=1 and totalNumScene=8 requests scenes
                        // 1..8.
                        TotalNumbers itemCount = EsRemoteComm.getLightTotalNumber();
                        LightStatuses lightStatuseItems = EsRemoteComm.getLightStatus();
                        if(itemCount != null && lightStatuseItems != null) {
                            SceneConfigs SceneConfigsItems = EsRemoteComm.getSceneConfig(lightStatuseItems.first, lightStatuseItems.first + itemCount.totalNumScene -1);
                            int[]      Scenes   = new int [itemCount.totalNumScene];
                            String[]   Scenestr = new String [itemCount.totalNumScene];

                            // If no configs are returned, menuCnt stays 0 and the dialog is not
                            // shown, even though the new empty arrays have already been stored.
                            if(SceneConfigsItems != null) {
                                int i = 0;
                                for(SceneConfig config: SceneConfigsItems) {
                                    Scenes[i]   = config.information;
                                    // A device scene named "Half Dim" is shown as "50% On", the
                                    // same label the demo list uses.
                                    if(config.name.equals("Half Dim")) {
                                        Scenestr[i] = "50% On";
                                    }else {
                                        Scenestr[i] = config.name;
                                    }
                                    menuCnt++;
                                    i++;
                                }
                            }
                            int_items = Scenes;
                            str_items = Scenestr;
                        }
                    }

                    // With no scenes to show, the flag is cleared so the next tap can try again.
                    if(menuCnt <= 0) {
                        isShowDlg = false;
                    }
                    else {
                        // Labels and flags are paired by position; DlgArrayAdapter disables any
                        // row whose flag is not 1.
                        DlgArrayAdapter dlgAdapter = new DlgArrayAdapter(activity, str_items, int_items);
                        AlertDialog dlg = new AlertDialog.Builder(activity)
                                .setTitle(R.string.dialog_title_scene)
                                .setAdapter(dlgAdapter, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // which is the row position. Demo mode applies the scene's
                                        // dimmer levels and reloads through resumeViewModel.
                                        // Otherwise the device gets a 1-based scene number, for
                                        // example row 0 sends 1, and the list is refreshed later
                                        // by LIGHTING_EVENT broadcasts.
                                        isShowDlg = false;
                                        SoundEffects.playSelect();

                                        if(setting.getDemoStatus()) {
                                            setDemoSceneSelect(which);
                                            resumeViewModel();
                                        } else {
                                            /* current scene no */
                                            EsRemoteComm.setSceneSelect(which + 1);
                                        }
                                    }
                                })
                                .setNegativeButton(ResourceUtils.getString(R.string.dialog_button_cancel), getCancelClickAction())
                                .create();

                        // Also clears the flag when the dialog closes by back or an outside touch,
                        // not only through its buttons.
                        dlg.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                isShowDlg = false;
                            }
                        });

                        dlg.show();

                    }
                }
            }
        };
    }

    /**
     * Return common cancel button click event action on Dialog.
     */
    private DialogInterface.OnClickListener getCancelClickAction() {
        // Shared cancel handler: clears the flag, plays the cancel sound and dismisses the dialog.
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                isShowDlg = false;
                SoundEffects.playBackCancel();

                dialog.dismiss();
            }
        };
    }

    /**
     * Set demo status
     */
    private void setDemoSceneSelect(int demoScene) {

        // Case 0 sets the dimmer levels equal to the demo preset levels (70/30/100). Case 1 sets
        // all three to 0. Case 2 halves the first two (70→35, 30→15) and turns the third off. Any
        // other index leaves the levels unchanged.
        switch(demoScene) {
            case 0:
                setting.setLightDemo(0,70);
                setting.setLightDemo(1,30);
                setting.setLightDemo(2,100);

                break;
            case 1:
                setting.setLightDemo(0,0);
                setting.setLightDemo(1,0);
                setting.setLightDemo(2,0);
                break;
            case 2:
                setting.setLightDemo(0,35);
                setting.setLightDemo(1,15);
                setting.setLightDemo(2,0);

                break;
            default :
        }
    }

    /**
     * Get demo scene select
     */
    private int isDemoSceneSelect() {
        // Returns demoScene, which the shown code never sets to anything but NUMBER_OF_SCENE_NO.
        return demoScene;
    }

    /**
     * Save the demo dimmer levels and unregister the broadcast receiver.
     */
    @Override
    public void pauseViewModel() {
        // Demo mode reads back rows 0 to 2, which loadSettingItem created from the three demo
        // lights. Their current dimmer levels are stored so the next load shows them again.
        super.pauseViewModel();
        if(setting.getDemoStatus()) {
            LightingItem item0 = ((LightingItem)adapter.getItem(0));
            LightingItem item1 = ((LightingItem)adapter.getItem(1));
            LightingItem item2 = ((LightingItem)adapter.getItem(2));

            setting.setLightDemo(0, item0.getDemmerLevel());
            setting.setLightDemo(1, item1.getDemmerLevel());
            setting.setLightDemo(2, item2.getDemmerLevel());
        }

        // Unregisters the receiver, which pairs with the registration made in resume or update.
        if(mReceiver != null) {
            activity.unregisterReceiver(mReceiver);
            mReceiver = null;
        }
    }

    @Override
    public void resumeViewModel() {
        // loadSettingItem runs before the receiver is registered, so the adapter already exists
        // when a broadcast reaches updateViewModel and updateItem.
        super.resumeViewModel();
        activity.displaySettingFooterNowplayingButton(View.INVISIBLE);
        loadSettingItem();

        /* Register Broadcast receiver */
        if(mReceiver == null) {
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.draratro.esremote.str.comm.action.LIGHTING_EVENT");
            mReceiver = new LightingViewReceiver();
            activity.registerReceiver(mReceiver, filter);
        }
        
        // Tells the list to redraw from the adapter.
        adapter.notifyDataSetInvalidated();
    }


    public void updateViewModel() {
        // This is usually reached from the receiver, so the registration check below normally
        // finds it already registered and skips it.
        activity.displaySettingFooterNowplayingButton(View.INVISIBLE);
        updateItem();

        /* Register Broadcast receiver */
        if(mReceiver == null) {
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.draratro.esremote.str.comm.action.LIGHTING_EVENT");
            mReceiver = new LightingViewReceiver();
            activity.registerReceiver(mReceiver, filter);
        }
        
        adapter.notifyDataSetInvalidated();
    }

    @Override
    public void onBackKeyDownAction() {
        // FLAG_ACTIVITY_CLEAR_TOP removes activities above an existing HomeActivity in the task;
        // this screen then finishes.
        Intent intent = new Intent(activity.getApplicationContext(), HomeActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.setResult(Activity.RESULT_OK);
        activity.startActivity(intent);
        activity.finish();
    }

    public void onWindowFocusChanged() {
    }

    @Override
    public void onInputSelectChangeAction() {
    }

    /**
     * Show 1 button alert dialog
     *
     * @param resId Show resource id
     */
    private void showAlertDlg(int resId) {
        // Skips the alert while another dialog from this class is showing, so repeated error
        // events produce only one dialog.
        if(!isShowDlg){
            isShowDlg = true;

            Resources res = activity.getResources();
            AlertDialog.Builder dlg = new AlertDialog.Builder(activity);
            // Both the OK button and the dismiss listener clear the flag, so closing the alert in
            // any way lets the next one open.
            alertDlg = dlg.setMessage(res.getString(resId))
                    .setPositiveButton(
                            res.getString(R.string.dialog_button_ok),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    isShowDlg = false;
                                }
                            })
                            .create();

            alertDlg.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    isShowDlg = false;
                }
            });

            alertDlg.show();
        }
    }

    @Override
    protected String getScreenTitleNameText() {
        return ResourceUtils.getString(R.string.title_screentitle_lighting);
    }

    /**
     * Scene list adapter that greys out scenes which are not done
     */
    private class DlgArrayAdapter extends ArrayAdapter<String> {
        /**
         * Index of corresponding to done
         * See Also:
         * {@link LIGHTING_SCENE}
         */
        private static final int INDEX_DONE = 1;

        private LayoutInflater inflater;
        private int[] items;

        /**
         * Passes 0 as the layout resource because getView inflates its own row; int_items supplies
         * the done flag for each position.
         */
        public DlgArrayAdapter(Context context, String[] str_items, int[] int_items) {
            super(context, 0, str_items);

            this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            this.items = int_items;
        }

		@Override
        public View getView(int position, View convertView, ViewGroup parent) {
            String item = getItem(position);
            // Inflates a new simple_list_item_1 row on each call instead of reusing convertView.
            View view = inflater.inflate(android.R.layout.simple_list_item_1, null);

            ((TextView)view.findViewById(android.R.id.text1)).setText(item);
            ((TextView)view.findViewById(android.R.id.text1)).setTextColor(ResourceUtils.getColor(android.R.color.primary_text_light));

            if (!isEnabled(position)) {
                ((TextView)view.findViewById(android.R.id.text1)).setBackgroundColor(ResourceUtils.getColor(R.color.gray));
            }
            return view;
        }

        @Override
        public boolean isEnabled(int position) {
            // A row is enabled only when its flag equals 1; other rows cannot be tapped and
            // getView gives them a gray background.
            return items[position] != INDEX_DONE? false : super.isEnabled(position);
        }
    }


    /**
     * Holds one demo light's values; loadSettingItem copies them into LightingItem rows.
     */
    public class LIGHTING {
        int  id;
        public String name;
        public int type;
        public int lightswitch;
        public int demmer;
        public int preset;

        public LIGHTING(int id, String name, int type, int lightswitch,int demmer,int preset) {
            this.id = id;
            this.name = name;
            this.type = type;
            this.lightswitch = lightswitch;
            this.demmer = demmer;
            this.preset = preset;
        }
    }
    
    /**
     * One demo scene entry; done equal to 1 makes the row selectable in the scene dialog.
     */
    public class LIGHTING_SCENE {
        int id;
        public String name;
        public int done;

        public LIGHTING_SCENE(int id, String name, int done) {
            this.id = id;
            this.name = name;
            this.done = done;
        }
    }
}
