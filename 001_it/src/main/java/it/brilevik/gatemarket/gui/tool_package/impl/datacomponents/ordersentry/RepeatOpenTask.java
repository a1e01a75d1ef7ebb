package it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.ordersentry;

import it.brilevik.gatemarket.gui.core.ToolInstance;

import javax.swing.JFrame;

import unnamed.SessionChannel;

/**
 * Open repeatedly new OrderEntryController.
 * 
 */
final class RepeatOpenTask implements Runnable {

    private final int repeatCount;
    private final ToolInstance toolInstance;
    private final int quantity;
    private final String side;
    private final SessionChannel account;
    private final String title;
    private final JFrame parentFrame;

    /**
     * Create a new RepeatOpenTask.
     *
     * @param repeatCount
     *          the repeat count.
     * @param toolInstance
     *          the tool instance.
     * @param quantity
     *          the quantity.
     * @param side
     *          the order side.
     * @param account
     *          the account.
     * @param parentFrame
     *          the parent Frame.
     * @param title
     *          the prefix title.
     */
    RepeatOpenTask(final int repeatCount, 
            final ToolInstance toolInstance,
            final int quantity,
            final String side,
            final SessionChannel account,
            final JFrame parentFrame,
            final String title) {
        this.repeatCount = repeatCount;
        this.toolInstance = toolInstance;
        this.quantity = quantity;
        this.side = side;
        this.account = account;
        this.parentFrame = parentFrame;
        this.title = title;
    }

    @Override
    public void run() {
        // open the Order Entry windows
        for (int i = 0; i < this.repeatCount; i++) {
            OrderEntryController.obtainControllerSimple(this.toolInstance, this.quantity, this.side,
                    this.account, this.parentFrame, this.title, null, null, true);
        }
    }
}
