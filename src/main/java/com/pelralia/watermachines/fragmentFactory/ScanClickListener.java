/*
 * Closes the assess dialog and starts CaptureActivity with a "simTag" extra and request code 8;
 * because the fragment starts it, the result is delivered to the fragment's onActivityResult.
 */
package com.pelralia.watermachines.fragmentFactory;

import android.content.Intent;
import android.view.View;

import com.pelralia.watermachines.zxing.activity.CaptureActivity;

class ScanClickListener implements View.OnClickListener {
    final DoingFragment fragment;

    ScanClickListener(DoingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.dismissAssessDialog();
        Intent intent = new Intent(fragment.getActivity(), CaptureActivity.class);
        intent.putExtra("simTag", "simTag");
        fragment.startActivityForResult(intent, 8);
    }
}
