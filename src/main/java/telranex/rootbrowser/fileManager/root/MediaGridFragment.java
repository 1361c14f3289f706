/*
 * Builds a grid of media store albums, one tile per bucket, with each tile's item count, from
 * either the video or the image table. onCreateView reads the arguments, fills three parallel
 * lists in loadAlbums, and then binds AlbumAdapter to them. A tapped tile hands its bucket id and
 * the category to a new FileBrowserFragment, which goes on the back stack. The category also
 * becomes the action bar title each time the grid resumes.
 */
package telranex.rootbrowser.fileManager.root;

import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the albums (media store buckets) of images ("SelMedia" 1) or videos ("SelMedia" 2) with
 * how many items each holds. Tapping an album lists its files in FileBrowserFragment.
 */
public class MediaGridFragment extends Fragment {
    /**
     * Caption passed in by the caller. It is shown as the title and forwarded to the album's file
     * list.
     */
    String category;
    /**
     * The three lists are parallel: index i in each describes the same album, so they must be
     * appended and read together.
     */
    final List<Long> bucketIds = new ArrayList<>();
    final List<String> bucketNames = new ArrayList<>();
    final List<Integer> bucketCounts = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        GridView grid = (GridView) inflater.inflate(R.layout.fragment_media_grid, container, false);
        // getArguments must be set by the caller before the fragment is shown; otherwise this line
        // throws.
        category = getArguments().getString("category");
        // A "SelMedia" value of 2 selects videos; any other value, including a missing one,
        // selects images.
        loadAlbums(getArguments().getInt("SelMedia") == 2
                ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                : MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        grid.setAdapter(new AlbumAdapter());
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle = new Bundle();
                bundle.putString("homeDir", "");
                bundle.putString("category", category);
                // The grid position indexes straight into bucketIds, because the adapter shows the
                // albums in list order.
                bundle.putLong("id", bucketIds.get(position));
                FileBrowserFragment fileBrowserFragment = new FileBrowserFragment();
                fileBrowserFragment.setArguments(bundle);
                ((MainActivity) getActivity()).replaceFragment(fileBrowserFragment, true);
            }
        });
        return grid;
    }

    /** Groups the rows of uri by bucket, in the order of the buckets' names. */
    private void loadAlbums(Uri uri) {
        String[] projection = {MediaStore.Images.Media.BUCKET_ID,
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME};
        // Rows come sorted by display name, so albums are added in name order as each bucket is
        // first seen.
        Cursor cursor = getActivity().getContentResolver().query(uri, projection, null, null,
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
        // A null cursor leaves the lists empty, and the grid then shows no tiles.
        if (cursor == null) {
            return;
        }
        while (cursor.moveToNext()) {
            // Counting rows per bucket, for example bucket ids 7, 7, 9 give ids [7, 9] and counts
            // [2, 1]. indexOf scans the ids found so far and compares boxed values with equals.
            int index = bucketIds.indexOf(cursor.getLong(0));
            if (index < 0) {
                bucketIds.add(cursor.getLong(0));
                bucketNames.add(cursor.getString(1));
                bucketCounts.add(1);
            } else {
                bucketCounts.set(index, bucketCounts.get(index) + 1);
            }
        }
        // The cursor is closed only after the loop ends normally; an exception inside the loop
        // skips this line.
        cursor.close();
    }

    /**
     * Runs on each return to the grid, for example after back from an album, so the title is set
     * again.
     */
    @Override
    public void onResume() {
        super.onResume();
        ((MainActivity) getActivity()).getSupportActionBar().setTitle(category);
    }

    class AlbumAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return bucketIds.size();
        }

        @Override
        public Object getItem(int position) {
            return bucketIds.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The item id is the bucket id itself, not the position.
            return bucketIds.get(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Only a newly inflated view gets the folder icon and has its menu button and date
            // hidden. Recycled views keep that setup, so only the name and count are bound on each
            // call.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.view_doc_grid_item, parent, false);
                convertView.findViewById(R.id.moreOption).setVisibility(View.GONE);
                convertView.findViewById(R.id.folderCreationDate).setVisibility(View.GONE);
                ((ImageView) convertView.findViewById(R.id.folderImage))
                        .setImageResource(R.drawable.ic_file_folder);
            }
            ((TextView) convertView.findViewById(R.id.folderName)).setText(bucketNames.get(position));
            ((TextView) convertView.findViewById(R.id.noOfChildFile))
                    .setText(String.valueOf(bucketCounts.get(position)));
            return convertView;
        }
    }
}
