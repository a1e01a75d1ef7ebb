package it.brilevik.gatemarket.gui.tool_package.impl.bulletinboard.components.orderenter;

import it.brilevik.gatemarket.gui.core.MessageDialog;
import it.brilevik.gatemarket.gui.core.ToolFrame;
import it.brilevik.gatemarket.gui.tool_package.impl.bulletinboard.utils.DomainUserField;
import it.brilevik.gatemarket.gui.tool_package.impl.bulletinboard.utils.Utils;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.InstrumentListModel;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.calendar.CalendarPopup;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.calendar.CalendarStyle;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.calendar.DateSelectionListener;
import it.brilevik.gatemarket.gui.util.GuiConstants;
import it.brilevik.gatemarket.util.DictLevels;
import it.brilevik.gatemarket.util.IdRegistry;
import it.brilevik.gatemarket.util.ListenerAction;
import it.brilevik.gatemarket.util.ListenerBinding;
import it.brilevik.gatemarket.util.Delivery;
import it.brilevik.gatemarket.util.ToolIdentifier;

import java.awt.Point;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;

import javax.swing.Action;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import unnamed.BrokerListener;
import unnamed.BrokerMessage;
import unnamed.DataComponent;
import unnamed.EntryDialog;
import unnamed.FixValueEncoder;
import unnamed.ItemSelectionListener2;
import unnamed.LifeTimeType;
import unnamed.EventBus;
import unnamed.NumberParser;
import it.brilevik.gatemarket.messages.toolapi.cback.SubmitMessageNotify;
import unnamed.SessionChannel;
import it.brilevik.gatemarket.messages.toolapi.msg.SubmitMessage;
import unnamed.ToolDescriptor;

/**
 * Questa classe rappresenta un tool di order inserting
 */
public class OrderEntryTool extends DataComponent implements BrokerListener, ItemSelectionListener2, DateSelectionListener, ActionListener, ItemListener {
    
    public OrderEntryUiComponent component;
    
    private Action actionBuy;
    
    private Action actionSell;
    
    private Action actionClearForm;
    
    private Map actionsMap;
    
    private Action actionNSC;
    
    private List cleanupTasks;
    
    private LifeTimeType oldLifeTime;
    
    CalendarPopup expireDateSelector;
    
    private int toolID;
    
    InstrumentCodeResolver newInstrumentService;
    
    InstrumentListModel comboBoxInstrumentsModel;
    
    DefaultComboBoxModel customersComboBoxModel;
    
    /** 
     * Keeps a reference to the last selected Instrument.
     */
    private Instrument selectedInstrument;
    
    /**
     * <code>true</code> if the user is committing the entered item (for
     * example by hitting the TAB key)
     */
    private boolean itemCommitted = false;
    
    /** 
     * Keeps the description of an instrument about to be created using
     * NSC or NSI
     */
    String nsDescription;
    
    /**
     * This counter is used to keep track of message references (also known as
     * "PROPOSAL_REFERENCE")
     */
    private static int ordRef;
    
    /**
     * <code>true</code> if the OrderEntryTool is in modify mode
     */
    private boolean modifyOn = false;
    
    /**
     * Keeps the PID field for a selected order, used during modify
     */
    private String pid;
    
    /**
     * Keeps the RESERVED field for a selected order, used during modify
     */
    private String reservedStatus;
    
    /**
     * Instances of this class are executed when the user confirms the
     * instrument selection
     */
    Runnable instrCreationRunnable;
    
    private DomainUserField chgdOperator;
    
    private DomainUserField rsvdOperator;
    
    private DomainUserField ownerOperator;
    
    /**
     * The special character used for negative numbers
     */
    private final static char minusSign = ((DecimalFormat) NumberFormat.getInstance()).getDecimalFormatSymbols().getMinusSign();
    
    private String server;
    
    PropertyChangeSupport pcs;
    
    /**
     * Create a new OrderEntyrTool
     * 
     * @param a_classname
     *            the className
     * @param a_session
     *            this session
     * @param a_toolIdentifier
     *            a ToolIdentifier
     * @param a_toolId
     *            the tool ID
     */
    public OrderEntryTool(String a_classname, SessionChannel a_session, ToolIdentifier a_toolIdentifier, int a_toolId) {
        super(a_classname, a_session, a_toolIdentifier);
        
        toolID = a_toolId;
        
        cleanupTasks = new ArrayList();
        
        pcs = new PropertyChangeSupport(this);
    }
    
    /**
     * Adds a PropertyChangeListener to this component. Change notifications
     * will be sent for these properties:
     * <ul>
     * <li>submit: when an order submission is performed</li>
     * </ul>
     * 
     * @param a_l
     *            the listener
     */
    public void addPropertyChangeListener(PropertyChangeListener a_l) {
        pcs.addPropertyChangeListener(a_l);
        
        // Each listener added here is removed again by destroy through a cleanup task.
        RemoveListenerTask t = new RemoveListenerTask(this, a_l);
        
        cleanupTasks.add(t);
    }
    
    /**
     * Adds a PropertyChangeListener to this component. Change notifications
     * will be sent for these properties:
     * <ul>
     * <li>submit: when an order submission is performed</li>
     * </ul>
     * 
     * @param a_propName
     *            the name of the property to listen for
     * @param a_l
     *            the listener
     */
    public void addPropertyChangeListener(String a_propName, PropertyChangeListener a_l) {
        pcs.addPropertyChangeListener(a_propName, a_l);
        
        RemoveNamedListenerTask t = new RemoveNamedListenerTask(this, a_propName, a_l);
        
        cleanupTasks.add(t);
    }
    
    /**
     * Removes a PropertyChangeListener from this component
     * 
     * @param a_l
     *            the listener
     */
    public void removePropertyChangeListener(PropertyChangeListener a_l) {
        pcs.removePropertyChangeListener(a_l);
    }
    
    /**
     * Removes a PropertyChangeListener from this component
     * 
     * @param a_propName
     *            the name of the property
     * @param a_l
     *            the listener
     */
    public void removePropertyChangeListener(String a_propName, PropertyChangeListener a_l) {
        pcs.removePropertyChangeListener(a_propName, a_l);
    }
    
    /**
     * Disposes any resource allocated by this DataComponent: runs all the
     * cleanup tasks and releases the references it keeps. After this call
     * invoking any method on this data component might result in an
     * unspecified behavior.
     */
    public void destroy() {
        Runnable r;
        
        // Run all cleanup tasks
        for (Object o : cleanupTasks) {
            // Each cleanup task removes a listener or model reference registered earlier; the
            // tasks run in the order they were added.
            r = (Runnable) o;
            
            r.run();
        }
        
        // Release references
        instrCreationRunnable = null;
        
        // Clearing the instrument still uses component, so destroy needs setModels to have been
        // called first.
        applyInstrument(null);
    }
    
