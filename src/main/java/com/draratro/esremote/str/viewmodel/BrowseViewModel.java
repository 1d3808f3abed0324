/*
 * Builds the grid of selectable inputs on the browse screen and turns a tap on one into an input
 * switch and a jump to the matching control screen. loadListenItem fills the list either from the
 * inherited demo items or from the EsRemoteComm input list for the selected zone, filtered by
 * browse mode. It then pads the list with separators and binds a fresh adapter and click listener.
 * resumeViewModel and onInputSelectChangeAction both rebuild through loadListenItem, and the
 * reload flag it sets makes resumeViewModel rebuild once more. onItemClick stores the tapped
 * function code in ApplicationSetting, sends the selection, starts the next activity and closes
 * this one.
 */
package com.draratro.esremote.str.viewmodel;

import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.AdapterView;

import com.draratro.esremote.str.BrowseActivity;
import com.draratro.esremote.str.EsRemoteComm;
import com.draratro.esremote.str.HTControlActivity;
import com.draratro.esremote.str.InputIconActivity;
import com.draratro.esremote.str.InternetContentsActivity;
import com.draratro.esremote.str.MediaActivity;
import com.draratro.esremote.str.PresetStationActivity;
import com.draratro.esremote.str.R;
import com.draratro.esremote.str.UsbCursorActivity;
import com.draratro.esremote.str.cisip.InputItem;
import com.draratro.esremote.str.component.ApplicationSetting;
import com.draratro.esremote.str.entity.BrowseItem;
import com.draratro.esremote.str.entity.SeparatorItem;
import com.draratro.esremote.str.entity.XmlItem;
import com.draratro.esremote.str.viewadapter.BrowseListAdapter;
import com.draratro.esremote.str.viewadapter.item.ListItem;
import com.draratro.esremote.utils.ResourceUtils;
import com.draratro.esremote.utils.SoundEffects;

import java.util.ArrayList;
import java.util.List;

/**
 * Support actions on 'browser' screen.
 */
public class BrowseViewModel extends AbstractContentsViewModel<BrowseActivity> implements AdapterView.OnItemClickListener
{

    /**
     * Cells shown in the grid: BrowseItem entries followed by SeparatorItem fillers; replaced
     * wholesale on every loadListenItem call.
     */
    private List<ListItem> browseListenItem;
    /**
     * Adapter over browseListenItem; a new one is built and bound on every loadListenItem call, so
     * the notifyDataSetInvalidated call in resumeViewModel reaches the latest one.
     */
    private BrowseListAdapter adapter;
    /**
     * Set by loadListenItem when it found fewer than four items; resumeViewModel consumes it by
     * loading once more and then clearing it.
     */
    private boolean reload = false;
    /**
     * Source of demo status, browse mode, zone, destination and model, and the store for the
     * chosen player view and function; created in initViewModel, so every other method needs that
     * to have run first.
     */
    private ApplicationSetting setting;
    /**
     * Display height in pixels, read once at init and only compared against 854.
     */
    private int height;

    public BrowseViewModel(BrowseActivity activity)
    {
        super(activity);
    }

    @Override
    protected void initViewModel(BrowseActivity activity)
    {
        this.setting = new ApplicationSetting(activity);

        this.height = activity.windowManager.getDefaultDisplay().getHeight();

        // Only a display exactly 854 pixels tall gets a 100-pixel vertical fading edge on the
        // grid; every other height keeps the grid's default.
        if (this.height == 854)
        {
            activity.gridlist.setVerticalFadingEdgeEnabled(true);
            activity.gridlist.setFadingEdgeLength(100);
        }
    }

    @Override
    public void resumeViewModel()
    {
        super.resumeViewModel();

        // The list and adapter are rebuilt from scratch on each resume, so changes made on other
        // screens show up here.
        this.loadListenItem();

        // A short first load (under four items) triggers one more full rebuild right away; the
        // second load may set the flag again, but it is cleared here regardless, so at most one
        // retry happens per resume.
        if (this.reload == true)
        {
            this.loadListenItem();
            this.reload = false;
        }

        int itemCount = this.browseListenItem.size();

        // Tells the grid that the freshly bound adapter's data changed, so it redraws from
        // scratch.
        this.adapter.notifyDataSetInvalidated();

    }

