/*
 * Plane geometry helpers: point transforms and angles, bounding boxes, polygon-to-Region
 * conversion, smoothed paths, and splitting a polyline where it meets a clip area. The
 * bounding-box helpers store a RectF as left, top, width, height, keeping the extents in right and
 * bottom rather than edge coordinates, and union and unionAll expect input in that form.
 * splitOutsideRegion and clipPolygon walk a polyline point by point. They append each run of
 * points that lie outside the clip to the caller's pieces list and the run's starting index to
 * offsets. clipPolygon also ends runs on the clip boundary, using segmentsIntersect,
 * lineIntersection and nearestIntersection.
 */
package app.board;

import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.RegionIterator;
import android.util.FloatMath;

import java.util.ArrayList;

public final class GeometryUtils {
	public static double distance(PointF pt1, PointF pt2) {
		return Math.sqrt((pt1.x - pt2.x)*(pt1.x - pt2.x) + (pt1.y - pt2.y)*(pt1.y - pt2.y));
	}
	
	public static RectF triangleBounds(PointF p1, PointF p2, PointF p3) {
		RectF r = new RectF();
		
		r.left = Math.min(Math.min(p1.x, p2.x), p3.x);
		r.top = Math.min(Math.min(p1.y, p2.y), p3.y);
		// right and bottom get the width and height, the largest pairwise gap in x and in y:
		// (1,5), (4,2), (2,3) gives left 1, top 2, right 3, bottom 3.
		r.right = Math.max(Math.max(Math.abs(p1.x - p2.x), Math.abs(p1.x - p3.x)), Math.abs(p2.x - p3.x));
		r.bottom = Math.max(Math.max(Math.abs(p1.y - p2.y), Math.abs(p1.y - p3.y)), Math.abs(p2.y - p3.y));
		
		return r;
	}
	
	public static RectF union(RectF A, RectF B) {
		// Far edges are rebuilt as left plus width; (0,0,2,2) and (1,1,3,3) reach 2 and 4, giving
		// (0,0,4,4).
		float right = Math.max(A.left + A.right, B.left + B.right);
		float bottom = Math.max(A.top + A.bottom, B.top + B.bottom);
		
		RectF C = new RectF();
		C.left = Math.min(A.left, B.left);
		C.top = Math.min(A.top, B.top);
		C.right = right - C.left;
		C.bottom = bottom - C.top;
		
		return C;
	}
	
	public static RectF unionAll(ArrayList<RectF> A) {
		RectF C;
		if (A.size() > 0) {
			float left = A.get(0).left;
			float top = A.get(0).top;
			float right = A.get(0).left + A.get(0).right;
			float bottom = A.get(0).top + A.get(0).bottom;
			
			for (int i = 1; i < A.size(); ++i) {
				left = Math.min(left, A.get(i).left);
				top = Math.min(top, A.get(i).top);
				
				right = Math.max(right, A.get(i).left + A.get(i).right);
				bottom = Math.max(bottom, A.get(i).top + A.get(i).bottom);
			}
			
			C = new RectF();
			C.left = left;
			C.top = top;
			C.right = right - left;
			C.bottom = bottom - top;
		} else {
			// An empty list yields a unit box at the origin rather than an empty box.
			C = new RectF(0.f, 0.f, 1.f, 1.f);
		}
		
		return C;
	}
	
	public static PointF scaleAbout(PointF pt, PointF base, float sx, float sy) {
		PointF q = new PointF();
		
		// Each axis scales its offset from base, so base itself never moves: pt (3,1), base (1,1),
		// sx 2 gives x 5.
		q.x = base.x + (pt.x - base.x)*sx;
		q.y = base.y + (pt.y - base.y)*sy;
		
		return q;
	}
	
	public static PointF rotatePoint(PointF pt, PointF origin, float ctheta) {
		PointF q = new PointF();
		
		float x = pt.x - origin.x;
		float y = pt.y - origin.y;
		
		// The third parameter is the angle in radians; ctheta is then reused to hold its cosine.
		// Turning (2,0) about (0,0) by π/2 gives (0,2).
		float stheta = FloatMath.sin(ctheta);
		ctheta = FloatMath.cos(ctheta);
		
		q.x = origin.x + (x*ctheta - y*stheta);
		q.y = origin.y + (x*stheta + y*ctheta);
		
		return q;
	}
	
