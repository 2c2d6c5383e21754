/*
 * Supplies the rows of a shop result list: the row count comes from the owning panel's shared
 * items list, and getView builds or reuses a row view, binds one ShopResult to it and returns it.
 * Two row layouts exist, a compact one used when the panel holds more than one item and a large
 * fixed-height one when it holds one or none. A holder stored as the view's tag records which
 * layout a row was built from, so a recycled row of the wrong kind is rebuilt. Logos come from the
 * image loader's memory cache or are requested asynchronously, and the click listeners made for
 * each row capture this adapter and the bound item.
 */
package unnamed;

import com.sohu.inputmethod.sogou.zui.R;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sohu.inputmethod.flx.FanLingxiImageTextButton;
import com.sohu.inputmethod.sogou.zui.Environment;

import java.math.BigDecimal;

class FlxListAdapter extends BaseAdapter {

    /**
     * Panel whose items, inflater, image loader, density, context and itemHeight every row reads;
     * the click listeners also reach the share handler through it.
     */
    final FlxPanelView owner;

    FlxListAdapter(FlxPanelView owner) {
        super();
        this.owner = owner;
    }
    
    @Override
    public int getCount() {
        // Returns 0 when items is null, which is the state the panel's release leaves behind.
        return owner.items == null ? 0 : owner.items.size();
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
        // True when the list holds at most one item; it picks the large layout and is compared
        // with the flag stored in a recycled row's holder.
        boolean isLargeItem = owner.items.size() <= 1;
        CandidateViewHolder viewHolder;
        // A fresh holder is built both when there is no view to reuse and when a reused view
        // carries no tag; in the latter case the given view is kept and only the lookups run on
        // it.
        if (convertView == null || convertView.getTag() == null) {
            if (convertView == null) {
                if (owner.items.size() > 1) {
                    convertView = owner.inflater.inflate(R.layout.candidate_panel_flx_list_item, null);
                } else {
                    convertView = owner.inflater.inflate(R.layout.candidate_panel_flx_list_item_large, null);
                    // The large row gets the panel's itemHeight as a fixed height at full width,
                    // while the compact row keeps the height from its layout.
                    AbsListView.LayoutParams lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, owner.itemHeight);
                    convertView.setLayoutParams(lp);
                }
            }
            // Every view lookup is done once and kept in the holder, so later binds of a reused
            // row go straight to the fields.
            viewHolder = new CandidateViewHolder(owner);
            viewHolder.logoView = (ImageView) convertView.findViewById(R.id.list_item_input_flx_logo);
            viewHolder.titleView = (TextView) convertView.findViewById(R.id.list_item_input_flx_title);
            viewHolder.iconView = convertView.findViewById(R.id.list_item_input_flx_title_icon);

            viewHolder.rowView = convertView.findViewById(R.id.list_item_input_flx_second_row);
            viewHolder.slot1View = convertView.findViewById(R.id.list_item_input_flx_star1);
            viewHolder.slot2View = convertView.findViewById(R.id.list_item_input_flx_star2);
            viewHolder.slot3View = convertView.findViewById(R.id.list_item_input_flx_star3);
            viewHolder.slot4View = convertView.findViewById(R.id.list_item_input_flx_star4);
            viewHolder.slot5View = convertView.findViewById(R.id.list_item_input_flx_star5);
            viewHolder.subtitleView = (TextView) convertView.findViewById(R.id.list_item_input_flx_price);
            viewHolder.slot1TextView = (TextView) convertView.findViewById(R.id.list_item_input_flx_location);
            viewHolder.slot2TextView= (TextView) convertView.findViewById(R.id.list_item_input_flx_distance);
            viewHolder.slot3TextView = (TextView) convertView.findViewById(R.id.list_item_input_flx_distance_km);
            viewHolder.slot6View = convertView.findViewById(R.id.list_item_input_flx_click_area);
            viewHolder.actionButton = (FanLingxiImageTextButton) convertView.findViewById(R.id.list_item_input_flx_comment_button);

            viewHolder.slot4TextView = (TextView) convertView.findViewById(R.id.list_item_input_flx_description);
            viewHolder.slot5TextView = (TextView) convertView.findViewById(R.id.list_item_input_flx_extra);

            viewHolder.secondaryButton = (FanLingxiImageTextButton) convertView.findViewById(R.id.list_item_input_hotwords_lbs_online_reserve);
            viewHolder.slot6TextView = (TextView) convertView.findViewById(R.id.list_item_input_flx_taste);
            viewHolder.footerTextView = (TextView) convertView.findViewById(R.id.list_item_input_flx_environment);
            viewHolder.badgeTextView = (TextView) convertView.findViewById(R.id.list_item_input_flx_service);

            viewHolder.hintTextView = (TextView) convertView.findViewById(R.id.list_item_input_hotwords_lbs_popular_menu);

            // Records which layout this row was inflated from so the reuse branch can tell whether
            // it still fits.
            viewHolder.selected = isLargeItem;

            // Storing the holder as the tag is what lets the reuse branch, the panel's release and
            // the image load callback find these views again.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (CandidateViewHolder) convertView.getTag();
            // A recycled row built for the other layout, for example a compact row reused after
            // the list shrinks to one item, has its old holder's views recycled and is replaced by
            // a newly inflated row with a new holder.
            if (viewHolder.selected != isLargeItem) {
                viewHolder.recycleViews();
                if (isLargeItem) {
                    convertView = owner.inflater.inflate(R.layout.candidate_panel_flx_list_item_large, null);
                    AbsListView.LayoutParams lp = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, owner.itemHeight);
                    convertView.setLayoutParams(lp);
                } else {
                    convertView = owner.inflater.inflate(R.layout.candidate_panel_flx_list_item, null);
                }
                viewHolder = new CandidateViewHolder(owner);
                viewHolder.logoView = (ImageView) convertView.findViewById(R.id.list_item_input_flx_logo);
                viewHolder.titleView = (TextView) convertView.findViewById(R.id.list_item_input_flx_title);
                viewHolder.iconView = convertView.findViewById(R.id.list_item_input_flx_title_icon);

                viewHolder.rowView = convertView.findViewById(R.id.list_item_input_flx_second_row);
                viewHolder.slot1View = convertView.findViewById(R.id.list_item_input_flx_star1);
                viewHolder.slot2View = convertView.findViewById(R.id.list_item_input_flx_star2);
                viewHolder.slot3View = convertView.findViewById(R.id.list_item_input_flx_star3);
                viewHolder.slot4View = convertView.findViewById(R.id.list_item_input_flx_star4);
                viewHolder.slot5View = convertView.findViewById(R.id.list_item_input_flx_star5);
                viewHolder.subtitleView = (TextView) convertView.findViewById(R.id.list_item_input_flx_price);
                viewHolder.slot1TextView = (TextView) convertView.findViewById(R.id.list_item_input_flx_location);
                viewHolder.slot2TextView= (TextView) convertView.findViewById(R.id.list_item_input_flx_distance);
                viewHolder.slot3TextView = (TextView) convertView.findViewById(R.id.list_item_input_flx_distance_km);
                viewHolder.slot6View = convertView.findViewById(R.id.list_item_input_flx_click_area);
                viewHolder.actionButton = (FanLingxiImageTextButton) convertView.findViewById(R.id.list_item_input_flx_comment_button);

                viewHolder.slot4TextView = (TextView) convertView.findViewById(R.id.list_item_input_flx_description);
                viewHolder.slot5TextView = (TextView) convertView.findViewById(R.id.list_item_input_flx_extra);

                viewHolder.secondaryButton = (FanLingxiImageTextButton) convertView.findViewById(R.id.list_item_input_hotwords_lbs_online_reserve);
                viewHolder.slot6TextView = (TextView) convertView.findViewById(R.id.list_item_input_flx_taste);
                viewHolder.footerTextView = (TextView) convertView.findViewById(R.id.list_item_input_flx_environment);
                viewHolder.badgeTextView = (TextView) convertView.findViewById(R.id.list_item_input_flx_service);

                viewHolder.hintTextView = (TextView) convertView.findViewById(R.id.list_item_input_hotwords_lbs_popular_menu);

                viewHolder.selected = isLargeItem;
                convertView.setTag(viewHolder);
            }
        }
        ShopResult item = owner.items.get(position);
        // Read again from the tag so both branches continue with the holder attached to the view
        // being returned.
        viewHolder = (CandidateViewHolder) convertView.getTag();

        String url = item.photoUrl;
        // The key is the photo URL with '.', '/' and ':' turned into '_', used both for the
        // loader's memory cache and, further down, for the local photo file name.
        String key = owner.toCacheKey(url);
        Bitmap bitmap = owner.imageLoader.getMemoryBitmap(key);
        // A missing or recycled bitmap shows the centred placeholder icon and starts a load.
        // position + 1 is the row's ListView position, since the list has one header view ahead of
        // the adapter rows; ImageLoadCallback3 treats its page argument as such a position when it
        // places the finished bitmap.
        if (bitmap == null || bitmap.isRecycled()) {
            viewHolder.logoView.setScaleType(ImageView.ScaleType.CENTER);
            viewHolder.logoView.setImageDrawable(owner.context.getResources().getDrawable(R.drawable.candidate_panel_flx_icon));
            owner.imageLoader.loadImage(position + 1, url, key, owner.imageLoadListener);
        } else {
            // A cached bitmap is stretched to fill the logo view, matching what the load callback
            // does when a bitmap arrives later.
            viewHolder.logoView.setScaleType(ImageView.ScaleType.FIT_XY);
            viewHolder.logoView.setImageDrawable(new BitmapDrawable(owner.context.getResources(), bitmap));
        }
        viewHolder.titleView.setText(item.name2);
        
        // avgRating is matched as an exact string against half steps from "0.5" to "5", with whole
        // numbers accepted with or without ".0"; "3.5" gives three full stars, one half star and
        // one empty star. Any other text, such as "4.2", "4.50" or "0", and a null rating give
        // five empty stars. Every branch sets all five stars, so a reused row never keeps stars
        // from its previous item.
        if (item.avgRating != null){
        	
		if(item.avgRating.equals("5.0") || item.avgRating.equals("5")){
			viewHolder.slot1View.setBackgroundResource(R.drawable.candidate_panel_flx_star_full);
	        viewHolder.slot2View.setBackgroundResource(R.drawable.candidate_panel_flx_star_full);
	        viewHolder.slot3View.setBackgroundResource(R.drawable.candidate_panel_flx_star_full);
	        viewHolder.slot4View.setBackgroundResource(R.drawable.candidate_panel_flx_star_full);
	        viewHolder.slot5View.setBackgroundResource(R.drawable.candidate_panel_flx_star_full);
		}else if (item.avgRating.equals("4.5")){
			 
			viewHolder.slot1View.setBackgroundResource(R.drawable.candidate_panel_flx_star_full);
	        viewHolder.slot2View.setBackgroundResource(R.drawable.candidate_panel_flx_star_full);
	        viewHolder.slot3View.setBackgroundResource(R.drawable.candidate_panel_flx_star_full);
	        viewHolder.slot4View.setBackgroundResource(R.drawable.candidate_panel_flx_star_full);
	        viewHolder.slot5View.setBackgroundResource(R.drawable.candidate_panel_flx_star_half);
		}else if (item.avgRating.equals("4.0") || item.avgRating.equals("4")){
			 
				viewHolder.slot1View.setBackgroundResource(R.drawable.candidate_panel_flx_star_full);
		        viewHolder.slot2View.setBackgroundResource(R.drawable.candidate_panel_flx_star_full);
		        viewHolder.slot3View.setBackgroundResource(R.drawable.candidate_panel_flx_star_full);
		        viewHolder.slot4View.setBackgroundResource(R.drawable.candidate_panel_flx_star_full);
		        viewHolder.slot5View.setBackgroundResource(R.drawable.candidate_panel_flx_star_empty);
		}else if (item.avgRating.equals("3.5")){
			 
			viewHolder.slot1View.setBackgroundResource(R.drawable.candidate_panel_flx_star_full);
	        viewHolder.slot2View.setBackgroundResource(R.drawable.candidate_panel_flx_star_full);
	        viewHolder.slot3View.setBackgroundResource(R.drawable.candidate_panel_flx_star_full);
	        viewHolder.slot4View.setBackgroundResource(R.drawable.candidate_panel_flx_star_half);
	        viewHolder.slot5View.setBackgroundResource(R.drawable.candidate_panel_flx_star_empty);
		}else if (item.avgRating.equals("3.0") || item.avgRating.equals("3")){
			viewHolder.slot1View.setBackgroundResource(R.drawable.candidate_panel_flx_star_full);
	        viewHolder.slot2View.setBackgroundResource(R.drawable.candidate_panel_flx_star_full);
	        viewHolder.slot3View.setBackgroundResource(R.drawable.candidate_panel_flx_star_full);
	        viewHolder.slot4View.setBackgroundResource(R.drawable.candidate_panel_flx_star_empty);
	        viewHolder.slot5View.setBackgroundResource(R.drawable.candidate_panel_flx_star_empty);
		}else if (item.avgRating.equals("2.5")){
			 
			viewHolder.slot1View.setBackgroundResource(R.drawable.candidate_panel_flx_star_full);
	        viewHolder.slot2View.setBackgroundResource(R.drawable.candidate_panel_flx_star_full);
	        viewHolder.slot3View.setBackgroundResource(R.drawable.candidate_panel_flx_star_half);
	        viewHolder.slot4View.setBackgroundResource(R.drawable.candidate_panel_flx_star_empty);
	        viewHolder.slot5View.setBackgroundResource(R.drawable.candidate_panel_flx_star_empty);
		}else if (item.avgRating.equals("2.0") || item.avgRating.equals("2")){
			viewHolder.slot1View.setBackgroundResource(R.drawable.candidate_panel_flx_star_full);
	        viewHolder.slot2View.setBackgroundResource(R.drawable.candidate_panel_flx_star_full);
	        viewHolder.slot3View.setBackgroundResource(R.drawable.candidate_panel_flx_star_empty);
	        viewHolder.slot4View.setBackgroundResource(R.drawable.candidate_panel_flx_star_empty);
	        viewHolder.slot5View.setBackgroundResource(R.drawable.candidate_panel_flx_star_empty);
		}else if (item.avgRating.equals("1.5")){
			
			viewHolder.slot1View.setBackgroundResource(R.drawable.candidate_panel_flx_star_full);
	        viewHolder.slot2View.setBackgroundResource(R.drawable.candidate_panel_flx_star_half);
	        viewHolder.slot3View.setBackgroundResource(R.drawable.candidate_panel_flx_star_empty);
	        viewHolder.slot4View.setBackgroundResource(R.drawable.candidate_panel_flx_star_empty);
	        viewHolder.slot5View.setBackgroundResource(R.drawable.candidate_panel_flx_star_empty);
		}else if (item.avgRating.equals("1.0")  || item.avgRating.equals("1")){
			viewHolder.slot1View.setBackgroundResource(R.drawable.candidate_panel_flx_star_full);
	        viewHolder.slot2View.setBackgroundResource(R.drawable.candidate_panel_flx_star_empty);
	        viewHolder.slot3View.setBackgroundResource(R.drawable.candidate_panel_flx_star_empty);
	        viewHolder.slot4View.setBackgroundResource(R.drawable.candidate_panel_flx_star_empty);
	        viewHolder.slot5View.setBackgroundResource(R.drawable.candidate_panel_flx_star_empty);
		}else if (item.avgRating.equals("0.5")){
			viewHolder.slot1View.setBackgroundResource(R.drawable.candidate_panel_flx_star_half);
	        viewHolder.slot2View.setBackgroundResource(R.drawable.candidate_panel_flx_star_empty);
	        viewHolder.slot3View.setBackgroundResource(R.drawable.candidate_panel_flx_star_empty);
	        viewHolder.slot4View.setBackgroundResource(R.drawable.candidate_panel_flx_star_empty);
	        viewHolder.slot5View.setBackgroundResource(R.drawable.candidate_panel_flx_star_empty);
		}else {
			viewHolder.slot1View.setBackgroundResource(R.drawable.candidate_panel_flx_star_empty);
	        viewHolder.slot2View.setBackgroundResource(R.drawable.candidate_panel_flx_star_empty);
	        viewHolder.slot3View.setBackgroundResource(R.drawable.candidate_panel_flx_star_empty);
	        viewHolder.slot4View.setBackgroundResource(R.drawable.candidate_panel_flx_star_empty);
	        viewHolder.slot5View.setBackgroundResource(R.drawable.candidate_panel_flx_star_empty);
		}
        }else{
        	viewHolder.slot1View.setBackgroundResource(R.drawable.candidate_panel_flx_star_empty);
	        viewHolder.slot2View.setBackgroundResource(R.drawable.candidate_panel_flx_star_empty);
	        viewHolder.slot3View.setBackgroundResource(R.drawable.candidate_panel_flx_star_empty);
	        viewHolder.slot4View.setBackgroundResource(R.drawable.candidate_panel_flx_star_empty);
	        viewHolder.slot5View.setBackgroundResource(R.drawable.candidate_panel_flx_star_empty);
        }
        // Both visibilities are set in each case, because a reused row would otherwise keep the
        // icon or second row of the item it showed before.
        if (item.hasDeal) {
            viewHolder.iconView.setVisibility(View.VISIBLE);
        } else {
            viewHolder.iconView.setVisibility(View.GONE);
        }
        
        
        if(item.hasOnlineReservation){
        	viewHolder.rowView.setVisibility(View.VISIBLE);
        }else{
        	viewHolder.rowView.setVisibility(View.GONE);
        }
        // A positive price keeps the original string: "35" shows "¥ 35/人". Zero, negative, null or
        // empty show "¥ -/人". A string that does not parse also shows "¥ -/人".
        if(item.avgPrice!=null && !item.avgPrice.equals("")){
        	try{
	        		float avgPriceFloat  = Float.parseFloat(item.avgPrice);
	        		if(avgPriceFloat>0){
	        			viewHolder.subtitleView.setText("\u00A5"+" "+item.avgPrice+"/"+"人");
	        		}else{
	        			viewHolder.subtitleView.setText("\u00A5"+" "+"-/人");
	        		}
        		}catch(Exception e){
        			viewHolder.subtitleView.setText("\u00A5"+" "+"-/人");
        			
        		}
        	}else{
	        	viewHolder.subtitleView.setText("\u00A5"+" "+"-/人");
	        }
        
        // The region text is cut after its last '/' when that slash comes after the last ',':
        // "a,b/c" shows "c" and "a/b" shows "b". In any other case, such as "a/b,c", "a,b" or text
        // with neither separator, the whole string is shown, and null or empty shows 未知.
        if (item.regions != null  && !item.regions.equals("")) {
        	int intercePoint = item.regions.lastIndexOf(",");
            int intercePoint1 = item.regions.lastIndexOf("/");
            
            if(intercePoint1>intercePoint){
            	viewHolder.slot1TextView.setText(item.regions.substring(intercePoint1+1));
            }else if(intercePoint<intercePoint1){
            	viewHolder.slot1TextView.setText(item.regions.substring(intercePoint+1));
            }else{
            	viewHolder.slot1TextView.setText(item.regions);
            }
        } else {
        	viewHolder.slot1TextView.setText("未知");
        }
        
        // Categories follow the same rule as regions: "x,y/z" shows "z", while "x/y,z", whose last
        // separator is a comma, is shown whole.
        if (item.categories!= null && !item.categories.equals("")) {
        	
        	int intercePoint = item.categories.lastIndexOf(",");
            int intercePoint1 = item.categories.lastIndexOf("/");
            
            if(intercePoint1>intercePoint){
            	viewHolder.slot2TextView.setText(item.categories.substring(intercePoint1+1));
            }else if(intercePoint<intercePoint1){
            	viewHolder.slot2TextView.setText(item.categories.substring(intercePoint+1));
            }else{
            	viewHolder.slot2TextView.setText(item.categories);
            }
        } else {
        	viewHolder.slot2TextView.setText("未知");
        }
        
        // The distance is in km. Below 1 it is shown as whole metres, rounded half up: "0.3456"
        // gives "346.0m". Otherwise it is rounded to one decimal: "2.36" gives "2.4km". A string
        // that does not parse shows 未知.
        if(item.distance!=null && !item.distance.equals("")){
	        try{
	             Double num = Double.parseDouble(item.distance);
	             // Negative values also take the metre branch: "-0.2" shows "-200.0m". Exactly 1
	             // takes the km branch and shows "1.0km".
	             if(num<1){
	            	 BigDecimal b = new BigDecimal(num*1000);
	            	 double d = b.setScale(0,BigDecimal.ROUND_HALF_UP).doubleValue();
	            	 
	            	 viewHolder.slot3TextView.setText(d+"m");
	            	 
	             }else{
	            	 // new BigDecimal(double) keeps the exact binary value of num, so the half-up
	            	 // rounding works on that value rather than on the decimal text that was
	            	 // parsed.
	            	 BigDecimal b = new BigDecimal(num);
	            	 double d = b.setScale(1,BigDecimal.ROUND_HALF_UP).doubleValue();
	            	 viewHolder.slot3TextView.setText(d+"km");
	             }
	        }catch(Exception e){
	        	viewHolder.slot3TextView.setText("未知");
	        }
        }else{
        	viewHolder.slot3TextView.setText("未知");
        }
        

        // The share listener gets the path of this item's local photo: the directory handed to the
        // image loader as its cache dir plus the same cache key.
        String photoFile = Environment.FLX_IMAGE_PATH + owner.toCacheKey(item.photoUrl);
        // Replaced on every bind so the listener always carries the item the row now shows.
        viewHolder.actionButton.setOnClickListener(new ShareClickListener2(this, item, photoFile));

        // With several items the click area gets a HotwordsStartUrlClickListener for the item; the
        // single large row instead fills its detail fields and labels both buttons from string
        // resources, with their own drawables and text styles.
        if (owner.items.size() > 1) {
            viewHolder.slot6View.setOnClickListener(new HotwordsStartUrlClickListener(this, item));
        }else{
        	 
        	 
        	 // Each score line keeps its label when the score is null or empty, so "口味：" appears
        	 // on its own rather than disappearing.
        	 if(item.productScore!=null&&!item.productScore.equals("")){
        		 viewHolder.slot6TextView.setText("口味："+item.productScore);
        	 }else{
        		 viewHolder.slot6TextView.setText("口味：");
        	 }
        	 if(item.decorationScore!=null&&!item.decorationScore.equals("")){
        		 viewHolder.footerTextView.setText("环境："+item.decorationScore);
        	 }else{
        		 viewHolder.footerTextView.setText("环境：");
        	 }
        	 if(item.serviceScore!=null&&!item.serviceScore.equals("")){
        		 viewHolder.badgeTextView.setText("服务："+item.serviceScore);
        	 }else{
        		 viewHolder.badgeTextView.setText("服务：");
        	 }
        	 
             viewHolder.slot4TextView.setText(item.address);
             // Extra line spacing of 5dp converted to pixels with the panel's density: 10px at
             // density 2.
             viewHolder.slot4TextView.setLineSpacing(5*owner.density, 1F);
             
             viewHolder.slot5TextView.setText(item.telephone);
             // Commas in the dish list become two spaces: "a,b,c" shows "a  b  c". popularDishes
             // must be non-null here, as replaceAll is called on it directly.
             viewHolder.hintTextView.setText(item.popularDishes.replaceAll(",", "  "));
             viewHolder.hintTextView.setLineSpacing(5*owner.density, 1F);
             viewHolder.secondaryButton.setText(owner.context.getString(R.string.candidate_panel_hotwords_lbs_online_reserve));
             
             viewHolder.secondaryButton.setTextSize(16);
             viewHolder.secondaryButton.setTextColor(0xFF5F6267, 0xFF5F6267);
             viewHolder.secondaryButton.setDrawable(owner.context.getResources().getDrawable(R.drawable.candidate_panel_hotwords_reserve_button));
             viewHolder.secondaryButton.setDrawablePadding(10);
             // secondaryButton gets a listener only in this single-item branch.
             viewHolder.secondaryButton.setOnClickListener(new HotwordsBannerClickListener(this, item));
             
        	 
        	 // The action button already carries the share listener set above; here it only gets
        	 // its label, white text, size and drawable.
        	 viewHolder.actionButton.setText(owner.context.getString(R.string.candidate_panel_hotwords_lbs_online_meal_order));
        	 viewHolder.actionButton.setTextColor(0xFFFFFFFF, 0xFFFFFFFF);
        	 viewHolder.actionButton.setTextSize(16);
        	 viewHolder.actionButton.setDrawable(owner.context.getResources().getDrawable(R.drawable.candidate_panel_hotwords_meal_button));
        	 viewHolder.actionButton.setDrawablePadding(10);
        	        	            
        }
        // This may be a newly inflated view rather than the convertView passed in, when the layout
        // kind changed, so the list must use the returned view.
        return convertView;
    }

    

}
