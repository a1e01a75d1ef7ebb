/*
 * Titled border whose insets are read from the panel's borderInsets on every call rather than
 * computed from the title.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.stgy.moni;

import java.awt.Component;
import java.awt.Insets;

import javax.swing.border.TitledBorder;

class TitledBorder2 extends TitledBorder
{
  final TimeSelectPanel panel;

  TitledBorder2(TimeSelectPanel panel, String title)
  {
    super(title);
    this.panel = panel;
  }

  public Insets getBorderInsets(Component c)
  {
    return panel.borderInsets;
  } // getBorderInsets
}
