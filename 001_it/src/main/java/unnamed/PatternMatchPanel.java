package unnamed;

import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.MatchStrategy;

import java.util.regex.Pattern;

/**
 * Pattern match of the trader combo boxes fed by the trader configuration: an item matches by its
 * whole text. The configuration's trader lists hold trader codes (plain strings), and no file says
 * what the matcher would read from the manager it is made with (EGX's EditorMatcher, made with its
 * panel the same way, reads nothing from it); like the other matchers, it names no
 * key property.
 */
public class PatternMatchPanel implements MatchStrategy
{
	public PatternMatchPanel(TraderConfigManager manager)
	{
	}

	@Override
	public String getString(Object item)
	{
		return item != null ? item.toString() : "";
	}

	@Override
	public boolean matches(Pattern pattern, Object item)
	{
		return pattern.matcher(getString(item)).matches();
	}

	@Override
	public String getKey()
	{
		return null;
	}
}
