/*
 * Shows a dialog offering the version described by VersionBean. Confirming opens the reply's URL
 * with ACTION_VIEW; cancelling only closes the dialog.
 */
package pickerview.bigkoo.com.otoappsv.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import pickerview.bigkoo.com.otoappsv.R;
import pickerview.bigkoo.com.otoappsv.newPro.JsonBean.VersionBean;

/**
 * Offers the newer version; on confirm the download address of the reply is opened.
 */
public class UpdateManager {
    private final Context context;
    private final VersionBean version;

    public UpdateManager(Context context, VersionBean version) {
        this.context = context;
        this.version = version;
    }

    public void checkUpdate() {
        String text = version.getMessage();
        if (Util.hasText(version.getContent())) {
            // For example, message "M", version "2.0" and content "C" give "M\n2.0\nC".
            text = text + "\n" + version.getVersionName() + "\n" + version.getContent();
        }
        new AlertDialogUtils(context).builder()
                .setTitle(version.getTitle())
                .setMsg(text)
                .setPositiveButton(context.getString(R.string.ok), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The URL is handed to whatever app handles ACTION_VIEW for it, usually a
                        // browser or downloader.
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(version.getUrl()));
                        context.startActivity(intent);
                    }
                })
                .setNegativeButton(context.getString(R.string.cancel), null)
                .show();
    }
}
