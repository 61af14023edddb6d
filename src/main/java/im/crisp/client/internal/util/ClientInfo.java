package im.crisp.client.internal.util;

import android.content.Context;
import android.os.Build;
import android.os.LocaleList;

import im.crisp.client.internal.request.StorageSyncUpdate;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.TimeZone;
import java.util.UUID;

/**
 * What the SDK tells the server about this device, and the ids it makes up for what it sends.
 */
public final class ClientInfo {

    private static final Random RANDOM = new SecureRandom();

    private ClientInfo() {
    }

    public static String getUserAgent() {
        return "Android " + Build.VERSION.RELEASE + "; " + Build.MANUFACTURER + " " + Build.MODEL;
    }

    /**
     * The preferred locales as language tags, first the most preferred. Never empty.
     */
    public static List<String> getLocales() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return Collections.singletonList(Locale.getDefault().toLanguageTag());
        }
        final LocaleList locales = LocaleList.getDefault();
        final List<String> tags = new ArrayList<>(locales.size());
        for (int i = 0; i < locales.size(); i++) {
            tags.add(locales.get(i).toLanguageTag());
        }
        return tags;
    }

    /**
     * Minutes from local time to UTC now, for example -60 in Paris in winter.
     */
    public static int getTimezone() {
        return -TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 60000;
    }

    /**
     * The date in milliseconds followed by three random digits, so two messages of the same
     * millisecond still differ.
     */
    public static long generateFingerprint(Date date) {
        return date.getTime() * 1000 + RANDOM.nextInt(1000);
    }

    /**
     * A new id for one storage update, which the server's answer repeats.
     */
    public static String generateRay(StorageSyncUpdate.SyncType type) {
        return type.getValue() + ":" + UUID.randomUUID();
    }

    public static String getAppName(Context context) {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }
}
