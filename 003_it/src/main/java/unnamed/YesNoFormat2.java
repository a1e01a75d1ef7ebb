package unnamed;

import java.text.FieldPosition;
import java.text.Format;
import java.text.ParsePosition;

/**
 * Questa classe rappresenta un formatter specifico per i campi della table dei subaccount. 
 * Il formatter e' usato per cambiare i valori "Y" e "N" nelle etichette localizzate YES e NO.
 * Questo permette di ridire label maggiormente leggibili.
 */
public class YesNoFormat2 extends Format
{
    private String toolId;

    /**
     * Costruisce un nuovo YesNoFormat2.
     */
    public YesNoFormat2( String toolId )
    {
    	this.toolId = toolId;
    }

    /**
     * Formats the specified argument into the StringBuffer 
     */
    @Override
    public StringBuffer format(Object obj, StringBuffer stringbuffer, FieldPosition fieldposition)
    {
        // null becomes an empty string; only the exact strings "Y" and "N" are localized, and
        // everything else passes through as is.
        if(obj == null)
            return stringbuffer.append("");
        if(!(obj instanceof String))
            return stringbuffer.append(obj.toString());
        String s = (String)obj;
        if(s.equals("Y"))
            return stringbuffer.append(ResourceBundleRegistry.getString(toolId, "YES"));
        if(s.equals("N"))
            return stringbuffer.append(ResourceBundleRegistry.getString(toolId, "NO"));
        else
            return stringbuffer.append(s);
    }

    /**
     * Parsa la stringa ottenendo un oggetto di tipo stringa.
     */
    @Override
    public Object parseObject(String s, ParsePosition parseposition){
        // Returns the input unchanged, with the parse position moved to its end.
        if (s != null) parseposition.setIndex(s.length());
        return s;
    }
}
