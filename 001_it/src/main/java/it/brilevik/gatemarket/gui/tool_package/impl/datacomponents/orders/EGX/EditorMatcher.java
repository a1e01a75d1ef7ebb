/*
 * Matching strategy for the trader ID combo box. An item matches only when the regex matches its
 * whole toString text, so a match on part of the text fails. Null items never match, and getKey
 * supplies no key.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.orders.EGX;

import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.MatchStrategy;

import java.util.regex.Pattern;

/**
 * Matches the whole string form of an item against the pattern.
 */
class EditorMatcher
  implements MatchStrategy
{
  final EgxOrderPanel panel;
  
  EditorMatcher(EgxOrderPanel panel) {
    this.panel = panel;
  }

  @Override
  public String getString(Object e) {
    return e != null ? e.toString() : null;
  }
  
  @Override
  public boolean matches(Pattern pattern, Object e) {
    if (e == null) return false;
    String s = getString(e);
    return pattern.matcher(s).matches();
  }

  @Override
  public String getKey()
  {
    return null;
  }
}
