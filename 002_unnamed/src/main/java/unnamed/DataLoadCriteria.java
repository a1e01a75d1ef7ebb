/*
 * Inquire request that carries an array of strings next to the unit and recovery details handed to
 * its superclass, and packs that array into the text form used by message marshalling. writeTo
 * appends the superclass fields and then the array. readFrom must consume them in the same order
 * and returns the index just past this message's last separator, so an enclosing reader can
 * continue from there. A MessageVisitor3 receives it through visitDataLoadCriteria, and
 * TimeoutLoadCriteria takes over its array when built from it.
 */
package unnamed;

import it.brilevik.gatemarket.util.ToolIdentifier;
import java.util.ArrayList;
import java.util.List;

/**
 * Data load criteria inquire.
 *
 */
public class DataLoadCriteria extends InquireRequest implements ByteReference
{
    private static final long serialVersionUID = -6804198060751601983L;

    /**
     * Static, so one value is shared by every DataLoadCriteria: setReference on any instance
     * changes what getReference returns on all of them.
     */
    private static transient Byte reference;
    
    private String[] data;
    
    /**
     * Create a new DataLoadCriteria.
     */
    public DataLoadCriteria()
    {
        super();
    }
    
    /**
     * Create a new DataLoadCriteria for the given unit.
     */
    public DataLoadCriteria(ToolIdentifier unit, String[] data, boolean isRecovery)
    {
        super(unit, data, isRecovery);
        // The array goes to the superclass and is also kept in this field, which is the one
        // getData3 and writeTo read.
        this.data = data;
    }
    
    /**
     * Create a new DataLoadCriteria for the given unit.
     */
    public DataLoadCriteria(ToolIdentifier unit, String[] data)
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
        ((MessageVisitor3)visitor).visitDataLoadCriteria(this);
    }
    
    /**
     * Get the data.
     * 
     * @return the data
     */
    public String[] getData3()
    {
        return data;
    }

    /* (non-Javadoc)
     * @see unnamed.ByteReference#setReference(java.lang.Byte)
     */
    @Override
    public void setReference(Byte reference)
    {
        DataLoadCriteria.reference = reference;
    }

    /* (non-Javadoc)
     * @see unnamed.ByteReference#getReference()
     */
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
        
        // A null array is written as the bare null marker, while an empty array writes nothing
        // here; both are closed by the field separator, so readFrom can tell them apart.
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
                
                // Every element, the last included, ends with the next-level separator, which
                // readFrom's scan relies on, so no element may contain either separator.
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
        i0 = i;
        
        // Null marker: step past its single character, and the return below then skips the
        // separator after it.
        if ((TagSpec.CODEC).matchesTag(buf, i, sep))
        {
            i = i0 + 1;
            data = null;
        }
        else
        {
            i = buf.indexOf(TagSpec.SEPARATORS[sep], i0);
            List<String> l = new ArrayList<String>(10);
            i1 = i0 - 1;
            
            // Example: elements "ab" and "c" starting at 10 put sub-separators at 12 and 14 and
            // the field separator at 15; the loop takes 10..12, then 13..14, stops when i1 + 1
            // reaches 15, and the method returns 16.
            while ((i1 + 1) < i)
            {
                i1++;
                i0 = i1;
                
                i1 = buf.indexOf(TagSpec.SEPARATORS[sep + 1], i0);
                
                if ((TagSpec.CODEC).matchesTag(buf, i0, sep + 1))
                {
                    l.add( null);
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
            
            l =  null;
        }
        
        return i + 1;
    }
}