	public static float slopeAngle(PointF pt1, PointF pt2) {
		float theta = 0.f;		
		// A near-vertical segment gives 0 rather than ±π/2, and results stay within (-π/2, π/2),
		// so (0,0)→(1,1) and (0,0)→(-1,-1) both give π/4.
		if (Math.abs(pt1.x - pt2.x) < 0.00000001f) {
			theta = 0.f;
		} else {
			theta = (float)Math.atan((double)((pt2.y - pt1.y)/(pt2.x - pt1.x)));
		}
		
		return theta;
	}
	
	private static float crossProduct(PointF A, PointF B, PointF O) {
		// Z part of (A−O)×(B−O); its sign tells on which side of line O→A the point B lies, and
		// zero means collinear.
		return (A.x - O.x)*(B.y - O.y) - (B.x - O.x)*(A.y - O.y);
	}
	
	private static boolean segmentsIntersect(PointF p1, PointF p2, PointF p3, PointF p4) {
		// b1 to b4 reject segments whose bounding boxes do not overlap.
		boolean b1 = Math.max(p1.x, p2.x) >= Math.min(p3.x, p4.x);
		boolean b2 = Math.max(p3.x, p4.x) >= Math.min(p1.x, p2.x);
		
		boolean b3 = Math.max(p1.y, p2.y) >= Math.min(p3.y, p4.y);
		boolean b4 = Math.max(p3.y, p4.y) >= Math.min(p1.y, p2.y);
		
		// b5 holds when p3 and p4 lie on opposite sides of line p1p2 or on it, and b6 checks p1
		// and p2 against line p3p4; with >=, touching endpoints count as meeting.
		boolean b5 = crossProduct(p3, p2, p1)*crossProduct(p2, p4, p1) >= 0.f;
		boolean b6 = crossProduct(p1, p4, p3)*crossProduct(p4, p2, p3) >= 0.f;
		
		return b1 && b2 && b3 && b4 && b5 && b6;
	}
	
	// Returns (-20000, -20000) when the lines are parallel and apart.
	private static PointF lineIntersection(float X1, float Y1, float X2, float Y2, float X3, float Y3, float X4, float Y4) {
		// a and b are infinite or NaN for vertical segments, but every case with a vertical
		// segment of nonzero length returns before they are read.
		float a = (Y2 - Y1)/(X2 - X1);
		float b = (Y4 - Y3)/(X4 - X3);	
				
		// First segment vertical. If the second is vertical on the same x, the result is (X3,Y3)
		// when Y3 lies between Y1 and Y2 and (X4,Y4) otherwise. Any other second segment is
		// evaluated at x = X1.
		if (Math.abs(X1 - X2) < 0.00000001f && Math.abs(Y1 - Y2) > 0.00000001f) {
			if (Math.abs(X3 - X4) < 0.00000001f) {
				if (Math.abs(X1 - X3) < 0.00000001f) {
					if ((Y3 - Y1)*(Y3 - Y2) <= 0.f) return new PointF(X3, Y3);
					else return new PointF(X4, Y4);
				} else {
					return new PointF(-20000.f, -20000.f);
				}
			} else if (Math.abs(Y3 - Y4) < 0.00000001f) {
				return new PointF(X1, Y3);
			} else {
				return new PointF(X1, Y3 + ((Y4 - Y3)*(X1 - X3))/(X4 - X3));			
			}
		} else if (Math.abs(X3 - X4) < 0.00000001f && Math.abs(Y3 - Y4) > 0.00000001f) {
			if (Math.abs(Y1 - Y2) < 0.00000001f) {
				return new PointF(X3, Y1);
			} else {
				return new PointF(X3, Y1 + ((Y2 - Y1)*(X3 - X1))/(X2 - X1));
			}
		} else if (Math.abs(X1 - X2) > 0.00000001f && Math.abs(Y1 - Y2) < 0.00000001f) {
			if (Math.abs(Y3 - Y4) < 0.00000001f) {
				if (Math.abs(Y1 - Y3) < 0.00000001f) {
					if ((X3 - X1)*(X3 - X2) <= 0.f) return new PointF(X3, Y3);
					else return new PointF(X4, Y4);
				} else {
					return new PointF(-20000.f, -20000.f);
				}
			} else if (Math.abs(X3 - X4) < 0.00000001f) {
				return new PointF(X3, Y1);
			} else {
				return new PointF(X3 + ((X4 - X3)*(Y1 - Y3))/(Y4 - Y3), Y1);
			}
		} else if (Math.abs(X3 - X4) > 0.00000001f && Math.abs(Y3 - Y4) < 0.00000001f) {
			if (Math.abs(X1 - X2) < 0.00000001f) {
				return new PointF(X1, Y3);
			} else {
				return new PointF(X1 + ((X2 - X1)*(Y3 - Y1))/(Y2 - Y1), Y3);
			}
		} else if (Math.abs(a - b) < 0.00000001f) {
			if (((X3 - X1)*(X3 - X2)) <= 0.f) return new PointF(X3, Y3);
			else return new PointF(X4, Y4);
		} else {
			// Solves Y1 + a(x−X1) = Y3 + b(x−X3). For (0,0)-(2,2) against (0,2)-(2,0), a is 1 and
			// b is −1, giving x 1, y 1.
			float x = ((a*X1) - (b*X3) - Y1 + Y3)/(a - b);
			float y = Y1 + a*(x - X1);
			
			return new PointF(x, y);
		}
	}
	