    /**
     * Sets the services and models used to access various servers' data
     * 
     * @param a_newInstrumentService
     *            the InstrumentResolver used to resolve instruments from NS
     *            instruments
     * @param a_comboBoxInstrumentModel
     *            the model of the instruments managed by the selector
     * @param a_comboBoxCustomersModel
     *            the combo box model of the {@link #component component}'s
     *            customers
     */
    public void setModels(InstrumentCodeResolver a_newInstrumentService, InstrumentListModel a_comboBoxInstrumentModel, DefaultComboBoxModel a_comboBoxCustomersModel) {
        newInstrumentService = a_newInstrumentService;
        comboBoxInstrumentsModel = a_comboBoxInstrumentModel;
        customersComboBoxModel = a_comboBoxCustomersModel;
        
        // Model references are released by destroy; actions and the UI are built only here, so
        // component is null until setModels runs.
        cleanupTasks.add(new ClearModelsTask(this));
        
        createActions();
        
        init();
    }
    
    /**
     * Actions of this component are used to submit BUY/SELL orders and to clean
     * the data entry buttons/fields
     */
    @Override
    public void actionPerformed(ActionEvent a_e) {
        String cmd = a_e.getActionCommand();
        
        if (cmd.equals("buy")) {
            sendOrder(true);
        } else if (cmd.equals("sell")) {
            sendOrder(false);
        } else if (cmd.equals("clear")) {
            clearForm();
            
        } else if (cmd.equals("nsi")) {
            showNsiDialog();
            
        } else if (cmd.equals("nsc")) {
            showNscDialog();
            
        } else if (cmd.equals("size_CLEAR")) {
            component.size.setText(String.valueOf("0"));
            
        } else if (cmd.startsWith("size_")) {
            int delta;
            int oldVal = 0;
            
            // The delta comes from the action command, so the label "500" adds 500 to the current
            // size.
            delta = Integer.parseInt(cmd.substring("size_".length()));
            
            String str = component.size.getText();
            
            // An empty or non-numeric size field counts as 0, so pressing the "5" button on a
            // blank field sets it to 5.
            try {
                oldVal = Integer.parseInt(str);
            } catch (NumberFormatException nfe) {
                // ignore
            }
            
            component.size.setText(String.valueOf(oldVal + delta));
        }
    }
    
    /**
     * Starts the process which leads to the creation of a new order.
     * 
     * @param a_direction
     *            the direction of the order
     */
    public void sendOrder(boolean a_direction) {
        if (modifyOn) {
            modifyOrder();
            
        } else if (!itemCommitted) {
            // Instrumento non committa, lo creo
            instrCreationRunnable = new RefreshTask(this, a_direction);
            
            // handleInstrumentCommit returns false when no instrument was committed and an NSI
            // creation request (or an error dialog) was started instead; the order is then
            // deferred, and instrCreationRunnable stays set so it can be run once the new
            // instrument arrives.
            if (handleInstrumentCommit(selectedInstrument)) {
                instrCreationRunnable = null;
                
                createOrder(a_direction);
            }
            
        } else {
            // An already committed instrument needs no creation step, so any pending deferred
            // order is dropped before sending.
            instrCreationRunnable = null;
            
            createOrder(a_direction);
        }
    }
    
    /**
     * Resets the state of this OrderEntryTool to "normal" state. Also performs
     * the clean up procedure if <code>a_clean</code> is <code>true</code>
     * 
     * @param a_clean
     *            if <code>true</code> it also resets the instrument, the
     *            lifetime and the customer
     */
    public void resetState(boolean a_clean) {
        // Reset operators
        chgdOperator.setUser("");
        chgdOperator.setDomain("");
        ownerOperator.setUser("");
        ownerOperator.setDomain("");
        rsvdOperator.setUser("");
        rsvdOperator.setDomain("");
        
        // Enable BUY/SELL button
        component.buyButton.setEnabled(true);
        component.sellButton.setEnabled(true);
        
        // Reset modify mode
        setModifyMode(false);
        // Modify-mode state is cleared here, but pid stays until reset or setPid replaces it.
        reservedStatus = null;
        
        // Reset fields
        if (a_clean) {
            applyInstrument(null);
            
            component.lifeTime.getModel().setSelectedItem(component.lifeTime.getItemAt(0));
            component.customer.getModel().setSelectedItem(component.customer.getItemAt(0));
        }
    }
    
    /**
     * Resets all fields
     */
    public void clearForm() {
        // Clean fields
        component.size.setText("");
        component.price.setText("");
        
        // Reset operators
        chgdOperator.setUser("");
        chgdOperator.setDomain("");
        ownerOperator.setUser("");
        ownerOperator.setDomain("");
        rsvdOperator.setUser("");
        rsvdOperator.setDomain("");
        
        // Reset additional info
        component.info.setText("");
        
        // Enable BUY/SELL button
        component.buyButton.setEnabled(true);
        component.sellButton.setEnabled(true);
        
        // Reset lifetime and customers
        component.lifeTime.getModel().setSelectedItem(component.lifeTime.getItemAt(0));
        component.customer.getModel().setSelectedItem(component.customer.getItemAt(0));
        
        // Reset instrument
        component.instrumentSelectorEx.selectInstrument(null, false);
        
        applyInstrument(null);
        
        // Reset modify mode
        setModifyMode(false);
        reservedStatus = null;
    }
    
