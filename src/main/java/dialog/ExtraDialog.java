package dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.callelio.mjpd.R;

/**
 * Tells the viewer that the apply-to-view request went out; its button closes it.
 */
public class ExtraDialog extends Dialog {

    public ExtraDialog(Context context) {
        super(context, R.style.dialog_center);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_extra_info);
        findViewById(R.id.tv_confirm).setOnClickListener(v -> dismiss());
    }
}
