/*
 * Only page selection counts, so the scroll callbacks stay empty.
 */
package app.albedor

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.ViewPager

/** Counts a ViewPager page as a page view: keeps the selected page's fragment and records its name. */
class ViewPagerListener(
    var selected: Fragment?,
    private val viewPager: ViewPager,
    private val tracker: PageTracker,
) : ViewPager.OnPageChangeListener {

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

    override fun onPageScrollStateChanged(state: Int) {}

    override fun onPageSelected(position: Int) {
        // Only the two fragment adapters can name the page's fragment. Any other adapter, or none,
        // sets selected to null and records an empty name.
        selected = when (val adapter = viewPager.adapter) {
            is FragmentPagerAdapter -> adapter.getItem(position)
            is FragmentStatePagerAdapter -> adapter.getItem(position)
            else -> null
        }
        tracker.recordFragment(selected?.javaClass?.simpleName ?: "")
    }
}
