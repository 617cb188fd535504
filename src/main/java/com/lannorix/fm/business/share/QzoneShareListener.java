/*
 * Receives the outcome of the Qzone share started by ShareDispatcher, showing the success or
 * failure toast on the dispatcher's context and nothing on cancellation.
 */
package com.lannorix.fm.business.share;

import com.lannorix.fm.R;
import com.lannorix.lib.util.ToastUtils;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

final class QzoneShareListener implements IUiListener {
    final ShareDispatcher owner;
    
    QzoneShareListener(ShareDispatcher owner) {
        this.owner = owner;
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onComplete(Object arg0) {
        // Any completion counts as success, because the result object is never read.
        ToastUtils.showCenterToast(owner.context, owner.context.getString(R.string.public_toast_share_success));
    }

    @Override
    public void onError(UiError ex) {
        ToastUtils.showCenterToast(owner.context, owner.context.getString(R.string.public_toast_share_fail));
    }

}
