/*
 * Reacts to the filter panel's lock toggle. On every state change it relabels the toggle and its
 * tooltip with the translated LOCK or UNLOCK text, and on selection it also disables the toggle
 * and asks the tool listener to lock.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.bitoptool.marketmakerssupervision.marketmakerscontrol;

import it.brilevik.gatemarket.util.ActionFactory;
import it.brilevik.gatemarket.util.ToolIdentifier;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class LockItemListener implements ItemListener
{

	final ToolIdentifier toolUnit;
	final FilterSectionPanel panel;
	
	LockItemListener(FilterSectionPanel panel, ToolIdentifier toolUnit)
	{
		this.panel = panel;
		this.toolUnit = toolUnit;
	}

	@Override
	public void itemStateChanged(ItemEvent evt)
    {
        boolean selected = evt.getStateChange() == ItemEvent.SELECTED;
        String locked = selected ? ActionFactory.translate("LOCK", toolUnit) : ActionFactory.translate("UNLOCK", toolUnit);
        panel.lock.setText(locked);
        panel.lock.setToolTipText(locked);
        // Deselection only relabels the toggle. Once selected, the toggle is disabled, so nothing
        // here can unlock it again.
        if(selected)
        {
            panel.lock.setEnabled(false);
            panel.listener.lock(panel.listener);
        }
    }
}
