package popup

import android.view.animation.Animation
import io.adrop.ads.popupAd.AdropPopupAdActivity

/** The bottom popup can be dismissed only once its slide-in has ended. */
internal class SlideInAnimationListener(private val activity: AdropPopupAdActivity) : Animation.AnimationListener {
    override fun onAnimationStart(animation: Animation?) {}

    override fun onAnimationEnd(animation: Animation?) {
        // Only the end of the animation counts; start and repeat are ignored.
        activity.entryAnimationDone = true
    }

    override fun onAnimationRepeat(animation: Animation?) {}
}
