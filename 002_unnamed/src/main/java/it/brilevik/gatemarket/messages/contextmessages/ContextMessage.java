package it.brilevik.gatemarket.messages.contextmessages;

import it.brilevik.gatemarket.util.Lock;
import it.brilevik.trsp.pack.UnreferencedPackable;
import it.brilevik.trsp.pack.Utils;

/**
 * <p>Base class for ContextMessages which have a specific key  
 */
public abstract class ContextMessage extends ContextAbstractMessage {


	private static final long serialVersionUID = 2742733653547496953L;

	/** the key of this message */
	protected String key;

	/** whether this is a recovery message */
	protected boolean recoveryMessage;

	/** the context message serial ID */
	protected long contextMessageID;

	private static long last_ToolFrameSerialNumber = 0;
	private static Lock lk = new Lock();


	/**
	 * Sets the key.
	 * @param key a key to be set
	 */
	public void setKey(String key) { this.key = key; }

	/**
	 * Sets the recoveryMessage.
	 * @param recoveryMessage a boolean to be set
	 */
	public void setRecoveryMessage(boolean recoveryMessage) { this.recoveryMessage = recoveryMessage; }

	/**
	 * Gets the key.
	 * @return the key
	 */
	public String getKey() {
		return key;
	}

	/**
	 * Returns the recoveryMessage.
	 * @return the recoveryMessage
	 */
	public boolean isRecoveryMessage() {
		return recoveryMessage;
	}

	public String toString() {
		StringBuffer sb = new StringBuffer()
		.append("key <")
		.append(key)
		.append("> ")
		.append("recovery <")
		.append(recoveryMessage)
		.append(">");

		return sb.toString();

	}

	/**
	 * Returns  the contextMessageSerialID associated with <code>this</code>.
	 * @return  the contextMessageSerialID associated with <code>this</code>
	 */
	public long getContextMessageID() {
		return contextMessageID;
	}

	/**
	 * Generates a strictly increasing, time based contextMessageSerialID.
	 * @return   the contextMessageSerialID  generated
	 */
	public static long  generateContextMessageSerialID() {
		synchronized (lk) {
			long localFrameSerialID_Time = System.currentTimeMillis();
			if(last_ToolFrameSerialNumber == 0)
				last_ToolFrameSerialNumber = localFrameSerialID_Time;

			if (localFrameSerialID_Time > last_ToolFrameSerialNumber)
				last_ToolFrameSerialNumber = localFrameSerialID_Time;
			else
				last_ToolFrameSerialNumber= last_ToolFrameSerialNumber + 1;

			return last_ToolFrameSerialNumber;
		}//end synchronized
	}

	@Override
	public void fillPackedFormat(StringBuffer buf, int deepnessLevel) {
		super.fillPackedFormat(buf, deepnessLevel);
		if (key != null) {
			buf.append(key);
		} else {
			buf.append(UnreferencedPackable.NULL_OBJ);
		}
		buf.append(UnreferencedPackable.FIELD_SEPARATORS[deepnessLevel]);

		buf.append(recoveryMessage?UnreferencedPackable.BOOLEAN_TRUE:UnreferencedPackable.BOOLEAN_FALSE)
		.append(UnreferencedPackable.FIELD_SEPARATORS[deepnessLevel]);
		buf.append(contextMessageID).append(UnreferencedPackable.FIELD_SEPARATORS[deepnessLevel]);
		buf.append(last_ToolFrameSerialNumber).append(UnreferencedPackable.FIELD_SEPARATORS[deepnessLevel]);

	}
	@Override             
	public int buildFromPackedFormat(String dataStream, int offset, int deepnessLevel) throws InstantiationException, IllegalAccessException  {
		int x = offset;
		x = super.buildFromPackedFormat(dataStream, x, deepnessLevel);
		int a;
		if (Utils.isNullValue(dataStream, x, deepnessLevel)) {
			key = null;
			x++;
		} else {
			a = dataStream.indexOf(UnreferencedPackable.FIELD_SEPARATORS[deepnessLevel], x);
			key =  dataStream.substring(x, a);
			x = a;
		}
		x++;

		recoveryMessage = dataStream.charAt(x++) == UnreferencedPackable.BOOLEAN_TRUE;
		x++;

		a = dataStream.indexOf(UnreferencedPackable.FIELD_SEPARATORS[deepnessLevel], x);
		contextMessageID =  Long.parseLong(dataStream.substring(x, a));
		x = a+1;

		a = dataStream.indexOf(UnreferencedPackable.FIELD_SEPARATORS[deepnessLevel], x);
		last_ToolFrameSerialNumber =  Long.parseLong(dataStream.substring(x, a));
		x = a+1;

		return x;
	}

}
