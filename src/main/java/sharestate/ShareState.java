/*
 * Each instance starts with its own unfinished ShareStatus, exposed only as Object.
 */
package sharestate;

public final class ShareState {
    public final Object status = new ShareStatus();
}
