/*
 * Draws a board page frame by frame onto a locked SurfaceHolder canvas, taken from the view or the
 * book, and animates each item's attached effects plus an optional whole-page transition. A
 * RenderThread carries the clock: measureEnd sets how many ticks the current page step lasts and
 * sets its stop flag, and drawFrame draws one frame and advances frameTick. When frameTick passes
 * stepResult, drawFrame asks the thread's reader for the next step's length. For each item with
 * attachments, drawItem walks the page lists up to the thread's page index, settles earlier
 * effects through applyEffect, and passes the effects running at the current tick to drawEffects.
 * The inverted field is shared by these three methods; it is reset per item and decides whether an
 * item is drawn plainly.
 */
package app.board;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.SurfaceHolder;

import java.util.ArrayList;

/**
 * The page source (chapterOverride or book.page) and the draw target (view or book) are read from
 * the public fields on every call, so they must be set before measureEnd or drawFrame runs.
 */
public final class PageRenderer {
    /**
     * When non-null, this page replaces book.page as the page whose items, penState and effects
     * are measured and drawn.
     */
    public BoardPage chapterOverride;
    /**
     * When non-null, frames go to this view's holder, every item is eligible for effects, and
     * drawFrame can run page transitions. When null, the book's holder is used and only items in
     * selectedItems get effects.
     */
    public ThreadedSurfaceView view;
    /**
     * Fallback page source (its page field) and surface holder, used whenever chapterOverride or
     * view is null.
     */
    DrawingView book;
    /**
     * Per-page lists of entries, each pairing an item (frame) with a ReaderState. drawItem scans
     * them up to the thread's page index, and measureEnd stops skipping empty pages at this list's
     * size.
     */
    public ArrayList<ItemList> pages;
    public int pageIndex;
    /**
     * Lead-in ticks for page 0, set by measureEnd to penState.offsetX + penState.rowCount and to 0
     * on later pages. Effect timing is measured as frameTick minus this value, and drawFrame runs
     * the page transition while frameTick is below it.
     */
    public int offset;
    /**
     * Only consulted when view is null: items in this list still go through drawItem, and all
     * other items are drawn plainly.
     */
    private ArrayList<ShapeGroup> selectedItems = new ArrayList<ShapeGroup>();
    /**
     * The original item whose page entries drawItem matches by reference. It is set just before a
     * clone is handed to drawItem, so effects modify the clone while lookups use the original.
     */
    private ShapeGroup currentItem;
    /**
     * Set from entry orientations in drawItem and applyEffect. drawEffects passes it to each
     * effect's setState and uses it to decide whether to draw the item plainly.
     */
    private boolean inverted;

    /**
     * Returns the tick at which the latest effect on page pageNo ends, plus the page-0 lead-in
     * when a view is attached. As side effects it updates offset and thread.isStop. Example: a
     * state on page 0 with offsetX 10, rowCount 5, columnCount 3 ends at 10 + 5 * 3 = 25; with
     * penState offsetX 4 and rowCount 6 the offset is 10, so a view-attached render returns 35.
     */
    public final int measureEnd(int pageNo, RenderThread thread) {
        int totalOffset = 0;
        BoardPage currentPage;
        int itemCount;

        // Get current page and item count
        if (this.chapterOverride == null) {
            // The page, its item count and its penState all come from the same source, so the loop
            // below indexes the list it counted.
            currentPage = this.book.page;
            itemCount = this.book.page.items.size();
            // offset only changes when the page has a penState; otherwise it keeps whatever an
            // earlier call left in it.
            if (this.book.page.penState != null) {
                // Only page 0 gets a lead-in; on later pages effect timing starts at tick zero.
                if (pageNo == 0) {
                    this.offset = this.book.page.penState.offsetX + this.book.page.penState.rowCount;
                } else {
                    this.offset = 0;
                }
            }
        } else {
            currentPage = this.chapterOverride;
            itemCount = this.chapterOverride.items.size();
            if (this.chapterOverride.penState != null) {
                if (pageNo == 0) {
                    this.offset = this.chapterOverride.penState.offsetX + this.chapterOverride.penState.rowCount;
                } else {
                    this.offset = 0;
                }
            }
        }

        // Find max offset from reader states
        for (int i = 0; i < itemCount; i++) {
            // Each state's end tick is offsetX + rowCount * columnCount, and the largest end among
            // states whose pageCount equals pageNo becomes the step length.
            ShapeGroup item;
            if (this.chapterOverride == null) {
                item = this.book.page.items.get(i);
            } else {
                item = this.chapterOverride.items.get(i);
            }

            // Without a view, only selected items count, so unselected items add no duration to
            // the step.
            if (this.view != null || this.selectedItems.contains(item)) {
                if (item.attachments != null && item.attachments.size() > 0) {
                    for (int j = 0; j < item.attachments.size(); j++) {
                        ReaderState state = item.attachments.get(j);
                        if (state.pageCount == pageNo) {
                            if (state.offsetX + state.rowCount * state.columnCount > totalOffset) {
                                totalOffset = state.offsetX + state.rowCount * state.columnCount;
                            }

                            // A state that starts at tick 0 on currentPage 0 decides whether the
                            // thread pauses. It stops only when a view is attached, pageWidth is 1
                            // and the lead-in offset is not positive; otherwise the thread runs.
                            // When several such states exist, the last one scanned wins.
                            if (state.stepCount == 0 && state.currentPage == 0) {
                                if (this.view != null && state.pageWidth == 1 && this.offset <= 0) {
                                    thread.isStop = true;
                                } else {
                                    thread.isStop = false;
                                }
                            }
                        }
                    }
                }
            }
        }

        // Add page offset if displaying
        if (currentPage.penState != null && pageNo == 0 && this.view != null) {
            // The lead-in is added only when drawing to a view, matching drawFrame, where the
            // transition that consumes those ticks also needs a view.
            totalOffset += this.offset;
        }

        // Continue to next page if no offset
        if (totalOffset == 0 && thread.pageIndex < this.pages.size()) {
            // A page whose states all end at tick 0 is skipped. The recursion measures the
            // incremented thread.pageIndex rather than pageNo. It stops once pageIndex reaches
            // pages.size(), and that last call may still return 0.
            thread.pageIndex++;
            totalOffset = measureEnd(thread.pageIndex, thread);
        }

        if (this.view == null) {
            // Without a view this call never leaves the thread stopped, overriding whatever the
            // state scan set.
            thread.isStop = false;
        }

        return totalOffset;
    }

