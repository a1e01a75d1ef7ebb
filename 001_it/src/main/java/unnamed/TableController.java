/*
 * Drives a trades query panel over a KeyedTableModel. bindModel creates one checkbox per
 * configured market, the query and clear actions, and the QueryPanel. runQuery turns the filter
 * fields into one InquireMessage per selected sub-market key and sends each one through the
 * listener. Answers arrive through onInquireData and onInquireNotify and are handled on the Swing
 * thread: updateRow adds or updates rows, and queryDone re-enables the panel after the last
 * answer. Each registration is recorded as a Runnable that destroy runs, and listeners hear
 * "dataChanged", "updateFilter" and "updateEnd" events.
 */
package unnamed;

import it.brilevik.gatemarket.gui.core.MessageDialog;
import it.brilevik.gatemarket.gui.core.ToolFrame;
import it.brilevik.gatemarket.gui.core.ToolInstance;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;
import it.brilevik.gatemarket.gui.ui.table.TableException;
import it.brilevik.gatemarket.gui.util.GuiConstants;
import it.brilevik.gatemarket.util.DataConverter;
import it.brilevik.gatemarket.util.Market;
import it.brilevik.gatemarket.util.PropertyParser;
import it.brilevik.gatemarket.util.Delivery;
import it.brilevik.gatemarket.util.ToolIdentifier;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.text.Document;
import javax.swing.text.JTextComponent;
import it.brilevik.gatemarket.messages.toolapi.cback.InquireMessageData;
import it.brilevik.gatemarket.messages.toolapi.cback.InquireMessageNotify;
import it.brilevik.gatemarket.messages.toolapi.msg.InquireMessage;

public class TableController extends DataComponent implements ActionListener, ItemListener, PropertyChangeListener {

 /**
  * Runnables that undo registrations; destroy runs them and then sets the list to null, so nothing
  * may be registered after destroy.
  */
 private List lsRemovableObjects;
 KeyedTableModel model;
 PropertyChangeSupport pcs = new PropertyChangeSupport(this);
 MemberConfig configMember;
 QueryPanel component;
 private CheckableComboBoxModel buyMembersComboBoxModel, sellMembersComboBoxModel;
 private Action actionQuery, actionClear;
 public List lsCheckBox;
 /**
  * String form of the query list last sent; null before the first query and after clear, which
  * updateDirtyState treats as not dirty.
  */
 public String currentQuery;
 /**
  * Answers still expected for the current query; set by runQuery and counted down by queryDone.
  */
 int inquiresCounter;
 /**
  * Error dialog that collects the query failures of the current run; null when none is shown.
  */
 MessageDialog messageDialog;

 public TableController(String dataComponentID, SessionChannel listener, ToolIdentifier unit) {
  super(dataComponentID, listener, unit);
  lsRemovableObjects = new ArrayList();
 }

 /**
  * Must run before any panel method, since it creates component and both member combo models.
  */
 public void bindModel(KeyedTableModel model, MemberConfig configMember) {
  this.model = model;
  this.configMember = configMember;

  lsRemovableObjects.add( new ModelClearer( this ) );

  List lsMarkets = this.configMember.getMarkets();
  lsCheckBox = new ArrayList();
  for (Iterator it = lsMarkets.iterator(); it.hasNext();) {
   Market mkt = (Market) it.next();
   JCheckBox chkBox = new JCheckBox(TableUtils.translate(mkt.toString(), unit));
   chkBox.setActionCommand(mkt.toString());
   chkBox.addItemListener(this);
   lsRemovableObjects.add( new ItemListenerRemover( chkBox, this ) );
   lsCheckBox.add(chkBox);
   // Sorting after each add keeps the list ordered by CheckBoxComparator2 when the loop ends.
   Collections.sort(lsCheckBox, new CheckBoxComparator2( this ) );
  }

  // Actions are created first because buildComponent assigns them to the buttons; the other order
  // would set null actions.
  initActions();
  buildComponent(lsCheckBox);
 }

