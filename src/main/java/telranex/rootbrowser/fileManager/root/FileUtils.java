/*
 * Copies and deletes files and folders while keeping the MediaStore files table in step. A copied
 * file gets a new row holding its path, and a deleted file's row is found by path and removed
 * before the file itself. Both operations recurse through folders and touch MediaStore only for
 * plain files. MediaStore failures are printed and ignored, so the file operation still goes
 * ahead.
 */
package telranex.rootbrowser.fileManager.root;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

public class FileUtils {
    static String TAG = "FileUtils";

    /**
     * Returns the _ID of the first files row whose DATA matches the given path. It returns -1 when
     * no row matches or the query throws.
     */
    private static long getMediaId(String path, ContentResolver resolver){
        long mediaId =-1;
        try {
            Uri filesUri = MediaStore.Files.getContentUri("external");
            String[] projection = {
                            MediaStore.Files.FileColumns._ID
            };
            String whereClause = (MediaStore.Files.FileColumns.DATA
                            + " LIKE ?");
            Cursor cursor = resolver.query(filesUri, projection, whereClause,
                    new String[]{path}, null);
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                mediaId = cursor.getLong(cursor.getColumnIndex(projection[0]));
            }
            cursor.close();
        }catch (Exception e){
            e.printStackTrace();
        }
        return mediaId;
    }

    public static void deleteFile(File path, Context context){

        // Children are deleted before the folder because File.delete removes only empty
        // directories. Folders get no MediaStore update here.
        if (path.isDirectory()) {
            File[] files = path.listFiles();
            for(int i=0; files != null && i < files.length; i++)
            {
                deleteFile(files[i], context);
            }
            path.delete();
        }

        else {
            try {
                ContentResolver resolver = context.getContentResolver();
                long mediaId = getMediaId(path.getAbsolutePath(), resolver);
                // Removes the MediaStore row first so the index stops listing the path. The file
                // delete below runs even if this step fails or finds no row.
                if (mediaId > -1) {
                    Uri deleteUri = ContentUris.withAppendedId(MediaStore.Files.getContentUri("external"), mediaId);
                    resolver.delete(deleteUri, null, null);
                }
            }catch (Exception e){
                e.printStackTrace();
            }
            path.delete();
        }
    }

    public static void copyFile(File sourceFile, File dstFile, Context context) throws IOException {

        // A missing folder is created with mkdirs and then filled child by child, so a whole tree
        // is copied depth-first under the same names.
        if(sourceFile.isDirectory()){
            if(!dstFile.exists())
                dstFile.mkdirs();

            String[] children = sourceFile.list();
            for (int i = 0; children != null && i < children.length; i++) {
                copyFile(new File(sourceFile, children[i]), new File(dstFile, children[i]),context);
            }
        }
        else {
            InputStream in = new FileInputStream(sourceFile);
            OutputStream out = null;
            try {
                out = new FileOutputStream(dstFile);

                // Transfer bytes from in to out
                byte[] buf = new byte[1024];
                int len;
                while ((len = in.read(buf)) > 0) {
                    out.write(buf, 0, len);
                }
            } finally {
                in.close();
                if (out != null)
                    out.close();
            }

            try {
                // Registers the new file's path so MediaStore queries by path can find the copy.
                ContentValues values = new ContentValues(2);
                values.put(MediaStore.Files.FileColumns.DATA, dstFile.getAbsolutePath());
                Uri uri = MediaStore.Files.getContentUri("external");
                context.getContentResolver().insert(uri, values);
            }catch(Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * Deletes each entry in list order through deleteFile, so folders are removed with their
     * contents.
     */
    public static void deleteFiles(List<File> files, Context context) throws IOException {
        for(File f :files){
            deleteFile(f,context);
        }
    }
}
