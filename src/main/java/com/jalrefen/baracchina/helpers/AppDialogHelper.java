/*
 * Builds and shows a two-button alert in one call, sending the negative button to onNoBtnClick and
 * the positive to onYesBtnClick; either click closes the dialog, and cancelling it by back press
 * or outside tap calls neither method.
 */
package com.jalrefen.baracchina.helpers;

import android.app.AlertDialog;
import android.content.Context;

import com.jalrefen.baracchina.listners.TwoButtonAlertDialogListener;

public class AppDialogHelper {

    public static void showDialogWithTwoButton(Context context, String title, String message, String noText, String yesText,
                                               final TwoButtonAlertDialogListener listener) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setNegativeButton(noText, (dialog, which) -> listener.onNoBtnClick())
                .setPositiveButton(yesText, (dialog, which) -> listener.onYesBtnClick())
                .show();
    }
}
