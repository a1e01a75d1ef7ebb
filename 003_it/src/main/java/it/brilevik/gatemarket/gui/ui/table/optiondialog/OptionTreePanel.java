/*
 * Two-part editor for per-column formats: a tree of column groups on the left and, in the centre,
 * the format panel for the current selection. The tree's OptionTreeModel holds the names and
 * formatters. A selection listener records the chosen node in actNode and shows the matching panel
 * from panels in actPanel. Call load to fill the tree and getFormatters to read the results.
 * getFormatters runs commitActivePanel first, which copies any edits still in actPanel into the
 * model for actNode.
 */
package it.brilevik.gatemarket.gui.ui.table.optiondialog;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreePath;

import it.brilevik.gatemarket.gui.ui.table.ContainerSettings;
import unnamed.DefaultFormatPanel;
import unnamed.FormatPanel;
import unnamed.TextSettings;

public class OptionTreePanel extends JPanel
{  	
	private static final Font FORMATTER_LIST_BOX_FONT       = new Font("Comic", Font.ITALIC, 8);
	private static final String NUMBER_FORMATTER_TEXT       = "Num";
	private static final Color NUMBER_FORMATTER_TEXT_COLOR  = Color.BLACK;
	private static final Color NUMBER_FORMATTER_COLOR       = Color.GREEN;
	
    protected JTree columns;
    /**
     * Package-visible; the selection code reads the model through this field directly.
     */
    OptionTreeModel treeModel;
    
    //
  	protected TextSettings textSettings;
  	protected ContainerSettings containerSettings; 
  	//
    protected Map <Integer, FormatPanel> panels;
    /**
     * Panel currently shown in the centre, or null before the first selection; actNode is the node
     * it edits.
     */
    protected FormatPanel actPanel;
    protected DefaultMutableTreeNode actNode;
    

    public OptionTreePanel( ContainerSettings containerSettings, TextSettings textSettings )
    {
    	this.textSettings = textSettings;
    	this.containerSettings = containerSettings; 
    	//
    	this.panels = new HashMap<Integer, FormatPanel>();
        this.actPanel = null;
        // 
        this.treeModel = new OptionTreeModel(this);
        this.columns = new JTree( treeModel );
        ///
        this.columns.setEditable( false );
        // The root is an empty hidden node, so the groups appear as top-level entries with expand
        // handles.
        this.columns.setRootVisible( false );
        this.columns.setShowsRootHandles( true );
        DefaultTreeCellRenderer renderer = (DefaultTreeCellRenderer) this.columns.getCellRenderer();
        renderer.setLeafIcon( null );
        renderer.setClosedIcon( null );
        renderer.setOpenIcon( null );
        this.columns.expandPath( new TreePath(this.treeModel.getRoot()) );
        this.columns.setFont(containerSettings.getFont());
        //
        this.columns.addTreeSelectionListener( new SelectionHandler(this) );
        JScrollPane scrollPane = new JScrollPane( this.columns );
        // The same 180 by 300 size is set as current, preferred, minimum and maximum size, pinning
        // the tree area under every size hint.
        Dimension scrollpaneSize = new Dimension(180, 300);
        scrollPane.setSize(scrollpaneSize);
        scrollPane.setMaximumSize(scrollpaneSize);
        scrollPane.setPreferredSize(scrollpaneSize);
        scrollPane.setMinimumSize(scrollpaneSize);
        this.columns.setOpaque(true);
        FormatPanel defaultFormatPanel = new DefaultFormatPanel(containerSettings, textSettings );
        // Type 1 maps to the default format panel; the selection code looks panels up with
        // formatter.getType().
        this.panels.put( 1, defaultFormatPanel );
        
        this.setLayout(new BorderLayout());
        this.add( scrollPane, BorderLayout.WEST );
    }
    

    final void commitActivePanel() 
    {     
        try 
        {
            // There is nothing to commit until a node and its panel have been shown.
            if ( (null == this.actNode) || (null == this.actPanel) || (null == this.treeModel)) 
            {
            	return;
            }

            // An unchanged panel is only reset, which leaves the model's formatters as they were.
            if( this.actPanel.isChanged() )
            {
            	this.treeModel.commitFormats( actNode );
            }
            this.actPanel.reset();
        }
        // errors while committing are ignored
        catch (Exception e) 
        {
            return;
        }
    }



    public void setFormatters( List newFormats )
    {
        this.treeModel.setFormatters( newFormats );
    }

    
    
    public void load( List extNames, List intNames, List formatters,  Map groups ) 
    {
    	this.treeModel.clear();
        this.treeModel.populate( extNames, intNames, formatters, groups );
    }


    
    public List getFormatters() 
    { 
        // Committing first makes edits still pending in the visible panel part of the result.
        this.commitActivePanel();
        return this.treeModel.getFormatters(); 
    }


    
    public void destroy()
    {
    	this.columns = null;
    	this.treeModel.clear();
    	//
    	this.panels.clear();
    	this.actPanel = null;
    	this.actNode = null;
    }
    
    
    
    /**
     * Return the preferred component size, which is determined by the 
     * maximum size of the existent panels and the size of the Tree
     */
    @Override
    public Dimension getPreferredSize()
    {
    	// tree dimension
    	Dimension result = super.getPreferredSize();
    	//
    	if( (null==this.panels ) || (this.panels.isEmpty()) ) return result;
    	// tree width
    	int treeWidth = result.width;
    	// Example: a base width of 180 with panels of 250 by 200 and 300 by 150 gives 180 + 300 =
    	// 480 wide and 200 high.
    	int maxWidth = 0;
    	int maxHeight = 0;
    	// loop on panels
    	for( FormatPanel p : this.panels.values() )
    	{
    		Dimension panelSize = p.getPreferredSize();
    		//
    		maxWidth  = Math.max( panelSize.width, maxWidth);
    		//
    		maxHeight = Math.max( panelSize.height, maxHeight);
    	}
    	// tree width plus widest panel, height of the tallest panel
        return new Dimension( treeWidth + maxWidth, maxHeight); 
    }
}
