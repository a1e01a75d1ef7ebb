package unnamed;

import it.brilevik.gatemarket.gui.tool_package.impl.baskettradingtool.Basket;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.MatchStrategy;

import java.util.regex.Pattern;

/** The basket selector's view of a basket: the property it shows and matches typed text against. */
class BasketDescriptor implements MatchStrategy {

	private final String key;

	BasketDescriptor(String key) {
		this.key = key;
	}

	public String getString(Object item) {
		String value = item instanceof Basket ? ((Basket) item).getProperty(key) : null;
		return value == null ? "" : value;
	}

	public boolean matches(Pattern pattern, Object item) {
		return pattern.matcher(getString(item)).find();
	}

	public String getKey() {
		return key;
	}
}
