/*
 * Builds and drives a form for adding, modifying or removing protection data for a trader on an
 * underlying, then sends one submit message per instrument group. load reads the initial map and
 * the configured field list, creates the OK and Cancel actions, builds the panel and either waits
 * or confirms at once. confirm routes to submitAll or remove, which assemble separator-delimited
 * records and call submit for each. The submits counter ties these sends to onSubmitNotify, which
 * adds one report per response and shows them all when the count reaches zero. Listeners
 * registered along the way queue undo tasks that destroy runs.
 */
package unnamed;

import it.brilevik.gatemarket.gui.core.MessageDialog;
import it.brilevik.gatemarket.gui.core.ToolFrame;
import it.brilevik.gatemarket.gui.tool_package.impl.quoting.protectiondata.InstrumentGroup;
import it.brilevik.gatemarket.gui.tool_package.impl.quoting.protectiondata.ProtectionOperation;
import it.brilevik.gatemarket.gui.tool_package.impl.quoting.protectiondata.ProtectionTarget;
import it.brilevik.gatemarket.gui.ui.formatter.out.GroupingFlagHolder;
import it.brilevik.gatemarket.gui.ui.formatter.out.GroupingUsable;
import it.brilevik.gatemarket.gui.ui.formatter.out.NumberFormatter2;
import it.brilevik.gatemarket.gui.ui.numericFormattedTextField.TPFormattedTextField;
import it.brilevik.gatemarket.util.ListenerAction;
import it.brilevik.gatemarket.util.ToolIdentifier;
import it.brilevik.gatemarket.util.EntryKey;
import it.brilevik.gatemarket.util.IdRegistry;
import it.brilevik.gatemarket.util.Delivery;
import it.brilevik.gatemarket.util.ActionFactory;
import it.brilevik.gatemarket.util.PropertyParser;
import it.brilevik.gatemarket.util.MarketEntry;

import java.awt.Dimension;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;

import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.KeyStroke;
import it.brilevik.gatemarket.messages.toolapi.msg.SubmitMessage;
import javax.swing.SwingUtilities;
import it.brilevik.gatemarket.messages.toolapi.cback.SubmitMessageNotify;

/**
 * Acts as its own ActionListener for the ok and canc commands, and as WindowListener so that
 * closing the window goes through cancel.
 */
