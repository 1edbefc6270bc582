/*
 * Shows popup ad creatives in a horizontally paged RecyclerView, laid out either as a panel
 * sliding up from the bottom or as a centered square card that fades in. onCreate runs
 * setupContent, which reads the ResultReceiver, creatives, transaction id and colors from the
 * launching Intent. It reports each stage to the receiver as an action number sent under result
 * code 1004. Two Timers share the activity: one auto-scrolls while resumed, and one performs a
 * single delayed scroll to a page. Outside clicks, back presses and the snooze close listener
 * route through dismiss, which plays the exit animation once before finishing.
 */
package io.adrop.ads.popupAd

import android.content.pm.ActivityInfo
import android.os.Build
import android.os.Bundle
import android.os.ResultReceiver
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.view.animation.PathInterpolator
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.PagerSnapHelper
import app.ads.OffsetRoundOutlineProvider
import app.ads.RoundedOutlineProvider
import java.util.Timer
import kotlin.math.min
import adunit.AdFormat
import popup.AdCreative
import popup.AutoScrollTask
import popup.CreativeAdapter
import popup.CreativeClickListener
import popup.PageScrollListener
import popup.ScrollToTask
import popup.SlideInAnimationListener
import popup.SnoozeCloseListener
import popup.SnoozeHideListener
import popup.SnoozeView
import res.AdropAnims
import res.AdropIds
import res.AdropLayouts
import res.DrawableRes
import app.ads.web.WebViewRegistry

internal class AdropPopupAdActivity() : AppCompatActivity() {
  lateinit var content: LinearLayout

  lateinit var snooze: SnoozeView

  lateinit var countView: ViewGroup

  lateinit var recyclerView: RecyclerView

  /**
   * Recreated in onResume and cancelled in onPause, so auto-scrolling only runs while the activity
   * is in the foreground.
   */
  var autoScrollTimer: Timer? = null

  /**
   * Holds at most one pending delayed scroll, because scheduleScrollTo cancels the previous timer
   * before creating a new one.
   */
  var scrollDelayTimer: Timer? = null

  var txId: String? = null

  var resultReceiver: ResultReceiver? = null

  /**
   * dismiss does nothing until this is true; the centered layout sets it when its fade-in ends.
   */
  var entryAnimationDone: Boolean = false

  var creatives: ArrayList<AdCreative> = ArrayList<AdCreative>()

  /**
   * Set from the first creative's position and used to pick both the layout and the exit
   * animation.
   */
  var bottomPopup: Boolean = true

  /**
   * Sends action 4001 together with the given transaction id; nothing is sent if no receiver was
   * passed in.
   */
  fun sendTxIdEvent(txId: String) {
    val b = Bundle()
    b.putInt("Adrop_popup_Ad_Action", 4001)
    b.putString("popup_ad_tx_id", txId)
    resultReceiver?.send(1004, b)
  }

  /**
   * Moves the content down by its own current height over 650 ms, then runs action once the
   * animation ends.
   */
  fun animateSlideOut(action: () -> Unit) {
    content
      .animate()
      .translationYBy(content.height.toFloat())
      .setDuration(650)
      .withEndAction(action)
      .setInterpolator(PathInterpolator(0.76f, 0f, 0.24f, 1f))
      .start()
  }

  fun animateFadeOut(action: () -> Unit) {
    content
      .animate()
      .setDuration(300)
      .alpha(0f)
      .withEndAction(action)
      .setInterpolator(PathInterpolator(0.76f, 0f, 0.24f, 1f))
      .start()
  }

