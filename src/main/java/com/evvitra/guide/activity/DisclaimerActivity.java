/*
 * Builds the disclaimer screen in code: a vertical layout with the disclaimer text and an OK
 * button. The tour id from the intent sets the title, and on OK it is recorded in Prefs as shown
 * before the activity finishes with RESULT_OK.
 */
package com.evvitra.guide.activity;

import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.evvitra.guide.R;
import com.evvitra.guide.data.local.Prefs;
import com.evvitra.guide.model.TourButton;

import guide.app.core.util.Constants;

/** Shows the tour's disclaimer; OK marks it shown for the tour and gives RESULT_OK. */
public class DisclaimerActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The id is -1 when the extra is absent. The lookup then finds no tour unless one has id
        // -1, so the title stays the default, and OK still records -1 as shown.
        int tourId = getIntent().getIntExtra(Constants.EXTRA_TOUR_ID, -1);
        TourButton tour = Prefs.getPrefs().getContent().getTourButton(tourId);
        if (tour != null) setTitle(tour.getTourMenu().getTitle());
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView text = new TextView(this);
        text.setText(R.string.tour_disclaimer_text);
        layout.addView(text);
        Button ok = new Button(this);
        ok.setText(android.R.string.ok);
        ok.setOnClickListener(v -> {
            Prefs.getPrefs().setTourDisclaimerShown(tourId);
            setResult(RESULT_OK);
            finish();
        });
        layout.addView(ok);
        setContentView(layout);
    }
}
