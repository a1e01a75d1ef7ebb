package unnamed;

import it.brilevik.gatemarket.util.ToolIdentifier;
/**
 * A set of methods to handle a RecoveryMessage.
 *
 */
public interface RecoveryHandler extends SerializableMessage
{
    /**
     * Send a recovery message.
     * 
     * @param startImmediately true if we should start now
     * @param loginMessage the LoginMessage to use for recovery
     */
    public void sendRecoveryMessage(boolean startImmediately,
        LoginMessage2 loginMessage);

    /**
     * Kill the dispatch thread.
     * 
     * @param reason the reason code
     * @param specification the specification
     */
    public void killDispatchThread(int reason, String specification);

    /**
     * Clear all messages for all units.
     * 
     */
    public void removeAllMessages();

    /**
     * Start dispatching messages.
     * 
     */
    public void recoverDispatch();

    /**
     * Resets the connection.
     */
    public void resetConnection();

    /**
     * Set the name of the market.
     * 
     * @param name the name of the market
     */
    public void setMarket(String name);
    
    /**
     * Complete recovery of the given unit.
     * 
     * @param unit the recovered unit
     * @param flag the recovery flag
     */
    public void recoverUnitFlag(ToolIdentifier unit, boolean flag);

    /**
     * Complete recovery of the given unit.
     * 
     * @param unit the recovered unit
     * @param messageTags the message id
     */
    public void recoverUnit(ToolIdentifier unit, long messageTags);
    /**
     * Finish recovery.
     * 
     */
    public void finishRecovery();
    /**
     * Disconnects; RemoveAllMessagesMessage calls this rather than removeAllMessages.
     */
    public void disconnect();
}
