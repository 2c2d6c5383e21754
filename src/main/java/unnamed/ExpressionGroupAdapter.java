/*
 * Single-row list adapter that builds the virtual recommendation view (title, icon row, download
 * controls) and caches it on the host panel. The first getView inflates the layout at the grid's
 * measured height. It starts background downloads for icons missing on disk and shows cached or
 * asynchronously loaded bitmaps. It also takes over a download already registered with the
 * background service. Later calls reuse host.cachedRecommendView and its DownloadViewHolder tag.
 * Every call then sets the retry or progress controls from virtualRecoInfo.state.
 */
package unnamed;

import com.sohu.inputmethod.sogou.zui.R;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sohu.inputmethod.internet.BackgroundService;
import com.sohu.inputmethod.sogou.zui.Environment;

import java.io.File;

public class ExpressionGroupAdapter extends BaseAdapter {
    View.OnClickListener cancelClickListener;
    View.OnClickListener retryClickListener;
    BitmapCallback bitmapCallback;
    final ExpressionPicPanel host;

    public ExpressionGroupAdapter(ExpressionPicPanel svc) {
        host = svc;
        // All three helpers hold this adapter only to reach host and its shared view and download
        // state.
        this.cancelClickListener = new CancelClickListener(this);
        this.retryClickListener = new RetryClickListener2(this);
        this.bitmapCallback = new BitmapLoadCallback2(this);
    }

    @Override
    public int getCount() {
        // The list shows exactly one row, the recommendation view.
        return 1;
    }

    @Override
    public Object getItem(int position) {
        // Rows carry no data object; getView reads everything from host.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }



    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;
        DownloadViewHolder viewHolder;
        // use the cached view or recreate a new one.
        if(host.cachedRecommendView == null
        		|| host.gridItemHeight == 0)
        {
        	// While the grid's height is still zero, the view is rebuilt on every call. Once the
        	// grid has a positive on-screen height, for example top 100 and bottom 340 giving 240,
        	// the height is stored and later calls reuse the cached view.
        	if(host.gridItemHeight == 0)
        	{
	        	Rect rc = host.getViewScreenRect(host.expressionGridView);
	 		   	if(rc.bottom - rc.top > 0)
	 		   	{
	 		   		host.gridItemHeight = rc.bottom - rc.top;
	 		   	}
        	}
        	LinearLayout linearLayout = (LinearLayout)host.keyboardContext.inflater.inflate(R.layout.expression_recommend_view, null, false);
        	// Row height is gridItemHeight, which can still be 0 if the grid had no measured
        	// height yet.
        	linearLayout.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, host.gridItemHeight));
            host.cachedRecommendView = linearLayout;
            view = host.cachedRecommendView;
            
            // A holder is created even without recommendation info; its control fields are only
            // filled inside the block below.
            viewHolder  = new DownloadViewHolder(host);
            