    /**
     * Draws one frame and advances the thread's clock. While a view is attached and frameTick is
     * still below offset, the page is composed offscreen and shown through a transition chosen by
     * penState.offsetY; otherwise it is drawn straight onto the canvas. Afterwards an unstopped
     * thread gains one tick, and once frameTick exceeds stepResult the next page step is measured.
     */
    public final void drawFrame(RenderThread thread) {
        // Lock canvas for drawing
        SurfaceHolder holder;
        if (this.view != null) {
            holder = this.view.getHolder();
        } else {
            holder = this.book.getHolder();
        }

        // The canvas must be released with unlockCanvasAndPost at the end, which also shows the
        // frame.
        Canvas canvas = holder.lockCanvas();

        // lockCanvas returns null when the surface cannot be locked. The frame is then skipped
        // without advancing frameTick, and there is nothing to unlock.
        if (canvas == null) {
            return;
        }

        if (canvas != null) {
            // Check for frame transition effect
            if (this.view != null && thread.frameTick < this.offset) {
                // Create bitmap for transition effect
                int width = this.view.getWidth();
                int height = this.view.getHeight();
                // The transition copies parts of this offscreen bitmap, so it is sized to the
                // view. A new bitmap is allocated on every transition frame.
                Bitmap frameBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                Canvas frameCanvas = new Canvas(frameBitmap);

                // Draw items to bitmap
                int itemCount;
                // The page background is drawn first, then the items in list order on top of it.
                if (this.chapterOverride == null) {
                    this.book.page.draw(frameCanvas);
                    itemCount = this.book.page.items.size();
                } else {
                    this.chapterOverride.draw(frameCanvas);
                    itemCount = this.chapterOverride.items.size();
                }

                for (int i = 0; i < itemCount; i++) {
                    ShapeGroup sg;
                    if (this.chapterOverride == null) {
                        sg = this.book.page.items.get(i);
                    } else {
                        sg = this.chapterOverride.items.get(i);
                    }

                    // Items with attachments go through drawItem on a clone, so effect calls
                    // change the clone and not the stored item. Items without attachments, and
                    // unselected items when there is no view, are drawn plainly.
                    if (this.view != null || this.selectedItems.contains(sg)) {
                        if (sg.attachments != null && sg.attachments.size() > 0) {
                            // currentItem must be set before drawItem runs, because drawItem
                            // matches page entries against it by reference.
                            this.currentItem = sg;
                            ShapeGroup temp = (ShapeGroup) this.currentItem.clone();
                            if (drawItem(frameCanvas, temp, thread)) {
                                // Item drawn
                            }
                        } else {
                            sg.draw(frameCanvas, false);
                        }
                    } else {
                        sg.draw(frameCanvas, false);
                    }
                }

                // Determine transition type
                int direction = this.chapterOverride == null ?
                    this.book.page.penState.offsetY :
                    this.chapterOverride.penState.offsetY;

                // Apply transition effects based on offsetY value
                switch (direction) {
                    // Case 1: Vertical stripes transition
                    case 1:
                        // Every transition below turns thread.stepResult into pixels per tick
                        // (view size / stepResult), so the frame fills the view when frameTick
                        // reaches stepResult. An offsetY value not listed puts nothing on the
                        // locked canvas for this tick.
                        drawStripesVertical(frameBitmap, canvas, thread);
                        break;

                    // Case 2: Horizontal stripes transition
                    case 2:
                        drawStripesHorizontal(frameBitmap, canvas, thread);
                        break;

                    // Case 7: Horizontal interlaced transition
                    case 7:
                        drawInterlacedHorizontal(frameBitmap, canvas, thread);
                        break;

                    // Case 8: Vertical interlaced transition
                    case 8:
                        drawInterlacedVertical(frameBitmap, canvas, thread);
                        break;

                    // Case 9: Bottom strip slides in from the top
                    case 9:
                        // Example: height 600 and stepResult 60 give scale 10. At frameTick 15 the
                        // bottom 150 rows of the frame are drawn into rows 0 to 150, and rows 150
                        // to 600 are covered by the overlay.
                        canvas.drawBitmap(frameBitmap, 0.0F, 0.0F, null);
                        Paint paint9 = new Paint();
                        paint9.setStyle(Paint.Style.FILL);
                        paint9.setAntiAlias(true);
                        paint9.setColor(-16777216);
                        float scale9 = (float) view.getHeight() / thread.stepResult;
                        Rect srcRect9 = new Rect(0,
                            (int)(view.getHeight() - thread.frameTick * scale9),
                            view.getWidth(),
                            view.getHeight());
                        Rect destRect9 = new Rect(0, 0,
                            view.getWidth(),
                            (int)(thread.frameTick * scale9));
                        // The source strip and destination have the same height up to integer
                        // truncation, so the strip is copied without visible scaling over the full
                        // draw made above.
                        canvas.drawBitmap(frameBitmap, srcRect9, destRect9, paint9);
                        RectF overlay9 = new RectF(0.0F,
                            thread.frameTick * scale9,
                            view.getWidth(),
                            view.getHeight());
                        // The overlay hides everything below the revealed strip, so the full-frame
                        // draw above only shows through the strip.
                        canvas.drawRect(overlay9, paint9);
                        break;

                    // Case 10: Right strip slides in from the left
                    case 10:
                        canvas.drawBitmap(frameBitmap, 0.0F, 0.0F, null);
                        Paint paint10 = new Paint();
                        paint10.setStyle(Paint.Style.FILL);
                        paint10.setAntiAlias(true);
                        paint10.setColor(-16777216);
                        // Example: width 800 and stepResult 40 give scale 20. At frameTick 10 the
                        // rightmost 200 columns of the frame appear at columns 0 to 200, and
                        // columns 200 to 800 are covered.
                        float scale10 = (float) view.getWidth() / thread.stepResult;
                        Rect srcRect10 = new Rect(
                            (int)(view.getWidth() - thread.frameTick * scale10),
                            0,
                            view.getWidth(),
                            view.getHeight());
                        Rect destRect10 = new Rect(0, 0,
                            (int)(thread.frameTick * scale10),
                            view.getHeight());
                        canvas.drawBitmap(frameBitmap, srcRect10, destRect10, paint10);
                        RectF overlay10 = new RectF(thread.frameTick * scale10, 0.0F,
                            view.getWidth(),
                            view.getHeight());
                        canvas.drawRect(overlay10, paint10);
                        break;

                    // Case 11: Left strip slides in from the right
                    case 11:
                        canvas.drawBitmap(frameBitmap, 0.0F, 0.0F, null);
                        Paint paint11 = new Paint();
                        paint11.setStyle(Paint.Style.FILL);
                        paint11.setAntiAlias(true);
                        paint11.setColor(-16777216);
                        float scale11 = (float) view.getWidth() / thread.stepResult;
                        Rect srcRect11a = new Rect(0, 0,
                            (int)(thread.frameTick * scale11),
                            view.getHeight());
                        Rect srcRect11b = new Rect(
                            (int)(view.getWidth() - thread.frameTick * scale11),
                            0,
                            view.getWidth(),
                            view.getHeight());
                        // The left strip, frameTick * scale wide, is drawn at the right edge;
                        // srcRect11b is the destination rectangle here.
                        canvas.drawBitmap(frameBitmap, srcRect11a, srcRect11b, paint11);
                        RectF overlay11 = new RectF(0.0F, 0.0F,
                            view.getWidth() - thread.frameTick * scale11,
                            view.getHeight());
                        // Everything left of the revealed strip is covered, so the strip grows
                        // leftward as ticks pass.
                        canvas.drawRect(overlay11, paint11);
                        break;

                    // Case 12: Top strip slides in from the bottom
                    case 12:
                        canvas.drawBitmap(frameBitmap, 0.0F, 0.0F, null);
                        Paint paint12 = new Paint();
                        paint12.setStyle(Paint.Style.FILL);
                        paint12.setAntiAlias(true);
                        paint12.setColor(-16777216);
                        float scale12 = (float) view.getHeight() / thread.stepResult;
                        Rect srcRect12a = new Rect(0, 0,
                            view.getWidth(),
                            (int)(thread.frameTick * scale12));
                        Rect srcRect12b = new Rect(0,
                            (int)(view.getHeight() - thread.frameTick * scale12),
                            view.getWidth(),
                            view.getHeight());
                        // The top strip of the frame lands at the bottom edge and grows upward,
                        // and the overlay covers the rows above it.
                        canvas.drawBitmap(frameBitmap, srcRect12a, srcRect12b, paint12);
                        RectF overlay12 = new RectF(0.0F, 0.0F,
                            view.getWidth(),
                            view.getHeight() - thread.frameTick * scale12);
                        canvas.drawRect(overlay12, paint12);
                        break;

                    // Case 32: Reveal from top and bottom edges toward the center
                    case 32:
                        canvas.drawBitmap(frameBitmap, 0.0F, 0.0F, null);
                        Paint paint32 = new Paint();
                        paint32.setStyle(Paint.Style.FILL);
                        paint32.setAntiAlias(true);
                        paint32.setColor(-16777216);
                        float scale32 = (float) view.getHeight() / thread.stepResult;
                        canvas.drawBitmap(frameBitmap, 0.0F, 0.0F, paint32);
                        // At the last tick the band's top and bottom both equal half the height,
                        // so the empty band is skipped. Example: height 600, stepResult 60 and
                        // frameTick 20 give a band from 100 to 500, which narrows toward the
                        // middle as ticks pass.
                        if (thread.frameTick != thread.stepResult) {
                            RectF overlay32 = new RectF(0.0F,
                                (scale32 / 2.0F) * thread.frameTick,
                                view.getWidth(),
                                view.getHeight() - (scale32 / 2.0F) * thread.frameTick);
                            canvas.drawRect(overlay32, paint32);
                        }
                        break;

                    // Case 33: Reveal outward from the horizontal center line
                    case 33:
                        canvas.drawBitmap(frameBitmap, 0.0F, 0.0F, null);
                        Paint paint33 = new Paint();
                        paint33.setStyle(Paint.Style.FILL);
                        paint33.setAntiAlias(true);
                        paint33.setColor(-16777216);
                        float scale33 = (float) view.getHeight() / thread.stepResult;
                        RectF overlay33 = new RectF(0.0F, 0.0F,
                            view.getWidth(),
                            view.getHeight());
                        // The whole view is covered first, and the frame is then revealed only
                        // inside a central band.
                        canvas.drawRect(overlay33, paint33);
                        // At tick 0 the band has no height. Example: height 600, stepResult 60 and
                        // frameTick 20 copy rows 200 to 400 of the frame to the same rows.
                        if (thread.frameTick != 0) {
                            Rect srcRect33 = new Rect(0,
                                (int)((view.getHeight() - thread.frameTick * scale33) / 2.0F),
                                view.getWidth(),
                                (int)((view.getHeight() + thread.frameTick * scale33) / 2.0F));
                            Rect destRect33 = new Rect(0,
                                (int)((view.getHeight() - thread.frameTick * scale33) / 2.0F),
                                view.getWidth(),
                                (int)((view.getHeight() + thread.frameTick * scale33) / 2.0F));
                            canvas.drawBitmap(frameBitmap, srcRect33, destRect33, paint33);
                        }
                        break;

                    // Case 34: Reveal from left and right edges toward the center
                    case 34:
                        canvas.drawBitmap(frameBitmap, 0.0F, 0.0F, null);
                        Paint paint34 = new Paint();
                        paint34.setStyle(Paint.Style.FILL);
                        paint34.setAntiAlias(true);
                        paint34.setColor(-16777216);
                        float scale34 = (float) view.getWidth() / thread.stepResult;
                        canvas.drawBitmap(frameBitmap, 0.0F, 0.0F, paint34);
                        // Example: width 800, stepResult 40 and frameTick 10 give scale 20 and a
                        // covered band from x 100 to 700, which narrows to nothing at the last
                        // tick.
                        if (thread.frameTick != thread.stepResult) {
                            RectF overlay34 = new RectF(
                                (scale34 / 2.0F) * thread.frameTick, 0.0F,
                                view.getWidth() - (scale34 / 2.0F) * thread.frameTick,
                                view.getHeight());
                            canvas.drawRect(overlay34, paint34);
                        }
                        break;

                    // Case 35: Reveal outward from the vertical center line
                    case 35:
                        canvas.drawBitmap(frameBitmap, 0.0F, 0.0F, null);
                        Paint paint35 = new Paint();
                        paint35.setStyle(Paint.Style.FILL);
                        paint35.setAntiAlias(true);
                        paint35.setColor(-16777216);
                        float scale35 = (float) view.getWidth() / thread.stepResult;
                        RectF overlay35 = new RectF(0.0F, 0.0F,
                            view.getWidth(),
                            view.getHeight());
                        canvas.drawRect(overlay35, paint35);
                        // Example: width 800, stepResult 40 and frameTick 10 copy columns 300 to
                        // 500 of the frame onto the covered view; the band widens each tick.
                        if (thread.frameTick != 0) {
                            Rect srcRect35 = new Rect(
                                (int)((view.getWidth() - thread.frameTick * scale35) / 2.0F), 0,
                                (int)((view.getWidth() + thread.frameTick * scale35) / 2.0F),
                                view.getHeight());
                            Rect destRect35 = new Rect(
                                (int)((view.getWidth() - thread.frameTick * scale35) / 2.0F), 0,
                                (int)((view.getWidth() + thread.frameTick * scale35) / 2.0F),
                                view.getHeight());
                            canvas.drawBitmap(frameBitmap, srcRect35, destRect35, paint35);
                        }
                        break;
                }
            } else {
                // Draw normally without transition
                int itemCount;
                // Outside a transition, the same page-then-items order is drawn directly onto the
                // surface canvas.
                if (this.chapterOverride == null) {
                    this.book.page.draw(canvas);
                    itemCount = this.book.page.items.size();
                } else {
                    this.chapterOverride.draw(canvas);
                    itemCount = this.chapterOverride.items.size();
                }

                for (int i = 0; i < itemCount; i++) {
                    ShapeGroup sg;
                    if (this.chapterOverride == null) {
                        sg = this.book.page.items.get(i);
                    } else {
                        sg = this.chapterOverride.items.get(i);
                    }

                    // The same selection rule as in the transition branch applies, so effects look
                    // the same whether or not they are composed offscreen.
                    if (this.view != null || this.selectedItems.contains(sg)) {
                        if (sg.attachments != null && sg.attachments.size() > 0) {
                            this.currentItem = sg;
                            ShapeGroup temp = (ShapeGroup) this.currentItem.clone();
                            if (drawItem(canvas, temp, thread)) {
                                // Item drawn
                            }
                        } else {
                            sg.draw(canvas, false);
                        }
                    } else {
                        sg.draw(canvas, false);
                    }
                }
            }

            // Increment frame tick and check for page turn
            if (!thread.isStop) {
                // A stopped thread redraws the same tick on each call and never reaches the
                // step-end check.
                thread.frameTick++;

                // Check if we've reached end of current page
                if (thread.frameTick > thread.stepResult) {
                    // isStop is set before measureEnd runs, so measureEnd's rules (pause on a
                    // tick-0 state, never stop without a view) have the final word on whether the
                    // new step runs.
                    thread.isStop = true;
                    thread.pageIndex++;
                    thread.stepResult = thread.reader.measureEnd(thread.pageIndex, thread);
                    // The new step starts at tick 0, so with a positive offset the page transition
                    // plays again before the effects.
                    thread.frameTick = 0;
                    // done is set when no remaining page produced any duration.
                    thread.done = thread.stepResult == 0;
                }
            }
        }

        // Unlock canvas and post
        holder.unlockCanvasAndPost(canvas);
    }

