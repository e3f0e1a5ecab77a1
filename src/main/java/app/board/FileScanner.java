package app.board;

import java.io.File;

final class FileScanner {
	/** Decides on each scanned file, and hears when the scan is over. */
	interface FileFilter {
		boolean accept(File file);

		void finish();
	}
}
