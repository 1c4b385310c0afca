package com.jalneno.app.ui.widget

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.Transformation

/**
 * A company logo loaded from its URL with Glide, with an optional transformation.
 */
class LogoImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatImageView(context, attrs) {
    private var transformation: Transformation<Bitmap>? = null

    fun setTransformation(transformation: Transformation<Bitmap>) {
        this.transformation = transformation
    }

    /** Loads [url] at [size] pixels square. */
    fun setImageResource1(url: String?, size: Int) {
        val request = Glide.with(this).load(url).override(size)
        (transformation?.let { request.transform(it) } ?: request).into(this)
    }
}
