/*
 * Reports an on/off flag together with a message string in one call.
 */
package app.ui;

public interface StatusListener {
    void onResult(boolean isOn, String message);
}
