/*
 * Holds a transport with its inbound and outbound connections and a session key; getSequence turns
 * the key into an acknowledgement.
 */
package unnamed;

/**
 * Session object.
 * 
 */
public class TrspSession {
    private Connection inbound;
    private Connection outbound;
    private Trsp2 transport;
    private Object sessionKey;
    
    public TrspSession() {
        // Until setSessionKey is called, getSequence returns this code itself.
        sessionKey = Commands.NO_ACK_CODE;
    }

    public Connection getInbound() {
        return inbound;
    }

    public void setInbound(Connection inbound) {
        this.inbound = inbound;
    }

    public Trsp2 getTransport() {
        return transport;
    }

    public void setTransport(Trsp2 transport) {
        this.transport = transport;
    }

    public Connection getOutbound() {
        return outbound;
    }

    public void setOutbound(Connection outbound) {
        this.outbound = outbound;
    }

    public Object getSequence() {
        Object seq = sessionKey;
        // Any other key must be a Packet3 or the cast below throws ClassCastException. A null key
        // throws NullPointerException here.
        if (seq.equals(Commands.NO_ACK_CODE)) {
            return seq;
        }
        // A new AckMessage2 is built on each call from the packet's sequence number.
        return new AckMessage2(((Packet3)seq).getSequenceNumber());
    }

    public void setSessionKey(Object sessionKey) {
        this.sessionKey = sessionKey;
    }
}
