/*
 * Instrument filter whose init compiles the pattern through GuiConstants, treating null as empty,
 * and keeps a matcher for later reuse.
 */
package unnamed;

import it.brilevik.gatemarket.gui.util.GuiConstants;

class PatternFilter extends InstrumentFilter
{
	public PatternFilter (final String pattern)
	{
		super(pattern);
	}

	protected void init (String pattern ) {
		pattern=pattern==null ? "" : pattern;
		matcher=GuiConstants.compilePattern( new StringBuilder().append(pattern).toString() ).matcher("");
	}
}
