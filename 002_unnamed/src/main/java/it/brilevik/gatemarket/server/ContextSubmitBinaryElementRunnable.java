/*
 * Splits a byte array into chunks of at most bufferSize bytes. Each chunk goes to the listener as
 * a ContextSubmitBinaryElementMessage built from the source message's fields. run sends one chunk,
 * then blocks until another thread calls next, and next(true) ends the loop. With chain 1 the
 * final chunk carries flag 1 and the others 0.
 */
package it.brilevik.gatemarket.server;

import it.brilevik.gatemarket.messages.contextmessages.ContextSubmitBinaryElementMessage;
import it.brilevik.gatemarket.messages.contextmessages.ContextSubmitBinaryMessage;
import it.brilevik.gatemarket.util.Delivery;
import it.brilevik.gatemarket.util.ToolIdentifier;

import java.io.ByteArrayInputStream;
import java.io.IOException;

public class ContextSubmitBinaryElementRunnable implements Runnable
{
	private ContextSubmitBinaryMessage msg;
	private ToolIdentifier unit;
	private byte[] data;
	private ContextSubmitBinaryElementRunnableListener listener;
	private boolean finish;
	private int bufferSize;
	private Delivery delivery;
	private boolean lastOne;
	
	public ContextSubmitBinaryElementRunnable(ToolIdentifier unit, Delivery delivery, ContextSubmitBinaryMessage msg, byte[] data, int bufferSize, ContextSubmitBinaryElementRunnableListener listener)
	{
		this.delivery = delivery;
		this.msg = msg;
		this.unit = unit;
		this.data = data;
		this.listener = listener;
		this.bufferSize = bufferSize;
		finish = false;
	}
	
	public void run()
	{
		try
		{
			byte [] buffer = new byte [bufferSize];
			ByteArrayInputStream bais = new ByteArrayInputStream(data);
			int read = bais.read (buffer);

			if ((read == -1) && ((msg.getChain() == 1) || (msg.getChain() == 3)))
			{
				// marco la fine della chain quando essa e' addirittura vuota e cioè byte array vuoto
				ContextSubmitBinaryElementMessage m = new ContextSubmitBinaryElementMessage(unit, delivery, msg.getClassName(), new byte[0], msg.getCounter(), msg.getMessageID(), 1, msg.isZipped(), msg.getSpecification());
				listener.sendBinaryElement(m);
			}
			
			while ((read != -1) && !finish)
			{
				byte [] ckBuffer = new byte [read];
				System.arraycopy(buffer, 0, ckBuffer, 0, read);

				// Reading ahead tells whether this chunk is the last: with 10 bytes and bufferSize
				// 4 the reads give 4, 4, 2, then -1, so only the third chunk sets lastOne.
				read = bais.read (buffer);
				lastOne = (read == -1);
				int ck_flag = (lastOne && (msg.getChain() == 1)) ? 1 : 0;
				// The send happens while holding the monitor, so a next call from another thread
				// blocks until wait releases it and its notify cannot be lost; after the final
				// chunk run still waits for one more next before returning.
				synchronized (this)
				{
					ContextSubmitBinaryElementMessage m = new ContextSubmitBinaryElementMessage(unit, delivery, msg.getClassName(), ckBuffer, msg.getCounter(), msg.getMessageID(), ck_flag, msg.isZipped(), msg.getSpecification());
					listener.sendBinaryElement(m);
					try
					{
						wait();
					}
					catch (InterruptedException e)
					{
						e.printStackTrace();
					}
				}
			}
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}

	public synchronized void next(boolean finish)
	{
		this.finish = finish;
		notify();
	}
	
	public synchronized boolean isLastOne()
	{
		return lastOne;
	}

}
