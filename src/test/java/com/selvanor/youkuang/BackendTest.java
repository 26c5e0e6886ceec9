/*
 * Gives every Robolectric test a running, freshly reset back-end server and an app with no cached
 * user or token. It also supplies helpers that drive the asynchronous app from the test thread.
 * Answers reach the app as main-looper tasks, so idleUntil, returnFrom and Answer all work by
 * idling that looper until a condition holds, and drainAnswers does the same after each test.
 * login copies the user's and token's rows from the server into the app's caches, the state a real
 * sign-in leaves behind.
 */
package com.selvanor.youkuang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.google.gson.Gson;
import com.selvanor.youkuang.core.http.interceptor.TokenManager;
import com.selvanor.youkuang.model.bill.ActionCallbackListener;
import com.selvanor.youkuang.model.bo.TokenInfo;
import com.selvanor.youkuang.model.bo.UserInfo;
import com.selvanor.youkuang.model.cache.CacheManager;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import backend.BackendServer;
import butterknife.internal.DebouncingOnClickListener;

/** Runs the app's code under Robolectric against the back-end stand-in, started in-process. */
@RunWith(RobolectricTestRunner.class)
public abstract class BackendTest {
    protected BackendServer server;
    protected Context context;
    /**
     * Used by startBackend and login; it is emptied before each test so a user cached by an
     * earlier test never carries over.
     */
    protected final CacheManager cacheManager = new CacheManager();

    @Before
    public void startBackend() throws ReflectiveOperationException {
        // ButterKnife re-enables clicks through a post that a finished test may leave unrun
        Field clicks = DebouncingOnClickListener.class.getDeclaredField("enabled");
        clicks.setAccessible(true);
        // The field is static, hence the null target for setBoolean.
        clicks.setBoolean(null, true);
        // reset runs for every test, so each test sees the server as reset leaves it, whatever an
        // earlier test wrote.
        server = BackendServer.start();
        server.reset();
        context = RuntimeEnvironment.getApplication();
        // Both halves of a login are cleared: the cached user and token, and TokenManager's
        // in-memory token, the same pair that login fills.
        cacheManager.removeUserInfo(context);
        cacheManager.removeToken(context);
        TokenManager.getInstance().removeTokenInfo();
    }

    @After
    public void drainAnswers() throws InterruptedException {
        // answers still on their way land in this test, not in the next one's cached user
        for (int i = 0; i < 10; i++) {
            // Ten rounds of 100 ms give late answers about a second, and each round runs whatever
            // reached the main looper meanwhile.
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Logs in as LoginActivity leaves it: the user (with its password hash) cached, its token in both token stores. */
    protected UserInfo login(String userId) {
        // Both the users row and the tokens row must exist for userId; otherwise Gson yields null
        // and token.getToken() throws.
        UserInfo info = new Gson().fromJson(server.find("users", "userId", userId), UserInfo.class);
        cacheManager.saveUserInfo(context, info);
        TokenInfo token = new Gson().fromJson(server.find("tokens", "userId", userId), TokenInfo.class);
        cacheManager.saveTokenInfo(context, token);
        TokenManager.getInstance().setToken(token.getToken());
        return info;
    }

    /** Idles the main looper until the condition holds, as the app's callbacks arrive there. */
    public static void idleUntil(BooleanSupplier condition) {
        // Wall-clock deadline of 15 s. The condition is checked before any idling, so an
        // already-true condition returns at once without running the looper.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            // Fails the test instead of looping forever when the app never reaches the condition.
            assertTrue("timed out waiting for the app", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                // The short sleep gives work outside the looper time to post its answer between
                // idles, instead of spinning.
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Runs the screen the caller opened for a result, lets the test act on it, then hands its result back to the caller. */
    public static <T extends Activity> void returnFrom(Activity caller, Class<T> opened, Consumer<T> use) {
        // Takes the caller's oldest unconsumed for-result start, so calls must follow the order in
        // which screens were opened; the assert catches a different screen opened first.
        Intent request = shadowOf(caller).getNextStartedActivityForResult().intent;
        assertEquals(opened.getName(), request.getComponent().getClassName());
        // The screen is built from the caller's own request, extras included, and setup brings it
        // through create, start and resume before use gets it.
        T screen = Robolectric.buildActivity(opened, request).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        use.accept(screen);
        // The actions in use must have finished the screen, or it has no final result to hand
        // back.
        assertTrue(screen.isFinishing());
        // Delivers the screen's result code and data to the caller together with the original
        // request, then idles so the caller's reaction runs.
        shadowOf(caller).receiveResult(request, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the steps while the server answers path through the given handler (a failure), then answers it as before. */
    public static void whileAnswering(String path, BackendServer.Handler handler, Runnable steps) {
        BackendServer server = BackendServer.get();
        // Keeps the normal handler reachable under a prefixed path, so the finally block can point
        // path back at it.
        server.alias("/kept" + path, path);
        server.route(path, handler);
        try {
            steps.run();
        } finally {
            // Runs even when an assertion inside steps throws, so the normal answer is always
            // restored.
            server.alias(path, "/kept" + path);
        }
    }

    /** One bill answer. */
    public static class Answer<T> implements ActionCallbackListener<T> {
        /**
         * volatile so a write from any thread is seen by the polling loop in ok and failed.
         */
        volatile boolean done;
        public T data;
        public int code;
        public String message;

        @Override
        public void onSuccess(T data) {
            this.data = data;
            done = true;
        }

        @Override
        public void onFailure(int code, String message) {
            this.code = code;
            this.message = message;
            done = true;
        }

        /** Waits for a success and returns its data. */
        public T ok() {
            idleUntil(() -> done);
            // Success is read from code still holding its default 0, since onSuccess never sets
            // it; a failure's message goes into the assertion text.
            assertEquals("failed: " + message, 0, code);
            return data;
        }

        /** Waits for a failure and returns its code. */
        public int failed() {
            idleUntil(() -> done);
            // Requires a non-zero code, so onFailure with code 0 does not count as the expected
            // failure.
            assertTrue("expected a failure", code != 0);
            return code;
        }
    }
}