    /**
     * For currentItem, walks pages 0 through thread.pageIndex, with t = frameTick - offset.
     * Entries on earlier pages, and current-page entries whose end is not after t, are settled
     * with applyEffect. A current-page entry with stepCount <= t < end is collected as active, and
     * the first with stepCount > t stops that page's scan. Example, offset 0, state offsetX 10,
     * rowCount 5, columnCount 3, stepCount 10 (end 25): frameTick 12 is active, 30 is settled, 5
     * stops. Returns whether any entry was collected.
     */
    private boolean drawItem(Canvas canvas, ShapeGroup shapeGroup, RenderThread thread) {
        ArrayList<PageEntry> entries = new ArrayList<PageEntry>();
        boolean isFirst = true;

        // Collect the reader states of the current item on all pages up to the current one
        for (int pageIdx = 0; pageIdx < this.pages.size(); pageIdx++) {
            // Pages are visited in order from 0. If thread.pageIndex is past the end of the list,
            // every page is scanned.
            ItemList pageItems = this.pages.get(pageIdx);

            for (int entryIdx = 0; entryIdx < pageItems.items.size(); entryIdx++) {
                PageEntry entry = pageItems.items.get(entryIdx);

                // This is a reference comparison against the original item, not against the clone
                // being modified.
                if (entry.frame == this.currentItem) {
                    // Orientation of the first matching entry decides the inverted flag
                    if (isFirst) {
                        // Only the first matching entry sets inverted from orientation 2, 3 or 4.
                        // Later settled entries can still change it through applyEffect.
                        if (entry.state.orientation == 2 || entry.state.orientation == 3 || entry.state.orientation == 4) {
                            this.inverted = true;
                        } else {
                            this.inverted = false;
                        }
                        isFirst = false;
                    }

                    // Entries from earlier pages are settled through applyEffect in page and entry
                    // order before any active entry is drawn.
                    if (pageIdx != thread.pageIndex) {
                        // Not on current page, apply effect statically
                        this.applyEffect(shapeGroup, entry.state);
                    } else {
                        // On current page, check timing
                        if (entry.state.offsetX + entry.state.rowCount * entry.state.columnCount > thread.frameTick - this.offset) {
                            // Effect extends beyond current frame
                            if (entry.state.stepCount <= thread.frameTick - this.offset &&
                                entry.state.offsetX + entry.state.rowCount * entry.state.columnCount > thread.frameTick - this.offset) {
                                // Effect is active for this frame
                                entries.add(entry);
                            } else {
                                // Stop collecting (break out)
                                break;
                            }
                        } else {
                            // Effect completed before this frame, apply statically
                            this.applyEffect(shapeGroup, entry.state);
                        }
                    }
                }
            }

            // The break on an entry that has not started only leaves the entry loop; this check
            // then ends the page loop at the current page.
            if (pageIdx == thread.pageIndex) {
                break;
            }
        }

        // drawEffects runs even with no active entries, so the item can still be drawn plainly
        // when inverted.
        this.drawEffects(canvas, entries, shapeGroup, thread);
        return entries.size() > 0;
    }

