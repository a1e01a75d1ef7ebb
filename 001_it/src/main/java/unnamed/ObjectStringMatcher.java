/*
 * Match strategy that tests an object's toString against a regex as a whole-string match; null is
 * shown as an empty string but never matches.
 */
package unnamed;

import java.util.regex.Pattern;

import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.MatchStrategy;

class ObjectStringMatcher implements MatchStrategy {
	final CounterpartyPanel outer;

	ObjectStringMatcher(final CounterpartyPanel outer) {
		this.outer = outer;
	}

	public String getString (Object value) {
		return value==null ? "" : value.toString();
	}

	public boolean matches (Pattern p, Object value) {
		if( value==null )
			return false;
		return p.matcher( getString(value)).matches();
	}

	public String getKey() {
		return null;
	}
	
	
}
