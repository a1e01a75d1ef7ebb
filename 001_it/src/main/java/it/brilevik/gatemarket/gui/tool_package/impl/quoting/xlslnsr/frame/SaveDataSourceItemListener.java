package it.brilevik.gatemarket.gui.tool_package.impl.quoting.xlslnsr.frame;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/**
 * Saves the data source when an item gets selected.
 */
class SaveDataSourceItemListener implements ItemListener
{

    final XLSLsnrToolFrame frame;

    SaveDataSourceItemListener(XLSLsnrToolFrame xlslsnrtoolframe)
    {
        super();
        frame = xlslsnrtoolframe;
    }

    public void itemStateChanged(ItemEvent itemevent)
    {
        // A state change of 1 is ItemEvent.SELECTED, so deselection events do not save.
        if(itemevent.getStateChange() == 1)
            frame.saveDataSource();
    }
}
