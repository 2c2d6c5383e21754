/*
 * Static helpers that decode images from files, assets, streams and resources and then make new
 * bitmaps from them by scaling, joining, overlaying, rounding, cropping to a circle or tinting.
 * The scaled decoders share one pattern. A bounds-only decode fills outWidth and outHeight, a
 * halving loop picks a power-of-two inSampleSize so both sides stay at or above the target, and a
 * second decode on a freshly opened stream produces the pixels. Encoders compress to PNG or a
 * chosen format into a byte array or file, clamping quality to 0..100. When a recycle flag is set,
 * the input bitmap is recycled after its pixels have been drawn into the result. Most failures
 * come back as null or false rather than as exceptions.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import com.sohu.util.StreamUtil;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * Holds no state; every method is static and works only on its arguments.
 */
public class BitmapUtils2 {

	/**
	 * 从文件中读取图片，并缩放到尽可能小的返回给定大小的范围内
	 * 
	 * @param picFile
	 *            图片文件
	 * @param maxSize
	 *            返回图片宽/高的取值范围
	 * @return 图片Bitmap
	 */
	public static Bitmap decodeFileScaled(File picFile, int maxSize) {
		// Reads the file twice: the first pass, with inJustDecodeBounds, only reads the
		// dimensions, and the second decodes pixels with the chosen sample size. Each pass opens
		// its own stream because the first one has been consumed.
		FileInputStream ins = null;
		final BitmapFactory.Options op = new BitmapFactory.Options();
		try {
			op.inJustDecodeBounds = true;
			ins = new FileInputStream(picFile);
			Bitmap bm = BitmapFactory.decodeStream(ins, null, op); // 此时bm为null
			// The first stream is closed here; ins is then reassigned, so the finally block closes
			// whichever stream ins holds when the method leaves.
			StreamUtil.closeStream(ins);
			int width = op.outWidth, heigth = op.outHeight;
			int times = 1;
			// Halves both sides while each half still reaches maxSize. Example: 4000x3000 with
			// maxSize 500 goes to 2000x1500 and then 1000x750, and stops because 375 < 500, giving
			// times 4. A maxSize of zero or less keeps times at 1.
			while (maxSize > 0 && width / 2 >= maxSize && heigth / 2 >= maxSize) {
				width = width / 2;
				heigth = heigth / 2;
				times = times * 2;
			}
			// A fresh Options object has inJustDecodeBounds false, so this pass decodes pixels.
			BitmapFactory.Options reOp = new BitmapFactory.Options();
			reOp.inSampleSize = times;

			ins = new FileInputStream(picFile);
			bm = BitmapFactory.decodeStream(ins, null, reOp);

			return bm;

		} catch (FileNotFoundException e) {
			// A missing file yields null.
			return null;
		} catch (OutOfMemoryError e) {
			// Running out of memory during either decode also yields null.
			return null;
		} finally {
			StreamUtil.closeStream(ins);
		}

	}

	/**
	 * 从文件中读取图片
	 * 
	 * @param picFile
	 *            图片文件
	 * @return 图片Bitmap
	 */
	public static Bitmap decodeFile(File picFile) {
		// Decodes at full size; a missing file or an out-of-memory error yields null, and the
		// stream is closed on every exit.
		FileInputStream ins = null;
		try {
			ins = new FileInputStream(picFile);

			Bitmap bm = BitmapFactory.decodeStream(ins);
			return bm;

		} catch (FileNotFoundException e) {
			return null;
		} catch (OutOfMemoryError e) {
			return null;
		} finally {
			StreamUtil.closeStream(ins);
		}

	}

