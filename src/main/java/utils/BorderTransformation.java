/*
 * Circle-crops the image with Glide, then strokes a border circle onto the cropped bitmap. The
 * cache key, equals and hashCode all use the same two values, width and colour. So Glide reuses a
 * cached result only for identical settings.
 */
package utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

/** Glide transformation: a round picture with a circular border of borderWidth pixels in borderColor. */
public class BorderTransformation extends BitmapTransformation {
    private static final String ID = "utils.BorderTransformation";
    private final int borderWidth;
    private final int borderColor;

    public BorderTransformation(int borderWidth, int borderColor) {
        this.borderWidth = borderWidth;
        this.borderColor = borderColor;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        Bitmap round = TransformationUtils.circleCrop(pool, toTransform, outWidth, outHeight);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(borderWidth);
        paint.setColor(borderColor);
        // A radius of (size - borderWidth) / 2 puts the outer edge of the centred stroke on the
        // bitmap edge. E.g. size 100 and width 4 give radius 48, with the stroke covering 46 to
        // 50.
        float size = Math.min(round.getWidth(), round.getHeight());
        new Canvas(round).drawCircle(round.getWidth() / 2f, round.getHeight() / 2f, (size - borderWidth) / 2f, paint);
        return round;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(ID.getBytes(CHARSET));
        // 8 bytes: the width and then the colour as big-endian ints, so different pairs give
        // different keys.
        messageDigest.update(ByteBuffer.allocate(8).putInt(borderWidth).putInt(borderColor).array());
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof BorderTransformation && ((BorderTransformation) o).borderWidth == borderWidth
                && ((BorderTransformation) o).borderColor == borderColor;
    }

    @Override
    public int hashCode() {
        return ID.hashCode() + 31 * (borderWidth * 31 + borderColor);
    }
}
