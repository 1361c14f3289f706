/*
 * Shows the contents of one folder, or of one media or app category, as a grid or a list, and
 * handles selection, copy, cut, paste, delete, rename, share, sort and search over those entries.
 * Each loader fills the shared files list. It then either copies that list into both adapters'
 * items snapshots itself or hands it to sortFiles, which orders it, puts folders before files,
 * drops hidden entries unless they are allowed, and refreshes both adapters. Both adapters draw
 * their rows from files, while items keeps the last loaded set so that search filtering can
 * rebuild files from it. Pending copy, cut and delete paths are kept on NavigationState.instance
 * rather than on the fragment, so a fragment pushed for another folder reads the same paths when
 * Paste is chosen. The options menu must exist before any selection or clipboard helper runs,
 * because they all toggle items on the stored menu.
 */
package telranex.rootbrowser.fileManager.root;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.SearchView;
import android.text.Html;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.MimeTypeMap;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Implements the search listener itself; onOptionsItemSelected registers this fragment on the
 * SearchView when the search item is chosen, and both query callbacks filter the two adapters.
 */
public class FileBrowserFragment extends Fragment implements SearchView.OnQueryTextListener {
    /**
     * Media bucket for the Images and Video categories, read from the "id" argument. It is kept so
     * that refresh, paste and a change to the hidden-file setting can reload the same bucket.
     * Audio sets it to 0, and loadMediaFiles does not use it for that type.
     */
    long bucketId;

    /**
     * Chooses which MediaStore table loadMediaFiles queries: 1 for images, 2 for video and 3 for
     * audio. Any other value leaves the list empty before it is sorted.
     */
    int mediaType;

    /**
     * Set in onCreateOptionsMenu. The selection and clipboard helpers use it directly, so they can
     * run only after the menu has been created.
     */
    private Menu menu;

    /**
     * The list both adapters actually display and that selection positions index into. Loaders
     * replace it, sortFiles rebuilds it, and search filtering rewrites it from the adapters' items
     * snapshots.
     */
    private List<File> files;

    RelativeLayout mainLayout;

    /**
     * Positions in files of the rows picked in selection mode. They are stored as Integer objects
     * so that remove(Object) removes a value rather than the element at an index.
     */
    private ArrayList<Integer> selectedPositions;

    private ActionBar actionBar;

    private FileGridAdapter gridAdapter;

    FileListAdapter listAdapter;

    GridView filesGrid;

    /**
     * Per-app preferences named after the app name, holding ViewType, SortType and Order. The
     * show-hidden flag is read separately from the default shared preferences.
     */
    SharedPreferences prefs;

    /**
     * Holds either the grid label or the list label string. It is compared against those strings
     * to decide which view is visible and which toggle item the menu offers.
     */
    String viewType;

    ListView filesList;

    LinearLayout fabClickLayout;

    String tag = "FileBrowserFragment";

    /**
     * True while rows are being picked. The adapters use it to dim selected rows, and onFileClick
     * uses it to toggle a pick instead of opening the entry.
     */
    private boolean selectionMode;

    /**
     * Folder being browsed, taken from the "homeDir" argument. loadFolder lists it, updateTitle
     * names it, and pasted entries and newly created files and folders go into it.
     */
    private File homeDir = null;

    /**
     * True while the floating button's creation overlay is showing; while it is set, the back key
     * closes the overlay instead of leaving the fragment.
     */
    private boolean overlayShown = false;

    /**
     * Category name from the arguments, or null when a plain folder is shown. It is compared
     * case-insensitively throughout to pick the loader, the menu items and the popup type.
     */
    String category;

    /**
     * Whether hidden entries are listed. It is read from the default preferences when the view is
     * created and checked again on every resume.
     */
    boolean showHidden = false;

    /**
     * Set to true whenever the current selection contains a folder, at the same points where the
     * Share item is hidden. It is reset to false when a selection change leaves no folder picked.
     */
    boolean directorySelected = false;

    /**
     * Queries MediaStore's files table on external storage for entries whose MIME type is one of
     * the two types MimeTypeMap gives for zip and rar, newest modification first. Unlike the
     * folder and media loaders it does not go through sortFiles, so results keep the query order
     * and hidden files are not filtered out.
     */
    void loadCompressedFiles() {
        ContentResolver resolver = getActivity().getContentResolver();
        Uri uri = MediaStore.Files.getContentUri("external");
        // Column 1 is DATA because _ID comes first in this projection; the loop below reads the
        // stored path by that index.
        String[] projection = new String[]{MediaStore.Files.FileColumns._ID,
                MediaStore.Files.FileColumns.DATA};
        files = new ArrayList<>();
        MimeTypeMap mime = MimeTypeMap.getSingleton();
        // The two placeholders in the IN clause are bound, in order, to the two MIME types looked
        // up from the extensions.
        Cursor cursor = resolver.query(uri, projection, MediaStore.Files.FileColumns.MIME_TYPE
                        + " IN(?, ?) ",
                new String[]{
                        mime.getMimeTypeFromExtension("zip"),
                        mime.getMimeTypeFromExtension("rar")},
                MediaStore.Files.FileColumns.DATE_MODIFIED + " DESC"
        );
        // moveToFirst returns false on an empty result, which leaves files empty. Otherwise each
        // row becomes a File built from its stored path, advancing until the cursor passes the
        // last row.
        if (cursor.moveToFirst()) {
            do {
                files.add(new File(cursor.getString(1)));
                cursor.moveToNext();
            }
            while (!cursor.isAfterLast());
        }
        cursor.close();
        // Both adapters keep their own copy in items so that search can restore the full set. They
        // are refreshed together so that the grid and the list always agree.
        gridAdapter.items.clear();
        gridAdapter.items.addAll(files);
        listAdapter.items.clear();
        listAdapter.items.addAll(files);
        gridAdapter.notifyDataSetChanged();
        listAdapter.notifyDataSetChanged();
    }

    /**
     * Follows the same flow as loadCompressedFiles, but matches seven document MIME types looked
     * up from their extensions and lists them newest first.
     */
    void loadDocumentFiles() {
        ContentResolver resolver = getActivity().getContentResolver();
        Uri uri = MediaStore.Files.getContentUri("external");
        String[] projection = new String[]{MediaStore.Files.FileColumns._ID,
                MediaStore.Files.FileColumns.DATA};
        String[] selectionArgs = new String[]{
                MimeTypeMap.getSingleton()
                        .getMimeTypeFromExtension("pdf"),
                MimeTypeMap.getSingleton()
                        .getMimeTypeFromExtension("txt"),
                MimeTypeMap.getSingleton()
                        .getMimeTypeFromExtension("doc"),
                MimeTypeMap.getSingleton()
                        .getMimeTypeFromExtension("xls"),
                MimeTypeMap.getSingleton()
                        .getMimeTypeFromExtension("ppt"),
                MimeTypeMap.getSingleton()
                        .getMimeTypeFromExtension("xlsx"),
                MimeTypeMap.getSingleton()
                        .getMimeTypeFromExtension("docx")};
        files = new ArrayList<>();
        // The seven placeholders line up with the seven selectionArgs entries, so adding an
        // extension needs both a new entry and a new question mark.
        Cursor cursor = resolver.query(uri,
                projection,
                MediaStore.Files.FileColumns.MIME_TYPE
                        + " IN(?,?,?,?,?,?,?) ",
                selectionArgs,
                MediaStore.Files.FileColumns.DATE_MODIFIED + " DESC"
        );
        if (cursor.moveToFirst()) {
            do {
                files.add(new File(cursor.getString(1)));
                cursor.moveToNext();
            }
            while (!cursor.isAfterLast());
        }
        cursor.close();
        gridAdapter.items.clear();
        gridAdapter.items.addAll(files);
        listAdapter.items.clear();
        listAdapter.items.addAll(files);
        gridAdapter.notifyDataSetChanged();
        listAdapter.notifyDataSetChanged();
    }

    /**
     * Lists the most recently modified entries of any type from MediaStore's files table. No
     * selection clause is applied, so nothing is filtered by type, and the result bypasses
     * sortFiles and its hidden-file filter.
     */
    void loadRecentFiles() {
        ContentResolver resolver = getActivity().getContentResolver();
        Uri uri = MediaStore.Files.getContentUri("external");
        String[] projection = new String[]{MediaStore.Files.FileColumns._ID,
                MediaStore.Files.FileColumns.DATE_MODIFIED,
                MediaStore.Files.FileColumns.DATA};

        // The text after DESC is appended to the sort clause and caps the result at 200 rows.
        Cursor cursor = resolver.query(uri,
                projection,
                null,
                null,
                MediaStore.Files.FileColumns.DATE_MODIFIED
                        + " DESC Limit 200"
        );
        files = new ArrayList<>();
        if (cursor.moveToFirst()) {
            do {
                // DATA is the third projected column in this query, hence index 2 rather than the
                // 1 used by the other two queries.
                files.add(new File(cursor.getString(2)));
                cursor.moveToNext();
            }
            while (!cursor.isAfterLast());
        }
        cursor.close();
        gridAdapter.items.clear();
        gridAdapter.items.addAll(files);
        listAdapter.items.clear();
        listAdapter.items.addAll(files);
        gridAdapter.notifyDataSetChanged();
        listAdapter.notifyDataSetChanged();
    }

    /**
     * Switches the menu to the selection actions: Delete, Copy and Cut are shown, Cancel and Paste
     * are hidden, and the main group is hidden. Share is hidden for the two app categories and
     * shown otherwise; the long-click handlers hide it again when the first pick is a folder.
     */
    private void enterSelectionMode() {
        selectionMode = true;
        menu.findItem(R.id.cancel).setVisible(false);
        menu.findItem(R.id.delete).setVisible(true);
        menu.findItem(R.id.copy).setVisible(true);
        if (category != null
                && (category.equalsIgnoreCase("System Apps") || category
                .equalsIgnoreCase("User Apps")))
            menu.findItem(R.id.share).setVisible(false);
        else {
            menu.findItem(R.id.share).setVisible(true);
        }
        menu.findItem(R.id.cut).setVisible(true);
        menu.findItem(R.id.paste).setVisible(false);
        menu.setGroupVisible(R.id.grpMain, false);
    }

    /**
     * Leaves selection mode and clears the picks. It restores the title and redraws both adapters
     * so dimmed rows return to full opacity. Then it hides every action item and shows the main
     * group again.
     */
    void exitSelectionMode() {
        selectionMode = false;
        selectedPositions.clear();
        updateTitle();
        gridAdapter.notifyDataSetChanged();
        listAdapter.notifyDataSetChanged();
        menu.findItem(R.id.cancel).setVisible(false);
        menu.findItem(R.id.delete).setVisible(false);
        menu.findItem(R.id.copy).setVisible(false);
        menu.findItem(R.id.share).setVisible(false);
        menu.findItem(R.id.cut).setVisible(false);
        menu.findItem(R.id.paste).setVisible(false);
        menu.setGroupVisible(R.id.grpMain, true);
    }

    /**
     * Sets the menu for a pending copy or cut, showing only Cancel and Paste. It also ends
     * selection mode and clears the picks, since the chosen paths are already recorded on
     * NavigationState. Only the grid adapter is notified here.
     */
    private void showClipboardMenu() {
        selectionMode = false;
        menu.findItem(R.id.delete).setVisible(false);
        menu.findItem(R.id.copy).setVisible(false);
        menu.findItem(R.id.share).setVisible(false);
        menu.findItem(R.id.cut).setVisible(false);
        menu.findItem(R.id.cancel).setVisible(true);
        menu.findItem(R.id.paste).setVisible(true);
        menu.setGroupVisible(R.id.grpMain, false);
        selectedPositions.clear();
        gridAdapter.notifyDataSetChanged();
    }

