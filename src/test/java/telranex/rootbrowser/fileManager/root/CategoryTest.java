/*
 * Checks that each home tile opens the matching list: image and video albums, music, archives,
 * documents, recent files, downloads, internal storage, and user and system apps. Files are made
 * and then indexed through scan() so the media store queries find them. Apps are registered in the
 * shadow package manager by install. The later tests cover refresh, rename, delete and search on
 * these category lists, and the app actions in the item popup.
 */
package telranex.rootbrowser.fileManager.root;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CategoryTest extends AppTestBase {

    /**
     * Category lists are compared as sets where the query's order is not part of the assertion.
     */
    static HashSet<String> set(String... names) {
        return new HashSet<>(Arrays.asList(names));
    }

    @Test
    public void imagesTileListsAlbumsAndAnAlbumListsItsImages() throws Exception {
        // Two images share the Camera bucket and one sits in Holiday, so the grid has two albums
        // counted 2 and 1, and the video is left out.
        file("DCIM/Camera/a.jpg", 10);
        file("DCIM/Camera/b.jpg", 10);
        file("Pictures/Holiday/c.png", 10);
        file("Movies/v.mp4", 10);
        scan();
        start();
        tap(R.id.images);
        MediaGridFragment albums = (MediaGridFragment) shown();
        GridView grid = (GridView) albums.getView();
        assertEquals("Images", activity.getSupportActionBar().getTitle());
        assertEquals(2, grid.getAdapter().getCount());
        // The test looks for Camera by name rather than relying on a fixed tile position.
        int camera = -1;
        for (int i = 0; i < 2; i++) {
            View album = grid.getAdapter().getView(i, null, grid);
            String name = ((TextView) album.findViewById(R.id.folderName)).getText().toString();
            String count = ((TextView) album.findViewById(R.id.noOfChildFile)).getText().toString();
            assertEquals(name.equals("Camera") ? "2" : "1", count);
            if (name.equals("Camera")) {
                camera = i;
            }
        }
        grid.performItemClick(null, camera, 0);
        idle();
        assertEquals(set("a.jpg", "b.jpg"), new HashSet<>(listed()));
        // The album's file list keeps the category as its title.
        assertEquals("Images", activity.getSupportActionBar().getTitle());

        // Two backs return from the album list to the album grid and then to the home screen.
        back();
        back();
        tap(R.id.videos);
        grid = (GridView) shown().getView();
        assertEquals(1, grid.getAdapter().getCount());
        grid.performItemClick(null, 0, 0);
        idle();
        assertEquals(Arrays.asList("v.mp4"), listed());
    }

    @Test
    public void musicCompressedDocumentsAndRecentTilesListTheirCategory() throws Exception {
        file("Music/song.mp3", 10);
        file("Download/x.zip", 10);
        file("Documents/doc.pdf", 10);
        file("Documents/notes.txt", 10);
        file("DCIM/photo.jpg", 10);
        scan();
        start();
        openTile(R.id.music);
        assertEquals(Arrays.asList("song.mp3"), listed());
        back();
        openTile(R.id.compressed);
        assertEquals(Arrays.asList("x.zip"), listed());
        back();
        openTile(R.id.documents);
        assertEquals(set("doc.pdf", "notes.txt"), new HashSet<>(listed()));
        assertEquals("Documents", activity.getSupportActionBar().getTitle());
        back();
        openTile(R.id.recent);
        // Recent covers every indexed file, whatever its type or folder.
        assertEquals(set("song.mp3", "x.zip", "doc.pdf", "notes.txt", "photo.jpg"), new HashSet<>(listed()));
    }

    @Test
    public void musicRefreshListsANewlyIndexedSong() throws Exception {
        file("Music/alpha.mp3", 10);
        scan();
        start();
        openTile(R.id.music);
        // The new song is indexed while the list is shown; only the refresh below brings it into
        // the list.
        file("Music/gamma.mp3", 10);
        scan();
        menu(R.id.action_refresh);
        assertEquals(set("alpha.mp3", "gamma.mp3"), new HashSet<>(listed()));
    }

    @Test
    public void renameInDocumentsReloadsTheDocumentsList() throws Exception {
        file("Documents/a.pdf", 10);
        scan();
        start();
        openTile(R.id.documents);
        // b.txt is indexed after the list was built, so it appears only because renaming reloads
        // the whole documents list.
        file("Documents/b.txt", 10);
        scan();
        tap(popup(0).findViewById(R.id.txtRename));
        answer("c.pdf");
        assertTrue(new File(storage, "Documents/c.pdf").isFile());
        assertTrue(listed().contains("b.txt"));
    }

    @Test
    public void recentShowsEachFileOnceAfterRefreshAndSearchesByName() throws Exception {
        file("Documents/notes.txt", 10);
        file("DCIM/photo.jpg", 10);
        scan();
        start();
        openTile(R.id.recent);
        // The refresh must not add the same rows again, so two files still give two entries.
        menu(R.id.action_refresh);
        assertEquals(2, listed().size());

        menu(R.id.action_search);
        SearchView searchView = (SearchView) options().findItem(R.id.action_search).getActionView();
        // Search ignores case: "NOTE" matches notes.txt, and an empty query restores the full
        // list.
        searchView.setQuery("NOTE", false);
        assertEquals(Arrays.asList("notes.txt"), listed());
        searchView.setQuery("", false);
        assertEquals(2, listed().size());
    }

    @Test
    public void deletingTheOnlyDocumentLeavesAnEmptyList() throws Exception {
        File only = file("Documents/only.pdf", 10);
        scan();
        start();
        openTile(R.id.documents);
        // A long click selects the only row, and the delete menu item then acts on that selection
        // after confirmation.
        longClick(0);
        menu(R.id.delete);
        press((AlertDialog) dialog(), AlertDialog.BUTTON_POSITIVE);
        assertFalse(only.exists());
        assertTrue(listed().isEmpty());
        // Laying out the now empty list and searching it must not fail, and the list must stay
        // empty.
        row(0);
        menu(R.id.action_search);
        ((SearchView) options().findItem(R.id.action_search).getActionView()).setQuery("only", false);
        assertTrue(listed().isEmpty());
    }

    /**
     * Registers a package with a launcher activity and archive info at its source path. system
     * sets FLAG_SYSTEM, which decides whether the app lists under user or system apps. The app
     * list names each entry by the file name of publicSourceDir, such as "com.example.user.apk".
     */
    void install(String packageName, boolean system) {
        ApplicationInfo app = new ApplicationInfo();
        app.packageName = packageName;
        app.flags = system ? ApplicationInfo.FLAG_SYSTEM : 0;
        app.publicSourceDir = "/data/app/" + packageName + ".apk";
        ActivityInfo main = new ActivityInfo();
        main.packageName = packageName;
        main.name = packageName + ".Main";
        main.applicationInfo = app;
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = app;
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        pm.installPackage(info);
        pm.addOrUpdateActivity(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        pm.addIntentFilterForActivity(new ComponentName(packageName, main.name), launcher);
        pm.setPackageArchiveInfo(app.publicSourceDir, info);
    }

    @Test
    public void appListsLaunchAndOfferInfoAndUninstall() throws Exception {
        install("com.example.user", false);
        install("com.example.system", true);
        start();
        // Only the one package flagged as system is counted on the home screen.
        assertEquals("1", ((TextView) activity.findViewById(R.id.systemAppsCnt)).getText().toString());
        openTile(R.id.userApps);
        List<String> apps = listed();
        assertTrue(apps.contains("com.example.user.apk"));
        assertFalse(apps.contains("com.example.system.apk"));
        int user = apps.indexOf("com.example.user.apk");
        // The app lists offer no search item.
        assertFalse(menuShows(R.id.action_search));

        ComponentName launcher = new ComponentName("com.example.user", "com.example.user.Main");
        // Tapping a user app and its popup's Launch both start the component registered for the
        // launcher category.
        click(user);
        assertEquals(launcher, started().getComponent());
        tap(popup(user).findViewById(R.id.txtLaunch));
        assertEquals(launcher, started().getComponent());
        tap(popup(user).findViewById(R.id.txtAppInfo));
        Intent info = started();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, info.getAction());
        // App info opens the system details screen for a "package:" URI of the app.
        assertEquals(Uri.parse("package:com.example.user"), info.getData());
        tap(popup(user).findViewById(R.id.txtUninstall));
        assertEquals(Intent.ACTION_DELETE, started().getAction());

        back();
        openTile(R.id.systemApps);
        assertEquals(Arrays.asList("com.example.system.apk"), listed());
        // System apps cannot be uninstalled from here, so their popup hides that action.
        assertEquals(View.GONE, popup(0).findViewById(R.id.txtUninstall).getVisibility());
    }

    @Test
    public void downloadsAndInternalTilesBrowseTheirFolder() throws Exception {
        file("Download/got.txt", 10);
        file("top.txt", 10);
        start();
        openTile(R.id.downloads);
        assertEquals(Arrays.asList("got.txt"), listed());
        // The downloads tile is titled by the folder's name, while internal storage has its own
        // caption.
        assertEquals("Download", activity.getSupportActionBar().getTitle());
        back();
        openTile(R.id.internalMemory);
        assertTrue(listed().containsAll(Arrays.asList("Download", "top.txt")));
        assertEquals("Internal", activity.getSupportActionBar().getTitle());
    }
}
