/*
 * Binds speaker-level rows for SpeakerLevelActivity. Each row shows a title and the activity's
 * text for the item's level. Tapping the row's tool button moves focus to that speaker and opens
 * the activity's level picker. Rows carry the item id as their tag, and the click handler maps
 * that id back to a list position through the activity's model. One row, chosen with
 * setSelectedPosition, is drawn with focus colors.
 */
package com.draratro.esremote.str.viewadapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.draratro.esremote.str.R;
import com.draratro.esremote.str.SpeakerLevelActivity;
import com.draratro.esremote.str.entity.SpeakerLevelItem;
import com.draratro.esremote.str.view.TouchCustomView;
import com.draratro.esremote.str.viewadapter.item.ListItem;
import com.draratro.esremote.utils.ResourceUtils;
import com.draratro.esremote.utils.SoundEffects;

import java.util.List;

/**
 * Adapter of SpeakerLevel screen.
 */
public class SpeakerLevelListAdapter extends ArrayAdapter<ListItem> {
    private LayoutInflater inflater;
    /**
     * Layout resource passed to the superclass and also inflated here for every new row.
     */
    private int mTextViewResourceId;
    private SpeakerLevelActivity mAcitivity;
    /**
     * Position drawn with focus colors. It starts at 0, so the first row is highlighted until
     * setSelectedPosition changes it.
     */
    private int selectedPosition = 0;

    public SpeakerLevelListAdapter(SpeakerLevelActivity act, int textViewResourceId, List<ListItem> objects) {
        super(act, textViewResourceId, objects);
        this.mAcitivity = act;
        inflater = (LayoutInflater) act.getSystemService("layout_inflater");
        mTextViewResourceId = textViewResourceId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View mView = convertView;
        ListItem listint = getItem(position);
        // A recycled convertView is reused as is, so the speaker-level branch below rewrites every
        // field it uses on each bind.
        if (mView == null) {
            mView = inflater.inflate(mTextViewResourceId, null);
        }

        // Items that are not speaker-level items are returned unfilled, either freshly inflated or
        // as the recycled row.
        if (listint.isSpeakerLevelItem()) {
            SpeakerLevelItem listItem = (SpeakerLevelItem) listint;

            TextView textView = (TextView) mView.findViewById(R.id.text_speakerlevel_item_title);
            textView.setText(listItem.getItemTitleResId());

            TextView textLevelView = (TextView) mView.findViewById(R.id.text_speakerlevel_item_level);
            textLevelView.setText(mAcitivity.getSpeakerLevelText(listItem.getSpeakerLevel()));

            TouchCustomView mToolTouchCustomView = (TouchCustomView) mView.findViewById(R.id.speakerleveltoolButton);
            mToolTouchCustomView.setOnClickListener(getOnClickListner());

            // The item id goes on both the row and the button; the button's tag is the one the
            // click listener reads back.
            mView.setTag(listItem.getId());
            mToolTouchCustomView.setTag(listItem.getId());

            // Both branches set the background and both text colors, so a recycled row never keeps
            // the previous row's focus look.
            if (position == selectedPosition) {
                mView.setBackgroundResource(R.drawable.a_equalizer_focus);
                textView.setTextColor(ResourceUtils.getColor(R.color.listSelectedBlue));
                textLevelView.setTextColor(ResourceUtils.getColor(R.color.listSelectedBlue));
            } else {
                mView.setBackgroundResource(R.drawable.a_list_selector_background);
                textView.setTextColor(ResourceUtils.getColor(R.color.defaultText));
                textLevelView.setTextColor(ResourceUtils.getColor(R.color.subContentsText));
            }
        }
        return mView;
    }

    /**
     * A new listener is made on each bind. It holds no row state and reads the id from the clicked
     * view's tag.
     */
    private View.OnClickListener getOnClickListner() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoundEffects.playSelect();
                // The tag was set from getId in getView and is read back here as an Integer.
                final int id = (Integer) v.getTag();
                mAcitivity.setFocusSpeakerLevel(id, true, false, true);

                // getItem needs a position, not an id, so the model's getSpeakerListId translates
                // the id first. The item found there supplies the current level and title for the
                // picker.
                SpeakerLevelItem item = (SpeakerLevelItem) getItem(mAcitivity.model.getSpeakerListId(id));
                mAcitivity.showSpeakerLevelPicker(id, item.getSpeakerLevel(), item.getItemTitleResId());
            }
        };
    }

    /**
     * Redraws the list only when the position actually changes, so repeated calls with the same
     * value do nothing.
     */
    public void setSelectedPosition(int selectedPosition) {
        if (this.selectedPosition != selectedPosition) {
            this.selectedPosition = selectedPosition;
            notifyDataSetChanged();
        }
    }

}
