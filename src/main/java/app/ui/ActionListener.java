/*
 * Callback pair notified either of an action or of its cancellation.
 */
package app.ui;

public interface ActionListener {
	void onAction();
	void onCancel();
}
