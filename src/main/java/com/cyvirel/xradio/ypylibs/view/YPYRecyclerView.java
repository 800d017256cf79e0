/*
 * Watches scrolling and, when the last adapter item is on screen, shows the footer and asks its
 * listener for the next page. A flag then blocks further requests until the owner clears it with
 * setStartAddingPage(false) or resetPaging. Paging also needs allowAddPage to be on and both a
 * listener and an adapter to be set. The current page number is stored here for the owner to read
 * and advance.
 */
package com.cyvirel.xradio.ypylibs.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

/**
 * A RecyclerView that asks its listener for the next page when its last item comes into view.
 */
public class YPYRecyclerView extends RecyclerView {
    private OnDBListViewListener onDBListViewListener;
    /**
     * Off by default, so nothing loads more pages until the owner turns paging on.
     */
    private boolean allowAddPage;
    /**
     * Set when a page request starts, so that further scroll events do not request the same page
     * again.
     */
    private boolean isStartAddingPage;
    private int currentPage = 1;

    public YPYRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        Adapter<?> adapter = getAdapter();
        if (onDBListViewListener == null || !allowAddPage || isStartAddingPage || adapter == null) {
            return;
        }
        // Children that are not bound to an adapter position report NO_POSITION, which the max
        // below ignores.
        int lastPosition = NO_POSITION;
        for (int i = 0; i < getChildCount(); i++) {
            lastPosition = Math.max(lastPosition, getChildAdapterPosition(getChildAt(i)));
        }
        // Example: with 7 items and visible children at positions 3 to 6, the largest position is
        // 6 = 7 - 1, so a request starts. An empty adapter never starts one, because the largest
        // position stays at -1.
        if (lastPosition >= 0 && lastPosition == adapter.getItemCount() - 1) {
            isStartAddingPage = true;
            // The footer is shown before the load is requested.
            onDBListViewListener.showFooterView();
            onDBListViewListener.onLoadNextPage();
        }
    }

    public void setOnDBListViewListener(OnDBListViewListener onDBListViewListener) {
        this.onDBListViewListener = onDBListViewListener;
    }

    /**
     * Starts paging over from page 1 and clears any pending request.
     */
    public void resetPaging(boolean allowAddPage) {
        this.allowAddPage = allowAddPage;
        this.isStartAddingPage = false;
        this.currentPage = 1;
    }

    public void setAllowAddPage(boolean allowAddPage) {
        this.allowAddPage = allowAddPage;
    }

    public void setStartAddingPage(boolean startAddingPage) {
        this.isStartAddingPage = startAddingPage;
    }

    /**
     * @return the number of the next page to load.
     */
    public int getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public interface OnDBListViewListener {
        void onLoadNextPage();

        void showFooterView();

        void hideFooterView();
    }
}
