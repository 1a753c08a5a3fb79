package coroutines;

/**
 * Declares no members. It only marks the types that implement it.
 */
public interface u3007o0u3007o0_2 { }