    /**
     * Sends the ModifyOrder message
     */
    private void modifyOrder() {
        if (selectedInstrument == null) return;
        
        String str;
        
        Utils.setComponentEnabledOnEdt(component, false);
        
        LifeTimeType lifetime = (LifeTimeType) component.lifeTime.getSelectedItem();
        
        // Prepara il messaggio
        StringBuilder fieldsBuilder = new StringBuilder();
        
        Utils.appendField(fieldsBuilder, "Active", "Y");
        Utils.appendField(fieldsBuilder, "ChgdOperator", service.getUserName());
        Utils.appendField(fieldsBuilder, "ChgdMember", service.getMemberName());
        Utils.appendField(fieldsBuilder, "RsvdMember", rsvdOperator.getDomain());
        Utils.appendField(fieldsBuilder, "RsvdOperator", rsvdOperator.getUser());
        Utils.appendField(fieldsBuilder, "CustomerCode", component.customer.getSelectedItem());
        // ExpireDate is filled only for a GTD lifetime; any other lifetime sends an empty value.
        Utils.appendField(fieldsBuilder, "ExpireDate", lifetime.getCode().equals("GTD") ? lifetime.getExpireDate() : "");
        Utils.appendField(fieldsBuilder, "InstrumentID", selectedInstrument.getProperty("InstrumentID"));
        Utils.appendField(fieldsBuilder, "LifeTime", FixValueEncoder.encode(lifetime.getCode()));
        Utils.appendField(fieldsBuilder, "Market", "BB");
        Utils.appendField(fieldsBuilder, "Note", component.info.getText());
        Utils.appendField(fieldsBuilder, "PID", pid);
        
        double val = 0;
        
        str = component.price.getText();
        
        try {
            // Price is added only if it parses as a number; an empty or malformed price is
            // silently left out of the message rather than rejected.
            val = Double.parseDouble(str);
            
            Utils.appendField(fieldsBuilder, "Price", str);
        } catch (NumberFormatException nfe) {
            // ignore
        }
        
        Utils.appendField(fieldsBuilder, "Reserve", reservedStatus);
        
        int lval = 0;
        
        str = component.size.getText();
        
        try {
            // Size is parsed as a double and truncated, so "12.9" counts as 12 and "0.5" as 0; the
            // original text, not the truncated value, is what goes into the Size field.
            lval = (int) Double.parseDouble(str);
        } catch (NumberFormatException nfe) {
            // ignore
        }
        
        // Unlike createOrder, a missing or non-positive size is not an error here: the Size field
        // is simply left out of the modify message.
        if (lval > 0) {
            Utils.appendField(fieldsBuilder, "Size", str);
        }
        
        Utils.appendField(fieldsBuilder, "ForceTrx", "Y");
        
        listener.log(Level.CONFIG, "ModifyOrder <" + fieldsBuilder.toString() + ">");
        
        // Invia il messaggio
        String[] fields = { "Submit.TS.ModifyOrder", fieldsBuilder.toString() };
        ToolIdentifier tid = unit.copy();
        // Each request gets a fresh marker that is released when the matching response reaches
        // processServerResponse.
        int tmpMarker = IdRegistry.allocate("BulletinBoardTool");
        
        tid.setProperty("OBJ_ID", "BulletinBoardTool" + "." + tmpMarker);
        tid.setProperty("BulletinBoardTool", String.valueOf(tmpMarker));
        
        SubmitMessage request = new SubmitMessage(tid, fields);
        // Modify requests need the server set through setServer; without it nothing is sent and
        // the component is re-enabled, since no response will arrive to do so.
        if (server != null) {
            request.setDelivery(new Delivery("30", "BB", server));
            
            listener.send(this, request);
        } else {
            listener.log(Level.SEVERE, "server is null for <Submit.TS.ModifyOrder> <" + fieldsBuilder.toString() + ">");
            
            Utils.setComponentEnabledOnEdt(component, true);
        }
    }
    
    /**
     * Prepara tutti i dati necessari alla creazione dell<code>Order</code> e
     * invia il messaggio
     * 
     * @param a_direction
     *            verso dellordine
     */
    private void createOrder(boolean a_direction) {
        if (selectedInstrument == null) return;
        
        String str;
        
        // Controlli
        int lval = 0;
        
        str = component.size.getText();
        
        try {
            lval = (int) Double.parseDouble(str);
        } catch (NumberFormatException nfe) {
            // ignore
        }
        
        // An order needs a positive size; an empty, unparsable or zero size shows an error dialog
        // and sends nothing.
        if (lval <= 0) {
            showSizeError();
            return;
        }
        
        Utils.setComponentEnabledOnEdt(component, false);
        
        // Parametri aggiuntivi
        LifeTimeType lifetime = (LifeTimeType) component.lifeTime.getSelectedItem();
        
        // Prepara il messaggio
        StringBuilder fieldsBuilder = new StringBuilder();
        
        Utils.appendField(fieldsBuilder, "Active", "Y");
        Utils.appendField(fieldsBuilder, "AutomaticRemoval", "0");
        Utils.appendField(fieldsBuilder, "CustomerCode", component.customer.getSelectedItem());
        Utils.appendField(fieldsBuilder, "ExpireDate", lifetime.getCode().equals("GTD") ? lifetime.getExpireDate() : "");
        Utils.appendField(fieldsBuilder, "InstrumentID", selectedInstrument.getProperty("InstrumentID"));
        Utils.appendField(fieldsBuilder, "LifeTime", FixValueEncoder.encode(lifetime.getCode()));
        Utils.appendField(fieldsBuilder, "Market", "BB");
        Utils.appendField(fieldsBuilder, "Note", component.info.getText());
        Utils.appendField(fieldsBuilder, "Portfolio", GuiConstants.DEFAULT_PORTFOLIO);
        
        double val = 0;
        
        str = component.price.getText();
        
        try {
            val = Double.parseDouble(str);
            
            Utils.appendField(fieldsBuilder, "Price", str);
        } catch (NumberFormatException nfe) {
            // ignore
        }
        
        Utils.appendField(fieldsBuilder, "Proposal_Reference", nextOrderReference());
        Utils.appendField(fieldsBuilder, "Reserve", "U");
        // Side is "0" for a buy and "1" for a sell.
        Utils.appendField(fieldsBuilder, "Side", a_direction ? "0" : "1");
        
        str = component.size.getText();
        
        // This always holds here, because non-positive sizes already returned above.
        if (lval > 0) {
            Utils.appendField(fieldsBuilder, "Size", str);
        }
        
        listener.log(Level.CONFIG, "CreateOrder <" + fieldsBuilder.toString() + ">");
        
        // Invia il messaggio
        String[] fields = { "Submit.TS.CreateOrder", fieldsBuilder.toString() };
        ToolIdentifier tid = unit.copy();
        int tmpMarker = IdRegistry.allocate("BulletinBoardTool");
        
        tid.setProperty("OBJ_ID", "BulletinBoardTool" + "." + tmpMarker);
        tid.setProperty("BulletinBoardTool", String.valueOf(tmpMarker));
        
        SubmitMessage request = new SubmitMessage(tid, fields);
        // Create requests go out with a null server part in the key, unlike modify requests which
        // carry the server from setServer.
        request.setDelivery(new Delivery("30", "BB", null));
        
        // Create a property change indicating that a submission has been
        // performed
        pcs.firePropertyChange("submit", false, true);
        
        listener.send(this, request);
    }
    
    /**
     * Mostra un dialog per notificare all'utente che la quantita' deve essere
     * un numero positivo
     */
    private void showSizeError() {
        // Disable the widget
        Utils.setComponentEnabledOnEdt(component, false);
        
        // Show the dialog
        JFrame frame = (JFrame) SwingUtilities.getWindowAncestor(component);
        MessageDialog pane = MessageDialog.getMessagePane(frame, false, Utils.translate("ERROR", unit), Utils.translate("SIZE_POSITIVE", unit), JOptionPane.OK_OPTION,
                JOptionPane.DEFAULT_OPTION);
        
        pane.setLocationRelativeTo(component);
        
        // Add the listener
        pane.getOptionPane().addPropertyChangeListener(new ErrorDialogListener(this));
        
        // Open the dialog
        Utils.setToolEnabledOnEdt(pane, true);
    }
    
    /**
     * Deliver the next Order reference
     */
    private static String nextOrderReference() {
        StringBuilder a_ref = new StringBuilder();
        
        // ordRef is static and incremented without synchronization, so every OrderEntryTool
        // instance shares one sequence; the first reference is "BulletinBoardTool.0", the next
        // "BulletinBoardTool.1", and so on.
        a_ref.append("BulletinBoardTool").append('.').append(ordRef++);
        
        return a_ref.toString();
    }
    
