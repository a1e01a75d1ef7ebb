package it.brilevik.gatemarket.gui.ui.table;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.text.Format;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.UIManager;
import javax.swing.border.Border;

/**
 * Holds display settings at three levels (cell, row, column) plus table-wide defaults. Every
 * lookup tries cell first, then row, then column, then the default, so a row setting beats a
 * column setting for the same cell.
 */
public class TableRenderContext implements GTableModelListener
{
	 /**
	  * Cell-level maps are two-level: row key to a map of column key to value, so that all of one
	  * row can be dropped in one step.
	  */
	 private Map cellFonts;		//Map by riga e colonna un Font
	  private Map cellInts;			//Map by riga e colonna un Integer 
	  private Map cellBackgrounds;	// Map by riga e colonna un ColorResolver
	  private Map cellForegrounds;	// Map by riga e colonna un ColorResolver
	  private Map cellRenderers;	// Map by riga e colonna un CellRenderer
	  private Map cellFormats;		// Map by riga e colonna un Format

	  private Map rowFonts;			//Map by riga un Font		
	  private Map rowInts;			//Map by riga un Integer
	  private Map rowBackgrounds;	// Map by riga un ColorResolver
	  private Map rowForegrounds;	// Map by riga un ColorResolver
	  private Map rowRenderers;		// Map by riga un CellRenderer
	  private Map rowFormats;		// Map by riga un Format

	  private Map columnFonts;		//Map by colonna un Font
	  private Map columnInts;		//Map by colonna un Integer
	  private Map columnBackgrounds;// Map by colonna un ColorResolver
	  private Map columnForegrounds;// Map by colonna un ColorResolver
	  private Map columnRenderers;	// Map by colonna un CellRenderer
	  private Map columnFormats;	// Map by colonna un Format

	  private Font defaultFont;
	  private int fontSize;

	  private ColorResolver foreground;
	  private ColorResolver background;
	  private CellRenderer defaultRenderer;
	  private Format defaultFormat;


	  private ColorResolver defaultBackground;
	  private ColorResolver defaultForeground;
	  private Font baseFont;
	  private ColorResolver defaultSelectionBackground;
	  private ColorResolver defaultSelectionForeground;
	  private ColorResolver selectionBackground;
	  private ColorResolver selectionForeground;
	  private Map cellOverrides;
	  private Map cellBorders;		// Map by riga e colonna un Border
	  private Map rowBorders;		// Map by riga un Border
	  private Map columnBorders;	// Map by colonna un Border
	  /**
	   * Shared by every ColorResolver this class creates, so a color put here is seen by all of
	   * them.
	   */
	  private Map colorMap=new HashMap();

	public TableRenderContext(GTable table) {
	      cellFonts = new HashMap();
	      cellInts = new HashMap();
	      cellBackgrounds = new HashMap();
	      cellForegrounds = new HashMap();
	      cellRenderers = new HashMap();
	      cellFormats = new HashMap();
	      rowFonts = new HashMap();
	      rowInts = new HashMap();
	      rowBackgrounds = new HashMap();
	      rowForegrounds = new HashMap();
	      rowRenderers = new HashMap();
	      rowFormats = new HashMap();
	      columnFonts = new HashMap();
	      columnInts = new HashMap();
	      columnBackgrounds = new HashMap();
	      columnForegrounds = new HashMap();
	      columnRenderers = new HashMap();
	      columnFormats = new HashMap();

	      cellOverrides = new HashMap();
	      cellBorders = new HashMap();
	      rowBorders = new HashMap();
	      columnBorders = new HashMap();


	      // Each default resolver is kept apart from the current one, so that passing null to a
	      // setter can restore the look-and-feel color.
	      defaultForeground = new ColorResolver(colorMap);
	      defaultForeground.setValue(UIManager.getDefaults().getColor("Table.foreground"));

	      foreground = defaultForeground;

	      defaultBackground = new ColorResolver(colorMap);
	      defaultBackground.setValue(UIManager.getDefaults().getColor("Table.background"));
	      background = defaultBackground;

	      defaultSelectionBackground = new ColorResolver(colorMap);
	      defaultSelectionBackground.setValue(UIManager.getDefaults().getColor("Table.selectionBackground"));
	      selectionBackground = defaultSelectionBackground;

	      defaultSelectionForeground = new ColorResolver(colorMap);
	      defaultSelectionForeground.setValue(UIManager.getDefaults().getColor("Table.selectionForeground"));
	      selectionForeground = defaultSelectionForeground;

	      baseFont = new Font("Dialog", Font.PLAIN, 12);
	      defaultFont = baseFont;

	      // Registers as a model filter so that cell changes and inserts reach rowsDeleted
	      // and rowsInserted, which prune or prepare per-row state.
	      table.addGTableModelListener((GTableModelListener)this);
	    }
	  