 private void initActions() {
  actionQuery = TableUtils.createAction( TableUtils.translate("QUERY", unit), null, "query", this, lsRemovableObjects);
  actionClear = TableUtils.createAction( TableUtils.translate("CLEAR", unit), null, "clear", this, lsRemovableObjects);
 }

 @Override
 public void actionPerformed(ActionEvent e) {
  String command = e.getActionCommand();
  // These commands match the ones given to the actions in initActions.
  if (command.equals("query")) {
   runQuery();
  } else if (command.equals("clear")) {
   clearFilters();
  }
 }

 private void clearFilters() {
  component.instrTextField.setText("");
  component.buyMembers.setSelectedItem(null);
  component.sellMembers.setSelectedItem(null);
  component.fromTimeField.setText(null);
  component.toTimeField.setText(null);
  for (Iterator it = lsCheckBox.iterator(); it.hasNext();) {
   JCheckBox chk = (JCheckBox) it.next();
   chk.setSelected(false);
  }

  refreshDisplay();
  currentQuery = null;
  // Marks the panel as not dirty; old and new values differ, so the event is always delivered.
  pcs.firePropertyChange("dataChanged", true, false);
 }

 /**
  * Dirty means a query was sent and the current fields now build a different query string; a
  * QueryException leaves newQuery null, which counts as changed. For example, with currentQuery
  * "[A]" and new fields giving "[B]", the event fires false to true.
  */
 final void updateDirtyState() {
  String newQuery = null;
  try {
   newQuery = buildQueries().toString();
  } catch (QueryException queryException) {
  }
  boolean dataChanged = currentQuery != null && !currentQuery.equals(newQuery);
  // The old value is always the negation of the new one, so PropertyChangeSupport never drops the
  // event as unchanged.
  pcs.firePropertyChange("dataChanged", !dataChanged, dataChanged);
 }

 private void runQuery() {
  List requests = new ArrayList();
  // All requests are built before any is sent, so a QueryException from buildQueries sends
  // nothing.
  try {
   List lsQueries = buildQueries();
   for (int i = 0; i < lsQueries.size(); i++) {
    QueryEntry qe = (QueryEntry) lsQueries.get(i);
    // Each request gets its own copy of unit, so the per-query properties do not mix between
    // requests.
    ToolIdentifier toolIdentifier = unit.copy();
    toolIdentifier.setProperty("mkt", qe.mkt);
    toolIdentifier.setProperty("sub", qe.subMarket);
    // The readable parameter map goes with the request; showQueryError reads it back as the query
    // title.
    toolIdentifier.setProperty(TableUtils.QUERY_LABEL_PROPERTY, qe.params.toString());
    Delivery serverKey = new Delivery("300", qe.mkt, null);
    InquireMessage request = new InquireMessage(toolIdentifier, 
                    new String[]{"Inquire.CS.ExpandedTradesData", 
                    qe.str, 
      String.valueOf(Constants.EXPANDED_TRADES_TYPE)},
                    false, false);
    request.setDelivery(serverKey);

    requests.add(request);
   }

   // An error dialog from an earlier run is closed before the new run starts.
   if (messageDialog != null) {
    messageDialog.dispose();
    messageDialog.getOptionPane().setValue(-1);
    messageDialog = null;
   }
   // The panel stays disabled until queryDone sees the last answer.
   TableUtils.setPanelEnabled(component, false);

   refreshDisplay();

   // Uses the same toString form that updateDirtyState compares against.
   currentQuery = lsQueries.toString();
   pcs.firePropertyChange("dataChanged", true, false);

   // Set before any send, so queryDone counts down from the full number of requests.
   inquiresCounter = requests.size();
   for (Iterator itr = requests.iterator(); itr.hasNext();) {
    InquireMessage priceInfoRow = (InquireMessage) itr.next();
    listener.send(this, priceInfoRow);
   }
  } catch (QueryException e) {
   TableUtils.setPanelEnabled(component, false);

   JFrame frame = (JFrame) SwingUtilities.getWindowAncestor(component);
   MessageDialog mesgPan = ToolFrame.getMessagePane(frame, false, TableUtils.translate("ERROR", unit),
    e.getMessage(), 0, -1);
   mesgPan.getOptionPane().addPropertyChangeListener(new MessagePaneCloseListener( this ) );
   mesgPan.setVisible(true);
  }
 }

