package com.jalrefen.baracchina;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.jalrefen.baracchina.activity.ActHome;
import com.jalrefen.baracchina.activity.ActLoginSignup;
import com.jalrefen.baracchina.fragment.FragProductDetail;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

/**
 * Runs the app as a user does, against the backend stand-in started on the app's base URL with
 * the seeded data; a test may change {@link #data} before the app asks for it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
    protected JsonObject data;
    /** It answers a request only while no test holds it, so a test that holds it keeps the answers back. */
    protected BackendServer backend;
    private HttpServer failing;
    private static ActivityController<? extends Activity> lastStarted;

    /** The user answered the location permission with yes, unless a test says otherwise. */
    @Before
    public void startBackend() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        data = BackendServer.readData("stubs/backend/data.json");
        backend = new BackendServer(8089, data);
        backend.start();
    }

    @After
    public void stopBackend() {
        backend.stop();
        if (failing != null) {
            failing.stop(0);
        }
    }

    /**
     * Puts in the backend's place a server that answers every request with that HTTP status and no
     * body, or with 0 drops the connection unanswered; it too answers only while no test holds the
     * backend.
     */
    protected void serverFails(int status) throws IOException {
        stopBackend();
        failing = HttpServer.create(new InetSocketAddress("127.0.0.1", 8089), 0);
        failing.createContext("/", exchange -> {
            synchronized (backend) {
                if (status > 0) {
                    exchange.sendResponseHeaders(status, -1);
                }
                exchange.close();
            }
        });
        failing.start();
    }

    /** Waits until the loader of the last request is gone. */
    protected static void answered() throws InterruptedException {
        waitFor(() -> ShadowDialog.getLatestDialog() != null && !ShadowDialog.getLatestDialog().isShowing());
    }

    /** Runs the main thread until the condition holds; fails after ten seconds. */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out waiting");
            }
            Thread.sleep(10);
        }
    }

    protected static String str(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected static Fragment shown(FragmentActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.frameContainer);
    }

    protected static ActLoginSignup launch() {
        return Robolectric.buildActivity(ActLoginSignup.class).setup().get();
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    protected static void login(ActLoginSignup activity, String email, String password) {
        type(activity, R.id.edtEmail, email);
        type(activity, R.id.edtPassword, password);
        activity.findViewById(R.id.btnLogin).performClick();
    }

    /** The next activity that the given one started of that type, or null; others are passed over. */
    protected static Intent started(Activity from, Class<?> type) {
        for (Intent intent; (intent = shadowOf(from).getNextStartedActivity()) != null; ) {
            if (intent.getComponent() != null && intent.getComponent().getClassName().equals(type.getName())) {
                return intent;
            }
        }
        return null;
    }

    /** The sign-in screen that the given activity opened for a result (not a permission request). */
    protected static Intent signIn(Activity from) {
        for (ShadowActivity.IntentForResult started; (started = shadowOf(from).getNextStartedActivityForResult()) != null; ) {
            if (started.intent.getComponent() != null) {
                return started.intent;
            }
        }
        return null;
    }

    /** Waits for the activity that the given one starts, then starts it as the system would. */
    protected static <T extends Activity> T next(Activity from, Class<T> type) throws InterruptedException {
        Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = started(from, type)) != null);
        ActivityController<T> controller = Robolectric.buildActivity(type, started[0]).setup();
        lastStarted = controller;
        return controller.get();
    }

    /** Recreates the activity that next() started last, as turning the device does, and returns the new one. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T turned() {
        return (T) lastStarted.recreate().get();
    }

    /** Logs the seeded user in from the app's start and waits for the store screen. */
    protected static ActHome home() throws InterruptedException {
        ActLoginSignup login = launch();
        login(login, "maria@example.com", "secret1");
        ActHome home = next(login, ActHome.class);
        waitFor(() -> shown(home) != null && shown(home).getView() != null);
        return home;
    }

    /** Opens a screen from ActHome's menu and waits for it to show. */
    protected static <T extends Fragment> T open(ActHome home, int menuItem, Class<T> type) throws InterruptedException {
        shadowOf(home).clickMenuItem(menuItem);
        return showing(home, type);
    }

    /** Waits until ActHome shows a screen of that type with its view. */
    @SuppressWarnings("unchecked")
    protected static <T extends Fragment> T showing(ActHome home, Class<T> type) throws InterruptedException {
        waitFor(() -> type.isInstance(shown(home)) && shown(home).getView() != null);
        return (T) shown(home);
    }

    /** Waits until ActHome shows the product detail with its product loaded (its price shown). */
    protected static FragProductDetail productShown(ActHome home) throws InterruptedException {
        FragProductDetail detail = showing(home, FragProductDetail.class);
        waitFor(() -> !text(detail.getView(), R.id.txtProductPrice).isEmpty());
        return detail;
    }

    /** The title of an item of ActHome's menu, as the menu shows it now. */
    protected static CharSequence menuTitle(ActHome home, int menuItem) {
        RoboMenu menu = new RoboMenu(home);
        home.onCreateOptionsMenu(menu);
        home.onPrepareOptionsMenu(menu);
        return menu.findItem(menuItem).getTitle();
    }

    /** The row that a list shows at that position, once it shows it. */
    protected static View row(RecyclerView list, int position) throws InterruptedException {
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
