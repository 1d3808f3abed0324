/*
 * Builds rows for a settings list made of plain setting items, button items and check items.
 * getView inflates a new checkbox row or one-text row for every position and, when the factor set
 * through setFitVal is not 1, scales that row's icon height and text sizes. Button rows can show a
 * "more" control; clicking it opens ServerInfoActivity with the item's name and uuid and the
 * adapter's BrowseItem, then finishes the current activity. When the BrowseItem's setting name is
 * one of three codes, button rows also show an icon loaded from the button's icon URL or a
 * fallback drawable.
 */
package com.draratro.esremote.str.viewadapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.draratro.esremote.str.R;
import com.draratro.esremote.str.ServerInfoActivity;
import com.draratro.esremote.str.entity.BrowseItem;
import com.draratro.esremote.str.entity.ButtonItem;
import com.draratro.esremote.str.entity.CheckItem;
import com.draratro.esremote.str.entity.SettingItem;
import com.draratro.esremote.str.view.TouchCustomView;
import com.draratro.esremote.str.viewadapter.item.ListItem;
import com.draratro.esremote.utils.ResourceUtils;
import com.draratro.esremote.utils.SoundEffects;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

public class SettingListAdapter extends ArrayAdapter<ListItem> {
    /**
     * Size multiplier for new rows; 1 means no scaling. With 0.8, a 100 px icon height becomes 80
     * px.
     */
    private float fitVal = 1f;
    /**
     * Reassigned on each bind, so it holds the checkbox of the most recently bound check row.
     */
    public CheckBox checkBox;
    /**
     * Holds the icon view of the most recently bound row that showed one.
     */
    public ImageView listIcon;
    /**
     * Set only by the three-argument constructor. It is forwarded to ServerInfoActivity and
     * decides whether row icons are shown.
     */
    private BrowseItem browseItem;

    /**
     * Starts ServerInfoActivity and is finished when a more button is clicked.
     */
    private Activity activity;

    private LayoutInflater inflater;

    /**
     * Custom Constructor
     */
    public SettingListAdapter(Activity activity, List<ListItem> sensorList) {
        // Resource id 0, because getView chooses between two row layouts itself.
        super(activity, 0, sensorList);
        inflater = (LayoutInflater) activity
                .getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        this.activity = activity;
    }

