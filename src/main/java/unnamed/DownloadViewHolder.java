/*
 * Holds the views of one download row (container, progress bar, action button and retry button)
 * together with the panel that owns them.
 */
package unnamed;

import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

 final   class DownloadViewHolder {
    
    
    final ExpressionPicPanel           panel;
    
    public RelativeLayout container;
    public ProgressBar    progressBar;
    public Button         button;
    public Button         retryButton;
    
    DownloadViewHolder(ExpressionPicPanel panel){
        this.panel = panel ;
    }

}
