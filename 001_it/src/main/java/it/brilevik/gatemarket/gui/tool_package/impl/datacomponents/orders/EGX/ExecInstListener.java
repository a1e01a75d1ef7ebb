/*
 * Reacts to execution instruction selections on an EgxOrderPanel by fetching the order size
 * through the panel's PanelListener and then clearing, copying or enabling MinSize. For example,
 * with Size "500", choosing "All or none" sets MinSize to "500" and locks it. A blank choice
 * clears MinSize and enables it only when Size is non-empty.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.orders.EGX;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class ExecInstListener
  implements ItemListener
{
  final EgxOrderPanel panel;
  
  ExecInstListener(EgxOrderPanel panel) {
    this.panel = panel;
  }

  @Override
  public void itemStateChanged(ItemEvent e)
  {
    if (e.getStateChange()==ItemEvent.SELECTED)
    {
      Object o = panel.execInst.getSelectedItem();
      String size = panel.gPanelListner.getFieldValue("Size");
      
      if (o.equals("")) {
        panel.setFieldValue("MinSize", "");
        panel.setFieldEnabled("MinSize", size != null && size.length() != 0);
      } else if (o.equals("All or none")){
        // setFieldValue ignores null, so if the size is null the previous MinSize text stays.
        panel.setFieldValue("MinSize", size);
        panel.setFieldEnabled("MinSize", false);
      } else {
    	  panel.setFieldEnabled("MinSize", size != null && size.length() != 0);
      }
    }
  }
}
