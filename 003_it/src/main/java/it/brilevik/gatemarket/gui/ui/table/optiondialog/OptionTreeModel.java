/*
 * Tree model of table columns grouped under headings, together with three parallel lists: the
 * displayed names, the internal names and one formatter per column, all aligned by position. A
 * column's formatter is found by looking up the index of its internal name and reading the
 * formatter at that index. commitFormats writes the formatter shown in the owning panel's active
 * format panel back into these lists, either for one selected column or for every column of a
 * selected group.
 */
package it.brilevik.gatemarket.gui.ui.table.optiondialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;

import unnamed.TypedValue;

class OptionTreeModel extends DefaultTreeModel
{
    private List extNames;
    private List intNames;
    private List formatters;

    
    final OptionTreePanel optionTreePanel;
    
    
    
    
    public OptionTreeModel( OptionTreePanel optionTreePanel )
    {
        super( new DefaultMutableTreeNode() );
        this.optionTreePanel = optionTreePanel; 
        this.extNames = new ArrayList();
        this.intNames = new ArrayList();
        this.formatters = new ArrayList();
    }
    
    

    /**
     * Appends to the lists without clearing them, so callers clear first, as OptionTreePanel.load
     * does. Groups are added in the map's iteration order.
     */
    public void populate( List extNames, List intNames, List _formatters, Map groups )
    {
    	//
        this.extNames.addAll( extNames );
        this.formatters.addAll( _formatters );
        this.intNames.addAll( intNames);
        // get groups keySet
        Set k = groups.keySet();
        //
        for (Object groupKey : k)
        {
            String groupName  = (String)groupKey;
            List colNameList = (List)groups.get(groupName);
            
            DefaultMutableTreeNode treeNode = new DefaultMutableTreeNode( optionTreePanel.textSettings.getText(groupName) );
            ((DefaultMutableTreeNode)getRoot()).add( treeNode );
            for (Object colKey : colNameList)
            {
                String colName = (String)colKey;
                // Each name in a group must be in intNames, since an index of -1 makes the get
                // below throw. Example: intNames [a, b], extNames [A, B] and a group list [b] give
                // a leaf holding B and b.
                int pos = intNames.indexOf(colName);
                String colExt = (String)extNames.get(pos);
                //
                treeNode.add(new DefaultMutableTreeNode(new ColumnEntry(colExt, colName)));
            }
        } 
        
        // A structure change on the root makes an attached JTree reload all nodes.
        this.fireTreeStructureChanged( this, new Object[] {getRoot()}, null, null );
    } //// --- FINE METODO ---

    
    
    public void clear() 
    {
		extNames.clear();        
        formatters.clear();        
        intNames.clear();
        //
        ((DefaultMutableTreeNode)getRoot()).removeAllChildren();
    }
    
    
    
    public TypedValue getFormatter( String internalName ) 
    {
        // An unknown name gives index -1, and the get throws IndexOutOfBoundsException.
        int index = this.intNames.indexOf( internalName );
        return (TypedValue)this.formatters.get(index);
    }
    
    
    public void setFormatters(List formatters) 
    {
        this.formatters.clear();
        this.formatters.addAll(formatters);
    }

    
    
    public void commitFormats( DefaultMutableTreeNode treeNode ) 
    {
    	// get user object
        Object o = treeNode.getUserObject();
        if ( o instanceof ColumnEntry) 
        {
            TypedValue formatter = (TypedValue) optionTreePanel.actPanel.getFormatter();
            ColumnEntry columnEntry = (ColumnEntry) o;
            String intName = columnEntry.getIntName();
            // get index
            int index = intNames.indexOf(intName);
            // Only the selected column changes; its position in intNames picks the formatter slot.
            this.formatters.set(index, formatter);
        } 
        else 
        {
            Object theChild = null;
            int theChildCount = treeNode.getChildCount();
            // For a group, every child column is assigned the active panel's formatter.
            for (int i = 0; i < theChildCount; ++i) 
            {
            	theChild = treeNode.getChildAt(i);
            	ColumnEntry columnEntry = (ColumnEntry) ((DefaultMutableTreeNode)theChild).getUserObject();
            	String intName = columnEntry.getIntName();
                //
            	TypedValue formatter = (TypedValue) optionTreePanel.actPanel.getFormatter();
                // get index
                int index = intNames.indexOf(intName);
                this.formatters.set(index, formatter);
            }
        }
    }

    
    
    /**
     * Returns the model's own list, not a copy.
     */
    public List getFormatters() 
    {
    	return formatters;
    }                
}
