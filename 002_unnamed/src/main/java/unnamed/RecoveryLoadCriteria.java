/*
 * Inquire request that carries a recovery flag, a server name and an array of strings, and packs
 * them after its superclass fields in the text form used by message marshalling. writeTo emits the
 * flag as one true/false tag, then the name, then each array element. readFrom reads them back in
 * that order and returns the index just past the last separator. A MessageVisitor3 receives it
 * through visitRecoveryLoadCriteria, and UserLoadCriteria copies its flag, name and array when
 * answering it.
 */
package unnamed;

import it.brilevik.gatemarket.util.ToolIdentifier;
import java.util.ArrayList;
import java.util.List;

/**
 * Inquire carrying a recovery flag, a server name and data.
 * 
 */
public class RecoveryLoadCriteria extends InquireRequest implements ByteReference
{
    private static final long serialVersionUID = -8700156970728874268L;

    /**
     * Static, so every RecoveryLoadCriteria shares one reference value; setting it on one instance
     * changes it for all.
     */
    private static transient Byte reference;
    
    private boolean isRecovery;
    private String serverName;
	private String[] data;
    
    /**
     * Create a new RecoveryLoadCriteria.
     *
     */
    public RecoveryLoadCriteria()
    {
        super();
    }
    
    /**
     * Create a new RecoveryLoadCriteria for the given unit.
     */
    public RecoveryLoadCriteria(ToolIdentifier unit, String[] data, boolean isRecovery)
    {
        super(unit, data, isRecovery);
        this.data = data;
    }
    
    /**
     * Create a new RecoveryLoadCriteria for the given unit.
     */
    public RecoveryLoadCriteria(ToolIdentifier unit, String[] data)
    {
        super(unit, data);
        this.data = data;
    }
    
    /**
     * Apply visitor to this Message.
     * 
     * @param visitor the visitor to apply
     */
    @Override
    public void handle(SerializableMessage visitor)
    {
        ((MessageVisitor3)visitor).visitRecoveryLoadCriteria(this);
    }
    
    public String[] getData2()
    {
        return data;
    }
    
    public void setRecovery(boolean isRecovery)
    {
    	this.isRecovery = isRecovery;
    }
    
    public boolean isRecovery()
    {
    	return isRecovery;
    }
    
    public void setServerName(String serverName)
    {
    	this.serverName = serverName;
    }
    
    public String getServerName()
    {
    	return serverName;
    }
    
    @Override
    public void setReference(Byte reference)
    {
        RecoveryLoadCriteria.reference = reference;
    }

    @Override
    public Byte getReference()
    {
        return reference;
    }
    
    //  ---------------------------------------------
    // marshalling code
    //  ---------------------------------------------
    @Override
    public void writeTo(StringBuffer buf, int sep)
    {
        super.writeTo(buf, sep);
        // The flag takes exactly one character, which readFrom relies on when it steps over the
        // flag and its separator.
        buf.append(isRecovery ? TagSpec.TRUE_TAG : TagSpec.FALSE_TAG).append(TagSpec.SEPARATORS[sep]);
        // A null name becomes the null marker; a non-null name must not contain the field
        // separator, because readFrom ends the name at the first one.
        if (serverName != null)
        {
        	buf.append(serverName);
        }
        else
        {
            buf.append(TagSpec.NULL_TAG);
        }
        buf.append(TagSpec.SEPARATORS[sep]);
        
        // A null array is written as the null marker, while an empty array writes nothing before
        // the closing separator and reads back as a zero-length array.
        if (data != null)
        {
            for (int i = 0; i < data.length; i++)
            {
                if (data[i] != null)
                {
                    buf.append(data[i]);
                }
                else
                {
                    buf.append(TagSpec.NULL_TAG);
                }
                
                // Each element is terminated by the next-level separator, the last one included,
                // so the element scan in readFrom finds an end for every element.
                buf.append(TagSpec.SEPARATORS[sep + 1]);
            }
        }
        else
        {
            buf.append(TagSpec.NULL_TAG);
        }
        
        buf.append(TagSpec.SEPARATORS[sep]);
    }
    
    @Override
    public int readFrom(String buf, int i, int sep)
        throws IllegalAccessException, InstantiationException
    {
        int i0, i1;
        
        i = super.readFrom(buf, i, sep);
        
        // Only TRUE_TAG reads as true; any other character, FALSE_TAG included, gives false.
        isRecovery = buf.charAt(i++) == TagSpec.TRUE_TAG;
        
        // skip the separator after the flag
        i0 = i + 1;
       
        // Both branches leave i on the separator that follows the name, so the array field starts
        // at i + 1.
        if ((TagSpec.CODEC).matchesTag(buf, i0, sep))
        {
            i = i0 + 1;
            serverName = null;
        }
        else
        {
            i = buf.indexOf(TagSpec.SEPARATORS[sep], i0);
            serverName = buf.substring(i0, i);
        }
        
        i0 = i + 1;
        
        if ((TagSpec.CODEC).matchesTag(buf, i0, sep))
        {
            i = i0 + 1;
            data = null;
        }
        else
        {
            i = buf.indexOf(TagSpec.SEPARATORS[sep], i0);
            List<String> l = new ArrayList<String>(10);
            i1 = i0 - 1;
            
            // Example: with the field starting at 20 and holding "a" and "bc", sub-separators sit
            // at 21 and 24 and the field separator at 25; the passes take 20..21 and 22..24, and
            // the loop ends when i1 + 1 equals 25.
            while ((i1 + 1) < i)
            {
                i1++;
                i0 = i1;
                
                i1 = buf.indexOf(TagSpec.SEPARATORS[sep + 1], i0);
                
                if ((TagSpec.CODEC).matchesTag(buf, i0, sep + 1))
                {
                    l.add(null);
                }
                else
                {
                    l.add(buf.substring(i0, i1));
                }
            }
            
            data = new String[l.size()];
            
            for (i1 = 0; i1 < l.size(); i1++)
            {
                data[i1] = (String)l.get(i1);
            }
            
            l = null;
        }
        
        // Index just past the closing field separator, where the next reader continues.
        return i + 1;
    }
}
