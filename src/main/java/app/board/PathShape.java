/*
 * Stroke made of a point list, a colour, a width and an Android Path built from the points. The
 * point list is the source; the Path is regenerated from it after cloning or moving. Cloning
 * copies the origin and points into new objects, so translating a copy leaves the original's
 * points unchanged.
 */
package app.board;

import android.graphics.Path;
import android.graphics.PointF;

import java.util.ArrayList;

public final class PathShape implements Cloneable {
	private ArrayList<PointF> redoPoints, points;
	Path path;
	
	private int tolerance = 100;
	int lineColor;
	int lineWidth;
	protected final String separator = " ";
	private PointF origin = new PointF();
	
	public PathShape() {
		this.redoPoints = new ArrayList<PointF>();
		this.points = new ArrayList<PointF>();
		this.path = new Path();
	}

	@Override
	public final Object clone() {
		PathShape copy = null;
		try {
			copy = (PathShape)super.clone();
			
			copy.origin = new PointF();
			copy.origin.x = this.origin.x;
			copy.origin.y = this.origin.y;
			copy.points = new ArrayList<PointF>();
			for (int i=0; i<this.points.size(); i++){
				PointF pointF = new PointF(this.points.get(i).x, this.points.get(i).y);
				copy.points.add(pointF);
			}
			copy.path = new Path();
			// The copy gets its own Path rebuilt from its copied points rather than sharing the
			// original Path.
			copy.rebuildPath();
		} catch(CloneNotSupportedException e) {
			e.printStackTrace();
		}
		
		return copy;
	}
	
	/**
	 * The first point gets moveTo and then also lineTo itself. For (0,0),(10,0) that gives
	 * moveTo(0,0), lineTo(0,0), lineTo(10,0). An empty list leaves an empty path.
	 */
	private void rebuildPath(){
		this.path.reset();
		for(int i=0; i<this.points.size(); i++){
            if(i == 0){
                this.path.moveTo(this.points.get(i).x, this.points.get(i).y);
            }

            this.path.lineTo(this.points.get(i).x, this.points.get(i).y);
        }
	}
	
	/**
	 * Moves the origin and every point in place by (x, y), then rebuilds the path the same way
	 * rebuildPath does. Translating (1,2) by (3,-1) gives (4,1).
	 */
	public final void translate(float x, float y){
        origin.x = origin.x + x;
        origin.y = origin.y + y;

        path.reset();
        for(int i=0; i<points.size(); i++){
            points.get(i).x = points.get(i).x + x;
            points.get(i).y = points.get(i).y + y;
            if(i == 0){
                path.moveTo(points.get(i).x, points.get(i).y);
            }

            path.lineTo(points.get(i).x, points.get(i).y);
        }
    }
}
