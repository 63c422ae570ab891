package guide.app.core.ui.base;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.view.WindowManager;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.evvitra.guide.data.DataManager;
import com.evvitra.guide.data.Schedulers;
import com.evvitra.guide.data.local.Prefs;
import com.evvitra.guide.model.TourButton;

import guide.app.core.util.Constants;

/**
 * The app's base screen: it creates its presenter and attaches itself as the presenter's view,
 * gives the app's store, data and schedulers, and knows its tour (the intent's tour id).
 */
public abstract class BaseActivity<P> extends AppCompatActivity {
    /** The user's last location fix, for screens that show distances. */
    public static Location currentLocation;

    public P presenter;
    public final Prefs prefs = Prefs.getPrefs();
    public final DataManager dataManager = DataManager.getInstance();
    public final Schedulers schedulers = Schedulers.getInstance();
    public final Navigator navigator = new Navigator();
    /** The tour being taken, for screens opened without a tour id. */
    public final int defaultTourId = prefs.getCurrentTour().getTourId();
    public int tourId;
    public TourButton tour;

    public abstract P createPresenter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tourId = getIntent().getIntExtra(Constants.EXTRA_TOUR_ID, defaultTourId);
        tour = prefs.getContent().getTourButton(tourId);
        presenter = createPresenter();
        BasePresenter.attach(presenter, this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        BasePresenter.attach(presenter, null);
    }

    public void setupViews() {
    }

    public void setupToolbar() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    public void hideStatusBar() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /** The newest fix that the device has, or the last one the app heard; null without either. */
    public Location getLastLocation() {
        LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        Location best = currentLocation;
        try {
            for (String provider : manager.getProviders(true)) {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null && (best == null || location.getTime() > best.getTime())) {
                    best = location;
                }
            }
        } catch (SecurityException ignored) {
            // no location permission: only the app's own last fix
        }
        return best;
    }

    /** Starts the screen with this screen's tour id added. */
    public void launchActivity(Intent intent) {
        intent.putExtra(Constants.EXTRA_TOUR_ID, tourId);
        startActivity(intent);
    }

    /** Opens a detail screen whose result (RESULT_OK: data changed) comes back here. */
    public void openActivity(Intent intent) {
        startActivityForResult(intent, Constants.LOCATION_REQUEST_CODE);
    }

    public class Navigator {
        public void goBack() {
            finish();
        }
    }
}
