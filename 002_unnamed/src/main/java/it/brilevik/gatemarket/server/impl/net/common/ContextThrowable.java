/*
 * Carries an integer context key together with a Throwable, using the same delimited text form as
 * context messages. The throwable is not packed itself. Only its class name and localized message
 * are written, each closed by a separator of the next level. Unpacking rebuilds the throwable by
 * reflection through a public constructor that takes one String. The stack trace, the cause and
 * any other state of the throwable do not cross the wire.
 */
package it.brilevik.gatemarket.server.impl.net.common;

import it.brilevik.trsp.pack.Packable;
import it.brilevik.trsp.pack.UnreferencedPackable;

import java.io.Serializable;
import java.lang.reflect.Constructor;

public class ContextThrowable extends Throwable implements Serializable, Packable{

	private static final long serialVersionUID = -6430007408012052930L;
	/**
	 * Static, so one class reference is shared by every instance.
	 */
	private static transient Byte reference = null;
	private Integer key = null;
	private Throwable throwable=null;
	
	public Integer getKey() {
		return key;
	}
	public void setKey(Integer key){
		this.key=key;
	}
	public Throwable getThrowable() {
		return throwable;
	}
	public void setThrowable(Throwable throwable) {
		this.throwable = throwable;
	}
	
	
	//--------------------------------------------------------------------------
	// PACK-UNPACK utility
	//--------------------------------------------------------------------------
	public void setClassReference(Byte classReference) {
		reference = classReference;
	}
	public Byte getClassReference() {
		return reference;
	}
	public void fillPackedFormat(StringBuffer packedFormatBuffer, int level) {
//		0| key
		if(this.key != null)
			packedFormatBuffer.append(String.valueOf(this.key));
		else
			packedFormatBuffer.append(UnreferencedPackable.NULL_OBJ);
		packedFormatBuffer.append(UnreferencedPackable.FIELD_SEPARATORS[level]);
//		1| throwable
		if(this.throwable != null) {
			// A present throwable is written as the class name, an inner separator, the message or
			// a null marker, an inner separator, and then this level's separator.
			packedFormatBuffer.append(this.throwable.getClass().getName()).
				append(FIELD_SEPARATORS[level+1]);
			if(this.throwable.getLocalizedMessage()!=null) {
				packedFormatBuffer.append(this.throwable.getLocalizedMessage());
			} else 
				packedFormatBuffer.append(UnreferencedPackable.NULL_OBJ);
			packedFormatBuffer.append(FIELD_SEPARATORS[level+1]);
		} else 
			packedFormatBuffer.append(UnreferencedPackable.NULL_OBJ);
		packedFormatBuffer.append(UnreferencedPackable.FIELD_SEPARATORS[level]);
	}
	public int buildFromPackedFormat(String packedFormatLine, int index, int level) throws InstantiationException, IllegalAccessException {
		int separatorIdx = 0;
		String tmpString = null;
	    // Parameter types used to look up the single-String constructor of the packed throwable
	    // class.
	    Class[] cTransParamClasses = {String.class};
//		0| key
		if(UTILS.isNullValue(packedFormatLine, index, level)) {
			this.key = null;
			separatorIdx = index +1;
		}	else {
			separatorIdx = packedFormatLine.indexOf(FIELD_SEPARATORS[level], index);
			tmpString = packedFormatLine.substring(index, separatorIdx);
			this.key = new Integer(tmpString);
		}
		index = separatorIdx+1;
//		1| throwable
		if(UTILS.isNullValue(packedFormatLine, index, level)) {
			this.throwable = null;
			index += 1;
		}	else { 
			Throwable tmpThrowable = null;
			String localizedMessage = null;
			tmpString = null;
			// The class name ends at the first separator of the next level.
			separatorIdx = packedFormatLine.indexOf(FIELD_SEPARATORS[level+1], index);
	    	tmpString = packedFormatLine.substring(index, separatorIdx);
			index = separatorIdx+1;
			// A missing message was written as a one-character null marker, so only that character
			// is skipped.
			if(UTILS.isNullValue(packedFormatLine, index, level+1)) {
				index += 1;
			}	else {
				separatorIdx = packedFormatLine.indexOf(FIELD_SEPARATORS[level+1], index);
		    	localizedMessage = packedFormatLine.substring(index, separatorIdx);
				// index is left on the separator so that the shared increment below serves both
				// branches.
				index = separatorIdx;
			}
			// In both branches index points at the inner separator that closes the message, and
			// this step moves past it.
			index++;
			try {
				// The class is loaded without being initialized and must be a Throwable subclass
				// with a public String constructor. For example, "java.lang.IllegalStateException"
				// with message "boom" becomes new IllegalStateException("boom"), and a null marker
				// passes a null message.
				Constructor tmpConstr = Class.forName(tmpString, false, ContextThrowable.class.getClassLoader()).asSubclass(Throwable.class).getConstructor(cTransParamClasses);
				Object[] paramsTrans = { localizedMessage };
				this.throwable = (Throwable)tmpConstr.newInstance(paramsTrans);
				paramsTrans = null;
				cTransParamClasses = null;
			} catch (Exception e) {
				// Any lookup or construction failure, such as a missing class or constructor, is
				// rethrown unchecked with the original as cause.
				throw new RuntimeException(e);
			}
		}
		// index points at this level's closing separator, and +1 returns the position just past
		// it.
		return index+1;
	}
}
