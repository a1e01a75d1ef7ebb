/*
 * When run, hands a stored item to the panel's events section to add.
 */
package ui;

class EventAddTask implements Runnable {
    EventAddTask(CheckerPropsPanel panel,final Object item) {
        super();
        this.panel=panel;
        this.item=item;
    }

    @Override
    public void run() {
        panel.innerEvs.addEvent(item);
    }

    final CheckerPropsPanel panel;
    final Object item;
}
