/*
 * Drains the instance's incoming message queue on its own thread, handing each message to
 * processQueuedMessage until getObject returns null. An exception or OutOfMemoryError raised while
 * processing is logged and the loop keeps going, so one failing message does not stop the worker.
 */
package it.brilevik.gatemarket.gui.core;

import java.util.logging.Level;
import java.util.logging.LogRecord;

import it.brilevik.gatemarket.logger.AppLogger;
import unnamed.MainFrame;

// Worker thread assigned to process frame queue messages
class InstanceQueueWorker implements Runnable
{
	final ToolInstance instance;
	
	InstanceQueueWorker(ToolInstance instance)
	{
		this.instance = instance;
	}

	/*
	 * Thread main loop
	 */
	public void run(){
	    AppLogger.getOrCreateLogger(instance.toolUnit.toString()+"\nqueue startup");
		boolean hasMessage = true;
		Object msg = null;
		while (hasMessage){
			try{
				msg = instance.messageInQueue.getObject();
				if (msg != null){
					// process deframed event
					this.instance.processQueuedMessage(msg);
				}else{
					// A null from the queue ends the loop normally.
					hasMessage = false;
				}
			}catch (OutOfMemoryError oe){
				oe.printStackTrace();
				AppLogger.log(instance.loggerName,Level.SEVERE,(oe.getLocalizedMessage()+"\n\n"));
			}catch (Exception ste){
				ste.printStackTrace();

				StringBuffer sb = new StringBuffer("Thread ");
				java.lang.Thread mythread = java.lang.Thread.currentThread();
				sb.append(mythread.getName()+" exception\n");
				String msgstr = ste.getMessage();
				if(msgstr==null) msgstr = "";
				sb.append(ste.getClass().getName()+": "+msgstr +"\n");
				StackTraceElement[] stea = ste.getStackTrace();
				for(int i=0;i<stea.length;i++) sb.append(stea[i].toString()+"\n");
				sb.append(msg + "\n");
				
				LogRecord lrec = new LogRecord(Level.SEVERE,sb.toString());
				AppLogger.log(lrec);
				AppLogger.log(instance.loggerName,lrec);
				AppLogger.log(MainFrame.LOGGER_NAME,Level.SEVERE,sb.toString()+"\n");
				
				System.out.println("-----thread is on-----");
			}
			msg = null;
		} // (while)
		AppLogger.getOrCreateLogger(instance.toolUnit.toString()+"\nqueue stop");
	}
}
