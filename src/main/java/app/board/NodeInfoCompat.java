package app.board;

/**
 * Holds a platform AccessibilityNodeInfo, typed as Object like the rest of the compat helpers.
 */
class NodeInfoCompat {
	private final Object info;

	NodeInfoCompat(Object info) {
		this.info = info;
	}

	Object getInfo() {
		return info;
	}
}
