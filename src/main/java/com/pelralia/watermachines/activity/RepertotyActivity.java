/*
 * Opens the stock scanner on a button tap and, when it returns, shows the first comma-separated
 * part of its result in the material code view. Request code 1 links the launch in onCreate to the
 * check in onActivityResult, so the two must change together.
 */
package com.pelralia.watermachines.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.pelralia.watermachines.R;
import com.yzq.zxinglibrary.android.RepertoryCaptureActivity;
import com.yzq.zxinglibrary.bean.ZxingConfig;

/**
 * 我的库存: the stock scanner looks a scanned material up on the server and hands back
 * "<deviceCode>,<extraCode>" (or "" when nothing was scanned); the device code is shown here.
 */
public class RepertotyActivity extends Activity {

    private TextView materielCodeTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.repertoty_activity);
        materielCodeTv = (TextView) findViewById(R.id.materiel_code_tv);
        findViewById(R.id.scan_materiel_bt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(RepertotyActivity.this, RepertoryCaptureActivity.class);
                intent.putExtra("zxingConfig", new ZxingConfig());
                // The result comes back through onActivityResult with this same request code.
                startActivityForResult(intent, 1);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled scan, another request code or a missing result intent leaves the shown code
        // as it was.
        if (requestCode == 1 && resultCode == RESULT_OK && data != null) {
            String codedContent = data.getStringExtra("codedContent");
            if (!TextUtils.isEmpty(codedContent)) {
                // Only the part before the first comma is shown, for example "A123,B45" shows
                // "A123"; text with no comma is shown whole, and an empty result is skipped by the
                // check above.
                materielCodeTv.setText(codedContent.split(",")[0]);
            }
        }
    }
}
