/*
 * Drives the category home screen. It shows a grid of tiles, each with a count taken from
 * MediaStore, the package manager or the Downloads folder, plus ring charts of used space for
 * internal storage and, when one is found, a removable volume. onCreateView inflates the layout,
 * and bindViews looks up the views, sends every tile's taps to onClick, then calls refreshCounts,
 * which fills the counts and charts only when MainActivity.hasPermission passes. onClick makes the
 * same check, then puts homeDir plus category or SelMedia keys in a Bundle and hands a new
 * FileBrowserFragment or MediaGridFragment to MainActivity.replaceFragment.
 */
package telranex.rootbrowser.fileManager.root;

import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class CategoryFragment extends Fragment
        implements View.OnClickListener{
    /**
     * Set by bindViews and written by refreshCounts, so refreshCounts must not run before
     * bindViews has filled these fields.
     */
    TextView internalStorageStats, externalStorageStats;
    TextView imagesCount, videosCount, musicCount, userAppsCount, systemAppsCount,
            compressedCount, documentsCount,
            downloadsCount, recentCount;
    /**
     * Kept as a field so refreshCounts can hide the whole removable-storage block when it finds no
     * such volume.
     */
    LinearLayout externalMemoryLayout;

    ImageView internalStorageChart, externalStorageChart;
    View rootView;
    String tag = "CategoryFragment";

    /**
     * Counts MediaStore files rows whose MIME type is the one MimeTypeMap gives for zip or for
     * rar. Only _ID is fetched because only the row count is read.
     */
    private  int countZipFiles(){
        ContentResolver cr = getActivity().getContentResolver();
        Uri uri = MediaStore.Files.getContentUri("external");

        String[] projection = new String[] {
                MediaStore.Files.FileColumns._ID

        };

        // Two placeholders, one for each entry of mimeTypeArgsZips. The number of ? marks must
        // equal the array length.
        String zipFiles = MediaStore.Files.FileColumns.MIME_TYPE + " IN(?,?) ";
        // The MIME types come from the platform extension map rather than literals, so they match
        // what the device's map reports.
        String mimeTypeZip = MimeTypeMap.getSingleton().getMimeTypeFromExtension("zip");
        String mimeTypeRar = MimeTypeMap.getSingleton().getMimeTypeFromExtension("rar");
        String[] mimeTypeArgsZips  = new String[]{
                mimeTypeZip, mimeTypeRar};

        Cursor cursor = cr.query(uri, projection, zipFiles, mimeTypeArgsZips, null);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    /**
     * Uses the same approach as countZipFiles, over seven document types: pdf, txt, doc, xls, ppt,
     * xlsx and docx.
     */
    private int countDocuments(){
        ContentResolver cr = getActivity().getContentResolver();
        Uri uri = MediaStore.Files.getContentUri("external");
        // Seven placeholders that match the seven entries of mimeTypeArgsDocs in order. Adding a
        // type means adding both a ? and an argument.
        String dataSelection = MediaStore.Files.FileColumns.MIME_TYPE + " IN(?,?,?,?,?,?,?) ";
        String mimeTypePdf = MimeTypeMap.getSingleton().getMimeTypeFromExtension("pdf");
        String mimeTypeTxt = MimeTypeMap.getSingleton().getMimeTypeFromExtension("txt");
        String mimeTypeWord = MimeTypeMap.getSingleton().getMimeTypeFromExtension("doc");
        String mimeTypeExcel = MimeTypeMap.getSingleton().getMimeTypeFromExtension("xls");
        String mimeTypePpt = MimeTypeMap.getSingleton().getMimeTypeFromExtension("ppt");
        String mimeTypeExcel2010 = MimeTypeMap.getSingleton().getMimeTypeFromExtension("xlsx");
        String mimeTypeWord2010 = MimeTypeMap.getSingleton().getMimeTypeFromExtension("docx");

        String[] projection = new String[] {
                MediaStore.Files.FileColumns._ID

        };
        String[] mimeTypeArgsDocs  = new String[]{
                mimeTypePdf, mimeTypeTxt, mimeTypeWord, mimeTypeExcel, mimeTypePpt,
                mimeTypeExcel2010, mimeTypeWord2010
        };

        Cursor cursor = cr.query(uri, projection, dataSelection, mimeTypeArgsDocs, null);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    /**
     * Counts the direct entries of the Downloads folder on primary external storage, files and
     * subfolders alike, without descending into them. listFiles returns null when the folder is
     * missing or unreadable, and that case is reported as 0.
     */
    private int countDownloads() {
        String downloadFolder = Environment.getExternalStorageDirectory()
                + File.separator
                + Environment.DIRECTORY_DOWNLOADS;


        File downloadDir = new File(downloadFolder);
        File[] files= downloadDir.listFiles();

        return files == null ? 0 : files.length;
    }

    private int countRecentFiles() {
        ContentResolver cr = getActivity().getContentResolver();
        Uri uri = MediaStore.Files.getContentUri("external");
        String[] projection = new String[]{
                MediaStore.Files.FileColumns._ID, MediaStore.Files.FileColumns.DATE_MODIFIED,
                MediaStore.Files.FileColumns.DATA
        };
        // The LIMIT rides on the sort clause, so the cursor holds at most the 200 most recently
        // modified rows and the count shown tops out at 200. DATE_MODIFIED and DATA are fetched,
        // but only the count is used.
        String sort = MediaStore.Files.FileColumns.DATE_MODIFIED + " DESC Limit 200";
        Cursor cursor = cr.query(uri, projection, null, null, sort);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }
    /**
     * Counts launcher activities (ACTION_MAIN with CATEGORY_LAUNCHER) whose app's FLAG_SYSTEM
     * state equals isSystem. Each entry is an activity, so an app with two launcher activities
     * adds two. For example, with isSystem false only entries whose flag bit is clear are kept.
     */
    private int countApps(boolean isSystem){
        final Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
        mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        List<ResolveInfo> pkgAppsList = getActivity().getPackageManager().queryIntentActivities( mainIntent, 0);
        List<ResolveInfo> filteredList = new ArrayList<ResolveInfo>();
        for(int i=0; i< pkgAppsList.size(); i++){
            if(isSystem == isSystemApp(pkgAppsList.get(i)))
                filteredList.add(pkgAppsList.get(i));
        }
        return filteredList.size();
    }

    /**
     * Looks up every tile, label and chart in the inflated root and routes all eleven clickable
     * layouts to onClick. It then fills them through refreshCounts, which writes to the fields
     * assigned here, so the lookups must come first.
     */
    private void bindViews(View root){
        LinearLayout images = (LinearLayout)root.findViewById(R.id.images);
        LinearLayout videos = (LinearLayout)root.findViewById(R.id.videos);
        LinearLayout music = (LinearLayout)root.findViewById(R.id.music);
        LinearLayout userApps = (LinearLayout)root.findViewById(R.id.userApps);
        LinearLayout systemApps = (LinearLayout)root.findViewById(R.id.systemApps);
        LinearLayout compressed = (LinearLayout)root.findViewById(R.id.compressed);
        LinearLayout documents = (LinearLayout)root.findViewById(R.id.documents);
        LinearLayout downloads = (LinearLayout)root.findViewById(R.id.downloads);
        LinearLayout recent = (LinearLayout)root.findViewById(R.id.recent);
        imagesCount = (TextView)root.findViewById(R.id.imgCnt);
        videosCount = (TextView)root.findViewById(R.id.videoCnt);
        musicCount = (TextView)root.findViewById(R.id.musicCnt);
        userAppsCount = (TextView)root.findViewById(R.id.userAppsCnt);
        systemAppsCount = (TextView)root.findViewById(R.id.systemAppsCnt);
        compressedCount = (TextView)root.findViewById(R.id.compressedCnt);
        documentsCount = (TextView)root.findViewById(R.id.documentsCnt);
        downloadsCount = (TextView)root.findViewById(R.id.downloadsCnt);
        internalStorageStats =  (TextView)root.findViewById(R.id.storage1MemStats1);
        externalStorageStats =  (TextView)root.findViewById(R.id.storage1MemStats2);
        recentCount = (TextView)root.findViewById(R.id.recentCnt);
        internalStorageChart  = (ImageView)root.findViewById(R.id.storage1);
        externalStorageChart  = (ImageView)root.findViewById(R.id.storage2);
        LinearLayout internalMemoryLayout = (LinearLayout)root.findViewById(R.id.internalMemory);
        externalMemoryLayout = (LinearLayout)root.findViewById(R.id.externalMemory);
        images.setOnClickListener(this);
        videos.setOnClickListener(this);
        music.setOnClickListener(this);
        userApps.setOnClickListener(this);
        systemApps.setOnClickListener(this);
        compressed.setOnClickListener(this);
        documents.setOnClickListener(this);
        downloads.setOnClickListener(this);
        recent.setOnClickListener(this);
        internalMemoryLayout.setOnClickListener(this);
        externalMemoryLayout.setOnClickListener(this);
        refreshCounts();
    }

    /**
     * Renders a 350x350 bitmap in two layers. First a full ring in R.color.storageColor forms the
     * track, then an arc in #2aacb6 starts at the top and sweeps clockwise by the used share, with
     * the percentage drawn at the centre.
     */
    private void drawUsageChart(ImageView imageView, float percentUsage){
        int width = 350, height = 350;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint p = new Paint();

        p.setColor(getResources().getColor(R.color.storageColor));
        p.setStrokeWidth(25);
        p.setStyle(Paint.Style.STROKE);
        // The track is centred at (175,175) with radius 150. A 25 px stroke spans radius 137.5 to
        // 162.5, which fits inside the 350 px bitmap.
        canvas.drawCircle(175, 175, 150, p);


        int color =  Color.parseColor("#2aacb6");
        p.setColor(color);
        p.setStrokeWidth(25);

        p.setStyle(Paint.Style.FILL);


        RectF oval = new RectF();
        p.setStyle(Paint.Style.STROKE);
        // Insetting by 25 on each side gives a 300 px oval, so radius 150 about the same centre,
        // and the arc lies exactly on the track ring.
        oval.set(25, 25, width -25, height -25);
        // Maps percent to degrees. For example, 40% gives 360*40/100 = 144 degrees.
        float angle = 360* percentUsage/100f ;
        // A start angle of 270 is twelve o'clock, since Android measures angles clockwise from
        // three o'clock. useCenter false draws an open arc rather than a filled wedge.
        canvas.drawArc(oval, 270,angle , false, p);

        p.setStrokeWidth(4);
        p.setTextAlign(Paint.Align.CENTER);
        p.setColor(color);
        p.setTextSize(50);
        // Prints up to two decimals and drops trailing zeros, so 37.456 becomes 37.46 and 40.0
        // becomes 40.
        DecimalFormat dec = new DecimalFormat("#.##");
        float xPos = 175;
        // The baseline drops by a third of the 50 px text size, about 16.7 px, so the digits sit
        // roughly centred on the ring's centre.
        float yPos = 175 + (p.getTextSize()/3) ;
        canvas.drawText(dec.format(percentUsage) + "%" , xPos,yPos,p);
        imageView.setImageBitmap(bitmap);
    }

    /**
     * True when the owning application's flags have the FLAG_SYSTEM bit set.
     */
    private boolean isSystemApp(ResolveInfo pkgInfo){
        return ((pkgInfo.activityInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM ) == ApplicationInfo.FLAG_SYSTEM);
    }

    /**
     * Maps a label to a MediaStore external URI and counts its rows. The label is compared,
     * ignoring case, with the cat_image, cat_video and cat_music strings. Any exception during
     * lookup or query is printed and leaves the count at 0.
     */
    private int countMediaFiles(String category){
        Cursor cursor = null;
        int count = 0;
        try {
            Uri uri = null;
            String[] projection ={};
            String sortOrder = "";

            if(category.equalsIgnoreCase(getString(R.string.cat_image))){
                uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                projection = new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media._ID};
                sortOrder = MediaStore.Images.Media.DATE_TAKEN;
            }else if(category.equalsIgnoreCase(getString(R.string.cat_video))){
                uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                projection = new String[]{MediaStore.Video.Media.DATA, MediaStore.Video.Media._ID};
                sortOrder = MediaStore.Video.Media.DATE_TAKEN;
            }else if(category.equalsIgnoreCase(getString(R.string.cat_music))){
                uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                projection = new String[]{MediaStore.Audio.Media.DATA, MediaStore.Audio.Media._ID};
                sortOrder = MediaStore.Audio.Media.TITLE_KEY;
            }
            // Sorts in descending order on the chosen column. This does not change the row count,
            // which is the only value read.
            cursor =getActivity().getContentResolver().query(
                    uri,
                    projection, // Which columns to return
                    null, // Return all rows
                    null,
                    sortOrder +" DESC");
            cursor.moveToFirst();
            count = cursor.getCount();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        //TODO Add log
        if (cursor != null) {
            // Runs after both the normal path and a caught exception because it sits outside the
            // try. The cursor is null only if the query never returned one.
            cursor.close();
        }

        return count;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(R.layout.fragment_category_list, container, false);
        bindViews(rootView);
        return rootView;
    }

    /**
     * Does nothing without permission, leaving the labels as the layout defines them. Otherwise it
     * fills each tile count, finds the removable storage root, and draws usage text and charts for
     * both volumes.
     */
    public void refreshCounts() {
        if (MainActivity.hasPermission(getActivity())) {
            imagesCount.setText("" + countMediaFiles(getString(R.string.cat_image)));
            videosCount.setText("" + countMediaFiles(getString(R.string.cat_video)));
            musicCount.setText("" + countMediaFiles(getString(R.string.cat_music)));
            userAppsCount.setText("" + countApps(false));
            systemAppsCount.setText("" + countApps(true));
            downloadsCount.setText("" + countDownloads());
            documentsCount.setText("" + countDocuments());
            compressedCount.setText("" + countZipFiles());
            recentCount.setText("" + countRecentFiles());

            // Entry 0 is the app's folder on primary storage. Later entries are the app folders on
            // other volumes, shaped like /storage/<volume>/Android/data/<package>/files, and a
            // volume that is not mounted shows up as null.
            File[] extPaths = ContextCompat.getExternalFilesDirs(getContext().getApplicationContext(), null);
            String internalMemRoot = String.valueOf(Environment.getExternalStorageDirectory());
            String externalMemRoot = "";

            // Only arrays of length 2 or 3 are handled: with two entries the second is used, with
            // three the third. Cutting at "/Android" turns
            // /storage/<volume>/Android/data/<package>/files into /storage/<volume>.
            if (extPaths != null && extPaths.length > 1) {
                if (extPaths.length == 2 && extPaths[1] != null) {
                    String extRootPath = extPaths[1].getAbsolutePath();
                    int index = extRootPath.indexOf("/Android");
                    externalMemRoot = extRootPath.substring(0, index);
                }
                if (extPaths.length == 3 && extPaths[2] != null) {
                    String extRootPath = extPaths[2].getAbsolutePath();
                    int index = extRootPath.indexOf("/Android");
                    externalMemRoot = extRootPath.substring(0, index);
                }
            }

            DecimalFormat decimalFormat = new DecimalFormat("#.##");
            // An empty root means no removable volume was found, so its block is hidden rather
            // than filled.
            if (!"".equalsIgnoreCase(externalMemRoot)) {
                File root = new File(externalMemRoot);
                // Converts bytes to gigabytes using 1024^3. For example, 64,000,000,000 bytes
                // gives about 59.6 GB.
                double totalSpace = root.getTotalSpace() / (1024.0 * 1024.0 * 1024.0);
                double freeSpace = root.getFreeSpace() / (1024.0 * 1024.0 * 1024.0);
                double usedSpace = (totalSpace - freeSpace);
                String externalMemStats1 = " Total:" + decimalFormat.format(totalSpace) + "GB\n";
                String externalMemStats2 = " Free:" + decimalFormat.format(freeSpace) + "GB\n";
                String externalMemStats3 = "Used:" +
                        decimalFormat.format(usedSpace) + "GB";
                externalStorageStats.setText(externalMemStats1 + externalMemStats2 + externalMemStats3);
                // The used share as a percentage: 64 GB total with 16 GB free gives (48/64)*100 =
                // 75.
                drawUsageChart(externalStorageChart, (float) (usedSpace / totalSpace) * 100);
            } else {
                externalMemoryLayout.setVisibility(View.GONE);
            }

            // Once permission is granted, internal storage is always reported, using the primary
            // external storage directory as its root.
            File root = new File(internalMemRoot);
            double totalSpace = root.getTotalSpace() / (1024.0 * 1024.0 * 1024.0);
            double freeSpace = root.getFreeSpace() / (1024.0 * 1024.0 * 1024.0);
            double usedSpace = (totalSpace - freeSpace);
            String internalMemStats1 = "Total:" + decimalFormat.format(totalSpace) + "GB\n";
            String internalMemStats2 = " Free:" + decimalFormat.format(freeSpace) + "GB\n";
            String internalMemStats3 = "Used:" +
                    decimalFormat.format(usedSpace) + "GB";

            internalStorageStats.setText(internalMemStats1 + internalMemStats2 + internalMemStats3);
            drawUsageChart(internalStorageChart, (float) (usedSpace / totalSpace) * 100);
        }
    }

    /**
     * Ignores taps when permission is missing. Image and video tiles open MediaGridFragment. The
     * other category tiles open FileBrowserFragment with an empty homeDir and a category name. The
     * Downloads, internal and external tiles instead pass a real folder as homeDir with no
     * category. Every branch passes true as replaceFragment's second argument.
     */
    @Override
    public void onClick(View v) {
        if (MainActivity.hasPermission(getActivity())) {
            int id = v.getId();
            Bundle bundle = new Bundle();
            FileBrowserFragment fileBrowserFragment;
            MediaGridFragment mediaGridFragment;
            switch (id) {
                // SelMedia and category are the keys MediaGridFragment receives. Images send 1 and
                // video sends 2.
                case R.id.images:
                    bundle.putInt("SelMedia",
                            1);
                    bundle.putString("category", "Images");
                    mediaGridFragment = new MediaGridFragment();
                    mediaGridFragment.setArguments(bundle);
                    ((MainActivity) getActivity()).replaceFragment(mediaGridFragment, true);
                    break;
                case R.id.videos:
                    bundle.putInt("SelMedia",
                            2);
                    bundle.putString("category", "Video");
                    mediaGridFragment = new MediaGridFragment();
                    mediaGridFragment.setArguments(bundle);
                    ((MainActivity) getActivity()).replaceFragment(mediaGridFragment, true);
                    break;
                case R.id.music:
                    // These category tiles send an empty homeDir together with a category name
                    // instead of a folder path.
                    bundle.putString("homeDir","");
                    bundle.putString("category", "Audio");
                    fileBrowserFragment = new FileBrowserFragment();
                    fileBrowserFragment.setArguments(bundle);
                    ((MainActivity) getActivity()).replaceFragment(fileBrowserFragment, true);
                    break;
                case R.id.userApps:
                    bundle.putString("homeDir","");
                    bundle.putString("category", "User Apps");
                    fileBrowserFragment = new FileBrowserFragment();
                    fileBrowserFragment.setArguments(bundle);
                    ((MainActivity) getActivity()).replaceFragment(fileBrowserFragment,true );
                    break;
                case R.id.systemApps:
                    bundle.putString("homeDir","");
                    bundle.putString("category", "System Apps");
                    fileBrowserFragment = new FileBrowserFragment();
                    fileBrowserFragment.setArguments(bundle);
                    ((MainActivity) getActivity()).replaceFragment(fileBrowserFragment,true);
                    break;
                case R.id.compressed:
                    bundle.putString("homeDir","");
                    bundle.putString("category", "Compressed");
                    fileBrowserFragment = new FileBrowserFragment();
                    fileBrowserFragment.setArguments(bundle);
                    ((MainActivity) getActivity()).replaceFragment(fileBrowserFragment,true);
                    break;
                case R.id.documents:
                    bundle.putString("homeDir","");
                    bundle.putString("category", "Documents");
                    fileBrowserFragment = new FileBrowserFragment();
                    fileBrowserFragment.setArguments(bundle);
                    ((MainActivity) getActivity()).replaceFragment(fileBrowserFragment,true);
                    break;
                case R.id.downloads:

                    String downStr = Environment.getExternalStorageDirectory()
                            + File.separator
                            + Environment.DIRECTORY_DOWNLOADS;

                    File downPath = new File(downStr);
                    // Uses a fresh Bundle, so no category key is sent and the Downloads folder is
                    // opened purely by path.
                    Bundle downBundle = new Bundle();
                    downBundle.putString("homeDir", downPath.getAbsolutePath());
                    FileBrowserFragment downloadDir = new FileBrowserFragment();
                    downloadDir.setArguments(downBundle);

                    ((MainActivity) getActivity()).replaceFragment(downloadDir, true);
                    break;
                case R.id.recent:
                    bundle.putString("homeDir","");
                    bundle.putString("category", "Recent");
                    fileBrowserFragment = new FileBrowserFragment();
                    fileBrowserFragment.setArguments(bundle);
                    ((MainActivity) getActivity()).replaceFragment(fileBrowserFragment,true);
                    break;
                case R.id.internalMemory:
                    bundle.putString("homeDir",MainActivity.getInternalStorageDir().getAbsolutePath());
                    fileBrowserFragment = new FileBrowserFragment();
                    fileBrowserFragment.setArguments(bundle);
                    ((MainActivity) getActivity()).replaceFragment(fileBrowserFragment,true);
                    break;
                case R.id.externalMemory:
                    // Uses the same root derivation as refreshCounts. Both copies must change
                    // together so this tile opens the volume whose stats it shows.
                    File[] extPaths = ContextCompat.getExternalFilesDirs(getContext().getApplicationContext(), null);
                    String externalMemRoot = "";
                    if (extPaths != null && extPaths.length > 1) {
                        if (extPaths.length == 2 && extPaths[1] != null) {
                            String extRootPath = extPaths[1].getAbsolutePath();
                            int index = extRootPath.indexOf("/Android");
                            externalMemRoot = extRootPath.substring(0, index);
                        }
                        if (extPaths.length == 3 && extPaths[2] != null) {
                            String extRootPath = extPaths[2].getAbsolutePath();
                            int index = extRootPath.indexOf("/Android");
                            externalMemRoot = extRootPath.substring(0, index);
                        }
                    }
                    File root = new File(externalMemRoot);
                    bundle.putString("homeDir", root.getAbsolutePath());

                    FileBrowserFragment fileBrowser = new FileBrowserFragment();
                    fileBrowser.setArguments(bundle);
                    ((MainActivity) getActivity()).replaceFragment(fileBrowser, true);
                    break;
                default:
                    break;
            }
        }
    }
    /**
     * Each time this screen returns to the foreground, resets the action bar title to the app name
     * and marks the browser as not visible through MainActivity's static setter.
     */
    @Override
    public void onResume() {
        super.onResume();
        ((MainActivity) getActivity()).getSupportActionBar().setTitle(R.string.app_name);
        MainActivity.setBrowserVisible(false);
    }
}
