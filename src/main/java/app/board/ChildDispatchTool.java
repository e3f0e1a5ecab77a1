package app.board;

import android.graphics.Canvas;

/**
 * Passes clear and colour changes to the host's children in list order, tagged with the current
 * pen direction.
 */
public final class ChildDispatchTool extends BaseDrawer {
   public ChildDispatchTool(Canvas canvas, StrokePoint normalMap, ReaderState uri) {
      super(canvas, normalMap, uri);
   }

   public ChildDispatchTool(StrokePoint normalMap, ReaderState uri) {
      super(normalMap, uri);
   }

   /**
    * Intentionally empty; this tool draws nothing per step.
    */
   @Override
   public final void setState(int step, boolean redraw) {
   }

   @Override
   public final void clear() {
      StrokePoint host = super.host;
      int direction = super.pen.direction;
      int index = 0;

      // Stops at the first child that returns false
      while(index < host.children.size() && host.children.get(index).clearDirection(direction)) {
         ++index;
      }

   }

   @Override
   public final void setColor(int color) {
      StrokePoint host = super.host;
      int direction = super.pen.direction;
      // Every child gets the same direction, colour and stroke width.
      int strokeWidth = super.strokeWidth;
      int index = 0;

      // Stops at the first child that returns false
      for(; index < host.children.size() && host.children.get(index).setColorDirection(direction, color, strokeWidth); ++index) {
         ;
      }

   }
}
