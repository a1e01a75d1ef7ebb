/*
 * Reacts to a new frequency choice by swapping which interval sub-panel the schedule panel shows,
 * then refreshing field states and passing the chosen item to the panel's listener. It holds its
 * panel for life and reads the panel's fields directly.
 */
package unnamed;

import it.brilevik.gatemarket.gui.tool_package.impl.transactionreportingtool.TransactionReportingConfig;

import java.awt.BorderLayout;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class FrequencyListener implements ItemListener
  {
    final ScheduleTaskPanel panel;

    FrequencyListener(ScheduleTaskPanel aPanel)
    {
      panel = aPanel;
    }

    public void itemStateChanged(ItemEvent e)
    {
      int state = e.getStateChange();

      // Only selection events act; the deselect event of the previous item is ignored, so each
      // change rebuilds the panel once.
      if (state == ItemEvent.SELECTED)
      {
        Object frq = e.getItem();

        // Cleared first so at most one interval panel is shown; a frequency that is neither daily
        // nor weekly leaves it empty.
        panel.jPanel_FreqInterval.removeAll();

        // show the interval panel matching the selected frequency
        if (frq.equals(TransactionReportingConfig.FREQ_TYPE_DAILY))
        {
          panel.jPanel_FreqInterval.add(panel.jPanel_FreqIntervalDaily,
                                        BorderLayout.CENTER);
        }
        else if (frq.equals(TransactionReportingConfig.FREQ_TYPE_WEEKLY))
        {
          panel.jPanel_FreqInterval.add(panel.jPanel_FreqIntervalWeekly,
                                        BorderLayout.CENTER);
        }
        // Runs after the swap, so the field states follow the frequency now shown.
        panel.updateFieldStates();
        panel.listener.refresh(frq);
      }
    }
  }
