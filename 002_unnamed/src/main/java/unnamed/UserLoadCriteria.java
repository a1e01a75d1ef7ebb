/*
 * Error response to a RecoveryLoadCriteria inquire that takes over the inquire's unit, string
 * array, recovery flag and server name. Handling passes the unit, source, array, this response,
 * the recovery flag and the server name to a MessageVisitor's visitDeliveryOptions. hasError
 * always reports true, and getErrorInfo builds a fresh failed AckMessageError that also carries
 * the recovery flag. writeTo appends the server name and the array after the superclass fields;
 * readFrom reads them back in that order and returns the index past the last separator.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Response to a {@link RecoveryLoadCriteria} inquire.
 *
 */
public class UserLoadCriteria extends InquireErrorResponse
{
    private static final long serialVersionUID = 7232352483360121590L;
    
    /**
     * Static, so every UserLoadCriteria shares one reference value.
     */
    private static transient Byte reference;
    
    private String serverName;
    private String[] data;
    
    @Override
    public void handle(SerializableMessage visitor)
    {
        ((MessageVisitor)visitor).visitDeliveryOptions(unit, getSource(), data, this, isRecoveryMessage(), serverName);
    }
    
    /**
     * Leaves serverName and data null until readFrom fills them.
     */
    public UserLoadCriteria()
    {
    }
    
    /**
     * Create a response to inquire.
     * 
     * @param inquire the inquire message
     */
    public UserLoadCriteria(RecoveryLoadCriteria inquire)
    {
        super(inquire);
        // getData2 returns the inquire's own field, so this response and the inquire share one
        // array object.
        data = inquire.getData2();
        unit = inquire.getUnit();
        
        // The recovery flag is stored through the superclass setter rather than a field here, and
        // writeTo below does not write it itself.
        setRecoveryMessage(inquire.isRecovery());
        setServerName(inquire.getServerName());
    }
    
    /**
     * Private, so the name is set only by the inquire constructor or by readFrom.
     */
    private void setServerName(String serverName)
    {
    	this.serverName = serverName;
    }
    
    public String getServerName()
    {
    	return serverName;
    }
    
    @Override
    public String toString()
    {
        return new StringBuffer()
            .append("USER LOAD CRITERIA\t")
            .append("recovered server <")
            .append(serverName)
            .append("> ")
            .append(super.toString())
            .toString();
    }
    
    @Override
    public SenderMessage getErrorInfo()
    {
        // A new error object on every call, carrying the same recovery flag that handle passes to
        // the visitor.
        AckMessageError err = new AckMessageError(getUnit(), getMessageId(), isRecoveryMessage());
        err.setSuccess(false);
        err.setErrorText("Server error");
        return err;
    }
    
    @Override
    public boolean hasError()
    {
        return true;
    }

    /* (non-Javadoc)
     * @see unnamed.ByteReference#setReference(java.lang.Byte)
     */
    @Override
    public void setReference(Byte reference)
    {
        UserLoadCriteria.reference = reference;
    }

    /* (non-Javadoc)
     * @see unnamed.ByteReference#getReference()
     */
    @Override
    public Byte getReference()
    {
        return reference;
    }
    
    @Override
    public void writeTo(StringBuffer buf, int sep)
    {
        super.writeTo(buf, sep);
        
        // A null name becomes the null marker; a real name must not contain the field separator,
        // since readFrom ends it at the first one.
        if (serverName != null)
        {
        	buf.append(serverName);
        }
        else
        {
            buf.append(TagSpec.NULL_TAG);
        }
        buf.append(TagSpec.SEPARATORS[sep]);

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
        i = super.readFrom(buf, i, sep);

        int i0, i1;
        
        i0 = i;
        
        // Null marker: i lands on the separator after it, just as the other branch leaves i on the
        // separator after a real name.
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
            
            // Example: elements "x" and null are written as x, the null marker, and a
            // sub-separator after each; the first pass takes the substring x, the second sees the
            // marker and adds null, so a null element reads back as null.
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
