/*
 * Holds the settings of one table column as plain get/set properties with no logic tying them
 * together: key name, display text, value class, alignment, cell renderer and editor, width,
 * foreground colour, sort order and date format. Two instances are equal when their names are
 * equal. toString yields the description, so a column shows its description text wherever it is
 * turned into a string.
 */
package it.brilevik.gatemarket.gui.tool_package.util.groupabletableheader;

import java.awt.Color;

import javax.swing.DefaultCellEditor;
import javax.swing.table.TableCellRenderer;

public class GroupableTableColumn2 {

    protected String name;
    protected String description;
    protected Class columnClass;
    /**
     * Stays null until setAlignment is called; the int argument is boxed on assignment.
     */
    protected Integer alignment;
    protected TableCellRenderer cellRenderer;
    /**
     * Starts at -1 and keeps that value until setWidth is called; no range is checked on set.
     */
    private int width = -1;
    private Color foreground;

	private DefaultCellEditor cellEditor = null;
    protected boolean editable;
    
    /**
     * Null until setSortOrder is called, so callers can tell an unset order from zero; the int
     * setter boxes its argument.
     */
    protected java.lang.Integer sortOrder;
    protected String dateFormat;
    
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

	public Class getColumnClass() {
        return columnClass;
    }
	
	public void setColumnClass(Class columnClass) {
        this.columnClass = columnClass;
    }

	public TableCellRenderer getCellRenderer() {
        return cellRenderer;
    }

    public void setCellRenderer(TableCellRenderer cellRenderer) {
        this.cellRenderer = cellRenderer;
    }

    public boolean isEditable() {
        return editable;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }


    public DefaultCellEditor getCellEditor() {
		return cellEditor;
	}

	public void setCellEditor(DefaultCellEditor cellEditor) {
		this.cellEditor = cellEditor;
	}
	
	// -------------------------------------------------------------------
	// *** ALIGNMENT
	// -------------------------------------------------------------------
	public Integer getAlignment() {
		return alignment;
	}

	public void setAlignment(int alignment) {
		this.alignment = alignment;
	}

	@Override
    public String toString() {
        return description;
    }

    @Override
	public boolean equals(Object obj) {
    	boolean ret = false;
    	
        if (obj instanceof GroupableTableColumn2) {
        	ret = this.name.equals(((GroupableTableColumn2)obj).getName());
        }

        return ret;
    }

	// -------------------------------------------------------------------
    // *** SORT ORDER
	// -------------------------------------------------------------------
	public void setSortOrder(int sortOrder) {
		this.sortOrder = sortOrder;
	}

	public java.lang.Integer getSortOrder() {
		return sortOrder;
	}

	// -------------------------------------------------------------------
    // *** DATE FORMAT
	// -------------------------------------------------------------------
	public void setDateFormat(String dateFormat) {
		this.dateFormat = dateFormat;
	}
	public String getDateFormat() {
		return dateFormat;
	}

	
	public GroupableTableColumn2(){}
	
	/**
	 * Uses colName for both the name and the description, so equals and toString start out keyed
	 * to the same text.
	 */
	public GroupableTableColumn2( String colName, TableCellRenderer cellRenderer, boolean editable) {

		super();
		
		this.setName( colName );
		this.setDescription( colName );
		
		this.setCellRenderer( cellRenderer );
		this.setEditable( editable );
	}

	public void setWidth(int width) {
		this.width=width;		
	}
	public int getWidth() {
		return width;
	}
	public Color getForeground() {
		return foreground;
	}
	
	public void setForeground(Color foreground) {
		
		this.foreground = foreground;
		
	}
    
}
