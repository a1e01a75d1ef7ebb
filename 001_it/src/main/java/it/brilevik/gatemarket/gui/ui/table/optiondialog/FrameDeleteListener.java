/*
 * Holds the displayed and internal name of one table column; toString returns the displayed name,
 * which is the text a tree node holding it shows.
 */
package it.brilevik.gatemarket.gui.ui.table.optiondialog;

class FrameDeleteListener
{
    private String extName;
    private String intName;


    
	public FrameDeleteListener( final String extName, final String intName ) 
    {
        this.extName = extName;
        this.intName = intName;
    }


    
    public String getExtName() 
    {     
    	return extName; 
    }
    

    
    public String getInternalName() 
    {  
    	return intName; 
    }


    
    @Override
    public String toString() 
    {
        return extName;
    }
}
