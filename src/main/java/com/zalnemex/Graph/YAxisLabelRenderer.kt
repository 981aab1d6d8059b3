/*
 * Replaces the chart library's default Y axis drawing with dashed grid lines and rounded-corner
 * value labels drawn at the left edge of the content area. isOverview chooses between two modes.
 * The normal mode rounds the axis range down with roundUpToNice, draws five grid lines at quarters
 * of that value, and draws labels at its full and half values. The overview mode uses the raw axis
 * range for two grid lines and a single plain text label. Each position is found by passing a (0,
 * value) pair through the transformer and reading back the pixel y, and label text comes from
 * Util.convertFromGallons2 using the volume unit stored in WaterPreferences.
 */
package com.zalnemex.Graph

import android.content.Context
import android.graphics.Canvas
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF

import androidx.core.content.ContextCompat

import com.zalnemex.R
import com.zalnemex.Utility.Util
import com.zalnemex.preferences.WaterPreferences
import com.github.mikephil.charting.components.YAxis
import com.github.mikephil.charting.renderer.YAxisRenderer
import com.github.mikephil.charting.utils.Transformer
import com.github.mikephil.charting.utils.ViewPortHandler

import kotlin.math.floor
import kotlin.math.pow

class YAxisLabelRenderer(
    private val context: Context,
    viewPortHandler: ViewPortHandler,
    yAxis: YAxis,
    trans: Transformer
) :
    YAxisRenderer(viewPortHandler, yAxis, trans) {

    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        textSize = 32f
        color = ContextCompat.getColor(context, R.color.color_axis_label)
    }

    private val textPaintOverview = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        textSize = 32f
        color = ContextCompat.getColor(context, R.color.color_text_black)
    }

    private val backgroundPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = ContextCompat.getColor(context,R.color.color_axis_label_bg)
        style = Paint.Style.FILL
    }

    private val gridPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = ContextCompat.getColor(context, R.color.color_axis_grid)
        strokeWidth = 3f
        style = Paint.Style.STROKE
        // The dash pattern draws 3 pixels and then skips 12, starting at phase 0.
        pathEffect = DashPathEffect(floatArrayOf(3f, 12f), 0f)
    }

    var showCustomLabels = true
    var showCustomGrid = true

    var isOverview = false

    private val paddingH = 12f       // Horizontal padding
    private val paddingV = 8f        // Vertical padding

    /**
     * radiusLeft stays 0, so each label's left side is square against the axis while its right
     * side is rounded. paddingLeft is also 0 and only shifts the text.
     */
    private var radiusLeft = 0f      // Left-side corner radius
    private val radiusRight = 16f    // Right-side corner radius
    private var paddingLeft: Float =0f



    override fun renderGridLines(c: Canvas) {
        if (!showCustomGrid) return

        // No grid is drawn until the axis has computed at least one entry.
        if (mAxis.mEntries.isEmpty()) return

        if (isOverview) {
            drawOverviewGridLine(c)
        } else {

            // For example, an axis range of 437 rounds to 400, which gives grid lines at 400, 300,
            // 200, 100 and 0.
            val maxVal = roundUpToNice(mAxis.mAxisRange)

            val values = listOf(
                maxVal,                // Top
                maxVal * 0.75f,        // 75%
                maxVal * 0.5f,         // Middle
                maxVal * 0.25f,        // 25%
                0f                     // Bottom
            )

            for (value in values) {
                val pixels = floatArrayOf(0f, value)
                // Converts the pair in place from chart values to pixels; only the y result is
                // used.
                mTrans.pointValuesToPixel(pixels)
                val y = pixels[1]
                c.drawLine(mViewPortHandler.contentLeft(), y, mViewPortHandler.contentRight(), y, gridPaint)
            }

        }
    }

    override fun renderAxisLabels(c: Canvas) {
        // Labels need at least two computed axis entries, which is stricter than the grid's
        // non-empty check.
        if (!showCustomLabels || mAxis.mEntries.size < 2) return

        if (isOverview) {
            drawOverviewLabel(c)
            return
        }

        val maxVal = roundUpToNice(mAxis.mAxisRange)
        val midVal = maxVal / 2f

        val startX = mViewPortHandler.contentLeft()

        // --- Max label ---
        val maxPixels = floatArrayOf(0f, maxVal)
        mTrans.pointValuesToPixel(maxPixels)
        val maxY = maxPixels[1]

        // --- Mid label ---
        val midPixels = floatArrayOf(0f, midVal)
        mTrans.pointValuesToPixel(midPixels)
        val midY = midPixels[1]

        drawLabel(c, midVal, midY ,startX )
        drawLabel(c, maxVal, maxY,  startX)
    }

    private fun drawLabel(c: Canvas, value: Float, yPos: Float, xInside: Float) {

        val volumeUnit = WaterPreferences.get().checkRbVolume
        val displayValue = Util.convertFromGallons2(volumeUnit, value.toDouble(), null)
        val centerX = xInside
        // The background box starts at xInside and is as wide as the measured text plus horizontal
        // padding on both sides.
        val rectRight = centerX + textPaint.measureText(displayValue) + paddingH * 2
        val rectLeft = xInside

        val textHeight = textPaint.fontMetrics.bottom - textPaint.fontMetrics.top
        // Adjust yPos by half the text height for vertical centering
        val rectTop = yPos - textHeight / 2f - paddingV
        val rectBottom = yPos + textHeight / 2f + paddingV

        val path = Path().apply {
            addRoundRect(
                RectF(rectLeft, rectTop, rectRight, rectBottom),
                floatArrayOf(
                    radiusLeft, radiusLeft,       // top-left
                    radiusRight, radiusRight,     // top-right
                    radiusRight, radiusRight,     // bottom-right
                    radiusLeft, radiusLeft        // bottom-left
                ),
                Path.Direction.CW
            )
        }

        c.drawPath(path, backgroundPaint)

        // Ascent is negative and descent positive, so subtracting half their sum places the
        // baseline where the glyphs sit centred on yPos.
        val textY = yPos - (textPaint.fontMetrics.ascent + textPaint.fontMetrics.descent) / 2f
        c.drawText(displayValue, xInside + paddingLeft + paddingH, textY, textPaint)
    }


    fun drawOverviewLabel(c: Canvas) {

        // Uses the unrounded axis range, so the overview label shows the raw top value rather than
        // a rounded step.
        val value = mAxis.mAxisRange
        val startX = mViewPortHandler.contentLeft()

        val maxPixels = floatArrayOf(0f, value)
        mTrans.pointValuesToPixel(maxPixels)
        val maxY = maxPixels[1]

        val volumeUnit = WaterPreferences.get().checkRbVolume
        val displayValue = Util.convertFromGallons2(volumeUnit, value.toDouble(), null)

        val textX = startX + paddingLeft + paddingH
        c.drawText(displayValue, textX, maxY, textPaintOverview)
    }


    fun drawOverviewGridLine(c: Canvas){
        val value = mAxis.mAxisRange

        val values = listOf(
            value,
            value * 0.5f
        )

        for (value in values) {
            val pixels = floatArrayOf(0f, value)
            mTrans.pointValuesToPixel(pixels)
            val y = pixels[1]
            c.drawLine(mViewPortHandler.contentLeft(), y, mViewPortHandler.contentRight(), y, gridPaint)
        }
    }


    /**
     * Floors the value to a multiple of one twentieth of ten raised to its integer digit count.
     * For 437, which has 3 digits, the step is 1000/20 = 50 and floor(437/50)*50 = 400. Values up
     * to 1 are floored to two decimals, so 0.456 becomes 0.45. NaN, zero and negative values
     * return 0.
     */
    private fun roundUpToNice(value: Float): Float {

        if (value.isNaN() || value <= 0f) {
            return 0f
        }
        val result: Double
        if (value > 1) {
            val digits = value.toInt().toString().length
            val magnitude = 10.0.pow(digits.toDouble())
            val step = magnitude / 20
            result = floor(value / step) * step
        } else {
            // mostly decimal numbers
            val scaledValue = value.toDouble() * 100
            result =  floor(scaledValue) / 100.0
        }
        return result.toFloat()

    }

}