    /**
     * Advances each finished active entry to its local frame with setColor, then draws the first
     * unfinished one onto the canvas through setState with the inverted flag. The local frame is
     * (frameTick - offset - stepCount) % rowCount, so rowCount must be nonzero. Example: t = 17,
     * stepCount 10, rowCount 5 gives 7 % 5 = 2.
     */
    private void drawEffects(Canvas canvas, ArrayList<PageEntry> entries, ShapeGroup shapeGroup, RenderThread thread) {
        if (entries.size() != 0) {
            // Apply the current frame to finished effects
            for (int i = 0; i < entries.size(); i++) {
                PageEntry entry = entries.get(i);
                if (entry.state.finished) {
                    int localFrame = (thread.frameTick - this.offset - entry.state.stepCount) % entry.state.rowCount;
                    // offsetY selects the effect class. Codes 28 through 38 share PathPointTool,
                    // and unlisted codes do nothing. These objects are built without a canvas, so
                    // this pass only updates state.
                    switch (entry.state.offsetY) {
                        case 1:
                            SliceTransition sliceState = new SliceTransition(shapeGroup, entry.state);
                            sliceState.setColor(localFrame);
                            break;
                        case 2:
                            WipeTransition wipeState = new WipeTransition(shapeGroup, entry.state);
                            wipeState.setColor(localFrame);
                            break;
                        case 3:
                            WipeRenderer wipeRenderer = new WipeRenderer(shapeGroup, entry.state);
                            wipeRenderer.setColor(localFrame);
                            break;
                        case 4:
                            PushEffect pushState = new PushEffect(shapeGroup, entry.state);
                            pushState.setColor(localFrame);
                            break;
                        case 5:
                            PatternShapeTool patternState = new PatternShapeTool(shapeGroup, entry.state);
                            patternState.setColor(localFrame);
                            break;
                        case 17:
                            ZoomEffect zoomState = new ZoomEffect(shapeGroup, entry.state);
                            zoomState.setColor(localFrame);
                            break;
                        case 18:
                            WipeEffect wipeEffect = new WipeEffect(shapeGroup, entry.state);
                            wipeEffect.setColor(localFrame);
                            break;
                        case 19:
                            RotateEffect rotateState = new RotateEffect(shapeGroup, entry.state);
                            rotateState.setColor(localFrame);
                            break;
                        case 21:
                            SpinnerDrawer spinnerState = new SpinnerDrawer(shapeGroup, entry.state);
                            spinnerState.setColor(localFrame);
                            break;
                        case 28:
                        case 29:
                        case 30:
                        case 31:
                        case 32:
                        case 33:
                        case 34:
                        case 35:
                        case 36:
                        case 37:
                        case 38:
                            PathPointTool pathState = new PathPointTool(shapeGroup, entry.state);
                            pathState.setColor(localFrame);
                            break;
                        case 39:
                            ChildDispatchTool dispatchState = new ChildDispatchTool(shapeGroup, entry.state);
                            dispatchState.setColor(localFrame);
                            break;
                    }
                }
            }

            // Records whether an unfinished entry was found; a found entry counts even if it drew
            // nothing.
            boolean drewNonFinished = false;

            // Draw the first unfinished effect
            for (int i = 0; i < entries.size(); i++) {
                PageEntry entry = entries.get(i);
                if (!entry.state.finished) {
                    drewNonFinished = true;

                    // Always true for entries collected by drawItem, which adds only entries with
                    // stepCount <= frameTick - offset.
                    if (thread.frameTick - this.offset >= entry.state.stepCount) {
                        int localFrame = (thread.frameTick - this.offset - entry.state.stepCount) % entry.state.rowCount;

                        // The same code table as the finished pass, but each effect is given the
                        // canvas and draws the shape group itself.
                        switch (entry.state.offsetY) {
                            case 1:
                                SliceTransition sliceState = new SliceTransition(canvas, shapeGroup, entry.state);
                                sliceState.setState(localFrame, this.inverted);
                                break;
                            case 2:
                                WipeTransition wipeState = new WipeTransition(canvas, shapeGroup, entry.state);
                                wipeState.setState(localFrame, this.inverted);
                                break;
                            case 3:
                                WipeRenderer wipeRenderer = new WipeRenderer(canvas, shapeGroup, entry.state);
                                wipeRenderer.setState(localFrame, this.inverted);
                                break;
                            case 4:
                                PushEffect pushState = new PushEffect(canvas, shapeGroup, entry.state);
                                pushState.setState(localFrame, this.inverted);
                                break;
                            case 5:
                                PatternShapeTool patternState = new PatternShapeTool(canvas, shapeGroup, entry.state);
                                patternState.setState(localFrame, this.inverted);
                                break;
                            case 17:
                                ZoomEffect zoomState = new ZoomEffect(canvas, shapeGroup, entry.state);
                                zoomState.setState(localFrame, this.inverted);
                                break;
                            case 18:
                                WipeEffect wipeEffect = new WipeEffect(canvas, shapeGroup, entry.state);
                                wipeEffect.setState(localFrame, this.inverted);
                                break;
                            case 19:
                                RotateEffect rotateState = new RotateEffect(canvas, shapeGroup, entry.state);
                                rotateState.setState(localFrame, this.inverted);
                                break;
                            case 21:
                                SpinnerDrawer spinnerState = new SpinnerDrawer(canvas, shapeGroup, entry.state);
                                spinnerState.setState(localFrame, this.inverted);
                                break;
                            case 28:
                            case 29:
                            case 30:
                            case 31:
                            case 32:
                            case 33:
                            case 34:
                            case 35:
                            case 36:
                            case 37:
                            case 38:
                                PathPointTool pathState = new PathPointTool(canvas, shapeGroup, entry.state);
                                pathState.setState(localFrame, this.inverted);
                                break;
                            case 39:
                                ChildDispatchTool dispatchState = new ChildDispatchTool(canvas, shapeGroup, entry.state);
                                dispatchState.setState(localFrame, this.inverted);
                                break;
                        }
                    }
                    // Only the first unfinished entry is drawn each frame; later unfinished
                    // entries in the list wait.
                    break;
                }
            }

            // Draw normally if only finished effects exist
            if (!drewNonFinished && this.inverted) {
                shapeGroup.draw(canvas, false);
            }
            return;
        }

        // No effects, draw normally if inverted
        if (this.inverted) {
            // With no active entries the item is drawn plainly only when inverted; otherwise it is
            // absent from this frame.
            shapeGroup.draw(canvas, false);
        }
    }

