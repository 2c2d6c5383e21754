/*
 * Holds the state behind a song list: the song data, the list view and its adapter, one shared
 * MediaPlayer, a cover image loader and the share settings. Callers build it with a context, fill
 * it through setSongs and the setters, and take the view from createView. The adapter, the click
 * listeners and the player callbacks all read and write these package-private fields directly.
 * release tears down the views, the loader, the list and the player.
 */
package unnamed;

import com.sohu.inputmethod.sogou.R;

import android.content.Context;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import com.sohu.inputmethod.sogou.zui.Environment;

import java.util.ArrayList;
import java.util.List;

public class MusicPanel {
    Context context;
    LayoutInflater inflater;
    private View rootView;
    ListView listView;
    ArrayList<SongItem> songs;
    SongAdapter adapter;
    MediaPlayer mediaPlayer;
    /**
     * Index of the song that is loading or playing, or -1 when there is none. The play listener
     * sets it; the completion and error callbacks reset it to -1.
     */
    int playingIndex = -1;
    /**
     * A single callback instance serves every cover load the adapter issues.
     */
    PageListener imageCallback = new ImageLoadCallback4(this);
    /**
     * The adapter compares this with 1 (portrait); any other value gives two songs per row.
     */
    int orientation;
    ImageLoader imageLoader;
    /**
     * Full row width in pixels; each landscape card gets half of it, less the side padding.
     */
    int columnWidth;
    /**
     * Target package name; it picks the share route in both share listeners.
     */
    String packageName;
    ShareHelper shareHandler;
    View anchorView;
    /**
     * Selects which statistics counters are bumped; only "input" and "input3" are counted.
     */
    String source;
    float density;

    public MusicPanel(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(this.context);
        songs = new ArrayList();
        this.density = this.context.getResources().getDisplayMetrics().density;
        // The loader's sample size is 200 density-independent pixels converted to pixels, so
        // density 2.0 gives 400.
        int sampleSize = (int)(200.0F * this.density);
        imageLoader = new ImageLoader();
        imageLoader.setMemoryCacheEnabled(true);
        imageLoader.setSampleSize(sampleSize);
        imageLoader.setThreadCount(4);
        // Environment is initialized with the context before its image path is read as the
        // loader's cache directory.
        Environment.initialize(this.context);
        imageLoader.setCacheDir(Environment.FLX_IMAGE_PATH);
        mediaPlayer = new MediaPlayer();
        // All three player listeners share this panel, so playingIndex and the adapter stay in
        // step with the player.
        mediaPlayer.setOnCompletionListener(new PlaybackCompletionListener(this));
        mediaPlayer.setOnErrorListener(new PlaybackErrorListener(this));
        mediaPlayer.setOnPreparedListener(new PlaybackPreparedListener(this));
    }

    /**
     * Replaces the list contents. Every item must be a SongItem, or the cast throws. Orientation
     * is sampled here, so the adapter's row layout follows the configuration at the last call.
     * Null or empty input clears the list. After release(), songs is null and this does nothing.
     */
    public void setSongs(List<ResultItem> items) {
        orientation = context.getResources().getConfiguration().orientation;
        if (songs != null) {
            songs.clear();
            if (items != null && items.size() > 0) {
                for (int i = 0; i < items.size(); ++i) {
                    SongItem songItem = (SongItem)items.get(i);
                    songs.add(songItem);
                }
            }
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    public void setColumnWidth(int columnWidth) {
        this.columnWidth = columnWidth;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setShareHandler(ShareHelper handler, View anchorView) {
        shareHandler = handler;
        this.anchorView = anchorView;
    }

    public View createView() {
    	// The view tree is built once and reused; later calls only reapply the background colour.
    	if (rootView == null) {
            rootView = inflater.inflate(R.layout.sdk_ime_expand_window_1, null);
            listView = (ListView)rootView.findViewById(R.id.sdk_ime_expand_1_listview);
            adapter = new SongAdapter(this);
            listView.setAdapter(adapter);
            listView.setDivider(null);
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                listView.setPadding(0, 0,0, 0);
            } else {
                listView.setPadding(0, 0,0, 0);
            }

            listView.setDividerHeight(0);
        }
        rootView.setBackgroundColor(DrawableUtils.getBackgroundColor(0xfffafafa));
        return rootView;
    }

    final String sanitize(String coverUrl) {
        if (coverUrl == null) {
            return null;
        }
        return coverUrl.replace('.', '_').replace('/', '_').replace(':', '_');
    }

	public void release() {
		if (listView != null) {
            // Each row's holders are recycled before that row's drawables are unbound.
            for (int i = 0; i < listView.getChildCount(); ++i) {
                View childView= listView.getChildAt(i);
                if (childView.getTag() != null) {
                    ArrayList<ExpandedViewHolder> holders =
                            (ArrayList<ExpandedViewHolder>) childView.getTag();
                    for (int m = 0; m < holders.size(); m++) {
                        ExpandedViewHolder holder = (ExpandedViewHolder) holders.get(m);
                        if (holder != null) {
                            holder.recycle();
                        }
                    }
                }

                com.sohu.inputmethod.sogou.zui.Environment
                        .unbindDrawablesAndRecyle(childView);
            }
            // With the adapter detached, the list no longer calls getView on the released state.
            listView.setAdapter(null);
            listView = null;
        }
        if (rootView != null) {
            com.sohu.inputmethod.sogou.zui.Environment
                    .unbindDrawablesAndRecyle(rootView);
            rootView = null;
        }
        
        if (imageLoader != null) {
            imageLoader.clearCache();
            imageLoader.stopExecutor();
        }
        if (songs != null) {
            songs.clear();
            // With songs null, the adapter's getCount reports 0 rows.
            songs = null;
        }
        if (mediaPlayer != null) {
            mediaPlayer.release();
            // Releasing the player ends any playback, and resetting the index below keeps any
            // later bind from marking a row as playing.
            mediaPlayer = null;
        }
        playingIndex = -1;
        inflater = null;
        // Without a share handler, later share taps do nothing.
        shareHandler = null;
        anchorView = null;
	}

	public void setSource(String source) {
		this.source = source;
	}
    
}
