/*
 * A LabelledItem built from a single text, adding nothing of its own.
 */
package unnamed;

public class StringEntry extends LabelledItem {

	public StringEntry(String text) {
		super(text);
	}

}