	  /** The fields' updates still shown, FieldUpdate by field name, by row key. */
	  private final Map fieldUpdates = java.util.Collections.synchronizedMap(new HashMap());

	  public Map getFieldUpdates(){
		  return fieldUpdates;
	  }

	  public Map getColorProperties(){
		  return colorMap;
	  }
	  
	  /**
	   * A null color removes the key from the shared map instead of storing null.
	   */
	  public synchronized void setColorProperty(String key,Color color){
		  if (color ==null){
			  colorMap.remove(key);
		  }else {
			  colorMap.put(key, color);
		  }
	  }

	  /**
	   * A non-null color is written into the current resolver in place. While that resolver is
	   * still the default one, a new resolver is made first, so the default is kept. A null color
	   * points back at the default resolver.
	   */
	  public synchronized void setSelectionForegroundColor(Object color)
	  {
	    if (selectionForeground == null || selectionForeground == defaultSelectionForeground)
	      selectionForeground = new ColorResolver(colorMap);
	    if (color == null)
	      selectionForeground = defaultSelectionForeground;
	    else
	      selectionForeground.setValue(color);
	  }

	  public synchronized Color getSelectionForeground()
	  {
	    return selectionForeground.getColor();
	  }

	  public ColorResolver selectionForegroundStyle() {
	    return selectionForeground;
	  }

	  public synchronized void setSelectionBackgroundColor(Object color)
	  {
	    if (selectionBackground == null || selectionBackground == defaultSelectionBackground)
	      selectionBackground = new ColorResolver(colorMap);
	    if (color == null)
	      selectionBackground = defaultSelectionBackground;
	    else
	      selectionBackground.setValue(color);
	  }

	  public synchronized Color getSelectionBackground()
	  {
	    return selectionBackground.getColor();
	  }

	  public ColorResolver selectionBackgroundStyle() {
	    return selectionBackground;
	  }

	  public Color getBackground() {
	    return background.getColor();
	  }

	  /**
	   * A null font removes only this cell's entry. The row's inner map stays, even when it is
	   * empty.
	   */
	  public synchronized void setFont(Object rowKey, String columnKey, Font font)
	  {
	    Map colHash = (Map)cellFonts.get(rowKey);
	    if (colHash == null) {
	      colHash = new HashMap();
	      cellFonts.put(rowKey, colHash);
	    }

	    if (font == null)
	      colHash.remove(columnKey);
	    else
	      colHash.put(columnKey, font);
	  }

	  public synchronized void setFont(Font font)
	  {
	    if (font == null)
	      defaultFont = baseFont;
	    else
	      defaultFont = font;
	  }

	  /**
	   * There is no way to remove a cell int: a value is always stored, and the getter then never
	   * falls back for that cell.
	   */
	  public synchronized void setAlignment(Object rowKey, String columnKey, int value)
	  {
	    // Boxes the value through PointCache and stores the returned Integer.
	    Integer v = PointCache.integerOf(value);
	    Map colHash = (Map)cellInts.get(rowKey);
	    if (colHash == null) {
	      colHash = new HashMap();
	      cellInts.put(rowKey, colHash);
	    }

	    colHash.put(columnKey, v);
	  }

	  /**
	   * Used as the fallback in getAlignment when no cell, row or column value is set.
	   */
	  public synchronized void setDefaultAlignment(int value)
	  {
	    fontSize = value;
	  }

