/*
 * Downloads an image from a URL and recompresses it as a JPEG into one fixed file in the app's
 * external pictures directory. getUriFromSavedImage then returns a FileProvider content URI for
 * that file. Every failure is caught, printed and reported to Crashlytics, and ends in a null
 * result. Because the file name never changes, each call replaces the previous image.
 */
package com.solnevan.opendoors.common.util

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Environment
import androidx.core.content.FileProvider
import com.google.firebase.crashlytics.FirebaseCrashlytics
import java.io.File
import java.io.FileOutputStream
import java.net.URL
import javax.inject.Inject

class FileUtil @Inject constructor(private val context: Context) {

    companion object {
        private const val SHARE_IMAGE_NAME = "prayer_request.jpg"

        private const val AUTHORITY_SUFFIX = ".provider"
    }

    fun getUriFromSavedImage(link: String): Uri? {
        return saveImage(context, link)
    }

    /**
     * Returns null if any step throws or the image could not be downloaded and decoded.
     */
    private fun saveImage(context: Context, link: String): Uri? {
        var uri: Uri? = null

        try {
            // A failed download or an undecodable stream gives null here, so no file is written.
            val image: Bitmap = downloadImageFromUrl(link) ?: return null

            val imageFile = File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), SHARE_IMAGE_NAME)

            val fOut: FileOutputStream
            if (imageFile.exists()) {
                imageFile.delete()
            }

            fOut = FileOutputStream(imageFile)
            // Quality 33 of 100 trades fidelity for a smaller file.
            image.compress(Bitmap.CompressFormat.JPEG, 33, fOut)

            fOut.close()

            uri = provideUriFromExternalFile(imageFile, context)
        } catch (e: Exception) {
            e.printStackTrace()
            FirebaseCrashlytics.getInstance().recordException(e)
        }

        return uri
    }

    private fun downloadImageFromUrl(link: String): Bitmap? {
        var image: Bitmap? = null

        try {
            // The read blocks the calling thread; on Android's main thread the network call
            // throws, is caught below and yields null.
            val input = URL(link).openStream()
            image = BitmapFactory.decodeStream(input)
            input.close()
        } catch (e: Exception) {
            e.printStackTrace()
            FirebaseCrashlytics.getInstance().recordException(e)
        }

        return image
    }

    private fun provideUriFromExternalFile(file: File, context: Context): Uri {
        // The authority is the package name plus ".provider", e.g. com.example.app.provider;
        // without a matching declared provider getUriForFile throws, which saveImage catches.
        return FileProvider.getUriForFile(context, "${context.applicationContext.packageName}$AUTHORITY_SUFFIX", file)
    }

}
