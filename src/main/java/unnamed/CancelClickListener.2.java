package unnamed;

import android.view.View;

/**
 * Holds the adapter only to reach its host; every click cancels the package download.
 */
class CancelClickListener implements View.OnClickListener
{
	
	final ExpressionGroupAdapter adapter;	
	@Override
	public void onClick(View v) {
		adapter.host.cancelPackageDownload();
	}
	CancelClickListener(ExpressionGroupAdapter groupAdapter)
	{
		adapter = groupAdapter;
	}
}
