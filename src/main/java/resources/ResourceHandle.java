/*
 * close only sets the flag, so calling it again changes nothing.
 */
package resources;

public final class ResourceHandle {
    public boolean closed;

    public void close() {
        closed = true;
    }
}
