/*
 * Stand-in for the alarm receiver of Google's data-transport runtime, a library that Maven Central
 * does not serve. It only counts the alarms it receives, in a.
 */
package com.google.android.datatransport.runtime.scheduling.jobscheduling;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class AlarmManagerSchedulerBroadcastReceiver extends BroadcastReceiver {
    public static int a;

    @Override
    public void onReceive(Context context, Intent intent) {
        a++;
    }
}
