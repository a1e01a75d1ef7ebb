/*
 * Builds and sends global cancellation requests for a member, or for all members, through a Swing
 * form. The toggle buttons record their CancellationScope and value in mapOfSelectedActions, and
 * underlyings move by index between two tables that share one row list. After the user confirms,
 * dispatchCancellation expands the selected values into every combination of request parameters.
 * Each combination becomes one or more UnderlyingRecord objects, each sent as a SubmitMessage
 * under an id from IdRegistry. onSubmitNotify releases that id and appends a readable result to a
 * shared text area. The constructor runs init, which must create the actions before the buttons
 * that use them and must build the tables before resetForm sets the defaults.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.onbehalfoftool.mocglobalcancellation;

import it.brilevik.gatemarket.gui.core.MessageDialog;
import it.brilevik.gatemarket.gui.core.ToolFrame;
import it.brilevik.gatemarket.gui.tool_package.impl.onbehalfoftool.ColumnConstants;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.MarketMakerSelectionListener;
import it.brilevik.gatemarket.util.ActionFactory;
import it.brilevik.gatemarket.util.EntryKey;
import it.brilevik.gatemarket.util.IdRegistry;
import it.brilevik.gatemarket.util.ListenerAction;
import it.brilevik.gatemarket.util.Market;
import it.brilevik.gatemarket.util.MarketEntry;
import it.brilevik.gatemarket.util.Delivery;
import it.brilevik.gatemarket.util.ToolIdentifier;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.SystemColor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.KeyStroke;
import javax.swing.ListModel;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.text.JTextComponent;

import unnamed.MemberConfig;
import unnamed.MemberEntry;
import unnamed.DataComponent;
import unnamed.ToolDescriptor;
import unnamed.TraderConfigManager;
import unnamed.Constants;
import unnamed.CancellationMatcher;
import unnamed.ItemSelectionListener2;
import it.brilevik.gatemarket.messages.toolapi.cback.SubmitMessageNotify;
import it.brilevik.gatemarket.messages.toolapi.msg.SubmitMessage;
import unnamed.SessionChannel;

/**
 * Implements every listener interface itself, so each widget reports back to this one object:
 * actionPerformed dispatches on action command strings, stateChanged keeps the selection map in
 * step with the toggle buttons, and the selection and table-model callbacks refresh the enabled
 * state of the arrow and send actions.
 */
