/*
 * Checked exception for load failures that carries an optional message or wraps an IOException
 * cause.
 */
package app.board;

import java.io.IOException;

public class LoadException extends Exception {
    public LoadException() {}
    
    public LoadException(final String msg) {
        super(msg);
    }
    
    public LoadException(final IOException cause) {
        super(cause);
    }
}
