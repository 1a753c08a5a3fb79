/*
 * Declares an empty marker interface with no members to implement.
 */
package coroutines;

public interface SuspendFunction { }