 /**
  * Builds one QueryEntry per selected market key: buffer holds the request parameters, with member
  * codes, and m holds the values shown to the user under the panel titles, with member labels, in
  * insertion order.
  */
 private List buildQueries() throws QueryException {
  List keys = TableUtils.getSelectedKeys(lsCheckBox, unit);

  List lsQueries = new ArrayList();
  for (int i = 0; i < keys.size(); i++) {
   Map m = new LinkedHashMap();
   StringBuilder buffer = new StringBuilder();
   String[] mktSubMkt = GuiConstants.splitKey((String) keys.get(i));
   TableUtils.appendParam(buffer, "Market", mktSubMkt[0]);
   m.put("SubMarket", mktSubMkt[1]);
   TableUtils.appendParam(buffer, "SubMarket", mktSubMkt[1]);
   String text = component.instrTextField.getText();
   // An empty instrument filter becomes the wildcard; other text is upper-cased.
   if (text == null || text.length() == 0) {
    text = TableUtils.WILDCARD;
   } else {
    text = text.toUpperCase();
   }
   m.put(component.tInstrTextField.getTitle(), text);
   TableUtils.appendParam(buffer, "InstrKey", text);

   MemberEntry memberKey = (MemberEntry) component.buyMembers.getSelectedItem();
   String selectedBuy = component.buyMembers.getEditorText();
   // Text in the editor that matches no member leaves the selection null, which is rejected; empty
   // text with no selection means any member. For example, typing "ABC" with no matching entry
   // throws INVALID_BUY_MEMBER.
   if (memberKey == null && (selectedBuy == null || selectedBuy.length() > 0)) {
    throw new QueryException(ToolInstance.getI18NString(unit, "INVALID_BUY_MEMBER"));
   }

   m.put(component.tBuyMembers.getTitle(), (memberKey == null ? TableUtils.WILDCARD : memberKey.getLabel()));
   TableUtils.appendParam(buffer, "BuyMember", (memberKey == null ? TableUtils.WILDCARD : memberKey.getCode()));
   MemberEntry sellKey = (MemberEntry) component.sellMembers.getSelectedItem();
   selectedBuy = component.sellMembers.getEditorText();
   if (sellKey == null && (selectedBuy == null || selectedBuy.length() > 0)) {
    throw new QueryException(ToolInstance.getI18NString(unit, "INVALID_SELL_MEMBER"));
   }

   m.put(component.tSellMembers.getTitle(), (sellKey == null ? TableUtils.WILDCARD : sellKey.getLabel()));
   TableUtils.appendParam(buffer, "SellMember", (sellKey == null ? TableUtils.WILDCARD : sellKey.getCode()));
   // The two time fields are passed in opposite order, with true for the start bound and false for
   // the end bound.
   String strTimeA = TableUtils.formatTimeRange(component.fromTimeField, component.toTimeField, true,
    TableUtils.translate("FROM_TRANSTIME", unit), TableUtils.translate("TO_TRANSTIME", unit));
   m.put(component.tFromTimeField.getTitle(), strTimeA);
   TableUtils.appendParam(buffer, "StartTime", strTimeA);
   String strTimeB = TableUtils.formatTimeRange(component.toTimeField, component.fromTimeField, false,
    TableUtils.translate("FROM_TRANSTIME", unit), TableUtils.translate("TO_TRANSTIME", unit));
   m.put(component.tToTimeField.getTitle(), strTimeB);
   TableUtils.appendParam(buffer, "EndTime", strTimeB);
   QueryEntry qe = new QueryEntry(buffer.toString(), mktSubMkt[0], mktSubMkt[1], m);
   lsQueries.add(qe);
  }
  return lsQueries;
 }

