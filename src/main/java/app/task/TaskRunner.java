/*
 * Lifecycle of a task runner: start, stop, and a ResultListener that receives the resulting
 * Packets.
 */
package app.task;

public interface TaskRunner {
	void start();
	void stop();
	void setListener(ResultListener listener);
}
