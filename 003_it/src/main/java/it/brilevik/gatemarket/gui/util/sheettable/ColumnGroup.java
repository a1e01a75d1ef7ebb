/*
 * Models one node in a tree of grouped header cells. Each group holds a label, a renderer and an
 * ordered list of child TableColumns and nested groups, and each nested group keeps a link back to
 * its parent. findColumnPath walks the tree depth first to list the groups above a column.
 * getHeaderDimension sizes a group cell as the height of its label by the summed widths of its
 * children. setColumnMargin pushes one margin value down through every nested group so that these
 * width sums agree.
 */
package it.brilevik.gatemarket.gui.util.sheettable;

import java.awt.Component;
import java.awt.Dimension;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

/**********************************************************************
 * Class used to provide the functionality for header groups
 ************************************************************************/
public class ColumnGroup 
{  
    /********************************
     * Instance Variables
     *********************************/
    protected TableCellRenderer renderer;
    /**
     * Holds TableColumn and ColumnGroup objects in insertion order; add drops every other type.
     */
    protected Vector children;
    protected String text;
    /**
     * Added once per direct TableColumn child when widths are summed; it stays zero until
     * setColumnMargin is called.
     */
    protected int columnMargin = 0;
    protected ColumnGroup parent;

    /*****************************************************
     * Constructor
     *****************************************************/
    public ColumnGroup(String text) 
    {
        this(null, text);
    }

    /****************************************************
     * Constructor with a TableCellRenderer instance 
     ****************************************************/
    public ColumnGroup(TableCellRenderer tableCellRenderer, String text)
    {
       // With no renderer given, a ColumnGroupHeaderRenderer bound to this group is created, so
       // the constructor never leaves the renderer null.
       if (tableCellRenderer == null) {
           renderer = new ColumnGroupHeaderRenderer(this);
       } else {
           renderer = tableCellRenderer;
       }
       
       this.text  = text;
       children = new Vector();
    }

    /**********************************************************
     * Adds a TableColumn or a ColumnGroup to the group 
     **********************************************************/
    public void add(Object obj) 
    {
       // Null and objects of any other type are ignored silently, without an exception.
       if (obj == null) {
           return;
       }

       if (obj instanceof TableColumn || obj instanceof ColumnGroup) 
       {
           children.addElement(obj);
           // Only nested groups get a parent link; a TableColumn keeps no reference back to its
           // group.
           if (obj instanceof ColumnGroup) {
               ((ColumnGroup) obj).setParent(this);
           }
       }
    }

    /*********************************************
     * Gets the parent column group
     ********************************************/
    public ColumnGroup getParent()
    {
       return parent;
    }

    /*********************************************
     * Sets the parent column group
     ********************************************/
    public void setParent(ColumnGroup parent){
        this.parent = parent;
    }

    /************************************************************************
     * Returns the path to the specified TableColumn
     *************************************************************************/
    public Vector findColumnPath(TableColumn column, Vector path)
    {
        // The path is built top down: this group is appended before searching, so the first
        // element is the group the search began from and the last is the group that directly holds
        // the column.
        path.addElement(this);

        if (children.contains(column)) {
            return path;
        }

        Enumeration enum_ = children.elements();
        while (enum_.hasMoreElements()) 
        {
           Object obj = enum_.nextElement();

           if (obj instanceof ColumnGroup) {
               ColumnGroup group = (ColumnGroup) obj;
               // Each branch searches with a clone, so groups appended by a failed branch do not
               // stay in the path passed to the next one. Example: root holds groups A and B, and
               // the column is in B; A's copy [root, A] yields null, then [root, B] is returned.
               Vector vec = group.findColumnPath(column, (Vector) path.clone());
               if (vec != null) {
                   return vec;
               }
           }
        }

        // Null means the column is neither in this group nor in any group nested below it.
        return null;
    }

    /********************************************************
     * Returns the table cell renderer used by this group     
     ********************************************************/
    public TableCellRenderer getHeaderRenderer() 
    {
        return renderer;
    }

    /*******************************************************************
     * Sets the table cell renderer used by this group.
     *******************************************************************/
    public void setHeaderRenderer(TableCellRenderer tableCellRenderer) 
    {
        // A null renderer is ignored and the current one is kept.
        if(tableCellRenderer != null) {
            this.renderer = tableCellRenderer;
        }
    }
  
     /***************************************************
     * Returns the text label of this group
     ***************************************************/
    public Object getHeaderValue()
    {
        return text;
    }
    
     /*****************************************************************
     * Returns the dimension of the table cell renderer of this group
      *****************************************************************/        
    public Dimension getHeaderDimension(JTable table) 
    {        
        // The height comes only from the renderer's component for this group's label; row and
        // column -1 are passed because the cell is not tied to a body cell.
        Component comp = renderer.getTableCellRendererComponent(table, getHeaderValue(), false, false, -1, -1); 

        int height = comp.getPreferredSize().height;
        
        int width = 0;
        Enumeration enum_ = children.elements();
       
        while (enum_.hasMoreElements()) 
        {
            Object obj = enum_.nextElement();
           
            if (obj instanceof TableColumn) {
                TableColumn tableColumn = (TableColumn) obj;
                // Example: two direct columns 50 and 70 wide with margin 2 give 50+2+70+2 = 124; a
                // nested group adds its own computed width, its margins included.
                width = width + tableColumn.getWidth() + columnMargin;
            } else {
                width = width + ((ColumnGroup) obj).getHeaderDimension(table).width;
            }
        }
       
        return new Dimension(width, height);
    }   
     
     /*********************************************
     * Sets the column margin property to margin.
     **********************************************/
    public void setColumnMargin(int columnMargin)
    {
        // Recurses so that every nested group uses the same margin; direct TableColumns store no
        // margin of their own.
        this.columnMargin = columnMargin;
        Enumeration enum_ = children.elements();
        
        while (enum_.hasMoreElements()) 
        {
            Object obj = enum_.nextElement();
            if (obj instanceof ColumnGroup) {
                ((ColumnGroup) obj).setColumnMargin(columnMargin);
            }
        }
    }
     
    public String getText() 
    {
        return text;
    }
     
     /***********************************************************************
     * Returns the enumeration of all table columns and column groups
     * contained in this group.
     ************************************************************************/
     public Enumeration getValues()
    {
          if (children == null) {
              return null;
          } else {
              return children.elements();
          }
    }
     
     /***********************************************************************
     * Returns the vector of all table columns and column groups
     * contained in this group.
     ************************************************************************/
     public Vector getChildren()
    {
          // Returns the live vector, so a caller's changes alter this group's children directly
          // and bypass the type check and parent links that add applies.
          return children;
    }
}
