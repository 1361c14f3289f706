/*
 * Copies or moves a list of paths into one destination folder on a background thread. A
 * ProgressDialog shows from onPreExecute until onPostExecute dismisses it and runs the onFinished
 * callback. Each source goes through FileUtils.copyFile, and when deleteSource is set it is then
 * removed with FileUtils.deleteFile, so a move is a copy followed by a delete.
 */
package telranex.rootbrowser.fileManager.root;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class CopyFilesTask extends AsyncTask<Void,Void,Void> {
    ArrayList<String> sourcePaths;
    String destDir;
    ProgressDialog progressDialog;
    Activity activity;
    boolean deleteSource;
    Runnable onFinished;
    Context context;
    public CopyFilesTask(Activity activity, String destDir, ArrayList<String> sourcePaths, boolean deleteSource, Runnable onFinished,Context context){
        this.destDir =destDir;
        this.activity =activity;
        this.sourcePaths = sourcePaths;
        this.onFinished = onFinished;
        this.deleteSource = deleteSource;
        this.context =context;
    }

    protected Void copyFiles(Void... items){
        for(int i=0; i< sourcePaths.size();i++){
            try {
                String sourcePath = sourcePaths.get(i);
                File srcFile  = new File(sourcePath);
                File dstfile = new File(destDir, srcFile.getName());

                // Append a counter to the name until it no longer clashes with an existing file
                int copyIteration=1;
                // For example, if photo.jpg is taken it tries photo1.jpg, then photo2.jpg. The
                // base is rebuilt from the source name on each pass, so counters never pile up as
                // in photo12.jpg.
                while(dstfile.exists()){
                    String sName =srcFile.getName();
                    String sExt="";
                    int extStart =sName.lastIndexOf('.');
                    // The check extStart > 0 leaves names such as .nomedia whole, so the counter
                    // goes at the end, giving .nomedia1.
                    if( extStart > 0) {
                        sExt = sName.substring(extStart);
                        sName= sName.substring(0, extStart);
                    }
                    dstfile = new File(destDir, sName + copyIteration + sExt);
                    copyIteration++;
                }

                FileUtils.copyFile(srcFile, dstfile,context);
                if(deleteSource)
                    FileUtils.deleteFile(srcFile,context);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    protected void onCopyFinished(Void result){
        super.onPostExecute(result);
        // progressDialog is created in onPreExecute, which AsyncTask runs before doInBackground,
        // so it is set by the time this runs.
        progressDialog.dismiss();
        onFinished.run();
    }

    @Override
    protected Void doInBackground(Void... params) {
        return copyFiles(params);
    }

    @Override
    protected void onPostExecute(Void result) {
        onCopyFinished(result);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        progressDialog = new ProgressDialog(activity);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
    }
}
