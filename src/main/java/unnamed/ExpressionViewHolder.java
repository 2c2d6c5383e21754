/*
 * Caches a grid cell's image and label views; it is stored as the cell's tag so that rebinding a
 * recycled cell skips the view lookups.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

final  class ExpressionViewHolder {
    
    final ExpressionPicPanel           panel;
    public ImageView     image;
    public TextView      label;


    
    ExpressionViewHolder(ExpressionPicPanel panel){
        this.panel = panel ;
    }

}