    /**
     * Mostra il dialog per la creazione di un NSI
     */
    private void showNsiDialog() {
        DescMktPanel descriptionMarketPane = new DescMktPanel();
        
        String title = Utils.translate("NSI", unit);
        
        // Open the dialog
        JOptionPane.showConfirmDialog(component, descriptionMarketPane, title, JOptionPane.OK_CANCEL_OPTION, JOptionPane.PLAIN_MESSAGE, null);
    }
    
    /**
     * Mostra il dialog per la creazione di un NSC
     */
    private void showNscDialog() {
        // Create the ComboOrderTool to submit the data
        ComboOrderTool ot = new ComboOrderTool("dddd", null, unit.copy(), toolID);
        
        ot.setInstrumentModel(comboBoxInstrumentsModel);
        
        // Disable the widget
        Utils.setComponentEnabledOnEdt(component, false);
        
        // Create the dialog
        Window win = SwingUtilities.getWindowAncestor(component);
        EntryDialog dialog = new EntryDialog((JFrame) win, Utils.translate("NSC_TITLE", unit), false);
        
        // Create the listener for the two buttons
        OkCancelListener listener = new OkCancelListener(this, ot, dialog);
        
        // Create the buttons
        ListenerAction btnOK = new ListenerAction(Utils.translate("OK", unit), null, "ok", null, listener);
        ListenerAction btnCancel = new ListenerAction(Utils.translate("CANCEL", unit), null, "cancel", null, listener);
        
        // Add the buttons
        dialog.setContent(ot.getComponent(), btnOK, btnCancel);
        
        // Set the cancel button
        dialog.setCancelAction(btnCancel);
        
        dialog.pack();
        
        // Show the dialog
        dialog.setLocationRelativeTo(win);
        dialog.setVisible(true);
    }
    
    /**
     * Performs a series of checks on the data entered by the user, and sends a
     * CreateTMInstrument request if no errors were detected
     * 
     * @param a_ot
     *            the ComboOrderTool that generated the request
     * @param a_dialog
     *            the dialog containing the a_ot
     * @return <code>true</code> this method completed correctly
     */
    final boolean submitNscLegs(ComboOrderTool a_ot, EntryDialog a_dialog) {
        String str;
        
        // number of legs check
        int leg = a_ot.getLegCount();
        
        // A combination needs at least two legs; with zero or one leg an error dialog is shown and
        // nothing is sent.
        if (leg <= 1) {
            Utils.setComponentEnabledOnEdt(a_dialog, false);
            
            str = Utils.translate("INVALID_LEG_NUMBERS", unit);
            listener.log(Level.SEVERE, str);
            
            MessageDialog msgPane = ToolFrame.getMessagePane(a_dialog, false, Utils.translate("ERROR", unit), str, JOptionPane.OK_OPTION, JOptionPane.DEFAULT_OPTION);
            
            msgPane.getOptionPane().addPropertyChangeListener(new DialogCloseListener(this, a_dialog));
            
            Utils.setToolEnabledOnEdt(msgPane, true);
            
            return false;
        }
        
        // buy/sell check
        InstrumentState[] istates = new InstrumentState[a_ot.getLegCount()];
        
        for (int I = 0; I < a_ot.getLegCount(); I++) {
            istates[I] = a_ot.getLeg(I);
        }
        
        // Look for at least one leg in buy
        boolean buy = false;
        
        // The loop stops at the first active leg; isActive marks a buy leg, and the request is
        // refused when every leg is a sell.
        for (int I = 0; I < istates.length && !buy; I++) {
            buy = istates[I].isActive();
        }
        
        if (!buy) {
            Utils.setComponentEnabledOnEdt(a_dialog, false);
            
            str = Utils.translate("ALL_LEGS_IN_SELL", unit);
            listener.log(Level.SEVERE, str);
            
            MessageDialog msgPane = ToolFrame.getMessagePane(a_dialog, false, Utils.translate("ERROR", unit), str, JOptionPane.OK_OPTION, JOptionPane.OK_OPTION);
            
            msgPane.getOptionPane().addPropertyChangeListener(new DialogConfirmListener(this, a_ot, a_dialog));
            
            Utils.setToolEnabledOnEdt(msgPane, true);
            
            return false;
        }
        
        // Submit the message
        Utils.setComponentEnabledOnEdt(component, false);
        
        // Legs are sorted and istates is refilled in sorted order before istates[0] is read below.
        a_ot.sort();
        
        for (int I = 0; I < istates.length; I++) {
            istates[I] = a_ot.getLeg(I);
        }
        
        // The subscription lets brokerMessage pick up the instrument the server creates;
        // processServerResponse unsubscribes again if the creation fails.
        EventBus.subscribe("updateInstrument", this);
        
        nsDescription = a_ot.getDescription();
        
        // Market, submarket and the first two dictionary levels of the new combination are taken
        // from the first leg.
        Instrument thisLeg = istates[0].getInstrument();
        String mkt = thisLeg.getProperty("Market");
        String subMrkt = thisLeg.getProperty("SubMarketEx");
        
        listener.log(Level.CONFIG, "NSC: mkt <" + mkt + "> subMkt <" + subMrkt + "> legs <" + istates.length + ">");
        
        StringBuilder fieldsBuilder = new StringBuilder();
        
        Utils.appendField(fieldsBuilder, "Market", mkt);
        Utils.appendField(fieldsBuilder, "SubMarketEx", subMrkt);
        Utils.appendField(fieldsBuilder, "Description", nsDescription);
        Utils.appendField(fieldsBuilder, "NoLegs", String.valueOf(leg));
        
        List dicts = DictLevels.PROPERTY_NAMES;
        
        Utils.appendField(fieldsBuilder, "DictLev1", thisLeg.getProperty((String) dicts.get(0)));
        Utils.appendField(fieldsBuilder, "DictLev2", thisLeg.getProperty((String) dicts.get(1)));
        Utils.appendField(fieldsBuilder, "DictLev3", "{TM2_NSC}");
        
        for (int I = 0; I < istates.length; I++) {
            InstrumentState linst = istates[I];
            String lcode = linst.getInstrument().getProperty("VisibleCode");
            String lside = linst.isActive() ? "0" : "1";
            String lratio = String.valueOf(linst.getLevel());
            
            // Leg fields are numbered from 1, so the first leg becomes InstrumentCode#1, Side#1
            // and Ratio#1.
            Utils.appendField(fieldsBuilder, "InstrumentCode#" + (I + 1), lcode);
            Utils.appendField(fieldsBuilder, "Side#" + (I + 1), lside);
            Utils.appendField(fieldsBuilder, "Ratio#" + (I + 1), lratio);
            
            // Log the leg fields
            StringBuilder tempBuilder = new StringBuilder();
            
            Utils.appendField(tempBuilder, "InstrumentCode#" + (I + 1), istates[I].getInstrument().getProperty("VisibleCode"));
            Utils.appendField(tempBuilder, "Side#" + (I + 1), lside);
            Utils.appendField(tempBuilder, "Ratio#" + (I + 1), lratio);
            
            listener.log(Level.CONFIG, tempBuilder.toString());
        }
        
        // Invia il messaggio
        String[] fields = { "Submit.TS.CreateTMInstrument", fieldsBuilder.toString() };
        ToolIdentifier tid = unit.copy();
        int tmpMarker = IdRegistry.allocate("BulletinBoardTool");
        
        tid.setProperty("OBJ_ID", "BulletinBoardTool" + "." + tmpMarker);
        tid.setProperty("BulletinBoardTool", String.valueOf(tmpMarker));
        tid.setProperty("MSG_STRING", "COMBINATION");
        
        SubmitMessage request = new SubmitMessage(tid, fields);
        
        request.setDelivery(new Delivery("30", "BB", null));
        
        listener.send(this, request);
        
        return true;
    }
    
