/*
 * Robolectric tests of signing in by email, Facebook and Google, of registration and password
 * reset, and of the maintenance, update and already-logged-in starts. Each test prepares
 * preferences, shadows or the JSON in data, drives the screens through the AppTestCase helpers,
 * then checks fragments, toasts, dialogs, preferences and the user records in data. Checks that
 * must wait on the app go through waitFor with a condition.
 */
package com.jalrefen.baracchina;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.widget.TextView;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Status;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.jalrefen.baracchina.activity.ActHome;
import com.jalrefen.baracchina.activity.ActLoginSignup;
import com.jalrefen.baracchina.fragment.FragApp;
import com.jalrefen.baracchina.fragment.FragForgotPassword;
import com.jalrefen.baracchina.fragment.FragLogin;
import com.jalrefen.baracchina.fragment.FragRegister;
import com.jalrefen.baracchina.helpers.PreferenceConnector;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class LoginJobsTest extends AppTestCase {
    /**
     * The Robolectric application, used as the context for every preference read and write and for
     * the location and permission shadows.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Gives the first user in data whose email matches exactly, or null when none does; callers
     * chain get(...) on it, so a user that was never created ends the test in a
     * NullPointerException.
     */
    private JsonObject user(String email) {
        for (JsonElement user : data.getAsJsonArray("users")) {
            if (user.getAsJsonObject().get("email").getAsString().equals(email)) {
                return user.getAsJsonObject();
            }
        }
        return null;
    }

    /**
     * Gives false when no alert dialog exists yet rather than throwing, so it can be handed to
     * waitFor before the dialog appears.
     */
    private static boolean dialogSays(int message) {
        return ShadowAlertDialog.getLatestAlertDialog() != null
                && str(message).equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    /**
     * The device token is stored before home(); afterwards the user id, the cart holding cart_id
     * 500, one badge and 10 loyalty points must all be in place.
     */
    @Test
    public void emailLoginStoresUserAndCartSendsTokenAndOpensTheStore() throws Exception {
        PreferenceConnector.writeString(app, "DEVICE_TOKEN", "token-1");
        ActHome home = home();
        assertTrue(shown(home) instanceof FragApp);
        assertEquals("Baracchina", ((TextView) home.findViewById(R.id.txtStoreName)).getText().toString());
        assertEquals("1", PreferenceConnector.readString(app, "KEY_USER_ID", ""));
        assertTrue(PreferenceConnector.readString(app, "KEY_CART_JSON_ARRAY", "").contains("\"cart_id\":\"500\""));
        assertEquals(1, home.getCartBadgesCount());
        assertEquals("10", PreferenceConnector.readString(app, "KEY_MANAGER_LOYALTY_POINT", ""));
        // This is a wait, not an assert, since the token may reach the user record only after the
        // store screen is up.
        waitFor(() -> user("maria@example.com").get("device_token").getAsString().equals("token-1"));
    }

    /**
     * A wrong password must end in the invalid_email_password toast, and a correct one under
     * serverFails(500) must not start ActHome either.
     */
    @Test
    public void wrongPasswordOrAServerErrorDoesNotLogIn() throws Exception {
        ActLoginSignup activity = launch();
        login(activity, "maria@example.com", "wrong");
        waitFor(() -> str(R.string.invalid_email_password).equals(toast()));
        assertNull(started(activity, ActHome.class));

        serverFails(500);
        login(activity, "maria@example.com", "secret1");
        answered();
        assertNull(started(activity, ActHome.class));
    }

    /**
     * With system_update set to "2" in data, a valid login must show the maintenance dialog and
     * clear the stored user id instead of opening ActHome.
     */
    @Test
    public void maintenanceClearsTheUserAndSaysSo() throws Exception {
        data.addProperty("system_update", "2");
        PreferenceConnector.writeString(app, "KEY_USER_ID", "1");
        ActLoginSignup activity = launch();
        login(activity, "maria@example.com", "secret1");
        waitFor(() -> dialogSays(R.string.maintenance));
        assertEquals("", PreferenceConnector.readString(app, "KEY_USER_ID", ""));
        assertNull(started(activity, ActHome.class));
    }

    /**
     * With android_version "1.10" in data, a valid login must raise the update dialog.
     */
    @Test
    public void newerStoreVersionAsksForUpdate() throws Exception {
        data.addProperty("android_version", "1.10");
        login(launch(), "maria@example.com", "secret1");
        waitFor(() -> dialogSays(R.string.update_message));
    }

    /**
     * The GPS fix is planted in the shadow before launch so the login can find it. The OK result's
     * id, name and email extras make the account, and the created user must hold the fix as the
     * text 43.55 and 10.31.
     */
    @Test
    public void facebookAccountLogsInAndSendsTheCurrentPlace() throws Exception {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(43.55);
        location.setLongitude(10.31);
        location.setTime(1);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);

        ActLoginSignup activity = launch();
        click(activity.findViewById(R.id.layoutFacebookLogin));
        Intent signIn = signIn(activity);
        shadowOf(activity).receiveResult(signIn, Activity.RESULT_OK,
                new Intent().putExtra("id", "fb-77").putExtra("name", "Anna Verdi").putExtra("email", "anna@example.com"));
        next(activity, ActHome.class);
        JsonObject created = user("anna@example.com");
        assertEquals("Facebook", created.get("social_type").getAsString());
        assertEquals("fb-77", created.get("social_id").getAsString());
        assertEquals("43.55", created.get("latitude").getAsString());
        assertEquals("10.31", created.get("longitude").getAsString());
    }

    /**
     * Only index 0 of the latest request is checked, so other permissions may share that request.
     */
    @Test
    public void withoutTheLocationPermissionTheLoginAsksForIt() {
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        ActLoginSignup activity = launch();
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
    }

    /**
     * Each click starts a new sign-in screen, so signIn is read again after each click and every
     * result answers its own intent.
     */
    @Test
    public void facebookWithoutEmailCancelledOrServerErrorDoesNotLogIn() throws Exception {
        ActLoginSignup activity = launch();
        click(activity.findViewById(R.id.layoutFacebookLogin));
        Intent signIn = signIn(activity);
        shadowOf(activity).receiveResult(signIn, Activity.RESULT_CANCELED, null);
        click(activity.findViewById(R.id.layoutFacebookLogin));
        signIn = signIn(activity);
        // With an id present, the Facebook callback reports success, so the fb_login_error toast
        // comes from the missing email; a toast count of 1 shows the earlier cancel gave none.
        shadowOf(activity).receiveResult(signIn, Activity.RESULT_OK, new Intent().putExtra("id", "fb-78").putExtra("name", "No Mail"));
        waitFor(() -> str(R.string.fb_login_error).equals(toast()));
        assertEquals(1, ShadowToast.shownToastCount());
        assertNull(started(activity, ActHome.class));

        serverFails(500);
        click(activity.findViewById(R.id.layoutFacebookLogin));
        shadowOf(activity).receiveResult(signIn(activity), Activity.RESULT_OK,
                new Intent().putExtra("id", "fb-79").putExtra("name", "Anna Verdi").putExtra("email", "anna@example.com"));
        answered();
        assertNull(started(activity, ActHome.class));
    }

    /**
     * The account from zab carries email and displayName and is returned with
     * Status.RESULT_SUCCESS under the extras googleSignInAccount and googleSignInStatus.
     */
    @Test
    public void googleAccountLogsIn() throws Exception {
        ActLoginSignup activity = launch();
        click(activity.findViewById(R.id.layoutGoogleLogin));
        Intent signIn = signIn(activity);
        GoogleSignInAccount account = GoogleSignInAccount.zab("{\"id\":\"g-9\",\"email\":\"gio@example.com\",\"displayName\":\"Gio Neri\","
                + "\"obfuscatedIdentifier\":\"g-9\",\"expirationTime\":9999999999,\"grantedScopes\":[\"email\"]}");
        shadowOf(activity).receiveResult(signIn, Activity.RESULT_OK,
                new Intent().putExtra("googleSignInAccount", account).putExtra("googleSignInStatus", Status.RESULT_SUCCESS));
        next(activity, ActHome.class);
        JsonObject created = user("gio@example.com");
        assertEquals("Google", created.get("social_type").getAsString());
        assertEquals("Gio Neri", created.get("name").getAsString());
    }

    @Test
    public void registeredUserCanLogInAndATakenEmailIsRefused() throws Exception {
        ActLoginSignup activity = launch();
        click(activity.findViewById(R.id.txtRegister));
        assertTrue(shown(activity) instanceof FragRegister);
        type(activity, R.id.edtName, "Luca Bis");
        type(activity, R.id.edtEmail, "luca@example.com");
        type(activity, R.id.edtPassword, "pw");
        click(activity.findViewById(R.id.btnRegister));
        waitFor(() -> str(R.string.email_already_exist).equals(toast()));

        type(activity, R.id.edtEmail, "new@example.com");
        click(activity.findViewById(R.id.btnRegister));
        waitFor(() -> shown(activity) instanceof FragLogin);
        login(activity, "new@example.com", "pw");
        next(activity, ActHome.class);
    }

    /**
     * After the email_not_registered toast the form is still there, so the same field takes a
     * registered address.
     */
    @Test
    public void forgotPasswordShowsTheServersAnswer() throws Exception {
        ActLoginSignup activity = launch();
        click(activity.findViewById(R.id.txtForgotPassword));
        assertTrue(shown(activity) instanceof FragForgotPassword);
        type(activity, R.id.edtEmail, "nobody@example.com");
        click(activity.findViewById(R.id.btnSend));
        waitFor(() -> str(R.string.email_not_registered).equals(toast()));
        type(activity, R.id.edtEmail, "maria@example.com");
        click(activity.findViewById(R.id.btnSend));
        waitFor(() -> str(R.string.password_sent).equals(toast()));
        waitFor(() -> shown(activity) instanceof FragLogin);
    }

    /**
     * ActLoginSignup must finish at once and start ActHome, with no login step.
     */
    @Test
    public void loggedInUserStartsInHome() throws Exception {
        PreferenceConnector.writeBoolean(app, "KEY_IS_LOGIN", true);
        ActLoginSignup activity = launch();
        assertTrue(activity.isFinishing());
        assertTrue(started(activity, ActHome.class) != null);
    }
}
