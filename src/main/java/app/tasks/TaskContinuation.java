/*
 * Runs many small suspendable task bodies through one class, and the kind field chooses which body
 * a given instance runs. A caller starts a task through invoke with a receiver and a completion.
 * invoke calls create, which builds a new instance of the same kind carrying the captured values
 * and, for some kinds, the receiver as its subject. invoke then calls invokeSuspend on that
 * instance with Done.VALUE. The bodies cover pruning a queued batch, downloading an image, reading
 * a file, removing preference keys, saving picked bytes, building a share chooser, refreshing the
 * camera list, checking for an installed package, running a blocking call under a parent job,
 * updating camera control modes, notifying state listeners and checking migration keys.
 */
package app.tasks;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.BitmapFactory;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureRequest;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;
import android.util.Log;


import dev.fluttercommunity.plus.share.SharePlusPendingIntent;

import apps.AppChecker;
import blocking.BlockingCall;
import callbacks.MultiCallback;
import cameracore.CameraId;
import cameracore.CameraInactiveException;
import cameracore.PendingEntry;
import camerainfo.CharacteristicsView;
import camerainfo.StateUpdate;
import camerautil.ModeSupport;
import channels.FailedTake;
import channels.MessageChannel;
import channels.TakeResults;
import cleanup.KeyBatch;
import collections.GrowableDeque;
import collections.IterableOps;
import collections.ListOps;
import collections.MapOps;
import continuations.ContinuationHandle;
import continuations.TaskContext;
import coroutines.SuspendBlock;
import dispatch.PostedCall;
import fileprovider.FileUris;
import filepicker.PickerDelegate;
import filepicker.PickerFiles;
import files.FileCopyException;
import files.FileOps;
import functions.OneArgFunction;
import functions.TwoArgFunction;
import images.ImageDownloader;
import jobs.BlockingCallWatcher;
import jobs.Completions;
import jobs.Flow;
import jobs.JobKey;
import jobs.JobKeys;
import jobs.Scope;
import jobs.WorkHandle;
import lang.Done;
import lang.Failure;
import lang.LazyValue;
import lang.Outcome;
import lang.ValuePair;
import listeners.ActiveStream;
import listeners.Finisher;
import listeners.ListenerGroup;
import listeners.LatestState;
import listeners.Source;
import listeners.StateListener;
import logging.Logger;
import migration.MigrationKeys;
import packages.InstallLookup;
import pipe.Config;
import pipe.Controller;
import pipe.Identifiers;
import pipe.ModeControl;
import pipe.Selector;
import pipe.Session;
import prefs.PrefKey;
import prefs.Store;
import promises.Completer;
import ranking.FixedPriority;
import ranking.Priority;
import results.ResultChecks;
import runtime.Equality;
import runtime.LongHolder;
import session.Builder;
import session.Frame;
import session.Info;
import session.Result;
import share.ShareHelper;
import storage.FileHolder;
import streams.Streams;
import support.CameraPresence;
import support.Closeables;
import support.ConfigGroup;
import support.Strings;
import text.Failures;
import text.Prefixes;
import text.TextChecks;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import kotlin.io.FileSystemException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CancellationException;
import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;

/**
 * Suspend block shared by several coroutine bodies; {@link #kind} selects which body runs.
 */
public final class TaskContinuation extends SuspendBlock implements TwoArgFunction {
    /**
     * Selects the body in all three switches, so invoke, create and invokeSuspend must agree on
     * it. create passes it on to each new instance. Any value above 19 runs the default branch,
     * which create labels as 20.
     */
    public final int kind;
    /**
     * Not final, because create assigns it after construction for kinds 0, 2, 3, 4, 8, 10, 15 and
     * 20, where it becomes the receiver handed to invoke, such as a Scope, Store or Priority.
     * Other kinds copy it from the instance that created them.
     */
    public Object subject;
    /**
     * The value the body closes over; each case casts it to its own type, for example a
     * PruningQueue for kind 0 and the Map of share arguments for kind 6.
     */
    public final Object captured;

    public TaskContinuation(Object subject, Object captured, ContinuationHandle completion, int kind) {
        super(2, completion);
        this.kind = kind;
        this.subject = subject;
        this.captured = captured;
    }

    /**
     * Leaves subject null; create fills it in right afterwards from its value argument for the
     * kinds that need the receiver.
     */
    public TaskContinuation(Object captured, ContinuationHandle completion, int kind) {
        super(2, completion);
        this.kind = kind;
        this.captured = captured;
    }

    /**
     * Same fields as the first constructor in a different parameter order; create uses it for
     * kinds 12 and 13.
     */
    public TaskContinuation(ContinuationHandle completion, Object subject, Object captured, int kind) {
        super(2, completion);
        this.kind = kind;
        this.subject = subject;
        this.captured = captured;
    }

