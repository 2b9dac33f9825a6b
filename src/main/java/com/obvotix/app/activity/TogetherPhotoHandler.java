/*
 * Handles load results for the photo screen. Codes 1003 and 1005 show server-busy or network-error
 * toasts. Code 100000 merges a loaded page and redraws the current tab's list.
 */
package com.obvotix.app.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.obvotix.R;

import java.util.List;

final class TogetherPhotoHandler extends Handler {
    private TogetherPhotoActivity photoActivity;

    TogetherPhotoHandler(TogetherPhotoActivity activity) {
        super();
        photoActivity = activity;
    }

    @Override
    public final void handleMessage(Message message) {
        switch (message.what) {
            default:
                break;

            case 1003:
                Toast.makeText(photoActivity.getBaseContext(), photoActivity.getResources().getString(R.string.serverbusy), Toast.LENGTH_SHORT).show();
                break;

            case 1005:
                Toast.makeText(photoActivity.getBaseContext(), photoActivity.getResources().getString(R.string.network_error_hint), Toast.LENGTH_SHORT).show();
                break;

            case 100000:
                // A loaded page, if it carries one, joins its tab's list here: { list, rows }.
                if (message.obj != null) {
                    List[] rows = (List[]) message.obj;
                    // Element 1's rows are appended to element 0 before any adapter is notified.
                    rows[0].addAll(rows[1]);
                }
                // Clearing pendingRefresh lets PhotoScrollListener start its next page load. Any
                // tab code other than 10001 or 10002 falls through to myAdapter.
                if (photoActivity.currentTab == 10001) {
                    photoActivity.hotAdapter.notifyDataSetChanged();
                    photoActivity.pendingRefresh = false;
                } else if (photoActivity.currentTab == 10002) {
                    photoActivity.newAdapter.notifyDataSetChanged();
                    photoActivity.pendingRefresh = false;
                } else {
                    photoActivity.myAdapter.notifyDataSetChanged();
                    photoActivity.pendingRefresh = false;
                }
        }
    }
}
