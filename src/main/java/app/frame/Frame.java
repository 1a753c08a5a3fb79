package app.frame;

/**
 * A frame of the task protocol: the payload a task sends.
 */
public class Frame {
}
