/*
 * Forwards combo-box selection changes to a ComboSelectionTarget: on selection it passes the item
 * to updateContrib and then to updateDetails, and on deselection it passes null to both in the
 * same order.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.quoting.setup;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import unnamed.ContribClass;

class ComboSelectionListener implements ItemListener
  {
  	final ComboSelectionTarget target;
    ComboSelectionListener(ComboSelectionTarget target)
    {
      this.target = target;
    }

    public void itemStateChanged(ItemEvent e)
    {
      int sc = e.getStateChange();
      if (sc == ItemEvent.SELECTED)
      {
        // Every item in the combo must be a ContribClass, or this cast throws.
        ContribClass contrib = (ContribClass)e.getItem();
        target.updateContrib(contrib);
        target.updateDetails(contrib);
      }
      else if (sc == ItemEvent.DESELECTED)
      {
      	target.updateContrib(null);
      	target.updateDetails(null);
      }
    }
  }
