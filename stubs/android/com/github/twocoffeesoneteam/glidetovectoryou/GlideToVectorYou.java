// Stand-in for GlideToVectorYou (the library is not served by any registry): hands the image load on to
// the real Glide as a PictureDrawable request.
package com.github.twocoffeesoneteam.glidetovectoryou;

import android.app.Activity;
import android.graphics.drawable.PictureDrawable;
import android.net.Uri;
import android.widget.ImageView;

public class GlideToVectorYou {

    public static void justLoadImage(Activity activity, Uri uriImage, ImageView imageview) {
        GlideApp.with(activity).as(PictureDrawable.class).load(uriImage).into(imageview);
    }
}
