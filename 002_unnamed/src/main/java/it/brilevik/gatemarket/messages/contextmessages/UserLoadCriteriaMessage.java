/*
 * Tool-side inquiry carrying a user load-criteria data array, plus a recovery flag and a server
 * name held in its own fields. Performing it hands it to a MsgProcessor's inquire method.
 * ContextUserLoadCriteriaMessage is built from it and copies its data, unit, recovery flag and
 * server name. It packs after the superclass fields as recovery flag, server name and data array,
 * and buildFromPackedFormat reads them back in that order.
 */
package it.brilevik.gatemarket.messages.contextmessages;

import it.brilevik.gatemarket.messages.Messages;
import it.brilevik.gatemarket.messages.toolapi.msg.InquireMessage;
import it.brilevik.gatemarket.messages.toolapi.msg.MsgProcessor;
import it.brilevik.gatemarket.util.ToolIdentifier;
import it.brilevik.trsp.pack.Packable;
import it.brilevik.trsp.pack.UnreferencedPackable;
import it.brilevik.trsp.pack.Utils;

import java.util.ArrayList;
import java.util.List;

public class UserLoadCriteriaMessage 
extends InquireMessage 
implements Packable 
{
    private static final long   serialVersionUID = -8700156970728874268L;
    private static transient Byte reference=null;
    private String[] data;
    /**
     * Set only through recoveryMessage; the constructors hand their recovery argument to the
     * superclass and leave this field false.
     */
    private boolean  isRecovery;
    private String   serverName;
    
    public UserLoadCriteriaMessage() {}
    public UserLoadCriteriaMessage(ToolIdentifier unit,String[] data,boolean recovery) 
    {
        super(unit,data,recovery);
        // Stores the caller's array reference, so later changes to that array show through
        // getData.
        this.data=data;
    }
    public UserLoadCriteriaMessage(ToolIdentifier unit,String[] data) 
    {
        super(unit,data);
        this.data=data;
    }
    /**
     * The processor must be a MsgProcessor, or the cast throws ClassCastException.
     */
    public void perform(Messages processor) 
    { 
        ((MsgProcessor)processor).inquire(this); 
    }
    public String[] getData() 
    { 
        return (data); 
    }
    public void recoveryMessage(boolean recovery) {
    	isRecovery=recovery;
    }
    public boolean isRecoveryMessage() {
    	return isRecovery;
    }
    public void  setServerName(String serverName) { 
    	this.serverName = serverName;
    }
    public String getServerName() {
    	return serverName;
    }

    public void setClassReference(Byte b) { 
        reference = b; 
    }

    public Byte getClassReference() { 
        return (reference); 
    }
    
    public void fillPackedFormat(StringBuffer sb,int separatorIndex) 
    {
        super.fillPackedFormat(sb,separatorIndex);
        //isRecovery is typed boolean
        sb.append(isRecovery ? UnreferencedPackable.BOOLEAN_TRUE : UnreferencedPackable.BOOLEAN_FALSE);
        sb.append(UnreferencedPackable.FIELD_SEPARATORS[separatorIndex]);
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
        //isRecovery is typed boolean
        isRecovery=(str.charAt(posStart++)==UnreferencedPackable.BOOLEAN_TRUE);
        // skip the separator after the boolean flag
        posStart++;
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
            // For data {"x", "y"} packed from 0 as x, sub-separator, y, sub-separator, field
            // separator: posEnd is 4, elements are read at 0 and 2, and the loop stops when the
            // next start reaches 4.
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
        // Returns the position after the closing field separator, where the caller reads the next
        // field.
        posStart++;
        return (posStart);
    }
}
