/*
 * Turns handler messages for SendFmFragment into feedback. A what of 0 shows a save-failure toast
 * and 1 a channel-saved toast. A what of 2 passes msg.obj, which must be a String, to showMessage.
 */
package com.lannorix.fm.fragment;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.lannorix.fm.R;

final class SendFmHandlerCallback implements Handler.Callback {

    private final SendFmFragment fragment;
    
    SendFmHandlerCallback(final SendFmFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
        case 0:
            Toast.makeText(fragment.getActivity(), R.string.common_save_fail, Toast.LENGTH_SHORT).show();
            break;
        case 1:
            Toast.makeText(fragment.getActivity(), R.string.set_channel_save_success, Toast.LENGTH_SHORT).show();
            break;
        case 2:
        	fragment.showMessage((String) msg.obj);
        	break;
        default:
            break;
        }
        // Returning true for every what, unknown ones included, marks the message handled, so the
        // Handler's own handleMessage is not called.
        return true;
    }

}
