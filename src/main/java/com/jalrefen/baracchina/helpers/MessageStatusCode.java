package com.jalrefen.baracchina.helpers;

import android.content.Context;
import android.widget.Toast;

/**
 * Shows the text of a backend message code: the string resource of that name, else the code.
 */
public class MessageStatusCode {

    public static void showErrorMessageByStatusCode(String code, Context context) {
        int id = context.getResources().getIdentifier(code, "string", context.getPackageName());
        CommonUtils.showSnackbarWithoutView(id != 0 ? context.getString(id) : code, context, Toast.LENGTH_SHORT);
    }
}
