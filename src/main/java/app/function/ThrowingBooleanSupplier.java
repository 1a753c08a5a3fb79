/*
 * Supplies a boolean with no arguments, letting checked exceptions propagate to callers.
 */
package app.function;

public interface ThrowingBooleanSupplier {
    boolean getAsBoolean() throws Exception;
}
