package com.pelralia.watermachines.activity;

import android.content.Intent;
import android.net.Uri;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 * A phone number in a news text: a tap opens the dialer with the number.
 */
class PhoneLinkSpan extends ClickableSpan {

    final NewsDetailsActivity activity;
    final String phone;

    PhoneLinkSpan(NewsDetailsActivity activity, String phone) {
        this.activity = activity;
        this.phone = phone;
    }

    @Override
    public void onClick(View widget) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        activity.startActivity(intent);
    }
}
