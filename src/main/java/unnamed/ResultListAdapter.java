/*
 * Turns the ShopResult entries held in the shared ResultPanel into list rows, using one of two row
 * styles chosen by panel.itemType (11 or 12). getCount derives the row count from the item count,
 * the style and panel.orientation. getView then either builds a row or reuses a recycled one, and
 * keeps the row's ItemViewHolder2 lookups in an ArrayList stored as the view tag. It then fills
 * every holder from the matching shop. Pictures come from panel.imageLoader's memory cache, or are
 * requested asynchronously under the item's index. Click listeners get this adapter plus the shop,
 * deal or ad group they act on, because getItem and getItemId return no data.
 */
package unnamed;

import com.sohu.inputmethod.sogou.R;

import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StrikethroughSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sohu.inputmethod.flx.FanLingxiImageTextButton;
import com.sohu.inputmethod.sogou.zui.Environment;
import com.sohu.inputmethod.ui.AdvertisementViewGroup;

import java.math.BigDecimal;
import java.util.ArrayList;

/**
 * Adapter whose whole state lives in the panel it wraps: items, itemType, orientation, density,
 * columns, inflater, context, imageLoader and imageCallback are all read from there on every call,
 * so a change to any of them only shows after the list asks for counts and views again.
 */
class ResultListAdapter extends BaseAdapter {

	/**
	 * Source of all data and helpers used below; it is also what the item click listeners reach
	 * through the adapter reference they are given.
	 */
	final ResultPanel panel;

	ResultListAdapter(ResultPanel panel) {
		this.panel = panel;
	}

	/**
	 * A null or empty item list yields 0 rows, and so does any itemType other than 11 or 12, so
	 * the list never asks getView for rows in those cases.
	 */
	@Override
	public int getCount() {
		int count = 0;
		if (panel.items == null || panel.items.size() == 0) {
			count = 0;
		}
		else {
		    // Style 11 packs two shops per row in landscape when there are several shops, and one
		    // shop per row otherwise.
		    if (panel.itemType == 11) {
		    	if (panel.orientation == Configuration.ORIENTATION_PORTRAIT || panel.items.size() == 1) {
		    		count = panel.items.size();
		    	}
		    	else {
		    		// Rounds up so an odd last shop still gets its own row: 5 shops give (5 + 1) /
		    		// 2 = 3 rows, 4 shops give 2.
		    		count = (panel.items.size() + 1) / 2;
		    	}
		    }
		    else if (panel.itemType == 12) {
		    	// Style 12 always shows one shop per row, whatever the orientation.
		    	count = panel.items.size();
		    }
		}
		return count;
	}

	/**
	 * Returns no object; listeners capture the ShopResult they need when getView creates them, so
	 * nothing here depends on this value.
	 */
	@Override
	public Object getItem(int position) {
		return null;
	}

	/**
	 * Every row reports id 0; the adapter does not declare stable ids.
	 */
	@Override
	public long getItemId(int position) {
		return 0;
	}
	