	/**
	 * The polygon needs at least one point, since the closing edge reads its last entry.
	 */
	private static PointF nearestIntersection(ArrayList<PointF> poly, PointF hp1, PointF hp2) {
		int size = poly.size();
		
		ArrayList<PointF> clip_pts = new ArrayList<PointF>();
		ArrayList<PointF> ipts = new ArrayList<PointF>();
		
		for (int i = 0; i < size; ++i) {
			clip_pts.add(new PointF(poly.get(i).x, poly.get(i).y));
		}
		
		// Tests edges i→i+1, then the closing edge last→first, against segment hp1→hp2.
		for (int i = 0; i < size - 1; ++i) {
			if (segmentsIntersect(hp1, hp2, clip_pts.get(i), clip_pts.get(i + 1))) {
				ipts.add(lineIntersection(hp1.x, hp1.y, hp2.x, hp2.y, clip_pts.get(i).x, clip_pts.get(i).y, clip_pts.get(i + 1).x, clip_pts.get(i + 1).y));
			}
		}
		
		if (segmentsIntersect(hp1, hp2, clip_pts.get(size - 1), clip_pts.get(0))) {
			ipts.add(lineIntersection(hp1.x, hp1.y, hp2.x, hp2.y, clip_pts.get(size - 1).x, clip_pts.get(size - 1).y, clip_pts.get(0).x, clip_pts.get(0).y));
		}
		
		// Keeps the crossing closest to hp1. With no crossing, or none nearer than 200000, the
		// result is (0,0).
		float nearestDist = 200000.f;
		float x = 0.f;
		float y = 0.f;
		for (int i = 0; i < ipts.size(); ++i) {
			float dist = (float)distance(hp1, ipts.get(i));
			if (dist < nearestDist) {
				nearestDist = dist;
				x = ipts.get(i).x;
				y = ipts.get(i).y;
			}
		}
		return new PointF(x, y);
	}
	
	/**
	 * Stops at the first edge, closing edge included, that segment hp1→hp2 meets; an empty polygon
	 * gives false.
	 */
	private static boolean crossesPolygon(ArrayList<PointF> poly, PointF hp1, PointF hp2) {
		boolean intersects = false;
		
		int size = poly.size();
		ArrayList<PointF> clip_pts = new ArrayList<PointF>();
		
		for (int i = 0; i < size; ++i) {
			clip_pts.add(new PointF(poly.get(i).x, poly.get(i).y));
		}
		
		for (int i = 0; i < size; ++i) {
			if (size - 1 != i) {
				intersects = segmentsIntersect(hp1, hp2, clip_pts.get(i), clip_pts.get(i + 1));
			} else {
				intersects = segmentsIntersect(hp1, hp2, clip_pts.get(size - 1), clip_pts.get(0));
			}
			if (intersects) break;
		}
		
		return intersects;
	}
	
