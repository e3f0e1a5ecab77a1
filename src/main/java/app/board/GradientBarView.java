/*
 * Draws a horizontal gradient bar with a row of square thumbs under it, and lets the user edit the
 * gradient by touch. A start thumb is fixed at the left, an end thumb at the right, and movable
 * inner stops sit in between. Inner stops live in three parallel lists (fraction, color, x) that
 * are kept sorted by fraction, and onDraw rebuilds the shader arrays from them on every pass.
 * Touch-down selects a thumb or adds a stop, move drags the selected stop, and setColor and
 * setPosition edit whatever touch last selected. Bar and thumb geometry is computed once, on the
 * first draw.
 */
package app.board;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

public final class GradientBarView extends View {
    /**
     * Position of each inner stop as a fraction of trackWidth. Index i matches index i in
     * stopColors and stopXs, so every change must touch all three lists alike.
     */
    private ArrayList<Float> stopFractions;
    private ArrayList<Integer> stopColors;
    /**
     * Left edge in pixels of each inner stop's thumb, in the same coordinates as barLeft and
     * endThumbX.
     */
    private ArrayList<Float> stopXs;
    private int startColor;
    private int endColor;
    private Paint gradientPaint;
    private Paint barPaint;
    private Paint endPaint;
    private Paint highlightPaint;
    private Paint strokePaint;
    private Shader gradientShader;
    /**
     * Start color, the stop colors in order, then the end color. It goes to LinearGradient with
     * gradientOffsets, which must have the same length.
     */
    private int[] gradientColors;
    private float[] gradientOffsets;
    private int viewHeight;
    /**
     * View width minus twice the whole-pixel half stroke, and the divisor that turns a stop's x
     * into its fraction.
     */
    private int trackWidth;
    private float barLeft;
    private float barTop;
    private float barRight;
    private float barBottom;
    private float trackTop;
    private float startThumbX;
    private float startThumbRight;
    private float startThumbBottom;
    private float endThumbX;
    private float endThumbTop;
    private float endThumbRight;
    private float endThumbBottom;
    private int margin;
    private int thumbWidth;
    private int thumbHeight;
    private int colorBarHeight;
    private float lastTouchX;
    private float touchX;
    private boolean touchOnStart;
    private boolean touchOnEnd;
    private boolean touchInBar;
    private boolean draggingStop;
    // -1 start thumb, -2 end thumb, -3 nothing, otherwise the index of a stop
    private int selectedIndex;
    /**
     * The thumb outlined with highlightPaint, using the same codes as selectedIndex.
     */
    private int activeIndex;
    /**
     * While false, the next onDraw measures the view and recomputes every bar and thumb bound;
     * after that the bounds stay fixed.
     */
    public boolean laidOut;