    /**
     * Creates all the actions needed for the GUI
     */
    private void createActions() {
        actionBuy = Utils.createActionWithTitle(Utils.translate("BUY", unit), null,
                "buy", Utils.translate("BUY", unit), this, cleanupTasks);
        
        actionSell = Utils.createActionWithTitle(Utils.translate("SELL", unit), null,
                "sell", Utils.translate("SELL", unit), this, cleanupTasks);
        
        actionClearForm = Utils.createActionWithTitle(Utils.translate("CLEAR", unit), null,
                "clear", Utils.translate("CLEAR", unit), this, cleanupTasks);
        
        actionNSC = Utils.createActionWithTitle(Utils.translate("NSC", unit), null,
                "nsc", Utils.translate("NSC", unit), this, cleanupTasks);
        
        // Each label yields the action command "size_" plus the label; numeric labels add that
        // amount to the size field, and "CLEAR" is handled separately in actionPerformed.
        String[] labels = { "1", "5", "10", "100", "500", "CLEAR" };
        Action a;
        
        actionsMap = new HashMap();
        
        for (int I = 0; I < labels.length; I++) {
            a = Utils.createActionWithTitle(Utils.translate(labels[I], unit), null,
                    "size_" + labels[I], Utils.translate(labels[I], unit), this, cleanupTasks);
            
            actionsMap.put(labels[I], a);
        }
    }
    
    /**
     * Handles the server response to a submitted request: releases the
     * temporary marker and shows an error or confirmation dialog, or enables
     * the widget again.
     * 
     * @param a_response
     *            the server response message
     */
    @Override
    public void onSubmitNotify(final SubmitMessageNotify a_response) {
        ToolIdentifier id = a_response.getUnit();
        String tmpMarker = id.getProperty("BulletinBoardTool");
        
        // Release the temp marker
        try {
            // The marker was allocated with IdRegistry.allocate when the request was sent and is
            // stored as text in the identifier; a response whose marker is missing or not numeric
            // releases nothing.
            IdRegistry.release("BulletinBoardTool", Integer.valueOf(tmpMarker));
        } catch (NumberFormatException ex) {
            // ignore
        }
        
        // Check the error code
        if (!a_response.isResult()) {
            // An error occured
            // If necessary, remove the temp listeners
            if (a_response.getClassName().equals("Submit.TS.CreateTMInstrument")) EventBus.unsubscribe("updateInstrument", this);
            
            // Find the parent window
            JFrame frame = (JFrame) SwingUtilities.getWindowAncestor(component);
            
            // Show a dialog
            MessageDialog pane = MessageDialog.getMessagePane(frame, false, Utils.translate("ERROR", unit), Utils.translate(a_response.getSpecification(), unit), JOptionPane.OK_OPTION,
                    JOptionPane.DEFAULT_OPTION);
            
            pane.setLocationRelativeTo(component);
            
            // Register the listener
            ErrorDialogListener listener = new ErrorDialogListener(this);
            
            pane.getOptionPane().addPropertyChangeListener(listener);
            
            // Show the dialog
            Utils.setToolEnabledOnEdt(pane, true);
            
        } else if (a_response.getClassName().equals("Submit.TS.CreateTMInstrument")) {
            // Create a dialog incuding the server message
            String server = id.getProperty("MSG_STRING");
            
            server = Utils.translate(server, id);
            
            // Find the parent frame
            JFrame frame = (JFrame) SwingUtilities.getWindowAncestor(component);
            
            // Create the dialog pane
            MessageDialog pane = MessageDialog.getMessagePane(frame, false, Utils.translate("TM_INFORMATION", unit), Utils.translateWithArgs("TM_SUCCESSFULLY", new String[] { server }, unit),
                    JOptionPane.INFORMATION_MESSAGE, JOptionPane.DEFAULT_OPTION);
            
            // Set dialog to center
            pane.setLocationRelativeTo(component);
            
            // Add the listener
            OptionPaneValueListener listener = new OptionPaneValueListener(this, id);
            
            pane.getOptionPane().addPropertyChangeListener(listener);
            
            // Show the dialog
            Utils.setToolEnabledOnEdt(pane, true); // Non modal
            
        } else {
            // Any other successful response simply re-enables the component that was disabled when
            // the request was sent.
            Utils.setComponentEnabledOnEdt(component, true);
        }
    }
    
    /**
     * Delivers the dictionary settings of this tool.
     * 
     * @return the ToolDescriptor of this tool
     */
    @Override
    public ToolDescriptor getDictionarySettings() {
        return new ToolDescriptor(service,
                null,
                toolID,
                true,
                null,
                null,
                false,
                false,
                false,
                null,
                Utils.defaultComparator);
    }
    
    @Override
    public void itemPreselected(Instrument a_item, Map a_props) {
        // Preselection applies the instrument but marks it uncommitted, so a following BUY/SELL
        // will first try to commit it.
        System.out.println("itemPreselected <" + a_item + ">");
        
        // A new preselection also clears operators, modify mode, lifetime and customer.
        resetState(true);
        
        // Set the selected instrument
        applyInstrument(a_item);
        
        itemCommitted = false;
    }
    
    /**
     * Keeps instrument up to date.
     * <p>
     * 
     * @param a_items
     *            the committed entries; only the first one is used
     * @param a_props
     *            optional properties
     */
    @Override
    public void itemsCommitted(Instrument[] a_items, Map a_props) {
        // Only the first committed entry is used; an empty array throws here.
        handleInstrumentCommit(a_items[0]);
    }
    
