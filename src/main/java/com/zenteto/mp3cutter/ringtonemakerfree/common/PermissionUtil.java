/*
 * Gate checks for storage and system-settings access before an action. A false result means a
 * request or a settings screen was just opened, and the caller should stop. The storage request
 * carries REQUEST_STORAGE, and the activity must forward its onRequestPermissionsResult here for a
 * refusal to be shown.
 */
package com.zenteto.mp3cutter.ringtonemakerfree.common;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.widget.Toast;

import com.zenteto.mp3cutter.ringtonemakerfree.R;

/**
 * Runtime permission checks. Each check returns true when the permission is already held;
 * otherwise it asks for it and returns false, and the caller does nothing until the user tries
 * again.
 */
public class PermissionUtil {

    /**
     * The request code matched in onRequestPermissionsResult; results with any other code are
     * ignored.
     */
    private static final int REQUEST_STORAGE = 1001;

    private static final String[] STORAGE_PERMISSIONS = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    /**
     * Storage: true when reading and writing external storage are both granted, else requests
     * them.
     */
    public static boolean checkStoragePermissions(Activity activity) {
        boolean granted = true;
        // Every permission is checked, and if any one is missing, both are requested again
        // together.
        for (String permission : STORAGE_PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                granted = false;
            }
        }
        if (granted) {
            return true;
        }
        ActivityCompat.requestPermissions(activity, STORAGE_PERMISSIONS, REQUEST_STORAGE);
        return false;
    }

    /**
     * System settings (needed to set a ringtone): true when the app may write them, else opens
     * the screen where the user allows it.
     */
    public static boolean checkWriteSettingsPermission(Activity activity) {
        // Settings.System.canWrite exists only from API 23 (M), so older versions return true
        // without calling it.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.System.canWrite(activity)) {
            return true;
        }
        // If no activity handles the intent, startActivity throws; the error is logged and false
        // is still returned.
        try {
            Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
            intent.setData(Uri.parse("package:" + activity.getPackageName()));
            activity.startActivity(intent);
        } catch (Exception e) {
            ErrorLogger.log(e);
        }
        return false;
    }

    /**
     * A refused storage request is told to the user; a granted one needs nothing, the next tap
     * goes through.
     */
    public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_STORAGE) {
            return;
        }
        // An empty grantResults, as when the request is cancelled, shows nothing; a single refused
        // permission is enough for the message, shown once.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(activity, R.string.common_permission_denied, Toast.LENGTH_LONG).show();
                return;
            }
        }
    }
}
