/*
 * Checks that the launcher shows FragLogin with every field and sign-in option visible. It also
 * checks that the form rejects, in order, an empty email, a malformed one and a blank password,
 * each with its own toast.
 */
package com.jalrefen.baracchina;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.jalrefen.baracchina.activity.ActLoginSignup;
import com.jalrefen.baracchina.fragment.FragLogin;

import org.junit.Test;

public class LoginScreenTest extends AppTestCase {

    @Test
    public void launcherShowsLoginAndChecksTheFieldsInOrder() {
        ActLoginSignup activity = launch();
        assertTrue(shown(activity) instanceof FragLogin);
        for (int id : new int[]{R.id.edtEmail, R.id.edtPassword, R.id.btnLogin, R.id.txtForgotPassword, R.id.txtRegister,
                R.id.layoutFacebookLogin, R.id.layoutGoogleLogin}) {
            assertTrue(activity.findViewById(id).isShown());
        }

        login(activity, "", "");
        assertEquals(str(R.string.require_email_error), toast());
        login(activity, "abc@", "x");
        assertEquals(str(R.string.valid_email_error), toast());
        // A lone space must count as no password at all.
        login(activity, "maria@example.com", " ");
        assertEquals(str(R.string.require_password_error), toast());
    }
}
