/*
 * Runnable over an AudioStream whose action kind chooses; kind 3 releases the stream's
 * AudioRecord.
 */
package audio;

public final class StreamTask implements Runnable {
    public final AudioStream stream;
    public final int kind;

    public StreamTask(AudioStream stream, int kind) {
        this.stream = stream;
        this.kind = kind;
    }

    @Override
    public final void run() {
        // Any other kind matches no case, so run does nothing.
        switch (kind) {
            case 3:
                stream.record.release();
                return;
        }
    }
}
