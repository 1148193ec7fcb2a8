package com.nortaza.dailyfantasyshared.helpers;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.squareup.picasso.Transformation;

/**
 * Picasso transformations for player headshots (circle) and banners (rounded corners).
 */
public class TransformationHelper
{
    // Draws the source through a shader into a new bitmap of the given size; the source is recycled.
    private static Bitmap draw(Bitmap source, int width, int height, float radius, int left, int top)
    {
        // Returns the source itself when the region covers the whole of an immutable bitmap, hence
        // the identity check before recycling.
        Bitmap squared = Bitmap.createBitmap(source, left, top, width, height);
        // Picasso requires a transformation that returns a new bitmap to recycle the one it was
        // given.
        if (squared != source)
            source.recycle();

        // getConfig() is null for some bitmaps, and createBitmap needs a config.
        Bitmap.Config config = squared.getConfig() != null ? squared.getConfig() : Bitmap.Config.ARGB_8888;
        Bitmap bitmap = Bitmap.createBitmap(width, height, config);
        Paint paint = new Paint();
        paint.setShader(new BitmapShader(squared, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        // With a radius of half the side of a square, this round rect is a circle.
        new Canvas(bitmap).drawRoundRect(new RectF(0, 0, width, height), radius, radius, paint);
        squared.recycle();
        return bitmap;
    }

    /**
     * Crops to the centred square and cuts a circle from it.
     */
    public static class CircleTransform implements Transformation
    {
        @Override
        public Bitmap transform(Bitmap source)
        {
            int size = Math.min(source.getWidth(), source.getHeight());
            // For example, 300 x 200 gives size 200 and radius 100, cropped from left 50, top 0.
            return draw(source, size, size, size / 2f, (source.getWidth() - size) / 2, (source.getHeight() - size) / 2);
        }

        @Override
        public String key()
        {
            // Picasso keys its cache with this, so it must differ between the two transformations.
            return "circle";
        }
    }

    /**
     * Rounds the corners by a tenth of the shorter side.
     */
    public static class RoundedCornersTransform implements Transformation
    {
        @Override
        public Bitmap transform(Bitmap source)
        {
            // For example, 400 x 300 gives a radius of 30.
            float radius = Math.min(source.getWidth(), source.getHeight()) / 10f;
            return draw(source, source.getWidth(), source.getHeight(), radius, 0, 0);
        }

        @Override
        public String key()
        {
            return "rounded_corners";
        }
    }
}
