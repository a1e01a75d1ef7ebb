/*
 * Pairs a key, used to look up the row's colour, with the label shown for it; entries sort by
 * label, and one with a null label always compares as smaller.
 */
package it.brilevik.gatemarket.gui.ui.table.optiondialog;

class ColorEntry implements Comparable
{
    String key;
    String label;

    
    
    public ColorEntry( String key, String label ) 
    { 
        this.key = key; 
        this.label = label; 
    }


    
    public int compareByLabel(ColorEntry e) 
    {
        if (label == null) return -1;
        return label.compareTo(e.label);
    }



    public int compareTo(Object o) 
    {
        return compareByLabel((ColorEntry) o);
    }
}
