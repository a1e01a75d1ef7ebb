package it.brilevik.gatemarket.clearing.tools.notifications;

/**
 * thread che richiede al tool le notifiche email, i nomi delle classi e i nomi dei limiti
 * */
class ToolLoaderThread extends Thread{

	final NotificationsTool tool;

	ToolLoaderThread(NotificationsTool currentTool, String threadName) {
		super(threadName);
		tool = currentTool;
	}

	@Override
	public void run() {
		// The three inquiries are sent one after another on this thread, keeping the caller's
		// thread free while they are issued.
		tool.inquireEmailNotifications();
		tool.inquireClassNames();
		tool.inquireLimitsNames();
	}

}
