package app.ads

import android.content.Context
import app.core.SdkCore

/** Saves creative images to the app's pictures folder on the SDK's background runner. */
class ImageRepository {

    fun saveCreativeImage(context: Context, imageUrl: String, callback: () -> Unit) {
        // The save runs later on the background executor, so this call returns before the file is
        // written.
        SdkCore.instance.backgroundExecutor.post(ImageSaver(context, imageUrl, callback, null))
    }

    companion object {
        @JvmStatic
        val instance = ImageRepository()
    }
}
