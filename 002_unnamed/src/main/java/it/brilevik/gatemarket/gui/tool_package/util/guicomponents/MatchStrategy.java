package it.brilevik.gatemarket.gui.tool_package.util.guicomponents;

import java.util.regex.Pattern;

/**
 * matches a property regex
 */
public interface MatchStrategy
{
  /** generates a stringf for the object */
  public String getString(Object item);

  /** checks if regex matches the string value of the object */
  public boolean matches(Pattern pattern, Object item);

  /** gets the key of the matched property */
  public String getKey();
}
