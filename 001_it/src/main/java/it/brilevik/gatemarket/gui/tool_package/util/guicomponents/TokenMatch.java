package it.brilevik.gatemarket.gui.tool_package.util.guicomponents;

/**
 * A token with offset 0 at the start of the text, or the delimiter's offset otherwise.
 */
public class TokenMatch {
	int offset;
	String text;

	/**
	 * Instantiates a new token match.
	 *
	 * @param offset the offset
	 * @param text the text
	 */
	public TokenMatch(int offset, String text) {
		this.offset = offset;
		this.text = text;
	}
}
