/*
 * Downloads an image once into the app's external Pictures/images directory as a PNG, named by the
 * CRC32 of its URL so each URL maps to one file. If that file already exists, it returns at once
 * without calling the callback. Otherwise it reads the bounds, picks a sample size, decodes,
 * writes the file and then invokes the callback. An exception deletes the file and skips the
 * callback, and the finally block closes both streams.
 */
package app.ads;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.CRC32;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Charsets;

public final class ImageSaver extends SuspendLambda implements Function1<Object, Object> {

    public final Context context;
    public final String imageUrl;
    public final Function0 callback;

    public ImageSaver(Context context, String imageUrl, Function0 callback, Continuation continuation) {
        super(1, continuation);
        this.context = context;
        this.imageUrl = imageUrl;
        this.callback = callback;
    }

    @Override
    public final Object invoke(Object p1) {
        // Each invocation builds a fresh copy bound to the given continuation and runs it to the
        // end, since the body never suspends.
        return ((ImageSaver) create((Continuation) p1)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        IntrinsicsKt.getCOROUTINE_SUSPENDED();

        ResultKt.throwOnFailure(result);

        File imagesDir = new File(this.context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "images");
        if(!imagesDir.exists()) {
            imagesDir.mkdirs();
        }

        CRC32 mCRC = new CRC32();
        byte[] bytes = this.imageUrl.getBytes(Charsets.UTF_8);
        Intrinsics.checkNotNullExpressionValue(bytes, "this as java.lang.String).getBytes(charset)");
        mCRC.update(bytes);
        // CRC32.getValue is an unsigned 32-bit number held in a long, so the name part is a
        // decimal from 0 to 4294967295.
        File image = new File(imagesDir, "adrop_ad_" + mCRC.getValue() + ".png");
        if (image.exists()) {
            return Unit.INSTANCE;
        }

        OutputStream stream = null;
        InputStream is = null;

        try {
            is = ImageUtils.openStream(this.imageUrl);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(is, null, options);
            is.close();
            // Each side is divided by 1024 and the smaller quotient is used, with a minimum of 1.
            // So 5000x4096 gives min(4, 4) = 4, 3000x2000 gives min(2, 1) = 1, and anything under
            // 1024 on a side gives 1.
            int scale = Math.max(1, Math.min(options.outWidth / 1024, options.outHeight / 1024));
            options.inJustDecodeBounds = false;
            options.inSampleSize = scale;
            is = ImageUtils.openStream(this.imageUrl);
            Bitmap bmp = BitmapFactory.decodeStream(is, null, options);
            if (bmp != null) {
                // PNG is lossless, so the quality value 90 is ignored. A null bitmap writes no
                // file, so a later call downloads again.
                stream = new FileOutputStream(image);
                if (!bmp.compress(Bitmap.CompressFormat.PNG, 90, stream)) {
                    image.delete();
                }
            }

            // Runs whenever no exception was thrown, including when decoding returned null or
            // compress returned false.
            this.callback.invoke();
        } catch (Exception e) {
            // A failure removes any partial file; the streams are closed below.
            image.delete();
        } finally {
            try {
                if (is != null) {
                    is.close();
                }
                if (stream != null) {
                    stream.close();
                }
            } catch (Exception e) {
            }
        }

        return Unit.INSTANCE;
    }

    public final Continuation create(Continuation completion) {
        return new ImageSaver(this.context, this.imageUrl, this.callback, completion);
    }
}
