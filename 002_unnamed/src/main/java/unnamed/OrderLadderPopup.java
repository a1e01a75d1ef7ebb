/*
 * Shows a popup price ladder: a one-column HoverSelectTable of prices stepping down and up from a
 * center price, framed by two single-cell arrow tables whose hover listeners start AutoScroller
 * threads. updateLadder stores the tick map and rebuilds the rows through setLadder, which calls
 * addRow once for each price. addRow formats each price to the tick's decimals, skips prices
 * outside the configured bounds and trims the table to maxSize rows; getEdgePrice adds one more
 * step past the top or bottom row. The popup also acts as data source and listener for its own
 * PriceColorCellRenderer.
 */
package unnamed;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.swing.BoxLayout;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

import it.brilevik.gatemarket.gui.tool_package.util.tradingtoolsutil.TickException;
import it.brilevik.gatemarket.gui.tool_package.util.tradingtoolsutil.TickUtil;
import it.brilevik.gatemarket.gui.ui.table.RowController3;
import it.brilevik.gatemarket.gui.ui.table.ColumnInfo;
import it.brilevik.gatemarket.gui.ui.table.GTable;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;
import it.brilevik.gatemarket.gui.ui.table.TableException;
import test.MessageBundleStrings;
import test.FontAndLocaleProvider;

