package it.brilevik.gatemarket.gui.ui.table;

import java.awt.Color;
import java.util.Map;

/**
 * Risolve il colore quando serve, da un valore letterale o da una chiave nella mappa delle proprieta'.
 */
public class ColorResolver
{
    private Color color;
    private Object key;
    private boolean isLiteral;
    private Map properties;
    
    public ColorResolver (Map m)
    {
        this.properties=m;
    }
    
    /**
     * A Color is stored as a literal, and anything else becomes a key. Only the branch taken is
     * updated, so a stale color or key may remain.
     */
    public void setValue (Object o)
    {
        if (o instanceof Color)
        {
            isLiteral=true;
            color=(Color)o;
        }
        else
        {
            isLiteral=false;
            key=o;
        }
    }
    
    public Color getColor ()
    {
        if (isLiteral) return color;
        // After destroy, properties is null, so a key-based lookup throws.
        return (Color)properties.get(key);
    }
    
    public void destroy()
    {
        properties=null;
    }
}
