package com.pelvovel.universalview.ktx

import android.support.annotation.DrawableRes
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions

/**
 * Loads with Glide; placeDrawable is a drawable or colour resource shown while loading, -1 for none.
 */
private fun ImageView.glide(url: String, placeDrawable: Int, options: RequestOptions) {
    val requestOptions = if (placeDrawable == -1) options else options.placeholder(placeDrawable).error(placeDrawable)
    Glide.with(this).load(url).apply(requestOptions).into(this)
}

fun ImageView.load(url: String, placeDrawable: Int = -1) = glide(url, placeDrawable, RequestOptions())

fun ImageView.load(@DrawableRes res: Int) {
    Glide.with(this).load(res).into(this)
}

fun ImageView.load4CenterCrop(url: String, placeDrawable: Int = -1, flag: Boolean = false) =
    glide(url, placeDrawable, RequestOptions.centerCropTransform())

/** radius in dp */
fun ImageView.load4Round(url: String, radius: Int = 6, placeDrawable: Int = -1) =
    glide(url, placeDrawable, RequestOptions().transforms(CenterCrop(), RoundedCorners((radius * resources.displayMetrics.density).toInt())))

fun ImageView.load4Circle(url: String, placeDrawable: Int = -1) =
    glide(url, placeDrawable, RequestOptions.circleCropTransform())

/** For a local file that may change under the same path: no memory or disk cache. */
fun ImageView.load4NoCache(url: String) =
    glide(url, -1, RequestOptions().skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE))
