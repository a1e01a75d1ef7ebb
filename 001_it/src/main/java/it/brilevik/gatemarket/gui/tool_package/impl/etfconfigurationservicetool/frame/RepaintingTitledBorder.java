/*
 * Titled border that repaints the whole frame each time its title changes.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.etfconfigurationservicetool.frame;

import java.awt.Color;
import java.awt.Font;

import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

class RepaintingTitledBorder extends TitledBorder
{
  final EtfConfigurationServiceFrame frame;

  RepaintingTitledBorder(EtfConfigurationServiceFrame frame, Border border, String title, int titleJustification, int titlePosition, Font titleFont, Color titleColor)
  {
    super(border, title, titleJustification, titlePosition, titleFont, titleColor);

    this.frame = frame;
  }

  public void setTitle(String title)
  {
    super.setTitle(title);
    // The whole frame is repainted, not only the bordered component.
    this.frame.repaint();
  }
}