	public static boolean splitOutsideRegion(ArrayList<ArrayList<PointF>> pieces, ArrayList<PointF> poly, Region clip, ArrayList<Integer> offsets) {
		ArrayList<PointF> current = null;
		boolean intersects = false;
		ArrayList<Rect> clrects = new ArrayList<Rect>();
		
		RegionIterator iterator = new RegionIterator(clip);
		while (true) {
			Rect r = new Rect();
			if (!iterator.next(r)) break;
			clrects.add(r);
		}
		
		ArrayList<ArrayList<PointF>> clipped = new ArrayList<ArrayList<PointF>>();
		for (int i = 0; i < clrects.size(); ++i) {
			ArrayList<PointF> clpts = new ArrayList<PointF>();
			clpts.add(new PointF((float)clrects.get(i).left, (float)clrects.get(i).top));
			clpts.add(new PointF((float)clrects.get(i).right, (float)clrects.get(i).top));
			clpts.add(new PointF((float)clrects.get(i).right, (float)clrects.get(i).bottom));
			clpts.add(new PointF((float)clrects.get(i).left, (float)clrects.get(i).bottom));
			clipped.add(clpts);
		}
		
		for (int i = 0; i < poly.size(); ++i) {
			PointF p = new PointF(poly.get(i).x, poly.get(i).y);
			
			// When this point and the previous one are both inside clip (tested after rounding to
			// whole pixels), nothing is emitted and only the flag is set.
			if (clip.contains((int)Math.round(p.x), (int)Math.round(p.y)) && i > 0 && clip.contains((int)Math.round(poly.get(i - 1).x), (int)Math.round(poly.get(i - 1).y))) {
				intersects = true;
			} else if (clip.contains((int)Math.round(p.x), (int)Math.round(p.y))) {
				intersects = true;
				if (current != null) {
					pieces.add(current);
					current = null;
				}
			} else {
				// A new piece begins at the first outside point after a gap, and its poly index
				// goes into offsets.
				if (current == null) {
					current = new ArrayList<PointF>();
					current.add(p);
					offsets.add(i);
				} else {
					// Both ends are outside. The segment is thickened into a quad one unit deep in
					// y, because a bare line has no area and would give an empty Region. The quad
					// is then intersected with clip to find a segment that passes through clip
					// between its endpoints.
					Path pth = new Path();
					pth.moveTo(poly.get(i - 1).x, poly.get(i - 1).y);
					pth.lineTo(p.x, p.y);
					pth.lineTo(p.x, p.y + 1.f);
					pth.lineTo(poly.get(i - 1).x, poly.get(i - 1).y + 1.f);
					pth.close();
					
					// The segment's bounding box, padded by one on every side, serves as the clip
					// rectangle for setPath.
					float left = 0.f;
					float right = 0.f;
					float top = 0.f;
					float bottom = 0.f;
					
					if (poly.get(i - 1).x > p.x) {
						left = p.x - 1.f;
						right = poly.get(i - 1).x + 1.f;
					} else {
						left = poly.get(i - 1).x - 1.f;
						right = p.x + 1.f;
					}
					
					if (poly.get(i - 1).y > p.y) {
						top = p.y - 1.f;
						bottom = poly.get(i - 1).y + 1.f;
					} else {
						top = poly.get(i - 1).y - 1.f;
						bottom = p.y + 1.f;
					}
					
					Region combined = new Region();
					combined.setPath(pth, new Region((int)Math.round(left), (int)Math.round(top), (int)Math.round(right), (int)Math.round(bottom)));
					Region removed = new Region(clip);
					
					// op returns true when the intersection is not empty; the run is then split,
					// and the new piece starts at p.
					if (removed.op(combined, Region.Op.INTERSECT)) {
						pieces.add(current);
						current = new ArrayList<PointF>();
						offsets.add(i);
						
						intersects = true;
					}
				}
				current.add(p);
			}
		}
		// Results are appended to the caller's lists, which are not cleared. For p0..p4 with only
		// p2 inside, pieces gets [p0,p1] and [p3,p4] and offsets gets 0 and 3, as long as neither
		// outside segment touches clip.
		if (current != null) pieces.add(current);
		return intersects;
	}
	
