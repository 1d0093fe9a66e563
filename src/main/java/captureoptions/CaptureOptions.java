package captureoptions;

/** How applied parameters are to be taken; the controller reads none of it yet. */
public final class CaptureOptions {
}