	  /**
	   * A resolver already stored for the cell is updated in place, so anyone holding it sees the
	   * new color.
	   */
	  public synchronized void setForeground(Object rowKey, String columnKey, Object color)
	  {
	    Map colHash = (Map)cellForegrounds.get(rowKey);
	    if (colHash == null) {
	      colHash = new HashMap();
	      cellForegrounds.put(rowKey, colHash);
	    }

	    if (color == null)
	      colHash.remove(columnKey);
	    else {
	      ColorResolver colcolor = (ColorResolver)colHash.get(columnKey);
	      if (colcolor == null) {
	        colcolor = new ColorResolver(colorMap);
	        colHash.put(columnKey, colcolor);
	      }
	      colcolor.setValue(color);
	    }
	  }

	  public synchronized void setDefaultForeground(Object color)
	  {
	    if (foreground == null || foreground == defaultForeground)
	      foreground = new ColorResolver(colorMap);
	    if (color == null)
	      foreground = defaultForeground;
	    else
	      foreground.setValue(color);
	  }

	  public synchronized void setBackground(Object rowKey, String columnKey, Object color)
	  {
	    Map colHash = (Map)cellBackgrounds.get(rowKey);
	    if (colHash == null) {
	      colHash = new HashMap();
	      cellBackgrounds.put(rowKey, colHash);
	    }

	    if (color == null)
	      colHash.remove(columnKey);
	    else {
	      ColorResolver colcolor = (ColorResolver)colHash.get(columnKey);
	      if (colcolor == null) {
	        colcolor = new ColorResolver(colorMap);
	        colHash.put(columnKey, colcolor);
	      }
	      colcolor.setValue(color);
	    }
	  }

	  public synchronized void setDefaultBackground(Object color)
	  {
	    if (background == null || background == defaultBackground)
	      background = new ColorResolver(colorMap);
	    if (color == null)
	      background = defaultBackground;
	    else
	      background.setValue(color);
	  }

	  public synchronized void setRowFont(Object rowKey, Font font)
	  {
	    if (font == null)
	      rowFonts.remove(rowKey);
	    else
	      rowFonts.put(rowKey, font);
	  }

	  public synchronized void setRowAlignment(Object rowKey, int value)
	  {
	    rowInts.put(rowKey, PointCache.integerOf(value));
	  }

	  public synchronized void setRowBackgroundColor(Object rowKey, Object color)
	  {
	    if (color == null)
	      rowBackgrounds.remove(rowKey);
	    else {
	      ColorResolver colcolor = (ColorResolver)rowBackgrounds.get(rowKey);
	      if (colcolor == null) {
	        colcolor = new ColorResolver(colorMap);
	        rowBackgrounds.put(rowKey, colcolor);
	      }
	      colcolor.setValue(color);
	    }
	  }

	  public synchronized void setRowForegroundColor(Object rowKey, Object color)
	  {
	    if (color == null)
	      rowForegrounds.remove(rowKey);
	    else {
	      ColorResolver colcolor = (ColorResolver)rowForegrounds.get(rowKey);
	      if (colcolor == null) {
	        colcolor = new ColorResolver(colorMap);
	        rowForegrounds.put(rowKey, colcolor);
	      }
	      colcolor.setValue(color);
	    }
	  }

	  public synchronized void setColumnFont(String key, Font font)
	  {
	    if (font == null)
	      columnFonts.remove(key);
	    else
	      columnFonts.put(key, font);
	  }

	  public synchronized void setColumnAlignment(String key, int value)
	  {
	    columnInts.put(key, PointCache.integerOf(value));
	  }

	  public synchronized void setColumnBackgroundColor(String key, Object color)
	  {
	    if (color == null)
	      columnBackgrounds.remove(key);
	    else {
	      ColorResolver colcolor = (ColorResolver)columnBackgrounds.get(key);
	      if (colcolor == null) {
	        colcolor = new ColorResolver(colorMap);
	        columnBackgrounds.put(key, colcolor);
	      }
	      colcolor.setValue(color);
	    }
	  }

