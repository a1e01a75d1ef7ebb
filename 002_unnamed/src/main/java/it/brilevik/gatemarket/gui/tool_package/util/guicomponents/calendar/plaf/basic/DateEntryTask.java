package it.brilevik.gatemarket.gui.tool_package.util.guicomponents.calendar.plaf.basic;

/**
 * Gives the focus back to the date entry's field.
 */
class DateEntryTask implements Runnable {

    private final BasicDateEntryUI ui;

    DateEntryTask(BasicDateEntryUI ui) {
        this.ui = ui;
    }

    public void run() {
        if (ui.display != null) {
            ui.display.requestFocusInWindow();
        }
    }
}
