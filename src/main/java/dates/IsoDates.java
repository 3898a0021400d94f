package dates;

import java.time.DateTimeException;
import java.time.OffsetDateTime;
import java.util.Date;

public final class IsoDates {
    // Reads an ISO 8601 date-time with its offset, e.g. "2026-12-16T10:15:30Z" or "2026-12-16T10:15:30.5+01:00".
    public static Date parse(String text) {
        try {
            return Date.from(OffsetDateTime.parse(text).toInstant());
        } catch (DateTimeException notIso) {
            throw new IllegalArgumentException("not an ISO 8601 date: " + text, notIso);
        }
    }
}
