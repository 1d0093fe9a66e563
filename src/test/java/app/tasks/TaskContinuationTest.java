/*
 * Exercises TaskContinuation, whose constructor takes an integer kind that chooses what a single
 * invoke call does with its subject, its captured value and its first argument. Each test builds
 * the objects one kind expects, invokes it once (usually with the shared Scope or a Store as first
 * argument) and checks the result or the side effect. The two run helpers cover the constructors
 * with and without a subject. Tests build the continuation directly when they need the LongHolder
 * form or must invoke one instance twice. Robolectric supplies the Application, resolver, package
 * and camera managers and the main looper. The seen list collects what callbacks receive.
 */
package app.tasks;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.*;
import android.content.pm.*;
import android.graphics.Bitmap;
import android.hardware.camera2.*;
import android.net.Uri;
import android.os.Looper;
import android.util.Range;

import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.*;
import java.net.InetSocketAddress;
import java.nio.file.*;
import java.util.*;
import java.util.concurrent.CancellationException;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCameraCharacteristics;

import apps.AppChecker;
import camerainfo.*;
import cameracore.*;
import cleanup.KeyBatch;
import continuations.TaskContext;
import dev.fluttercommunity.plus.share.SharePlusPendingIntent;
import filepicker.PickerDelegate;
import functions.OneArgFunction;
import images.ImageDownloader;
import jobs.*;
import lang.*;
import listeners.*;
import migration.MigrationKeys;
import packages.*;
import pipe.*;
import prefs.*;
import promises.Completer;
import ranking.*;
import runtime.LongHolder;
import session.*;
import share.ShareHelper;
import storage.FileHolder;
import support.*;

