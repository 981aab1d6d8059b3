/*
 * Callback contract for item taps, passing the item, its position and the tapped view.
 */
package com.zalnemex.interfaces;

import android.view.View;

public interface IItemClickListener {
    void onItemClick(Object obj, int postion,  View view);
}
