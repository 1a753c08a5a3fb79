package guide;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.callelio.mjpd.widget.highlight.view.LighterView;

import highlight.utils.Preconditions;
import view.layout.LayoutParams;

/**
 * Shows a one-time guide over an activity: a dimmed layer with the given views cut out and a tip
 * beside each. A highlight names its view by id (position); a tap anywhere runs the click listener,
 * if any, and closes the guide.
 */
public class HighlightGuide {
    public Activity activity;
    public ViewGroup root;
    public LighterView lighterView;
    public View.OnClickListener onClickListener;

    public HighlightGuide(Activity activity) {
        this.activity = Preconditions.requireNonNull(activity, "activity");
        root = activity.findViewById(android.R.id.content);
        lighterView = new LighterView(activity);
        lighterView.setOnClickListener(v -> {
            dismiss();
            if (onClickListener != null) {
                onClickListener.onClick(v);
            }
        });
    }

    public static HighlightGuide with(Activity activity) {
        return new HighlightGuide(activity);
    }

    public void setBackgroundColor(int color) {
        lighterView.setBackgroundColor(color);
    }

    public void setOnClickListener(View.OnClickListener listener) {
        onClickListener = listener;
    }

    public void addHighlights(LayoutParams... highlights) {
        for (LayoutParams params : highlights) {
            if (params.getAnchorView() == null) {
                params.setAnchorView(root.findViewById(params.getPosition()));
            }
            lighterView.addHighlight(params);
        }
    }

    public boolean isShowing() {
        return lighterView.getParent() != null;
    }

    public void show() {
        if (!isShowing()) {
            root.addView(lighterView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    public void dismiss() {
        if (isShowing()) {
            root.removeView(lighterView);
        }
    }
}
