package it.brilevik.gatemarket.gui.tool_package.impl.quoting.xlslnsr.frame;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Saves the data source when an item gets selected.
 */
class SaveDataSourceItemListener implements ItemListener
{

    final XLSLsnrToolFrame frame;

    SaveDataSourceItemListener(XLSLsnrToolFrame frame)
    {
        super();
        this.frame = frame;
    }

    public void itemStateChanged(ItemEvent e)
    {
        // Only selection events save; deselection events do not.
        if(e.getStateChange() == ItemEvent.SELECTED)
            frame.saveDataSource();
    }
}
