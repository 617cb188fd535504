/*
 * Updates the reply button after every edit of the reply text. The trimmed length drives three
 * states. A length of 0 disables the button and sets a fixed label. A length from 1 to 140 enables
 * it with the send style in white. A length over 140 leaves it enabled but with the disabled
 * background and red text.
 */
package com.lannorix.fm.fragment;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;

import com.lannorix.fm.R;

final class ReplyTextWatcher implements TextWatcher
{
   final MessageReplyFragment fragment;

   ReplyTextWatcher(MessageReplyFragment messagereplyfragment)
   {
      fragment = messagereplyfragment;
   }

   public final void afterTextChanged(Editable editable)
   {
      // A reply may have at most 140 characters
      int length = editable.toString().trim().length();
      // The label is formatted with the count and the limit, for example 37 and 140. For a length
      // of 0, this label is then replaced by a fixed one.
      fragment.replyButton.setText(fragment.getActivity().getString(R.string.track_comment_reply_btn, new Object[] {
         Integer.valueOf(length), Integer.valueOf(140)
      }));
      if(length == 0)
      {
         fragment.replyButton.setEnabled(false);
         fragment.replyButton.setBackgroundResource(R.drawable.sel_btn_dialog_reply_send_disable);
         fragment.replyButton.setTextColor(fragment.getActivity().getResources().getColor(R.color.black));
         fragment.replyButton.setText("\u53D1\u9001");
      } else 
      if(length > 140)
      {
         fragment.replyButton.setEnabled(true);
         fragment.replyButton.setBackgroundResource(R.drawable.sel_btn_dialog_reply_send_disable);
         // Red text over 140; the button stays enabled.
         fragment.replyButton.setTextColor(Color.RED);
      } else
      {
         fragment.replyButton.setEnabled(true);
         fragment.replyButton.setBackgroundResource(R.drawable.sel_btn_dialog_reply_send_enable);
         fragment.replyButton.setTextColor(Color.WHITE);
      }
   }

   public final void beforeTextChanged(CharSequence charsequence, int i, int j, int k)
   {
   }

   public final void onTextChanged(CharSequence charsequence, int i, int j, int k)
   {
   }
}
