/*
 * Handles the result of sending a reply. On success it clears the input, restores the hint, hides
 * the keyboard, toasts and hides the reply bar. It then posts ReplyPostRunnable to call
 * onReplyFinished 300 ms later, and registers the message listener at once. On failure it toasts
 * an error message.
 */
package com.lannorix.fm.fragment;

import android.view.View;

import com.lannorix.fm.LannoRixApplication;
import com.lannorix.fm.activity.MessageCenterActivity;
import com.lannorix.lib.api2.ApiCallback;
import com.lannorix.lib.api2.ApiResponse;
import com.lannorix.lib.api2.util.StringUtil;
import com.lannorix.lib.util.ToastUtils;

final class ReplySendCallback extends ApiCallback
{

   final MessageReplyFragment fragment;

   ReplySendCallback(MessageReplyFragment messagereplyfragment)
   {
      fragment = messagereplyfragment;
   }

   @Override
   public final void onSuccess(ApiResponse apiresponse)
   {
      fragment.commentInput.setText("");
      fragment.commentInput.setHint("\u53D1\u8868\u8BC4\u8BBA");
      fragment.hideInputMethod();
      ToastUtils.showCenterToast(fragment.getActivity(), "\u53D1\u9001\u6210\u529F");
      // INVISIBLE rather than GONE, so the reply bar keeps its space.
      fragment.replyLayout.setVisibility(View.INVISIBLE);
      // Because of the 300 ms delay, registerMessageListener below runs before onReplyFinished.
      fragment.handler.postDelayed(new ReplyPostRunnable(this), 300L);
      ((MessageCenterActivity)fragment.getActivity()).registerMessageListener();
   }

   @Override
   public final void onFailure(ApiResponse apiresponse)
   {
      // The application's message for the error code wins; the server's message from the response
      // is shown only when that message is empty.
      String s = LannoRixApplication.getInstance().getErrorMessage(apiresponse.getCode());
      if(!StringUtil.isEmpty(s))
         ToastUtils.showCenterToast(fragment.getActivity(), s);
      else
         ToastUtils.showCenterToast(fragment.getActivity(), apiresponse.getMessage());
   }
}
