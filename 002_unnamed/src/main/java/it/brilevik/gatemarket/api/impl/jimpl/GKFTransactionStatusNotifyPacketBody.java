/*
 * Builds or decodes a type 65 body of two 32-bit big-endian fields: the transaction ID at offset 0
 * and the status at offset 4. The encoding constructor keeps only the low 32 bits of each long.
 */
package it.brilevik.gatemarket.api.impl.jimpl;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class GKFTransactionStatusNotifyPacketBody extends GKFPacketBody
/**
 * TRANSACTIONSTATUS
 * 
 * @param TransactionID     Transaction identifier
 * @param Status            Status
 */
{
public GKFTransactionStatusNotifyPacketBody(long TransactionID, long Status)
{
   packetType = 65;
   ByteBuffer  bb = ByteBuffer.allocate(8);
   bb.order(ByteOrder.BIG_ENDIAN);
   bb.putInt((int)TransactionID);
   // The status is written by absolute index at offset 4, where getStatus reads it back.
   bb.putInt(4, (int)Status);
   body = bb;
}

public GKFTransactionStatusNotifyPacketBody(ByteBuffer bb)
{
   super((byte)65, bb);
}

public long getTransactionID()
{
   body.position(0);
   int i = body.getInt();
   return i & 0xFFFFFFFFL;
}

public long getStatus()
{
   body.position(4);
   int i = body.getInt();
   return i & 0xFFFFFFFFL;
}

public String toString()
{
   String s = "";
   s += "TransactionID["+ getTransactionID() + "]";
   s += " Status["+ getStatus() + "]";
   return s;
}

}
