/*
 * Closes the fragment's dialog and then starts the camera or the gallery, depending on which of
 * the two layouts was tapped. The request code tells the fragment's result handling which source
 * answered.
 */
package com.pelralia.watermachines.fragmentFactory;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.View;

import com.pelralia.watermachines.R;

import java.io.File;

/**
 * The picture-source dialog: layout one takes a photo into capture.png (request 2, read back by
 * CapturePhotoSaver), layout two picks one from the gallery (request 1).
 */
class SelectTypeClickListener implements View.OnClickListener {

    final DoingFragment fragment;

    SelectTypeClickListener(DoingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // The dialog is dismissed before the switch, so a tap on any view closes it, including a
        // view whose id matches neither case.
        fragment.firstDialog.dismiss();
        switch (v.getId()) {
            case R.id.selectTypeLayoutOne:
                Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                File captureFile = new File(Environment.getExternalStorageDirectory(), "capture.png");
                Uri uri;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    uri = FileProvider.getUriForFile(fragment.getActivity(), "com.pelralia.watermachines.provider", captureFile);
                    captureIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                } else {
                    uri = Uri.fromFile(captureFile);
                }
                // With EXTRA_OUTPUT set, the camera writes the full picture to capture.png instead
                // of returning only a thumbnail in the result intent.
                captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                fragment.startActivityForResult(captureIntent, 2);
                break;
            case R.id.selectTypeLayoutTwo:
                Intent pickIntent = new Intent(Intent.ACTION_PICK);
                pickIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                fragment.startActivityForResult(pickIntent, 1);
                break;
        }
    }
}
