package handlers;

import camera.CaptureException;

import java.io.File;

import jobs.SaveCallback;

// Saves a capture to file and answers sink with the file's path or the failure.
public final class FileSaveCallback {
    public final File file;
    public final SaveCallback sink;

    public FileSaveCallback(File file, SaveCallback sink) {
        this.file = file;
        this.sink = sink;
    }

    public final void onFailure(CaptureException e) {
        sink.onError(e);
    }
}
