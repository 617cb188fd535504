/*
 * Turns the user center reply into the five red dots on MyUserFragment: messages, subscriptions,
 * follows, favorites and downloads. The cached, success, failure and error handlers all apply the
 * same rule, and only when the reply has code 0 and UserCenter data. Any other reply leaves the
 * dots as they were. Each matching reply sets all five dots to VISIBLE or INVISIBLE, so whichever
 * reply arrives last decides them. Exceptions are swallowed, so dots set before the throw keep
 * their new state.
 */
package com.lannorix.fm.modules.home.me;

import android.view.View;

import com.lannorix.lib.api2.ApiCallback;
import com.lannorix.lib.api2.ApiResponse;
import com.lannorix.lib.api2.model.UserCenter;

final class UserCenterCallback extends ApiCallback {
    /**
     * The fragment whose dot views and albums list are read and written by every handler here.
     */
    final MyUserFragment fragment;
    private boolean loggedIn = false;

    UserCenterCallback(MyUserFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onCacheLoaded(ApiResponse pResponse) {
        if (pResponse != null) {
            if (pResponse.getCode() == 0) {
                loggedIn = true;
            }
        }
        try {
            // Both code 0 and a UserCenter payload are required. A cached reply that fails either
            // test only passes on to super.
            if (pResponse != null && pResponse.getCode() == 0 && pResponse.getData() != null) {
                if (pResponse.getData() instanceof UserCenter) {
                    UserCenter userCenter = (UserCenter) pResponse.getData();
                    if (userCenter != null) {
                        // The message dot shows when notify has at least one update and needs no
                        // red mark. For example, updateNum 2 shows it, while 0 or a missing notify
                        // hides it.
                        if (userCenter.getNotify() != null && userCenter.getNotify().getUpdateNum() > 0) {
                            fragment.messageDot.setVisibility(View.VISIBLE);
                        } else {
                            fragment.messageDot.setVisibility(View.INVISIBLE);
                        }
                        // Subscribe and follow need both a positive update count and the red mark.
                        // For example, updateNum 4 with isRed_mark false still hides the dot.
                        if (userCenter.getSubscribe() != null && userCenter.getSubscribe().getUpdateNum() > 0
                                && userCenter.getSubscribe().isRed_mark()) {
                            fragment.subscribeDot.setVisibility(View.VISIBLE);
                        } else {
                            fragment.subscribeDot.setVisibility(View.INVISIBLE);
                        }
                        if (userCenter.getConcern() != null && userCenter.getConcern().getUpdateNum() > 0
                                && userCenter.getConcern().isRed_mark()) {
                            fragment.followDot.setVisibility(View.VISIBLE);
                        } else {
                            fragment.followDot.setVisibility(View.INVISIBLE);
                        }
                        // Favorites show on a positive update count alone, with no red mark check.
                        if (userCenter.getLike() != null && userCenter.getLike().getUpdateNum() > 0) {
                            fragment.favoriteDot.setVisibility(View.VISIBLE);
                        } else {
                            fragment.favoriteDot.setVisibility(View.INVISIBLE);
                        }
                        // The download dot also needs local albums. For example, updateNum 3 with
                        // the red mark set still hides the dot when fragment.albums is null or
                        // empty, so the fragment reads its albums before sending the request.
                        if (userCenter.getDownload() != null && userCenter.getDownload().getUpdateNum() > 0
                                && userCenter.getDownload().isRed_mark()
                                && fragment.albums != null && fragment.albums.size() > 0) {
                            fragment.downloadingDot.setVisibility(View.VISIBLE);
                        } else {
                            fragment.downloadingDot.setVisibility(View.INVISIBLE);
                        }
                    }
                }
            }
        } catch (Exception e) {
            
        }
        // super runs after the dot updates, whether the try block finished or threw.
        super.onCacheLoaded(pResponse);
    }

    @Override
    public final void onSuccess(ApiResponse pResponse) {
        // The fresh reply uses the same rule as the cached one. This handler does not call super.
        try {
            if (pResponse != null && pResponse.getCode() == 0 && pResponse.getData() != null) {
                if (pResponse.getData() instanceof UserCenter) {
                    UserCenter userCenter = (UserCenter) pResponse.getData();
                    if (userCenter != null) {
                        if (userCenter.getNotify() != null && userCenter.getNotify().getUpdateNum() > 0) {
                            fragment.messageDot.setVisibility(View.VISIBLE);
                        } else {
                            fragment.messageDot.setVisibility(View.INVISIBLE);
                        }
                        
                        if (userCenter.getSubscribe() != null && userCenter.getSubscribe().getUpdateNum() > 0
                                && userCenter.getSubscribe().isRed_mark())  {
                            fragment.subscribeDot.setVisibility(View.VISIBLE);
                        } else {
                            fragment.subscribeDot.setVisibility(View.INVISIBLE);
                        }
                        if (userCenter.getConcern() != null && userCenter.getConcern().getUpdateNum() > 0
                                && userCenter.getConcern().isRed_mark()) {
                            fragment.followDot.setVisibility(View.VISIBLE);
                        } else {
                            fragment.followDot.setVisibility(View.INVISIBLE);
                        }
                        if (userCenter.getLike() != null && userCenter.getLike().getUpdateNum() > 0) {
                            fragment.favoriteDot.setVisibility(View.VISIBLE);
                        } else {
                            fragment.favoriteDot.setVisibility(View.INVISIBLE);
                        }
                        // fragment.albums is read when the reply arrives, not when the request was
                        // sent.
                        if (userCenter.getDownload() != null && userCenter.getDownload().getUpdateNum() > 0
                                && userCenter.getDownload().isRed_mark()
                                && fragment.albums != null && fragment.albums.size() > 0) {
                            fragment.downloadingDot.setVisibility(View.VISIBLE);
                        } else {
                            fragment.downloadingDot.setVisibility(View.INVISIBLE);
                        }
                    }
                }
            }
        } catch (Exception e) {
            
        }
    }

    @Override
    public final void onFailure(ApiResponse pResponse) {
        // A failed call still updates the dots when the reply carries code 0 and UserCenter data,
        // and it does not call super. Any other failure leaves the dots unchanged.
        try {
            if (pResponse != null && pResponse.getCode() == 0 && pResponse.getData() != null) {
                if (pResponse.getData() instanceof UserCenter) {
                    UserCenter userCenter = (UserCenter) pResponse.getData();
                    if (userCenter != null) {
                        if (userCenter.getNotify() != null && userCenter.getNotify().getUpdateNum() > 0) {
                            fragment.messageDot.setVisibility(View.VISIBLE);
                        } else {
                            fragment.messageDot.setVisibility(View.INVISIBLE);
                        }
                        
                        if (userCenter.getSubscribe() != null && userCenter.getSubscribe().getUpdateNum() > 0
                                && userCenter.getSubscribe().isRed_mark())  {
                            fragment.subscribeDot.setVisibility(View.VISIBLE);
                        } else {
                            fragment.subscribeDot.setVisibility(View.INVISIBLE);
                        }
                        if (userCenter.getConcern() != null && userCenter.getConcern().getUpdateNum() > 0
                                && userCenter.getConcern().isRed_mark()) {
                            fragment.followDot.setVisibility(View.VISIBLE);
                        } else {
                            fragment.followDot.setVisibility(View.INVISIBLE);
                        }
                        if (userCenter.getLike() != null && userCenter.getLike().getUpdateNum() > 0) {
                            fragment.favoriteDot.setVisibility(View.VISIBLE);
                        } else {
                            fragment.favoriteDot.setVisibility(View.INVISIBLE);
                        }
                        if (userCenter.getDownload() != null && userCenter.getDownload().getUpdateNum() > 0
                                && userCenter.getDownload().isRed_mark()
                                && fragment.albums != null && fragment.albums.size() > 0) {
                            fragment.downloadingDot.setVisibility(View.VISIBLE);
                        } else {
                            fragment.downloadingDot.setVisibility(View.INVISIBLE);
                        }
                    }
                }
            }
        } catch (Exception e) {
            
        }
    }

    @Override
    public final void onError(ApiResponse pResponse) {
        // Applies the same dot rule before super.onError, so the base class error handling runs
        // after any dot change.
        try {
            if (pResponse != null && pResponse.getCode() == 0 && pResponse.getData() != null) {
                if (pResponse.getData() instanceof UserCenter) {
                    UserCenter userCenter = (UserCenter) pResponse.getData();
                    if (userCenter != null) {
                        if (userCenter.getNotify() != null && userCenter.getNotify().getUpdateNum() > 0) {
                            fragment.messageDot.setVisibility(View.VISIBLE);
                        } else {
                            fragment.messageDot.setVisibility(View.INVISIBLE);
                        }
                        if (userCenter.getSubscribe() != null && userCenter.getSubscribe().getUpdateNum() > 0
                                && userCenter.getSubscribe().isRed_mark())  {
                            fragment.subscribeDot.setVisibility(View.VISIBLE);
                        } else {
                            fragment.subscribeDot.setVisibility(View.INVISIBLE);
                        }
                        if (userCenter.getConcern() != null && userCenter.getConcern().getUpdateNum() > 0
                                && userCenter.getConcern().isRed_mark()) {
                            fragment.followDot.setVisibility(View.VISIBLE);
                        } else {
                            fragment.followDot.setVisibility(View.INVISIBLE);
                        }
                        if (userCenter.getLike() != null && userCenter.getLike().getUpdateNum() > 0) {
                            fragment.favoriteDot.setVisibility(View.VISIBLE);
                        } else {
                            fragment.favoriteDot.setVisibility(View.INVISIBLE);
                        }
                        if (userCenter.getDownload() != null && userCenter.getDownload().getUpdateNum() > 0
                                && userCenter.getDownload().isRed_mark()
                                && fragment.albums != null && fragment.albums.size() > 0) {
                            fragment.downloadingDot.setVisibility(View.VISIBLE);
                        } else {
                            fragment.downloadingDot.setVisibility(View.INVISIBLE);
                        }
                    }
                }
            }
        } catch (Exception e) {
            
        }
        super.onError(pResponse);
    }
}
