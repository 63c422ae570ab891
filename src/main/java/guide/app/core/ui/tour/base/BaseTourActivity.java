package guide.app.core.ui.tour.base;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.IBinder;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.widget.Toolbar;

import com.evvitra.guide.R;
import com.evvitra.guide.model.TourButton;
import com.evvitra.guide.service.PlaybackService;

import guide.app.core.ui.base.BaseActivity;
import guide.app.core.util.Constants;

/**
 * A screen of one tour: the content's TourButton of the intent's tour id (known before the
 * presenter is made), the bound playback service, GPS fixes on request, and its toolbar.
 */
public abstract class BaseTourActivity<P> extends BaseActivity<P> {
    /** Gets what the screen asked for with requestLocation. */
    public interface LocationListener {
        void onLocationReceived(Location location);
    }

    public TourButton tourButton;
    /** The direction chosen for the tour; 0 or below: none yet. */
    public int selectedDirectionId;
    public boolean showTravelTips = true;
    public PlaybackService playbackService;
    public final BackPressHelper backPressHelper = new BackPressHelper();
    private LocationListener locationListener;

    /** Connects only with the service's own binder (a local bind). */
    private final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            if (service instanceof PlaybackService.LocalBinder) {
                BaseTourActivity.this.onServiceConnected(name, service);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            BaseTourActivity.this.onServiceDisconnected(name);
        }
    };

    /** One fix, kept as the app's last one (the highlights' distances) and passed on to the screen's location listener. */
    private final android.location.LocationListener fixListener = new android.location.LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            ((LocationManager) getSystemService(Context.LOCATION_SERVICE)).removeUpdates(this);
            currentLocation = location;
            if (locationListener != null) {
                locationListener.onLocationReceived(location);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        tourButton = prefs.getContent().getTourButton(getIntent().getIntExtra(Constants.EXTRA_TOUR_ID, defaultTourId));
        super.onCreate(savedInstanceState);
        bindService(new Intent(this, PlaybackService.class), connection, Context.BIND_AUTO_CREATE);
    }

    @Override
    protected void onDestroy() {
        unbindService(connection);
        super.onDestroy();
    }

    public void onServiceConnected(ComponentName name, IBinder service) {
        playbackService = ((PlaybackService.LocalBinder) service).getService();
    }

    public void onServiceDisconnected(ComponentName name) {
        playbackService = null;
    }

    public void stopPlayback() {
        playbackService.stop();
    }

    /** The content shows under a see-through status bar. */
    public void initStatusBar() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }

    /** The layout's toolbar becomes the action bar; its back button closes the screen. */
    public void initToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        View back = findViewById(R.id.buttonBack);
        back.setOnClickListener(v -> onBackPressed());
    }

    public void setLocationListener(LocationListener listener) {
        locationListener = listener;
    }

    /** Asks the enabled providers that the permission held allows (fine or coarse) for a fix; it goes to the location listener. */
    @SuppressLint("MissingPermission")
    public void requestLocation() {
        LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        for (String provider : manager.getProviders(true)) {
            manager.requestLocationUpdates(provider, 0, 0, fixListener);
        }
    }

    /** Shows the screen again from the app's content. */
    public void reloadContent() {
        recreate();
    }

    public boolean isSwipeBackEnabled() {
        return false;
    }

    public class BackPressHelper {
        public void close() {
            finish();
        }
    }
}
