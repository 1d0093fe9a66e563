package audio;

import android.media.AudioRecord;

import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;

/** The microphone's recorder and the executor its work runs on. */
public final class AudioStream {
    public final AudioRecord record;
    public final Executor executor;
    public final AtomicBoolean released = new AtomicBoolean();

    public AudioStream(AudioRecord record, Executor executor) {
        this.record = record;
        this.executor = executor;
    }
}
