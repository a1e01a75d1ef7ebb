/*
 * Pairs a value with the text shown for it and a SwingConstants alignment, LEFT by default;
 * toString returns only the text.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.bulletinboard.components.orderenter;

import static javax.swing.SwingConstants.LEFT;

class AlignedCell {

  Object obj;
  String text;
  int align;

  public AlignedCell(Object obj, String text) {
    this(obj, text, LEFT);
  }

  public AlignedCell(Object obj, String text, int align) {
    this.obj = obj;
    this.text = text;
    this.align = align;
  }

  @Override
  public String toString() {
    return text;
  }
}