    /**
     * Keeps instrument up to date.
     * <p>
     * 
     * @param a_item
     *            the committed item
     */
    private boolean handleInstrumentCommit(Instrument a_item) {
        System.out.println("itemsCommitted <" + a_item + ">");
        
        // The flag is set even when the commit fails and an NSI is being created, so a second
        // BUY/SELL goes straight to createOrder.
        itemCommitted = true;
        
        // A null item means the typed text matched no existing instrument and is resolved as a new
        // NSI name.
        if (a_item == null) {
            // New Instrument hasn't been created, this entry must be a NS
            // Instrument
            
            // Get the NSI name
            String nsName = component.instrumentSelectorEx.getTypedText();
            
            // Resolve the NSI name
            ResolveResult result = newInstrumentService.resolveInstrument(nsName);
            
            // Check the result
            String errorCode = result.getErrorCode();
            
            if (errorCode == null) {
                // Everything is fine
                InstrumentTags instr = result.getInstrument();
                Instrument inst = instr.getInstrument();
                String mkt = inst.getProperty("Market");
                String subMkt = inst.getProperty("SubMarketEx");
                
                listener.log(Level.CONFIG, "NSI <" + nsName + "> -> underlying <" + instr.getName() + "> mkt <" + mkt + "> subMkt <" + subMkt + ">");
                
                // Create the new Instrument
                submitNsi(mkt, subMkt, nsName, inst);
                
            } else {
                // The entered instrument has been rejected
                errorCode = Utils.translate(errorCode, unit);
                
                // Disable the widget
                Utils.setComponentEnabledOnEdt(component, false);
                
                // Show a dialog
                JFrame frame = (JFrame) SwingUtilities.getWindowAncestor(component);
                
                listener.log(Level.SEVERE, "NSI Creation failed for <" + nsName + "> <" + errorCode + ">");
                
                MessageDialog pane = MessageDialog.getMessagePane(frame, false, Utils.translate("ERROR", unit), Utils.translateWithArgs("INSTR_NOT_VALID_ERROR", new String[] { nsName, errorCode },
                        unit), JOptionPane.OK_OPTION, JOptionPane.DEFAULT_OPTION);
                
                pane.setLocationRelativeTo(component);
                
                // Register the listener
                ErrorDialogListener listener = new ErrorDialogListener(this);
                
                pane.getOptionPane().addPropertyChangeListener(listener);
                
                // Show the dialog
                Utils.setToolEnabledOnEdt(pane, true);
            }
            
        } else {
            // Select the committed instrument
            applyInstrument(a_item);
        }
        
        // True only when an existing instrument was committed and an order can be created right
        // away.
        return a_item != null;
    }
    
    /**
     * Selects the given a_item as the instrument that will be used for static
     * data and market values
     */
    private void applyInstrument(final Instrument a_item) {
        // A null item clears the selection, which also disables negative prices.
        selectedInstrument = a_item;
        
        // Set the price field
        String str = component.price.getText();
        final boolean nsc = isMultiLeg(selectedInstrument);
        
        component.price.setNegativeValue(nsc);
        
        // Only when the instrument is not multi-leg is a leading minus sign stripped, so a price
        // like "-2.5" typed for a combination becomes "2.5" once a single-leg instrument (or none)
        // is applied.
        if (!nsc && str != null && str.length() > 0 && str.charAt(0) == minusSign) {
            str = str.substring(1);
            
            component.price.setText(str);
        }
    }
    
    /**
     * Deliver <code>true</code> if provided instrument is a multilegged one
     */
    private static boolean isMultiLeg(Instrument a_instrument) {
        boolean retVal = false;
        
        // A combination counts as multi-leg only when it is also dynamic and its NoLegs property
        // parses to more than one; a NoLegs of "1" or "0" keeps negative prices disabled.
        if (a_instrument != null && a_instrument.hasLegs() && a_instrument.isDynamic()) {
            String str;
            int nLegs = 0;
            
            str = a_instrument.getProperty("NoLegs");
            nLegs = NumberParser.toInt(str);
            
            if (nLegs > 1) {
                // This is a multi-legged instrument
                retVal = true;
            }
        }
        
        return retVal;
    }
    
    /**
     * Handles broker notifications that an instrument has been updated
     * 
     * @param a_bm
     *            the BrokerMessage sent by the broker
     */
    @Override
    public synchronized void brokerMessage(final BrokerMessage a_bm) {
        Instrument inst = (Instrument) a_bm.get("instr");
        
        // Only dynamic instruments are forwarded; the update itself runs later on the Swing event
        // thread.
        if (inst != null && inst.isDynamic()) {
            // Can't update non dynamic instruments
            SwingUtilities.invokeLater(new InstrumentUpdateTask(this, inst, this));
        }
    }
    
    /**
     * Requests a NSI creation
     * 
     * @param a_mkt
     *            the market of the NS instrument
     * @param a_subMarket
     *            the submarket of the NS instrument
     * @param a_description
     *            the description of the NS instrument
     * @param a_instrument
     *            the NS instrument used to create the new NSI
     */
    private void submitNsi(String a_mkt, String a_subMarket, String a_description, Instrument a_instrument) {
        // Disable the widget
        Utils.setComponentEnabledOnEdt(component, false);
        
        // Need to know when our NS instument will be updated
        EventBus.subscribe("updateInstrument", this);
        
        nsDescription = a_description;
        
        // create the NSI
        StringBuilder fieldsBuilder = new StringBuilder();
        
        Utils.appendField(fieldsBuilder, "Market", a_mkt);
        Utils.appendField(fieldsBuilder, "SubMarketEx", a_subMarket);
        // An NSI is a single instrument, so it is submitted with zero legs.
        Utils.appendField(fieldsBuilder, "NoLegs", String.valueOf(0));
        Utils.appendField(fieldsBuilder, "Description", a_description);
        
        List dicts = DictLevels.PROPERTY_NAMES;
        
        Utils.appendField(fieldsBuilder, "DictLev1", a_instrument.getProperty((String) dicts.get(0)));
        Utils.appendField(fieldsBuilder, "DictLev2", a_instrument.getProperty((String) dicts.get(1)));
        Utils.appendField(fieldsBuilder, "DictLev3", "{TM1_NSI}");
        
        // Invia il messaggio
        String[] fields = { "Submit.TS.CreateTMInstrument", fieldsBuilder.toString() };
        ToolIdentifier tid = unit.copy();
        int tmpMarker = IdRegistry.allocate("BulletinBoardTool");
        
        tid.setProperty("OBJ_ID", "BulletinBoardTool" + "." + tmpMarker);
        tid.setProperty("BulletinBoardTool", String.valueOf(tmpMarker));
        tid.setProperty("Market", a_mkt);
        tid.setProperty("SubMarketEx", a_subMarket);
        tid.setProperty("Description", a_description);
        // The response reads this marker back to pick the confirmation text.
        tid.setProperty("MSG_STRING", "INSTRUMENT");
        
        SubmitMessage request = new SubmitMessage(tid, fields);
        
        request.setDelivery(new Delivery("30", "BB", null));
        
        listener.send(this, request);
    }
    
