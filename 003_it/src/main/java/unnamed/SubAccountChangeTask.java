/*
 * Runs on the event dispatch thread after MultiSubAccountListener queues it. It fills the panel's
 * sub-account change dialog with the prepared rows, centres it on the tool frame and shows it,
 * then clears the panel's activeSubAccParams.
 */
package unnamed;

import java.util.List;

class SubAccountChangeTask implements Runnable {

    final List rows;
    final MultiSubAccountListener caller;

    SubAccountChangeTask(final MultiSubAccountListener caller, final List rows) {
        this.caller = caller;
        this.rows = rows;
    }

    /* (non-Javadoc)
     * @see java.lang.Runnable#run()
     */
    public void run() {
        // The dialog must already exist on the panel, since the listener creates it before
        // queueing this task.
        caller.tablePanel.mulSubAccChangesDialog.showItems(rows);
        caller.tablePanel.mulSubAccChangesDialog.setLocationRelativeTo(caller.tablePanel.getToolFrame().getFrame());
        caller.tablePanel.mulSubAccChangesDialog.setVisible(true); //terminerà in modal con l'azione utente
        // This runs only after setVisible has returned.
        caller.tablePanel.activeSubAccParams = null;
    }

}