    /**
     * Settles a completed effect. Orientation 1 sets inverted, 3 clears it, and any other
     * orientation leaves it unchanged. Then an effect object for state.offsetY is built on the
     * shape group and cleared. Unlisted codes only update the flag.
     */
    private void applyEffect(ShapeGroup shapeGroup, ReaderState state) {
        if (state.orientation == 1) {
            this.inverted = true;
        } else if (state.orientation == 3) {
            this.inverted = false;
        }

        // Uses the same offsetY table as drawEffects, so a code added there needs a matching case
        // here.
        switch (state.offsetY) {
            case 1:
                SliceTransition sliceState = new SliceTransition(shapeGroup, state);
                sliceState.clear();
                break;
            case 2:
                WipeTransition wipeState = new WipeTransition(shapeGroup, state);
                wipeState.clear();
                break;
            case 3:
                WipeRenderer wipeRenderer = new WipeRenderer(shapeGroup, state);
                wipeRenderer.clear();
                break;
            case 4:
                PushEffect pushState = new PushEffect(shapeGroup, state);
                pushState.clear();
                break;
            case 5:
                PatternShapeTool patternState = new PatternShapeTool(shapeGroup, state);
                patternState.clear();
                break;
            case 17:
                ZoomEffect zoomState = new ZoomEffect(shapeGroup, state);
                zoomState.clear();
                break;
            case 18:
                WipeEffect wipeEffect = new WipeEffect(shapeGroup, state);
                wipeEffect.clear();
                break;
            case 19:
                RotateEffect rotateState = new RotateEffect(shapeGroup, state);
                rotateState.clear();
                break;
            case 21:
                SpinnerDrawer spinnerState = new SpinnerDrawer(shapeGroup, state);
                spinnerState.clear();
                break;
            case 28:
            case 29:
            case 30:
            case 31:
            case 32:
            case 33:
            case 34:
            case 35:
            case 36:
            case 37:
            case 38:
                PathPointTool pathState = new PathPointTool(shapeGroup, state);
                pathState.clear();
                break;
            case 39:
                ChildDispatchTool dispatchState = new ChildDispatchTool(shapeGroup, state);
                dispatchState.clear();
                break;
        }
    }

