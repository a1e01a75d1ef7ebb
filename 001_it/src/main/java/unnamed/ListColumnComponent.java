/*
 * Column filter whose state is a ValueListFilter and whose view is a ValueListPanel: the panel's
 * selection is copied into the filter whenever the table model is requested, and settings
 * round-trip as selected values, column name and all values.
 */
package unnamed;

import java.util.List;

public class ListColumnComponent extends ColumnFilter 
{

	private String column ;

    public ListColumnComponent(
		it.brilevik.gatemarket.gui.ui.table.ContainerSettings table,TextSettings	textSize, String property, ValueChangeListener2 listener)
	{ 
    	super(table,textSize,property,listener); 
    	// Runs after the superclass constructor, so settingsStore holds the ValueListFilter that the
    	// casts below rely on.
    	resetState();
    }

    /**
     * Every reset replaces the store with a fresh, empty ValueListFilter rather than clearing the
     * old one.
     */
    @Override
    protected void resetState()
    {settingsStore = new ValueListFilter(); }

    @Override
    protected void createTable(
		it.brilevik.gatemarket.gui.ui.table.ContainerSettings table,TextSettings textSize,
		String property)
    {	tableView = createDataSource(table,textSize, property);    }

    protected ValueListPanel createDataSource(
    		it.brilevik.gatemarket.gui.ui.table.ContainerSettings table,
			TextSettings textSize,
			String property)
	{
		return new ValueListPanel(table,textSize,property,this);
	}

    /**
     * Returns null while inactive; otherwise the current selection overwrites the filter's list on
     * each call, and with no view the filter keeps its last list.
     */
    @Override
    public it.brilevik.gatemarket.gui.ui.table.TableFilter getTableModel() {
			
		if( !isActive() ) // check value
			return null;
		
		if( tableView != null )
		{// get selected values from table
			((ValueListFilter)settingsStore)
				.setList( ((ValueListPanel)tableView).getSelectedValues() );
		}
		
		return settingsStore;
	}
    
    /**
     * values needs at least two entries and a String or null at index 1, the slot getObjects
     * writes the column into.
     */
    @Override
    public void applyObjects(Object values[])
    {
    	super.applyObjects(values);
    	column = (String) values[1];
    }
    
    @Override
    public Object[] getObjects()
    {
    	Object values[] = new Object[3];
    	
    	values[0] = ((ValueListPanel)tableView).getSelectedValues();
    	values[1] = column;
    	values[2] = ((ValueListPanel)tableView).getAllValues();
    	
    	return values;
    }    

	@Override
	public void collectSettings(String profile,List container)
	{
		it.brilevik.gatemarket.gui.util.TableFactory.appendList(
			profile,
			this.getObjectValues(),             
			container);
	}
    
	@Override
	protected List loadValue(String profile)
	{
		return it.brilevik.gatemarket.gui.util.TableFactory.parseList(profile);
	}    
}
