/*
 * Runnable that, once started on a thread, repeatedly takes objects from a MessageQueue and hands
 * each non-null SendMessage to the MessageSender it was built with. Callers enqueue with send,
 * which logs at FINEST. The running flag is never cleared, so run never returns. Exceptions and
 * OutOfMemoryError are printed and the loop goes on.
 */
package unnamed;

import it.brilevik.gatemarket.logger.AppLogger;
import it.brilevik.gatemarket.util.MessageQueue;
import it.brilevik.gatemarket.messages.toolapi.msg.SendMessage;

import java.util.logging.Level;

class QueueWorker
    implements Runnable
{

    public QueueWorker(MessageSender sender2)
    {
        sender = sender2;
        queue = new MessageQueue();
    }

    public void run()
    {
        boolean running = true;
        while(running)
        {
            // The cast requires every queued object to be a SendMessage. A null from getObject
            // skips the call to process.
            SendMessage data = (SendMessage)queue.getObject();
            try
            {
                if(data != null)
                    sender.process(data);
            }
            catch(OutOfMemoryError error)
            {
                error.printStackTrace();
            }
            catch(Exception _ex)
            {
                // Prints the message that failed together with the stack trace. The continue here,
                // like the fall-through after an OutOfMemoryError, leads back to the next
                // getObject.
                _ex.printStackTrace();
                System.out.println(data);
                continue;
            }
            finally
            {
                data = null;
            }
        }
    }

    public void send(SendMessage data)
    {
        if(AppLogger.isLoggable(MessageSender.LOGGER_NAME, Level.FINEST))
        {
            MessageSender.log(Level.FINEST, "Adding in queue of Sender " + data);
        }
        // The FINEST size log is taken after adding, so it includes this message.
        queue.addObject(data);
        if(AppLogger.isLoggable(MessageSender.LOGGER_NAME, Level.FINEST))
        {
            MessageSender.log(Level.FINEST, "Sender Size " + queue.size());
        }
    }

    MessageQueue queue;
    final MessageSender sender;
}
