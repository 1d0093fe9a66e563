/*
 * A CompletableFuture subclass with no added members of its own.
 */
package async;

import java.util.concurrent.CompletableFuture;

public final class PendingFuture extends CompletableFuture {
}
