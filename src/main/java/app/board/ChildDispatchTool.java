/*
 * Drawer tool that walks the host group's children in order. clear calls isHandleHit with the pen
 * direction, and setColor calls hitTest with the direction, color and stroke width. The boolean
 * results only steer the loop; nothing is stored or returned. setState does nothing.
 */
package app.board;

import android.graphics.Canvas;

public final class ChildDispatchTool extends BaseDrawer {
   public ChildDispatchTool(Canvas canvas, ShapeGroup normalMap, ReaderState uri) {
      super(canvas, normalMap, uri);
   }

   public ChildDispatchTool(ShapeGroup normalMap, ReaderState uri) {
      super(normalMap, uri);
   }

   @Override
   public final void setState(int step, boolean redraw) {
   }

   @Override
   public final void clear() {
      ShapeGroup host = super.host;
      int direction = super.pen.direction;
      int index = 0;

      // Stops at the first child that returns false
      while(index < host.children.size() && host.children.get(index).isHandleHit(direction)) {
         ++index;
      }

   }

   @Override
   public final void setColor(int color) {
      ShapeGroup host = super.host;
      int direction = super.pen.direction;
      int strokeWidth = super.strokeWidth;
      int index = 0;

      // Stops at the first child that returns false
      for(; index < host.children.size() && host.children.get(index).hitTest(direction, color, strokeWidth); ++index) {
         ;
      }

   }
}
