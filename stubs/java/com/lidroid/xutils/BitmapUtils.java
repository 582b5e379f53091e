// Stand-in for xUtils 2 (com.lidroid.xutils) BitmapUtils: display() loads a URL or a local file path into
// an ImageView through Glide 3.7.0. A local file is keyed by its modification time, so a photo retaken
// under the same name shows anew. No fade, as xUtils shows the bitmap at once (a fade also spoils
// CircleImageView targets).
package com.lidroid.xutils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.signature.StringSignature;

import java.io.File;

public class BitmapUtils {

    // Glide is given the view's own context, so a null context here does no harm.
    public BitmapUtils(Context context) {
    }

    public void display(ImageView container, String uri) {
        Context c = container.getContext();
        if (uri != null && uri.startsWith("/")) {
            File file = new File(uri);
            Glide.with(c).load(file).signature(new StringSignature(String.valueOf(file.lastModified())))
                    .dontAnimate().into(container);
        } else {
            Glide.with(c).load(uri).dontAnimate().into(container);
        }
    }
}
