/*
 * Checks under Robolectric that the content-sizing check reads a boolean meta-data entry from the
 * app's manifest. A missing entry and a non-boolean value both count as false.
 */
package unnamed;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class ContentSizingFlagsTest {
    @Test
    public void readsTheManifestFlagAndDefaultsToFalse() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The app's manifest sets no content-sizing flag (its only meta-data is the relay URL).
        assertFalse(ContentSizingFlags.isContentSizingEnabled(context));

        PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        Bundle metaData = new Bundle();
        // The string "yes" is not a boolean, so the flag stays off.
        metaData.putString("io.flutter.embedding.android.EnableContentSizing", "yes");
        info.applicationInfo.metaData = metaData;
        // Reinstalling the package makes the shadow package manager serve the edited meta-data.
        Shadows.shadowOf(context.getPackageManager()).installPackage(info);
        assertFalse(ContentSizingFlags.isContentSizingEnabled(context));

        // This replaces the string under the same key with a real boolean, so the second install
        // turns the flag on.
        metaData.putBoolean("io.flutter.embedding.android.EnableContentSizing", true);
        Shadows.shadowOf(context.getPackageManager()).installPackage(info);
        assertTrue(ContentSizingFlags.isContentSizingEnabled(context));
    }
}