    /**
     * Rebuilds the grid contents and rebinds the adapter and click listener;
     * onInputSelectChangeAction also calls it after an input change. It sleeps 500 ms on the
     * calling thread whenever fewer than four items are found.
     */
    public void loadListenItem()
    {
        this.browseListenItem = new ArrayList<ListItem>();

        int itemDrawable = 0;
        int itemCount = 0;

        if (this.setting.getDemoStatus())
        {
            // Demo mode: use xml items

            List<XmlItem> xmlItem = this.getBrowseItem();
            itemCount = xmlItem.size();
            for (int index = 0; index < itemCount; index++)
            {
                itemDrawable = 0;
                // Arg2 names a drawable resource; an empty name leaves the icon id at 0, and
                // getIdentifier also returns 0 when no drawable has that name. Arg1 becomes the
                // label and Arg3 becomes the function code that onItemClick reads.
                if (xmlItem.get(index).getArg2().length() != 0)
                {
                    itemDrawable = activity.getResources().getIdentifier(xmlItem.get(index).getArg2(), "drawable",
                            activity.getPackageName());

                }
                this.browseListenItem
                        .add(new BrowseItem(xmlItem.get(index).getArg1(), itemDrawable, xmlItem.get(index).getArg3()));

            }

        }
        else
        {

            // Browse mode is a string resource id; only the listen and watch titles let items
            // through below, and any other mode gives an empty list.
            int type = this.setting.getBrowseMode();
            int audioSource;
            int dest = this.setting.getDeviceInfoDestination();
            String strIconRes;
            String strName;
            String strAudio;

            List<InputItem> inputItem = EsRemoteComm
                    .getInputListItem(EsRemoteComm.getZoneInt2String(this.setting.getZoneSelectSetting()));

            int itemListCount = inputItem.size();

            for (int index = 0; index < itemListCount; index++)
            {

                // GroupSkip is a hex string whose bits gate each input. For example, "30" gives
                // 0x30, with bit 1 clear and both 0x20 and 0x10 set, so it shows in listen and
                // watch mode; "21" has bit 1 set and is always skipped. A value that is not hex
                // throws NumberFormatException out of this method.
                audioSource = Integer.parseInt(inputItem.get(index).getGroupSkip(), 16);

                if ((audioSource & 1) == 1)
                {
                    continue;
                }

                // Function code 59 is dropped only when the stored destination is destination_jp.
                if ((inputItem.get(index).getAudioFunction().equalsIgnoreCase("59"))
                        && (dest == R.string.destination_jp))
                {
                    continue;
                }

                // Listen mode needs bit 0x20 and watch mode needs bit 0x10; inputs without the bit
                // for the current mode are left out.
                if (type == R.string.title_screentitle_listen)
                {
                    if ((audioSource & 0x20) != 0x20)
                    {
                        continue;
                    }

                }
                else
                if (type == R.string.title_screentitle_watch)
                {
                    if ((audioSource & 0x10) != 0x10)
                    {
                        continue;
                    }
                }
                else
                {
                    continue;
                }

                // The icon resource name comes from the input's icon type; a name with no matching
                // drawable resolves to id 0.
                strIconRes = EsRemoteComm.getIconType2Res(inputItem.get(index).getIconType());
                itemDrawable = activity.getResources().getIdentifier(strIconRes, "drawable",
                        activity.getPackageName());
                strName = inputItem.get(index).getCustomName();
                strAudio = inputItem.get(index).getAudioFunction();

                // Radio inputs are not listed
                if (strAudio.equalsIgnoreCase("3b") || strAudio.equalsIgnoreCase("3a"))
                {
                    continue;
                }

                // The audio function code is stored as the item's setting name, which onItemClick
                // reads back through getSettingName.
                this.browseListenItem.add(new BrowseItem(strName, itemDrawable, strAudio));
            }

        }

        itemCount = this.browseListenItem.size();

        // With fewer than four items the method flags a reload for resumeViewModel and blocks for
        // 500 ms; an interrupt only prints the trace, and the method carries on.
        if (itemCount < 4)
        {

            this.reload = true;
            try
            {
                Thread.sleep(500);
            }
            catch (InterruptedException e)
            {
                e.printStackTrace();
            }
        }

        // Separators are appended so that the total count always leaves remainder 1 when divided
        // by 3: 6 items get 1 (7 cells), 4 get 3 (7 cells), 5 get 2 (7 cells), and an empty list
        // gets 1.
        int separatorcount = 0;

        if (itemCount % 3 == 0)
        {
            separatorcount = 1;
        }
        else
        if (itemCount % 3 == 1)
        {
            separatorcount = 3;
        }
        else
        if (itemCount % 3 == 2)
        {
            separatorcount = 2;
        }

        for (int i = 0; i < separatorcount; i++)
        {
            this.browseListenItem.add(new SeparatorItem("Separator"));
        }

        // Binding a new adapter and listener each time replaces the previous adapter; the click
        // listener is this view model.
        this.adapter = new BrowseListAdapter(activity.getApplicationContext(), this.browseListenItem);
        ((BrowseActivity) activity).gridlist.setAdapter(adapter);

        ((BrowseActivity) activity).gridlist.setOnItemClickListener(this);

        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);

