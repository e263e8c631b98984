package com.p3c1000.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.p3c1000.app.core.Accounts;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import shop.server.ShopServer;
import shop.server.Store;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the shop server of stubs/ on a free loopback port for one test and points the app at it
 * through the "shop.host" property.
 */
public class ShopServerRule extends ExternalResource {
    private static final long TIMEOUT_MILLIS = 30000;

    private ShopServer server;

    @Override
    protected void before() throws IOException {
        server = new ShopServer(0);
        server.start();
        System.setProperty("shop.host", server.getHost());
    }

    @Override
    protected void after() {
        System.clearProperty("shop.host");
        server.stop();
    }

    public ShopServer getServer() {
        return server;
    }

    public Store getStore() {
        return server.store;
    }

    /**
     * The verification code last sent to the phone, or null.
     */
    public String lastCode(String phone) {
        synchronized (server) {
            Store.Code code = server.store.codes.get(phone);
            return code == null ? null : code.value;
        }
    }

    public Store.User createAccount(String phone, String password) {
        synchronized (server) {
            return server.store.createAccount(phone, password);
        }
    }

    /**
     * An access token of the phone's account, as a login gives it.
     */
    public String tokenOf(String phone) {
        synchronized (server) {
            return server.store.newToken(server.store.account(phone));
        }
    }

    /**
     * Creates the account and keeps an access token of it in the app, as a login does.
     */
    public Store.User logIn(String phone, String password) {
        Store.User user = createAccount(phone, password);
        Accounts.setAccessToken(RuntimeEnvironment.getApplication(), tokenOf(phone));
        return user;
    }

    /**
     * Waits for the activity to start another and checks that it is the one expected.
     */
    public Intent awaitStarted(Activity activity, Class<?> started) {
        idleUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(started.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /**
     * Waits for a toast that shows the string resource.
     */
    public void awaitToast(int message) {
        String text = RuntimeEnvironment.getApplication().getString(message);
        idleUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Runs the main looper for a while, long enough for answers already asked for to come.
     */
    public void idleFor(long millis) {
        long end = System.currentTimeMillis() + millis;
        idleUntil(() -> System.currentTimeMillis() > end);
    }

    /**
     * Runs the main looper until the condition holds: Volley answers on the main thread, which
     * Robolectric's paused looper runs only when asked.
     */
    public void idleUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + TIMEOUT_MILLIS;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("no answer from the shop server in time");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
