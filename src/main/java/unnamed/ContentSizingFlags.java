package unnamed;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

public abstract class ContentSizingFlags {
  /**
   * Checks the metadata for a specific flag to identify if content sizing should be enabled.
   *
   * <p>Default is False. Any issues in getting the meta-data will return a False by default
   */
  public static boolean isContentSizingEnabled(Context context) {
    Context appContext = context.getApplicationContext();
    ApplicationInfo appInfo;
    try {
      PackageManager manager;
      String pkgName;
      manager = appContext.getPackageManager();
      pkgName = appContext.getPackageName();
      // Without GET_META_DATA, metaData stays null and the flag always reads false.
      appInfo = manager.getApplicationInfo(pkgName, PackageManager.GET_META_DATA);
    } catch (PackageManager.NameNotFoundException e) {
      Log.e("ContentSizingFlag", "Could not get metadata", e);
      appInfo = null;
    }
    boolean contentSizing = false;
    if (appInfo != null) {
      Bundle metaData = appInfo.metaData;
      // An app declaring no meta-data leaves this null; skipping it keeps the false default
      // instead of throwing.
      if (metaData != null) {
        // A missing key or a non-boolean value also yields false.
        contentSizing =
            appInfo.metaData.getBoolean(
                "io.flutter.embedding.android.EnableContentSizing",
                /* defaultValue */ false);
      }
    }
    return contentSizing;
  }
}
