/*
 * Holds one grid cell of a tiled canvas: a bitmap sized and configured from the owner's tile
 * settings, and a canvas that lets callers draw in whole-surface coordinates.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;

class Tile {

	final TiledCanvas owner;
	Bitmap bitmap;
	Canvas canvas;
	
	/**
	 * Set by the owner's drawing calls and cleared once the tile has been copied onto a screen
	 * canvas.
	 */
	boolean dirty;

	
	/**
	 * Volatile so that a flag set by recycle on one thread is visible to drawing code running on
	 * another.
	 */
	volatile boolean recycled;
	
	public Tile(TiledCanvas tiledCanvas, int x, int y) {
		owner = tiledCanvas;
		recycled = false;
		bitmap = Bitmap.createBitmap(owner.tileSize, owner.tileSize, owner.config);
		if (bitmap != null) {
			canvas = new Canvas(bitmap);
			// Example: at tile size 216, tile (1, 2) is shifted by -216, -432, so a point at (300,
			// 500) lands at (84, 68) in this bitmap.
			canvas.translate(-x * owner.tileSize, -y * owner.tileSize);
		}
		recycled = false;
	}

	public void recycle() {
		if (bitmap != null && !bitmap.isRecycled())
			bitmap.recycle();
		recycled = true;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	public Canvas getCanvas() {
		return canvas;
	}



}
