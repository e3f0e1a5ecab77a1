/*
 * Holds the pen state shared through the static current field. setTool maps a tool id to drawMode
 * and toolIndex. For tools backed by a preset, it parses that tool's comma-separated spec string
 * from DrawingSettings into the fields. updateTool then recomputes the ARGB currentColor and
 * writes the fields back into the same preset slot, so parsing and serializing must agree on field
 * order. The constructor parses the brush preset and then selects tool 76.
 */
package app.board;

import android.graphics.Color;
import android.graphics.PointF;

import java.util.ArrayList;

public final class 
PenSettings 
{

	// 默认当前画笔
	public static PenSettings current = null;
	public static PenSettings lastInstance = null;
	
  // 画笔
  public final byte  defaultStroke = 2;
  
  public  String    pathName= null;		//路径
  public  PointF    origin  = new PointF();// 坐标 
  
  public  DrawingSettings toolPresets = new DrawingSettings();
  
  // 主画笔和次画笔
  public  LineStyle primaryBrush 	= new LineStyle();
  public  LineStyle secondaryBrush  = new LineStyle();
 
  /**
   * Set by setTool. Tool ids it does not list keep the previous value.
   */
  public  byte  drawMode  = 1;
  
  public  int   toolId  = 72;
  
  public  short   toolIndex = 1;// 画笔索引
  public  byte    staffType = 60;
  
  public  byte    strokeWidth = 3; //笔画宽度 
  public  short   sizeLevel = 37;
  
  //笔的颜色与透明度
  public  int   currentColor  = Color.argb(0, 0, 0, 255);
  public  int   colorValue  = Color.rgb(0, 0, 0);// 颜色代码
  
  public  byte      scale;
  public  byte   maxLength  = 5;
  /**
   * A transparency percentage. The alpha byte is (100 - alphaPercent) * 255 / 100, so 100 gives 0
   * and 0 gives 255.
   */
  public int   alphaPercent = 100;
  public ArrayList<Integer>  brushColors = new ArrayList<Integer>();
  public  short   defaultSize = 75;
  
  public  byte  compassRadius;
  
  //角度
  public  byte  angle;
  
  public  byte  spareValue;
  
  public  int   tableRows = 4;
  public  int   tableCols = 4;
  
  public  byte    startOffset;
  public  byte    endOffset;
  
  //标记 
  public  String  label;
  public  boolean isDirty = false;
  public  boolean isLocked = false; //锁 
  public  int     toolType;
  public  int     cornerCount;
  public  LineStyle pendingStyle;
  
  // text
  public String   textValue;
  public int    textX;
  public int    textY;
  
  public boolean  boldStyle;
  public boolean  italicStyle;
  public boolean  underlineStyle;
  public boolean  shadowStyle;
  
  public byte   fontStyle;
  public boolean  outlineStyle;
    
  
//填充
  public boolean  isFilled;
  public byte fillAlpha;   //透明度
     /**
      * The brush colours are loaded first, and then the pencil preset's parse overwrites the
      * colorValue that the brush loop left behind.
      */
     public  PenSettings() {
      loadBrushColors();
      setTool(76);
    }
  

	  /**
	   * Expects the layout name,count,scale,alpha,colour...; the count field is ignored, and each
	   * field from index 4 onward becomes one entry, so a preset with no colours leaves the list
	   * empty. Each entry keeps its RGB and takes its alpha from alphaPercent, and colorValue ends
	   * up holding the last colour read.
	   */
	  private void loadBrushColors()
		{
			String[] parts = toolPresets.brushStyle.split(",");
			scale = Integer.valueOf(parts[2]).byteValue();
			// With scale 3 this gives 4. byteValue keeps only the low 8 bits, so a scale field of
			// 200 becomes -56.
			maxLength = (byte) (scale * 2 - 2);
			alphaPercent = Integer.valueOf(parts[3]);
			brushColors.clear();
			for (int index = 4; index < parts.length; index++)
			{
				colorValue = Integer.valueOf(parts[index]);
				brushColors.add(new Integer(Color.argb(Math.round((100 - alphaPercent)
	          * 255 / 100), Color.red(colorValue), Color.green(colorValue),
	          Color.blue(colorValue))));
			}
		}
  	  /**
  	   * Chooses the preset for toolId, and for staff tool 134 by staffType. Any id or staff type
  	   * not listed leaves the fields as they are.
  	   */
  	  private void loadToolSpec()
		{
			switch (toolId)
			{

			case 75:
				parseSpec(toolPresets.penStyle);
				break;
			case 76:
				parseSpec(toolPresets.pencilStyle);
				break;
			case 77:
				parseSpec(toolPresets.brushPenStyle);
				break;
			case 78:
				parseSpec(toolPresets.spreadPenStyle);
				break;

			case 79:
				loadBrushColors();
				break;

			case 95:
				parseSpec(toolPresets.polygonStyle);
				break;
			case 106:
				parseSpec(toolPresets.line);
				break;
			case 107:
				parseSpec(toolPresets.functionStyle);
				break;
			case 108:
				parseSpec(toolPresets.elasticStyle);
				break;
				
			case 111:
				parseSpec(toolPresets.tableStyle);
				break;

			case 134:
				switch (staffType)
				{
				case 60:
					parseSpec(toolPresets.dimensionStaffStyle);
					break;
				case 61:
					parseSpec(toolPresets.angleStaffStyle);
					break;
				case 62:
					parseSpec(toolPresets.compassesStyle);
					break;
				case 63:
					parseSpec(toolPresets.rulerStyle);
					break;
				case 64:
					parseSpec(toolPresets.protractorStyle);
					break;
				case 65:
					parseSpec(toolPresets.rightAngleTriangleStyle);
					break;
				case 66:
					parseSpec(toolPresets.rightAngleTriangle30Style);
					break;
				}
				break;
			}
		}
		/**
		 * Reads name,colour,scale,alpha and then tool-specific values, in the order serializeTool
		 * writes them, so a saved spec parses back into the same fields.
		 */
		private void parseSpec(String string)
		{
			String[] parts = string.split(",");

			colorValue = Integer.valueOf(parts[1]);
			scale = Integer.valueOf(parts[2]).byteValue();
			// Scale 3 gives maxLength 3 for a staff and 6 otherwise. Scale 100 doubles to 200,
			// wraps to -56 as a byte and is then clamped to 1.
			if (toolId == 134)
			{
				maxLength = scale;
			}
			else
			{
				maxLength = (byte) (scale * 2);
			}
			if (maxLength <= 0)
				maxLength = 1;
			alphaPercent = Integer.valueOf(parts[3]);
			// Seven fields, as compasses writes, give angle, label and radius. Eight fields, as
			// pencil and line write, give angle, label and the start and end offsets. A table
			// stores columns before rows. With exactly five fields, only angleStaff reads an
			// angle.
			if (parts.length > 5)
			{
				if (parts[0].equals("table"))
				{
					tableCols = Integer.valueOf(parts[4]);
					tableRows = Integer.valueOf(parts[5]);
				}
				else
				{
					angle = Integer.valueOf(parts[4]).byteValue();
					label = new String(parts[5]);

					if (parts[0].equals("compasses"))
					{
						compassRadius = Integer.valueOf(parts[6]).byteValue();
					}
				}

				// do we have a start and end point set?
				if (parts.length > 7)
				{
					startOffset = Integer.valueOf(parts[6]).byteValue();
					endOffset = Integer.valueOf(parts[7]).byteValue();
				}
			}
			else if (parts[0].equals("angleStaff"))
			{
				angle = Integer.valueOf(parts[4]).byteValue();
			}

		}
	  /**
	   * Expects the ten fields that serializeTool writes for text. Boolean.valueOf is true only
	   * for "true" in any case, and Byte.valueOf throws NumberFormatException outside -128 to 127.
	   */
	  private void parseTextSpec(String string)
		{
			String[] text = string.split(",");

			textValue = text[1];
			textX = Integer.valueOf(text[2]);
			textY = Integer.valueOf(text[3]);
			boldStyle = Boolean.valueOf(text[4]);
			italicStyle = Boolean.valueOf(text[5]);
			underlineStyle = Boolean.valueOf(text[6]);
			shadowStyle = Boolean.valueOf(text[7]);
			fontStyle = Byte.valueOf(text[8]);
			outlineStyle = Boolean.valueOf(text[9]);
		}
	  /**
	   * Builds the spec that the parsers read back. Tool names not handled below store only name,
	   * colour, scale and alpha. Brush colours are written as stored ARGB, and loadBrushColors
	   * later replaces their alpha using alphaPercent.
	   */
	  private String serializeTool(String toolName)
		{
			if (toolName.equals("brush"))
			{
				StringBuffer colorComponents = new StringBuffer();
				int count = brushColors.size();
				for (int index = 0; index < count; index++)
				{
					colorComponents.append("," + brushColors.get(index).intValue());

				}
				return toolName + "," + count + "," + scale + "," + alphaPercent + colorComponents.toString();
			}
			if (toolName.equals("text"))
			{
				return toolName + "," + textValue + "," + textX + ","
						+ textY + "," + boldStyle+ "," + italicStyle
						+ "," + underlineStyle+ "," + shadowStyle+ ","+ fontStyle+ ","+ outlineStyle;
			}
			String baseSpec = toolName + "," + colorValue + "," + scale
					+ "," + alphaPercent;
			if (toolName.equals("pencil")
					|| toolName.equals("line"))
			{
				return baseSpec + "," + angle + "," + label + ","
						+ startOffset + "," + endOffset;
			}
			if (toolName.equals("polygon")
					|| toolName.equals("elastic")
					|| toolName
							.equals("dimensionStaff"))
			{
				return baseSpec + "," + angle + "," + label;
			}
			if (toolName.equals("table"))
			{
				return baseSpec + "," + tableCols + "," + tableRows;
			}
			if (toolName.equals("angleStaff"))
			{
				return baseSpec + "," + angle;
			}
			if (toolName.equals("compasses"))
			{
				return baseSpec + "," + angle + "," + label + ","
						+ compassRadius;
			}
			return baseSpec;
		}
		/**
		 * Writes the fields into the preset slot for toolId, or for staffType when toolId is 134.
		 * With doParse, the saved spec is read back at once, which is how a colour change from the
		 * picker updates derived fields such as maxLength. Text (112) is written but has no case
		 * in loadToolSpec.
		 */
		public final void updateTool(boolean doParse)
		{
			// alphaPercent 25 gives 75 * 255 / 100 = 191 in integer arithmetic.
			currentColor = Color.argb(Math.round((100 - alphaPercent) * 255 / 100),
			Color.red(colorValue), Color.green(colorValue), Color.blue(colorValue));

			switch (toolId)
			{
			case 75:
			  toolPresets.penStyle = serializeTool("pen");
				break;
			case 76:
			  toolPresets.pencilStyle = serializeTool("pencil");
				break;
			case 77:
				toolPresets.brushPenStyle = serializeTool("brushPen");
				break;
			case 78:
				toolPresets.spreadPenStyle = serializeTool("spreadPen");
				break;
			case 79:
				toolPresets.brushStyle = serializeTool("brush");
				break;
			case 95:
			  toolPresets.polygonStyle = serializeTool("polygon");
				break;
			case 106:
			  toolPresets.line = serializeTool("line");
				break;
			case 107:
			  toolPresets.functionStyle = serializeTool("function");
				break;
			case 108:
			  toolPresets.elasticStyle = serializeTool("elastic");
				break;
			case 111:
			  toolPresets.tableStyle = serializeTool("table");
				break;
			case 112:
			  toolPresets.text = serializeTool("text");
				break;
			case 134:
				switch (staffType)
				{
				case 60:
					toolPresets.dimensionStaffStyle = serializeTool("dimensionStaff");
					break;
				case 61:
					toolPresets.angleStaffStyle = serializeTool("angleStaff");
					break;
				case 62:
					toolPresets.compassesStyle = serializeTool("compasses");
					break;
				case 63:
					toolPresets.rulerStyle = serializeTool("ruler");
					break;
				case 64:
					toolPresets.protractorStyle = serializeTool("protractor");
					break;
				case 65:
					toolPresets.rightAngleTriangleStyle = serializeTool("rightAngleTriangle");
					break;
				case 66:
					toolPresets.rightAngleTriangle30Style = serializeTool("rightAngleTriangle30");
					break;
				}
				break;
			}
			if (doParse)
			{
				loadToolSpec();
			}
		}
    
    
    /**
     * For preset tools, loadToolSpec runs before updateTool(false), so the write-back stores the
     * values just loaded plus the new currentColor. In the reverse order, the previous tool's
     * fields would overwrite the preset.
     */
    public final void setTool(int paramInt)
	{
		this.toolId = paramInt;
		// The old mode is kept so the default branch can restore it. Each listed case starts from
		// mode 1 unless it sets its own.
		byte b = this.drawMode;
		this.drawMode = 1;
		switch (this.toolId)
		{
		default:
			this.drawMode = b;
			return;
		case 33:
			this.drawMode = 6;
			return;
		case 39:
			this.drawMode = 7;
			return;
		case 40:
			this.drawMode = 8;
			return;
		case 72:
			this.drawMode = 2;
			return;
		case 73:
			this.drawMode = 9;
			this.toolIndex = 70;
			loadToolSpec();
			updateTool(false);
			return;
		case 75:
			this.toolIndex = 2;
			loadToolSpec();
			updateTool(false);
			return;
		case 76:
			this.toolIndex = 1;
			loadToolSpec();
			updateTool(false);
			return;
		case 77:
			this.toolIndex = 3;
			loadToolSpec();
			updateTool(false);
			return;
		case 78:
			this.toolIndex = 4;
			loadToolSpec();
			updateTool(false);
			return;
		case 79:
			this.toolIndex = 5;
			loadToolSpec();
			updateTool(false);
			return;
		case 95:
			this.toolIndex = 10;
			loadToolSpec();
			updateTool(false);
			return;
		case 106:
			this.toolIndex = 7;
			loadToolSpec();
			updateTool(false);
			return;
		case 107:
			this.toolIndex = 11;
			loadToolSpec();
			updateTool(false);
			return;
		case 108:
			this.toolIndex = 12;
			loadToolSpec();
			updateTool(false);
			return;
		case 109:
			this.toolIndex = 13;
			return;
		case 110:
			this.toolIndex = 14;
			return;
		case 111:
			this.toolIndex = 15;
			loadToolSpec();
			updateTool(false);
			return;
		case 112:
			this.drawMode = 4;
			parseTextSpec(this.toolPresets.text);
			updateTool(false);
			return;
		case 113:
			this.drawMode = 5;
			return;
		case 114:
			this.drawMode = 3;
			return;
		// staffType must already be set. An unlisted staff type returns without loading any
		// preset.
		case 134:
			this.toolIndex = 19;
			switch (this.staffType)
			{
			default:
				return;
			case 60:
				loadToolSpec();
				updateTool(false);
				return;
			case 61:
				loadToolSpec();
				updateTool(false);
				return;
			case 62:
				loadToolSpec();
				updateTool(false);
				return;
			case 63:
				loadToolSpec();
				updateTool(false);
				return;
			case 64:
				loadToolSpec();
				updateTool(false);
				return;
			case 65:
				loadToolSpec();
				updateTool(false);
				return;
			case 66:
				loadToolSpec();
				updateTool(false);
				return;
			}
		case 143:
			this.drawMode = 2;
			return;
		case 190:
			this.toolIndex = 25;
			return;
		case 191:
			this.toolIndex = 8;
			return;
		case 192:
			this.toolIndex = 9;
			return;
		case 210:
			this.drawMode = 1;
			this.toolIndex = 18;
			return;
		}
	}
}
