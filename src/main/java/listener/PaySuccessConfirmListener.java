package listener;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import app.ui.CancelableProgress;

/**
 * Confirming the pay-success dialog closes the paying screen with RESULT_OK, so the screen that
 * opened it for a result knows the user is now a member.
 */
public class PaySuccessConfirmListener implements CancelableProgress {
    public final Fragment fragment;

    public PaySuccessConfirmListener(Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onProgress(int progress) {
        Activity activity = fragment.getActivity();
        if (activity != null) {
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        }
    }

    @Override
    public void cancel() {
    }
}
