/*
 * Writer that sends text to the Android debug log under a fixed tag, one log entry per line.
 */
package app.board;

import android.util.Log;

import java.io.Writer;

public final class LogWriter extends Writer {
    private StringBuilder buffer = new StringBuilder(128);
    private final String tag;

    public LogWriter(String tag) {
        this.tag = tag;
    }

    @Override
    public final void close() {
        flushLine();
    }

    @Override
    public final void flush() {
        flushLine();
    }

    /**
     * Characters are buffered until a newline; the newline itself is not logged, and any other
     * character, including a carriage return, is kept in the line.
     */
    @Override
    public final void write(char[] buf, int offset, int count) {
        for (int i = 0; i < count; i++) {
            char c = buf[offset + i];
            if (c == '\n') {
                flushLine();
            } else {
                this.buffer.append(c);
            }
        }
    }

    /**
     * Empty lines are never logged. The buffer is emptied in place instead of being replaced, so
     * its capacity is reused.
     */
    private void flushLine() {
        if (this.buffer.length() > 0) {
            Log.d(this.tag, this.buffer.toString());
            this.buffer.delete(0, this.buffer.length());
        }
    }
}
