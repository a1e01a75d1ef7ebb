/*
 * Holds two strings fixed at construction; there are no setters.
 */
package unnamed;

public class StringPair {

	private String first, second;

	public StringPair(final String first, final String second) {
		super();
		this.second = second;
		this.first = first;
	}

	public String getSecond() {
		return second;
	}

	public String getFirst() {
		return first;
	}

}
