/*
 * Swaps the frequency-interval area of a TaskSchedulePanel when a new frequency is chosen. It then
 * has the panel refresh its field states and passes the chosen item to the panel's listener.
 */
package unnamed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import it.brilevik.gatemarket.gui.tool_package.impl.transactionreportingtool.TransactionReportingConfig;

class FrequencyChangeListener
        implements ItemListener
{
    final TaskSchedulePanel panel;

	FrequencyChangeListener(TaskSchedulePanel taskschedulepanel)
    {
        panel = taskschedulepanel;
    }

    public void itemStateChanged(ItemEvent itemevent)
    {
        // 1 is ItemEvent.SELECTED, so the deselect event for the old item is ignored and the swap
        // runs once per change.
        if (itemevent.getStateChange() == 1)
        {
            Object obj = itemevent.getItem();
            panel.jPanel_FreqInterval.removeAll();
            // A frequency other than daily or weekly leaves the interval area empty.
            if (obj.equals(TransactionReportingConfig.usrScheduleFreqDaily))
                panel.jPanel_FreqInterval.add(panel.jPanel_FreqIntervalDaily, "Center");
            else if (obj.equals((TransactionReportingConfig.usrScheduleFreqWeekly)))
                panel.jPanel_FreqInterval.add(panel.jPanel_FreqIntervalWeekly, "Center");
            
            panel.updateFieldStates();
            panel.listener.onItemChanged(obj);
        }
    }
}
