/*
 * Shows the proposal history of one proposal in a status table panel. loadHistory must come first.
 * It builds the table, remembers market, instrument and side from the initial fields, and sends an
 * inquiry for the history filtered by the proposal's PID. Each result row is parsed, given owner,
 * description, market, instrument and side, and added or updated under its sequence number. A
 * non-result notification for that inquiry shows its text in the status bar. Until loadHistory
 * runs, component is null, so getPanel returns null and the table setters throw.
 */
package unnamed;

import it.brilevik.gatemarket.gui.tool_package.impl.bulletinboard.BulletinBoardTool;
import it.brilevik.gatemarket.gui.tool_package.impl.bulletinboard.utils.DescriptionPair;
import it.brilevik.gatemarket.gui.tool_package.impl.bulletinboard.utils.TableModelEventDispatcher;
import it.brilevik.gatemarket.gui.tool_package.impl.bulletinboard.utils.Utils;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;
import it.brilevik.gatemarket.gui.ui.table.GTable;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;
import it.brilevik.gatemarket.gui.ui.table.RowController2;
import it.brilevik.gatemarket.gui.ui.table.TableException;
import it.brilevik.gatemarket.gui.ui.table.UserSettingsListener;
import it.brilevik.gatemarket.gui.util.TableFactory;
import it.brilevik.gatemarket.util.PropertyParser;
import it.brilevik.gatemarket.util.Delivery;
import it.brilevik.gatemarket.util.ToolIdentifier;

import java.awt.Color;
import java.awt.Font;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import javax.swing.JPanel;
import javax.swing.ListSelectionModel;
import it.brilevik.gatemarket.messages.toolapi.cback.InquireMessageData;
import it.brilevik.gatemarket.messages.toolapi.cback.InquireMessageNotify;
import it.brilevik.gatemarket.messages.toolapi.msg.InquireMessage;

public class ProposalHistoryPanel extends DataComponent
    implements UserSettingsListener {
  private StatusTablePanel component;

  private String market;

  private String instrument;

  private String side;

  private DescriptionPair description;

  /**
   * Handed to the total-column renderer when the table is built.
   */
  private Set status;

  public ProposalHistoryPanel(final String ID,
      final SessionChannel channel, final ToolIdentifier unit) {
    super(ID, channel, unit);
  }

  public void loadHistory(final Map initialFields, final Set status) {
    // Must be stored before initComponent, because createTable passes it to the cell renderer.
    this.status = status;
    initComponent();
    this.market = ((String) initialFields.get("Market"));
    this.instrument = ((String) initialFields.get("Instrument"));
    final String submarket = (String) initialFields.get("SubMarketEx");
    final String instrumentID = (String) initialFields
        .get("InstrumentID");
    this.side = ((String) initialFields.get("Side"));
    final Instrument tool = InstrumentRegistry.getInstrument(this.market,
        submarket, instrumentID);
    // When the instrument is not found, description stays null and rows get no Description or
    // Ratio.
    if (tool != null)
      this.description = Utils.buildInstrument(tool);

    final StringBuilder buffer = new StringBuilder();
    Utils.appendField(buffer, "PID", initialFields.get("PID"));
    final ToolIdentifier unit = this.unit.copy();
    // Inquiry class name plus a filter carrying the proposal's PID. onInquireNotify matches
    // notifications on the same class name.
    final String[] className = { "Inquire.TS.ProposalHistory",
        buffer.toString() };
    final InquireMessage row = new InquireMessage(unit, className, false);
    // The delivery names the server taken from the initial fields.
    row.setDelivery(new Delivery(
        "30", null, (String) initialFields.get("Server")));
    this.listener.send(this, row);
  }

  private void initComponent() {
    final GTable table = createTable(unit);
    component = new StatusTablePanel();
    component.setTable(table);
  }

  private GTable createTable(final ToolIdentifier unit) {
    final GTable table = TableFactory
        .createTable(TableModelEventDispatcher.class,
            GTable.class,
            BulletinBoardTool.ORDERS_MANAGEMENT_TABLE_DESCRIPTOR,
            "KEY", false, null, null, false);
    Utils.applyTableColors(table);
    table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    table.setSortOnClickEnabled(false);
    table.setRowController(new RowController2(table));
    // Renderer built from the unit and the status set stored in loadHistory.
    table.setDefaultCellRenderer(Utils.createTotalColumn(unit, status));
    table.setEnabledHeaderPopupMenu(false);
    return table;
  }

  @Override
  public void onInquireData(final InquireMessageData o) {
    if (o.isResult()) {
      // The reply data is parsed with ';' as the separator. Non-result replies are ignored here.
      final Properties props = PropertyParser.parse(o.getData(), ';');
      final Map newMap = new HashMap(props);
      // The Owner column is filled from the GMOperator field.
      newMap.put("Owner", newMap.get("GMOperator"));
      if (description != null) {
        newMap.put("Description", description.description);
        newMap.put("Ratio", description.code);
      }
      newMap.put("Market", market);
      newMap.put("Instrument", instrument);
      newMap.put("Side", side);
      final KeyedTableModel model = (KeyedTableModel) component.table
          .getModel();
      // SequenceNo is the row key, stored under "KEY", the key column the table was created with.
      // A repeated sequence number updates its row instead of adding one.
      final Object key = props.get("SequenceNo");
      newMap.put("KEY", key);
      final int row = model.getRowByKey(key);
      try {
        if (row == -1)
          model.addRow(newMap);
        else
          model.update(key, newMap);
      } catch (final TableException ex) {
        // A table error is printed and this row is dropped.
        ex.printStackTrace();
      }
    }
  }

  @Override
  public void onInquireNotify(final InquireMessageNotify message) {
    // Only non-result notifications for this inquiry class change the status bar, showing their
    // specification text.
    if ((message.getClassName().equals("Inquire.TS.ProposalHistory"))
        && (!message.isResult()))
      component.setStatusBarText(message.getSpecification());
  }

  public JPanel getPanel() {
    return component;
  }

  public void setColorProperty2(final String key, final Color value) {
    // The colour goes to the table's view settings, not to the table directly.
    component.table.getViewSettings().setColorProperty(key, value);
  }

  @Override
  public void onApply(final String propertyName, final Object value) {
    handleSettingChange(propertyName, value);
  }

  /**
   * Cancel and try leave the table untouched.
   */
  @Override
  public void onCancel(final String propertyName, final Object value) {
  }

  @Override
  public void onOk(final String propertyName, final Object value) {
    handleSettingChange(propertyName, value);
  }

  @Override
  public void onTry(final String propertyName, final Object value) {
  }

  private void handleSettingChange(final String propertyName,
      final Object value) {
  }

  public void setFont(final Font fnt) {
    // The font is set on the table only.
    component.table.setFont(fnt);
  }
}
