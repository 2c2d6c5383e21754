/*
 * Builds and owns a list panel of recognised songs with cover images and inline playback.
 * showSongs inflates the list once, refreshes the header text and song data, and returns the same
 * root view on later calls. SongListAdapter draws rows from the shared songs list and
 * playingIndex. The single MediaPlayer's completion, error and prepared listeners write
 * playingIndex and refresh the adapter. release tears all of this down and must be the last call,
 * since it nulls the list, songs, player and inflater.
 */
package unnamed;

import com.sohu.inputmethod.sogou.R;

import android.content.Context;
import android.media.MediaPlayer;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.sohu.inputmethod.sogou.zui.Environment;

import java.util.ArrayList;

public class MusicPanel2 {
    Context context;
    LayoutInflater inflater;
    ArrayList<SongItem> songs;
    ShareHelper listener;
    View anchorView;
    /**
     * Vertical offset added to the anchor's window position when a share popup is placed. It is
     * overwritten on every showSongs call.
     */
    int offset;
    private float density;
    private TextView headerText;
    ListView listView;
    SongListAdapter adapter;
    ImageSyncLoader imageLoader;
    PageListener imageCallback;
    MediaPlayer mediaPlayer;
    /**
     * Adapter position of the song loaded in mediaPlayer, or -1 when none is loaded. Rows compare
     * it with their own position to decide highlighting.
     */
    int playingIndex;
    private View rootView;

    public MusicPanel2(Context context) {
        this.playingIndex = -1;
        this.imageCallback = new CoverLoadCallback(this);
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
        this.songs = new ArrayList<>();
        this.density = this.context.getResources().getDisplayMetrics().density;
        this.imageLoader = new ImageSyncLoader();
        this.imageLoader.setMemoryCacheEnabled(true);
        // The value scales with density; at density 2.0 it is 400.
        this.imageLoader.setSampleSize((int) (200.0f * this.density));
        this.imageLoader.setThreadCount(4);
        // init is called before the cache directory is taken from FLX_IMAGE_PATH, and this order
        // is kept.
        Environment.init(this.context);
        this.imageLoader.setCacheDir(Environment.FLX_IMAGE_PATH);
        this.mediaPlayer = new MediaPlayer();
        // These three listeners keep playingIndex and the row highlighting in step with the
        // player's state.
        this.mediaPlayer.setOnCompletionListener(new PlaybackCompletionListener2(this));
        this.mediaPlayer.setOnErrorListener(new PlaybackErrorListener2(this));
        this.mediaPlayer.setOnPreparedListener(new PlaybackPreparedListener2(this));
    }

    public void setListenerAndAnchor(ShareHelper listener, View anchorView) {
        this.listener = listener;
        this.anchorView = anchorView;
    }

    /**
     * When the panel is already built and isMusicRead is true, the existing view is returned with
     * songs and header unchanged. offset is stored first, so it still updates in that case.
     */
    public View showSongs(ArrayList<ResultItem> results, boolean isMusicRead, int offset, int source) {
        this.offset = offset;
        if (this.rootView != null && isMusicRead) {
            return this.rootView;
        }
        // First build only. The adapter, the 8 dp divider spacing and the header row are set once
        // and reused by later calls.
        if (this.rootView == null) {
            this.rootView = this.inflater.inflate(R.layout.recognition_music, null);
            this.listView = (ListView) this.rootView.findViewById(R.id.music_list);
            this.adapter = new SongListAdapter(this);
            this.listView.setAdapter(this.adapter);
            this.listView.setDivider(null);
            this.listView.setDividerHeight((int) (8.0f * this.density));
            this.listView.setVerticalScrollBarEnabled(false);
            View header = this.inflater.inflate(R.layout.recognition_music_list_header, null);
            this.headerText = (TextView) header.findViewById(R.id.music_list_header_text);
            header.findViewById(R.id.header_divider).setVisibility(View.GONE);
            this.listView.addHeaderView(header);
            this.listView.setHeaderDividersEnabled(false);
        }
        // source 2 selects one header string; every other value selects the other.
        if (source == 2) {
            this.headerText.setText(R.string.cloudlink_music_header_no_match);
        } else {
            this.headerText.setText(R.string.cloudlink_music_header_not_match);
        }
        this.songs.clear();
        if (results != null) {
            // Each result is cast to SongItem, so results must hold only SongItem entries, or a
            // ClassCastException is thrown.
            for (int i = 0; i < results.size(); i++) {
                this.songs.add((SongItem) results.get(i));
            }
        }
        this.adapter.notifyDataSetChanged();
        return this.rootView;
    }

    public void resetPlayer() {
        if (this.mediaPlayer != null) {
            this.mediaPlayer.reset();
        }
    }

    final String toCacheKey(String key) {
        if (key == null) {
            return null;
        }
        return key.replace('.', '_').replace('/', '_').replace(':', '_');
    }

    /**
     * Recycles each visible row's holder and drawables, detaches the adapter, clears the loader
     * and each song, then releases the player. Most fields are null afterwards, so neither
     * showSongs nor the adapter's binding can run again.
     */
    public void release() {
        int i;
        if (this.listView != null) {
            for (i = 0; i < this.listView.getChildCount(); i++) {
                View currentView = this.listView.getChildAt(i);
                if (currentView.getTag() != null) {
                    ((SongViewHolder) currentView.getTag()).recycle();
                }
                Environment.unbindDrawablesAndRecyle(currentView);
            }
            this.listView.setAdapter(null);
            this.listView = null;
        }
        if (this.rootView != null) {
            Environment.unbindDrawablesAndRecyle(this.rootView);
            this.rootView = null;
        }
        if (this.imageLoader != null) {
            this.imageLoader.clearCache();
            this.imageLoader.stopExecutor();
        }
        if (this.songs != null) {
            for (i = 0; i < this.songs.size(); i++) {
                this.songs.get(i).clear();
            }
            this.songs = null;
        }
        if (this.mediaPlayer != null) {
            this.mediaPlayer.release();
            this.mediaPlayer = null;
        }
        this.playingIndex = -1;
        this.inflater = null;
        this.listener = null;
        this.anchorView = null;
    }
}
