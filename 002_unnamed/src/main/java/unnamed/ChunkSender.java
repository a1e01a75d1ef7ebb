/*
 * Splits a byte array into ByteCodeMessage chunks of up to bufferSize bytes and hands them to a
 * ChunkListener one at a time. Each chunk copies the subscription's class name, counter, id, zip
 * flag and specification. After each chunk the run thread waits on this object until setStopped is
 * called: false releases the next chunk, and true ends the loop.
 */
package unnamed;

import it.brilevik.gatemarket.util.Delivery;
import it.brilevik.gatemarket.util.ToolIdentifier;
import java.io.ByteArrayInputStream;
import java.io.IOException;

public class ChunkSender implements Runnable {

	private ZippedByteCodeMessage subscription;
	private ToolIdentifier unit;
	private byte[] data;
	private ChunkListener listener;
	private Delivery delivery;
	private boolean stopped;
	private boolean lastOne;
	private int bufferSize;
	private boolean signalled;
	
	public ChunkSender( ToolIdentifier unit, Delivery delivery, ZippedByteCodeMessage subscription, byte[] data,int bufferSize, ChunkListener listener) {
		this.delivery = delivery;
		this.subscription = subscription;
		this.unit = unit;
		this.data = data;
		this.listener = listener;
		this.bufferSize = bufferSize;
		stopped = false;

	}
	
	public void run() {
		try {
			byte[] current = new byte[bufferSize];
			ByteArrayInputStream is = new ByteArrayInputStream(data);
			int length = is.read(current);
			// nessun dato: per le catene 1 e 3 si invia comunque un pezzo vuoto
			if (length == -1 && (subscription.getChain() == 1 || subscription.getChain() == 3)) {
				ByteCodeMessage bcmsg = new ByteCodeMessage(unit, delivery, subscription.getClassName(), new byte[] {},subscription.getCounter(), subscription.getMessageId(), 1, subscription.isZipped(), subscription.getSpecification());
				listener.onChunk(bcmsg);
			}
			while (length != -1 && !stopped) {
				byte[] readed = new byte[length];
				System.arraycopy(current, 0, readed, 0, length);
				length = is.read(current);
				lastOne = length == -1;
				// Only chain 1 marks the final chunk: 10 bytes with bufferSize 4 give chunks of 4,
				// 4 and 2 bytes, and only the 2-byte one carries 1.
				boolean last = subscription.getChain() == 1 && length == -1;
				
				synchronized (this) {
					// Cleared before sending, so a setStopped made inside onChunk on this same
					// thread is kept and the wait is skipped; that call is allowed because the
					// monitor is re-entrant.
					signalled = false;
					ByteCodeMessage bcmsg = new ByteCodeMessage(unit, delivery, subscription.getClassName(), readed,subscription.getCounter(), subscription.getMessageId(), last ? 1 : 0, subscription.isZipped(), subscription.getSpecification());
					listener.onChunk(bcmsg);
					try {
						while (!signalled) {
							wait();
						}
					} catch (InterruptedException e) {
						e.printStackTrace();
						Thread.currentThread().interrupt();
						return;
					}
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		
	}

	public synchronized void setStopped(boolean stopped) {
		this.stopped = stopped;
		signalled = true;
		notify();
	}

	public synchronized boolean isLastOne() {
		return lastOne;
	}

}
