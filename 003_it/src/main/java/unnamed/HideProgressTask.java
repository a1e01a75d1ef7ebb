/*
 * Hides and disposes the panel's progress dialog, then re-enables the owner dialog and brings it
 * to the front.
 */
package unnamed;

class HideProgressTask implements Runnable {
    final ToolTablePanel panel;


    HideProgressTask(ToolTablePanel panel) {
        this.panel = panel;
    }


    @Override
    public void run() {
        panel.progView.setVisible(false);
        panel.progView.dispose();
        panel.owner.setEnabled(true);
        panel.owner.toFront();
    }
}
