/*
 * Supplies the rows of a ResultListView from the owner's shared state: items, itemType,
 * orientation, inflater, context, density, displayMode and imageLoader. getCount and getView
 * branch on owner.itemType in the same way. Types 22, 23 and 24 give one card row built from the
 * first item. Type 21 gives one card per row in portrait or when there is a single item; otherwise
 * it puts two cards side by side in each row. Each row view carries a tagged list of
 * ResultItemHolder objects so a reused view is rebound without new lookups. Icons come from the
 * loader's memory cache, or a placeholder is shown while a load is requested through
 * owner.imageCallback.
 */
package unnamed;

import com.sohu.inputmethod.sogou.zui.R;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sohu.inputmethod.flx.FanLingxiImageTextButton;
import com.sohu.inputmethod.sogou.zui.Environment;

import java.util.ArrayList;

/**
 *	前台加载Item的适配器
 */
class ShowListAdapter extends BaseAdapter {

	/** 所属的列表视图 */
	final ResultListView owner;
	
	/**
	 * Keeps the owning list so every call reads the owner's current items, type and orientation
	 * rather than a copy.
	 */
	ShowListAdapter(ResultListView owner) {
		this.owner = owner;
	}

	/**
	 * The row count follows owner.itemType. It is 0 for a null or empty list and for any type
	 * outside 21–24, and 1 for types 22, 23 and 24. For type 21 it is one row per item in portrait
	 * or with a single item; otherwise it is (n + 1) / 2 rows, so 5 items in landscape give 3
	 * rows, the last holding one card.
	 */
	@Override
	public int getCount() {
		int count = 0;
		// Covers both a missing and an empty list, so getView never runs against an empty
		// owner.items.
		if(owner.items == null || owner.items.size() ==0){
			count = 0;
		}else if(owner.itemType == 22 || owner.itemType == 23 || 
				owner.itemType == 24){
			count = 1;
		}else if(owner.itemType == 21){
			// Integer division rounds an odd count up through the + 1: 4 items give 2 rows and 5
			// items give 3.
			count = owner.orientation ==  Configuration.ORIENTATION_PORTRAIT || 
							owner.items.size() == 1 ? owner.items.size() : (owner.items.size() + 1)/2;
		}
		
		return count;
	}

	/**
	 * Always null, so callers cannot fetch cards through the adapter; getView reads owner.items
	 * directly by index.
	 */
	@Override
	public Object getItem(int position) {
		return null;
	}

	/**
	 * Every row reports id 0, so ids cannot tell rows apart.
	 */
	@Override
	public long getItemId(int position) {
		return 0;
	}

