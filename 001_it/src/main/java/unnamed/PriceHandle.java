/*
 * Holds a boolean result with its text specification, plus properties that update merges in. reset
 * clears only the properties and leaves the result and specification as they were.
 */
package unnamed;

import java.util.Properties;

class PriceHandle {
	private boolean result;

	private String specification;

	private Properties properties;

	public PriceHandle() {
		this.result = false;
		this.properties = new Properties();
	}

	protected void update(boolean result, String text, Properties p) {
		setResult(result, text);
		properties.putAll(p);
	}

	public String getSpecification() {
		return specification;
	}

	public Properties getProperties() {
		return properties;
	}

	public boolean getResult() {
		return result;
	}

	public void setResult(boolean booleanValue, String spec) {
		result = booleanValue;
		specification = spec;
	}

	public void reset() {
		properties.clear();
	}
}
