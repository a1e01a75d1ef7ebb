package it.brilevik.gatemarket.gui.tool_package.impl.etfconfigurationservicetool.combo;

import javax.swing.JComboBox;
import javax.swing.plaf.basic.BasicComboPopup;

/**
 * Popup whose show() only queues a task; the real display happens later in showNow().
 */
class DeferredComboPopup extends BasicComboPopup{
    private RunnableScheduler listener;
    final DeferredComboBox owner;

    /**
     * @param owner the owning combo box
     * @param comboBox the combo box
     * @param listener the scheduler that runs the deferred show
     */
    public DeferredComboPopup(DeferredComboBox owner, JComboBox comboBox, RunnableScheduler listener) {
        super(comboBox);
        this.owner = owner;
        this.listener = listener;
    }

    /**
     * Hands the actual showing of the popup to the scheduler.
     */
    @Override
    public void show() {
        // Nothing is shown here; if the scheduler never runs the task, the popup never opens. Each
        // call queues a new task.
        this.listener.schedule(new ShowPopupTask(this));

    }

    @Override
    public void hide() {
        // Hiding is immediate, so a hide can run before a queued show and the popup may still open
        // afterwards.
        super.hide();
    }

    /**
     * Package-private entry point for ShowPopupTask; calling super.show() avoids queuing the task
     * again.
     */
    final void showNow(){
        super.show();
    }



}
