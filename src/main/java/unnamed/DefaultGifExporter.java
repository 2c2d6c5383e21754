/*
 * Re-encodes a GIF with text drawn into every frame. The source is decoded and a reference picture
 * path is chosen for positioning. Each frame is then copied, passed to the default bitmap renderer
 * and added to an encoder that writes into a memory buffer. Once encoding finishes, the buffer is
 * written to a file named by the current time. Null is returned on empty input or on any failure.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.view.View;

import com.sg.lormetec.widget.edit.SGTextView;
import com.lormetec.edit.BitmapUtils;
import com.lormetec.edit.GifModelPic;
import com.lormetec.expression.TglAddTextActivity;
import com.lormetec.gif.decode.GifDecoder;
import com.lormetec.gif.encode.AnimatedGifEncoder;
import com.lormetec.gif.encode.EncodeBuilder;
import com.lormetec.newadapter.TestLog;
import com.lormetec.util.LogUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

public class DefaultGifExporter implements GifExporter {
	private static final String TAG = DefaultGifExporter.class.getSimpleName();

	@Override
	public String export(Context context, GifModelPic gif, View v, List<SGTextView> list, boolean isSelf, int editType) {
		String path = null;
		// Without text views nothing is exported and the result stays null.
		if (list != null && list.size() >= 1) {
			TestLog.i(TAG, "gif.outFile = " + gif.outFile);
			GifDecoder decoder;
			try {
				decoder = new GifDecoder(gif.outFile);
			} catch (FileNotFoundException e2) {
				e2.printStackTrace();
				return null;
			}
			TestLog.i(TAG, "decoder file success");
			if (decoder != null && decoder.parseOk()) {
				String picPath = null;

				// The renderer needs a picture path to locate the image on screen: the first
				// source picture if there is one, otherwise the first decoded frame saved as a
				// PNG.
				if (gif.list.size() > 0) {
					picPath = gif.list.get(0).getRealPath(context);
				} else {
					picPath = TglAddTextActivity.editPath + File.separator + "test_first" + ".png";
					BitmapUtils.saveBitmap(decoder.getFirstImage(), picPath);
				}
				path = TglAddTextActivity.editPath + File.separator + System.currentTimeMillis() + ".gif";
				TestLog.i(TAG, "path = " + path);
				EncodeBuilder builder = new EncodeBuilder();

				File tempFile = new File(path);
				if (!tempFile.exists()) {
					try {
						tempFile.createNewFile();
					} catch (IOException e1) {
						e1.printStackTrace();
						decoder.free();
						return null;
					}
				}
				// Every frame uses the first frame's delay and the decoder's width and height.
				AnimatedGifEncoder encoder = builder.size(decoder.width, decoder.height).delay(decoder.getFrame(0).delay).file(tempFile).build();
				TestLog.i(TAG, "decoder.getFrame(0).delay=" + decoder.getFrame(0).delay);
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				// Encoded bytes collect in memory and reach the file only after finish succeeds.
				encoder.start(baos);
				TestLog.i(TAG, "gif.frameCount = " + gif.frameCount);
				int frameCount = decoder.getFrameCount();
				TestLog.i(TAG, "decoder.getFrameCount() = " + frameCount);
				for (int i = 0; i < frameCount; i++) {
					Bitmap b = Bitmap.createBitmap(decoder.getFrame(i).image);
					// The frame is copied to a mutable ARGB_8888 bitmap because drawTexts draws
					// into it in place, so its return value is not needed.
					b = b.copy(Bitmap.Config.ARGB_8888, true);
					RendererFactory.createBitmapRenderer(RendererFactory.BITMAP_DEFAULT).drawTexts(context, b, picPath, v, list, editType);

					if (b != null) {
						encoder.addFrame(b);
						// In debug builds each rendered frame is also saved to external storage.
						if (LogUtils.isDebug) {
							String path2 = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "test_add" + i + ".png";
							BitmapUtils.saveBitmap(b, path2);
						}
						b.recycle();
					}
				}
				if (encoder.finish()) {
					FileOutputStream fos = null;
					try {
						TestLog.i(TAG, "baos.size() = " + baos.size());
						fos = new FileOutputStream(path);
						baos.writeTo(fos);
						baos.flush();
						fos.flush();
						baos.close();
						fos.close();
					} catch (IOException e) {
						e.printStackTrace();
						// A failed write clears the path, so callers see the export as failed.
						path = null;
						if (fos != null) {
							try {
								fos.close();
							} catch (IOException ignored) {
							}
						}
					}
				} else {
					path = null;
				}
				if (decoder != null) {
					try {
						decoder.free();
					} catch (Exception e) {

						e.printStackTrace();
					}
				}

			} else {
				if (decoder != null) {
					decoder.free();
				}
			}
		}
		return path;
	}

}
