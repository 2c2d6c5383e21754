/*
 * Supplies the panel's song rows to its ListView, reading the panel's songs, image loader and
 * player state on each bind. getView reuses a row's SongViewHolder from its tag and shows either a
 * cached cover or a placeholder while it requests the image. It fills the text, highlights the row
 * only when it holds the playing song, and attaches fresh play, share and hotwords listeners bound
 * to this position. Cover loads finish in the panel's image callback, which updates the visible
 * row directly.
 */
package unnamed;

import com.sohu.inputmethod.sogou.R;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.sohu.inputmethod.sogou.zui.Environment;

class SongListAdapter
        extends BaseAdapter {
    final MusicPanel2 panel;

    SongListAdapter(MusicPanel2 musicPanel) {
        this.panel = musicPanel;
    }

    @Override
    public int getCount() {
        int count;
        if (this.panel.songs == null) {
            count = 0;
            return count;
        }
        count = this.panel.songs.size();
        return count;
    }

    @Override
    public Object getItem(int position) {
        // getItem and getItemId return fixed values; row data is read by position straight from
        // the panel's songs.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        SongViewHolder songViewHolder;
        // A holder is built when there is no view or the view has no tag. An existing view without
        // a tag is not re-inflated, only bound to a new holder.
        if (convertView == null || convertView.getTag() == null) {
            if (convertView == null) {
                convertView = this.panel.inflater.inflate(R.layout.recognition_music_song_item, null);
            }
            songViewHolder = new SongViewHolder(this.panel);
            songViewHolder.coverImage = (ImageView) convertView.findViewById(R.id.song_cover);
            songViewHolder.titleText = (TextView) convertView.findViewById(R.id.song_name);
            songViewHolder.artistText = (TextView) convertView.findViewById(R.id.song_singer);
            songViewHolder.albumText = (TextView) convertView.findViewById(R.id.song_belong);
            songViewHolder.durationText = (TextView) convertView.findViewById(R.id.song_length);
            songViewHolder.moreButton = (Button) convertView.findViewById(R.id.song_more);
            songViewHolder.playButton = (Button) convertView.findViewById(R.id.song_play);
            songViewHolder.hotwordsView = convertView.findViewById(R.id.song_hotwords);
            convertView.setTag(songViewHolder);
        }
        SongItem song = this.panel.songs.get(position);
        songViewHolder = (SongViewHolder) convertView.getTag();
        final String photo = song.photo;
        final String cacheKey = this.panel.toCacheKey(photo);
        final Bitmap bitmap = this.panel.imageLoader.getMemoryBitmap(cacheKey);
        // A missing or recycled bitmap falls back to the centered placeholder while the loader
        // fetches the cover; the callback later switches the row to FIT_XY.
        if (bitmap == null || bitmap.isRecycled()) {
            songViewHolder.coverImage.setScaleType(ImageView.ScaleType.CENTER);
            songViewHolder.coverImage.setImageDrawable(this.panel.context.getResources().getDrawable(R.drawable.xiami_cover));
            // list positions are shifted by one for the header view
            this.panel.imageLoader.loadImage(position + 1, photo, cacheKey, this.panel.imageCallback);
        } else {
            songViewHolder.coverImage.setScaleType(ImageView.ScaleType.FIT_XY);
            songViewHolder.coverImage.setImageDrawable(new BitmapDrawable(this.panel.context.getResources(), bitmap));
        }
        songViewHolder.titleText.setText(song.songName);
        songViewHolder.artistText.setText(song.singer);
        songViewHolder.albumText.setText(song.album);
        // The fourth text view shows viceName when it is non-empty and is cleared otherwise, so a
        // reused row never keeps an earlier song's text.
        if (song.viceName != null && song.viceName.length() > 0) {
            songViewHolder.durationText.setText(song.viceName);
        } else {
            songViewHolder.durationText.setText("");
        }
        // A row is highlighted only when it holds the loaded song and the player is playing. A
        // loaded song that is paused or still preparing stays unhighlighted, which matches how the
        // play listener reads the selected state.
        if (this.panel.playingIndex < 0) {
            songViewHolder.playButton.setSelected(false);
            songViewHolder.titleText.setSelected(false);
            songViewHolder.artistText.setSelected(false);
            songViewHolder.albumText.setSelected(false);
            songViewHolder.durationText.setSelected(false);
        } else if (this.panel.playingIndex == position && this.panel.mediaPlayer.isPlaying()) {
            songViewHolder.playButton.setSelected(true);
            songViewHolder.titleText.setSelected(true);
            songViewHolder.artistText.setSelected(true);
            songViewHolder.albumText.setSelected(true);
            songViewHolder.durationText.setSelected(true);
        } else {
            songViewHolder.playButton.setSelected(false);
            songViewHolder.titleText.setSelected(false);
            songViewHolder.artistText.setSelected(false);
            songViewHolder.albumText.setSelected(false);
            songViewHolder.durationText.setSelected(false);
        }
        // New listeners are attached on every bind, so a recycled row never acts on the song it
        // showed before.
        songViewHolder.playButton.setOnClickListener(new SongPlayClickListener(this, song, position, songViewHolder));
        // The share image path uses the same cache key that was passed to the loader above.
        String coverPath = Environment.FLX_IMAGE_PATH + cacheKey;
        songViewHolder.moreButton.setOnClickListener(new SongShareClickListener(this, song, coverPath));
        songViewHolder.hotwordsView.setOnClickListener(new SongHotwordsClickListener(this, song));
        return convertView;
    }
}