    /**
     * Covers the frame with offset + 1 vertical columns, each a sixth of the view wide and
     * starting at column 0. Each column shrinks from its left edge as frameTick grows. Example:
     * width 600 gives columns of 100; with stepResult 50 at frameTick 25, column i covers i*100+50
     * to (i+1)*100.
     */
    private void drawStripesVertical(Bitmap sourceBitmap, Canvas targetCanvas, RenderThread thread) {
        targetCanvas.drawBitmap(sourceBitmap, 0.0F, 0.0F, null);
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        paint.setColor(Color.BLACK);

        float width = view.getWidth() / 6.0F;

        // Counting down from offset draws nothing when offset is negative. Columns with an index
        // above 5 start past the right edge of the view.
        for (int i = this.offset; i >= 0; i--) {
            float left = (i * width) + (thread.frameTick * width / thread.stepResult);
            RectF rect = new RectF(left, 0.0F,
                (i + 1) * width,
                view.getHeight());
            targetCanvas.drawRect(rect, paint);
        }
    }

    /**
     * The horizontal counterpart: offset + 1 rows, each a sixth of the view high, each shrinking
     * from its top edge, so height 600, stepResult 50 and frameTick 25 leave row i covered from
     * i*100+50 to (i+1)*100.
     */
    private void drawStripesHorizontal(Bitmap sourceBitmap, Canvas targetCanvas, RenderThread thread) {
        targetCanvas.drawBitmap(sourceBitmap, 0.0F, 0.0F, null);
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        paint.setColor(Color.BLACK);

        float height = view.getHeight() / 6.0F;

        for (int i = this.offset; i >= 0; i--) {
            float top = (i * height) + (thread.frameTick * height / thread.stepResult);
            RectF rect = new RectF(0.0F, top,
                view.getWidth(),
                (i + 1) * height);
            targetCanvas.drawRect(rect, paint);
        }
    }

