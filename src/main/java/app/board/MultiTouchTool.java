/*
 * Turns each finger on the board into its own stroke, and picks the stroke shape from the pen
 * settings' tool index when a pointer goes down. Down and pointer-down create a ShapeGroup keyed
 * by pointer id and draw its first preview point to the view's buffer canvas. Move extends every
 * tracked stroke with its historical and current samples, then copies the buffer to the surface.
 * Pointer-up finishes one stroke and stops tracking it, while the final up finishes the last
 * stroke, adds every stroke of the gesture to history and clears both collections.
 */
package app.board;

import android.graphics.Canvas;
import android.graphics.PointF;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Draws one stroke per finger at once. Each pointer id maps to its own ShapeGroup for as long as
 * that finger is down.
 */
public final class MultiTouchTool extends Tool
{
	/**
	 * Every stroke started in the current gesture, in start order. They stay here until the last
	 * finger lifts, so all of them reach history together, including strokes whose finger lifted
	 * earlier.
	 */
	private ArrayList<ShapeGroup> strokes;
	/**
	 * Strokes whose finger is still down, keyed by MotionEvent pointer id. Pointer-up removes its
	 * entry, so this can be smaller than strokes.
	 */
	private HashMap<Integer, ShapeGroup> strokesByPointer;

	public MultiTouchTool()
	{
		this.currentShape = null;
		this.strokes=new ArrayList<ShapeGroup>();
		this.strokesByPointer=new HashMap<Integer, ShapeGroup>();
	}

	@Override
	public void onDown(MotionEvent arg0)
	{
		

		// Tool indexes 1 to 5 choose the stroke shape. Any other index creates no stroke, so the
		// steps after the switch find nothing to draw.
		switch (settings.toolIndex) {
		case 1:
		{
			PopupManager.dismissActive();

			SmoothLine shape = new SmoothLine(
					settings.currentColor,
					settings.maxLength,
					settings.startOffset,
					settings.endOffset);

			ShapeGroup newStroke = new ShapeGroup(shape);
			// The action index names the finger that caused this event. Its pointer id stays
			// stable while that finger is down, but its index can change, so the id is the key.
			this.strokesByPointer.put(arg0.getPointerId(arg0.getActionIndex()), newStroke);
			this.strokes.add(newStroke);
		}
		break;
		case 2: //stroke
		{
			PopupManager.dismissActive();

			VariableWidthStroke shape = new VariableWidthStroke(
					settings.currentColor,
					settings.maxLength);

			ShapeGroup newStroke = new ShapeGroup(shape);
			this.strokesByPointer.put(arg0.getPointerId(arg0.getActionIndex()), newStroke);
			this.strokes.add(newStroke);
		}
		break;
		case 3: //speed pen stroke
		{
			PopupManager.dismissActive();

			SpeedPenStroke shape = new SpeedPenStroke(
					settings.currentColor,
					settings.maxLength);

			ShapeGroup newStroke = new ShapeGroup(shape);
			this.strokesByPointer.put(arg0.getPointerId(arg0.getActionIndex()), newStroke);
			this.strokes.add(newStroke);
		}
		break;
		case 4: //smooth pen stroke
		{
			PopupManager.dismissActive();

			SmoothPenShape shape = new SmoothPenShape(
					settings.currentColor,
					settings.maxLength);

			ShapeGroup newStroke = new ShapeGroup(shape);
			this.strokesByPointer.put(arg0.getPointerId(arg0.getActionIndex()), newStroke);
			this.strokes.add(newStroke);
		}
		break;
		case 5: //brush stroke
		{
			PopupManager.dismissActive();

			BrushStroke shape = new BrushStroke(settings.brushColors, settings.maxLength);

			ShapeGroup newStroke = new ShapeGroup(shape);
			this.strokesByPointer.put(arg0.getPointerId(arg0.getActionIndex()), newStroke);
			this.strokes.add(newStroke);
		}
		break;
		default:
			break;
		}

		// Runs only once a stroke exists. applyStyle sets its selection state and background color
		// before the first preview point is drawn.
		if (this.strokesByPointer.size()>0)
		{
			ShapeGroup currentStroke=this.strokesByPointer.get(arg0.getPointerId(arg0.getActionIndex()));
			this.applyStyle(currentStroke);

			// Only the first child receives preview points, and an empty group is skipped.
			if (currentStroke.children.size()!=0)
			{
				currentStroke.children.get(0).drawPreview(
						view.bufferCanvas,
						new PointF(
								arg0.getX(arg0.getActionIndex()),
								arg0.getY(arg0.getActionIndex())));
			}
		}
	}

	@Override
	public void onMove(MotionEvent arg0)
	{
		if (this.strokesByPointer.size()>0)
		{
			// Each pointer in the event feeds its own stroke, which is looked up by its pointer
			// id.
			for (int i=0; i<arg0.getPointerCount(); i++)
			{
				int index=arg0.findPointerIndex(arg0.getPointerId(i));
				ShapeGroup currentStroke=this.strokesByPointer.get(arg0.getPointerId(index));

				// Samples batched since the last move are replayed in order before the current
				// position, so fast motion keeps all its points. For example, a history size of 3
				// gives four preview updates for that finger.
				for (int j=0; j<arg0.getHistorySize(); j++)
				{
					if (currentStroke.children.size()!=0)
					{
						currentStroke.children.get(0).updatePreview(
								view.bufferCanvas,
								new PointF(
										arg0.getHistoricalX(index, j),
										arg0.getHistoricalY(index, j)));
					}
				}

				if (currentStroke.children.size()!=0)
				{
					currentStroke.children.get(0).updatePreview(
							view.bufferCanvas,
							new PointF(
									arg0.getX(index),
									arg0.getY(index)));
				}
			}

			// The whole buffer bitmap is copied to the surface once per move, after every finger
			// has been updated.
			Canvas surfaceCanvas = view.getHolder().lockCanvas();
			surfaceCanvas.drawBitmap(view.buffer, 0, 0, null);
			view.getHolder().unlockCanvasAndPost(surfaceCanvas);

		}
	}