	  public synchronized void setColumnForegroundColor(String key, Object color)
	  {
	    if (color == null)
	      columnForegrounds.remove(key);
	    else {
	      ColorResolver colcolor = (ColorResolver)columnForegrounds.get(key);
	      if (colcolor == null) {
	        colcolor = new ColorResolver(colorMap);
	        columnForegrounds.put(key, colcolor);
	      }
	      colcolor.setValue(color);
	    }
	  }

	  /**
	   * Renderer setters take null without removing the entry. A stored null counts as not found
	   * in getCellRenderer, so the lookup falls through to the next level.
	   */
	  public synchronized void setDefaultCellRenderer(CellRenderer renderer) {
	    defaultRenderer = renderer;
	  }

	  public synchronized void setColumnCellRenderer(String columnKey, CellRenderer renderer)
	  {
	    columnRenderers.put(columnKey, renderer);
	  }

	  public synchronized void setRowCellRenderer(Object rowKey, CellRenderer renderer) {
	    rowRenderers.put(rowKey, renderer);
	  }

	  public synchronized void setCellRenderer(Object rowKey, String columnKey, CellRenderer renderer)
	  {
	    Map colHash = (Map)cellRenderers.get(rowKey);
	    if (colHash == null) {
	      colHash = new HashMap();
	      cellRenderers.put(rowKey, colHash);
	    }

	    colHash.put(columnKey, renderer);
	  }

	  public synchronized void setDefaultFormatter(Format format) {
	    defaultFormat = format;
	  }

	  public synchronized void setColumnFormatter(String columnKey, Format format)
	  {
	    if (format == null)
	      columnFormats.remove(columnKey);
	    else
	      columnFormats.put(columnKey, format);
	  }

	  public synchronized void setRowFormatter(Object rowKey, Format format) {
	    if (format == null)
	      rowFormats.remove(rowKey);
	    else
	      rowFormats.put(rowKey, format);
	  }

	  /**
	   * Unlike the other cell setters, clearing a cell that has no row map returns early, so no
	   * empty map is created.
	   */
	  public synchronized void setFormatter(Object rowKey, String columnKey, Format format)
	  {
	    Map colHash = (Map)cellFormats.get(rowKey);
	    if (colHash == null) {
	      if (format == null) {
	        return;
	      }
	      colHash = new HashMap();
	      cellFormats.put(rowKey, colHash);
	    }

	    if (format == null)
	      colHash.remove(columnKey);
	    else
	      colHash.put(columnKey, format);
	  }

	  /**
	   * Lookup order is cell, then row, then column, then defaultRenderer, which may be null.
	   */
	  public synchronized CellRenderer getCellRenderer(Object rowKey, String columnKey)
	  {
	    CellRenderer result = defaultRenderer;
	    boolean found = false;

	    Map colHash = (Map)cellRenderers.get(rowKey);
	    if (colHash != null) {
	      Object o = colHash.get(columnKey);
	      if (o != null) {
	        found = true;
	        result = (CellRenderer)o;
	      }
	    }
	    if (!found) {
	      Object o = rowRenderers.get(rowKey);
	      if (o != null) {
	        found = true;
	        result = (CellRenderer)o;
	      } else {
	        o = columnRenderers.get(columnKey);
	        if (o != null) {
	          found = true;
	          result = (CellRenderer)o;
	        }
	      }
	    }
	    return result;
	  }

	  /**
	   * Falls back to fontSize, which is 0 until setDefaultAlignment is called.
	   */
	  public synchronized int getAlignment(Object rowKey, Object columnKey)
	  {
	    int result = fontSize;
	    boolean found = false;

	    Map colHash = (Map)cellInts.get(rowKey);
	    if (colHash != null) {
	      Object o = colHash.get(columnKey);
	      if (o != null) {
	        found = true;
	        result = ((Integer)o).intValue();
	      }
	    }
	    if (!found) {
	      Object o = rowInts.get(rowKey);
	      if (o != null) {
	        found = true;
	        result = ((Integer)o).intValue();
	      } else {
	        o = columnInts.get(columnKey);
	        if (o != null) {
	          found = true;
	          result = ((Integer)o).intValue();
	        }
	      }
	    }
	    return result;
	  }

