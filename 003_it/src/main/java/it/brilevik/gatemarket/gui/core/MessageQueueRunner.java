/*
 * Consumer loop for a tool instance's inbound queue: it takes Runnables from messageInQueue and
 * runs each on this thread until getObject returns null. A task that throws an Exception or an
 * OutOfMemoryError is logged, and the loop goes on with the next task.
 */
package it.brilevik.gatemarket.gui.core;

import java.util.logging.Level;
import java.util.logging.LogRecord;

import it.brilevik.gatemarket.logger.AppLogger;
import unnamed.MainWindow;

class MessageQueueRunner implements Runnable {
	final ToolInstance toolInstance;
	MessageQueueRunner(ToolInstance t) { toolInstance=t; }
	public void run() {
		boolean run=true;
		Runnable object=null;
		AppLogger.log(toolInstance.toolUnit.toString()+"\n"+"queue startup");
		while (run) {
			try {
				object=(Runnable)toolInstance.messageInQueue.getObject();
				// A null from the queue is the only normal way the loop ends.
				if (object!=null) object.run(); else run=false;
				object=null;
			} catch (OutOfMemoryError e) { e.printStackTrace(); AppLogger.log(toolInstance.loggerName, Level.SEVERE, e.getLocalizedMessage()+"\n\n"); object=null;
			} catch (Exception e) {
				new Exception(e);
				e.printStackTrace();
				StringBuilder strb = new StringBuilder("Thread ").append(Thread.currentThread().getName()).append(" exception\n");
				String msg = e.getMessage();
				if (msg==null) msg="";
				strb.append(e.getClass().getName()).append(": ").append(msg).append('\n');
				StackTraceElement elem[]=e.getStackTrace();
				for (int i=0; i<elem.length; i++) { strb.append(elem[i].toString()).append('\n'); }
				// The failing task's toString is appended, so the log shows which message was
				// being handled.
				strb.append(object).append('\n');
				LogRecord logrec = new LogRecord(Level.SEVERE,  strb.toString());
				AppLogger.log(logrec);
				AppLogger.log(toolInstance.loggerName, logrec);
				AppLogger.log(MainWindow.LOGGER_NAME, Level.SEVERE, strb.toString()+'\n');
				object=null;
			}
		} 
		AppLogger.log(toolInstance.toolUnit.toString()+"\n"+"queue stop");
	}
}