 /**
  * Clears every box, then for each saved key selects the boxes with the same market and either the
  * same sub-market or a wildcard sub-market; empty keys are skipped.
  */
 private void selectCheckBoxes(List subMarkets) {
  for (Iterator it = lsCheckBox.iterator(); it.hasNext();) {
   JCheckBox chk = (JCheckBox) it.next();
   chk.setSelected(false);
  }

  for (Iterator it = subMarkets.iterator(); it.hasNext();) {
   String subMarket = (String) it.next();
   if (subMarket == null || subMarket.length() == 0) {
    continue;
   }

   String[] mktSubMkt = GuiConstants.splitKey(subMarket);
   for (Iterator it2 = lsCheckBox.iterator(); it2.hasNext();) {
    JCheckBox chk = (JCheckBox) it2.next();
    String[] mktSubMktInner = GuiConstants.splitKey(chk.getActionCommand());
    boolean select =
     (mktSubMkt[1].equals(TableUtils.WILDCARD) 
                        || mktSubMkt[1].equals(mktSubMktInner[1])) 
                            && mktSubMkt[0].equals(mktSubMktInner[0]);

    if (!select) {
     continue;
    }

    chk.setSelected(select);
   }
  }
 }

 /**
  * A single saved value: the wildcard selects every box, and any other value selects only the box
  * whose command equals it. Null or empty leaves the boxes unchanged.
  */
 private void selectSubMarket(String subMarket) {
  if (subMarket == null || subMarket.length() == 0) {
   return;
  }

  boolean selectAll = subMarket.equals(TableUtils.WILDCARD);
  for (Iterator it = lsCheckBox.iterator(); it.hasNext();) {
   JCheckBox checkbox = (JCheckBox) it.next();
   checkbox.setSelected(selectAll || checkbox.getActionCommand().equals(subMarket));
  }
 }

 /**
  * invokeLater runs the three tasks in the order queued, so clearing the model falls between the
  * two remove notifications, which share one NullRowFilter.
  */
 private void refreshDisplay() {
  NullRowFilter nullRowFilter = new NullRowFilter( this );
  SwingUtilities.invokeLater(new FireRemoveInitTask( this, nullRowFilter ) );
  SwingUtilities.invokeLater(new ClearModelTask( this ) );
  SwingUtilities.invokeLater(new FireRemoveEndTask( this, nullRowFilter ) );
 }

 public void addPropertyChangeListener(PropertyChangeListener listener) {
  pcs.addPropertyChangeListener(listener);
  // The matching removal is queued for destroy.
  lsRemovableObjects.add(new RemoveListenerTask2( this, listener ) ); 
 }

 public void addPropertyChangeListener(String propertyName,
  PropertyChangeListener listener) {
  pcs.addPropertyChangeListener(propertyName, listener);
  lsRemovableObjects.add(new NamedPropertyListenerRemover2( this, propertyName, listener ) ); 
 }

