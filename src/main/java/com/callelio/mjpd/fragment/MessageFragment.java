package com.callelio.mjpd.fragment;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.callelio.mjpd.R;
import com.callelio.mjpd.message.system.SystemMessageActivity;

/**
 * The messages tab: its entry opens the system messages.
 */
public class MessageFragment extends BaseFragment {

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container) {
        View root = inflater.inflate(R.layout.fragment_message, container, false);
        root.findViewById(R.id.layout_system_message).setOnClickListener(v ->
                startActivity(new Intent(getActivity(), SystemMessageActivity.class)));
        return root;
    }

    @Override
    public void initPage() {
    }
}
