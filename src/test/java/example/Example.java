/*
 * Runs TypedHolder's helpers end to end and prints each result: stack frames built from field
 * maps, a JSON object written to a temp file and read back, hex text decoded to bytes, and one ISO
 * and one HTTP-style date parsed to instants.
 */
package example;

import app.util.TypedHolder;

import com.bugsnag.android.p2_2;
import com.bugsnag.android.q2_2;
import com.bugsnag.android.u1_2;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

// Builds a stack trace, writes and reads a JSON file, decodes hex and parses two dates.
public class Example {
    public static void main(String[] args) throws Exception {
        // Each map supplies a frame's method, file and line number, read back below in the same
        // order.
        q2_2 trace = TypedHolder.buildStackTrace(List.of(
                Map.of("method", "onCreate", "file", "Main.java", "lineNumber", 12),
                Map.of("method", "run", "file", "Task.java", "lineNumber", 40)));
        for (p2_2 frame : trace.frames) {
            System.out.println("frame: " + frame.method + " (" + frame.file + ":" + frame.lineNumber + ")");
        }

        File file = File.createTempFile("example", ".json");
        TypedHolder store = new TypedHolder(file);
        store.writeJsonFile(stream -> stream.json.beginObject().name("greeting").value("hello").endObject());
        // Reads the object just written; the temp file is deleted afterwards.
        store.readJsonFile(reader -> {
            reader.beginObject();
            System.out.println("json: " + reader.nextName() + " = " + reader.nextString());
            return null;
        });
        file.delete();

        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Spaces between pairs are skipped and digit case does not matter; Arrays.toString prints
        // the bytes as signed decimal values.
        new TypedHolder(17).writeHexBytes(bytes, "48 65 6C 6c 6f");
        System.out.println("hex: " + Arrays.toString(bytes.toByteArray()));

        TypedHolder dates = new TypedHolder(new u1_2() { });
        System.out.println("iso date: " + dates.parseDate("2026-12-16T10:15:30Z").toInstant());
        // Not ISO, so the fallback HTTP date form parses it; both date lines print the same
        // instant.
        System.out.println("other date: " + dates.parseDate("Wed, 16 Dec 2026 10:15:30 GMT").toInstant());
    }
}
