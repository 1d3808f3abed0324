/*
 * Shows device details as label and value rows built from one layout. For separator items the
 * label comes from the row position, with rows 0, 1 and 2 labelled model name, MAC address and IP
 * address, and the value is the item's name. Items that are not separators are returned without
 * any text being set.
 */
package com.draratro.esremote.str.viewadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.draratro.esremote.str.R;
import com.draratro.esremote.str.entity.SeparatorItem;
import com.draratro.esremote.str.viewadapter.item.ListItem;
import com.draratro.esremote.utils.ResourceUtils;

import java.util.List;

public class DeviceInfoAdapter extends ArrayAdapter<ListItem> {

    private LayoutInflater inflater;

    public DeviceInfoAdapter(Context context, List<ListItem> objects) {
        super(context, 0, objects);
        this.inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        ListItem listItem = getItem(position);
        if (view == null) {
            view = inflater.inflate(R.layout.list_item_onetext, null);
        }

        // Only separator items carry device details here; others pass through unchanged.
        if (listItem.isSeparatorItem()) {

            SeparatorItem sepItem = (SeparatorItem) listItem;
            // The label depends on position rather than on the item, so the list order must match
            // the order model name, MAC address, IP address; at position 3 or above the label is
            // left as the view already had it.
            switch (position) {
                case 0:
                    ((TextView) view.findViewById(R.id.oneitemText))
                            .setText(ResourceUtils.getString(R.string.list_text_modelname));
                    break;
                case 1:
                    ((TextView) view.findViewById(R.id.oneitemText))
                            .setText(ResourceUtils.getString(R.string.list_text_macaddress));
                    break;
                case 2:
                    ((TextView) view.findViewById(R.id.oneitemText))
                            .setText(ResourceUtils.getString(R.string.list_text_ipaddress));
                    break;
                default:
                    break;
            }
            // The value line is made visible explicitly so it shows even if the layout or an
            // earlier use hid it.
            TextView textView = (TextView) view.findViewById(R.id.oneitemText2);
            textView.setText(sepItem.getName());
            textView.setVisibility(View.VISIBLE);
        }

        return view;
    }
}