	/**
	 * Builds or rebinds the row at position; the branch for style 11 or 12 must match what
	 * getCount assumed, or the position-to-shop mapping below goes out of range.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
	    View v = convertView;
	    if (panel.itemType == 11) {
	    	// 计算每个view节点需要展示的item项数
	    	int totalLength = 1;
	    	// Number of shops this row shows: 2 for a full landscape pair, 1 otherwise. With 5
	    	// shops, position 2 gives (2 + 1) * 2 = 6 > 5, so the last row shows only shop 4.
	    	if (panel.orientation != Configuration.ORIENTATION_PORTRAIT && panel.items.size() != 1) {
	    		if ((position + 1) * 2 <= panel.items.size()) {
	    			totalLength = 2;
	    		}
	    	}
	    	// Only a missing view is inflated; a recycled view without a tag is kept as is and
	    	// just gets new holders, so its structure must already match the current orientation
	    	// and item count.
	    	if (v == null || v.getTag() == null) {
	    		// view节点不存在或者不正确的时候才重新生成
	    		if (v == null) {
	                // Layout choice: portrait with several shops, portrait with one shop,
	                // landscape with one shop, or a hand-built landscape row holding two cells
	                // side by side.
	                if (panel.orientation == Configuration.ORIENTATION_PORTRAIT) {
	                	if (panel.items.size() > 1) {
	                		v = panel.inflater.inflate(R.layout.hotwords_items, null);
	                	}
	                	else {
	                		v = panel.inflater.inflate(R.layout.hotwords_item, null);
	                	}
	    			}
	                else {
	                	if (panel.items.size() == 1) {
	                		v = panel.inflater.inflate(R.layout.hotwords_item_horizontal, null);
	                	}
	                	else {
	                		// The landscape pair row is a horizontal LinearLayout whose two
	                		// children are the per-shop cells; the holder loop and the visibility
	                		// toggling below both rely on it having exactly these two children.
	                		v = new LinearLayout(panel.context);
	                		v.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
	                		// Side padding of 2 dp, converted to pixels through panel.density.
	                		int padding = (int) (panel.density * 2);
	                		v.setPadding(padding, 0, padding, 0);
	                		((LinearLayout)v).setOrientation(LinearLayout.HORIZONTAL);
	                		// The padding variable is reused as each cell's width: half of
	                		// panel.columns minus the side padding. With columns 720 and density 2
	                		// the padding is 4 px and each cell is 360 - 4 = 356 px wide.
	                		padding = panel.columns / 2 - padding;
	                		for (int i = 0; i < 2; i++) {
	                			RelativeLayout iv = (RelativeLayout) panel.inflater.inflate(R.layout.hotwords_item_horizontals_item, null);
	                			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(padding, LinearLayout.LayoutParams.WRAP_CONTENT);
	                			iv.setLayoutParams(lp);
	                			((LinearLayout)v).addView(iv);
	                		}
	                	}
	                }
	    		}
	    		// 内部分隔缓存
		    	ArrayList<ItemViewHolder2> holders = new ArrayList<ItemViewHolder2>();
		    	// 缓存数据不正确时候，初始化缓存数据
		    	if (panel.orientation != Configuration.ORIENTATION_PORTRAIT && panel.items.size() != 1) {
		    		// One holder per cell, in child order, so holders.get(n) always matches child
		    		// n of the row.
		    		for (int i = 0; i < ((LinearLayout)v).getChildCount(); i++) {
			    		// 重新初始化所有的view节点及其数据
		    	        final View cv = ((LinearLayout)v).getChildAt(i);
		    	        if (cv != null) {
							// Cells in a landscape pair only look up the summary views;
							// description, scores and the detail button stay unset because the
							// pair path never fills them.
							final ItemViewHolder2 _holder = new ItemViewHolder2(panel);
					    	_holder.icon = (ImageView) cv.findViewById(R.id.hotwords_item_icon);
			                _holder.title = (TextView) cv.findViewById(R.id.hotwords_item_title);
					    	_holder.iconContainer = cv.findViewById(R.id.hotwords_item_icon_container);
			                _holder.priceContainer = cv.findViewById(R.id.hotwords_item_price_container);
			                _holder.star1 = cv.findViewById(R.id.hotwords_item_star_1);
			                _holder.star2 = cv.findViewById(R.id.hotwords_item_star_2);
			                _holder.star3 = cv.findViewById(R.id.hotwords_item_star_3);
			                _holder.star4 = cv.findViewById(R.id.hotwords_item_star_4);
			                _holder.star5 = cv.findViewById(R.id.hotwords_item_star_5);
				            _holder.price = (TextView) cv.findViewById(R.id.hotwords_item_price_content);
				            _holder.location = (TextView) cv.findViewById(R.id.hotwords_item_detail1_content);
				            _holder.distance = (TextView) cv.findViewById(R.id.hotwords_item_detail1_content2);
				            _holder.distanceKm = (TextView) cv.findViewById(R.id.hotwords_item_detail1_content3);
				            _holder.clickArea = cv.findViewById(R.id.hotwords_item);
				            // Each cell gets its own wrapped copy of the normal item background.
				            _holder.clickArea.setBackgroundDrawable(DrawableUtils.wrap(panel.context.getResources().getDrawable(R.drawable.hotwords_item_normal)));
			                _holder.actionButton = (FanLingxiImageTextButton) cv.findViewById(R.id.hotwords_item_action);
			                holders.add(_holder);
		    	        }
		    		}
	    		}
	    		else {
	    			// 重新初始化所有的view节点及其数据
					final ItemViewHolder2 _holder = new ItemViewHolder2(panel);
			    	// The single-holder path covers portrait rows and the lone landscape item, and
			    	// also looks up the detail views (address, phone, scores, detail button) that
			    	// the one-shop layout fills.
			    	_holder.icon = (ImageView) v.findViewById(R.id.hotwords_item_icon);
			        _holder.title = (TextView) v.findViewById(R.id.hotwords_item_title);
			    	_holder.iconContainer = v.findViewById(R.id.hotwords_item_icon_container);
			        _holder.priceContainer = v.findViewById(R.id.hotwords_item_price_container);
			        _holder.star1 = v.findViewById(R.id.hotwords_item_star_1);
			        _holder.star2 = v.findViewById(R.id.hotwords_item_star_2);
			        _holder.star3 = v.findViewById(R.id.hotwords_item_star_3);
			        _holder.star4 = v.findViewById(R.id.hotwords_item_star_4);
			        _holder.star5 = v.findViewById(R.id.hotwords_item_star_5);
			        _holder.price = (TextView) v.findViewById(R.id.hotwords_item_price_content);
			        _holder.location = (TextView) v.findViewById(R.id.hotwords_item_detail1_content);
			        _holder.distance = (TextView) v.findViewById(R.id.hotwords_item_detail1_content2);
			        _holder.distanceKm = (TextView) v.findViewById(R.id.hotwords_item_detail1_content3);
			        _holder.clickArea = v.findViewById(R.id.hotwords_item);
			        _holder.actionButton = (FanLingxiImageTextButton) v.findViewById(R.id.hotwords_item_action);
			        _holder.description = (TextView) v.findViewById(R.id.hotwords_detail_content1);
			    	_holder.extra = (TextView) v.findViewById(R.id.hotwords_detail_content2);
			    	_holder.detailButton = (FanLingxiImageTextButton) v.findViewById(R.id.hotwords_detail_button);
			    	_holder.taste = (TextView)v.findViewById(R.id.hotwords_item_detail2_content_1);
			    	_holder.environment = (TextView)v.findViewById(R.id.hotwords_item_detail2_content_2);
			    	_holder.service = (TextView)v.findViewById(R.id.hotwords_item_detail2_content_3);
			    	_holder.clickArea.setBackgroundDrawable(DrawableUtils.wrap(panel.context.getResources().getDrawable(R.drawable.hotwords_item_normal)));
			    	_holder.tagsContainer = v.findViewById(R.id.hotwords_items_tag_container);
			    	// With a single shop the two buttons get left and right square backgrounds and
			    	// both dividers get fixed opaque colours; these views are expected to exist in
			    	// the one-shop layouts.
			    	if (panel.items.size() == 1) {
			    		_holder.detailButton.setBackgroundDrawable(DrawableUtils.wrap(panel.context.getResources().getDrawable(R.drawable.hotwords_btn_square_left)));
			    		_holder.actionButton.setBackgroundDrawable(DrawableUtils.wrap(panel.context.getResources().getDrawable(R.drawable.hotwords_btn_square_right)));
			    		final View divider1 = v.findViewById(R.id.hotwords_item_divider);
			    		final View divider2 = v.findViewById(R.id.hotwords_detail_divider);
			    		divider1.setBackgroundColor(DrawableUtils.opaqueColor(-3026479));
			    		divider2.setBackgroundColor(DrawableUtils.opaqueColor(-2171170));
			    	}
			    	holders.add(_holder);
	    		}
                // The holder list is cached in the tag so a recycled row skips every findViewById
                // call on the next bind.
                v.setTag(holders);
	    	}
	    	// Reads back the list stored above; it holds two entries for a landscape pair row and
	    	// one otherwise.
	    	final ArrayList<ItemViewHolder2> holders = (ArrayList<ItemViewHolder2>) v.getTag();
	    	for (int n = 0; n < totalLength; n++) {
	    		final ItemViewHolder2 holder = holders.get(n);

    	    	// 显示/隐藏单个缓存
	    		if (panel.orientation != Configuration.ORIENTATION_PORTRAIT && panel.items.size() > 1) {
	    			// For pair rows, a row showing one shop makes the second cell INVISIBLE rather
	    			// than GONE, so it still takes its half of the width and the first cell keeps
	    			// its size. A recycled half row becomes whole again because the n = 1 pass
	    			// sets child 1 VISIBLE.
	    			final int holdersSize = ((LinearLayout)v).getChildCount();
		    		if (n == totalLength - 1 && totalLength < holdersSize) {
				    	((LinearLayout)v).getChildAt(n).setVisibility(View.VISIBLE);
				    	((LinearLayout)v).getChildAt(n + 1).setVisibility(View.INVISIBLE);
		    		}
		    		else {
		    			((LinearLayout)v).getChildAt(n).setVisibility(View.VISIBLE);
		    		}
	    		}

	    		// 设置数据
	    		int index;
		    	// Maps row and slot to a shop: in a pair row, position 2 slot 1 is shop 5. In
		    	// every other case totalLength is 1, so n is 0 and the shop index equals the
		    	// position.
		    	if (panel.orientation != Configuration.ORIENTATION_PORTRAIT && panel.items.size() != 1) {
		    		index = position * 2 + n;
		    	}
		    	else {
		    		index = position + n;
		    	}
		    	ShopResult shop = (ShopResult)panel.items.get(index);
		    	if (holder.tagsContainer != null) {
		    		// The tag strip is shown only on the first shop in the list and hidden on
		    		// every other row, so recycled views do not carry it along.
		    		if (index == 0) {
		    			holder.tagsContainer.setVisibility(View.VISIBLE);
		    		}
		    		else {
		    			holder.tagsContainer.setVisibility(View.GONE);
		    		}
		    	}

				// 商家图标
		        String imageUrl1 = shop.photoUrl;
		        // The same derived key is used for the memory cache lookup, the async load and the
		        // stored file path below, so all three refer to one picture.
		        String imageName1 = panel.toSafeKey(imageUrl1);
		        Bitmap bm = panel.imageLoader.getMemoryBitmap(imageName1);
		        // A cached bitmap that has been recycled cannot be drawn, so it is treated as a
		        // cache miss.
		        if (bm != null && !bm.isRecycled()) {
			        holder.icon.setScaleType(ScaleType.FIT_XY);
			        holder.icon.setImageDrawable(new BitmapDrawable(panel.context.getResources(), bm));
		        }
		        else {
			        holder.icon.setScaleType(ScaleType.CENTER);
			        holder.icon.setImageDrawable(panel.context.getResources().getDrawable(R.drawable.default_fp));
					// On a miss the placeholder is shown centred and a load is queued under the
					// shop index, which panel.imageCallback receives when the picture arrives.
					panel.imageLoader.loadImage(Integer.valueOf(index), imageUrl1, imageName1, panel.imageCallback);
		        }

		        // 商家名称
				holder.title.setText(shop.name2);
				
				// 星评
		        if (shop.avgRating != null) {
					// Ratings match exact strings only. Each whole point uses star1, a trailing
					// half uses star2 and the rest use star3: "3.5" gives three star1, one star2
					// and one star3. Any other text, such as "4.2" or "4.50", and a null rating
					// fall back to all star3.
					if (shop.avgRating.equals("5.0") || shop.avgRating.equals("5")) {
						holder.star1.setBackgroundResource(R.drawable.star1);
						holder.star2.setBackgroundResource(R.drawable.star1);
						holder.star3.setBackgroundResource(R.drawable.star1);
						holder.star4.setBackgroundResource(R.drawable.star1);
						holder.star5.setBackgroundResource(R.drawable.star1);
					}
					else if (shop.avgRating.equals("4.5")) {
						holder.star1.setBackgroundResource(R.drawable.star1);
						holder.star2.setBackgroundResource(R.drawable.star1);
						holder.star3.setBackgroundResource(R.drawable.star1);
						holder.star4.setBackgroundResource(R.drawable.star1);
						holder.star5.setBackgroundResource(R.drawable.star2);
					}
					else if (shop.avgRating.equals("4.0") || shop.avgRating.equals("4")) {
						holder.star1.setBackgroundResource(R.drawable.star1);
						holder.star2.setBackgroundResource(R.drawable.star1);
						holder.star3.setBackgroundResource(R.drawable.star1);
						holder.star4.setBackgroundResource(R.drawable.star1);
						holder.star5.setBackgroundResource(R.drawable.star3);
					}
					else if (shop.avgRating.equals("3.5")) {
						holder.star1.setBackgroundResource(R.drawable.star1);
						holder.star2.setBackgroundResource(R.drawable.star1);
						holder.star3.setBackgroundResource(R.drawable.star1);
						holder.star4.setBackgroundResource(R.drawable.star2);
						holder.star5.setBackgroundResource(R.drawable.star3);
					}
					else if (shop.avgRating.equals("3.0") || shop.avgRating.equals("3")) {
						holder.star1.setBackgroundResource(R.drawable.star1);
						holder.star2.setBackgroundResource(R.drawable.star1);
						holder.star3.setBackgroundResource(R.drawable.star1);
						holder.star4.setBackgroundResource(R.drawable.star3);
						holder.star5.setBackgroundResource(R.drawable.star3);
					}
					else if (shop.avgRating.equals("2.5")) {
						holder.star1.setBackgroundResource(R.drawable.star1);
						holder.star2.setBackgroundResource(R.drawable.star1);
						holder.star3.setBackgroundResource(R.drawable.star2);
						holder.star4.setBackgroundResource(R.drawable.star3);
						holder.star5.setBackgroundResource(R.drawable.star3);
					}
					else if (shop.avgRating.equals("2.0") || shop.avgRating.equals("2")) {
						holder.star1.setBackgroundResource(R.drawable.star1);
						holder.star2.setBackgroundResource(R.drawable.star1);
						holder.star3.setBackgroundResource(R.drawable.star3);
						holder.star4.setBackgroundResource(R.drawable.star3);
						holder.star5.setBackgroundResource(R.drawable.star3);
					}
					else if (shop.avgRating.equals("1.5")) {
						holder.star1.setBackgroundResource(R.drawable.star1);
						holder.star2.setBackgroundResource(R.drawable.star2);
						holder.star3.setBackgroundResource(R.drawable.star3);
						holder.star4.setBackgroundResource(R.drawable.star3);
						holder.star5.setBackgroundResource(R.drawable.star3);
					}
					else if (shop.avgRating.equals("1.0") || shop.avgRating.equals("1")) {
						holder.star1.setBackgroundResource(R.drawable.star1);
						holder.star2.setBackgroundResource(R.drawable.star3);
						holder.star3.setBackgroundResource(R.drawable.star3);
						holder.star4.setBackgroundResource(R.drawable.star3);
						holder.star5.setBackgroundResource(R.drawable.star3);
					}
					else if (shop.avgRating.equals("0.5")) {
						holder.star1.setBackgroundResource(R.drawable.star2);
						holder.star2.setBackgroundResource(R.drawable.star3);
						holder.star3.setBackgroundResource(R.drawable.star3);
						holder.star4.setBackgroundResource(R.drawable.star3);
						holder.star5.setBackgroundResource(R.drawable.star3);
					}
					else {
						// Unrecognised rating strings, including "0" and "0.0", show all five
						// star3 images.
						holder.star1.setBackgroundResource(R.drawable.star3);
						holder.star2.setBackgroundResource(R.drawable.star3);
						holder.star3.setBackgroundResource(R.drawable.star3);
						holder.star4.setBackgroundResource(R.drawable.star3);
						holder.star5.setBackgroundResource(R.drawable.star3);
					}
		        }
				else {
					holder.star1.setBackgroundResource(R.drawable.star3);
					holder.star2.setBackgroundResource(R.drawable.star3);
					holder.star3.setBackgroundResource(R.drawable.star3);
					holder.star4.setBackgroundResource(R.drawable.star3);
					holder.star5.setBackgroundResource(R.drawable.star3);
				}

				// 是否有优惠券
		    	if (shop.hasDeal) {
		        	// The icon container shows only for shops with a deal; it is set both ways
		        	// every time because the view may be recycled.
		        	holder.iconContainer.setVisibility(View.VISIBLE);
		        } else {
		        	holder.iconContainer.setVisibility(View.GONE);
		        }

				// 是否有价格
		    	if (shop.hasOnlineReservation) {
		        	// The price container follows the online reservation flag rather than the
		        	// price value itself.
		        	holder.priceContainer.setVisibility(View.VISIBLE);
		    	} else {
		    		holder.priceContainer.setVisibility(View.GONE);
		    	}                

				// 价格
		        if (shop.avgPrice == null || shop.avgPrice.equals("")) {
			        // Null or empty prices get a fixed placeholder price text instead of a number.
			        holder.price.setText("\u00a5 -/\u4eba");
		        }
		        else {
		        	try {
			        	// A positive parsed price is shown exactly as the original string, so
			        	// "58.00" stays "58.00"; zero or negative values get the placeholder.
			        	if (Float.parseFloat(shop.avgPrice) > 0) {
				        	holder.price.setText("\u00a5 " + shop.avgPrice + "/\u4eba");
				        }
			        	else {
			        		holder.price.setText("\u00a5 -/\u4eba");
			        	}
		        	}catch (Exception e) {
		        		// 价格格式不正确时保持原样
		        	}
		        }

				// 区域
		        if (shop.regions == null || shop.regions.equals("")) {
			        holder.location.setText("\u672a\u77e5");
		        }
		        else {
		        	// Shows only the text after the last comma or slash, whichever comes later:
		        	// "A,B/C" gives "C". When neither occurs both indexes are -1 and the whole
		        	// string is shown; a trailing separator leaves an empty label.
		        	int position1 = shop.regions.lastIndexOf(",");
					int position2 = shop.regions.lastIndexOf("/");
					if (position2 > position1) {
						holder.location.setText(shop.regions.substring(position2 + 1));
					}
					else if (position1 > position2) {
						holder.location.setText(shop.regions.substring(position1 + 1));
					}
					else {
						// The two indexes can only be equal when both are -1, because one position
						// cannot hold both separators.
						holder.location.setText(shop.regions);
					}
		        }

				// 地点
		        if (shop.categories == null || shop.categories.equals("")) {
			        // Categories are written into the holder field named distance, using the same
			        // null, empty and last-segment rules as the region.
			        holder.distance.setText("\u672a\u77e5");
		        }
		        else {
					int position1 = shop.categories.lastIndexOf(",");
					int position2 = shop.categories.lastIndexOf("/");
					if (position2 > position1) {
						holder.distance.setText(shop.categories.substring(position2 + 1));
					}
					else if (position1 > position2) {
						holder.distance.setText(shop.categories.substring(position1 + 1));
					}
					else {
						holder.distance.setText(shop.categories);
					}
		    	}
		        
				// 距离
		        if (shop.distance == null || shop.distance.equals("")) {
			        // The field named distanceKm gets the actual distance; missing values get a
			        // fixed placeholder text.
			        holder.distanceKm.setText("\u672a\u77e5");
		        }
		        else {
		        	try {
			        	Double length = Double.parseDouble(shop.distance);
			        	// Values under 1 are multiplied by 1000 and shown in m with no
			        	// decimals: 0.5 gives "500.0m". doubleValue always
			        	// appends ".0". Values of 1 and above show in km with one decimal.
			        	if (length < 1) {
			        		BigDecimal bg = new BigDecimal(length * 1000);
			        		holder.distanceKm.setText(bg.setScale(0, BigDecimal.ROUND_HALF_UP).doubleValue() + "m");
			        	}
			        	else {
			        		// One decimal, rounded half up from the exact binary value of the
			        		// double: 1.25 gives "1.3km" and 12 gives "12.0km".
			        		BigDecimal bg = new BigDecimal(length);
			        		holder.distanceKm.setText(bg.setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue() + "km");
			        	}
		        	}catch (Exception e) {
		        		// 距离格式不正确时保持原样
		        	}
		        }

				// Several shops only make the whole cell clickable; with a single shop the detail
				// block (scores, address, phone and the two buttons) is filled instead.
				if (panel.items.size() > 1) {
					holder.clickArea.setOnClickListener(new HotwordsItemClickListener(this, shop));
				}
				else {
			        // 描述
					if (shop.productScore == null || shop.productScore.equals("")) {
				        // Each score label keeps its fixed prefix and shows the score text after
				        // it, or nothing after it when the score is missing.
				        holder.taste.setText("\u53e3\u5473\uff1a");
					}
					else {
						holder.taste.setText("\u53e3\u5473\uff1a" + shop.productScore);
					}
					if (shop.decorationScore == null || shop.decorationScore.equals("")) {
				        holder.environment.setText("\u73af\u5883\uff1a");
					}
					else {
						holder.environment.setText("\u73af\u5883\uff1a" + shop.decorationScore);
					}
					if (shop.serviceScore == null || shop.serviceScore.equals("")) {
				        holder.service.setText("\u670d\u52a1\uff1a");
					}
					else {
						holder.service.setText("\u670d\u52a1\uff1a" + shop.serviceScore);
					}
			        holder.description.setText(shop.address);
					// Line spacing of 3 dp added to the address, scaled by panel.density.
					holder.description.setLineSpacing(panel.density * 3, 1);
					holder.extra.setText(shop.telephone);
					holder.detailButton.setText(panel.context.getString(R.string.hotwords_detail_button));
					// The same pair of colour ints is passed to both buttons, so they always share
					// one look.
					holder.detailButton.setTextColor(-33715, -1740987);
		    		// Button text is 16 in portrait and 14 in landscape, and the action button
		    		// reuses the same size.
		    		float textSize = 16;
		    		if (panel.orientation == Configuration.ORIENTATION_PORTRAIT) {
			    		textSize = 16;
			    	}
		    		else {
			    		textSize = 14;
		    		}
					holder.detailButton.setTextSize(textSize);
					holder.detailButton.setDrawable(panel.context.getResources().getDrawable(R.drawable.hotwords_detail_icon));
					holder.detailButton.setDrawablePadding(10);
					holder.detailButton.setOnClickListener(new HotwordsEntryClickListener2(this, shop));
					
					holder.actionButton.setText(panel.context.getString(R.string.hotwords_item_action_2));
					holder.actionButton.setTextColor(-33715, -1740987);
		    		holder.actionButton.setTextSize(textSize);
					holder.actionButton.setDrawable(panel.context.getResources().getDrawable(R.drawable.hotwords_action));
					holder.actionButton.setDrawablePadding(10);
				}
	
				// The action button gets a path built from the image directory and the picture
				// key, on every row in both the pair and the single case.
				final String packagePath = Environment.FLX_IMAGE_PATH + panel.toSafeKey(shop.photoUrl);
				holder.actionButton.setOnClickListener(new PriceItemClickListener(this, shop, packagePath));
	    	}
	    }
	    else if (panel.itemType == 12) {
	    	// Style 12 always keeps exactly one holder per row, since each row shows one shop.
	    	if (v == null || v.getTag() == null) {
                if (v == null) {
	                // Three layouts: portrait with one shop, portrait with several shops, and
	                // landscape whatever the count.
	                if (panel.orientation == Configuration.ORIENTATION_PORTRAIT) {
	                	if (panel.items.size() == 1) {
		                	v = panel.inflater.inflate(R.layout.hotwords_item_4, null);
	                	}
	                	else {
		                	v = panel.inflater.inflate(R.layout.hotwords_item_5, null);
	                	}
	    			}
	                else {
	                	v = panel.inflater.inflate(R.layout.hotwords_item_6, null);
	                }
    			}
		    	// 内部分隔缓存
		    	ArrayList<ItemViewHolder2> holders = new ArrayList<ItemViewHolder2>();
				// This holder also looks up the deal strip (adGroup) and the two containers that
				// act as paging controls for it.
				final ItemViewHolder2 _holder = new ItemViewHolder2(panel);
		    	_holder.icon = (ImageView) v.findViewById(R.id.hotwords_item_icon);
		        _holder.title = (TextView) v.findViewById(R.id.hotwords_item_title);
		    	_holder.iconContainer = v.findViewById(R.id.hotwords_item_icon_container);
		        _holder.priceContainer = v.findViewById(R.id.hotwords_item_price_container);
		        _holder.star1 = v.findViewById(R.id.hotwords_item_star_1);
		        _holder.star2 = v.findViewById(R.id.hotwords_item_star_2);
		        _holder.star3 = v.findViewById(R.id.hotwords_item_star_3);
		        _holder.star4 = v.findViewById(R.id.hotwords_item_star_4);
		        _holder.star5 = v.findViewById(R.id.hotwords_item_star_5);
		        _holder.price = (TextView) v.findViewById(R.id.hotwords_item_price_content);
		        _holder.location = (TextView) v.findViewById(R.id.hotwords_item_detail1_content);
		        _holder.distance = (TextView) v.findViewById(R.id.hotwords_item_detail1_content2);
		        _holder.distanceKm = (TextView) v.findViewById(R.id.hotwords_item_detail1_content3);
		        _holder.clickArea = v.findViewById(R.id.hotwords_item);
		        _holder.actionButton = (FanLingxiImageTextButton) v.findViewById(R.id.hotwords_item_action);
		        _holder.clickArea.setBackgroundDrawable(DrawableUtils.wrap(panel.context.getResources().getDrawable(R.drawable.hotwords_item_normal)));
		        _holder.detailButton = (FanLingxiImageTextButton) v.findViewById(R.id.hotwords_detail_button);
		        _holder.taste = (TextView)v.findViewById(R.id.hotwords_item_detail2_content_1);
		        _holder.environment = (TextView)v.findViewById(R.id.hotwords_item_detail2_content_2);
			    _holder.service = (TextView)v.findViewById(R.id.hotwords_item_detail2_content_3);
			    _holder.adGroup = (AdvertisementViewGroup)v.findViewById(R.id.hotwords_item_extra);
			    _holder.environmentContainer = v.findViewById(R.id.hotwords_item_extra_button_1_container);
			    _holder.serviceContainer = v.findViewById(R.id.hotwords_item_extra_button_2_container);
			    _holder.tagsContainer = v.findViewById(R.id.hotwords_items_tag_container);
			    // Square button backgrounds apply whenever the buttons are filled later, that is
			    // with one shop or in landscape.
			    if (panel.items.size() == 1 || panel.orientation != Configuration.ORIENTATION_PORTRAIT) {
			    	_holder.detailButton.setBackgroundDrawable(DrawableUtils.wrap(panel.context.getResources().getDrawable(R.drawable.hotwords_btn_square_left)));
			    	_holder.actionButton.setBackgroundDrawable(DrawableUtils.wrap(panel.context.getResources().getDrawable(R.drawable.hotwords_btn_square_right)));
			    }
			    // The first divider is coloured in every layout; the second is looked up only in
			    // the one-shop case.
			    final View divider1 = v.findViewById(R.id.hotwords_item_divider);
			    divider1.setBackgroundColor(DrawableUtils.opaqueColor(-3026479));
			    if (panel.items.size() == 1) {
		    		final View divider2 = v.findViewById(R.id.hotwords_detail_divider);
		    		divider2.setBackgroundColor(DrawableUtils.opaqueColor(-2171170));
		    	}
		    	holders.add(_holder);
                v.setTag(holders);
	    	}
	    	// Always exactly one entry, set when the row was built above.
	    	final ArrayList<ItemViewHolder2> holders = (ArrayList<ItemViewHolder2>) v.getTag();
    		final ItemViewHolder2 holder = holders.get(0);

    		// 设置数据
			ShopResult shop = (ShopResult)panel.items.get(position);

            // tags
            if (holder.tagsContainer != null) {
	            // As in the other style, only the shop at position 0 shows the tag strip.
	            if (position == 0) {
	            	holder.tagsContainer.setVisibility(View.VISIBLE);
	            }
	            else {
	            	holder.tagsContainer.setVisibility(View.GONE);
	            }
            }

			// 餐馆名称
			holder.title.setText(shop.name2);
			
			// 星评
	        if (shop.avgRating != null) {
				// Same exact-string rating table as style 11: the whole points give star1, a
				// trailing half gives star2, and the rest, unknown text and null give star3.
				if (shop.avgRating.equals("5.0") || shop.avgRating.equals("5")) {
					holder.star1.setBackgroundResource(R.drawable.star1);
					holder.star2.setBackgroundResource(R.drawable.star1);
					holder.star3.setBackgroundResource(R.drawable.star1);
					holder.star4.setBackgroundResource(R.drawable.star1);
					holder.star5.setBackgroundResource(R.drawable.star1);
				}
				else if (shop.avgRating.equals("4.5")) {
					holder.star1.setBackgroundResource(R.drawable.star1);
					holder.star2.setBackgroundResource(R.drawable.star1);
					holder.star3.setBackgroundResource(R.drawable.star1);
					holder.star4.setBackgroundResource(R.drawable.star1);
					holder.star5.setBackgroundResource(R.drawable.star2);
				}
				else if (shop.avgRating.equals("4.0") || shop.avgRating.equals("4")) {
					holder.star1.setBackgroundResource(R.drawable.star1);
					holder.star2.setBackgroundResource(R.drawable.star1);
					holder.star3.setBackgroundResource(R.drawable.star1);
					holder.star4.setBackgroundResource(R.drawable.star1);
					holder.star5.setBackgroundResource(R.drawable.star3);
				}
				else if (shop.avgRating.equals("3.5")) {
					holder.star1.setBackgroundResource(R.drawable.star1);
					holder.star2.setBackgroundResource(R.drawable.star1);
					holder.star3.setBackgroundResource(R.drawable.star1);
					holder.star4.setBackgroundResource(R.drawable.star2);
					holder.star5.setBackgroundResource(R.drawable.star3);
				}
				else if (shop.avgRating.equals("3.0") || shop.avgRating.equals("3")) {
					holder.star1.setBackgroundResource(R.drawable.star1);
					holder.star2.setBackgroundResource(R.drawable.star1);
					holder.star3.setBackgroundResource(R.drawable.star1);
					holder.star4.setBackgroundResource(R.drawable.star3);
					holder.star5.setBackgroundResource(R.drawable.star3);
				}
				else if (shop.avgRating.equals("2.5")) {
					holder.star1.setBackgroundResource(R.drawable.star1);
					holder.star2.setBackgroundResource(R.drawable.star1);
					holder.star3.setBackgroundResource(R.drawable.star2);
					holder.star4.setBackgroundResource(R.drawable.star3);
					holder.star5.setBackgroundResource(R.drawable.star3);
				}
				else if (shop.avgRating.equals("2.0") || shop.avgRating.equals("2")) {
					holder.star1.setBackgroundResource(R.drawable.star1);
					holder.star2.setBackgroundResource(R.drawable.star1);
					holder.star3.setBackgroundResource(R.drawable.star3);
					holder.star4.setBackgroundResource(R.drawable.star3);
					holder.star5.setBackgroundResource(R.drawable.star3);
				}
				else if (shop.avgRating.equals("1.5")) {
					holder.star1.setBackgroundResource(R.drawable.star1);
					holder.star2.setBackgroundResource(R.drawable.star2);
					holder.star3.setBackgroundResource(R.drawable.star3);
					holder.star4.setBackgroundResource(R.drawable.star3);
					holder.star5.setBackgroundResource(R.drawable.star3);
				}
				else if (shop.avgRating.equals("1.0") || shop.avgRating.equals("1")) {
					holder.star1.setBackgroundResource(R.drawable.star1);
					holder.star2.setBackgroundResource(R.drawable.star3);
					holder.star3.setBackgroundResource(R.drawable.star3);
					holder.star4.setBackgroundResource(R.drawable.star3);
					holder.star5.setBackgroundResource(R.drawable.star3);
				}
				else if (shop.avgRating.equals("0.5")) {
					holder.star1.setBackgroundResource(R.drawable.star2);
					holder.star2.setBackgroundResource(R.drawable.star3);
					holder.star3.setBackgroundResource(R.drawable.star3);
					holder.star4.setBackgroundResource(R.drawable.star3);
					holder.star5.setBackgroundResource(R.drawable.star3);
				}
				else {
					holder.star1.setBackgroundResource(R.drawable.star3);
					holder.star2.setBackgroundResource(R.drawable.star3);
					holder.star3.setBackgroundResource(R.drawable.star3);
					holder.star4.setBackgroundResource(R.drawable.star3);
					holder.star5.setBackgroundResource(R.drawable.star3);
				}
	        }
			else {
				holder.star1.setBackgroundResource(R.drawable.star3);
				holder.star2.setBackgroundResource(R.drawable.star3);
				holder.star3.setBackgroundResource(R.drawable.star3);
				holder.star4.setBackgroundResource(R.drawable.star3);
				holder.star5.setBackgroundResource(R.drawable.star3);
			}

			// 是否有优惠券
	    	if (shop.hasDeal) {
	        	holder.iconContainer.setVisibility(View.VISIBLE);
	        } else {
	        	holder.iconContainer.setVisibility(View.GONE);
	        }

			// 是否有价格
	    	if (shop.hasOnlineReservation) {
	        	holder.priceContainer.setVisibility(View.VISIBLE);
	    	} else {
	    		holder.priceContainer.setVisibility(View.GONE);
	    	}                

			// 价格
	        if (shop.avgPrice == null || shop.avgPrice.equals("")) {
		        holder.price.setText("\u00a5 -/\u4eba");
	        }
	        else {
	        	try {
		        	// Same rule as style 11: positive values are shown verbatim; a string that
		        	// fails to parse leaves the label's previous text untouched.
		        	if (Float.parseFloat(shop.avgPrice) > 0) {
			        	holder.price.setText("\u00a5 " + shop.avgPrice + "/\u4eba");
			        }
		        	else {
		        		holder.price.setText("\u00a5 -/\u4eba");
		        	}
	        	}catch (Exception e) {
	        		// 价格格式不正确时保持原样
	        	}
	        }

			// 区域
	        if (shop.regions == null || shop.regions.equals("")) {
		        holder.location.setText("\u672a\u77e5");
	        }
	        else {
				// Last segment after the later of the final comma or slash, or the whole string if
				// neither occurs.
				int position1 = shop.regions.lastIndexOf(",");
				int position2 = shop.regions.lastIndexOf("/");
				if (position2 > position1) {
					holder.location.setText(shop.regions.substring(position2 + 1));
				}
				else if (position1 > position2) {
					holder.location.setText(shop.regions.substring(position1 + 1));
				}
				else {
					holder.location.setText(shop.regions);
				}
	        }

			// 地点
	        if (shop.categories == null || shop.categories.equals("")) {
		        holder.distance.setText("\u672a\u77e5");
	        }
	        else {
				int position1 = shop.categories.lastIndexOf(",");
				int position2 = shop.categories.lastIndexOf("/");
				if (position2 > position1) {
					holder.distance.setText(shop.categories.substring(position2 + 1));
				}
				else if (position1 > position2) {
					holder.distance.setText(shop.categories.substring(position1 + 1));
				}
				else {
					holder.distance.setText(shop.categories);
				}
	    	}
	        
			// 距离
	        if (shop.distance == null || shop.distance.equals("")) {
		        holder.distanceKm.setText("\u672a\u77e5");
	        }
	        else {
	        	try {
		        	Double length = Double.parseDouble(shop.distance);
		        	// Same unit switch as style 11: 0.0456 gives about 45.6 m, rounded half up to
		        	// "46.0m", and 2.04 gives "2.0km".
		        	if (length < 1) {
		        		BigDecimal bg = new BigDecimal(length * 1000);
		        		holder.distanceKm.setText(bg.setScale(0, BigDecimal.ROUND_HALF_UP).doubleValue() + "m");
		        	}
		        	else {
		        		BigDecimal bg = new BigDecimal(length);
		        		holder.distanceKm.setText(bg.setScale(1, BigDecimal.ROUND_HALF_UP).doubleValue() + "km");
		        	}
	        	}catch (Exception e) {
	        		// 距离格式不正确时保持原样
	        	}
	        }

			// 餐馆描述
			if (shop.productScore == null || shop.productScore.equals("")) {
		        // Score labels are always rewritten, even when empty, so values from a recycled
		        // row do not stay visible.
		        holder.taste.setText("\u53e3\u5473\uff1a");
			}
			else {
				holder.taste.setText("\u53e3\u5473\uff1a" + shop.productScore);
			}
			if (shop.decorationScore == null || shop.decorationScore.equals("")) {
		        holder.environment.setText("\u73af\u5883\uff1a");
			}
			else {
				holder.environment.setText("\u73af\u5883\uff1a" + shop.decorationScore);
			}
			if (shop.serviceScore == null || shop.serviceScore.equals("")) {
		        holder.service.setText("\u670d\u52a1\uff1a");
			}
			else {
				holder.service.setText("\u670d\u52a1\uff1a" + shop.serviceScore);
			}

			// 团购内容缓存
			if (shop.deals != null && shop.deals.size() > 0) {
				// Deal views are rebuilt from scratch on every bind; removeAllViews first keeps
				// deals from earlier shops out of this row.
				int dealSize = shop.deals.size();
				View dealView;
				if (holder.adGroup != null) {
			    	holder.adGroup.removeAllViews();
					for (int i = 0; i < dealSize; i++) {
						final ShopDeal deal = shop.deals.get(i);
				    	// 节点元素
				    	if (panel.orientation == Configuration.ORIENTATION_PORTRAIT) {
				    		// Each deal gets its own inflated view, portrait or horizontal to
				    		// match the orientation, added in list order at index i.
				    		dealView = panel.inflater.inflate(R.layout.hotwords_item_extra_item, null);
				    	}
						else {
				    		dealView = panel.inflater.inflate(R.layout.hotwords_item_extra_item_horizontal, null);
				    	}
				    	holder.adGroup.addView(dealView, i);
				    	// 节点数据
				    	final TextView type = (TextView)dealView.findViewById(R.id.hotwords_item_extra_button_1);
				    	type.setText("\u8d85\u503c\u4f18\u60e0\u5238");
						final TextView costPrice = (TextView)dealView.findViewById(R.id.hotwords_item_extra_button_2);
						// The discount price follows the currency prefix as plain text; a null
						// value would appear as the word null.
						costPrice.setText("¥ " + deal.discountPrice);
						final TextView originalPrice = (TextView)dealView.findViewById(R.id.hotwords_item_extra_button_3);
						// A null costPrice leaves only the currency prefix with no struck-through
						// amount.
						if (deal.costPrice == null || deal.equals("")) {
							originalPrice.setText("¥ ");
						}
						else {
							final String priceStr = "¥ " + deal.costPrice;
							final SpannableString spannableString = new SpannableString(priceStr);
							// The strike covers only the amount after the two-character prefix:
							// costPrice "128" gives "¥ 128", struck from index 2 to 5.
							spannableString.setSpan(new StrikethroughSpan(), 2, 2 + deal.costPrice.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
							originalPrice.setText(spannableString);
						}
						final View button_4 = dealView.findViewById(R.id.hotwords_item_extra_button_4);
				    	// In portrait the extra button shows only when there are several shops,
				    	// and gets the group-buy listener while the whole deal view gets its own
				    	// listener. A single shop hides the button. In landscape neither
				    	// visibility nor listeners are touched.
				    	if (panel.orientation == Configuration.ORIENTATION_PORTRAIT) {
				        	if (panel.items.size() > 1) {
				        		button_4.setVisibility(View.VISIBLE);
								final String packagePath = Environment.FLX_IMAGE_PATH + panel.toSafeKey(shop.photoUrl);
								button_4.setOnClickListener(new GroupBuyItemClickListener(this, shop, deal, packagePath));
								dealView.setOnClickListener(new HotwordsSubItemClickListener(this, deal));
				        	}
				        	else {
				        		button_4.setVisibility(View.GONE);
				        	}
				    	}
					}
					// Paging through deals is enabled only when there is more than one. The two
					// containers then become next and previous controls bound to this ad group;
					// otherwise scrolling is turned off and both are hidden.
					if (dealSize > 1) {
						// 设置横向滚动
						holder.adGroup.setAllowScroll(true);
			    		// 缓存父view
						final AdvertisementViewGroup adGroup = holder.adGroup;
			    		// 缓存前向控制按钮
				    	holder.environmentContainer.setVisibility(View.VISIBLE);
						holder.environmentContainer.setOnClickListener(new AdNextClickListener(this, adGroup));
			    		// 后向                	
				    	holder.serviceContainer.setVisibility(View.VISIBLE);
						holder.serviceContainer.setOnClickListener(new AdPrevClickListener(this, adGroup));
					}
	    			else {
						holder.adGroup.setAllowScroll(false);
				    	holder.environmentContainer.setVisibility(View.GONE);
				    	holder.serviceContainer.setVisibility(View.GONE);
	    			}
			    }
	    	}
	    	else if (holder.adGroup != null) {
	    		// A shop without deals clears any deal views left from a recycled row and hides
	    		// the paging controls.
	    		holder.adGroup.removeAllViews();
				holder.adGroup.setAllowScroll(false);
		    	holder.environmentContainer.setVisibility(View.GONE);
		    	holder.serviceContainer.setVisibility(View.GONE);
	    	}

			// 餐馆图片
	        String imageUrl1 = shop.photoUrl;
	        String imageName1 = panel.toSafeKey(imageUrl1);
	        // Runs after the deal views are built, so the loops below find every deal view and
	        // give it the same picture as the main icon.
	        Bitmap bm = panel.imageLoader.getMemoryBitmap(imageName1);
	        if (bm != null && !bm.isRecycled()) {
		        holder.icon.setScaleType(ScaleType.FIT_XY);
		        holder.icon.setImageDrawable(new BitmapDrawable(panel.context.getResources(), bm));
		        if (holder.adGroup != null) {
                    // Null children are skipped, but each deal view is expected to contain the
                    // image view being looked up here.
                    for (int i = 0; i < holder.adGroup.getChildCount(); i++) {
                    	View extraItem = holder.adGroup.getChildAt(i);
                    	if (extraItem == null) {
                    		continue;
                    	}
                    	ImageView view = (ImageView)extraItem.findViewById(R.id.hotwords_item_extra_button_5);
                    	view.setScaleType(ScaleType.FIT_XY);
                    	view.setImageDrawable(new BitmapDrawable(panel.context.getResources(), bm));
                    }
		        }
	        }
	        else {
		        holder.icon.setScaleType(ScaleType.CENTER);
		        holder.icon.setImageDrawable(panel.context.getResources().getDrawable(R.drawable.default_fp));
		        if (holder.adGroup != null) {
                    for (int i = 0; i < holder.adGroup.getChildCount(); i++) {
                    	View extraItem = holder.adGroup.getChildAt(i);
                    	if (extraItem == null) {
                    		continue;
                    	}
                    	ImageView view = (ImageView)extraItem.findViewById(R.id.hotwords_item_extra_button_5);
                    	view.setScaleType(ScaleType.CENTER);
                    	view.setImageDrawable(panel.context.getResources().getDrawable(R.drawable.default_fp));
                    }
		        }
				// A cache miss shows placeholders everywhere and queues a load tagged with the row
				// position, which equals the shop index in this style.
				panel.imageLoader.loadImage(Integer.valueOf((position)), imageUrl1, imageName1, panel.imageCallback);
	        }
	        
            // 添加click事件
			holder.clickArea.setOnClickListener(new HotwordsFooterClickListener(this, shop));

	    	// The two buttons are filled only when they get the square backgrounds, that is with
	    	// one shop or in landscape, using 16 or 14 text size as in style 11.
	    	if (panel.items.size() == 1 || panel.orientation != Configuration.ORIENTATION_PORTRAIT) {
				holder.detailButton.setText(panel.context.getString(R.string.hotwords_button_1));
				holder.detailButton.setTextColor(-33715, -1740987);
	    		float textSize = 16;
	    		if (panel.orientation == Configuration.ORIENTATION_PORTRAIT) {
		    		textSize = 16;
		    	}
	    		else {
		    		textSize = 14;
	    		}
				holder.detailButton.setTextSize(textSize);
				holder.detailButton.setDrawable(panel.context.getResources().getDrawable(R.drawable.hotwords_cart_icon));
				holder.detailButton.setDrawablePadding(10);
				
				holder.actionButton.setText(panel.context.getString(R.string.hotwords_button_2));
				holder.actionButton.setTextColor(-33715, -1740987);
	    		holder.actionButton.setTextSize(textSize);
				holder.actionButton.setDrawable(panel.context.getResources().getDrawable(R.drawable.hotwords_action));
				holder.actionButton.setDrawablePadding(10);
		        
		        // 点击事件
				if (shop.deals != null && shop.deals.size() > 0) {
					// 缓存父view
					final AdvertisementViewGroup adGroup = holder.adGroup;
					// Both button listeners get the ad group so they can act on the deals
					// currently shown in it.
					holder.detailButton.setOnClickListener(new HotwordsClickListener4(this, adGroup, shop));
					final String packagePath = Environment.FLX_IMAGE_PATH + panel.toSafeKey(shop.photoUrl);
					holder.actionButton.setOnClickListener(new GroupBuyClickListener(this, adGroup, shop, packagePath));
				}
				else {
					// Listeners are cleared for shops without deals so a recycled row never keeps
					// handlers for another shop.
					holder.detailButton.setOnClickListener(null);
					holder.actionButton.setOnClickListener(null);
				}
	    	}
	    }
	    
	    // Returns the filled row; for any itemType other than 11 or 12 the incoming view comes
	    // back unchanged, but getCount reports no rows for such types.
	    return v;
	}

}
