/*
 * Feeds a ViewPager one ImageView page per media item, loading the item's thumbnail through
 * AppUtils.loadImage with R.color.gray3 and passing a tapped item to the listener. instantiateItem
 * builds a page and adds it to the container, and destroyItem removes it. The returned view is
 * itself the page key, which isViewFromObject compares by identity.
 */
package guide.app.core.media.gallery;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.evvitra.guide.R;
import com.evvitra.guide.model.MediaItem;

import java.util.List;

import guide.app.core.helper.AppUtils;

/** Pages of media: each shows its item's image (a video its thumbnail); a tap goes to the listener. */
public class MediaPagerAdapter extends PagerAdapter {
    public interface Listener {
        void openGallery(MediaItem mediaItem);
    }

    /**
     * The constructor keeps the caller's list as given. The pager sees changes to it only after
     * notifyDataSetChanged, which keeps getCount in step with the pages.
     */
    public final List<MediaItem> items;
    private final Listener listener;

    public MediaPagerAdapter(List<MediaItem> items, Listener listener) {
        this.items = items;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        MediaItem item = items.get(position);
        ImageView page = new ImageView(container.getContext());
        page.setScaleType(ImageView.ScaleType.CENTER_CROP);
        AppUtils.loadImage(container.getContext(), item.getThumbnail(), page, R.color.gray3);
        // listener is called without a null check, so a tap needs a non-null listener.
        page.setOnClickListener(v -> listener.openGallery(item));
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }
}