	@Override
	public void onUp(MotionEvent arg0)
	{
		if (this.strokesByPointer.size()>0)
		{
			// Plain up comes from the last finger still down. Its stroke receives handles and
			// final geometry.
			ShapeGroup currentStroke=this.strokesByPointer.get(arg0.getPointerId(arg0.getActionIndex()));

			if (currentStroke.children.size()!=0)
			{
				currentStroke.children.get(0).drawHandles(
						view.bufferCanvas,
						new PointF(
								arg0.getX(arg0.getActionIndex()),
								arg0.getY(arg0.getActionIndex())));
			}

			// With tool index 1 the buffer is not copied to the surface at this point.
			if (settings.toolIndex!=1)
			{
				//blit finished pen stroke
				Canvas surfaceCanvas = view.getHolder().lockCanvas();
				surfaceCanvas.drawBitmap(view.buffer, 0, 0, null);
				view.getHolder().unlockCanvasAndPost(surfaceCanvas);
			}

			currentStroke.updateGeometry();

			// Every stroke from the gesture enters history, including strokes already finished by
			// earlier pointer-up events.
			for (int i=0; i<this.strokes.size(); i++)
			{
				history.add(this.strokes.get(i));
			}
		}

		// Both collections are emptied even when nothing was tracked, so the next gesture starts
		// fresh.
		this.strokes.clear();
		this.strokesByPointer.clear();
		// Asks the view to refresh its page region at its full current size.
		view.updatePageRegion(view.getWidth(), view.getHeight());
	}

	@Override
	public void onPointerDown(MotionEvent arg0)
	{
		// Same shape choice as onDown, applied to a further finger joining the gesture. No popup
		// is dismissed here.
		switch (settings.toolIndex) {
		case 1:
		{
			SmoothLine shape = new SmoothLine(
					settings.currentColor,
					settings.maxLength,
					settings.startOffset,
					settings.endOffset);

			ShapeGroup newStroke = new ShapeGroup(shape);
			this.strokesByPointer.put(arg0.getPointerId(arg0.getActionIndex()), newStroke);
			this.strokes.add(newStroke);
		}
		break;
		case 2: //stroke
		{
			VariableWidthStroke shape = new VariableWidthStroke(
					settings.currentColor,
					settings.maxLength);

			ShapeGroup newStroke = new ShapeGroup(shape);
			this.strokesByPointer.put(arg0.getPointerId(arg0.getActionIndex()), newStroke);
			this.strokes.add(newStroke);
		}
		break;
		case 3: //speed pen stroke
		{
			SpeedPenStroke shape = new SpeedPenStroke(
					settings.currentColor,
					settings.maxLength);

			ShapeGroup newStroke = new ShapeGroup(shape);
			this.strokesByPointer.put(arg0.getPointerId(arg0.getActionIndex()), newStroke);
			this.strokes.add(newStroke);
		}
		break;
		case 4: //smooth pen stroke
		{
			SmoothPenShape shape = new SmoothPenShape(
					settings.currentColor,
					settings.maxLength);

			ShapeGroup newStroke = new ShapeGroup(shape);
			this.strokesByPointer.put(arg0.getPointerId(arg0.getActionIndex()), newStroke);
			this.strokes.add(newStroke);
		}
		break;
		case 5: //brush stroke
		{
			BrushStroke shape = new BrushStroke(settings.brushColors, settings.maxLength);

			ShapeGroup newStroke = new ShapeGroup(shape);
			this.strokesByPointer.put(arg0.getPointerId(arg0.getActionIndex()), newStroke);
			this.strokes.add(newStroke);
		}
		break;
		default:
			break;
		}

		if (this.strokesByPointer.size()>0)
		{
			ShapeGroup currentStroke=this.strokesByPointer.get(arg0.getPointerId(arg0.getActionIndex()));
			this.applyStyle(currentStroke);

			if (currentStroke.children.size()!=0)
			{
				currentStroke.children.get(0).drawPreview(
						view.bufferCanvas,
						new PointF(
								arg0.getX(arg0.getActionIndex()),
								arg0.getY(arg0.getActionIndex())));
			}
		}
	}

	@Override
	public void onPointerUp(MotionEvent arg0)
	{
		if (this.strokesByPointer.size()>0)
		{
			ShapeGroup currentStroke=this.strokesByPointer.get(arg0.getPointerId(arg0.getActionIndex()));

			if (currentStroke.children.size()!=0)
			{
				currentStroke.children.get(0).drawHandles(
						view.bufferCanvas,
						new PointF(
								arg0.getX(arg0.getActionIndex()),
								arg0.getY(arg0.getActionIndex())));
			}

			if (settings.toolIndex!=1)
			{
				//blit finished pen stroke
				Canvas surfaceCanvas = view.getHolder().lockCanvas();
				surfaceCanvas.drawBitmap(view.buffer, 0, 0, null);
				view.getHolder().unlockCanvasAndPost(surfaceCanvas);
			}

			currentStroke.updateGeometry();

			// Stops tracking this pointer but leaves its stroke in strokes, so onUp still adds it
			// to history.
			this.strokesByPointer.remove(arg0.getPointerId(arg0.getActionIndex()));
		}
	}
}
