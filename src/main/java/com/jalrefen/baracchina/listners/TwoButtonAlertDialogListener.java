/*
 * Receives which button was pressed in the dialog from AppDialogHelper.showDialogWithTwoButton.
 */
package com.jalrefen.baracchina.listners;

public interface TwoButtonAlertDialogListener {
    void onYesBtnClick();

    void onNoBtnClick();
}
