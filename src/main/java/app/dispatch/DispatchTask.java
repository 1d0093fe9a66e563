/*
 * Packs many small callbacks into one Runnable that carries an integer kind, a target and a
 * payload; run switches on kind, casts target and payload to the types that branch needs, and
 * performs one action. Most branches are a single step: hand work to an executor, register or
 * remove an observer, release resources, forward an event, or settle a completion source with a
 * result or an error. The largest branch takes one incoming RTSP message as text lines: a response
 * is matched to its pending request by CSeq and moves the session forward, while a request from
 * the server is answered with a 405 response. Two branches tear down a camera runtime or an audio
 * source and then complete a Completer. Each caller must pair a kind with the target and payload
 * types its branch casts, or run throws ClassCastException.
 */
package app.dispatch;

import static com.google.common.base.Preconditions.checkArgument;
import static com.google.common.base.Preconditions.checkState;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import activity.ContextListener;
import activity.ListenerAdapter;

import async.PendingFuture;

import audio.AudioSourceException;
import audio.AudioStream;
import audio.MicrophoneSource;
import audio.StreamTask;

import callback.CallbackHolder;

import camera.CameraRegistry;
import camera.pipeline.CameraStateProvider;
import camera.EventTarget;
import camera.PresenceMonitor;
import camera.StreamRequest;

import collect.ArrayBackedList;
import collect.FixedList;
import collect.FixedMap;
import collect.ListBuilder;
import collect.MultiValueMap;

import com.google.android.gms.auth.api.signin.internal.SignInHubActivity;
import com.google.firebase.messaging.FirebaseMessaging;

import completion.Completer;

import config.ConfigOptions;

import core.ObserverList;
import core.StateObserver;
import core.StateObserverRegistry;
import core.StateToken;

import errors.MalformedDataException;

import flow.Emitter;

import futures.FutureUtil;
import futures.ResultCallback;

import graph.GraphController;

import headers.HeaderBuilder;

import intents.IntentHandler;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jobs.CancellableJob;

import lazy.Lazy;

import logging.Logger;

import media.MediaEvent;

import messaging.MessageRecord;

import observers.Observer;

import playback.PlaybackHandler;

import presence.CameraIdSource;
import presence.StateTracker;

import resources.ResourceHandle;

import rtsp.Credentials;
import rtsp.DescribeResponse;
import rtsp.Headers;
import rtsp.KeepAliveTask;
import rtsp.MessageSender;
import rtsp.MessageUtil;
import rtsp.PlayRange;
import rtsp.Request;
import rtsp.RtspSession;
import rtsp.RtspSessionException;
import rtsp.SessionDescriptionParser;
import rtsp.SessionHeader;
import rtsp.SessionListener;
import rtsp.TrackInfoParser;
import rtsp.UdpTransportException;

import runtime.CameraRuntime;
import runtime.EnumUtil;
import runtime.LockedExecutor;
import runtime.ReleasableResource;
import runtime.SessionConfig;
import runtime.SessionProcessor;
import runtime.StateListener;

import setup.SetupInfo;

import state.StateSnapshot;

import tasks.CompletionSource;

import text.LineJoiner;

import util.MediaUtil;
import util.ValueConsumer;

import video.ErrorConsumer;
import video.OutputSink;
import video.RecordingEvent;
import video.RecordingSession;
import video.RegisteredObserver;
import video.StreamController;
import video.VideoRecorder;

import work.ValueProducer;

/**
 * Immutable once built: all three fields are final, so one instance always performs the same
 * action each time it runs and can be posted to a handler or executor as is.
 */
public final class DispatchTask implements Runnable {

    /**
     * Selects the branch in run; values 0 to 28 have their own cases, and any other value falls to
     * the default branch, which removes a state observer from a camera state provider.
     */
    public final int kind;
    /**
     * The object acted on, cast inside run to the type the chosen kind expects; most branches
     * dereference it, so null fails with NullPointerException.
     */
    public final Object target;
    /**
     * The argument for the action; its meaning depends on kind, for example bytes to write, a
     * listener to register, or a completion source to settle.
     */
    public final Object payload;

    /**
     * Fixes kind to 8, so run writes the payload bytes to the sender's output stream.
     */
    public DispatchTask(MessageSender target, byte[] payload, List list) {
        kind = 8;
        this.target = target;
        this.payload = payload;
    }

