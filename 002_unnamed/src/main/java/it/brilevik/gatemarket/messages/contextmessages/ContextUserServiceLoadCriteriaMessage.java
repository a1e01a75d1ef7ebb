/*
 * Carries a user service load-criteria inquiry on the context side, taking the data array and unit
 * from a UserServiceLoadCriteriaMessage. When performed, it passes unit, delivery, data and itself
 * to a ContextMessagesReceiver. It always expects a reply, with a failure notify as the template.
 * Its packed form adds a timeout and then the data array after the superclass fields. The
 * constructor does not set the timeout, so it stays 0 unless setTimeout is called.
 */
package it.brilevik.gatemarket.messages.contextmessages;

import it.brilevik.gatemarket.messages.Messages;
import it.brilevik.gatemarket.messages.contextlistenermessages.ContextListenerMessage;
import it.brilevik.gatemarket.messages.contextlistenermessages.inquire.UserServiceLoadCriteriaInquireNotify;
import it.brilevik.trsp.pack.UnreferencedPackable;
import it.brilevik.trsp.pack.Utils;

import java.util.ArrayList;
import java.util.List;

public class ContextUserServiceLoadCriteriaMessage 
extends ContextInquireMessage 
{
    private static final long   serialVersionUID = 4196662966820133640L;
    /**
     * Static, so all instances share one class reference.
     */
    private static transient Byte reference=null;
    private long   timeout;
    private String[] data;

    /**
     * The processor must be a ContextMessagesReceiver, or the cast throws ClassCastException.
     */
    public void perform(Messages processor) 
    {
    	((ContextMessagesReceiver)processor).userServiceLoadCriteriaData(unit,getDelivery(),data,this);
    }
    
    public ContextUserServiceLoadCriteriaMessage() {
		super();
	}
    public ContextUserServiceLoadCriteriaMessage(UserServiceLoadCriteriaMessage objMsg)
    {
        super(objMsg);
        data=objMsg.getData();
        unit=objMsg.getUnit();
    }

	public void setTimeout(long timeout) { this.timeout = timeout; }
    public long getTimeout() { return (timeout); }
    
    /**
     * Adds nothing to the superclass text, so neither the timeout nor the data appear.
     */
    public String toString() 
    {
        return (new StringBuffer()
            .append(super.toString())
            .toString());
    }
    public ContextListenerMessage getReplyTemplate() 
    {
        // This notify is built without a recovery flag; result false and Server error mark it as a
        // failure.
        UserServiceLoadCriteriaInquireNotify objN=new UserServiceLoadCriteriaInquireNotify(getUnit(),getMessageID());
        objN.setResult(false);
        objN.setSpecification("Server error");
        return (objN);
    }
    public boolean hasReply() 
    { 
        return (true); 
    }

    public void setClassReference(Byte b) { 
        reference=b; 
    }

    public Byte getClassReference() { 
        return (reference); 
    }
    
    public void fillPackedFormat(StringBuffer sb,int separatorIndex) 
    {
        super.fillPackedFormat(sb,separatorIndex);
        //timeout is typed long
        sb.append(timeout);
        sb.append(UnreferencedPackable.FIELD_SEPARATORS[separatorIndex]);
        //data is typed String[]
        if(data!=null) {
            for(int k=0;k<data.length;k++) {
                if(data[k]!=null) sb.append(data[k]);else sb.append(UnreferencedPackable.NULL_OBJ);
                sb.append(UnreferencedPackable.FIELD_SEPARATORS[separatorIndex+1]);
            }
        } else {
            sb.append(UnreferencedPackable.NULL_OBJ);
        }
        sb.append(UnreferencedPackable.FIELD_SEPARATORS[separatorIndex]);
    }
    
    public int buildFromPackedFormat(String str,int beginIndex,int separatorIndex) 
        throws InstantiationException,IllegalAccessException
    {
        int posStart=super.buildFromPackedFormat(str,beginIndex,separatorIndex);
        
        //timeout is typed long
        int posEnd=str.indexOf(UnreferencedPackable.FIELD_SEPARATORS[separatorIndex],posStart);
        // Parses the text up to the next field separator; anything that is not a valid long throws
        // NumberFormatException.
        timeout=Long.parseLong(str.substring(posStart,posEnd));
        posStart=posEnd;
        posStart++;
        
        //data is typed String[]
        if(Utils.isNullValue(str,posStart,separatorIndex)) {
            posStart++;
            data=null;
        } else {
            posEnd=str.indexOf(UnreferencedPackable.FIELD_SEPARATORS[separatorIndex],posStart);
            int curPos=posStart-1;
            List vl=new ArrayList(10);
            // Each element runs up to the next lower-level separator, and a null marker becomes a
            // null entry. The loop ends when the next start reaches the closing field separator.
            while((posStart=(curPos+1))<posEnd)
            {
                curPos=str.indexOf(UnreferencedPackable.FIELD_SEPARATORS[separatorIndex+1],posStart);
                if(Utils.isNullValue(str,posStart,separatorIndex+1)) {
                    vl.add(null);
                } else {
                    vl.add(str.substring(posStart,curPos));
                } 
            }
            posStart=posEnd;
            data=new String[vl.size()];
            for(int k=0;k<vl.size();k++) data[k]=(String)vl.get(k);
            vl=null;
        }
        posStart++;
        return (posStart);
    }
}