@RunWith(RobolectricTestRunner.class)
public class TaskContinuationTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * JUnit creates a fresh test instance per test, so elements put into this context (as the
     * blocking-call test does with JobKeys.PARENT) do not carry over into other tests.
     */
    private final TaskContext context = new TaskContext();
    private final Scope scope = new Scope(context);
    /**
     * Callback results land here, and most assertions compare its toString, so both the content
     * and the order of additions are checked.
     */
    private final List<Object> seen = new ArrayList<>();

    /**
     * Builds a continuation with a subject, a captured value, a null third argument and the kind,
     * then invokes it with first and a null second argument, returning whatever that kind
     * produces.
     */
    private static Object run(Object subject, Object captured, int kind, Object first) {
        return new TaskContinuation(subject, captured, null, kind).invoke(first, null);
    }

    /**
     * Same as the helper above but through the three-argument constructor, for kinds that need
     * only one configured object.
     */
    private static Object run(Object captured, int kind, Object first) {
        return new TaskContinuation(captured, null, kind).invoke(first, null);
    }

    /**
     * Creates a Store with one entry per name, each valued 1, so tests can check which keys
     * survive a removal.
     */
    private static Store store(String... names) {
        Store store = new Store();
        for (String name : names) {
            store.entries.put(new PrefKey(name), 1);
        }
        return store;
    }

    /**
     * Lists key names in the order Store.entries iterates, so expected strings such as [b, c]
     * depend on that order.
     */
    private static String names(Store store) {
        return store.entries.keySet().stream().map(key -> key.name).toList().toString();
    }

    @Test
    public void pruningDrainsQueuedItemsIntoOneBatch() {
        // The consumer records each batch it receives; with b and c already queued, running with a
        // yields one batch holding a followed by the queued items.
        PruningQueue queue = new PruningQueue(batch -> seen.add(batch.toString()));
        queue.incoming.addAll(List.of("b", "c"));
        run(queue, 0, "a");
        assertEquals("[[a, b, c]]", seen.toString());
    }

    @Test
    public void imageDownloadsUnderTheLimitOnly() throws IOException {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A real 3x2 PNG lets the success case be checked through the decoded bitmap's width.
        ImageIO.write(new BufferedImage(3, 2, BufferedImage.TYPE_INT_RGB), "png", png);
        // Port 0 lets the system pick a free port, read back below from server.getAddress().
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // The /big path returns 1048577 bytes, one more than the 1048576 limit named in the
            // logged message; every other path returns the PNG.
            byte[] body = exchange.getRequestURI().getPath().equals("/big") ? new byte[1048577] : png.toByteArray();
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        data.LogSink sink = new data.LogSink();
        logging.DefaultLogger logger = new logging.DefaultLogger("img", 0);
        logger.addSink(sink);
        // The logger is reached through a LazyValue, and its sink captures every message, so the
        // final assertion sees exactly what the failing calls logged.
        ImageDownloader downloader = new ImageDownloader(new LazyValue(() -> logger));
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        try {
            // Kind 1 takes the URL as subject and the downloader as captured value; a readable
            // image comes back as a Bitmap.
            assertEquals(3, ((Bitmap) run(base + "/img", downloader, 1, scope)).getWidth());
            // An oversized body gives null and a logged message instead of an exception.
            assertNull(run(base + "/big", downloader, 1, scope));
            // A blank URL also gives null, logged as an invalid URL.
            assertNull(run(" ", downloader, 1, scope));
        } finally {
            // Stopping in finally releases the port even when an assertion above fails.
            server.stop(0);
        }
        // Messages follow the order of the calls; the successful download logs nothing.
        assertEquals("[img: Image size exceeds 1048576 bytes, img: Could not download image: You have to provide a valid URL]", sink.lines.toString());
    }

    @Test
    public void fileTextIsAnOutcomeEvenWhenReadingFails() throws IOException {
        // Writes hello to a new temp file; the same continuation is invoked again after deletion,
        // so each invocation reads the file afresh.
        File file = Files.writeString(File.createTempFile("text", ".txt").toPath(), "hello").toFile();
        TaskContinuation task = new TaskContinuation(new FileHolder(new LazyValue(() -> file)), null, 2);
        // Kind 2 wraps the text in an Outcome rather than returning it bare.
        assertEquals("hello", ((Outcome) task.invoke(scope, null)).value);
        file.delete();
        // After deletion the read error is not thrown: the Outcome's value becomes a Failure whose
        // error is NoSuchFileException.
        assertTrue(((Failure) ((Outcome) task.invoke(scope, null)).value).error instanceof NoSuchFileException);
    }

    @Test
    public void prefsRemoveNamesOrClearWhenNoList() {
        Store store = store("a", "b", "c");
        // Kind 3 removes the listed names that exist; x is absent and is simply ignored.
        run(List.of("a", "x"), 3, store);
        assertEquals("[b, c]", names(store));
        // A null list clears every entry instead of removing nothing.
        run(null, 3, store);
        assertEquals("[]", names(store));
    }

    @Test
    public void prefsRemoveKeyBatch() {
        Store store = store("a", "b");
        // Kind 4 removes only the keys carried in the KeyBatch.
        run(new KeyBatch(List.of(new PrefKey("b"))), 4, store);
        assertEquals("[a]", names(store));
    }

    @Test
    public void pickerSavesBytesAndPostsTheOutcome() {
        Uri uri = Uri.parse("content://docs/out.txt");
        ByteArrayOutputStream written = new ByteArrayOutputStream();
        // The shadow resolver hands this stream to whoever opens the uri for writing, so the saved
        // bytes can be read back.
        shadowOf(app.getContentResolver()).registerOutputStream(uri, written);
        PickerDelegate delegate = new PickerDelegate(app, "data".getBytes(), "out.txt", "text/plain");
        run(delegate, uri, 5, scope);
        // The save result is posted to the main looper, so it must be idled before savedUri is set
        // and the bytes are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("data", written.toString());
        assertSame(uri, delegate.savedUri);
    }

    /**
     * Chooser returned by the latest share call, kept so the test can reach its result sender.
     */
    private Intent chooser;

    private Intent share(Map<String, Object> arguments) {
        // Overrides grantUriPermission so each grant is recorded as package, file name and mode
        // instead of reaching the system.
        Context granting = new ContextWrapper(app) {
            @Override
            public void grantUriPermission(String packageName, Uri uri, int mode) {
                seen.add(packageName + " " + uri.getLastPathSegment() + " " + mode);
            }
        };
        // Kind 6 returns the chooser intent; the share intent itself is its EXTRA_INTENT extra.
        chooser = (Intent) run(new ShareHelper(granting, null), arguments, 6, scope);
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    private String file(String name) throws IOException {
        // Writes a file under the files dir whose content equals its name and returns its path, so
        // reads through the provider can be compared with the uri's last segment.
        return Files.writeString(new File(app.getFilesDir(), name).toPath(), name).toString();
    }

    @Test
    public void shareTextOrFilesCopiedIntoTheShareCache() throws Exception {
        assertEquals("hi", share(Map.of("text", "hi")).getStringExtra(Intent.EXTRA_TEXT));
        // A single file keeps its own MIME type on the share intent.
        assertEquals("image/png",
                share(Map.of("paths", List.of(file("a.png")), "mimeTypes", List.of("image/png"))).getType());
        ResolveInfo handler = new ResolveInfo();
        handler.activityInfo = new ActivityInfo();
        handler.activityInfo.packageName = "com.other";
        // Registers com.other as a chooser handler so the helper has a package to grant uri access
        // to.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_CHOOSER), handler);
        // Drops records from the earlier shares so only this call's grants are compared.
        seen.clear();
        Intent many = share(Map.of("paths", List.of(file("a.png"), file("b.jpg")),
                "mimeTypes", List.of("image/png", "image/jpeg")));
        assertEquals(Intent.ACTION_SEND_MULTIPLE + " image/*", many.getAction() + " " + many.getType());
        // Mode 3 is FLAG_GRANT_READ_URI_PERMISSION (1) combined with
        // FLAG_GRANT_WRITE_URI_PERMISSION (2), granted once per copied file.
        assertEquals("[com.other a.png 3, com.other b.jpg 3]", seen.toString());
        List<Uri> uris = many.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        // The uri points at a copy under cache/share_plus served by the package's share_provider
        // authority, not at the original file.
        assertEquals("content://" + app.getPackageName() + ".share_provider/cache/share_plus/b.jpg", uris.get(1).toString());
        // The provider serves each shared copy; a file outside share_plus is refused.
        ContentResolver resolver = app.getContentResolver();
        for (Uri uri : uris) {
            try (InputStream in = resolver.openInputStream(uri)) {
                assertEquals(uri.getLastPathSegment(), new String(in.readAllBytes()));
            }
        }
        assertEquals("image/jpeg", resolver.getType(uris.get(1)));
        Files.writeString(new File(app.getCacheDir(), "x").toPath(), "x");
        // /cache/x lies in the cache dir but outside share_plus, so the provider refuses to open
        // it.
        assertThrows(SecurityException.class, () -> resolver.openInputStream(uris.get(1).buildUpon().path("/cache/x").build()));
        // The chooser reports the picked target to SharePlusPendingIntent.
        ComponentName picked = new ComponentName("com.other", "com.other.Share");
        ((IntentSender) chooser.getParcelableExtra(Intent.EXTRA_CHOOSER_RESULT_INTENT_SENDER))
                .sendIntent(app, 0, new Intent().putExtra(Intent.EXTRA_CHOSEN_COMPONENT, picked), null, null);
        // The sender delivers through the main looper; idling lets SharePlusPendingIntent record
        // the chosen component before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(picked, SharePlusPendingIntent.chosen);
        assertEquals("*/*", share(Map.of("paths", List.of(file("a.png"), file("c.txt")), "mimeTypes",
                List.of("image/png", "text/plain"))).getType());
    }

    @Test
    public void shareRefusesCacheFilesAndEmptyLists() {
        // An empty path list fails with this message instead of producing an empty share.
        assertEquals("Error sharing files: No files found",
                assertThrows(IllegalStateException.class, () -> share(Map.of("paths", List.of()))).getMessage());
        // The .. segment resolves back into share_plus, so the file is still rejected as lying in
        // the share cache after the path is normalised.
        String cached = new File(app.getCacheDir(), "share_plus/../share_plus/x").getPath();
        assertTrue(assertThrows(IllegalStateException.class, () -> share(Map.of("paths", List.of(cached)))).getMessage()
                .startsWith("Shared file can not be located in"));
    }

    @Test
    public void cameraListRefreshSkipsRejectedIds() {
        CameraManager manager = (CameraManager) app.getSystemService(Context.CAMERA_SERVICE);
        shadowOf(manager).addCamera("0", ShadowCameraCharacteristics.newCameraCharacteristics());
        // A blank camera id; the refresh leaves it out, so only 0 remains.
        shadowOf(manager).addCamera(" ", ShadowCameraCharacteristics.newCameraCharacteristics());
        CameraPresence presence = new CameraPresence(manager);
        presence.listeners.add((cameras, error) -> seen.add(cameras));
        Completer completer = new Completer();
        // Kind 7 completes the Completer with the camera list and hands that same list object to
        // each listener, as assertSame confirms.
        run(presence, completer, 7, scope);
        assertEquals("[0]", completer.value.toString());
        assertSame(completer.value, seen.get(0));
    }

    @Test
    public void storeFunctionGetsTheStore() {
        Store store = store();
        // Kind 8 calls the function with the first argument, here the store itself.
        run((OneArgFunction) seen::add, 8, store);
        assertSame(store, seen.get(0));
    }

    @Test
    public void packageInstalledCheck() {
        PackageInfo info = new PackageInfo();
        info.packageName = "com.other";
        shadowOf(app.getPackageManager()).installPackage(info);
        // Each wrapper delegates inward to the package manager, where Robolectric has com.other
        // installed.
        AppChecker checker = new AppChecker(new InstallLookup(new PackageHost(app.getPackageManager())));
        // Kind 9 returns the package name paired with whether it is installed.
        ValuePair found = (ValuePair) run("com.other", checker, 9, scope);
        assertEquals("com.other true", found.first + " " + found.second);
        assertEquals(false, ((ValuePair) run("com.none", checker, 9, scope)).second);
    }

    @Test
    public void blockingCallRunsUnderTheParentJobAndTurnsInterruptIntoCancellation() {
        // sleep blocks for ten seconds unless the thread is interrupted.
        TaskContinuation task = new TaskContinuation((blocking.BlockingCall) () -> sleep(), null, 10);
        // With no parent job in the context, kind 10 refuses to run.
        assertTrue(assertThrows(IllegalStateException.class, () -> task.invoke(scope, null)).getMessage()
                .startsWith("Current context doesn't contain Job in it"));
        WorkHandle job = new WorkHandle();
        context.elements.put(JobKeys.PARENT, job);
        // A call that completes normally leaves no handler registered on the job.
        assertEquals("done", run((blocking.BlockingCall) () -> "done", 10, scope));
        assertTrue(job.handlers.isEmpty());
        // With the job cancelled, the blocking call is interrupted; the interrupt surfaces as
        // CancellationException caused by the InterruptedException.
        job.cancel();
        assertTrue(assertThrows(CancellationException.class, () -> task.invoke(scope, null))
                .getCause() instanceof InterruptedException);
        // The interrupt flag is cleared afterwards, so it does not leak into later code on the
        // test thread.
        assertFalse(Thread.currentThread().isInterrupted());
    }

    /**
     * The unchecked cast to T lets InterruptedException escape a lambda that declares no checked
     * exception; erasure makes the cast a no-op at run time.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> Object sleep() throws T {
        try {
            Thread.sleep(10_000);
            return null;
        } catch (InterruptedException e) {
            throw (T) e;
        }
    }

    /**
     * Builds a pending entry for a capture template with a frame-rate range from low to high.
     */
    private static PendingEntry entry(int template, int low, int high) {
        return new PendingEntry(new Info(new Result(template, new Range<>(low, high))));
    }

    @Test
    public void frameRateOverThirty() {
        // Kind 11 gives true for a 30 to 60 range and false for 15 to 30, whose upper bound does
        // not exceed 30.
        assertEquals(true, run(new Selector(), List.of(entry(1, 30, 60)), 11, scope));
        assertEquals(false, run(new Selector(), List.of(entry(1, 15, 30)), 11, scope));
    }

    /**
     * Characteristics list AE modes 0 to 2, a single AWB mode 1 and the given AF modes, for camera
     * 0 with a fresh Controller.
     */
    private static ModeControl control(int... afModes) {
        CameraCharacteristics characteristics = ShadowCameraCharacteristics.newCameraCharacteristics();
        shadowOf(characteristics).set(CameraCharacteristics.CONTROL_AE_AVAILABLE_MODES, new int[] {0, 1, 2});
        shadowOf(characteristics).set(CameraCharacteristics.CONTROL_AF_AVAILABLE_MODES, afModes);
        shadowOf(characteristics).set(CameraCharacteristics.CONTROL_AWB_AVAILABLE_MODES, new int[] {1});
        return new ModeControl(new CameraId("0", null, new CharacteristicsView(characteristics)), new Controller());
    }

    private static Object request(ModeControl control, Object key) {
        // Kind 13 goes through the four-argument constructor with control as captured value and a
        // LongHolder third; the helper returns the submitted value for key, or null when there is
        // no controller.
        new TaskContinuation(null, control, new LongHolder(), 13).invoke(null, null);
        return control.controller == null ? null : control.controller.parameters.get(key);
    }

    @Test
    public void templateChangeRefreshesTheRequest() {
        ModeControl control = control(0, 1, 3, 4);
        // Kind 12 with a template-3 entry sets AF mode 3 in the submitted request, which the
        // listed modes include.
        new TaskContinuation(null, Set.of(entry(3, 30, 30)), control, 12).invoke(scope, null);
        assertEquals(3, control.controller.parameters.get(CaptureRequest.CONTROL_AF_MODE));
    }

    @Test
    public void modeRequestSubmitsAeAwbAndCompletesCallbacks() {
        ModeControl control = control(0, 1, 4);
        Completer callback = new Completer();
        control.callbacks.add(callback);
        control.flashMode = 0;
        // With flashMode 0 and AE modes 0 to 2 available, the submitted AE mode is 2.
        assertEquals(2, request(control, CaptureRequest.CONTROL_AE_MODE));
        assertEquals(1, control.controller.parameters.get(CaptureRequest.CONTROL_AWB_MODE));
        // A successful submit completes each queued callback without error and empties the queue.
        assertTrue(callback.done && callback.error == null && control.callbacks.isEmpty());
        // Same camera but no controller, so nothing can be submitted and pending callbacks fail
        // with CameraInactiveException.
        ModeControl inactive = new ModeControl(control.camera, null);
        inactive.callbacks.add(callback = new Completer());
        request(inactive, null);
        assertTrue(callback.error instanceof CameraInactiveException);
    }

    @Test
    public void afFallsBackToContinuousPictureThenAutoThenOff() {
        // {expected AF mode, listed AF modes...} for a requested CONTINUOUS_VIDEO (3)
        for (int[] row : new int[][] {{3, 0, 3}, {4, 0, 1, 4}, {1, 0, 1}, {0, 0}}) {
            ModeControl control = control(Arrays.copyOfRange(row, 1, row.length));
            // Row {4, 0, 1, 4}: 3 is not listed and 4 is, so 4 wins even though 1 is also present.
            control.afOverride = 3;
            assertEquals(row[0], request(control, CaptureRequest.CONTROL_AF_MODE));
        }
    }

    @Test
    public void configGroupAppliesToTheFrame() {
        ConfigGroup group = new ConfigGroup(Set.of(entry(1, 30, 30)), true);
        Frame frame = new Frame();
        // Kind 14 stores the group's resolved config on the frame state; assertSame shows it is
        // the same object.
        run(group, frame, 14, scope);
        assertSame(group.info.getValue(), frame.state.config);
    }

    @Test
    public void priorityCheckNeedsFixedPriorityAtMostTheLevel() {
        TaskContinuation task = new TaskContinuation(new Priority(2), null, 15);
        // Kind 15 holds only for a FixedPriority whose level is at most 2; a plain Priority fails
        // even at a lower level.
        assertEquals(true, task.invoke(new FixedPriority(2), null));
        assertEquals(false, task.invoke(new FixedPriority(3), null));
        assertEquals(false, task.invoke(new Priority(1), null));
    }

    @Test
    public void stateGoesToListenerAndEveryGroupMember() {
        StateUpdate update = new StateUpdate("OPEN");
        run(new StateListener(seen::add), update, 16, scope);
        ListenerGroup group = new ListenerGroup();
        group.members.addAll(List.of(new LatestState(), new LatestState()));
        // Kind 17 forwards the update to every group member; each LatestState keeps what it
        // received.
        run(group, update, 17, scope);
        group.members.forEach(member -> seen.add(member.state));
        assertEquals("[OPEN, OPEN, OPEN]", seen.toString());
    }

    @Test
    public void streamStopsBeforeFinisherRuns() {
        ActiveStream stream = new ActiveStream();
        // The finisher records stream.stopped when it runs, so seeing true shows kind 18 stops the
        // stream before finishing.
        run(stream, new Finisher(result -> seen.add(stream.stopped)), 18, scope);
        assertEquals("[true]", seen.toString());
        // With no stream and no finisher, kind 18 must still return without throwing.
        run(null, null, 18, scope);
    }

    @Test
    public void sourceLookupByName() {
        Source source = new Source();
        source.entries.put("mic", 7);
        // Kind 19 looks the captured name up in the source's entries.
        assertEquals(7, run(source, "mic", 19, scope));
    }

    @Test
    public void migrationNeededOnlyForMissingKeysOrAll() {
        Store store = store("a");
        // ALL always needs migration; a key set needs it only when some key is missing from the
        // store, as b is here.
        assertEquals(true, run(MigrationKeys.ALL, 20, store));
        assertEquals(false, run(Set.of("a"), 20, store));
        assertEquals(true, run(Set.of("a", "b"), 20, store));
    }
}
