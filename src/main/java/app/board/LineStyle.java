/*
 * Describes how the inside of a shape is filled: not at all, with one colour, with a repeating
 * tile of ruled lines, with an image ("Mural"), or with a linear gradient. The fillType field
 * selects the mode. setFill switches the mode and prepares the matching shader, and fillPath
 * paints a given Path with it. The bitmap and the two shaders are left out of serialization. After
 * loading, they are rebuilt on demand: buildTile for tiles, or a fresh lookup in the bitmap cache
 * for images. Gradient stops live in two parallel arrays whose usable length is
 * gradientColorCount.
 */
package app.board;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.Shader;
import android.view.Gravity;
import android.widget.Toast;

import com.veldarel.android.iqboard.language.International;

import java.io.File;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public final class LineStyle implements Serializable, Cloneable {

	private static int nextStyleId = 1;
	
	/**
	 * Copies the strings and gradient arrays; bitmap and shaders are shared.
	 */
	@Override
	public Object clone() {
		Object res = null;
		
		try {
			res = super.clone();
			
			LineStyle style = (LineStyle) res;
			
			// The constructor sets imagePath and tag to non-null strings, so these copies do not
			// fail for styles built here.
			style.imagePath =  new String( imagePath);
			
			style.tag = new String(tag);
			
			// Only the first gradientColorCount entries are copied, so the source arrays must hold
			// at least that many.
			style.gradientColors = new int[gradientColorCount];
			
			for( int i=0; i< gradientColorCount; i++)
			{
				style.gradientColors[i] = gradientColors[i];
			}
			
			style.gradientPositions = new float[gradientColorCount];
			
			for( int i=0; i< gradientColorCount; i++)
			{
				style.gradientPositions[i] = gradientPositions[i];
			}
			
		} catch ( CloneNotSupportedException e ) {
			e.printStackTrace();
		}

		return res;
	}

	/**
	 * 该变量为true的话, 画线不使用瓦片, 使用一条条的Dash线条, Dash的样式, 由lineStyle
	 * 变量确定
	 */
	public boolean useDashPattern = false;

	/**
	 * 构造函数
	 */
	public LineStyle() {
		// tilePattern starts at -1, which matches no case in buildTile, so the default single
		// horizontal rule is drawn. The default gradient runs from black at stop 0 to white at
		// stop 1.
		imagePath = "";
		fillType = NoFill;
		solidColor = Color.BLACK;
		tilePattern = -1;
		lineColor = Color.BLACK;
		backgroundColor = Color.WHITE;
		lineWidth = 1.0f;
		tileWidth = 10;
		tileHeight = 10;
		tag = new String();
		bitmap = null;
		gradientDirection = VERTICAL_DOWN;
		gradientColorCount = 2;
		gradientColors = new int[gradientColorCount];
		gradientPositions = new float[gradientColorCount];
		gradientColors[0] = Color.BLACK;
		gradientColors[1] = Color.WHITE;

		gradientPositions[0] = 0.0f;
		gradientPositions[1] = 1.0f;
		
	}
	
	
	/**
	 * 构建一个瓦片背景
	 */
	public void buildTile() {
		// 创建一个位图瓦片.
		Bitmap bmp = Bitmap.createBitmap(tileWidth,tileHeight, Bitmap.Config.ARGB_8888 );
		// Everything drawn below lands in the tile bitmap, not on screen.
		Canvas canvas = new Canvas();
		canvas.setBitmap(bmp);
		
		//填充背景色
		canvas.drawColor(backgroundColor);
		
		//填充纹理
		int w = tileWidth;
		int h = tileHeight;
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setColor( lineColor);
		paint.setStrokeWidth( lineWidth );
		paint.setStyle( Paint.Style.STROKE );
		paint.setStrokeJoin( Paint.Join.ROUND );
		paint.setStrokeCap( Paint.Cap.ROUND );

		// Lines are inset by lineWidth so the stroke stays inside the tile. With a 10×10 tile and
		// width 1, pattern 1 draws at y=9, and repetition gives a rule every 10 px. Patterns 4 and
		// 5 draw two half-diagonals that join across neighbouring tiles into continuous diagonals.
		switch(tilePattern ){
		case TilePattern1:
			canvas.drawLine( 0.0F, h - lineWidth, w, h - lineWidth, paint );
			break;
		case TilePattern2:
			canvas.drawLine( w - lineWidth, 0.0f, w - lineWidth, h, paint );
			break;
		case TilePattern3:
			canvas.drawLine( 0.0F, h - lineWidth, w, h - lineWidth, paint );
			canvas.drawLine( w - lineWidth, 0.0f, w - lineWidth, h, paint );
			break;
		case TilePattern4:
			canvas.drawLine( w / 2.0f, 0.0f, w, h / 2.0f, paint );
			canvas.drawLine( 0.0f, h / 2.0f, w / 2.0f, h, paint );
			break;
		case TilePattern5:
			canvas.drawLine( w / 2.0f, 0.0f, 0.0f, h / 2.0f, paint );
			canvas.drawLine( w, h / 2.0f, w / 2.0f, h, paint );
			break;
		case TilePattern6:
			canvas.drawLine( w / 2.0f, 0.0f, w, h / 2.0f, paint );
			canvas.drawLine( 0.0f, h / 2.0f, w / 2.0f, h, paint );
			canvas.drawLine( w / 2.0f, 0.0f, 0.0f, h / 2.0f, paint );
			canvas.drawLine( w, h / 2.0f, w / 2.0f, h, paint );
			break;
		default:
			canvas.drawLine( 0.0F, h - lineWidth, w, h - lineWidth, paint );
			break;
		}
		
		// REPEAT on both axes makes the tile cover any path it is used to fill.
		shader = new BitmapShader(bmp, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
	}

	/**
	 * pattern1 is used only as the solid colour and pattern2 only as the tile pattern. backColor
	 * becomes the line colour and fillColor the background colour. For Tiled, the tile is rebuilt
	 * at once from the current tile size and line width.
	 */
	public void setFill( byte type, int pattern1, byte pattern2, int backColor,int fillColor,String imagePath, 
			byte gradientDirection ,int[] gradientColors, float[] gradientPositions,int gradientColorCount)
	{
		if ( type == NoFill ){
			fillType = NoFill;
			
		} else if ( type == SolidFill ) {
			fillType = SolidFill;
			solidColor = pattern1;
			
		} else if ( type == Tiled ) {
			fillType = Tiled;
			tilePattern = pattern2;
			lineColor = backColor;  //线条颜色
			backgroundColor = fillColor;  //填充颜色
			buildTile();
			
		} else if (type == Mural ) {
			
			// The fill switches to Mural only when the file exists, the cache can free n bytes and
			// the bitmap loads. In every other case fillType keeps its previous value.
			String fullPath = imagePath;
			File imageFile = new File( fullPath );
			if(imageFile.exists()) {
				long n = MiscUtils.getBitmapSizeBytes( fullPath );
				if(BitmapCacheHolder.instance == null) {
					BitmapCacheHolder.instance = new BitmapCacheHolder();
				}
				if(BitmapCacheHolder.instance.cache.ensureFreeMemory( n )) {
					if(BitmapCacheHolder.instance == null) {
						BitmapCacheHolder.instance = new BitmapCacheHolder();
					}
					// imagePath is replaced by the path the cache reports for the file, which is
					// also the key fillPath uses to reload the bitmap later.
					this.imagePath = BitmapCacheHolder.instance.cache.getFilePath( fullPath );
					if(BitmapCacheHolder.instance == null) {
						BitmapCacheHolder.instance = new BitmapCacheHolder();
					}
					bitmap = BitmapCacheHolder.instance.getBitmap(this.imagePath);	
					if(bitmap == null){
			        	String string = null;
						string = International.getLanStr("PictureNull");
		    			Toast toast = Toast.makeText(AppGlobals.appContext, string, Toast.LENGTH_LONG);
		        		toast.setGravity(Gravity.CENTER, 0, 0);
		        		toast.show();
		        		bitmap = null;
		        		// The early return also skips the bitmap reset at the end of the method.
		        		return;				
					}
					fillType = Mural;
					// The image repeats horizontally and mirrors vertically.
					imageShader = new BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.MIRROR);
				}
			}
			
		} else if (type == Gradient ) {
			
			fillType = Gradient;
			
			this.gradientDirection = gradientDirection;
			
			int[] tempColors = gradientColors;
			
			float tempPosition[] = gradientPositions;
			
			this.gradientColorCount = gradientColorCount;
			
			// The caller's arrays are copied element by element rather than kept, and each must
			// hold at least gradientColorCount entries.
			this.gradientColors = new int[gradientColorCount];
			
			this.gradientPositions = new float[gradientColorCount];
			
			for( int i=0; i<gradientColorCount; i++ )
			{				
				this.gradientColors[i] = tempColors[i];
				
				this.gradientPositions[i] = tempPosition[i];
			}
			
		} else {
			fillType = NoFill;
		}
		
		/**回收上次的**/
		if ( type != Mural ) {
			this.bitmap = null;
		}
	}

	private Bitmap bitmap = null;
	private Shader shader ;
	private Shader imageShader = null;

	/**
	 * Bitmap and Shader are cleared only while defaultWriteObject runs. The finally block restores
	 * them even if writing throws, so the live object keeps drawing.
	 */
	private void writeObject( ObjectOutputStream out ) throws IOException {
		Bitmap savedBitmap = bitmap;
		Shader savedShader = shader;
		Shader savedImageShader = imageShader;
		bitmap = null;
		shader = null;
		imageShader = null;
		try {
			out.defaultWriteObject();
		} finally {
			bitmap = savedBitmap;
			shader = savedShader;
			imageShader = savedImageShader;
		}
	}
	
	/**
	 * Values for fillType.
	 */
	public final static byte NoFill = 0;
	public final static byte SolidFill = 1;
	public final static byte Tiled = 2;
	public final static byte Mural  = 3;
	public final static byte Gradient = 4;

	/**
	 * Values for lineStyle, read only by drawDashPattern.
	 */
	public final static byte DOT = 0;
	public final static byte  Solid = 1; // 实线
	public final static byte  LargeDash = 2; // 长划线
	public final static byte  DoubleDot = 3; // 两点
	public final static byte  DoubleDash = 4; // 两划线
	public final static byte  Dash = 5; // 短划线
	
	public byte fillType;
	public int solidColor;
	public String imagePath = "";//背景图片的文件名
	private byte  tilePattern;
	public int lineColor;
	public int backgroundColor;
	public float lineWidth;
	public int tileWidth;
	public int tileHeight;
	public byte lineStyle;

	private final String separator = " ";

	private String tag;

	/**
	 * Values for tilePattern, shared by buildTile and drawDashPattern.
	 */
	public final static byte TilePattern1=1;
	public final static byte TilePattern2=2;
	public final static byte TilePattern3=3;
	public final static byte TilePattern4=4;
	public final static byte TilePattern5=5;
	public final static byte TilePattern6=6;
	
	
	private byte gradientDirection;	
	private int gradientColorCount;	
	private int gradientColors[];
	private float gradientPositions[];
	
	/**
	 * Values for gradientDirection, turned into gradient end points in fillPath.
	 */
	public final static byte VERTICAL_DOWN = 1;
	public final static byte VERTICAL_UP = 2;
	public final static byte OBLIQUE_DOWN = 3; //斜线向下
	public final static byte OBLIQUE_UP = 4; // 斜线向上
	
	private void drawDashPattern( Canvas canvas ) {
	
		float[] dashPattern = null;
		switch( lineStyle )
		{
		case DOT:
			// Dash lengths are in units of half the line width. An off-length of 0, as in {50, 0},
			// gives an unbroken line.
			dashPattern = new float[] { 50.0f, 0.0f };
			break;
		case Solid: // 实线
			dashPattern = new float[] { 50.0f, 0.0f };
			break;
		case  LargeDash: // 长划线
			dashPattern = new float[] { 6.0f, 2.0f };
			break;
		case DoubleDot: // 两点
			dashPattern = new float[] { 2.0f, 2.0f, 2.0f,2.0f, 2.0f };
			break;
		case DoubleDash: // 两划线
			dashPattern = new float[] { 6.0f, 2.0f, 2.0f, 2.0f };
			break;
		case Dash: // 短划线
			dashPattern = new float[] { 6.0f, 2.0f, 2.0f, 2.0f, 2.0f, 2.0f };
			break;
		default:
			dashPattern = new float[] { 50.0f, 0.0f };
			break;
		}
		
		//线宽变化时, 划线长度也随之变化
		for ( int i = 0; i < dashPattern.length; i++ )
		{
			// Example: lineWidth 4 gives a factor of 2, so {6, 2} becomes 12 px on and 4 px off.
			dashPattern[i] *= (lineWidth * 0.5f);
		}
		
		//填充背景色
		canvas.drawColor(backgroundColor);
		
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setStrokeJoin( Paint.Join.ROUND );
		paint.setStrokeCap( Paint.Cap.ROUND );
        paint.setColor(lineColor);
        paint.setStrokeWidth(lineWidth);
        paint.setStyle( Paint.Style.STROKE );
        paint.setPathEffect(new DashPathEffect(dashPattern, 1));
		
		//填充纹理
		int w = tileWidth;
		// Lines cover a square from the origin with side max. Example: offsets 800 and 600 give
		// max 900, and with a 10 px spacing counts is 91, so rules run from 0 to 910.
		int max = Math.max(Offsets.offsetX, Offsets.offsetY) + 100;
		int counts = max / w + 1;
		switch( tilePattern )
		{
		case TilePattern1://横线
			for( int i=0; i<= counts ; i++)
			{			
				canvas.drawLine( 0.0F, i*w, max, i*w, paint );
			}
			break;
		case TilePattern2: //竖线
			for( int i=0; i<= counts ; i++)
			{			
				canvas.drawLine( i*w, 0.0f, i*w, max, paint );
			}
			break;
		case TilePattern3: //横竖线
			for( int i=0; i<= counts ; i++)
			{			
				canvas.drawLine( 0.0F, i*w, max, i*w, paint );
			}
			for( int i=0; i<= counts ; i++)
			{			
				canvas.drawLine( i*w, 0.0f, i*w, max, paint );
			}
			break;
		case TilePattern4://正斜线
			// Slope +1 lines start at negative multiples of w so the diagonals also reach the
			// lower-left triangle of the square.
			for( int i=-Math.max(counts, counts); i<=Math.max(counts, counts) ; i++)
			{			
				canvas.drawLine( i*w, 0.0F, (counts+i)*w, counts*w, paint );
			}
			break;
		case TilePattern5: //反斜线
			// Slope −1 lines start along the top edge out to 2·counts·w, so lines heading
			// down-left still cross the whole square.
			for( int i=0; i<=Math.max(counts, counts)*2 ; i++)
			{			
				canvas.drawLine( i*w, 0.0F, (-counts+i)*w, counts*w, paint );
			}
			break;
		case TilePattern6://正斜线 + 反斜线
			for( int i=-Math.max(counts, counts); i<=Math.max(counts, counts) ; i++)
			{			
				canvas.drawLine( i*w, 0.0F, (counts+i)*w, counts*w, paint );
			}
			
			for( int i=0; i<=Math.max(counts, counts)*2 ; i++)
			{			
				canvas.drawLine( i*w, 0.0F, (-counts+i)*w, counts*w, paint );
			}
			break;
		default:
			for( int i=0; i<= counts ; i++)
			{			
				canvas.drawLine( 0.0F, i*w, max, i*w, paint );
			}
			break;
		}	
	}
	
	
	/**
	 * Each call builds a new Paint. Only the Tiled, Mural and Gradient modes consult the cached
	 * shaders or bitmap.
	 */
	public void fillPath( Canvas canvas, Path path ) {
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setStrokeWidth( lineWidth );
		paint.setStyle( Paint.Style.FILL );
		paint.setStrokeJoin( Paint.Join.ROUND );
		paint.setStrokeCap( Paint.Cap.ROUND );

		switch ( fillType ) {
			case Tiled: 
				// In this branch the path is ignored and the whole canvas is ruled, so any limit
				// to the shape comes from the canvas clip.
				if(useDashPattern) {
					drawDashPattern( canvas );					
				}else {	
					// The tile shader is null after deserialization and is rebuilt here on first
					// use.
					if ( this.shader == null ) {
						buildTile();
					}
					paint.setShader( this.shader );
					canvas.drawPath( path, paint );					
				}					
				break;
			case SolidFill: 
				paint.setColor( solidColor );
				canvas.drawPath( path, paint );
				break;
			case Mural:
				// After deserialization both are null, so the image is fetched again by imagePath.
				// If the cache returns nothing, the mode draws nothing.
				if(this.imageShader == null && this.bitmap == null) {
					if(BitmapCacheHolder.instance == null) {
						BitmapCacheHolder.instance = new BitmapCacheHolder();
					}
					bitmap = BitmapCacheHolder.instance.getBitmap(imagePath);
					if(bitmap == null){
						break;
					}
					this.imageShader = new BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.MIRROR);
				}
				paint.setShader(  this.imageShader );
				canvas.drawPath( path, paint );
				break;
			case NoFill: break;
			case Gradient: 
			{
				PointF p0 = new PointF();
				PointF p1 = new PointF();
				Region region = new Region();
				// The path is clipped to the area from (0, 0) to the offsets, so the gradient
				// spans only the visible part of the shape. An empty path yields empty bounds.
				region.setPath( path,  new Region(0, 0, Offsets.offsetX, Offsets.offsetY) );
				Rect r = region.getBounds();
				RectF bounds = new RectF(r.left, r.top, r.right, r.bottom );
				
				switch( gradientDirection )
				{
				// VERTICAL_DOWN and the default case run the gradient left to right along the top
				// edge. VERTICAL_UP runs it top to bottom.
				case VERTICAL_DOWN:
						p0.x = bounds.left;
						p0.y = bounds.top;
						p1.x = bounds.right;
						p1.y = bounds.top;
					break;
					
				case VERTICAL_UP:
					
						p0.x = bounds.left;
						p0.y = bounds.top;
						p1.x = bounds.left;
						p1.y = bounds.bottom;
					break;
					
				case OBLIQUE_DOWN:
					
						p0.x = bounds.left;
						p0.y = bounds.top;
						p1.x = bounds.right;
						p1.y = bounds.bottom;
					break;
					
				
				// OBLIQUE_UP runs from the bottom-left corner to the top-right corner.
				case OBLIQUE_UP:
						p1.x = bounds.right;
						p1.y = bounds.top;
						p0.x = bounds.left;
						p0.y = bounds.bottom;
					break;
					
				default:
					
						p0.x = bounds.left;
						p0.y = bounds.top;
						p1.x = bounds.right;
						p1.y = bounds.top;
					break;
				}
				
				// LinearGradient needs the positions array to have the same length as the colours
				// array. Setting both from gradientColorCount keeps them equal.
				paint.setShader( new LinearGradient(p0.x, p0.y, p1.x, p1.y, gradientColors, gradientPositions, Shader.TileMode.REPEAT) );
				
				canvas.drawPath( path, paint );
			}
			break;
			
			default: break;	
		}
	}
	
}
