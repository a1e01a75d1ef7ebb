/*
 * Background thread that initializes the tool, loads its data and then starts updates, strictly in
 * that order.
 */
package it.brilevik.gatemarket.clearing.tools.notifications;

class NotificationsToolThread extends Thread {
    final NotificationsTool tool;
    
    NotificationsToolThread(NotificationsTool cssToolPanel, String name) {
        super(name);
        tool = cssToolPanel;
    }

    @Override
    public void run() {
        tool.initialize();
        tool.loadData();
        tool.startUpdates();
    }
}
