package com.evvitra.guide.net.responses;

import com.evvitra.guide.model.AppReview;

import java.util.ArrayList;
import java.util.List;

/** A page of the app's reviews, with the count and average of all of them. */
public class ReviewResponse {
    private List<AppReview> reviews = new ArrayList<>();
    private int total;
    private String rating;
    private boolean last;

    public List<AppReview> getReviews() { return reviews; }
    public int getTotal() { return total; }
    public String getRating() { return rating; }
    public boolean isLast() { return last; }
}
