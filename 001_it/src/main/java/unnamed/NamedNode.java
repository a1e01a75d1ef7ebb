/*
 * A TextNode that only passes its text to the TextNode constructor.
 */
package unnamed;

public class NamedNode extends TextNode {
	public NamedNode(String text) {
		super(text);
	}
}
