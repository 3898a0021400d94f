/*
 * Tests TypedHolder's roles, each test building its own holder with a different constructor: stack
 * traces from frame maps, a span table keyed by token and time unit under a read-write lock, hex
 * decoding, converter loading, JSON file round trips, date parsing, pager insets, message text,
 * view-model lookup, annotation checks, background tasks and null checks. Several tests reach into
 * the public first and second fields to see the state behind a role, such as the span map, the
 * lock or the latch. Robolectric runs it so that views, insets and SystemClock work on the JVM.
 */
package app.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.graphics.Insets;
import android.os.SystemClock;
import android.view.View;
import android.view.WindowInsets;

import androidx.lifecycle.c0_2;
import androidx.lifecycle.e0_2;
import androidx.lifecycle.f0_2;
import androidx.lifecycle.g0_2;
import androidx.viewpager.widget.ViewPager;

import annotations.Tagged;

import com.bugsnag.android.n1_2;
import com.bugsnag.android.q2_2;
import com.bugsnag.android.u1_2;

import json.ConverterConfig;

import messaging.MessageStatus;

import tracing.TimedSpan;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.ParseException;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TypedHolderTest {
    /**
     * The key a Model is stored under: the fixed prefix plus Model's canonical name. Both
     * view-model tests read the store directly with it.
     */
    private static final String KEY = "androidx.lifecycle.ViewModelProvider.DefaultKey:" + Model.class.getCanonicalName();

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * The concrete model the test factories return.
     */
    static class Model extends c0_2 {
    }

    /**
     * Its annotation is kept at run time, so isUnannotated can see it.
     */
    @Tagged
    static class TaggedClass {
    }

    @Test
    public void buildsStackTraceFromFrameMapsInOrder() {
        // Two maps given in order must yield two frames in that same order.
        q2_2 trace = TypedHolder.buildStackTrace(List.of(Map.of("method", "a"), Map.of("method", "b")));
        assertEquals(2, trace.frames.size());
        assertEquals("a", trace.frames.get(0).method);
        assertEquals("b", trace.frames.get(1).method);
    }

    @Test
    public void keepsFirstSpanAndRemovingEndsItAndDropsToken() {
        TypedHolder holder = new TypedHolder(12);
        Object token = new Object();
        TimedSpan span = new TimedSpan();
        // A second put with the same token and unit returns the span already stored and keeps it,
        // not the new one.
        assertSame(span, holder.putIfAbsentEntry(token, TimeUnit.SECONDS, span));
        assertSame(span, holder.putIfAbsentEntry(token, TimeUnit.SECONDS, new TimedSpan()));
        // Entries are keyed by token and unit together, so the same token under DAYS finds
        // nothing.
        assertNull(holder.getEntry(token, TimeUnit.DAYS));
        // Removing with time 0 ends the span at 0, as endTime shows, and drops the token, leaving
        // the map in first empty.
        TypedHolder.removeEntry(holder, token, TimeUnit.SECONDS, 0);
        assertNull(holder.getEntry(token, TimeUnit.SECONDS));
        assertEquals(0, span.endTime);
        assertTrue(((Map) holder.first).isEmpty());
    }

    @Test
    public void removeEntryUnderReadLockWithNullKeyAndTimeBits() {
        TypedHolder holder = new TypedHolder(12);
        Object token = new Object();
        TimedSpan span = new TimedSpan();
        // Stored under a null unit, yet removal under SECONDS still ends this span, and getEntry
        // with null finds nothing afterwards.
        holder.putIfAbsentEntry(token, null, span);
        ReentrantReadWriteLock lock = (ReentrantReadWriteLock) holder.second;
        lock.readLock().lock();
        // The call must return while this thread holds a read hold, since ReentrantReadWriteLock
        // cannot upgrade a read hold to the write lock, and it must leave the hold count at 1.
        TypedHolder.removeEntry(holder, token, TimeUnit.SECONDS, 6);
        assertEquals(1, lock.getReadHoldCount());
        lock.readLock().unlock();
        // The end time comes from SystemClock.elapsedRealtimeNanos; the equality relies on the
        // test clock not moving between the two reads.
        assertEquals(SystemClock.elapsedRealtimeNanos(), span.endTime);
        assertNull(holder.getEntry(token, null));
    }

    @Test
    public void decodesHexSkippingWhitespaceAndRejectsOtherCharacters() throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Whitespace, a newline included, is skipped and digits of either case are read: "0a 1B\n"
        // gives 0x0a then 0x1b.
        new TypedHolder(17).writeHexBytes(out, "0a 1B\n");
        assertArrayEquals(new byte[]{0x0a, 0x1b}, out.toByteArray());
        // A character that is not a hex digit, such as 'g', fails with IOException.
        assertThrows(IOException.class, () -> new TypedHolder(17).writeHexBytes(new ByteArrayOutputStream(), "0g"));
    }

    @Test
    public void loadsAndConfiguresEachConverterOnce() {
        // The holder searches the given class loaders for the converter named after the test
        // class.
        TypedHolder holder = new TypedHolder(new HashSet<>(List.of(getClass().getClassLoader())));
        holder.loadConverters(TypedHolderTest.class);
        // Loading a second time for the same class must not configure again, so the static list
        // holds this holder only once.
        holder.loadConverters(TypedHolderTest.class);
        assertEquals(List.of(holder), _TypedHolderTest_DslJsonConverter.configured);
    }

    @Test
    public void writesJsonFileAndReadsItBack() throws IOException {
        File file = folder.newFile();
        TypedHolder holder = new TypedHolder(file);
        // Writes through the stream's JsonWriter; the expected bytes show the file is UTF-8, with
        // é taking two bytes.
        holder.writeJsonFile(stream -> stream.json.beginObject().name("name").value("caf\u00e9").endObject());
        assertArrayEquals("{\"name\":\"caf\u00e9\"}".getBytes(StandardCharsets.UTF_8), Files.readAllBytes(file.toPath()));
        String[] read = new String[1];
        n1_2 result = stream -> { };
        // readJsonFile returns whatever the callback returns, here the very same object.
        assertSame(result, holder.readJsonFile(reader -> {
            reader.beginObject();
            reader.nextName();
            read[0] = reader.nextString();
            return result;
        }));
        assertEquals("caf\u00e9", read[0]);
        // A file that does not exist fails with FileNotFoundException instead of reading nothing.
        assertThrows(FileNotFoundException.class, () -> new TypedHolder(new File(folder.getRoot(), "none")).readJsonFile(reader -> null));
    }

    @Test
    public void parsesIsoThenFallbackFormatElseThrowsParseException() {
        TypedHolder holder = new TypedHolder(new u1_2() { });
        Date expected = Date.from(Instant.parse("2026-12-16T10:15:30Z"));
        // ISO form first: 11:15:30 at +01:00 is 10:15:30 UTC, the expected instant.
        assertEquals(expected, holder.parseDate("2026-12-16T11:15:30+01:00"));
        // Not ISO, so the fallback HTTP date form is used; it names the same instant in GMT.
        assertEquals(expected, holder.parseDate("Wed, 16 Dec 2026 10:15:30 GMT"));
        // Text matching neither form throws the checked ParseException.
        assertThrows(ParseException.class, () -> holder.parseDate("yesterday"));
    }

    @Test
    public void pagerGivesEachChildItsInsetsAndReportsTheLeastPerSide() {
        ViewPager pager = new ViewPager(RuntimeEnvironment.getApplication());
        View consumer = new View(RuntimeEnvironment.getApplication());
        // This child cuts its insets to (10, 0, 10, 20) and returns them.
        consumer.setOnApplyWindowInsetsListener((view, insets) -> insets.replaceSystemWindowInsets(10, 0, 10, 20));
        List<WindowInsets> seen = new ArrayList<>();
        View recorder = new View(RuntimeEnvironment.getApplication());
        recorder.setOnApplyWindowInsetsListener((view, insets) -> {
            seen.add(insets);
            return insets;
        });
        pager.addView(consumer);
        pager.addView(recorder);
        // The pager gets (10, 50, 30, 20) and hands each child these same insets, so the recorder
        // sees top 50 although the consumer cut it to 0. The result takes the least per side over
        // the children: left min(10,10)=10, top min(0,50)=0, right min(10,30)=10, bottom
        // min(20,20)=20.
        WindowInsets result = pager.dispatchApplyWindowInsets(new WindowInsets.Builder().setSystemWindowInsets(Insets.of(10, 50, 30, 20)).build());
        assertEquals(50, seen.get(0).getSystemWindowInsetTop());
        assertEquals(Insets.of(10, 0, 10, 20), result.getSystemWindowInsets());
        seen.clear();
        // Insets already consumed come back as the same CONSUMED object and reach no child.
        assertSame(WindowInsets.CONSUMED, pager.dispatchApplyWindowInsets(WindowInsets.CONSUMED));
        assertTrue(seen.isEmpty());
    }

    @Test
    public void sendMessageResponseTextOnlyForItsKind() {
        // Only the holder built with 16, a receiver and a status prints as a message response; one
        // built with 0 keeps Object's default text.
        assertEquals("SendMessageResponse{receiverId='r1', status='SENT'}", new TypedHolder(16, "r1", MessageStatus.SENT).toString());
        assertTrue(new TypedHolder(0).toString().startsWith("app.util.TypedHolder@"));
    }

    @Test
    public void createsStoresAndReplacesViewModels() {
        g0_2 store = new g0_2();
        c0_2 replaced = new c0_2() { };
        // A different model already sits under the key, so the first lookup has to replace it.
        store.a.put(KEY, replaced);
        e0_2 factory = modelClass -> new Model();
        TypedHolder holder = new TypedHolder(store, factory, 1);
        c0_2 model = holder.getViewModel(Model.class);
        assertTrue(model instanceof Model);
        assertSame(model, store.a.get(KEY));
        // The replaced model is cleared once the store drops it.
        assertTrue(replaced.cleared);
        // A second lookup returns the stored model instead of creating another.
        assertSame(model, holder.getViewModel(Model.class));
        class Local extends c0_2 {
        }
        // A local class has no canonical name, so no key can be built and the lookup is refused.
        assertThrows(IllegalArgumentException.class, () -> holder.getViewModel(Local.class));
    }

    @Test
    public void keyedFactoryCreatesByKeyAndIsToldOfRequery() {
        List<Object> calls = new ArrayList<>();
        // A keyed factory: creation must go through b with the store key, never through a, which
        // throws.
        f0_2 factory = new f0_2() {
            public c0_2 a(Class modelClass) {
                throw new AssertionError();
            }

            public c0_2 b(Class modelClass, String key) {
                calls.add(key);
                return new Model();
            }

            public void c(c0_2 model) {
                calls.add(model);
            }
        };
        TypedHolder holder = new TypedHolder(new g0_2(), factory, 1);
        c0_2 model = holder.getViewModel(Model.class);
        holder.getViewModel(Model.class);
        // In order: creation with KEY, then c with the model when the second lookup finds it
        // already stored.
        assertEquals(List.of(KEY, model), calls);
    }

    @Test
    public void unannotatedUnlessTagged() {
        TypedHolder holder = new TypedHolder(11);
        // The annotation is seen at run time, so only the untagged class counts as unannotated.
        assertFalse(holder.isUnannotated(TaggedClass.class));
        assertTrue(holder.isUnannotated(Model.class));
    }

    @Test
    public void runsTaskInBackgroundThenCountsDown() throws InterruptedException {
        TypedHolder holder = new TypedHolder(() -> "done");
        // Waits up to five seconds on the latch held in second, then expects the task's result in
        // first.
        assertTrue(((CountDownLatch) holder.second).await(5, TimeUnit.SECONDS));
        assertEquals("done", holder.first);
    }

    @Test
    public void refusesNullParameters() {
        // A null frame list, a null token and a null first constructor argument each throw
        // NullPointerException.
        assertThrows(NullPointerException.class, () -> TypedHolder.buildStackTrace(null));
        assertThrows(NullPointerException.class, () -> new TypedHolder(12).getEntry(null, null));
        assertThrows(NullPointerException.class, () -> new TypedHolder(null, "https://sessions.example"));
    }
}

// A generated converter as converterClassNames names it for TypedHolderTest.
class _TypedHolderTest_DslJsonConverter implements ConverterConfig {
    /**
     * Each holder this converter configures, in call order; it is static so the test can read it
     * after the holder creates the converter by name.
     */
    static final List<TypedHolder> configured = new ArrayList<>();

    @Override
    public void configure(TypedHolder holder) {
        configured.add(holder);
    }
}
