package com.draratro.esremote.str.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * List whose rows can be reordered by dragging. In sort mode the row at the sort position is
 * dragged: touches mark the row under the finger, and lifting the finger moves the dragged item
 * there inside the ArrayAdapter, ends sort mode and sends ACTION_DRAGDROP_LISTVIEW_CHANGED with
 * the activity's class name as TAG, so the screen can save the new order.
 */
public class CustomListView extends ListView {

    /**
     * Adapter that marks the dragged row and the row under the finger; -1 means no row.
     */
    public interface SortableAdapter {
        void setSelectedPosition(int position);

        void setHoverPosition(int position);
    }

    private boolean sortMode = false;
    private int sortPosition = -1;

    public CustomListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean isSortMode() {
        return sortMode;
    }

    public void setSortMode(boolean sortMode) {
        this.sortMode = sortMode;
        if (getAdapter() instanceof SortableAdapter) {
            SortableAdapter adapter = (SortableAdapter) getAdapter();
            adapter.setSelectedPosition(sortMode ? sortPosition : -1);
            adapter.setHoverPosition(-1);
        }
    }

    /**
     * The row to drag; set it before turning sort mode on.
     */
    public void setSortPosition(int position) {
        sortPosition = position;
    }

    @Override
    @SuppressWarnings("unchecked")
    public boolean onTouchEvent(MotionEvent event) {
        if (!sortMode) {
            return super.onTouchEvent(event);
        }
        final int position = pointToPosition((int) event.getX(), (int) event.getY());
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
        case MotionEvent.ACTION_MOVE:
            ((SortableAdapter) getAdapter()).setHoverPosition(position);
            break;
        case MotionEvent.ACTION_UP:
            if (position != INVALID_POSITION && position != sortPosition) {
                ArrayAdapter<Object> adapter = (ArrayAdapter<Object>) getAdapter();
                Object item = adapter.getItem(sortPosition);
                adapter.remove(item);
                adapter.insert(item, position);
                Intent intent = new Intent("ACTION_DRAGDROP_LISTVIEW_CHANGED");
                intent.putExtra("TAG", getContext().getClass().getName());
                getContext().sendBroadcast(intent);
            }
            setSortMode(false);
            break;
        case MotionEvent.ACTION_CANCEL:
            ((SortableAdapter) getAdapter()).setHoverPosition(-1);
            break;
        }
        return true;
    }
}