	/**
	 * 从Assets中读取图片，并缩放到尽可能小的返回给定大小的范围内
	 * 
	 * @param file
	 *            图片文件
	 * @param maxSize
	 *            返回图片宽/高的取值范围
	 * @return 图片Bitmap
	 */
	public static Bitmap decodeAssetScaled(Context context, String file, int maxSize) {
		// Uses the same two-pass scheme as decodeFileScaled but reads from the app's assets by
		// relative path, opening the asset once per pass. Any IOException, including a missing
		// asset, becomes null.
		InputStream ins = null;
		final BitmapFactory.Options op = new BitmapFactory.Options();
		try {
			op.inJustDecodeBounds = true;
			ins = context.getAssets().open(file);
			Bitmap bm = BitmapFactory.decodeStream(ins, null, op); // 此时bm为null
			StreamUtil.closeStream(ins);
			int width = op.outWidth, heigth = op.outHeight;
			int times = 1;
			// Example: 800x600 with maxSize 200 goes to 400x300 and stops because 150 < 200,
			// giving inSampleSize 2.
			while (maxSize > 0 && width / 2 >= maxSize && heigth / 2 >= maxSize) {
				width = width / 2;
				heigth = heigth / 2;
				times = times * 2;
			}
			BitmapFactory.Options reOp = new BitmapFactory.Options();
			reOp.inSampleSize = times;

			ins = context.getAssets().open(file);
			bm = BitmapFactory.decodeStream(ins, null, reOp);

			return bm;

		} catch (FileNotFoundException e) {
			return null;
		} catch (IOException e) {
			return null;
		} finally {
			StreamUtil.closeStream(ins);
		}

	}
	
	
	/**
	 * 从流中读取图片，并缩放到尽可能小的返回给定大小的范围内
	 * 
	 * @param ins
	 *            图片数据流
	 * @param maxSize
	 *            返回图片宽/高的取值范围
	 * @return 图片Bitmap
	 */
	public static Bitmap decodeStreamScaled(InputStream ins,int maxSize, int width, int heigth) {
		
		// The caller supplies the source width and height instead of a bounds pass, so the stream
		// is read only once and must be positioned at the start of the image. It is not closed
		// here.
		try {
			 
			int times = 1;
			// A maxSize of zero or less skips the loop and decodes at full size.
			if (maxSize > 0) {
				while (width / 2 >= maxSize && heigth / 2 >= maxSize) {
					width = width / 2;
					heigth = heigth / 2;
					times = times * 2;
				}
			}
			BitmapFactory.Options reOp = new BitmapFactory.Options();
			reOp.inSampleSize = times;

			return BitmapFactory.decodeStream(ins, null, reOp);

		} catch (Exception e) {
		} 
		// Reached only when decoding threw; the catch swallows every exception.
		return null;

	}

