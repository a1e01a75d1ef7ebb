/*
 * Carries an error with its integer key and encodes both as text: writeTo appends them with level
 * separators, and readFrom parses the same layout back and rebuilds the throwable from its class
 * name and message.
 */
package unnamed;

import java.io.Serializable;
import java.lang.reflect.Constructor;

public class ErrorEnvelope extends Throwable implements Serializable, ByteReference {
	private static final long serialVersionUID = -6430007408012052930L;
	/**
	 * Static, so every ErrorEnvelope shares one reference value.
	 */
	private static transient Byte reference;
	private Integer key;
	private Throwable throwable;
	
	public Integer getKey() {
		return key;
	}

	public void setKey(Integer key) {
		this.key = key;
	}

	public Throwable getThrowable() {
		return throwable;
	}

	public void setThrowable(Throwable throwable) {
		this.throwable = throwable;
	}

	@Override
	public void setReference(Byte reference) {
		ErrorEnvelope.reference = reference;
	}

	@Override
	public Byte getReference() {
		return reference;
	}

	/**
	 * For key 7 and an exception with message x, the output is 7, SEPARATORS[level], the class
	 * name, SEPARATORS[level+1], x, SEPARATORS[level+1], SEPARATORS[level]; a null key, throwable
	 * or message becomes NULL_TAG.
	 */
	@Override
	public void writeTo(StringBuffer sb, int level) {
		if (key != null) 
			sb.append(String.valueOf(key));
		else
			sb.append(TagSpec.NULL_TAG);
		
		sb.append(TagSpec.SEPARATORS[level]);
		
		if (throwable != null) {
			/*
			 * Write class name
			 */
			sb.append(throwable.getClass().getName())
				.append(TagSpec.SEPARATORS[level+1]);
			
			if (throwable.getLocalizedMessage() != null)
				sb.append(throwable.getLocalizedMessage());
			else
				sb.append(TagSpec.NULL_TAG);
			
			sb.append(TagSpec.SEPARATORS[level+1]);
		}
		else
			sb.append(TagSpec.NULL_TAG);
	
		sb.append(TagSpec.SEPARATORS[level]);
	}

	@Override
	public int readFrom(String buffer, int start, int level) {
		int pos1 = start;
		int pos2;
		
		// A tag match is treated as one character wide, so the next separator sits at pos1+1.
		if (TagSpec.CODEC.matchesTag(buffer, pos1, level)) {
			pos2 = pos1+1;
			key = null;
		}
		else {
			pos2 = buffer.indexOf(TagSpec.SEPARATORS[level], pos1);
			// A key that is not a decimal integer makes this throw NumberFormatException.
			key = new Integer(buffer.substring(pos1, pos2));
		}

		pos1 = pos2+1;
		
		if (TagSpec.CODEC.matchesTag(buffer, pos1, level)) {
			pos2 = pos1+1;
			throwable = null;
		}
		else {
			String className = null;
			String message = null;

			pos2 = buffer.indexOf(TagSpec.SEPARATORS[level+1], pos1);
			className = buffer.substring(pos1, pos2);
			pos1 = pos2+1;

			if (TagSpec.CODEC.matchesTag(buffer, pos1, level+1)) {
				pos2 = pos1+1;
			}
			else {
				pos2 = buffer.indexOf(TagSpec.SEPARATORS[level+1], pos1);
				message = buffer.substring(pos1, pos2);
			}
			// Step onto this level's trailing separator.
			pos2++;
			
			try {
				// The class is loaded without being initialized, must be a Throwable and must have
				// a public String constructor; any failure surfaces as a RuntimeException.
				Class c = Class.forName(className, false, ErrorEnvelope.class.getClassLoader());
				// only Throwable subclasses may be instantiated from the buffer
				if (!Throwable.class.isAssignableFrom(c))
					throw new ClassCastException(className);
				Class[] params = new Class[1];
				params[0] = String.class;
				Constructor con = c.getConstructor(params);
				Object[] args = new Object[1];
				args[0] = message;
				throwable = (Throwable)con.newInstance(args);
				message = null;
			}
			catch (Exception ex) {
				throw new RuntimeException(ex);
			}
		}
		
		// Returns the index just past this level's trailing separator.
		return pos2 + 1;
	}
}