    /**
     * Builds a fresh instance through create and runs its body at once with Done.VALUE as the
     * resumed result. Kinds whose bodies produce a value (1, 2, 6, 9, 10, 11, 15, 19 and the
     * default) return that value. The others discard whatever the body returns and return
     * Done.VALUE.
     */
    @Override
    public final Object invoke(Object first, Object second) {
        switch (kind) {
            case 0: {
                TaskContinuation task = (TaskContinuation) create(first, (ContinuationHandle) second);
                Done done = Done.VALUE;
                task.invokeSuspend(done);
                return done;
            }
            case 1:
                return ((TaskContinuation) create((Scope) first, (ContinuationHandle) second)).invokeSuspend(Done.VALUE);
            case 2:
                return ((TaskContinuation) create((Scope) first, (ContinuationHandle) second)).invokeSuspend(Done.VALUE);
            case 3: {
                TaskContinuation task = (TaskContinuation) create((Store) first, (ContinuationHandle) second);
                Done done = Done.VALUE;
                task.invokeSuspend(done);
                return done;
            }
            case 4: {
                TaskContinuation task = (TaskContinuation) create((Store) first, (ContinuationHandle) second);
                Done done = Done.VALUE;
                task.invokeSuspend(done);
                return done;
            }
            case 5: {
                TaskContinuation task = (TaskContinuation) create((Scope) first, (ContinuationHandle) second);
                Done done = Done.VALUE;
                task.invokeSuspend(done);
                return done;
            }
            case 6:
                return ((TaskContinuation) create((Scope) first, (ContinuationHandle) second)).invokeSuspend(Done.VALUE);
            case 7: {
                TaskContinuation task = (TaskContinuation) create((Scope) first, (ContinuationHandle) second);
                Done done = Done.VALUE;
                task.invokeSuspend(done);
                return done;
            }
            case 8: {
                TaskContinuation task = (TaskContinuation) create((Store) first, (ContinuationHandle) second);
                Done done = Done.VALUE;
                task.invokeSuspend(done);
                return done;
            }
            case 9: {
                // Builds the instance directly from this instance's subject and captured, matching
                // what create does for kind 9; the Scope argument plays no part in it.
                Scope scope = (Scope) first;
                ContinuationHandle completion = (ContinuationHandle) second;
                return new TaskContinuation((String) subject, (AppChecker) captured, completion, 9).invokeSuspend(Done.VALUE);
            }
            case 10:
                return ((TaskContinuation) create((Scope) first, (ContinuationHandle) second)).invokeSuspend(Done.VALUE);
            case 11:
                return ((TaskContinuation) create((Scope) first, (ContinuationHandle) second)).invokeSuspend(Done.VALUE);
            case 12: {
                TaskContinuation task = (TaskContinuation) create((Scope) first, (ContinuationHandle) second);
                Done done = Done.VALUE;
                task.invokeSuspend(done);
                return done;
            }
            case 13: {
                TaskContinuation task = (TaskContinuation) create((Scope) first, (ContinuationHandle) second);
                Done done = Done.VALUE;
                task.invokeSuspend(done);
                return done;
            }
            case 14: {
                TaskContinuation task = (TaskContinuation) create((Scope) first, (ContinuationHandle) second);
                Done done = Done.VALUE;
                task.invokeSuspend(done);
                return done;
            }
            case 15:
                return ((TaskContinuation) create((Priority) first, (ContinuationHandle) second)).invokeSuspend(Done.VALUE);
            case 16: {
                TaskContinuation task = (TaskContinuation) create((Scope) first, (ContinuationHandle) second);
                Done done = Done.VALUE;
                task.invokeSuspend(done);
                return done;
            }
            case 17: {
                TaskContinuation task = (TaskContinuation) create((Scope) first, (ContinuationHandle) second);
                Done done = Done.VALUE;
                task.invokeSuspend(done);
                return done;
            }
            case 18: {
                TaskContinuation task = (TaskContinuation) create((Scope) first, (ContinuationHandle) second);
                Done done = Done.VALUE;
                task.invokeSuspend(done);
                return done;
            }
            case 19:
                return ((TaskContinuation) create((Scope) first, (ContinuationHandle) second)).invokeSuspend(Done.VALUE);
            default:
                return ((TaskContinuation) create((Store) first, (ContinuationHandle) second)).invokeSuspend(Done.VALUE);
        }
    }

