package app.message;

import com.callelio.mjpd.message.system.SystemMessageViewHolder;

import app.ui.CancelableProgress;

/**
 * The appraisal-appeal confirmation of a system notice: confirming hands the holder's current
 * notice to the holder's listener (the screen then picks the appeal images); cancelling does
 * nothing.
 */
public class SystemMessageItemListener implements CancelableProgress {

    public SystemMessageViewHolder holder;

    public SystemMessageItemListener(SystemMessageViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onProgress(int progress) {
        if (holder.listener != null) {
            holder.listener.onAction(holder.attachment);
        }
    }

    @Override
    public void cancel() {
    }
}
