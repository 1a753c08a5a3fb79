/*
 * Variant of MainDialog that uses the given tip as its title, with a relabelled and restyled
 * confirm button. Its listener's onProgress ignores the item position and starts
 * MemberCenterActivity for a result with request code 5409. cancel just dismisses the dialog.
 */
package app.dialog;

import android.app.Activity;
import android.content.Intent;

import androidx.annotation.NonNull;

import com.callelio.mjpd.R;
import com.callelio.mjpd.activity.MemberCenterActivity;
import com.callelio.mjpd.widget.MainDialog;

import app.ui.CancelableProgress;

public class VisitorLoginDialog extends MainDialog {

    public VisitorLoginDialog(@NonNull Activity activity, String tip) {
        super(activity);
        showTitle(tip);
    }

    @Override
    public void initView() {
        super.initView();
        mConfirm.setText(R.string.visitor_empty_male_dialog_bt);
        setConfirmBackground(R.drawable.shape_appointment_bt_bg);
        setListener(new CancelableProgress() {
            @Override
            public void onProgress(int itemPos) {
                Intent intent = new Intent(VisitorLoginDialog.this.activity, MemberCenterActivity.class);
                // The calling activity's onActivityResult must check request code 5409 to handle
                // the return.
                VisitorLoginDialog.this.activity.startActivityForResult(intent, 5409);
            }

            @Override
            public void cancel() {
                VisitorLoginDialog.this.dismiss();
            }
        });
    }
}
