/*
 * Runs tasks that other classes post to executors and handlers: encoder codec callbacks,
 * capture-request progress, camera registry cleanup, delivery of observed values, network-type
 * detection and wake-lock startup. Each case casts first and second to the types that kind
 * expects. A task built with a mismatched pair fails with ClassCastException when it runs. Several
 * cases queue a further TaskRunnable of another kind: 2 posts 3, 8 posts 12 and 9 posts 11.
 * Anything thrown inside run leaves it unchanged through rethrow.
 */
package camera.pipeline;

import android.content.Context;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaCodec;
import android.media.MediaFormat;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;

import camera.CapturedImage;

import jobs.SaveCallback;
import jobs.SavedFiles;
import jobs.ValueJob;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.atomic.AtomicBoolean;

import cameraimpl.CameraEvent;
import cameraimpl.CameraRegistry;
import cameraimpl.DataObserver;
import cameraimpl.FutureHolder;
import cameraimpl.RegistryOwner;
import cameraimpl.StateSource;
import cameraimpl.TrackedSurface;

import functions.Transform;

import state.ActiveState;

// Runs one of several small tasks, chosen by kind.
public final class TaskRunnable implements Runnable {
    /**
     * Kinds 0 to 28 each have their own case. Any other value runs the wake-lock branch at the end
     * of the switch.
     */
    public final int kind;
    /**
     * Usually the object acted on, though the second constructor stores an observer here.
     */
    public final Object first;
    /**
     * Usually the value handed to first, such as a format, image, exception or context.
     */
    public final Object second;

