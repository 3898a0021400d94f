/*
 * Static guards that throw NullPointerException with a message naming the null parameter or
 * expression. checkExpression reuses checkNotNull's message, and throwNullPointer throws one with
 * no message.
 */
package checks;

public final class NullChecks {
    public static void checkParameter(Object value, String name) {
        if (value == null) {
            throw new NullPointerException("Parameter specified as non-null is null: " + name);
        }
    }

    public static void checkNotNull(Object value, String name) {
        if (value == null) {
            throw new NullPointerException(name + " must not be null");
        }
    }

    public static void checkExpression(Object value, String expression) {
        checkNotNull(value, expression);
    }

    public static void throwNullPointer() {
        throw new NullPointerException();
    }
}
