/*
 * Runs onThrottledClick unless ClickThrottle saw the same view id within the last 1000 ms.
 */
package app.ui;

import android.view.View;

public abstract class ThrottledClickListener implements View.OnClickListener {

    @Override
    public void onClick(View v) {
        if (ClickThrottle.shouldThrottle(v.getId()))
            return;
        onThrottledClick(v);
    }

    public abstract void onThrottledClick(View v);
}
