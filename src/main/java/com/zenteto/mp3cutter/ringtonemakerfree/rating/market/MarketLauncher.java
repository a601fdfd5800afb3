/*
 * Opens the store listing for a package, preferring the store app among activities that resolve a
 * market details intent and falling back to a second view intent when that app is not among them.
 */
package com.zenteto.mp3cutter.ringtonemakerfree.rating.market;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import java.util.List;

public class MarketLauncher {

  public static void openMarket(Context context, String myPkg) {
    Intent rateIntent = new Intent(Intent.ACTION_VIEW,
        Uri.parse("market://details?id=" + myPkg));
    PackageManager pm = context.getPackageManager();
    // With flags 0 the query is not limited to default activities; an empty list goes straight to
    // the fallback.
    List<ResolveInfo> infos = pm.queryIntentActivities(rateIntent, 0);
    boolean marketFound = false;
    // prefer the Play Store app when it is installed
    for (ResolveInfo info : infos) {
      if (info.activityInfo.applicationInfo.packageName.equals("com.android.vending")) {
        ActivityInfo activity = info.activityInfo;
        ComponentName name = new ComponentName(activity.applicationInfo.packageName, activity.name);
        // NEW_TASK is needed because context may not be an Activity; setting the component pins
        // the launch to the matched app.
        rateIntent.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED | Intent.FLAG_ACTIVITY_NEW_TASK);
        rateIntent.setComponent(name);
        context.startActivity(rateIntent);
        marketFound = true;
        break;
      }
    }
    if (!marketFound) {
      Intent webIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("" + myPkg));
      webIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      context.startActivity(webIntent);
    }
  }
}
