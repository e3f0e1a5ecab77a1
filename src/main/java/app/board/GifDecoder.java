/*
 * Decodes a GIF stream into a list of full-canvas ARGB bitmaps, each paired with its display
 * delay, and then hands them out in a loop. decode resets all state, readHeader reads the logical
 * screen size and the global color table, and readContents walks the blocks by their GIF
 * introducer bytes. A graphic control extension sets the disposal, transparency and delay for the
 * next image. Each image descriptor is LZW-decoded into pixels and painted over a canvas built
 * from earlier frames, and the result is appended to frames. The shared status field stops every
 * read loop once it becomes nonzero.
 */
package app.board;

import android.graphics.Bitmap;

import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Vector;

public final class GifDecoder {
    /**
     * Background color taken from the global table at bgIndex; cleared to 0 (fully transparent)
     * when the background index is also the transparent index.
     */
    protected int bgColor;
    protected int bgIndex;
    protected Bitmap bitmap;
    /**
     * A GIF sub-block holds at most 255 data bytes after its size byte, so 256 bytes always fit
     * one block.
     */
    protected byte[] block;
    protected int blockSize;
    protected int delay;
    /**
     * Disposal method of the current frame, from bits 2 to 4 of the graphic control packed byte;
     * the lastDisposal value decides how the next canvas starts.
     */
    protected int disposal;
    protected int frameCount;
    /**
     * Composed frames in stream order; each bitmap is already a full canvas of width by height,
     * not just the frame's sub-rectangle.
     */
    public Vector<GifFrame> frames;
    protected int height;
    protected InputStream in;
    protected boolean interlaced;
    /**
     * The lastX fields record the previous frame's rectangle, disposal and background, which are
     * needed to prepare the next frame's canvas.
     */
    protected int lastBgColor;
    protected Bitmap lastBitmap;
    protected int lastDisposal;
    protected int lastFrameHeight;
    protected int lastLeft;
    protected int lastTop;
    protected int lastWidth;
    protected int localColorTableSize;
    protected int loopCount;
    protected int pixelAspect;
    /**
     * LZW scratch space: prefix and suffix hold up to 4096 dictionary entries (12-bit codes), and
     * pixelStack collects one decoded string in reverse order.
     */
    protected byte[] pixelStack;
    protected byte[] pixels;
    protected short[] prefix;
    protected boolean transparentFlag;
    protected int transparentIndex;
    protected int width;

    /**
     * Index of the frame last returned by nextFrame; getCurrentDelay reads the delay at this same
     * index.
     */
    protected int currentFrame = 0;
    protected int globalColorTableSize;
    protected boolean hasGlobalColorTable;
    protected int[] globalColorTable;
    protected boolean hasLocalColorTable;
    protected int[] localColorTable;
    protected int[] actualColorTable;
    protected int frameLeft;
    protected int frameTop;
    protected int frameWidth;
    protected int frameHeight;
    /**
     * 0 means success, 1 a format or read error, and 2 no input stream; decode returns this value.
     */
    protected int status;
    protected byte[] suffix;

    /**
     * loopCount starts at 1 and is only changed when a NETSCAPE2.0 application extension is found.
     */
    public GifDecoder() {
        this.loopCount = 1;
        this.blockSize = 0;
        this.block = new byte[256];
        this.disposal = 0;
        this.lastDisposal = 0;
        this.transparentFlag = false;
        this.delay = 0;
    }

    /**
     * frameCount is only raised after a frame has been added to frames, so index 0 exists whenever
     * it is positive.
     */
    public final Bitmap getFirstFrame() {
        if (this.frameCount > 0) {
            return this.frames.elementAt(0).bitmap;
        }
        return null;
    }

    /**
     * Advances before returning, so after decode the first call gives frame 1. With 3 frames,
     * successive calls return 1, 2, 0, 1.
     */
    public final Bitmap nextFrame() {
        this.currentFrame++;
        if (this.currentFrame > this.frames.size() - 1) {
            this.currentFrame = 0;
        }
        //调用返回index位置的元素。即frames.elementAt(currentFrame)
        return frames.elementAt(currentFrame).bitmap;
    }

