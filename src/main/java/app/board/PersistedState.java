/*
 * Serializable record of a saved board: format number, which defaults to 2, page size, file path
 * and thumbnail bytes.
 */
package app.board;

import java.io.Serializable;

public final class PersistedState implements Serializable {
	public int formatVersion = 2;
	public int pageWidth;
	public int pageHeight;
	public String filePath = null;
	public byte[] thumbnailData = null;
}
