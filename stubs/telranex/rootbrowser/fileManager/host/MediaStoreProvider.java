/*
 * An in-memory SQLite files table stands in for the platform media provider. insert fills the
 * row's columns from the file at the given _data path, and query and delete combine the URI's
 * media type and id with the caller's selection.
 */
package telranex.rootbrowser.fileManager.host;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.util.List;
import java.util.Locale;

/**
 * Stand-in for the platform's media provider (authority "media"), which a device has and
 * Robolectric lacks: an in-memory SQLite index of files, filled as a device's media scanner
 * would, for the URIs and columns the app uses. Register it with
 * Robolectric.setupContentProvider(MediaStoreProvider.class, "media").
 */
public class MediaStoreProvider extends ContentProvider {
    private static final String TABLE = "files";
    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        // The database is created in memory, so the index is lost with the provider, unlike the
        // device's stored index.
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + " _data TEXT UNIQUE, mime_type TEXT, media_type INTEGER,"
                + " date_modified INTEGER, date_added INTEGER, datetaken INTEGER,"
                + " title TEXT, title_key TEXT, bucket_id INTEGER, bucket_display_name TEXT)");
        return true;
    }

    /** Indexes every file under dir, as the media scanner does for shared storage. */
    public static void scan(Context context, File dir) {
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                scan(context, child);
            } else {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Files.FileColumns.DATA, child.getAbsolutePath());
                context.getContentResolver().insert(MediaStore.Files.getContentUri("external"), values);
            }
        }
    }

    /** The media type an Images, Video or Audio URI stands for, or -1 for all files. */
    private static int mediaType(Uri uri) {
        List<String> segments = uri.getPathSegments();
        String kind = segments.size() > 1 ? segments.get(1) : "file";
        switch (kind) {
            case "images":
                return MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE;
            case "video":
                return MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO;
            case "audio":
                return MediaStore.Files.FileColumns.MEDIA_TYPE_AUDIO;
            default:
                return -1;
        }
    }

    /** Joins the URI's media type and row id with the caller's selection. */
    private static String where(Uri uri, String selection) {
        StringBuilder where = new StringBuilder("1");
        int type = mediaType(uri);
        if (type >= 0) {
            where.append(" AND media_type = ").append(type);
        }
        String last = uri.getLastPathSegment();
        if (last != null && last.matches("\\d+")) {
            where.append(" AND _id = ").append(Long.parseLong(last));
        }
        if (selection != null && !selection.isEmpty()) {
            where.append(" AND (").append(selection).append(")");
        }
        return where.toString();
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                        String sortOrder) {
        return db.query(TABLE, projection, where(uri, selection), selectionArgs, null, null, sortOrder);
    }

    /** Takes _data and fills the other columns from the file. */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        File file = new File(values.getAsString(MediaStore.Files.FileColumns.DATA));
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        String extension = dot > 0 ? name.substring(dot + 1).toLowerCase(Locale.ROOT) : "";
        String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        int type = MediaStore.Files.FileColumns.MEDIA_TYPE_NONE;
        if (mimeType != null && mimeType.startsWith("image/")) {
            type = MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE;
        } else if (mimeType != null && mimeType.startsWith("video/")) {
            type = MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO;
        } else if (mimeType != null && mimeType.startsWith("audio/")) {
            type = MediaStore.Files.FileColumns.MEDIA_TYPE_AUDIO;
        }
        String title = dot > 0 ? name.substring(0, dot) : name;
        File folder = file.getParentFile();
        ContentValues row = new ContentValues();
        row.put(MediaStore.Files.FileColumns.DATA, file.getAbsolutePath());
        row.put(MediaStore.Files.FileColumns.MIME_TYPE, mimeType);
        row.put(MediaStore.Files.FileColumns.MEDIA_TYPE, type);
        row.put(MediaStore.Files.FileColumns.DATE_MODIFIED, file.lastModified() / 1000);
        row.put(MediaStore.Files.FileColumns.DATE_ADDED, System.currentTimeMillis() / 1000);
        row.put(MediaStore.Images.Media.DATE_TAKEN, file.lastModified());
        row.put(MediaStore.Files.FileColumns.TITLE, title);
        row.put(MediaStore.Audio.Media.TITLE_KEY, title.toLowerCase(Locale.ROOT));
        row.put(MediaStore.Images.Media.BUCKET_ID, folder.getAbsolutePath().toLowerCase(Locale.ROOT).hashCode());
        row.put(MediaStore.Images.Media.BUCKET_DISPLAY_NAME, folder.getName());
        long id = db.insertWithOnConflict(TABLE, null, row, SQLiteDatabase.CONFLICT_REPLACE);
        return ContentUris.withAppendedId(MediaStore.Files.getContentUri("external"), id);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return db.delete(TABLE, where(uri, selection), selectionArgs);
    }

    @Override
    public String getType(Uri uri) {
        // Gives null for every URI, where the platform provider reports MIME types.
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // Throws, whereas the platform provider supports updating rows.
        throw new UnsupportedOperationException("the app updates no media rows");
    }
}
