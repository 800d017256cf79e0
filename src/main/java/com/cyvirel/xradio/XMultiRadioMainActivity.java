/*
 * Starts the app: on a first start it puts a RadioGenreListFragment into the content area, with
 * arguments for list type 1, reading the cache and loading more pages. A recreated activity relies
 * on the fragment manager to restore that fragment. Back presses go to the shown fragment first.
 * The public helpers give fragments the screen width, drawables, toasts and grid or staggered list
 * setups that share one divider decoration.
 */
package com.cyvirel.xradio;

import android.app.Activity;
import android.app.Fragment;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.cyvirel.xradio.fragment.RadioGenreListFragment;

import unnamed.RadioFragmentContract;

/**
 * The start: shows the radios grouped by genre.
 */
public class XMultiRadioMainActivity extends Activity {
    /**
     * Created in onCreate, so it is null before that runs.
     */
    public XRadioDataManager dataManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dataManager = new XRadioDataManager(this);

        // When recreated, the fragment manager restores the fragment with its saved state.
        if (savedInstanceState == null) {
            Bundle args = new Bundle();
            // These keys are the ones the list fragment reads from its bundle; flags left out read
            // as false.
            args.putInt("type", 1);
            args.putBoolean("read_cache", true);
            args.putBoolean("allow_more", true);
            Fragment fragment = new RadioGenreListFragment();
            fragment.setArguments(args);
            // Replacing rather than adding keeps a single fragment in the content area.
            getFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commit();
        }
    }

    @Override
    public void onBackPressed() {
        Fragment fragment = getFragmentManager().findFragmentById(android.R.id.content);
        // The activity finishes only when the fragment does not take the press.
        if (fragment instanceof RadioFragmentContract && ((RadioFragmentContract) fragment).onBackPressed()) {
            return;
        }
        super.onBackPressed();
    }

    public int getScreenWidth() {
        return getResources().getDisplayMetrics().widthPixels;
    }

    public Drawable getResDrawable(int id) {
        // Resolves theme attributes in the drawable against this activity's theme.
        return getResources().getDrawable(id, getTheme());
    }

    public void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    public void showToastRes(int id) {
        showToast(getString(id));
    }

    /**
     * The layout manager is set before the decoration is added.
     */
    public void setUpGridRecyclerView(RecyclerView list, int columns, Drawable divider, Drawable rowDivider) {
        list.setLayoutManager(new GridLayoutManager(this, columns));
        addDivider(list, divider, rowDivider);
    }

    public void setUpStaggeredRecyclerView(RecyclerView list, int columns, Drawable divider, Drawable rowDivider) {
        list.setLayoutManager(new StaggeredGridLayoutManager(columns, StaggeredGridLayoutManager.VERTICAL));
        addDivider(list, divider, rowDivider);
    }

    /**
     * Draws divider at the right of each item and rowDivider (divider when null) below it.
     */
    private void addDivider(RecyclerView list, Drawable divider, Drawable rowDivider) {
        // With no divider, no decoration is added and rowDivider is ignored.
        if (divider == null) {
            return;
        }
        // Example: with rowDivider null, the same drawable serves for both the right and the
        // bottom gaps.
        final Drawable below = rowDivider != null ? rowDivider : divider;
        list.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Each item is given a gap on its right as wide as the divider and a gap below it
                // as tall as the row divider, and the drawing below fills those gaps.
                outRect.set(0, 0, divider.getIntrinsicWidth(), below.getIntrinsicHeight());
            }

            @Override
            public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
                for (int i = 0; i < parent.getChildCount(); i++) {
                    View child = parent.getChildAt(i);
                    // The vertical divider runs along the child's right edge, from its top to its
                    // bottom.
                    divider.setBounds(child.getRight(), child.getTop(),
                            child.getRight() + divider.getIntrinsicWidth(), child.getBottom());
                    divider.draw(canvas);
                    // The row divider reaches past the child's right edge by the divider's width
                    // so the two gaps meet at the corner; example: child from 0 to 100 with a
                    // 4-pixel divider gives a row divider from 0 to 104.
                    below.setBounds(child.getLeft(), child.getBottom(),
                            child.getRight() + divider.getIntrinsicWidth(), child.getBottom() + below.getIntrinsicHeight());
                    below.draw(canvas);
                }
            }
        });
    }
}
