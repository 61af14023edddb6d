/*
 * Turns an installed app's icon into a WebP file path under the cache's icons directory, named by
 * package and last update time. A cached file written within the last day is reused. Otherwise
 * every cached file for that package is deleted and the icon is saved again. Any exception,
 * including a missing package, returns a shared default icon file instead.
 */
package unnamed

import android.content.pm.PackageManager
import java.io.File

class AppIconLoader(
    private val packageManager: PackageManager,
    private val packageName: String,
) {
    // 应用图标缓存
    suspend fun load(): String {
        val cacheDir = App.context().cacheDir
        val iconCacheDir = File(cacheDir, "icons")

        // 确保缓存目录存在
        iconCacheDir.mkdirs()

        try {
            val packageInfo = packageManager.getPackageInfo(packageName, 0)
            val lastUpdateTime = packageInfo.lastUpdateTime

            // 尝试从缓存目录查找图标
            val iconFile = File(iconCacheDir, "${packageName}_$lastUpdateTime.webp")

            // 只在缓存目录中没有图标或图标已过期（超过一天）时才重新获取
            if (iconFile.exists() && System.currentTimeMillis() - iconFile.lastModified() <= 24 * 60 * 60 * 1000) {
                return iconFile.absolutePath
            }

            // 清理过期的缓存
            iconCacheDir.listFiles { _, name -> name.matches(Regex("${Regex.escape(packageName)}_\\d+\\.webp")) }
                ?.forEach { it.delete() }

            // 保存新的图标到缓存目录
            val drawable = packageManager.getApplicationIcon(packageName)
            saveDrawable(drawable, iconFile)
            return iconFile.absolutePath
        } catch (e: Exception) {
            // A failing saveDrawable in the try block also ends up here; the default file is
            // written once and then reused whatever its age.
            val iconFile = File(iconCacheDir, "default_icon.webp")
            if (!iconFile.exists()) {
                // 保存默认图标到文件
                saveDrawable(packageManager.defaultActivityIcon, iconFile)
            }
            return iconFile.absolutePath
        }
    }

}
