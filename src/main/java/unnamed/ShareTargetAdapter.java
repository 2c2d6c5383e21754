/*
 * Builds the paged grid of share targets. The constructor queries activities that accept
 * ACTION_SEND for the controller's type, keeps those whose package is on the controller's list,
 * and computes item width and page count. getView fills each page's holders with a target, a
 * trailing more cell, or nothing, and attaches the listener classes that call back into the
 * controller. launchChooser offers the targets the filter left out.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.sohu.inputmethod.sogou.R;

import java.util.ArrayList;
import java.util.List;

public class ShareTargetAdapter extends BaseAdapter {
	final SharePopup controller;
	PackageManager packageManager = null;
	/**
	 * Targets kept by the filter, in query order; cell i counted across all pages maps to index i
	 * here.
	 */
	List<ResolveInfo> filteredTargets = null;
	List<ResolveInfo> allTargets = null;
	/**
	 * True when some queried target was filtered out and favoriteShared is false; one extra cell
	 * after the last target then opens the chooser.
	 */
	boolean hasMoreItem = false;
	Context context = null;
	int pageCount = 0;
	
	public ShareTargetAdapter(SharePopup controller, Context context) {
		super();
		this.controller = controller;
		this.context = context;
		this.packageManager = context.getPackageManager();
		Intent intent = new Intent(Intent.ACTION_SEND, null);
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		intent.setType(controller.mimeType);
		if (controller.hasImage == true) {
			intent.setType("image/*");
		} 
		allTargets = packageManager.queryIntentActivities(intent, 0);
		filteredTargets = new ArrayList<ResolveInfo>();
        if (allTargets != null) { 		
            for(int i=0; i <allTargets.size(); i++)
            {
                ResolveInfo r = allTargets.get(i);
                controller.logDebug("app info : " +  r.activityInfo.packageName + "  ,,,  " + r.activityInfo.name);
                boolean found=false;
                String[] arrayList;
                // favoriteShared selects contactApps, otherwise momentApps; launchChooser makes
                // the same choice.
                if (controller.favoriteShared) { 
                  arrayList = SharePopup.contactApps;
                } else {
                  arrayList = SharePopup.momentApps;
                }
                for(String item:arrayList)
                {
                    if(item.equals(r.activityInfo.packageName))
                    {
                        found=true;
                        break;
                    }
                }

                // A target is kept only if its package is listed and its activity is not one of
                // the four excluded class names.
                if(!found) continue;                
                if ("com.tencent.mm.ui.tools.AddFavoriteUI".equals(r.activityInfo.name) || 
                		"com.tencent.mobileqq.activity.qfileJumpActivity".equals(r.activityInfo.name) || 
                		"cooperation.qqfav.widget.QfavJumpActivity".equals(r.activityInfo.name)
                		|| "cooperation.qlink.QlinkShareJumpActivity".equals(r.activityInfo.name)) {
                	continue;
                }
                filteredTargets.add(r);                       
            }
        }
        
        if (filteredTargets != null) {
        	controller.state = filteredTargets.size();
        }
        
        // Any dropped target means the grid is incomplete, so a more cell is added unless
        // favoriteShared is set.
        if (filteredTargets == null || (allTargets != null && filteredTargets.size() != allTargets.size())) {
        	if (!controller.favoriteShared) {
        		hasMoreItem = true;
        	} else {
        		hasMoreItem = false;
        	}
        } else {
        	hasMoreItem = false;
        }
        
        // Width minus 16 dp per side with density cast to int: 1080 px at density 3.0 gives 984,
        // and itemCount 4 gives 246 px items; density 2.75 truncates to 2. itemCount must be
        // nonzero.
        int widthPixels = (context.getResources().getDisplayMetrics().widthPixels 
        		- 2 * 16 * (int)context.getResources().getDisplayMetrics().density);
        controller.itemWidth = widthPixels / controller.itemCount; 

        // The more cell takes a slot: 6 targets with itemCount 4 give ceil(6/4) = 2 pages, while 8
        // targets plus the more cell give ceil(9/4) = 3.
        if (hasMoreItem) {
        	pageCount = (int)Math.ceil((filteredTargets.size() + 1) * 1.f / controller.itemCount);
        } else {
        	pageCount = (int)Math.ceil(filteredTargets.size() * 1.f / controller.itemCount);    	
        }        
	}

	/**
	 * Each adapter position is one page of itemCount cells, not one target, so getItem and
	 * getItemId return fixed values.
	 */
	@Override
	public int getCount() {
		return pageCount;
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
		View retval = convertView;
        ArrayList<ShareItemHolder> holders = null;
		// A recycled view is reused only if its tag is a holder list of exactly itemCount entries;
		// otherwise a fresh share_boardview layout is inflated and createItems builds its holders.
		if (retval == null || retval.getTag() == null 
				|| ((ArrayList<ShareItemHolder>)retval.getTag()).size() != controller.itemCount) {
			LinearLayout view = (LinearLayout)LayoutInflater.from(context).inflate(R.layout.share_boardview, null, false);
			holders = controller.createItems(position, view, null);
			retval = view;			
			retval.setTag(holders);
		} else {
			holders = (ArrayList<ShareItemHolder>)convertView.getTag();
		}

		int index = -1;
		for (ShareItemHolder holder : holders) {
			index++;
			// With itemCount 4, holder 2 on page 1 gives i = 6.
			int i = index + controller.itemCount * position;
			if (i >= 0 && i < filteredTargets.size()) { 
				ResolveInfo resolveInfo = filteredTargets.get(i);
				ActivityInfo info = resolveInfo.activityInfo;
              	String label = null;
               	// An empty label leaves label null, and the check below then gives that target no
               	// cell content.
               	if (info.loadLabel(packageManager) != null && info.loadLabel(packageManager).length() != 0) {
               		label = info.loadLabel(packageManager).toString().trim();
               	}
               	Drawable drawable = info.loadIcon(packageManager);
               	String packageName = info.packageName;
            	String className = info.name;
               	if (packageName != null && label != null && drawable != null) { 
               		holder.row.setVisibility(View.VISIBLE);
           			holder.row.setId(i);
                    if(packageName.equals("com.tencent.mm")) {
                    	// An activity whose class name contains the sogou_share_title_wxfav
                    	// string, when isWxSupported() is true, gets the collect title and the
                    	// favorite handler; every other activity of that package uses the plain
                    	// share handler.
                    	if (className.contains(context.getString(R.string.sogou_share_title_wxfav)) 
                    			&& controller.isWxSupported()) {
                            holder.label.setText(context.getString(R.string.sogou_share_title_collect));
                            holder.row.setOnClickListener(new WeChatFavoriteClickListener(this));
                        } else {     
                            holder.label.setText(label);
                            holder.row.setOnClickListener(new WeChatShareClickListener(this));
                        }
                    } else if (packageName.equals("com.tencent.mobileqq")) {
                        holder.label.setText(label);
                        holder.row.setOnClickListener(new QqShareClickListener(this, info));
                    } else {
                    	holder.row.setOnClickListener(new OtherAppClickListener(this, packageName, info));
                        holder.label.setText(label);
                    }
                    holder.icon.setImageDrawable(drawable);
               	} 
			} else if (hasMoreItem && i == filteredTargets.size()) {
					// The cell right after the last target is the more cell: with 6 targets and
					// itemCount 4 it is i = 6 on page 1.
					holder.row.setVisibility(View.VISIBLE);
					holder.row.setId(i);
                    holder.label.setText(context.getString(R.string.sogou_more_items));
                    holder.icon.setImageDrawable(context.getResources().getDrawable
                    		(R.drawable.quickentry_more_item));
                    holder.row.setOnClickListener(new MoreItemClickListener(this));
			} else {
				// INVISIBLE keeps the empty cell's space, so a partial last page keeps its cell
				// layout.
				holder.row.setVisibility(View.INVISIBLE);
			}
		}
		return retval;
	}

    /**
     * Offers every queried target whose package is not on the list, each as an ACTION_SEND intent
     * pinned to its package and filled by fillIntent; the first becomes the chooser's base intent
     * and the rest go in EXTRA_INITIAL_INTENTS.
     */
    protected void launchChooser() {
        if (allTargets.isEmpty()) {
            return;
        }
            List<Intent> intentList = new ArrayList<Intent>();
            for (ResolveInfo res : allTargets) {
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                ActivityInfo info = res.activityInfo;
                String[] intentList_tmp;
                if (controller.favoriteShared) {
                  intentList_tmp = SharePopup.contactApps;
                } else {
                  intentList_tmp = SharePopup.momentApps;
                } 
                boolean find = false;
                for(String str:intentList_tmp) {
                	if(info.packageName.equals(str))
                    {
                		find=true;
                        break;
                    }
                }
                
			    if(!find) {
				    shareIntent.setPackage(info.packageName);
   	                controller.fillIntent(shareIntent);
   	                intentList.add(shareIntent);                
			    }

            }
        try {
            // If every target was on the list, intentList is empty and remove(0) throws; the catch
            // prints the trace and no chooser opens, as it does for a failing startActivity.
            Intent chooser = Intent.createChooser(intentList.remove(0), controller.activity.getString(R.string.sogou_share_choose_package));
            chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, intentList.toArray(new Parcelable[]{}));
            controller.activity.startActivity(chooser);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
