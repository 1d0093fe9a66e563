/*
 * Checks the auth operation kinds against a fake host, the factory kinds for failures and service
 * components, and that AuthEngine suspends a caller until the host answers through the stored
 * callback. Host plays the remote side and Caller the suspended coroutine.
 */
package app.auth;

import static org.junit.Assert.*;

import android.content.ComponentName;

import base.Failure;
import base.Outcome;
import base.Unit;
import com.vk.push.core.auth.Auth;
import com.vk.push.core.auth.AuthTokenResult;
import com.vk.push.core.auth.AuthorizedResult;
import com.vk.push.core.base.AidlResult;
import com.vk.push.core.base.AsyncCallback;
import continuations.BaseContinuation;
import intrinsics.CoroutineState;
import java.util.ArrayList;
import java.util.List;
import logging.DefaultLogger;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AuthTest {
    /** The host app's side: keeps each request's callback and which call it came through. */
    static final class Host implements Auth {
        /**
         * One label per request in call order, d for requestToken and c for requestAuthorized,
         * compared as a list by the tests.
         */
        final List<String> calls = new ArrayList<>();
        /**
         * Only the latest callback survives, so a test must answer one request before making the
         * next.
         */
        AsyncCallback callback;

        public void requestToken(AsyncCallback cb) {
            calls.add("d");
            callback = cb;
        }

        public void requestAuthorized(AsyncCallback cb) {
            calls.add("c");
            callback = cb;
        }
    }

    /**
     * A continuation with no completion that stores whatever invokeSuspend receives, letting the
     * test see the engine's answer.
     */
    static final class Caller extends BaseContinuation {
        Object result;

        Caller() {
            super(null);
        }

        public Object invokeSuspend(Object r) {
            return result = r;
        }
    }

    /**
     * Request kinds call the matching host method and give Unit; read kinds unwrap an AidlResult
     * into an Outcome, and a result of the other type fails with ClassCastException.
     */
    @Test
    public void authOperationKinds() {
        Host host = new Host();
        AsyncCallback cb = r -> { };
        assertSame(Unit.INSTANCE, AuthOperation.REQUEST_TOKEN.invoke(host, cb));
        assertSame(Unit.INSTANCE, AuthOperation.REQUEST_AUTHORIZED.invoke(host, cb));
        assertEquals(List.of("d", "c"), host.calls);
        assertSame(cb, host.callback);
        DefaultLogger log = new DefaultLogger(null, 1);
        assertEquals("tok", ((Outcome) AuthOperation.READ_TOKEN.invoke(new AidlResult<>(new AuthTokenResult("tok")), log)).value);
        assertEquals(true, ((Outcome) AuthOperation.READ_AUTHORIZED.invoke(new AidlResult<>(new AuthorizedResult(true)), log)).value);
        assertThrows(ClassCastException.class,
                () -> AuthOperation.READ_TOKEN.invoke(new AidlResult<>(new AuthorizedResult(true)), log));
    }

    /**
     * Both failure kinds put the exception itself into a Failure inside an Outcome; both component
     * kinds build the same ComponentName from the package name.
     */
    @Test
    public void serviceIntentFactoryKinds() {
        Exception e = new IllegalStateException("x");
        for (ServiceIntentFactory f : new ServiceIntentFactory[] {ServiceIntentFactory.ERROR_RESULT, ServiceIntentFactory.WRAP_FAILURE}) {
            assertSame(e, ((Failure) ((Outcome) f.invoke(e)).value).exception);
        }
        ComponentName expected = new ComponentName("ru.vk.store", "com.vk.push.authsdk.ipc.AuthService");
        assertEquals(expected, ServiceIntentFactory.SERVICE_COMPONENT.invoke("ru.vk.store"));
        assertEquals(expected, ServiceIntentFactory.BIND_COMPONENT.invoke("ru.vk.store"));
    }

    /**
     * fetchToken returns COROUTINE_SUSPENDED with the caller untouched; only the host's callback
     * resumes it with an Outcome. The same host then shows both calls in order.
     */
    @Test
    public void suspendedCallsResumeWithTheHostAnswer() {
        Host host = new Host();
        AuthEngine engine = new AuthEngine(host, new DefaultLogger(null, 1));
        Caller caller = new Caller();
        assertSame(CoroutineState.COROUTINE_SUSPENDED, engine.fetchToken(caller));
        assertNull(caller.result);
        host.callback.onResult(new AidlResult<>(new AuthTokenResult("tok")));
        assertEquals("tok", ((Outcome) caller.result).value);

        Caller second = new Caller();
        assertSame(CoroutineState.COROUTINE_SUSPENDED, engine.fetchAuthorized(second));
        host.callback.onResult(new AidlResult<>(new AuthorizedResult(false)));
        assertEquals(false, ((Outcome) second.result).value);
        assertEquals(List.of("d", "c"), host.calls);
    }
}
