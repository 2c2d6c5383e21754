/*
 * Splits a large drawing surface into a grid of square tile bitmaps, each with its own canvas, so
 * that drawing only touches the tiles a shape covers. Drawing calls work out the range of tile
 * columns and rows from a bounding box, draw the same shape on each tile's shifted canvas and mark
 * those tiles dirty. drawVisibleTiles and drawWithShade copy tiles back onto a target canvas,
 * optionally only the dirty ones, and clear the flag. recycle frees every tile bitmap and leaves
 * the grid null.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;

public class TiledCanvas implements BitmapDrawer {

	private int width, height;
	Bitmap.Config config;

	private int tileCountX, tileCountY;
	private Tile[] tiles;
	private String shadeColor = "#35000000";

	public TiledCanvas(int width, int height, Bitmap.Config config) {
		this.width = width;
		this.height = height;
		this.config = config;
		// Tiles are one fifth of the width, so each row has 5 tiles; a width below 5 gives size 0
		// and createTiles then throws ArithmeticException.
		tileSize = this.width / 5;
		createTiles();
	}

	private void createTiles() {
		// Counts round up so partial tiles still cover the edges; e.g. 1080x1920 with size 216
		// gives 5 columns and 1920/216 = 8 rows plus one for the remaining 192 pixels, 9 rows.
		int roughXTiles = width / tileSize;
		if (width % tileSize != 0)
			roughXTiles += 1;

		tileCountX = roughXTiles;

		int roughYTiles = height / tileSize;
		if (height % tileSize != 0)
			roughYTiles += 1;

		tileCountY = roughYTiles;

		// Tiles are stored row by row, so tile (x, y) sits at index tileCountX * y + x; every draw
		// method uses this same formula.
		tiles = new Tile[tileCountX * tileCountY];

		for (int y = 0; y < tileCountY; ++y) {
			for (int x = 0; x < tileCountX; ++x) {
				int index = tileCountX * y + x;
				Tile tile = new Tile(this, x, y);
				tiles[index] = tile;
			}
		}

	}

	@Override
	public void drawCircle(float cx, float cy, float radius,
			android.graphics.Paint paint) {
		float extraRadius = 0;
		radius += extraRadius;

		// Example: a circle at (300, 100) with radius 50 and size 216 spans x 250 to 350 and y 50
		// to 150, which gives column 1 and row 0, so only one tile is drawn.
		int minX = max(0, (int) ((Math.floor((cx - radius) / tileSize))));
		int minY = max(0, (int) (Math.floor(((cy - radius) / tileSize))));

		int maxX = min(tileCountX - 1, (int) (Math.floor((cx + radius)
				/ tileSize)));
		int maxY = min(tileCountY - 1,
				(int) (Math.floor((cy + radius) / tileSize)));

		for (int y = minY; y <= maxY; ++y) {
			for (int x = minX; x <= maxX; ++x) {
				try {
					int index = tileCountX * y + x;
					Tile tile = tiles[index];
					if (tile == null || tile.recycled)
						return;
					Canvas canvas = getTileCanvas(tile);
					canvas.drawCircle(cx, cy, radius, paint);
					tile.dirty = true;
				} catch (Exception e) {
				}
			}
		}
	}

	/**
	 * Fills every tile with the color using the given blend mode and marks each one dirty.
	 */
	public void drawColor2(int color, PorterDuff.Mode mode) {
		if (tiles != null)
			for (int i = 0; i < tiles.length; ++i) {
				try {
					Tile tile = tiles[i];

					if (tile == null || tile.recycled)
						return;
					Canvas canvas = getTileCanvas(tile);
					canvas.drawColor(color, mode);
					tile.dirty = true;
				} catch (Exception e) {
				}
			}

	}

	@Override
	public void drawBitmap(Bitmap bitmap, Rect src, RectF dst, Paint paint) {
		float extraSize = 0;

		// The bounding box of dst picks tiles, as in drawCircle.
		int minX = max(0, (int) ((Math.floor((dst.left - extraSize) / tileSize))));
		int minY = max(0, (int) (Math
				.floor(((dst.top - extraSize) / tileSize))));

		int maxX = min(tileCountX - 1, (int) (Math
				.floor((dst.right + extraSize) / tileSize)));
		int maxY = min(tileCountY - 1, (int) (Math
				.floor((dst.bottom + extraSize) / tileSize)));

		for (int y = minY; y <= maxY; ++y) {
			for (int x = minX; x <= maxX; ++x) {
				try {
					int index = tileCountX * y + x;
					Tile tile = tiles[index];
					if (tile == null || tile.recycled)
						return;
					Canvas canvas = getTileCanvas(tile);
					canvas.drawBitmap(bitmap, src, dst, paint);
					tile.dirty = true;
				} catch (Exception e) {
				}
			}
		}
	}

	public void drawVisibleTiles(Canvas canvas, float left, float top,
			Paint paint, boolean onlyDirty) {
		Rect src = new Rect(0, 0, tileSize, tileSize);
		Rect dst = new Rect(0, 0, tileSize, tileSize);
		canvas.save();
		canvas.translate(-left, -top);
		// The clip keeps partial edge tiles from painting past the surface size.
		canvas.clipRect(0, 0, width, height);
		if (tiles != null) {
			try {
				for (int y = 0; y < tileCountY; ++y)
					for (int x = 0; x < tileCountX; ++x) {
						dst.offsetTo(x * tileSize, y * tileSize);

						int index = tileCountX * y + x;
						Tile tile = tiles[index];

						// With onlyDirty set, tiles that have not been drawn on since their last
						// copy are skipped.
						if (onlyDirty && !tile.dirty)
							continue;

						Bitmap tileBitmap = tile.getBitmap();
						if (tileBitmap == null || tileBitmap.isRecycled())
							return;
						canvas.drawBitmap(tileBitmap, src, dst, paint);
						tile.dirty = false;
					}
			} catch (Exception e) {
			} finally {
				// The restore sits in finally, so it still runs after an early return or a
				// swallowed exception and keeps save and restore balanced.
				canvas.restore();
			}
		} else
			canvas.restore();

	}

	public void drawWithShade(Canvas canvas, float left, float top,
			Paint paint, boolean shade, boolean onlyDirty) {
		Rect src = new Rect(0, 0, tileSize, tileSize);
		Rect dst = new Rect(0, 0, tileSize, tileSize);
		canvas.save();
		canvas.translate(-left, -top);
		canvas.clipRect(0, 0, width, height);
		// The shade string is ARGB; its alpha decides how much DST_OUT removes: 0x70 keeps about
		// 56% of each pixel's alpha, 0x35 about 79%.
		if (shade)
			shadeColor = "#70000000";
		else
			shadeColor = "#35000000";

		if (tiles != null) {
			try {
				for (int y = 0; y < tileCountY; ++y)
					for (int x = 0; x < tileCountX; ++x) {
						dst.offsetTo(x * tileSize, y * tileSize);

						int index = tileCountX * y + x;
						Tile tile = tiles[index];

						// Every tile is faded on each call, before the dirty check, and the fade
						// does not mark the tile dirty.
						tile.getCanvas().drawColor(Color.parseColor(shadeColor),
								PorterDuff.Mode.DST_OUT);

						if (onlyDirty && !tile.dirty)
							continue;

						Bitmap tileBitmap = tile.getBitmap();
						if (tileBitmap == null || tileBitmap.isRecycled())
							return;
						canvas.drawBitmap(tileBitmap, src, dst, paint);
						tile.dirty = false;
					}
			} catch (Exception e) {
			} finally {
				canvas.restore();
			}
		} else
			canvas.restore();

	}

	/**
	 * After this, tiles is null, so drawVisibleTiles and drawWithShade only save and restore the
	 * target canvas.
	 */
	public void recycle() {
		if (tiles != null)
			for (int i = 0; i < tiles.length; ++i) {
				tiles[i].recycle();
				tiles[i] = null;
			}
		tiles = null;
	}

	private Canvas getTileCanvas(Tile tile) {
		return tile.getCanvas();
	}

	/**
	 * The field initializer runs before the constructor body, so 64 is always replaced by width /
	 * 5.
	 */
	int tileSize = 64;

	public int max(int a, int b) {
		return b > a ? b : a;
	}

	public int min(int a, int b) {
		return b < a ? b : a;
	}

}
