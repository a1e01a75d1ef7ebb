package unnamed;

/**
 * An item known by its label, as its subclasses (MarketException, StringEntry) build it.
 */
public class LabelledItem {
	final String label;

	public LabelledItem(String label) {
		this.label = label;
	}
}
