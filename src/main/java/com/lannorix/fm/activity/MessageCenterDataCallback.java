/*
 * Fills MessageCenterActivity's three tabs from a MessageHome result, both from the cached copy in
 * onCache and from the network response in onSuccess. Each path hands the reply, own-comment and
 * system-message lists to their fragments, then picks the tab through initialTab. Only the cache
 * path calls markDataLoaded. onFinish hides the empty view whatever the outcome, and failures are
 * otherwise ignored.
 */
package com.lannorix.fm.activity;

import com.lannorix.lib.api2.ApiCallback;
import com.lannorix.lib.api2.ApiResponse;
import com.lannorix.lib.api2.model.MessageHome;

final class MessageCenterDataCallback extends ApiCallback {
    final MessageCenterActivity activity;

    MessageCenterDataCallback(MessageCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSuccess(ApiResponse response) {
        // A finishing activity or a nonzero response code skips every update, so a late response
        // leaves a closing screen untouched.
        if (this.activity != null && !this.activity.isFinishing() && response.getCode() == 0) {
            MessageHome home = (MessageHome)response.getData();
            if (home != null) {
                this.activity.replyFragment.updateComments(home.getReplyList());
                this.activity.myCommentFragment.updateComments(home.getMyCommentList());
                this.activity.systemFragment.updateMessages(home.getSystemMessageList());
                // initialTab is -1 only when no tab was requested and no data has arrived yet. The
                // first network load then opens the system tab (2) only when replies have none
                // unread and system messages have some; otherwise it opens replies (0). Later
                // loads, and a requested tab, keep the current page.
                if (this.activity.initialTab == -1) {
                    if (home.getReplyUnRead() == 0 && home.getSystemUnRead() > 0) {
                        this.activity.initialTab = 2;
                        this.activity.slidingTabLayout.setCurrentTab(activity.initialTab);
                    } else {
                        this.activity.initialTab = 0;
                        this.activity.slidingTabLayout.setCurrentTab(activity.initialTab);
                    }
                } else {
                    // Once initialTab is set, the tab strip follows the page the child pager is
                    // already on instead of jumping.
                    this.activity.slidingTabLayout.setCurrentTab(activity.childViewPager.getCurrentItem());
                }
            }
        }
    }

    @Override
    public final void onFailure(ApiResponse response) {

    }

    @Override
    public final void onFinish(ApiResponse response) {
        this.activity.emptyView.hideLayout();
        super.onFinish(response);
    }

    @Override
    public final void onCache(ApiResponse response) {
        // A cached MessageHome with code 0 goes through the same three fragment updates as a
        // network result.
        super.onCache(response);
        if (response.getCode() == 0) {
            MessageHome home = (MessageHome)response.getData();
            if (home != null) {
                MessageCenterActivity.markDataLoaded(this.activity);
                this.activity.replyFragment.updateComments(home.getReplyList());
                this.activity.myCommentFragment.updateComments(home.getMyCommentList());
                this.activity.systemFragment.updateMessages(home.getSystemMessageList());
                // The cache path never picks the system tab. A first cache hit opens replies (0),
                // and because initialTab is then set, a later onSuccess keeps the current page and
                // skips its unread-count rule.
                if (this.activity.initialTab == -1) {
                    this.activity.initialTab = 0;
                    this.activity.slidingTabLayout.setCurrentTab(activity.initialTab);
                } else {
                    this.activity.slidingTabLayout.setCurrentTab(activity.childViewPager.getCurrentItem());
                }
            }
        }
    }
}
