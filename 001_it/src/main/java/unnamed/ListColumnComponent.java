package unnamed;

import java.util.List;

public class ListColumnComponent extends ColumnFilter 
{

	private String column ;

    public ListColumnComponent(
		it.brilevik.gatemarket.gui.ui.table.DataTable table,TextSettings	textSize, String property, ValueChangeListener listener)
	{ 
    	super(table,textSize,property,listener); 
    	// Runs after the superclass constructor, so settingsStore holds the ColumnFilter2 that the
    	// casts below rely on.
    	resetState();
    }

    @Override
    protected void resetState()
    {settingsStore = new ColumnFilter2(); }

    @Override
    protected void createTable(
		it.brilevik.gatemarket.gui.ui.table.DataTable table,TextSettings textSize,
		String property)
    {	tableView = createDataSource(table,textSize, property);    }

    protected BaseComboBoxCellEditor createDataSource(
    		it.brilevik.gatemarket.gui.ui.table.DataTable table,
			TextSettings textSize,
			String property)
	{
		return new BaseComboBoxCellEditor(table,textSize,property,this);
	}

    @Override
    public it.brilevik.gatemarket.gui.ui.table.ColumnFilterModel getTableModel() {
			
		// An inactive filter yields null rather than a model.
		if( !isActive() ) // check value
			return null;
		
		// The model's list is refreshed from the editor on every call, so it follows the current
		// selection.
		if( tableView != null )
		{// get selected values from table
			((ColumnFilter2)settingsStore)
				.setList( ((BaseComboBoxCellEditor)tableView).getSelectedValues() );
		}
		
		return settingsStore;
	}
    
    @Override
    public void applyObjects(Object values[])
    {
    	super.applyObjects(values);
    	column = (String) values[1];
    }
    
    /**
     * Slot order matters: 0 holds the selected values, 1 the column, 2 all values. applyObjects
     * reads slot 1 back as a String.
     */
    @Override
    public Object[] getObjects()
    {
    	Object values[] = new Object[3];
    	
    	values[0] = ((BaseComboBoxCellEditor)tableView).getSelectedValues();
    	values[1] = column;
    	values[2] = ((BaseComboBoxCellEditor)tableView).getAllValues();
    	
    	return values;
    }    

	@Override
	public void collectSettings(String profile,List container)
	{
		it.brilevik.gatemarket.gui.util.TableFactory.saveFilterSettings(
			profile,
			this.getFilterValues(),             
			container);
	}
    
	@Override
	protected List loadValue(String profile)
	{
		return it.brilevik.gatemarket.gui.util.TableFactory.loadFilterSettings(profile);
	}    
}
