/*
 * A vertical header view inflated from its own layout. setReviews fills a rating and a formatted
 * review count from a review response, and setTextSizes sizes the two texts apart.
 */
package com.evvitra.guide.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvitra.guide.R;
import com.evvitra.guide.net.responses.ReviewResponse;

/** The reviews' title, average rating and count. */
public class AppReviewHeader extends LinearLayout {
    public AppReviewHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        inflate(context, R.layout.view_app_review_header, this);
    }

    /**
     * Both text views are looked up on each call, so this works at any time after construction.
     * The count is formatted through the review_count string with the response's total.
     */
    public void setReviews(ReviewResponse response) {
        ((TextView) findViewById(R.id.tvRating)).setText(response.getRating());
        ((TextView) findViewById(R.id.tvReviewCount)).setText(
                getContext().getString(R.string.review_count, response.getTotal()));
    }

    /** Sizes, in sp, of the count and of the rating. */
    public void setTextSizes(float countSize, float ratingSize) {
        ((TextView) findViewById(R.id.tvReviewCount)).setTextSize(TypedValue.COMPLEX_UNIT_SP, countSize);
        ((TextView) findViewById(R.id.tvRating)).setTextSize(TypedValue.COMPLEX_UNIT_SP, ratingSize);
    }
}
