/*
 * Loads a remote image into an ImageView in two decoding passes. The first pass reads only the
 * bounds and picks a power-of-two sample size near the view's target size. The second decodes at
 * that size, stores the bitmap in ImageUtils' cache under the URL and sets it on the view. The
 * body never suspends, so one invocation runs the whole load; any exception leaves the view
 * untouched.
 */
package app.ads;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.util.DisplayMetrics;
import android.widget.ImageView;

import java.io.InputStream;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function1;

public final class ImageLoader extends SuspendLambda implements Function1<Object, Object> {

    public final ImageView imageView;
    public final String imageUrl;
    public final boolean needsCompat;

    public ImageLoader(ImageView imageView, String imageUrl, boolean needsCompat, Continuation continuation) {
        super(1, continuation);
        this.imageView = imageView;
        this.imageUrl = imageUrl;
        this.needsCompat = needsCompat;
    }

    @Override
    public final Object invoke(Object p1) {
        // Each invocation builds a fresh copy bound to the given continuation and runs it at once.
        return ((ImageLoader) this.create((Continuation) p1)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        IntrinsicsKt.getCOROUTINE_SUSPENDED();
        ResultKt.throwOnFailure(result);

        try {
            DisplayMetrics displayMetrics = this.imageView.getContext().getResources().getDisplayMetrics();
            // A negative layout size means MATCH_PARENT or WRAP_CONTENT, so the screen dimension
            // serves as the target.
            int expectedWidth = this.imageView.getLayoutParams().width < 0 ? displayMetrics.widthPixels : this.imageView.getLayoutParams().width;
            int expectedHeight = this.imageView.getLayoutParams().height < 0 ? displayMetrics.heightPixels : this.imageView.getLayoutParams().height;
            InputStream is = ImageUtils.openStream(this.imageUrl);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            // With inJustDecodeBounds set, only outWidth and outHeight are filled in. The stream
            // is consumed, so it must be reopened for the real decode.
            BitmapFactory.decodeStream(is, null, options);
            is.close();
            int actualHeight = options.outHeight;
            int actualWidth = options.outWidth;
            int scale = 1;
            if (actualHeight > expectedHeight || actualWidth > expectedWidth) {
                int halfHeight = actualHeight / 2;

                // The scale doubles while both halves still reach the target. For a 4000x3000
                // image into 500x500, the halves are 2000x1500 and scale goes 1, 2, 4, stopping
                // there because 1500/4 is below 500. The decoded bitmap is 1000x750.
                for(int halfWidth = actualWidth / 2; halfHeight / scale >= expectedHeight && halfWidth / scale >= expectedWidth; scale *= 2) {
                    ;
                }
            }

            options.inSampleSize = scale;
            options.inJustDecodeBounds = false;
            is = ImageUtils.openStream(this.imageUrl);
            Bitmap bmp = BitmapFactory.decodeStream(is, null, options);
            is.close();
            if (bmp != null) {
                if (this.needsCompat && Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
                    bmp = ImageUtils.makeCircular(bmp);
                }

                ImageUtils.INSTANCE.getBitmapCache().put(this.imageUrl, bmp);
                ImageUtils.setBitmap(this.imageView, bmp);
            }
        } catch (Exception e) {
            // a failed load leaves the view unchanged
        }

        return Unit.INSTANCE;
    }

    public final Continuation create(Continuation completion) {
        return new ImageLoader(this.imageView, this.imageUrl, this.needsCompat, completion);
    }
}
