/*
 * Shows the sound-check text and an OK button in a layout built in code. The screen takes the
 * tour's menu title when the tour id resolves to a tour.
 */
package com.evvitra.guide.ui.tour.audiotest.views;

import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.evvitra.guide.R;
import com.evvitra.guide.data.local.Prefs;
import com.evvitra.guide.model.TourButton;

import guide.app.core.util.Constants;

/** Before a tour resumes: asks the user to check the sound; OK closes. */
public class AudioTestActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra falls back to -1, and when no tour is found the default title stays.
        TourButton tour = Prefs.getPrefs().getContent().getTourButton(getIntent().getIntExtra(Constants.EXTRA_TOUR_ID, -1));
        if (tour != null) setTitle(tour.getTourMenu().getTitle());
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView text = new TextView(this);
        text.setText(R.string.audio_test_text);
        layout.addView(text);
        Button ok = new Button(this);
        ok.setText(android.R.string.ok);
        // OK only finishes, so the caller gets the default canceled result.
        ok.setOnClickListener(v -> finish());
        layout.addView(ok);
        setContentView(layout);
    }
}