	  public synchronized Font getCurrentFont()
	  {
	    return defaultFont;
	  }

	  /**
	   * columnKey is taken as an Object here, while the setters use String keys. A lookup only
	   * matches when the key is equal to the stored String.
	   */
	  public synchronized Font getFont(Object rowKey, Object columnKey)
	  {
	    Font result = defaultFont;
	    boolean found = false;

	    Map colHash = (Map)cellFonts.get(rowKey);
	    if (colHash != null) {
	      Object o = colHash.get(columnKey);
	      if (o != null) {
	        found = true;
	        result = (Font)o;
	      }
	    }
	    if (!found) {
	      Object o = rowFonts.get(rowKey);
	      if (o != null) {
	        found = true;
	        result = (Font)o;
	      } else {
	        o = columnFonts.get(columnKey);
	        if (o != null) {
	          found = true;
	          result = (Font)o;
	        }
	      }
	    }
	    return result;
	  }

	  public synchronized Format getFormat(Object rowKey, Object columnKey)
	  {
	    Format result = defaultFormat;
	    boolean found = false;

	    Map colHash = (Map)cellFormats.get(rowKey);
	    if (colHash != null) {
	      Object o = colHash.get(columnKey);
	      if (o != null) {
	        found = true;
	        result = (Format)o;
	      }
	    }
	    if (!found) {
	      Object o = rowFormats.get(rowKey);
	      if (o != null) {
	        found = true;
	        result = (Format)o;
	      } else {
	        o = columnFormats.get(columnKey);
	        if (o != null) {
	          found = true;
	          result = (Format)o;
	        }
	      }
	    }
	    return result;
	  }

	  /**
	   * When nothing is set, this returns the table foreground, which itself falls back to the
	   * default resolver.
	   */
	  public synchronized Color getForeground(Object rowKey, Object columnKey)
	  {
	    ColorResolver result = foreground;
	    boolean found = false;

	    Map colHash = (Map)cellOverrides.get(rowKey);
	    if (colHash != null) {
	      Object o = colHash.get(columnKey);
	      if (o != null) {
	        return ((CellColorSettings)o).getForegroundStyle().getColor();
	      }
	    }

	    colHash = (Map)cellForegrounds.get(rowKey);
	    if (colHash != null) {
	      Object o = colHash.get(columnKey);
	      if (o != null) {
	        found = true;
	        result = (ColorResolver)o;
	      }
	    }
	    if (!found) {
	      Object o = rowForegrounds.get(rowKey);
	      if (o != null) {
	        found = true;
	        result = (ColorResolver)o;
	      } else {
	        o = columnForegrounds.get(columnKey);
	        if (o != null) {
	          found = true;
	          result = (ColorResolver)o;
	        }
	      }
	    }

	    return result.getColor();
	  }

	  /**
	   * A CellColorSettings override wins over every other background, before the usual cell, row and
	   * column order.
	   */
	  public synchronized Color getBackground(Object rowKey, Object columnKey)
	  {
	    ColorResolver result = background;
	    boolean found = false;

	    Map colHash = (Map)cellOverrides.get(rowKey);
	    if (colHash != null) {
	      Object o = colHash.get(columnKey);
	      if (o != null) {
	        found = true;
	        result = ((CellColorSettings)o).getBackgroundStyle();
	      }
	    }

	    if (!found) {
	      colHash = (Map)cellBackgrounds.get(rowKey);
	      if (colHash != null) {
	        Object o = colHash.get(columnKey);
	        if (o != null) {
	          found = true;
	          result = (ColorResolver)o;
	        }
	      }
	      if (!found) {
	        Object o = rowBackgrounds.get(rowKey);
	        if (o != null) {
	          found = true;
	          result = (ColorResolver)o;
	        } else {
	          o = columnBackgrounds.get(columnKey);
	          if (o != null) {
	            found = true;
	            result = (ColorResolver)o;
	          }
	        }
	      }
	    }
	    return result.getColor();
	  }

