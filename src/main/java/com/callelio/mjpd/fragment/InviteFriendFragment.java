/*
 * Shows a static invite-friends layout, created through Companion.newInstance, inflating it once
 * and reusing it afterwards. When the fragment's view is destroyed, the cache map is emptied if it
 * exists.
 */
package com.callelio.mjpd.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.callelio.mjpd.R;

import java.util.HashMap;

public final class InviteFriendFragment extends BaseFragment {

    public static final Companion Companion = new Companion();
    public View rootView;
    public HashMap cache;

    public static final class Companion {
        public Companion() {
        }

        public final InviteFriendFragment newInstance() {
            return new InviteFriendFragment();
        }
    }

    @Override
    public void initPage() {

    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container) {
        if (rootView == null) {
            // A null inflater leaves rootView null, so the next call tries to inflate again.
            rootView = inflater == null ? null : inflater.inflate(R.layout.fragment_invite_friend, container, false);
        }
        return rootView;
    }

    public void clearCache() {
        if (cache != null) {
            cache.clear();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Runs after the base teardown; a null cache is skipped.
        clearCache();
    }
}
