package app.board;

final class SizeHolder {
	final int width;
	final int height;

	SizeHolder(int width, int height) {
		this.width = width;
		this.height = height;
	}
}
