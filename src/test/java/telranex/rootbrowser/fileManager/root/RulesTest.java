/*
 * These tests check the app's rules below the screens: the sort orders of the browser, hidden
 * files in category lists, how copy and move name their targets and update the media index,
 * recursive delete, and classifying a file type by its extension. The helper indexed() reads the
 * media index back as storage-relative paths, so tests can compare it with a sorted list.
 */
package telranex.rootbrowser.fileManager.root;

import android.database.Cursor;
import android.provider.MediaStore;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class RulesTest extends AppTestBase {

    /**
     * Queries the external files URI for the _data column alone, sorted by it. Each path is cut to
     * what follows the storage path and its separator: storage "/s" and "/s/Dst/a.jpg" give
     * "Dst/a.jpg".
     */
    List<String> indexed() {
        List<String> paths = new ArrayList<>();
        try (Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver().query(
                MediaStore.Files.getContentUri("external"), new String[]{MediaStore.Files.FileColumns.DATA},
                null, null, MediaStore.Files.FileColumns.DATA)) {
            while (cursor.moveToNext()) {
                paths.add(cursor.getString(0).substring(storage.getAbsolutePath().length() + 1));
            }
        }
        return paths;
    }

    @Test
    public void sortFilesOrdersByEachKeyBothWaysWithFoldersFirst() throws Exception {
        // Sizes and times are set so each key gives its own order: by time and by size both give
        // A, c, b. By extension, doc < log < txt gives c, A, b.
        file("Sort/b.txt", 30).setLastModified(3000000);
        file("Sort/A.log", 10).setLastModified(1000000);
        file("Sort/c.doc", 20).setLastModified(2000000);
        new File(storage, "Sort/zdir").mkdirs();
        start();
        openTile(R.id.internalMemory);
        click(listed().indexOf("Sort"));
        // Each row holds a sort key and direction as string resource names, then the four names
        // expected. zdir leads in every row, both ascending and descending, so folders stay first
        // whatever the direction.
        String[][] expected = {
                {"sort_name", "sort_ascending", "zdir", "A.log", "b.txt", "c.doc"},
                {"sort_name", "sort_descending", "zdir", "c.doc", "b.txt", "A.log"},
                {"sort_lastModify", "sort_ascending", "zdir", "A.log", "c.doc", "b.txt"},
                {"sort_lastModify", "sort_descending", "zdir", "b.txt", "c.doc", "A.log"},
                {"sort_size", "sort_ascending", "zdir", "A.log", "c.doc", "b.txt"},
                {"sort_size", "sort_descending", "zdir", "b.txt", "c.doc", "A.log"},
                {"sort_type", "sort_ascending", "zdir", "c.doc", "A.log", "b.txt"},
                {"sort_type", "sort_descending", "zdir", "b.txt", "A.log", "c.doc"}};
        for (String[] row : expected) {
            browser().sortFiles(string(row[0]), string(row[1]));
            // The key and direction are the failure message; entries 2 to 5 of the row are the
            // expected listing.
            assertEquals(row[0] + " " + row[1], Arrays.asList(row).subList(2, 6), listed());
        }
    }

    /**
     * Looks up a string resource id by its name at runtime, so the table can hold plain names.
     */
    String string(String name) {
        return activity.getString(activity.getResources().getIdentifier(name, "string", activity.getPackageName()));
    }

    @Test
    public void hiddenMediaFilesAreLeftOutOfCategoryLists() throws Exception {
        file("DCIM/shown.jpg", 10);
        // The dot-prefixed image is indexed like the other, yet the list reached from the first
        // grid item must show only shown.jpg.
        file("DCIM/.thumb.jpg", 10);
        scan();
        start();
        tap(R.id.images);
        ((android.widget.GridView) shown().getView()).performItemClick(null, 0, 0);
        idle();
        assertEquals(Arrays.asList("shown.jpg"), listed());
    }

    @Test
    public void copyTaskNumbersTakenNamesAndMovesWithTheIndex() throws Exception {
        // Dst already holds photo.jpg and photo1.jpg, so a copy of photo.jpg must become
        // photo2.jpg. The source stays, because the move flag is false.
        File photo = file("Src/photo.jpg", 10);
        File other = file("Src/other.jpg", 10);
        file("Dst/photo.jpg", 10);
        file("Dst/photo1.jpg", 10);
        scan();
        start();
        String destination = new File(storage, "Dst").getAbsolutePath();
        // A one-element array lets the lambda set the flag that proves the completion callback
        // ran.
        final boolean[] finished = {false};
        new CopyFilesTask(activity, destination, new ArrayList<>(Arrays.asList(photo.getPath())), false,
                () -> finished[0] = true, activity).execute();
        idle();
        assertTrue(finished[0]);
        assertTrue(new File(storage, "Dst/photo2.jpg").isFile());
        assertTrue(photo.isFile());

        // With the move flag true, the source must be gone and the index must list Dst/other.jpg
        // instead. Src/photo.jpg keeps its row, since the earlier copy left it.
        new CopyFilesTask(activity, destination, new ArrayList<>(Arrays.asList(other.getPath())), true,
                () -> { }, activity).execute();
        idle();
        assertFalse(other.exists());
        assertEquals(Arrays.asList("Dst/other.jpg", "Dst/photo.jpg", "Dst/photo1.jpg", "Dst/photo2.jpg",
                "Src/photo.jpg"), indexed());
    }

    @Test
    public void deleteFileRemovesAFolderTreeAndItsIndexRows() throws Exception {
        file("Tree/a.txt", 10);
        file("Tree/sub/b.txt", 10);
        file("keep.txt", 10);
        scan();
        // Deleting Tree must remove the nested sub/b.txt as well as a.txt, and both index rows,
        // while keep.txt's row stays.
        FileUtils.deleteFile(new File(storage, "Tree"), RuntimeEnvironment.getApplication());
        assertFalse(new File(storage, "Tree").exists());
        assertEquals(Arrays.asList("keep.txt"), indexed());
    }

    @Test
    public void fileTypeFilterClassifiesByExtension() throws Exception {
        // FileTypeFilter is an inner class, so it needs a fragment instance; its constructor sets
        // fileType from the file passed in.
        FileBrowserFragment fragment = new FileBrowserFragment();
        // "a.JPG" expects "image", so an upper-case extension must still match. Only the "default"
        // case must be rejected by accept.
        String[][] cases = {{"a.JPG", "image"}, {"b.pdf", "pdf"}, {"c.mp3", "audio"}, {"d.3gp", "video"},
                {"e.apk", "apk"}, {"f.docx", "doc"}, {"g.xlsx", "excel"}, {"h.txt", "text"},
                {"i.rar", "zip"}, {"j.xyz", "default"}};
        for (String[] kind : cases) {
            File file = file(kind[0], 1);
            FileBrowserFragment.FileTypeFilter filter = fragment.new FileTypeFilter(file);
            assertEquals(kind[0], !kind[1].equals("default"), filter.accept(file));
            assertEquals(kind[0], kind[1], filter.fileType);
        }
        // The storage folder itself must be rejected.
        assertFalse(fragment.new FileTypeFilter(storage).accept(storage));
    }
}
