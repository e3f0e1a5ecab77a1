/*
 * Serializable pair of Request callbacks, onBegin and onEnd, and either may throw LoadException.
 */
package app.board;

import java.io.Serializable;

public interface Listener extends Serializable {
    void onBegin(Request request) throws LoadException;

    void onEnd(Request request) throws LoadException;
}
