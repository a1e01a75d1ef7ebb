package it.brilevik.gatemarket.gui.tool_package.impl.etfconfigurationservicetool.frame;

import java.awt.Color;
import java.awt.Font;

import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

/**
 * Titled border that repaints the frame whenever its title changes, so the new text appears at
 * once.
 */
class RepaintingTitledBorder extends TitledBorder
{
  final EtfConfigurationServiceFrame frame;

  RepaintingTitledBorder(EtfConfigurationServiceFrame frame, Border paramBorder, String paramString, int paramInt1, int paramInt2, Font paramFont, Color paramColor)
  {
    super(paramBorder, paramString, paramInt1, paramInt2, paramFont, paramColor);

    this.frame = frame;
  }

  public void setTitle(String paramString)
  {
    super.setTitle(paramString);
    this.frame.repaint();
  }
}