    public final int getCurrentDelay() {
        return this.frames.elementAt(this.currentFrame).delay;
    }

    /**
     * Clears all per-stream state so the same decoder can be reused, then parses the header and,
     * only if it is valid, the rest of the stream.
     */
    public final int decode(FileInputStream fIn) {
        this.status = 0;
        this.frameCount = 0;
        this.frames = new Vector<GifFrame>();
        this.globalColorTable = null;
        this.localColorTable = null;
        this.lastBitmap = null;
        this.lastDisposal = 0;
        this.currentFrame = 0;
        if (fIn != null) {
            this.in = fIn;
            readHeader();
            if (!(this.status != 0)) {
                readContents();
                if (this.frameCount < 0) {
                    this.status = 1;
                }
            }
        } else {
            this.status = 2;
        }
        try {
            fIn.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this.status;
    }

    /**
     * Returns one unsigned byte (0 to 255), or -1 at end of stream as InputStream.read does; an
     * IOException yields 0 and sets status to 1.
     */
    private int read() {
        int i = 0;
        try {
            i = this.in.read();
        } catch (Exception e) {
            this.status = 1;
        }
        return i;
    }

    /**
     * Reads a size byte and then exactly that many bytes into block. The loop repeats because
     * InputStream.read may deliver fewer bytes than asked. Returns the count actually read, which
     * is 0 for a block terminator or at end of stream, and a short block sets status to 1.
     */
    private int readBlock() {
        this.blockSize = read();
        int n = 0;
        if (this.blockSize > 0) {
            try {
                while (n < this.blockSize) {
                    int count = this.in.read(this.block, n, this.blockSize - n);
                    if (count == -1) {
                        break;
                    }
                    n += count;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (n < this.blockSize) {
                this.status = 1;
            }
        }
        return n;
    }

    /**
     * Each entry is three bytes (red, green, blue) packed into an opaque int; for example 0x12,
     * 0x34, 0x56 becomes 0xFF123456. Returns null and sets status to 1 if fewer than ncolors * 3
     * bytes arrive.
     */
    private int[] readColorTable(int ncolors) {
        int nbytes = ncolors * 3;
        int[] tab = null;
        byte[] c = new byte[nbytes];
        int n = 0;
        try {
            n = this.in.read(c);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (n < nbytes) {
            this.status = 1;
        } else {
            // The table is always 256 long, so any 8-bit pixel index stays in range; entries past
            // ncolors stay 0 and so act as transparent.
            tab = new int[256];
            int i = 0;
            int j = 0;
            while (i < ncolors) {
                int r = c[j++] & 255;
                int g = c[j++] & 255;
                int b = c[j++] & 255;
                tab[i++] = (r << 16) | 0xff000000 | (g << 8) | b;
            }
        }
        return tab;
    }

    /**
     * Dispatches on each introducer byte until the trailer or an error. Graphic control values are
     * kept in fields and used by the next image descriptor, then reset after that image.
     */
    private void readContents() {
        boolean done = false;
        while (!done && !(this.status != 0)) {
            switch (read()) {
                // A stray zero byte (a block terminator) is ignored.
                case 0:
                    break;
                // 0x21 starts an extension, and the next byte is its label.
                case 33:
                    switch (read()) {
                        // 0xF9 is the graphic control extension; the first read skips its block
                        // size byte.
                        case 249:
                            read();
                            int packed = read();
                            // The mask 28 (binary 11100) picks the disposal bits. A value of 0 is
                            // stored as 1, so the next frame starts from a copy of this one.
                            this.disposal = (packed & 28) >> 2;
                            if (this.disposal == 0) {
                                this.disposal = 1;
                            }
                            this.transparentFlag = (packed & 1) != 0;
                            // The delay is a little-endian count of hundredths of a second, turned
                            // into milliseconds; the bytes 0x0A, 0x00 give 10, or 100 ms.
                            this.delay = (read() | (read() << 8)) * 10;
                            this.transparentIndex = read();
                            // Consumes the block terminator that ends the extension.
                            read();
                            break;
                        case 255:
                            // The first sub-block of an application extension begins with an
                            // 8-byte identifier and a 3-byte code, which make up the 11 characters
                            // compared below.
                            readBlock();
                            String app = "";
                            for (int i = 0; i < 11; i++) {
                                app = new StringBuilder(String.valueOf(app)).append((char) this.block[i]).toString();
                            }
                            if (!app.equals("NETSCAPE2.0")) {
                                skip();
                                break;
                            } else {
                                readNetscapeLoop();
                                break;
                            }
                        default:
                            skip();
                            break;
                    }
                    break;
                // 0x2C is an image descriptor: four little-endian 16-bit values give the frame
                // rectangle inside the canvas.
                case 44:
                    this.frameLeft = read() | (read() << 8);
                    this.frameTop = read() | (read() << 8);
                    this.frameWidth = read() | (read() << 8);
                    this.frameHeight = read() | (read() << 8);
                    int packed2 = read();
                    this.hasLocalColorTable = (packed2 & 128) != 0;
                    this.interlaced = (packed2 & 64) != 0;
                    // The low three bits n give a table of 2 << n entries: n = 0 gives 2, and n =
                    // 7 gives 256.
                    this.localColorTableSize = 2 << (packed2 & 7);
                    if (this.hasLocalColorTable) {
                        this.localColorTable = readColorTable(this.localColorTableSize);
                        this.actualColorTable = this.localColorTable;
                    } else {
                        this.actualColorTable = this.globalColorTable;
                        if (this.transparentFlag && this.bgIndex == this.transparentIndex) {
                            this.bgColor = 0;
                        }
                    }
                    if (this.actualColorTable == null) {
                        this.status = 1;
                    }
                    int save = 0;
                    if (this.transparentFlag && !(this.status != 0)) {
                        if (this.transparentIndex < 0 || this.transparentIndex >= this.actualColorTable.length) {
                            this.status = 1;
                        } else {
                            // The transparent entry is zeroed for this frame so the paint loop
                            // below skips it, and the saved color is put back after the frame is
                            // stored. This matters because the table may be the shared global one.
                            save = this.actualColorTable[this.transparentIndex];
                            this.actualColorTable[this.transparentIndex] = 0;
                        }
                    }
                    // The product is computed as a long so that a huge width times height is
                    // caught before the int multiplication below could overflow.
                    if (!(this.status != 0) && (long) this.frameWidth * this.frameHeight > Integer.MAX_VALUE) {
                        this.status = 1;
                    }
                    if (!(this.status != 0)) {
                        int npix = this.frameWidth * this.frameHeight;
                        // The pixel buffer is reused across frames and only grown when a larger
                        // frame needs it.
                        if (this.pixels == null || this.pixels.length < npix) {
                            this.pixels = new byte[npix];
                        }
                        if (this.prefix == null) {
                            this.prefix = new short[4096];
                        }
                        if (this.suffix == null) {
                            this.suffix = new byte[4096];
                        }
                        if (this.pixelStack == null) {
                            this.pixelStack = new byte[4097];
                        }
                        int dataSize = read();
                        // The minimum code size must keep every code within 12 bits; 11 is the
                        // largest value for which 1 << dataSize + 1 still fits the 4096-entry
                        // table.
                        if (dataSize < 0 || dataSize > 11) {
                            this.status = 1;
                            break;
                        }
                        // Example for dataSize 2: clear is 4, endOfInformation is 5, the first
                        // free code is 6, and codes start 3 bits wide with mask 7.
                        int clear = 1 << dataSize;
                        int endOfInformation = clear + 1;
                        int available = clear + 2;
                        int old_code = -1;
                        int code_size = dataSize + 1;
                        int code_mask = (1 << code_size) - 1;
                        // Codes below clear are single-pixel roots whose suffix is the pixel value
                        // itself.
                        for (int code = 0; code < clear; code++) {
                            this.prefix[code] = 0;
                            this.suffix[code] = (byte) code;
                        }
                        int bi = 0;
                        int pi = 0;
                        int top = 0;
                        int first = 0;
                        int count = 0;
                        int bits = 0;
                        int datum = 0;
                        int i2 = 0;
                        // Each pass either pulls more input bits or a code, or pops one pixel. New
                        // codes are decoded only when pixelStack is empty, so each decoded string
                        // is fully emitted first.
                        while (i2 < npix) {
                            if (top == 0) {
                                if (bits < code_size) {
                                    if (count == 0) {
                                        count = readBlock();
                                        if (count <= 0) {
                                            break;
                                        }
                                        bi = 0;
                                    }
                                    // Bytes are added above the bits already held, so codes are
                                    // read least-significant-bit first as GIF requires.
                                    datum += (this.block[bi] & 255) << bits;
                                    bits += 8;
                                    bi++;
                                    count--;
                                    continue;
                                } else {
                                    int code2 = datum & code_mask;
                                    datum >>= code_size;
                                    bits -= code_size;
                                    // A code above the next free slot cannot be valid, and
                                    // endOfInformation ends the image, so both stop decoding.
                                    if (code2 > available || code2 == endOfInformation) {
                                        break;
                                    }
                                    // A clear code resets the width and the dictionary, so the
                                    // next code is again treated as the first one.
                                    if (code2 == clear) {
                                        code_size = dataSize + 1;
                                        code_mask = (1 << code_size) - 1;
                                        available = clear + 2;
                                        old_code = -1;
                                        continue;
                                    } else {
                                        // The first code after a clear is always a root, so it is
                                        // output directly and no dictionary entry is added yet.
                                        if (old_code == -1) {
                                            this.pixelStack[top++] = this.suffix[code2];
                                            old_code = code2;
                                            first = code2;
                                            continue;
                                        } else {
                                            int in_code = code2;
                                            // A code equal to the next free slot refers to the
                                            // entry being built now: its string is the previous
                                            // string followed by that string's own first pixel.
                                            if (code2 == available) {
                                                this.pixelStack[top++] = (byte) first;
                                                code2 = old_code;
                                            }
                                            // Follows the prefix chain down to a root, pushing
                                            // suffixes, so the string ends up reversed on the
                                            // stack and pops out in order.
                                            while (code2 > clear) {
                                                this.pixelStack[top++] = this.suffix[code2];
                                                code2 = this.prefix[code2];
                                            }
                                            first = this.suffix[code2] & 255;
                                            this.pixelStack[top++] = (byte) first;
                                            // Adds previous string plus the first pixel of the
                                            // current string as a new entry; once 4096 entries
                                            // exist, the table stops growing.
                                            if (available < 4096) {
                                                this.prefix[available] = (short) old_code;
                                                this.suffix[available] = (byte) first;
                                                available++;
                                            }
                                            // The width grows when the next free code reaches a
                                            // power of two: with width 3 and mask 7, available
                                            // reaching 8 gives width 4 and mask 7 + 8 = 15.
                                            if ((available & code_mask) == 0 && available < 4096) {
                                                code_size++;
                                                code_mask += available;
                                            }
                                            old_code = in_code;
                                        }
                                    }
                                }
                            }
                            // Pops one pixel off the decoded string into the output buffer.
                            top--;
                            this.pixels[pi++] = this.pixelStack[top];
                            i2++;
                        }
                        // If the data ends early, the rest of the frame is filled with index 0.
                        for (; pi < npix; pi++) {
                            this.pixels[pi] = (byte) 0;
                        }
                        // A positive blockSize means the last sub-block read was not the
                        // terminator, and with zero pixels no data was read at all, so the
                        // remaining sub-blocks are drained to stay aligned with the next block.
                        if (this.blockSize > 0 || npix == 0) {
                            do {
                                readBlock();
                            } while (this.blockSize > 0 && !(this.status != 0));
                        }
                        if (!(this.status != 0)) {
                            this.frameCount++;
                            this.bitmap = Bitmap.createBitmap(this.width, this.height, Bitmap.Config.ARGB_8888);
                            int[] dest = new int[(this.width * this.height)];
                            // lastDisposal is 0 before the first frame and after any frame without
                            // a graphic control extension, and then the canvas starts fully
                            // transparent.
                            if (this.lastDisposal > 0) {
                                if (this.lastDisposal == 3) {
                                    // frames holds frameCount - 1 entries here, so index n - 1 is
                                    // the frame before the previous one. When decoding the 4th
                                    // frame, n is 2 and frames[1] is used, skipping the 3rd.
                                    int n = this.frameCount - 2;
                                    if (n > 0) {
                                        this.lastBitmap = ((n - 1 < 0 || n + -1 >= this.frameCount) ? null : this.frames.elementAt(n - 1).bitmap);
                                    } else {
                                        this.lastBitmap = null;
                                    }
                                }
                                if (this.lastBitmap != null) {
                                    this.lastBitmap.getPixels(dest, 0, this.width, 0, 0, this.width, this.height);
                                    // Disposal 2 starts from the previous canvas and then clears
                                    // that frame's rectangle to the background color.
                                    if (this.lastDisposal == 2) {
                                        int c;
                                        // When the current frame uses transparency, the cleared
                                        // area becomes transparent instead of the stored
                                        // background color.
                                        if (this.transparentFlag) {
                                            c = 0;
                                        } else {
                                            c = this.lastBgColor;
                                        }
                                        for (i2 = 0; i2 < this.lastFrameHeight; i2++) {
                                            int row = this.lastTop + i2;
                                            // Rows outside the canvas, or a rectangle starting off
                                            // the canvas horizontally, are skipped so no write
                                            // leaves dest.
                                            if (row < 0 || row >= this.height || this.lastLeft < 0 || this.lastLeft >= this.width) {
                                                continue;
                                            }
                                            int n1 = (row * this.width) + this.lastLeft;
                                            // The fill is clipped at the right edge: with width
                                            // 100, lastLeft 90 and lastWidth 20, only 10 pixels
                                            // are filled.
                                            int n2 = Math.min(this.lastWidth, this.width - this.lastLeft) + n1;
                                            while (n1 < n2) {
                                                dest[n1] = c;
                                                n1++;
                                            }
                                        }
                                    }
                                }
                            }
                            int pass = 1;
                            int inc = 8;
                            int iline = 0;
                            for (int i3 = 0; i3 < this.frameHeight; i3++) {
                                int line = i3;
                                // Interlaced rows come in four passes: every 8th row from 0, every
                                // 8th from 4, every 4th from 2 and every 2nd from 1. For
                                // frameHeight 10 the order is 0, 8, 4, 2, 6, 1, 3, 5, 7, 9.
                                if (this.interlaced) {
                                    if (iline >= this.frameHeight) {
                                        pass++;
                                        switch (pass) {
                                            case 2:
                                                iline = 4;
                                                break;
                                            case 3:
                                                iline = 2;
                                                inc = 4;
                                                break;
                                            case 4:
                                                iline = 1;
                                                inc = 2;
                                                break;
                                        }
                                    }
                                    line = iline;
                                    iline += inc;
                                }
                                line += this.frameTop;
                                // Source row i3 is placed at the target line; lines below the
                                // canvas are dropped and each line is clipped at the canvas's
                                // right edge.
                                if (line < this.height) {
                                    int k2 = this.width * line;
                                    int dx = k2 + this.frameLeft;
                                    int dlim = dx + this.frameWidth;
                                    if (this.width + k2 < dlim) {
                                        dlim = k2 + this.width;
                                    }
                                    int sx = i3 * this.frameWidth;
                                    while (dx < dlim) {
                                        int index = this.pixels[sx++] & 255;
                                        int c2 = this.actualColorTable[index];
                                        // A color of 0 marks the transparent index (or an unused
                                        // table entry), so the canvas pixel underneath is kept.
                                        if (c2 != 0) {
                                            dest[dx] = c2;
                                        }
                                        dx++;
                                    }
                                }
                            }
                            this.bitmap = Bitmap.createBitmap(dest, this.width, this.height, Bitmap.Config.ARGB_8888);
                            this.frames.addElement(new GifFrame(this.bitmap, this.delay));
                            if (this.transparentFlag) {
                                this.actualColorTable[this.transparentIndex] = save;
                            }
                            // Keeps this frame's geometry and disposal for preparing the next
                            // canvas, then resets the per-frame extension values so they do not
                            // carry over to a frame that has no extension of its own.
                            this.lastDisposal = this.disposal;
                            this.lastLeft = this.frameLeft;
                            this.lastTop = this.frameTop;
                            this.lastWidth = this.frameWidth;
                            this.lastFrameHeight = this.frameHeight;
                            this.lastBitmap = this.bitmap;
                            this.lastBgColor = this.bgColor;
                            this.disposal = 0;
                            this.transparentFlag = false;
                            this.delay = 0;
                            this.localColorTable = null;
                        }
                    }
                    break;
                // 0x3B is the trailer, which ends the stream.
                case 59:
                    done = true;
                    break;
                // Any other byte, including -1 at end of stream, is a format error.
                default:
                    this.status = 1;
                    break;
            }
        }
    }

    /**
     * Reads the 6-byte signature, of which only the GIF prefix is checked, and then the logical
     * screen descriptor with the optional global color table.
     */
    private void readHeader() {
        String id = "";
        for (int i = 0; i < 6; i++) {
            id = new StringBuilder(String.valueOf(id)).append((char) read()).toString();
        }
        if (id.startsWith("GIF")) {
            this.width = read() | (read() << 8);
            this.height = read() | (read() << 8);
            if ((long) this.width * this.height > Integer.MAX_VALUE) {
                this.status = 1;
            }
            int packed = read();
            this.hasGlobalColorTable = (packed & 128) != 0;
            // Bit 7 flags a global table, and the low three bits give its size as 2 << n entries.
            this.globalColorTableSize = 2 << (packed & 7);
            this.bgIndex = read();
            this.pixelAspect = read();
            if (this.hasGlobalColorTable && !(this.status != 0)) {
                this.globalColorTable = readColorTable(this.globalColorTableSize);
                // The table is 256 entries long, so any byte index finds a color; the check also
                // covers a null table after a short read.
                if (this.globalColorTable != null && this.bgIndex >= 0 && this.bgIndex < this.globalColorTable.length) {
                    this.bgColor = this.globalColorTable[this.bgIndex];
                }
                return;
            }
            return;
        }
        this.status = 1;
    }

    /**
     * Reads the sub-blocks of a NETSCAPE2.0 extension until the terminator. A sub-block whose
     * first byte is 1 carries a little-endian 16-bit loop count.
     */
    private void readNetscapeLoop() {
        do {
            readBlock();
            if (this.block[0] == (byte) 1) {
                this.loopCount = (this.block[1] & 255) | ((this.block[2] & 255) << 8);
            }
            if (this.blockSize <= 0) {
                return;
            }
        } while (!(this.status != 0));
    }

    /**
     * Discards sub-blocks until a zero-length terminator, end of stream or an error.
     */
    private void skip() {
        do {
            readBlock();
            if (this.blockSize <= 0) {
                return;
            }
        } while (!(this.status != 0));
    }

    /**
     * Holds one composed canvas bitmap and its delay in milliseconds.
     */
    final class GifFrame {
        public Bitmap bitmap;
        public int delay;

        public GifFrame(Bitmap bitmap, int delay) {
            this.bitmap = bitmap;
            this.delay = delay;
        }
    }
}
