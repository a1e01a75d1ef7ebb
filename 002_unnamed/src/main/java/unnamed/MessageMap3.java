/*
 * HashMap whose toString joins all values with newlines and writes null values as empty lines.
 * Order follows HashMap iteration rather than insertion, so the displayed lines can change order.
 */
package unnamed;

import java.util.HashMap;
import java.util.Iterator;

class MessageMap3 extends HashMap
{
    final ProgressMessageDialog dialog; 
    MessageMap3(ProgressMessageDialog dialog)
    {
        super();
        this.dialog = dialog;
    }

    public String toString()
    {
        StringBuffer buffer = new StringBuffer();
       
        // A newline goes only between values, so the text never ends with one.
        for (Iterator iter = values().iterator(); iter.hasNext(); )
        {
            String item = (String)iter.next();
            buffer.append(item != null ? item : "");
            
            if (iter.hasNext())
                buffer.append("\n");
        }
        
        return buffer.toString();
    }
}
