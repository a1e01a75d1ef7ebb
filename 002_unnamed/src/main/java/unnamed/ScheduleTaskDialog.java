/*
 * Tasks dialog bound to its controller, so that disposing the window first tears the controller
 * down and then releases the window.
 */
package unnamed;

import javax.swing.JFrame;

class ScheduleTaskDialog extends TasksDialog
{
  final ScheduleTaskController controller;

  ScheduleTaskDialog(ScheduleTaskController controller,                       
                     JFrame frame,
                     ServiceMember member,
                     TradeFormController listener)
  {
    super(frame,member,listener);
    this.controller = controller;
  }

  public void dispose()
  {
    // destroy runs before super.dispose, while the dialog still has a size for the controller to
    // save.
    controller.destroy();
    super.dispose();
  }
}
