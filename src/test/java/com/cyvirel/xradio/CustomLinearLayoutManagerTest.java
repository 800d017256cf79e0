/*
 * Checks that a horizontal CustomLinearLayoutManager measures its RecyclerView from its items:
 * three fixed 120 by 80 items must give 360 by 80 when the parent sets no size limit.
 */
package com.cyvirel.xradio;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CustomLinearLayoutManagerTest {
    @Test
    public void measuresHorizontalListAsTheSumOfItemWidths() {
        RecyclerView list = new RecyclerView(RuntimeEnvironment.getApplication());
        // Without auto-measure the RecyclerView takes its size from the layout manager's onMeasure.
        list.setLayoutManager(new CustomLinearLayoutManager(list.getContext(), RecyclerView.HORIZONTAL, false) {
            @Override
            public boolean isAutoMeasureEnabled() {
                return false;
            }
        });
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View item = new View(parent.getContext());
                // Fixed item size, so the expected width is 3 × 120 = 360 and the height is that
                // of one item.
                item.setLayoutParams(new RecyclerView.LayoutParams(120, 80));
                return new RecyclerView.ViewHolder(item) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return 3;
            }
        });
        // UNSPECIFIED lets the list's content decide its size instead of a parent limit.
        int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        list.measure(unspecified, unspecified);
        assertEquals(360, list.getMeasuredWidth());
        assertEquals(80, list.getMeasuredHeight());
    }
}
