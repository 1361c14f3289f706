/*
 * These tests check the home screen's counters, which are filled from the media index, and the
 * storage tile. Files are written and scanned before the activity starts. The second test starts
 * MainActivity directly, so its storage permission request can be answered by hand, with the
 * counts checked before and after.
 */
package telranex.rootbrowser.fileManager.root;

import android.Manifest;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HomeTest extends AppTestBase {

    String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void homeCountsTheIndexedFilesAndShowsTheStorage() throws Exception {
        // Seven 10-byte files. Expected counts: images 2 (jpg, png), video 1, music 1, compressed
        // 1 (zip), documents 2 (pdf, plus the txt in Download), downloads 1, and recent 7, which
        // is every file.
        file("DCIM/a.jpg", 10);
        file("DCIM/b.png", 10);
        file("Movies/c.mp4", 10);
        file("Music/d.mp3", 10);
        file("e.zip", 10);
        file("Documents/f.pdf", 10);
        file("Download/g.txt", 10);
        scan();
        start();
        assertEquals("2", text(R.id.imgCnt));
        assertEquals("1", text(R.id.videoCnt));
        assertEquals("1", text(R.id.musicCnt));
        assertEquals("1", text(R.id.compressedCnt));
        assertEquals("2", text(R.id.documentsCnt));
        // The tile's label is the first child of the count view's parent; it must read
        // "Documents".
        assertEquals("Documents", ((TextView) ((ViewGroup) activity.findViewById(R.id.documentsCnt)
                .getParent()).getChildAt(0)).getText().toString());
        assertEquals("1", text(R.id.downloadsCnt));
        assertEquals("7", text(R.id.recentCnt));
        assertTrue(text(R.id.storage1MemStats1).startsWith("Total:"));
        assertNotNull(((ImageView) activity.findViewById(R.id.storage1)).getDrawable());
        // With only the one emulated storage set up here, the external memory tile is expected to
        // be GONE.
        assertEquals(View.GONE, activity.findViewById(R.id.externalMemory).getVisibility());
    }

    @Test
    public void startAsksForStorageAndFillsTheCountsOnceGranted() throws Exception {
        file("DCIM/a.jpg", 10);
        scan();
        // The activity is built directly rather than through start(), so the permission request it
        // makes at launch can be read from its shadow.
        activity = Robolectric.setupActivity(MainActivity.class);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE}, request.requestedPermissions);
        // Before the grant, the image count stays an empty string, yet the Images tile still opens
        // the category page.
        assertEquals("", text(R.id.imgCnt));
        tap(R.id.images);
        assertTrue(shown() instanceof CategoryFragment);

        // Both requested permissions are granted on the application shadow, then the result
        // callback gets one GRANTED code per permission. Only then does the image count become
        // "1".
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertEquals("1", text(R.id.imgCnt));
    }
}
