/*
 * Holder whose kind code, set by the constructor, decides what the two fields store; each method
 * casts them to the types of one kind. With kind 12, putIfAbsentEntry, getEntry and removeEntry
 * share a weak map from token to an identity map of enum key to span entries, guarded by a
 * read-write lock. Kind 10 pairs a lock with a file for JSON reads and writes, kind 17 keeps a hex
 * alphabet and lookup table for writeHexBytes, and kind 13 tracks class names and loaders for
 * converter loading. Other kinds back insets merging, date parsing, view-model lookup, annotation
 * caching and message text.
 */
package app.util;

import android.graphics.Rect;
import android.os.SystemClock;
import android.support.v4.media.a_2;
import android.util.JsonReader;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;

import androidx.lifecycle.c0_2;
import androidx.lifecycle.e0_2;
import androidx.lifecycle.f0_2;
import androidx.lifecycle.g0_2;
import androidx.viewpager.widget.ViewPager;

import annotations.Tagged;

import checks.NullChecks;

import collections.CollectionUtil;

import com.bugsnag.android.n1_2;
import com.bugsnag.android.n_2;
import com.bugsnag.android.o1_2;
import com.bugsnag.android.p2_2;
import com.bugsnag.android.q0_2;
import com.bugsnag.android.q2_2;
import com.bugsnag.android.u1_2;

import common.Helpers;

import dates.IsoDates;

import encoding.CharsetHolder;

import insets.InsetsListener;
import insets.ViewInsets;
import insets.WindowInsetsWrapper;

import json.ConverterConfig;

import messaging.MessageStatus;

import tasks.BackgroundTask;
import tasks.TaskExecutors;

import tracing.SpanEntry;
import tracing.TimedSpan;