 /**
  * Titles, actions and listeners are wired here. Each combo gets its own CheckableComboBoxModel
  * over the same member model, so their selections stay separate. One MemberFilterListener and one
  * TimeFieldChangeListener each serve both of their fields.
  */
 private void buildComponent(List lsCheckBox) {
  component = new QueryPanel(lsCheckBox, unit.copy());
  component.tSubMarkets.setTitle(TableUtils.translate("SUB_MARKETS", unit));
  component.tBuyMembers.setTitle(TableUtils.translate("BUY_MEMBER", unit));
  component.tSellMembers.setTitle(TableUtils.translate("SELL_MEMBER", unit));
  component.tInstrTextField.setTitle(TableUtils.translate("INSTR_FILTER", unit));
  component.tFromTimeField.setTitle(TableUtils.translate("FROM_TRANSTIME", unit));
  component.tToTimeField.setTitle(TableUtils.translate("TO_TRANSTIME", unit));
  component.buttonQuery.setAction(actionQuery);
  component.buttonClear.setAction(actionClear);
  Document document = component.instrTextField.getDocument();
  document.addDocumentListener(new InstrFilterDocumentListener( this ) );

  buyMembersComboBoxModel = new CheckableComboBoxModel( this, configMember.getMemberModel());
  component.buyMembers.setModel(buyMembersComboBoxModel);
  component.buyMembers.reset();
  MemberFilterListener msl = new MemberFilterListener( this );
  component.buyMembers.addListener(msl);

  sellMembersComboBoxModel = new CheckableComboBoxModel( this, configMember.getMemberModel());
  component.sellMembers.setModel(sellMembersComboBoxModel);
  component.sellMembers.reset();
  component.sellMembers.addListener(msl);

  TimeFieldChangeListener timeFieldChangeListener = new TimeFieldChangeListener( this );
  component.fromTimeField.addListener(timeFieldChangeListener);
  component.toTimeField.addListener(timeFieldChangeListener);
 }

 public JComponent getComponent() {
  return component.getComponent();
 }

 /**
  * Runs each queued removal once, then drops the list and the model.
  */
 public void destroy() {
  for(Iterator it = lsRemovableObjects.iterator(); it.hasNext(); ) {
   Runnable r = (Runnable) it.next();
   r.run();
  }

  lsRemovableObjects = null;
  model = null;
 }

 @Override
 public String getDataComponentID() {
  return super.getDataComponentID();
 }

 @Override
 public String getDataComponentName() {
  return super.getDataComponentName();
 }

 @Override
 public void onInquireNotify(InquireMessageNotify inquire) {
  // Answer handling moves to the Swing thread, where the panel and the table are touched.
  SwingUtilities.invokeLater(new InquireMessageTask( this, inquire ) );
 }

 @Override
 public void onInquireData(InquireMessageData inquire) {
  ToolIdentifier toolIdentifier = inquire.getUnit();
  String data = inquire.getData();
  // Data and unit are read on the calling thread and then handled on the Swing thread.
  SwingUtilities.invokeLater(new InquireDataMessageTask( this, inquire, data, toolIdentifier ) );
 }

 /**
  * One query's answer ended: after the last one the query panel is free again (unless an error is
  * shown) and the table's listeners are told.
  */
 final void queryDone() {
  // With three requests sent, the first two answers return here and the third reaches zero.
  if (--inquiresCounter > 0)
   return;
  // The panel stays disabled while an error dialog is open.
  if (messageDialog == null || !messageDialog.isVisible())
   TableUtils.setPanelEnabled(component, true);
  pcs.firePropertyChange("updateEnd", false, true);
 }

 final void showQueryError(String error, ToolIdentifier toolIdentifier) {
  String queryTitle = toolIdentifier.getProperty(TableUtils.QUERY_LABEL_PROPERTY);
  // "No Data" gives the QUERY_NO_DATA text; any other error gives QUERY_FAILED with the error
  // text.
  boolean emptyQuery = error != null && error.equals("No Data");
  String msg = emptyQuery ? TableUtils.translateWithArgs("QUERY_NO_DATA", 
                    new String[]{queryTitle}, unit)
                              : TableUtils.translateWithArgs("QUERY_FAILED", 
                    new String[]{queryTitle, error}, unit);
  msg += "\n";

  TableUtils.setPanelEnabled(component, false);

  Window parent = SwingUtilities.getWindowAncestor(component);

  // While a dialog is visible, further failures are appended to its message and it is repacked, so
  // one run shows one dialog.
  if (messageDialog != null && messageDialog.isVisible()) {
   JOptionPane messagePanel = messageDialog.getOptionPane();
   Object messageObject = messagePanel.getMessage();
   messagePanel.setMessage(new StringBuffer().append(messageObject).append(msg));
   messageDialog.pack();
  } else {
   messageDialog = ToolFrame.getMessagePane((JFrame) parent, false, TableUtils.translate("ERROR", unit),
    msg, 0, -1);
   messageDialog.getOptionPane().addPropertyChangeListener(new MessageDialogCloseListener( this ) );
   messageDialog.setVisible(true);
  }
 }

