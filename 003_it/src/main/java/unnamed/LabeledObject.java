/*
 * Pairs any object with display text. toString returns the text, which ObjectTransferable offers
 * as its string flavor.
 */
package unnamed;

public class LabeledObject extends BaseObject {

	public String txt;
	public Object obj;

	public LabeledObject(final Object obj, final String txt) {
		super();
		this.obj = obj;
		this.txt = txt;
	}

	public String toString() {
		return txt;
	}

}
