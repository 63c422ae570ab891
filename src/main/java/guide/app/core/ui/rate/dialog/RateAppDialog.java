/*
 * A dialog fragment that asks for a store rating. The positive button opens the app's Play Store
 * page, built from the package name, through a browser intent. The negative button only dismisses
 * the dialog.
 */
package guide.app.core.ui.rate.dialog;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.evvitra.guide.R;
import com.evvitra.guide.data.local.Prefs;
import com.evvitra.guide.util.FeedbackUtils;

/** Asks the user to rate the app in the store; each time it is shown is counted. */
public class RateAppDialog extends DialogFragment {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each onCreate counts one showing in Prefs. A fragment recreated after a configuration
        // change runs onCreate again and is counted again.
        Prefs.getPrefs().countRatePopupShown();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        String storePage = "https://play.google.com/store/apps/details?id=" + requireContext().getPackageName();
        return new AlertDialog.Builder(requireContext())
                .setTitle(R.string.rate_title)
                .setMessage(R.string.rate_message)
                .setPositiveButton(R.string.rate_now, (dialog, which) -> startActivity(FeedbackUtils.INSTANCE.createBrowserIntent(storePage)))
                .setNegativeButton(R.string.btnLater, null)
                .create();
    }
}
