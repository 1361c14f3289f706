/*
 * Tests work on real files through selection mode and the per-item popup: copy, cut, paste,
 * delete, share, rename and properties. Selection starts with a long click, further clicks toggle
 * items, and the action bar title counts the selection. Paste is done inside a target folder,
 * after which NavigationState returns to "BROWSE". Each result is checked on the disk as well as
 * in the shown list.
 */
package telranex.rootbrowser.fileManager.root;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class FileOperationsTest extends AppTestBase {

    /**
     * Opens the named top-level folder from the internal storage tile.
     */
    void openFolder(String name) {
        openTile(R.id.internalMemory);
        click(listed().indexOf(name));
    }

    @Test
    public void selectionCopiesAndCutsIntoTheShownFolder() throws Exception {
        File a = file("Work/a.txt", 10);
        File b = file("Work/b.txt", 10);
        new File(storage, "Work/dest").mkdirs();
        start();
        openFolder("Work");
        longClick(listed().indexOf("a.txt"));
        assertEquals("1 selected", activity.getSupportActionBar().getTitle());
        click(listed().indexOf("b.txt"));
        assertEquals("2 selected", activity.getSupportActionBar().getTitle());
        // Clicking a selected item again removes it, so the count drops back to one.
        click(listed().indexOf("b.txt"));
        assertEquals("1 selected", activity.getSupportActionBar().getTitle());
        menu(R.id.copy);
        assertTrue(menuShows(R.id.paste));

        click(listed().indexOf("dest"));
        menu(R.id.paste);
        assertTrue(new File(storage, "Work/dest/a.txt").isFile());
        // Copy leaves the source in place; a later cut must remove it.
        assertTrue(a.isFile());
        assertEquals(Arrays.asList("a.txt"), listed());
        assertEquals("BROWSE", NavigationState.instance.getMode());

        back();
        longClick(listed().indexOf("b.txt"));
        menu(R.id.cut);
        click(listed().indexOf("dest"));
        menu(R.id.paste);
        assertFalse(b.exists());
        // Sorting through a TreeSet compares the names apart from the list's own order.
        assertEquals(Arrays.asList("a.txt", "b.txt"), new ArrayList<>(new java.util.TreeSet<>(listed())));

        longClick(0);
        menu(R.id.cut);
        // Cancelling a pending cut returns to browse mode and hides paste, without moving
        // anything.
        menu(R.id.cancel);
        assertEquals("BROWSE", NavigationState.instance.getMode());
        assertFalse(menuShows(R.id.paste));
    }

    @Test
    public void selectionDeletesAfterConfirmAndShares() throws Exception {
        File a = file("Work/a.txt", 10);
        File b = file("Work/b.txt", 10);
        start();
        openFolder("Work");
        longClick(listed().indexOf("a.txt"));
        menu(R.id.share);
        Intent chooser = started();
        // Share opens a chooser whose EXTRA_INTENT holds the real ACTION_SEND_MULTIPLE intent with
        // the file URIs.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, share.getAction());
        assertEquals(Arrays.asList(Uri.fromFile(a)), share.getParcelableArrayListExtra(Intent.EXTRA_STREAM));

        longClick(listed().indexOf("b.txt"));
        menu(R.id.delete);
        press((AlertDialog) dialog(), AlertDialog.BUTTON_POSITIVE);
        assertFalse(b.exists());
        assertEquals(Arrays.asList("a.txt"), listed());
    }

    @Test
    public void popupRenamesOnlyToANonEmptyNameAndDeletes() throws Exception {
        file("Work/a.txt", 10);
        File b = file("Work/b.txt", 10);
        start();
        openFolder("Work");
        tap(popup(listed().indexOf("a.txt")).findViewById(R.id.txtRename));
        // An empty name sets an error on the field and keeps the dialog open; a valid name then
        // closes it.
        EditText input = answer("");
        assertEquals(activity.getString(R.string.rename_empty_msg), input.getError().toString());
        assertTrue(dialog().isShowing());
        answer("renamed.txt");
        assertFalse(dialog().isShowing());
        assertTrue(new File(storage, "Work/renamed.txt").isFile());
        assertTrue(listed().contains("renamed.txt"));

        tap(popup(listed().indexOf("b.txt")).findViewById(R.id.txtDelete));
        press((AlertDialog) dialog(), AlertDialog.BUTTON_POSITIVE);
        assertFalse(b.exists());
        assertEquals(Arrays.asList("renamed.txt"), listed());
    }

    @Test
    public void popupPropertiesCopyThePathAndShareSendsTheFile() throws Exception {
        File a = file("Work/a.txt", 1536);
        start();
        openFolder("Work");
        tap(popup(0).findViewById(R.id.txtProperties));
        TextView name = dialog().findViewById(R.id.name);
        assertEquals("Name: a.txt", name.getText().toString());
        assertEquals(a.getParent(), ((TextView) dialog().findViewById(R.id.location)).getText().toString().trim());
        // 1536 bytes is 1536 / 1024 = 1.5, so the size shows as 1.5 KB.
        assertEquals("Size: 1.5 KB", ((TextView) dialog().findViewById(R.id.size)).getText().toString());
        // Copy path puts the file's absolute path on the clipboard as the first clip item.
        tap(dialog().findViewById(R.id.copyPath));
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(a.getAbsolutePath(), clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        tap(popup(0).findViewById(R.id.txtShare));
        Intent share = started().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Arrays.asList(Uri.fromFile(a)), share.getParcelableArrayListExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void propertiesGiveSizesInTheLargestFittingUnit() throws Exception {
        file("Sizes/a.bin", 1023);
        for (String[] size : new String[][]{{"b.bin", "5242880"}, {"c.bin", "3221225472"}}) {
            try (RandomAccessFile sparse = new RandomAccessFile(new File(storage, "Sizes/" + size[0]), "rw")) {
                // setLength gives the file its length without writing the bytes, so gigabyte sizes
                // cost no real data.
                sparse.setLength(Long.parseLong(size[1]));
            }
        }
        new File(storage, "Sizes/d").mkdirs();
        start();
        openFolder("Sizes");
        // 1023 bytes is below 1024 and stays in B; 5242880 is 5 × 1024² and reads as 5 MB;
        // 3221225472 is 3 × 1024³ and reads as 3 GB; an empty folder shows its item count, 0.
        String[][] expected = {{"a.bin", "Size: 1023 B"}, {"b.bin", "Size: 5 MB"}, {"c.bin", "Size: 3 GB"},
                {"d", "Size: 0 items"}};
        for (String[] row : expected) {
            browser().showProperties(listed().indexOf(row[0]));
            assertEquals(row[1], ((TextView) dialog().findViewById(R.id.size)).getText().toString());
        }
    }
}