import work.TaskCallable;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Serializable;
import java.lang.reflect.InvocationTargetException;
import java.nio.charset.Charset;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.FutureTask;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public final class TypedHolder implements InsetsListener {
    /**
     * Shared kind 0 instance from getInstance; volatile so the double-checked creation publishes a
     * fully built object to other threads.
     */
    public static volatile TypedHolder instance;
    /**
     * Kind code chosen by the constructor; toString checks it for 16, and the other methods rely
     * on the caller using a holder of the matching kind.
     */
    public int kind;
    public Object first;
    /**
     * Final, so each constructor branch assigns it exactly once.
     */
    public final Object second;

    public TypedHolder(int kind, Object first, Serializable second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    /**
     * Wraps each element, which must be a Map or the cast throws, in a p2_2 and collects them in
     * order into one q2_2; sizeHint only sizes the list.
     */
    public static q2_2 buildStackTrace(List trace) {
        NullChecks.checkParameter(trace, "trace");
        List frames = new ArrayList(CollectionUtil.sizeHint(trace));
        for (Object frame : trace) {
            frames.add(new p2_2((Map) frame));
        }
        return new q2_2(frames);
    }

    /**
     * Only these four characters count, so writeHexBytes rejects any other spacing character as an
     * invalid digit.
     */
    public static boolean isWhitespace(char c) {
        return c == '\n' || c == '\r' || c == '\t' || c == ' ';
    }

    // Removes the span stored for the token and key; bit 2 of the mask clears the key, bit 4 stamps the current time.
    public static void removeEntry(TypedHolder holder, Object token, Enum key, int defaultsMask) {
        // With bit 2 set the entry stored under the null key is removed, which putIfAbsentEntry
        // allows because IdentityHashMap accepts a null key.
        if ((defaultsMask & 2) != 0) {
            key = null;
        }
        // Without bit 4 the removed span is ended with time 0 rather than the current clock.
        long time = 0;
        if ((defaultsMask & 4) != 0) {
            time = SystemClock.elapsedRealtimeNanos();
        }
        NullChecks.checkNotNull(token, "token");
        ReentrantReadWriteLock.ReadLock readLock = ((ReentrantReadWriteLock) holder.second).readLock();
        // A thread that already holds the write lock re-enters it, so it releases no read holds; a
        // thread holding only read holds must drop them first, since the lock cannot upgrade a
        // read hold and would block on itself.
        int writeHoldCount = ((ReentrantReadWriteLock) holder.second).getWriteHoldCount();
        int readHoldCount = writeHoldCount == 0 ? ((ReentrantReadWriteLock) holder.second).getReadHoldCount() : 0;
        // Held read locks are released so the write lock can be taken, and restored afterwards.
        int unlocked = 0;
        while (unlocked < readHoldCount) {
            readLock.unlock();
            unlocked++;
        }
        ReentrantReadWriteLock.WriteLock writeLock = ((ReentrantReadWriteLock) holder.second).writeLock();
        writeLock.lock();
        try {
            Map map = (Map) ((Map) holder.first).get(token);
            if (map != null) {
                SpanEntry removed = (SpanEntry) map.remove(key);
                if (removed != null) {
                    removed.span.end(time);
                }
            }
            boolean empty;
            // A token whose inner map is now empty is dropped, so the weak map keeps no empty
            // maps; a missing token means nothing to remove.
            if (map == null) {
                empty = false;
            } else {
                empty = map.isEmpty();
            }
            if (empty) {
                ((Map) holder.first).remove(token);
            }
        } finally {
            // Read holds are taken back while the write lock is still held, a downgrade the lock
            // permits, so the caller leaves with the holds it came in with.
            int relocked = 0;
            while (relocked < readHoldCount) {
                readLock.lock();
                relocked++;
            }
            writeLock.unlock();
        }
    }

    /**
     * Double-checked creation: the unsynchronized check keeps later calls lock-free, and the
     * second check inside the class lock stops two threads both creating an instance.
     */
    public static TypedHolder getInstance() {
        if (instance == null) {
            synchronized (TypedHolder.class) {
                if (instance == null) {
                    instance = new TypedHolder(0);
                }
            }
        }
        return instance;
    }

    /**
     * Kind 11 gets two hash maps, kind 12 a weak map with a read-write lock, kind 17 the hex
     * tables, and every other kind two empty lists.
     */
    public TypedHolder(int kind) {
        this.kind = kind;
        if (this.kind != 11) {
            if (this.kind != 12) {
                if (this.kind != 17) {
                    this.first = new ArrayList();
                    this.second = new ArrayList();
                    return;
                }
                // Hex digit alphabet and its reverse lookup table; upper-case letters decode like lower-case ones.
                this.first = new byte[]{(byte) 48, (byte) 49, (byte) 50, (byte) 51, (byte) 52, (byte) 53, (byte) 54, (byte) 55, (byte) 56, (byte) 57, (byte) 97, (byte) 98, (byte) 99, (byte) 100, (byte) 101, (byte) 102};
                // Lookup table indexed by character code; every slot starts at -1 so characters
                // outside the alphabet decode as negative.
                this.second = new byte[128];
                for (int i = 0; i < ((byte[]) this.second).length; i++) {
                    ((byte[]) this.second)[i] = (byte) -1;
                }
                // Each alphabet byte maps back to its position, so decoding a digit yields its
                // value from 0 to 15.
                for (int i = 0; i < ((byte[]) this.first).length; i++) {
                    ((byte[]) this.second)[((byte[]) this.first)[i]] = (byte) i;
                }
                ((byte[]) this.second)[65] = ((byte[]) this.second)[97];
                ((byte[]) this.second)[66] = ((byte[]) this.second)[98];
                ((byte[]) this.second)[67] = ((byte[]) this.second)[99];
                ((byte[]) this.second)[68] = ((byte[]) this.second)[100];
                ((byte[]) this.second)[69] = ((byte[]) this.second)[101];
                ((byte[]) this.second)[70] = ((byte[]) this.second)[102];
                return;
            }
            // Weak keys let token entries vanish once the token is no longer referenced elsewhere.
            this.first = new WeakHashMap();
            this.second = new ReentrantReadWriteLock();
            return;
        }
        this.first = new HashMap();
        this.second = new HashMap();
    }

    /**
     * Plain two-value holder; the argument order differs from the Serializable constructor.
     */
    public TypedHolder(Object second, Object first, int kind) {
        this.kind = kind;
        this.second = second;
        this.first = first;
    }

    /**
     * Returns the span already stored for the token and key, leaving it in place, or stores the
     * given span and returns it; a fresh inner map is built only when the token has none.
     */
    public final TimedSpan putIfAbsentEntry(Object token, Enum key, TimedSpan span) {
        NullChecks.checkNotNull(token, "token");
        ReentrantReadWriteLock.ReadLock readLock = ((ReentrantReadWriteLock) this.second).readLock();
        int writeHoldCount = ((ReentrantReadWriteLock) this.second).getWriteHoldCount();
        int readHoldCount = writeHoldCount == 0 ? ((ReentrantReadWriteLock) this.second).getReadHoldCount() : 0;
        // Held read locks are released so the write lock can be taken, and restored afterwards.
        int unlocked = 0;
        while (unlocked < readHoldCount) {
            readLock.unlock();
            unlocked++;
        }
        ReentrantReadWriteLock.WriteLock writeLock = ((ReentrantReadWriteLock) this.second).writeLock();
        writeLock.lock();
        try {
            Map map = (Map) ((Map) this.first).get(token);
            if (map == null) {
                map = new IdentityHashMap();
            }
            SpanEntry entry = (SpanEntry) map.get(key);
            if (entry != null) {
                return entry.span;
            }
            map.put(key, new SpanEntry(span));
            ((Map) this.first).put(token, map);
        } finally {
            int relocked = 0;
            while (relocked < readHoldCount) {
                readLock.lock();
                relocked++;
            }
            writeLock.unlock();
        }
        return span;
    }

    // Decodes pairs of hex digits from the string into the stream, skipping whitespace.
    public final void writeHexBytes(ByteArrayOutputStream out, String hex) throws IOException {
        // Trailing whitespace is cut first so the loop never starts a pair it cannot finish from
        // spacing alone.
        int length = hex.length();
        while (length > 0 && isWhitespace(hex.charAt(length - 1))) {
            length--;
        }
        int i = 0;
        while (i < length) {
            while (i < length && isWhitespace(hex.charAt(i))) {
                i++;
            }
            int next = i + 1;
            // The high digit comes from the first non-whitespace character and the low digit from
            // the next, with spacing allowed between them.
            byte high = ((byte[]) this.second)[hex.charAt(i)];
            while (next < length && isWhitespace(hex.charAt(next))) {
                next++;
            }
            i = next + 1;
            byte low = ((byte[]) this.second)[hex.charAt(next)];
            // Any -1 from the table makes the OR negative; with valid digits of value 1 and 10,
            // the byte written is 1 << 4 | 10 = 26.
            if ((high | low) < 0) {
                throw new IOException("invalid characters encountered in Hex string");
            }
            out.write((high << 4) | low);
        }
    }

    /**
     * Takes only the read lock, so lookups run concurrently but wait for writers; returns null
     * when the token or key has no entry.
     */
    public final TimedSpan getEntry(Object token, Enum key) {
        NullChecks.checkNotNull(token, "token");
        ReentrantReadWriteLock.ReadLock readLock = ((ReentrantReadWriteLock) this.second).readLock();
        readLock.lock();
        try {
            Map map = (Map) ((Map) this.first).get(token);
            if (map != null) {
                SpanEntry entry = (SpanEntry) map.get(key);
                if (entry != null) {
                    return entry.span;
                }
            }
            return null;
        } finally {
            readLock.unlock();
        }
    }

    /**
     * Synchronized with a set of processed names, so each class name is handled once; tries every
     * candidate name in every loader and configures this holder with each matching class found.
     */
    public final synchronized void loadConverters(Class cls) {
        String name = cls.getName();
        if (!((Set) this.first).add(name)) {
            return;
        }
        String[] candidates = converterClassNames(name);
        for (ClassLoader classLoader : (ClassLoader[]) this.second) {
            for (String candidate : candidates) {
                try {
                    Class loadedClass = classLoader.loadClass(candidate);
                    // Classes that load but are not ConverterConfig implementations are skipped,
                    // as are those that fail to load or construct.
                    if (!ConverterConfig.class.isAssignableFrom(loadedClass)) {
                        continue;
                    }
                    ((ConverterConfig) loadedClass.getDeclaredConstructor().newInstance()).configure(this);
                } catch (ClassNotFoundException | IllegalAccessException | InstantiationException | InvocationTargetException | NoSuchMethodException e) {
                    continue;
                }
            }
        }
    }

    // Candidate names of the generated converter classes for the given class name.
    public static String[] converterClassNames(String className) {
        // E.g. "a.b.C" yields "a.b._C_DslJsonConverter",
        // "dsl_json.a.b._C_DslJsonConverter" and "dsl_json.a.b.CDslJsonConverter".
        int lastDot = className.lastIndexOf('.');
        // A name without a package yields only the first pattern, e.g. "C" gives
        // "_C_DslJsonConverter".
        if (lastDot == -1) {
            return new String[]{String.format("_%s_DslJsonConverter", className)};
        }
        String packageName = className.substring(0, lastDot);
        String simpleName = className.substring(lastDot + 1);
        return new String[]{String.format("%s._%s_DslJsonConverter", packageName, simpleName), String.format("dsl_json.%s._%s_DslJsonConverter", packageName, simpleName), String.format("dsl_json.%s.%sDslJsonConverter", packageName, simpleName)};
    }

    /**
     * Holds the write lock for the whole write, so readers using readJsonFile never see a partly
     * written file.
     */
    public final void writeJsonFile(n1_2 streamable) throws FileNotFoundException {
        NullChecks.checkParameter(streamable, "streamable");
        Lock writeLock = ((ReentrantReadWriteLock) this.first).writeLock();
        NullChecks.checkExpression(writeLock, "lock.writeLock()");
        writeLock.lock();
        try {
            File file = (File) this.second;
            Charset charset = CharsetHolder.DEFAULT;
            // FileOutputStream truncates the file before the new content is streamed through an
            // 8192-char buffer in the default charset.
            BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(file), charset), 8192);
            try {
                streamable.toStream(new o1_2(writer));
            } catch (Throwable th) {
                // On failure the writer goes to a_2.l with the throwable, then it is rethrown
                // unchanged; on success a_2.l gets null.
                a_2.l(writer, th);
                throw sneakyThrow(th);
            }
            a_2.l(writer, null);
        } finally {
            writeLock.unlock();
        }
    }

    /**
     * Uses the read lock, so several reads may overlap but none overlaps a write; the callback's
     * result is returned after the reader is handed to a_2.l.
     */
    public final n1_2 readJsonFile(q0_2 readCallback) throws FileNotFoundException {
        Lock readLock = ((ReentrantReadWriteLock) this.first).readLock();
        NullChecks.checkExpression(readLock, "lock.readLock()");
        readLock.lock();
        try {
            File file = (File) this.second;
            Charset charset = CharsetHolder.DEFAULT;
            BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), charset), 8192);
            n1_2 result;
            try {
                result = (n1_2) readCallback.invoke(new JsonReader(reader));
            } catch (Throwable th) {
                a_2.l(reader, th);
                throw sneakyThrow(th);
            }
            a_2.l(reader, null);
            return result;
        } finally {
            readLock.unlock();
        }
    }

    /**
     * Tries the ISO parser first and only on IllegalArgumentException falls back to the DateFormat
     * held in the first field.
     */
    public final Date parseDate(String text) {
        try {
            Date date;
            try {
                date = IsoDates.parse(text);
            } catch (IllegalArgumentException notIso) {
                Object format = ((n_2) this.first).get();
                if (format == null) {
                    NullChecks.throwNullPointer();
                }
                date = ((DateFormat) format).parse(text);
                // A null parse result becomes an IllegalArgumentException naming the text.
                if (date == null) {
                    throw new IllegalArgumentException(Helpers.concat("cannot parse date ", text));
                }
            }
            return date;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Lets the pager apply the insets first, then records for each side the smallest inset left by
     * any child, so a side one child consumes counts as consumed for the whole pager.
     */
    @Override
    public final WindowInsetsWrapper onApplyWindowInsets(View view, WindowInsetsWrapper insets) {
        WindowInsetsWrapper applied = ViewInsets.applyWindowInsets(view, insets);
        // Consumed insets return at once without visiting the children.
        if (applied.impl.isConsumed()) {
            return applied;
        }
        Rect rect = (Rect) this.first;
        rect.left = applied.getLeft();
        rect.top = applied.getTop();
        rect.right = applied.getRight();
        rect.bottom = applied.getBottom();
        ViewGroup pager = (ViewPager) this.second;
        int childCount = pager.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = pager.getChildAt(i);
            WindowInsets platformInsets = applied.toWindowInsets();
            WindowInsets childInsets;
            WindowInsetsWrapper childResult;
            // A child that leaves the insets unchanged, or insets with no platform form, counts as
            // returning the pager's own insets.
            if (platformInsets != null && !(childInsets = child.dispatchApplyWindowInsets(platformInsets)).equals(platformInsets)) {
                childResult = WindowInsetsWrapper.wrap(child, childInsets);
            } else {
                childResult = applied;
            }
            // E.g. applied top 50 with one child returning top 0 leaves rect.top 0, and the result
            // reports top 0.
            rect.left = Math.min(childResult.getLeft(), rect.left);
            rect.top = Math.min(childResult.getTop(), rect.top);
            rect.right = Math.min(childResult.getRight(), rect.right);
            rect.bottom = Math.min(childResult.getBottom(), rect.bottom);
        }
        return applied.replace(rect.left, rect.top, rect.right, rect.bottom);
    }

    @Override
    public final String toString() {
        // Only kind 16 has a custom text; other kinds use the Object form.
        if (this.kind != 16) {
            return super.toString();
        }
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("SendMessageResponse{receiverId='");
        stringBuilder.append((String) this.first);
        stringBuilder.append("', status='");
        stringBuilder.append((MessageStatus) this.second);
        stringBuilder.append("'}");
        return stringBuilder.toString();
    }

    // Returns the stored view model when it already has the requested type, otherwise creates and stores a new one.
    public final c0_2 getViewModel(Class modelClass) {
        // Local and anonymous classes have no canonical name, so they cannot form a key.
        String canonicalName = modelClass.getCanonicalName();
        if (canonicalName == null) {
            throw new IllegalArgumentException("Local and anonymous classes can not be ViewModels");
        }
        // The key joins a fixed prefix with the canonical name, so each class has one slot in the
        // store's map.
        String key = "androidx.lifecycle.ViewModelProvider.DefaultKey:".concat(canonicalName);
        g0_2 store = (g0_2) this.second;
        c0_2 viewModel = (c0_2) store.a.get(key);
        // A stored value of the wrong type or a missing one leads to creation through the factory,
        // using b with the key when it is an f0_2.
        if (modelClass.isInstance(viewModel)) {
            e0_2 factory = (e0_2) this.first;
            if (factory instanceof f0_2) {
                ((f0_2) factory).c(viewModel);
            }
        } else {
            e0_2 factory = (e0_2) this.first;
            viewModel = factory instanceof f0_2 ? ((f0_2) factory).b(modelClass, key) : factory.a(modelClass);
            // A value replaced in the store gets its a method called.
            c0_2 previous = (c0_2) store.a.put(key, viewModel);
            if (previous != null) {
                previous.a();
            }
        }
        return viewModel;
    }

    /**
     * Caches per class whether the Tagged annotation is absent, so reflection runs once per class.
     */
    public final boolean isUnannotated(Class cls) {
        Map cache = (HashMap) this.second;
        Object cached = cache.get(cls);
        if (cached == null) {
            cached = !cls.isAnnotationPresent(Tagged.class);
            cache.put(cls, cached);
        }
        return (Boolean) cached;
    }

    /**
     * Kind 7 keeps the logger and an n_2 built with 0, which parseDate reads as its fallback
     * format.
     */
    public TypedHolder(u1_2 logger) {
        this.kind = 7;
        NullChecks.checkParameter(logger, "logger");
        this.second = logger;
        this.first = new n_2(0);
    }

    /**
     * Kind 9 keeps two endpoint strings, both required to be non-null.
     */
    public TypedHolder(String notify, String sessions) {
        this.kind = 9;
        NullChecks.checkParameter(notify, "notify");
        NullChecks.checkParameter(sessions, "sessions");
        this.first = notify;
        this.second = sessions;
    }

    /**
     * Kind 3 copies colours and positions into arrays; positions is read at each colour index, so
     * it needs at least as many items.
     */
    public TypedHolder(ArrayList colors, ArrayList positions) {
        this.kind = 3;
        int size = colors.size();
        this.first = new int[size];
        this.second = new float[size];
        for (int i = 0; i < size; i++) {
            ((int[]) this.first)[i] = (Integer) colors.get(i);
            ((float[]) this.second)[i] = (Float) positions.get(i);
        }
    }

    /**
     * Kind 8 keeps an endpoint, required non-null, and a headers map.
     */
    public TypedHolder(String endpoint, Map headers) {
        this.kind = 8;
        NullChecks.checkParameter(endpoint, "endpoint");
        this.first = endpoint;
        this.second = headers;
    }

    /**
     * Kind 6 pairs the pager with a reusable Rect that onApplyWindowInsets overwrites on each
     * call.
     */
    public TypedHolder(ViewPager viewPager) {
        this.kind = 6;
        this.second = viewPager;
        this.first = new Rect();
    }

    /**
     * Two colours sit at positions 0 and 1.
     */
    public TypedHolder(int startColor, int endColor) {
        this.kind = 3;
        this.first = new int[]{startColor, endColor};
        this.second = new float[]{0.0f, 1.0f};
    }

    /**
     * Kind 10 gives each file holder its own lock, so only callers sharing this holder are
     * ordered.
     */
    public TypedHolder(File file) {
        this.kind = 10;
        NullChecks.checkParameter(file, "file");
        this.second = file;
        this.first = new ReentrantReadWriteLock();
    }

    /**
     * Three colours sit at positions 0, 0.5 and 1.
     */
    public TypedHolder(int startColor, int centerColor, int endColor) {
        this.kind = 3;
        this.first = new int[]{startColor, centerColor, endColor};
        this.second = new float[]{0.0f, 0.5f, 1.0f};
    }

    /**
     * Delegates to the kind 9 constructor with the two default endpoints.
     */
    public TypedHolder() {
        this("https://notify.bugsnag.com", "https://sessions.bugsnag.com");
    }

    /**
     * Kind 14 starts with a latch of count 1 and at once submits a FutureTask wrapping this holder
     * and the task to the background executor; the first field stays null.
     */
    public TypedHolder(BackgroundTask task) {
        this.kind = 14;
        this.second = new CountDownLatch(1);
        TaskExecutors.background().execute(new FutureTask(new TaskCallable(this, task)));
    }

    /**
     * Kind 13 copies the loaders into an array and starts an empty set of processed class names
     * for loadConverters.
     */
    public TypedHolder(HashSet classLoaders) {
        this.kind = 13;
        this.first = new HashSet();
        this.second = (ClassLoader[]) classLoaders.toArray(new ClassLoader[0]);
    }

    // Rethrows any throwable, checked ones included, without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at call sites, so checked throwables pass unwrapped;
        // the return type only lets callers write throw.
        throw (T) thrown;
    }
}
