/*
 * Receives an event that takes no arguments; TaskRunnable kind 19 calls it.
 */
package camera;

public interface EventTarget {
    void onEvent();
}