    /**
     * Each call returns a new instance, so this instance's fields are never changed. For kinds
     * that take a receiver, value becomes the new subject. For the others, value is ignored and
     * subject and captured are copied as they are.
     */
    @Override
    public final ContinuationHandle create(Object value, ContinuationHandle completion) {
        switch (kind) {
            case 0: {
                TaskContinuation task = new TaskContinuation((PruningQueue) captured, completion, 0);
                task.subject = value;
                return task;
            }
            case 1:
                return new TaskContinuation((String) subject, (ImageDownloader) captured, completion, 1);
            case 2: {
                TaskContinuation task = new TaskContinuation((FileHolder) captured, completion, 2);
                task.subject = value;
                return task;
            }
            case 3: {
                TaskContinuation task = new TaskContinuation((List) captured, completion, 3);
                task.subject = value;
                return task;
            }
            case 4: {
                TaskContinuation task = new TaskContinuation((KeyBatch) captured, completion, 4);
                task.subject = value;
                return task;
            }
            case 5:
                return new TaskContinuation((PickerDelegate) subject, (Uri) captured, completion, 5);
            case 6:
                return new TaskContinuation((ShareHelper) subject, (Map) captured, completion, 6);
            case 7:
                return new TaskContinuation((CameraPresence) subject, (Completer) captured, completion, 7);
            case 8: {
                TaskContinuation task = new TaskContinuation((OneArgFunction) captured, completion, 8);
                task.subject = value;
                return task;
            }
            case 9:
                return new TaskContinuation((String) subject, (AppChecker) captured, completion, 9);
            case 10: {
                TaskContinuation task = new TaskContinuation((BlockingCall) captured, completion, 10);
                task.subject = value;
                return task;
            }
            case 11:
                return new TaskContinuation((Selector) subject, (List) captured, completion, 11);
            case 12:
                return new TaskContinuation(completion, (Set) subject, (ModeControl) captured, 12);
            case 13:
                return new TaskContinuation(completion, (ModeControl) subject, (LongHolder) captured, 13);
            case 14:
                return new TaskContinuation((ConfigGroup) subject, (Frame) captured, completion, 14);
            case 15: {
                TaskContinuation task = new TaskContinuation((Priority) captured, completion, 15);
                task.subject = value;
                return task;
            }
            case 16:
                return new TaskContinuation((StateListener) subject, (StateUpdate) captured, completion, 16);
            case 17:
                return new TaskContinuation((ListenerGroup) subject, (StateUpdate) captured, completion, 17);
            case 18:
                return new TaskContinuation((ActiveStream) subject, (Finisher) captured, completion, 18);
            case 19:
                return new TaskContinuation((Source) subject, (String) captured, completion, 19);
            default: {
                TaskContinuation task = new TaskContinuation((Set) captured, completion, 20);
                task.subject = value;
                return task;
            }
        }
    }