	public static boolean clipPolygon(ArrayList<ArrayList<PointF>> pieces, ArrayList<PointF> poly, ArrayList<PointF> clip, ArrayList<Integer> offsets) {
		ArrayList<PointF> current = null;
		boolean intersects = false;
		Path path = new Path();
		
		float minX = 0.f;
		float minY = 0.f;
		float maxX = 0.f;
		float maxY = 0.f;
		
		// Builds a closed Path from clip and tracks its bounds to use as the Region's clip
		// rectangle.
		for (int i = 0; i < clip.size(); ++i) {
			if (i == 0) {
				path.moveTo(clip.get(i).x, clip.get(i).y);
				minX = clip.get(i).x;
				maxX = clip.get(i).x;
				minY = clip.get(i).y;
				maxY = clip.get(i).y;
			} else {
				path.lineTo(clip.get(i).x, clip.get(i).y);
				if (minX > clip.get(i).x) {
					minX = clip.get(i).x;
				}
				if (maxX < clip.get(i).x) {
					maxX = clip.get(i).x;
				}
				if (minY > clip.get(i).y) {
					minY = clip.get(i).y;
				}
				if (maxY < clip.get(i).y) {
					maxY = clip.get(i).y;
				}
			}
			
			if (i == clip.size() - 1) {
				path.lineTo(clip.get(0).x, clip.get(0).y);
			}
		}
		
		Region clp = new Region();
		clp.setPath(path, new Region(Math.round(minX), Math.round(minY), Math.round(maxX), Math.round(maxY)));
		
		for (int i = 0; i < poly.size(); ++i) {
			PointF p = new PointF(poly.get(i).x, poly.get(i).y);
			if (clp.contains((int)Math.round(p.x), (int)Math.round(p.y)) && i > 0 && clp.contains((int)Math.round(poly.get(i - 1).x), (int)Math.round(poly.get(i - 1).y))) {
				intersects = true;
			} else if (clp.contains((int)Math.round(p.x), (int)Math.round(p.y))) {
				intersects = true;
				if (current != null) {
					// The crossing is searched from the previous outside point towards p, so the
					// piece ends on the clip edge.
					PointF hpt = nearestIntersection(clip, poly.get(i - 1), p);
					// The crossing is kept only if neither coordinate is within 0.00001 of zero or
					// above 100000 in size. This drops the (0,0) that nearestIntersection returns
					// when no edge is hit.
					if (!(Math.abs(hpt.x) < 0.00001) && !(Math.abs(hpt.y) < 0.00001) && !(Math.abs(hpt.x) > 100000.) && !(Math.abs(hpt.y) > 100000.)) {
						current.add(hpt);
						intersects = true;
					}
					pieces.add(current);
					current = null;
				}
			} else {
				if (current == null) {
					current = new ArrayList<PointF>();
					current.add(p);
					offsets.add(i);
				} else if (crossesPolygon(clip, p, poly.get(i - 1))){
					current.add(nearestIntersection(clip, poly.get(i - 1), p));
					pieces.add(current);
					current = new ArrayList<PointF>();
					current.add(nearestIntersection(clip, p, poly.get(i - 1)));
					offsets.add(i);
					
					intersects = true;
				}
				current.add(p);
			}
		}
		if (current != null) pieces.add(current);
		return intersects;
	}
	