public class GlobalCancellationPanel extends DataComponent
    implements ItemSelectionListener2, MarketMakerSelectionListener,
    ActionListener, // buttons
    ItemListener, // combo box
    ChangeListener, // radio buttons and check boxes
    ListSelectionListener,
    TableModelListener 
{
    /**
     * Passed to every ActionFactory.createAction call, and also receives the listener-removal
     * helpers built in the panel builders and in wireListeners, plus a ResetSettingsTask added in
     * init.
     */
    private List lsRemovableObjects;

    /**
     * Each toggle action below carries a "type" (its CancellationScope) and a "value" set by
     * setActionTypeValue; stateChanged reads both from whichever button fires, so a button's
     * meaning lives in its action rather than in the button itself.
     */
    private ListenerAction actionByUnderlying;
    private ListenerAction actionByInstrument;
    private ListenerAction actionAccountsAll;
    private ListenerAction actionAccountsClient;
    private ListenerAction actionAccountsHouse;
    private ListenerAction actionGroupAll;
    private ListenerAction actionGroupOptions;
    private ListenerAction actionGroupFutures;
    private ListenerAction actionGroupStrategies;
    private ListenerAction actionCancAll;
    private ListenerAction actionCancQuotes;
    private ListenerAction actionCancOrders;
    private ListenerAction actionCancStopOrders;
    private ListenerAction actionCancMktOrders;
    private ListenerAction actionCancStopMktOrders;


    /**
     * The view built in init; every table, combo box, titled border and button is reached through
     * its fields.
     */
    GlobalCancellationPanel2 component;
    private ListenerAction actionMembersAll;
    private ListenerAction actionMembersSelected;
    /**
     * Both configuration objects are obtained in the constructor with all-null arguments; init
     * uses members for the market-maker combo and onItemPreSelected uses traders to list trader
     * codes per market.
     */
    private MemberConfig members;
    private TraderConfigManager traders;
    private ListenerAction actionLeft;
    private ListenerAction actionRight;
    /**
     * Holds twelve actions keyed "<direction>.left" and "<direction>.right" for stock, index,
     * energy, agriculture, all and the empty direction; the two empty-direction keys ".left" and
     * ".right" move only the rows the user has selected.
     */
    private Map mapOfDirectionActions;
    /**
     * Maps each toggle button's action command (for example "groupall" or "cancall") to the
     * button; resetForm, stateChanged, isTextStateOK and isTableStateOK look buttons up by these
     * exact strings, so a command not present returns null and the next call throws
     * NullPointerException.
     */
    private Map mapOfButtons;
    private ListenerAction actionEscape;
    private ListenerAction actionSend;
    private ListenerAction actionClear;


    /**
     * Assigned in the static block; used as the IdRegistry pool name, as the prefix of the OBJ_ID
     * property and as the first string of every SubmitMessage payload.
     */
    static private String GLOBAL_CANCELLATION;

    /**
     * Parameter names written into the per-request maps; serializeParams turns each into a key of
     * the sent string.
     */
    private static final String TRADER_ID = "TraderID";
    private static final String INSTRUMENT_GROUP = "InstrumentGroup";
    private static final String INSTRUMENT_CODE = "InstrumentCode";
    private static final String CANCELLATION_TYPE = "CancellationType";
    private static final String ACCOUNT_TYPE_FILTER = "AccountTypeFilter";
    /**
     * Account filter codes: each is sent as the AccountTypeFilter value and also forms the "acc_"
     * translation key used for the button label and the result text.
     */
    private static final String ACCOUNT_ALL = "";
    private static final String ACCOUNT_CLIENT = "1";
    private static final String ACCOUNT_HOUSE = "2";
    /**
     * Cancellation-type codes sent as CancellationType; each also forms a "can_" translation key,
     * so the same label appears on the radio button and in the result text.
     */
    private static final String CANC_ALL = "A";
    private static final String CANC_QUOTES = "Q";
    private static final String CANC_ORDERS = "O";
    private static final String CANC_STOP_ORDERS = "S";
    private static final String CANC_MKT_ORDERS = "M";
    private static final String STOP_MKT_ORDERS = "Z";

    /**
     * Result log; null until the first reply arrives, after which onSubmitNotify appends to it
     * instead of opening another dialog.
     */
    JTextArea area;
    /**
     * Built in init and handed out by getDictionarySettings.
     */
    ToolDescriptor dictionarySettings;

    /**
     * BY_UNDERLYING and BY_INSTRUMENT are the values stored under the "by" scope by the two mode
     * radio buttons.
     */
    private static final String BY_UNDERLYING = "Underlying";
    private static final String BY_INSTRUMENT = "Instrument";
    /**
     * Created in buildByTypePanel; dispatchCancellation reads byUnderlying to pick the submission
     * path.
     */
    public JRadioButton byInstrument;
    private JRadioButton byUnderlying;
    /**
     * Translated label of the "all traders" entry that onItemPreSelected puts first in the trader
     * list; currentTraderId treats trader text equal to it as no trader.
     */
    private String allTraderStr;


    /**
     * Maps each CancellationScope to the Set of values whose toggle buttons are currently
     * selected; stateChanged adds and removes values and drops a scope whose set empties, so every
     * stored set has at least one element.
     */
    private Map mapOfSelectedActions = new HashMap();
    
    /**
     * Scope-to-parameter-name lookup for the request map; the "by" scope has no entry, which is
     * why dispatchCancellation removes it before the values are expanded.
     */
    private static Map mapOfFields = new HashMap();
    static {
        mapOfFields.put(CancellationScope.account, ACCOUNT_TYPE_FILTER);
        mapOfFields.put(CancellationScope.group, INSTRUMENT_GROUP);
        mapOfFields.put(CancellationScope.canc, CANCELLATION_TYPE);
        // Registers the pool name with IdRegistry in the static block, so the registration exists
        // before any sendCancellationRequest calls allocate.
        GLOBAL_CANCELLATION = "MOCGlobalCancellation";
        IdRegistry.register(GLOBAL_CANCELLATION, 10);
    }

    /**
     * mapOfButtons and lsRemovableObjects must exist before init runs, because initActions and the
     * panel builders fill them; the member and trader configurations are set before init too,
     * since init reads members.
     */
    public GlobalCancellationPanel(
        String serviceOfPanel, SessionChannel serviceChannel, ToolIdentifier unit)
    {
        super(serviceOfPanel, serviceChannel, unit);
        mapOfButtons = new HashMap();
        this.lsRemovableObjects = new ArrayList();
        members = MemberConfig.create(null, null, null);
        traders = TraderConfigManager.getInstance(null, null, null);
        init();
    }
      
    /**
     * Returns the view built by init; the constructor always runs init, so this is non-null once
     * construction finishes.
     */
    public JComponent getComponent() {
        return component;
    }

    /**
     * Dispatches on the action command; the direction commands differ only in which table is the
     * source, with "left" moving rows from selList to unselList and "right" moving them the other
     * way.
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        String actionCmd = e.getActionCommand();
        System.out.println(actionCmd);
        // The empty-direction commands move the user's current selection; their actions carry no
        // "filter" value, so they must not go through moveFilteredRows.
        if (actionCmd.equals(".left")) {
            moveSelectedRows(component.selList, component.unselList);

        } else if (actionCmd.equals(".right")) {
            moveSelectedRows(component.unselList, component.selList);

        } else if (actionCmd.equals("all.left")) {
            // The command itself is passed on so moveFilteredRows can fetch the RowFilter stored
            // on that action in initActions.
            moveFilteredRows(component.selList, actionCmd, component.unselList);

        } else if (actionCmd.equals("all.right")) {
            moveFilteredRows(component.unselList, actionCmd, component.selList);

        } else if (actionCmd.equals("stock.left")) {
            moveFilteredRows(component.selList, actionCmd, component.unselList);

        } else if (actionCmd.equals("stock.right")) {
            moveFilteredRows(component.unselList, actionCmd, component.selList);

        } else if (actionCmd.equals("index.left")) {
            moveFilteredRows(component.selList, actionCmd, component.unselList);

        } else if (actionCmd.equals("index.right")) {
            moveFilteredRows(component.unselList, actionCmd, component.selList);

        } else if (actionCmd.equals("energy.left")) {
            moveFilteredRows(component.selList, actionCmd, component.unselList);

        } else if (actionCmd.equals("energy.right")) {
            moveFilteredRows(component.unselList, actionCmd, component.selList);

        } else if (actionCmd.equals("agriculture.left")) {
            moveFilteredRows(component.selList, actionCmd, component.unselList);

        } else if (actionCmd.equals("agriculture.right")) {
            moveFilteredRows(component.unselList, actionCmd, component.selList);

        } else if (actionCmd.equals("escape")) {
            // The escape action is registered only on the two tables in setupTables, so the source
            // is a JTable and clearing its selection also disables the matching arrow through
            // valueChanged.
            JTable table = (JTable) e.getSource();
            table.clearSelection();
        } else if (actionCmd.equals("membersall") || actionCmd.equals("membersselected")) {
            // Selecting specific members enables the member combo and the trader field; "all
            // members" disables them, and isTextStateOK then ignores their contents.
            boolean b = actionCmd.equals("membersselected");
            component.members.setEnabled(b);
            component.trader.setEnabled(b);
            component.lTrader.setEnabled(b);
        }
        else if (actionCmd.equals("byUnderlying") || actionCmd.equals("byInstrument")) {
            // Switching between underlying and instrument mode re-enables the matching half of the
            // form and recomputes the send state.
            refreshEnablement();
        }
        else if (actionCmd.equals("send")) {
            // asks for confirmation before sending
            showConfirmation();
        }
        else if (actionCmd.equals("clear")) {
            // Clear restores the defaults that init also applies through resetForm.
            resetForm();
        }
    }

    /**
     * Enables the send action only when the member/group checks and the mode-dependent table or
     * instrument check both pass; it is re-run from stateChanged, tableChanged, onItemPreSelected,
     * itemsCommitted and refreshEnablement.
     */
    final void updateSendState() {
        boolean textState, tableState, exchAllowed;
        textState = isTextStateOK();
        tableState = isTableStateOK();

        if (textState && tableState) {
            exchAllowed = true;
        }
        else {
            exchAllowed = false;
        }
        actionSend.setEnabled(exchAllowed);
    }

    /**
     * In underlying mode at least one row must be in the selected table; in instrument mode an
     * instrument must be chosen in instrSel.
     */
    private boolean isTableStateOK() {
        boolean tableState;
        boolean underlyingState = ((JToggleButton)mapOfButtons.get("byUnderlying")).isSelected();
        if (underlyingState) {
            tableState = component.selList.getRowCount() > 0;
        }
        else {
            tableState =
                component.instrSel.getSelectedItem() != null;
        }

        return tableState;
    }

    /**
     * Passes when either all members is chosen, or a member is selected and the trader text is
     * non-empty, and in both cases at least one group check box is selected. Example: with
     * specific members, member chosen but trader text "", the result is false and send stays
     * disabled.
     */
    private boolean isTextStateOK() {
        boolean textState;
        boolean selectedMembersState = component.radioMembersAll.isSelected();

        boolean butMembersArraySelected =
            component.members.getSelectedItem() != null;

        String trader = component.trader.getText();
        boolean comboBoxActorOK =
            trader != null && trader.length() != 0;


        boolean typeOfInstrumentSelected =
            ((JToggleButton)mapOfButtons.get("groupall")).isSelected() 
            || ((JToggleButton)mapOfButtons.get("groupstrategies")).isSelected() 
            || ((JToggleButton)mapOfButtons.get("groupfututes")).isSelected()
            || ((JToggleButton)mapOfButtons.get("groupoptions")).isSelected();

        // Group check boxes count even in instrument mode, where they are disabled but keep their
        // selected state.
        textState = (selectedMembersState || (butMembersArraySelected && comboBoxActorOK))
            && typeOfInstrumentSelected;

        return textState;
    }

    /**
     * Moves every row of manager whose RowItem in column 0 passes the filter stored on the named
     * direction action, regardless of the user's selection.
     */
    private void moveFilteredRows(JTable manager, String nextAction, JTable receiver) {
        Action moveAction = getDirectionAction(nextAction);
        RowFilter filter = (RowFilter) moveAction.getValue("filter");
        // Only the stock, index, energy, agriculture and all actions get a filter in initActions;
        // any other key reaches this throw.
        if (filter == null) { throw new NullPointerException("filter is null for <"+nextAction+">"); }

        // memorizza gli indici da muovere
        List lo = new ArrayList();
        // Indices are collected first and moved afterwards, because moving rows inside this loop
        // would shift the indices still to be visited.
        for (int i = 0; i < manager.getRowCount(); i++) {
            RowItem rowItem = (RowItem) manager.getValueAt(i, 0);
            boolean headerVisible = filter.accept(rowItem);
            if (headerVisible) {
                lo.add(Integer.valueOf(i));    
            }
        }
        // crea un array di interi
        int[] rows = new int[lo.size()];
        // Unboxes the collected indices into the int[] that moveRows expects.
        for (int i = 0; i < lo.size(); i++) {
            rows[i] = ((Integer) lo.get(i)).intValue();
        }
        lo.clear();

        moveRows(manager, rows, receiver);
    }

    /**
     * Disables the whole form through ActionFactory.setEnabled before showing the question dialog;
     * the Yes/No answer is handled by the OptionPaneListener given this panel.
     */
    private void showConfirmation() {
        ActionFactory.setEnabled(component, false);
        // Shows a confirm dialog
        MessageDialog dialog = ToolFrame.getMessagePane((JFrame)SwingUtilities.getWindowAncestor(component),
            false,
            ActionFactory.translate("WARNING", unit),
            ActionFactory.translate("ARE_YOU_SURE", unit), 
            JOptionPane.QUESTION_MESSAGE,
            JOptionPane.YES_NO_OPTION
        );
        dialog.getOptionPane().addPropertyChangeListener(new OptionPaneListener(this));
        dialog.setVisible(true);
    }

    /**
     * Works on a copy of the selection map, so the removals below and in the submit methods do not
     * change the state the buttons have recorded.
     */
    final void dispatchCancellation() {
        Map mapOfSelectedItems = new HashMap(mapOfSelectedActions);

        // The "by" scope only chooses the path and has no parameter name in mapOfFields, so it is
        // taken out before the combinations are built.
        Set byKeys = (Set) mapOfSelectedItems.remove(CancellationScope.by);
        byKeys = new HashSet(byKeys);
        byKeys.remove(BY_UNDERLYING);
        // The mode comes from the byUnderlying radio button, not from the removed "by" values.
        boolean byUnderlying = this.byUnderlying.isSelected();
        if (byUnderlying) {
            submitUnderlyingCancellations(mapOfSelectedItems);
        }
        else {
            submitInstrumentCancellation(mapOfSelectedItems);
        }
    }


    /**
     * Builds one request per allowed (group type value, market) pair over the underlyings in
     * selList, for every combination of account, cancellation type and group, then sends them all.
     */
    private void submitUnderlyingCancellations(Map mapOfSelectedItems) {
        // The unselected model having no indices means every underlying has been moved into the
        // selected table.
        boolean tableIsEmpty = 
            ((UnderlyingTableModel)component.unselList.getModel())._indices.isEmpty();

        Set ofGroup = (Set) mapOfSelectedItems.get(CancellationScope.group);
        // When only "all groups" is chosen but not every underlying is selected, the single
        // all-groups value is replaced by futures, options and strategies, so each underlying is
        // cancelled group by group. isTextStateOK only enables send with a group checked, so
        // ofGroup is present here.
        if (!tableIsEmpty && ofGroup.size() == 1 && ofGroup.contains(EntryKey.noValue)) {
            Set options = new HashSet();
            options.add(EntryKey.futures);
            options.add(EntryKey.options);
            options.add(EntryKey.strategies);
            mapOfSelectedItems.put(CancellationScope.group, options);
        }
        String undCode = null;
        // With every underlying selected and only "all groups", the all-groups value is kept and
        // one translated label replaces the per-underlying service names in the result text.
        if (tableIsEmpty && ofGroup.size() == 1 && ofGroup.contains(EntryKey.noValue)) {
            // every underlying is selected: one label stands for all of them
            undCode = ActionFactory.translate("MOC_UND_ALL", unit);
        }

        // builds every combination of the selected values
        List listOfSelectedFilters = new ArrayList();
        // Cartesian product: starts from one empty map and, for each scope, replaces every map
        // with one copy per value of that scope. Example: account {"1","2"}, cancellation {"A"},
        // group {options, futures} gives 2, then 2, then 4 maps. Scope order follows HashMap
        // iteration.
        listOfSelectedFilters.add(new HashMap());
        for (Iterator i = mapOfSelectedItems.entrySet().iterator(); i.hasNext();) {
            Map.Entry entry = (Map.Entry) i.next();

            String param = (String) mapOfFields.get(entry.getKey());
            Set value = (Set) entry.getValue();
            
            // The current list is copied into an array and then cleared, so the new combinations
            // can be built into the same list while the old ones are read.
            Map[] array = (Map[]) listOfSelectedFilters.toArray(new HashMap[0]);
            listOfSelectedFilters.clear();
            for (int j = 0; j < array.length; j++) {
                Iterator iter = value.iterator();
                while(iter.hasNext()) {
                    Map m = new HashMap();
                    m.putAll(array[j]);
                    m.put(param, iter.next());
                    listOfSelectedFilters.add(m);
                }
            }
        }

        // Trader is null for all members; otherwise it is the trader text unless that text is
        // empty or the all-traders label, in which case the member code is used.
        boolean selectedMembersState = component.radioMembersAll.isSelected();
        String trader = null;
        if (!selectedMembersState) {
            MemberEntry entry = (MemberEntry) component.members.getSelectedItem();
            String traderId = currentTraderId();
            trader = traderId != null && traderId.length() > 0  ? traderId : entry.getCode();
        }

        // Holds type value plus market code of every request already built; a repeated pair is
        // only logged, so each type value on each market is submitted once for the whole run.
        Set scartate = new HashSet();
        List ofRecords = new ArrayList();
        for (int i = 0; i < listOfSelectedFilters.size(); i++) {
            Map boundledMap = (Map) listOfSelectedFilters.get(i);

            // The group value of this combination, an EntryKey; it selects which type values each
            // underlying contributes.
            String arg = (String) mapOfFields.get(CancellationScope.group);
            Object code = boundledMap.get(arg);

            // Each selected underlying starts from a fresh copy of the combination, so values put
            // below do not leak into the next row.
            for (int j = 0; j < component.selList.getRowCount(); j++) {
                Map boundledMap1 = new HashMap(boundledMap);
                RowItem item = (RowItem) component.selList.getValueAt(j, 0);
                MarketEntry entry = item.item;
                Set commonValue = new HashSet();
                // For the all-groups value a single empty type value stands in, giving one request
                // per market. Example: three selected underlyings on two markets produce two
                // requests, because the second underlying on a market repeats the same "" + market
                // key.
                if (code == EntryKey.noValue) {
                    commonValue.add("");
                }
                else {
                    // Otherwise the underlying's own type values for the chosen group are used.
                    commonValue = entry.getEntries((EntryKey)code);
                }
                // The market code both routes the request through Delivery and is sent as the
                // GKMarket parameter.
                String mkt = String.valueOf(entry.getSegment().marketCode);
                for (Iterator iterator = commonValue.iterator(); iterator.hasNext();) {
                    String type = (String) iterator.next();
                    StringBuilder buff1 = new StringBuilder();
                    
                    // Type values that CancellationMatcher rejects for this market are logged with
                    // the reason and skipped before any request is built.
                    boolean allowed = CancellationMatcher.isAllowed(mkt, type);
                    if (!allowed) {
                        buff1 = new StringBuilder();
                        buff1.append("<glob canc>");
                        buff1.append("<").append(entry.getServiceName()).append("> ");
                        buff1.append("<").append(Market.describe(entry.getSegment())).append("> ");
                        buff1.append("group <").append(code).append("> ");
                        buff1.append("type value <").append(type != null ? type : "-").append("> ");
                        buff1.append(
                          "cannot be performed. Type value is in the No Global Cancellation Instrument Groups List"
                        );
                        listener.log(Level.CONFIG, buff1.toString());
                        System.out.println(buff1.toString());
                        continue;                        
                    }

                    buff1 = new StringBuilder();
                    buff1.append("<glob canc>");
                    buff1.append("<").append(entry.getServiceName()).append("> ");
                    buff1.append("<").append(Market.describe(entry.getSegment())).append("> ");
                    buff1.append("group <").append(code).append("> ");
                    buff1.append("type value <").append(type != null ? type : "-").append("> ");
                    // The group parameter is overwritten with the concrete type value, replacing
                    // the EntryKey placed there by the expansion.
                    String key = type + mkt;
                    if (type != null && !scartate.contains(key)) {
                        scartate.add(key);
                        boundledMap1.put(arg, type);
                        
                        // Adds the sender's member and user names, the market code and the trader,
                        // or an empty trader when all members are chosen.
                        boundledMap1.put("Member", service.getMemberName());
                        boundledMap1.put("GMOperator", service.getUserName());
                        boundledMap1.put("GKMarket", mkt);
                        boundledMap1.put(TRADER_ID, trader != null ? trader : "");
                        
                        String serializedParams = serializeParams(boundledMap1);
                           
                        if (serializedParams.length() > 0) {
                            // Account and cancellation codes are read back from the combination to
                            // fill the record's display fields, which later become identifier
                            // properties and feed the result text.
                            String account = boundledMap1.get(mapOfFields.get(CancellationScope.account)).toString();
                            String canc = boundledMap1.get(mapOfFields.get(CancellationScope.canc)).toString();
                            // The underlying label is the all-underlyings label in that special
                            // case, else the row's service name; no instrument is set on
                            // underlying records.
                            ofRecords.add(new UnderlyingRecord(this, mkt, serializedParams,
                              undCode == null ? entry.getServiceName() : undCode,
                              code.toString(), account, canc, null));
                            buff1 = buff1.append("submit <").append(serializedParams).append("> ");
                        }
                    }
                    // Every type value reaching this point is logged, whether it produced a
                    // request or was a repeat.
                    listener.log(Level.CONFIG, buff1.toString());
                    System.out.println(buff1.toString());
                }
            }
        }
        scartate.clear();
        scartate = null;
        // Requests go out only after every combination has been built and logged.
        for (Iterator iterator = ofRecords.iterator(); iterator.hasNext();) {
            final UnderlyingRecord underlyingRecord = (UnderlyingRecord) iterator.next();
            sendCancellationRequest(underlyingRecord);
        }
        
    }


    /**
     * Returns the trader field text, or null when it equals the all-traders label, so callers fall
     * back to the member code.
     */
    private String currentTraderId() {
        String trader = component.trader.getText();
        if (trader != null && trader.equals(allTraderStr)) {
            trader = null;
        }
        return trader;
    }


    /**
     * Allocates an id from the pool and stores it, together with the record's fields, as
     * properties on a copy of unit; the reply carries that identifier back, so onSubmitNotify can
     * release the id and buildResultText can describe the request without any other lookup.
     */
    private void sendCancellationRequest(final UnderlyingRecord underlyingRecord) {
        StringBuilder buff1;
        buff1 = new StringBuilder();
        buff1.append("<glob canc>");
        
        int objectId = IdRegistry.allocate(GLOBAL_CANCELLATION);
        final ToolIdentifier identifier = unit.copy();        
        identifier.setProperty("OBJ_ID", GLOBAL_CANCELLATION+"."+objectId);
        identifier.setProperty("id", String.valueOf(objectId));
        // Underlying, instrument and group are optional and set only when present, so
        // buildResultText prints only the lines that apply to the record.
        if (underlyingRecord.underlying != null) {
            identifier.setProperty("und", underlyingRecord.underlying);
        }
        if (underlyingRecord.instrument != null) {
            identifier.setProperty("instr", underlyingRecord.instrument);
        }
        identifier.setProperty("mkt", underlyingRecord.mkt);
        if (underlyingRecord.group != null) {
            identifier.setProperty("grp", underlyingRecord.group);
        }
        identifier.setProperty("acc", underlyingRecord.account);
        identifier.setProperty("can", underlyingRecord.cancType);

        // Routes the request to the record's market; the same market code is also inside the
        // serialized parameters.
        final Delivery destination =
            new Delivery("230", underlyingRecord.mkt, null);

        // The payload is the pool name followed by the serialized key/value string built in the
        // submit methods.
        SubmitMessage request = new SubmitMessage(identifier,
            new String[]{GLOBAL_CANCELLATION, underlyingRecord.str});
        request.setDelivery(destination);
        buff1.append("<").append(underlyingRecord.str).append("> ");
        buff1.append("<").append(identifier).append("> ");
        buff1.append("<").append(destination).append("> ");
        
        listener.log(Level.CONFIG, buff1.toString());
        System.out.println(buff1.toString());
        listener.send(this, request);
    }

    @Override
    public void onSubmitNotify(final SubmitMessageNotify response) {
        // Reads the reply's identifier, which carries the properties set in
        // sendCancellationRequest.
        ToolIdentifier identifier = response.getUnit();
        String specOrTask = identifier.getProperty("OBJ_ID");
        boolean success = response.isResult();
        String specification = response.getSpecification();
        // The pooled id is released as soon as the reply arrives, success or failure; parseInt
        // relies on the "id" property written as a decimal string when sending.
        int objectId = Integer.parseInt(identifier.getProperty("id"));
        IdRegistry.release(GLOBAL_CANCELLATION, objectId);

        System.out.println("<"+response.getClassName()+"> <"+specOrTask+"> res <"+success+
          "> spec <"+specification+">");
        
        // A null specification tells buildResultText the request succeeded; on failure the
        // server's specification text is shown.
        String msg = buildResultText(identifier, success ? null : specification);

        // The first reply creates the text area inside a result dialog; while area stays non-null,
        // later replies are appended to the same area instead.
        if (area == null) {
            JFrame parent = (JFrame) SwingUtilities.getWindowAncestor(component);
            area = new JTextArea(msg);
            CaretToEndListener action = new CaretToEndListener(this);
            // Escape in the focused area triggers a CaretToEndListener bound to this panel.
            area.registerKeyboardAction(action, KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), JComponent.WHEN_FOCUSED);
            area.setEditable(false);
            JScrollPane areaScrollPane = new JScrollPane(area);
            areaScrollPane.setPreferredSize(new Dimension(400, 240));

            String title = ActionFactory.translate("NOTIFICATION_MESSAGE", unit);

            MessageDialog dialog = ToolFrame.getMessagePane(parent, false,
                title,
                areaScrollPane,
                JOptionPane.INFORMATION_MESSAGE,
                JOptionPane.DEFAULT_OPTION
            );

            // Closing of the result dialog is handled by a ResultDialogListener bound to this
            // panel.
            dialog.getOptionPane().addPropertyChangeListener(new ResultDialogListener(this));
            dialog.setVisible(true);
        }
        else {
            area.append(msg);
        }
        // scroll to the end unless some text is selected
        int selectionStart = area.getSelectionStart();
        int selectionEnd = area.getSelectionEnd();
        // Scrolls to the newest text only when nothing is selected, so a user copying part of the
        // log keeps the selection. Example: a selection of 10..20 leaves the caret alone.
        if (selectionStart >= selectionEnd) {
            int posToGo = area.getDocument().getLength();
            area.setCaretPosition(posToGo);
            area.moveCaretPosition(posToGo);
        }
    }

    /**
     * Formats one reply as tab-separated label/value lines: underlying and instrument if set,
     * market, account, group if set, cancellation type, then the result with the failure
     * specification in angle brackets; a trailing blank line separates replies in the log.
     */
    private String buildResultText(ToolIdentifier identifier, String specification) {
        boolean success = specification == null;
        StringBuilder buff1 = new StringBuilder();
        String undCode = identifier.getProperty("und");
        String instrCode = identifier.getProperty("instr");
        String market = identifier.getProperty("mkt");
        String type = identifier.getProperty("grp");
        String whiteSpace = null;
        if (type != null) {
            // Group, account and cancellation codes are shown through the same "grp_", "acc_" and
            // "can_" translation keys used for the button labels, so the log repeats the button
            // wording.
            whiteSpace = ActionFactory.translate("grp_"+type, unit);
        }
        String account = ActionFactory.translate("acc_" + identifier.getProperty("acc"), unit);
        String canc = ActionFactory.translate("can_" + identifier.getProperty("can"), unit);

        if (undCode != null) {
            buff1.append(ActionFactory.translate("MOC_UND", unit)).append(":\t").append(undCode).append("\n");
        }
        if (instrCode != null) {
            buff1.append(ActionFactory.translate("MOC_INSTR", unit)).append(":\t").append(instrCode).append("\n");
        }

        buff1.append(ActionFactory.translate("MOC_MKT", unit)).append(":\t").append(market).append("\n");
        buff1.append(ActionFactory.translate("MOC_ACC", unit)).append(":\t").append(account).append("\n");
        if (whiteSpace != null) {
            buff1.append(ActionFactory.translate("MOC_GRP", unit)).append(":\t").append(whiteSpace).append("\n");
        }
        buff1.append(ActionFactory.translate("MOC_CAN", unit)).append(":\t").append(canc).append("\n");
        buff1.append(ActionFactory.translate("MOC_RES", unit)).append(":\t")
            .append(ActionFactory.translate(success ? "MOC_RES_OK" : "MOC_RES_FAIL", unit));
        if (success) { 
            buff1.append("\n");
        }
        else {
            buff1.append("\t").append("<").append(specification).append(">").append("\n");
        }
        buff1.append("\n");
        return buff1.toString();
    }

    /**
     * Writes each entry as key, key/value separator, value, field separator, including after the
     * last field; order follows HashMap iteration, and an empty map gives an empty string. Keys
     * must be Strings or the cast fails.
     */
    private String serializeParams(Map params) {
        StringBuilder retValue = new StringBuilder();
        for (Iterator iterator = params.entrySet().iterator(); iterator.hasNext();) {
            Map.Entry next = (Map.Entry) iterator.next();
            retValue.append((String)next.getKey()).append(Constants.keyValueSeparator);
            retValue.append(next.getValue());
            retValue.append(Constants.fieldSeparator);
        }
        return retValue.toString();
    }

    /**
     * Only the filter combo is listened to here; its items are the RowFilters built by
     * createFilterItems, and the chosen one is applied to the unselected table's model.
     */
    @Override
    public void itemStateChanged(ItemEvent e) {
        if (e.getSource() == component.filter) {
            RowFilter selItem = (RowFilter) component.filter.getSelectedItem();
            UnderlyingTableModel model = (UnderlyingTableModel) component.unselList.getModel();
            model.setFilter(selItem);
        }
    }

    /**
     * Clears the selection map and then re-selects the default buttons, so stateChanged rebuilds
     * the map. A button already selected fires no change event when set selected again, so each
     * group first selects a different button and then the default, which guarantees the default's
     * value is recorded: byUnderlying, all accounts, all groups with the single groups cleared,
     * and cancel all.
     */
    private void resetForm() {
        mapOfSelectedActions.clear();
        // Clicking fires the "membersselected" action, enabling the member and trader widgets.
        component.radioMembersSelected.doClick();
        component.members.setSelectedItem(null);
        final Component editorComponent = component.members.getEditor().getEditorComponent();
        ((JTextComponent)editorComponent).setText("");
        ((JToggleButton)mapOfButtons.get("byInstrument")).setSelected(true);
        ((JToggleButton)mapOfButtons.get("byUnderlying")).setSelected(true);
        ((JToggleButton)mapOfButtons.get("clientshouse")).setSelected(true);
        ((JToggleButton)mapOfButtons.get("clientsall")).setSelected(true);
        ((JToggleButton)mapOfButtons.get("groupoptions")).setSelected(true);
        ((JToggleButton)mapOfButtons.get("groupall")).setSelected(true);
        ((JToggleButton)mapOfButtons.get("groupoptions")).setSelected(false);
        ((JToggleButton)mapOfButtons.get("groupfututes")).setSelected(false);
        ((JToggleButton)mapOfButtons.get("groupstrategies")).setSelected(false);
        ((JToggleButton)mapOfButtons.get("cancstopmktorders")).setSelected(true);
        ((JToggleButton)mapOfButtons.get("cancall")).setSelected(true);
        // Index 0 is the label filter that createFilterItems puts first.
        component.filter.setSelectedIndex(0);
        
        // Returns every selected underlying to the unselected table before the enablement is
        // refreshed.
        component.selList.selectAll();
        moveSelectedRows(component.selList, component.unselList);
        refreshEnablement();
    }

    /**
     * Creates every action with its translated label and command; the mode, account, group and
     * cancellation actions also get the type and value that stateChanged reads.
     */
    private void initActions() {
        actionMembersAll = ActionFactory.createAction(ActionFactory.translate("MOC_MEMBERS_ALL",
            unit), null, "membersall", this, lsRemovableObjects);
        actionMembersSelected =
            ActionFactory.createAction(ActionFactory.translate("MOC_MEMBERS_SELECTED",
                unit), null, "membersselected", this, lsRemovableObjects);
     

        actionByUnderlying = ActionFactory.createAction(
            ActionFactory.translate("by_Underlying", unit), null, "byUnderlying", this, lsRemovableObjects);
        setActionTypeValue(actionByUnderlying, CancellationScope.by, BY_UNDERLYING);

        actionByInstrument = ActionFactory.createAction(
            ActionFactory.translate("by_Instrument", unit), null, "byInstrument", this, lsRemovableObjects);
        setActionTypeValue(actionByInstrument, CancellationScope.by, BY_INSTRUMENT);


        actionAccountsAll = ActionFactory.createAction(
            ActionFactory.translate("acc_"+ACCOUNT_ALL, unit), null, "clientsall", this, lsRemovableObjects);
        setActionTypeValue(actionAccountsAll, CancellationScope.account, ACCOUNT_ALL);

        actionAccountsClient = ActionFactory.createAction(
            ActionFactory.translate("acc_"+ACCOUNT_CLIENT, unit), null, "clientsclient", this, lsRemovableObjects);
        setActionTypeValue(actionAccountsClient, CancellationScope.account, ACCOUNT_CLIENT);

        actionAccountsHouse = ActionFactory.createAction(
            ActionFactory.translate("acc_"+ACCOUNT_HOUSE, unit), null, "clientshouse", this, lsRemovableObjects);
        setActionTypeValue(actionAccountsHouse, CancellationScope.account, ACCOUNT_HOUSE);

        actionGroupAll = ActionFactory.createAction(
            ActionFactory.translate("grp_"+EntryKey.noValue, unit), null, "groupall", this, lsRemovableObjects);
        setActionTypeValue(actionGroupAll, CancellationScope.group, EntryKey.noValue);
        
        actionGroupOptions = ActionFactory.createAction(
            ActionFactory.translate("grp_"+EntryKey.options, unit), null, "groupoptions", this, lsRemovableObjects);
        setActionTypeValue(actionGroupOptions, CancellationScope.group, EntryKey.options);
        
        actionGroupFutures = ActionFactory.createAction(
            ActionFactory.translate("grp_"+EntryKey.futures, unit), null, "groupfututes", this, lsRemovableObjects);
        setActionTypeValue(actionGroupFutures, CancellationScope.group, EntryKey.futures);
        
        actionGroupStrategies = ActionFactory.createAction(
            ActionFactory.translate("grp_"+EntryKey.strategies, unit), null, "groupstrategies", this, lsRemovableObjects);
        setActionTypeValue(actionGroupStrategies, CancellationScope.group, EntryKey.strategies);
        
        
        actionCancAll = ActionFactory.createAction(
            ActionFactory.translate("can_"+CANC_ALL, unit), null, "cancall", this, lsRemovableObjects);
        setActionTypeValue(actionCancAll, CancellationScope.canc, CANC_ALL);
        
        actionCancQuotes = ActionFactory.createAction(
            ActionFactory.translate("can_"+CANC_QUOTES, unit), null, "cancquotes", this, lsRemovableObjects);
        setActionTypeValue(actionCancQuotes, CancellationScope.canc, CANC_QUOTES);
        
        actionCancOrders = ActionFactory.createAction(
            ActionFactory.translate("can_"+CANC_ORDERS, unit), null, "cancorders", this, lsRemovableObjects);
        setActionTypeValue(actionCancOrders, CancellationScope.canc, CANC_ORDERS);
        
        actionCancStopOrders = ActionFactory.createAction(
            ActionFactory.translate("can_"+CANC_STOP_ORDERS, unit), null, "cancstoporders", this, lsRemovableObjects);
        setActionTypeValue(actionCancStopOrders, CancellationScope.canc, CANC_STOP_ORDERS);
        actionCancMktOrders = ActionFactory.createAction(
            ActionFactory.translate("can_"+CANC_MKT_ORDERS, unit), null, "cancmktorders", this, lsRemovableObjects);
        setActionTypeValue(actionCancMktOrders, CancellationScope.canc, CANC_MKT_ORDERS);
        actionCancStopMktOrders = ActionFactory.createAction(
            ActionFactory.translate("can_"+STOP_MKT_ORDERS, unit), null, "cancstopmktorders", this, lsRemovableObjects);
        setActionTypeValue(actionCancStopMktOrders, CancellationScope.canc, STOP_MKT_ORDERS);


        mapOfDirectionActions = new HashMap();
        // The empty direction yields the ".left" and ".right" keys used for moving the user's
        // selected rows.
        String[] directions = {"stock", "index", "energy", "agriculture", "all", ""};
        for (int i = 0; i < directions.length; i++) {
            // Specializza per left
            String keyLeft = directions[i]+'.'+"left";
            // The left and right actions of one direction share the same translated arrow label.
            mapOfDirectionActions.put(keyLeft, ActionFactory.createAction(
                ActionFactory.translate("MOC_LEFT", unit), null, keyLeft, this, lsRemovableObjects)
            );

            // Specializza per right
            String keyRight = directions[i]+'.'+"right";
            mapOfDirectionActions.put(keyRight, ActionFactory.createAction(
                ActionFactory.translate("MOC_RIGHT", unit), null, keyRight, this, lsRemovableObjects)
            );
        }



        // Each filter instance is shared by the left and right actions of its direction, so both
        // move the same kind of row.
        RowFilter filter = new TypeSFilter(this);
        getDirectionAction("stock.left").putValue("filter", filter);
        getDirectionAction("stock.right").putValue("filter", filter);


        filter = new TypeIFilter(this);
        getDirectionAction("index.left").putValue("filter", filter);
        getDirectionAction("index.right").putValue("filter", filter);

        filter = new IdexFilter(this);
        getDirectionAction("energy.left").putValue("filter", filter);
        getDirectionAction("energy.right").putValue("filter", filter);

        filter = new AgrexFilter(this);
        getDirectionAction("agriculture.left").putValue("filter", filter);
        getDirectionAction("agriculture.right").putValue("filter", filter);

        filter = new AcceptAllFilter(this);
        getDirectionAction("all.left").putValue("filter", filter);
        getDirectionAction("all.right").putValue("filter", filter);

        // Escape has an empty label because it is only bound to key strokes on the tables, never
        // to a button.
        actionEscape = ActionFactory.createAction("", null, "escape", this, lsRemovableObjects);
        actionSend = ActionFactory.createAction(
           ActionFactory.translate("MOC_BTT_SEND", unit), null, "send", this, lsRemovableObjects
        );
        actionClear = ActionFactory.createAction(
           ActionFactory.translate("MOC_BTT_CLEAR", unit), null, "clear", this, lsRemovableObjects
       );
    }

    /**
     * Stores the scope and value that stateChanged uses to update mapOfSelectedActions when a
     * button bound to this action changes.
     */
    private static void setActionTypeValue(ListenerAction action, CancellationScope scope, Object value) {
        action.putValue("type", scope);
        action.putValue("value", value);
    }
    

    /**
     * Throws at once for an unknown key, so a mistyped direction fails here instead of as a null
     * further on.
     */
    private Action getDirectionAction(final String key) {
        Action action = (Action) mapOfDirectionActions.get(key);
        if (action == null) {
            throw new NullPointerException("invalid key <"+key+">");
        }
        return action;
    }
    
    /**
     * Order matters: actions first, since the buttons are built from them; buttons before
     * mapOfButtons; the view before wiring and titles; tables before resetForm, which moves rows
     * and reads buttons through mapOfButtons.
     */
    private void init() {
        allTraderStr = ActionFactory.translate("ALL_TRADER", unit);
        initActions();


        List panel1 = new ArrayList();
        panel1.add(buildByTypePanel());
        panel1.add(buildAccountPanel());
        panel1.add(buildGroupPanel());
        panel1.add(buildCancellationPanel());
        for (Iterator iterator = panel1.iterator(); iterator.hasNext();) {
            // Each ToggleGroup's buttons are indexed by the action command their action was
            // created with.
            ToggleGroup wPan = (ToggleGroup) iterator.next();
            for (Iterator iterator1 = wPan.toggleButtons.iterator(); iterator1.hasNext();) {
                JToggleButton bt = (JToggleButton)iterator1.next();
                mapOfButtons.put(bt.getAction().getValue(Action.ACTION_COMMAND_KEY), bt);
            }
        }

        // Five arrow panels move filtered rows; the last one, with a blank label, moves the user's
        // selection.
        List panel2 = new ArrayList();
        panel2.add(new ArrowButtonsPanel(this, ActionFactory.translate("MOC_STOCK", unit),
                getDirectionAction("stock.left"), getDirectionAction("stock.right")
        ));
        panel2.add(new ArrowButtonsPanel(this, ActionFactory.translate("MOC_INDEX", unit), 
                getDirectionAction("index.left"), getDirectionAction("index.right")
        ));
        panel2.add(new ArrowButtonsPanel(this, ActionFactory.translate("MOC_ENERGY", unit),
                getDirectionAction("energy.left"), getDirectionAction("energy.right")
        ));
        panel2.add(new ArrowButtonsPanel(this, ActionFactory.translate("MOC_AGRICOLTURE", unit), 
                getDirectionAction("agriculture.left"), getDirectionAction("agriculture.right")
        ));
        panel2.add(new ArrowButtonsPanel(this, ActionFactory.translate("MOC_ALL", unit), 
                getDirectionAction("all.left"), getDirectionAction("all.right")
        ));
        panel2.add(new ArrowButtonsPanel(this, "   ",
                getDirectionAction(".left"), getDirectionAction(".right")
        ));

        // Settings object returned by getDictionarySettings.
        dictionarySettings = new ToolDescriptor(service, null,
                                                4080,
                                                true,
                                                null,
                                                null,
                                                true,
                                                true,
                                                true);

        // The view receives both panel lists and this panel.
        component = new GlobalCancellationPanel2(panel1, panel2, service, this, unit);
        
        component.instrSel.setEditable(false);
        
        // Added after the view exists, alongside the listener-removal helpers.
        lsRemovableObjects.add(new ResetSettingsTask(this));
        
        wireListeners();


        // Titles and member radio actions are attached after construction, so the view needs no
        // translation itself.
        component.tMembers.setTitle(ActionFactory.translate("MOC_MEMBERS", unit));
        component.tFilter.setTitle(ActionFactory.translate("MOC_FILTER", unit));
        component.tUnsel.setTitle(ActionFactory.translate("MOC_UNSELECTED", unit));
        component.tSel.setTitle(ActionFactory.translate("MOC_SELECTED", unit));
        component.tInstr.setTitle(ActionFactory.translate("MOC_INSTRUMENT", unit));
        component.tUnderl.setTitle(ActionFactory.translate("MOC_UNDERLING", unit));
        component.lTrader.setText(ActionFactory.translate("MOC_TRADER", unit));
        component.radioMembersAll.setAction(actionMembersAll);

        component.radioMembersSelected.setAction(actionMembersSelected);

        component.bttSend.setAction(actionSend);
        component.bttClear.setAction(actionClear);


        // Maps each market of the known entries to its position in the members' market list, -1
        // when the members list does not know it. Example: markets [M1, M2] against member markets
        // [M2, M3] give indices [-1, 0].
        List instrField = ColumnConstants.marketEntries;
        // tables
        List lo = ActionFactory.marketsOf(instrField);
        ListModel model = members.getMemberListModel();

        List membersMarkets = members.getMarkets();
        int[] indices = new int[lo.size()];
        for (int i = 0; i < lo.size(); i++) {
            indices[i] = membersMarkets.indexOf(lo.get(i));
        }

        // Keeps only members available on at least one of those positions, once per key, then
        // sorts them for the market-maker combo.
        List onlyMm = new ArrayList();
        List codes = new ArrayList();
        for (int i = 0; i < model.getSize(); i++) {
            MemberEntry mkt = (MemberEntry)model.getElementAt(i);
            boolean found = false;
            for (int j = 0; j < indices.length && !found; j++) {
                found = indices[j] != -1 && mkt.isAvailableFor(indices[j]);
            }
            if (found && !codes.contains(mkt.getKey())) {
                codes.add(mkt.getKey());
                onlyMm.add(mkt);
            }
        }
        Collections.sort(onlyMm);
        ListModelAdapter modelofBoxMarketMakers = new ListModelAdapter(this, onlyMm);
        component.members.setModel(new ExactComboModel(this, modelofBoxMarketMakers));
        component.members.setPatternMatch(UnderlyingMatcher.getInstance());
        // The trader field starts empty; its pattern matching comes from the trader configuration.
        component.trader.setText("");
        component.trader.setPatternMatch(traders.getComboPatternMatch());
        // filter
        component.filter.setModel(new DefaultComboBoxModel(createFilterItems(lo)));
        // Registered after the model is set, so the initial model change does not reach
        // itemStateChanged.
        component.filter.addItemListener(this);

        // Wraps every entry as a RowItem; both tables show these rows by index.
        List markets = new ArrayList();
        for (Iterator iterator = instrField.iterator(); iterator.hasNext();) {
            MarketEntry item = (MarketEntry)iterator.next();
            markets.add(new RowItem(this, item));
        }


        // configura le due tabelle
        setupTables(markets);


        // No row is selected yet, so the selection-move arrows start disabled; updateArrowButtons
        // re-enables them as rows are selected.
        getDirectionAction(".left").setEnabled(false);
        getDirectionAction(".right").setEnabled(false);

        // Applies the defaults last, once tables and buttons exist.
        resetForm();
    }

    /**
     * Puts the two member radio buttons in one ButtonGroup and records a ListenerDetacher for the
     * listeners added here; member combo events come back to this panel, while trader combo events
     * go to a ReloadHandler.
     */
    private void wireListeners() {
        // radio buttons
        ButtonGroup list = new ButtonGroup();
        list.add(component.radioMembersAll);
        list.add(component.radioMembersSelected);

        GlobalCancellationPanel c = this;
        GlobalCancellationPanel itemListener = this;
        ReloadHandler iL = new ReloadHandler(this);
        lsRemovableObjects.add(new ListenerDetacher(this, list, itemListener, c, iL));

        component.radioMembersAll.addChangeListener(this);
        component.radioMembersSelected.addChangeListener(this);
        component.members.addSelectionListener(c);
        component.trader.addSelectionListener(iL);
    }

    /**
     * Entry 0 is a label filter with the translated "all" text; each following entry is a
     * KeyFilter for one market, so the array holds one more item than there are markets.
     */
    private RowFilter[] createFilterItems(List markets) {
        RowFilter[] retValue = new RowFilter[markets.size()+1];
        String str = ActionFactory.translate("MOC_ALL", unit);
        retValue[0] = new LabelFilter(this, str);
        for (int i = 0; i < markets.size(); i++) {
            Market market = (Market) markets.get(i);
            String undKey = market.toString();
            retValue[i + 1] = new KeyFilter(this, market, undKey);
        }
        return retValue;
    }
    
    /**
     * Both tables get their own model over the same row list; the unselected model starts with
     * every index 0..n-1 and the selected one with none, and rows move between them by index
     * through removeRows and addIndices.
     */
    private void setupTables(final List lo) {
        UnderlyingTableModel w = new UnderlyingTableModel(lo);

        Integer[] ints = new Integer[lo.size()];
        for (int i = 0; i < lo.size(); i++) {
            ints[i] = Integer.valueOf(i);
        }
        w.addIndices(ints);
        component.unselList.setModel(w);
        component.unselList.setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);


        w = new UnderlyingTableModel(lo);

        component.selList.setModel(w);
        component.selList.setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);

        // Selection changes refresh the arrows, and model changes also refresh the send state, so
        // every move updates both.
        component.unselList.getSelectionModel().addListSelectionListener(this);
        component.selList.getSelectionModel().addListSelectionListener(this);
        component.unselList.getModel().addTableModelListener(this);
        component.selList.getModel().addTableModelListener(this);

        // configura un escape per tutte e due
        KeyStroke keyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false);
        // Escape clears the focused table's selection through actionPerformed.
        component.unselList.registerKeyboardAction(actionEscape, keyStroke, JComponent.WHEN_FOCUSED);
        component.selList.registerKeyboardAction(actionEscape, keyStroke, JComponent.WHEN_FOCUSED);
    }


    /**
     * Fired after rows move between the tables, which can change whether send is allowed and which
     * arrows apply.
     */
    @Override
    public void tableChanged(TableModelEvent e) {
        updateSendState();
        updateArrowButtons();
    }

    @Override
    public void valueChanged(ListSelectionEvent e) {
        // Waits for the final selection event, so a drag selection updates the arrows once.
        if (e.getValueIsAdjusting()) {
            return;
        }
        updateArrowButtons();
    }

    /**
     * ".right" needs a selection in the unselected table, ".left" one in the selected table.
     */
    private void updateArrowButtons() {
        int[] rows;
        rows = component.unselList.getSelectedRows();
        getDirectionAction(".right").setEnabled(rows.length > 0);

        rows = component.selList.getSelectedRows();
        getDirectionAction(".left").setEnabled(rows.length > 0);
    }
    /**
     * Builds the exclusive mode radio buttons and stores them in the byUnderlying and byInstrument
     * fields; each gets this panel as change listener and a RadioButtonRemover is recorded.
     */
    private ToggleGroup buildByTypePanel() {
        ButtonGroup group = new ButtonGroup();
        List byType = new ArrayList();
        // primo raggruppamento
        byUnderlying = new JRadioButton(actionByUnderlying);
        byType.add(byUnderlying);
        byInstrument = new JRadioButton(actionByInstrument);
        byType.add(byInstrument);

        for (Iterator iterator = byType.iterator(); iterator.hasNext();) {
            JRadioButton jRadioButton = (JRadioButton)iterator.next();
            group.add(jRadioButton);
            GlobalCancellationPanel actionListener = this;
            jRadioButton.addChangeListener(actionListener);
            lsRemovableObjects.add(new RadioButtonRemover(this, group, jRadioButton, actionListener));
        }
        return new ToggleGroup(ActionFactory.translate("MOC_BY_TYPE", unit), byType);
    }

    /**
     * Account choices are exclusive through their ButtonGroup; each change reaches stateChanged.
     */
    private ToggleGroup buildAccountPanel() {
        ButtonGroup group = new ButtonGroup();
        List byType = new ArrayList();
        byType.add(new JRadioButton(actionAccountsAll));
        byType.add(new JRadioButton(actionAccountsClient));
        byType.add(new JRadioButton(actionAccountsHouse));

        for (Iterator iterator = byType.iterator(); iterator.hasNext();) {
            JRadioButton cb = (JRadioButton)iterator.next();
            group.add(cb);
            GlobalCancellationPanel actionListener = this;
            cb.addChangeListener(actionListener);
            
            lsRemovableObjects.add(new RadioButtonCleanup(this, group, cb, actionListener));
        }
        return new ToggleGroup(ActionFactory.translate("MOC_ACCOUNTS", unit), byType);
    }

    /**
     * Group choices are check boxes outside any ButtonGroup, so several can be on; stateChanged
     * keeps "all" and the single groups exclusive.
     */
    private ToggleGroup buildGroupPanel() {
        List byType = new ArrayList();
        byType.add(new JCheckBox(actionGroupAll));
        byType.add(new JCheckBox(actionGroupOptions));
        byType.add(new JCheckBox(actionGroupFutures));
        byType.add(new JCheckBox(actionGroupStrategies));

        for (Iterator iterator = byType.iterator(); iterator.hasNext();) {
            JCheckBox cb = (JCheckBox)iterator.next();
            GlobalCancellationPanel actionListener = this;
            cb.addChangeListener(actionListener);
            lsRemovableObjects.add(new CheckBoxListenerRemover(this, cb, actionListener));
        }
        return new ToggleGroup(ActionFactory.translate("MOC_GROUP_TYPE", unit), byType);
    }

    /**
     * Six exclusive cancellation-type radio buttons, each recorded with a RadioButtonDetacher.
     */
    private ToggleGroup buildCancellationPanel() {
        ButtonGroup group = new ButtonGroup();
        List byType = new ArrayList();
        byType.add(new JRadioButton(actionCancAll));
        byType.add(new JRadioButton(actionCancQuotes));
        byType.add(new JRadioButton(actionCancOrders));
        byType.add(new JRadioButton(actionCancStopOrders));
        byType.add(new JRadioButton(actionCancMktOrders));
        byType.add(new JRadioButton(actionCancStopMktOrders));

        for (Iterator iterator = byType.iterator(); iterator.hasNext();) {
            JRadioButton rb = (JRadioButton)iterator.next();
            group.add(rb);
            GlobalCancellationPanel actionListener = this;
            rb.addChangeListener(actionListener);
            lsRemovableObjects.add(new RadioButtonDetacher(this, group, rb, actionListener));
        }
        return new ToggleGroup(ActionFactory.translate("MOC_CANC_TYPE", unit), byType);
    }

    /**
     * Button ChangeEvents fire for rollover and press as well as selection, so values are kept in
     * Sets and added or removed by the current selected state, which makes repeated events
     * harmless. Buttons whose action has no "type", such as the member radios, only trigger the
     * send-state update.
     */
    @Override
    public void stateChanged(ChangeEvent e) {
        AbstractButton button = (AbstractButton)e.getSource();
        boolean selected = button.isSelected();

        Action action = button.getAction();
        CancellationScope ok = (CancellationScope) action.getValue("type");
        if (ok != null) {
            // eval value
            Object value = action.getValue("value");
            Set set = (Set) mapOfSelectedActions.get(ok);
            if (selected) {
                if (set == null) {
                    set = new HashSet();
                    mapOfSelectedActions.put(ok, set);
                }
                set.add(value);
            }
            else if (set != null) {
                set.remove(value);
                if (set.isEmpty()) {
                    mapOfSelectedActions.remove(ok);
                }
            }
        }
        // Selecting "all groups" clears the single groups, and selecting a single group clears
        // "all"; each setSelected re-enters this method and removes that value. Example: options
        // and futures on, click all: the group set becomes the all-groups value only.
        if (selected) {
            // "all" and the single groups exclude each other
            String key = button.getActionCommand();
            if (key.equals("groupall")) {
               ((JToggleButton)mapOfButtons.get("groupoptions")).setSelected(false);
               ((JToggleButton)mapOfButtons.get("groupfututes")).setSelected(false);
               ((JToggleButton)mapOfButtons.get("groupstrategies")).setSelected(false);
            }
            else if (key.equals("groupoptions") || key.equals("groupfututes") || key.equals("groupstrategies")) {
                ((JToggleButton)mapOfButtons.get("groupall")).setSelected(false);
            }
        }
        updateSendState();
    }

    /**
     * Only prints the committed item.
     */
    @Override
    public void onItemCommitted(final Object item,
                                Map message)
    {
        System.out.println("itemCommitted <"+item+">");
    }
    
    /**
     * When a member is chosen, lists its traders on every market where it is available, each shown
     * as member code plus trader entry, sorted after a first entry keyed by the member code that
     * carries the all-traders label. When no member is chosen, the trader field is emptied.
     */
    @Override
    public void onItemPreSelected(Object item, Map message)
    {
        MemberEntry memberEntry = (MemberEntry) component.members.getSelectedItem();
        System.out.println("itemPreSelected_ <"+memberEntry+"> <"+
          (memberEntry != null ? memberEntry.getDescription() : "")+">");
        if (memberEntry != null) {
            Set codes = new HashSet();
            List empty = members.getMarkets();
            for (int i = 0; i < empty.size(); i++) {
                if (memberEntry.isAvailableFor(i)) {
                    ListModel traderList =
                      traders.getTraderList((Market)empty.get(i),
                                            memberEntry.getCode());
                    for (int j = 0; traderList != null && j < traderList.getSize(); j++) {
                        String code = memberEntry.getCode() + traderList.getElementAt(j);
                        codes.add(new KeyedLabel(code));
                    }
                }
            }
            List listOutput = new ArrayList(codes);
            Collections.sort(listOutput);
            List listInput = new ArrayList();
            listInput.add(new KeyedLabel(memberEntry.getCode(), allTraderStr));
            for (int i = 0; i < listOutput.size(); i++) {
                listInput.add(listOutput.get(i));
            }
            
            // The editor text is cleared and an empty model is set before the new one, so no text
            // from the previous member remains in the field.
            final ListWrapperModel listModel = new ListWrapperModel(this, listInput);
            Component editorComponent = component.trader.getEditor().getEditorComponent();
            ((JTextField)editorComponent).setText(null);
            component.trader.setModel(new DefaultComboBoxModel());
            component.trader.setModel(new StringComboModel(this, listModel));
        }
        else {
            Component editorComponent = component.trader.getEditor().getEditorComponent();
            ((JTextField)editorComponent).setText(null);
            component.trader.setModel(new DefaultComboBoxModel());
        }
        updateSendState();
    }

    /**
     * Moves the rows the user has selected in source.
     */
    private static void moveSelectedRows(JTable source, JTable destination) {
        moveRows(source, source.getSelectedRows(), destination);
    }

    /**
     * Indices are sorted ascending before being handed to removeRows; the row indices it returns
     * are then added to the destination model, so the shared row list itself never changes.
     */
    private static void moveRows(JTable source, int[] rows, JTable destination) {
        Arrays.sort(rows);
        Integer[] elements = ((UnderlyingTableModel)source.getModel()).removeRows(rows);
        ((UnderlyingTableModel)destination.getModel()).addIndices(elements);
    }

    @Override
    public ToolDescriptor getDictionarySettings() {
        return dictionarySettings;
    }

    @Override
    public void itemPreselected(Instrument item, Map message) {
        // ignore
    }

    /**
     * A change in the committed instruments can change isTableStateOK in instrument mode.
     */
    @Override
    public void itemsCommitted(Instrument[] items, Map message) {
       updateSendState();
    }

    /**
     * Underlying mode enables the two tables, the market filter, the arrows and the group check
     * boxes; instrument mode makes instrSel editable instead. Inactive sections get the inactive
     * text colour in their titles, and the selection-move arrows also need a selected row.
     */
    private void refreshEnablement() {
        boolean byUnderlying = ((JToggleButton)mapOfButtons.get("byUnderlying")).isSelected();
        Color color = byUnderlying ? UIManager.getColor("TitledBorder.titleColor") :
                                     SystemColor.textInactiveText;
        component.tFilter.setTitleColor(color);
        component.tGroupType.setTitleColor(color);
        component.tSel.setTitleColor(color);
        component.tUnsel.setTitleColor(color);
        component.tUnderl.setTitleColor(color);
        color = byUnderlying ? SystemColor.textInactiveText : UIManager.getColor("TitledBorder.titleColor");
        component.tInstr.setTitleColor(color);

        component.unselList.setEnabled(byUnderlying);
        component.selList.setEnabled(byUnderlying);
        component.filter.setEnabled(byUnderlying);
        component.arrowsPanel.setEnabled(byUnderlying);
        
        getDirectionAction("stock.left").setEnabled(byUnderlying);
        getDirectionAction("index.left").setEnabled(byUnderlying);
        getDirectionAction("energy.left").setEnabled(byUnderlying);
        getDirectionAction("agriculture.left").setEnabled(byUnderlying);
        getDirectionAction("all.left").setEnabled(byUnderlying);
        getDirectionAction(".left").setEnabled(byUnderlying && component.selList.getSelectedRows().length > 0);

        getDirectionAction("stock.right").setEnabled(byUnderlying);
        getDirectionAction("index.right").setEnabled(byUnderlying);
        getDirectionAction("energy.right").setEnabled(byUnderlying);
        getDirectionAction("agriculture.right").setEnabled(byUnderlying);
        getDirectionAction("all.right").setEnabled(byUnderlying);
        getDirectionAction(".right").setEnabled(byUnderlying && component.unselList.getSelectedRows().length > 0);

        component.instrSel.setEditable(!byUnderlying);
        // Group check boxes are disabled in instrument mode because that path drops the group
        // scope.
        actionGroupAll.setEnabled(byUnderlying);
        actionGroupOptions.setEnabled(byUnderlying);
        actionGroupFutures.setEnabled(byUnderlying);
        actionGroupStrategies.setEnabled(byUnderlying);
        component.repaint();

        updateSendState();
    }

    /**
     * Sends one request per combination of account and cancellation type for the chosen
     * instrument; the group scope is removed first, so group selections have no effect here.
     * Example: accounts {"2"} and cancellation {"A"} give one request.
     */
    private void submitInstrumentCancellation(Map mapOfSelectedFilters) {
        Instrument instrument = component.instrSel.getSelectedItem();
        if (instrument == null) {
            System.err.println("No instrument is selected");
            return;
        }

        // remove group
        mapOfSelectedFilters.remove(CancellationScope.group);

        // builds every combination of the selected values
        List listOfSelectedFilters = new ArrayList();
        // Same Cartesian expansion as in submitUnderlyingCancellations, but only over the
        // remaining scopes.
        listOfSelectedFilters.add(new HashMap());
        for (Iterator i = mapOfSelectedFilters.entrySet().iterator(); i.hasNext();) {
            Map.Entry entry = (Map.Entry) i.next();

            CancellationScope type = (CancellationScope)entry.getKey();
            String param = (String) mapOfFields.get(type);
            Set value = (Set) entry.getValue();
            
            Map[] array = (Map[]) listOfSelectedFilters.toArray(new HashMap[0]);
            listOfSelectedFilters.clear();
            for (int j = 0; j < array.length; j++) {
                Iterator iter = value.iterator();
                while(iter.hasNext()) {
                    Map m = new HashMap();
                    m.putAll(array[j]);
                    m.put(param, iter.next());
                    listOfSelectedFilters.add(m);
                }
            }
        }

        // Trader is chosen the same way as on the underlying path.
        boolean selectedMembersState = component.radioMembersAll.isSelected();
        String trader = null;
        if (!selectedMembersState) {
            MemberEntry entry = (MemberEntry) component.members.getSelectedItem();
            String traderId = currentTraderId();
            trader = traderId != null && traderId.length() > 0  ? traderId : entry.getCode();
        }

        List ofRecords = new ArrayList();
        for (int i = 0; i < listOfSelectedFilters.size(); i++) {
            Map boundledMap = (Map) listOfSelectedFilters.get(i);

            StringBuilder buff1 = new StringBuilder();
            buff1.append("<glob canc>");
            Map boundledMap1 = new HashMap(boundledMap);
            buff1.append("<").append(instrument).append("> ");
            buff1.append("<").append(Market.describe(instrument.getMarket())).append("> ");

            // The instrument's market supplies both the routing market and the GKMarket parameter,
            // and the instrument's own code is sent as InstrumentCode.
            String mkt = String.valueOf(instrument.getMarket().marketCode);
            boundledMap1.put("InstrumentCode", instrument.getProperty("InstrumentCode"));
            boundledMap1.put("Member", service.getMemberName());
            boundledMap1.put("GMOperator", service.getUserName());
            boundledMap1.put("GKMarket", mkt);
            boundledMap1.put(TRADER_ID, trader != null ? trader : "");

            String serializedParams = serializeParams(boundledMap1);

            if (serializedParams.length() > 0) {
                String account = boundledMap1.get(mapOfFields.get(CancellationScope.account)).toString();
                String canc = boundledMap1.get(mapOfFields.get(CancellationScope.canc)).toString();
                // Underlying and group are null, so the result text shows the instrument line and
                // no group line.
                ofRecords.add(new UnderlyingRecord(this, mkt, serializedParams,
                  null, null, account, canc, instrument.toString()));
                buff1 = buff1.append("submit <").append(serializedParams).append("> ");
            }
            listener.log(Level.CONFIG, buff1.toString());
            System.out.println(buff1.toString());
        }

        for (Iterator iterator = ofRecords.iterator(); iterator.hasNext();) {
            final UnderlyingRecord underlyingRecord = (UnderlyingRecord) iterator.next();
            sendCancellationRequest(underlyingRecord);
        }
        
    }
}
