/*
 * Pairs an integer context key with any message object and converts the pair to and from a
 * delimited text form. fillPackedFormat writes the key, then a one-character class reference, then
 * the message's own fields at the next nesting level. buildFromPackedFormat reads the fields back
 * in that order and returns the index just past this level's closing separator. Equality and hash
 * code use both fields, and two nulls count as equal.
 */
package it.brilevik.gatemarket.server.impl.net.common;

import it.brilevik.trsp.common.MapProvider;
import it.brilevik.trsp.common.UpLayInfo;
import it.brilevik.trsp.pack.Packable;
import it.brilevik.trsp.pack.UnreferencedPackable;
import it.brilevik.trsp.pack.inst.InstanceResolver;

import java.io.Serializable;

public class ContextMessage implements Serializable, Packable, UpLayInfo{

	private static final long serialVersionUID = 8501036440664434814L;
	/**
	 * Static, so setting the class reference on any instance changes it for every ContextMessage.
	 */
	private static transient Byte reference = null;
	private Integer key = null;
	private Object message = null;
	public Integer getKey() {
		return key;
	}
	public void setKey(Integer key){
		this.key=key;
	}
	public Object getMessage() {
		return message;
	}
	public void setMessage(Object message) {
		this.message = message;
	}
	
	public String toString(){
		// Returns null, not a string, when no message is set.
		return message==null ? null : message.getClass().getName()+"/"+message.toString();
	}
	
	public boolean equals(Object obj) {
		boolean res = false;
		if(obj instanceof ContextMessage){
			ContextMessage mess = (ContextMessage) obj;
			res = (mess.getMessage()==null ? this.getMessage()==null : mess.getMessage().equals(this.getMessage())) && 
				  (mess.getKey()==null ? this.getKey()==null : mess.getKey().equals(this.getKey()));
		}
		return res;
	}
	
	public int hashCode() {
		// Uses both fields, matching equals, so pairs that compare equal get the same hash.
		return 31 * (message == null ? 0 : message.hashCode()) + (key == null ? 0 : key.hashCode());
	}
	
	public void fillInfo(MapProvider mapProvider){
		// Only payloads implementing UpLayInfo are forwarded; any other message is left untouched.
		if(this.message!=null && this.message instanceof UpLayInfo){
			((UpLayInfo)this.message).fillInfo(mapProvider);
		}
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
//		1| message
		if(this.message != null) {
			// The message must implement Packable here, otherwise the cast throws
			// ClassCastException.
			Packable tmpPackable = (Packable)this.message;
			// The reference byte is written as one char so the reader can choose the class with a
			// single charAt before unpacking the fields.
			packedFormatBuffer.append( (char)InstanceResolver.getInstanceResolver().getReference(tmpPackable) );
			tmpPackable.fillPackedFormat(packedFormatBuffer, level+1);
		} else 
			packedFormatBuffer.append(UnreferencedPackable.NULL_OBJ);
		packedFormatBuffer.append(UnreferencedPackable.FIELD_SEPARATORS[level]);
	}
	public int buildFromPackedFormat(String packedFormatLine, int index, int level) throws InstantiationException, IllegalAccessException {
		int separatorIdx = 0;
		String tmpString = null;
		Packable tmpPackable = null;
//		0| key
		if(UTILS.isNullValue(packedFormatLine, index, level)) {
			this.key = null;
			// A null marker is one character, so the key's separator sits at index+1.
			separatorIdx = index+1;
		}	else {
			// The key text runs up to the next separator of this level; for example, "42" before
			// the separator gives key 42.
			separatorIdx = packedFormatLine.indexOf(FIELD_SEPARATORS[level], index);
			tmpString = packedFormatLine.substring(index, separatorIdx);
			this.key = new Integer(tmpString);
		}
		index = separatorIdx+1;
//		1| message
		if(UTILS.isNullValue(packedFormatLine, index, level)) {
			this.message = null;
			index += 1;
		}	else { 
			tmpPackable = 
				InstanceResolver.getInstanceResolver().resolve((byte)packedFormatLine.charAt(index));
			this.message = tmpPackable;
			// The nested unpack returns the index after its own closing separator, which is where
			// this level's separator starts.
			index = tmpPackable.buildFromPackedFormat(packedFormatLine, index+1, level+1);
		}
		// index now points at this level's closing separator, and +1 returns the position just
		// past it.
		return index+1;
	}
}
