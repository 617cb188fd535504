package com.lannorix.fm.modules.player;

import android.view.View;

import com.lannorix.fm.business.newad.AdUtils;
import com.lannorix.lib.api2.model.AdInfo;
import com.lannorix.lib.util.DeepLinkRouter;

/**
 * 点击广告图片的监听器。
 */
final class AdClickListener implements View.OnClickListener {

    final AdImageListener imageListener;

    AdClickListener(AdImageListener imageListener) {
        this.imageListener = imageListener;
    }

    @Override
    public final void onClick(View view) {
        // Without a tag the click does nothing; a tag that is not an AdInfo makes the cast throw.
        if (view.getTag() != null) {
            AdInfo tag = (AdInfo) view.getTag();
            DeepLinkRouter.getInstance().handleDeepLink(imageListener.fragment.getActivity(),
                    tag.getHref(), tag.getTitle());
            // The event with code 2 is reported after the deep link is handled.
            AdUtils.reportAdEvent(imageListener.fragment.getContext(), tag, 2);
        }
    }

}
