// Stand-in for outside code (a shrunk support-library class) that no reachable registry serves.
package android.support.v4.media;

import java.io.Closeable;

public final class a_2 {
    // Closes after use: a close failure is added as suppressed to the throwable that ended the use, if any, else thrown.
    public static void l(Closeable closeable, Throwable cause) {
        try {
            closeable.close();
        } catch (Throwable closeFailure) {
            if (cause == null) {
                throw a_2.<RuntimeException>rethrow(closeFailure);
            }
            cause.addSuppressed(closeFailure);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> T rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