    /**
     * Splits the view into 20 rows. Even rows slide in the right-hand strip of the frame from the
     * left, and odd rows slide in the left-hand strip from the right, each strip frameTick * width
     * / stepResult wide, with the rest of the row covered. Example: width 800, stepResult 40,
     * frameTick 10 gives 200: even rows show frame columns 600 to 800 at 0 to 200, and odd rows
     * show columns 0 to 200 at 600 to 800.
     */
    private void drawInterlacedHorizontal(Bitmap sourceBitmap, Canvas targetCanvas, RenderThread thread) {
        targetCanvas.drawBitmap(sourceBitmap, 0.0F, 0.0F, null);
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        paint.setColor(Color.BLACK);

        // Row edges are float multiples of height / 20 and are truncated when cast for Rect, so
        // adjacent rows share edges to within a pixel.
        float segmentHeight = view.getHeight() / 20.0F;
        float scale = (float)view.getWidth() / thread.stepResult;

        // Draw interlaced lines (forward pattern)
        for (int i = 0; i < 20; i += 2) {
            // Draw from right edge
            Rect srcRect1 = new Rect(
                (int)(view.getWidth() - thread.frameTick * scale),
                (int)(i * segmentHeight),
                view.getWidth(),
                (int)((i + 1) * segmentHeight));
            Rect destRect1 = new Rect(0,
                (int)(i * segmentHeight),
                (int)(thread.frameTick * scale),
                (int)((i + 1) * segmentHeight));
            targetCanvas.drawBitmap(sourceBitmap, srcRect1, destRect1, paint);

            // Cover the rest with black
            RectF coverRect1 = new RectF(thread.frameTick * scale,
                i * segmentHeight,
                view.getWidth(),
                (i + 1) * segmentHeight);
            targetCanvas.drawRect(coverRect1, paint);
        }

        // Draw interlaced lines (backward pattern)
        for (int i = 1; i < 20; i += 2) {
            // Draw from left edge
            Rect srcRect2 = new Rect(0,
                (int)(i * segmentHeight),
                (int)(thread.frameTick * scale),
                (int)((i + 1) * segmentHeight));
            Rect destRect2 = new Rect(
                (int)(view.getWidth() - thread.frameTick * scale),
                (int)(i * segmentHeight),
                view.getWidth(),
                (int)((i + 1) * segmentHeight));
            targetCanvas.drawBitmap(sourceBitmap, srcRect2, destRect2, paint);

            // Cover gaps with black
            RectF coverRect2 = new RectF(0.0F,
                i * segmentHeight,
                view.getWidth() - thread.frameTick * scale,
                (i + 1) * segmentHeight);
            targetCanvas.drawRect(coverRect2, paint);
        }

        // Fill remaining center area
        if (thread.frameTick * scale < (view.getWidth() / 2)) {
            RectF centerRect = new RectF(thread.frameTick * scale, 0.0F,
                view.getWidth() - thread.frameTick * scale,
                view.getHeight());
            targetCanvas.drawRect(centerRect, paint);
        }
    }

