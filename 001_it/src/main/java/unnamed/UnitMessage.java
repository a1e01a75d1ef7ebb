/*
 * A response message bound to a tool unit and the sender's message id. copy rebuilds one from
 * those two fields plus the header, accept hands every field to a UnitMessageVisitor, and
 * formatting and parsing are left to ResponseMessage.
 */
package unnamed;

import it.brilevik.gatemarket.util.ToolIdentifier;

public class UnitMessage extends ResponseMessage implements ConnectionKey {
	private static final long serialVersionUID = 6603229945384888818L;

	/**
	 * The reference is static, so it is shared by every UnitMessage; setting it on one message
	 * changes what all of them return.
	 */
	private static  transient Byte reference;

	public UnitMessage () {
		super ();
	}

	public UnitMessage(ToolIdentifier unit,long senderMessageID) {
		this ();

		this.unit = unit;
		this.senderMessageID = senderMessageID;
	}


	@Override
	public ResponseMessage copy(){
		// Only unit, senderMessageID and the header reach the copy; result, specification,
		// className, data and lastOne are not copied.
		UnitMessage message = new UnitMessage(unit,senderMessageID);
		message.setHeader(getHeader());
		return message;
	}//copy

    /**
     * Passes each field of this message to the visitor.
     *
     * @param v the visitor
     */
    @Override
    public void accept (ItemVisitable v) {
        ((UnitMessageVisitor)v).visitUnitMessage (
        	this.unit,this.result,this.specification,
        	this.className, this.data, this.lastOne,
        	this.senderMessageID
        );
    }

    @Override
    public void setReference(Byte _reference) {
        reference = _reference;
    }

    @Override
    public Byte getReference() {
        return reference;
    }

    @Override
    public void appendTo(StringBuilder s,int i) {
        super.appendTo(s,i);
    }

    @Override
    public int parseFields(String s,int i,int i0) throws IllegalAccessException,InstantiationException  {
        return super.parseFields(s,i,i0);
    }
}//UnitMessage
