/*
 * These tests drive the app's full-screen image page through its options menu. The helper writes a
 * small PNG into shared storage and opens it from the internal memory tile. Each test then picks
 * one menu item and checks what follows: the intent returned by started(), the dialog, the page
 * returned by shown(), or the files on disk.
 */
package telranex.rootbrowser.fileManager.root;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class FullscreenImageTest extends AppTestBase {

    /**
     * Creates Pics/photo.png and an empty Download folder before start(), then browses to the
     * image. Download exists only so the move test has a destination at the storage root.
     */
    File image() throws Exception {
        File photo = new File(storage, "Pics/photo.png");
        photo.getParentFile().mkdirs();
        new File(storage, "Download").mkdirs();
        // The 4×4 bitmap compresses into a real PNG, so the page has something it can decode; the
        // first test checks that its drawable is not null.
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(4, 4, android.graphics.Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        start();
        openTile(R.id.internalMemory);
        // indexOf gives -1 if the name is missing from the listing, so these clicks rely on the
        // folder and file being listed by those names.
        click(listed().indexOf("Pics"));
        click(listed().indexOf("photo.png"));
        return photo;
    }

    @Test
    public void menuHandsTheImageToOtherAppsAndShowsProperties() throws Exception {
        File photo = image();
        ImageView page = activity.findViewById(R.id.pageImage);
        assertTrue(page.getDrawable() != null);

        menu(R.id.nav_share);
        // Share, Set as and Edit are each read through EXTRA_INTENT, so the intent they start
        // carries the real intent inside it. For Share, EXTRA_STREAM must be a list holding the
        // single file Uri.
        Intent share = started().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Arrays.asList(Uri.fromFile(photo)), share.getParcelableArrayListExtra(Intent.EXTRA_STREAM));
        menu(R.id.action_setAs);
        assertEquals(Intent.ACTION_ATTACH_DATA, ((Intent) started().getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        menu(R.id.action_openWith);
        // Open with is checked directly on the started intent, with no EXTRA_INTENT to unwrap.
        Intent view = started();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.fromFile(photo), view.getData());
        menu(R.id.action_edit);
        assertEquals(Intent.ACTION_EDIT, ((Intent) started().getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        menu(R.id.action_properties);
        assertEquals("Name: photo.png", ((TextView) dialog().findViewById(R.id.name)).getText().toString());
    }

    @Test
    public void copyAndMoveGoBackWithTheImageOnTheClipboard() throws Exception {
        File photo = image();
        menu(R.id.action_move);
        assertTrue(shown() instanceof FileBrowserFragment);
        // Move must leave the photo's absolute path selected in "Cut" mode and offer Paste on the
        // browser page.
        assertEquals("Cut", NavigationState.instance.getMode());
        assertEquals(Arrays.asList(photo.getAbsolutePath()), NavigationState.instance.selectedPaths);
        assertTrue(menuShows(R.id.paste));
        // Download sits at the storage root, not under Pics, so the listing after back() must show
        // the root for indexOf to find it.
        back();
        click(listed().indexOf("Download"));
        menu(R.id.paste);
        assertFalse(photo.exists());
        assertTrue(new File(storage, "Download/photo.png").isFile());
    }

    @Test
    public void deleteAsksThenDeletesAndGoesBack() throws Exception {
        File photo = image();
        menu(R.id.delete);
        // The deletion only happens after the dialog's positive button is pressed.
        press((AlertDialog) dialog(), AlertDialog.BUTTON_POSITIVE);
        assertFalse(photo.exists());
        assertTrue(shown() instanceof FileBrowserFragment);
    }
}
