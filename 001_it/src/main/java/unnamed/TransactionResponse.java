/*
 * Wraps an 8-byte big-endian body: the transaction ID at offset 0 and the status at offset 4, each
 * an unsigned 32-bit value. One constructor encodes the two values, and the other wraps a received
 * buffer under the same message type.
 */
package unnamed;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/*
 * -------- 65 TRANSACTION_RESPONSE message contents -----------------

   
	-------------------------------------------------
	TransactionID
	-------------------------------------------------
	Status
	-------------------------------------------------
	
	
	TransactionID	unsigned integer 32 bits, transaction id
		
	Status			unsigned integer 32 bits
	
 */




public class TransactionResponse extends BinaryMessage {
	
	public TransactionResponse(long transactionID,long status) {
		
		ByteBuffer buffer=ByteBuffer.allocate(8);
		buffer.order(ByteOrder.BIG_ENDIAN);
		// Only the low 32 bits of each long are stored. The second put uses absolute index 4, so
		// it does not depend on the position left by the first put.
		buffer.putInt((int)transactionID);
		buffer.putInt(4, (int)status);
		messageType=65;
		this.buffer=buffer;
	}
	
	public TransactionResponse(ByteBuffer b) {
		super((byte)65,b);
	}
	
	public long getTransactionId(){
		buffer.position(0);
		// getInt sign-extends, so masking with 0xFFFFFFFFL restores the unsigned value. For
		// example, bytes FF FF FF FE read as -2 and are returned as 4294967294.
		long out=(long)buffer.getInt();
		long toAdd = 0xFFFFFFFFL;
    out &= toAdd;
  	return out;
	}
	
	public long getStatus(){
		buffer.position(4);
		long out=(long)buffer.getInt();
		long toAdd = 0xFFFFFFFFL;
    out &= toAdd;
  	return out;
	}
	
	public String toString(){
	  String out = "";
	  out = out + "TransactionID["+this.getTransactionId()+"]"+" Status["+this.getStatus()+"]";
	  return out;
	}
}
