package it.brilevik.gatemarket.gui.ui.table.optiondialog;

/**
 * toString returns the external name, which is the label JTree shows for the leaf.
 */
class ColumnEntry
{
    private String extName;
    private String intName;


    
	public ColumnEntry( final String extName, final String intName ) 
    {
        this.extName = extName;
        this.intName = intName;
    }


    
    public String getExtName() 
    {     
    	return extName; 
    }
    

    
    public String getIntName() 
    {  
    	return intName; 
    }


    
    @Override
    public String toString() 
    {
        return extName;
    }
}
