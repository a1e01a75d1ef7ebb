package it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.orders.fileLoader;

import java.util.logging.Level;

import it.brilevik.gatemarket.util.ToolIdentifier;
import unnamed.DataComponent;
import it.brilevik.gatemarket.messages.toolapi.msg.SendMessage;
import it.brilevik.gatemarket.messages.toolapi.cback.SubmitMessageNotify;
import unnamed.SessionChannel;

/*******************************************************************************
 * <pre>
 * Description : implements the SessionChannel interface for the file dialog data
 * it overrides the onServerResponse() method to receive the order result
 * </pre>
 *
 */

public class FileOrderManager extends DataComponent implements SessionChannel
{
    /**
     *  this is the OrderDialog manager component
     */
    final FileOrderDialog dialog;

    /**
     * Constructs the manager.
     *
     * @param dialog the order dialog to send the orders to manage
     * @param dataComponentType the data component type
     * @param sessionChannel the listener channel
     * @param toolIdentifier the tool identifier where the data component is created
     */
    public FileOrderManager(
        FileOrderDialog dialog,
        String dataComponentType,
        SessionChannel sessionChannel,
        ToolIdentifier toolIdentifier)
    {
        super(dataComponentType, sessionChannel, toolIdentifier);
        this.dialog = dialog;
    }

    /**
     * Implements SessionChannel. Receives order responses and
     * relays them to the order dialog.
     *
     */
    @Override
    public void onSubmitNotify(SubmitMessageNotify res)
    {
    	// Every server response goes to the dialog; nothing is filtered or kept here.
    	dialog.onOrderResult(res);
    }

    /**
     * Forwards the lock to the listener.
     *
     */
    public void lock(DataComponent parent)
    {
        // The listener receives this manager, not the given parent, as the locking component;
        // unlock does the same.
        listener.lock(this);
    }

    /**
     * Forwards the log message to the listener.
     *
     */
    public void log(Level level, String message)
    {
        listener.log(level, message);
    }

    /**
     * Adds the message to the order dialog.
     *
     */
    public void send(DataComponent dataComponent, SendMessage message)
    {
        // The dataComponent argument is not used; every message is handed to the dialog.
        dialog.addMessage(message);
    }

    public void unlock(DataComponent parent)
    {
        listener.unlock(this);
    }

    public boolean isLog(Level level)
    {
        return listener.isLog(level);
    }

}
