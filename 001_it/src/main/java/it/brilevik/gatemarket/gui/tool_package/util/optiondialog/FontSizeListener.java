package it.brilevik.gatemarket.gui.tool_package.util.optiondialog;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Applies the selected size; text that is not an integer throws NumberFormatException.
 */
class FontSizeListener implements ItemListener {
  
  final FontTabs fontTabs;
  
  FontSizeListener(FontTabs ft) {
    this.fontTabs = ft;
  }
  
  @Override
  public void itemStateChanged(ItemEvent ie) {
    if( ie.getStateChange() == ItemEvent.SELECTED ) {
      fontTabs.setPreviewSize(Integer.parseInt((String)ie.getItem()));
    }
  }
}
