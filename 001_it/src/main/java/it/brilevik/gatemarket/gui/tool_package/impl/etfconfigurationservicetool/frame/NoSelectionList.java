package it.brilevik.gatemarket.gui.tool_package.impl.etfconfigurationservicetool.frame;

import javax.swing.JList;

/**
 * List that never shows any item as selected, whatever its selection model holds.
 */
class NoSelectionList extends JList
{
  final EtfConfigurationServiceFrame frame;

  NoSelectionList(EtfConfigurationServiceFrame frame)
  {
    this.frame = frame;
  }

  public boolean isSelectedIndex(int index)
  {
    return false;
  }
}
