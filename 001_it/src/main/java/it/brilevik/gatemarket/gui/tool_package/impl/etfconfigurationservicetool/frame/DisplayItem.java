/*
 * Wraps a string so that it shows as that text wherever toString is used.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.etfconfigurationservicetool.frame;

class DisplayItem
{
  private String text;

  public DisplayItem(String text)
  {
    this.text = text;
  }

  public String toString()
  {
    return this.text;
  }
}