 /**
  * Parses a semicolon-separated property string into a table record and adds or updates its row by
  * key; empty data is ignored.
  */
 final void updateRow(String data, ToolIdentifier toolIdentifier) {
  Properties props = PropertyParser.parse(data == null ? "" : data, ';');
  if (props.isEmpty()) {
   return;
  }
  String market = props.getProperty("Market");
  // The member codes are removed from props, so they take no part in the row key and enter the
  // record only as member lookups.
  String buyerCode = (String) props.remove("BuyMember");
  String sellerCode = (String) props.remove("SellMember");
  String instrID = props.getProperty("InstrumentID");
  props.setProperty("InstrCode", instrID);
  // Properties rejects null values, so a record without Size makes this call throw.
  props.setProperty("Qty", (String) props.remove("Size"));
  Map record = new HashMap(props);
  Instrument instr = InstrumentRegistry.getInstrument(market, instrID);
  // Only an instrument that is registered adds symbol, ISIN, description and member lookups;
  // otherwise the record keeps only the parsed fields.
  if (instr != null) {
   record.put("Symbol", instr.getProperty("Symbol"));
   record.put("Market", instr.getMarket().marketName);
   record.put("ISIN", instr.getProperty("ISIN"));
   record.put("Description", instr.getProperty("Description"));
   record.put("MemberCode",
    configMember.getMember(buyerCode, instr.getMarket().marketName));
   record.put("Counterpart",
    configMember.getMember(sellerCode, instr.getMarket().marketName));
  }
  // The key is built from props after the renames, so it uses InstrCode and Qty.
  String key = TableUtils.buildKey(props);
  record.put("KEY", key);

  int row = model.getRowByKey(key);
  try {
   // -1 means no row has this key yet, so the record is added; otherwise that row is replaced.
   if (row == -1)
    model.addRow(record);
   else
    model.update(key, record);
   pcs.firePropertyChange("updateFilter", false, true);
  } catch (TableException e) {
   // A table failure is printed and the row is skipped.
   e.printStackTrace();
  }
 }

 @Override
 public void itemStateChanged(ItemEvent e) {
  boolean selected = e.getStateChange() == ItemEvent.SELECTED;
  AbstractButton button = (AbstractButton) e.getSource();
  String actionCommand = button.getActionCommand();

  List lsMarkets = configMember.getMarkets();
  boolean found = false;
  int i = 0;
  Market key = null;
  while (i < lsMarkets.size() && !found) {
   key = (Market) lsMarkets.get(i);
   found = key.toString().equals(actionCommand);
   i++;
  }

  if (found) {
   buyMembersComboBoxModel.setMemberSelected(key, selected);
   String selectedBuy = component.buyMembers.getEditorText();
   JTextComponent editorComponent = (JTextComponent) component.buyMembers.getEditor().getEditorComponent();
   // The editor is blanked before reset, and the earlier text is restored afterwards.
   editorComponent.setText("");
   component.buyMembers.reset();
   if (selectedBuy != null && buyMembersComboBoxModel.getIndexOf(selectedBuy) == -1) {
    buyMembersComboBoxModel.setSelectedItem(null);
    editorComponent.setText(null);
   } else {
    buyMembersComboBoxModel.setSelectedItem(selectedBuy);
    editorComponent.setText(selectedBuy);
   }

   sellMembersComboBoxModel.setMemberSelected(key, selected);
   String selectedSell = component.sellMembers.getEditorText();
   editorComponent = (JTextComponent) component.sellMembers.getEditor().getEditorComponent();
   editorComponent.setText("");
   component.sellMembers.reset();
   if (selectedSell != null && sellMembersComboBoxModel.getIndexOf(selectedSell) == -1) {
    sellMembersComboBoxModel.setSelectedItem(null);
    editorComponent.setText(null);
   } else {
    sellMembersComboBoxModel.setSelectedItem(selectedSell);
    editorComponent.setText(selectedSell);
   }
  }

  // Runs whether or not a market matched.
  updateDirtyState();
 }

