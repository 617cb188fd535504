/*
 * Gives subclasses a root view that is inflated only once per fragment instance: the first
 * onCreateView inflates getLayoutId() and calls initViews then initData, and later calls reuse the
 * cached view.
 */
package com.lannorix.fm.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class AbstractBaseFragment extends BaseFragment {
    protected View rootView;
    public final String tag = this.getClass().getSimpleName();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(getLayoutId(), null);
            initViews();
            initData();
        }
        // A view still inside its previous container cannot be added to a new one, so the reused
        // root is detached first.
        ViewGroup parent = (ViewGroup)rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    protected abstract int getLayoutId();

    protected abstract void initViews();

    protected abstract void initData();

    public final View findViewById(int resid) {
        return rootView.findViewById(resid);
    }

}
