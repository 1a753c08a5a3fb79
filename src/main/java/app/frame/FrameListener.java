package app.frame;

/**
 * Receives the frames that answer a task.
 */
public interface FrameListener {
}