 @Override
 public void propertyChange(PropertyChangeEvent evt) {
  String propertyName = evt.getPropertyName();
  if (propertyName.equals("status")) {
   pcs.firePropertyChange(evt);
  } else if (propertyName.equals("unsubscribeInit")) {
   pcs.firePropertyChange(evt);
  } else if (propertyName.equals("unsubscribeEnd")) {
   pcs.firePropertyChange(evt);
  } else if (propertyName.equals("busyInit")) {
   TableUtils.setPanelEnabled(component, false);
  } else if (propertyName.equals("busyEnd")) {
   TableUtils.setPanelEnabled(component, true);
  } else if (propertyName.equals("updateFilter")) {
   pcs.firePropertyChange(evt);
  } else if (propertyName.equals("removeInit")) {
   pcs.firePropertyChange(evt);
  } else if (propertyName.equals("removeEnd")) {
   pcs.firePropertyChange(evt);
  } else if (propertyName.equals("updateEnd")) {
   pcs.firePropertyChange(evt);
  }
 }

 /**
  * Restores the fields from a map written by getSettings and then runs the query at once.
  */
 public void applySettings(Map state) {
  int i;
  String memberKey = (String) state.get("buymember");
  if ((i = buyMembersComboBoxModel.getIndexOf(memberKey)) != -1) {
   Object item = buyMembersComboBoxModel.getElementAt(i);
   buyMembersComboBoxModel.setSelectedItem(item);
  }

  memberKey = (String) state.get("sellmember");
  if ((i = sellMembersComboBoxModel.getIndexOf(memberKey)) != -1) {
   Object item = sellMembersComboBoxModel.getElementAt(i);
   sellMembersComboBoxModel.setSelectedItem(item);
  }

  String instrKey = (String) state.get("instr");
  if (instrKey != null) {
   component.instrTextField.setText(instrKey);
  }

  String from = (String) state.get("from");
  // "--:--:--" stands for an empty time field.
  component.fromTimeField.setText("--:--:--".equals(from) ? null : from);
  String to = (String) state.get("to");
  component.toTimeField.setText("--:--:--".equals(to) ? null : to);

  String subMarket = (String) state.get("SubMarket");
  Object content = DataConverter.parseSubMarkets(subMarket);
  // A null parse result means a single sub-market value rather than a list.
  if (content == null) {
   selectSubMarket(subMarket);
  } else {
   selectCheckBoxes((List) content);
  }

  runQuery();
 }

 /**
  * Uses the same keys that applySettings reads; a QueryException from getSelectedKeys leaves
  * SubMarket out of the map.
  */
 public Map getSettings() {
  Map map = new HashMap();
  MemberEntry memberKey = (MemberEntry) component.buyMembers.getSelectedItem();
  map.put("buymember", memberKey == null ? null : memberKey.toString());
  memberKey = (MemberEntry) component.sellMembers.getSelectedItem();
  map.put("sellmember", memberKey == null ? null : memberKey.toString());
  String instrKey = component.instrTextField.getText();
  map.put("instr", instrKey);

  String from = component.fromTimeField.getText();
  map.put("from", from);
  String to = component.toTimeField.getText();
  map.put("to", to);

  try {
   List lsSegmentsSboolect = TableUtils.getSelectedKeys(lsCheckBox, unit);
   String subMarkets = DataConverter.formatSubMarkets(lsSegmentsSboolect);
   map.put("SubMarket", subMarkets);
  } catch (QueryException e) {
  }
  return map;
 }
}
