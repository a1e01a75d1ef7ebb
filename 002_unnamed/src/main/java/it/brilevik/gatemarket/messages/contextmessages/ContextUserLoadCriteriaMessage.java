/*
 * Carries a user load-criteria inquiry on the context side, built from a UserLoadCriteriaMessage
 * whose data array, unit, recovery flag and server name it copies. When performed, it passes these
 * values to a ContextMessagesReceiver. It always expects a reply and offers a failure notify as
 * the reply template. It packs after the superclass fields as server name, then data array, and
 * buildFromPackedFormat reads them back in that order.
 */
package it.brilevik.gatemarket.messages.contextmessages;

import it.brilevik.gatemarket.messages.Messages;
import it.brilevik.gatemarket.messages.contextlistenermessages.ContextListenerMessage;
import it.brilevik.gatemarket.messages.contextlistenermessages.inquire.UserLoadCriteriaInquireNotify;
import it.brilevik.trsp.pack.UnreferencedPackable;
import it.brilevik.trsp.pack.Utils;

import java.util.ArrayList;
import java.util.List;

public class ContextUserLoadCriteriaMessage 
extends ContextInquireMessage 
{
    private static final long   serialVersionUID = 7232352483360121590L;
    /**
     * Static, so every instance shares one class reference; setClassReference on any instance
     * changes it for all of them.
     */
    private static transient Byte reference=null;
    private String[] data;
    private String   serverName;
    /**
     * The processor must be a ContextMessagesReceiver, or the cast throws ClassCastException.
     */
    public void perform(Messages processor) 
    {
    	((ContextMessagesReceiver)processor).userLoadCriteria(unit,getDelivery(),data,this,isRecoveryMessage(),serverName);
    }
    
    public ContextUserLoadCriteriaMessage() {
		super();
	}
    public ContextUserLoadCriteriaMessage(UserLoadCriteriaMessage objMsg)
    {
        super(objMsg);
        data=objMsg.getData();
        unit=objMsg.getUnit();
        setRecoveryMessage(objMsg.isRecoveryMessage());
        // The source's server name becomes the recovered server that toString shows and perform
        // passes to the receiver.
        setServerRecovered(objMsg.getServerName());
    }
    private void setServerRecovered(String serverName) {
		this.serverName=serverName;
	}
    public String getServerName() {
    	return serverName;
    }
    public String toString() 
    {
        return (new StringBuffer()
            .append("USER LOAD CRITERIA\t")
            .append("recovered server <").append(serverName).append("> ")
            .append(super.toString())
            .toString());
    }
    /**
     * The notify carries this message's unit, ID and recovery flag, and result false with Server
     * error marks it as a failure.
     */
    public ContextListenerMessage getReplyTemplate() 
    {
        UserLoadCriteriaInquireNotify objN=new UserLoadCriteriaInquireNotify(getUnit(),getMessageID(),isRecoveryMessage());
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
        // Superclass fields come first, and buildFromPackedFormat reads them in the same order.
        super.fillPackedFormat(sb,separatorIndex);
        //serverName is typed String
        if(serverName!=null) sb.append(serverName);else sb.append(UnreferencedPackable.NULL_OBJ);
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
        
        //serverName is typed String
        if(Utils.isNullValue(str,posStart,separatorIndex)) {
            posStart++;
            serverName=null;
        } else {
            int posEnd=str.indexOf(UnreferencedPackable.FIELD_SEPARATORS[separatorIndex],posStart);
            serverName=str.substring(posStart,posEnd);
            posStart=posEnd;
        }
        posStart++;
                
        //data is typed String[]
        if(Utils.isNullValue(str,posStart,separatorIndex)) {
            posStart++;
            data=null;
        } else {
            int posEnd=str.indexOf(UnreferencedPackable.FIELD_SEPARATORS[separatorIndex],posStart);
            int curPos=posStart-1;
            List vl=new ArrayList(10);
            // Tracing aTNTS from 0: posEnd is 4, elements start at 0 and 2 and end at
            // sub-separators 1 and 3, giving {"a", null}. A bare S makes posStart equal posEnd at
            // once, which gives an empty, non-null array.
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
        // Returns the index just past the closing field separator, 5 in the trace above, where the
        // next field begins.
        posStart++;
        return (posStart);
    }
}
