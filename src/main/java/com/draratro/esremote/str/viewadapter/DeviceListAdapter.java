/*
 * Lists devices with separator headers, where each device row shows its model name, a connection
 * indicator and a more button. The indicator is lit from ApplicationSetting, the stored receiver
 * UUID and the stored connection status. Tapping the more button plays a sound, stores the row
 * position in ApplicationSetting and starts DeviceInfoActivity with the device attached. It then
 * finishes the hosting activity, so the adapter must be built with an Activity rather than a plain
 * Context.
 */
package com.draratro.esremote.str.viewadapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.draratro.esremote.str.DeviceInfoActivity;
import com.draratro.esremote.str.R;
import com.draratro.esremote.str.component.ApplicationSetting;
import com.draratro.esremote.str.entity.DeviceItem;
import com.draratro.esremote.str.entity.SeparatorItem;
import com.draratro.esremote.str.view.TouchCustomView;
import com.draratro.esremote.str.viewadapter.item.ListItem;
import com.draratro.esremote.utils.ResourceUtils;
import com.draratro.esremote.utils.SoundEffects;

import java.util.List;

/**
 * Adapter for the list of devices.
 */
public class DeviceListAdapter extends ArrayAdapter<ListItem> {

    private ApplicationSetting setting;
    private Activity activity;
    private LayoutInflater inflater;

    public DeviceListAdapter(Activity context, List<ListItem> objects) {
        super(context, 0, objects);

        setting = new ApplicationSetting(context);
        this.activity = context;
        this.inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = convertView;
        final ListItem listItem = getItem(position);

        if (view == null) {
            view = inflater.inflate(R.layout.list_item_onetext, null);
        }
        // Separator rows hide the icon and more button; device rows show them again below, which
        // is needed because both kinds share one recycled layout.
        if (listItem.isSeparatorItem()) {

            SeparatorItem sepItem = (SeparatorItem) listItem;
            TextView textView = (TextView) view.findViewById(R.id.oneitemText);
            textView.setText(sepItem.getName());
            ((ImageView) view.findViewById(R.id.thumbnailImage)).setVisibility(View.GONE);
            ((TouchCustomView) view.findViewById(R.id.moreButtonLayout))
                    .setVisibility(View.GONE);
        }

        if (listItem.isDeviceItem()) {
            final DeviceItem deviceItem = (DeviceItem) listItem;
            TextView textView = (TextView) view.findViewById(R.id.oneitemText);
            textView.setText(deviceItem.getModelName());

            // Shows the more button
            ((TouchCustomView) view.findViewById(R.id.moreButtonLayout)).setVisibility(View.VISIBLE);

            ((TouchCustomView) view.findViewById(R.id.moreButtonLayout))
                    .setOnClickListener(getClickListenerAction(deviceItem, position));
            // Communication status icon
            ((ImageView) view.findViewById(R.id.thumbnailImage)).setVisibility(View.VISIBLE);
            // The indicator is selected only when this device's UUID equals the stored receiver
            // UUID and the stored connection status is true; every other device row is unselected.
            if (setting.getAvReceiverUuid().equals(deviceItem.getUuid())
                    && setting.getConnectionStatusBack()) {
                ((ImageView) view.findViewById(R.id.thumbnailImage)).setSelected(true);
            } else {
                ((ImageView) view.findViewById(R.id.thumbnailImage)).setSelected(false);
            }
        }

        return view;
    }

    /**
     * Gets the click listener
     * @param deviceItem Current device item
     * @param position Current position
     * @return The click listener
     */
    private OnClickListener getClickListenerAction(final DeviceItem deviceItem, final int position) {
        // The listener captures this device and position at bind time, and a new listener replaces
        // the old one each time a recycled view is bound.
        final OnClickListener listener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                SoundEffects.playSelect();
                setting.setConnectiongSelect(position);
                Intent intent = new Intent(activity, DeviceInfoActivity.class);
                // Intent extras accept only Serializable or Parcelable objects, so DeviceItem must
                // be one of those.
                intent.putExtra("DeviceItem", deviceItem);
                intent.setAction(Intent.ACTION_VIEW);
                // The request code comes from a string resource and is parsed at click time; a
                // value that is not an integer throws NumberFormatException here.
                activity.startActivityForResult(intent,
                        Integer.parseInt(ResourceUtils.getString(R.string.activity_resultcode_home)));
                activity.finish();
            };
        };
        return listener;
    }
}
