package cameracore;

import session.Info;

/** A use case attached to the camera, with the session config it asks for. */
public final class PendingEntry {
    public final Info sessionInfo;

    public PendingEntry(Info sessionInfo) {
        this.sessionInfo = sessionInfo;
    }
}