    /**
     * Runs the body chosen by kind. Its result is what invoke hands back for the value-producing
     * kinds.
     */
    @Override
    public final Object invokeSuspend(Object result) {
        // Wraps every body so that any throwable, checked ones included, leaves through
        // sneakyThrow unchanged instead of being wrapped.
        try {
            switch (kind) {
                case 0: {
                    // Each body starts with throwOnFailure, so a failed resumption ends the body
                    // before any work is done.
                    ResultChecks.throwOnFailure(result);
                    PruningQueue queue = (PruningQueue) captured;
                    GrowableDeque batch = queue.batch;
                    // The item that started this run goes first, followed by whatever tryTake
                    // returns until a FailedTake shows the channel is empty. This way one prune
                    // call sees every pending item in arrival order.
                    batch.addLast(subject);
                    MessageChannel incoming = queue.incoming;
                    // Drain everything already queued into the same batch.
                    for (Object next = incoming.tryTake(); !(next instanceof FailedTake); next = incoming.tryTake()) {
                        TakeResults.check(next);
                        batch.addLast(next);
                    }
                    Log.d("CXCP", "PruningProcessingQueue: Pruning " + batch);
                    // onPrune receives the same deque the items were appended to; nothing here
                    // clears it afterwards.
                    queue.onPrune.invoke(batch);
                    return Done.VALUE;
                }
                case 1: {
                    LazyValue logger = ((ImageDownloader) captured).logger;
                    String url = (String) subject;
                    ResultChecks.throwOnFailure(result);
                    // Every failure inside is logged and turns into a null result rather than an
                    // exception. This includes the blank-URL check, a malformed URL and I/O
                    // errors.
                    try {
                        if (TextChecks.isBlank(url)) {
                            throw new IllegalArgumentException("You have to provide a valid URL");
                        }
                        URLConnection connection = new URL(url).openConnection();
                        // getContentLength returns -1 when no length is declared, so such
                        // responses pass this check. Only a declared length above 1048576 bytes (1
                        // MiB) is refused, with a warning and a null result.
                        if (connection.getContentLength() > 1048576L) {
                            ((Logger) logger.getValue()).warning("Image size exceeds 1048576 bytes", null);
                            return null;
                        }
                        // The stream is closed by try-with-resources. decodeStream returns null
                        // for data it cannot decode, so a null result can also mean the bytes were
                        // not an image.
                        try (InputStream input = connection.getInputStream()) {
                            return BitmapFactory.decodeStream(input);
                        }
                    } catch (Exception e) {
                        ((Logger) logger.getValue()).error("Could not download image", e);
                        return null;
                    }
                }
                case 2: {
                    ResultChecks.throwOnFailure(result);
                    Scope scope = (Scope) subject;
                    FileHolder holder = (FileHolder) captured;
                    // A read error is stored as a Failure inside the Outcome instead of being
                    // thrown, so the caller receives success or failure as a value.
                    Object contents;
                    try {
                        contents = FileOps.readText((File) holder.file.getValue());
                    } catch (Throwable e) {
                        contents = new Failure(e);
                    }
                    return new Outcome(contents);
                }
                case 3: {
                    Store store = (Store) subject;
                    ResultChecks.throwOnFailure(result);
                    List names = (List) captured;
                    // A null list means remove everything: checkWritable runs before the entries
                    // are cleared. An empty list removes nothing. Otherwise each name is wrapped
                    // in a PrefKey and removed.
                    if (names != null) {
                        for (String name : (List<String>) names) {
                            store.remove(new PrefKey(name));
                        }
                    } else {
                        store.checkWritable();
                        store.entries.clear();
                    }
                    return Done.VALUE;
                }
                case 4: {
                    ResultChecks.throwOnFailure(result);
                    Store store = (Store) subject;
                    // Removes each key of the batch in order; an empty batch leaves the store as
                    // it was.
                    for (PrefKey key : ((KeyBatch) captured).keys) {
                        store.remove(key);
                    }
                    return Done.VALUE;
                }
                case 5: {
                    PickerDelegate delegate = (PickerDelegate) subject;
                    Context context = delegate.context;
                    ResultChecks.throwOnFailure(result);
                    try {
                        Uri uri = (Uri) captured;
                        byte[] bytes = delegate.bytes;
                        // openOutputStream may return null. In that case nothing is written, but
                        // the saved URI is still resolved and reported. Null bytes open and close
                        // the stream without writing.
                        OutputStream stream = context.getContentResolver().openOutputStream(uri);
                        if (stream != null) {
                            try {
                                if (bytes != null) {
                                    stream.write(bytes);
                                }
                            } catch (Throwable e) {
                                // On a write error, closeFinally closes the stream while keeping e
                                // as the error that propagates. The normal path closes it just
                                // after.
                                Closeables.closeFinally(stream, e);
                                throw e;
                            }
                            stream.close();
                        }
                        // The result reaches the delegate on the main looper: PostedCall kind 6
                        // carries the saved URI, and kind 7 carries an IOException. Exceptions
                        // other than IOException are not caught here and leave the body.
                        Uri savedUri = PickerFiles.resolveSavedUri(context, uri, delegate.targetName, delegate.targetType);
                        new Handler(Looper.getMainLooper()).post(new PostedCall(delegate, savedUri, 6));
                    } catch (IOException e) {
                        Log.e("FilePickerDelegate", "Error while saving file", e);
                        new Handler(Looper.getMainLooper()).post(new PostedCall(delegate, e, 7));
                    }
                    return Done.VALUE;
                }
                case 6: {
                    ResultChecks.throwOnFailure(result);
                    ShareHelper helper = (ShareHelper) subject;
                    Map arguments = (Map) captured;
                    Context context = helper.context;
                    // Clear files left over from an earlier share.
                    File cacheFolder = helper.shareCacheFolder();
                    File[] cachedFiles = cacheFolder.listFiles();
                    // listFiles returns null for a missing folder, so a missing or empty folder is
                    // left alone. Otherwise each entry is deleted and then the folder itself; the
                    // delete results are not checked.
                    if (cacheFolder.exists() && cachedFiles != null && cachedFiles.length != 0) {
                        for (File cached : cachedFiles) {
                            cached.delete();
                        }
                        cacheFolder.delete();
                    }
                    // A missing key reads as null; the branches below treat null text, uri,
                    // subject and title as absent.
                    String text = (String) arguments.get("text");
                    String uriText = (String) arguments.get("uri");
                    String subjectLine = (String) arguments.get("subject");
                    String title = (String) arguments.get("title");
                    List rawPaths = (List) arguments.get("paths");
                    ArrayList paths;
                    // Non-String items are dropped. A missing "paths" key keeps paths null, which
                    // selects the plain-text intent. A present but empty list, or one with no
                    // strings, leads to the "No files found" error instead.
                    if (rawPaths != null) {
                        paths = new ArrayList<>();
                        for (Object item : (Iterable) rawPaths) {
                            if (item instanceof String) {
                                paths.add(item);
                            }
                        }
                    } else {
                        paths = null;
                    }
                    List rawMimeTypes = (List) arguments.get("mimeTypes");
                    ArrayList mimeTypes;
                    if (rawMimeTypes != null) {
                        mimeTypes = new ArrayList<>();
                        for (Object item : (Iterable) rawMimeTypes) {
                            if (item instanceof String) {
                                mimeTypes.add(item);
                            }
                        }
                    } else {
                        mimeTypes = null;
                    }
                    ArrayList uris;
                    if (paths != null) {
                        uris = new ArrayList<>(paths.size());
                        int size = paths.size();
                        int index = 0;
                        while (index < size) {
                            String path = (String) paths.get(index);
                            index++;
                            File file = new File(path);
                            boolean insideCache;
                            // Canonical paths resolve ".." segments and symbolic links, so a path
                            // that reaches the cache folder indirectly is caught too. An
                            // IOException while resolving counts as outside the cache.
                            try {
                                String canonicalPath = file.getCanonicalPath();
                                File folder = helper.shareCacheFolder();
                                insideCache = Prefixes.startsWith(canonicalPath, folder.getCanonicalPath(), false);
                            } catch (IOException e) {
                                insideCache = false;
                            }
                            // A source inside the share cache is reported through Failures.fail,
                            // and the body returns null without building an intent.
                            if (insideCache) {
                                Failures.fail(Strings.concat("Shared file can not be located in '",
                                        helper.shareCacheFolder().getCanonicalPath(), "'"));
                                return null;
                            }
                            // Copy the file into the share cache so it can be exposed through the provider.
                            File folder = helper.shareCacheFolder();
                            if (!folder.exists()) {
                                folder.mkdirs();
                            }
                            // The copy keeps the source's file name. Two sources with the same
                            // name therefore map to one copy path, and the later one replaces the
                            // earlier.
                            File copy = new File(folder, file.getName());
                            if (!file.exists()) {
                                throw new FileCopyException(file, null, "The source file doesn't exist.");
                            }
                            // An existing copy must be deleted before writing; if deletion fails,
                            // FileCopyException stops the whole share.
                            if (copy.exists() && !copy.delete()) {
                                throw new FileCopyException(file, copy,
                                        "Tried to overwrite the destination, but failed to delete it.");
                            }
                            // Regular files are copied byte for byte; on failure each stream is
                            // closed through closeFinally so the first error propagates. A
                            // directory source only gets an empty directory at the copy path, and
                            // a failed mkdirs throws FileSystemException.
                            if (!file.isDirectory()) {
                                File parentFile = copy.getParentFile();
                                if (parentFile != null) {
                                    parentFile.mkdirs();
                                }
                                FileInputStream input = new FileInputStream(file);
                                try {
                                    FileOutputStream output = new FileOutputStream(copy);
                                    try {
                                        Streams.copy(input, output);
                                    } catch (Throwable e) {
                                        Closeables.closeFinally(output, e);
                                        throw e;
                                    }
                                    output.close();
                                } catch (Throwable e) {
                                    Closeables.closeFinally(input, e);
                                    throw e;
                                }
                                input.close();
                            } else if (!copy.mkdirs()) {
                                throw new FileSystemException(file, copy, "Failed to create target directory.");
                            }
                            // The activity is preferred as the context for building the content
                            // URI; helper.context is used when no activity is set.
                            Context target = helper.activity;
                            if (target == null) {
                                target = context;
                            }
                            uris.add(FileUris.forFile(target, (String) helper.providerAuthority.getValue(), copy));
                        }
                    } else {
                        uris = null;
                    }
                    Intent intent = new Intent();
                    // Without paths, a plain-text SEND is built. The uri argument takes precedence
                    // over text for EXTRA_TEXT, and blank subject and title are left out.
                    if (uris == null) {
                        intent.setAction("android.intent.action.SEND");
                        intent.setType("text/plain");
                        intent.putExtra("android.intent.extra.TEXT", uriText != null ? uriText : text);
                        if (subjectLine != null && !TextChecks.isBlank(subjectLine)) {
                            intent.putExtra("android.intent.extra.SUBJECT", subjectLine);
                        }
                        if (title != null && !TextChecks.isBlank(title)) {
                            intent.putExtra("android.intent.extra.TITLE", title);
                        }
                    } else {
                        if (uris.isEmpty()) {
                            Failures.fail("Error sharing files: No files found");
                            return null;
                        }
                        if (uris.size() == 1) {
                            String mimeType = mimeTypes != null && !mimeTypes.isEmpty()
                                    ? (String) ListOps.first(mimeTypes)
                                    : "*/*";
                            intent.setAction("android.intent.action.SEND");
                            intent.setType(mimeType);
                            intent.putExtra("android.intent.extra.STREAM", (Parcelable) ListOps.first(uris));
                        } else {
                            intent.setAction("android.intent.action.SEND_MULTIPLE");
                            // Narrow to a shared type, a shared "base/*", or fall back to any type.
                            String mimeType;
                            if (mimeTypes != null && !mimeTypes.isEmpty()) {
                                mimeType = (String) ListOps.first(mimeTypes);
                                for (int i = 1; i < mimeTypes.size(); i++) {
                                    if (!Equality.areEqual(mimeType, mimeTypes.get(i))) {
                                        if (!ShareHelper.mimeTypeBase(mimeType)
                                                .equals(ShareHelper.mimeTypeBase((String) mimeTypes.get(i)))) {
                                            mimeType = "*/*";
                                            break;
                                        }
                                        mimeType = ShareHelper.mimeTypeBase((String) mimeTypes.get(i)).concat("/*");
                                    }
                                }
                            } else {
                                mimeType = "*/*";
                            }
                            intent.setType(mimeType);
                            intent.putParcelableArrayListExtra("android.intent.extra.STREAM", uris);
                        }
                        // With files, non-blank text travels in EXTRA_TEXT alongside the streams.
                        if (text != null && !TextChecks.isBlank(text)) {
                            intent.putExtra("android.intent.extra.TEXT", text);
                        }
                        if (subjectLine != null && !TextChecks.isBlank(subjectLine)) {
                            intent.putExtra("android.intent.extra.SUBJECT", subjectLine);
                        }
                        if (title != null && !TextChecks.isBlank(title)) {
                            intent.putExtra("android.intent.extra.TITLE", title);
                        }
                        // Lets the chosen receiver read the content URIs.
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    }
                    // The broadcast to SharePlusPendingIntent reports the target the user picks.
                    Intent chooser = Intent.createChooser(intent, title,
                            PendingIntent.getBroadcast(context, 0, new Intent(context, SharePlusPendingIntent.class),
                                    ((Number) helper.mutabilityFlag.getValue()).intValue() | PendingIntent.FLAG_UPDATE_CURRENT)
                                    .getIntentSender());
                    // Text-only shares skip the grant step because uris is null there. The
                    // chooser's PendingIntent uses request code 0 with FLAG_UPDATE_CURRENT plus
                    // helper.mutabilityFlag, so each share updates the same broadcast intent.
                    if (uris != null) {
                        Context target = helper.activity;
                        // Grants go to every package that can handle the chooser, because the
                        // choice is not known yet.
                        List<ResolveInfo> handlers = (target == null ? context : target).getPackageManager()
                                .queryIntentActivities(chooser, PackageManager.MATCH_DEFAULT_ONLY);
                        // Every possible receiver needs read and write access to the shared files.
                        for (ResolveInfo info : handlers) {
                            // Each package gets a grant for each file. For example, 3 handlers and
                            // 2 files make 6 grantUriPermission calls.
                            String packageName = info.activityInfo.packageName;
                            int size = uris.size();
                            int index = 0;
                            while (index < size) {
                                Uri uri = (Uri) uris.get(index);
                                index++;
                                Context grantor = helper.activity;
                                if (grantor == null) {
                                    grantor = context;
                                }
                                grantor.grantUriPermission(packageName, uri,
                                        Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                            }
                        }
                    }
                    // The chooser is returned to the caller; this body does not start it.
                    return chooser;
                }
                case 7: {
                    Completer completer = (Completer) captured;
                    CameraPresence presence = (CameraPresence) subject;
                    ResultChecks.throwOnFailure(result);
                    try {
                        String[] cameraIdList = ((CameraManager) presence.cameraManager).getCameraIdList();
                        ArrayList cameras = new ArrayList<>();
                        for (String id : cameraIdList) {
                            CameraId cameraId;
                            try {
                                // System IDs that Identifiers.create rejects with
                                // IllegalArgumentException are logged and skipped, so the list can
                                // be shorter than getCameraIdList.
                                cameraId = Identifiers.create(id, null, null);
                            } catch (IllegalArgumentException e) {
                                Log.w("PipePresenceSrc", "Could not create CameraIdentifier for system ID: " + id, e);
                                cameraId = null;
                            }
                            if (cameraId != null) {
                                cameras.add(cameraId);
                            }
                        }
                        Log.d("PipePresenceSrc", "[FetchData] Refreshed camera list from hardware: " + cameras);
                        // publish runs before the completer is completed. The failure path keeps
                        // the same order: publish(null, e), then fail(e).
                        presence.publish(cameras, null);
                        completer.complete(cameras);
                    } catch (Exception e) {
                        Log.e("PipePresenceSrc", "[FetchData] Failed to refresh camera list from hardware.", e);
                        presence.publish(null, e);
                        completer.fail(e);
                    }
                    return Done.VALUE;
                }
                case 8: {
                    ResultChecks.throwOnFailure(result);
                    // Hands the store to the captured function, which does the actual edit.
                    Store store = (Store) subject;
                    ((OneArgFunction) captured).invoke(store);
                    return Done.VALUE;
                }
                case 9: {
                    ResultChecks.throwOnFailure(result);
                    String packageName = (String) subject;
                    InstallLookup lookup = ((AppChecker) captured).lookup;
                    PackageManager packageManager = lookup.host.packageManager;
                    // getPackageInfo throws NameNotFoundException for an unknown package. Any
                    // throwable here counts as not installed, so the result is the pair
                    // (packageName, false).
                    boolean installed = true;
                    try {
                        packageManager.getPackageInfo(packageName, 0);
                    } catch (Throwable e) {
                        installed = false;
                    }
                    return new ValuePair(packageName, Boolean.valueOf(installed));
                }
                case 10: {
                    // The context must hold a parent job under JobKeys.PARENT; otherwise
                    // IllegalStateException is thrown before the call runs.
                    Scope scope = (Scope) subject;
                    ResultChecks.throwOnFailure(result);
                    TaskContext context = scope.getContext();
                    BlockingCall call = (BlockingCall) captured;
                    try {
                        // Lets the InterruptedException handler below compile; the call may throw it unchecked.
                        if (false) {
                            throw (InterruptedException) null;
                        }
                        BlockingCallWatcher state = new BlockingCallWatcher();
                        WorkHandle job = (WorkHandle) context.get(JobKeys.PARENT);
                        if (job == null) {
                            throw new IllegalStateException("Current context doesn't contain Job in it: " + context);
                        }
                        // The watcher is registered with the parent job. An InterruptedException
                        // from the call becomes a CancellationException with it as the cause.
                        state.handle = Completions.register(job, true, state);
                        AtomicIntegerFieldUpdater updater = BlockingCallWatcher.STATE;
                        while (true) {
                            // A state of 0 is compare-and-set, with a retry on contention. States
                            // 2 and 3 also go on to the call. Any other value goes to
                            // invalidState, and the throw after it ends the loop.
                            int current = updater.get(state);
                            if (current != 0) {
                                if (current != 2 && current != 3) {
                                    BlockingCallWatcher.invalidState(current);
                                    throw null;
                                }
                            } else if (!updater.compareAndSet(state, current, 0)) {
                                continue;
                            }
                            try {
                                return call.call();
                            } finally {
                                // clear runs whether the call returns or throws, so the watcher is
                                // reset in both cases.
                                state.clear();
                            }
                        }
                    } catch (InterruptedException e) {
                        throw new CancellationException("Blocking call was interrupted due to parent cancellation")
                                .initCause(e);
                    }
                }
                case 11: {
                    ResultChecks.throwOnFailure(result);
                    // Adds the session info of each pending entry, then checks the built repeating
                    // request. An upper frame rate of 60 gives true; a range of [30, 30] gives
                    // false.
                    Collection entries = (List) captured;
                    Builder builder = new Builder();
                    for (PendingEntry entry : (Collection<PendingEntry>) entries) {
                        builder.add(entry.sessionInfo);
                    }
                    return builder.build().repeating.frameRateRange().getUpper() > 30;
                }
                case 12: {
                    ResultChecks.throwOnFailure(result);
                    // An empty use-case set leaves the control untouched.
                    if (!((Set) subject).isEmpty()) {
                        Set useCases = (Set) subject;
                        ConfigGroup group = new ConfigGroup(useCases, true);
                        Info info;
                        if (((Builder) group.builder.getValue()).isValid()) {
                            info = (Info) group.info.getValue();
                        } else {
                            info = null;
                        }
                        // -1 means the template type is not set.
                        int templateType = 1;
                        // Example: a repeating request with templateType 3 gives 3. An invalid
                        // builder, null info, null repeating or -1 keep the default of 1.
                        if (info != null) {
                            Result repeating = info.repeating;
                            if (repeating != null && repeating.templateType != -1) {
                                templateType = repeating.templateType;
                            }
                        }
                        ModeControl control;
                        boolean changed = true;
                        // The compare and the store happen together under the lock. refresh runs
                        // outside it and only on a change, so setting the same type twice
                        // refreshes once.
                        synchronized (((ModeControl) captured).lock) {
                            control = (ModeControl) captured;
                            if (control.templateType != templateType) {
                                control.templateType = templateType;
                            } else {
                                changed = false;
                            }
                        }
                        if (changed) {
                            control.refresh();
                        }
                    }
                    return Done.VALUE;
                }
                case 13: {
                    ResultChecks.throwOnFailure(result);
                    ModeControl control = (ModeControl) subject;
                    // requestId was taken when this task was scheduled. If control.requestId has
                    // moved on, the check below finds a newer request and this one does nothing.
                    long requestId = ((LongHolder) captured).value;
                    Integer auto = 1;
                    Controller controller = control.controller;
                    if (controller == null) {
                        control.fail(new CameraInactiveException("Camera is not active."));
                    } else {
                        boolean current;
                        synchronized (control.lock) {
                            current = requestId == control.requestId;
                        }
                        if (current) {
                            int flashMode;
                            int templateType;
                            boolean lowLight;
                            Integer aeOverride;
                            Integer afOverride;
                            // The five settings are read in one locked block so they belong to the
                            // same state.
                            synchronized (control.lock) {
                                flashMode = control.flashMode;
                                templateType = control.templateType;
                                lowLight = control.lowLight;
                                aeOverride = control.aeOverride;
                                afOverride = control.afOverride;
                            }
                            int aeMode = control.resolveAeMode(flashMode, lowLight, aeOverride);
                            // An afOverride wins. Otherwise afMode stays 3 only when templateType
                            // is 3, and any other template gives 4; for example, template 1 gives
                            // 4.
                            int afMode = 3;
                            if (afOverride != null) {
                                afMode = afOverride;
                            } else if (templateType == 1 || templateType != 3) {
                                afMode = 4;
                            }
                            ValuePair aePair = new ValuePair(CaptureRequest.CONTROL_AE_MODE,
                                    ModeSupport.aeMode(control.camera.characteristics, aeMode));
                            CharacteristicsView afCharacteristics = control.camera.characteristics;
                            // Use the requested AF mode if supported, else continuous picture, else auto, else off.
                            int supportedAf = 4;
                            // Example: a requested 3 that is not supported, while 4 is, gives 4.
                            // If neither is supported but 1 is, the result is 1; otherwise 0.
                            if (ModeSupport.afModes(afCharacteristics).contains(afMode)) {
                                supportedAf = afMode;
                            } else if (!ModeSupport.afModes(afCharacteristics).contains(4)) {
                                supportedAf = ModeSupport.afModes(afCharacteristics).contains(auto) ? 1 : 0;
                            }
                            ValuePair afPair = new ValuePair(CaptureRequest.CONTROL_AF_MODE, Integer.valueOf(supportedAf));
                            CharacteristicsView awbCharacteristics = control.camera.characteristics;
                            // AWB is 1 when awbModes lists 1, and 0 otherwise.
                            int awbMode = !ModeSupport.awbModes(awbCharacteristics).contains(auto)
                                    && !ModeSupport.awbModes(awbCharacteristics).contains(auto) ? 0 : 1;
                            ValuePair[] pairs = new ValuePair[3];
                            pairs[0] = aePair;
                            pairs[1] = afPair;
                            pairs[2] = new ValuePair(CaptureRequest.CONTROL_AWB_MODE, Integer.valueOf(awbMode));
                            Map parameters = MapOps.fromPairs(pairs);
                            try {
                                // Callbacks are copied under the lock, so a callback added after
                                // this point is not told about this submission's result.
                                JobKey pending = controller.submit(parameters, Session.DEFAULT, Config.STANDARD);
                                List callbacks;
                                synchronized (control.lock) {
                                    callbacks = ListOps.toList(control.callbacks);
                                }
                                MultiCallback callback = new MultiCallback(callbacks, control, 9);
                                ((Flow) pending).onDone(callback);
                            } catch (Exception e) {
                                // A failure while submitting or attaching the callback goes to
                                // control.fail, and no exception leaves the body.
                                control.fail(e);
                            }
                        }
                    }
                    return Done.VALUE;
                }
                case 14: {
                    ResultChecks.throwOnFailure(result);
                    ConfigGroup group = (ConfigGroup) subject;
                    // Applies the captured frame's state to the config group.
                    group.apply(((Frame) captured).state);
                    return Done.VALUE;
                }
                case 15: {
                    ResultChecks.throwOnFailure(result);
                    Priority priority = (Priority) subject;
                    // True only for a FixedPriority whose level is at most the captured level. For
                    // example, fixed 2 against 5 gives true, while any non-fixed priority gives
                    // false.
                    return priority instanceof FixedPriority && priority.level <= ((Priority) captured).level;
                }
                case 16: {
                    // Passes the captured update's state to the single listener.
                    ResultChecks.throwOnFailure(result);
                    ((StateListener) subject).onState(((StateUpdate) captured).state);
                    return Done.VALUE;
                }
                case 17: {
                    ResultChecks.throwOnFailure(result);
                    // Delivers the same state to each member in the group's iteration order.
                    Iterator iterator = ((ListenerGroup) subject).members.iterator();
                    while (iterator.hasNext()) {
                        ((LatestState) iterator.next()).onState(((StateUpdate) captured).state);
                    }
                    return Done.VALUE;
                }
                case 18: {
                    ResultChecks.throwOnFailure(result);
                    ActiveStream stream = (ActiveStream) subject;
                    // Either part may be null and is skipped. The stream is stopped before the
                    // finisher is completed with null.
                    if (stream != null) {
                        stream.stop();
                    }
                    Finisher finisher = (Finisher) captured;
                    if (finisher != null) {
                        finisher.finish(null);
                    }
                    return Done.VALUE;
                }
                case 19: {
                    ResultChecks.throwOnFailure(result);
                    // Returns whatever the source's lookup gives for the captured name.
                    return ((Source) subject).lookup((String) captured);
                }
                default: {
                    ResultChecks.throwOnFailure(result);
                    // Collects the names of the stored keys so the wanted names can be checked
                    // against them.
                    Iterable keys = ((Store) subject).asMap().keySet();
                    ArrayList names = new ArrayList<>(IterableOps.sizeOrDefault(keys, 10));
                    for (PrefKey key : (Iterable<PrefKey>) keys) {
                        names.add(key.name);
                    }
                    Set wanted = (Set) captured;
                    // Identity with MigrationKeys.ALL returns true without any check. An empty
                    // wanted set returns false.
                    if (wanted != MigrationKeys.ALL) {
                        // True only if some wanted key is not stored yet.
                        if (wanted == null || !wanted.isEmpty()) {
                            // Example: wanted {"a", "b"} with stored {"a"} gives true, while
                            // stored {"a", "b", "c"} gives false.
                            for (Object name : wanted) {
                                if (!names.contains((String) name)) {
                                    return true;
                                }
                            }
                        }
                        return false;
                    }
                    return true;
                }
            }
        } catch (Throwable thrown) {
            // sneakyThrow never returns normally; the throw keyword here only satisfies the
            // compiler's return check.
            throw sneakyThrow(thrown);
        }
    }

    /** Rethrows any throwable, checked or not, without wrapping it. */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