    public SettingListAdapter(Activity activity,
                              List<ListItem> sensorList,
                              BrowseItem browseItem) {
        super(activity, 0, sensorList);
        inflater = (LayoutInflater) activity
                .getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        this.activity = activity;
        this.browseItem = browseItem;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        ListItem i = getItem(position);

        /*
         * Setting Item List
		 */
        if (v == null) {
            // Both branches inflate a new row, so a recycled view of either layout is never reused
            // and no state carries over between items.
            if (i.isCheckItem()) {
                v = inflater.inflate(R.layout.list_item_setting_checkbox, parent, false);
            } else {
                v = inflater.inflate(R.layout.list_item_onetext, parent, false);
            }

        } else {
            if (i.isCheckItem()) {
                v = inflater.inflate(R.layout.list_item_setting_checkbox, parent, false);
            } else {
                v = inflater.inflate(R.layout.list_item_onetext, parent, false);
            }
        }

        if (i.isCheckItem()) {
            // Heights are cast to int, so fractions are dropped: 45 px times 0.9 is 40.5, which
            // becomes 40.
            if (fitVal != 1f) {
                checkBox = (CheckBox) v.findViewById(R.id.settingControlCheck);
                ViewGroup.LayoutParams prm = checkBox.getLayoutParams();
                prm.height = (int) (prm.height * fitVal);
                checkBox.setLayoutParams(prm);
                TextView checkItem = (TextView) v.findViewById(R.id.checkboxText);
                // getTextSize returns pixels, so the new size is set in pixel units to keep the
                // scaling exact.
                checkItem.setTextSize(TypedValue.COMPLEX_UNIT_PX, checkItem.getTextSize() * fitVal);
            }
        } else {
            if (fitVal != 1f) {

                ImageView server_thumbnail = (ImageView) v.findViewById(R.id.server_thumbnail);
                ViewGroup.LayoutParams prm = server_thumbnail.getLayoutParams();
                prm.height = (int) (prm.height * fitVal);
                server_thumbnail.setLayoutParams(prm);
                TextView oneitemText = (TextView) v.findViewById(R.id.oneitemText);
                oneitemText.setTextSize(TypedValue.COMPLEX_UNIT_PX, oneitemText.getTextSize() * fitVal);

                // The second text line is scaled even when it stays hidden, so it matches if a
                // status later shows it.
                TextView oneitemText2 = (TextView) v.findViewById(R.id.oneitemText2);
                oneitemText2.setTextSize(TypedValue.COMPLEX_UNIT_PX, oneitemText2.getTextSize() * fitVal);


            }
        }

            // A setting item's second line becomes visible only when its status is non-null.
            if (!i.isCheckItem()) {
                if (i instanceof SettingItem) {
                    SettingItem setting = (SettingItem) i;

                    ((TextView) v.findViewById(R.id.oneitemText)).setText(setting.getName());
                    if (setting.getSettingStatus() != null) {

                        TextView twoText = (TextView) v
                                .findViewById(R.id.oneitemText2);

                        // Text setting status
                        twoText.setText(setting.getSettingStatus());
                        twoText.setVisibility(View.VISIBLE);

                    }
                }
            }

            // The more control is shown and wired only when the button item's getButton() is true.
            if (i.isButtonItem()) {
                ButtonItem button = (ButtonItem) i;

                ((TextView) v.findViewById(R.id.oneitemText)).setText(button.getName());

                if (button.getButton()) {
                    ((TouchCustomView) v.findViewById(R.id.moreButtonLayout)).setVisibility(View.VISIBLE);
                    ((TouchCustomView) v.findViewById(R.id.moreButtonLayout)).setOnClickListener(getClickListenerAction(button.getName(),button.getUuid()));
                }
            }

            if (i.isCheckItem()) {
                CheckItem check = (CheckItem) i;

                ((TextView) v.findViewById(R.id.checkboxText)).setText(check.getName());

                checkBox = (CheckBox) v.findViewById(R.id.settingControlCheck);
                // Sets the stored checked state on the new checkbox.
                checkBox.setChecked(check.getCheck());
            }

            // 아이콘 설정
            if (browseItem != null &&
                    (browseItem.getSettingName().equalsIgnoreCase("58")
                            || browseItem.getSettingName().equalsIgnoreCase("59")
                            || browseItem.getSettingName().equalsIgnoreCase("5a"))) {
                // Icons are shown only for the three listed setting names; other lists keep the
                // icon as the layout defines it.
                listIcon = (ImageView) v.findViewById(R.id.server_thumbnail);
                listIcon.setVisibility(View.VISIBLE);

                if (i.isButtonItem()) {
                    ButtonItem button = (ButtonItem) i;
                    // A remote icon is tried only when both the uuid and the icon URL are
                    // non-empty.
                    if (!button.getUuid().equals("") && !button.getIconUrl().equals("")) {
                        URL url;
                        try {
                            url = new URL(button.getIconUrl());
                            // The icon is fetched and decoded inside getView, before the row is
                            // returned.
                            InputStream is = (InputStream) url.getContent();
                            Drawable draw = Drawable.createFromStream(is, "src");
                            is.close();
                            // createFromStream can yield null for undecodable data, which falls
                            // back to the default server icon, as do bad URLs and I/O errors.
                            if (draw != null) {
                                listIcon.setImageDrawable(draw);
                            } else {
                                listIcon.setImageResource(R.drawable.a_default_serverinfo);
                            }
                        } catch (MalformedURLException e) {
                            listIcon.setImageResource(R.drawable.a_default_serverinfo);
                        } catch (IOException e) {
                            listIcon.setImageResource(R.drawable.a_default_serverinfo);
                        }
                    } else {
                        // Without a URL, a button whose name matches the localized "my albums"
                        // string gets the album icon.
                        if (button.getName().equals(ResourceUtils.getString(R.string.text_servermodelnamemyalbums))) {
                            listIcon.setImageResource(R.drawable.a_myalbum_icon);
                        } else {
                            listIcon.setImageResource(R.drawable.a_default_serverinfo);
                        }
                    }
                }

            }


        return v;

    }

    /**
     * 클릭시의 동작정의.
     */
    private View.OnClickListener getClickListenerAction(final String title, final String uuid) {
        // Captures the row's name and uuid so each row's control opens the info screen for its own
        // server.
        return new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The title and uuid travel as extras, with the adapter's BrowseItem under the
                // content activity's key.
                SoundEffects.playSelect();
                Intent intent;
                int requestCode;
                intent = new Intent(activity, ServerInfoActivity.class);

                // Navigation Title
                intent.putExtra("ServerInfoActivity.TITLE", title);
                intent.putExtra("AbstractContentsActivity.BROWSE_DATA", browseItem);


                // Server UUID
                intent.putExtra("ServerInfoActivity.UUID", uuid);


                // Activity Start
                requestCode = Integer.parseInt(ResourceUtils.getString(R.string.activity_resultcode_home));
                // The request code is parsed from a string resource, which must hold integer text
                // or parseInt throws.
                activity.startActivityForResult(intent, requestCode);
                // Finishing after the launch closes this screen instead of keeping it beneath
                // ServerInfoActivity.
                activity.finish();
            }
        };
    }

    /**
     * Takes effect only for rows bound afterwards; it does not call notifyDataSetChanged.
     */
    public void setFitVal(float fitVal) {
        this.fitVal = fitVal;
    }
}
