package com.cyvirel.xradio.ypylibs.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Base fragment: reads its bundle, inflates its layout, binds its views with Butter Knife and
 * sets up its UI once the view exists.
 */
public abstract class YPYFragment extends Fragment {
    private Unbinder unbinder;
    private boolean isDataLoaded;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Arguments when first created, the saved state when recreated.
        readBundle(savedInstanceState != null ? savedInstanceState : getArguments());
        View view = onInflateLayout(inflater, container, savedInstanceState);
        // Binding comes after inflation, because Butter Knife finds the views in the given view.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs once the view exists and its fields are bound.
        setUpUI();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulled after use because unbinding the same binding twice throws IllegalStateException.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    public abstract View onInflateLayout(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    public abstract void setUpUI();

    /**
     * Gets the saved state on recreation and the arguments otherwise; it may be null when neither
     * exists.
     */
    public void readBundle(Bundle bundle) {
    }

    public void startLoadData() {
    }

    public void setUpAsTab() {
    }

    /**
     * @return true when the fragment takes the back press itself.
     */
    public boolean onBackPressed() {
        return false;
    }

    public boolean isDataLoaded() {
        return isDataLoaded;
    }

    public void setDataLoaded(boolean dataLoaded) {
        isDataLoaded = dataLoaded;
    }
}
