/*
 * A cell property built with the fixed string "icon" as its first argument.
 */
package it.brilevik.gatemarket.gui.tool_package.util.groupabletableheader;

public class IconGroupHeader extends CellProperty
{
  public IconGroupHeader(String value, String description)
  {
    super("icon", value, description);
  }
}
