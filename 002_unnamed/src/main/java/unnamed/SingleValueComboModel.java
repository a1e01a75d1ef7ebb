/*
 * A combo model holding a single value: its size is always 1, every index and the selection return
 * that value, and inserting replaces the value whatever index is given.
 */
package unnamed;

import javax.swing.DefaultComboBoxModel;

class SingleValueComboModel extends DefaultComboBoxModel
{
	Object value;
	
	final ThreeStateComboCellRenderer owner;
	
    SingleValueComboModel(ThreeStateComboCellRenderer owner)
	{
        super();
		this.owner = owner;
    }
    
	public int getSize()
	{
		return( 1 );
	}
    
	public Object getSelectedItem() 
	{
        return( value );
    }
    
	public Object getElementAt(int index) 
	{
        return( value );
    }
	
    public void insertElementAt( Object value, int index )
	{
		this.value = value;
    }
}
