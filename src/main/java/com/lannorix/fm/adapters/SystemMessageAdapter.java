/*
 * Lists system messages, each row showing a formatted time and the message content. New messages
 * arrive only through appendMessages, which adds them to the list the adapter owns and refreshes;
 * the class has no clear or replace. getItemId takes the id from each message's SystemMessageInfo.
 */
package com.lannorix.fm.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lannorix.fm.R;
import com.lannorix.lib.api2.util.StringUtil;
import com.lannorix.lib.api2.model.SystemMessage;
import com.lannorix.lib.api2.model.SystemMessageInfo;

import java.util.ArrayList;

public final class SystemMessageAdapter extends BaseAdapter {
    private ArrayList<SystemMessage> messages = new ArrayList<SystemMessage>();

    private Context context;

    public SystemMessageAdapter(Context context) {
        this.context = context;
    }

    public int getCount() {
        return messages.size();
    }

    public SystemMessage getSystemMessageAt(int idx) {
        return messages.get(idx);
    }

    public Object getItem(int prosition) {
        return getSystemMessageAt(prosition);
    }

    public long getItemId(int position) {
        // Needs getSystemMessage() to be non-null for every entry.
        return messages.get(position).getSystemMessage().getId();
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        SystemMessageHolder holder = null;
        if (convertView == null) {
            holder = new SystemMessageHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item_message_system, null);
            holder.timeView = (TextView) convertView.findViewById(R.id.publish_time);
            holder.contentView = (TextView) convertView.findViewById(R.id.system_content);
            convertView.setTag(holder);
        } else {
            holder = (SystemMessageHolder) convertView.getTag();
        }

        SystemMessage message = getSystemMessageAt(position);
        if (message != null) {
            message.getSystemUser();
            SystemMessageInfo systemContent = message.getSystemMessage();
            // Uses the created field when it is present; when it is empty, it parses created_at
            // and formats that instead.
            if (!TextUtils.isEmpty(systemContent.getCreated())) {
                holder.timeView.setText(StringUtil.formatTime(systemContent.getCreated()));
            } else {
                holder.timeView.setText(StringUtil.formatTime(StringUtil.parseTime(systemContent.getCreated_at())));
            }
            holder.contentView.setText(systemContent.getContent());
        }

        return convertView;
    }

    // holder for the system message view
    final class SystemMessageHolder {
        public TextView timeView;
        public TextView contentView;
    }

    public void appendMessages(ArrayList<SystemMessage> messages) {
        // Null input is ignored, but an empty list still triggers a refresh.
        if (messages != null) {
            if (this.messages != null) {
                this.messages.addAll(messages);
            }
            notifyDataSetChanged();
        }
    }
}
