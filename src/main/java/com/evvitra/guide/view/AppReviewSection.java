/*
 * A vertical section that inflates its layout, with a review header on top and a list below it.
 * setReviews fills the header and then rebuilds the list with one plain text row per review.
 */
package com.evvitra.guide.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvitra.guide.R;
import com.evvitra.guide.model.AppReview;
import com.evvitra.guide.net.responses.ReviewResponse;

/** The app's reviews: the rating header and the reviews of a page. */
public class AppReviewSection extends LinearLayout {
    public final AppReviewHeader appReviewHeader;

    public AppReviewSection(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        inflate(context, R.layout.view_app_review_section, this);
        // Looked up after inflate, since the header exists only once the layout has been added.
        appReviewHeader = findViewById(R.id.appReviewHeader);
    }

    public void setReviews(ReviewResponse response) {
        appReviewHeader.setReviews(response);
        LinearLayout list = findViewById(R.id.llReviews);
        // Cleared first, so a second call replaces the rows rather than appending to them. The
        // padding is in raw pixels.
        list.removeAllViews();
        for (AppReview review : response.getReviews()) {
            TextView row = new TextView(getContext());
            row.setText(review.getName() + "\n" + review.getText());
            row.setPadding(0, 16, 0, 16);
            list.addView(row);
        }
    }
}
