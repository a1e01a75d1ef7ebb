/*
 * Builds one exported text row in a buffer. appendWithWidth sets width to the length of the last
 * appended segment, not the running total, and plain append leaves width unchanged.
 */
package unnamed;

class TextColumn {
	private StringBuffer buffer;
	private int width;

	public TextColumn() {
		buffer = new StringBuffer();
	}
	public int getWidth() {
		return width;
	}
	public void setWidth(int w) {
		width = w;
	}
	@Override
	public String toString() {
		return buffer.toString();
	}
	public TextColumn append(String string) {
		buffer.append(string);
		return this;
	}
	public TextColumn appendWithWidth(String string, int expectedWidth) {
		width = expectedWidth;
		buffer.append(string);
		return this;
	}
	public void clear() {
		buffer = null;
		buffer = new StringBuffer();
	}

	public int length() {
		return buffer.length();
	}
}
