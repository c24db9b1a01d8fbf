// Stand-in for the ViewPagerIndicator library's CirclePageIndicator (not served): one dot per page
// of its ViewPager, the current page's dot filled.
package com.viewpagerindicator

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.support.v4.view.ViewPager
import android.util.AttributeSet
import android.view.View

/**
 * Draws one white circle per adapter page, filled for the current one, sized from the view height;
 * unlike the library, it ignores colour and radius attributes.
 */
class CirclePageIndicator(context: Context, attrs: AttributeSet?) : View(context, attrs) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var viewPager: ViewPager? = null
    var currentPage = 0
        private set

    fun setViewPager(pager: ViewPager) {
        viewPager = pager
        currentPage = pager.currentItem
        pager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                currentPage = position
                invalidate()
            }
        })
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val count = viewPager?.adapter?.count ?: return
        val radius = height / 4f
        val step = radius * 3
        val left = (width - step * (count - 1)) / 2f
        paint.strokeWidth = radius / 3
        paint.color = Color.WHITE
        for (page in 0 until count) {
            paint.style = if (page == currentPage) Paint.Style.FILL else Paint.Style.STROKE
            canvas.drawCircle(left + page * step, height / 2f, radius, paint)
        }
    }
}
