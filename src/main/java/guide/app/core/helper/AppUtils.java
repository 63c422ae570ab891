/*
 * Static helpers with no shared state. Each wraps one platform or library call, and those that
 * take no Context use the application object from App.getApp.
 */
package guide.app.core.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.facebook.appevents.AppEventsLogger;
import com.evvitra.guide.app.App;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.firebase.analytics.FirebaseAnalytics;

import io.branch.referral.util.BranchEvent;

import java.util.Locale;

import guide.app.core.utils.RequestCodes;

/** The app's helpers for screens. */
public final class AppUtils {
    private AppUtils() {
    }

    public static void hideKeyboard(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The window token ties the request to the view's window, and flag 0 hides the keyboard
        // however it was opened.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /** Runs onGranted at once when the permission is held; else asks for it (STORAGE_PERMISSION). */
    public static void requestPermission(Activity activity, String permission, Runnable onGranted) {
        if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
            onGranted.run();
        } else {
            // When the permission is missing, onGranted is not run here. The user's answer reaches
            // the activity's onRequestPermissionsResult under STORAGE_PERMISSION, whichever
            // permission was asked for.
            ActivityCompat.requestPermissions(activity, new String[]{permission}, RequestCodes.STORAGE_PERMISSION);
        }
    }

    public static void showToast(String message) {
        // The application context lets this run without an activity.
        Toast.makeText(App.getApp(), message, Toast.LENGTH_SHORT).show();
    }

    public static boolean isOnline() {
        ConnectivityManager manager = (ConnectivityManager) App.getApp().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // No active network gives null, which counts as offline, and so does a network that exists
        // but is not connected.
        return info != null && info.isConnected();
    }

    public static void loadImage(Context context, String url, ImageView imageView, int placeholderColor) {
        // placeholderColor is a color resource id, resolved and drawn while the image loads.
        Glide.with(context).load(url)
                .placeholder(new ColorDrawable(ContextCompat.getColor(context, placeholderColor)))
                .into(imageView);
    }

    /** The distance between two points in km (unit 1) or miles (unit 2), one decimal. */
    public static String distanceInUnit(LatLng from, LatLng to, int unit) {
        float[] meters = new float[1];
        Location.distanceBetween(from.latitude, from.longitude, to.latitude, to.longitude, meters);
        // Locale.US keeps a dot as the decimal separator. Any unit other than 2 gives km. Example:
        // 2500 m gives 2.5 for unit 1, and 2500 / 1609.344 = 1.55, shown as 1.6, for unit 2.
        return String.format(Locale.US, "%.1f", meters[0] / (unit == 2 ? 1609.344f : 1000f));
    }

    /** Shares a text, through the system's chooser when asked. */
    public static void share(Context context, String text, boolean chooser) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        if (chooser) {
            // A null title leaves the chooser with no custom title.
            intent = Intent.createChooser(intent, null);
        }
        if (!(context instanceof Activity)) {
            // Starting an activity from a context that is not an activity needs a new task, or the
            // system throws.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** Asks to turn on location (GPS): its positive button opens the location settings, its negative one calls onCancel. */
    public static androidx.appcompat.app.AlertDialog buildEnableGpsDialog(Activity activity,
            android.content.DialogInterface.OnClickListener onCancel) {
        // The positive button only opens the settings. Whether location was turned on has to be
        // checked when the screen comes back.
        return new androidx.appcompat.app.AlertDialog.Builder(activity)
                .setMessage(com.evvitra.guide.R.string.enable_gps_message)
                .setPositiveButton(com.evvitra.guide.R.string.open_location_settings, (dialog, which) ->
                        activity.startActivity(new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS)))
                .setNegativeButton(android.R.string.cancel, onCancel)
                .create();
    }

    public static Point getScreenSize() {
        DisplayMetrics metrics = App.getApp().getResources().getDisplayMetrics();
        // Width and height in pixels from the application's display metrics, so they follow the
        // current orientation.
        return new Point(metrics.widthPixels, metrics.heightPixels);
    }

    public static void moveCamera(GoogleMap map, LatLng latLng, float zoom) {
        // Moves at once, with no animation, to the point at the given zoom level.
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, zoom));
    }

    /** Draws a view that is not on screen (e.g. a map marker's layout) into a bitmap of its own size. */
    public static Bitmap createBitmapFromView(View view) {
        int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        // UNSPECIFIED lets a view with no parent take the size it wants. layout then places it at
        // that size, which is needed before it can draw.
        view.measure(unspecified, unspecified);
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        // A view that measures 0 wide or 0 high makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** Sends the event to Branch (a no-op until Branch is set up). */
    public static void logBranchEvent(BranchEvent event) {
        event.logEvent(App.getApp());
    }

    public static void logFirebaseEvent(String name, Bundle params) {
        FirebaseAnalytics.getInstance(App.getApp()).logEvent(name, params);
    }

    public static void logFacebookEvent(String name, Bundle params) {
        AppEventsLogger.newLogger(App.getApp()).logEvent(name, params);
    }
}
