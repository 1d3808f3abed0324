package com.draratro.esremote.str.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * Home screen pager. The pages are laid side by side, one view width apart, and the group scrolls
 * so that one page shows at a time. Page numbers start at 0.
 */
public class HomeViewGroup extends ViewGroup {
    private Scroller scroller;
    private int currentPage = 0;

    public HomeViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        measureChildren(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Also puts the current page in view, as setCurrentPage may run before the first layout.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        final int width = r - l;
        for (int i = 0; i < getChildCount(); i++) {
            final View child = getChildAt(i);
            child.layout(i * width, 0, i * width + child.getMeasuredWidth(),
                    child.getMeasuredHeight());
        }
        if (scroller.isFinished()) {
            scrollTo(currentPage * width, 0);
        }
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), 0);
            postInvalidate();
        }
    }

    public int getCurrentPage() {
        return currentPage;
    }

    /**
     * Shows the page at once. A page past the last one shows the last page.
     */
    public void setCurrentPage(int page) {
        currentPage = Math.max(0, Math.min(page, getChildCount() - 1));
        scroller.forceFinished(true);
        scrollTo(currentPage * getWidth(), 0);
    }

    /**
     * The page after the current one, or the current page when it is the last.
     */
    public int getNextPage() {
        return Math.min(currentPage + 1, getChildCount() - 1);
    }

    /**
     * The page before the current one, or 0 when the current page is the first.
     */
    public int getPreviousPage() {
        return Math.max(currentPage - 1, 0);
    }

    /**
     * Slides to a page given by getNextPage or getPreviousPage.
     */
    public void setScrollPage(int page) {
        currentPage = page;
        scroller.startScroll(getScrollX(), 0, page * getWidth() - getScrollX(), 0);
        invalidate();
    }
}