    /**
     * [internal] This method is used to initialize this component's user
     * interface
     */
    private void init() {
        component = new OrderEntryUiComponent(this);
        
        // Set properly localized labels to GUI components
        component.lSize.setText(Utils.translate("SIZE", unit));
        component.lPrice.setText(Utils.translate("PRICE", unit));
        component.lLifeTime.setText(Utils.translate("DATE", unit));
        component.lChgd.setText(Utils.translate("CHGD", unit));
        component.lOwner.setText(Utils.translate("OWNER", unit));
        component.lCustomer.setText(Utils.translate("CUSTOMER", unit));
        component.lRsvd.setText(Utils.translate("RSVD", unit));
        component.lInfo.setTitle(Utils.translate("INFO", unit));
        
        // Make all operator viewers monitor their relative operator entry
        rsvdOperator = new DomainUserField(component.rsvd);
        chgdOperator = new DomainUserField(component.chgd);
        ownerOperator = new DomainUserField(component.owner);
        
        // Set the actions for all size buttons
        component.btSize1.setAction((Action) actionsMap.get("1"));
        component.btSize5.setAction((Action) actionsMap.get("5"));
        component.btSize10.setAction((Action) actionsMap.get("10"));
        component.btSize100.setAction((Action) actionsMap.get("100"));
        component.btSize500.setAction((Action) actionsMap.get("500"));
        component.btClear.setAction((Action) actionsMap.get("CLEAR"));
        
        // Set buttons
        component.buyButton.setAction(actionBuy);
        component.buyButton.setBackground(GuiConstants.BUY_COLOR);
        component.sellButton.setAction(actionSell);
        component.sellButton.setBackground(GuiConstants.SELL_COLOR);
        component.clearButton.setAction(actionClearForm);
        component.instrumentMenuButton.setAction(actionNSC);
        
        // Set the combo box models
        component.instrumentSelectorEx.instrumentSel.setModel(comboBoxInstrumentsModel);
        component.instrumentSelectorEx.instrumentSel.setPatternMatch(Utils.createDescriptionColumn(unit));
        
        LifeTimeType gtd = LifeTimeType.fromCode("GTD");
        
        // Expiry dates use day/month/year, for example "31/12/2030".
        gtd.setDatePattern("dd/MM/yyyy");
        
        // The first lifetime, DAY, is the default that the reset methods select through
        // getItemAt(0).
        LifeTimeType[] types = { LifeTimeType.fromCode("DAY"), gtd };
        
        component.lifeTime.setModel(new DefaultComboBoxModel(types));
        
        component.lifeTime.addItemListener(this);
        
        DelegatingComboBoxModel dcbModel = new DelegatingComboBoxModel(this);
        
        component.customer.setModel(dcbModel);
    }
    
    /**
     * Delivers the main component that visually represents this DataComponent
     * to the external caller.
     * 
     * @return a <code>JComponent</code>
     */
    public JComponent getComponent() {
        return component;
    }
    
    /**
     * Monitors the selected item of the combo box
     */
    @Override
    public void itemStateChanged(ItemEvent event) {
        if (event.getStateChange() == ItemEvent.SELECTED) {
            Object o = event.getItem();
            
            // Choosing GTD opens the calendar right below the combo box; a failure to find its
            // screen position is ignored and no calendar appears.
            if (((LifeTimeType) o).equals(LifeTimeType.fromCode("GTD"))) {
                // User selected GTD, need to show the CalendarPopup
                try {
                    // Find the location where to show the CalendarPopup
                    Point p = component.lifeTime.getLocationOnScreen();
                    
                    p.translate(0, component.lifeTime.getPreferredSize().height);
                    
                    showExpireSelector(p);
                } catch (Exception ex) {
                    // ignore
                }
            } else {
                hideExpireSelector();
            }
        } else {
            // The deselected item is kept so that cancelling the calendar can restore the previous
            // lifetime.
            oldLifeTime = (LifeTimeType) event.getItem();
        }
    }
    
    /**
     * Hides the expireDateSelector CalendarPopup
     */
    private void hideExpireSelector() {
        // The listener is removed only when the popup is visible, which keeps it from being
        // removed twice.
        if (expireDateSelector != null && expireDateSelector.getDialog().isVisible()) {
            expireDateSelector.removeListener(this);
            expireDateSelector.getDialog().setVisible(false);
        }
    }
    
    /**
     * Makes the expireDateSelector CalendarPopup visible at a_loc
     * 
     * @param a_loc
     *            the location where to show the CalendarPopup
     */
    private void showExpireSelector(Point a_loc) {
        // Create a calendar if none exists
        ensureExpireSelector();
        
        // Find the date to focus on
        Object o = component.lifeTime.getSelectedItem();
        Date d = null;
        
        if (o instanceof LifeTimeType) {
            d = ((LifeTimeType) o).getDate();
        }
        
        // Show the CalendarPopup
        expireDateSelector.addListener(this);
        expireDateSelector.showAt(component.lifeTime, a_loc, d, "Expiry Date", true, true, true);
    }
    
    /**
     * Instantiates the expireDateSelector CalendarPopup if none has
     * already been created
     */
    private void ensureExpireSelector() {
        // Create a calendar if none exists
        if (expireDateSelector == null) {
            CalendarStyle style = new CalendarStyle();
            
            style.displayMode = 3;
            style.weekStyle = 2;
            style.hasShadow = true;
            
            expireDateSelector = new CalendarPopup();
            expireDateSelector.setResources(style);
            
            // Listen for moves\resizes of the parent window of this
            // OrderEntryTool
            Window win = SwingUtilities.getWindowAncestor(component);
            CalendarPositionListener posListener = new CalendarPositionListener(this);
            
            // There must already be a parent window here; a component not yet placed in a window
            // gives null and this call fails.
            win.addComponentListener(posListener);
            
            cleanupTasks.add(ListenerBinding.bind(win, posListener));
        }
    }
    
