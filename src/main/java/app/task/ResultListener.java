/*
 * Callback through which a task runner delivers each result Packet to its consumer.
 */
package app.task;

/**
 * 结果返回接口
 *
 */
public interface ResultListener {
	void onResult(Packet packet);
}
