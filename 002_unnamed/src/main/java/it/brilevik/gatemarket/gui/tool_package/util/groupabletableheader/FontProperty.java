/*
 * Stores a java.awt.Font and turns it into, or reads it from, name, numeric style and point size
 * strings.
 */
package it.brilevik.gatemarket.gui.tool_package.util.groupabletableheader;

import java.awt.Font;

public class FontProperty extends CellProperty {
  public FontProperty(String a, String b) {
    super(CellProperty.FONT, a, b);
  }

  @Override
  public String[] toStrings() {
    Font font = (Font) getValue();
    String[] s = new String[3];
    s[0] = font.getName();
    s[1] = String.valueOf(font.getStyle());
    s[2] = String.valueOf(font.getSize());
    return s;
  }

  @Override
  public void fromStrings(String[] values) {
    // Expects {name, style, size}; for example {"Dialog","1","10"} gives a bold 10-point Dialog
    // font, and a style or size that is not an integer throws NumberFormatException.
    String name = values[0];
    int style = Integer.parseInt(values[1]);
    int size = Integer.parseInt(values[2]);
    setValue(new Font(name, style, size));
  }
}
