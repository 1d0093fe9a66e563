/*
 * Adapts DataListener callbacks to Logger calls. The informational callbacks pass a formatted line
 * through log, which drops it unless verbose is set. onError, onFailure, onLogError and
 * onException always go to logger.error with their throwable, and then to the tracker when one is
 * set.
 */
package support;

import config.DataFetchException;
import config.DataId;
import config.DataListener;
import logging.Logger;

/**
 * Writes the remote config's events to a Logger: errors always, the other events only when verbose.
 * The tracker is the host's own listener, handed each error as well.
 */
public final class LoggerBridge implements DataListener {
    public final Logger logger;
    public final DataListener tracker;
    public final int kind;
    public final boolean verbose;

    public LoggerBridge(Logger logger, DataListener tracker, int kind, boolean verbose) {
        this.logger = logger;
        this.tracker = tracker;
        this.kind = kind;
        this.verbose = verbose;
    }

    /**
     * Every non-error callback goes through this method, so verbose is the single switch for all
     * of them; logger.debug is never reached when verbose is false.
     */
    private void log(String message) {
        if (verbose) {
            logger.debug(message);
        }
    }

    public void onEmptyUrl(String message) {
        log("Empty url: " + message);
    }

    public void onCacheMiss(DataId dataId) {
        log("Cache miss for " + dataId);
    }

    public void onRetry(DataId dataId, int attempt) {
        log("Retry " + attempt + " for " + dataId);
    }

    public void onTimeout(DataId dataId) {
        log("Timeout for " + dataId);
    }

    /**
     * Example: with valid set to false, this logs "Cache for <id> is stale".
     */
    public void onCacheValidity(DataId dataId, boolean valid) {
        log("Cache for " + dataId + (valid ? " is valid" : " is stale"));
    }

    public void onFetchStarted(DataId dataId) {
        log("Fetch started for " + dataId);
    }

    public void onSuccess(DataId dataId) {
        log("Fetch succeeded for " + dataId);
    }

    public void onCacheHit(DataId dataId) {
        log("Cache hit for " + dataId);
    }

    /**
     * The tracker may be null, so each forwarding callback checks it first. The error is logged
     * before it is forwarded, so the Logger gets it even if the tracker throws.
     */
    public void onError(DataId dataId, Throwable error) {
        logger.error("Fetch failed for " + dataId, error);
        if (tracker != null) {
            tracker.onError(dataId, error);
        }
    }

    public void onFailure(DataId dataId, DataFetchException dataFetchException) {
        logger.error("Fetch failed for " + dataId, dataFetchException);
        if (tracker != null) {
            tracker.onFailure(dataId, dataFetchException);
        }
    }

    public void onLogError(String message, Throwable error) {
        logger.error(message, error);
        if (tracker != null) {
            tracker.onLogError(message, error);
        }
    }

    public void onCancelled(DataId dataId) {
        log("Fetch cancelled for " + dataId);
    }

    public void onStatusCode(int code) {
        log("Status code " + code);
    }

    public void onException(Throwable error) {
        logger.error("Remote config error", error);
        if (tracker != null) {
            tracker.onException(error);
        }
    }

    /**
     * Passes the message unchanged, with no prefix, and only when verbose is set.
     */
    public void onMessage(String message) {
        log(message);
    }
}
