/*
 * Deletes a list of files off the UI thread and then refreshes the fragment that asked for it. The
 * constructor builds a progress dialog, which onPreExecute shows and onPostExecute dismisses. In
 * between, doInBackground passes the listener's file list to FileUtils.deleteFiles. Afterwards
 * selection mode ends, the listing for the fragment's category is reloaded, and the confirm dialog
 * passed in is dismissed.
 */
package telranex.rootbrowser.fileManager.root;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;

import java.io.IOException;

class DeleteTask extends AsyncTask<Void, Void, Void> {
    final DeleteConfirmListener listener;
    final DialogInterface dialog;
    ProgressDialog progressDialog;

    DeleteTask(DeleteConfirmListener listener, DialogInterface dialog) {
        this.listener = listener;
        this.dialog = dialog;
        progressDialog = new ProgressDialog(listener.fragment.getActivity());
    }

    @Override
    protected Void doInBackground(Void... v) {
        try {
            FileUtils.deleteFiles(listener.files, listener.fragment.getActivity());
        } catch (IOException e) {
            // A failed deletion is only printed, and onPostExecute still runs and reloads the
            // listing.
            e.printStackTrace();
        }
        return null;
    }

    // Reloads the current listing once the files are deleted
    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        progressDialog.dismiss();
        listener.fragment.exitSelectionMode();
        // A null category means a plain folder view, which loadFolder reloads. A non-null category
        // that none of the branches below match reloads nothing.
        if (listener.fragment.category != null) {
            if (listener.fragment.category.equalsIgnoreCase("Images") ||
                    listener.fragment.category.equalsIgnoreCase("Video") ||
                    listener.fragment.category.equalsIgnoreCase("Audio")) {
                listener.fragment.loadMediaFiles(listener.fragment.bucketId, listener.fragment.mediaType);
            } else if (listener.fragment.category.equalsIgnoreCase("Documents")) {
                listener.fragment.loadDocumentFiles();
            } else if (listener.fragment.category.equalsIgnoreCase("Compressed")) {
                listener.fragment.loadCompressedFiles();
            } else if (listener.fragment.category.equalsIgnoreCase("Recent")) {
                listener.fragment.loadRecentFiles();
            }
        } else {
            listener.fragment.loadFolder();
        }
        dialog.dismiss();
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        progressDialog.show();
        // Tapping outside cannot close the dialog, so it stays up until onPostExecute dismisses
        // it.
        progressDialog.setCanceledOnTouchOutside(false);
    }
}
