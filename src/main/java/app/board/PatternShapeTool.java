/*
 * Drawer tool that animates the host shape group step by step. setState with step 0 only redraws
 * the host when asked. Any other step renders the host into an offscreen bitmap the size of its
 * rotated bounds, fills a rectangle of that image chosen by the pen direction, and copies the
 * result onto the main canvas at the bounds. strokeWidth acts as the number of steps. clear and
 * setColor do nothing.
 */
package app.board;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;

public final class PatternShapeTool extends BaseDrawer {
   public PatternShapeTool(Canvas canvas, ShapeGroup normalMap, ReaderState uri) {
      super(canvas, normalMap, uri);
   }

   public PatternShapeTool(ShapeGroup normalMap, ReaderState uri) {
      super(normalMap, uri);
   }

   @Override
   public final void clear() {
   }

   @Override
   public final void setState(int step, boolean redraw) {
      if(step == 0) {
         if(redraw) {
            super.host.draw(super.canvas, false);
         }

      } else {
         // The rotated bounds go into the shared bounds field, and every size and position below
         // is taken from it.
         super.bounds = super.host.getRotatedBounds();
         // A bounds width or height below 1 truncates to 0, and createBitmap then throws
         // IllegalArgumentException.
         Bitmap source = Bitmap.createBitmap((int)super.bounds.width(), (int)super.bounds.height(), Bitmap.Config.ARGB_8888);
         Canvas sourceCanvas = new Canvas(source);
         // Shifts the host so the top-left corner of its bounds lands at the bitmap origin, draws
         // it, then shifts it back; without the second translate the host would stay moved.
         super.host.translate(-super.bounds.left, -super.bounds.top);
         super.host.draw(sourceCanvas, false);
         super.host.translate(super.bounds.left, super.bounds.top);
         Paint paint;
         Path path;
         Bitmap result;
         Canvas resultCanvas;
         // Directions other than 3 and 4 render the offscreen image but draw nothing onto the
         // canvas.
         switch(super.pen.direction) {
         case 3:
            // Rectangle growing outwards from the centre
            paint = new Paint();
            // The shader's image and the result bitmap are the same size from the same origin, so
            // the fill shows each part of the host where it already sits.
            paint.setShader(new BitmapShader(source, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
            paint.setStyle(Paint.Style.FILL);
            path = new Path();
            result = Bitmap.createBitmap((int)super.bounds.width(), (int)super.bounds.height(), Bitmap.Config.ARGB_8888);
            resultCanvas = new Canvas(result);
            // Each step widens the centred rectangle by one stepWidth. With bounds of 200x100 and
            // strokeWidth 10, stepWidth is 20 and step 1 covers x 80..120 and y 40..60.
            float stepWidth = super.bounds.width() / (float)super.strokeWidth;
            float stepHeight = super.bounds.height() / (float)super.strokeWidth;
            path.moveTo(super.bounds.width() / 2.0F - (float)(step + 1) * stepWidth / 2.0F, super.bounds.height() / 2.0F - (float)(step + 1) * stepHeight / 2.0F);
            path.lineTo(super.bounds.width() / 2.0F + (float)(step + 1) * stepWidth / 2.0F, super.bounds.height() / 2.0F - (float)(step + 1) * stepHeight / 2.0F);
            path.lineTo(super.bounds.width() / 2.0F + (float)(step + 1) * stepWidth / 2.0F, super.bounds.height() / 2.0F + (float)(step + 1) * stepHeight / 2.0F);
            path.lineTo(super.bounds.width() / 2.0F - (float)(step + 1) * stepWidth / 2.0F, super.bounds.height() / 2.0F + (float)(step + 1) * stepHeight / 2.0F);
            path.close();
            resultCanvas.drawPath(path, paint);
            // The whole result bitmap is mapped onto the float bounds on the main canvas.
            super.canvas.drawBitmap(result, new Rect(0, 0, (int)super.bounds.width(), (int)super.bounds.height()), new RectF(super.bounds.left, super.bounds.top, super.bounds.right, super.bounds.bottom), (Paint)null);
            return;
         case 4:
            // Rectangle shrinking inwards from the edges
            paint = new Paint();
            paint.setShader(new BitmapShader(source, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
            paint.setStyle(Paint.Style.FILL);
            path = new Path();
            result = Bitmap.createBitmap((int)super.bounds.width(), (int)super.bounds.height(), Bitmap.Config.ARGB_8888);
            resultCanvas = new Canvas(result);
            float insetWidth = super.bounds.width() / (float)super.strokeWidth;
            float insetHeight = super.bounds.height() / (float)super.strokeWidth;
            // Each step moves every edge in by half an inset step. With bounds of 200x100 and
            // strokeWidth 10, step 2 covers x 20..180 and y 10..90, and step 10 leaves an empty
            // rectangle.
            path.moveTo((float)step * insetWidth / 2.0F, (float)step * insetHeight / 2.0F);
            path.lineTo(super.bounds.width() - (float)step * insetWidth / 2.0F, (float)step * insetHeight / 2.0F);
            path.lineTo(super.bounds.width() - (float)step * insetWidth / 2.0F, super.bounds.height() - (float)step * insetHeight / 2.0F);
            path.lineTo((float)step * insetWidth / 2.0F, super.bounds.height() - (float)step * insetHeight / 2.0F);
            path.close();
            resultCanvas.drawPath(path, paint);
            super.canvas.drawBitmap(result, new Rect(0, 0, (int)super.bounds.width(), (int)super.bounds.height()), new RectF(super.bounds.left, super.bounds.top, super.bounds.right, super.bounds.bottom), (Paint)null);
         default:
         }
      }
   }

   @Override
   public final void setColor(int color) {
   }
}
