/*
 * Inflates a card layout holding a message text and a retry image button, then styles the text,
 * the icon and the card from XML attributes once, in the constructor. An attribute that is not set
 * falls back to the inflated view's current value. The icon tint and background color instead
 * treat 0 as unset, so a transparent black value is ignored. Margins are applied later in a posted
 * runnable, and the public setters restyle the same child views afterwards.
 */
package com.zalnemex.widgets

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.TextView

import androidx.cardview.widget.CardView

import com.zalnemex.R

class ErrorCardView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val cardView: CardView
    private val tvMessage: TextView
    private val btnRetry: ImageButton

    init {
        // Attaching to this FrameLayout must happen before the findViewById calls, which search
        // its new children.
        LayoutInflater.from(context).inflate(R.layout.layout_error_card_view, this, true)
        cardView = findViewById(R.id.cardRoot)
        tvMessage = findViewById(R.id.tvMessage)
        btnRetry = findViewById(R.id.btnRetry)

        attrs?.let {
            val a = context.obtainStyledAttributes(it, R.styleable.ErrorCardView, 0, 0)

            // Text/Icon
            a.getString(8)?.let { msg ->
                tvMessage.text = msg
            }
            val defaultTextColor = tvMessage.currentTextColor
            val textColor = a.getColor(9, defaultTextColor)
            tvMessage.setTextColor(textColor)
            // textSize is in pixels, so the result is applied with COMPLEX_UNIT_PX; a 28px default
            // stays 28px instead of being rescaled as sp.
            val defaultTextSize = tvMessage.textSize
            val textSize = a.getDimension(10, defaultTextSize)
            tvMessage.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)

            a.getDrawable(11)?.let { icon ->
                btnRetry.setImageDrawable(icon)
            }
            // 0 means no tint, so the icon keeps its own colors.
            val iconTint = a.getColor(12, 0)
            if (iconTint != 0) {
                btnRetry.setColorFilter(iconTint)
            }

            // CardView properties
            val radius = a.getDimension(1, cardView.radius)
            cardView.radius = radius
            val elevation = a.getDimension(2, cardView.cardElevation)
            cardView.cardElevation = elevation
            val bgColor = a.getColor(0, 0)
            if (bgColor != 0) {
                cardView.setCardBackgroundColor(bgColor)
            }

            // Margins; each side falls back to the shared margin
            val defaultMargin = a.getDimensionPixelSize(3, 0)
            val left = a.getDimensionPixelSize(6, defaultMargin)
            val top = a.getDimensionPixelSize(7, defaultMargin)
            val bottom = a.getDimensionPixelSize(4, defaultMargin)
            val right = a.getDimensionPixelSize(5, defaultMargin)
            // If the card's params are not MarginLayoutParams, the block returns and the margins
            // are dropped.
            post {
                val lp = cardView.layoutParams as? ViewGroup.MarginLayoutParams ?: return@post
                lp.setMargins(left, top, right, bottom)
                // Reassigning the params makes the changed margins take effect on the next layout.
                cardView.layoutParams = lp
            }

            // Recycling may happen before the posted block runs, which is why the margins were
            // copied into locals first.
            a.recycle()
        }
    }

    fun setMessage(message: String) {
        tvMessage.text = message
    }

    fun setOnRetryClickListener(listener: View.OnClickListener) {
        // Each call replaces the previous listener, and the wrapper passes the clicked button on
        // as the view.
        btnRetry.setOnClickListener { view -> listener.onClick(view) }
    }

    fun setCardRadius(radius: Float) {
        cardView.radius = radius
    }

    fun setCardElevation(elevation: Float) {
        cardView.cardElevation = elevation
    }

    fun setCardBackgroundColor(color: Int) {
        cardView.setCardBackgroundColor(color)
    }
}