    public GradientBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        stopFractions = new ArrayList<Float>();
        stopColors = new ArrayList<Integer>();
        stopXs = new ArrayList<Float>();
        gradientPaint = new Paint();
        barPaint = new Paint();
        endPaint = new Paint();
        highlightPaint = new Paint();
        strokePaint = new Paint();
    }

    @Override
    protected final void onDraw(Canvas canvas) {
        canvas.translate(0.0F, 0.0F);

        // Colors and offsets are rebuilt on every draw, so the shader matches the stop lists even
        // after a drag that changed them without calling buildColors.
        this.buildColors();
        this.buildOffsets();

        // The gradient runs from barLeft to barRight, so the bar itself shows exactly one period
        // and REPEAT only affects points outside it.
        gradientShader = new LinearGradient(
            barLeft, 0.0F, barRight, 0.0F,
            gradientColors, gradientOffsets, Shader.TileMode.REPEAT
        );
        gradientPaint.setShader(gradientShader);

        float halfStroke = strokePaint.getStrokeWidth() / 2.0F;

        if (!laidOut) {
            this.layout(this.getLeft(), this.getTop(), this.getRight(), this.getBottom());
            laidOut = true;

            // Example: width 400 and stroke width 3 give halfStroke 1.5, truncated to 1, so
            // trackWidth = 400 - 2 = 398.
            trackWidth = this.getWidth() - ((int) halfStroke) * 2;
            viewHeight = this.getHeight() - margin * 2;

            barLeft = (float) margin;
            barTop = (float) margin;
            barRight = (float) trackWidth;
            // The gradient fills the top, leaving room below for a thumbHeight gap, the thumb row
            // and margins. Example: height 200, margin 10, colorBarHeight 20 and thumbHeight 15
            // give viewHeight 180 and barBottom 180 - 20 - 40 - 15 = 105, so the thumbs span 120
            // to 140.
            barBottom = (float) (viewHeight - colorBarHeight - margin * 4 - thumbHeight);

            startThumbX = barLeft;
            trackTop = barBottom + thumbHeight;
            startThumbRight = startThumbX + thumbWidth;
            startThumbBottom = trackTop + colorBarHeight;

            // The end thumb sits flush with the bar's right edge, and inner stop thumbs reuse its
            // top and bottom.
            endThumbX = barRight - thumbWidth;
            endThumbTop = trackTop;
            endThumbRight = endThumbX + thumbWidth;
            endThumbBottom = startThumbBottom;
        }

        canvas.drawRect(barLeft, barTop, barRight, barBottom, gradientPaint);

        // Border lines sit half a stroke outside the rectangle so they leave the gradient
        // uncovered, and they run an extra stroke past each end to close the corners.
        canvas.drawLine(barLeft - halfStroke, barTop - 2.0F * halfStroke, barLeft - halfStroke, barBottom + 2.0F * halfStroke, strokePaint);
        canvas.drawLine(barLeft - 2.0F * halfStroke, barTop - halfStroke, barRight + 2.0F * halfStroke, barTop - halfStroke, strokePaint);
        canvas.drawLine(barRight + halfStroke, barTop - 2.0F * halfStroke, barRight + halfStroke, barBottom + 2.0F * halfStroke, strokePaint);
        canvas.drawLine(barLeft - 2.0F * halfStroke, barBottom + halfStroke, barRight + 2.0F * halfStroke, barBottom + halfStroke, strokePaint);

        barPaint.setColor(startColor);
        canvas.drawRect(startThumbX, trackTop, startThumbRight, startThumbBottom, barPaint);

        // Only the thumb whose code equals activeIndex gets highlightPaint; the others get the
        // normal stroke.
        if (activeIndex == -1) {
            drawThumbOutline(canvas, halfStroke, highlightPaint, startThumbX, trackTop, startThumbRight, startThumbBottom);
        } else {
            drawThumbOutline(canvas, halfStroke, strokePaint, startThumbX, trackTop, startThumbRight, startThumbBottom);
        }

        endPaint.setColor(endColor);
        canvas.drawRect(endThumbX, endThumbTop, endThumbRight, endThumbBottom, endPaint);

        if (activeIndex == -2) {
            drawThumbOutline(canvas, halfStroke, highlightPaint, endThumbX, endThumbTop, endThumbRight, endThumbBottom);
        } else {
            drawThumbOutline(canvas, halfStroke, strokePaint, endThumbX, endThumbTop, endThumbRight, endThumbBottom);
        }

        // Inner stops are drawn after the end thumbs and in list order, so a later stop covers an
        // earlier one where they overlap.
        int size = stopXs.size();
        for (int i = 0; i < size; i++) {
            Paint thumbPaint = new Paint();
            thumbPaint.setColor(stopColors.get(i).intValue());
            float left = stopXs.get(i).floatValue();
            float right = left + thumbWidth;
            canvas.drawRect(left, endThumbTop, right, endThumbBottom, thumbPaint);

            if (activeIndex == i) {
                drawThumbOutline(canvas, halfStroke, highlightPaint, left, endThumbTop, right, endThumbBottom);
            } else {
                drawThumbOutline(canvas, halfStroke, strokePaint, left, endThumbTop, right, endThumbBottom);
            }
        }

        super.onDraw(canvas);
    }

    /**
     * The array length is the stop count plus two; for example, two stops give [start, stop0,
     * stop1, end].
     */
    private void buildColors() {
        if (stopColors == null) {
            gradientColors = new int[2];
            gradientColors[0] = startColor;
            gradientColors[1] = endColor;
        } else {
            int count = stopColors.size() + 2;
            gradientColors = new int[count];
            gradientColors[0] = startColor;
            gradientColors[count - 1] = endColor;

            for (int i = 1; i < count - 1; i++) {
                gradientColors[i] = stopColors.get(i - 1).intValue();
            }
        }
    }

    /**
     * Offsets match buildColors: 0, then each stop's fraction, then 1. For example, fractions
     * [0.3, 0.7] give [0, 0.3, 0.7, 1]. LinearGradient expects them ascending, which is why the
     * stops are kept sorted.
     */
    private void buildOffsets() {
        if (stopFractions == null) {
            gradientOffsets = new float[2];
            gradientOffsets[0] = 0.0F;
            gradientOffsets[1] = 1.0F;
        } else {
            int count = stopFractions.size() + 2;
            gradientOffsets = new float[count];
            gradientOffsets[0] = 0.0F;
            gradientOffsets[count - 1] = 1.0F;

            for (int i = 1; i < count - 1; i++) {
                gradientOffsets[i] = stopFractions.get(i - 1).floatValue();
            }
        }
    }

    /**
     * Sorts the three parallel lists together by fraction. A single stop needs no work, and an
     * empty list passes through the loops unchanged.
     */
    private void sortStops() {
        int size = stopFractions.size();
        if (size == 1) {
            return;
        }

        float[] fractions = new float[size];
        int[] colors = new int[size];
        float[] xs = new float[size];

        for (int i = 0; i < size; i++) {
            fractions[i] = stopFractions.get(i).floatValue();
            colors[i] = stopColors.get(i).intValue();
            xs[i] = stopXs.get(i).floatValue();
        }

        stopFractions.clear();
        stopColors.clear();
        stopXs.clear();

        // Exchange sort: for each i, every later j is compared from the end downward, and color
        // and x move with the fraction. Example: [0.6, 0.2, 0.4] becomes [0.4, 0.2, 0.6] at j=2,
        // then [0.2, 0.4, 0.6] at j=1.
        for (int i = 0; i < size; i++) {
            for (int j = size - 1; j > i; j--) {
                // The temporaries are read again for each j because slot i may have changed in the
                // previous step.
                float tmpFraction = fractions[i];
                int tmpColor = colors[i];
                float tmpX = xs[i];

                if (fractions[i] > fractions[j]) {
                    fractions[i] = fractions[j];
                    fractions[j] = tmpFraction;
                    colors[i] = colors[j];
                    colors[j] = tmpColor;
                    xs[i] = xs[j];
                    xs[j] = tmpX;
                }
            }
        }

        for (int i = 0; i < size; i++) {
            stopFractions.add(Float.valueOf(fractions[i]));
            stopColors.add(Integer.valueOf(colors[i]));
            stopXs.add(Float.valueOf(xs[i]));
        }
    }

    /**
     * Moves the selected stop one place toward a neighbor it has passed, and leaves a stop that is
     * already in order alone. Callers repeat the call until selectedIndex stops changing.
     * selectedIndex must be a valid stop index, because its fraction is read before the size
     * check.
     */
    private void bubbleStop() {
        int size = stopFractions.size();
        float current = stopFractions.get(selectedIndex).floatValue();

        if (size == 1) {
            return;
        }

        // The first and last stops have only one neighbor to compare against.
        if (selectedIndex == 0) {
            if (current > stopFractions.get(selectedIndex + 1).floatValue()) {
                swapStops(selectedIndex, selectedIndex + 1);
            }
        } else if (selectedIndex == size - 1) {
            if (current < stopFractions.get(selectedIndex - 1).floatValue()) {
                swapStops(selectedIndex, selectedIndex - 1);
            }
        } else {
            float prev = stopFractions.get(selectedIndex - 1).floatValue();
            float next = stopFractions.get(selectedIndex + 1).floatValue();

            if (current < prev) {
                swapStops(selectedIndex, selectedIndex - 1);
            } else if (current > next) {
                swapStops(selectedIndex, selectedIndex + 1);
            }
        }
    }

    /**
     * Swaps entry from with entry to in all three lists, then makes to the selected and
     * highlighted index, so the moving stop keeps its selection as it changes places.
     */
    private void swapStops(int from, int to) {
        float fromFraction = stopFractions.get(to).floatValue();
        float toFraction = stopFractions.get(from).floatValue();
        stopFractions.set(from, fromFraction);
        stopFractions.set(to, toFraction);

        int toColor = stopColors.get(to).intValue();
        int fromColor = stopColors.get(from).intValue();
        stopColors.set(from, toColor);
        stopColors.set(to, fromColor);

        float toX = stopXs.get(to).floatValue();
        float fromX = stopXs.get(from).floatValue();
        stopXs.set(to, fromX);
        stopXs.set(from, toX);

        selectedIndex = to;
        activeIndex = selectedIndex;
    }

    /**
     * Every event is consumed and followed by a redraw, so the view keeps getting the move events
     * of a gesture.
     */
    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        // inBar means the touch is in the thumb row between the start thumb's width and the end
        // thumb, with 10 px of extra room below.
        boolean inTrackX = x > (float) thumbWidth && x < endThumbX;
        boolean inTrackY = y > barBottom && y < startThumbBottom + 10.0F;
        boolean inBar = inTrackX && inTrackY;

        switch (event.getAction()) {
            // ACTION_DOWN records the x that later moves are measured from and decides what the
            // touch selects.
            case 0:
                lastTouchX = x;
                touchOnStart = hitTest(x, y, startThumbX, trackTop, startThumbRight, startThumbBottom);
                touchOnEnd = hitTest(x, y, endThumbX, endThumbTop, endThumbRight, endThumbBottom);
                touchInBar = hitTest(x, y, barLeft, barTop, barRight, barBottom);

                if (touchOnStart) {
                    activeIndex = -1;
                }
                if (touchOnEnd) {
                    activeIndex = -2;
                }

                // Touches on an end thumb, on the gradient itself or outside the thumb row never
                // start a drag. Only the end thumbs change selectedIndex here, so a tap on the
                // gradient keeps the previous selection for setColor.
                if (touchOnStart || touchOnEnd || touchInBar || !inBar) {
                    draggingStop = false;
                    if (touchOnStart) {
                        selectedIndex = -1;
                    } else if (touchOnEnd) {
                        selectedIndex = -2;
                    }
                } else {
                    selectedIndex = findStopAt(x, y);
                    if (selectedIndex == -3) {
                        // Touch on the empty track adds a new black stop there
                        draggingStop = false;
                        Paint paint = new Paint(1);
                        paint.setStrokeWidth(5.0F);

                        // The new stop is centered on the touch. Example: x 200, thumbWidth 20 and
                        // trackWidth 400 give left 190 and fraction 0.475.
                        stopXs.add(Float.valueOf((float) (x - thumbWidth / 2.0)));
                        stopColors.add(Integer.valueOf(-16777216));
                        float fraction = (float) (x - thumbWidth / 2.0) / (float) trackWidth;
                        stopFractions.add(Float.valueOf(fraction));

                        // Sorting may move the new stop, so its index is found again by position
                        // instead of being taken as the last one.
                        sortStops();
                        this.buildColors();
                        this.buildOffsets();
                        selectedIndex = findStopAt(x, y);
                        if (selectedIndex == -3) {
                            activeIndex = -3;
                        } else {
                            activeIndex = selectedIndex;
                        }
                    } else {
                        // A touch on an existing stop selects it and arms dragging for the move
                        // events that follow.
                        draggingStop = true;
                        this.buildColors();
                        this.buildOffsets();
                        activeIndex = selectedIndex;
                    }
                }
                break;
            // ACTION_UP changes no state; only the redraw below runs.
            case 1:
                int size = stopXs.size();
                break;
            case 2:
                int stopCount = stopXs.size();
                // Moves only during a drag that began on a stop, while the pointer stays in the
                // track, and with an index of 0 or more inside the list.
                if (!touchOnStart && !touchOnEnd && draggingStop && stopCount > 0 && inBar &&
                    selectedIndex >= 0 && selectedIndex < stopCount) {
                    float currentX = stopXs.get(selectedIndex).floatValue();
                    touchX = x;

                    // The move is skipped if the stop's left edge would pass the start thumb's
                    // right edge or come within one thumb width of the end thumb. lastTouchX is
                    // then left as it was, so the next accepted move covers the whole distance
                    // since the last accepted one.
                    if (!(touchX + currentX - lastTouchX > endThumbX - (float) thumbWidth) &&
                        !(touchX + currentX - lastTouchX < startThumbRight)) {
                        // Example: a stop at 100, last touch 150 and touch now 160 give newX 110.
                        float newX = currentX + (touchX - lastTouchX);
                        lastTouchX = touchX;
                        stopXs.set(selectedIndex, newX);

                        float fraction = stopXs.get(selectedIndex).floatValue() / (float) trackWidth;
                        stopFractions.set(selectedIndex, fraction);
                        // The stop moves one place at a time until the order is sorted again.
                        int previous;
                        do {
                            previous = selectedIndex;
                            this.bubbleStop();
                        } while (selectedIndex != previous);
                    }
                }
                break;
        }

        invalidate();
        return true;
    }

    /**
     * Returns the first stop in list order whose thumb box, with 5 px slop, contains the point, or
     * -3 when none does. Overlapping thumbs resolve to the lower index.
     */
    private int findStopAt(float x, float y) {
        int size = stopXs.size();

        for (int i = 0; i < size; i++) {
            float left = stopXs.get(i).floatValue();
            float right = left + thumbWidth;

            if (hitTest(x, y, left, trackTop, right, startThumbBottom)) {
                return i;
            }
        }

        return -3;
    }

    /**
     * Inclusive test against the rectangle grown by 5 px on every side.
     */
    private static boolean hitTest(float x, float y, float left, float top, float right, float bottom) {
        float touchSlop = 5.0F;
        return x <= right + touchSlop && x >= left - touchSlop &&
            y <= bottom + touchSlop && y >= top - touchSlop;
    }

    /**
     * Draws a rectangle outline the same way as the bar border in onDraw.
     */
    private static void drawThumbOutline(Canvas canvas, float halfStroke, Paint paint,
        float left, float top, float right, float bottom) {
        canvas.drawLine(left - halfStroke, top - 2.0F * halfStroke, left - halfStroke, bottom + 2.0F * halfStroke, paint);
        canvas.drawLine(left - 2.0F * halfStroke, top - halfStroke, right + 2.0F * halfStroke, top - halfStroke, paint);
        canvas.drawLine(right + halfStroke, top - 2.0F * halfStroke, right + halfStroke, bottom + 2.0F * halfStroke, paint);
        canvas.drawLine(left - 2.0F * halfStroke, bottom + halfStroke, right + 2.0F * halfStroke, bottom + halfStroke, paint);
    }

    /**
     * Colors whatever touch last selected: the start thumb, the end thumb or an inner stop. With
     * nothing selected (-3), only a redraw happens.
     */
    public final void setColor(int color) {
        if (selectedIndex == -1) {
            startColor = color;
            this.buildColors();
        } else if (selectedIndex == -2) {
            endColor = color;
            this.buildColors();
        } else if (selectedIndex != -3) {
            if (selectedIndex != -1 && selectedIndex != -2) {
                stopColors.set(selectedIndex, color);
                this.buildColors();
            }
        }

        invalidate();
    }

    /**
     * Moves the selected inner stop to a fraction, and only redraws for an end thumb or no
     * selection. Only the pixel x is clamped to the track; the stored fraction keeps the given
     * value. Example: trackWidth 400 and position 0.5 place the stop at x 200.
     */
    public final void setPosition(float position) {
        if (selectedIndex == -1 || selectedIndex == -2 || selectedIndex == -3) {
            invalidate();
            return;
        }

        if (selectedIndex == -1 || selectedIndex == -2) {
            invalidate();
            return;
        }

        stopFractions.set(selectedIndex, position);
        float offsetX = stopFractions.get(selectedIndex).floatValue() * (float) trackWidth;

        if (offsetX > endThumbX - (float) thumbWidth) {
            offsetX = endThumbX - (float) thumbWidth;
        } else if (offsetX < startThumbRight) {
            offsetX = startThumbRight;
        }

        stopXs.set(selectedIndex, offsetX);
        // The same bubbling as during a drag, after which the shader arrays are rebuilt.
        int previous;
        do {
            previous = selectedIndex;
            this.bubbleStop();
        } while (selectedIndex != previous);
        this.buildColors();
        this.buildOffsets();
        invalidate();
    }

    /**
     * Loads a whole gradient. colors[0] and the last color become the end thumbs, and each color
     * between them becomes an inner stop with the fraction at the same index; the first and last
     * fractions are not read. colors needs at least one entry and fractions at least colors.length
     * - 1. Stop x comes from trackWidth, which onDraw sets on its first pass.
     */
    public final void setGradientView(int[] colors, float[] fractions) {
        stopXs.clear();
        stopColors.clear();
        stopFractions.clear();

        int count = colors.length;
        startColor = colors[0];
        endColor = colors[count - 1];

        // Example: four colors give inner stops from entries 1 and 2.
        for (int i = 2; i < count; i++) {
            float x = fractions[i - 1] * (float) trackWidth;
            stopXs.add(Float.valueOf(x));
            stopColors.add(Integer.valueOf(colors[i - 1]));
            stopFractions.add(Float.valueOf(fractions[i - 1]));
        }

        // The start thumb ends up selected, so a following setColor changes the start color.
        activeIndex = -1;
        selectedIndex = -1;
        this.buildColors();
        this.buildOffsets();
        invalidate();
    }
}
