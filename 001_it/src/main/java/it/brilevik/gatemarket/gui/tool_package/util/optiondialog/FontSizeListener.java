package it.brilevik.gatemarket.gui.tool_package.util.optiondialog;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Applies the selected size; text that is not an integer is ignored.
 */
class FontSizeListener implements ItemListener {
  
  final FontTabs fontTabs;
  
  FontSizeListener(FontTabs ft) {
    this.fontTabs = ft;
  }
  
  @Override
  public void itemStateChanged(ItemEvent ie) {
    if( ie.getStateChange() == ItemEvent.SELECTED ) {
      try {
        fontTabs.setPreviewSize(Integer.parseInt((String)ie.getItem()));
      }
      catch(NumberFormatException nfe) { }
    }
  }
}
