package com.counter.widget

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * A number that counts from one value to another over [duration] ms, followed by [postfixString].
 */
class NumberCounterView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatTextView(context, attrs) {
    var duration = 1000L
    var postfixString = ""

    fun setNumberString(to: String, from: String) {
        ValueAnimator.ofInt(from.toInt(), to.toInt()).apply {
            duration = this@NumberCounterView.duration
            addUpdateListener { text = "${it.animatedValue}$postfixString" }
            start()
        }
    }
}
