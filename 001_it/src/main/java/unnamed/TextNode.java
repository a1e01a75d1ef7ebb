package unnamed;

/**
 * A node that shows a text.
 */
public class TextNode {

	private final String text;

	public TextNode(String text) {
		this.text = text;
	}

	public String toString() {
		return text;
	}
}
