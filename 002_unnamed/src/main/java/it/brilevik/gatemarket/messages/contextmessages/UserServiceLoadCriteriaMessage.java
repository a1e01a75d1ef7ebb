/*
 * Tool-side inquiry that carries only a user service load-criteria data array. Performing it hands
 * it to a MsgProcessor's inquire method, and ContextUserServiceLoadCriteriaMessage copies its data
 * and unit. After the superclass fields, its packed form holds only the data array. Each element
 * is followed by a lower-level separator, a null array is written as NULL_OBJ, and a field
 * separator closes the array.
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

public class UserServiceLoadCriteriaMessage 
extends InquireMessage 
implements Packable 
{
    private static final long   serialVersionUID = -6804198060751601983L;
    /**
     * Static, so all instances share one class reference.
     */
    private static transient Byte reference=null;
	private String     data[];

    public UserServiceLoadCriteriaMessage() {}
    public UserServiceLoadCriteriaMessage(ToolIdentifier unit,String data[],boolean recovery) 
    {
        super(unit,data,recovery);
        // Stores the caller's array reference, so later changes to that array show through
        // getData.
        this.data=data;
    }
    public UserServiceLoadCriteriaMessage(ToolIdentifier unit,String data[]) 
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
    public void setClassReference(Byte b) { 
        reference = b; 
    }

    public Byte getClassReference() { 
        return (reference); 
    }
    
    public void fillPackedFormat(StringBuffer sb,int separatorIndex) 
    {
        super.fillPackedFormat(sb,separatorIndex);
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
        //data is typed String[]
        if(Utils.isNullValue(str,posStart,separatorIndex)) {
            posStart++;
            data=null;
        } else {
            int posEnd=str.indexOf(UnreferencedPackable.FIELD_SEPARATORS[separatorIndex],posStart);
            int curPos=posStart-1;
            List vl=new ArrayList(10);
            // Each pass starts one past the previous sub-separator. For an empty array the closing
            // field separator sits at posStart, so the list stays empty and data becomes a
            // zero-length array, not null.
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
        // Steps past the closing field separator and returns that index to the caller.
        posStart++;
        return (posStart);
    }
}
