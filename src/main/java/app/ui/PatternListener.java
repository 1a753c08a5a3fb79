/*
 * Passes a completed LockPatternView pattern to an optional PatternCallback. It also withdraws a
 * pending clearRunnable when drawing starts or the pattern is cleared, so an earlier scheduled
 * clear cannot wipe a new pattern.
 */
package app.ui;

import com.callelio.mjpd.widget.LockPatternView;

import java.util.List;

public class PatternListener implements LockPatternView.OnPatternListener {
    public LockPatternView patternView;
    public PatternCallback callback;
    /**
     * Clears the view's pattern; removeCallbacks below withdraws it if it was posted to the view.
     */
    public Runnable clearRunnable = new Runnable() {
        @Override
        public void run() {
            patternView.clearPattern();
        }
    };

    public PatternListener(LockPatternView patternView) {
        this.patternView = patternView;
    }

    @Override
    public void onPatternStart() {
        patternView.removeCallbacks(clearRunnable);
    }

    @Override
    public void onPatternCleared() {
        patternView.removeCallbacks(clearRunnable);
        reset();
    }

    @Override
    public void onPatternDetected(List<LockPatternView.Cell> pattern) {
        // A null pattern, or a missing callback, is ignored and nothing is reported.
        if (pattern == null) return;
        if (callback != null) {
            callback.onPatternSelected(pattern);
        }
    }

    @Override
    public void onPatternProgress(List<LockPatternView.Cell> pattern) {

    }

    public final void reset() {

    }

    public void setCallback(PatternCallback callback) {
        this.callback = callback;
    }

    public interface PatternCallback {
        void onPatternSelected(List<LockPatternView.Cell> pattern);
    }
}
