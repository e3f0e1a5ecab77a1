/*
 * Draws a colour rectangle inset from the view's edges, with optional centred text on top. Callers
 * set the public color field and invalidate to repaint.
 */
package app.board;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ImageView;

public class ColorSwatchView extends ImageView
{
  public int   color = 0xFF000000;
  private int  paddingX  = 5;
  private int  paddingY  = 5;
  private boolean  needsLayout  = true;
  private String   text  = null;
  private Rect       rect;
  private int       width;
  private int     height;
  private Paint   fillPaint;
  private Paint textPaint;

  public ColorSwatchView(Context context, AttributeSet attributeSet)
  {
    super(context, attributeSet);
    this.needsLayout = true;
    this.width = getWidth();
    this.height = getHeight();
    // Converts 5 dp to pixels by adding 0.5 and truncating. At density 2 this gives 10.5, which
    // truncates to 10.
    this.paddingX = ((int)(5.0F * ImageUtils.density + 0.5F));
    this.paddingY = ((int)(5.0F * ImageUtils.density + 0.5F));
    this.fillPaint = new Paint();
    this.fillPaint.setStyle(Paint.Style.FILL);
    this.fillPaint.setColor(this.color);
    this.text = null;
  }

  protected void onDraw(Canvas canvas)
  {
    super.onDraw(canvas);
    // The size is read on the first draw because getWidth and getHeight still return 0 in the
    // constructor, before layout. The rect is then reused on later draws. For example, width 100
    // with padding 10 gives a fill from 10 to 90.
    if (this.needsLayout)
    {
      this.needsLayout = false;
      this.width = getWidth();
      this.height = getHeight();
      this.rect = new Rect(this.paddingX, this.paddingY, -this.paddingX + this.width, -this.paddingY + this.height);
    }
    this.fillPaint.setColor(this.color);
    canvas.drawRect(this.rect, this.fillPaint);
    if (this.text != null)
      canvas.drawText(this.text, this.width / 2, this.height / 2, this.textPaint);
  }

  public final void setText(String text)
  {
    this.text = text;
    // The text paint is created the first time non-null text arrives and is kept afterwards. Text
    // becomes non-null only through this method, so onDraw has a paint whenever it draws text.
    if ((this.text != null) && (this.textPaint == null))
    {
      this.textPaint = new Paint();
      this.textPaint.setAntiAlias(true);
      this.textPaint.setColor(-1140850689);
      this.textPaint.setStyle(Paint.Style.STROKE);
      this.textPaint.setTextSize(10.0F);
      this.textPaint.setTextAlign(Paint.Align.CENTER);
      this.textPaint.setShader(null);
    }
    invalidate();
  }
}