	/**
	 * 图片拼接，big在左，small在右
	 */
	public static Bitmap combineBitmaps(Bitmap small, Bitmap big) {
		// Null or recycled inputs give null before anything is allocated.
		if (small == null || big == null || small.isRecycled()
				|| big.isRecycled()) {
			return null;
		}

		int small_h = small.getHeight();
		int small_w = small.getWidth();
		float zoom_h = 0;
		float zoom_w;
		// The square side is the shorter side of small. Example: small 120x80 gives zoom_h 80, an
		// output of 166x80, big drawn at x 2 and small at x 84.
		if (small_h > small_w) {
			zoom_h += small_w;
		} else {
			zoom_h += small_h;
		}

		// Two squares side by side plus 6 pixels: 2 on the left, 2 between and 2 on the right.
		int width = (int) zoom_h * 2 + 6;
		int height = (int) zoom_h;

		Bitmap out = Bitmap.createBitmap(width, height,
				Bitmap.Config.ARGB_8888);
		if (out == null)
			return null;

		Canvas cv = new Canvas(out);
		// White fills the margins around and between the squares.
		cv.drawColor(Color.WHITE);

		err: {
			// 画big
			zoom_w = zoom_h / (float) big.getWidth();
			Bitmap zoomBig = scaleBitmap(zoom_w, zoom_h / (float) big.getHeight(), big);
			cv.drawBitmap(zoomBig, 2.f, 0.f, null);

			// 画small
			zoom_w = zoom_h / (float) small_w;

			Bitmap zoomSmall = scaleBitmap(zoom_w, zoom_h / (float) small_h, small);
			// x = height + 4 places small 2 pixels after big's right edge, because big spans
			// 2..height+2.
			cv.drawBitmap(zoomSmall, height + 4,
					0.f, null);

			// Only big is recycled here, so callers must not draw big after this call; small is
			// left to the caller.
			big.recycle();
		}

		return out;
	}
	
	
	/**
	 * 按比例缩放图片
	 * 
	 * @param zoom_w 宽度缩放系数
	 * @param zoom_h 高度缩放系数
	 * @param orig 要缩放的图片
	 * @return new Bitmap or null.
	 */
	public static Bitmap scaleBitmap(float zoom_w, float zoom_h, Bitmap orig) {
		// A null source gives null.
		if (orig == null) {
			return null;
		}

		int orig_w = orig.getWidth();
		int orig_h = orig.getHeight();

		Matrix m = new Matrix();
		// The factors multiply the source size; for example, 0.5 and 0.5 turn 200x100 into 100x50.
		m.postScale(zoom_w, zoom_h);
		// Filtering is on, so the result is resampled smoothly; orig is not recycled.
		Bitmap out = Bitmap.createBitmap(orig, 0, 0, orig_w, orig_h, m, true);
		return out;
	}
	
	
	
	
	/**
	 * Flattens the source image onto a solid color, so transparent areas take that color, and
	 * writes the result as PNG. It returns false for a null path, a missing source, or any
	 * exception while decoding, drawing or writing.
	 */
	public static boolean saveWithColorBackground(String src_path, String dst_path, int color){
		if(src_path == null || dst_path == null){
			return false;
		}
		File src_file = new File(src_path);
		if(!src_file.exists()){
			return false;
		}
		
		boolean result = false;
		
		Bitmap bmp = null;
		Bitmap out = null;
		FileOutputStream output = null;
		try{
			// If decodeFile returns null, the next line throws and the catch turns it into false.
			bmp = BitmapFactory.decodeFile(src_path);
			out = Bitmap.createBitmap(bmp.getWidth(), bmp.getHeight(), Bitmap.Config.ARGB_8888);
			Canvas cv = new Canvas(out);
			cv.drawColor(color);
			cv.drawBitmap(bmp, 0, 0, null);
			output = new FileOutputStream(dst_path);
			out.compress(Bitmap.CompressFormat.PNG, 100, output);
			// result becomes true only after compress returns without throwing.
			result = true;
		}catch(Exception e){
		}finally{
			// Both bitmaps are temporary and are recycled on every path; the output stream is
			// closed last.
			if(bmp != null){
				bmp.recycle();
			}
			if(out != null){
				out.recycle();
			}
			if(output != null){
				StreamUtil.closeStream(output);
			}
		}
		
		return result;
	}
	
	
	
	/**
	 * 将drawable转换成黑白色
	 */
	public static Drawable toGrayscale(Drawable drawable) {
		// Changes and returns the same drawable: any existing filter is replaced by a
		// zero-saturation color matrix, which renders it in grays. Null passes through.
		if(drawable == null){
			return null;
		}
	    drawable.clearColorFilter();  
	    ColorMatrix matrix = new ColorMatrix();  
	    matrix.setSaturation(0);  
	    ColorMatrixColorFilter filter = new ColorMatrixColorFilter(matrix);
	    drawable.setColorFilter(filter);
	    
	    return drawable;
	}
	
	
	/**
	 * Removes a filter such as the one toGrayscale set, on the same drawable, and returns it for
	 * chaining.
	 */
	public static Drawable resetColorFilter(Drawable drawable){
		if(drawable == null){
			return null;
		}
		drawable.clearColorFilter();
		return drawable;
	}
	
	
	
	
	/**
	 *  从文件中读取图片尺寸
	 *  
	 * @param picFile 图片文件
	 * @param out 保存 int[] {宽, 高}
	 */
	public static void readImageSize(File picFile, int[] out){
		// Only the header is decoded, so no pixel memory is allocated. out needs at least two
		// slots, and a missing file leaves it unchanged.
		FileInputStream ins = null;
		final BitmapFactory.Options op = new BitmapFactory.Options();
		try{
			op.inJustDecodeBounds = true;
			ins = new FileInputStream(picFile);
			BitmapFactory.decodeStream(ins, null, op);
			out[0] = op.outWidth;
			out[1] = op.outHeight;
		}catch (FileNotFoundException e) {
		} finally {
			StreamUtil.closeStream(ins);
		}
	}
	
	
	