  /**
   * Returns -1 if recyclerView is not yet assigned or its layout manager is not a
   * LinearLayoutManager, because the exception is swallowed; scheduleScrollTo ignores negative
   * positions.
   */
  fun getCurrentPosition(): Int {
    var position = -1
    try {
      position = (recyclerView.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
    } catch (e: Exception) {
      // ignore
    }
    return position
  }

  fun setupContent() {
    val configuration = resources.configuration
    val orientation = configuration.orientation

    setContentView(AdropLayouts.POPUP_RESULT)
    // Locks the screen to portrait; the panel sizes below are computed from the portrait screen
    // width.
    requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT

    content = findViewById(AdropIds.CONTENT)

    countView = findViewById(AdropIds.COUNT_COMPONENT)

    snooze = SnoozeView(
      this@AdropPopupAdActivity,
      SnoozeCloseListener(this@AdropPopupAdActivity),
      SnoozeHideListener(this@AdropPopupAdActivity),
    )


    // The receiver is read before the empty check, so that the 4004 action below can still be
    // delivered.
    resultReceiver = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
      intent.getParcelableExtra("popup_ad_result_receiver", ResultReceiver::class.java)
    } else {
      intent.getParcelableExtra<ResultReceiver>("popup_ad_result_receiver")
    }

    // A missing extra becomes an empty list, which then takes the early-exit path below.
    creatives = if (Build.VERSION.SDK_INT > Build.VERSION_CODES.TIRAMISU) {
      intent.getParcelableArrayListExtra("popup_ad_creatives", AdCreative::class.java)
    } else {
      intent.getParcelableArrayListExtra("popup_ad_creatives")
    } ?: ArrayList()

    txId = intent.getStringExtra("popup_ad_tx_id")

    snooze.setCloseTextColor(intent.getIntExtra("popup_ad_close_color", 0))
    snooze.setHideForTodayTextColor(intent.getIntExtra("popup_ad_hide_for_today_color", 0))
    snooze.setSnoozeBg(intent.getIntExtra("popup_ad_bg_color", 0))


    // With no creatives, sends action 4004 and finishes before any list or animation setup.
    if (creatives.isEmpty()) {
      val b = Bundle()
      b.putInt("Adrop_popup_Ad_Action", 4004)
      resultReceiver?.send(1004, b)
      finish()
      return
    }

    // Only the first creative decides the layout, even when several creatives are shown.
    bottomPopup = creatives.first().position == AdFormat.POPUP_BOTTOM

    val adapter = CreativeAdapter(creatives, CreativeClickListener(this))
    recyclerView = findViewById(AdropIds.AD_CREATIVE_LIST)
    val layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
    val snapHelper = PagerSnapHelper()
    val scrollListener = PageScrollListener(this, creatives)

    recyclerView.layoutManager = layoutManager
    recyclerView.adapter = adapter
    recyclerView.addOnScrollListener(scrollListener)
    // The snap helper makes each fling settle on exactly one full page.
    snapHelper.attachToRecyclerView(recyclerView)


    if (bottomPopup) {
      val slideIn = AnimationUtils.loadAnimation(this, AdropAnims.INFEED_SLIDE_IN).apply {
        interpolator = PathInterpolator(0.6f, 0f, 0.35f, 1f)
        setAnimationListener(SlideInAnimationListener(this@AdropPopupAdActivity))
      }

      content
        .apply {
          val params = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            .apply { addRule(RelativeLayout.ALIGN_PARENT_BOTTOM) }
          setLayoutParams(params)
        }
        .startAnimation(slideIn)

      val root: LinearLayout = findViewById(AdropIds.ROOT)

      root.apply {
        background = ContextCompat.getDrawable(this@AdropPopupAdActivity, DrawableRes.CONTENT_RADIUS)

        val radius = 16f * resources.displayMetrics.density
        // Outline clipping is applied only below Android S.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
          outlineProvider = OffsetRoundOutlineProvider(radius)
          clipToOutline = true
        }

        // The list height is min(two thirds of the screen width, 720dp); for example, at 1080 px
        // width and density 3 this gives min(720, 2160) = 720 px.
        val maxHeight = 720f * resources.displayMetrics.density
        recyclerView.parent.let {
          it as View
          it.layoutParams.height = min(resources.displayMetrics.widthPixels * 2 / 3, maxHeight.toInt())
        }
      }

      findViewById<FrameLayout>(AdropIds.FOOTER).addView(snooze)
    } else {
      showCentered()
    }

    // The page counter is hidden when there is only one creative.
    countView.visibility = if (creatives.size <= 1) View.GONE else View.VISIBLE
    findViewById<TextView>(AdropIds.AD_TOTAL_COUNT).text = creatives.size.toString()
    findViewById<TextView>(AdropIds.AD_CURRENT_COUNT).text = 1.toString()

    val b = Bundle()
    b.putInt("Adrop_popup_Ad_Action", 4003)
    resultReceiver?.send(1004, b)

    val outside = findViewById<RelativeLayout>(AdropIds.AD_ROOT)
    // Tapping outside the card closes it, while content swallows its own taps through noOpClick so
    // they do not close it.
    outside.setOnClickListener(::onCloseClicked)

