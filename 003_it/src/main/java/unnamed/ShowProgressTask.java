/*
 * Disables the owner dialog and makes the panel's progress dialog visible.
 */
package unnamed;

class ShowProgressTask implements Runnable {
    final ToolTablePanel panel;


    ShowProgressTask(ToolTablePanel panel) {
        this.panel = panel;
    }


    @Override
    public void run() {
        panel.owner.setEnabled(false);
        panel.progView.setVisible(true);
    }
}
