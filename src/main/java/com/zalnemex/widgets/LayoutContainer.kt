/*
 * Exposes an optional root View that implementers hold their layout in.
 */
package com.zalnemex.widgets

import android.view.View

interface LayoutContainer {
  val containerView: View?
}
