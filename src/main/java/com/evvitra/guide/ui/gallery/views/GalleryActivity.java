/*
 * Builds its layout in code: a vertical list inside a scroll view, with one image for each entry
 * of the holder passed in the intent.
 */
package com.evvitra.guide.ui.gallery.views;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.appcompat.app.AppCompatActivity;

import com.evvitra.guide.R;
import com.evvitra.guide.model.Image;
import com.evvitra.guide.model.ImageHolder;

import guide.app.core.helper.AppUtils;

/** Shows the images of its ImageHolder extra, one under the other. */
public class GalleryActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no such extra, holder is null and the loop below throws NullPointerException.
        ImageHolder holder = (ImageHolder) getIntent().getSerializableExtra("com.evvitra.guide.activity.gallery.extra.image.holder");
        LinearLayout list = new LinearLayout(this);
        list.setOrientation(LinearLayout.VERTICAL);
        for (Image image : holder.getImages()) {
            ImageView view = new ImageView(this);
            view.setScaleType(ImageView.ScaleType.CENTER_CROP);
            AppUtils.loadImage(this, image.getImage(), view, R.color.gray3);
            // Each image is full width and three quarters as tall; a 1080-pixel-wide screen gives
            // 810-pixel rows.
            list.addView(view, LinearLayout.LayoutParams.MATCH_PARENT, getResources().getDisplayMetrics().widthPixels * 3 / 4);
        }
        ScrollView scroll = new ScrollView(this);
        scroll.addView(list);
        setContentView(scroll);
    }
}
