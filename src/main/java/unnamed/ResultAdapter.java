/*
 * Binds panel.items, a list of ResultCard, to list rows and picks a single-card or multi-card row
 * layout from the size of the list. getView builds or reuses a ResultViewHolder stored as the
 * row's tag and fills it from the card. It then attaches PlayClickListener2 to the play button,
 * plus either HotwordsClickListener7 on the divider when there are several cards or
 * HotwordsButtonListener on the action button when there is one. Missing icons are requested from
 * panel.imageLoader with panel.imageLoadListener as callback. The author and director text is
 * filled in later by SummaryPreDrawListener.
 */
package unnamed;

import com.sohu.inputmethod.sogou.R;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sohu.inputmethod.flx.FanLingxiImageTextButton;

class ResultAdapter extends BaseAdapter {
    
    /**
     * The owning panel supplies the items, inflater, context, imageLoader, density and
     * selectedMode, and every listener created here reaches the panel through this field.
     */
    final SuggestionPanel panel;
    
    ResultAdapter(SuggestionPanel panel){
        this.panel = panel;
    }
    
    @Override
    public int getCount() {
        // A null item list counts as empty.
        return panel.items == null ? 0 : panel.items.size();
    }


    @Override
    public Object getItem(int position) {
        return null;
    }

    
    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The layout choice depends on the size of the whole list, not on the position: zero or
        // one card selects the single layout, and two or more select the multi layout.
        final boolean singleItem = panel.items.size() <= 1;
        // A new holder is built in two cases: there is no view to reuse, or the view has no tag.
        // In the second case the existing view is kept and its children are looked up without
        // inflating.
        if(convertView == null || convertView.getTag() == null) {
            if(convertView == null) {
            	if(panel.items.size() > 1) {
            		convertView = panel.inflater.inflate(R.layout.fanlingxi_video_positive_multi_item, null);
            	} else {
            		convertView = panel.inflater.inflate(R.layout.fanlingxi_video_positive_single_item, null);
            		// Single rows get a fixed height of panel.selectedMode pixels and fill the
            		// parent's width, while multi rows keep the height from their layout.
            		convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT, panel.selectedMode));
            	}
            }
            // The holder caches every child lookup so that rebinding a reused row skips
            // findViewById; an id absent from the inflated layout leaves its field null.
            final ResultViewHolder h = new ResultViewHolder(panel);
            h.iconView = (ImageView)convertView.findViewById(R.id.result_icon);
            h.summaryView = (TextView)convertView.findViewById(R.id.result_summary);
            h.infoView = (TextView)convertView.findViewById(R.id.result_info);
            h.typeView = (TextView)convertView.findViewById(R.id.result_info_type);
            h.authorView = (TextView)convertView.findViewById(R.id.result_author);
            h.directorView = (TextView)convertView.findViewById(R.id.result_director);
            h.typeLabel = (TextView)convertView.findViewById(R.id.result_label_type);
            h.updateLabel = (TextView)convertView.findViewById(R.id.result_label_update);
            h.actionButton = (FanLingxiImageTextButton)convertView.findViewById(R.id.result_action_button);
            h.playButton = (FanLingxiImageTextButton)convertView.findViewById(R.id.result_play_button);
            h.divider = convertView.findViewById(R.id.result_divider);
            h.descView = (TextView)convertView.findViewById(R.id.result_desc);
            h.ratingView = (TextView)convertView.findViewById(R.id.result_rating);
            h.castView = (TextView)convertView.findViewById(R.id.result_cast);
            h.durationView = (TextView)convertView.findViewById(R.id.result_duration);
            h.subDivider = convertView.findViewById(R.id.result_sub_divider);
            h.bottomDivider = convertView.findViewById(R.id.result_divider_bottom);
            // Recording the layout kind lets a later reuse detect a row that was built for the
            // other list size.
            h.singleLayout = singleItem;
            convertView.setTag(h);
        } else {
        	ResultViewHolder h = (ResultViewHolder)convertView.getTag();
        	// the recycled row was built for the other layout, so inflate a fresh one
        	if(h.singleLayout != singleItem) {
        		// The old holder's views are released before the row is dropped, and that holder
        		// is not used again.
        		h.recycleViews();
        		if(singleItem) {
        			convertView = panel.inflater.inflate(R.layout.fanlingxi_video_positive_single_item, null);
            		convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT, panel.selectedMode));
        		} else {
            		convertView = panel.inflater.inflate(R.layout.fanlingxi_video_positive_multi_item, null);
        		}
        		h = new ResultViewHolder(panel);
                h.iconView = (ImageView)convertView.findViewById(R.id.result_icon);
                h.summaryView = (TextView)convertView.findViewById(R.id.result_summary);
                h.infoView = (TextView)convertView.findViewById(R.id.result_info);
                h.typeView = (TextView)convertView.findViewById(R.id.result_info_type);
                h.authorView = (TextView)convertView.findViewById(R.id.result_author);
                h.directorView = (TextView)convertView.findViewById(R.id.result_director);
                h.typeLabel = (TextView)convertView.findViewById(R.id.result_label_type);
                h.updateLabel = (TextView)convertView.findViewById(R.id.result_label_update);
                h.actionButton = (FanLingxiImageTextButton)convertView.findViewById(R.id.result_action_button);
                h.playButton = (FanLingxiImageTextButton)convertView.findViewById(R.id.result_play_button);
                h.divider = convertView.findViewById(R.id.result_divider);
                h.descView = (TextView)convertView.findViewById(R.id.result_desc);
                h.ratingView = (TextView)convertView.findViewById(R.id.result_rating);
                h.castView = (TextView)convertView.findViewById(R.id.result_cast);
                h.durationView = (TextView)convertView.findViewById(R.id.result_duration);
                h.subDivider = convertView.findViewById(R.id.result_sub_divider);
                h.bottomDivider = convertView.findViewById(R.id.result_divider_bottom);
                h.singleLayout = singleItem;
                convertView.setTag(h);
        	}
        }
        // The holder is read from the tag again because the branch above may have replaced both
        // the view and its holder.
        final ResultCard card = panel.items.get(position);
        final ResultViewHolder h = (ResultViewHolder)convertView.getTag();
        {
            // The icon comes from the second photo. Cards with fewer than two photos show the
            // centred placeholder.
            if(card.photos != null && card.photos.size() >= 2) {
                final String photoKey = card.photos.get(1);
                // The cache key is the panel's safe name for the photo key, the same name
                // PlayClickListener2 uses to build the image path.
                final String fileName = panel.toSafeName(photoKey);
                final Bitmap bitmap = panel.imageLoader.getMemoryBitmap(fileName);
                // A recycled bitmap cannot be drawn, so it is treated as a cache miss.
                if(bitmap != null && !bitmap.isRecycled()) {
                    h.iconView.setScaleType(ImageView.ScaleType.FIT_XY);
                    h.iconView.setImageDrawable(new BitmapDrawable(panel.context.getResources(), bitmap));
                } else {
                    h.iconView.setScaleType(ImageView.ScaleType.CENTER);
                    h.iconView.setImageDrawable(panel.context.getResources().getDrawable(R.drawable.flx_default_icon));
                    // On a miss the placeholder is shown and a load is started with index position
                    // + 1, so position 0 is requested as index 1, and the listener receives that
                    // index back.
                    panel.imageLoader.loadImage(position + 1, photoKey, fileName, panel.imageLoadListener);
                }
            } else {
                h.iconView.setScaleType(ImageView.ScaleType.CENTER);
                h.iconView.setImageDrawable(panel.context.getResources().getDrawable(R.drawable.flx_default_icon));
            }
            h.summaryView.setText(card.title);
            // When score is null, infoView keeps whatever text a reused row last showed.
            if(card.score != null) {
                final int index = card.score.indexOf(".");
                // The integer part is drawn at 17dip and the fraction at 14dip, and the dot itself
                // gets no span; for "8.5", index is 1, so "8" spans 0 to 1 and "5" spans 2 to 3.
                if(index > 0) {
                    final SpannableStringBuilder stringBuilder = new SpannableStringBuilder(card.score);
                    stringBuilder.setSpan(new AbsoluteSizeSpan(17, true), 0, index, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                    stringBuilder.setSpan(new AbsoluteSizeSpan(14, true), index + 1, card.score.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                    h.infoView.setText(stringBuilder);
                } else {
                    // A score with no dot, or with a dot at position 0, gets ".0" appended: "8"
                    // becomes "8.0", with "8" at 17dip and the added "0" spanning len + 1 = 2 to 3
                    // at 14dip.
                    final SpannableStringBuilder stringBuilder = new SpannableStringBuilder(card.score + ".0");
                    final int len = card.score.length();
                    stringBuilder.setSpan(new AbsoluteSizeSpan(17, true), 0, len, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                    stringBuilder.setSpan(new AbsoluteSizeSpan(14, true), len + 1, len + 2, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                    h.infoView.setText(stringBuilder);
                }
                // The negative skew slants the score text like italics.
                h.infoView.getPaint().setTextSkewX(-0.1f);
            }
            
            // itemType 4 hides the rating, cast and duration views and both dividers, and shows
            // typeView with episodeUpdatedTo formatted into a string resource, or an empty string
            // when it is null. Every other type sets the opposite visibilities, so a reused row is
            // reset either way.
            if(card.itemType == 4) {
            	h.ratingView.setVisibility(View.INVISIBLE);
                h.castView.setVisibility(View.INVISIBLE);
                h.durationView.setVisibility(View.INVISIBLE);
                h.subDivider.setVisibility(View.INVISIBLE);
                h.bottomDivider.setVisibility(View.INVISIBLE);
                h.typeView.setVisibility(View.VISIBLE);
                if(card.episodeUpdatedTo != null) {
                	h.typeView.setText(panel.context.getString(R.string.result_adapter_0185, card.episodeUpdatedTo));
                } else {
                	h.typeView.setText(panel.context.getString(R.string.result_adapter_0185, ""));
                }
            } else {
                h.ratingView.setVisibility(View.VISIBLE);
                h.castView.setVisibility(View.VISIBLE);
                h.durationView.setVisibility(View.VISIBLE);
                h.subDivider.setVisibility(View.VISIBLE);
                h.bottomDivider.setVisibility(View.VISIBLE);
                h.typeView.setVisibility(View.INVISIBLE);
                h.typeView.setText("未知");
                // Both district and showTime fall back to the placeholder "未知" when they are null
                // or empty.
                if(card.district != null && card.district.length() > 0) {
                    h.ratingView.setText(card.district);
                } else {
                    h.ratingView.setText("未知");
                }
                if(card.showTime != null && card.showTime.length() > 0) {
                    h.castView.setText(card.showTime);
                } else {
                    h.castView.setText("未知");
                }
                if(card.duration != null && card.duration.length() > 0) {
                    try {
                        // The duration is parsed as an integer, and values above 1000 are divided
                        // by 60 using integer division: "5400" becomes 90 and is shown as "90分钟",
                        // while "95" stays 95.
                        int duration = Integer.parseInt(card.duration);
                        // large values are given in seconds
                        if(duration > 1000) {
                            duration /= 60;
                        }
                        // A result of zero or less, a non-numeric string caught below, or an empty
                        // value all blank the duration and hide the bottom divider, overriding the
                        // VISIBLE set above.
                        if(duration > 0) {
                            h.bottomDivider.setVisibility(View.VISIBLE);
                            h.durationView.setText(duration + "分钟");
                        } else {
                            h.bottomDivider.setVisibility(View.INVISIBLE);
                            h.durationView.setText("");
                        }
                    } catch (Exception e) {
                        h.bottomDivider.setVisibility(View.INVISIBLE);
                        h.durationView.setText("");
                    }
                } else {
                    h.bottomDivider.setVisibility(View.INVISIBLE);
                    h.durationView.setText("");
                }
            }
        }
        
        // For the actor line, itemType 3 shows the airtime after an update prefix; other types use
        // roles, then compere, then the placeholder, skipping null or empty strings.
        String actorStr = null;
        if(card.itemType == 3) {
        	if(card.airtime != null) {
                actorStr = "更新：" + card.airtime;
            } else {
                actorStr = "更新： 未知";
            }
        }
        else if(card.roles != null && !card.roles.equals("")) {
            actorStr = "主演：" + card.roles;
        } else if(card.compere != null && !card.compere.equals("")) {
            actorStr = "主演：" + card.compere;
        } else {
            actorStr = "主演：未知";
        }
        final TextView summaryView = h.authorView;
        final TextView adjunctSummaryView = h.directorView;
        // The text is not set here: on the next pre-draw the panel splits actorStr across the
        // author and director views. A new listener is added on every bind.
        h.authorView.getViewTreeObserver().addOnPreDrawListener(new SummaryPreDrawListener(this, summaryView, adjunctSummaryView, actorStr));
        // The type label shows tvStation after an airing prefix for itemType 4 and the category
        // for other types, and both fall back to "未知".
        if(card.itemType == 4) {
            if(card.tvStation != null && !card.tvStation.equals("")) {
                h.typeLabel.setText("播出：" + card.tvStation);
            } else {
                h.typeLabel.setText("播出：未知");
            }
        } else {
            if(card.category != null && !card.category.equals("")) {
                h.typeLabel.setText("类型：" + card.category);
            } else {
                h.typeLabel.setText("类型：未知");
            }
        }
        // The update label depends on itemType: 1 shows directors, 2 and 3 format episodeUpdatedTo
        // and episodeTotal into a resource only when both are non-null, and any other type shows
        // airtime.
        if(card.itemType == 1) {
            if(card.directors != null) {
                h.updateLabel.setText("导演：" + card.directors);
            } else {
                h.updateLabel.setText("导演：未知");
            }
        }
        else if(card.itemType == 2 || card.itemType == 3) {
            if(card.episodeUpdatedTo != null && card.episodeTotal!=null) {
                h.updateLabel.setText(panel.context.getString(R.string.result_adapter_0184, card.episodeUpdatedTo, card.episodeTotal));
            } else {
            	h.updateLabel.setText(panel.context.getString(R.string.result_adapter_0184, "", ""));
            }
        }
        else {
            if(card.airtime != null && !card.airtime.equals("")) {
                h.updateLabel.setText("更新：" + card.airtime);
            } else {
                h.updateLabel.setText("更新：未知");
            }
        }
        // The play button gets a new listener bound to this card on every bind, which replaces the
        // one from the previous card.
        h.playButton.setOnClickListener(new PlayClickListener2(this, card));
        // With several cards, the divider view opens the card URL; with one card, the description
        // and both buttons' text, colour, size and icon are set, and the action button opens the
        // card URL.
        if(panel.items.size() > 1) {
            h.divider.setOnClickListener(new HotwordsClickListener7(this, card));
        } else {
            h.descView.setText(card.summary);
            // The line spacing adds 3dp, converted to pixels with panel.density.
            h.descView.setLineSpacing(3 * panel.density, 1);
            // isFree chooses between two action-button text resources.
            if(card.isFree) {
            	h.actionButton.setText(panel.context.getString(R.string.result_adapter_017e));
            } else {
            	h.actionButton.setText(panel.context.getString(R.string.result_adapter_0180));
            }
            h.actionButton.setTextColor(0xff5f6267, 0xff5f6267);
            h.actionButton.setTextSize(16);
            h.actionButton.setDrawable(panel.context.getResources().getDrawable(R.drawable.flx_video_positive_watch));
            h.actionButton.setDrawablePadding(10);
            h.actionButton.setOnClickListener(new HotwordsButtonListener(this, card));
            h.playButton.setText(panel.context.getString(R.string.result_adapter_0182));
            h.playButton.setTextColor(0xffffffff, 0xffffffff);
            h.playButton.setTextSize(16);
            h.playButton.setDrawable(panel.context.getResources().getDrawable(R.drawable.flx_positive_share));
            h.playButton.setDrawablePadding(10);
        }
        return convertView;
    }
}
