/*
 * Animator listener whose end callback only defers to the base adapter and adds no behavior of its
 * own.
 */
package com.application.livewallpaper

import android.animation.Animator
import android.animation.AnimatorListenerAdapter

class AnimationEndAdapter : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        super.onAnimationEnd(animation)
    }
}
