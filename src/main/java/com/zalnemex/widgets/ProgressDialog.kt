/*
 * Builds and shows a modal progress dialog. show inflates the layout, sets the optional title,
 * tints the card and spinner, then wraps the view in a CustomDialog, stores it in dialog and shows
 * it. setColorFilter chooses the tinting call by SDK level.
 */
package com.zalnemex.widgets

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.graphics.BlendMode
import android.graphics.BlendModeColorFilter
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.os.Build
import android.widget.ProgressBar
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import com.zalnemex.R

class ProgressDialog {

  /**
   * Set only by show, so reading it before the first show call throws.
   */
  lateinit var dialog: CustomDialog

  @JvmOverloads
  fun show(context: Context, title: CharSequence? = null): Dialog {
    // This cast throws ClassCastException when context is not an Activity, for example an
    // application context.
    val contextActivity = context as Activity
    val layoutInflater = contextActivity.layoutInflater
    val view = layoutInflater.inflate(R.layout.progress_dialog_view, null)

    if (title != null) {
      view.findViewById<TextView>(R.id.tvTitle).apply { text = title }
    }
    view.findViewById<CardView>(R.id.cardView).setCardBackgroundColor(ContextCompat.getColor(context, R.color.color_bg_progress_dialog))
    val pb = view.findViewById<ProgressBar>(R.id.progressBar)
    setColorFilter(pb.indeterminateDrawable, ResourcesCompat.getColor(context.resources, R.color.colorPrimary, null))

    view.findViewById<TextView>(R.id.tvTitle).setTextColor(Color.WHITE)

    dialog = CustomDialog(context).apply {
      setContentView(view)
      show()
    }
    return dialog
  }


  private fun setColorFilter(drawable: Drawable, color: Int) {
    // BlendModeColorFilter needs API 29 (Q), so older levels use the deprecated PorterDuff call
    // with the same SRC_ATOP mode.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
      drawable.colorFilter = BlendModeColorFilter(color, BlendMode.SRC_ATOP)
    } else {
      @Suppress("DEPRECATION")
      drawable.setColorFilter(color, PorterDuff.Mode.SRC_ATOP)
    }
  }

  class CustomDialog(context: Context) : Dialog(context, R.style.progressDialog) {
    init {

      val rootView = window?.decorView?.rootView

      rootView?.setBackgroundResource(R.color.transparent_black)

      // Consumes the system window insets, so the decor view adds no padding for the system bars.
      window?.decorView?.setOnApplyWindowInsetsListener { _, insets ->
        @Suppress("DEPRECATION")
        insets.consumeSystemWindowInsets()
      }
    }
  }
}
