/*
 * Shows banners and challenges as swipeable pages in a ViewPager2 and, when a slide delay is
 * given, moves to the next page on a timer. onCreateView sets up padding, page margins and a
 * page-change callback. onViewCreated then posts adapter creation, so the adapter and the delay
 * are installed once the pager is ready. Each scheduleAutoScroll call replaces the single
 * java.util.Timer, whose task hops back to the UI thread to advance the page, and both the advance
 * and the page-selected callback schedule the next tick, so the loop keeps going. Callers stop it
 * with cancelTimer.
 */
package app.catalog.views

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.MarginPageTransformer
import androidx.viewpager2.widget.ViewPager2
import app.challenges.views.BannerChallengeActiveFragment
import app.databinding2.ViewPagerBaseBinding
import app.main.fragments.BaseToolbarFragment
import app.mappers.toBannerUi
import velvitro.reader.domain.catalog.BannerData
import velvitro.reader.domain.challenge.Challenge
import velvitro.reader.domain.config.Banner
import velvitro.reader.main.view.MainActivity
import velvitro.reader.main.view.MainNavigator
import velvitro.reader.main.view.links.UrlOpener
import velvitro.reader.record.model.network.RegisterView
import velvitro.reader.utils.AppUtils
import velvitro.reader_kotlin.data.server.challenges.toChallengeData
import java.util.Date
import java.util.Timer
import java.util.TimerTask

/**
 * Hosts one page per bannerData.list entry and, when enabled, advances through them on a timer.
 * Restored by its fragment manager (the screen made again, e.g. in a new language), it has no banners until the
 * catalog gives them.
 */
class BannerCarouselFragment(private val bannerData: BannerData = BannerData(emptyList(), 0)) : BaseToolbarFragment() {

    private lateinit var binding: ViewPagerBaseBinding
    private var timer: Timer = Timer() //Timer used to schedule banner autoscroll
    private var itemCount = 0 //Delay between slides in milliseconds
    private var activity: MainNavigator? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Throws ClassCastException if the hosting activity does not implement MainNavigator.
        activity = context as MainNavigator
    }

    /**
     * Stops any pending slide; a later scheduleAutoScroll still works because it builds a fresh
     * Timer first.
     */
    fun cancelTimer() {
        timer.cancel()
    }

    fun scheduleAutoScroll() { //Banner autoscroll
        // Delays of 250 ms or less, including the default 0, turn autoscroll off. The Timer is
        // cancelled and replaced because a cancelled java.util.Timer rejects new tasks; this also
        // drops any earlier pending slide, so at most one is queued. For example, a timeSlider of
        // 4000 fires 4 s after the latest call.
        if (itemCount > 250 && !AppUtils.isAutoScrollDisabled()) {
            timer.cancel()
            timer = Timer()
            timer.schedule(object: TimerTask() {
                override fun run() {
                    // The TimerTask runs on the Timer's background thread, so the page change is
                    // posted to the view's UI thread.
                    binding.viewPager.post { advanceSlide(this@BannerCarouselFragment) }
                }
            }, Date(System.currentTimeMillis() + itemCount))
        }
    }

    private fun advanceSlide(fragment: BannerCarouselFragment) {
        if(fragment.binding.viewPager.adapter != null &&
            (fragment.binding.viewPager.adapter?.itemCount ?: 0) > 0) {
            // Wraps around: with 3 pages, index 2 advances to 0.
            val nextPosition = (fragment.binding.viewPager.currentItem + 1) %
                    fragment.binding.viewPager.adapter?.itemCount!!
            if((fragment.binding.viewPager.adapter?.itemCount ?: 0) > nextPosition) {
                fragment.binding.viewPager.setCurrentItem(nextPosition, true)
                // setCurrentItem also triggers onPageSelected, which schedules again; the second
                // call just replaces the first timer.
                fragment.scheduleAutoScroll()
            }
        }
    }

    private fun configurePager() {
        binding.viewPager.let{
            // Keeps one page on each side built, so the peeking neighbours are already drawn.
            it.setOffscreenPageLimit(1)
            // ViewPager2 holds its pages in an inner RecyclerView as its first child. Padding it
            // with clipToPadding off lets neighbouring pages show at the edges. These padding
            // values are raw pixels, while the page gap is converted from dp.
            val recycler = it.getChildAt(0) as RecyclerView
            val startPadding = 48
            val endPadding = 48
            val topPadding = 32
            recycler.setPadding(startPadding, topPadding, endPadding, 0)
            val offsetPx: Int = AppUtils.dpToPx(16)
            val pageTransformer: MarginPageTransformer = MarginPageTransformer(offsetPx)
            it.setPageTransformer(pageTransformer)
            recycler.clipToPadding = false
        }
        binding.viewPager.registerOnPageChangeCallback(object: ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                // Any page change, manual or automatic, restarts the countdown from the newly
                // shown page.
                scheduleAutoScroll()
            }
        })
    }

    private fun setupPager() {
        // Posting defers adapter creation until the pager's queued UI work has run.
        binding.viewPager.post { setupAdapter(this) }
    }

    private fun setupAdapter(fragment: BannerCarouselFragment){
        binding.viewPager.adapter = BannerPagerAdapter(fragment, fragment.bannerData)
        // timeSlider is the slide delay in milliseconds. It is stored after the adapter is
        // assigned, so this explicit call starts the first countdown.
        itemCount = fragment.bannerData.timeSlider
        scheduleAutoScroll()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = ViewPagerBaseBinding.inflate(inflater, container, false)
        binding.setLifecycleOwner(this)
        configurePager()
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        onViewReady()
        setupPager()
    }

    private fun onViewReady() {

    }

    inner class BannerPagerAdapter(fragment: Fragment,
                                   private val bannerData: BannerData
    ) : FragmentStateAdapter(fragment) {

        override fun createFragment(position: Int): Fragment {
            // Entries that are Banner become BannerItemFragment pages with navigation callbacks.
            // Anything else is cast to Challenge, so any other type throws ClassCastException.
            return if(bannerData.list[position] is Banner) {
                BannerItemFragment.newInstance((bannerData.list[position] as Banner).toBannerUi()).apply {
                    // Inside apply, this is the new page fragment, so requireActivity uses the
                    // page's own host, which must be a MainActivity.
                    onRecordClick = {
                        (this.requireActivity() as MainActivity).openRecord(it, RegisterView.CATALOG)
                    }
                    onExternalClick = { UrlOpener(it).open() }
                    onListClick = { (this.requireActivity() as MainActivity).openList(it) }
                }
            } else {
                BannerChallengeActiveFragment.newInstance((bannerData.list[position] as Challenge).toChallengeData())
            }
        }

        override fun getItemCount(): Int {
            // An empty list gives no pages, and advanceSlide then does nothing.
            return bannerData.list.size
        }

    }

}
