/*
 * Glide request listener for images loaded as PictureDrawable: it sets the target ImageView's
 * layer type to match the outcome and forwards that outcome to an optional callback.
 */
package com.nortaza.dailyfantasyshared.helpers;

import android.graphics.drawable.PictureDrawable;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.ImageViewTarget;
import com.bumptech.glide.request.target.Target;
import com.github.twocoffeesoneteam.glidetovectoryou.GlideToVectorYouListener;

public class SVGSetterHelper implements RequestListener<PictureDrawable> {

    GlideToVectorYouListener customListener;

    SVGSetterHelper(GlideToVectorYouListener customListener)
    {
        this.customListener = customListener;
    }

    public SVGSetterHelper()
    {
    }

    /**
     * Assumes the target is an ImageViewTarget, or the cast fails. Clearing the layer undoes the
     * software layer a success may have set; returning false leaves the error handling to Glide.
     */
    @Override
    public boolean onLoadFailed(GlideException e, Object model, Target<PictureDrawable> target, boolean isFirstResource) {

        ImageView imageView = ((ImageViewTarget<?>) target).getView();
        imageView.setLayerType(View.LAYER_TYPE_NONE, null);

        if (customListener != null)
            customListener.onLoadFailed();

        return false;
    }

    /**
     * A software layer lets the picture be drawn in software; returning false lets Glide place the
     * drawable itself.
     */
    @Override
    public boolean onResourceReady(PictureDrawable resource, Object model, Target<PictureDrawable> target, DataSource dataSource, boolean isFirstResource) {

        ImageView imageView = ((ImageViewTarget<?>) target).getView();
        imageView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        if (customListener != null)
            customListener.onResourceReady();

        return false;
    }
}