public class OrderLadderPopup
    extends JPopupMenu
    implements BsbListener, BsbTableData {
  /**
   * A single side for the whole ladder, returned by getSide for any cell.
   */
  private Boolean side;
  private List listeners = new ArrayList();

  protected HoverSelectTable table;
  protected TableSettings settings;

  protected JTable up, down;
  protected KeyedTableModel model;
  protected PriceColorCellRenderer bs;

  /**
   * The On colors highlight an arrow table while the mouse is over it, and the Off colors restore
   * it.
   */
  protected Color upBckOn = Color.CYAN, dnBckOn = Color.CYAN,
      upBckOff = new Color(255,
                           255,
                           255), dnBckOff = new Color(255, 255, 255);

  /**
   * Used as a sign in addRow: the tick is multiplied by UP (+1) or DOWN (-1).
   */
  public static final int UP = 1, DOWN = -1;
  /**
   * Count of up steps added by setLadder; setVisible selects this view row each time the popup is
   * shown.
   */
  protected int pricePos;

  /**
   * Row limit enforced by addRow: the "nhp" count plus the "nlp" count plus the center row.
   */
  protected int maxSize;
  protected AutoScroller scroller;

  /**
   * Key and header of the only column, and also the single value of each arrow table.
   */
  public static final String COLUMN = "";
  /**
   * Tick map from updateLadder, passed to TickUtil.tickWithin for every step.
   */
  private Map ticks;

  public OrderLadderPopup(TableSettings settings) {
    this.settings = settings;
    setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
    // The cols list is reused: it first holds the column key for the model, then a ColumnInfo for
    // the table.
    LinkedList cols = new LinkedList();

	  cols.add(COLUMN);
    model = new KeyedTableModel(null);
    model.addColumns(cols);
	  cols.clear();

    table = new HoverSelectTable(model, new FontAndLocaleProvider(), new MessageBundleStrings());
    table.setGTableViewSettings(settings);
    ColumnInfo specs = new ColumnInfo();
    specs.setKey(COLUMN);
    specs.setEntry(COLUMN);
    specs.setWidth(100);
    cols.add(specs);
    table.addColumns(cols);
    table.setRowController(new RefreshingRowHandler(this,table));
    bs = new PriceColorCellRenderer(table);
    table.setColumnCellRenderer(COLUMN, bs);
    // bs reads sides and levels from this popup and reports its clicks to it.
    bs.setBsbTableData(this);
    bs.addBsbListener(this);

    table.show(COLUMN, true);
    table.setEditable(true);
    table.setColumnEditor(null, COLUMN, true, bs);

    // A scroller exists from the start so the arrow listeners can call isStopped before replacing
    // it.
    scroller = new AutoScroller(this);

    up = new NonEditableUpTable(this,new DefaultTableModel(new Object[][]{{COLUMN}},new Object[]{COLUMN}));
    up.setOpaque(true);
    up.addMouseListener(new UpScrollListener(this));
    down = new NonEditableDownTable(this,new DefaultTableModel(new Object[][]{{COLUMN}},new Object[]{COLUMN}));
    down.addMouseListener(new DownScrollListener(this));

    up.setCellSelectionEnabled(false);
    down.setCellSelectionEnabled(false);

    up.setDefaultRenderer(Object.class, new SortArrowRenderer(this, UP));
    down.setDefaultRenderer(Object.class, new SortArrowRenderer(this, DOWN));

    add(up);
    add(table);
    add(down);
  }

  public void addListener(BsbListener listener) {
    listeners.add(listener);
  }

  public void updateLadder(double val, Map ticks, Boolean side, Color upBck,
                           Color upFor, Color downback, Color downFor,
                           Color pricefore, Color priceBg) {
    // Ticks are stored before the rebuild, because addRow and getEdgePrice both look them up.
    this.ticks = ticks;
    setLadder(val, side, upBck, upFor, downback, downFor, pricefore, priceBg);
  }

  private void setLadder(double val, Boolean side, Color upBck, Color upFor,
                         Color downback, Color downFor, Color pricefore,
                         Color priceBg) {
    this.side = side;
    bs.applyColors(upBck, upFor, downback, downFor);
    table.setColorProperty("pfore", pricefore);
    table.setColorProperty("pback", priceBg);

    // Clears every existing row before rebuilding.
    if (model.getRowCount() != 0) {
      model.removeRow(0, model.getRowCount() - 1);
    }
    int ptup = ( (Integer) settings.getSetting("nhp")).intValue();
    int ptdown = ( (Integer) settings.getSetting(
        "nlp")).intValue();
    // For example, "nhp" 2 and "nlp" 2 give a maxSize of 5.
    maxSize = ptup + ptdown + 1;

    double crossPrice = val;
    pricePos = 0;
    int maxdig = ( (Integer) settings.getSetting("nlp")).intValue();
    try {
      // Walks down "nlp" times from val, each step using the tick for the current price; with val
      // 10.0 and a tick of 0.5 this adds 9.5 and 9.0.
      for (int i = 1; i <= maxdig; i++) {
        val = addRow(val, DOWN, true, Double.parseDouble(TickUtil.tickWithin(val, ticks)));
      }
      // The center price is added as is, because sum is false.
      addRow(crossPrice, DOWN, false, Double.parseDouble(TickUtil.tickWithin(crossPrice, ticks)));

      // The up walk restarts from the center, and a 0 return (price out of bounds) ends it. In the
      // example above it adds 10.5 and 11.0 and leaves pricePos at 2.
      for (int i = 1; i <= ptup; i++) {
        crossPrice = addRow(crossPrice, UP, true, Double.parseDouble(TickUtil.tickWithin(crossPrice, ticks)));
        if (crossPrice == 0) {
          break;
        }
        pricePos++;
      }
    }
    catch (TickException ex) {
      ex.printStackTrace();
    }
    catch (NumberFormatException ex) {
      ex.printStackTrace();
    }
    updateLayout();
  }

  /**
   * Ritorna il numero di cifre decimali
   *
   * @param val double
   * @return int
   */
  private int toScale(double val) {
    return NumberUtils.countDecimalPlaces(NumberUtils.formatFixed(val,6));
  }

  protected double getEdgePrice(int dir) {
    // UP extends from view row 0 and DOWN from the last row, maxSize - 1; 0 is returned when that
    // row or its price is missing.
    int fro = 0;
    if (dir == DOWN) {
      fro = maxSize - 1;
    }
    Object rowKey = table.getRowController().convertRowViewToRowKey(fro);
    if (rowKey == null) {
      return 0;
    }
    Object pri = model.getRow(rowKey).get(COLUMN);
    if (pri == null) {
      return 0;
    }
    try {
      double tmpval = Double.parseDouble( (String) pri);
      double location = Double.parseDouble(TickUtil.tickWithin(tmpval, ticks));
      if (dir == DOWN) {
        // Stepping down uses the tick found for the edge price minus its own tick, not the tick of
        // the edge price itself.
        location = Double.parseDouble(TickUtil.tickWithin(tmpval - location, ticks));
      }
      return addRow(tmpval, dir, true, location);

    }
    catch (TickException ex) {
      ex.printStackTrace();
    }
    catch (NumberFormatException ex) {
      ex.printStackTrace();
    }
    return 0;
  }

  protected double addRow(double val, int dir, boolean sum, double diff) {
    double altval = val;
    // The step's decimal count, from toScale, sets how many decimals the new price keeps.
    int maxdig = toScale(diff);
    if (sum) {
      altval = altval + (dir * diff);
    }
    // The bounds are inclusive: a price at or below "mip", or at or above "map", is not added and
    // 0 is returned, which callers treat as a stop. Both settings must hold Long values.
    if (altval <= ( (Long) settings.getSetting("mip")).longValue()) {
      return 0;
    }
    if (altval >= ( (Long) settings.getSetting("map")).longValue()) {
      return 0;
    }

    // The formatted string is stored and parsed back, so the returned value carries the same
    // rounding as the row; 10.0 stepped DOWN by 0.25 stores "9.75".
    String res = formatPrice(altval, maxdig);
    altval = Double.parseDouble(res);
    HashMap map = new HashMap();
    map.put(COLUMN, res);
    try {
      model.addRow(map);
    }
    catch (TableException ex) {
      // a row that cannot be inserted is skipped
    }
    // Trimming keeps the count at maxSize: stepping UP drops view row maxSize, and stepping DOWN
    // drops view row 0.
    if (model.getRowCount() > maxSize) {
      RowController3 ctrl = table.getRowController();
      int fro = 0;
      if (dir == UP) {
        fro = maxSize;
      }
      Object rowKey = ctrl.convertRowViewToRowKey(fro);

      model.removeRow(rowKey);
    }
    return altval;
  }

  private String formatPrice(double altval, int max) {
    boolean pos = true;
    if (altval < 0){
      pos = false;
      altval = Math.abs(altval);
    }
    // Works on scaled integers: 0.05 with max 2 rounds to "5", is padded to "005" and becomes
    // "0.05"; -1.5 with max 1 gives "-1.5"; max 0 gives the plain rounded integer.
    String val = Long.toString(Math.round(altval * Math.pow(10, max)));
    if (val.length() <= max) {
      for (int i = val.length(); i <= max; i++) {
        val = "0"+val;
      }
    }
    String res = (pos) ? "" : "-";
    if (max > 0) {
      res += val.substring(0, val.length() - max) + '.' +
          val.substring(val.length() - max);
    }
    else {
      res += val;
    }
    return res;
  }

  public void setLadderFont(Font font, int height, int align) {
    if (table != null) {
      table.setFont(font);
      // Row height follows the font's line height.
      table.setRowHeight(table.getFontMetrics(font).getHeight());
      table.setColumnFont(COLUMN, font);
      table.setColumnAlignment(COLUMN, align);
      updateLayout();
    }
  }

  /**
   * trova la cella più lunga e setta la larghezza di tutte le celle con quella
   */
  final void updateLayout() {
    FontMetrics fm = table.getFontMetrics(table.getFont());
    int width = 0;
	for (int i = 0; i < model.getRowCount(); i++) {
      Object strVal = model.getRow(i).get(COLUMN);
      if(strVal==null){
        continue;
      }
      int strValWidth = fm.stringWidth((String)strVal);
      if (strValWidth >  width){
        width = strValWidth;
      }
    }

    // Width is the widest price plus the renderer's extra width and the width of one "W".
    width += bs.applyFont(table.getFont())+fm.stringWidth("W");

    table.getColumn(COLUMN).setPreferredWidth(width);

    int rowHeight = table.getRowHeight();
    table.setPreferredSize(new Dimension(table.getWidth(),
                                         rowHeight * table.getRowCount()));

    Dimension prefsize = new Dimension(width, rowHeight);
    up.setRowHeight(rowHeight);
    up.setPreferredSize(prefsize);
    up.setMinimumSize(prefsize);
    up.setMaximumSize(prefsize);

    down.setRowHeight(rowHeight);
    down.setPreferredSize(prefsize);
    down.setMinimumSize(prefsize);
    down.setMaximumSize(prefsize);

    // The popup's height is two extra rows for the arrow tables plus 6 pixels.
    Dimension allprefsize = new Dimension(width,
                                          rowHeight * (table.getRowCount() + 2) +
                                          6);
    setPreferredSize(allprefsize);
    setMaximumSize(allprefsize);
    setBorderPainted(false);

    // pack then sizes the popup to the preferred size set above.
    setSize(0, 0);
    pack();
  }

  @Override
  public Boolean getSide(Object rowKey, String colKey) {
    // Returns the same side for every cell of the ladder.
    return side;
  }

  @Override
  public Map getLevels(Object rowKey, String colKey) {
    // A fixed single-level map, whatever the keys.
    Map ret = new HashMap();
    ret.put("NoTicks", "1");
    ret.put("Tick#1", "0");
    ret.put("LPB#1", "0");

    return ret;
  }

  @Override
  public void onCellEditOpen(GTable table, Object rowKey, Object level,
                         String colKey, boolean throughCloseButton) {
    // Hides the popup, then forwards the row key with table, level and column set to null and the
    // flag set to true.
    setVisible(false);
    for (int i = 0; i < listeners.size(); i++) {
      ( (BsbListener) listeners.get(i)).
          onCellEditOpen(null, rowKey, null, null, true);
    }
  }

  @Override
  public void onCellEditCommit(GTable table, Object rowKey, Object level,
                          String colKey, boolean throughCloseButton) {
    setVisible(false);
    for (int i = 0; i < listeners.size(); i++) {
      ( (BsbListener) listeners.get(i)).
          onCellEditCommit(null, rowKey, null, null, true);
    }

  }

  @Override
  public void onCellEditShow(GTable table, Object rowKey,
                           Object level, String colKey,
                           boolean throughCloseButton) {
    // Show events are forwarded the same way, without hiding the popup.
    for (int i = 0; i < listeners.size(); i++) {
      ( (BsbListener) listeners.get(i)).
          onCellEditShow(null, rowKey, null, null, true);
    }
  }

  @Override
  public void setVisible(boolean visible) {
    if (visible) {
      // The pricePos row is reselected each time the popup is shown.
      table.getSelectionModel().setSelectionInterval(pricePos, pricePos);
    }
    super.setVisible(visible);
  }

}