            if(host.virtualRecoInfo != null)
            {
	            LinearLayout iconLayout = (LinearLayout)host.cachedRecommendView.findViewById(
	            		R.id.linearlayout_virtual_reco_icon);
	            
	            if(host.virtualRecoInfo.iconUrls != null)
	            {
		            for(int i = 0; i < host.virtualRecoInfo.iconUrls.size(); i ++)
		            {
						String url = host.virtualRecoInfo.iconUrls.get(i);
				   		// Local file name is the URL's last path segment: ".../a/icon1.png" gives
				   		// "icon1.png". With no slash, lastIndexOf returns -1 and the whole URL is
				   		// used.
				   		String imgName = url.substring(url.lastIndexOf("/") + 1);
		            	String localImagePath = Environment.EXPRESSION_VIRTUAL_RECO_ICON_PATH + imgName;
		            	boolean exists = new File(localImagePath).exists();
		            	if(!exists)
		            	{
							// The download runs on its own thread; the icon still goes through the
							// cache lookup below, so it shows the default image until a bitmap is
							// delivered.
							Thread thread = new Thread(new IconDownloadTask(
									this, url, localImagePath));
							thread.start();
		            	}
		            	ImageView iconImageView = new ImageView(host.appContext);
		            	LinearLayout.LayoutParams lp = 
		            			new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.FILL_PARENT);
		            	lp.weight = 1.0f;
		            	iconImageView.setLayoutParams(lp);
		            	iconImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		            	// Children are added in URL order, so child index equals i, which
		            	// BitmapLoadCallback2 uses to find the view by position.
		            	iconLayout.addView(iconImageView);
		            	
		            	Bitmap bitmap = host.expressionCache.getCachedBitmap(localImagePath);
						if (bitmap != null && !bitmap.isRecycled())
						{
							BitmapDrawable drawable = new BitmapDrawable(
									host.appContext.getResources(), bitmap);
							iconImageView.setImageDrawable(host.applyStateDrawable(drawable, false, false));
						}
						else
						{
							iconImageView.setImageResource(R.drawable.expression_default_icon);
							// Passing i lets the callback update exactly this child when the
							// bitmap arrives.
							host.expressionCache.loadIcon(i, localImagePath, bitmapCallback);
						}
		            	
		            }
	            }
	            
	            TextView titleTextView = (TextView)host.cachedRecommendView.findViewById(
	            		R.id.textview_virtual_reco_title);
	            titleTextView.setText(host.virtualRecoInfo.title);
	            
	            
	            viewHolder.progressBar = (ProgressBar)host.cachedRecommendView
	            		.findViewById(R.id.progressbar_download_state);
	            viewHolder.retryButton = (Button)host.cachedRecommendView.findViewById(R.id.button_retry);
	            viewHolder.button = (Button)host.cachedRecommendView.findViewById(R.id.button_cancel);
	            viewHolder.container = (RelativeLayout)host.cachedRecommendView.findViewById(R.id.relativelayout_progress_container);
	            
	            // If a download for this link is already registered under the same keys, its
	            // downloader is adopted. This panel's listener then receives its updates, and
	            // state is set to 2 so the progress controls below are shown with its current
	            // percent.
	            int index = BackgroundService.getInstance(host.appContext)
	    				.indexOfKeyed(37, 7, host.virtualRecoInfo.link);
	            if(index != -1)
	            {
	    			NetTask task = BackgroundService.getInstance(host.appContext).getKeyedRequest(
	    					37, 7, host.virtualRecoInfo.link);
	    			if(task != null && task.getCallback() != null)
	    			{
	    				host.downloader = (ExpressionPackageDownloader) task.getCallback();
	    				if(host.downloader != null)
	    				{
	    					host.virtualRecoInfo.state = 2;
	    					host.virtualRecoInfo.progress = host.downloader.getProgressPercent();
	    					host.downloader.setExpressionListener(host.downloadListener);
	    				}
	    			}
	            }
            }
            
            // The holder is stored on the view so the reuse branch can recover it without new
            // lookups.
            host.cachedRecommendView.setTag(viewHolder);

        }
        else {
            view = host.cachedRecommendView;
            viewHolder = (DownloadViewHolder)view.getTag();
        }
        
        if(host.virtualRecoInfo != null && host.cachedRecommendView != null)
        {
        	switch(host.virtualRecoInfo.state)
        	{
        	// State 1 shows the retry button; state 2 shows the progress container with cancel.
        	// Any other state leaves the controls as last set.
        	case 1:
        		viewHolder.retryButton.setVisibility(View.VISIBLE);
        		viewHolder.retryButton.setOnClickListener(retryClickListener);
        		viewHolder.container.setVisibility(View.GONE);
        		break;
        	case 2:
        		viewHolder.retryButton.setVisibility(View.GONE);
        		viewHolder.container.setVisibility(View.VISIBLE);
      	 		viewHolder.progressBar.setProgress(host.virtualRecoInfo.progress);
      	 		viewHolder.button.setOnClickListener(cancelClickListener);
        		break;
        	default:
        		break;
        	}
        }

        return view;
    }

}
