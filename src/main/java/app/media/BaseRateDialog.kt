/*
 * A dialog fragment base that runs optional before- and after-dismiss callbacks around the
 * framework dismissal and can fade its dialog view's background once the dialog starts. Both
 * dismiss overrides share the dismissed flag, so whichever is called first fires the callbacks and
 * later calls only reach the framework.
 */
package app.media

import android.animation.ArgbEvaluator
import android.animation.ValueAnimator
import android.content.Context
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import com.solidappsinc.turnlivewallpaper.R

abstract class BaseRateDialog : DialogFragment() {
    // Set once the dialog has been dismissed, so the dismiss callbacks run only once
    private var dismissed = false
    private var fadeBackground: Boolean = false
    private var dialogView : View? = null
    private var onBeforeDismiss : (() -> Unit)? = null
    private var onAfterDismiss : (() -> Unit)? = null

    /**
     * The order is before-callback, framework dismiss, then after-callback; the flag is set last,
     * so a second call to either override skips both callbacks.
     */
    override fun dismiss() {
        if(!dismissed) onBeforeDismiss?.invoke()
        super.dismiss()
        if(!dismissed) onAfterDismiss?.invoke()
        dismissed = true
    }

    override fun dismissAllowingStateLoss() {
        if(!dismissed) onBeforeDismiss?.invoke()
        super.dismissAllowingStateLoss()
        if(!dismissed) onAfterDismiss?.invoke()
        dismissed = true
    }

    fun getDialogView() : View? {
        return dialogView
    }

    override fun onStart() {
        super.onStart()
        // Without an attached context the colors cannot be resolved, so the fade is skipped.
        val context = context ?: return
        if (fadeBackground) {
            // Fade the background from transparent to the dimmed color
            val startColor: Int = ContextCompat.getColor(context, R.color.transparent)
            val endColor: Int = ContextCompat.getColor(context,R.color.darkBlackAlfa)
            val colorAnimation = ValueAnimator.ofObject(ArgbEvaluator(), startColor, endColor)
            // The fade begins 400 ms after start and runs for 250 ms, so it finishes about 650 ms
            // in.
            colorAnimation.startDelay = 400
            colorAnimation.duration = 250

            // Each frame is applied only while a dialog view is held; when it is null, that frame
            // is dropped.
            colorAnimation.addUpdateListener { animator ->
                getDialogView()?.setBackgroundColor(animator.animatedValue as Int)
            }
            colorAnimation.start()
        }
    }
}
