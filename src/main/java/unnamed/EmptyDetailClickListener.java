/*
 * Click listener bound to an InternalAppDetailActivity. On click it reads the status of the
 * activity's app info, but its switch has only an empty default, so no status leads to any action.
 */
package unnamed;

import android.view.View;

public class EmptyDetailClickListener implements View.OnClickListener
{
  final com.sohu.inputmethod.platform.InternalAppDetailActivity activity;
  
  public EmptyDetailClickListener(com.sohu.inputmethod.platform.InternalAppDetailActivity activity)
  {
    this.activity = activity;
  }
  
  @Override
  public void onClick(View v)
  {
	  switch (com.sohu.inputmethod.platform.InternalAppDetailActivity.getAppInfo(this.activity).appStatus)
	  {
	  default: 
		  break;
	  }
  }
}
