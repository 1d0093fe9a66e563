/*
 * A Future type that adds no methods of its own.
 */
package async;

import java.util.concurrent.Future;

public interface AsyncResult extends Future {
}