        // The scale factor is the width in density-independent pixels over 360. A 1080-pixel-wide
        // screen at density 3 gives 1080/360 = 3, then 3/3 = 1.0; 720 pixels at density 1.5 gives
        // 2/1.5 ≈ 1.33.
        float fitVal = (float) metrics.widthPixels / (float) 360;
        fitVal = fitVal / metrics.density;

        this.adapter.setFitVal(fitVal);

    }

    @Override
    public void pauseViewModel()
    {
        super.pauseViewModel();
    }

    /**
     * Separator cells are ignored. A BrowseItem tap plays the select sound, records the choice,
     * switches the input for the selected zone and replaces this screen with the one for the
     * item's function code. Codes are matched case-insensitively.
     */
    public void onItemClick(AdapterView<?> l, View v, int position, long id)
    {

        ListItem listItem = (ListItem) l.getItemAtPosition(position);

        if (listItem instanceof BrowseItem)
        {

            SoundEffects.playSelect();

            BrowseItem browseItem = (BrowseItem) listItem;

            String func = browseItem.getSettingName();

            Intent intent = null;

            // The 2e, 2f and 2d codes leave the stored player view and function unchanged; all
            // other codes store them in the demo or normal slots, depending on demo status.
            if ((func.equalsIgnoreCase("2e")) || (func.equalsIgnoreCase("2f")) || (func.equalsIgnoreCase("2d")))
            {
                // Server is no need
            }
            else
            {

                if (this.setting.getDemoStatus())
                {
                    this.setting.setPlayerViewDemo(browseItem.getName());
                    this.setting.setPlayerFuncDemo(func);
                }
                else
                {
                    this.setting.setPlayerView(browseItem.getName());
                    this.setting.setPlayerFunc(func);
                }
            }

            String zone = "00";
            int zone_id = this.setting.getZoneSelectSetting();

            // The zone 1, 2 and 3 settings map to "00", "01" and "02"; any other value keeps the
            // default "00".
            if (zone_id == R.string.preference_setting_zone1)
            {
                zone = "00";
            }
            else
            if (zone_id == R.string.preference_setting_zone2)
            {
                zone = "01";
            }
            else
            if (zone_id == R.string.preference_setting_zone3)
            {
                zone = "02";
            }

            int dest = this.setting.getDeviceInfoDestination();
            int model = this.setting.getDeviceInfoModelNumber();

            // These three codes open PresetStationActivity without sending any input selection.
            if (func.equalsIgnoreCase("2e"))
            {
                // network(server)
                intent = new Intent(activity.getApplicationContext(), PresetStationActivity.class);
            }
            else
            if (func.equalsIgnoreCase("2f"))
            {
                // network(server)
                intent = new Intent(activity.getApplicationContext(), PresetStationActivity.class);
            }
            else
            if (func.equalsIgnoreCase("2d"))
            {
                // network(server)
                intent = new Intent(activity.getApplicationContext(), PresetStationActivity.class);
            }
            else
            if ((func.equalsIgnoreCase("1a")) || (func.equalsIgnoreCase("01")) || (func.equalsIgnoreCase("0f")))
            {
                EsRemoteComm.selectInput(zone, func);
                intent = new Intent(activity.getApplicationContext(), InputIconActivity.class);
            }
            else
            if ((func.equalsIgnoreCase("05")) || (func.equalsIgnoreCase("04")) || (func.equalsIgnoreCase("02"))
                    || (func.equalsIgnoreCase("20")) || (func.equalsIgnoreCase("1b")) || (func.equalsIgnoreCase("19"))
                    || (func.equalsIgnoreCase("1c")) || (func.equalsIgnoreCase("16")) || (func.equalsIgnoreCase("10"))
                    || (func.equalsIgnoreCase("11")) || (func.equalsIgnoreCase("12")) || (func.equalsIgnoreCase("13"))
                    || (func.equalsIgnoreCase("14")) || (func.equalsIgnoreCase("33")) || (func.equalsIgnoreCase("00"))
                    || (func.equalsIgnoreCase("1d")))
            {

                EsRemoteComm.selectInput(zone, func);

                // Models 3 and 4 with the UC destination go to HTControlActivity; every other
                // model or destination gets InputIconActivity.
                if ((model == 3 || model == 4) && dest == R.string.destination_uc)
                {
                    intent = new Intent(activity.getApplicationContext(), HTControlActivity.class);
                }
                else
                {
                    intent = new Intent(activity.getApplicationContext(), InputIconActivity.class);
                }
            }
            else
            if (func.equalsIgnoreCase("36"))
            {
                // Codes 36, 37 and 38 set media mode 0, 1 and 2 respectively, clear the DMR event
                // string, select the tapped input itself and open UsbCursorActivity.
                this.setting.setMediaMode(0);
                EsRemoteComm.setRemoteDmrEvent("");
                EsRemoteComm.selectInput(zone, func);
                intent = new Intent(activity.getApplicationContext(), UsbCursorActivity.class);

            }
            else
            if (func.equalsIgnoreCase("37"))
            {
                this.setting.setMediaMode(1);
                EsRemoteComm.setRemoteDmrEvent("");
                EsRemoteComm.selectInput(zone, func);
                intent = new Intent(activity.getApplicationContext(), UsbCursorActivity.class);

            }
            else
            if (func.equalsIgnoreCase("38"))
            {
                this.setting.setMediaMode(2);
                EsRemoteComm.setRemoteDmrEvent("");
                EsRemoteComm.selectInput(zone, func);
                intent = new Intent(activity.getApplicationContext(), UsbCursorActivity.class);

            }
            else
            if (func.equalsIgnoreCase("58"))
            {
                // Codes 58, 59 and 5a also set media mode 0, 1 and 2, but they select input 36, 37
                // or 38 with the extra false argument. They write the non-demo player view and
                // function even in demo mode, and reset the media list state in this fixed order
                // before MediaActivity opens.
                this.setting.setMediaMode(0);

                intent = new Intent(activity.getApplicationContext(), MediaActivity.class);
                this.setting.setPlayerView(browseItem.getName());
                this.setting.setPlayerFunc(browseItem.getSettingName());
                EsRemoteComm.SetNotifyCurrentTrack(0);
                EsRemoteComm.ClearAVTPlay();
                EsRemoteComm.DMSSetCheckContentFailure();
                EsRemoteComm.AVTSetCheckRendeererAccsessControl();
                EsRemoteComm.selectInput(zone, "36", false);
                EsRemoteComm.resetMdeiaListItem(null);
                EsRemoteComm.backupMdeiaListItem();
                EsRemoteComm.resetMasterMediaListItem();

            }
            else
            if (func.equalsIgnoreCase("59"))
            {
                this.setting.setMediaMode(1);

                intent = new Intent(activity.getApplicationContext(), MediaActivity.class);

                this.setting.setPlayerView(browseItem.getName());
                this.setting.setPlayerFunc(browseItem.getSettingName());
                EsRemoteComm.SetNotifyCurrentTrack(0);
                EsRemoteComm.ClearAVTPlay();
                EsRemoteComm.DMSSetCheckContentFailure();
                EsRemoteComm.AVTSetCheckRendeererAccsessControl();
                EsRemoteComm.selectInput(zone, "37", false);
                EsRemoteComm.resetMdeiaListItem(null);
                EsRemoteComm.backupMdeiaListItem();
                EsRemoteComm.resetMasterMediaListItem();
            }
            else
            if (func.equalsIgnoreCase("5a"))
            {

                this.setting.setMediaMode(2);

                intent = new Intent(activity.getApplicationContext(), MediaActivity.class);

                this.setting.setPlayerView(browseItem.getName());
                this.setting.setPlayerFunc(browseItem.getSettingName());
                EsRemoteComm.SetNotifyCurrentTrack(0);
                EsRemoteComm.ClearAVTPlay();
                EsRemoteComm.DMSSetCheckContentFailure();
                EsRemoteComm.AVTSetCheckRendeererAccsessControl();
                EsRemoteComm.selectInput(zone, "38", false);
                EsRemoteComm.resetMdeiaListItem(null);
                EsRemoteComm.backupMdeiaListItem();
                EsRemoteComm.resetMasterMediaListItem();

            }
            else
            if (func.equalsIgnoreCase("3a") || func.equalsIgnoreCase("3b") || func.equalsIgnoreCase("3c")
                    || func.equalsIgnoreCase("3d") || func.equalsIgnoreCase("3e"))
            {

                // Codes 3a to 3e store the player view and function in the non-demo slots and
                // select the tapped code itself with the false argument.
                this.setting.setPlayerView(browseItem.getName());
                this.setting.setPlayerFunc(browseItem.getSettingName());

                EsRemoteComm.selectInput(zone, func, false);

                intent = new Intent(activity.getApplicationContext(), InternetContentsActivity.class);
            }

            // An unmatched code leaves intent null: nothing starts and this screen stays open,
            // though the player settings may already have been written above.
            if (intent != null)
            {
                // The tapped BrowseItem travels to the next screen as an extra, and the request
                // code is the integer parsed from the home result-code string resource.
                intent.putExtra("AbstractContentsActivity.BROWSE_DATA", browseItem);
                activity.startActivityForResult(intent,
                        Integer.parseInt(ResourceUtils.getString(R.string.activity_resultcode_home)));

                // This screen finishes right after starting the next one, which removes it from
                // the back stack.
                activity.finish();
            }

        }
    }

    /*
     * (non-Javadoc)
     * @see com.draratro.esremote.str.viewmodel.AbstractContentsViewModel#
     * onInputSelectChangeAction()
     */
    @Override
    public void onInputSelectChangeAction()
    {
        // Reads the normal, non-demo stored function as written by onItemClick. Both listed groups
        // of codes rebuild the grid and run the base class inputSelectChangeAction, while any
        // other code falls through to the base class onInputSelectChangeAction.
        String func = this.setting.getPlayerFunc();

        if (func.equalsIgnoreCase("2e") || func.equalsIgnoreCase("2f") || func.equalsIgnoreCase("2d")
                || func.equalsIgnoreCase("05") || (func.equalsIgnoreCase("04")) || func.equalsIgnoreCase("02")
                || func.equalsIgnoreCase("33")
                || func.equalsIgnoreCase("0f") || func.equalsIgnoreCase("01") || func.equalsIgnoreCase("00")
                || func.equalsIgnoreCase("1d") || func.equalsIgnoreCase("20") || func.equalsIgnoreCase("36")

        )
        {
            this.loadListenItem();

            super.inputSelectChangeAction();
        }
        else
        if (func.equalsIgnoreCase("1b") || func.equalsIgnoreCase("19")
                || func.equalsIgnoreCase("1c")
                || func.equalsIgnoreCase("16")
                || func.equalsIgnoreCase("10")
                || func.equalsIgnoreCase("11")
                || func.equalsIgnoreCase("12")
                || func.equalsIgnoreCase("13")
                || func.equalsIgnoreCase("14")
                || func.equalsIgnoreCase("1a")
                || func.equalsIgnoreCase("37")
                || func.equalsIgnoreCase("38")
                || func.equalsIgnoreCase("39")
        )
        {
            this.loadListenItem();

            super.inputSelectChangeAction();

        }

        else
        {
            super.onInputSelectChangeAction();
        }
    }

    @Override
    protected String getScreenTitleNameText()
    {
        // The browse mode is itself a string resource id, so the title is its text; the same value
        // picks the listen or watch filter in loadListenItem.
        return ResourceUtils.getString(this.setting.getBrowseMode());
    }

}
