/*
 * Maps type codes to renderer or exporter instances; each call returns a new object, and an
 * unknown code returns null.
 */
package unnamed;

public class RendererFactory {

	public static final int BITMAP_DEFAULT = 1;
	
	/**
	 * This code is valid only for createGifExporter.
	 */
	public static final int GIF_DEFAULT = 201;
	public static BitmapRenderer createBitmapRenderer(int type){
		BitmapRenderer r = null;
		
		switch (type) {
		case BITMAP_DEFAULT:
			r = new DefaultBitmapRenderer();
			break;

		default:
			break;
		}
		return r;
		
	}
	
	public static GifExporter createGifExporter(int type){
		GifExporter r = null;
		
		switch (type) {
		case GIF_DEFAULT:
			r = new DefaultGifExporter();
			break;

		default:
			break;
		}
		return r;
		
	}
}
