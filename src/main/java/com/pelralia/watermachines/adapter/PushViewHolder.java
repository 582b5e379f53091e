/*
 * Holds the two text views of one message row, plus the adapter that created it.
 */
package com.pelralia.watermachines.adapter;

import android.widget.TextView;

class PushViewHolder {
    TextView timeText;
    TextView contentText;
    final PushMessageAdapter owner;

    PushViewHolder(PushMessageAdapter adapter) {
        super();
        owner = adapter;
    }
}
