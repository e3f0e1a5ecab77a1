/*
 * Appends an object's class name and hex identity hash to a builder, as the opening of a debug
 * tag.
 */
package app.board;

final class DebugTag {
	/** Appends "SimpleName{hash" (the caller closes the brace). */
	static void appendIdentity(Object object, StringBuilder out) {
		if (object == null) {
			out.append("null");
			return;
		}
		String name = object.getClass().getSimpleName();
		// Anonymous classes have an empty simple name, so the full class name is used instead.
		if (name.length() == 0) {
			name = object.getClass().getName();
		}
		out.append(name).append('{').append(Integer.toHexString(System.identityHashCode(object)));
	}
}
