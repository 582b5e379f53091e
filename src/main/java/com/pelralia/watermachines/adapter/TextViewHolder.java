/*
 * Holds one text row's title and its clickable container, plus the adapter that created it.
 */
package com.pelralia.watermachines.adapter;

import android.widget.RelativeLayout;
import android.widget.TextView;

class TextViewHolder {
      TextView title;
      RelativeLayout container;
    final TextListAdapter owner;

    TextViewHolder(TextListAdapter adapter) {
        super();
        owner = adapter;
    }
}