    /**
     * The vertical counterpart over 20 columns: even columns slide the bottom strip of the frame
     * down from the top, and odd columns slide the top strip up from the bottom, each strip
     * frameTick * height / stepResult tall. Example: height 600, stepResult 60, frameTick 20 gives
     * 200 rows.
     */
    private void drawInterlacedVertical(Bitmap sourceBitmap, Canvas targetCanvas, RenderThread thread) {
        targetCanvas.drawBitmap(sourceBitmap, 0.0F, 0.0F, null);
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        paint.setColor(Color.BLACK);

        float scale = (float)view.getHeight() / thread.stepResult;
        float segmentWidth = view.getWidth() / 20.0F;

        // Draw interlaced lines (downward pattern)
        for (int i = 0; i < 20; i += 2) {
            // Draw from bottom edge
            Rect srcRect1 = new Rect(
                (int)(i * segmentWidth),
                (int)(view.getHeight() - thread.frameTick * scale),
                (int)((i + 1) * segmentWidth),
                view.getHeight());
            Rect destRect1 = new Rect(
                (int)(i * segmentWidth),
                0,
                (int)((i + 1) * segmentWidth),
                (int)(thread.frameTick * scale));
            targetCanvas.drawBitmap(sourceBitmap, srcRect1, destRect1, paint);

            // Cover the rest with black
            RectF coverRect1 = new RectF(i * segmentWidth,
                thread.frameTick * scale,
                (i + 1) * segmentWidth,
                view.getHeight());
            targetCanvas.drawRect(coverRect1, paint);
        }

        // Draw interlaced lines (upward pattern)
        for (int i = 1; i < 20; i += 2) {
            // Draw from top edge
            Rect srcRect2 = new Rect(
                (int)(i * segmentWidth),
                0,
                (int)((i + 1) * segmentWidth),
                (int)(thread.frameTick * scale));
            Rect destRect2 = new Rect(
                (int)(i * segmentWidth),
                (int)(view.getHeight() - thread.frameTick * scale),
                (int)((i + 1) * segmentWidth),
                view.getHeight());
            targetCanvas.drawBitmap(sourceBitmap, srcRect2, destRect2, paint);

            // Cover gaps with black
            RectF coverRect2 = new RectF(i * segmentWidth,
                0.0F,
                (i + 1) * segmentWidth,
                view.getHeight() - thread.frameTick * scale);
            targetCanvas.drawRect(coverRect2, paint);
        }

        // Fill remaining center area
        if (thread.frameTick * scale < (view.getHeight() / 2)) {
            RectF centerRect = new RectF(0.0F,
                thread.frameTick * scale,
                view.getWidth(),
                view.getHeight() - thread.frameTick * scale);
            targetCanvas.drawRect(centerRect, paint);
        }
    }
}