    /**
     * When a date is selected, the given a_date must be used to display the
     * expiry date of the instrument
     * 
     * @param a_date
     *            the selected date, or <code>null</code> if no date was
     *            selected
     */
    @Override
    public void dateSelected(Date a_date) {
        // Hide the pane
        expireDateSelector.removeListener(this);
        
        // A null date means the user cancelled, so the lifetime in use before GTD was picked comes
        // back, or DAY if none was recorded.
        if (a_date == null) {
            // User pressed "Cancel"
            component.lifeTime.getModel().setSelectedItem(oldLifeTime == null ? component.lifeTime.getItemAt(0) : oldLifeTime);
            
        } else {
            Object o = component.lifeTime.getSelectedItem();
            LifeTimeType ltt = (LifeTimeType) o;
            
            // Check date validity
            if (a_date.compareTo(new Date()) <= 0) {
                // Previous day chosen
                JFrame frame = (JFrame) SwingUtilities.getWindowAncestor(component);
                MessageDialog pane = MessageDialog.getMessagePane(frame, false, Utils.translate("WARNING", unit), Utils.translateWithArgs("PAST_DATE_WARNING", new String[] {
                        Utils.translate("DATE", unit), ltt.format(a_date) }, unit), JOptionPane.WARNING_MESSAGE, JOptionPane.DEFAULT_OPTION);
                
                // Find the location where to show the CalendarPopup
                component.lifeTime.getBounds();
                Point p = component.lifeTime.getLocationOnScreen();
                
                p.translate(0, component.lifeTime.getPreferredSize().height);
                
                // The calendar is reopened together with the warning so the user can pick another
                // date.
                showExpireSelector(p);
                
                // Disable the widget
                Utils.setComponentEnabledOnEdt(component, false);
                
                // Set dialog to center
                pane.setLocationRelativeTo(component);
                
                ErrorDialogListener listener = new ErrorDialogListener(this);
                
                pane.getOptionPane().addPropertyChangeListener(listener);
                
                // Show the dialog
                Utils.setToolEnabledOnEdt(pane, true); // Non modal
                
            } else {
                // A new item is built instead of changing the selected GTD entry, which keeps the
                // shared GTD item in the model without a date.
                LifeTimeType ltNew = new LifeTimeType(ltt.getCode());
                
                ltNew.setDatePattern("dd/MM/yyyy");
                ltNew.setDate(a_date);
                
                // Set the new combo box item
                component.lifeTime.getModel().setSelectedItem(ltNew);
            }
        }
    }
    
    /**
     * Resets properties on this OrderEntryTool
     */
    public void reset() {
        component.size.setText("");
        component.price.setText("");
        
        // Reset operators
        chgdOperator.setUser("");
        chgdOperator.setDomain("");
        ownerOperator.setUser("");
        ownerOperator.setDomain("");
        rsvdOperator.setUser("");
        rsvdOperator.setDomain("");
        
        // Reset additional info
        component.info.setText("");
        
        component.buyButton.setEnabled(true);
        component.sellButton.setEnabled(true);
        
        // Reset lifetime and customers
        component.lifeTime.getModel().setSelectedItem(component.lifeTime.getItemAt(0));
        component.customer.getModel().setSelectedItem(component.customer.getItemAt(0));
        
        pid = null;
        reservedStatus = null;
        
        setModifyMode(false);
    }
    
    /**
     * Sets the SIZE field for the order that will be issued
     */
    public void setSize(String a_size) {
        component.size.setText(a_size);
    }
    
    /**
     * Sets the PRICE field for the order that will be issued
     */
    public void setPrice(String a_prc) {
        component.price.setText(a_prc);
    }
    
    /**
     * Sets the EXPIRE_DATE field for the order that will be issued
     */
    public void setExpireDate(String a_expire) {
        if (a_expire != null && a_expire.length() > 0) {
            // Set the date as a GTD lifetime, if possible
            try {
                SimpleDateFormat sdf;
                
                sdf = (SimpleDateFormat) DateFormat.getDateInstance();
                
                // The text must follow day/month/year; a text that does not parse leaves the
                // current lifetime unchanged.
                sdf.applyPattern("dd/MM/yyyy");
                
                Date d = sdf.parse(a_expire);
                
                LifeTimeType ltGTD = LifeTimeType.fromCode("GTD");
                
                ltGTD.setDatePattern("dd/MM/yyyy");
                ltGTD.setDate(d);
                
                component.lifeTime.getModel().setSelectedItem(ltGTD);
                
            } catch (ParseException pe) {
                pe.printStackTrace();
            }
            
        } else {
            // An empty or null expiry resets the lifetime to the first entry, DAY.
            component.lifeTime.getModel().setSelectedItem(component.lifeTime.getItemAt(0));
        }
    }
    
    /**
     * Sets the CHGD OPERATOR field for the order that will be issued
     */
    public void setChgdOperator(String a_operator, String a_member) {
        chgdOperator.setUser(a_operator);
        chgdOperator.setDomain(a_member);
    }
    
    /**
     * Sets the OWNER OPERATOR field for the order that will be issued
     */
    public void setOwnerOperator(String a_operator, String a_member) {
        ownerOperator.setUser(a_operator);
        ownerOperator.setDomain(a_member);
    }
    
    /**
     * Sets the CUSTOMER field for the order that will be issued
     */
    public void setCustomer(String a_customer) {
        component.customer.setSelectedItem(a_customer);
    }
    
    /**
     * Sets the RSVD OPERATOR field for the order that will be issued
     */
    public void setRsvdOperator(String a_operator, String a_member) {
        rsvdOperator.setUser(a_operator);
        rsvdOperator.setDomain(a_member);
    }
    
    /**
     * Sets the INFO field for the order that will be issued
     */
    public void setNote(String a_note) {
        component.info.setText(a_note);
    }
    
    /**
     * Use this method to enable\disable the BUY or SELL places
     * 
     * @param a_buy
     *            if <code>true</code>, it affects BUY, otherwise SELL
     * @param a_enable
     *            if <code>true</code>, the BUY/SELL is enabled (and
     *            therefore, can be clicked on)
     */
    public void setBuySellEnabled(boolean a_buy, boolean a_enable) {
        if (a_buy) {
            component.buyButton.setEnabled(a_enable);
        } else {
            component.sellButton.setEnabled(a_enable);
        }
    }
    
    /**
     * Sets this OrderEntryTool in modify mode or normal mode, according to the
     * given a_modify value
     * 
     * @param a_modify
     *            if <code>true</code>, shows the <i>"FOR UPDATE"</i> label
     */
    public void setModifyMode(boolean a_modify) {
        modifyOn = a_modify;
        
        // The "FOR UPDATE" label is the only visible sign of modify mode; leaving it blanks the
        // label.
        component.lForUpdate.setText(modifyOn ? Utils.translate("LABEL_FOR_UPDATE", unit) : "");
    }
    
    /**
     * Sets the server identifier to use for updating orders
     * 
     * @param a_server
     *            the id of the used server
     */
    public void setServer(String a_server) {
        server = a_server;
    }
    
    /**
     * Sets the PID field for the order that will be issued
     */
    public void setPid(String a_pid) {
        pid = a_pid;
    }
    
    /**
     * Sets the RESERVED field for the order that will be modified
     */
    public void setReservedStatus(String a_status) {
        reservedStatus = a_status;
    }
    
    /**
     * Selects the given a_item as the instrument that will be used for static
     * data and market values
     * 
     * @param a_item
     *            the instrument to select
     */
    public void selectInstrument(Instrument a_item) {
        // Selecting the already selected instrument does nothing, so fields the user typed are
        // kept; a null instrument is ignored.
        if (a_item != null && !a_item.equals(selectedInstrument)) {
            component.instrumentSelectorEx.selectInstrument(a_item, false);
            
            applyInstrument(a_item);
            
            itemCommitted = false;
            
            // Unlike preselection, this keeps lifetime and customer and clears only operators and
            // modify mode.
            resetState(false);
        }
    }
}
