/*
 * Draws a table cell as a combo box showing the cell's value, with even and odd rows colored from
 * TableDefaults; a null value is drawn by a plain label renderer instead. One shared instance is
 * created lazily, and its model holds only the current value, which each call replaces.
 */
package unnamed;

import java.awt.Component;
import java.awt.Font;

import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;

public class ThreeStateComboCellRenderer extends JComboBox implements TableCellRenderer
{
    private static ThreeStateComboCellRenderer threeStateComboCellTableRenderer;
    private SingleValueComboModel model;
    private DefaultTableCellRenderer labelTableCellRenderer = new DefaultTableCellRenderer();

    public static synchronized ThreeStateComboCellRenderer getInstance()
    {
        if( threeStateComboCellTableRenderer == null )
        {
            threeStateComboCellTableRenderer = new ThreeStateComboCellRenderer();
        }
		
        return( threeStateComboCellTableRenderer );
    }

    private ThreeStateComboCellRenderer()
    {
        super();
        
        // A plain 9-point Dialog font for every cell.
        Font font = new Font("Dialog",Font.PLAIN,9);

		setOpaque( true );
		
		this.model = new SingleValueComboModel( this );
		
        setModel( this.model );
		setFont( font );
    }

    public Component getTableCellRendererComponent( JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column )
    {
        if (value != null)
		{
	        this.model.insertElementAt( value, 0 );
	        // Index 0 is the only element, so this selects the value just inserted.
	        setSelectedIndex(0);
			
			if( row%2 == 0 )
			{
				setBackground( TableDefaults.getColor( "Table.evenCellBackground" ));
			}
			else
			{
				setBackground( TableDefaults.getColor( "Table.oddCellBackground" ));				
			}

	        return this;
		}
        else
		{
            setSelectedItem( null );
            // On a DefaultTableCellRenderer, setBackground sets the unselected background, so the
            // zebra color shows unless the cell is selected.
            this.labelTableCellRenderer.setBackground( TableDefaults.getColor( row%2 == 0 ? "Table.evenCellBackground" : "Table.oddCellBackground" ));
            return this.labelTableCellRenderer.getTableCellRendererComponent( table, value, isSelected, hasFocus, row, column );
        }
    }

    public boolean isOpaque() 
	{
        return true;
    }

    // intentionally does nothing
    public void revalidate() 
	{}

    // only "text" property changes are forwarded
    protected void firePropertyChange( String propertyName, Object oldValue, Object newValue ) 
	{
        // The renderer is only stamped onto the table, so other property changes are dropped; the
        // boolean overload below drops all of them.
        if ( propertyName == "text" ) 
		{
            super.firePropertyChange( propertyName, oldValue, newValue );
        }
    }

    public void firePropertyChange( String propertyName, boolean oldValue, boolean newValue ) 
	{}
}
