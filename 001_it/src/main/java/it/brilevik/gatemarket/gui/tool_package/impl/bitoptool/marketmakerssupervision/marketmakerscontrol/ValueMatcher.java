/*
 * Match strategy for the filter fields. Values are compared by their toString text, null values
 * never match, and no key is offered.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.bitoptool.marketmakerssupervision.marketmakerscontrol;

import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.MatchStrategy;

import java.util.regex.Pattern;

class ValueMatcher implements MatchStrategy
{

	final FilterSectionPanel panel;
	
	ValueMatcher(FilterSectionPanel panel)
	{
		this.panel = panel;
	}

	@Override
	public String getString(Object val) 
	{
		return val != null ? val.toString() : "";
	}

	@Override
	public boolean matches(Pattern pattern, Object val) 
	{
		if(val == null)
			return false;
		else
			return pattern.matcher(getString(val)).matches();
	}

	@Override
	public String getKey()
	{
		return null;
	}
}