	/**
	 * Builds or rebinds one row. Each item type first makes sure the view has a holder list as its
	 * tag, then copies card fields into the held views. Any type outside 21–24 falls through and
	 * returns the incoming view untouched.
	 */
	@Override
	public View getView(int position, View view, ViewGroup root) {
		
		// Type 24 shows a single card with an icon, title, directors line, summary and two
		// buttons; position is always 0 here because getCount returns 1.
		if (owner.itemType == 24) {

			// A holder list is built both for a fresh view and for a recycled view that has no
			// tag. In the second case the existing layout is searched instead of inflating a new
			// one.
			if (view == null || view.getTag() == null) {

				if(view == null){
					
					// Portrait and landscape use different layouts. Both must contain the ids
					// looked up below, or the holder fields end up null.
					if(owner.orientation == Configuration.ORIENTATION_PORTRAIT){
						view = owner.inflater.inflate(R.layout.resultlist_header, null);
					}else{
						view = owner.inflater.inflate(R.layout.resultlist_header_land, null);
					}
					
				}

				// A single holder is still wrapped in a list so that every item type stores the
				// same tag shape, which the casts further down depend on.
				ArrayList<ResultItemHolder> holders = new ArrayList<ResultItemHolder>();
				ResultItemHolder holder = new ResultItemHolder(owner);
				holder.iconView = (ImageView) view.findViewById(R.id.imageView2);
				holder.titleView = (TextView) view.findViewById(R.id.titleText);
				holder.footerTitleView = (TextView) view.findViewById(R.id.singleText);
				holder.dividerTitleView = (TextView) view.findViewById(R.id.textE);
				holder.primaryButton = (FanLingxiImageTextButton) view.findViewById(R.id.buttonA);
				holder.secondaryButton = (FanLingxiImageTextButton) view.findViewById(R.id.buttonB);
				holder.rootView = view.findViewById(R.id.rlItem1);
				// Backgrounds and the divider tint are applied only when the holder is created,
				// not on every bind, because they do not depend on the card.
				holder.rootView.setBackgroundDrawable(DrawableUtils.wrapDrawable(
						owner.context.getResources().getDrawable(R.drawable.selector_hotwords_list)));
				holder.primaryButton.setBackgroundDrawable(DrawableUtils.wrapDrawable(
						owner.context.getResources().getDrawable(R.drawable.fanlingxi_opencard_btn)));
				holder.secondaryButton.setBackgroundDrawable(DrawableUtils.wrapDrawable(
						owner.context.getResources().getDrawable(R.drawable.fanlingxi_share_btn)));
				
				// The divider colour is passed through DrawableUtils.adjustColor before use, as in
				// the other branches.
				view.findViewById(R.id.dividerB).setBackgroundColor(DrawableUtils.adjustColor(-2171170));
				
				holders.add(holder);
				view.setTag(holders);
			}

			// The unchecked cast relies on the tag being the holder list stored above; index 0 is
			// the only holder this layout has.
			ResultItemHolder holder = ((ArrayList<ResultItemHolder>) view.getTag()).get(0);
			ResultCard item = (ResultCard) owner.items.get(position);
			String imgUrl = item.icon;
			// The same file-safe name is used both as the memory-cache key and for the share image
			// path built below.
			String imgName = owner.toFileSafeName(imgUrl);
			
			Bitmap b = owner.imageLoader.getMemoryBitmap(imgName);
			// A cached bitmap is used only if it has not been recycled, because a recycled bitmap
			// cannot be drawn.
			if (b != null && !b.isRecycled()){
				holder.iconView.setScaleType(ImageView.ScaleType.FIT_XY);
				holder.iconView.setImageDrawable(new BitmapDrawable(owner.context.getResources(), b));
			}else {
				// On a cache miss a centred placeholder is shown and a load is requested. The row
				// position is passed as the key and the owner's callback is given for the result.
				holder.iconView.setScaleType(ImageView.ScaleType.CENTER);
				holder.iconView.setImageDrawable(owner.context.getResources().getDrawable(R.drawable.resultlist_item_icon_normal));
				owner.imageLoader.loadImage(Integer.valueOf(position), imgUrl, imgName, owner.imageCallback);
			}
			
			holder.titleView.setText(item.title);
			holder.footerTitleView.setText("导演：" + item.directors);
			holder.dividerTitleView.setText(item.summary);
			// Adds 5 dp of extra line spacing by multiplying by density, with the multiplier left
			// at 1.
			holder.dividerTitleView.setLineSpacing(5 * owner.density, 1f);
			holder.primaryButton.setText(owner.context.getString(R.string.see_hotwords));
			holder.primaryButton.setTextColor(Color.rgb(0xff,0x7c,0x4d), Color.rgb(0xe5,0x6f,0x45));
			holder.primaryButton.setTextSize(16);
			holder.primaryButton.setDrawable(owner.context.getResources().getDrawable(R.drawable.fanlingxi_opencard));
			holder.primaryButton.setDrawablePadding(10);
			// The click listener is rebuilt on every bind so it always refers to the card
			// currently shown, not to the one the view was first built for.
			holder.primaryButton.setOnClickListener(new HotwordItemClickListener(this, item));
			
			// Joins the image directory constant with the cached image name and hands the path to
			// the share listener along with the card.
			String hotwordsImagePath = Environment.FLX_IMAGE_PATH + imgName;
			holder.secondaryButton.setText(owner.context.getString(R.string.share));
			holder.secondaryButton.setTextColor(Color.rgb(0xff,0x7c,0x4d), Color.rgb(0xe5,0x6f,0x45));
    		holder.secondaryButton.setTextSize(16);
    		holder.secondaryButton.setDrawable(owner.context.getResources().getDrawable(R.drawable.fanlingxi_share));
    		holder.secondaryButton.setDrawablePadding(10);
    		holder.secondaryButton.setOnClickListener(new ShareIconClickListener(this, item, hotwordsImagePath));
    		
		} else if (owner.itemType == 22) {

			// Type 22 shows one detailed card. It uses the same two layouts as type 23 and fills
			// origin, release time, duration, cast, directors and category.
			if (view == null || view.getTag() == null) {

				if(view == null){
					
					if(owner.orientation == Configuration.ORIENTATION_PORTRAIT){
						view = owner.inflater.inflate(R.layout.resultlist_header3, null);
					}else{
						view = owner.inflater.inflate(R.layout.resultlist_header2, null);
					}
					
				}

				// This branch looks up more views than type 24: the score view, the three detail
				// texts and the meta, footer and divider containers.
				ArrayList<ResultItemHolder> holders = new ArrayList<ResultItemHolder>();
				ResultItemHolder holder = new ResultItemHolder(owner);
				holder.iconView = (ImageView) view.findViewById(R.id.imageView2);
				holder.titleView = (TextView) view.findViewById(R.id.titleText);
				holder.descriptionView = (TextView) view.findViewById(R.id.detailText);
				holder.footerTitleView = (TextView) view.findViewById(R.id.singleText);
				holder.dividerTitleView = (TextView) view.findViewById(R.id.textE);
				holder.extraTextViewE = (TextView) view.findViewById(R.id.textJ);
				holder.extraTextViewF = (TextView) view.findViewById(R.id.textF);
				holder.extraTextViewG = (TextView) view.findViewById(R.id.textG);
				holder.primaryButton = (FanLingxiImageTextButton) view.findViewById(R.id.buttonA);
				holder.secondaryButton = (FanLingxiImageTextButton) view.findViewById(R.id.buttonB);
				holder.extraTextViewH = (TextView) view.findViewById(R.id.textA);
				holder.extraTextViewI = (TextView) view.findViewById(R.id.textB);
				holder.extraTextViewJ = (TextView) view.findViewById(R.id.textC);
				holder.contentView = view.findViewById(R.id.meta);
				holder.footerView = view.findViewById(R.id.singleView);
				holder.rootView = view.findViewById(R.id.rlItem1);
				holder.dividerView = view.findViewById(R.id.divider);
				holder.rootView.setBackgroundDrawable(DrawableUtils.wrapDrawable(
						owner.context.getResources().getDrawable(R.drawable.selector_hotwords_list)));
				holder.primaryButton.setBackgroundDrawable(DrawableUtils.wrapDrawable(
						owner.context.getResources().getDrawable(R.drawable.fanlingxi_opencard_btn)));
				holder.secondaryButton.setBackgroundDrawable(DrawableUtils.wrapDrawable(
						owner.context.getResources().getDrawable(R.drawable.fanlingxi_share_btn)));
				
				view.findViewById(R.id.dividerB).setBackgroundColor(DrawableUtils.adjustColor(-2171170));
				
				holders.add(holder);
				view.setTag(holders);
			}

			ResultItemHolder holder = ((ArrayList<ResultItemHolder>) view.getTag()).get(0);
			ResultCard item = (ResultCard) owner.items.get(position);
			
			// The divider is forced visible here, in case it was hidden earlier; the null check
			// skips layouts that lack one.
			if(holder.dividerView != null){
				holder.dividerView.setVisibility(View.VISIBLE);
			}
			
			// Only the second photo is used. With fewer than two photos the icon view is left as
			// it was, so a reused view can keep an earlier image.
			if(item.photos != null && item.photos.size() >= 2){ //取第二张图片
				String imgUrl = item.photos.get(1);
				String imgName = owner.toFileSafeName(imgUrl);
				Bitmap b = owner.imageLoader.getMemoryBitmap(imgName);
				if (b != null && !b.isRecycled()){
					holder.iconView.setScaleType(ImageView.ScaleType.FIT_XY);
					holder.iconView.setImageDrawable(new BitmapDrawable(owner.context.getResources(), b));
				}else {
					holder.iconView.setScaleType(ImageView.ScaleType.CENTER);
					holder.iconView.setImageDrawable(owner.context.getResources().getDrawable(R.drawable.resultlist_item_icon_normal));
					owner.imageLoader.loadImage(Integer.valueOf(position), imgUrl, imgName, owner.imageCallback);
				}
			}
			
			holder.titleView.setText(item.title);
			// With no score, the description view keeps whatever text it had before.
			if(item.doubanScore != null){
				
				// The integer part is drawn large and the decimals small, in dip since the flag is
				// true. For "8.5" the dot is at index 1, so "8" gets 20 (portrait) or 18 and "5"
				// gets 14 or 12. The dot itself gets neither span.
				int index = item.doubanScore.indexOf(".");
				int orangeTSize = owner.orientation == Configuration.ORIENTATION_PORTRAIT ? 20 : 18;
				int greyTSize = orangeTSize - 6;
				// index > 0 also sends a string that starts with a dot, or that has no dot, to the
				// other branch. For example, "9" becomes "9.0", with "9" sized large and "0"
				// (index 2 to 3) sized small.
				if(index > 0){
					SpannableStringBuilder ssb = new SpannableStringBuilder(item.doubanScore);
					ssb.setSpan(new AbsoluteSizeSpan(orangeTSize, true), 0, index, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
					ssb.setSpan(new AbsoluteSizeSpan(greyTSize, true), index + 1,
							item.doubanScore.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
					holder.descriptionView.setText(ssb);
					
				}else {
					SpannableStringBuilder ssb = new SpannableStringBuilder(item.doubanScore + ".0");
					int idx = item.doubanScore.length();
					ssb.setSpan(new AbsoluteSizeSpan(orangeTSize, true), 0, idx, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
					ssb.setSpan(new AbsoluteSizeSpan(greyTSize, true), idx + 1,
							idx + 2, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
					holder.descriptionView.setText(ssb);
				}
				
				// The skew is set on the view's own Paint, so it stays in place across later binds
				// of a reused view.
				holder.descriptionView.getPaint().setTextSkewX(-0.1f);// 设置倾斜度  
			}
			
			// All detail views are made visible again, and the single-line footer text is hidden,
			// so that state left over from an earlier bind does not carry into this card.
			holder.extraTextViewH.setVisibility(View.VISIBLE);
			holder.extraTextViewI.setVisibility(View.VISIBLE);
			holder.extraTextViewJ.setVisibility(View.VISIBLE);
			holder.contentView.setVisibility(View.VISIBLE);
			holder.footerView.setVisibility(View.VISIBLE);
			holder.footerTitleView.setVisibility(View.INVISIBLE);
			holder.footerTitleView.setText("未知");
			
			//产地
			if(item.format != null && item.format.length() > 0){
				holder.extraTextViewH.setText(item.format);
			}else {
				holder.extraTextViewH.setText("未知");
			}

			//上映时间
			String showTime = "未知";
			// Only the part before the first dash is shown: "abc-def" becomes "abc". A string that
			// starts with a dash has index 0 and is shown whole, and an empty or null value shows
			// "未知".
			if(item.showTime != null && item.showTime.length() > 0){
				int index = item.showTime.indexOf("-");
				if(index > 0){
					showTime = item.showTime.substring(0, index);
				}else {
					showTime = item.showTime;
				}
			}
			holder.extraTextViewI.setText(showTime);
			
			//片长
			if(item.duration != null && item.duration.length() > 0){
				holder.extraTextViewJ.setText(item.duration);
			}else {
				holder.extraTextViewJ.setText("未知");
			}
			
			//中间部分
			TextView tvFirst = holder.dividerTitleView;
			// The cast line may need to spill from the first text view into the second, so both
			// are handed to the listener.
			TextView tvSecond = holder.extraTextViewE;
			String summary = "主演：" + item.roles;
			// The listener runs before the next draw, after layout. Each bind registers another
			// listener on the observer.
			holder.dividerTitleView.getViewTreeObserver().addOnPreDrawListener(new TitleSplitPreDrawListener(this, tvFirst, tvSecond, summary));
			
			holder.extraTextViewF.setText("导演：" + item.directors);
			holder.extraTextViewG.setText("类型：" + item.category);
			
			holder.primaryButton.setText(owner.context.getString(R.string.see_more_hotword));
			holder.primaryButton.setTextColor(Color.rgb(0xff,0x7c,0x4d), Color.rgb(0xe5,0x6f,0x45));
			// Both buttons share one text size: 17 in portrait and 16 in landscape.
			float textSize = owner.orientation == Configuration.ORIENTATION_PORTRAIT ? 17 : 16;
			holder.primaryButton.setTextSize(textSize);
			holder.primaryButton.setDrawable(owner.context.getResources().getDrawable(R.drawable.fanlingxi_hotwords));
			holder.primaryButton.setDrawablePadding(10);
			holder.primaryButton.setOnClickListener(new HotwordsEntranceClickListener(this, item));
			
			holder.secondaryButton.setTextColor(Color.rgb(0xff,0x7c,0x4d), Color.rgb(0xe5,0x6f,0x45));
    		holder.secondaryButton.setTextSize(textSize);
    		holder.secondaryButton.setDrawable(owner.context.getResources().getDrawable(R.drawable.fanlingxi_share));
    		holder.secondaryButton.setDrawablePadding(10);
    		holder.secondaryButton.setText(owner.context.getString(R.string.share));
			holder.secondaryButton.setOnClickListener(new ShareWithImageClickListener(this, item));
			
		} else if (owner.itemType == 23) {

			// Type 23 follows the type-22 steps. It differs in the fields it reads (score,
			// district, movieType), in parsing the duration as minutes, and in the listeners it
			// attaches.
			if (view == null || view.getTag() == null) {

				if(view == null){
					
					if(owner.orientation == Configuration.ORIENTATION_PORTRAIT){
						view = owner.inflater.inflate(R.layout.resultlist_header3, null);
					}else{
						view = owner.inflater.inflate(R.layout.resultlist_header2, null);
					}
					
				}

				ArrayList<ResultItemHolder> holders = new ArrayList<ResultItemHolder>();
				ResultItemHolder holder = new ResultItemHolder(owner);
				holder.iconView = (ImageView) view.findViewById(R.id.imageView2);
				holder.titleView = (TextView) view.findViewById(R.id.titleText);
				holder.descriptionView = (TextView) view.findViewById(R.id.detailText);
				holder.footerTitleView = (TextView) view.findViewById(R.id.singleText);
				holder.dividerTitleView = (TextView) view.findViewById(R.id.textE);
				holder.extraTextViewE = (TextView) view.findViewById(R.id.textJ);
				holder.extraTextViewF = (TextView) view.findViewById(R.id.textF);
				holder.extraTextViewG = (TextView) view.findViewById(R.id.textG);
				holder.primaryButton = (FanLingxiImageTextButton) view.findViewById(R.id.buttonA);
				holder.secondaryButton = (FanLingxiImageTextButton) view.findViewById(R.id.buttonB);
				holder.extraTextViewH = (TextView) view.findViewById(R.id.textA);
				holder.extraTextViewI = (TextView) view.findViewById(R.id.textB);
				holder.extraTextViewJ = (TextView) view.findViewById(R.id.textC);
				holder.contentView = view.findViewById(R.id.meta);
				holder.footerView = view.findViewById(R.id.singleView);
				holder.rootView = view.findViewById(R.id.rlItem1);
				holder.dividerView = view.findViewById(R.id.divider);
				holder.rootView.setBackgroundDrawable(DrawableUtils.wrapDrawable(
						owner.context.getResources().getDrawable(R.drawable.selector_hotwords_list)));
				holder.primaryButton.setBackgroundDrawable(DrawableUtils.wrapDrawable(
						owner.context.getResources().getDrawable(R.drawable.fanlingxi_opencard_btn)));
				holder.secondaryButton.setBackgroundDrawable(DrawableUtils.wrapDrawable(
						owner.context.getResources().getDrawable(R.drawable.fanlingxi_share_btn)));
				
				view.findViewById(R.id.dividerB).setBackgroundColor(DrawableUtils.adjustColor(-2171170));
				
				holders.add(holder);
				view.setTag(holders);
			}

			ResultItemHolder holder = ((ArrayList<ResultItemHolder>) view.getTag()).get(0);
			ResultCard item = (ResultCard) owner.items.get(position);
			
			if(holder.dividerView != null){
				holder.dividerView.setVisibility(View.VISIBLE);
			}
			
			// As in type 22, only a second photo is shown, and the image key is the row position.
			if(item.photos != null && item.photos.size() >= 2){ //取第二张图片
				String imgUrl = item.photos.get(1);
				String imgName = owner.toFileSafeName(imgUrl);
				Bitmap b = owner.imageLoader.getMemoryBitmap(imgName);
				if (b != null && !b.isRecycled()){
					holder.iconView.setScaleType(ImageView.ScaleType.FIT_XY);
					holder.iconView.setImageDrawable(new BitmapDrawable(owner.context.getResources(), b));
				}else {
					holder.iconView.setScaleType(ImageView.ScaleType.CENTER);
					holder.iconView.setImageDrawable(owner.context.getResources().getDrawable(R.drawable.resultlist_item_icon_normal));
					owner.imageLoader.loadImage(Integer.valueOf(position), imgUrl, imgName, owner.imageCallback);
				}
			}
			
			holder.titleView.setText(item.title);
			// Same span layout as in type 22, but built from the score field: the integer part is
			// large and the part after the dot is 6 sp smaller.
			if(item.score != null){
				
				int index = item.score.indexOf(".");
				int orangeTSize = owner.orientation == Configuration.ORIENTATION_PORTRAIT ? 20 : 18;
				int greyTSize = orangeTSize - 6;
				if(index > 0){
					SpannableStringBuilder ssb = new SpannableStringBuilder(item.score);
					ssb.setSpan(new AbsoluteSizeSpan(orangeTSize, true), 0, index, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
					ssb.setSpan(new AbsoluteSizeSpan(greyTSize, true), index + 1, item.score.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
					holder.descriptionView.setText(ssb);
					
				}else {
					SpannableStringBuilder ssb = new SpannableStringBuilder(item.score + ".0");
					int idx = item.score.length();
					ssb.setSpan(new AbsoluteSizeSpan(orangeTSize, true), 0, idx, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
					ssb.setSpan(new AbsoluteSizeSpan(greyTSize, true), idx + 1, idx + 2, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
					holder.descriptionView.setText(ssb);
				}
				
				holder.descriptionView.getPaint().setTextSkewX(-0.1f);// 设置倾斜度  
			}
			
			holder.extraTextViewH.setVisibility(View.VISIBLE);
			holder.extraTextViewI.setVisibility(View.VISIBLE);
			holder.extraTextViewJ.setVisibility(View.VISIBLE);
			holder.contentView.setVisibility(View.VISIBLE);
			holder.footerView.setVisibility(View.VISIBLE);
			holder.footerTitleView.setVisibility(View.INVISIBLE);
			holder.footerTitleView.setText("未知");
			
			//地区
			if(item.district != null && item.district.length() > 0){
				holder.extraTextViewH.setText(item.district);
			}else {
				holder.extraTextViewH.setText("未知");
			}

			//上映时间
			String showTime = "未知";
			// Keeps only the part before the first dash, as in type 22.
			if(item.showTime != null && item.showTime.length() > 0){
				int index = item.showTime.indexOf("-");
				if(index > 0){
					showTime = item.showTime.substring(0, index);
				}else {
					showTime = item.showTime;
				}
			}
			holder.extraTextViewI.setText(showTime);
			
			//片长 
			if(item.duration != null && item.duration.length() > 0){
				// A numeric duration above 1000 is treated as seconds and divided by 60 with
				// integer division: "7200" gives 120 and "1001" gives 16. Values of 1000 or less
				// are shown as they are: "95" gives "95分钟". Zero, negative or non-numeric input
				// shows "未知".
				try{
					int iTimeLen = Integer.parseInt(item.duration);
					if(iTimeLen > 1000)
						iTimeLen = iTimeLen / 60;
					if(iTimeLen > 0){
						holder.extraTextViewJ.setText(iTimeLen + "分钟");
					}else {
						holder.extraTextViewJ.setText("未知");
					}
				}catch(Exception e){
					holder.extraTextViewJ.setText("未知");
				}
				
			}else {
				holder.extraTextViewJ.setText("未知");
			}
			
			//中间部分
			TextView tvFirst = holder.dividerTitleView;
			TextView tvSecond = holder.extraTextViewE;
			String summary = "主演：" + item.roles;
			// Same hand-off as in type 22, through a different listener class.
			holder.dividerTitleView.getViewTreeObserver().addOnPreDrawListener(new ContentSplitPreDrawListener(this, tvFirst, tvSecond, summary));
			
			holder.extraTextViewF.setText("导演：" + item.directors);
			holder.extraTextViewG.setText("类型：" + item.movieType);
			
			// Unlike type 22, the primary button here uses the product icon and the alternative
			// entrance listener.
			holder.primaryButton.setText(owner.context.getString(R.string.see_more));
			holder.primaryButton.setTextColor(Color.rgb(0xff,0x7c,0x4d), Color.rgb(0xe5,0x6f,0x45));
			float textSize = owner.orientation == Configuration.ORIENTATION_PORTRAIT ? 17 : 16;
			holder.primaryButton.setTextSize(textSize);
			holder.primaryButton.setDrawable(owner.context.getResources().getDrawable(R.drawable.fanlingxi_product));
			holder.primaryButton.setDrawablePadding(10);
			holder.primaryButton.setOnClickListener(new HotwordsEntranceAltClickListener(this, item));
			
			holder.secondaryButton.setText(owner.context.getString(R.string.share));
			holder.secondaryButton.setTextColor(Color.rgb(0xff,0x7c,0x4d), Color.rgb(0xe5,0x6f,0x45));
    		holder.secondaryButton.setTextSize(textSize);
    		holder.secondaryButton.setDrawable(owner.context.getResources().getDrawable(R.drawable.fanlingxi_share));
    		holder.secondaryButton.setDrawablePadding(10);
			holder.secondaryButton.setOnClickListener(new ShareReviewClickListener(this, item));
			
		} else if (owner.itemType == 21) {

			// singleRow is true when each row holds one card. It matches the layout and the holder
			// count chosen below, and getCount uses the same test.
			final boolean singleRow = owner.orientation == Configuration.ORIENTATION_PORTRAIT || owner.items.size() == 1;
			
			// size is how many cards this row binds. In landscape with 5 items, row 2 gives (2 +
			// 1) * 2 = 6 > 5, so size is 1 and only item 4 is shown.
			int size = 1;
			if(!singleRow && owner.items.size() != 1){
				if(((position + 1) * 2) > owner.items.size()){
					size = 1; //单条数据
				}else {
					size = 2; //左右两条数据
				}
			}
			
			if (view == null || view.getTag() == null) {
				//整行的内容布局
				if(view == null){
					
					if(owner.orientation == Configuration.ORIENTATION_PORTRAIT){
						
						// Portrait uses a compact item layout when there are several cards, and
						// the full header layout when there is only one.
						if(owner.items.size() > 1){
							view = owner.inflater.inflate(R.layout.resultlist_hotwords_item, null);
						}else{
							view = owner.inflater.inflate(R.layout.resultlist_header3, null);
						}
						
					}else{
						
						if(owner.items.size() > 1){
							// In landscape a horizontal LinearLayout is built by hand to hold two
							// cards side by side. It gets list-row layout params so the ListView
							// can measure it.
							view = new LinearLayout(owner.context); //线性布局中并排放置子布局
							view.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
							// The side padding is 2 dp converted to pixels, e.g. 4 px at density
							// 2.
							int margin = (int) (owner.density * 2);
							view.setPadding(margin, 0, margin, 0);
							((LinearLayout)view).setOrientation(LinearLayout.HORIZONTAL);
							
							// displayMode is treated as the total width. Each half is reduced by
							// one margin so that two halves plus the padding fit: at width 1280
							// and margin 4, each card is 636 px.
							int itemWidth = owner.displayMode / 2 - margin;
							
							for(int i = 0; i < 2; i++){
								//对每个子布局进行设置
								RelativeLayout rl = (RelativeLayout) owner.inflater.inflate(R.layout.resultlist_hotwords_item2, null);
								rl.setLayoutParams(new LinearLayout.LayoutParams(itemWidth, LinearLayout.LayoutParams.WRAP_CONTENT));
								((LinearLayout)view).addView(rl);
							}
							
						}else{
							view = owner.inflater.inflate(R.layout.resultlist_header2, null);
						}
						
					}
					
				}

				ArrayList<ResultItemHolder> holders = new ArrayList<ResultItemHolder>();
				
				// One holder is created for a single-card view, and two for the paired layout, in
				// child order, so that holders.get(i) below matches child i.
				if(owner.orientation == Configuration.ORIENTATION_PORTRAIT || owner.items.size() == 1){
					
					ResultItemHolder holder = new ResultItemHolder(owner);
					holder.iconView = (ImageView) view.findViewById(R.id.imageView2);
					holder.titleView = (TextView) view.findViewById(R.id.titleText);
					holder.descriptionView = (TextView) view.findViewById(R.id.detailText);
					holder.footerTitleView = (TextView) view.findViewById(R.id.singleText);
					holder.dividerTitleView = (TextView) view.findViewById(R.id.textE);
					holder.extraTextViewE = (TextView) view.findViewById(R.id.textJ);
					holder.extraTextViewF = (TextView) view.findViewById(R.id.textF);
					holder.extraTextViewG = (TextView) view.findViewById(R.id.textG);
					holder.primaryButton = (FanLingxiImageTextButton) view.findViewById(R.id.buttonA);
					holder.secondaryButton = (FanLingxiImageTextButton) view.findViewById(R.id.buttonB);
					holder.rootView = view.findViewById(R.id.rlItem1);
					holder.extraTextViewH = (TextView) view.findViewById(R.id.textA);
					holder.extraTextViewI = (TextView) view.findViewById(R.id.textB);
					holder.extraTextViewJ = (TextView) view.findViewById(R.id.textC);
					holder.contentView = view.findViewById(R.id.meta);
					holder.footerView = view.findViewById(R.id.singleView);
					holder.dividerView = view.findViewById(R.id.divider);
					holder.rootView.setBackgroundDrawable(DrawableUtils.wrapDrawable(
							owner.context.getResources().getDrawable(R.drawable.selector_hotwords_list)));
					
					// Inside this branch the test holds only when there is exactly one item. The
					// compact portrait layout with several cards keeps its own button backgrounds
					// and does not tint its divider.
					if(owner.items.size() == 1 || owner.orientation != Configuration.ORIENTATION_PORTRAIT){
						holder.primaryButton.setBackgroundDrawable(DrawableUtils.wrapDrawable(
								owner.context.getResources().getDrawable(R.drawable.fanlingxi_opencard_btn)));
						holder.secondaryButton.setBackgroundDrawable(DrawableUtils.wrapDrawable(
								owner.context.getResources().getDrawable(R.drawable.fanlingxi_share_btn)));
						view.findViewById(R.id.dividerB).setBackgroundColor(DrawableUtils.adjustColor(-2171170));
					}
					
					holders.add(holder);
					
				}else{
					
					for(int i = 0; i < 2; i++){
						
						// A missing child is skipped, which would leave fewer holders than
						// children.
						View singleView = ((LinearLayout)view).getChildAt(i);
						if(singleView == null)
							continue;
						ResultItemHolder holder = new ResultItemHolder(owner);
						
						holder.iconView = (ImageView) singleView.findViewById(R.id.imageView2);
						holder.titleView = (TextView) singleView.findViewById(R.id.titleText);
						holder.descriptionView = (TextView) singleView.findViewById(R.id.detailText);
						holder.footerTitleView = (TextView) singleView.findViewById(R.id.singleText);
						
						holder.dividerTitleView = (TextView) singleView.findViewById(R.id.textE);
						holder.extraTextViewE = (TextView) singleView.findViewById(R.id.textJ);
						
						holder.extraTextViewF = (TextView) singleView.findViewById(R.id.textF);
						holder.extraTextViewG = (TextView) singleView.findViewById(R.id.textG);
						holder.primaryButton = (FanLingxiImageTextButton) singleView.findViewById(R.id.buttonA);
						holder.secondaryButton = (FanLingxiImageTextButton) singleView.findViewById(R.id.buttonB);
						holder.rootView = singleView.findViewById(R.id.rlItem1);
						holder.extraTextViewH = (TextView) singleView.findViewById(R.id.textA);
						holder.extraTextViewI = (TextView) singleView.findViewById(R.id.textB);
						holder.extraTextViewJ = (TextView) singleView.findViewById(R.id.textC);
						holder.contentView= singleView.findViewById(R.id.meta);
						holder.footerView= singleView.findViewById(R.id.singleView);
						holder.rootView.setBackgroundDrawable(DrawableUtils.wrapDrawable(
								owner.context.getResources().getDrawable(R.drawable.selector_hotwords_list)));
						
						if(owner.items.size() == 1 || owner.orientation != Configuration.ORIENTATION_PORTRAIT){
							holder.primaryButton.setBackgroundDrawable(DrawableUtils.
									wrapDrawable(owner.context.getResources().getDrawable(R.drawable.fanlingxi_opencard_btn)));
							holder.secondaryButton.setBackgroundDrawable(DrawableUtils.
									wrapDrawable(owner.context.getResources().getDrawable(R.drawable.fanlingxi_share_btn)));
							singleView.findViewById(R.id.dividerB).setBackgroundColor(DrawableUtils.adjustColor(-2171170));
						}
						
						holders.add(holder);
					}
					
				}
				
				view.setTag(holders);
				
			}

			// The holder list is re-read from the tag so that freshly built and recycled views are
			// bound the same way.
			ArrayList<ResultItemHolder> holders =  (ArrayList<ResultItemHolder>) view.getTag(); //得到列表
			
			for(int i = 0; i < size; i++){
				
				ResultItemHolder holder = holders.get(i);
				// Child visibility is managed only in the paired layout, the only case where the
				// view is the hand-built LinearLayout.
				if(owner.orientation != Configuration.ORIENTATION_PORTRAIT && owner.items.size() > 1){
					int viewCount = ((LinearLayout)view).getChildCount();
					// On a short last row, the spare second card is made INVISIBLE rather than
					// GONE so the first card keeps its half width. Full rows set each child back
					// to visible, undoing this on reuse.
					if(i == size - 1 && size < viewCount){ //只剩一条时隐藏多余的子布局
						((LinearLayout)view).getChildAt(i).setVisibility(View.VISIBLE);
						((LinearLayout)view).getChildAt(i + 1).setVisibility(View.INVISIBLE);
					}else{
						((LinearLayout)view).getChildAt(i).setVisibility(View.VISIBLE);
					}
				}
				
				// In paired rows, card i of row p is item p * 2 + i, so row 1 shows items 2 and 3.
				// Otherwise i is always 0 and the row index is the item index.
				int idx = (owner.orientation == Configuration.ORIENTATION_PORTRAIT || owner.items.size() == 1) ? (position + i) : (position * 2 + i);
				ResultCard item = (ResultCard) owner.items.get(idx);
				
				if(holder.dividerView != null){
					// Only the very first card shows its divider; every later card hides it.
					if(idx == 0){
						holder.dividerView.setVisibility(View.VISIBLE);
					}else{
						holder.dividerView.setVisibility(View.GONE);
					}
				}
				
				if(item.photos != null && item.photos.size() >= 2){ //取第二张图片
					String imgUrl = item.photos.get(1);
					String imgName = owner.toFileSafeName(imgUrl);
					Bitmap b = owner.imageLoader.getMemoryBitmap(imgName);
					if (b != null && !b.isRecycled()){
						holder.iconView.setScaleType(ImageView.ScaleType.FIT_XY);
						holder.iconView.setImageDrawable(new BitmapDrawable(owner.context.getResources(), b));
					}else {
						holder.iconView.setScaleType(ImageView.ScaleType.CENTER);
						holder.iconView.setImageDrawable(owner.context.getResources().getDrawable(R.drawable.resultlist_item_icon_normal));
						// The load key is the item index, not the row, so the callback can tell
						// apart the two cards that share one row.
						owner.imageLoader.loadImage(Integer.valueOf(idx), imgUrl, imgName, owner.imageCallback);
					}
				}
				
				holder.titleView.setText(item.title);
				if(item.score != null){
					
					int index = item.score.indexOf(".");
					// Cards in this list use smaller score sizes than the single-card types, 17 or
					// 16, and the decimals are only 4 sp smaller.
					int orangeTSize = owner.orientation == Configuration.ORIENTATION_PORTRAIT ? 17 : 16;
					int greyTSize = orangeTSize - 4;
					if(index > 0){
						SpannableStringBuilder ssb = new SpannableStringBuilder(item.score);
						ssb.setSpan(new AbsoluteSizeSpan(orangeTSize, true), 0, index, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
						ssb.setSpan(new AbsoluteSizeSpan(greyTSize, true), index + 1, item.score.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
						holder.descriptionView.setText(ssb);
						
					}else {
						SpannableStringBuilder ssb = new SpannableStringBuilder(item.score + ".0");
						int idx2 = item.score.length();
						ssb.setSpan(new AbsoluteSizeSpan(orangeTSize, true), 0, idx2, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
						ssb.setSpan(new AbsoluteSizeSpan(greyTSize, true), idx2 + 1, idx2 + 2, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
						holder.descriptionView.setText(ssb);
					}
					
					holder.descriptionView.getPaint().setTextSkewX(-0.1f);// 设置倾斜度  
				}
				
				//上
				if(item.itemType == 4){
					
					// For item type 4 the detail rows are hidden and only the footer line is
					// shown, holding the episode-update string. It is formatted with an empty
					// argument when the value is missing.
					holder.extraTextViewH.setVisibility(View.INVISIBLE);
					holder.extraTextViewI.setVisibility(View.INVISIBLE);
					holder.extraTextViewJ.setVisibility(View.INVISIBLE);
					holder.contentView.setVisibility(View.INVISIBLE);
					holder.footerView.setVisibility(View.INVISIBLE);
					holder.footerTitleView.setVisibility(View.VISIBLE);
					if(item.episodeUpdatedTo != null)
						holder.footerTitleView.setText(owner.context.getString(R.string.episode_update_to, item.episodeUpdatedTo));
					else 
						holder.footerTitleView.setText(owner.context.getString(R.string.episode_update_to, ""));
					
				}else {
					
					// For every other item type the detail rows are restored. This matters because
					// a recycled view may last have shown a type-4 card.
					holder.extraTextViewH.setVisibility(View.VISIBLE);
					holder.extraTextViewI.setVisibility(View.VISIBLE);
					holder.extraTextViewJ.setVisibility(View.VISIBLE);
					holder.contentView.setVisibility(View.VISIBLE);
					holder.footerView.setVisibility(View.VISIBLE);
					holder.footerTitleView.setVisibility(View.INVISIBLE);
					holder.footerTitleView.setText("未知");
				
					//地区
					if(item.district != null && item.district.length() > 0){
						holder.extraTextViewH.setText(item.district);
					}else {
						holder.extraTextViewH.setText("未知");
					}
	
					//上映时间
					if(item.showTime != null && item.showTime.length() > 0){
						// Unlike types 22 and 23, the release time is shown in full, without
						// cutting at a dash.
						holder.extraTextViewI.setText(item.showTime);
					}else {
						holder.extraTextViewI.setText("未知");
					}
					
					//片长 
					if(item.duration != null && item.duration.length() > 0){
						// Same seconds-to-minutes rule as in type 23. Here an invalid or missing
						// duration hides the footer container and clears the text instead of
						// showing "未知".
						try{
							int iTimeLen = Integer.parseInt(item.duration);
							if(iTimeLen > 1000)
								iTimeLen = iTimeLen / 60;
							if(iTimeLen > 0){
								holder.footerView.setVisibility(View.VISIBLE);
								holder.extraTextViewJ.setText(iTimeLen + "分钟");
								
							}else {
								holder.footerView.setVisibility(View.INVISIBLE);
								holder.extraTextViewJ.setText("");
							}
						}catch(Exception e){
							holder.footerView.setVisibility(View.INVISIBLE);
							holder.extraTextViewJ.setText("");
						}
						
					}else {
						holder.footerView.setVisibility(View.INVISIBLE);
						holder.extraTextViewJ.setText("");
					}
				
				}
				
				//中间部分
				String summary = "主演：未知";
				// For item type 3 the middle line shows the update time. For other types it shows
				// the roles, falls back to the compere, and otherwise leaves "主演：未知".
				if(item.itemType == 3){
					if(item.airtime != null){
						summary = "更新：" + item.airtime;
					}else {
						summary = "更新： 未知";
					}
				}else {
					if(item.roles != null && !item.roles.equals("")){
						summary = "主演：" + item.roles;
					}else if(item.compere != null && !item.compere.equals("")){
						summary = "主演：" + item.compere; //主持人
					}
				}
				TextView tvFirst = holder.dividerTitleView;
				TextView tvSecond = holder.extraTextViewE;
				// As in the other types, the summary split is deferred to a pre-draw listener, and
				// one is added on every bind.
				holder.dividerTitleView.getViewTreeObserver().addOnPreDrawListener(new SummarySplitPreDrawListener(this, tvFirst, tvSecond, summary));
				
				//播出电视台或类型
				if(item.itemType == 4){
					// For type 4 this line shows the broadcaster; for all other types it shows the
					// category, and empty strings count as missing.
					if(item.tvStation != null && !item.tvStation.equals("")){
						holder.extraTextViewF.setText("播出：" + item.tvStation); 
					}else {
						holder.extraTextViewF.setText("播出：未知");
					}
				}else {
					if(item.category != null && !item.category.equals("")){
						holder.extraTextViewF.setText("类型：" + item.category);
					}else {
						holder.extraTextViewF.setText("类型：未知");
					}
				}
				
				//导演或更新信息
				if(item.itemType == 1){ //MOVIE
					holder.extraTextViewG.setText("导演：" + item.directors);
				}else if(item.itemType != 2 && item.itemType != 3){
					if(item.airtime != null && !item.airtime.equals("")){
						holder.extraTextViewG.setText("更新：" + item.airtime);
					}else {
						holder.extraTextViewG.setText("更新：未知");
					}
				}else {
					if(item.episodeUpdatedTo != null && item.episodeTotal != null){
						holder.extraTextViewG.setText(owner.context.getString(R.string.people_show_contract, 
								item.episodeUpdatedTo, item.episodeTotal));
					}else {
						holder.extraTextViewG.setText(owner.context.getString(R.string.people_show_contract, "", ""));
					}
				}
				
				//打开按钮
				holder.secondaryButton.setOnClickListener(new ResultItemClickListener2(this, item));
				
				// In the compact portrait list the whole card is clickable and the secondary
				// button becomes an icon-only open button with no padding. The primary button is
				// not configured in this case.
				if(owner.orientation == Configuration.ORIENTATION_PORTRAIT && owner.items.size() > 1){
					
					holder.rootView.setOnClickListener(new HotwordBannerClickListener(this, item));
					
					holder.secondaryButton.setText("");
					holder.secondaryButton.setTextSize(14);
	    			holder.secondaryButton.setDrawable(owner.context.getResources().getDrawable(R.drawable.fanlingxi_open));
	    			holder.secondaryButton.setDrawablePadding(0);
	    			
				}else {
					
					// In the full card the primary button text depends on isFree and always uses
					// the buy icon. The secondary button is labelled for sharing but keeps the
					// listener attached just before this branch.
					if(item.isFree){
						holder.primaryButton.setText(owner.context.getString(R.string.see_more_free));
					}else {
						holder.primaryButton.setText(owner.context.getString(R.string.buy));
					}
					holder.primaryButton.setTextColor(Color.rgb(0xff,0x7c,0x4d), Color.rgb(0xe5,0x6f,0x45));
					float textSize = owner.orientation == Configuration.ORIENTATION_PORTRAIT ? 17 : 16;
					holder.primaryButton.setTextSize(textSize);
					holder.primaryButton.setDrawable(owner.context.getResources().getDrawable(R.drawable.fanlingxi_buy));
					holder.primaryButton.setDrawablePadding(10);
					
					holder.primaryButton.setOnClickListener(new HotwordMoreClickListener(this, item));
					
					holder.secondaryButton.setText(owner.context.getString(R.string.share));
					holder.secondaryButton.setTextColor(Color.rgb(0xff,0x7c,0x4d), Color.rgb(0xe5,0x6f,0x45));
		    		holder.secondaryButton.setTextSize(textSize);
		    		holder.secondaryButton.setDrawable(owner.context.getResources().getDrawable(R.drawable.fanlingxi_share));
		    		holder.secondaryButton.setDrawablePadding(10);
				
				}
				
			}//结束for
			
		}

		// For item types outside 21–24 this is the view passed in, possibly null; getCount keeps
		// such rows from being requested.
		return view;

	}
	
}
