package unnamed;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Routes keyed messages to one channel per key, creating each channel the first time its key is
 * seen.
 */
public class ChannelRouter extends AbstractSink {

	private Map channelsById = new HashMap();
	
	
	/* (non-Javadoc)
	 * @see unnamed.AbstractSink#onInit()
	 */
	protected void onInit() {
	}
	
	
	/* (non-Javadoc)
	 * @see unnamed.AbstractSink#close()
	 */
	public void close() {
		Channel channel;
		
		for(Iterator ichannel = this.channelsById.values().iterator(); ichannel.hasNext(); ) {
			channel = (Channel)ichannel.next();
			channel.close();
		}
		// The map is cleared after every channel is closed, so a later message for any key opens a
		// fresh channel.
		this.channelsById.clear();
	}
	
	
	/* (non-Javadoc)
	 * @see unnamed.AbstractSink#dispatch(java.lang.Object)
	 */
	protected void dispatch(Object message) {
		KeyedMessage keyedMessage;
		Channel channel;
		
		// Messages that are not a KeyedMessage are dropped without any effect.
		if (message instanceof KeyedMessage) {
			keyedMessage = (KeyedMessage)message;
			channel = (Channel)this.channelsById.get(keyedMessage.getKey());
			// A new key gets a channel here; later messages with the same key reuse it.
			if (channel == null) channel = createChannel(keyedMessage.getKey());
			channel.receive(keyedMessage.getMessage());
		}
	}
	
	
	/* (non-Javadoc)
	 * @see unnamed.AbstractSink#getReport()
	 */
	public Report getReport() {
		return null;
	}
	
	
	/**
	 * Log an error to channel.
	 * @param channelId The channel id.
	 * @param error The error.
	 */
	public void logError(Integer channelId, Throwable error) {
		KeyedError keyedError = new KeyedError();
		keyedError.setKey(channelId);
		keyedError.setThrowable(error);
		submit(keyedError);
	}
	
	
	/**
	 * Log a message to channel.
	 * @param channelId
	 * @param message
	 */
	public void logMessage(Integer channelId, Object message) {
		KeyedMessage keyedMessage = new KeyedMessage();
		keyedMessage.setKey(channelId);	
		keyedMessage.setMessage(message);
		send(keyedMessage);
	}
	
	
	/**
	 * Create and attach a new channel.
	 * @param id The channel id.
	 * @return The new channel.
	 */
	private Channel createChannel(Integer id) {
		Channel channel;
		
		channel = (Channel)Instantiator.instantiate(
				((Config)this.context).getSettings().getChannelClassName());
		channel.setKey(id);
		channel.setRouter(this);
		// The channel is stored before it is opened, so it stays registered even if open throws.
		this.channelsById.put(id, channel);
		channel.open(this.context);
		return channel;
	}
}
