/*
 * Holds one packet as a type byte, a body buffer and a sequence number that starts at 0 and
 * changes only through its setter. dump prints the type and the body bytes in hex to standard
 * output, and toString shows the type and the sequence number.
 */
package unnamed;

import java.nio.ByteBuffer;

/**
 * Classe generica per definire i pacchetti Clients Packet
 * 
 * Pacchetto: body byte[]
 * 
 *
 */
public class Packet2 {

    protected byte type;

    protected ByteBuffer body;

    protected int sequenceNumber;

    /**
     * Costruttore della classe Packet
     */
    public Packet2(byte type, ByteBuffer body) {
        this.type = type;
        this.body = body;
        this.sequenceNumber = 0;
    }

    /**
     * Constructor
     */
    public Packet2() {
        this ((byte)0, null);
    }


    public ByteBuffer getBody() {
        return body;
    }

    public byte getType() {
        return type;
    }

    public int getSequenceNumber () {
        return sequenceNumber;
    }

    public void setSequenceNumber (int sequenceNumber) {
        this.sequenceNumber = sequenceNumber;
    }

    public void dump() {
        System.out.println("Pacchetto: "+ java.lang.Integer.toHexString(type));
        System.out.print("\t body: ");
        // Reads by absolute index up to the buffer's capacity, not its limit, so the buffer
        // position is left unchanged and every byte of the backing storage is printed, each
        // followed by a colon.
        for(int i=0; i<body.capacity(); i++) {
            System.out.print(java.lang.Integer.toHexString(TextUtils.toUnsigned(body.get(i)))+":");
        }
        System.out.println("");
    }

     @Override
     public String toString () {
        return new StringBuffer().
            append("Type[").
            append(java.lang.Integer.toHexString(type)).
            append("], SN[").
            append(sequenceNumber).
            append("]").toString();
     }
}
