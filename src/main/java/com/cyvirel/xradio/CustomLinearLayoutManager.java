/*
 * Measures a RecyclerView so it wraps its items instead of taking the parent's size. onMeasure
 * binds and measures every adapter item through the recycler. It sums their sizes along the
 * orientation and takes the size across it from the first item. measureChild writes each result
 * into the shared measuredSizes array, which onMeasure reads right after each call, so the two
 * must run in that order on one thread. An EXACTLY spec from the parent overrides the summed size
 * on that axis.
 */
package com.cyvirel.xradio;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Class CustomLinearLayoutManager kế thừa từ LinearLayoutManager của thư viện RecyclerView.
 */
public class CustomLinearLayoutManager extends LinearLayoutManager {
    /**
     * Scratch output of measureChild: [0] is width plus left and right margins, [1] is height plus
     * top and bottom margins, for the last item measured; if a measurement throws or yields no
     * view, the previous item's values stay.
     */
    private int[] measuredSizes = new int[2];

    public CustomLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    /**
     * Binds the item at position, measures it against the given specs less this manager's padding,
     * stores its margin-inclusive size into measuredDimension and hands the view back to the
     * recycler.
     */
    private void measureChild(RecyclerView.Recycler recycler, int position, int widthSpec,
                              int heightSpec, int[] measuredDimension) {
        try {
            View view = recycler.getViewForPosition(position);
            if (view != null) {
                RecyclerView.LayoutParams p = (RecyclerView.LayoutParams) view.getLayoutParams();
                int childWidthSpec = ViewGroup.getChildMeasureSpec(widthSpec,
                        getPaddingLeft() + getPaddingRight(), p.width);
                int childHeightSpec = ViewGroup.getChildMeasureSpec(heightSpec,
                        getPaddingTop() + getPaddingBottom(), p.height);
                view.measure(childWidthSpec, childHeightSpec);
                measuredDimension[0] = view.getMeasuredWidth() + p.leftMargin + p.rightMargin;
                measuredDimension[1] = view.getMeasuredHeight() + p.bottomMargin + p.topMargin;
                // Returning the view lets the real layout pass reuse it instead of keeping an
                // extra view per item.
                recycler.recycleView(view);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        int widthMode = View.MeasureSpec.getMode(widthSpec);
        int heightMode = View.MeasureSpec.getMode(heightSpec);
        int widthSize = View.MeasureSpec.getSize(widthSpec);
        int heightSize = View.MeasureSpec.getSize(heightSpec);

        int width = 0;
        int height = 0;
        // Every item is measured on each measure pass, so the cost grows with getItemCount; with
        // no items both sizes stay 0 unless the spec is EXACTLY.
        for (int i = 0; i < getItemCount(); i++) {
            measureChild(recycler, i, View.MeasureSpec.makeMeasureSpec(i,
                    View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(i,
                    View.MeasureSpec.UNSPECIFIED), measuredSizes);

            // Horizontal example: items 120, 100 and 80 px wide, the first 60 px tall, give width
            // 300 and height 60; a taller later item does not raise the height.
            if (getOrientation() == RecyclerView.HORIZONTAL) {
                width = width + measuredSizes[0];
                if (i == 0) {
                    height = measuredSizes[1];
                }
            } else {
                height = height + measuredSizes[1];
                if (i == 0) {
                    width = measuredSizes[0];
                }
            }
        }
        // EXACTLY falls through into empty cases, so only EXACTLY replaces the summed size;
        // AT_MOST and UNSPECIFIED keep the summed value as is.
        switch (widthMode) {
            case View.MeasureSpec.EXACTLY:
                width = widthSize;
            case View.MeasureSpec.AT_MOST:
            case View.MeasureSpec.UNSPECIFIED:
        }

        switch (heightMode) {
            case View.MeasureSpec.EXACTLY:
                height = heightSize;
            case View.MeasureSpec.AT_MOST:
            case View.MeasureSpec.UNSPECIFIED:
        }

        setMeasuredDimension(width, height);
    }
}
