/*
 * Handles a touch for the bucket tool. A touch inside an earlier single-region fill removes that
 * fill when the brush fill type is 0, or restyles it with a copy of the brush. Otherwise the
 * history is redrawn on a white bitmap, and a scanline fill from the touch point builds a Region
 * that becomes a new history group.
 */
package app.board;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Region;
import android.view.MotionEvent;

import java.util.Vector;

/**
 * 桶工具
 *
 */
public final class BucketFillTool extends Tool {

	@Override
	public final void onUp(MotionEvent event) {
	}

	@Override
	public final void onPointerDown(MotionEvent event) {
	}

	@Override
	public final void onPointerUp(MotionEvent event) {
	}

	@Override
	public final void onMove(MotionEvent event) {
	}

	// Scanline flood fill starting from the seed points; the region is emptied
	// when the fill runs into the edge of the bitmap
	private static void fillRegion(Vector<Point> seeds, Region region,
			Bitmap bitmap, int fillColor, int targetColor) {
		Canvas canvas = new Canvas();
		canvas.setBitmap(bitmap);
		Paint paint = new Paint();
		paint.setColor(fillColor);
		paint.setStyle(Paint.Style.FILL);
		// Seeds are consumed from the front; each pass fills one horizontal run and queues seeds
		// on the rows above and below it.
		nextSeed: while (seeds.size() != 0) {
			Point seed = seeds.get(0);
			int right = seed.x;
			int y = seed.y;
			int left = right;
			seeds.remove(0);
			// Seeds on rows 0–1, on the last row or at the last column abort with an empty region,
			// so fills touching those edges yield nothing.
			if ((y <= 1) || (y >= bitmap.getHeight() - 1)
					|| (right >= bitmap.getWidth() - 1)) {
				region.set(new Region());
				return;
			}

			// Moves right to the last target-colored pixel; for a run at x = 3..7 seeded at 5, the
			// scan stops at 8 and backs up to right = 7.
			while (true) {
				if (right >= bitmap.getWidth()) {
					right = bitmap.getWidth() - 1;
					break;
				}
				if (bitmap.getPixel(right, y) != targetColor) {
					right--;
					break;
				}
				right++;
			}

			// Moves left until a non-target pixel and steps back, giving left = 3 in the same
			// example; reaching column 0 instead empties the region.
			for (; left > 0; left--) {
				if (bitmap.getPixel(left, y) != targetColor) {
					left++;
					// A one-pixel run (left == right) is neither filled nor used to seed further
					// rows.
					if (right != left) {
						Rect span = new Rect(left, y, right + 1, y + 1);
						Region spanRegion = new Region(span);
						region.union(span);
						// Painting the span in the fill color, which onDown picks to differ from
						// the target, makes these pixels stop matching, so later seeds do not
						// refill them.
						canvas.drawPath(spanRegion.getBoundaryPath(), paint);

						int m;
						// Queues the right end of each target run on the row above, plus the pixel
						// above right when it matches; the row below is seeded the same way.
						for (m = left; m < right; m++) {
							if ((bitmap.getPixel(m, y - 1) == targetColor)
									&& (bitmap.getPixel(m + 1, y - 1) != targetColor)) {
								seeds.add(new Point(m, y - 1));
							}
						}
						if ((m == right) && (bitmap.getPixel(m, y - 1) == targetColor)) {
							seeds.add(new Point(m, y - 1));
						}
						for (int n = right; n > left; n--) {
							if ((bitmap.getPixel(n, y - 1) != targetColor)
									&& (bitmap.getPixel(n - 1, y - 1) == targetColor)) {
								seeds.add(new Point(n - 1, y - 1));
								break;
							}
						}

						int k;
						for (k = left; k < right; k++) {
							if ((bitmap.getPixel(k, y + 1) == targetColor)
									&& (bitmap.getPixel(k + 1, y + 1) != targetColor)) {
								seeds.add(new Point(k, y + 1));
							}
						}
						if ((k == right) && (bitmap.getPixel(k, y + 1) == targetColor)) {
							seeds.add(new Point(k, y + 1));
						}
						for (; right > left; right--) {
							if ((bitmap.getPixel(right, y + 1) != targetColor)
									&& (bitmap.getPixel(right - 1, y + 1) == targetColor)) {
								seeds.add(new Point(right - 1, y + 1));
								break;
							}
						}
					}
					continue nextSeed;
				}
			}
			region.set(new Region());
			return;
		}
	}

	@Override
	public final void onDown(MotionEvent event) {
		PopupManager.dismissActive();

		Point touchPoint = new Point((int) event.getX(),
				(int) event.getY());

		int i = history.size() - 1;
		while (i >= 0) {
			ShapeGroup shapeGroup = this.history.get(i);
			boolean isRegion = false;
			if ((shapeGroup.children.size() == 1)) {
				isRegion = shapeGroup.children.get(0) instanceof RegionShape;
			}
			if (isRegion) {
				shapeGroup.hitTestPoint(touchPoint.x, touchPoint.y);
				if (shapeGroup.isSelected()) {

					if (settings.primaryBrush.fillType == 0) {
						history.remove(i);
					} else {

						LineStyle style = (LineStyle) settings.primaryBrush
								.clone();

						((RegionShape) shapeGroup.children.get(0)).style = style;
					}
					view.updatePageRegion(view.getWidth(), view.getHeight());
					return;
				}
			}
			i--;
		}

		if (settings.primaryBrush.fillType == 0) {
			settings.drawMode = 2;
			return;
		}
		Vector<Point> seeds = new Vector<Point>();
		seeds.add(touchPoint);

		Bitmap bitmap = null;
		try {
			bitmap = Bitmap.createBitmap(this.view.buffer);
		} catch (OutOfMemoryError e) {
		}
		if (bitmap == null) {
			return;
		}
		Canvas canvas = new Canvas();
		canvas.setBitmap(bitmap);
		canvas.drawColor(-1);
		int k = 0;
		while (k < this.history.size()) {

			ShapeGroup shapeGroup = this.history.get(k);
			shapeGroup.draw(canvas, false);
			k++;
		}

		int x = (int) event.getX();

		int y = (int) event.getY();
		int targetColor = bitmap.getPixel(x, y);
		// Fills with opaque black, or opaque blue when the touched pixel is already black, so the
		// fill color never equals the target.
		int fillColor = -16777216;
		if (targetColor == -16777216) {
			fillColor = -16776961;
		}
		Region region = new Region();

		fillRegion(seeds, region, bitmap, fillColor, targetColor);

		RegionShape regionShape = new RegionShape(region,
				this.settings.primaryBrush);
		// When isValid() reports true the fill is dropped: nothing is added, and only the mode and
		// pending style are reset.
		if (regionShape.isValid()) {
			this.settings.pendingStyle = null;
			this.settings.drawMode = 2;
			return;
		}
		// The new group is drawn into drawCanvas before the redraw and then kept in history.
		// currentShape is cleared before endEdit().
		this.currentShape = new ShapeGroup(regionShape);
		this.currentShape.updateGeometry();
		this.currentShape.draw(this.view.bufferCanvas, false);
		this.view.drawRegion(this.view.getWidth(), this.view.getHeight());

		this.history.add(this.currentShape);
		this.currentShape = null;

		endEdit();

		this.settings.pendingStyle = null;
	}
}
