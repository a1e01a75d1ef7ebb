/*
 * Renders and edits price cells as TradePanel button panels: one panel paints the cells, and a
 * second is handed to the table while a cell is being edited. Cell colours come from the table's
 * view settings and from the bid/ask side reported by BsbTableData, so setBsbTableData must be
 * called before any cell is painted. Clicks on the panels arrive through the BsbListener methods.
 * Each of these ends editing, selects the row and passes the event on to the registered
 * BsbListeners. onCellEditShow also fills an OrderLadderPopup and shows it centred on the clicked
 * point.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.text.Format;
import java.util.EventObject;
import java.util.LinkedList;
import java.util.List;

import javax.swing.JTable;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.table.TableCellEditor;

import it.brilevik.gatemarket.gui.ui.table.BaseCellRenderer2;
import it.brilevik.gatemarket.gui.ui.table.GTable;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;
import it.brilevik.gatemarket.gui.ui.table.RowController3;
import it.brilevik.gatemarket.gui.ui.table.TableRenderContext;

public class BsbCellEditor extends BaseCellRenderer2 implements TableCellEditor, BsbListener {

    /**
     * Shared by all cells for painting; it is never returned as the editor.
     */
    protected TradePanel buttonRenderer;
    protected TradePanel buttonEditor;
    /**
     * Set by doSettings during editing and read by the BsbListener callbacks, which look up and
     * report this row.
     */
    protected Object rowKey;
    /**
     * Set through setColKey by ConfigurableTable.applyEditor; every lookup and forwarded event
     * uses this single column key.
     */
    protected String colKey;
    /**
     * The value the editor was opened with; onCellEditShow parses it as a double for the ladder.
     */
    protected Object price;
    /**
     * Last mouse position seen by isCellEditable, used to centre the ladder popup.
     */
    protected Point point;
    /**
     * True only inside getTableCellEditorComponent, so the overridden settings hooks target
     * buttonEditor rather than buttonRenderer.
     */
    protected boolean isEditing = false;
    protected List cellEditList = new LinkedList();
    protected List bsbListeners = new LinkedList();
    protected BsbTableData bsbTableData;
    protected OrderLadderPopup bsbList;
    /**
     * The font, row height and alignment recorded here during rendering are passed to the ladder
     * popup, so the popup matches the cell.
     */
    protected Font lastFont;
    protected Color lastForeground;
    protected Color lastBackground;
    protected int lastHeight;
    protected int lastAlignment;
    /**
     * Updated by each getBackground and getForeground call; null means the cell has no side.
     */
    protected Boolean lastSide;

    public BsbCellEditor(GTable gTable) {
        this(gTable, true);
    }
    
    public BsbCellEditor(GTable gTable, boolean addBsbPopup) {
        
        buttonRenderer = new TradePanel();
        buttonRenderer.addListener(this);
        
        buttonEditor = new TradePanel();
        buttonEditor.addListener(this);
        
        // The mouse listener goes on the editor's buttons only; the renderer panel is never
        // clicked directly because the table shows it just as a painted image.
        ButtonListener bl = new ButtonListener(this, gTable);
        
        buttonEditor.addMouseListenerToButtons(bl);
        
        // The popup takes the table's view settings, so the table must return a TableSettings.
        // Without a popup, the price buttons are disabled.
        if(addBsbPopup) {
            bsbList = new OrderLadderPopup((TableSettings)gTable.getViewSettings());
            bsbList.addListener(this);
        } else {
            buttonEditor.disablePriceButton();
            buttonRenderer.disablePriceButton();
        }

    }

    public void setColKey(String key) {
        colKey = key;
    }
    
    /**
     * Registering the same listener twice has no effect, so each listener gets each event once.
     */
    public void addBsbListener(BsbListener bsbListener) {
        if(bsbListeners.contains(bsbListener))
            return;
        bsbListeners.add(bsbListener);
    }
    
    public void removeBsbListener(BsbListener bsbListener) {
        bsbListeners.remove(bsbListener);
    }
    
    public void setBsbTableData(BsbTableData btd) {
        bsbTableData = btd;
    }
    
    protected Component getComponent() {
        return isEditing ? buttonEditor : buttonRenderer;
    }
    
    /**
     * Imposta il tipo di allineamento orizzontale del renderer
     *
     * @param	alignment	il nuovo tipo di allineamento <code>SwingConstants.RIGHT</code> o <code>SwingConstants.LEFT</code> or <code>SwingConstants.CENTER</code>.
     */
     @Override
    public void setHorizontalAlignment(int alignment) {
      // buttonRenderer is null until this class's constructor body runs, so an earlier call only
      // records the alignment.
      if (buttonRenderer != null)
      buttonRenderer.setHorizontalAlignment(alignment);
      lastAlignment = alignment;
     }
    
    /**
     * Renders with isEditing raised so the editing branch of doSettings styles buttonEditor and
     * captures rowKey. The flag is lowered again before returning, so the next ordinary paint goes
     * back to buttonRenderer.
     */
    public Component getTableCellEditorComponent(JTable table, Object valueArg, boolean isSelected,
            int row, int column) {

        price = valueArg;

        isEditing = true;

        getTableCellRendererComponent(table, price, isSelected, true, row, column);

        isEditing = false;

        return buttonEditor;

    }
    
    
    /**
     * Besides choosing the cell background, this pushes the button background colours from the
     * view settings into both panels on every call. A side colour wins; if there is no side, or no
     * colour for it, the superclass colour is used.
     */
    protected Color getBackground(Object value, boolean isSelected,
            boolean hasFocus, int row, int column, GTable table, TableRenderContext viewSettings,
            RowController3 rowController, Object rowKey, String colKey, Component rendererComponent) {

        Color askBg = (Color)viewSettings.getColorProperties().get("Table.AskButtonBackground");
        buttonEditor.setSellBackground(askBg);
        buttonRenderer.setSellBackground(askBg);
        
        Color bidBg = (Color)viewSettings.getColorProperties().get("Table.BidButtonBackground");
        buttonEditor.setBuyBackground(bidBg);
        buttonRenderer.setBuyBackground(bidBg);
        
        
        lastSide = bsbTableData.getSide(rowKey, colKey);
        
        Color bg = null;
        if( lastSide != null)
        	bg = getSideBackground( lastSide, viewSettings);
        
        if( bg == null)
        	bg=super.getBackground(value, isSelected, hasFocus, row, column, table, viewSettings, rowController, rowKey, colKey, rendererComponent);

        return bg;
        
    }
    
	/**
	 * Only the two side constants map to a colour; null or any other value gives null, and callers
	 * then fall back to the default colour.
	 */
	protected Color getSideBackground(Boolean side,TableRenderContext viewSettings) {
		if( side == null )
			return null;
		
        Color color = null;
		if( side.equals(BsbTableData.SIDE_ASK)) {
			color = (Color) viewSettings.getColorProperties().get("Table.AskCellBackground");		
		} else if( side.equals(BsbTableData.SIDE_BID)) {
			color =  (Color) viewSettings.getColorProperties().get("Table.BidCellBackground");
		}
		return color;
	}

    protected Color getForeground(Object value, boolean isSelected,
            boolean hasFocus, int row, int column, GTable table, TableRenderContext viewSettings,
            RowController3 rowController, Object rowKey, String colKey, Component rendererComponent) {

        Color askFg = (Color)viewSettings.getColorProperties().get("Table.AskButtonForeground");
        buttonEditor.setSellForeground(askFg);
        buttonRenderer.setSellForeground(askFg);
        
        Color bidFg = (Color)viewSettings.getColorProperties().get("Table.BidButtonForeground");
        buttonEditor.setBuyForeground(bidFg);
        buttonRenderer.setBuyForeground(bidFg);

        lastSide = bsbTableData.getSide(rowKey, colKey);
        
        Color fg = null;
        if( lastSide != null)
        	fg = getSideForeground(lastSide, viewSettings);
        
        if( fg == null)
        	fg = super.getForeground(value, isSelected, hasFocus, row, column, table, viewSettings, rowController, rowKey, colKey, rendererComponent);

        return fg;

    }
    
	/**
	 * Works like getSideBackground but reads the foreground keys.
	 */
	protected Color getSideForeground(Boolean side,TableRenderContext viewSettings) {
		if( side == null )
			return null;
		
        Color color = null;
		if( side.equals(BsbTableData.SIDE_ASK)) {
			color = (Color) viewSettings.getColorProperties().get("Table.AskCellForeground");		
		} else if( side.equals(BsbTableData.SIDE_BID)) {
			color =  (Color) viewSettings.getColorProperties().get("Table.BidCellForeground");
		}
		return color;
	}    
    
    public void setBackground(Color c) {
        
        super.setBackground(c);
        
        if(buttonRenderer!=null)
        {
            buttonRenderer.setBackground(c);
        }
        
    }

    /**
     * Returns the value passed to the last getTableCellEditorComponent call, unchanged by any
     * button click.
     */
    public Object getCellEditorValue() {
        return price;
    }

    /**
     * Every cell is accepted here; the table's own check in ConfigurableTable decides which cells
     * can actually be edited. An event that is not a mouse event leaves the earlier point in
     * place.
     */
    public boolean isCellEditable(EventObject eventArg) {

        if (eventArg instanceof MouseEvent) {
            point = ((MouseEvent) eventArg).getPoint();
        }

        return true;

    }

    public boolean shouldSelectCell(EventObject eventArg) {
        return true;
    }

    /**
     * Always accepts and notifies no one; editingStopped reaches the listeners only through
     * finishEditing.
     */
    public boolean stopCellEditing() {
        return true;
    }

    public void cancelCellEditing() {
    }

    public void addCellEditorListener(CellEditorListener listener) {
        cellEditList.add(listener);
    }

    public void removeCellEditorListener(CellEditorListener listener) {
        cellEditList.remove(listener);
    }
    
    /**
     * Turns the view row into a row key and the view column into the model's internal column name.
     * The cell counts as having a value only when the model's entry is non-null.
     */
    public boolean hasCellValue(int rowArg, int columnArg, GTable table) {
        
        Object rowKey = table.getRowController().convertRowViewToRowKey(rowArg);
        
        String colKey = table.getColumnController().getColumnInternalName(table.convertColumnIndexToModel(columnArg));
        
        KeyedTableModel model = (KeyedTableModel)table.getModel();
        return model.getValueAt(rowKey, colKey) != null;
        
    }
    
    /**
     * Removes the editor before notifying the listeners, so they already see the table out of
     * editing mode; a null table makes this a no-op.
     */
    protected void finishEditing(GTable table) {
        
        if (table != null) {

            table.removeEditor();
            
            ChangeEvent ce = new ChangeEvent(this);
            
            for (int i = 0; i < cellEditList.size(); i++) {
                ((CellEditorListener)cellEditList.get(i)).editingStopped(ce);
            }
            
        }
        
    }
    
    public void setText(String s) {
        if (buttonRenderer!=null) {
            buttonRenderer.setText(s);
        }
    }    
    
    /**
     * Both branches require the "oc" view setting to hold a Boolean; its value decides whether the
     * trade panel paints its enabled state.
     */
    protected void doSettings(GTable table, Component rc, Font font, int textAlignment, Color background, Color foreground, Object value, Format format, int rowView, int columnView, boolean toFocus, boolean isEven) {
        
        int fontHeight = getFontMetrics(font).getHeight();
        
        // Altezza Riga
        TableSettings vs = (TableSettings) table.getViewSettings();
        lastHeight = table.getRowHeight(rowView);
        
        // Rendering goes through the superclass settings and then only resizes the renderer.
        // Editing styles buttonEditor directly, because the superclass settings do not reach that
        // panel.
        if (!isEditing) {

            super.doSettings(rc, font, textAlignment, background, foreground, value, format, rowView, columnView, toFocus, isEven);
            buttonRenderer.setHeight(fontHeight);
            updateRenderer(value,((Boolean)vs.getSetting("oc")).booleanValue());

        } else {
            
            buttonEditor.setFont(font);
            buttonEditor.setForeground(foreground);
            buttonEditor.setBackground(background);
            buttonEditor.setHorizontalAlignment(textAlignment);
            
            updateEditor(value,((Boolean)vs.getSetting("oc")).booleanValue());

            Object text;
            
            // The editor shows the formatted value when a format is given; a null value or format
            // result becomes an empty label.
            if( format != null ) {
                text = format.format(value);
            } else {
                text = value;
            }
            
            if( text == null ) {
                text = "";
            }
            
            buttonEditor.setText(text.toString());
            
            buttonEditor.setHeight(fontHeight);
            // Captured here because the BsbListener callbacks rely on this field to find the
            // edited row.
            rowKey = table.getRowController().convertRowViewToRowKey(rowView);
            

        }
        
        
    }
    
    
    /**
     * Trading is enabled only for cells holding a value, so empty price cells show disabled
     * buttons.
     */
    protected void updateRenderer(Object value, boolean toPaint) {
        buttonRenderer.setTradeEnabled((value != null), toPaint);
    }
    
    protected void updateEditor(Object value, boolean toPaint) {
        buttonEditor.setTradeEnabled((value != null), toPaint);
    }

     @Override
    public void setForeground(Color fg) {
         if( buttonRenderer != null)
            buttonRenderer.setForeground(fg);
    }

     @Override
    public void setFont(Font font) {
        if( buttonRenderer != null)
            buttonRenderer.setFont(font);
        lastFont = font;
    }
    
    /*
     * BsbListener methods
     */
    public void onCellEditOpen(GTable table, Object newPrice,
            Object rowKeyArg, String colKeyArg, boolean byContextMenu) {
        
        // Editing ends before anything is forwarded, so listeners never see the table still in
        // editing mode.
        finishEditing(table);
        
        Object value = newPrice;
        
        // Outside a context menu the reported value is re-read from the model for the captured
        // rowKey and colKey fields, replacing newPrice.
        if (!byContextMenu) {
            KeyedTableModel model = (KeyedTableModel)table.getModel();
            value = model.getValueAt(rowKey, colKey);
        }
        
        selectRow(table, rowKey);
        
        fireCellSelect( table, value, rowKey, byContextMenu);
        
    }

    /**
     * Same steps as onCellEditOpen, ending in onCellEditCommit on the listeners.
     */
    public void onCellEditCommit(GTable table, Object newPrice,
            Object rowKeyArg, String colKeyArg, boolean byContextMenu) {
        
        finishEditing(table);
        
        Object value = newPrice;
        
        if (!byContextMenu) {
            KeyedTableModel model = (KeyedTableModel)table.getModel();
            value = model.getValueAt(rowKey, colKey);
        }
        
        selectRow(table, rowKey);
        
        fireCellUpdate( table, value, rowKey, byContextMenu);
        
    }
    
    /**
     * Notifies listeners first. A context-menu request stops there; otherwise the ladder popup is
     * filled and shown.
     */
    public void onCellEditShow(GTable table, Object newPrice,
            Object rowKeyArg, String colKeyArg, boolean byContextMenu) {

        finishEditing(table);
        
        Object value = newPrice;
        
        if (!byContextMenu) {
            KeyedTableModel model = (KeyedTableModel)table.getModel();
            value = model.getValueAt(rowKey, colKey);
        }
        
        selectRow(table, rowKey);
        
        fireCellClose( table, value, rowKey, byContextMenu);
        
        if(byContextMenu)
            return;
        
        TableRenderContext vs = table.getViewSettings();
        Color fg = getSideForeground(bsbTableData.getSide(rowKey, colKey), vs );
        // When the side gives no colour, this falls back to getForeground for the cell's view
        // position. That call also refreshes both panels' button colours and lastSide.
        if( fg == null)
        	fg = getForeground(null, false, false, table.getRowController().convertRowKeyToRowView(rowKey), table.convertColumnIndexToView(table.getColumnIndex(colKey)), table, table.getViewSettings(), table.getRowController(), rowKey, colKey, this );
        	
        Color bg = getSideBackground(bsbTableData.getSide(rowKey, colKey), vs );
        if( bg == null)
        	bg = getBackground(null, false, false, table.getRowController().convertRowKeyToRowView(rowKey), table.convertColumnIndexToView(table.getColumnIndex(colKey)), table, table.getViewSettings(), table.getRowController(), rowKey, colKey, this );
        
        bsbList.setLadderFont(lastFont, lastHeight, lastAlignment);
        // price must parse as a double.
        bsbList.updateLadder( Double.parseDouble(price.toString()), bsbTableData.getLevels(rowKey, colKey), bsbTableData.getSide(rowKey, colKey), 
        		buttonEditor.getSellBackground(), buttonEditor.getSellForeground(), buttonEditor.getBuyBackground(), buttonEditor.getBuyForeground(), fg, bg );
        
        // center the popup on the clicked point
        Dimension listSize = bsbList.getPreferredSize();
        // Without a recorded mouse point, such as an edit not started by a click, the popup is
        // centred on the cell instead.
        Point at = point;
        if (at == null) {
            Rectangle cell = table.getCellRect(table.getRowController().convertRowKeyToRowView(rowKey), table.convertColumnIndexToView(table.getColumnIndex(colKey)), false);
            at = new Point((int) cell.getCenterX(), (int) cell.getCenterY());
        }
        // Shifting by one bit halves the size, so the popup's centre lands on the point. A 120×80
        // popup at (300,200) is shown at (240,160).
        bsbList.show(table, at.x - (listSize.width >> 1), at.y - (listSize.height >> 1));
        
    }
    
    /**
     * Replaces any selection with the single row of that key.
     */
    protected void selectRow(GTable table, Object rowKey) {
        
        int row = table.getRowController().convertRowKeyToRowView(rowKey);
        table.getSelectionModel().setSelectionInterval(row, row);

    }

    /**
     * Each fire method passes the colKey field along with the given row key. This one calls
     * onCellEditCommit, fireCellSelect calls onCellEditOpen, and fireCellClose calls
     * onCellEditShow.
     */
    protected void fireCellUpdate(GTable table, Object value,
            Object rowKey, boolean byContextMenu) {
        
        for (int i = 0; i < bsbListeners.size(); i++) {
            ( (BsbListener) bsbListeners.get(i)).onCellEditCommit(table, value, rowKey, colKey, byContextMenu);
        }
        
    }

    protected void fireCellSelect(GTable table, Object value,
            Object rowKey, boolean byContextMenu) {
        
        for (int i = 0; i < bsbListeners.size(); i++) {
            ( (BsbListener) bsbListeners.get(i)).onCellEditOpen(table, value, rowKey, colKey, byContextMenu);
        }

    }

    protected void fireCellClose(GTable table, Object value,
            Object rowKey, boolean byContextMenu) {

        for (int i = 0; i < bsbListeners.size(); i++) {
            ( (BsbListener) bsbListeners.get(i)).onCellEditShow(table, value, rowKey, colKey, byContextMenu);
        }

    }


}
