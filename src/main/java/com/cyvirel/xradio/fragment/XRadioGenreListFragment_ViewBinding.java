/*
 * Fills the fragment's five view fields by id from the source view, each through a required lookup
 * that fails if the view is missing or of the wrong type. unbind later sets those fields back to
 * null so the fragment no longer holds the views. Binding must come before unbind, and unbind may
 * run only once.
 */
package com.cyvirel.xradio.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fdmclassic.radio.R;
import com.cyvirel.xradio.ypylibs.view.CircularProgressBar;
import com.cyvirel.xradio.ypylibs.view.YPYRecyclerView;

public class XRadioGenreListFragment_ViewBinding implements Unbinder {
	private XRadioGenreListFragment target;

	public XRadioGenreListFragment_ViewBinding(XRadioGenreListFragment target, View source) {
		this.target = target;

		target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.my_list, "field 'mRecyclerView'", YPYRecyclerView.class);
		target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.progressBar1, "field 'mProgressBar'", CircularProgressBar.class);
		target.mTvNoResult = Utils.findRequiredViewAsType(source, R.id.tv_no_result, "field 'mTvNoResult'", TextView.class);
		target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swiperefresh, "field 'mRefreshLayout'", SwipeRefreshLayout.class);
		target.mFooterView = Utils.findRequiredView(source, R.id.loading_footer, "field 'mFooterView'");
	}

	@Override
	public void unbind() {
		XRadioGenreListFragment target = this.target;
		if (target == null) {
			throw new IllegalStateException("Bindings already cleared.");
		}
		// Clearing target first makes a second unbind throw instead of running again.
		this.target = null;

		target.mRecyclerView = null;
		target.mProgressBar = null;
		target.mTvNoResult = null;
		target.mRefreshLayout = null;
		target.mFooterView = null;
	}
}
