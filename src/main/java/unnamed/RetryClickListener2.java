/*
 * Retry button listener for the recommendation view; it forwards clicks to the host panel's
 * handleVirtualRecommendAdd through the adapter.
 */
package unnamed;

import android.view.View;

class RetryClickListener2 implements View.OnClickListener
{
    
    final ExpressionGroupAdapter adapter;	
    @Override
    public void onClick(View v) {
    	adapter.host.handleVirtualRecommendAdd();
    }
    RetryClickListener2(ExpressionGroupAdapter groupAdapter)
    {
        adapter = groupAdapter;
    }
}
