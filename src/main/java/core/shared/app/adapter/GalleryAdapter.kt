/*
 * A ViewPager adapter that builds one center-cropped ImageView per image when the pager asks for a
 * page, and removes that view when the page is dropped.
 */
package core.shared.app.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.viewpager.widget.PagerAdapter
import com.evvitra.guide.R
import com.evvitra.guide.model.Image
import guide.app.core.helper.AppUtils

/** One page per image of a gallery. */
class GalleryAdapter(private val images: ArrayList<Image>) : PagerAdapter() {
    override fun getCount() = images.size

    /**
     * instantiateItem returns the page's view itself as its key, so a page matches only its own
     * view.
     */
    override fun isViewFromObject(view: View, item: Any) = view === item

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val imageView = ImageView(container.context)
        imageView.scaleType = ImageView.ScaleType.CENTER_CROP
        // The gray3 color shows while the image loads.
        AppUtils.loadImage(container.context, images[position].image, imageView, R.color.gray3)
        container.addView(imageView)
        return imageView
    }

    override fun destroyItem(container: ViewGroup, position: Int, item: Any) {
        container.removeView(item as View)
    }
}