    /**
     * Returns the menu to plain browsing and clears the pending state on NavigationState. Paste
     * completion, Cancel, Delete and rename all use it. The title is recomputed, which replaces a
     * title such as "Copy(2)".
     */
    private void resetClipboard() {
        menu.findItem(R.id.delete).setVisible(false);
        menu.findItem(R.id.copy).setVisible(false);
        menu.findItem(R.id.share).setVisible(false);
        menu.findItem(R.id.cut).setVisible(false);
        menu.findItem(R.id.cancel).setVisible(false);
        menu.findItem(R.id.paste).setVisible(false);
        menu.setGroupVisible(R.id.grpMain, true);

        NavigationState.instance.reset();
        selectedPositions.clear();
        updateTitle();
        gridAdapter.notifyDataSetChanged();
    }

    /**
     * Picks the title. A category name takes precedence. Otherwise the title is "Internal" when
     * homeDir is the internal storage root, which also turns off the activity's back action, and
     * the folder name in any other folder. Arguments must be present and, when there is no
     * category, homeDir must already be set.
     */
    private void updateTitle() {
        File path = MainActivity.getInternalStorageRoot();
        String cat = getArguments().getString(
                "category");
        if (cat != null) {
            actionBar.setTitle(cat);
        } else if(path.getAbsolutePath().equalsIgnoreCase(homeDir.getAbsolutePath())){
            actionBar.setTitle("Internal");
            MainActivity.setBackEnabled(false);
        } else {
            actionBar.setTitle(homeDir.getName());
        }
    }

    /**
     * Sends every selected entry in one multi-item share chooser, then clears the picks and leaves
     * selection mode. This method does not skip folders itself; the Share item is hidden whenever
     * a folder is among the picks.
     */
    private void shareSelected() {
        final Intent share = new Intent(Intent.ACTION_SEND_MULTIPLE);
        share.setType("*/*");
        ArrayList<Uri> uris = new ArrayList<>();
        for (int i = 0; i < selectedPositions.size(); i++) {
            // Positions are looked up in files as currently shown. They therefore stay meaningful
            // only if the list is not reloaded or filtered during the selection.
            uris.add(Uri.fromFile(files.get(selectedPositions.get(i))));
        }
        share.putExtra(Intent.EXTRA_STREAM, uris);
        getActivity()
                .startActivity(
                        Intent.createChooser(
                                share,
                                getActivity()
                                        .getResources()
                                        .getString(R.string.share_result)));
        selectedPositions.clear();
        exitSelectionMode();
    }

    /**
     * Starts a CopyFilesTask that takes the pending NavigationState paths into homeDir, choosing
     * the branch by the pending mode. The Cut branch passes true and the Copy branch passes false;
     * the callbacks are otherwise identical. Any other mode, such as BROWSE or Delete, does
     * nothing.
     */
    private void pasteFiles() {
        if ("Cut".equalsIgnoreCase(NavigationState.instance.getMode())) {
            CopyFilesTask task = new CopyFilesTask(getActivity(), homeDir.getAbsolutePath(),
                    NavigationState.instance.selectedPaths, true,
                    new Runnable() {
                        // Callback handed to the task. It clears the pending state, restores the
                        // browsing menu and reloads whatever this fragment shows, so that moved or
                        // copied entries appear.
                        public void run() {
                            NavigationState.instance.reset();
                            resetClipboard();
                            // The two app categories have no branch here, so their lists are not
                            // reloaded by a paste.
                            if (category != null) {
                                if (category.equalsIgnoreCase("Images")
                                        || category.equalsIgnoreCase("Video")
                                        || category.equalsIgnoreCase("Audio")) {
                                    loadMediaFiles(bucketId, mediaType);
                                } else if (category
                                        .equalsIgnoreCase("Documents")) {
                                    loadDocumentFiles();
                                } else if (category
                                        .equalsIgnoreCase("Compressed")) {
                                    loadCompressedFiles();
                                } else if (category.equalsIgnoreCase("Recent")) {
                                    loadRecentFiles();
                                }
                            } else {
                                loadFolder();
                            }
                        }
                    }, getActivity());
            task.execute();
        } else if ("Copy".equalsIgnoreCase(NavigationState.instance.getMode())) {
            CopyFilesTask task = new CopyFilesTask(getActivity(), homeDir.getAbsolutePath(),
                    NavigationState.instance.selectedPaths, false,
                    new Runnable() {
                        public void run() {
                            NavigationState.instance.reset();
                            resetClipboard();
                            if (category != null) {
                                if (category.equalsIgnoreCase("Images")
                                        || category.equalsIgnoreCase("Video")
                                        || category.equalsIgnoreCase("Audio")) {
                                    loadMediaFiles(bucketId, mediaType);
                                } else if (category
                                        .equalsIgnoreCase("Documents")) {
                                    loadDocumentFiles();
                                } else if (category
                                        .equalsIgnoreCase("Compressed")) {
                                    loadCompressedFiles();
                                } else if (category.equalsIgnoreCase("Recent")) {
                                    loadRecentFiles();
                                }
                            } else {
                                loadFolder();
                            }
                        }
                    }, getActivity());
            task.execute();
        }
    }

