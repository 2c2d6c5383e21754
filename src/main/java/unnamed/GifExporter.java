/*
 * Contract for exporting a GIF with the given text views drawn into its frames, returning the
 * output path.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import com.sg.lormetec.widget.edit.SGTextView;
import com.lormetec.edit.GifModelPic;

import java.util.List;

public interface GifExporter {

	public String export(Context context, GifModelPic gif, View v, List<SGTextView> list, boolean isSelf, int editType);


}
