/*
 * Makes a ViewPager page vertically by rewriting each touch event's coordinates before ViewPager's
 * own handling sees them. The interception and touch paths both work on a copy of the event, which
 * swapTouchEvent turns so that vertical finger motion becomes horizontal motion for the paging
 * logic. Both constructors install the same page transformer and turn off overscroll.
 */
package com.dorsatix.client.views.verticalvp

import android.content.Context
import android.support.v4.view.ViewPager
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import com.dorsatix.client.views.verticalvp.transforms.DefaultTransformer

/**
 * 垂直滚动
 *
 * <com.dorsatix.client.views.verticalvp.VerticalViewPager
 *             android:id="@+id/viewpage1"
 *             android:layout_width="match_parent"
 *             android:layout_height="match_parent"
 *             android:clipChildren="false"
 *              android:overScrollMode="never">
 *
 *             </com.dorsatix.client.views.verticalvp.VerticalViewPager>
 */
class VerticalViewPager : ViewPager {
    constructor(context: Context) : super(context) {
        setPageTransformer(false, DefaultTransformer())
        overScrollMode = View.OVER_SCROLL_NEVER
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        setPageTransformer(false, DefaultTransformer())
        overScrollMode = View.OVER_SCROLL_NEVER
    }

    /**
     * 核心是调用ViewPager的onTouchEvent、onInterceptTouchEvent加上改变MotionEvent的坐标达到竖向滑动。
     */
    private fun swapTouchEvent(ev: MotionEvent): MotionEvent {

        val width = width.toFloat()
        val height = height.toFloat()
        // The new x is the old y scaled to the width, and the new y is the old x scaled to the
        // height and multiplied by 0.3. For example, with a 1080x1920 view, a touch at (100, 960)
        // becomes (540, 53.3).
        ev.setLocation(ev.y / height * width, (ev.x / width * height * .3).toFloat())
        return ev
    }


    override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
        // A copy is swapped so that the caller's event keeps its real coordinates.
        val obtain = MotionEvent.obtain(event)
        return super.onInterceptTouchEvent(swapTouchEvent(obtain))
    }



    override fun onTouchEvent(ev: MotionEvent): Boolean {
        val obtain = MotionEvent.obtain(ev)
        return super.onTouchEvent(swapTouchEvent(obtain))
    }

}
