/*
 * Error response built from a DataLoadCriteria inquire that carries a timeout and the inquire's
 * string array. hasError always reports true, and getErrorInfo builds a fresh failed TimeoutError
 * for the unit and message id on each call. Handling passes the unit, source, array and this
 * response to a MessageVisitor's visitDeliveryData. writeTo appends the timeout and the array
 * after the superclass fields, and readFrom reads them back in the same order and returns the
 * index past the last separator.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Response to a {@link DataLoadCriteria} inquire, carrying a timeout.
 *
 */
public class TimeoutLoadCriteria extends InquireErrorResponse
{
    private static final long serialVersionUID = 4196662966820133640L;
    
    /**
     * Static, so one reference value is shared by all TimeoutLoadCriteria instances.
     */
    private static transient Byte reference;
    
    private long timeout;
    private String[] data;
    
    @Override
    public void handle(SerializableMessage visitor)
    {
        ((MessageVisitor)visitor).visitDeliveryData(unit, getSource(), data, this);
    }
    
    /**
     * Leaves timeout at 0 and data null until setTimeout or readFrom fills them.
     */
    public TimeoutLoadCriteria()
    {
    }
    
    /**
     * Create a response to inquire.
     * 
     * @param inquire the inquire message
     */
    public TimeoutLoadCriteria(DataLoadCriteria inquire)
    {
        super(inquire);
        // getData3 returns the inquire's own field, so both messages refer to the same array
        // object, and an element changed through one is seen by the other.
        data = inquire.getData3();
        unit = inquire.getUnit();
    }
    
    /**
     * Set the timeout.
     * 
     * @param timeout the timeout
     */
    public void setTimeout(long timeout)
    {
        this.timeout = timeout;
    }
    
    /**
     * Get the timeout.
     * 
     * @return the timeout
     */
    public long getTimeout()
    {
        return timeout;
    }
    
    /**
     * Get a human readable representation.
     * 
     * @return a human readable representation
     */
    @Override
    public String toString()
    {
        // Adds nothing to the superclass text, so neither the timeout nor the data appears.
        return new StringBuffer()
            .append(super.toString())
            .toString();
    }
    
    /**
     * Get error information, if any.
     * 
     * @return error information, if any
     */
    @Override
    public SenderMessage getErrorInfo()
    {
        // A new object on every call, so changing the returned error does not affect later calls.
        TimeoutError err = new TimeoutError(getUnit(), getMessageId());
        err.setSuccess(false);
        err.setErrorText("Server error");
        return err;
    }
    
    /**
     * Return true if error information is available.
     * 
     * @return true if error information is available
     */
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
        TimeoutLoadCriteria.reference = reference;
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
        
        // The timeout has no null form and is always written as decimal digits, for example 2500,
        // so readFrom can parse it without checking for a marker.
        buf.append(timeout).append(TagSpec.SEPARATORS[sep]);
        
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
        
        i = buf.indexOf(TagSpec.SEPARATORS[sep], i0);
        // Throws NumberFormatException if the characters before the separator are not a decimal
        // long.
        this.timeout = Long.parseLong(buf.substring(i0, i));
        
        // Skip the separator after the timeout to reach the start of the array field.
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
            
            // For an empty array nothing was written, so i equals i0, the loop never runs, and
            // data becomes a zero-length array rather than null.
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
        
        // Index just past this message's closing separator.
        return i + 1;
    }
}