	  /**
	   * Stored only when the row already has an override map, which rowsInserted creates. For a
	   * row that was never inserted the call does nothing.
	   */
	  public synchronized void setCellColors(Object rowKey, String columnKey, CellColorSettings override)
	  {
	    Map colHash = (Map)cellOverrides.get(rowKey);
	    if (colHash == null) {
	      return;
	    }
	    colHash.put(columnKey, override);
	  }

	  public synchronized void removeCellColors(Object rowKey, String columnKey)
	  {
	    Map colHash = null;
	    if (cellOverrides != null)
	      colHash = (Map)cellOverrides.get(rowKey);
	    if (colHash != null)
	      colHash.remove(columnKey);
	  }
	 

	  @Override
	  public synchronized boolean cellUpdated(GTableModelEvent change)
	  {
	    return false;
	  }

	  @Override
	  public synchronized boolean rowsUpdated(GTableModelEvent change) {
	    return false;
	  }

	  /**
	   * Deleting a row drops all per-row styling, formats and overrides for that row.
	   */
	  @Override
	  public synchronized boolean rowsDeleted(GTableModelEvent change)
	  {
	    // Returns false whatever the keys, so this filter never consumes the event.
	    List rowKeys = change.getRowKeys();
	    for (int i = 0; i < rowKeys.size(); i++) {
	      Object rowKey = rowKeys.get(i);

	      Map colHash = (Map)cellFonts.remove(rowKey);
	      if (colHash != null) {
	        colHash.clear();
	      }
	      colHash = (Map)cellInts.remove(rowKey);
	      if (colHash != null) {
	        colHash.clear();
	      }
	      colHash = (Map)cellBackgrounds.remove(rowKey);
	      if (colHash != null) {
	        colHash.clear();
	      }
	      colHash = (Map)cellForegrounds.remove(rowKey);
	      if (colHash != null) {
	        colHash.clear();
	      }
	      colHash = (Map)cellRenderers.remove(rowKey);
	      if (colHash != null) {
	        colHash.clear();
	      }
	      rowFonts.remove(rowKey);
	      rowInts.remove(rowKey);
	      rowBackgrounds.remove(rowKey);
	      rowForegrounds.remove(rowKey);
	      rowRenderers.remove(rowKey);
	      cellFormats.remove(rowKey);
	      rowFormats.remove(rowKey);
	      cellBorders.remove(rowKey);
	      rowBorders.remove(rowKey);

	      cellOverrides.remove(rowKey);
	    }
	    return false;
	  }

	  /**
	   * Prepares an empty override map for each inserted row, which setCellColors needs. A key
	   * that is inserted again loses its earlier overrides.
	   */
	  @Override
	  public synchronized boolean rowsInserted(GTableModelEvent change)
	  {
	    List rowKeys = change.getRowKeys();
	    for (int i = 0; i < rowKeys.size(); i++) {
	      Object rowKey = rowKeys.get(i);
	      cellOverrides.put(rowKey, new HashMap());
	    }

	    return false;
	  }

	  @Override
	  public synchronized boolean dataChanged(GTableModelEvent change)
	  {
	    return false;
	  }

	  @Override
	  public synchronized boolean structureChanged(GTableModelEvent change)
	  {
	    return false;
	  }

	  /**
	   * The getters return the live maps, so callers can change state here without
	   * synchronization.
	   */
	  public Map getCellInts()
	  {
	    return cellInts;
	  }

	  public Map getCellBackgrounds()
	  {
	    return cellBackgrounds;
	  }

	  public Map getColumnInts()
	  {
	    return columnInts;
	  }

	  public Map getColumnBackgrounds()
	  {
	    return columnBackgrounds;
	  }

	  public Map getColumnFonts()
	  {
	    return columnFonts;
	  }

	  public Map getColumnForegrounds() {
	    return columnForegrounds;
	  }

	  public Map getColumnFormatters() {
	    return columnFormats;
	  }

	  public Map getColumnRenderers() {
	    return columnRenderers;
	  }

