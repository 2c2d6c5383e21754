/*
 * Handler that switches the symbol panel's tab by message: message 101 carrying a non-null tab key
 * in obj calls showSymbolTab on the handler's looper thread.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

class PanelHandler extends Handler   {
	
	final SymbolExpressionPanel panel;
	PanelHandler(SymbolExpressionPanel p)
	{
		panel = p;
	}
	
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch(msg.what)
		{		
			case 101:
			{
				panel.logDebug("MSG_REFRESH_EXPRESSION_GIDVIEW");
				String key =  (String)msg.obj;
				if(key != null)
				{
					panel.showSymbolTab(key);
				}
				break;
			}
			default:
				break;
		}
	}
	
}
