package unnamed;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;

/**
 * Sets the title of the entry's window.
 */
class SetTitleTask implements Runnable {

    final OrderEntryController controller;
    final String title;

    SetTitleTask(OrderEntryController controller, String title) {
        this.controller = controller;
        this.title = title;
    }

    @Override
    public void run() {
        Window w = this.controller.gOrderPanel.getParentWindow();
        if (w instanceof Frame) {
            ((Frame) w).setTitle(this.title);
        } else if (w instanceof Dialog) {
            ((Dialog) w).setTitle(this.title);
        }
    }
}
