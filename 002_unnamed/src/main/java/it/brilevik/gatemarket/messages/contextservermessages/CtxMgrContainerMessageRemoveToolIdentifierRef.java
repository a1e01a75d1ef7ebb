package it.brilevik.gatemarket.messages.contextservermessages;

import it.brilevik.gatemarket.messages.Messages;
import it.brilevik.gatemarket.messages.contextlistenermessages.ContextListenerMessage;
import it.brilevik.gatemarket.util.Delivery;
import it.brilevik.gatemarket.util.ToolIdentifier;
import it.brilevik.trsp.pack.Packable;
import it.brilevik.trsp.pack.UnreferencedPackable;
import it.brilevik.trsp.pack.Utils;

/**
 * Messaggio per il ContextServer che rimuove il riferimento a un toolIdentifier
 */
public class CtxMgrContainerMessageRemoveToolIdentifierRef extends CntMgrMessage implements Packable {

    /**
     * Fixed serialization id; keep it unchanged so that serialized instances stay compatible
     * across builds.
     */
    private static final long serialVersionUID = -7082260398425307601L;

    /**
     * Static, so the class reference is shared by every instance of this message class, and a set
     * from any instance affects all of them.
     */
    private static transient Byte reference;

    private boolean removeFlag;

    /**
     * Flag of recovery message
     */
    protected boolean recoveryMessage = false;

    /**
     * toolIdentifier
     */
    private ToolIdentifier toolIdentifier;
    /**
     * delivery
     */
    protected Delivery delivery;

    /**
     * Costruttore vuoto usabile per la deserializzazione
     */
    public CtxMgrContainerMessageRemoveToolIdentifierRef() {
    }
    /**
     * Costruttore usato per la creazione normale
     * @param toolIdentifier toolIdentifier
     * @param removeFlag removeFlag
     */
    public CtxMgrContainerMessageRemoveToolIdentifierRef( ToolIdentifier toolIdentifier, boolean removeFlag ) {
        // Chained so that any setup added to the empty deserialization constructor also runs here.
        this() ;
        this.toolIdentifier = toolIdentifier ;
        this.removeFlag = removeFlag ;
    }

    /**
     * Gestione della ricezione messaggio
     * @param msg msg
     */
    public void perform(Messages msg) {
        ((ContextServerMessageReceiver)msg).removeToolIdentifier(toolIdentifier, removeFlag) ;
    }

    /**
     * toString
     * @return stringa
     */
    @Override
    public String toString() {
        // Only the message id is printed; the tool identifier and the flags are left out.
        return new StringBuffer("remove tool identifier reference msgID <").append(messageID).append('>').toString() ;
    }

    /**
     * Flag that say if this message is a message of recovery
     * @return flag
     */
    public boolean isRecoveryMessage() {
        return recoveryMessage ;
    }

    /**
     * setRecoveryMessage
     * @param recoveryMessage
     */
    public void setRecoveryMessage( boolean recoveryMessage ) {
        this.recoveryMessage = recoveryMessage ;
    }

    /**
     * Get the delivery information
     * @return Delivery container
     */
    public Delivery getDelivery() {
        return delivery ;
    }
    /**
     * Set the delivery information
     * @param delivery
     */
    public void setDelivery( Delivery delivery ) {
        this.delivery =  delivery ;
    }

    /**
     * non c'è alcun messaggio di reply
     * @return null
     */
    public ContextListenerMessage getReplyTemplate() {
        return null ;
    }

    /**
     * identifica se ha la response
     * @return false
     */
    public boolean hasReply() {
        return false ;
    }

    /**
     * setClassReference
     * @param reference classReference
     */
    public void setClassReference( Byte reference) { CtxMgrContainerMessageRemoveToolIdentifierRef.reference = reference; }
    /**
     * getClassReference
     * @return reference
     */
    public Byte getClassReference() { return reference; }

    /**
     * fillPackedFormat
     * @param prepared prepared
     * @param level level
     */
    public void fillPackedFormat(StringBuffer prepared, int level) {
        // The parent's fields come first; buildFromPackedFormat must read them back in exactly
        // this order.
        super.fillPackedFormat(prepared, level) ;
        // serializzo la remove flag
        prepared.append(removeFlag?UnreferencedPackable.BOOLEAN_TRUE:UnreferencedPackable.BOOLEAN_FALSE).append(UnreferencedPackable.FIELD_SEPARATORS[level]) ;
        // serializzo la recoveryMessage
        prepared.append(recoveryMessage?UnreferencedPackable.BOOLEAN_TRUE:UnreferencedPackable.BOOLEAN_FALSE).append(UnreferencedPackable.FIELD_SEPARATORS[level]) ;
        // tool identifier
        if(toolIdentifier != null){
            // Nested objects are packed one level deeper so they use their own separator and do
            // not split this level's fields.
            toolIdentifier.fillPackedFormat(prepared, level + 1) ;
        }else{
            // NULL_OBJ stands in for a missing object, and the reader skips it as a single
            // character.
            prepared.append(UnreferencedPackable.NULL_OBJ) ;
        }
        // Always written, whether the value was null or not, so the reader can step over exactly
        // one separator.
        prepared.append(UnreferencedPackable.FIELD_SEPARATORS[level]) ;
        // delivery
        if(delivery != null){
            delivery.fillPackedFormat(prepared, level + 1) ;
        }else{
            prepared.append(UnreferencedPackable.NULL_OBJ) ;
        }
        prepared.append(UnreferencedPackable.FIELD_SEPARATORS[level]) ;
    }
    /**
     * buildFromPackedFormat
     * @param prepared prepared
     * @param start start
     * @param level level
     * @return newPosition
     * @throws InstantiationException se si verificano problemi
     * @throws IllegalAccessException se si verificano problemi
     */
    public int buildFromPackedFormat(String prepared, int start, int level) throws InstantiationException, IllegalAccessException {
        // Fields are read in the same order fillPackedFormat wrote them: remove flag, recovery
        // flag, tool identifier, delivery.
        int position = super.buildFromPackedFormat(prepared, start, level) ;
        // remove flag
        removeFlag = (prepared.charAt(position++) == UnreferencedPackable.BOOLEAN_TRUE);
        position++; // separatore
        // recovery message
        recoveryMessage = (prepared.charAt(position++) == UnreferencedPackable.BOOLEAN_TRUE) ;
        position++; // separatore

        // tool identifier
        if(Utils.isNullValue(prepared, position, level)){
            // Skips the one-character NULL_OBJ marker.
            position++;
            toolIdentifier = null ;
        }else{
            toolIdentifier = new ToolIdentifier() ;
            // The nested parse returns the position of the separator that follows the nested
            // object.
            position = toolIdentifier.buildFromPackedFormat(prepared, position, level + 1) ;
        }
        position++; // separatore
        // delivery
        if(Utils.isNullValue(prepared, position, level)){
            position++;
            delivery = null ;
        }else{
            delivery = new Delivery() ;
            position = delivery.buildFromPackedFormat(prepared, position, level + 1) ;
        }
        // The +1 steps past the trailing separator, so the caller resumes at the next field.
        return position + 1;
    }
}
