/*
 * Regex match for filter values: the value's string form must match the whole pattern, and a null
 * value never matches.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.bitoptool.marketmakerssupervision.marketmakerscontrol;

import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.MatchStrategy;

import java.util.regex.Pattern;

class PatternFilterMatcher implements MatchStrategy {
    final GroupTableModel groupModel;
    PatternFilterMatcher(GroupTableModel model) {
        groupModel = model;
    }
	
	@Override
	public String getKey()
	{
		return null;
	}

	@Override
	public String getString(Object value)
	{
		// Null becomes an empty string here, but matches returns false before calling this for
		// null.
		return value!=null ? value.toString() : "";
	}
	
	@Override
	public boolean matches(Pattern pattern, Object what)
	{
		if (what==null)
			return false;
            
		return pattern.matcher(getString(what)).matches(); 
	}
}