public class ProtectionDataDialog
        extends DataComponent
        implements ActionListener, WindowListener {
// ------------------------------ FIELDS ------------------------------

    /**
     * Process submission coounter.
     */
    private int submits = 0;

    /**
     * Key under which request ids are registered, allocated and released, and the prefix of
     * OBJ_ID; for example id 7 gives qProtectionData.7.
     */
    private static final String Q_PROTECTION_DATA = "qProtectionData";

    /**
     * The root component.
     */
    ProtectionDataPanel component;

    /**
     * Runnable objects to be invoked on {@link #destroy}.
     */
    private List listOfRemovableRunnble;

    /**
     * The 'OK' button action.
     */
    private ListenerAction actionOk;
    /**
     * The 'CANCEL' button action.
     */
    ListenerAction actionCanc;
    /**
     * The list of checkbox containers.
     */
    List lsChechBoxContainer;
    /**
     * Group for the protection type radio buttons.
     */
    ButtonGroup bg;

    /**
     * ProtectionField entries built by load from the PROTECTION_DATA_FIELDS resource, in resource
     * order; submitAll reads them in that same order.
     */
    private List lsFields;
    /**
     * Support for property change notification.
     */
    PropertyChangeSupport pcs;

    /**
     * Report text for the current round of responses: created by the first onSubmitNotify,
     * appended to by later ones, then shown in a scroll pane.
     */
    JTextArea area;

    /**
     * The operation to be performed on this component.
     */
    private ProtectionOperation op;
    /**
     * The dialog graphic parent.
     */
    private JFrame parent;
    /**
     * Version string from the initial data, read by getVersion to derive the next one; null when
     * there was no data or no Version entry.
     */
    private String version;

// --------------------------- CONSTRUCTORS ---------------------------

    static {
        // Registers the id key once when the class loads, before any instance can allocate ids
        // from it.
        IdRegistry.register(Q_PROTECTION_DATA, 10);
    }

    /**
     * Only creates the collections and the change support; the panel and actions exist only after
     * load, so getComponent returns null until then.
     */
    public ProtectionDataDialog(String sgm, SessionChannel con, ToolIdentifier unit) {
        super(sgm, con, unit);
        pcs = new PropertyChangeSupport(this);
        listOfRemovableRunnble = new ArrayList();
        lsChechBoxContainer = new ArrayList();
        bg = new ButtonGroup();
    }

    /**
     * Runs each queued cleanup task in order; an exception from one task is printed and the
     * remaining tasks still run.
     */
    public void destroy() {
        Runnable rbl;
        for (Iterator i = listOfRemovableRunnble.iterator(); i.hasNext();) {
            rbl = (Runnable) i.next();
            try {
                rbl.run();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Each registration also queues a task, so destroy can undo it without the caller keeping the
     * listener.
     */
    public void addPropertyChangeListener(PropertyChangeListener plst) {
        pcs.addPropertyChangeListener(plst);
        Runnable rbl = new RemovePropertyListenerTask2(this, plst);
        listOfRemovableRunnble.add(rbl);
    }

    public void addPropertyChangeListener(String pName, PropertyChangeListener plst) {
        pcs.addPropertyChangeListener(pName, plst);
        Runnable rbl = new RemoveNamedListenerTask(this, pName, plst);
        listOfRemovableRunnble.add(rbl);
    }

    public void removePropertyChangeListener(String pName, PropertyChangeListener listener) {
        pcs.removePropertyChangeListener(pName, listener);
    }

    public void removePropertyChangeListener(PropertyChangeListener listener) {
        pcs.removePropertyChangeListener(listener);
    }

// --------------------------- getters ---------------------------

    public JComponent getComponent() {
        return component;
    }

// --------------------------- Methods ---------------------------

    /**
     * Initializes this component with the given data. Unless {@code silent} is set, the data is submitted at once.
     *
     * @param data the initial values, may be null
     * @param silent whether to skip the immediate submission
     */
    public void load(Map data, boolean silent, ProtectionOperation op, JFrame parent) {
        // op and parent are kept for confirm, which picks remove or submitAll, and for choosing
        // the owner window of later dialogs.
        this.op = op;
        this.parent = parent;
        // operation type
        boolean bIsRemove = op.equals(ProtectionOperation.remove);
        // Modify and remove share the prefill path; remove additionally leaves the fields and type
        // buttons disabled.
        boolean bIsModOrRemove = op.equals(ProtectionOperation.modify) || bIsRemove;
        // data setup
        String sTraders = (data != null) ? (String) data.get("TraderID") : null;
        String sUnderlying = (data != null) ? (String) data.get("Underlying") : null;
        this.version = (data != null) ? (String) data.get("Version") : null;
        InstrumentGroup iGn = (data != null) ? (InstrumentGroup) data.get("InstrumentGroup") : null;
        lsFields = new ArrayList();
        // The resource is a comma-separated list of name or name:decimals items; for example
        // Qty,Price:4 yields Qty with 8 decimals and Price with 4.
        List lsf = PropertyParser.split((String) ActionFactory.getResource("PROTECTION_DATA_FIELDS", unit), ',');
        for (int i = 0; i < lsf.size(); i++) {
            // Default kept when an item has no colon, or when its decimals part does not parse, in
            // which case the stack trace is printed.
            int decimals = 8;
            String sField = (String) lsf.get(i);
            int iDecim = sField.indexOf(':');
            String sName;
            if (iDecim != -1) {
                sName = sField.substring(0, iDecim);
                try {
                    decimals = Integer.parseInt(sField.substring(iDecim + 1));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            } else {
                sName = sField;
            }
            GroupingUsable guNumFlag = new GroupingFlagHolder();
            guNumFlag.setGroupingUsed(true);
            // Grouping is switched on, and the same decimals value is passed both to the formatter
            // and to the ProtectionField.
            NumberFormatter2 nfNumFormat = new NumberFormatter2(guNumFlag, 0, decimals, 0, 0);
            TPFormattedTextField jftFd = new TPFormattedTextField(nfNumFormat);
            ProtectionField pf = new ProtectionField(sName, ActionFactory.translate(sName, unit), jftFd, decimals);
            lsFields.add(pf);
            // Only named fields are prefilled, and only for modify or remove; the value comes from
            // data under the field name, and the field stays editable only for modify.
            if (bIsModOrRemove && data != null && sName.length() > 0) {
                String txt = (String) data.get(sName);
                jftFd.setText(txt);
                jftFd.setEnabled(!bIsRemove);
            }
        }
        // buttons
        initActions();
        // initActions must come first, because buildComponent attaches actionOk and actionCanc to
        // the buttons and calls updateOkState.
        buildComponent(bIsModOrRemove);

        if (sTraders != null && bIsModOrRemove) {
            component.traders.setText(sTraders);
        }
        if (sUnderlying != null && bIsModOrRemove) {
            component.underlying.setSelectedItem(data.get("ie"));
        }

        // Selects each option button whose group type is in the instrument group's type set;
        // within this branch op is modify or remove, so the enabled flag set below comes out
        // false.
        if (iGn != null && bIsModOrRemove) {
            Set groupSet = iGn.getGroupTypes();
            ProtectionTypeOption pto;
            for (Iterator li = lsChechBoxContainer.iterator(); li.hasNext();) {
                pto = (ProtectionTypeOption) li.next();
                pto.button.setSelected(groupSet.contains(pto.groupType));
                pto.button.setEnabled(op.equals(ProtectionOperation.add));

            }
        }
        // protection type
        if (data != null) {
            // Advanced selects advanced, Basic selects basic, any other non-empty text selects
            // advanced, and an empty or missing value selects basic; with null data neither button
            // is set here.
            String protectionType = (String) data.get("ProtectionType");
            if (protectionType != null && protectionType.length() != 0) {
                if (protectionType.equals("Advanced")) {
                    component.advanced.setSelected(true);
                } else if (protectionType.equals("Basic")) {
                    component.basic.setSelected(true);
                } else {
                    component.advanced.setSelected(true); // default for unknown values
                }
            } else {
                component.basic.setSelected(true); // default
            }
        }
        // The type buttons follow the same rule as the fields: locked only for remove.
        component.advanced.setEnabled(!bIsRemove);
        component.basic.setEnabled(!bIsRemove);
        // end
        if (!silent) {
            // With silent false the data is confirmed straight away, which also disables both
            // buttons.
            confirm();
        }
    }

// -------------------- Interface ActionListener --------------------

    @Override
    public void actionPerformed(ActionEvent e) {
        // Commands come from the actions made in initActions; anything other than ok or canc is
        // ignored.
        String command = e.getActionCommand();
        if (command.equals("ok")) {
            confirm();
        } else if (command.equals("canc")) {
            cancel();
        }
    }

// -------------------- Interface WindowListener --------------------

    @Override
    public void windowOpened(WindowEvent e) {
    }

    @Override
    public void windowClosing(WindowEvent e) {
        // Goes through cancel, so closing the window has no effect once confirm has disabled the
        // Cancel action.
        cancel();
    }

    @Override
    public void windowClosed(WindowEvent e) {
    }

    @Override
    public void windowIconified(WindowEvent e) {
    }

    @Override
    public void windowDeiconified(WindowEvent e) {
    }

    @Override
    public void windowActivated(WindowEvent e) {
    }

    @Override
    public void windowDeactivated(WindowEvent e) {
    }

// -------------------------- OTHER METHODS --------------------------

    private void initActions() {
        // Both actions send their command to this object, and the cleanup list is passed along
        // with them.
        actionOk = ActionFactory.createAction(ActionFactory.translate("BTT_OK", unit),
                null, "ok", this, listOfRemovableRunnble);
        actionCanc = ActionFactory.createAction(ActionFactory.translate("BTT_CANCEL", unit),
                null, "canc", this, listOfRemovableRunnble);
    }

    /**
     * 'Ok' button event.
     */
    private void confirm() {
        // Disabling both actions first blocks a second confirm and turns cancel into a no-op while
        // requests are pending.
        actionOk.setEnabled(false);
        actionCanc.setEnabled(false);
        if (op == ProtectionOperation.remove) {
            remove();
        } else {
            submitAll();
        }
    }

    /**
     * Data submission on 'ok'.
     */
    private void submitAll() {
        ProtectionField pf;
        // Builds the part shared by every request: each named field as name, VALUE_SEPARATOR,
        // value, FIELD_SEPARATOR, then trader, market, type, underlying and version in that fixed
        // order.
        StringBuilder traderData = new StringBuilder();
        for (int i = 0; i < lsFields.size(); i++) {
            pf = (ProtectionField) lsFields.get(i);
            String fName = pf.key;
            if (fName.length() > 0) {
                traderData.append(fName);
                traderData.append(Constants.VALUE_SEPARATOR);
                String fValue = pf.field.getText();
                traderData.append((fValue == null) ? "" : fValue);
                traderData.append(Constants.FIELD_SEPARATOR);
                // A value longer than the field's maxLength stops the whole submission before any
                // request is built or sent, and an error dialog is shown instead.
                if (fValue != null && fValue.length() > pf.maxLength) {
                    showFieldError(pf.field.getViewingText(), pf);
                    return;
                }
            }
        }
        String trader = component.traders.getText();
        traderData.append("TraderID").append(Constants.VALUE_SEPARATOR).append(trader).append(Constants.FIELD_SEPARATOR);
        MarketEntry selectedUnderlying = (MarketEntry) component.underlying.getSelectedItem();
        String market = selectedUnderlying.getSegment().marketName;
        traderData.append("MarketName").append(Constants.VALUE_SEPARATOR).append(market).append(Constants.FIELD_SEPARATOR);
        // The advanced button is sent as A and any other state as N.
        traderData.append("ProtectionType").append(Constants.VALUE_SEPARATOR).append(
                (component.advanced.isSelected()) ? "A" : "N").append(Constants.FIELD_SEPARATOR);
        traderData.append("Underlying").append(Constants.VALUE_SEPARATOR).append(selectedUnderlying.getServiceName()).append(Constants.FIELD_SEPARATOR);
        // getVersion derives the next version from the one loaded, so each submission carries the
        // loaded number plus one.
        traderData.append("Version").append(Constants.VALUE_SEPARATOR).append(getVersion()).append(Constants.FIELD_SEPARATOR);
        String traderDataStr = traderData.toString();
        List lsRequests = new ArrayList();
        // One request per instrument group of each selected option; the option buttons share one
        // ButtonGroup, so at most one option contributes.
        for (int i = 0; i < lsChechBoxContainer.size(); i++) {
            ProtectionTypeOption cbc = (ProtectionTypeOption) lsChechBoxContainer.get(i);
            if (cbc.button.isSelected()) {
                Set instrumentGroups = selectedUnderlying.getEntries(cbc.groupType);
                for (Iterator li = instrumentGroups.iterator(); li.hasNext();) {
                    String instrGrp = (String) li.next();
                    StringBuilder sk = new StringBuilder();
                    sk.append(traderDataStr);
                    sk.append("InstrumentGroup").append(Constants.VALUE_SEPARATOR).append(instrGrp).append(Constants.FIELD_SEPARATOR);
                    sk.append("Group").append(Constants.VALUE_SEPARATOR).append(cbc.groupType).append(Constants.FIELD_SEPARATOR);
                    ProtectionSubmission ps =
                            new ProtectionSubmission(this, sk.toString(), trader, selectedUnderlying.getServiceName(), market, cbc.groupType);
                    lsRequests.add(ps);
                }
            }
        }
        // The counter is set to the number of requests before any is sent, so onSubmitNotify can
        // tell when the last response has arrived.
        this.submits = lsRequests.size();
        for (Iterator li = lsRequests.iterator(); li.hasNext();) {
            submit((ProtectionSubmission) li.next(), false);
        }
    }

    /**
     * If a submitted field text value exceeds the max number of digits, report this to the client.
     *
     * @param fValue the submitted field value
     * @param pf the field descriptor
     */
    private void showFieldError(String fValue, ProtectionField pf) {
        Window anc;
        // The owner is the given parent, or else the window holding the panel; a JDialog owner
        // gets a dialog-owned pane, and any other owner is treated as a JFrame.
        if (parent == null) {
            anc = SwingUtilities.getWindowAncestor(component);
        } else {
            anc = parent;
        }
        // The message gets the field's display name and its text as shown on screen, not the raw
        // text that failed the check.
        String msg = ActionFactory.translate("MAX_DGTS_EXCEED", new String[] { pf.name, fValue }, unit);
        MessageDialog
                dlg;
        if (anc instanceof JDialog) {
            dlg = ToolFrame.getMessagePane((JDialog) anc,
                    false, ActionFactory.translate("ERROR", unit), msg, JOptionPane.ERROR_MESSAGE, -1);
        } else {
            dlg = ToolFrame.getMessagePane((JFrame) anc,
                    false, ActionFactory.translate("ERROR", unit), msg, JOptionPane.ERROR_MESSAGE, -1);
        }

        dlg.getOptionPane().addPropertyChangeListener(new ErrorDialogListener(this, pf));
        // Showing is deferred to a later turn of the event queue through invokeLater.
        SwingUtilities.invokeLater(new ShowMessagePaneTask(this, dlg));
    }

    /**
     * Builds the same header as submitAll but without field values or Version, and its requests
     * carry no Group entry; each is sent with the remove class id.
     */
    private void remove() {
        StringBuilder traderData = new StringBuilder();
        String trader = component.traders.getText();
        traderData.append("TraderID").append(Constants.VALUE_SEPARATOR).append(trader).append(Constants.FIELD_SEPARATOR);
        MarketEntry selectedUnderlying = (MarketEntry) component.underlying.getSelectedItem();
        String market = selectedUnderlying.getSegment().marketName;
        traderData.append("MarketName").append(Constants.VALUE_SEPARATOR).append(market).append(Constants.FIELD_SEPARATOR);
        traderData.append("ProtectionType").append(Constants.VALUE_SEPARATOR).append(
                (component.advanced.isSelected()) ? "A" : "N").append(Constants.FIELD_SEPARATOR);
        String traderDataStr = traderData.toString();
        List lsRequests = new ArrayList();
        for (int i = 0; i < lsChechBoxContainer.size(); i++) {
            ProtectionTypeOption cbc = (ProtectionTypeOption) lsChechBoxContainer.get(i);
            if (cbc.button.isSelected()) {
                Set instrumentGroups = selectedUnderlying.getEntries(cbc.groupType);
                for (Iterator li = instrumentGroups.iterator(); li.hasNext();) {
                    String instrGrp = (String) li.next();
                    StringBuilder sk = new StringBuilder();
                    sk.append(traderDataStr);
                    sk.append("InstrumentGroup").append(Constants.VALUE_SEPARATOR).append(instrGrp).append(Constants.FIELD_SEPARATOR);
                    ProtectionSubmission ps =
                            new ProtectionSubmission(this, sk.toString(), trader,
                                    selectedUnderlying.getServiceName(), market,
                                    cbc.groupType);
                    lsRequests.add(ps);
                }
            }
        }
        this.submits = lsRequests.size();
        for (Iterator li = lsRequests.iterator(); li.hasNext();) {
            submit((ProtectionSubmission) li.next(), true);
        }
    }

    private void submit(ProtectionSubmission sbm, boolean bIsRemove) {

        // submit
        int subsId = IdRegistry.allocate(Q_PROTECTION_DATA);
        ToolIdentifier quoteData = unit.copy();
        quoteData.setProperty("OBJ_ID", Q_PROTECTION_DATA + "." + subsId);
        quoteData.setProperty("id", String.valueOf(subsId));
        // trd, und, mkt and typ are read back from the notification's unit by buildReport; typ
        // holds the translated group name.
        quoteData.setProperty("trd", sbm.trader);
        quoteData.setProperty("und", sbm.underlying);
        quoteData.setProperty("mkt", sbm.mkt);
        quoteData.setProperty("typ", ActionFactory.translate(sbm.groupType.toString(), unit));
        // The class id selects the operation: QProtectionDataRemove for remove, QProtectionData
        // for add and modify.
        String cId = (bIsRemove) ? "QProtectionDataRemove" : "QProtectionData";
        String trc = "----------> submit <" + quoteData.getProperty("OBJ_ID") + "> <" + cId + "> <" + sbm.data + ">";
        System.out.println(trc);
        listener.log(Level.CONFIG, trc);
        // The message carries the class id together with the record built by submitAll or remove.
        SubmitMessage sr = new SubmitMessage(quoteData, new String[] { cId, sbm.data });
        sr.setDelivery(new Delivery("120", sbm.mkt, null));
        listener.send(this, sr);
    }

    /**
     *
     * @return the next version string
     */
    private String getVersion() {
        String v;
        String userName = service.getUserName();
        int version = 0;
        int pos = -1;
        // The next version is the number after the stored @ plus one, under the current user name:
        // a stored x@3 gives user@4, while no stored version, no @, or a number that does not
        // parse all give user@0.
        if (this.version != null) {
            pos = this.version.indexOf('@');
        }
        if (pos != -1) {
            try {
                version = Integer.parseInt(this.version.substring(pos + 1)) + 1;
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        v = userName + '@' + version;
        return v;
    }

    @Override
    public void onSubmitNotify(SubmitMessageNotify sr) {
        // Lowers the pending count and releases the id taken in submit, parsed from the id
        // property of the notification's unit.
        submits--;
        ToolIdentifier msgData = sr.getUnit();
        String id = msgData.getProperty("id");
        IdRegistry.release(Q_PROTECTION_DATA, Integer.parseInt(id));

        // builds the information
        boolean bIsSuccess = sr.isResult();
        String serverMessage = sr.getSpecification();
        // The server text goes into the report only for failures; success passes null, which
        // buildReport reads as OK.
        String msgImage = buildReport(msgData, (!bIsSuccess) ? serverMessage : null);
        if (area == null) {
            area = new JTextArea(msgImage);
            // Escape on the report area runs EscapeKeyAction3; the binding is made only when the
            // area is first created.
            EscapeKeyAction3 a = new EscapeKeyAction3(this);
            area.registerKeyboardAction(a, KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0),
                    JComponent.WHEN_FOCUSED);
            area.setEditable(false);
        } else {
            area.append(msgImage);
        }
        // The report is shown once, after the response that brings the pending count to zero;
        // earlier responses only add to it.
        if (submits == 0) {
            showNotification();
        }
        // The base class handling runs for every response, after the report has been updated.
        super.handleResponse(sr);
    }

    private String buildReport(ToolIdentifier msgData, String errMsg) {
        // Each report is five tab-aligned lines for trader, underlying, market, type and result,
        // followed by a blank line; a failure adds the server message in angle brackets after the
        // result.
        boolean success = (errMsg == null);
        String trader = msgData.getProperty("trd");
        String underlying = msgData.getProperty("und");
        String market = msgData.getProperty("mkt");
        String protectionType = msgData.getProperty("typ");
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(ActionFactory.translate("QP_TRD", unit)).append(":\t").append(trader).append("\n");
        stringBuilder.append(ActionFactory.translate("QP_UND", unit)).append(":\t").append(underlying).append("\n");
        stringBuilder.append(ActionFactory.translate("QP_MKT", unit)).append(":\t").append(market).append("\n");
        stringBuilder.append(ActionFactory.translate("QP_TYP", unit)).append(":\t").append(protectionType).append("\n");
        stringBuilder.append(ActionFactory.translate("QP_RES", unit)).append(":\t").
                append(ActionFactory.translate((success) ? "QP_RES_OK" : "QP_RES_FAIL", unit));
        if (success) {
            stringBuilder.append("\n");
        } else {
            stringBuilder.append("\t").append("<").append(errMsg).append(">").append("\n");
        }
        stringBuilder.append("\n");
        return stringBuilder.toString();
    }

    /**
     * Uses the same owner choice as showFieldError and shows the accumulated area in a 400 by 240
     * scroll pane; NotificationCloseListener is attached before the pane becomes visible.
     */
    private void showNotification() {
        Window anc;
        if (parent == null) {
            anc = SwingUtilities.getWindowAncestor(component);
        } else {
            anc = parent;
        }
        JScrollPane sp =
                new JScrollPane(area);
        sp.setPreferredSize(new Dimension(400, 240));
        MessageDialog
                dlg;
        if (anc instanceof JDialog) {
            dlg = ToolFrame.getMessagePane((JDialog) anc,
                    false, ActionFactory.translate("NOTIFICATION_MESSAGE", unit), sp,
                    JOptionPane.INFORMATION_MESSAGE, -1);
        } else {
            dlg = ToolFrame.getMessagePane((JFrame) anc,
                    false, ActionFactory.translate("NOTIFICATION_MESSAGE", unit), sp,
                    JOptionPane.INFORMATION_MESSAGE, -1);
        }
        dlg.getOptionPane().addPropertyChangeListener(new NotificationCloseListener(this));
        dlg.setVisible(true);
    }

    /**
     * 'cancel' event.
     */
    private void cancel() {
        // Fires only while Cancel is enabled, so after confirm neither the button nor a window
        // close sends anything.
        if (actionCanc.isEnabled()) {
            pcs.firePropertyChange("value", "", "cancel");
        }
    }

    /**
     * Unlike cancel this always fires; listeners on value tell the two cases apart by the new
     * value, cancel or close.
     */
    final void close() {
        pcs.firePropertyChange("value", "", "close");
    }


    /**
     * Build Swing component tree with input data.
     *
     * @param bIsModifyOrDelete whether an existing entry is modified or removed
     */
    private void buildComponent(boolean bIsModifyOrDelete) {
        // The panel takes the field list built in load, so lsFields must be ready first.
        component = new ProtectionDataPanel(lsFields);
        component.bttOk.setAction(actionOk);
        component.bttCancel.setAction(actionCanc);

        // Trader and underlying identify the entry, so they are disabled when modifying or
        // removing.
        component.traders.setEnabled(!bIsModifyOrDelete);
        component.underlying.setEnabled(!bIsModifyOrDelete);

        new ProtectionPanelBinder(this);
        // reports changes for traders text field  // need to update OK action state
        TradersDocumentListener dl = new TradersDocumentListener(this);
        component.traders.getDocument().addDocumentListener(dl);
        listOfRemovableRunnble.add(new RemoveDocumentListenerTask(this, dl));
        // initializes the underlying combo box content
        component.underlying.initContent(ProtectionTarget.traders.getContent());
        // sets the cumbo box model
        component.underlying.setModel(new UnderlyingComboModel(this, ProtectionTarget.underlyings));
        // The selection listener is added after the model is set, and its removal is also queued
        // for destroy.
        UnderlyingSelectionListener il = new UnderlyingSelectionListener(this);
        component.underlying.addSelectionListener(il);

        listOfRemovableRunnble.add(new RemoveUnderlyingListenerTask(this, il));
        component.tTraders.setTitle(ActionFactory.translate("TRADER", unit));
        component.tUnderlying.setTitle(ActionFactory.translate("UNDERLYING", unit));

        // ok : initial state
        updateOkState();
    }

    /**
     * Add an option button to the panel container, if the associated option set is not empty.
     *
     * @param s the selected underlying
     * @param option the option associated to this button
     */
    void addOptionButton(MarketEntry s, EntryKey option) {
        // Options whose entry set is null or empty get no button, so with none left updateOkState
        // keeps OK disabled.
        Set optionSet = s.getEntries(option);
        if (optionSet != null && !optionSet.isEmpty()) {
            JRadioButton rptb = new JRadioButton(ActionFactory.translate(option.toString(), unit), false);
            ProtectionTypeOption pto = new ProtectionTypeOption(this, option, optionSet, rptb);
            lsChechBoxContainer.add(pto);
            component.pTypes.add(rptb);
            rptb.addItemListener(pto);
            // Adding each button to the shared ButtonGroup makes the options mutually exclusive.
            bg.add(rptb);
        }
    }

    /**
     * OK is enabled only when the trader text is non-empty, at least one option button exists and
     * one of them is selected; the loop stops at the first selected button. Example: trader
     * filled, two options, none selected gives a disabled OK.
     */
    final void updateOkState() {
        // gets the data
        String trader = component.traders.getText();
        boolean bIsTrader = (trader != null) && (trader.length() > 0);
        boolean bIntountCheck = !lsChechBoxContainer.isEmpty();
        boolean bUpdateState = bIsTrader & bIntountCheck;
        // OK needs a trader and at least one selected protection type
        boolean bOptSet = false;
        ProtectionTypeOption pto;
        for (int i = 0; i < lsChechBoxContainer.size() &&
                bUpdateState && !bOptSet; i++) {
            pto = (ProtectionTypeOption) lsChechBoxContainer.get(i);
            bOptSet = pto.button.isSelected();
        }
        actionOk.setEnabled(bUpdateState && bOptSet);
    }
}
