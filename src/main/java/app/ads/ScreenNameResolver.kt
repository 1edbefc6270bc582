/*
 * Derives a short screen label from a context. For a FragmentActivity it inspects the first
 * attached fragment, and any other context gives an empty string.
 */
package app.ads

import android.content.Context
import androidx.fragment.app.FragmentActivity
import androidx.viewpager.widget.ViewPager
import androidx.navigation.fragment.NavHostFragment

internal abstract class ScreenNameResolver {
    companion object {
        /** Returns a short name for the screen shown by [context], or an empty string. */
        @JvmStatic
        fun resolveScreenName(context: Context?): String {
            return when {
                context is FragmentActivity -> {
                    val fm = context.supportFragmentManager

                    if (fm.fragments.isEmpty()) {
                        // With no fragments, the activity's own class name is used; for example,
                        // ui.MainActivity gives MainActivity.
                        context.localClassName.substringAfterLast(".")
                    } else run loop@{
                        var result: String = ""

                        // Every branch returns from loop, so only the first fragment in the list
                        // decides the result.
                        fm.fragments.forEach {
                            if (it.view?.parent is ViewPager) {
                                val vp = (it.view?.parent) as ViewPager

                                vp.adapter?.run {
                                }

                                // A fragment hosted in a ViewPager yields an empty name.
                                return@loop ""
                            } else if (it is NavHostFragment) {
                                val content = it.navController.currentDestination.toString()
                                // Pulls the class name out of the destination's string form; for
                                // class=com.x.HomeFragment the result is HomeFragment, and with no
                                // match it stays empty.
                                val matchResult = Regex("class=([\\w.]+)").find(content)

                                if (matchResult != null) {
                                    result =
                                            matchResult.groupValues[1].substringAfterLast(".")
                                }

                                return@loop result
                            } else {
                                result = it.javaClass.simpleName

                                return@loop result
                            }
                        }

                        return@loop result
                    }
                }

                context is Context -> ""
                else -> ""
            }
        }
    }
}
