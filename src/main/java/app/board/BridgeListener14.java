package app.board;

/**
 * Below API 16: forwards the platform delegate's calls to the AccessibilityCompat it serves, as
 * AccessibilityDelegateBridge does for API 16.
 */
class BridgeListener14 extends AccessibilityDelegateBridge {

	BridgeListener14(AccessibilityCompat.Api14Bridge bridge, AccessibilityCompat delegate) {
		super(null, delegate);
	}
}
