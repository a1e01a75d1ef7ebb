/*
 * Renders and edits table price cells as a BuySellPanel with buy, sell and price buttons. Two
 * panels are kept: buttonRenderer paints every cell, and buttonEditor is the live component of the
 * cell being edited. The isEditing flag, raised only inside getTableCellEditorComponent, makes
 * getComponent and configureRenderer work on the editor panel. Each color lookup also pulls the
 * ask and bid button colors from the table's color properties and picks a side color from
 * bsbTableData. Clicks come back through the OrderListener2 methods, which stop editing, select
 * the row and forward the click to bsbListeners; a price click can also open the OrderLadderPopup,
 * centered on the last mouse point.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.text.Format;
import java.util.EventObject;
import java.util.LinkedList;
import java.util.List;

import javax.swing.JTable;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.table.TableCellEditor;

import it.brilevik.gatemarket.gui.ui.table.RowController3;
import it.brilevik.gatemarket.gui.ui.table.BaseCellRenderer2;
import it.brilevik.gatemarket.gui.ui.table.GTable;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;
import it.brilevik.gatemarket.gui.ui.table.TableRenderContext;

public class BsbCellButtonEditor
    extends BaseCellRenderer2
    implements OrderListener2, TableCellEditor {
  /**
   * Both panels register this object as their listener, so their button clicks arrive in
   * onBuyClick, onSellClick and onPriceClick.
   */
  protected BuySellPanel buttonRenderer, buttonEditor;
  protected GTable table;
  protected KeyedTableModel model;
  /**
   * Row key of the cell being edited, set only in the editing branch of configureRenderer; the
   * click handlers and notify methods use it as the row to read, select and forward.
   */
  protected Object rowKey;
  /**
   * Column key used by the click handlers and notify methods; only setColKey assigns it, so it
   * must be set before a click.
   */
  protected String colKey;
  /**
   * Value of the cell when editing started; getCellEditorValue returns it unchanged and
   * onPriceClick parses it as a double to center the price ladder.
   */
  protected Object price;
  /**
   * Location of the last mouse event passed to isCellEditable, in table coordinates; onPriceClick
   * centers the ladder popup on it.
   */
  protected Point point;

  protected boolean isEditing = false;
  /**
   * cellEditList holds the JTable's CellEditorListeners, which fireEditingStopped notifies;
   * bsbListeners receive the forwarded buy, sell and price clicks.
   */
  protected List cellEditList = new LinkedList(),
      bsbListeners = new LinkedList();
  protected ColumnSettingsProvider bsbTableData;
  /**
   * Stays null when the constructor is told not to show the book; onPriceClick is its only reader.
   */
  protected OrderLadderPopup bsbList;

  /**
   * Font, row height and alignment last applied here, handed to the ladder popup through
   * setLadderFont.
   */
  protected Font lastFont;
  protected Color lastForeground, lastBackground;
  protected int lastHeight, lastAlignment;
  /**
   * Side found by the latest color lookup, passed on to the ladder in updateLadder.
   */
  protected Boolean lastSide;

  public BsbCellButtonEditor(GTable table) {
    this(table, true);
  }

  public BsbCellButtonEditor(GTable table, boolean showOtBook) {
    this.table = table;

    // The table's model must be a KeyedTableModel, or this cast throws ClassCastException.
    model = (KeyedTableModel) table.getModel();

    buttonRenderer = new BuySellPanel();
    buttonRenderer.addListener(this);
    buttonEditor = new BuySellPanel();
    buttonEditor.addListener(this);

    if (showOtBook) {
      // The table's view settings must be a TableSettings; the popup also reports its events to
      // this object.
      bsbList = new OrderLadderPopup( (TableSettings) table.getViewSettings());
      bsbList.addListener(this);
    }
    else {
      // Without the popup, the price button is disabled on both panels.
      buttonEditor.disablePriceButton();
      buttonRenderer.disablePriceButton();
    }
  }

  public void setColKey(String colKey) {
    this.colKey = colKey;
  }

  public void addBsbListener(OrderListener2 listener) {
    bsbListeners.add(listener);
  }

  public void removeBsbListener(OrderListener2 listener) {
    bsbListeners.remove(listener);
  }

  public void setBsbTableData(ColumnSettingsProvider bsbTableData) {
    this.bsbTableData = bsbTableData;
  }

  @Override
  protected Component getComponent() {
    // While isEditing is true the editor panel is the one configured; at all other times the
    // renderer panel is.
    if (isEditing) {
      return buttonEditor;
    }else {
      return buttonRenderer;
    }
  }

  @Override
  public void setHorizontalAlignment(int align){
    // The field is null until the constructor body assigns it, so any call before that skips the
    // panel but still records the alignment.
    if(buttonRenderer !=null){
      buttonRenderer.setHorizontalAlignment(align);
    }
    this.lastAlignment = align;
  }


  @Override
  public Component getTableCellEditorComponent(JTable table, Object value,
                                               boolean isSelected, int row,
                                               int column) {
    this.price = value;
    // Raising the flag only around this render call makes the shared render path configure
    // buttonEditor and record rowKey. Lowering it afterwards sends later paints back to the
    // renderer. hasFocus is always passed as true.
    isEditing = true;
    getTableCellRendererComponent(table, value, isSelected, true, row, column);
    isEditing = false;
    return buttonEditor;
  }

  @Override
  protected Color getCellBackground(Object value, boolean isSelected,
                                    boolean cellHasFocus, int row, int column,
                                    GTable table,
                                    TableRenderContext tableView,
                                    RowController3 rowController,
                                    Object rowKey, String colKey,
                                    Component view) {
    // Each call pushes the ask and bid button backgrounds into both panels, so changed color
    // properties reach them on the next paint.
    Color bg = (Color) tableView.getColorProperties().get("Table.AskButtonBackground");
    buttonEditor.setSellBackground(bg);
    buttonRenderer.setSellBackground(bg);
    bg = (Color) tableView.getColorProperties().get("Table.BidButtonBackground");
    buttonEditor.setBuyBackground(bg);
    buttonRenderer.setBuyBackground(bg);
    // bsbTableData must be set before the first paint, because it is dereferenced here without a
    // null check.
    lastSide = bsbTableData.getSide(rowKey, colKey);
    Color retBg = null;
    // A known side wins: for ASK the Table.AskCellBackground property is used. If the side matches
    // neither constant or the property is absent, the base class color is used.
    if (lastSide !=null){
      retBg = getSideColor(lastSide, tableView);
    }
    if (retBg ==null){
      retBg = super.getCellBackground(value, isSelected, cellHasFocus, row,
                                      column, table, tableView, rowController,
                                      rowKey, colKey, view);
    }

    return retBg;
  }

 protected Color getSideColor(Boolean side, TableRenderContext tableView){
   // Returns null for a null side, or for a side equal to neither ASK nor BID, so callers fall
   // back to their default color.
   if (side ==null){
     return null;
   }
   Color retBg =null;
   if (side.equals(ColumnSettingsProvider.ASK)) {
     retBg = (Color) tableView.getColorProperties().get("Table.AskCellBackground");
   }else if (side.equals(ColumnSettingsProvider.BID)) {
     retBg = (Color) tableView.getColorProperties().get("Table.BidCellBackground");
   }
   return retBg;
 }

  @Override
  protected Color getCellForeground(Object value, boolean isSelected,
                                    boolean cellHasFocus, int row, int column,
                                    GTable table,
                                    TableRenderContext tableView,
                                    RowController3 rowController,
                                    Object rowKey, String colKey,
                                    Component view) {
    // Same steps as getCellBackground, for foregrounds: button foregrounds go to both panels, then
    // the side's cell foreground is used, or else the base class color.
    Color fg = (Color) tableView.getColorProperties().get("Table.AskButtonForeground");
    buttonEditor.setSellForeground(fg);
    buttonRenderer.setSellForeground(fg);
    fg = (Color) tableView.getColorProperties().get("Table.BidButtonForeground");
    buttonEditor.setBuyForeground(fg);
    buttonRenderer.setBuyForeground(fg);
    lastSide = bsbTableData.getSide(rowKey, colKey);
    Color retFg = null;
    if (lastSide !=null){
      retFg = getSideForeground(lastSide, tableView);
    }
    if (retFg==null){
      retFg = super.getCellForeground(value, isSelected, cellHasFocus, row,
                                      column, table, tableView, rowController,
                                      rowKey, colKey, view);
    }

    return retFg;
  }

  protected Color getSideForeground(Boolean side, TableRenderContext tableView){
    if (side ==null){
      return null;
    }
    Color retfg =null;
    if (side.equals(ColumnSettingsProvider.ASK)) {
      retfg = (Color) tableView.getColorProperties().get("Table.AskCellForeground");
    }else if (side.equals(ColumnSettingsProvider.BID)) {
      retfg = (Color) tableView.getColorProperties().get("Table.BidCellForeground");
    }
    return retfg;
  }

  @Override
  public void setBackground(Color bg){
    // Forwarded to the renderer panel only; the editor panel gets its background in
    // configureRenderer.
    super.setBackground(bg);
    if(buttonRenderer!=null){
      buttonRenderer.setBackground(bg);
    }
  }

  @Override
  public Object getCellEditorValue() {
    // Editing never changes price, so the table gets back the value it handed in.
    return price;
  }

  @Override
  public boolean isCellEditable(EventObject anEvent) {
    // Only mouse events update point, and a non-mouse start leaves the previous point in place;
    // editing is accepted for every event.
    if (anEvent instanceof MouseEvent) {
      point = ( (MouseEvent) anEvent).getPoint();
    }

    return true;
  }

  @Override
  public boolean shouldSelectCell(EventObject anEvent) {
    return true;
  }

  @Override
  public boolean stopCellEditing() {
    // Stopping is always accepted, and cancelCellEditing below does nothing.
    return true;
  }

  @Override
  public void cancelCellEditing() {}

  @Override
  public void addCellEditorListener(CellEditorListener l) {
    cellEditList.add(l);
  }

  @Override
  public void removeCellEditorListener(CellEditorListener l) {
    cellEditList.remove(l);
  }

  public boolean isCellEditable(int row, int col) {
    // Converts the view row and column to model keys; the cell counts as editable only when the
    // model holds a non-null value there.
    Object rowKey = table.getRowController().convertRowViewToRowKey(row);
    String colKey = table.getColumnController().getColumnInternalName(table.
        convertColumnIndexToModel(col));

    return model.getValueAt(rowKey, colKey) != null;
  }

  protected void fireEditingStopped() {
    // The editor is removed from the table before the listeners are told, with this object as the
    // event source.
    table.removeEditor();
    ChangeEvent evt = new ChangeEvent(this);
    for (int i = 0; i < cellEditList.size(); i++) {
      ( (CellEditorListener) cellEditList.get(i)).editingStopped(evt);
    }
  }

  @Override
  public void setText(String text){
    // Reaches only the renderer panel; editor text is set from the cell value in
    // configureRenderer.
    if(buttonRenderer !=null){
      buttonRenderer.setText(text);
    }
  }

  @Override
  protected void configureRenderer(Component c, Font font, int alignment,
                                   Color background, Color forground,
                                   Object value, Format format, int row,
                                   int col, boolean isSelected,
                                   boolean hasFocus) {
    // The font height sizes the panel buttons, and the row height is kept in lastHeight for the
    // ladder popup.
    int fontHeight = getFontMetrics(font).getHeight();
    lastHeight = table.getRowHeight(row);
    if (!isEditing) {

      super.configureRenderer(c, font, alignment, background, forground, value,
                              format, row, col, isSelected, hasFocus);
      buttonRenderer.setHeight(fontHeight);
      // Trading is enabled only for a non-null value; the "oc" view setting must hold a Boolean,
      // because it is cast and unboxed.
      updateRendererValue(value,
                          ( (Boolean) ( (TableSettings) table.getViewSettings()).
                           getSetting("oc")).booleanValue());
    }else {
      buttonEditor.setFont(font);
      buttonEditor.setForeground(forground);
      buttonEditor.setBackground(background);
      buttonEditor.setHorizontalAlignment(alignment);
      updateEditorValue(value,
                        ( (Boolean) ( (TableSettings) table.getViewSettings()).
                         getSetting("oc")).booleanValue());

      // The editor shows the formatted value, or an empty string for null; with no format, a value
      // of 101.5 shows as "101.5".
      if (format != null) {
        value = format.format(value);
      }
      if (value == null) {
        value = "";
      }
      buttonEditor.setText(value.toString());
      buttonEditor.setHeight(fontHeight);
      // This is the only assignment of rowKey, so the click handlers rely on an edit having been
      // started on that row.
      rowKey = table.getRowController().convertRowViewToRowKey(row);
    }
  }


  protected void updateRendererValue(Object value, boolean showOtBook) {
    // Enabled exactly when the cell has a value; showOtBook comes from the "oc" setting.
    buttonRenderer.setTradingEnabled(value != null, showOtBook);

  }
  protected void updateEditorValue(Object value, boolean showOtBook) {
    buttonEditor.setTradingEnabled(value != null, showOtBook);

  }

  public void setWidth(int width){
    buttonRenderer.setWidth(width);
    buttonEditor.setWidth(width);
  }

  @Override
  public void setForeground(Color fg){
    if(buttonRenderer!=null){
      buttonRenderer.setForeground(fg);
    }
  }

  @Override
  public void setFont(Font font){
    if(buttonRenderer !=null){
      buttonRenderer.setFont(font);
    }
    // Kept for the setLadderFont call in onPriceClick.
    this.lastFont = font;
  }

  @Override
  public void onBuyClick(GTable sourceTable, Object value,
                         Object rowKey, String colKey, boolean editor) {
    // Editing stops first, so the editor component is removed before the row selection changes and
    // the listeners run.
    fireEditingStopped();
    Object data = value;
    // A click on the editor panel carries its own value; a click on the renderer panel reads the
    // model at the stored rowKey and colKey.
    if (!editor) {
      data = model.getValueAt(this.rowKey, this.colKey);
    }
    selectRow(this.rowKey);
    notifyBidListeners(table, data, this.rowKey, editor);
  }

  @Override
  public void onSellClick(GTable sourceTable, Object value,
                          Object rowKey, String colKey, boolean editor) {
    // Same steps as onBuyClick, forwarded as a sell click.
    fireEditingStopped();
    Object data = value;
    if (!editor) {
      data = model.getValueAt(this.rowKey, this.colKey);
    }
    selectRow(this.rowKey);
    notifyAskListeners(table, data, this.rowKey, editor);
  }

  @Override
  public void onPriceClick(GTable sourceTable, Object value,
                           Object rowKey, String colKey, boolean editor) {
    fireEditingStopped();
    Object data = value;
    if (!editor) {
      data = model.getValueAt(this.rowKey, this.colKey);
    }
    selectRow(this.rowKey);
    notifyCellListeners(table, data, this.rowKey, editor);

    // Clicks from the editor panel end here; only renderer-panel clicks go on to open the ladder.
    if (editor) {
      return;
    }
    TableRenderContext tableView = table.getViewSettings();
    // Price colors for the ladder: the side's cell color if there is one, otherwise the full cell
    // color lookup, which also refreshes the panels' button colors read below.
    Color fg = getSideForeground(bsbTableData.getSide(this.rowKey, this.colKey),tableView);
    if(fg==null){
      fg= getCellForeground(null,false, false,table.getRowController().convertRowKeyToRowView(this.rowKey),table.convertColumnIndexToView(table.getColumnIndex(this.colKey)),table,table.getViewSettings(),table.getRowController(),this.rowKey,this.colKey,this);
    }
    Color bg = getSideColor(bsbTableData.getSide(this.rowKey, this.colKey),tableView);
    if (bg ==null){
      bg = getCellBackground(null,false,false,table.getRowController().convertRowKeyToRowView(this.rowKey),table.convertColumnIndexToView(table.getColumnIndex(this.colKey)),table,table.getViewSettings(),table.getRowController(),this.rowKey,this.colKey,this);
    }
    // price must hold a numeric string, or parseDouble throws; for example "101.5" centers the
    // ladder on 101.5.
    bsbList.updateLadder(Double.parseDouble(price.toString()),
                         bsbTableData.getColumnSettings(this.rowKey, this.colKey),
                         lastSide,
                         buttonEditor.getSellBackground(),
                         buttonEditor.getSellForeground(),
                         buttonEditor.getBuyBackground(),
                         buttonEditor.getBuyForeground(),
                         fg,
                         bg);
    bsbList.setLadderFont(lastFont, lastHeight, lastAlignment);
    Dimension dim = bsbList.getPreferredSize();
    // Centers the popup on the click point: with point (200, 40) and a 100 by 150 popup, it opens
    // at (150, -35) relative to the table.
    bsbList.show(table, point.x - (dim.width / 2), point.y - (dim.height / 2));
  }

  protected void selectRow(Object rowKey) {
    // Selects exactly one row, at the view index of the key.
    int pos = table.getRowController().convertRowKeyToRowView(rowKey);
    table.getSelectionModel().setSelectionInterval(pos, pos);
  }

  protected void notifyAskListeners(GTable table, Object value,
                                    Object rowKey, boolean editor) {
    // Each registered listener gets a sell click carrying the row and column keys held in the
    // fields.
    for (int i = 0; i < bsbListeners.size(); i++) {
      ( (OrderListener2) bsbListeners.get(i)).onSellClick(table, value,
          this.rowKey, colKey,
          editor);
    }
  }

  protected void notifyBidListeners(GTable table, Object value,
                                    Object rowKey, boolean editor) {
    // Each registered listener gets a buy click carrying the stored row and column keys.
    for (int i = 0; i < bsbListeners.size(); i++) {
      ( (OrderListener2) bsbListeners.get(i)).onBuyClick(table, value,
          this.rowKey, colKey,
          editor);
    }
  }

  protected void notifyCellListeners(GTable table, Object value,
                                     Object rowKey, boolean editor) {
    // Each registered listener gets a price click carrying the stored row and column keys.
    for (int i = 0; i < bsbListeners.size(); i++) {
      ( (OrderListener2) bsbListeners.get(i)).onPriceClick(table, value,
          this.rowKey, colKey,
          editor);
    }
  }
}
