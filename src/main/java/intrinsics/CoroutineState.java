/*
 * A one-constant enum naming the suspended coroutine state.
 */
package intrinsics;

public enum CoroutineState {
    COROUTINE_SUSPENDED
}
