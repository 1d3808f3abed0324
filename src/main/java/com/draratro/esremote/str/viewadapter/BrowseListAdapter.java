/*
 * Builds the cells of a browse grid whose items are either separator margins or browse entries,
 * sized by a scale factor given through setFitVal. getView inflates a new layout on every call and
 * fills a browse entry with its name, thumbnail and selection state. It then multiplies the cell,
 * image and text sizes by fitVal; separator cells only get their height scaled. The selected entry
 * is the one whose name equals the player view stored in ApplicationSetting. setFitVal must be
 * called before the list is drawn, since fitVal starts at 0 and would shrink every scaled size to
 * 0.
 */
package com.draratro.esremote.str.viewadapter;

import android.content.Context;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.draratro.esremote.str.R;
import com.draratro.esremote.str.component.ApplicationSetting;
import com.draratro.esremote.str.entity.BrowseItem;
import com.draratro.esremote.str.viewadapter.item.ListItem;

import java.util.List;

/**
 * Adapter for the items of the Browse List.
 */
public class BrowseListAdapter extends ArrayAdapter<ListItem> {

    private ApplicationSetting setting;
    private LayoutInflater inflater;

    private int itemCount;
    private float fitVal = 0;

    public BrowseListAdapter(Context context, List<ListItem> objects) {
        super(context, 0, objects);

        setting = new ApplicationSetting(context);
        this.inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Index of the last item as the list stood at construction; later changes to the list do
        // not update it, and an empty list gives -1, which matches no position.
        itemCount = objects.size() - 1;
    }

    /**
     * Shows listItem
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        ListItem listItem = getItem(position);

        // Both branches inflate a fresh view, so a recycled convertView is dropped; reusing it
        // could hand a separator layout to a browse entry or the reverse, and it would compound
        // the in-place size scaling below.
        if (view == null) {
            if (listItem.isSeparatorItem()) {
                view = inflater.inflate(R.layout.grid_margin, parent, false);
            } else {
                view = inflater.inflate(R.layout.grid_item_default, parent, false);
            }
        } else {
            // For recycled views
            if (listItem.isSeparatorItem()) {
                view = inflater.inflate(R.layout.grid_margin, parent, false);
            } else {
                view = inflater.inflate(R.layout.grid_item_default, parent, false);
            }
        }

        if (!listItem.isSeparatorItem() && listItem instanceof BrowseItem) {
            BrowseItem item = (BrowseItem) listItem;
            TextView textView = (TextView) view.findViewById(R.id.oneitemText);
            // The paint is set to the text view's text size as inflated, so the name is measured
            // before any fitVal scaling.
            float textSize = textView.getTextSize();
            Paint paint = new Paint();
            paint.setTextSize(textSize);
            textView.setText(item.getName());
            // Measures the cell at its exact layout width with unbounded height, so the text
            // view's measured width can be compared with the name's pixel length.
            view.measure(View.MeasureSpec.makeMeasureSpec(view.getLayoutParams().width,
                    View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            int viewSize = textView.getMeasuredWidth();
            float textLength = paint.measureText(item.getName());
            // Example: with fitVal 1.5 a 20px text becomes 30px, but a name longer than the view
            // is replaced with 10 * 1.5 = 15dip.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textView.getTextSize() * fitVal);
            if (viewSize < textLength) {
                textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10 * fitVal);
            }
            // A resource id of 0 means the entry has no thumbnail, so the default input icon is
            // shown instead.
            if (item.getThumnailResource() != 0) {
                ((ImageView) view.findViewById(R.id.thumbnailImage)).setImageResource(item
                        .getThumnailResource());
            } else {
                ((ImageView) view.findViewById(R.id.thumbnailImage))
                        .setImageResource(R.drawable.a_input_icon_ht);
            }

            // Highlighting the selected item
            String playerView = setting.getPlayerView();
            // Selection is set both ways because a stale selected state would otherwise stay on a
            // reused layout.
            if (playerView != null && playerView.equals(item.getName())) {
                ((LinearLayout) view.findViewById(R.id.gridLayoutBackground)).setSelected(true);
            } else {
                ((LinearLayout) view.findViewById(R.id.gridLayoutBackground)).setSelected(false);
            }

            ImageView imageView = (ImageView) view.findViewById(R.id.thumbnailImage);
            LayoutParams layoutParams = view.getLayoutParams();
            // Compound assignment on int fields truncates: a 101px height with fitVal 0.5 becomes
            // 50.
            layoutParams.height *= fitVal;
            layoutParams.width *= fitVal;
            view.setLayoutParams(layoutParams);
            LayoutParams imageParams = imageView.getLayoutParams();
            imageParams.height *= fitVal;
            imageParams.width *= fitVal;
            imageView.setLayoutParams(imageParams);
            // Only the text height is scaled; its width is left as inflated.
            LayoutParams textParams = textView.getLayoutParams();
            textParams.height *= fitVal;
            textView.setLayoutParams(textParams);

        }

        if (listItem.isSeparatorItem()) {
            // The margin of the separator at the last recorded index is hidden, yet its height is
            // still scaled below.
            if (itemCount == position) {
                ((LinearLayout) view.findViewById(R.id.marginLayout)).setVisibility(View.GONE);
            }
            LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.marginLayout);
            LayoutParams linearParams = linearLayout.getLayoutParams();
            linearParams.height *= fitVal;
            linearLayout.setLayoutParams(linearParams);
        }

        return view;
    }

    /**
     * Sets the factor that getView applies to text and layout sizes; it takes effect for cells
     * built after the call.
     */
    public void setFitVal(float value) {
        fitVal = value;
    }
}
