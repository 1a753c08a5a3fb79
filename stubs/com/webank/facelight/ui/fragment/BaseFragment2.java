package com.webank.facelight.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

/**
 * Stand-in for the face SDK's base page: a subclass builds its page in initViews through
 * setContentView and looks its views up with findView; views found with findClickableView send
 * their clicks to onClick.
 */
public abstract class BaseFragment2 extends Fragment implements View.OnClickListener {
    public LayoutInflater inflater;
    public ViewGroup container;
    public View root;

    public abstract void initViews();

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        this.container = container;
        initViews();
        return root;
    }

    public void setContentView(int layoutId) {
        root = inflater.inflate(layoutId, container, false);
    }

    /** Lets the page take the key events it listens to. */
    public void initContentView() {
        root.setFocusableInTouchMode(true);
    }

    public View findView(int id) {
        return root.findViewById(id);
    }

    public View findClickableView(int id) {
        View view = findView(id);
        if (view != null) {
            view.setOnClickListener(this);
        }
        return view;
    }

    public String loadString(int id) {
        return getString(id);
    }

    public int resolveColor(int id) {
        return ContextCompat.getColor(requireContext(), id);
    }

    @Override
    public void onClick(View view) {
    }
}