    /**
     * Refills files in place from the MediaStore table chosen by mediaType. It then hands off to
     * sortFiles with the saved sort settings, which also pushes the result into both adapters. Any
     * exception is printed, and whatever was collected before it is still sorted and shown.
     */
    void loadMediaFiles(long bucketId, int mediaType) {
        try {
            files.clear();
            if (mediaType == 1) {
                // Images and video are restricted to one bucket by its id; for example, bucketId
                // 12 produces the clause bucket_id = "12".
                String select = "bucket_id = \"" + bucketId + "\"";

                String[] projection = new String[]{
                        MediaStore.Images.Media.DATA,
                        MediaStore.Images.Media._ID};
                // Rows come newest first by date taken, though sortFiles reorders them afterwards
                // by the saved setting.
                Cursor cur = getActivity().getContentResolver()
                        .query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                projection, select, null,
                                MediaStore.Images.Media.DATE_TAKEN + " DESC");
                if (cur.moveToFirst()) {
                    do {
                        // The DATA column index is looked up by name on each row; that column
                        // holds the file path.
                        int pathColumnIndex = cur
                                .getColumnIndex(MediaStore.Images.Media.DATA);
                        files.add(new File(cur.getString(pathColumnIndex)));
                    } while (cur.moveToNext());
                }
                cur.close();
            } else if (mediaType == 2) {
                String select = "bucket_id = \"" + bucketId + "\"";

                String[] projection = new String[]{
                        MediaStore.Video.Media.DATA, MediaStore.Video.Media._ID};
                Cursor cur = getActivity().getContentResolver()
                        .query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                                projection, select, null,
                                MediaStore.Video.Media.DATE_TAKEN + " DESC");
                if (cur.moveToFirst()) {
                    do {
                        int pathColumnIndex = cur
                                .getColumnIndex(MediaStore.Video.Media.DATA);
                        files.add(new File(cur.getString(pathColumnIndex)));
                    } while (cur.moveToNext());
                }
                cur.close();
            } else if (mediaType == 3) {
                // Audio has no bucket filter, so every audio item on external storage is listed,
                // ordered by date added before sortFiles runs.
                String[] projection = new String[]{
                        MediaStore.Audio.Media.DATA, MediaStore.Audio.Media._ID};
                Cursor cur = getActivity().getContentResolver()
                        .query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                                projection, null, null,
                                MediaStore.Audio.Media.DATE_ADDED + " DESC");
                if (cur.moveToFirst()) {
                    do {
                        int pathColumnIndex = cur
                                .getColumnIndex(MediaStore.Audio.Media.DATA);
                        files.add(new File(cur.getString(pathColumnIndex)));
                    } while (cur.moveToNext());
                }
                cur.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // When nothing has been saved yet, the defaults are last-modified and descending.
        sortFiles(prefs.getString("SortType",
                        getString(R.string.sort_lastModify)),
                prefs.getString("Order",
                        getString(R.string.sort_descending)));
    }

    /**
     * True when the FLAG_SYSTEM bit is set in the owning application's flags.
     */
    private boolean isSystemApp(ResolveInfo pkgInfo) {
        return (pkgInfo.activityInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
    }

    /**
     * Lists apps that have a launcher activity. It keeps only system apps when isSystemPackage is
     * true and only non-system apps otherwise, and wraps each app's public APK path as a File. An
     * app with several launcher activities is added once per activity. The list is shown through
     * sortFiles.
     */
    private void loadInstalledApps(boolean isSystemPackage) {
        Intent main = new Intent(Intent.ACTION_MAIN, null);
        main.addCategory(Intent.CATEGORY_LAUNCHER);
        files = new ArrayList<>();
        List<ResolveInfo> pkgAppsList = getActivity().getPackageManager()
                .queryIntentActivities(main, 0);
        for (int i = 0; i < pkgAppsList.size(); i++) {
            if (isSystemPackage == isSystemApp(pkgAppsList.get(i))) {
                // Later code reopens this path with getPackageArchiveInfo to recover the package
                // name, which it needs for launching, app info and uninstalling.
                File file = new File(pkgAppsList.get(i).activityInfo.applicationInfo.publicSourceDir);
                files.add(file);
            }
        }
        sortFiles(prefs.getString("SortType",
                        getString(R.string.sort_lastModify)),
                prefs.getString("Order",
                        getString(R.string.sort_descending)));
    }

    /**
     * Lists homeDir, places folders before files, drops hidden entries unless showHidden is set
     * and refreshes both adapters. It then calls sortFiles, which repeats the split after sorting
     * and refreshes again. If listFiles returns null, as it does for an unreadable or missing
     * folder, nothing changes and the previous contents stay on screen.
     */
    public void loadFolder() {
        // Plain files are collected separately here and appended after all the folders.
        List<File> fileList = new ArrayList<>();
        File[] file = homeDir.listFiles();
        if (file != null) {
            List<File> fileArray = Arrays.asList(file);
            files = new ArrayList<>();
            for (int i = 0; i < fileArray.size(); i++) {
                if (fileArray.get(i).isDirectory()) {
                    // With showHidden set, both hidden and visible entries are kept; without it,
                    // hidden ones are skipped.
                    if (showHidden) {
                        if (fileArray.get(i).isHidden()) {
                            files.add(fileArray.get(i));
                        } else {
                            files.add(fileArray.get(i));
                        }
                    } else {
                        if (fileArray.get(i).isHidden()) {

                        } else {
                            files.add(fileArray.get(i));
                        }
                    }
                } else {
                    if (showHidden) {
                        if (fileArray.get(i).isHidden()) {
                            fileList.add(fileArray.get(i));
                        } else {
                            fileList.add(fileArray.get(i));
                        }
                    } else {
                        if (fileArray.get(i).isHidden()) {

                        } else {
                            fileList.add(fileArray.get(i));
                        }
                    }
                }
            }
            files.addAll(fileList);
            gridAdapter.items.clear();
            gridAdapter.items.addAll(files);
            listAdapter.items.clear();
            listAdapter.items.addAll(files);
            gridAdapter.notifyDataSetChanged();
            listAdapter.notifyDataSetChanged();

            sortFiles(prefs.getString("SortType",
                            getString(R.string.sort_lastModify)),
                    prefs.getString("Order",
                            getString(R.string.sort_descending)));
        }
    }

    /**
     * Reads the show-hidden flag before setupViews, because setupViews triggers the first load,
     * and loadFolder and sortFiles both consult that flag.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.frag_main, container,
                false);
        showHidden = PreferenceManager.getDefaultSharedPreferences(
                getActivity().getBaseContext())
                .getBoolean(
                        getResources()
                                .getString(
                                        R.string.prefKeyShowHiddenFiles),
                        false);
        setupViews(view);
        return view;
    }

    // adapter to provide list data to listview
    class FileListAdapter extends BaseAdapter {
        /**
         * Snapshot of the last loaded list, which filter restores from. Rows themselves are drawn
         * from the fragment's files list, so getCount and getView follow filtering.
         */
        List<File> items;

        /**
         * Icon width for list rows: 60 density-independent pixels converted to pixels, for example
         * 120 px at a display density of 2.0.
         */
        int thumbWidth;

        /**
         * files must already be non-null when this adapter is built, because its contents are
         * copied in here.
         */
        public FileListAdapter() {
            items = new ArrayList<>();
            thumbWidth = (int) TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP, 60, getResources().getDisplayMetrics());
            items.addAll(files);
        }

        /**
         * Rebuilds the shared files list from items. An empty query restores everything; otherwise
         * only names containing the lower-cased query are kept, so "Pho" keeps "photo.jpg" and
         * "MyPhotos". The grid adapter's filter runs first on the same list, and because both
         * items lists are refreshed together, this second run produces the same result.
         */
        public void filter(String charText) {
            charText = charText.toLowerCase(Locale.getDefault());
            files.clear();
            if (charText.length() == 0) {
                files.addAll(items);
            } else {
                for (File file : items) {
                    if (file.getName().toLowerCase()
                            .contains(charText)) {
                        files.add(file);
                    }
                }
                notifyDataSetChanged();
            }
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // A null files list counts as zero rows.
            return files == null ? 0 : files.size();
        }

        @Override
        public Object getItem(int position) {
            return files.get(position);
        }

        /**
         * Every row reports id 0; the click, long-click and popup handlers work from the position
         * instead.
         */
        public long getItemId(int position) {
            return 0;
        }

        /**
         * Stored as the row view's tag so a recycled row can find it. Its view fields are looked
         * up again on every getView call.
         */
        class FileListViewHolder {
            int position;

            ImageView icon;

            TextView childCount;

            TextView name;

            TextView date;

            ImageView moreButton;

            public void setPosition(int position) {
                this.position = position;
            }
        }

        /**
         * Binds one row. It reuses a recycled row when one is given and sets the name, the date
         * and, for folders, a child count. It then picks the icon from the file's type via
         * FileTypeFilter: images and videos get a Glide load of the file itself, other types get a
         * bundled drawable, and an APK shows the installed app's icon and label. Finally, the
         * row's opacity reflects the selection and the overflow button opens the app or file
         * popup.
         */
        public View getView(final int position, View convertView,
                            ViewGroup parent) {
            final FileListViewHolder holder;
            boolean isImage = false;
            // A fresh row gets a new holder stored as its tag; a recycled row returns its holder
            // from the tag.
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) getActivity()
                        .getSystemService(
                                Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.view_list_view_item, parent, false);
                holder = new FileListViewHolder();
                convertView.setTag(holder);
            } else {
                holder = (FileListViewHolder) convertView.getTag();
            }
            holder.icon = (ImageView) convertView
                    .findViewById(R.id.folderImage);
            holder.childCount = (TextView) convertView
                    .findViewById(R.id.noOfChildFile);
            holder.name = (TextView) convertView
                    .findViewById(R.id.folderName);
            holder.moreButton = (ImageView) convertView
                    .findViewById(R.id.moreOption);
            holder.date = (TextView) convertView
                    .findViewById(R.id.folderCreationDate);
            holder.setPosition(position);
            // The position travels on the button's tag, so the click handler opens the popup for
            // the row's current position even after the row has been recycled.
            holder.moreButton.setTag(position);
            ViewGroup.LayoutParams params = holder.icon.getLayoutParams();
            // The width is reset to the list thumbnail size on each bind; some file types below
            // widen it to the grid dimensions.
            params.width = thumbWidth;

            File file = files.get(position);
            if (file.isDirectory()) {
                isImage = false;
                Glide.with(convertView.getContext())
                        .load(Integer.valueOf(R.drawable.ic_file_folder)).centerCrop()
                        .placeholder(R.drawable.bgtransparent).crossFade()
                        .into(holder.icon);
                holder.childCount.setVisibility(View.VISIBLE);
                // list() returns null for an unreadable folder, which is shown as 0.
                String[] children = file.list();
                holder.childCount.setText((children == null ? 0 : children.length) + "");
            } else {
                isImage = false;
                holder.childCount.setVisibility(View.INVISIBLE);
            }
            holder.name.setText(file.getName() + "");
            // Shows only the day and the short month, such as "05 Mar" in an English locale.
            SimpleDateFormat sdf = new SimpleDateFormat("dd MMM");
            holder.date.setText(sdf.format(file.lastModified()) + "");

            // accept sets filter.fileType as a side effect. It returns false for folders and for
            // unknown extensions, which then fall through to the outer else branch.
            FileTypeFilter filter = new FileTypeFilter(file);
            String imageUri = "";
            if (filter.accept(file)) {
                if ("image".equalsIgnoreCase(filter.fileType)) {
                    isImage = true;
                    // Clearing the bitmap first stops a recycled row from showing the previous
                    // picture until Glide delivers the new one.
                    holder.icon.setImageBitmap(null);
                    // The load is made below, once isImage is known, from a file URI built from
                    // the path.
                    imageUri = "file:///" + file.getPath();
                } else if ("pdf".equalsIgnoreCase(filter.fileType)) {
                    isImage = false;
                    Glide.with(convertView.getContext())
                            .load(Integer.valueOf(R.drawable.pdf)).centerCrop()
                            .placeholder(R.drawable.bgtransparent).crossFade()
                            .into(holder.icon);
                } else if ("zip".equalsIgnoreCase(filter.fileType)) {
                    isImage = false;
                    params.width = (int) getResources().getDimension(
                            R.dimen.gridView_width);
                    params.height = (int) getResources().getDimension(
                            R.dimen.gridView_height);
                    Glide.with(convertView.getContext())
                            .load(Integer.valueOf(R.drawable.zip)).fitCenter()
                            .placeholder(R.drawable.bgtransparent).crossFade()
                            .into(holder.icon);
                } else if ("doc".equalsIgnoreCase(filter.fileType)) {
                    isImage = false;
                    params.width = (int) getResources().getDimension(
                            R.dimen.gridView_width);
                    params.height = (int) getResources().getDimension(
                            R.dimen.gridView_height);
                    Glide.with(convertView.getContext())
                            .load(Integer.valueOf(R.drawable.doc)).fitCenter()
                            .placeholder(R.drawable.bgtransparent).crossFade()
                            .into(holder.icon);
                } else if ("excel".equalsIgnoreCase(filter.fileType)) {
                    isImage = false;
                    params.width = (int) getResources().getDimension(
                            R.dimen.gridView_width);
                    params.height = (int) getResources().getDimension(
                            R.dimen.gridView_height);
                    Glide.with(convertView.getContext())
                            .load(Integer.valueOf(R.drawable.xls)).fitCenter()
                            .placeholder(R.drawable.bgtransparent).crossFade()
                            .into(holder.icon);
                } else if ("text".equalsIgnoreCase(filter.fileType)) {
                    isImage = false;
                    params.width = (int) getResources().getDimension(
                            R.dimen.gridView_width);
                    params.height = (int) getResources().getDimension(
                            R.dimen.gridView_height);
                    Glide.with(convertView.getContext())
                            .load(Integer.valueOf(R.drawable.txt)).fitCenter()
                            .placeholder(R.drawable.bgtransparent).crossFade()
                            .into(holder.icon);
                } else if ("audio".equalsIgnoreCase(filter.fileType)) {
                    isImage = false;
                    Glide.with(convertView.getContext())
                            .load(Integer.valueOf(R.drawable.ic_image_audiotrack)).centerCrop()
                            .placeholder(R.drawable.bgtransparent).crossFade()
                            .into(holder.icon);
                } else if ("video".equalsIgnoreCase(filter.fileType)) {
                    isImage = true;
                    holder.icon.setImageBitmap(null);
                    imageUri = "file:///" + file.getPath();
                } else if ("apk".equalsIgnoreCase(filter.fileType)) {
                    isImage = false;
                    // Reads the APK's package name from the archive, then looks that package up
                    // among installed apps. If the package is not installed or any step fails, the
                    // exception is printed, and the name and icon are left as they were set before
                    // this step.
                    try {
                        String path = file.getAbsolutePath();
                        PackageManager pm = getActivity()
                                .getPackageManager();
                        PackageInfo packageInfo = pm
                                .getPackageArchiveInfo(path, 0);
                        ApplicationInfo appInfo = getActivity()
                                .getPackageManager()
                                .getApplicationInfo(
                                        packageInfo.applicationInfo.packageName,
                                        0);
                        String appName = (String) pm
                                .getApplicationLabel(appInfo);
                        Drawable icon = pm.getApplicationIcon(appInfo);
                        holder.icon.setImageDrawable(icon);
                        holder.name.setText(appName + "");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    isImage = false;
                    Glide.with(convertView.getContext())
                            .load(Integer.valueOf(R.drawable.ic_file)).centerCrop()
                            .placeholder(R.drawable.bgtransparent).crossFade()
                            .into(holder.icon);
                }
            } else {
                // Reached for folders and for files with unrecognised extensions. Folders already
                // have their icon, so only plain files get the generic one.
                if (file.isFile()) {
                    isImage = false;
                    Glide.with(convertView.getContext())
                            .load(Integer.valueOf(R.drawable.ic_file)).centerCrop()
                            .placeholder(R.drawable.bgtransparent).crossFade()
                            .into(holder.icon);
                }
            }
            if (isImage) {
                Glide.with(convertView.getContext()).load(imageUri).centerCrop()
                        .placeholder(R.drawable.bgtransparent).crossFade()
                        .into(holder.icon);
            }
            // Selected rows are drawn at 45% opacity. Every other case is reset to full opacity so
            // recycled rows do not stay dimmed.
            if (selectionMode) {
                if (selectedPositions.contains(new Integer(position))) {
                    convertView.setAlpha(0.45f);
                } else {
                    convertView.setAlpha(1f);
                }
            } else {
                convertView.setAlpha(1f);
            }
            // A new listener is attached on each bind. The app popup is used only for the two app
            // categories; every other case gets the file popup.
            holder.moreButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (category != null) {
                        if (category.equalsIgnoreCase("User Apps")
                                || category
                                .equalsIgnoreCase("System Apps")) {
                            createAppPopup((Integer) v.getTag())
                                    .showAsDropDown(v, 0, -v.getHeight());
                        } else {
                            createFilePopup((Integer) v.getTag())
                                    .showAsDropDown(v, 0, -v.getHeight());
                        }
                    } else {
                        createFilePopup((Integer) v.getTag())
                                .showAsDropDown(v, 0, -v.getHeight());
                    }
                }
            });

            return convertView;
        }
    }

    // adapter for grid view
    class FileGridAdapter extends BaseAdapter {
        /**
         * Plays the same role as the list adapter's items: the unfiltered snapshot that filter
         * rebuilds files from.
         */
        List<File> items;

        public FileGridAdapter() {
            items = new ArrayList<>();
            items.addAll(files);
        }

        /**
         * Filters in the same way as the list adapter; this one runs first from both search
         * callbacks.
         */
        public void filter(String charText) {
            charText = charText.toLowerCase(Locale.getDefault());
            files.clear();
            if (charText.length() == 0) {
                files.addAll(items);
            } else {
                for (File file : items) {
                    if (file.getName().toLowerCase()
                            .contains(charText)) {
                        files.add(file);
                    }
                }
            }
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return files == null ? 0 : files.size();
        }

        @Override
        public Object getItem(int position) {
            return files.get(position);
        }

        public long getItemId(int position) {
            return 0;
        }

        /**
         * Stored as the cell's tag; unlike the list holder, it also looks up the name layout.
         */
        class FileGridViewHolder {
            int position;

            ImageView icon;

            TextView childCount;

            TextView name;

            TextView date;

            ImageView moreButton;

            LinearLayout nameLayout;

            public void setPosition(int position) {
                this.position = position;
            }
        }

        /**
         * Binds one grid cell in the same way as a list row, except that every icon starts at the
         * grid dimensions. Images and videos widen to the full cell width at the image height. The
         * cell also dims the icon of a hidden file to 60% whenever that file is not selected.
         */
        public View getView(final int position, View convertView,
                            ViewGroup parent) {
            final FileGridViewHolder holder;
            boolean isImage = false;
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) getActivity()
                        .getSystemService(
                                Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.view_doc_grid_item, parent,
                        false);

                holder = new FileGridViewHolder();
                convertView.setTag(holder);
            } else {
                holder = (FileGridViewHolder) convertView.getTag();
            }
            holder.icon = (ImageView) convertView
                    .findViewById(R.id.folderImage);
            holder.childCount = (TextView) convertView
                    .findViewById(R.id.noOfChildFile);
            holder.name = (TextView) convertView
                    .findViewById(R.id.folderName);
            holder.moreButton = (ImageView) convertView
                    .findViewById(R.id.moreOption);
            holder.date = (TextView) convertView
                    .findViewById(R.id.folderCreationDate);
            holder.nameLayout = (LinearLayout) convertView
                    .findViewById(R.id.fileNameLL);
            holder.setPosition(position);
            holder.moreButton.setTag(position);

            // The grid size is reset on each bind, so a cell reused from an image does not keep
            // its full-width size.
            ViewGroup.LayoutParams params = holder.icon
                    .getLayoutParams();
            params.width = (int) getResources().getDimension(
                    R.dimen.gridView_width);
            params.height = (int) getResources().getDimension(
                    R.dimen.gridView_height);

            File file = files.get(position);
            if (file.isDirectory()) {
                isImage = false;
                Glide.with(convertView.getContext())
                        .load(Integer.valueOf(R.drawable.ic_file_folder)).fitCenter()
                        .placeholder(R.drawable.bgtransparent).crossFade()
                        .into(holder.icon);
                holder.childCount.setVisibility(View.VISIBLE);
                String[] children = file.list();
                holder.childCount.setText(
                        (children == null ? 0 : children.length) + "");
            } else {
                isImage = false;
            }
            holder.name.setText(file.getName() + "");
            SimpleDateFormat sdf = new SimpleDateFormat("dd MMM");
            holder.date.setText(sdf.format(file.lastModified())
                    + "");

            FileTypeFilter filter = new FileTypeFilter(file);
            String imageUri = "";
            if (filter.accept(file)) {
                if ("image".equalsIgnoreCase(filter.fileType)) {
                    isImage = true;
                    // Pictures fill the cell width at a fixed height and are centre-cropped by the
                    // Glide call that follows the type checks.
                    params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    params.height = (int) getResources().getDimension(
                            R.dimen.imageview_height);
                    holder.icon.setImageBitmap(null);
                    imageUri = "file:///" + file.getPath();
                } else if ("pdf".equalsIgnoreCase(filter.fileType)) {
                    isImage = false;
                    params.width = (int) getResources().getDimension(
                            R.dimen.gridView_width);
                    params.height = (int) getResources().getDimension(
                            R.dimen.gridView_height);
                    Glide.with(convertView.getContext())
                            .load(Integer.valueOf(R.drawable.pdf)).fitCenter()
                            .placeholder(R.drawable.bgtransparent).crossFade()
                            .into(holder.icon);
                } else if ("doc".equalsIgnoreCase(filter.fileType)) {
                    isImage = false;
                    params.width = (int) getResources().getDimension(
                            R.dimen.gridView_width);
                    params.height = (int) getResources().getDimension(
                            R.dimen.gridView_height);
                    Glide.with(convertView.getContext())
                            .load(Integer.valueOf(R.drawable.doc)).fitCenter()
                            .placeholder(R.drawable.bgtransparent).crossFade()
                            .into(holder.icon);
                } else if ("zip".equalsIgnoreCase(filter.fileType)) {
                    isImage = false;
                    params.width = (int) getResources().getDimension(
                            R.dimen.gridView_width);
                    params.height = (int) getResources().getDimension(
                            R.dimen.gridView_height);
                    Glide.with(convertView.getContext())
                            .load(Integer.valueOf(R.drawable.zip)).fitCenter()
                            .placeholder(R.drawable.bgtransparent).crossFade()
                            .into(holder.icon);
                } else if ("excel".equalsIgnoreCase(filter.fileType)) {
                    isImage = false;
                    params.width = (int) getResources().getDimension(
                            R.dimen.gridView_width);
                    params.height = (int) getResources().getDimension(
                            R.dimen.gridView_height);
                    Glide.with(convertView.getContext())
                            .load(Integer.valueOf(R.drawable.xls)).fitCenter()
                            .placeholder(R.drawable.bgtransparent).crossFade()
                            .into(holder.icon);
                } else if ("text".equalsIgnoreCase(filter.fileType)) {
                    isImage = false;
                    params.width = (int) getResources().getDimension(
                            R.dimen.gridView_width);
                    params.height = (int) getResources().getDimension(
                            R.dimen.gridView_height);
                    Glide.with(convertView.getContext())
                            .load(Integer.valueOf(R.drawable.txt)).fitCenter()
                            .placeholder(R.drawable.bgtransparent).crossFade()
                            .into(holder.icon);
                } else if ("audio".equalsIgnoreCase(filter.fileType)) {
                    isImage = false;
                    params.width = (int) getResources().getDimension(
                            R.dimen.gridView_width);
                    params.height = (int) getResources().getDimension(
                            R.dimen.gridView_height);
                    Glide.with(convertView.getContext())
                            .load(Integer.valueOf(R.drawable.ic_image_audiotrack)).fitCenter()
                            .placeholder(R.drawable.bgtransparent).crossFade()
                            .into(holder.icon);
                } else if ("video".equalsIgnoreCase(filter.fileType)) {
                    isImage = true;
                    params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    params.height = (int) getResources().getDimension(
                            R.dimen.imageview_height);
                    holder.icon.setImageBitmap(null);
                    imageUri = "file:///" + file.getPath();
                } else if ("apk".equalsIgnoreCase(filter.fileType)) {
                    isImage = false;
                    try {
                        String path = file.getAbsolutePath();
                        PackageManager pm = getActivity()
                                .getPackageManager();
                        PackageInfo packageInfo = pm
                                .getPackageArchiveInfo(path, 0);
                        ApplicationInfo appInfo = getActivity()
                                .getPackageManager()
                                .getApplicationInfo(
                                        packageInfo.applicationInfo.packageName,
                                        0);
                        String appName = (String) pm
                                .getApplicationLabel(appInfo);
                        Drawable icon = pm.getApplicationIcon(appInfo);
                        holder.icon.setImageDrawable(icon);
                        holder.name.setText(appName + "");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    isImage = false;
                    params.width = (int) getResources().getDimension(
                            R.dimen.gridView_width);
                    params.height = (int) getResources().getDimension(
                            R.dimen.gridView_height);
                    Glide.with(convertView.getContext())
                            .load(Integer.valueOf(R.drawable.ic_file)).fitCenter()
                            .placeholder(R.drawable.bgtransparent).crossFade()
                            .into(holder.icon);
                }
            } else {
                if (file.isFile()) {
                    isImage = false;
                    params.width = (int) getResources().getDimension(
                            R.dimen.gridView_width);
                    params.height = (int) getResources().getDimension(
                            R.dimen.gridView_height);
                    Glide.with(convertView.getContext())
                            .load(Integer.valueOf(R.drawable.ic_file)).fitCenter()
                            .placeholder(R.drawable.bgtransparent).crossFade()
                            .into(holder.icon);
                }
            }
            if (isImage) {
                Glide.with(convertView.getContext()).load(imageUri).centerCrop()
                        .placeholder(R.drawable.bgtransparent).crossFade()
                        .into(holder.icon);
            }
            // Three visual states: a selected cell is dimmed as a whole to 45%, a hidden file dims
            // only its icon to 60%, and anything else is fully opaque.
            if (selectionMode) {
                if (selectedPositions.contains(new Integer(position))) {
                    convertView.setAlpha(0.45f);
                } else if (file.isHidden()) {
                    holder.icon.setAlpha(0.6f);
                    convertView.setAlpha(1f);
                } else {
                    holder.icon.setAlpha(1f);
                    convertView.setAlpha(1f);
                }
            } else {
                convertView.setAlpha(1f);
                if (file.isHidden()) {
                    holder.icon.setAlpha(0.6f);
                } else {
                    holder.icon.setAlpha(1f);
                }
            }
            holder.moreButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (category != null) {
                        if (category.equalsIgnoreCase("User Apps")
                                || category
                                .equalsIgnoreCase("System Apps")) {
                            createAppPopup((Integer) v.getTag())
                                    .showAsDropDown(v, 0, -v.getHeight());
                        } else {
                            createFilePopup((Integer) v.getTag())
                                    .showAsDropDown(v, 0, -v.getHeight());
                        }
                    } else {
                        createFilePopup((Integer) v.getTag())
                                .showAsDropDown(v, 0, -v.getHeight());
                    }
                }
            });

            return convertView;
        }
    }

    /**
     * Shows the sort dialog with the saved criterion pre-checked. Pressing either order button
     * sorts by the checked radio's label and the button's label, then closes the dialog. sortFiles
     * saves both labels, so the labels must match the string resources that sortFiles compares
     * against.
     */
    void showSortDialog() {
        final AlertDialog dialog = new AlertDialog.Builder(getActivity()).create();
        dialog.setTitle(getResources().getString(R.string.action_sort));
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View view = inflater.inflate(R.layout.dialog_sort, null);
        dialog.setView(view);
        final Button descending = (Button) view
                .findViewById(R.id.descending);
        final Button ascending = (Button) view
                .findViewById(R.id.ascending);
        final RadioGroup sortGroup = (RadioGroup) view
                .findViewById(R.id.rdgSort);
        final RadioButton name = (RadioButton) view
                .findViewById(R.id.rdbName);
        final RadioButton lastModify = (RadioButton) view
                .findViewById(R.id.rdbLastModified);
        final RadioButton size = (RadioButton) view
                .findViewById(R.id.rdbSize);
        final RadioButton type = (RadioButton) view
                .findViewById(R.id.rdbType);

        String sort = prefs.getString("SortType",
                getString(R.string.sort_lastModify));
        // The stored criterion is matched against the radio labels; if none of them match, no
        // radio starts checked.
        if (sort.equalsIgnoreCase(name.getText().toString())) {
            name.setChecked(true);
        } else if (sort.equalsIgnoreCase(lastModify.getText().toString())) {
            lastModify.setChecked(true);
        } else if (sort.equalsIgnoreCase(size.getText().toString())) {
            size.setChecked(true);
        } else if (sort.equalsIgnoreCase(type.getText().toString())) {
            type.setChecked(true);
        }

        descending.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The checked radio is found through the dialog, and its label becomes the sort
                // criterion.
                RadioButton sort = (RadioButton) dialog
                        .findViewById(sortGroup
                                .getCheckedRadioButtonId());
                sortFiles(sort.getText().toString(), descending.getText()
                        .toString());
                dialog.dismiss();
            }
        });

        // Same as the descending button, passing the ascending button's label as the order.
        ascending.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                RadioButton sort = (RadioButton) dialog
                        .findViewById(sortGroup
                                .getCheckedRadioButtonId());
                sortFiles(sort.getText().toString(), ascending.getText()
                        .toString());
                dialog.dismiss();
            }
        });

        dialog.show();

    }

    /**
     * Request code 1 is the code the uninstall action uses. After the uninstall screen returns,
     * the matching app list is reloaded, and any exception is discarded.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        try {
            if (requestCode == 1) {
                if (category != null) {
                    if (category.equalsIgnoreCase("User Apps")) {
                        loadInstalledApps(false);
                    } else if (category.equalsIgnoreCase("System Apps")) {
                        loadInstalledApps(true);
                    }

                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * Rebuilds the action bar menu, stores it for the selection and clipboard helpers, and
     * installs a collapsible SearchView. Visibility then follows the fragment's state: search is
     * hidden for app lists, the grid/list toggle offers the other view, and selection or
     * pending-clipboard actions are restored, so a recreated menu matches what the user was doing.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Clearing first keeps items from being added twice when the menu is rebuilt.
        menu.clear();
        this.menu = menu;
        inflater.inflate(R.menu.main, menu);
        menu.findItem(R.id.paste).setVisible(false);
        menu.findItem(R.id.cancel).setVisible(false);

        MenuItem searchItem = menu.findItem(R.id.action_search);
        // collapsible search view built on the action bar's themed context
        SearchView searchView = new SearchView(((MainActivity) getActivity()).getSupportActionBar().getThemedContext());
        // COLLAPSE_ACTION_VIEW keeps the SearchView folded into its icon until tapped.
        MenuItemCompat.setShowAsAction(searchItem, MenuItem.SHOW_AS_ACTION_ALWAYS
                | MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
        MenuItemCompat.setActionView(searchItem, searchView);
        // App lists cannot be searched because the search item is hidden for them.
        if (category != null
                && (category.equalsIgnoreCase("User Apps") || category
                .equalsIgnoreCase("System Apps"))) {
            searchItem.setVisible(false);
        } else {
            searchItem.setVisible(true);
        }
        if (viewType.equalsIgnoreCase(getString(R.string.action_gridview))) {
            menu.findItem(R.id.action_gridView).setVisible(false);
            menu.findItem(R.id.action_listView).setVisible(true);
        } else if (viewType.equalsIgnoreCase(getString(R.string.action_listview))) {
            menu.findItem(R.id.action_gridView).setVisible(true);
            menu.findItem(R.id.action_listView).setVisible(false);
        }
        // A menu rebuilt mid-selection gets the same items enterSelectionMode sets, including
        // Share being hidden in app categories.
        if (selectionMode) {
            menu.findItem(R.id.delete).setVisible(true);
            menu.findItem(R.id.copy).setVisible(true);
            if (category != null
                    && (category.equalsIgnoreCase("System Apps") || category
                    .equalsIgnoreCase("User Apps")))
                menu.findItem(R.id.share).setVisible(false);
            else {
                menu.findItem(R.id.share).setVisible(true);
            }
            menu.findItem(R.id.cut).setVisible(true);
            menu.setGroupVisible(R.id.grpMain, false);
        } else {
            menu.findItem(R.id.delete).setVisible(false);
            menu.findItem(R.id.copy).setVisible(false);
            menu.findItem(R.id.share).setVisible(false);
            menu.findItem(R.id.cut).setVisible(false);
            // A mode other than BROWSE means copy, cut or delete paths are pending, so only Cancel
            // and Paste should show.
            if (!"BROWSE".equalsIgnoreCase(NavigationState.instance
                    .getMode())) {
                showClipboardMenu();
            }
        }

    }

    /**
     * Finds the views, loads preferences, creates the shared list and both adapters, then picks a
     * loader from the arguments and wires every click, long-click and key listener. The order
     * matters: files must exist before the adapters copy it, and the adapters must exist before
     * any loader writes to their items. Without arguments, nothing is loaded and no adapter is
     * attached.
     */
    void setupViews(View view) {
        TextView path, createFile, createFolder;

        mainLayout = (RelativeLayout) view.findViewById(R.id.llMain);
        fabClickLayout = (LinearLayout) view.findViewById(R.id.llFabClick);
        path = (TextView) view.findViewById(R.id.txtPath);
        createFile = (TextView) view.findViewById(R.id.createNewFile);
        createFolder = (TextView) view
                .findViewById(R.id.createNewFolder);
        filesGrid = (GridView) view.findViewById(R.id.gridFiles);
        filesList = (ListView) view.findViewById(R.id.listFiles);
        FloatingActionButton add = (FloatingActionButton) view
                .findViewById(R.id.fab);
        prefs = getActivity().getSharedPreferences(getString(R.string.app_name),
                Context.MODE_PRIVATE);
        viewType = prefs.getString("ViewType",
                getString(R.string.action_gridview));

        // Without this call, onCreateOptionsMenu and onOptionsItemSelected are not called for this
        // fragment.
        setHasOptionsMenu(true);
        selectedPositions = new ArrayList<>();
        actionBar = ((MainActivity) getActivity()).getSupportActionBar();
        files = new ArrayList<>();
        listAdapter = new FileListAdapter();
        gridAdapter = new FileGridAdapter();
        if (getArguments() != null) {
            String homeDirPath = getArguments().getString("homeDir");
            // Every fragment created with arguments needs a "homeDir" string, because new
            // File(null) throws NullPointerException.
            homeDir = new File(homeDirPath);
            // Only one of the two views is visible at a time. Both get adapters, so switching
            // layouts needs no reload.
            if (viewType.equalsIgnoreCase(getString(R.string.action_gridview))) {
                filesList.setVisibility(View.GONE);
                filesGrid.setVisibility(View.VISIBLE);
            } else if (viewType
                    .equalsIgnoreCase(getString(R.string.action_listview))) {
                filesList.setVisibility(View.VISIBLE);
                filesGrid.setVisibility(View.GONE);
            }
            filesGrid.setAdapter(gridAdapter);
            filesList.setAdapter(listAdapter);
            category = getArguments().getString("category");
            // Category pages hide the add button, so creating files and folders is offered only in
            // folder listings.
            if (category != null) {
                add.setVisibility(View.GONE);
                updateTitle();
                path.setText(category);
                if (category.equalsIgnoreCase("Compressed")) {
                    loadCompressedFiles();
                } else if (category.equalsIgnoreCase("Documents")) {
                    loadDocumentFiles();
                } else if (category.equalsIgnoreCase("Images")) {
                    // Images and Video read the bucket id from the "id" argument; Audio uses 0 and
                    // is not filtered by bucket.
                    bucketId = getArguments().getLong("id");
                    mediaType = 1;
                    loadMediaFiles(bucketId, mediaType);
                } else if (category.equalsIgnoreCase("Video")) {
                    bucketId = getArguments().getLong("id");
                    mediaType = 2;
                    loadMediaFiles(bucketId, mediaType);

                } else if (category.equalsIgnoreCase("Audio")) {
                    mediaType = 3;
                    bucketId = 0;
                    loadMediaFiles(bucketId, mediaType);
                } else if (category.equalsIgnoreCase("User Apps")) {

                    loadInstalledApps(false);
                } else if (category.equalsIgnoreCase("System Apps")) {
                    loadInstalledApps(true);
                } else if (category.equalsIgnoreCase("Recent")) {
                    loadRecentFiles();
                }
            } else {
                // For a folder listing, the path line shows the full folder path.
                loadFolder();
                updateTitle();
                path.setText(homeDir.getPath());
            }
        }

        // Opens the creation overlay. It dims the main layout, shows the file and folder choices,
        // and disables both views so taps do not reach the entries. The back key or either button
        // of the create dialog undoes all of this.
        add.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mainLayout.setBackgroundColor(Color.BLACK);
                mainLayout.setAlpha(0.6f);
                fabClickLayout.setVisibility(View.VISIBLE);
                overlayShown = true;
                filesGrid.setEnabled(false);
                filesList.setEnabled(false);

            }
        });

        createFile.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showCreateDialog(false);
            }
        });

        createFolder.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showCreateDialog(true);

            }
        });
        // The grid and the list share one click handler, so selecting and opening behave the same
        // in both layouts.
        filesGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            public void onItemClick(AdapterView<?> parent, View v,
                                    int position, long id) {
                onFileClick(v, position);
            }
        });

        filesList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            public void onItemClick(AdapterView<?> parent, View v,
                                    int position, long id) {
                onFileClick(v, position);
            }
        });

        filesGrid.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View v,
                                           int position, long id) {
                // App lists never enter selection mode. Files can be selected only when no copy or
                // cut is pending, that is in "BROWSE" mode. In selection mode a tap does the rest.
                if (category != null
                        && (category.equalsIgnoreCase("System Apps") || category
                        .equalsIgnoreCase("User Apps"))) {
                    return false;
                } else if (!selectionMode
                        && "BROWSE".equalsIgnoreCase(NavigationState.instance.getMode())) {
                    v.setAlpha(0.45f);
                    selectedPositions.add(new Integer(position));
                    actionBar.setTitle(selectedPositions.size() + " "
                            + getString(R.string.selected));
                    enterSelectionMode();
                    // Only the first pick is checked for a folder here; later picks are checked in
                    // onFileClick.
                    if (files.get(selectedPositions.get(0)).isDirectory()) {
                        // Disable Share Menu
                        directorySelected = true;
                        menu.findItem(R.id.share).setVisible(false);
                    }
                    return true;
                } else {
                    return false;
                }
            }
        });

        // Follows the same rules as the grid's long-click handler.
        filesList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View v,
                                           int position, long id) {
                if (category != null
                        && (category.equalsIgnoreCase("System Apps") || category
                        .equalsIgnoreCase("User Apps"))) {
                    return false;
                } else if (!selectionMode
                        && "BROWSE".equalsIgnoreCase(NavigationState.instance.getMode())) {
                    v.setAlpha(0.45f);
                    selectedPositions.add(new Integer(position));
                    actionBar.setTitle(selectedPositions.size() + " "
                            + getString(R.string.selected));
                    enterSelectionMode();
                    if (files.get(selectedPositions.get(0)).isDirectory()) {
                        // Disable Share Menu
                        directorySelected = true;
                        menu.findItem(R.id.share).setVisible(false);
                    }
                    return true;
                } else {
                    return false;
                }
            }
        });
        // The root view must hold focus to receive the back key through its key listener.
        view.setFocusableInTouchMode(true);
        view.requestFocus();

        view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Acts on key release only, so one press is handled once. Back first leaves
                // selection mode and otherwise closes the overlay; in every other case, returning
                // false lets the activity handle the key.
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        if (selectionMode) {
                            exitSelectionMode();
                            return true;
                        }
                        if (overlayShown) {
                            // Restores the background colour and the opacity that were changed
                            // when the overlay opened.
                            mainLayout.setBackgroundColor(Color.parseColor("#eaeaea"));
                            mainLayout.setAlpha(1f);
                            fabClickLayout.setVisibility(View.GONE);
                            overlayShown = false;
                            filesGrid.setEnabled(true);
                            filesList.setEnabled(true);
                            return true;
                        }
                    }
                }
                return false;
            }
        });
    }

    /**
     * In selection mode, a tap toggles the row's pick and recomputes whether Share may show.
     * Otherwise the entry opens: folders in a new fragment, app-category entries by launching
     * their package, and files by the MIME type of their extension. Images open in the fullscreen
     * viewer, and files without an extension go to openFileWith.
     */
    void onFileClick(View v, int position) {
        if (selectionMode) {
            if (selectedPositions.contains(position)) {
                // The boxed Integer removes the value, not the element at that index. For picks
                // [7, 2], removing 2 leaves [7], whereas remove(int 2) would look past the end of
                // the list.
                selectedPositions.remove(new Integer(position));
                v.setAlpha(1f);
            } else {
                selectedPositions.add(new Integer(position));
                v.setAlpha(0.45f);
            }

            // Don't enable share if directory is selected
            boolean disableShare = false;
            // Rescans every pick, so deselecting the last folder brings Share back.
            for (int i = 0; i < selectedPositions.size(); i++) {
                if (files.get(selectedPositions.get(i)).isDirectory()) {
                    // Disable Share Menu
                    directorySelected = true;
                    menu.findItem(R.id.share).setVisible(false);
                    disableShare = true;
                    break;
                }
            }
            if (!disableShare) {
                directorySelected = false;
                // Enable Share Menu
                menu.findItem(R.id.share).setVisible(true);
            }

            actionBar.setTitle(selectedPositions.size() + " "
                    + getString(R.string.selected));
        } else {
            MainActivity.onItemOpened();
            File file = files.get(position);
            if (file.isDirectory()) {
                Bundle bundle = new Bundle();
                bundle.putString("homeDir", file.getAbsolutePath());
                FileBrowserFragment home = new FileBrowserFragment();
                home.setArguments(bundle);
                ((MainActivity) getActivity()).showFragment(home, true);

            } else {
                if (category != null
                        && (category.equalsIgnoreCase("User Apps") || category
                        .equalsIgnoreCase("System Apps"))) {
                    // Launch failures, including a package with no launch intent, are caught
                    // silently, and the entry then falls through to normal file handling below.
                    try {
                        String path = file.getAbsolutePath();
                        PackageManager pm = getActivity()
                                .getPackageManager();
                        PackageInfo packageInfo = pm
                                .getPackageArchiveInfo(path, 0);
                        String packageName = packageInfo.applicationInfo.packageName;
                        Intent appIntent = getActivity()
                                .getPackageManager()
                                .getLaunchIntentForPackage(packageName);
                        startActivity(appIntent);
                        return;
                    } catch (Exception e) {

                    }
                }
                String type = "";
                String filename = file.getName();
                // The extension is the text after the last dot: "notes.txt" gives "txt",
                // "Makefile" gives "" and goes to openFileWith, and ".nomedia" gives "nomedia".
                // The slash check matters only if the name contained a separator.
                int dotIndex = filename.lastIndexOf('.');
                int slashIndex = Math.max(filename.lastIndexOf('/'),
                        filename.lastIndexOf('\\'));
                if (dotIndex > slashIndex)
                    type = filename.substring(dotIndex + 1);
                if (type.isEmpty()) {
                    openFileWith(file);
                } else {
                    MimeTypeMap mime = MimeTypeMap.getSingleton();
                    type = mime.getMimeTypeFromExtension(type);
                    if (type == null) {
                        type = "*/*";
                    }
                    // Image MIME types open in FullscreenImageFragment, with the path passed as an
                    // argument, rather than in an external app.
                    if (type.contains("image/")) {
                        Bundle args = new Bundle();
                        args.putString("filePath", file.getPath());
                        FullscreenImageFragment imageFragment = new FullscreenImageFragment();
                        imageFragment.setArguments(args);
                        ((MainActivity) getActivity())
                                .showFragment(imageFragment, true);
                    } else {
                        // When no activity handles the intent, the exception is caught and a short
                        // toast names the file.
                        try {
                            Intent intent = new Intent(
                                    Intent.ACTION_VIEW);
                            intent.setDataAndType(Uri.fromFile(file), type);
                            startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(getContext(),
                                    "No app found to open file: "
                                            + file.getName(),
                                    Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        }
    }

    void openFileWith(final File file) {
        final AlertDialog dialog = new AlertDialog.Builder(getActivity()).create();
        dialog.setTitle(getResources().getString(R.string.action_open_file));
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View view = inflater.inflate(R.layout.dialog_file_open, null);
        dialog.setView(view);
        final RadioGroup typeGroup = (RadioGroup) view
                .findViewById(R.id.rdgFileOpen);
        typeGroup
                .setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

                    @Override
                    public void onCheckedChanged(RadioGroup group,
                                                 int checkedId) {
                        RadioButton radio = (RadioButton) dialog
                                .findViewById(checkedId);
                        // Acts only when the reported radio is actually checked.
                        if (radio.isChecked()) {
                            String type = "*/*";
                            switch (checkedId) {
                                case R.id.image:
                                    type = "image/*";
                                    break;
                                case R.id.text:
                                    type = "text/plain";
                                    break;
                                case R.id.video:
                                    type = "video/*";
                                    break;
                                case R.id.audio:
                                    type = "audio/*";
                                    break;
                                case R.id.db:
                                    type = "*/*";
                                    break;
                                case R.id.other:
                                    type = "*/*";
                                    break;
                            }
                            dialog.dismiss();
                            Intent intent = new Intent(
                                    Intent.ACTION_VIEW);
                            intent.setDataAndType(Uri.fromFile(file), type);
                            startActivity(intent);
                        }
                    }
                });

        dialog.show();

    }

    /**
     * Sorts files ascending by the chosen criterion and reverses the list for descending. It then
     * puts folders ahead of files, keeping the sorted order within each group, and drops hidden
     * entries unless showHidden is set. The result goes into both adapters' items, and the
     * criterion and order are saved for every later load. An unrecognised criterion leaves the
     * order unchanged but still splits, filters and saves.
     */
    void sortFiles(String sortBy, String sortType) {
        if (getString(R.string.sort_lastModify).equalsIgnoreCase(
                sortBy)) {
            Collections.sort(files, new Comparator() {
                @Override
                public int compare(Object object1, Object object2) {
                    File file1 = (File) object1;
                    File file2 = (File) object2;

                    // Compares modification times numerically, oldest first before any reversal.
                    return Double.compare(
                            new Date(file1.lastModified()).getTime(),
                            new Date(file2.lastModified()).getTime());
                }
            });
            if (getString(R.string.sort_descending).equalsIgnoreCase(
                    sortType)) {
                // Reversing an ascending stable sort also reverses the relative order of entries
                // with equal keys.
                Collections.reverse(files);
            }
        } else if (getString(R.string.sort_name).equalsIgnoreCase(
                sortBy)) {
            Collections.sort(files, new Comparator() {
                @Override
                public int compare(Object object1, Object object2) {
                    File file1 = (File) object1;
                    File file2 = (File) object2;
                    String file1Name = file1.getName();
                    String file2Name = file2.getName();
                    // The comparison ignores case, so "apple" sorts before "Banana".
                    return String.CASE_INSENSITIVE_ORDER.compare(file1Name,
                            file2Name);
                }
            });
            if (getString(R.string.sort_descending).equalsIgnoreCase(
                    sortType)) {
                Collections.reverse(files);
            }
        } else if (getString(R.string.sort_size).equalsIgnoreCase(
                sortBy)) {
            Collections.sort(files, new Comparator() {
                @Override
                public int compare(Object object1, Object object2) {
                    File file1 = (File) object1;
                    File file2 = (File) object2;
                    // Compares byte lengths, smallest first before any reversal; for example, a
                    // 10-byte file sorts before a 2 KB file.
                    return Double.compare(file1.length(), file2.length());
                }
            });
            if (getString(R.string.sort_descending).equalsIgnoreCase(
                    sortType)) {
                Collections.reverse(files);
            }
        } else if (getString(R.string.sort_type).equalsIgnoreCase(
                sortBy)) {
            Collections.sort(files, new Comparator() {
                @Override
                public int compare(Object object1, Object object2) {
                    File file1 = (File) object1;
                    File file2 = (File) object2;
                    // Compares only the extensions: "a.PDF" and "b.pdf" tie, and a name without a
                    // dot gets "", which sorts ahead of any extension.
                    String type1 = "";
                    String filename1 = file1.getName();
                    int dotIndex1 = filename1.lastIndexOf('.');
                    int slashIndex1 = Math.max(filename1.lastIndexOf('/'),
                            filename1.lastIndexOf('\\'));
                    if (dotIndex1 > slashIndex1)
                        type1 = filename1.substring(dotIndex1 + 1);

                    String type2 = "";
                    String filename2 = file2.getName();
                    int dotIndex2 = filename2.lastIndexOf('.');
                    int slashIndex2 = Math.max(filename2.lastIndexOf('/'),
                            filename2.lastIndexOf('\\'));
                    if (dotIndex2 > slashIndex2)
                        type2 = filename2.substring(dotIndex2 + 1);
                    return String.CASE_INSENSITIVE_ORDER.compare(type1, type2);
                }
            });
            if (getString(R.string.sort_descending).equalsIgnoreCase(
                    sortType)) {
                Collections.reverse(files);
            }
        }
        // For example, a sorted list [b.txt, Music, a.txt, .cache] with showHidden off becomes
        // [Music, b.txt, a.txt], because names starting with a dot count as hidden.
        List<File> fileList = new ArrayList<>();
        List<File> folderList = new ArrayList<>();
        List<File> tempFileList = files;
        files = new ArrayList<>();
        for (int i = 0; i < tempFileList.size(); i++) {
            if (tempFileList.get(i).isDirectory()) {
                if (showHidden) {
                    if (tempFileList.get(i).isHidden()) {
                        files.add(tempFileList.get(i));
                    } else {
                        files.add(tempFileList.get(i));
                    }
                } else {
                    if (tempFileList.get(i).isHidden()) {

                    } else {
                        files.add(tempFileList.get(i));
                    }
                }
            } else {
                if (showHidden) {
                    if (tempFileList.get(i).isHidden()) {
                        fileList.add(tempFileList.get(i));
                    } else {
                        fileList.add(tempFileList.get(i));
                    }
                } else {
                    if (tempFileList.get(i).isHidden()) {

                    } else {
                        fileList.add(tempFileList.get(i));
                    }
                }
            }
        }
        files.addAll(fileList);
        gridAdapter.items.clear();
        gridAdapter.items.addAll(files);
        gridAdapter.notifyDataSetChanged();
        listAdapter.items.clear();
        listAdapter.items.addAll(files);
        listAdapter.notifyDataSetChanged();
        // commit writes synchronously, so the criterion and order are stored before any later load
        // reads them back.
        SharedPreferences.Editor ed = prefs.edit();
        ed.putString("SortType", sortBy);
        ed.putString("Order", sortType);
        ed.commit();
    }

    /**
     * Shows a delete confirmation that a touch outside cannot dismiss. Cancel leaves selection
     * mode, and OK hands the list, together with this fragment, to DeleteConfirmListener.
     */
    void confirmDelete(final ArrayList<File> deleteFiles) {
        final AlertDialog dialog = new AlertDialog.Builder(getActivity()).create();
        dialog.setMessage(getResources().getString(R.string.delete_msg));
        // The no-title feature has to be requested before the dialog is shown.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setButton(Dialog.BUTTON_NEGATIVE,
                getResources().getString(R.string.cancel),
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog_, int which) {

                        exitSelectionMode();
                        dialog_.dismiss();

                    }
                });
        dialog.setButton(Dialog.BUTTON_POSITIVE,
                getResources().getString(R.string.ok),
                new DeleteConfirmListener(this, deleteFiles));
        dialog.show();

    }

    /**
     * Asks for a name and creates either a folder, with any missing parents, or an empty file in
     * homeDir. If the name already exists, "_copy" is appended once, so "Notes" becomes
     * "Notes_copy"; only that one alternative is tried. Afterwards the folder is reloaded, a new
     * folder is opened in a new fragment, and the overlay is closed.
     */
    void showCreateDialog(final boolean folder) {
        final AlertDialog dialog = new AlertDialog.Builder(getActivity()).create();
        if (folder) {
            dialog.setTitle(getResources().getString(R.string.new_folder_name));
        } else {
            dialog.setTitle(getResources().getString(R.string.new_file_name));

        }

        final EditText input = new EditText(getContext());
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        input.setLayoutParams(lp);
        dialog.setView(input);
        dialog.setButton(Dialog.BUTTON_NEGATIVE,
                getResources().getString(R.string.cancel),
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog_, int which) {
                        dialog_.dismiss();
                        overlayShown = false;
                        mainLayout.setBackgroundColor(Color.parseColor("#eaeaea"));
                        mainLayout.setAlpha(1f);
                        fabClickLayout.setVisibility(View.GONE);
                        filesGrid.setEnabled(true);
                        filesList.setEnabled(true);

                    }
                });
        dialog.setButton(Dialog.BUTTON_POSITIVE,
                getResources().getString(R.string.ok),
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog_, int which) {
                        // An empty name resolves to homeDir itself, which exists, so the "_copy"
                        // branch creates an entry named "_copy".
                        File newFile = new File(homeDir, input.getText()
                                .toString());
                        if (folder) {
                            if (!newFile.exists()) {
                                newFile.mkdirs();
                            } else {
                                newFile = new File(homeDir, input.getText()
                                        .toString()
                                        + "_copy");
                                newFile.mkdirs();
                            }

                        } else {
                            if (!newFile.exists()) {
                                try {
                                    newFile.createNewFile();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            } else {
                                newFile = new File(homeDir, input.getText()
                                        .toString()
                                        + "_copy");
                                try {
                                    newFile.createNewFile();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }

                        }
                        dialog_.dismiss();
                        overlayShown = false;
                        loadFolder();
                        // For a new file this check is false, so only new folders are opened.
                        if (newFile.isDirectory()) {
                            Bundle bundle = new Bundle();
                            bundle.putString("homeDir", newFile.getAbsolutePath());
                            FileBrowserFragment home = new FileBrowserFragment();
                            home.setArguments(bundle);
                            ((MainActivity) getActivity()).showFragment(home, true);
                        }
                        mainLayout.setBackgroundColor(Color.parseColor("#eaeaea"));
                        mainLayout.setAlpha(1f);
                        fabClickLayout.setVisibility(View.GONE);
                        filesGrid.setEnabled(true);
                        filesList.setEnabled(true);
                    }
                });
        dialog.show();

    }

    /**
     * Handles every action bar item and returns true in every case, so the event counts as
     * consumed. Delete, Copy and Cut record the picked paths on NavigationState and show a title
     * such as "Copy(3)". Paste, Cancel, sort, search, refresh, share and the grid/list toggle each
     * call their own helper or switch the view.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == R.id.delete) {
            // Delete records the paths and sets the mode like Copy does, then opens the
            // confirmation and immediately calls resetClipboard. That clears the pending state and
            // restores the browsing menu while the dialog is still open.
            ArrayList<File> deleteFiles = new ArrayList<>();
            for (int i = 0; i < selectedPositions.size(); i++) {
                NavigationState.instance.selectedPaths.add(files.get(
                        selectedPositions.get(i)).getAbsolutePath());
                deleteFiles.add(files.get(selectedPositions.get(i)));
            }
            NavigationState.instance.setMode("Delete");
            actionBar.setTitle(
                    NavigationState.instance.getMode() + "("
                            + NavigationState.instance
                            .selectedPaths.size() + ")");
            confirmDelete(deleteFiles);
            resetClipboard();
        } else if (itemId == R.id.copy) {
            // Paths are added to any already pending, and the title counts them all.
            for (int i = 0; i < selectedPositions.size(); i++) {
                NavigationState.instance.selectedPaths.add(files.get(
                        selectedPositions.get(i)).getAbsolutePath());
            }
            NavigationState.instance.setMode("Copy");
            actionBar.setTitle(
                    NavigationState.instance.getMode() + "("
                            + NavigationState.instance
                            .selectedPaths.size() + ")");
            showClipboardMenu();
        } else if (itemId == R.id.cut) {
            for (int i = 0; i < selectedPositions.size(); i++) {
                NavigationState.instance.selectedPaths.add(files.get(
                        selectedPositions.get(i)).getAbsolutePath());
            }
            NavigationState.instance.setMode("Cut");
            actionBar.setTitle(
                    NavigationState.instance.getMode() + "("
                            + NavigationState.instance
                            .selectedPaths.size() + ")");
            showClipboardMenu();
        } else if (itemId == R.id.paste) {
            pasteFiles();
        } else if (itemId == R.id.cancel) {
            resetClipboard();
        } else if (itemId == R.id.home) {
            // Pops one back stack entry for each entry present, returning to the first fragment.
            FragmentManager fm = getActivity().getSupportFragmentManager();
            for (int i = 0; i < fm.getBackStackEntryCount(); i++) {
                fm.popBackStack();
            }
            MainActivity.setBackEnabled(false);
        } else if (itemId == R.id.sort) {
            showSortDialog();
        } else if (itemId == R.id.action_search) {
            // This fragment is registered as the query listener only when the search item is
            // selected.
            SearchView searchView = (SearchView) MenuItemCompat.getActionView(item);
            searchView.setOnQueryTextListener(FileBrowserFragment.this);
        } else if (itemId == R.id.action_listView) {
            menu.findItem(R.id.action_listView).setVisible(false);
            menu.findItem(R.id.action_gridView).setVisible(true);
            filesList.setVisibility(View.VISIBLE);
            filesGrid.setVisibility(View.GONE);
            // The chosen layout is saved so that the next fragment opens in it;
            // deferNotifyDataSetChanged asks the newly visible view to refresh.
            prefs.edit()
                    .putString("ViewType",
                            getString(R.string.action_listview))
                    .commit();
            filesList.deferNotifyDataSetChanged();
        } else if (itemId == R.id.action_gridView) {
            menu.findItem(R.id.action_listView).setVisible(true);
            menu.findItem(R.id.action_gridView).setVisible(false);
            filesList.setVisibility(View.GONE);
            filesGrid.setVisibility(View.VISIBLE);
            prefs.edit()
                    .putString("ViewType",
                            getString(R.string.action_gridview))
                    .commit();
            filesGrid.deferNotifyDataSetChanged();
        } else if (itemId == R.id.action_refresh) {
            // Refresh reloads by category in the same way as paste; the app categories have no
            // branch here.
            if (category != null) {
                if (category.equalsIgnoreCase("Images")
                        || category.equalsIgnoreCase("Video")
                        || category.equalsIgnoreCase("Audio")) {
                    loadMediaFiles(bucketId, mediaType);
                } else if (category.equalsIgnoreCase("Documents")) {
                    loadDocumentFiles();
                } else if (category.equalsIgnoreCase("Compressed")) {
                    loadCompressedFiles();
                } else if (category.equalsIgnoreCase("Recent")) {
                    loadRecentFiles();
                }
            } else {
                loadFolder();
            }
        } else if (itemId == R.id.share) {
            shareSelected();
        }
        return true;
    }

    /**
     * Submitting a query filters exactly as typing does; returning false keeps the SearchView's
     * default handling.
     */
    @Override
    public boolean onQueryTextSubmit(String query) {
        gridAdapter.filter(query);
        listAdapter.filter(query);
        return false;
    }

    /**
     * Builds the overflow popup for one entry, with cut, copy, rename, delete, properties and
     * share; share is hidden for folders. Cut and copy add only this entry's path to the pending
     * set and switch to the clipboard menu. The popup is sized after layout from the measured
     * button size.
     */
    public PopupWindow createFilePopup(final int position) {
        LayoutInflater layoutInflater = (LayoutInflater) getActivity()
                .getBaseContext().getSystemService(
                        Context.LAYOUT_INFLATER_SERVICE);
        View popupView = layoutInflater.inflate(
                R.layout.view_popup_item, null);
        final PopupWindow popup = new PopupWindow(getActivity());

        popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        final TextView cutButton = (TextView) popupView
                .findViewById(R.id.txtCut);
        final TextView copyButton = (TextView) popupView
                .findViewById(R.id.txtCopy);
        final TextView renameButton = (TextView) popupView
                .findViewById(R.id.txtRename);
        final TextView deleteButton = (TextView) popupView
                .findViewById(R.id.txtDelete);
        final TextView propButton = (TextView) popupView
                .findViewById(R.id.txtProperties);
        final TextView shareButton = (TextView) popupView
                .findViewById(R.id.txtShare);

        // The entry is read once, when the popup is created, to decide whether Share is offered.
        File file = files.get(position);
        if (file.isDirectory()) {
            // disable Share Button
            shareButton.setVisibility(View.GONE);
        } else {
            // enable Share Button
            shareButton.setVisibility(View.VISIBLE);
        }

        cutButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A 10 ms fade gives brief feedback before the popup closes.
                Animation aniFade = AnimationUtils.loadAnimation(v.getContext(), android.R.anim.fade_in);
                aniFade.setDuration(10);
                v.startAnimation(aniFade);
                NavigationState.instance.selectedPaths.add(files.get(
                        position).getAbsolutePath());
                NavigationState.instance.setMode("Cut");
                actionBar.setTitle(
                        NavigationState.instance.getMode() + "("
                                + NavigationState.instance.selectedPaths
                                .size() + ")");
                showClipboardMenu();
                popup.dismiss();

            }
        });
        copyButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Animation aniFade = AnimationUtils.loadAnimation(v.getContext(),
                        android.R.anim.fade_in);
                aniFade.setDuration(10);
                v.startAnimation(aniFade);
                NavigationState.instance.selectedPaths.add(files.get(
                        position).getAbsolutePath());
                NavigationState.instance.setMode("Copy");
                actionBar.setTitle(
                        NavigationState.instance.getMode() + "("
                                + NavigationState.instance.selectedPaths
                                .size() + ")");
                showClipboardMenu();
                popup.dismiss();

            }
        });

        renameButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Animation aniFade = AnimationUtils.loadAnimation(v.getContext(),
                        android.R.anim.fade_in);
                aniFade.setDuration(10);
                v.startAnimation(aniFade);
                renameFile(position);
                popup.dismiss();

            }
        });

        deleteButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Animation aniFade = AnimationUtils.loadAnimation(v.getContext(),
                        android.R.anim.fade_in);
                aniFade.setDuration(10);
                v.startAnimation(aniFade);
                deleteFile(position);
                popup.dismiss();

            }
        });

        propButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showProperties(position);
                popup.dismiss();

            }
        });
        shareButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Shares only this file. The subject and text carry the app's share strings plus a
                // link built from this app's package name.
                final Intent share = new Intent(
                        Intent.ACTION_SEND_MULTIPLE);
                String appPackageName = getActivity().getPackageName();
                share.setType("*/*");
                share.putExtra(
                        Intent.EXTRA_SUBJECT,
                        getActivity()
                                .getResources()
                                .getString(
                                        R.string.share_app_subject));
                share.putExtra(
                        Intent.EXTRA_TEXT,
                        getActivity()
                                .getResources()
                                .getString(
                                        R.string.share_app_text)
                                + " \nhttps://play.google.com/store/apps/details?id="
                                + appPackageName);
                ArrayList<Uri> shareUris = new ArrayList<>();
                shareUris.add(Uri.fromFile(files.get(position)));
                share.putExtra(Intent.EXTRA_STREAM, shareUris);
                getActivity()
                        .startActivity(
                                Intent.createChooser(
                                        share,
                                        getActivity()
                                                .getResources()
                                                .getString(
                                                        R.string.share_result)));
                popup.dismiss();

            }
        });
        // The popup is made focusable so it receives input. The 500 by 500 size is only a starting
        // size that is replaced once the view has been laid out.
        popup.setFocusable(true);
        popup.setWidth(500);
        popup.setHeight(500);

        // Runs after layout, so button sizes are known. The height is one button height per
        // visible row plus 15 px: five rows for folders and six otherwise, with 20 px more added
        // in update. For 96 px rows on a file, that gives 6*96+15 = 591 and a final height of 611.
        popupView.post(new Runnable() {
            @Override
            public void run() {
                int popupWidth = 0, popupHeight = 0;
                if (files.get(position).isDirectory()) {
                    popupHeight = (copyButton.getHeight() * 5) + 15;
                } else {
                    popupHeight = (copyButton.getHeight() * 6) + 15;
                }
                popupWidth = copyButton.getWidth();
                popup.update(popupWidth, popupHeight + 20);
            }
        });
        popup.setContentView(popupView);
        return popup;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Called when the search text changes; filters both adapters.
        gridAdapter.filter(newText);
        listAdapter.filter(newText);
        return false;
    }

    /**
     * Builds the app overflow popup with launch, app info and uninstall; uninstall is hidden for
     * system apps. Each action recovers the package name by reading the listed APK path as an
     * archive. Failures are caught, and the popup closes afterwards.
     */
    public PopupWindow createAppPopup(final int position) {
        LayoutInflater layoutInflater = (LayoutInflater) getActivity()
                .getBaseContext().getSystemService(
                        Context.LAYOUT_INFLATER_SERVICE);
        View popupView = layoutInflater.inflate(
                R.layout.view_popup_item_app, null);
        final PopupWindow popup = new PopupWindow(getActivity());

        popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        final TextView launchButton = (TextView) popupView
                .findViewById(R.id.txtLaunch);
        final TextView appInfoButton = (TextView) popupView
                .findViewById(R.id.txtAppInfo);
        final TextView uninstallButton = (TextView) popupView
                .findViewById(R.id.txtUninstall);

        if (category != null && category.equalsIgnoreCase("System Apps")) {
            uninstallButton.setVisibility(View.GONE);
        }
        launchButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    String path = files.get(position)
                            .getAbsolutePath();
                    PackageManager pm = getActivity()
                            .getPackageManager();
                    PackageInfo packageInfo = pm
                            .getPackageArchiveInfo(path, 0);
                    // If the package has no launch intent, startActivity fails and the empty catch
                    // discards the error.
                    String packageName = packageInfo.applicationInfo.packageName;
                    Intent appIntent = getActivity()
                            .getPackageManager()
                            .getLaunchIntentForPackage(packageName);
                    startActivity(appIntent);

                } catch (Exception e) {

                }
                popup.dismiss();

            }
        });
        appInfoButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    String path = files.get(position)
                            .getAbsolutePath();
                    PackageManager pm = getActivity()
                            .getPackageManager();
                    PackageInfo packageInfo = pm
                            .getPackageArchiveInfo(path, 0);
                    String packageName = packageInfo.applicationInfo.packageName;
                    // Opens the system settings page for this package.
                    Intent intent = new Intent(
                            Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    intent.setData(Uri.parse("package:" + packageName));
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                popup.dismiss();

            }
        });

        uninstallButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    String path = files.get(position)
                            .getAbsolutePath();
                    PackageManager pm = getActivity()
                            .getPackageManager();
                    PackageInfo packageInfo = pm
                            .getPackageArchiveInfo(path, 0);
                    String packageName = packageInfo.applicationInfo.packageName;
                    Intent intent = new Intent(Intent.ACTION_DELETE);
                    intent.setData(Uri.parse("package:" + packageName));
                    // Request code 1 routes the result back to onActivityResult, which reloads the
                    // app list.
                    startActivityForResult(intent, 1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                popup.dismiss();

            }
        });
        popup.setFocusable(true);
        popup.setWidth(500);
        popup.setHeight(500);

        // Uses the same sizing as the file popup: two rows for system apps, which have no
        // uninstall, and three otherwise.
        popupView.post(new Runnable() {
            @Override
            public void run() {
                int popupWidth = 0, popupHeight = 0;

                if (category != null
                        && category.equalsIgnoreCase("System Apps")) {
                    popupHeight = (launchButton.getHeight() * 2) + 15;
                } else {
                    popupHeight = (launchButton.getHeight() * 3) + 15;

                }

                popupWidth = launchButton.getWidth();
                popup.update(popupWidth, popupHeight + 20);
            }
        });
        popup.setContentView(popupView);
        return popup;

    }

    /**
     * Fills the properties dialog for the entry at the given position: name, parent folder, size
     * and modification date. Folders show their child count instead of bytes, with an unreadable
     * folder counted as 0. The copy button puts the absolute path on the clipboard and shows a
     * toast.
     */
    void showProperties(int position) {
        final AlertDialog dialog = new AlertDialog.Builder(getActivity()).create();
        dialog.setTitle(getResources().getString(R.string.properties));
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View view = inflater.inflate(R.layout.dialog_properties, null);
        dialog.setView(view);
        TextView name = (TextView) view.findViewById(R.id.name);
        TextView location = (TextView) view.findViewById(R.id.location);
        TextView size = (TextView) view.findViewById(R.id.size);
        TextView date = (TextView) view.findViewById(R.id.date);
        Button cancel = (Button) view.findViewById(R.id.cancel);
        Button copyToClip = (Button) view.findViewById(R.id.copyPath);
        final File file = files.get(position);
        name.setText(Html.fromHtml("<b>" + getString(R.string.name)
                + "</b> " + file.getName()));
        location.setText(Html.fromHtml("  "
                + file.getParentFile().getAbsolutePath()));

        if (file.isDirectory()) {
            size.setText(Html.fromHtml("<b>"
                    + getString(R.string.FolderSize)
                    + "</b> " + (file.list() == null ? 0 : file.list().length)
                    + " "
                    + getString(R.string.FolderSizeEnd)));
        } else if (file.isFile()) {
            String sizeText = "";
            DecimalFormat df = new DecimalFormat("#.##");
            // Each branch compares whole-unit integer division against 1024. For example, 1536
            // bytes gives 1536/1024 = 1, shown as "1.5 KB", and 5,242,880 bytes shows "5 MB". A
            // size of 1024 GB or more matches no branch and keeps the bare number with no unit.
            long bytes = file.length();
            sizeText = bytes + "";
            if (bytes < 1024) {
                sizeText = bytes + " B";
            } else if (bytes / 1024 < 1024) {
                sizeText = (df.format(bytes / 1024.0)) + " KB";
            } else if (bytes / (1024 * 1024) < 1024) {
                sizeText = (df.format(bytes / (1024.0 * 1024))) + " MB";
            } else if (bytes / (1024 * 1024 * 1024) < 1024) {
                sizeText = (df.format(bytes / (1024.0 * 1024 * 1024))) + " GB";
            }
            size.setText(Html.fromHtml("<b>"
                    + getString(R.string.FolderSize)
                    + "</b> " + sizeText));
        }
        // Shows the day, short month and year, then a bar, then the time as 12-hour hours and
        // minutes without an AM/PM marker.
        SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy|hh:mm");
        date.setText(Html.fromHtml("<b>" + getString(R.string.date)
                + "</b> " + sdf.format(file.lastModified())));
        cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });
        copyToClip.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ClipboardManager clipboard = (ClipboardManager) getActivity()
                        .getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("File Path",
                        file.getAbsolutePath());
                clipboard.setPrimaryClip(clip);
                Toast.makeText(getActivity(),
                        getString(R.string.copy_msg),
                        Toast.LENGTH_LONG).show();

            }
        });
        dialog.show();
    }

    /**
     * Wraps the single entry so it goes through the same confirmation as a multi-select delete; no
     * NavigationState paths are recorded on this path.
     */
    void deleteFile(int position) {
        ArrayList<File> deleteFiles = new ArrayList<>();
        deleteFiles.add(files.get(position));
        confirmDelete(deleteFiles);

    }

    /**
     * Shows a rename box prefilled with the current name. OK renames the entry within its parent
     * folder and reloads through the refresh item, while an empty name shows an error and keeps
     * the dialog open. Cancel leaves selection mode.
     */
    void renameFile(final int position) {
        final AlertDialog dialog = new AlertDialog.Builder(getActivity()).create();
        dialog.setMessage(getResources().getString(R.string.rename_doc_msg));
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        final EditText input = new EditText(getContext());
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        input.setLayoutParams(lp);
        dialog.setView(input);
        // The target is captured when the dialog opens, so a reload in the meantime does not
        // change which file is renamed.
        final File target = files.get(position);
        input.setText(target.getName());
        dialog.setButton(Dialog.BUTTON_NEGATIVE,
                getResources().getString(R.string.cancel),
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog_, int which) {
                        exitSelectionMode();
                        gridAdapter.notifyDataSetChanged();
                        dialog_.dismiss();

                    }
                });
        final DialogInterface.OnClickListener rename =
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog_, int which) {
                        if (input.getText().toString().isEmpty()) {
                            input.setError(getString(R.string.rename_empty_msg));
                        } else {
                            // The new name is joined to the old parent, so renaming "/x/a.txt" to
                            // "b.txt" targets "/x/b.txt".
                            File targetFile = new File(
                                    target.getParent() + File.separator
                                            + input.getText().toString());
                            target.renameTo(targetFile);
                            // Reloads the folder or the category list as Refresh does.
                            onOptionsItemSelected(menu.findItem(R.id.action_refresh));
                            exitSelectionMode();
                            resetClipboard();
                            dialog_.dismiss();
                        }
                    }
                };
        dialog.setButton(Dialog.BUTTON_POSITIVE,
                getResources().getString(R.string.ok), rename);
        dialog.show();
        // The dialog's own handler would dismiss it after any click, hiding the empty-name error.
        dialog.getButton(Dialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                rename.onClick(dialog, Dialog.BUTTON_POSITIVE);
            }
        });
    }

    /**
     * Rereads the show-hidden preference each time the fragment resumes and reloads only when the
     * value has changed, so toggling it in settings takes effect on return. App categories have no
     * branch here and keep their list.
     */
    @Override
    public void onResume() {
        super.onResume();
        boolean newHiddenProperty = PreferenceManager.getDefaultSharedPreferences(
                getActivity().getBaseContext())
                .getBoolean(
                        getResources()
                                .getString(
                                        R.string.prefKeyShowHiddenFiles),
                        false);
        if (showHidden != newHiddenProperty) {
            showHidden = newHiddenProperty;
            if (category != null) {
                if (category.equalsIgnoreCase("Images")
                        || category.equalsIgnoreCase("Video")
                        || category.equalsIgnoreCase("Audio")) {
                    loadMediaFiles(bucketId, mediaType);
                } else if (category.equalsIgnoreCase("Documents")) {
                    loadDocumentFiles();
                } else if (category.equalsIgnoreCase("Compressed")) {
                    loadCompressedFiles();
                } else if (category.equalsIgnoreCase("Recent")) {
                    loadRecentFiles();
                }
            } else {
                loadFolder();
            }
        }
    }

    /**
     * Classifies a file by its name suffix so the adapters can choose an icon; accept records the
     * first matching group in fileType. Groups are checked in a fixed order: image, pdf, audio,
     * video, apk, doc, excel, text, zip.
     */
    public class FileTypeFilter implements FileFilter {

        /**
         * Stays "default" whenever accept returns false, for example for a folder.
         */
        public String fileType = "default";

        // Filetypes which is filtered
        private final String[] imageExtensions = new String[]{"jpg", "png",
                "gif", "jpeg"};

        private final String[] pdfExtensions = new String[]{"pdf"};

        /**
         * "3gpp" is checked here before video's "3gp", so "clip.3gpp" counts as audio and
         * "clip.3gp" as video.
         */
        private final String[] audioExtensions = new String[]{"mp3", "aac",
                "wac", "3gpp", "smf", "ogg", "m4a", "amr"};

        private final String[] videoExtensions = new String[]{"mp4", "3gp"};

        private final String[] apkExtensions = new String[]{"apk"};

        private final String[] docExtensions = new String[]{"doc", "docx"};

        private final String[] excelExtensions = new String[]{"xls", "xlsx"};

        private final String[] textExtensions = new String[]{"txt"};

        private final String[] zipExtensions = new String[]{"zip", "rar"};

        File file;

        public FileTypeFilter(File file) {
            this.file = file;
        }

        @Override
        public boolean accept(File file) {
            // Folders are never accepted. The suffix test ignores case but does not require a dot,
            // so "Report.DOCX" lowercases to end with "docx" and becomes "doc", and any name
            // ending in "mp3" counts as audio.
            if (!file.isDirectory()) {
                for (String extension : imageExtensions) {
                    if (file.getName().toLowerCase().endsWith(extension)) {
                        fileType = "image";

                        return true;
                    }
                }
                for (String extension : pdfExtensions) {
                    if (file.getName().toLowerCase().endsWith(extension)) {
                        fileType = "pdf";

                        return true;
                    }
                }

                for (String extension : audioExtensions) {
                    if (file.getName().toLowerCase().endsWith(extension)) {
                        fileType = "audio";

                        return true;
                    }
                }

                for (String extension : videoExtensions) {
                    if (file.getName().toLowerCase().endsWith(extension)) {
                        fileType = "video";

                        return true;
                    }
                }

                for (String extension : apkExtensions) {
                    if (file.getName().toLowerCase().endsWith(extension)) {
                        fileType = "apk";

                        return true;
                    }
                }
                for (String extension : docExtensions) {
                    if (file.getName().toLowerCase().endsWith(extension)) {
                        fileType = "doc";

                        return true;
                    }
                }

                for (String extension : excelExtensions) {
                    if (file.getName().toLowerCase().endsWith(extension)) {
                        fileType = "excel";

                        return true;
                    }
                }

                for (String extension : textExtensions) {
                    if (file.getName().toLowerCase().endsWith(extension)) {
                        fileType = "text";

                        return true;
                    }
                }

                for (String extension : zipExtensions) {
                    if (file.getName().toLowerCase().endsWith(extension)) {
                        fileType = "zip";

                        return true;
                    }
                }

            }
            // Reached for folders and for names that end with none of the listed suffixes.
            return false;
        }

    }

}
