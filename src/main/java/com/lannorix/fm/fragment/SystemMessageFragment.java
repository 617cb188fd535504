/*
 * Shows a ListView of ten rows, each inflated fresh from the system message item layout with no
 * data bound. The adapter returns a null item and id 0 for every position and does not reuse
 * convertView.
 */
package com.lannorix.fm.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.lannorix.fm.R;

public class SystemMessageFragment extends Fragment {

    private final class MessageAdapter extends BaseAdapter {

        @Override
        public final int getCount() {
            // The count is fixed, so the list always has ten rows.
            return 10;
        }

        @Override
        public final Object getItem(int position) {
            return null;
        }

        @Override
        public final long getItemId(int position) {
            return 0;
        }

        @Override
        public final View getView(int position, View convertView, ViewGroup parent) {
            return View.inflate(getActivity(), R.layout.item_system_message, null);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.system_message_fragment, null);
        ListView listView = (ListView) v.findViewById(R.id.listview);
        listView.setAdapter(new MessageAdapter());
        return v;
    }

}