	/**
	 * Decodes with a sample size chosen by the caller; for example, 4 gives about a quarter of
	 * each side. A missing file gives null.
	 */
	public static Bitmap decodeFileSampled(File picFile, int sampleSize){
		FileInputStream ins = null;
		final BitmapFactory.Options op = new BitmapFactory.Options();
		try{
			op.inSampleSize = sampleSize;
			ins = new FileInputStream(picFile);
			return BitmapFactory.decodeStream(ins, null, op);
		}catch (FileNotFoundException e) {
		} finally {
			StreamUtil.closeStream(ins);
		}
		return null;
	}
	
	
	/**
	 * 使用PNG格式保存bitmap
	 * 
	 * @param recycle 是否对bmp执行recycle操作
	 */
	public static byte[] toPngBytes(Bitmap bmp, boolean recycle){
		// PNG is lossless, so the quality value has no effect on it; bmp must not be null.
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
		if(recycle){
			bmp.recycle();
		}
		// Recycling before toByteArray is possible because compress has already written all
		// encoded bytes into out.
		byte[] result = out.toByteArray();
		try {
			// Closing a ByteArrayOutputStream has no effect; the catch only logs.
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return result;
	}
	
	
	/**
	 * 将bitmap转为byte[]
	 * 
	 * @param format
	 * 			  为null时使用JPEG
	 * @param quality 0(small file size)-100(large file size)
	 * @param recycle 是否对bmp执行recycle操作
	 */
	public static byte[] toBytes(Bitmap bmp, Bitmap.CompressFormat format, int quality, boolean recycle){
		// A null bitmap gives null, and a null format falls back to JPEG.
		if(bmp == null){
			return null;
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		
		if(format == null){
			format = Bitmap.CompressFormat.JPEG;
		}
		// Quality is clamped, so 150 becomes 100 and -5 becomes 0.
		if(quality > 100){
			quality = 100;
		}else if(quality < 0){
			quality = 0;
		}
		bmp.compress(format, quality, out);
		
		if(recycle){
			bmp.recycle();
		}
		
		byte[] result = out.toByteArray();
		try {
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return result;
	}

	
	

	
	/**
	 * 叠加图片赋值返回一张新的图片
	 * @param bmp_base 原图
	 * @param overlay 要叠加的图片
	 * @param zoomW 缩放<i>原图</i>宽的比例
	 * @param zoomH 缩放<i>原图</i>高的比例
	 * @param recycle 是否对原图执行recycle操作
	 */
	public static Bitmap overlayScaled(Bitmap bmp_base, Bitmap overlay, float zoomW, float zoomH, boolean recycle){
		// Returns bmp_base unchanged, with no copy and no recycling, when either bitmap is null or
		// either zoom factor is zero.
		if (bmp_base == null || overlay == null || zoomW == 0 ||zoomH == 0 ) {
			return bmp_base;
		}
		int w = bmp_base.getWidth(), h = bmp_base.getHeight();
		
		// The result is a new ARGB_8888 copy of the base with the overlay drawn on top.
		Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas cv = new Canvas(out);
		cv.drawBitmap(bmp_base, 0, 0, null);
		
		int oW = overlay.getWidth();
		int oH = overlay.getHeight();
		
		//叠加图缩放到原图宽高乘以比例后的大小
		float zW = w * zoomW;
		// The overlay box is a fraction of the base size: a 400x300 base with zoomW 0.25 and zoomH
		// 0.5 gives 100x150.
		float zH = h * zoomH;
		// These ratios stretch the overlay to exactly that box, ignoring its own aspect ratio; a
		// 50x50 overlay gets 2 and 3.
		float rW = zW / ((float)oW);
		float rH = zH / ((float)oH);
		//画小图
		overlay = scaleBitmap(rW, rH, overlay);
		
		// Rounding the box size to whole pixels anchors the overlay at the bottom-right corner; in
		// the example it starts at (300, 150).
		cv.drawBitmap(overlay, w - (int)(zW+0.5f), h - (int)(zH+0.5f), null);
		
		// The base is recycled only after it has been copied into out.
		if(recycle){
			bmp_base.recycle();
		}
		bmp_base = out;
		
		return bmp_base;
	}	
	
	
	/**
	 * 从网络下载文件到本地
	 * 
	 * @param url
	 * 			  下载地址
	 * @param localFileUrl
	 * 			  本地文件路径
	 * @return 是否下载成功
	 */
	public static boolean downloadToFile(String url, String localFileUrl) {
		// Fetches the URL's content as a stream and copies it to the local path in chunks of 10240
		// bytes. A null argument skips everything and returns false.
		InputStream in = null;
		DataInputStream data = null;
		FileOutputStream file_out = null;
		boolean result = false;

		if (url != null && localFileUrl != null) {
			try {
				File local_file = new File(localFileUrl);
				in = (InputStream) new URL(url).getContent();
				data = new DataInputStream(in);
				file_out = new FileOutputStream(local_file);
				byte[] buffer = new byte[10240];
				int done;
				// Each chunk writes exactly the count that read returned, until read returns -1 at
				// end of stream.
				while ((done = data.read(buffer)) != -1) {
					file_out.write(buffer, 0, done);
				}
				result = true;
			} catch (Exception e) {
			} finally {
				// All three streams are closed before any delete below, so the file is no longer
				// open when it is removed.
				StreamUtil.closeStream(in);
				StreamUtil.closeStream(data);
				StreamUtil.closeStream(file_out);
			}

			if (!result) { // 如果下载失败，要删除已经存在的本地文件
				File f = new File(localFileUrl);
				// isFile keeps a directory at that path from being deleted.
				if (f != null && f.isFile()) {
					f.delete();
				}
			}
		}

		return result;
	}
	
	
	/**
	 * 保存图片
	 * @param image
	 * @param filePath
	 * @param format
	 * 			  为null时使用JPEG
	 * @param quality
	 * 			  0-100
	 * @return 是否保存成功
	 */
	public static boolean saveBitmap(Bitmap image, String filePath, Bitmap.CompressFormat format, int quality){
		// A null format falls back to JPEG. A null image or an unopenable path throws inside the
		// try and yields false, so true means nothing threw.
		if(format == null){
			format = Bitmap.CompressFormat.JPEG;
		}
		FileOutputStream out = null;
		try{
			out = new FileOutputStream(filePath);
			if(quality > 100){
				quality = 100;
			}else if(quality < 0){
				quality = 0;
			}
			image.compress(format, quality, out);
		}catch (Exception e) {
			return false;
		}finally{
			StreamUtil.closeStream(out);
		}
		return true;
	}
	
	
	/**
	 * 圆角
	 * @param pixels 圆角半径
	 * @param recycle 是否对原图执行recycle操作
	 */
	public static Bitmap toRoundedCorners(Bitmap bitmap, float pixels, boolean recycle) {
		
		// Draws an anti-aliased rounded rectangle as a mask, then draws the bitmap with SRC_IN so
		// only pixels inside the mask are kept; the corners come out transparent.
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap
				.getHeight(), Bitmap.Config.ARGB_8888);
		
		Canvas canvas = new Canvas(output);

		final Paint paint = new Paint();
		final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		final RectF rectF = new RectF(rect);
		final float roundPx = pixels;

		paint.setAntiAlias(true);
		// The mask has to be drawn first, because SRC_IN keeps source pixels only where the
		// destination already has alpha.
		canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);

		// The source is recycled only after it has been drawn into output.
		if (recycle && bitmap != null) {
			bitmap.recycle();
		}
		return output;
	
	}
	
	
	/**
	 * 将原图缩放后截取一块正方形区域生成圆图返回
	 * @param size 原图宽度缩放到 size * 3 / 4
	 */
	public static Bitmap toCircle(Bitmap bitmap, int size){
		
		// Scales uniformly so the width becomes size*3/4. Example: size 200 gives 150, and a
		// 300x400 source becomes 150x200.
		int markSize = size * 3 / 4;

		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		float r = markSize/((float)w);
		
		Matrix m = new Matrix();
		m.postScale(r, r);
		
		Bitmap out = Bitmap.createBitmap(bitmap, 0, 0, w, h, m, true);
		
		int tempW = out.getWidth(); 
    	int tempH = out.getHeight(); 
    	
    	int s = tempW;
    	int radius = 0; 
    	int startX = 0, endX=tempW; 
    	int startY = 0, endY=tempH;
    	//截取圆的大小
    	if (tempW <= tempH) { 
    		s = tempW;
    		radius = tempW / 2;
    		endY = s; 
    	}else{ 
    		s = tempH;
    		radius = tempH / 2; 
    		// Wide example: 200x150 gives startX 25 and endX 175, a centered band 150 pixels wide.
    		startX = (tempW - tempH) / 2; 
    		endX = tempW - startX; 
    	}
    	
		Bitmap target = Bitmap.createBitmap(s, s, Bitmap.Config.ARGB_8888);
		
		Canvas canvas = new Canvas(target);

		Paint paint = new Paint();
		Rect rect = new Rect(startX, startY, endX, endY);
		Rect rect2 = new Rect(0, 0, s, s);
		RectF rectF = new RectF(rect2);

		paint.setAntiAlias(true);
		// Starts fully transparent, so pixels outside the circle stay clear.
		canvas.drawARGB(0, 0, 0, 0);
		paint.setColor(0xff424242);
		// A rounded rectangle with radius s/2 on an s-by-s square is a circle; its color matters
		// only as the alpha mask for SRC_IN.
		canvas.drawRoundRect(rectF, radius, radius, paint);

		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		// The source rectangle picks the square crop from the scaled copy, and the destination
		// fills the whole target.
		canvas.drawBitmap(out, rect, rect2, paint);
		// out is not returned; it is recycled only when it is a new copy and not the source itself.
		if (out != bitmap) out.recycle();
		
		return target;
	}
	
	/**
	 * A drawable without constant state cannot be cloned, so null is returned. Otherwise
	 * newDrawable builds a new instance that shares the constant state.
	 */
	public static Drawable copyDrawable(Drawable oldDrawable) {
		if (oldDrawable.getConstantState() == null) {
			return null;
		}
		return oldDrawable.getConstantState().newDrawable();
	}
	
	
	/**
	 * 将图片着色为指定颜色，保留原图的透明度
	 * @param originBitmap 原图
	 * @param tintColor 颜色，只使用其RGB部分
	 * @return 新的Bitmap
	 */
	public static Bitmap applyTint(Context context, Bitmap originBitmap, int tintColor) {
	    // Masking with 0xFFFFFF drops the tint's alpha, so each pixel gets the tint's RGB with the
	    // source alpha. Example: a source alpha of 0x80 with tint 0xFFFF0000 gives 0x80FF0000.
	    int tintColor2 = tintColor & 0xFFFFFF;

	    int width = originBitmap.getWidth();
	    int height = originBitmap.getHeight();

	    Bitmap resultBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

	    // Works one pixel at a time over the whole image, so the cost grows with width times
	    // height.
	    for (int i =0; i < width; i++){
	        for (int j =0; j < height; j++){
		        int alpha = originBitmap.getPixel(i, j) & 0xFF000000;
		        int newColor = tintColor2 | alpha;
		        resultBitmap.setPixel(i, j, newColor);
	        }
	    }
	    return resultBitmap;
	}
	
	
	/**
	 * Doubles the sample size while both halved sides, divided by it, still exceed the request, so
	 * the decoded sides stay at or above the requested ones. Example: 2000x1500 with a request of
	 * 300x200 gives halves 1000 and 750. The size goes to 2 and then 4, and stops because 750/4 =
	 * 187 is not above 200, so about 500x375 is decoded.
	 */
	private static int computeSampleSize(BitmapFactory.Options options,
			int reqWidth, int reqHeight) {
		int height = options.outHeight;
		int width = options.outWidth;
		int inSampleSize = 1;

		// An image already within the request in both directions keeps 1.
		if (height > reqHeight || width > reqWidth) {
			// 实际宽高的一半
			final int heightRatio = height / 2;
			final int widthRatio = width / 2;
			// 选择宽和高中最小的比率作为inSampleSize的值，这样可以保证最终图片的宽和高
			// 一定都会大于等于目标的宽和高。
			while (heightRatio / inSampleSize > reqHeight && widthRatio / inSampleSize > reqWidth) {
				inSampleSize *= 2;
			}
		}

		return inSampleSize;
	}
	
	/**
	 * Decodes the same resource twice with one Options object: the bounds pass fills outWidth and
	 * outHeight, so inJustDecodeBounds must be reset to false before the pixel decode.
	 */
	public static Bitmap decodeResourceScaled(Resources res, int resId, int reqWidth, int reqHeight){
		// First decode with inJustDecodeBounds=true to check dimensions
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeResource(res, resId, options);

		// Calculate inSampleSize
		options.inSampleSize = computeSampleSize(options, reqWidth, reqHeight);

		// Decode bitmap with inSampleSize set
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeResource(res, resId, options);
	}
}