	  public int getDefaultAlignment() {
	    return fontSize;
	  }

	  public ColorResolver backgroundStyle() {
	    return background;
	  }

	  public ColorResolver foregroundStyle() {
	    return foreground;
	  }

	  public Format getDefaultFormat() {
	    return defaultFormat;
	  }

	  public CellRenderer getDefaultRenderer() {
	    return defaultRenderer;
	  }

	  public Map getCellFonts()
	  {
	    return cellFonts;
	  }

	  public Map getCellForegrounds()
	  {
	    return cellForegrounds;
	  }

	  public Map getCellFormats()
	  {
	    return cellFormats;
	  }

	  public ColorResolver defaultBackgroundStyle()
	  {
	    return defaultBackground;
	  }

	  public Font getDefaultFont()
	  {
	    return baseFont;
	  }

	  public ColorResolver defaultForegroundStyle()
	  {
	    return defaultForeground;
	  }

	  public ColorResolver defaultSelectionBackgroundStyle()
	  {
	    return defaultSelectionBackground;
	  }

	  public ColorResolver defaultSelectionForegroundStyle()
	  {
	    return defaultSelectionForeground;
	  }

	  public Map getCellRenderers()
	  {
	    return cellRenderers;
	  }

	  public Map getRowInts()
	  {
	    return rowInts;
	  }

	  public Map getRowBackgrounds()
	  {
	    return rowBackgrounds;
	  }

	  public Map getRowFonts()
	  {
	    return rowFonts;
	  }

	  public Map getRowForegrounds()
	  {
	    return rowForegrounds;
	  }

	  public Map getRowFormats()
	  {
	    return rowFormats;
	  }

	  public Map getRowRenderers()
	  {
	    return rowRenderers;
	  }

	  /**
	   * A null border removes only this cell's entry.
	   */
	  public synchronized void setBorder(Object rowKey, String columnKey, Border border)
	  {
	    Map colHash = (Map)cellBorders.get(rowKey);
	    if (colHash == null) {
	      colHash = new HashMap();
	      cellBorders.put(rowKey, colHash);
	    }
	    if (border == null)
	      colHash.remove(columnKey);
	    else
	      colHash.put(columnKey, border);
	  }

	  public synchronized void setRowBorder(Object rowKey, Border border)
	  {
	    if (border == null)
	      rowBorders.remove(rowKey);
	    else
	      rowBorders.put(rowKey, border);
	  }

	  public synchronized void setColumnBorder(String columnKey, Border border)
	  {
	    if (border == null)
	      columnBorders.remove(columnKey);
	    else
	      columnBorders.put(columnKey, border);
	  }

	  /**
	   * Same order as the colors: cell, then row, then column. With nothing set the focused cell
	   * gets the look-and-feel focus border and the others none.
	   */
	  public synchronized Border getBorder(Object rowKey, Object columnKey, boolean hasFocus, Component component)
	  {
	    Map colHash = (Map)cellBorders.get(rowKey);
	    if (colHash != null && colHash.get(columnKey) != null)
	      return (Border)colHash.get(columnKey);
	    if (rowBorders.get(rowKey) != null)
	      return (Border)rowBorders.get(rowKey);
	    if (columnBorders.get(columnKey) != null)
	      return (Border)columnBorders.get(columnKey);
	    return hasFocus ? UIManager.getBorder("Table.focusCellHighlightBorder") : null;
	  }

	  public Map getCellOverrides()
	  {
	    return cellOverrides;
	  }

	  /** The colour override of one cell, or null. */
	  public synchronized Object getCellOverride(Object rowKey, Object columnKey)
	  {
	    Map colHash = (Map)cellOverrides.get(rowKey);
	    return colHash == null ? null : colHash.get(columnKey);
	  }

	  public void setDefaultBackgroundStyle(ColorResolver style)
	  {
	    defaultBackground = style;
	  }

	  /**
	   * Changes the font that setFont(null) falls back to. The current font is not changed.
	   */
	  public void setDefaultFont(Font font)
	  {
	    baseFont = font;
	  }

