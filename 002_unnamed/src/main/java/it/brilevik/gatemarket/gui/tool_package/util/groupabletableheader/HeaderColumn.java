/*
 * A plain bean for one header column. It holds how the column's cells are shown and edited, and
 * how the column is placed in a grouped header: span, group name, width and colour. Equality rests
 * on the name alone, while toString returns the description. A column shown in a list or combo box
 * therefore displays its description but is matched by name.
 */
package it.brilevik.gatemarket.gui.tool_package.util.groupabletableheader;

import java.awt.Color;

import javax.swing.DefaultCellEditor;
import javax.swing.table.TableCellRenderer;

public class HeaderColumn
{
  protected String name;
  protected String description;
  protected Class valueClass;
  /**
   * Boxed, so it stays null until setAlignment is called; getAlignment then returns null rather
   * than a default.
   */
  protected Integer alignment;
  protected TableCellRenderer cellRenderer;
  private DefaultCellEditor cellEditor = null;
  protected boolean editable;
  /**
   * Likewise null until setSpan is called.
   */
  protected Integer span;
  protected String groupName;
  /**
   * Starts at -1 and keeps that value until setWidth is called.
   */
  private int width = -1;

  private Color foreground;

  public HeaderColumn()
  {
  }

  /**
   * Uses the name as the initial description, so toString returns the name until setDescription
   * changes it.
   */
  public HeaderColumn(String name, TableCellRenderer renderer, boolean edit)
  {
    setName(name);
    setDescription(name);
    setCellRenderer(renderer);
    
    setEditable(edit);
  }

  public String getName()
  {
    return name;
  }

  public void setName(String name)
  {
    this.name = name;
  }

  public String getDescription()
  {
    return description;
  }

  public void setDescription(String description)
  {
    this.description = description;
  }

  public Class getValueClass()
  {
    return valueClass;
  }

  public void setValueClass(Class valueClass)
  {
    this.valueClass = valueClass;
  }

  public TableCellRenderer getCellRenderer()
  {
    return cellRenderer;
  }

  public void setCellRenderer(TableCellRenderer cellRenderer)
  {
    this.cellRenderer = cellRenderer;
  }

  public boolean isEditable()
  {
    return editable;
  }

  public void setEditable(boolean editable)
  {
    this.editable = editable;
  }
  
 public DefaultCellEditor getCellEditor()
  {
    return cellEditor; 
  }

  public void setCellEditor(DefaultCellEditor cellEditor)
  { 
    this.cellEditor = cellEditor;
  }

  public Integer getAlignment()
  {
    return alignment;
  }

  public void setAlignment(int align)
  {
    this.alignment = new Integer(align);
  }

  public String toString()
  {
    return description;
  }

  /**
   * Compares only the names. The renderer, description and every other field play no part. This
   * column's name must be non-null, or name.equals throws NullPointerException.
   */
  public boolean equals(Object obj)
  {
    if (obj instanceof HeaderColumn)
      return name.equals(((HeaderColumn)obj).getName());
    else
      return false;
  }

  public void setSpan(int span)
  {
    this.span = new Integer(span);
  }

  public Integer getSpan()
  {
    return span;
  }

  public void setGroupName(String groupName)
  {
    this.groupName = groupName;
  }

  public String getGroupName()
  {
    return groupName;
  }

  public void setWidth(int w)
  {
    this.width = w;
  }

  public int getWidth()
  {
    return width;
  }
  
  public Color getForeground()
  {
    return foreground;
  }

  public void setForeground(Color foreground)
  {
    this.foreground = foreground;
  }



}
