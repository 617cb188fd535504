/*
 * Shared fragment base that reports page start and end to two statistics agents on resume and
 * pause. It can also report visibility to Umeng and log a page-visit event. Visibility is
 * dispatched as visible only when the fragment is both resumed and marked visible to the user, and
 * it is dispatched as hidden on every pause. While attached, each instance is registered with the
 * RefreshManager singleton. refresh() does nothing unless a subclass overrides it.
 */
package com.lannorix.fm.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.baidu.mobstat.StatService;
import com.lannorix.fm.business.refresh.RefreshManager;
import com.lannorix.fm.business.refresh.Refreshable;
import com.lannorix.fm.business.analytics.StatHelper;
import com.lannorix.fm.business.analytics.StatHelper.PageEvent;
import com.lannorix.statistics.StatisticsAgent;

public class BaseFragment extends Fragment implements Refreshable {
    /**
     * Package-visible, and assigned in onAttach. ConnectionFragment calls refreshAll on it.
     */
    RefreshManager observerManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        FragmentActivity host = this.getActivity();
        if (host != null) {
            StatService.onPageStart(host, this.getClass().getSimpleName());
            StatisticsAgent.onPageStart(host, this.getClass().getSimpleName());
        }

        if (getUserVisibleHint()) {
            dispatchVisibility(true);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Before resume, the hint is only stored and onResume dispatches it later, so a page is
        // never reported visible while it is not resumed.
        if (isResumed()) {
            dispatchVisibility(isVisibleToUser);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        FragmentActivity host = this.getActivity();
        if (host != null) {
            StatService.onPageEnd(host, this.getClass().getSimpleName());
            StatisticsAgent.onPageEnd(host, this.getClass().getSimpleName());
        }
        dispatchVisibility(false);
    }

    protected void dispatchVisibility(boolean visibleToUser) {
        // Both flags start false, so nothing reaches Umeng or the visit log until a subclass calls
        // enableUmengStat or enableVisitLog.
        if (umengEnabled) {
            if (visibleToUser) {
                com.umeng.analytics.MobclickAgent.onPageStart(this.getClass().getSimpleName());
            } else {
                com.umeng.analytics.MobclickAgent.onPageEnd(this.getClass().getSimpleName());
            }
        }

        // Visits are logged only when the page becomes visible, never when it is hidden.
        if (visitLogEnabled && visibleToUser) {
            Context context = this.getContext();
            if (context != null) {
                StatHelper.recordEventParam(context, PageEvent.PageVisit,
                        this.getClass().getSimpleName(), "", "");
            }
        }
    }

    private boolean umengEnabled = false;

    public final void enableUmengStat() {
        this.umengEnabled = true;
    }

    private boolean visitLogEnabled = false;

    public final void enableVisitLog() {
        this.visitLogEnabled = true;
    }

    @Override
    public void refresh() {

    }

    public final boolean isActive() {
        // True when the fragment is added to an activity that exists and is not finishing.
        return isAdded() && getActivity() != null && !getActivity().isFinishing();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        observerManager = RefreshManager.getInstance();
        observerManager.register(BaseFragment.this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // The same singleton is fetched again, so unregister reaches the manager this fragment
        // registered with.
        observerManager = RefreshManager.getInstance();
        observerManager.unregister(BaseFragment.this);
    }
}
