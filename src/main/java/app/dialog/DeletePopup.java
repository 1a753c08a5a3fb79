package app.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.callelio.mjpd.R;

/**
 * Popup with a single delete label. Callers attach the delete action with setDeleteClickListener.
 */
public class DeletePopup extends BasePopupWindow {
    public final TextView deleteTextView;

    public DeletePopup(Context context) {
        super(context);
        View view = LayoutInflater.from(context).inflate(R.layout.popup_delete, null);
        deleteTextView = view.findViewById(R.id.tv_delete);
        setContentView(view);
        // A tap on the root view that no child consumes closes the popup.
        view.setOnClickListener(v -> dismiss());
    }

    public void setDeleteClickListener(View.OnClickListener listener) {
        deleteTextView.setOnClickListener(listener);
    }
}