    public TaskRunnable(Object first, Object second, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void run() {
        try {
            switch (kind) {
                case 0:
                    ((DataObserver)this.first).onValue((ActiveState)this.second);
                    break;
                case 1:
                    {
                        CodecCallback target = (CodecCallback)this.first;
                        // The error is handled only while the encoder is in an accepting state.
                        Throwable error = (MediaCodec.CodecException)this.second;
                        MediaEncoder config = target.encoder;
                        // States with ordinals 0, 7 and 8 ignore the codec error. Ordinals 1 to 6
                        // pass it to handleError with code 1. Any other ordinal is reported with
                        // the state's name.
                        switch (camera.EnumOrdinals.ordinal(config.state)) {
                            case 0:
                            case 7:
                            case 8:
                                break;
                            case 1:
                            case 2:
                            case 3:
                            case 4:
                            case 5:
                            case 6:
                                config.handleError(1, error.getMessage(), error);
                                return;
                            default:
                                common.Failures.report("Unknown state: ".concat(text.StateNames.encoderState(config.state)));
                        }
                        return;
                    }
                case 2:
                    {
                        CodecCallback target = (CodecCallback)this.first;
                        MediaFormat format = (MediaFormat)this.second;
                        boolean reset = target.codecReset;
                        MediaEncoder config = target.encoder;
                        // A format that arrives after the codec was reset is only logged, never
                        // forwarded.
                        if (reset) {
                            logging.LogHelper.warn(config.tag, "Receives onOutputFormatChanged after codec is reset.");
                            return;
                        }
                        switch (camera.EnumOrdinals.ordinal(config.state)) {
                            case 0:
                            case 7:
                            case 8:
                                return;
                            case 1:
                            case 2:
                            case 3:
                            case 4:
                            case 5:
                            case 6:
                                EncoderListener callback;
                                Executor executor;
                                // Callback and executor are read together under the encoder lock
                                // so the pair belongs to the same registration, even if another
                                // thread replaces them.
                                synchronized (target.encoder.lock) {
                                    MediaEncoder current = target.encoder;
                                    callback = current.callback;
                                    executor = current.callbackExecutor;
                                }
                                try {
                                    // Forwarding happens as case 3 on the listener's own executor.
                                    // A rejected post is logged rather than thrown.
                                    executor.execute(new TaskRunnable(callback, format, 3));
                                } catch (RejectedExecutionException e) {
                                    logging.LogHelper.errorWithCause(target.encoder.tag, e, "Unable to post to the supplied executor.");
                                }
                                break;
                            default:
                                common.Failures.report("Unknown state: ".concat(text.StateNames.encoderState(target.encoder.state)));
                        }
                        return;
                    }
                case 3:
                    ((EncoderListener)this.first).onOutputFormat(new ValueJob((MediaFormat)this.second, 18));
                    return;
                case 4:
                    ((EncoderListener)this.first).onEncodedData((EncoderOutput)this.second);
                    return;
                case 5:
                    ((id.Forwarder)this.first).sink.emit(this.second);
                    return;
                case 6:
                    {
                        capture.ProcessingTask target = (capture.ProcessingTask)this.first;
                        Bitmap value = (Bitmap)this.second;
                        logging.LogHelper.debug("ProcessingRequest", "onPostviewBitmapAvailable: request ID = " + target.requestId);
                        capture.RequestTracker state = target.tracker;
                        // Cases 6 to 9 must run on the main thread, and this check enforces that
                        // before any tracker state is read.
                        threading.Threads.checkMainThread();
                        // Once a request is aborted, its postview bitmap is dropped.
                        if (state.aborted) {
                            return;
                        }
                        capture.CaptureCallbacks processor = state.callbacks;
                        // Unlike the final-result cases, a postview does not mark the request
                        // finished, so the final result can still arrive later.
                        processor.executor.execute(new runnables.PairRunnable(processor, value, 1));
                        break;
                    }
                case 7:
                    {
                        capture.ProcessingTask target = (capture.ProcessingTask)this.first;
                        AutoCloseable value = (CapturedImage)this.second;
                        logging.LogHelper.debug("ProcessingRequest", "onFinalResult(ImageProxy): request ID = " + target.requestId);
                        capture.RequestTracker state = target.tracker;
                        threading.Threads.checkMainThread();
                        if (state.aborted) {
                            // An aborted request will not pass the image on, so it is closed here
                            // to release it.
                            value.close();
                            return;
                        }
                        // A final result is accepted only after the capture future has completed,
                        // and the request is marked finished before delivery.
                        checks.StateChecks.checkState("onImageCaptured() must be called before onFinalResult()", state.captureFuture.isDone());
                        state.markFinished();
                        capture.CaptureCallbacks processor = state.callbacks;
                        processor.executor.execute(new runnables.PairRunnable(processor, value, 3));
                        break;
                    }
                case 8:
                    {
                        capture.ProcessingTask target = (capture.ProcessingTask)this.first;
                        results.OutputResults value = (results.OutputResults)this.second;
                        logging.LogHelper.debug("ProcessingRequest", "onFinalResult(OutputFileResults): request ID = " + target.requestId);
                        capture.RequestTracker state = target.tracker;
                        threading.Threads.checkMainThread();
                        if (state.aborted) {
                            return;
                        }
                        checks.StateChecks.checkState("onImageCaptured() must be called before onFinalResult()", state.captureFuture.isDone());
                        state.markFinished();
                        capture.CaptureCallbacks processor = state.callbacks;
                        // Delivery continues in case 12 on the callbacks' executor.
                        processor.executor.execute(new TaskRunnable(processor, value, 12));
                        break;
                    }
                case 9:
                    {
                        capture.ProcessingTask target = (capture.ProcessingTask)this.first;
                        camera.CaptureException value = (camera.CaptureException)this.second;
                        logging.LogHelper.logWithCause("ProcessingRequest", value, "onProcessFailure: request ID = " + target.requestId);
                        capture.RequestTracker state = target.tracker;
                        threading.Threads.checkMainThread();
                        if (state.aborted) {
                            return;
                        }
                        // A failure also counts as the final result, so it needs the same
                        // completed capture future.
                        checks.StateChecks.checkState("onImageCaptured() must be called before onFinalResult()", state.captureFuture.isDone());
                        state.markFinished();
                        threading.Threads.checkMainThread();
                        capture.CaptureCallbacks processor = state.callbacks;
                        // Delivery continues in case 11 on the callbacks' executor.
                        processor.executor.execute(new TaskRunnable(processor, value, 11));
                        break;
                    }
                case 10:
                    {
                        capture.RequestQueue target = (capture.RequestQueue)this.first;
                        capture.RequestTracker value = (capture.RequestTracker)this.second;
                        // Drops the tracker from the in-flight collection so it is no longer
                        // counted as running.
                        target.inFlight.remove(value);
                        return;
                    }
                case 11:
                    {
                        capture.CaptureCallbacks target = (capture.CaptureCallbacks)this.first;
                        camera.CaptureException value = (camera.CaptureException)this.second;
                        handlers.FileSaveCallback callback = target.saveCallback;
                        // A failure goes to the file-save callback when one is set. Without one,
                        // the code reports the callback rule instead.
                        if (callback != null) {
                            callback.onFailure(value);
                            return;
                        }
                        common.Failures.report("One and only one callback is allowed.");
                        return;
                    }
                case 12:
                    {
                        capture.CaptureCallbacks target = (capture.CaptureCallbacks)this.first;
                        results.OutputResults value = (results.OutputResults)this.second;
                        handlers.FileSaveCallback callback = target.saveCallback;
                        // Both the callback and the results must be non-null. The saved location
                        // is then passed on as the absolute path of the callback's file.
                        Objects.requireNonNull(callback);
                        Objects.requireNonNull(value);
                        SavedFiles.notifySaved(((File)callback.file).getAbsolutePath(), (SaveCallback)callback.sink);
                        return;
                    }
                case 13:
                    {
                        RegistryOwner target = (RegistryOwner)this.first;
                        Set value = (Set)this.second;
                        common.KeyedRegistry holder = target.registry;
                        // Removes every registry entry whose key id equals the id of any key in
                        // the given set. For example, keys with ids "a" and "b" remove all entries
                        // with id "a" or "b", whatever else their keys hold.
                        threading.Threads.checkMainThread();
                        // The registry lock is held for the whole batch, so other threads see
                        // either none or all of the removals.
                        synchronized (holder.lock) {
                            for (camera.TargetKey key : (Set<camera.TargetKey>)value) {
                                // Collect first, then remove, so the key set is not changed while iterating it.
                                ArrayList matches = new ArrayList<>();
                                for (Object candidate : ((HashMap)holder.entries).keySet()) {
                                    if (((camera.TargetKey)candidate).id.equals(key.id)) {
                                        matches.add(candidate);
                                    }
                                }
                                int size = matches.size();
                                int i = 0;
                                while (i < size) {
                                    Object match = matches.get(i);
                                    i++;
                                    ((HashMap)holder.entries).remove((camera.TargetKey)match);
                                }
                            }
                        }
                        return;
                    }
                case 14:
                    {
                        cameraimpl.CameraEntry target = (cameraimpl.CameraEntry)this.first;
                        androidx.lifecycle.LifecycleOwner value = (androidx.lifecycle.LifecycleOwner)this.second;
                        // Detaches the given lifecycle owner from the camera info of this entry's
                        // camera.
                        target.getCamera().getInfo().detachLifecycle(value);
                        return;
                    }
                case 15:
                    {
                        camera.CameraHandle target = (cameraimpl.InternalCamera)this.first;
                        CameraEvent value = (CameraEvent)this.second;
                        // Passes the camera event to the camera's info object.
                        target.getInfo().handleEvent(value);
                        return;
                    }
                case 16:
                    {
                        CameraRegistry target = (CameraRegistry)this.first;
                        cameraimpl.CameraEntry value = (cameraimpl.CameraEntry)this.second;
                        synchronized (target.lock) {
                            target.cameras.remove(value);
                            // When the last camera is removed, the release future is completed
                            // with null and both it and its completer are cleared. A later release
                            // must create new ones. If no completer is set at that moment,
                            // getClass throws NullPointerException.
                            if (target.cameras.isEmpty()) {
                                target.releaseCompleter.getClass();
                                target.releaseCompleter.set(null);
                                target.releaseCompleter = null;
                                target.releaseFuture = null;
                            }
                        }
                        return;
                    }
                case 17:
                    {
                        // The second constructor stores the observer in first and the source in
                        // second, matching these casts.
                        FutureHolder source = (FutureHolder)this.second;
                        DataObserver target = (DataObserver)this.first;
                        Exception e;
                        try {
                            // Never taken; they let the handlers below name the future's checked exceptions.
                            if (false) {
                                throw (ExecutionException) null;
                            }
                            if (false) {
                                throw (InterruptedException) null;
                            }
                            // The observer receives the value held by the holder's inner result.
                            target.onValue(source.inner.result);
                            return;
                        } catch (ExecutionException ex) {
                            e = ex;
                        } catch (InterruptedException ex) {
                            e = ex;
                        }
                        // Either checked exception is passed to the observer's onError instead of
                        // being thrown.
                        target.onError(e);
                        return;
                    }
                case 18:
                    {
                        TrackedSurface target = (TrackedSurface)this.first;
                        String value = (String)this.second;
                        try {
                            // Blocks this thread until the surface's termination future completes.
                            // On success it decrements the shared active count and logs it with
                            // the total count.
                            target.terminationFuture.get();
                            target.logCounts(TrackedSurface.activeCount.decrementAndGet(), "Surface terminated", TrackedSurface.totalCount.get());
                            return;
                        } catch (Exception exception) {
                            // Here the second field holds stack-trace text, which is logged beside
                            // the surface.
                            logging.LogHelper.error("DeferrableSurface", "Unexpected surface termination for " + target + "\nStack Trace:\n" + value);
                            // closed and useCount are read under the surface lock so the message
                            // shows one consistent snapshot. The original exception stays as the
                            // cause.
                            synchronized (target.lock) {
                                Object[] args = new Object[3];
                                Boolean closed = target.closed;
                                int useCount = target.useCount;
                                args[0] = target;
                                args[1] = closed;
                                args[2] = useCount;
                                String message = String.format("DeferrableSurface %s [closed: %b, use_count: %s] terminated with unexpected exception.", args);
                                throw new IllegalArgumentException(message, exception);
                            }
                        }
                    }
                case 19:
                    {
                        observing.LiveDataSource source = (observing.LiveDataSource)this.second;
                        DataObserver target = (DataObserver)this.first;
                        cameraimpl.DataResult current = (cameraimpl.DataResult)source.liveData.getValue();
                        // With no current value, the observer is not called at all.
                        if (current != null) {
                            target.onValue(current.value);
                        }
                        return;
                    }
                case 20:
                    {
                        observing.LiveDataSource target = (observing.LiveDataSource)this.first;
                        futures.ResultCompleter value = (futures.ResultCompleter)this.second;
                        cameraimpl.DataResult current = (cameraimpl.DataResult)target.liveData.getValue();
                        // The completer fails with IllegalStateException if the observable has no
                        // value yet. Otherwise it completes with the current value.
                        if (current == null) {
                            value.setException(new IllegalStateException("Observable has not yet been initialized with a value."));
                            return;
                        }
                        value.set(current.value);
                        return;
                    }
                case 21:
                    {
                        Map.Entry target = (Map.Entry)this.first;
                        cameraimpl.DataResult value = (cameraimpl.DataResult)this.second;
                        DataObserver key = (DataObserver)target.getKey();
                        // Throws NullPointerException for a null result before the entry's key
                        // observer is called.
                        value.getClass();
                        key.onValue(value.value);
                        return;
                    }
                case 22:
                    {
                        Context target = (Context)this.first;
                        media.InitCallback value = (media.InitCallback)this.second;
                        // The audio manager is stored in a static field before onInitialized, so
                        // the callback can already use it.
                        audio.AudioServices.audioManager = (AudioManager)target.getSystemService("audio");
                        value.onInitialized();
                        return;
                    }
                case 23:
                    ((InputStream)this.first).transferTo((OutputStream)this.second);
                    break;
                case 24:
                    ((credentials.CredentialCallback)this.first).onError((Exception)this.second);
                    return;
                case 25:
                    ((credentials.CredentialCallback)this.first).onResult((auth.SignInResponse)this.second);
                    return;
                case 26:
                    {
                        holders.StateHolder target = (holders.StateHolder)this.first;
                        // The transformed value is stored back into the holder before the update
                        // that carries it is built.
                        Object value = target.value = ((Transform)this.second).apply(target.value);
                        media.ValueRunnable update = new media.ValueRunnable(target, value, 1);
                        media.LooperHandler wrapper = (media.LooperHandler)target.handler;
                        // If the handler's looper thread has ended, the holder keeps the new value
                        // but no update is posted.
                        if (wrapper.handler.getLooper().getThread().isAlive()) {
                            wrapper.post(update);
                            return;
                        }
                        return;
                    }
                case 27:
                    {
                        media.NetworkStateWatcher target = (media.NetworkStateWatcher)this.first;
                        Context value = (Context)this.second;
                        IntentFilter filter = new IntentFilter();
                        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
                        // Registers an ActionReceiver of kind 2 for the connectivity-change
                        // broadcast.
                        value.registerReceiver(new handlers.ActionReceiver(target, 2), filter);
                        return;
                    }
                case 28:
                    {
                        handlers.ActionReceiver target = (handlers.ActionReceiver)this.first;
                        Context value = (Context)this.second;
                        media.NetworkStateWatcher listener = (media.NetworkStateWatcher)target.owner;
                        ConnectivityManager systemService = (ConnectivityManager)value.getSystemService("connectivity");
                        // n stays 0 when there is no ConnectivityManager, when reading the active
                        // network throws SecurityException, or for subtype 20 below SDK 29.
                        int n = 0;
                        detect: {
                            if (systemService != null) {
                                NetworkInfo activeNetworkInfo;
                                try {
                                    activeNetworkInfo = systemService.getActiveNetworkInfo();
                                } catch (SecurityException ex) {
                                    break detect;
                                }
                                // No active network, or one that is not connected, gives code 1.
                                if (activeNetworkInfo == null || !activeNetworkInfo.isConnected()) {
                                    n = 1;
                                } else {
                                    // Network type 6 gives 5, type 1 gives 2, type 9 gives 7, and
                                    // any other unlisted type gives 8. Types 0, 4 and 5 are
                                    // decided by the subtype below.
                                    switch (activeNetworkInfo.getType()) {
                                        case 6:
                                            n = 5;
                                            break;
                                        case 1:
                                            n = 2;
                                            break;
                                        case 0:
                                        case 4:
                                        case 5:
                                            // Subtypes 1 and 2 give 3. Subtypes 3 to 12, 14, 15
                                            // and 17 give 4. Subtype 18 gives 2 and 13 gives 5.
                                            // Subtype 20 gives 9 only on SDK 29 or later. Any
                                            // other subtype gives 6. For example, type 0 with
                                            // subtype 13 ends with n = 5.
                                            switch (activeNetworkInfo.getSubtype()) {
                                                case 1:
                                                case 2: {
                                                    n = 3;
                                                    break;
                                                }
                                                case 3:
                                                case 4:
                                                case 5:
                                                case 6:
                                                case 7:
                                                case 8:
                                                case 9:
                                                case 10:
                                                case 11:
                                                case 12:
                                                case 14:
                                                case 15:
                                                case 17: {
                                                    n = 4;
                                                    break;
                                                }
                                                case 18: {
                                                    n = 2;
                                                    break;
                                                }
                                                case 20: {
                                                    if (Build.VERSION.SDK_INT >= 29) {
                                                        n = 9;
                                                    }
                                                    break;
                                                }
                                                case 13: {
                                                    n = 5;
                                                    break;
                                                }
                                                default: {
                                                    n = 6;
                                                    break;
                                                }
                                            }
                                            break;
                                        case 9:
                                            n = 7;
                                            break;
                                        default:
                                            n = 8;
                                            break;
                                    }
                                }
                            }
                        }
                        // On SDK 31 or later, code 5 does not update directly. A display-info
                        // callback is registered on the watcher's executor and then unregistered.
                        // updateNetworkType(5) is called here only if either call throws. Every
                        // other code is passed straight to updateNetworkType.
                        if (Build.VERSION.SDK_INT >= 31 && n == 5) {
                            try {
                                TelephonyManager telephonyManager = (TelephonyManager)value.getSystemService("phone");
                                Objects.requireNonNull(telephonyManager);
                                media.DisplayInfoCallback displayCallback = new media.DisplayInfoCallback(listener);
                                telephonyManager.registerTelephonyCallback(listener.executor, displayCallback);
                                telephonyManager.unregisterTelephonyCallback(displayCallback);
                            }
                            catch (RuntimeException ex) {
                                listener.updateNetworkType(5);
                            }
                        }
                        else {
                            listener.updateNetworkType(n);
                        }
                        return;
                    }
                default: {
                    final power.WakeLockController controller = (power.WakeLockController)this.first;
                    final AtomicBoolean atomicBoolean = (AtomicBoolean)this.second;
                    final locks.WakeLockAccess access = (locks.WakeLockAccess)controller.lockAccess;
                    Objects.requireNonNull(access);
                    // When the flag is false, nothing is started.
                    if (!atomicBoolean.get()) {
                        break;
                    }
                    final media.WakeLockTask wakeLockTask = new media.WakeLockTask(access, atomicBoolean, 0);
                    // The wake-lock work runs on a new dedicated thread, which is given the same
                    // access object and flag.
                    new Thread(wakeLockTask, "ExoPlayer:WakeLockManager").start();
                    break;
                }
            }
        } catch (Throwable thrown) {
            // Checked and unchecked throwables alike leave run unchanged, because rethrow throws
            // the original object.
            throw rethrow(thrown);
        }
    }

    /**
     * Stores the observer in first and the source in second, the reverse of the argument order.
     * Cases 17 and 19 read the fields in that layout.
     */
    public TaskRunnable(StateSource source, DataObserver observer, int kind) {
        this.kind = kind;
        second = source;
        first = observer;
    }

    // Rethrows checked exceptions from the tasks without wrapping them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