    content.setOnClickListener(::noOpClick)
  }

  /**
   * Sizes the card as a square whose side is min(screen width minus 16dp on each side, 520dp); for
   * example, at 1080 px width and density 2.625 this gives min(996, 1365) = 996 px.
   */
  fun showCentered() {
    // 리스트 여백
    val listSidePadding = (resources.displayMetrics.density * 16.0f).toInt()

    // 몸통 width
    val bodyWidthPixel = resources.displayMetrics.widthPixels - listSidePadding * 2

    val maxHeightPixel = (520f * resources.displayMetrics.density).toInt()

    val finalHeightWidthPixel = min(maxHeightPixel, bodyWidthPixel)

    val bottomHeightPixel = 40f * resources.displayMetrics.density

    findViewById<RelativeLayout>(AdropIds.AD_ROOT).apply {
      setPadding(listSidePadding, 0, listSidePadding, 0)
    }

    content.apply {
      val layoutParams = RelativeLayout.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.WRAP_CONTENT,
      ).apply {
        addRule(RelativeLayout.CENTER_IN_PARENT)
        width = finalHeightWidthPixel
      }
      setLayoutParams(layoutParams)
      alpha = 0F
      // Starts the card 40dp lower and fully transparent, then animates it up by the same amount
      // to its final place.
      translationY = bottomHeightPixel

      animate()
        .translationYBy(-bottomHeightPixel)
        .alpha(1f)
        .setDuration(300)
        .setInterpolator(PathInterpolator(0.76f, 0f, 0.24f, 1f))
        .withEndAction {
          entryAnimationDone = true
        }
        .start()
    }

    findViewById<LinearLayout>(AdropIds.ROOT).apply {

      background = ContextCompat.getDrawable(this@AdropPopupAdActivity, DrawableRes.RADIUS)

      val radius = 16f * resources.displayMetrics.density
      if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
        outlineProvider = RoundedOutlineProvider(radius)
        clipToOutline = true
      }

      recyclerView.parent.let {
        it as View
        it.layoutParams.height = finalHeightWidthPixel
      }
    }

    // Scrolls to the first page after a 500 ms delay.
    scheduleScrollTo(0)

    findViewById<FrameLayout>(AdropIds.FOOTER).addView(snooze)
  }

  fun onCloseClicked(view: View) {
    dismiss()
  }

  // Consumes clicks on the content so they do not reach the outside view
  fun noOpClick(view: View) {

  }

  /**
   * Any exception in setupContent sends action 4004 and finishes; if the failure happens before
   * the receiver is read, nothing is reported.
   */
  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    try {
      setupContent()
    } catch (e: Exception) {
      val b = Bundle()
      b.putInt("Adrop_popup_Ad_Action", 4004)
      resultReceiver?.send(1004, b)
      finish()
    }
  }

  override fun onBackPressed() {
    dismiss()
  }

  override fun onPause() {
    autoScrollTimer?.cancel()
    autoScrollTimer = null
    scrollDelayTimer?.cancel()
    scrollDelayTimer = null
    super.onPause()
  }

  override fun onResume() {
    super.onResume()
    autoScrollTimer?.cancel()
    autoScrollTimer = null
    // Fires every 3 seconds, starting 3 seconds after resume.
    autoScrollTimer = Timer().apply {
      scheduleAtFixedRate(AutoScrollTask(this@AdropPopupAdActivity), 3000L, 3000L)
    }
    // Re-snaps to the currently visible page; this is skipped when the position is -1.
    scheduleScrollTo(getCurrentPosition())
  }

  /**
   * Set once dismissal starts, so repeated close requests do not start a second exit animation.
   */
  var dismissing: Boolean = false

  fun scheduleScrollTo(position: Int) {
    if (position < 0) return
    scrollDelayTimer?.cancel()
    scrollDelayTimer = null
    scrollDelayTimer = Timer().apply {
      schedule(ScrollToTask(this@AdropPopupAdActivity, position), 500L)
    }
  }

  /**
   * The exit action runs only after the animation ends: it sends action 4002, finishes, schedules
   * destruction of each creative's web view by its impressionKey, and disables the activity
   * transition.
   */
  fun dismiss() {
    if (dismissing) return
    if (!entryAnimationDone) return

    dismissing = true
    if (bottomPopup) {
      animateSlideOut {
        val b = Bundle()
        b.putInt("Adrop_popup_Ad_Action", 4002)
        resultReceiver?.send(1004, b)

        finish()
        creatives.map {
          WebViewRegistry.scheduleDestroy(it.impressionKey)
        }
        overridePendingTransition(AdropAnims.NO_ANIMATION, AdropAnims.NO_ANIMATION)
      }
    } else {
      animateFadeOut {
        val b = Bundle()
        b.putInt("Adrop_popup_Ad_Action", 4002)
        resultReceiver?.send(1004, b)

        finish()
        creatives.map {
          WebViewRegistry.scheduleDestroy(it.impressionKey)
        }
        overridePendingTransition(AdropAnims.NO_ANIMATION, AdropAnims.NO_ANIMATION)
      }
    }


  }

  companion object {
    const val DEFAULT_INT = 0
  }
}
