/*
 * Click handler for a delete-confirm dialog that starts a DeleteTask, which reads the fragment and
 * file list from here. The handler ignores which button was pressed.
 */
package telranex.rootbrowser.fileManager.root;

import android.content.DialogInterface;

import java.util.ArrayList;

class DeleteConfirmListener implements DialogInterface.OnClickListener {
    final FileBrowserFragment fragment;
    final ArrayList files;

    DeleteConfirmListener(FileBrowserFragment fragment, ArrayList files) {
        this.fragment = fragment;
        this.files = files;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        new DeleteTask(this, dialog).execute();
    }
}
