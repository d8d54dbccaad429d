/*
 * Builds and shows the version update dialog from the message and url the version check supplies.
 * Because it creates views, it has to run on the activity's UI thread.
 */
package com.fenrenix.push.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * Shows the update dialog on the activity; a forced update can be neither put off nor cancelled.
 */
final class VersionUpdateDialogTask implements Runnable {
    final VersionCheckCallback callback;
    final String message;
    final boolean force;
    final String url;

    VersionUpdateDialogTask(VersionCheckCallback callback, String message, boolean force, String url) {
        this.callback = callback;
        this.message = message;
        this.force = force;
        this.url = url;
    }

    @Override
    public void run() {
        // The dialog belongs to the activity held by the check's task, and that same activity
        // starts the viewer for the url.
        final Activity activity = callback.task.activity;
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle("版本更新")
                .setMessage(message)
                .setCancelable(!force)
                .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // ACTION_VIEW hands the parsed url to whichever installed app handles such
                        // links.
                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    }
                });
        // With no negative button and setCancelable(false), a forced dialog can only be left
        // through the update button.
        if (!force)
            builder.setNegativeButton("以后再说", null);
        builder.show();
    }
}
