/*
 * Draws a filled circle and a 2-pixel ring behind the text, centred in the view. The two setters
 * change the colours and ask for a redraw.
 */
package com.prirelia.website.uibase

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.widget.TextView

/**
 * A TextView drawn on a filled circle with a ring around it.
 */
class CircularTextView(context: Context, attrs: AttributeSet?) : TextView(context, attrs) {

    /**
     * One Paint is reused for both circles, with its style and colour reset before each.
     */
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var strokeColor = Color.DKGRAY
    private var solidColor = Color.LTGRAY

    override fun draw(canvas: Canvas) {
        // The radius is half the shorter side. A 100 by 60 view gets 30, centred at (50, 30).
        val radius = Math.min(width, height) / 2f
        paint.style = Paint.Style.FILL
        paint.color = solidColor
        canvas.drawCircle(width / 2f, height / 2f, radius, paint)
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = 2f
        paint.color = strokeColor
        // A stroke straddles its path. At radius − 1 with width 2, the ring spans 28 to 30 in that
        // example, so it ends exactly at the edge.
        canvas.drawCircle(width / 2f, height / 2f, radius - 1f, paint)
        // The text is drawn last, on top of the circle.
        super.draw(canvas)
    }

    fun setStrokeColor(color: Int) {
        strokeColor = color
        invalidate()
    }

    fun setSolidColor(color: Int) {
        solidColor = color
        invalidate()
    }
}
