/*
 * Binds the panel's songs to list rows in one of two layouts, chosen by the orientation sampled in
 * setSongs. In portrait each row is one inflated song view. Otherwise each row is a horizontal
 * LinearLayout of up to two cards, and the last row of an odd count holds one. Every row keeps its
 * view holders as an ArrayList in its view tag, which the image callback and release also read.
 * Binding draws the cached cover or a placeholder while queuing a load, fills the texts, marks the
 * playing song as selected and attaches fresh click listeners that capture the song and its index.
 */
package unnamed;

import com.sohu.inputmethod.sogou.zui.R;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sohu.inputmethod.sogou.zui.Environment;

import java.util.ArrayList;

class SongAdapter extends BaseAdapter {
    final MusicPanel panel;
    SongAdapter(MusicPanel panel) {
        this.panel = panel;
    }

    @Override
    public int getCount() {
        // A null list (after release) or an empty list gives no rows.
        if (panel.songs == null || panel.songs.size() == 0) {
            return 0;
        }
        // Landscape rounds up, so 5 songs give (5 + 1) / 2 = 3 rows.
        return panel.orientation == 1 ? panel.songs.size() : (panel.songs.size() + 1) / 2;
    }

    @Override
    public Object getItem(int position) {
        // Rows are never looked up by item; getView reads panel.songs directly.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (panel.orientation == 1) {
            View view = convertView;
            // A recycled view without holders is reused but gets a new holder list; only a missing
            // view is inflated.
            if (view == null || view.getTag() == null) {
                if (view == null) {
                    view = panel.inflater.inflate(R.layout.sdk_ime_expand_1_view_2, null);
                }
                ArrayList<ExpandedViewHolder> holders =
                        new ArrayList<ExpandedViewHolder>();
                ExpandedViewHolder h = new ExpandedViewHolder(panel);
                h.coverImage = (ImageView) view.findViewById(R.id.sdk_movie_cover);
                h.titleText = (TextView) view.findViewById(R.id.sdk_movie_title);
                h.artistText = (TextView) view.findViewById(R.id.music_artist);
                h.albumText = (TextView) view.findViewById(R.id.music_album);
                h.durationText = (TextView) view.findViewById(R.id.music_duration);
                h.shareButton = (Button) view.findViewById(R.id.sdk_share_btn);
                h.playButton = (Button) view.findViewById(R.id.play);
                h.rootView = view.findViewById(R.id.sdk_movie_info_layout);
                h.shareView = view.findViewById(R.id.sdk_share_text);
                // The tinted background is set once, when the holder is made, not on every bind.
                h.rootView.setBackgroundDrawable(DrawableUtils.tintDrawable(panel.context.getResources().getDrawable(R.drawable.sdk_music_default_bg)));
                holders.add(h);
                view.setTag(holders);
            }
            ExpandedViewHolder holder = (ExpandedViewHolder) ((ArrayList) view.getTag()).get(0);
            // Position is a song index here, because portrait has one song per row.
            SongItem songItem = (SongItem) panel.songs.get(position);

            // check share button visibility
            if (holder.shareView  != null) {
                // Only the first row shows the share text.
                if (position == 0 && panel.orientation == 1) {
                    holder.shareView.setVisibility(View.VISIBLE);
                } else {
                    holder.shareView.setVisibility(View.GONE);
                }
            }
            String coverUrl = songItem.photo;
            String coverFileName = panel.sanitize(coverUrl);
            // The sanitized URL is the memory-cache key, and a recycled bitmap counts as a miss.
            Bitmap coverBitmap = panel.imageLoader.getMemoryBitmap(coverFileName);
            if (coverBitmap != null && !coverBitmap.isRecycled()) {
                holder.coverImage.setScaleType(ImageView.ScaleType.FIT_XY);
                holder.coverImage.setImageDrawable(new BitmapDrawable(panel.context.getResources(), coverBitmap));
            } else {
                // On a miss, the placeholder is centred without scaling. The load is queued with
                // the song index, which ImageLoadCallback4 maps back to a visible row.
                holder.coverImage.setScaleType(ImageView.ScaleType.CENTER);
                holder.coverImage.setImageDrawable(panel.context.getResources().getDrawable(R.drawable.sdk_music_default));
                panel.imageLoader.loadImage(Integer.valueOf((int)(1 * position)), coverUrl, coverFileName, panel.imageCallback);
            }
            holder.titleText.setText(songItem.songName);
            holder.artistText.setText(songItem.singer);
            holder.albumText.setText(songItem.album);
            // An empty viceName clears durationText, so a recycled row drops the previous text.
            if (songItem.viceName != null && songItem.viceName.length() > 0) {
                holder.durationText.setText(songItem.viceName);
            } else {
                holder.durationText.setText("");
            }
            // The share image path joins the image cache directory and the sanitized name.
            final String filePath = Environment.FLX_IMAGE_PATH + coverFileName;
            // Portrait rows share through ShareItemClickListener, while landscape cards use
            // GridShareItemClickListener, which counts the share on every route.
            holder.shareButton.setOnClickListener(new ShareItemClickListener(this,
                    songItem, filePath));
            // The row is selected only when its song is the playing index and the player is
            // actually playing, so a song that is still preparing shows as unselected.
            if (panel.playingIndex < 0) {
                holder.playButton.setSelected(false);
                holder.titleText.setSelected(false);
                holder.artistText.setSelected(false);
                holder.albumText.setSelected(false);
                holder.durationText.setSelected(false);
            } else if (panel.playingIndex == position && panel.mediaPlayer.isPlaying()) {
                holder.playButton.setSelected(true);
                holder.titleText.setSelected(true);
                holder.artistText.setSelected(true);
                holder.albumText.setSelected(true);
                holder.durationText.setSelected(true);
            } else {
                holder.playButton.setSelected(false);
                holder.titleText.setSelected(false);
                holder.artistText.setSelected(false);
                holder.albumText.setSelected(false);
                holder.durationText.setSelected(false);
            }

            // Listeners are rebuilt on every bind because each one captures the song and position
            // of this binding; a recycled view must not keep the old ones.
            holder.playButton.setOnClickListener(new PlayClickListener(
                    this, songItem, position, holder));
            holder.rootView.setOnClickListener(new HotwordsClickListener6(this,
                    songItem));
            return view;
        } else {
            // landscape: each row shows up to two songs side by side
            int cardsPerRow = 2;
            if ((position + 1) * 2 > panel.songs.size()) {
                cardsPerRow = 1;
            }
            View view = convertView;
            // A recycled row with fewer cards than needed is dropped and rebuilt. A two-card row
            // may serve a one-card row, with its second card hidden further down.
            if (view != null && ((ViewGroup) view).getChildCount() < cardsPerRow) {
                view = null;
            }
            if (view == null || view.getTag() == null) {
                if (view == null) {
                    view = new LinearLayout(panel.context);
                    view.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
                    // Spacing is 2 density-independent pixels, so density 2.0 gives 4 px on each
                    // side.
                    int spacing = (int) (2 * panel.density);
                    view.setPadding(spacing, 0, spacing, 0);
                    ((LinearLayout) view).setOrientation(LinearLayout.HORIZONTAL);
                    // Each card takes half the column width less the spacing, so a width of 720
                    // and a spacing of 4 give 356.
                    int cardWidth = panel.columnWidth / 2 - spacing;
                    // A new row gets only as many cards as this position needs, so the last row of
                    // an odd list is built with one.
                    for (int i = 0; i < cardsPerRow; ++i) {
                        RelativeLayout layout = (RelativeLayout) panel.inflater.inflate(R.layout.sdk_ime_expand_1_view_3, null);
                        layout.setLayoutParams(new LinearLayout.LayoutParams(cardWidth, -2));
                        ((LinearLayout) view).addView(layout);
                    }
                }
                ArrayList<ExpandedViewHolder> holders =
                        new ArrayList<ExpandedViewHolder>();
                // Holders are made for every child, including a card that stays hidden.
                for (int i = 0; i < ((LinearLayout) view).getChildCount(); ++i) {
                    View child = ((LinearLayout) view).getChildAt(i);
                    if (child != null) {
                        ExpandedViewHolder holder =
                                new ExpandedViewHolder(panel);
                        holder.coverImage = (ImageView) child.findViewById(R.id.sdk_movie_cover);
                        holder.titleText = (TextView) child.findViewById(R.id.sdk_movie_title);
                        holder.artistText = (TextView) child.findViewById(R.id.music_artist);
                        holder.albumText = (TextView) child.findViewById(R.id.music_album);
                        holder.durationText = (TextView) child.findViewById(R.id.music_duration);
                        holder.shareButton = (Button) child.findViewById(R.id.sdk_share_btn);
                        holder.playButton = (Button) child.findViewById(R.id.play);
                        holder.rootView = child
                                .findViewById(R.id.sdk_movie_info_layout);
                        holders.add(holder);
                    }
                }
                view.setTag(holders);
            }
            ArrayList<ExpandedViewHolder> holders = (ArrayList<ExpandedViewHolder>) view
                    .getTag();
            if (holders != null) {
                // Card i shows song position * 2 + i, so row 2 shows songs 4 and 5.
                for (int i = 0; i < cardsPerRow; ++i) {
                    int songIndex = position * 2 + i;
                    ExpandedViewHolder holder = (ExpandedViewHolder) holders
                            .get(i);
                    if (panel.orientation != 1 && panel.songs.size() > 1) {
                        int child = ((LinearLayout) view).getChildCount();
                        // On a one-card row inside a two-card view, card 0 is shown and card 1 is
                        // made INVISIBLE. Card 1 keeps its space, so card 0 stays at half width.
                        if (i == cardsPerRow - 1 && cardsPerRow < child) {
                            ((LinearLayout) view).getChildAt(i).setVisibility(
                                    View.VISIBLE);
                            ((LinearLayout) view).getChildAt(i + 1)
                                    .setVisibility(View.INVISIBLE);
                        } else {
                            ((LinearLayout) view).getChildAt(i).setVisibility(
                                    View.VISIBLE);
                        }
                    }
                    // songIndex stays below the song count, because cardsPerRow drops to 1 on the
                    // last row of an odd list.
                    SongItem songItem = (SongItem) panel.songs
                            .get(songIndex);
                    if (holder != null && songItem != null) {
                        String coverUrl = songItem.photo;
                        String coverFileName = panel.sanitize(coverUrl);
                        Bitmap coverBitmap = panel.imageLoader
                                .getMemoryBitmap(coverFileName);
                        if (coverBitmap != null && !coverBitmap.isRecycled()) {
                            holder.coverImage
                                    .setScaleType(ImageView.ScaleType.FIT_XY);
                            holder.coverImage
                                    .setImageDrawable(new BitmapDrawable(
                                            panel.context
                                                    .getResources(),
                                            coverBitmap));
                        } else {
                            holder.coverImage
                                    .setScaleType(ImageView.ScaleType.CENTER);
                            holder.coverImage
                                    .setImageDrawable(panel.context
                                            .getResources().getDrawable(
                                                    R.drawable.sdk_music_default));
                            // The cache lookup matches portrait, but the load is keyed by
                            // songIndex, which ImageLoadCallback4 splits back into row and column.
                            panel.imageLoader.loadImage(Integer
                                            .valueOf((int) (1 * songIndex)),
                                    coverUrl, coverFileName, panel.imageCallback);
                        }
                        holder.titleText.setText(songItem.songName);
                        holder.artistText.setText(songItem.singer);
                        holder.albumText.setText(songItem.album);
                        if (songItem.viceName != null
                                && songItem.viceName.length() > 0) {
                            holder.durationText.setText(songItem.viceName);
                        } else {
                            holder.durationText.setText("");
                        }
                        final String filePath = Environment.FLX_IMAGE_PATH
                                + coverFileName;
                        holder.shareButton
                                .setOnClickListener(new GridShareItemClickListener(
                                        this, songItem, filePath));
                        // Selection compares playingIndex with songIndex, not with the row
                        // position, because playingIndex counts songs.
                        if (panel.playingIndex < 0) {
                            holder.playButton.setSelected(false);
                            holder.titleText.setSelected(false);
                            holder.artistText.setSelected(false);
                            holder.albumText.setSelected(false);
                            holder.durationText.setSelected(false);
                        } else if (panel.playingIndex == songIndex
                                && panel.mediaPlayer.isPlaying()) {
                            holder.playButton.setSelected(true);
                            holder.titleText.setSelected(true);
                            holder.artistText.setSelected(true);
                            holder.albumText.setSelected(true);
                            holder.durationText.setSelected(true);
                        } else {
                            holder.playButton.setSelected(false);
                            holder.titleText.setSelected(false);
                            holder.artistText.setSelected(false);
                            holder.albumText.setSelected(false);
                            holder.durationText.setSelected(false);
                        }

                        // The card's play and info listeners receive the flat songIndex rather
                        // than the row position.
                        holder.playButton
                                .setOnClickListener(new CardPlayClickListener(
                                        this, songItem, songIndex,
                                        holder));
                        holder.rootView
                                .setOnClickListener(new ControllerHotwordsClickListener(
                                        this, songItem));
                    }
                }
            }
            return view;
        }
    }
}
