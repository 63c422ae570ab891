/*
 * Shows an alert dialog with a title and two buttons, built from the public resource fields, which
 * must be set before show is called.
 */
package app.common.core.dialogs;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import guide.app.core.ui.base.BaseActivity;

/** A yes/no question; the listener gets the button that was pressed. */
public class ConfirmDialogBuilder {
    public int titleRes;
    public int positiveRes;
    public int negativeRes;
    public DialogInterface.OnClickListener listener;

    public void show(BaseActivity<?> activity) {
        // Both buttons share one listener, so it tells them apart by its which argument:
        // BUTTON_POSITIVE or BUTTON_NEGATIVE.
        new AlertDialog.Builder(activity)
                .setTitle(titleRes)
                .setPositiveButton(positiveRes, listener)
                .setNegativeButton(negativeRes, listener)
                .show();
    }
}
