package app.util

import com.evvitra.guide.app.App
import java.io.File

/** Where the app keeps the files it downloads (tour files: markers, audio, images). */
object FileUtils {
    /** The app-storage path of the downloaded file of that URL or path (one file per URL). */
    @JvmStatic
    fun getFilePath(url: String?): String =
        File(File(App.instance.filesDir, "downloads"), url.orEmpty().replace(Regex("[^A-Za-z0-9._-]"), "_")).path
}
