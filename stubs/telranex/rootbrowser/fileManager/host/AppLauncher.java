package telranex.rootbrowser.fileManager.host;

import android.Manifest;
import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.stream.Stream;

import telranex.rootbrowser.fileManager.root.MainActivity;
import telranex.rootbrowser.fileManager.root.R;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part of starting the app, with Robolectric as the Android host: puts the files of
 * the folder named by -Dfolder into the emulated shared storage, indexes them as a media scanner
 * would, launches MainActivity, grants the storage permission when it asks, and prints the home
 * screen, each tile's word beside its count. Run it with the README's start command; the test
 * command leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {
    private static final int[] HOME_TEXTS = {R.id.imgCnt, R.id.videoCnt, R.id.musicCnt,
            R.id.userAppsCnt, R.id.systemAppsCnt, R.id.compressedCnt, R.id.documentsCnt,
            R.id.downloadsCnt, R.id.recentCnt, R.id.storage1MemStats1, R.id.storage1MemStats2};

    @Test
    public void start() throws IOException {
        Path source = Paths.get(System.getProperty("folder", ".")).toAbsolutePath();
        Path storage = Environment.getExternalStorageDirectory().toPath();
        try (Stream<Path> paths = Files.walk(source)) {
            for (Path path : (Iterable<Path>) paths::iterator) {
                Path copy = storage.resolve(source.relativize(path).toString());
                if (Files.isDirectory(path)) {
                    Files.createDirectories(copy);
                } else {
                    Files.copy(path, copy, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        MediaStoreProvider.scan(app, storage.toFile());

        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        String[] asked = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        shadowOf(app).grantPermissions(asked);
        int[] granted = new int[asked.length];
        java.util.Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
        activity.onRequestPermissionsResult(
                shadowOf(activity).getLastRequestedPermission().requestCode, asked, granted);

        System.out.println("Home screen of " + activity.getString(R.string.app_name)
                + ", shared storage " + storage + " filled from " + source + ":");
        for (int id : HOME_TEXTS) {
            TextView view = activity.findViewById(id);
            TextView word = (TextView) ((ViewGroup) view.getParent()).getChildAt(0);
            System.out.println(String.format("  %-18s %s", word.getText(),
                    view.getText().toString().replace("\n", " ")));
        }
    }
}
