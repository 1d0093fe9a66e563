/*
 * Runnable whose action kind chooses; kind 19 calls onEvent on target, which must be an
 * EventTarget.
 */
package app.dispatch;

import camera.EventTarget;

public final class TaskRunnable implements Runnable {
    public final Object target;
    public final int kind;

    public TaskRunnable(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void run() {
        // Any kind other than 19 skips every case, so run does nothing.
        switch (kind) {
            case 19:
                ((EventTarget) target).onEvent();
                return;
        }
    }
}
