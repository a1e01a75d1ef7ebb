package it.brilevik.gatemarket.messages.contextservermessages;

import it.brilevik.gatemarket.messages.Messages;
import it.brilevik.gatemarket.messages.contextlistenermessages.ContextListenerMessage;
import it.brilevik.gatemarket.util.Delivery;
import it.brilevik.trsp.pack.Packable;
import it.brilevik.trsp.pack.UnreferencedPackable;
import it.brilevik.trsp.pack.Utils;

/**
 * Messaggio per il context server che imposta lo stato
 */
public class CtxMgrContainerMessageState extends CntMgrMessage implements Packable {

    /**
     * Fixed serialization id; keep it unchanged so that serialized instances stay compatible
     * across builds.
     */
    private static final long serialVersionUID = -2906907980304406776L;

    /**
     * Static, so every instance of this message class shares one class reference.
     */
    private static transient Byte reference;

    private int state;
    private String specification ;

    /**
     * Flag of recovery message
     */
    protected boolean recoveryMessage = false;

    /**
     * delivery
     */
    protected Delivery delivery;

    /**
     * Costruttore vuoto usabile per la deserializzazione
     */
    public CtxMgrContainerMessageState() {
    }
    /**
     * Costruttore usato per la creazione
     * @param state stato
     * @param specification specification
     */
    public CtxMgrContainerMessageState( int state, String specification ) {
        // Chained so that any setup added to the empty constructor also runs here.
        this() ;
        this.state = state ;
        this.specification = specification ;
    }

    /**
     * Gestione della ricezione messaggio
     * @param msg msg
     */
    public void perform(Messages msg) {
        ((ContextServerMessageReceiver)msg).setState(state,specification) ;
    }

    /**
     * toString
     * @return string
     */
    @Override
    public String toString() {
        return new StringBuffer("set state <").append(state).append("> message id <").append(messageID).append('>').toString() ;
    }

    /**
     * Flag that say if this message is a message of recovery
     * @return boolean flag
     */
    public boolean isRecoveryMessage() {
        return recoveryMessage ;
    }

    /**
     * setRecoveryMessage
     * @param recoveryMessage recoveryMessage
     */
    public void setRecoveryMessage( boolean recoveryMessage ) {
        this.recoveryMessage = recoveryMessage ;
    }

    /**
     * Get the delivery information
     * @return delivery
     */
    public Delivery getDelivery() {
        return delivery ;
    }
    /**
     * Set the delivery information
     * @param delivery delivery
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
    public void setClassReference( Byte reference) { CtxMgrContainerMessageState.reference = reference; }
    /**
     * getClassReference
     * @return classReference
     */
    public Byte getClassReference() { return reference; }

    /**
     * fillPackedFormat
     * @param prepared prepared
     * @param level level
     */
    public void fillPackedFormat(StringBuffer prepared, int level) {
        // Field order is state, specification, recovery flag, delivery, and buildFromPackedFormat
        // reads them back in that order.
        super.fillPackedFormat(prepared, level) ;
        // serializzo lo stato
        prepared.append(state).append(UnreferencedPackable.FIELD_SEPARATORS[level]) ;
        // specifica
        if(specification != null){
            // The specification is written raw, so it is read back only up to the next separator
            // at this level.
            prepared.append(specification) ;
        }else{
            prepared.append(UnreferencedPackable.NULL_OBJ) ;
        }
        prepared.append(UnreferencedPackable.FIELD_SEPARATORS[level]) ;
        // serializzo la recoveryMessage
        prepared.append(recoveryMessage?UnreferencedPackable.BOOLEAN_TRUE:UnreferencedPackable.BOOLEAN_FALSE).append(UnreferencedPackable.FIELD_SEPARATORS[level]) ;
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
        // parseInt throws NumberFormatException if the text before the separator is not an
        // integer.
        int toPos = super.buildFromPackedFormat(prepared, start, level) ;
        int findPos = prepared.indexOf(UnreferencedPackable.FIELD_SEPARATORS[level],toPos);
        state = Integer.parseInt(prepared.substring(toPos, findPos));
        // sistemo per la specification
        toPos = findPos + 1;
        // A null specification is the single NULL_OBJ character, which is skipped here.
        if(Utils.isNullValue(prepared, toPos, level)){
            toPos++;
            specification = null ;
        }else{
            findPos   = prepared.indexOf(UnreferencedPackable.FIELD_SEPARATORS[level],toPos);
            specification = prepared.substring(toPos, findPos) ;
            // Left on the separator, so the shared increment below steps past it in both branches.
            toPos = findPos ;
        }
        toPos++; // separatore
        // recovery message
        recoveryMessage = (prepared.charAt(toPos++) == UnreferencedPackable.BOOLEAN_TRUE) ;
        toPos++; // separatore
        // delivery
        if(Utils.isNullValue(prepared, toPos, level)){
            toPos++;
            delivery = null ;
        }else{
            delivery = new Delivery() ;
            toPos = delivery.buildFromPackedFormat(prepared, toPos, level + 1) ;
        }
        // Steps past the trailing separator after the delivery field.
        return toPos + 1;
    }
}
