/*
 * Button handler that, when fired, calls close on the listener of the panel it was built with.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CancelListener implements ActionListener
  {
    final ScheduleTaskPanel panel;

    CancelListener(ScheduleTaskPanel aPanel)
    {
      panel = aPanel;
    }

    public void actionPerformed(ActionEvent e)
    {
      panel.listener.close();
    }
  }
