package it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.orders.fileLoader;

import it.brilevik.gatemarket.messages.toolapi.msg.SendMessage;

/**
 * Task that takes the messages from the dialog queue and sends them.
 *
 */
class SenderTask implements Runnable
{
    final FileOrderDialog dialog;

    /**
     * Create a sender task with all the needed references.
     *
     * @param dialog The dialog containing the queue of messages and send
     *        methods.
     */
    SenderTask(FileOrderDialog dialog)
    {
        this.dialog = dialog;
    }

    /**
     * Main task method, takes messages from the dialog and sends them.
     *
     * @see java.lang.Runnable#run()
     */
    public void run()
    {
    	// loop until the dialog flags the end of the processing
        while ( dialog.running != true )
        {
            // The loop ends once dialog.running is true; each pass handles one message.
            processNextMessage();
        }
    }

    /**
     * Takes the next queued message and sends it. When the queue is
     * empty the execution is marked as ended.
     */
    private void processNextMessage()
    {
        SendMessage message = null;

        try
        {
            // A null queue ends the task by setting running directly.
            if (dialog.messages == null)
            {
            	// message list gone
                 dialog.running = true;//this will stop the while loop of this task
            }
            else
            {
                message = (SendMessage)dialog.messages.getObject();
                
                // A null from getObject is taken as an empty queue and ends the execution.
                if (message != null)
                {
                	dialog.send(message);
                }
                else
                {
                    // no more messages in the queue
                	 dialog.setExecutionRunning(true);
                	
                    dialog.markExecutionEnded();
                   
                }
            }
        }
       
        catch (Exception ex)
        {
            // Errors are printed and swallowed, so one failed message does not stop the loop.
            ex.printStackTrace();
        }
        finally
        {
            // clean up pointers.
            message = null;
        }
    }
}
