package app.board;

/**
 * Holds the image list that StringClearHandler and StringClearListener empty.
 */
final class ImageListOwner {
	final ItemList imageList = new ItemList();
}