	/**
	 * Builds the same closed outline and bounds as clipPolygon does and returns them as a Region.
	 */
	public static Region polygonToRegion(ArrayList<PointF> poly) {
		Path pth = new Path();
		float minX = 0.f;
		float minY = 0.f;
		float maxX = 0.f;
		float maxY = 0.f;
		
		for (int i = 0; i < poly.size(); ++i) {
			PointF p = poly.get(i);
			
			if (i == 0) {
				pth.moveTo(p.x, p.y);
				minX = p.x;
				maxX = p.x;
				minY = p.y;
				maxY = p.y;
			} else {
				pth.lineTo(p.x, p.y);
				if (minX > p.x) {
					minX = p.x;
				}
				if (maxX < p.x) {
					maxX = p.x;
				}
				if (minY > p.y) {
					minY = p.y;
				}
				if (maxY < p.y) {
					maxY = p.y;
				}
			}
			
			if (i == poly.size() - 1) {
				pth.lineTo(poly.get(0).x, poly.get(0).y);
			}
		}
		
		Region region = new Region();
		region.setPath(pth, new Region(Math.round(minX), Math.round(minY), Math.round(maxX), Math.round(maxY)));
		return region;
	}
	
	public static void addSmoothPath (Path path, ArrayList<PointF> pts) {
		PointF c1 = new PointF();
		PointF p1 = new PointF();
		PointF p2 = new PointF();
		PointF pc2 = new PointF();       
		PointF c2 = new PointF();
		
		int size = pts.size();
		
		// Fewer than two points add nothing to the path.
		if (size < 2) return;

		p1.x = pts.get(0).x;
		p1.y = pts.get(0).y;
		p2.x = pts.get(pts.size()-1).x;
		p2.y = pts.get(pts.size()-1).y;
		
		c1.x = (p1.x + p2.x) / 2;
		c1.y = (p1.y + p2.y) / 2;       
		
		path.moveTo(p1.x, p1.y);
		size--;

		// Each pass moves p2 to the previous point and p1 to pts[i]. It then draws a cubic that
		// ends at their midpoint c1, with controls at p2 and halfway from p2 to c1. On the first
		// pass p1 and p2 are both pts[0], so that curve has zero length. For A, B, C the path runs
		// A, a curve to mid AB, a curve to mid BC, then a line to C.
		for (int i = 0; i <= size; ++i) {
			pc2.x = (c1.x + p1.x) / 2;
			pc2.y = (c1.y + p1.y) / 2;

			p2.x = p1.x;
			p2.y = p1.y;

			if (i < pts.size()) {
				p1.x = pts.get(i).x;
				p1.y = pts.get(i).y;
			}else {
				p1.x = pts.get(0).x;
				p1.y = pts.get(0).y;
			}

			c1.x = (p1.x + p2.x) / 2;
			c1.y = (p1.y + p2.y) / 2;

			c2.x = (p2.x + c1.x) / 2;
			c2.y = (p2.y + c1.y) / 2;
			path.cubicTo(p2.x, p2.y, c2.x, c2.y, c1.x, c1.y);
		}
		// The curves stop halfway along the last segment, so a straight line finishes at the final
		// point.
		path.lineTo(pts.get(pts.size()-1).x, pts.get(pts.size()-1).y);
	}
		
	/**
	 * Angle from p1 to p2 in (0, 2π]. (1,1) gives π/4, (-1,1) gives 3π/4, and (1,-1) gives 7π/4. A
	 * point straight to the right gives 2π; with equal x, a greater y gives π/2 and any other y
	 * 3π/2.
	 */
	public static double angleFrom(final PointF p1, final PointF p2)
	{
	    // atan gives (-π/2, π/2), and the branches add π or 2π by quadrant. A point straight to
	    // the left gives π, and identical points give 3π/2.
	    double angle = 0;

	    if (p2.x == p1.x)
	        angle = (p2.y > p1.y) ? Math.PI / 2 : 3 * Math.PI / 2;
	    else {
	        double arctan = Math.atan((p2.y - p1.y) / (p2.x - p1.x));
	        angle = arctan > 0 ?
	        		(p2.x > p1.x ? arctan : arctan + Math.PI)
	            	: p2.x > p1.x ? arctan + (2 * Math.PI) : arctan + Math.PI;
	    }

	    return angle;
	}
	
	
}
