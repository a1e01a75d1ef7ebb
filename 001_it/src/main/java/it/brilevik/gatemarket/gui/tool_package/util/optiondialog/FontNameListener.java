/*
 * Passes the newly selected font-name entry to FontTabs as the preview family; deselection events
 * are ignored.
 */
package it.brilevik.gatemarket.gui.tool_package.util.optiondialog;

import java.awt.Font;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class FontNameListener implements ItemListener {
  
  final FontTabs fontTabs;
  
  FontNameListener(FontTabs ft) {
    this.fontTabs = ft;
  }
  
  @Override
  public void itemStateChanged(ItemEvent ie) {
    if( ie.getStateChange() == ItemEvent.SELECTED ) {
      // Items are Font objects because the name combo's model holds Fonts.
      fontTabs.setPreviewFont((Font)ie.getItem());
    }
  }
}