    /**
     * General form: the caller chooses kind and must supply a target and payload of the types that
     * branch of run casts.
     */
    public DispatchTask(Object target, Object payload, int kind) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

        /**
         * Does all its work on the calling thread; branches that block, such as the token fetch in
         * kind 19 or the future read in kind 24, block whichever thread runs this task.
         */
        @Override
        public final void run() {
            switch (kind) {
                case 0:
                    // Kind 0: copies the config options into a new set when a config is given,
                    // then checks the setup's output, which throws NullPointerException if it is
                    // null.
                    ConfigOptions configOptions = (ConfigOptions) target;
                    SetupInfo setupInfo = (SetupInfo) payload;
                    Set options = new HashSet();
                    if (configOptions != null) {
                        options.addAll(configOptions.options);
                    }
                    ((OutputSink) setupInfo.output).getClass();
                    return;
                case 1:
                    ((Executor) target).execute((Runnable) payload);
                    return;
                case 2:
                    RecordingSession recordingSession = (RecordingSession) target;
                    RecordingEvent recordingEvent = (RecordingEvent) payload;
                    // Kind 2: passes the recording event to the session's event listener on the
                    // thread running this task.
                    recordingSession.eventListener.accept(recordingEvent);
                    return;
                case 3:
                    StreamController streamController = (StreamController) target;
                    // Kind 3: compares by reference, so a task posted with a token that has since
                    // been replaced does nothing; only the controller's current token triggers a
                    // refresh.
                    if (((StateToken) payload) == streamController.activeToken) {
                        streamController.refresh();
                        return;
                    }
                    return;
                case 4:
                    RegisteredObserver registeredObserver = (RegisteredObserver) target;
                    StateObserverRegistry observerRegistry = (StateObserverRegistry) payload;
                    // Kind 4: unregisters the observer from both the observer list and the entries
                    // map, so neither keeps a reference to it.
                    observerRegistry.observers.items.remove(registeredObserver);
                    observerRegistry.entries.remove(registeredObserver);
                    return;
                case 5:
                    SignInHubActivity signInHubActivity = (SignInHubActivity) target;
                    ContextListener contextListener = (ContextListener) payload;
                    // Kind 5: wraps the listener together with the activity in a ListenerAdapter
                    // before adding it to the activity's helper.
                    signInHubActivity.contextAwareHelper.addListener(new ListenerAdapter(contextListener, signInHubActivity));
                    return;
                case 6:
                    ViewGroup viewGroup = (ViewGroup) target;
                    // Kind 6: getClass throws NullPointerException for a null group before the
                    // view transition is ended.
                    viewGroup.getClass();
                    viewGroup.endViewTransition((View) payload);
                    return;
                case 7: {
                    // An incoming RTSP message: either a response to a pending request,
                    // or a request from the server, which is answered with 405.
                    CallbackHolder holder = (CallbackHolder) target;
                    FixedList lines = (FixedList) payload;
                    // The holder's owner must be the RtspSession; its sender, pending request
                    // table and state are read and changed below.
                    RtspSession session = (RtspSession) holder.owner;
                    MessageRecord sender = session.requestSender;
                    SparseArray pendingRequests = session.pendingRequests;
                    Pattern statusLine = MessageUtil.STATUS_LINE;
                    // Only the first line decides the branch: a status line means a response,
                    // anything else is parsed as a request line.
                    if (statusLine.matcher((CharSequence) lines.get(0)).matches()) {
                        Matcher matcher = statusLine.matcher((CharSequence) lines.get(0));
                        // The matcher is rebuilt so that its groups can be read; the status code
                        // is group 1.
                        checkArgument(matcher.matches());
                        String statusText = matcher.group(1);
                        statusText.getClass();
                        int status = Integer.parseInt(statusText);
                        int separatorIndex = lines.indexOf("");
                        checkArgument(separatorIndex > 0);
                        List headerLines = lines.subList(1, separatorIndex);
                        HeaderBuilder headerBuilder = new HeaderBuilder(10);
                        headerBuilder.addAll(headerLines);
                        Headers headers = new Headers(headerBuilder);
                        LineJoiner joiner = new LineJoiner(MessageUtil.LINE_BREAK);
                        // Skips the blank separator so the body starts at the line after it; body
                        // lines are joined again with the protocol line break.
                        separatorIndex++;
                        String body = joiner.join(lines.subList(separatorIndex, lines.size()));
                        String cseq = headers.get("CSeq");
                        // A response without a CSeq header throws NullPointerException here, and a
                        // non-numeric one throws NumberFormatException from parseInt; both happen
                        // outside the try and leave run.
                        cseq.getClass();
                        int sequence = Integer.parseInt(cseq);
                        SessionListener sessionListener = session.sessionListener;
                        Request request = (Request) pendingRequests.get(sequence);
                        // With no pending request for this CSeq the response is dropped; removing
                        // the entry first means a second response with the same CSeq is also
                        // dropped.
                        if (request != null) {
                            pendingRequests.remove(sequence);
                            int method = request.method;
                            Exception error;
                            try {
                                // Non-200 codes are sorted here: 401 goes to authentication, 461
                                // to transport errors, 301 and 302 to redirects, and every other
                                // code becomes an RtspSessionException whose message is the method
                                // name, a space and the code.
                                if (status != 200) {
                                    if (status != 401) {
                                        if (status != 461) {
                                            if (status != 301 && status != 302) {
                                                String message = MessageUtil.methodName(method) + " " + status;
                                                RtspSession.dispatchError(session,
                                                        new RtspSessionException(message));
                                                return;
                                            }
                                            // A redirect resets the session state to 0 unless it
                                            // is -1, which is kept as it is.
                                            if (session.state != -1) {
                                                session.state = 0;
                                            }
                                            String location = headers.get("Location");
                                            if (location == null) {
                                                // A redirect with no Location header ends the
                                                // session through the listener instead of raising an
                                                // error.
                                                sessionListener.onSessionTerminated("Redirection without new location.", null);
                                                return;
                                            }
                                            // The session URI is replaced by the Location value,
                                            // and credentials embedded in that URI replace the
                                            // stored ones only when present, so a plain Location
                                            // keeps the old credentials.
                                            Credentials credentials = MessageUtil.parseCredentials(session.uri = Uri.parse(location));
                                            if (credentials != null) {
                                                session.credentials = credentials;
                                            }
                                            Uri uri = session.uri;
                                            String sessionId = session.sessionId;
                                            // Restarts at the new location by sending a method 2
                                            // request that accepts application/sdp, with the
                                            // current session id.
                                            sender.send(sender.buildRequest(2, sessionId,
                                                    FixedMap.create(1, new Object[]{"Accept", "application/sdp"}, null), uri));
                                            return;
                                        }
                                        // 461 becomes a UdpTransportException only when the failed
                                        // request had method code 10 and its Transport header
                                        // lacks "TCP"; everything else becomes an
                                        // RtspSessionException with the method name and code.
                                        String transportMessage = MessageUtil.methodName(method) + " " + status;
                                        String transport = request.headers.get("Transport");
                                        // The original request must have carried a Transport
                                        // header; if it did not, NullPointerException is thrown,
                                        // which the catch clauses below do not handle.
                                        transport.getClass();
                                        RtspSession.dispatchError(session,
                                                method == 10 && !transport.contains("TCP") ? new UdpTransportException(transportMessage)
                                                : new RtspSessionException(transportMessage));
                                        return;
                                    }
                                    // A 401 is retried once, and only when credentials exist;
                                    // authRetried is set after the retry, so a second 401 on the
                                    // same session goes to the error path below.
                                    if (session.credentials != null && !session.authRetried) {
                                        FixedList authHeaders = headers.values.get(Headers.canonicalName("WWW-Authenticate"));
                                        if (authHeaders.isEmpty()) {
                                            // This exception is caught at the end of the try and
                                            // reaches the session as an RtspSessionException.
                                            throw MalformedDataException.create("Missing WWW-Authenticate header in a 401 response.", null);
                                        }
                                        // Takes the first header whose scheme is 2, or the last one otherwise.
                                        for (int i = 0; i < authHeaders.size()
                                                && (session.authInfo = MessageUtil.parseAuthHeader((String) authHeaders.get(i))).scheme != 2; i++) {}
                                        // Resends the last request now that authInfo holds the
                                        // parsed challenge from the loop above.
                                        sender.retryLast();
                                        session.authRetried = true;
                                        return;
                                    }
                                    String unauthorizedMessage = MessageUtil.methodName(method) + " " + status;
                                    RtspSession.dispatchError(session,
                                            new RtspSessionException(unauthorizedMessage));
                                    return;
                                }
                                // A 200 response is handled by the method code of the request it
                                // answers; the codes listed first need no follow-up.
                                switch (method) {
                                    case 1:
                                    case 3:
                                    case 7:
                                    case 8:
                                    case 9:
                                    case 11:
                                    case 12:
                                        return;
                                    case 2:
                                        // Method 2: the body is parsed as a session description
                                        // and handed to the holder together with the headers.
                                        holder.handleDescribeResponse(
                                                new DescribeResponse(headers, SessionDescriptionParser.parse(body), 0));
                                        return;
                                    case 4:
                                        {
                                            // Method 4: the Public header is parsed into a list of
                                            // method codes that the server advertises.
                                            FixedList publicMethods = FixedList.copyOf(MessageUtil.parsePublicHeader(headers.get("Public")));
                                            // Once a keep-alive task exists, this response causes
                                            // nothing more, so later responses of this method code
                                            // send no new request.
                                            if (session.keepAlive != null) {
                                                return;
                                            }
                                            // An empty Public list is treated as allowing
                                            // everything; only a non-empty list that lacks method
                                            // code 2 ends the session.
                                            if (!publicMethods.isEmpty() && !publicMethods.contains(2)) {
                                                sessionListener.onSessionTerminated("DESCRIBE not supported.", null);
                                                return;
                                            }
                                            Uri uri = session.uri;
                                            String sessionId = session.sessionId;
                                            // Continues by sending a method 2 request that accepts
                                            // application/sdp to the current URI.
                                            sender.send(sender.buildRequest(2, sessionId,
                                                    FixedMap.create(1, new Object[]{"Accept", "application/sdp"}, null), uri));
                                            return;
                                        }
                                    case 5:
                                        holder.handlePauseResponse();
                                        return;
                                    case 6:
                                        {
                                            String range = headers.get("Range");
                                            // A missing Range header falls back to
                                            // PlayRange.DEFAULT; a present one is parsed, and a
                                            // parse failure there is caught below as
                                            // MalformedDataException or IllegalArgumentException.
                                            PlayRange playRange = range == null ? PlayRange.DEFAULT : PlayRange.parse(range);
                                            ArrayBackedList trackInfos;
                                            try {
                                                String rtpInfo = headers.get("RTP-Info");
                                                if (rtpInfo == null) {
                                                    trackInfos = ArrayBackedList.EMPTY;
                                                } else {
                                                    trackInfos = TrackInfoParser.parse(session.uri, rtpInfo);
                                                }
                                            } catch (MalformedDataException parseError) {
                                                trackInfos = ArrayBackedList.EMPTY;
                                            }
                                            FixedList trackList = FixedList.copyOf(trackInfos);
                                            int currentState = session.state;
                                            // Allowed only from state 1 or 2, otherwise
                                            // IllegalStateException, which the catch clauses do
                                            // not handle; success always leaves state 2.
                                            checkState(currentState == 1 || currentState == 2);
                                            session.state = 2;
                                            if (session.keepAlive == null) {
                                                // The keep-alive fires at half the session timeout,
                                                // so a timeoutMs of 60000 gives a first post after
                                                // 30000 ms; it is created only once per session.
                                                long interval = session.timeoutMs / 2L;
                                                KeepAliveTask keepAliveTask = new KeepAliveTask(session, interval);
                                                session.keepAlive = keepAliveTask;
                                                // The started flag keeps the task from being posted
                                                // twice if it was already started.
                                                if (!keepAliveTask.started) {
                                                    keepAliveTask.started = true;
                                                    keepAliveTask.handler.postDelayed(keepAliveTask, interval);
                                                }
                                            }
                                            // Any pending seek is cleared before playback starts,
                                            // and the start time is converted from milliseconds to
                                            // microseconds for the listener.
                                            session.pendingSeekPositionUs = MediaUtil.TIME_UNSET;
                                            session.playbackListener.onPlaybackStarted(MediaUtil.msToUs(playRange.startTimeMs), trackList);
                                            return;
                                        }
                                    case 10:
                                        {
                                            String sessionValue = headers.get("Session");
                                            String transport = headers.get("Transport");
                                            // Method 10: both Session and Transport headers are
                                            // required; missing either throws
                                            // MalformedDataException, which ends up in
                                            // dispatchError.
                                            if (sessionValue == null || transport == null) {
                                                throw MalformedDataException.create("Missing mandatory session or transport header", null);
                                            }
                                            SessionHeader sessionHeader = MessageUtil.parseSessionHeader(sessionValue);
                                            // State must not be -1; on success it becomes 1 and
                                            // the session id and timeout from the Session header
                                            // are stored before setup continues.
                                            checkState(session.state != -1);
                                            session.state = 1;
                                            session.sessionId = sessionHeader.sessionId;
                                            session.timeoutMs = sessionHeader.timeoutMs;
                                            session.continueSetup();
                                            return;
                                        }
                                    default:
                                        // A 200 for any method code not listed above is treated as
                                        // impossible and throws IllegalStateException, which is
                                        // not caught here.
                                        throw new IllegalStateException();
                                }
                            } catch (MalformedDataException malformed) {
                                error = malformed;
                            } catch (IllegalArgumentException illegalArgument) {
                                error = illegalArgument;
                            }
                            RtspSession.dispatchError(session, new RtspSessionException(error));
                        }
                    } else {
                        // Request branch: a first line that is not a request line fails
                        // checkArgument with IllegalArgumentException.
                        Matcher matcher = MessageUtil.REQUEST_LINE.matcher((CharSequence) lines.get(0));
                        checkArgument(matcher.matches());
                        String methodText = matcher.group(1);
                        // Method and URI must both be present; their parsed results are not kept,
                        // since every server request gets the same answer.
                        methodText.getClass();
                        MessageUtil.parseMethod(methodText);
                        String uriText = matcher.group(2);
                        uriText.getClass();
                        Uri.parse(uriText);
                        int separatorIndex = lines.indexOf("");
                        checkArgument(separatorIndex > 0);
                        List headerLines = lines.subList(1, separatorIndex);
                        HeaderBuilder headerBuilder = new HeaderBuilder(10);
                        headerBuilder.addAll(headerLines);
                        Headers headers = new Headers(headerBuilder);
                        new LineJoiner(MessageUtil.LINE_BREAK).join(lines.subList(separatorIndex + 1, lines.size()));
                        // The request's CSeq is required and is echoed in the response headers.
                        String cseq = headers.get("CSeq");
                        cseq.getClass();
                        int sequence = Integer.parseInt(cseq);
                        RtspSession owner = (RtspSession) sender.value;
                        String userAgent = owner.userAgent;
                        String sessionId = owner.sessionId;
                        // The response headers carry the user agent, the request's CSeq and the
                        // current session id.
                        HeaderBuilder responseBuilder = new HeaderBuilder(userAgent, sequence, sessionId);
                        Headers responseHeaders = new Headers(responseBuilder);
                        // The status is always 405 with an empty body, so the reason chain below
                        // always yields "Method Not Allowed" here.
                        MessageRecord response = new MessageRecord(405, responseHeaders, "");
                        Headers headersOfResponse = (Headers) response.headers;
                        int statusCode = response.number;
                        // The response must carry a CSeq header, otherwise
                        // IllegalArgumentException.
                        checkArgument(headersOfResponse.get("CSeq") != null);
                        ListBuilder builder = new ListBuilder(4);
                        ArrayBackedList messageLines;
                        {
                            String reason;
                            // Maps the status code to its reason phrase; a code that is not listed
                            // throws IllegalStateException.
                            if (statusCode != 200) {
                                if (statusCode != 461) {
                                    if (statusCode != 500) {
                                        if (statusCode != 505) {
                                            if (statusCode != 301) {
                                                if (statusCode != 302) {
                                                    if (statusCode != 400) {
                                                        if (statusCode != 401) {
                                                            if (statusCode != 404) {
                                                                if (statusCode != 405) {
                                                                    switch (statusCode) {
                                                                        case 454:
                                                                            reason = "Session Not Found";
                                                                            break;
                                                                        case 455:
                                                                            reason = "Method Not Valid In This State";
                                                                            break;
                                                                        case 456:
                                                                            reason = "Header Field Not Valid";
                                                                            break;
                                                                        case 457:
                                                                            reason = "Invalid Range";
                                                                            break;
                                                                        default:
                                                                            throw new IllegalStateException();
                                                                    }
                                                                } else {
                                                                    reason = "Method Not Allowed";
                                                                }
                                                            } else {
                                                                reason = "Not Found";
                                                            }
                                                        } else {
                                                            reason = "Unauthorized";
                                                        }
                                                    } else {
                                                        reason = "Bad Request";
                                                    }
                                                } else {
                                                    reason = "Move Temporarily";
                                                }
                                            } else {
                                                reason = "Move Permanently";
                                            }
                                        } else {
                                            reason = "RTSP Version Not Supported";
                                        }
                                    } else {
                                        reason = "Internal Server Error";
                                    }
                                } else {
                                    reason = "Unsupported Transport";
                                }
                            } else {
                                reason = "OK";
                            }
                            // The first line reads, for this response, "RTSP/1.0 405 Method Not
                            // Allowed".
                            builder.add("RTSP/1.0 " + statusCode + " " + reason);
                            MultiValueMap headerValues = headersOfResponse.values;
                            Iterator iterator = headerValues.map.keySet().iterate();
                            while (iterator.hasNext()) {
                                String name = (String) iterator.next();
                                FixedList values = headerValues.get(name);
                                // Each value of a header gets its own "name: value" line,
                                // formatted with Locale.US so the output does not depend on the
                                // device locale.
                                for (int i = 0; i < values.size(); i++) {
                                    builder.add(String.format(Locale.US, "%s: %s", name, values.get(i)));
                                }
                            }
                            // The empty line ends the header block, and the body follows it, even
                            // when the body is empty.
                            builder.add("");
                            builder.add((String) response.value);
                            messageLines = builder.build();
                        }
                        // The message is sent as a list of lines; turning them into bytes is left
                        // to the channel.
                        owner.channel.send(messageLines);
                        int lastSequence = sender.number;
                        sequence++;
                        // Keeps the sender's next sequence number ahead of the server's; for
                        // example, a request with CSeq 5 and a sender number of 3 leaves the
                        // number at 6, while a sender number of 9 stays 9.
                        sender.number = Math.max(lastSequence, sequence);
                    }
                    return;
                }
                case 8:
                    MessageSender messageSender = (MessageSender) target;
                    byte[] bytes = (byte[]) payload;
                    // Kind 8: a null sender fails here with NullPointerException before the write.
                    messageSender.getClass();
                    try {
                        // Any exception from the write is caught and dropped, so the task returns
                        // normally and the caller learns nothing of the failure.
                        messageSender.output.write(bytes);
                    } catch (Exception ignored) {
                    }
                    return;
                case 9:
                    Observer observer = (Observer) target;
                    ((ObserverList) payload).register(observer);
                    return;
                case 10:
                    CameraRuntime cameraRuntime = (CameraRuntime) target;
                    Completer completer = (Completer) payload;
                    PresenceMonitor presenceMonitor = cameraRuntime.presenceMonitor;
                    // Kind 10: getAndSet makes the presence teardown happen at most once, even if
                    // this task runs twice; the executor shutdown and thread quit below are not
                    // guarded in the same way.
                    if (!presenceMonitor.stopped.getAndSet(true)) {
                        StateTracker stateTracker = presenceMonitor.stateTracker;
                        stateTracker.active = false;
                        // The tracker is marked inactive first, then its current value, count and
                        // pending items are cleared under its lock, so other users of that lock
                        // never see a partial reset.
                        synchronized (stateTracker.lock) {
                            stateTracker.current = null;
                            stateTracker.count = 0;
                            stateTracker.pending.clear();
                        }
                        CameraIdSource idSource = presenceMonitor.idSource;
                        idSource.getClass();
                        Log.i("PipePresenceSrc", "Stopping camera ID flow collection.");
                        // compareAndSet lets only one caller cancel the collecting job; the job
                        // reference is cleared afterwards.
                        if (idSource.collecting.compareAndSet(true, false)) {
                            CancellableJob collectJob = idSource.collectJob;
                            if (collectJob != null) {
                                collectJob.cancel(null);
                            }
                            idSource.collectJob = null;
                        }
                        Lazy lazyValue = presenceMonitor.lazyGraphController;
                        // The graph controller is closed only if the lazy value was already
                        // created, so stopping never builds one just to close it.
                        if (lazyValue.isInitialized()) {
                            GraphController graphController = (GraphController) lazyValue.getValue();
                            synchronized (graphController.lock) {
                                // Closing twice throws IllegalStateException with "Check failed.";
                                // the closed flag is set under the same lock after the provider's
                                // resource is closed.
                                if (graphController.closed) {
                                    throw new IllegalStateException("Check failed.");
                                }
                                ((ResourceHandle) graphController.owner.provider.get()).close();
                                graphController.closed = true;
                            }
                        }
                    }
                    if (cameraRuntime.handlerThread != null) {
                        Executor executor = cameraRuntime.executor;
                        // Only a LockedExecutor is shut down, under its lock, and only if its
                        // delegate is not already shut down; other executors are left running.
                        if (executor instanceof LockedExecutor) {
                            LockedExecutor lockedExecutor = (LockedExecutor) executor;
                            synchronized (lockedExecutor.lock) {
                                if (!lockedExecutor.delegate.isShutdown()) {
                                    lockedExecutor.delegate.shutdown();
                                }
                            }
                        }
                        // Quitting the handler thread lets that thread finish; it is skipped when
                        // no handler thread was created.
                        cameraRuntime.handlerThread.quit();
                    }
                    // The completer is set only after all the teardown above has finished, and a
                    // null value signals success.
                    completer.set(null);
                    return;
                case 11:
                    ReleasableResource resource = (ReleasableResource) target;
                    ReleasableResource otherResource = (ReleasableResource) payload;
                    resource.release();
                    if (otherResource != null) {
                        otherResource.release();
                        return;
                    }
                    return;
                case 12:
                    StateListener stateListener = (StateListener) target;
                    ((ObserverList) payload).register(stateListener);
                    return;
                case 13:
                    ((SessionProcessor) target).apply((SessionConfig) payload);
                    return;
                case 14:
                    MicrophoneSource microphoneSource = (MicrophoneSource) target;
                    CameraStateProvider cameraStateProvider = (CameraStateProvider) payload;
                    // Kind 14: states 0 and 1 accept a new provider, 2 throws because the source
                    // is released, and any other state ignores the call.
                    int sourceState = EnumUtil.ordinal(microphoneSource.state);
                    if (sourceState != 0 && sourceState != 1) {
                        if (sourceState == 2) {
                            throw new IllegalStateException("AudioSource is released");
                        }
                        return;
                    } else {
                        // Compares by reference, so setting the same provider again does nothing.
                        if (microphoneSource.provider != cameraStateProvider) {
                            microphoneSource.setProvider(cameraStateProvider);
                            return;
                        }
                        return;
                    }
                case 15:
                    MicrophoneSource releasingSource = (MicrophoneSource) target;
                    Completer releaseCompleter = (Completer) payload;
                    // Kind 15: a null source throws NullPointerException before the try, so the
                    // completer is never settled in that case.
                    releasingSource.getClass();
                    try {
                        int releaseState = EnumUtil.ordinal(releasingSource.state);
                        // Release runs only from states 0 and 1; from any other state the
                        // completer is simply completed.
                        if (releaseState == 0 || releaseState == 1) {
                            releasingSource.setProvider(null);
                            // Stop is requested before the stream is released, and the provider is
                            // cleared first.
                            releasingSource.captureState.stopRequested.getAndSet(true);
                            AudioStream audioStream = releasingSource.stream;
                            // released.getAndSet ensures the stream's release task, a StreamTask
                            // of kind 3, is queued on its executor at most once.
                            if (!audioStream.released.getAndSet(true)) {
                                audioStream.executor.execute(new StreamTask(audioStream, 3));
                            }
                            releasingSource.finishRelease();
                            // The source ends in state 3 after finishRelease.
                            releasingSource.setState(3);
                        }
                        releaseCompleter.set(null);
                        return;
                    } catch (Throwable error) {
                        // Any Throwable from the release steps completes the completer
                        // exceptionally instead of leaving run.
                        releaseCompleter.setException(error);
                        return;
                    }
                case 16:
                    MicrophoneSource amplitudeSource = (MicrophoneSource) target;
                    CallbackHolder recorderHolder = (CallbackHolder) payload;
                    double amplitude = amplitudeSource.amplitude;
                    ((VideoRecorder) recorderHolder.owner).audioAmplitude = amplitude;
                    return;
                case 17:
                    CallbackHolder errorHolder = (CallbackHolder) target;
                    Throwable failure = (Throwable) payload;
                    // Kind 17: a null holder throws NullPointerException here before logging.
                    errorHolder.getClass();
                    Logger.error("Recorder", failure, "Error occurred after audio source started.");
                    // Every error is logged, but only an AudioSourceException is passed on to the
                    // holder's error consumer; other errors stop at the log.
                    if (failure instanceof AudioSourceException) {
                        ((ErrorConsumer) errorHolder.handler).accept(failure);
                        return;
                    }
                    return;
                case 18:
                    ((IntentHandler) target).handle((Intent) payload);
                    return;
                case 19:
                    FirebaseMessaging firebaseMessaging = (FirebaseMessaging) target;
                    CompletionSource tokenSource = (CompletionSource) payload;
                    try {
                        // Kind 19: blockingGetToken blocks the thread running this task until the
                        // messaging token is available or the fetch fails.
                        tokenSource.setResult(firebaseMessaging.blockingGetToken());
                        return;
                    } catch (Exception e) {
                        // A failed fetch settles the source with the error instead of throwing
                        // from run.
                        tokenSource.setError(e);
                        return;
                    }
                case 20:
                    ValueProducer producer = (ValueProducer) target;
                    CompletionSource resultSource = (CompletionSource) payload;
                    try {
                        // Kind 20: the producer's result, or the exception it throws, settles the
                        // completion source.
                        resultSource.setResult(producer.produce());
                        return;
                    } catch (Exception e) {
                        resultSource.setError(e);
                        return;
                    }
                case 21:
                    ((ValueConsumer) target).accept(payload);
                    return;
                case 22:
                    ((PlaybackHandler) target).handle((MediaEvent) payload);
                    return;
                case 23:
                    Emitter emitter = (Emitter) target;
                    try {
                        // Kind 23: an IllegalStateException from emit is dropped, so the value is
                        // lost without error; other exceptions still leave run.
                        emitter.emit(payload);
                        return;
                    } catch (IllegalStateException ignored) {
                        return;
                    }
                case 24:
                    PendingFuture pendingFuture = (PendingFuture) target;
                    ResultCallback resultCallback = (ResultCallback) payload;
                    try {
                        // Kind 24: get blocks until the future is done; its result goes to
                        // deliverResult, while an interrupt or a failed computation goes to
                        // deliverError.
                        FutureUtil.deliverResult((Outcome) pendingFuture.get(), resultCallback);
                        return;
                    } catch (InterruptedException | ExecutionException e) {
                        FutureUtil.deliverError(e, resultCallback);
                        return;
                    }
                case 25:
                    CameraRegistry streamRegistry = (CameraRegistry) target;
                    StreamRequest streamRequest = (StreamRequest) payload;
                    // Kind 25: drops the stream request from the registry.
                    streamRegistry.streamRequests.remove(streamRequest);
                    return;
                case 26:
                    Executor callbackExecutor = (Executor) target;
                    EventTarget eventTarget = (EventTarget) payload;
                    // Kind 26: fails at once on this thread for a null target, rather than later
                    // inside the task.
                    Objects.requireNonNull(eventTarget);
                    // Wraps the event target in a task of kind 19 and runs it on the callback
                    // executor.
                    callbackExecutor.execute(new TaskRunnable(eventTarget, 19));
                    return;
                case 27:
                    CameraRegistry completerRegistry = (CameraRegistry) target;
                    Completer pendingCompleter = (Completer) payload;
                    // Kind 27: drops the completer from the registry's pending completers.
                    completerRegistry.completers.remove(pendingCompleter);
                    return;
                case 28:
                    Map.Entry entry = (Map.Entry) target;
                    StateSnapshot snapshot = (StateSnapshot) payload;
                    ((StateObserver) entry.getKey()).onUpdate(snapshot);
                    return;
                default:
                    CameraStateProvider stateProvider = (CameraStateProvider) target;
                    StateObserver stateObserver = (StateObserver) payload;
                    // Default: every kind not listed above, including negative values, removes the
                    // observer from the provider's listeners.
                    stateProvider.listeners.remove(stateObserver);
                    return;
            }
        }
    }
