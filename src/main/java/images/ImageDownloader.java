package images;

import lang.LazyValue;

/** Downloads images (TaskContinuation kind 1); reports problems to its logger. */
public final class ImageDownloader {
    public final LazyValue logger;

    public ImageDownloader(LazyValue logger) {
        this.logger = logger;
    }
}