	  public void setDefaultForegroundStyle(ColorResolver style) {
	    defaultForeground = style;
	  }

	  public void setDefaultSelectionBackgroundStyle(ColorResolver style)
	  {
	    defaultSelectionBackground = style;
	  }

	  public void setDefaultSelectionForegroundStyle(ColorResolver style) {
	    defaultSelectionForeground = style;
	  }

	  public void setSelectionBackgroundStyle(ColorResolver style) {
	    selectionBackground = style;
	  }

	  public void setSelectionForegroundStyle(ColorResolver style) {
	    selectionForeground = style;
	  }

	  public void setBackgroundStyle(ColorResolver style) {
	    background = style;
	  }

	  public void setForegroundStyle(ColorResolver style) {
	    foreground = style;
	  }

	  /**
	   * After destroy the maps are null, so any further setter or getter call throws
	   * NullPointerException.
	   */
	  public synchronized void destroy() {
	    if (cellFonts != null) {
	        cellFonts.clear();
	        cellFonts =null;
	    }
	    if (cellInts != null) {
	        cellInts.clear();
	        cellInts =null;
	    }
	    if (cellBackgrounds != null) {
	        cellBackgrounds.clear();
	        cellBackgrounds =null;
	    }
	    if (cellForegrounds != null) {
	        cellForegrounds.clear();
	        cellForegrounds =null;
	    }
	    if (cellRenderers != null) {
	        cellRenderers.clear();
	        cellRenderers =null;
	    }
	    if (cellFormats != null) {
	        cellFormats.clear();
	        cellFormats =null;
	    }
	    
	    if (rowFonts != null) {
	        rowFonts.clear();
	        rowFonts =null;
	    }
	    if (rowInts != null) {
	        rowInts.clear();
	        rowInts =null;
	    }
	    if (rowBackgrounds != null) {
	        rowBackgrounds.clear();
	        rowBackgrounds =null;
	    }
	    if (rowForegrounds != null) {
	        rowForegrounds.clear();
	        rowForegrounds =null;
	    }
	    if (rowRenderers != null) {
	        rowRenderers.clear();
	        rowRenderers =null;
	    }
	    if (rowFormats != null) {
	        rowFormats.clear();
	        rowFormats =null;
	    } 
	    
	    if (columnFonts != null) {
	        columnFonts.clear();
	        columnFonts =null;
	    }
	    if (columnInts != null) {
	        columnInts.clear();
	        columnInts =null;
	    }
	    if (columnBackgrounds != null) {
	        columnBackgrounds.clear();
	        columnBackgrounds =null;
	    }
	    if (columnForegrounds != null) {
	        columnForegrounds.clear();
	        columnForegrounds =null;
	    }
	    if (columnRenderers != null) {
	        columnRenderers.clear();
	        columnRenderers =null;
	    }
	    if (columnFormats != null) {
	    	Map.Entry entry;
	        for (Iterator iter=columnFormats.entrySet().iterator();iter.hasNext();){
	        	entry=(Map.Entry)iter.next() ;
	        	entry.setValue(null);
	        }
	        columnFormats.clear();
	        columnFormats =null;
	    } 
	    if (foreground != null) {
	        foreground.destroy() ;
	    }
	    if (background != null) {
	        background.destroy() ;
	    }
	    if (defaultBackground != null) {
	        defaultBackground.destroy() ;
	    }
	    if (defaultForeground != null) {
	        defaultForeground.destroy() ;
	    }
	    if (defaultSelectionBackground != null) {
	        defaultSelectionBackground.destroy() ;
	    }
	    if (defaultSelectionForeground != null) {
	        defaultSelectionForeground.destroy() ;
	    }
	    if (selectionBackground != null) {
	        selectionBackground.destroy() ;
	    }
	    if (selectionForeground != null) {
	        selectionForeground.destroy() ;
	    }
	    if (cellOverrides != null) {
	        cellOverrides.clear() ;
	        cellOverrides=null;
	    }
	    if (colorMap != null) {
	    	colorMap.clear() ;
	    	colorMap=null;
	    }

	}
	  
}
