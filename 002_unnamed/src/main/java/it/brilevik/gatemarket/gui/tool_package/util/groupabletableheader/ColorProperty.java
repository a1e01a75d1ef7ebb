/*
 * Stores a java.awt.Color as its value and turns it into, or reads it from, three decimal strings
 * for red, green and blue.
 */
package it.brilevik.gatemarket.gui.tool_package.util.groupabletableheader;

import java.awt.Color;

public class ColorProperty extends CellProperty {

  public ColorProperty(String a, String b) {
    super(null, a, b);
  }

  @Override
  public String[] toStrings() {
    Color color = (Color) getValue();
    String[] s = new String[3];
    s[0] = String.valueOf(color.getRed());
    s[1] = String.valueOf(color.getGreen());
    s[2] = String.valueOf(color.getBlue());
    return s;
  }

  @Override
  public void fromStrings(String[] values) {
    // Expects at least three integer strings in the range 0 to 255; for example {"255","128","0"}
    // gives Color(255,128,0), and a value out of range makes the Color constructor throw.
    int r = Integer.parseInt(values[0]);
    int g = Integer.parseInt(values[1]);
    int b = Integer.parseInt(values[2]);
    setValue(new Color(r, g, b));
  }
}
