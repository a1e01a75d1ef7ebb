/*
 * Order-entry panel for trading a whole basket at once: a selector picks the basket, a table lists
 * its instruments, and a set of fields collects size, depth level, validity with an optional
 * expire date, customer, portfolio, note, account type and automatic removal. Picking a basket in
 * the selector is forwarded to the BasketPanelListener, which is expected to call setBasket back;
 * setBasket refills the table, clears the inputs and enables the controls. Every field read and
 * write goes through getFieldValue and setFieldValue, keyed by a receiver name. Each write
 * refreshes the one-line order summary and its tooltip. buildOrderParameters turns the current
 * field values into the map the listener sends. The expire date picker is created lazily and
 * reports back through dateSelected.
 */
package unnamed;

import it.brilevik.gatemarket.gui.tool_package.util.tradingtoolsutil.TextFieldComboBoxEditor;

import it.brilevik.gatemarket.gui.tool_package.util.tradingtoolsutil.LimitedTextField;
import it.brilevik.gatemarket.gui.core.MessageDialog;
import it.brilevik.gatemarket.gui.core.ToolFrame;
import it.brilevik.gatemarket.gui.service.ServiceTool;
import it.brilevik.gatemarket.gui.tool_package.impl.baskettradingtool.Basket;
import it.brilevik.gatemarket.gui.tool_package.impl.baskettradingtool.BasketRegistry;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.EditableComboBox;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.SelectionCallback;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.calendar.CalendarPanel;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.calendar.CalendarPopup;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.calendar.CalendarStyle;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.calendar.DateSelectionListener;
import it.brilevik.gatemarket.gui.ui.formatter.out.NumberFormatter2;
import it.brilevik.gatemarket.gui.ui.matchingcombobox.MatchingComboBox;
import it.brilevik.gatemarket.gui.ui.numericFormattedTextField.TPFormattedTextField;
import it.brilevik.gatemarket.gui.ui.table.GTable;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;
import it.brilevik.gatemarket.gui.ui.table.TableException;
import it.brilevik.gatemarket.gui.util.GuiConstants;
import it.brilevik.gatemarket.gui.util.MessageUtil;
import it.brilevik.gatemarket.gui.util.TableFactory;
import it.brilevik.gatemarket.gui.dock.impl.options.DisplaySettings;
import it.brilevik.gatemarket.typedef.TypeRegistry;
import test.MessageBundleStrings;
import test.FontAndLocaleProvider;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.ContainerListener;
import java.awt.event.KeyListener;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.ComboBoxEditor;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;

/**
 * Order-entry panel for a whole basket. It shows the basket's instruments in a table and collects
 * the size, depth level, validity, customer, portfolio, note and account type. Buy and Sell are
 * passed to the BasketPanelListener; this class does not send anything itself.
 */
public class BasketOrderPanel extends javax.swing.JPanel implements SelectionCallback, DateSelectionListener {
        
    /**
     * Reused buffer for the one-line order summary; updateOrderDetail empties and rebuilds it on
     * every refresh instead of allocating a new one.
     */
    private StringBuffer detail = new StringBuffer();
    /**
     * Basket currently shown; null until one is set and again after setBasket(null), and it is
     * also the value compared to skip reloading the same basket.
     */
    private Basket basket;
    private javax.swing.JButton btBuy;
    private javax.swing.JButton btClear;
    private javax.swing.JButton btSell;
    private javax.swing.JButton btSize1;
    private javax.swing.JButton btSize10;
    private javax.swing.JButton btSize100;
    private javax.swing.JButton btSize5;
    private javax.swing.JButton btSize500;
    private javax.swing.JPanel rootPanel;
    private javax.swing.JLabel orderDetail;
    private EditableComboBox basketSelector;
    /**
     * Units field; its value-change listener refreshes the summary, and the spinner and quick-size
     * buttons all write into it.
     */
    TPFormattedTextField size;
    /**
     * Spinner bound to the size field, built in createSizePanel with step fields that both start
     * at "1".
     */
    private NumericSpinner btSize;
    private static Date today = new Date();
    
    /**
     * Label of the clear button in the quick-size grid; the same size listener handles it together
     * with the numeric buttons.
     */
    public String CLEAR_ACTION = "Clear";
    
    /**
     * Receives Buy and Sell notifications and basket selections; this panel never sends orders
     * itself.
     */
    protected BasketPanelListener gPanelListner;
    /**
     * Cached ancestor window, filled by getParentWindow the first time the panel is found inside
     * one.
     */
    private Window parentWindow;
    /**
     * "Buy", "Sell" or null; decides which button is visible and which listener method
     * notifySideAction calls.
     */
    private String side;
    
    public ContainerListener 	m_containerListener;
    private KeyListener m_keyListener;
    
    /**
     * When false the basket selector is built non-editable; it is read in createBasketPanel, so it
     * must be set before initComponents runs.
     */
    private boolean enableBasketSelector = true;
    
    private NumberFormatter2 sizeFormatter;
    /**
     * Reused buffer for the HTML tooltip of the order summary, rebuilt together with the summary
     * buffer.
     */
    private StringBuffer toolTipDetail = new StringBuffer();

    protected javax.swing.JLabel lbCustomer;
    protected javax.swing.JPanel pnCustomer;
    protected MatchingComboBox customer;
    protected TextFieldComboBoxEditor customerEditor;
    
    protected javax.swing.JPanel pnPortfolio;
    protected MatchingComboBox portfolio;
    protected javax.swing.JLabel lbPortfolio;
    
    protected javax.swing.JLabel lbNote;
    protected LimitedTextField note;
    protected javax.swing.JPanel pnNote;
   
    
    /**
     * Account type control; its value is reported as "OwnThirdParty", with "101" sent when it
     * holds no value.
     */
    private StgyParam accountType;
    private MatchingComboBox levels;
    MatchingComboBox lifeTime;
    /**
     * Expire date popup, null until the first call to showExpireDateSelector creates it.
     */
    CalendarPopup expireDateSelector;
    /**
     * Validity restored by dateSelected when the popup returns no date; when null the first item
     * of the validity list is used instead.
     */
    LifeTimeType oldLifeTime;
    /**
     * Row model of the instrument table, keyed by the "InstrumentID" entry of each row map.
     */
    private KeyedTableModel model;
    public GTable table;
    /**
     * Column keys of the instrument table; setBasket uses the same strings as keys of each row
     * map, so a rename must be made in both places.
     */
    private static final String K_MARKET = "Market";
    private static final String K_INSTR = "Instrument";
    private static final String K_SIZE = "Size";
    private static final String K_PRIORITY = "Priority";
    private static final String K_WEIGHT = "Weight";
    public JPanel pnbuttons ;
    public JPanel panelInstrumentSelector;
    public JPanel panelMultiplier;
    public TPFormattedTextField multiplier ;   

    private JPanel pnAutoRemoval;
    private JLabel lbAutoRemoval;
    private JCheckBox autoRemoval;
    private static String LB_AUTOREMOVAL ="AutoRemoval";
        
    /** Creates new form BasketOrderPanel */
    public BasketOrderPanel(BasketPanelListener gPanelListner, String side, boolean enableBasketSelector) 
    {
        // Both fields are assigned before initComponents, because building the selector reads
        // enableBasketSelector.
        this.enableBasketSelector = enableBasketSelector;
        this.gPanelListner = gPanelListner;
        // The key and container listeners are created before any child exists; only the panel
        // itself gets the container listener here.
        m_keyListener = new BasketKeyListener(this); 
        m_containerListener = new BasketContainerListener(this);
        addContainerListener(m_containerListener);
        initComponents();
        // Without a side both buttons stay visible and notifySideAction does nothing.
        if(side == null)
        {
            return;
        }
        this.side = side;
        updateSideButtons(side);       
    }
    
    public void focusDepthLevel()
    {
        // Focus moves only when the depth combo exists and is enabled, so a disabled panel never
        // takes focus.
        requestFocusIfEnabled(levels);
    }
    private void requestFocusIfEnabled(JComponent comp)
    {
        if(comp != null && comp.isEnabled()) 
        {
          comp.requestFocusInWindow();          
        }
    }

    /**
     * Notifies the listener of the action for the current side.
     */
    final void notifySideAction()
    {
        if(side == null)
        {
            return;
        }
        // Matching is exact and case-sensitive; any side other than "Buy" or "Sell" triggers no
        // notification.
        if(side.equals("Buy"))
        {
            gPanelListner.notifyBuy();
        } 
        else if(side.equals("Sell")) 
        {
            gPanelListner.notifySell();
        }
    }
    
    void attachListeners(Container c)
    {
        // The basket selector and everything inside it are skipped, so its editor never receives
        // the panel's key listener.
        if(basketSelector != null && c.equals(basketSelector))
        {
          return;
        }
        // Walks the whole component tree depth-first, adding both listeners to each container
        // reached.
        c.addContainerListener(m_containerListener);
        c.addKeyListener(m_keyListener);
        Component[] list = c.getComponents();
        for(int i=0; i<list.length; i++)
        {
            // Each child is cast to Container; all Swing components are Containers, so the
            // recursion covers nested panels and their children.
            attachListeners((Container)list[i]);
        }
    }

    /**
     * Removes the container and key listeners from the container and its children.
     */
    final void detachListeners(Container c)
    {
        // Mirror of attachListeners: it removes both listeners from the same tree, so keys stop
        // being handled once a subtree is taken away.
        c.removeContainerListener(m_containerListener);
        c.removeKeyListener(m_keyListener);
        Component[] list = c.getComponents();
        for(int i=0; i<list.length; i++)
        {
            detachListeners((Container)list[i]);
        }
    }
    
    /**
     * Copies a saved order's properties into the form; properties missing from the message are
     * null, and setFieldValue then leaves those fields unchanged.
     */
    public void applyProperties(OrderMessage propertiesDialog) 
    {
        // Size
        setFieldValue("Units", propertiesDialog.getProperty("Units"));
        
        // ExpireDate
        String dt = propertiesDialog.getProperty("ExpireDate");
        // The time is appended after a space, giving "date time" text that the selected lifetime
        // type's parse method has to accept.
        String tm = propertiesDialog.getProperty("ExpireTime");
        if(tm != null)
        {
            dt+= ' ' + tm;
        }
        // The date is attached to the validity item that is already selected, since this method
        // does not change the LifeTime field.
        setFieldValue("ExpireDate", dt);
        

        // Level
        setFieldValue("Level", propertiesDialog.getProperty("Level"));
        setFieldValue("Customer", propertiesDialog.getProperty("Customer"));
        setFieldValue("Portfolio", propertiesDialog.getProperty("Portfolio"));            
        setFieldValue("Note", propertiesDialog.getProperty("Note"));
        setFieldValue("PropExp", propertiesDialog.getProperty("PropExp")); 
        setFieldValue("OwnThirdParty", propertiesDialog.getProperty("OwnThirdParty")); 
    }    
    
    /**
     * Builds the order parameters map for the given basket.
     */
    public Map buildOrderParameters(Basket bsk, Map props)
    {
        // Builds a fresh map each call, so callers may keep or change it freely; the basket ID
        // comes from the basket argument, not from the panel's current basket.
        Map result = new HashMap();
        result.put("BskID", bsk.getProperty("BskID"));
        
        // The depth combo holds display text such as "Second Best", and the encoder turns it into
        // the value sent with the order.
        result.put("Level", 
            FixValueEncoder.encodeLevel(getFieldValue("Level")));
        result.put("Units", getFieldValue("Units"));
        result.put("AutomaticRemoval", getFieldValue("AutomaticRemoval"));
        
        String lifeTime = getFieldValue("LifeTime");
        String expireDate = "";
        // The expire date is passed on only for the two encoded lifetime codes compared here; for
        // every other lifetime an empty string is sent, even when an older date is still attached
        // to the item.
        if(lifeTime.equals("6") ||
            lifeTime.equals("102"))
        {
            expireDate = getFieldValue("ExpireDate");
        }
        result.put("LifeTime", lifeTime);        
        result.put("ExpireDate", expireDate);
        result.put("Customer", getFieldValue("Customer"));
        result.put("Portfolio", getFieldValue("Portfolio"));
        result.put("Note", getFieldValue("Note"));
        result.put("OwnThirdParty", getFieldValue("OwnThirdParty")); 
        
        return result;
    }             

    /**
     * Central read access to the form: each receiver name maps to one control, and empty or
     * missing values become "" or a default, so callers rarely see null. An unknown receiver name
     * returns null.
     */
    public String getFieldValue(String receiver)
    {    
        String result = null;
        
        if(receiver.equals("Units"))
        {
            String item = size.getText();
            result = item == null ? "" : item;
        }
        else if(receiver.equals("Level"))
        {
            String item = (String)levels.getSelectedItem();
            // Both a null selection and an empty string give "".
            result = item == null || item.length() == 0 ? "" : item;
        }
        else if(receiver.equals("LifeTime"))
        {
            LifeTimeType item = (LifeTimeType)lifeTime.getSelectedItem();            
            
            String code = item == null ? "" : item.getCode();
            // A missing item or code is encoded as "", so the encoder always gets a non-null
            // string.
            result = FixValueEncoder.encodeLifeTime(code == null ? "" : code );
        }
        else if(receiver.equals("ExpireDate"))
        {
            LifeTimeType item = (LifeTimeType)lifeTime.getSelectedItem();
            result = item == null ? "" : item.getExpireDate();
        }
        else if(receiver.equals("Portfolio") )
        {
            String item = (String)portfolio.getSelectedItem();
            // An empty or missing portfolio falls back to the shared default portfolio, so the
            // order map never carries an empty portfolio.
            result = item == null || item.length() == 0 ? GuiConstants.defaultPortfolio : item;
        }
        else if(receiver.equals("Customer"))
        {
            // In edit mode the typed text lives in the editor and may not be a list item yet, so
            // it is read from there instead of from the selection.
            Object item = customer.isEditable() ? customerEditor.getItem() : customer.getSelectedItem();
            result = item == null ? "" : item.toString();
        }
        else if(receiver.equals("Note") )
        {
            String item = note.getText();
            // The note is encoded before it goes into the order map; setFieldValue decodes it on
            // the way back, so a round trip keeps the original text.
            result = item == null ? "" : GuiConstants.encodeNote(item);
        }
        else if(receiver.equals("OwnThirdParty") )
        {
            String item = accountType.getValue();
            result = item == null ? "101" : item;  
        }
        else if(receiver.equals("AutomaticRemoval") )
        {            
            boolean item = autoRemoval.isSelected();        
            // The checkbox is reported as "1" when ticked and "0" otherwise.
            result= item?"1":"0";           
        }
        return result;
        
    }
    
    /** Sets up field value */
    public void setFieldValue(String receiver, String value)
    {
        // Null means "no value given": the field keeps its content and the summary is not
        // refreshed.
        if(value == null)
        {
            return;
        }
        if(receiver.equals("Units"))
        {
            size.setText(value);
        }
        else if(receiver.equals("LifeTime"))
        {
            // LifeTime values are codes; fromCode turns them into the item objects the combo
            // holds.
            lifeTime.setSelectedItem(LifeTimeType.fromCode(value));
        }
        else if(receiver.equals("ExpireDate"))
        {
            // The date belongs to the selected validity item, so LifeTime has to be set first when
            // both are applied.
            Object item = lifeTime.getSelectedItem();
            if(item instanceof LifeTimeType)
            {
                LifeTimeType lt = (LifeTimeType)item;
                try 
                {
                    // An empty string clears the date; other text is parsed by the item's own
                    // format. The item is then selected again so the combo shows the changed date.
                    lt.setDate(value != null && value.length() != 0 ? lt.parse(value) : null);
                    lifeTime.setSelectedItem(lt);
                }catch(ParseException e) 
                {
                    // A date that cannot be parsed is printed and the field keeps its previous
                    // date; the summary is still refreshed below.
                    e.printStackTrace();
                }  
            }
            else
            {
                System.err.println("Invalid Lifetime " + item);
            }
        }
        else if(receiver.equals("Customer"))
        {
            customer.setSelectedItem(value);
        }
        else if(receiver.equals("Portfolio") )
        {
            portfolio.setSelectedItem(value);
        }
        else if(receiver.equals("Note") )
        {
            // Decoding here mirrors the encoding in getFieldValue.
            note.setText(GuiConstants.decodeNote(value) );
        }
        else if(receiver.equals("OwnThirdParty") )
        {
            accountType.setValue(value);
        }
        else if(receiver.equals("Level"))
        {
            levels.setSelectedItem(value);
        }
        // Runs after every applied value, so the summary always reflects the form; the null check
        // above is the only way out without a refresh.
        updateOrderDetail();
    }        

    public Window getParentWindow() {
        // The search repeats on every call until the panel is inside a window; only a window that
        // is found gets cached, so a call made before the panel is shown returns null.
        if(parentWindow == null) {
            Container c = getParent();
            while(!(c instanceof Window) && c != null) {
                c = c.getParent();
            }
            if(c != null && c instanceof Window) {
                parentWindow = (Window)c;
            }
        }
        return parentWindow;
    }
    
    public void setBasket(Basket basket) {
        // A null basket clears the reference, resets the inputs and disables the controls; the
        // instrument table keeps its rows.
        if(basket == null) {
            this.basket = basket;
            resetInputFields();
            setControlsEnabled(false);
            return;
        }
        
        // The same basket again returns at once, so the user's inputs are not reset.
        if(basket.equals(this.basket)) {
            return;
        }
        
        // Controls are enabled before the selector is updated, so listeners fired by
        // setSelectedItem see an active form.
        setControlsEnabled(true);
        this.basket = basket;
        basketSelector.setSelectedItem(this.basket);
        // Set multiplier and tooltiptext
        String mult = this.basket.getProperty("BskMultiplier");
        multiplier.setText(mult);
        multiplier.setToolTipText(mult);
        
        // Rows 0 to rows-1 are removed in one call; with an empty table nothing is removed.
        int rows = model.getRowCount();
        if(rows > 0) 
        {
            model.removeRow(0, rows - 1);
        }
        
        // The instrument count is stored as text; Integer.parseInt throws NumberFormatException if
        // the property is missing or not a number, and the table then stays empty.
        int count = Integer.parseInt(this.basket.getProperty("BskCount"));
        // Per-instrument properties are numbered from 1, so a count of 3 reads the keys
        // "InstrID#1" to "InstrID#3" and the matching Mkt, Size, Priority and Weight keys.
        for(int i=1; i<=count; i++) {
            String instrID = this.basket.getProperty("InstrID#" + i);
            String mkt = this.basket.getProperty("Mkt#" + i);
            String sz = this.basket.getProperty("Size#" + i);
            String priority = this.basket.getProperty("Priority#" + i);
            String weight = this.basket.getProperty("Weight#" + i);
            
            Instrument instr = InstrumentRegistry.getInstrument(mkt, instrID);
            // An instrument the registry does not know for that market is skipped without a
            // message, so the table can list fewer rows than the count.
            if(instr != null) {
                Map row = new HashMap();
                // The "InstrumentID" entry is the row key the table was created with; the other
                // entries fill the visible columns.
                row.put("InstrumentID", instrID);
                row.put(K_INSTR, instr.getProperty("VisibleCode"));
                row.put(K_MARKET, instr.getProperty("Market"));
                row.put(K_SIZE, sz);
                row.put(K_WEIGHT, weight);
                row.put(K_PRIORITY, priority);
                
                try
                {
                    model.addRow(row);
                }catch(TableException te) 
                {
                    // A row the model rejects is printed and skipped, and loading continues with
                    // the next instrument.
                    te.printStackTrace();
                }
            }
        }
        // Inputs are cleared after the rows are loaded, and the summary is rebuilt to show the
        // empty values.
        resetInputFields();
        updateOrderDetail();
    }
    
    /** Reset input text fields */
    protected void resetInputFields()
    {
        // Each call goes through setFieldValue, so the summary is rebuilt three times. ExpireDate
        // "" clears the date of the selected validity item but keeps the item.
        setFieldValue("Level", "");
        setFieldValue("Units", "");
        setFieldValue("ExpireDate", "");
    }
      
    /**
     * Update the detail information
     */
    final void updateOrderDetail() {
        
        // Both buffers are emptied before rebuilding, so the text never carries over from an
        // earlier call.
        int leng = detail.length();
        if(leng > 0)
        {  
            detail.delete(0, leng);
        }
        
        leng = toolTipDetail.length();
        if(leng > 0)
        {
            toolTipDetail.delete(0, leng);
        }
        toolTipDetail.append("<html>");
        
        String size = getFieldValue("Units");                
        // An empty size is shown as "0"; otherwise the size formatter formats the text. The
        // summary reads "<size> @ <level> <validity>", as in the initial label "0 @ First Best".
        size = size == null || size.toString().length() == 0 ? "0" : 
            sizeFormatter.format(size.toString());
        
        detail.append(size); 
        toolTipDetail.append("<p>").append("Size: ").append(size).append("</p>");
          
        detail.append(" @ ");
        String level = getFieldValue("Level");
        // A missing level leaves an empty slot after "@".
        level = level == null || level.toString().length() == 0 ? "" : level.toString();
            
        detail.append(level);
        toolTipDetail.append("<p>").append("Depth: ").append(level).append("</p>");
        
        
        detail.append(' ');
        
        LifeTimeType item = (LifeTimeType)lifeTime.getSelectedItem();
        // The validity text is whatever the selected item's toString returns, which includes its
        // expire date when the item shows one.
        String ltStr = item == null ? "" : item.toString();
        ltStr = ltStr == null ? "" : ltStr;
                
        detail.append(ltStr);
        toolTipDetail.append("<p>").append("Life Time: ").append(ltStr).append("</p>");
                
        orderDetail.setText(detail.toString());

        toolTipDetail.append("</html>");
        orderDetail.setText(detail.toString());
        // The tooltip repeats the same three values as separate HTML paragraphs labelled Size,
        // Depth and Life Time.
        orderDetail.setToolTipText(toolTipDetail.toString());
    }  
    
    protected void createAutoRemovalPanel(){
        pnAutoRemoval = new javax.swing.JPanel();
        lbAutoRemoval = new javax.swing.JLabel();
        autoRemoval = new JCheckBox();
        // Automatic removal starts unticked, so "0" is reported until the user ticks it.
        autoRemoval.setSelected(false);        
        GridBagConstraints gridBagConstraints;
        
         pnAutoRemoval.setLayout(new java.awt.GridBagLayout());
        lbAutoRemoval.setText(LB_AUTOREMOVAL);
        pnAutoRemoval.add(lbAutoRemoval,new java.awt.GridBagConstraints());
        
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        pnAutoRemoval.add(autoRemoval,gridBagConstraints);
        
        
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 5;
        // Placed in column 1 of row 5, next to the account type control in column 0.
        rootPanel.add(pnAutoRemoval,gridBagConstraints );
        
    }
    /** This method is called from within the constructor to
     * initialize the form.
     */
    public void initComponents() {
                
        // Order matters: the root panel must exist before every create method, because each one
        // adds its part to it.
        setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
        createRootPanel();
        // The validity combo is built before the depth combo and the size field, because their
        // listeners refresh the summary and that refresh reads the validity selection.
        createLifeTimePanel();
        createLevelPanel();
        createButtonsPanel();
        createBasketPanel();
        createSizePanel();
        createPortfolioPanel();
        createCustomerPanel();
        createNotePanel();
        addAccountTypePanel();
        
        // The table is built last among the main parts; it takes row 1 under the basket selector
        // whatever the order of creation.
        createTablePanel();
        createAutoRemovalPanel();
       
        // Every control starts disabled until setBasket gets a non-null basket.
        setControlsEnabled(false);
        // Tab order goes from the basket selector, and from its editor component, straight to the
        // size field.
        basketSelector.setNextFocusableComponent(size);
        ComboBoxEditor editor = basketSelector.getEditor();
        if(editor != null) {
            JComponent c = (JComponent)editor.getEditorComponent();
            if(c != null) {
                c.setNextFocusableComponent(size);
            }
        }
        // Tabbing out of the note returns to the basket selector, closing the focus loop.
        note.setNextFocusableComponent(basketSelector);
        
        // The FlowLayout set above ignores the BorderLayout constraint, so the root panel is
        // simply added at the left.
        add(rootPanel, BorderLayout.CENTER);
    }
    
    
    private void createTablePanel()
    {
        // The table is keyed by "InstrumentID", the same key setBasket puts in every row map.
        table = TableFactory.createTable(createInstrumentTableModel(),
                "InstrumentID", true, null, null,  false);
        
        // Columns are packed to their content once at creation; the header popup menu is turned
        // off.
        table.packAllColumns();
        table.setEnabledHeaderPopupMenu(false);
        // The model is kept so setBasket can clear and refill rows without going through the
        // table.
        model = (KeyedTableModel)table.getModel();
        JScrollPane scrollPane = new JScrollPane(table);
        // The scroll pane is fixed at 320 by 125 pixels; longer baskets scroll inside it.
        Dimension tableDim = new Dimension(320,125);
        Dimension areaDim = new Dimension(tableDim);
        scrollPane.setPreferredSize(areaDim);
        GridBagConstraints  gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth =3;
        gridBagConstraints.anchor=GridBagConstraints.WEST;
        rootPanel.add(scrollPane,gridBagConstraints);
    }
    
    /**
     * Describes the five columns in display order, the shared font, locale and text settings, the
     * cell colorizer and the table colour set; the column names double as row map keys.
     */
    private TableDescriptor createInstrumentTableModel()
    {
        TableDescriptor descriptor = new TableDescriptor();
        ServiceTool.createColumn(descriptor, K_MARKET, K_MARKET, 1, -1);
        ServiceTool.createColumn(descriptor, K_INSTR, K_INSTR, 1, -1);
        ServiceTool.createColumn(descriptor, K_SIZE, K_SIZE, 2, 26); 
        ServiceTool.createColumn(descriptor, K_WEIGHT, K_WEIGHT, 2, 25);
        ServiceTool.createColumn(descriptor, K_PRIORITY, K_PRIORITY, 2, -1);
        
        descriptor.setContainerSettings(new FontAndLocaleProvider());
        descriptor.setTextSettings(new MessageBundleStrings());
        descriptor.setCellRenderer(new BaseCellColorizer(null));
        
        // SetColors
        Map colors = new HashMap();
        colors.put("Table.ForegroundOdd", GuiConstants.tableForegroundOdd);
        colors.put("Table.BackgroundOdd", GuiConstants.tableBackgroundOdd);
        colors.put("Table.ForegroundEven", GuiConstants.tableForegroundEven);
        colors.put("Table.BackgroundEven", GuiConstants.tableBackgroundEven);
        colors.put("Table.SelectedCellForeground",
            GuiConstants.selectedCellForeground);
        colors.put("Table.SelectedCellBackground", 
            GuiConstants.selectedCellBackground);
        colors.put("Table.ConnectionDownCellBackground",
            GuiConstants.connectionDownCellBackground);
        colors.put("Table.ConnectionDownCellForeground",
            GuiConstants.connectionDownCellForeground);
        colors.put("Table.ConnectionWarningCellBackground", 
            GuiConstants.connectionWarningCellBackground);
        colors.put("Table.ConnectionWarningCellForeground",
            GuiConstants.connectionWarningCellForeground);
        colors.put("Table.InactiveStatusCellBackground",
            GuiConstants.inactiveStatusCellBackground);
        colors.put("Table.InactiveStatusCellForeground", 
            GuiConstants.inactiveStatusCellForeground);
        descriptor.setColors(colors);
        return descriptor;
    }
    
    
    private void  addAccountTypePanel(){
         // Placed in column 0 of row 5.
         accountType = new StgyParam(0, 1);
         GridBagConstraints  gridBagConstraints = new GridBagConstraints();
         gridBagConstraints.gridx = 0;
         gridBagConstraints.gridy = 5;
         rootPanel.add(accountType,gridBagConstraints);

    }
     
    protected void createCustomerPanel()
    {
        
        pnCustomer = new javax.swing.JPanel();
        lbCustomer = new javax.swing.JLabel();
          
        GridBagConstraints gridBagConstraints;
        
        pnCustomer.setLayout(new java.awt.GridBagLayout());
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
       
        // The registry list is copied before the first entry is taken out, so the registry's own
        // list is not changed; that first entry is not offered as a choice.
        ArrayList customers = new ArrayList(CustomerRegistry.getCustomers());
        customers.remove(0);

        customer = new MatchingComboBox(customers.toArray());
        customerEditor = new TextFieldComboBoxEditor();
        // The custom editor is installed before setCustomerEditMode runs, because in edit mode
        // getFieldValue reads the customer from it.
        customer.setEditor(customerEditor);
        // Starts non-editable. At this point the combo holds the list's first item, so the check
        // in setCustomerEditMode runs against the registry names.
        setCustomerEditMode(false);
        customer.setPreferredSize(UiSizes.dimLT);        
               
        pnCustomer.add(customer, gridBagConstraints);                        
        lbCustomer.setHorizontalAlignment(SwingConstants.CENTER);
        lbCustomer.setText("Customer");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        pnCustomer.add(lbCustomer, gridBagConstraints);
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.anchor=GridBagConstraints.SOUTH;
        rootPanel.add(pnCustomer,gridBagConstraints );
                        
    }
    
    /**
     * Leaving edit mode checks the current customer against the registry: a name the registry does
     * not list is removed from the combo and the selection falls back to the registry's first
     * name, or to nothing when the registry is empty or missing.
     */
    private void setCustomerEditMode(boolean isEditable) 
     {
        if(!isEditable)
        {
            String customerValue = getFieldValue("Customer");
            if(customerValue != null && customerValue.length() != 0)
            {
                ArrayList customerNames = CustomerRegistry.getCustomers();
                // With no registry list at all, the current name is removed and nothing stays
                // selected.
                if(customerNames == null) {
                    customer.removeItem(customerValue);
                    customer.setSelectedItem(null);
                } else {
                    if(!customerNames.contains(customerValue))
                    {
                        customer.removeItem(customerValue);
                        if(!customerNames.isEmpty()) {
                            customer.setSelectedItem(customerNames.get(0));
                        } else {
                            customer.setSelectedItem(null);
                        }
                    }
                }
            }
        }
        // The editable flag changes only after the check, so the value is still read the way the
        // old mode stores it.
        customer.setEditable(isEditable);
    }
    
    protected void createPortfolioPanel()
     {
         
         pnPortfolio = new javax.swing.JPanel();
         lbPortfolio = new javax.swing.JLabel();
         // Unlike the customer list, every portfolio from the registry is offered.
         ArrayList portfolios = new ArrayList(PortfolioRegistry.getPortfolios());
         GridBagConstraints gridBagConstraints;
         portfolio = new MatchingComboBox(portfolios.toArray());
         pnPortfolio.setLayout(new java.awt.GridBagLayout());
         lbPortfolio.setText("Portfolio");
         pnPortfolio.add(lbPortfolio,new java.awt.GridBagConstraints());
        portfolio.setPreferredSize(UiSizes.dimLT);
                  gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        pnPortfolio.add(portfolio,gridBagConstraints );
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 3;
        // Placed in column 2 of row 3, above the customer panel.
        rootPanel.add(pnPortfolio,gridBagConstraints);
     }
    
    protected void createNotePanel()
    {
         
         pnNote = new javax.swing.JPanel();
         lbNote = new javax.swing.JLabel();
         note = new LimitedTextField();
         // The note is limited to 200 characters while typing.
         note.setMaxChars(200);       
         GridBagConstraints gridBagConstraints;
                
         pnNote.setLayout(new java.awt.GridBagLayout());
        lbNote.setText("Notes");
        pnNote.add(lbNote,new java.awt.GridBagConstraints());
        
        Dimension dimension = new Dimension(220, 21);
        note.setPreferredSize(dimension);
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        pnNote.add(note,gridBagConstraints);
        
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 6;
        gridBagConstraints.gridwidth=2;
        // The note spans two columns of row 6 from column 0.
        rootPanel.add(pnNote,gridBagConstraints );
         
    }
    
    protected void createRootPanel()
    {
        rootPanel = new javax.swing.JPanel();
        rootPanel.setLayout(new GridBagLayout());
        rootPanel.setBorder(BorderFactory.createEtchedBorder());
    
    }
    
    
    private void createSizePanel()
    {
        javax.swing.JPanel sizePanel = new javax.swing.JPanel();
        javax.swing.JPanel panSize = new javax.swing.JPanel();
        
        // One listener handles all six quick-size buttons, the clear button included.
        BasketSizeListener l = new BasketSizeListener(this);
        
        btSize1 = new javax.swing.JButton();
        btSize1.addActionListener(l);
        btSize5 = new javax.swing.JButton();
        btSize5.addActionListener(l);
        btSize10 = new javax.swing.JButton();
        btSize10.addActionListener(l);
        btSize100 = new javax.swing.JButton();
        btSize100.addActionListener(l);
        btClear = new javax.swing.JButton();
        btClear.addActionListener(l);
        btSize500 = new javax.swing.JButton();
        btSize500.addActionListener(l);

        btSize1.setFocusPainted(false);
        btSize5.setFocusPainted(false);
        btSize10.setFocusPainted(false);
        btSize100.setFocusPainted(false);
        btSize500.setFocusPainted(false);
        btClear.setFocusPainted(false);

        // The quick-size buttons take no focus, so clicking them leaves the keyboard focus in the
        // size field.
        btSize1.setFocusable(false);
        btSize5.setFocusable(false);
        btSize10.setFocusable(false);
        btSize100.setFocusable(false);
        btSize500.setFocusable(false);
        btClear.setFocusable(false);

        Insets insets = new Insets(0, 0, 0, 0);
        btSize1.setMargin(insets);
        btSize5.setMargin(insets);
        btSize10.setMargin(insets);
        btSize100.setMargin(insets);
        btSize500.setMargin(insets);
        btClear.setMargin(insets);

        Dimension preferredSize = new Dimension(33, 21);
        btSize1.setPreferredSize(preferredSize);
        btSize5.setPreferredSize(preferredSize);
        btSize10.setPreferredSize(preferredSize);
        btSize100.setPreferredSize(preferredSize);
        btSize500.setPreferredSize(preferredSize);
        btClear.setPreferredSize(preferredSize);
        
        // The size formatter comes from the shared type registry; the same formatter parses the
        // field and formats the summary.
        sizeFormatter = (NumberFormatter2)TypeRegistry.getInstance().
            getType(2, 20).getFormatter();
        size = new TPFormattedTextField(sizeFormatter);
        // Any change of the size value rebuilds the summary line.
        size.addValueChangeListener(new BasketDetailListener(this));
        // The display setting decides how the field treats sizes with the size multiplier.
        size.setSizeType(DisplaySettings.useSizeMultiplier);
        size.setHorizontalAlignment(SwingConstants.RIGHT);
        
        TPFormattedTextField units = new TPFormattedTextField(sizeFormatter);
        TPFormattedTextField sizeMult = new TPFormattedTextField(sizeFormatter);
        // Both helper fields are given to the spinner with the value "1".
        units.setText("1");
        sizeMult.setText("1");
        btSize = new NumericSpinner(size, units, sizeMult, 1, 1, UiSizes.SPINNER_SIZE);

        javax.swing.JLabel lbSize = new javax.swing.JLabel();
        GridBagConstraints gridBagConstraints;
        
        sizePanel.setLayout(new java.awt.GridBagLayout());
        panSize.setLayout(new java.awt.GridBagLayout());

        btSize1.setText("1");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        panSize.add(btSize1, gridBagConstraints);

        btSize5.setText("5");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        panSize.add(btSize5, gridBagConstraints);

        btSize10.setText("10");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        panSize.add(btSize10, gridBagConstraints);
        
        btSize100.setText("100");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        panSize.add(btSize100, gridBagConstraints);

        btClear.setText(CLEAR_ACTION);
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        panSize.add(btClear, gridBagConstraints);

        btSize500.setText("500");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        panSize.add(btSize500, gridBagConstraints);

        size.setPreferredSize(UiSizes.dimLT);
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTH;
        sizePanel.add(size, gridBagConstraints);
        
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        sizePanel.add(btSize, gridBagConstraints);
                
        lbSize.setText("Units");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        sizePanel.add(lbSize, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        // The size field sits in column 0 of row 3, and the quick-size grid sits right below it in
        // row 4.
        rootPanel.add(sizePanel, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.anchor=GridBagConstraints.NORTHWEST;
        rootPanel.add(panSize, gridBagConstraints);        
    
    }
    
    private void createBasketPanel()
    {
        panelInstrumentSelector = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
        // The selector shows and matches baskets by the "BskDescr" property.
        BasketDescriptor descriptor = new BasketDescriptor("BskDescr");
        basketSelector = new EditableComboBox(descriptor);
        // Selection callbacks from the selector arrive in onSelectionChanged and
        // onSelectionConfirmed of this panel.
        basketSelector.addListener(this);
        basketSelector.setOpaque(true);
        // The selector lists the baskets of the dictionary the desk holds.
        sortBaskets();
        
        // Set preferred size
        basketSelector.setPreferredSize(new Dimension(250, 16));
        // Typing in the selector is possible only when the constructor flag allowed it.
        basketSelector.setEditable(enableBasketSelector);

        // Starting text of the summary, the same layout updateOrderDetail produces for an empty
        // form.
        orderDetail = new JLabel("0 @ First Best");
        orderDetail.setFocusable(false);
        orderDetail.setOpaque(true);
        // Preferred, maximum and minimum size are all the same, so the summary label keeps one
        // width however long its text gets.
        orderDetail.setPreferredSize(UiSizes.DETAIL_SIZE);
        orderDetail.setMaximumSize(UiSizes.DETAIL_SIZE);
        orderDetail.setMinimumSize(UiSizes.DETAIL_SIZE);
        
        // Add basket selection panel
        JPanel pane = new JPanel();
        pane.setLayout(new GridBagLayout());
        
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        pane.add(new JLabel("Basket"), gridBagConstraints);
        
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        pane.add(basketSelector, gridBagConstraints);
                
        panelInstrumentSelector.add(pane);
        
        // Add separator
        panelInstrumentSelector.add(Box.createHorizontalStrut(5));
        
        // Add multiplier panel
        panelMultiplier = new JPanel();
        panelMultiplier.setLayout(new GridBagLayout());
        
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        panelMultiplier.add(new JLabel("Multiplier"), gridBagConstraints);               
        
        // The multiplier is display-only; setBasket fills it and its tooltip from the basket's
        // "BskMultiplier" property.
        multiplier = new TPFormattedTextField(
                (NumberFormatter2)TypeRegistry.getInstance().
                getType(2).getFormatter());
        multiplier.setEditable(false);
        multiplier.setColumns(7);
        // The multiplier keeps its own width but takes the selector's height, so the two line up
        // in the row.
        multiplier.setPreferredSize(new Dimension(
                (int)multiplier.getPreferredSize().getWidth(),
                (int)basketSelector.getPreferredSize().getHeight()));        
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        panelMultiplier.add(multiplier, gridBagConstraints);
        panelInstrumentSelector.add(panelMultiplier);
        
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.anchor=GridBagConstraints.WEST;
        // The selector row spans all three columns of row 0, and the summary label spans row 2.
        rootPanel.add(panelInstrumentSelector, gridBagConstraints);
        
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.anchor=GridBagConstraints.WEST;
        rootPanel.add(orderDetail, gridBagConstraints);
    }
    
    private void createButtonsPanel()
    {
        pnbuttons = new JPanel();
        GridBagConstraints gridBagConstraints;
        btBuy = new javax.swing.JButton();
        btSell = new javax.swing.JButton();
        
        pnbuttons.setLayout(new java.awt.GridBagLayout());
        btBuy.setBackground(GuiConstants.buyColor);
        btBuy.setForeground(Color.black);
        btBuy.setText("Buy");
        // Sell reuses this Dimension, so both buttons are 75 pixels wide.
        Dimension size = new Dimension(75, btBuy.getPreferredSize().height);
        btBuy.setPreferredSize(size);
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor=GridBagConstraints.SOUTHEAST;
        // Each button has its own listener; updateSideButtons later shows only the button for the
        // panel's side.
        btBuy.addActionListener(new BasketBuyListener(this));
        pnbuttons.add(btBuy, gridBagConstraints);

        btSell.setBackground(GuiConstants.sellColor);
        btSell.setForeground(Color.black);
        btSell.setText("Sell");
        btSell.setPreferredSize(size);
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor=GridBagConstraints.SOUTHEAST;
        btSell.addActionListener(new BasketSellListener(this));
        pnbuttons.add(btSell, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        // The button panel sits at the lower right in row 6, spanning two columns.
        gridBagConstraints.gridy = 6;
        gridBagConstraints.gridwidth=2;
        gridBagConstraints.anchor=GridBagConstraints.SOUTHEAST;
        rootPanel.add(pnbuttons, gridBagConstraints);
    
    }
    
    private void createLevelPanel()
    {
        javax.swing.JPanel panelDepth = new javax.swing.JPanel();
        javax.swing.JLabel lbDepth = new javax.swing.JLabel();
        GridBagConstraints gridBagConstraints;
        String[] levelNames = {
            "First Best", 
            "Second Best", 
            "Third Best", 
            "Fourth Best", 
            "Fifth Best"
        };
        // The five depth names are the display values that getFieldValue hands to the level
        // encoder.
        levels = new MatchingComboBox(levelNames);
        // Changing the depth selection rebuilds the summary line.
        levels.addItemListener(new BasketDetailListener(this));
        
        panelDepth.setLayout(new java.awt.GridBagLayout());

        levels.setPreferredSize(UiSizes.dimLT);
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        panelDepth.add(levels, gridBagConstraints);
        
        lbDepth.setText("Depth Level");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        panelDepth.add(lbDepth, gridBagConstraints);
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor=GridBagConstraints.SOUTH;
        rootPanel.add(panelDepth,gridBagConstraints);
       
    }

    /**
    * Return a clean calendar component
    *  
    */
    protected CalendarPanel createCalendarPanel()
    {
        // Each call returns a new calendar set as a focus cycle root, so tabbing stays inside it.
        CalendarPanel tpCalendar = new CalendarPanel();
        tpCalendar.setFocusCycleRoot(true);
        return tpCalendar;
    }
   
    /**
     * Shows a warning message dialog.
     */
    public void showMessage(String title, String msg)
    {
        // The dialog is owned by the frame or dialog that holds this panel; with no such window,
        // or another window type, it opens with no owner.
        Window parent = getParentWindow();
        MessageDialog dlg;
        if(parent != null && parent instanceof JFrame) 
        {
            dlg = ToolFrame.getMessagePane((JFrame)parent, false, title, msg, 2, -1);
        } else if(parent != null && parent instanceof JDialog) 
        {
            dlg = ToolFrame.getMessagePane((JDialog)parent, false, title, msg, 2, -1);
        } else 
        {
            dlg = ToolFrame.getMessagePane((JFrame)null, false, title, msg, 2, -1);
        }
        dlg.setVisible(true);
    }
    
    /**
     * Checks whether the expire date is valid; every date is accepted.
     */
    public static boolean isValidExpireDate(Date when) 
    {
        // Accepts every date, so dateSelected takes the branch that stores the date.
        return true;
    }    
    
    private void createLifeTimePanel()
    {
        javax.swing.JPanel panelLifetime = new javax.swing.JPanel();
        
        // Six validity types are offered, built from their codes; setFieldValue looks up items
        // with the same fromCode.
        LifeTimeType[] types = new LifeTimeType[] 
        { 
            LifeTimeType.fromCode("DAY"),
            LifeTimeType.fromCode("GTC"),
            LifeTimeType.fromCode("IOC"),
            LifeTimeType.fromCode("GTD"),
            LifeTimeType.fromCode("GCA"),
            LifeTimeType.fromCode("FOK")
            
        };        
        
        // The combo gets this panel so it can open the expire date picker through
        // showExpireDateSelector.
        lifeTime = new LifeTimeComboBox(this, types);
        lifeTime.setPreferredSize(UiSizes.dimLT);
       
        // The item listener reacts to validity changes, such as a type that needs a date being
        // chosen.
        BasketLifeTimeListener l = new BasketLifeTimeListener(this);
        lifeTime.addItemListener(l);
        
        javax.swing.JLabel lbLifetime = new javax.swing.JLabel();
        panelLifetime.setLayout(new java.awt.GridBagLayout());
        GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        panelLifetime.add(lifeTime, gridBagConstraints);
        
        lbLifetime.setText("Validity");
        panelLifetime.add(lbLifetime, new java.awt.GridBagConstraints() );
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 4;
        gridBagConstraints.anchor=GridBagConstraints.SOUTH;
        // Validity sits in column 1 of row 4, below the depth combo.
        rootPanel.add(panelLifetime, gridBagConstraints);  
        
    }
    
    /**
     * Hides the expire date picker if it is shown.
     */
    final void hideExpireDateSelector() 
    {
        // Nothing happens unless the popup exists and is showing; the listener is removed first so
        // hiding it does not count as a date choice.
        if(expireDateSelector != null && expireDateSelector.getDialog().isVisible()) 
        {
            expireDateSelector.removeListener(this);
            expireDateSelector.getDialog().setVisible(false);
        }
    }     
    
    /**
     * Method called to show expire date selector
     */
    void showExpireDateSelector(Point p) 
    {
        // Turns the screen point into coordinates relative to this panel, moved down by one combo
        // height so the popup opens below the combo.
        p.translate(-getLocationOnScreen().x, -getLocationOnScreen().y + UiSizes.dimLT.height);
        
        // The popup and its window-move listener are created on the first call only, so later
        // calls do not stack listeners on the window.
        if(expireDateSelector == null) 
        {
            CalendarStyle style = new CalendarStyle();
            style.displayMode = 3;
            style.position = 2;
            style.hasShadow = true;
            style.markerSize = 1;
            
            expireDateSelector = new CalendarPopup();
            expireDateSelector.setResources(style);
            // Needs the panel to be inside a window already; getParentWindow returns null before
            // that.
            getParentWindow().addComponentListener(new BasketWindowMoveListener(this));
        }
        
        Date selectedDate = null;
        // The panel registers again on each show, because dateSelected and hideExpireDateSelector
        // remove it.
        expireDateSelector.addListener(this);
        // No date is preselected, so the calendar opens without a marked date.
        expireDateSelector.showAt(this, p, selectedDate, "Expire Date", false, false, false);
    }
        
    /**
     * Switches the whole form on or off; unlike setOrderControlsEnabled it also covers Buy, Sell,
     * validity, note and depth level, while text fields are only made read-only.
     */
    private void setControlsEnabled(boolean enabled) {
        btBuy.setEnabled(enabled);
        btSell.setEnabled(enabled);
        btSize.setEnabled(enabled);
        btSize1.setEnabled(enabled);
        btSize10.setEnabled(enabled);
        btSize100.setEnabled(enabled);
        btSize5.setEnabled(enabled);
        btSize500.setEnabled(enabled);
        btClear.setEnabled(enabled);
        size.setEditable(enabled);
        btSize.setEnabled(enabled);
        accountType.setEnabled(enabled);
        customer.setEnabled(enabled);
        portfolio.setEnabled(enabled);
        lifeTime.setEnabled(enabled);
        note.setEditable(enabled);
        levels.setEnabled(enabled);
    }
    
    public void sortBaskets() 
    {
        // The list returned by the registry is sorted in place by the column the selector
        // currently matches on, then wrapped in a new model.
        List baskets = BasketRegistry.getBaskets();
        String column = basketSelector.getPatternMatch().getKey();  
        Collections.sort(baskets, new BasketComparator(this, column));
        basketSelector.setModel(new BasketListModel(baskets));
    }
    
    /**
     * Covers only account type, customer, size, quick-size buttons and portfolio; the side
     * buttons, validity, note and depth keep their state. The size field is both disabled and made
     * read-only.
     */
    public void setOrderControlsEnabled(boolean enabled) 
    {
        accountType.setEnabled(enabled);
        customer.setEnabled(enabled);
        size.setEnabled(enabled);
        size.setEditable(enabled);
        btSize.setEnabled(enabled);
        btClear.setEnabled(enabled);
        btSize1.setEnabled(enabled);
        btSize10.setEnabled(enabled);
        btSize100.setEnabled(enabled);
        btSize5.setEnabled(enabled);
        btSize500.setEnabled(enabled);
        portfolio.setEnabled(enabled);
    }
    
    public void setCustomerEditable(boolean editable) 
    {
        setCustomerEditMode(editable);
    }
    
    public void setSide(String side, boolean isTraderLoggedIn, boolean b) {
        // Only the side is used; the other two arguments have no effect here.
        this.side = side;
        updateSideButtons(side);       
    }    
    
    private void updateSideButtons(String side) 
    {
        // A side other than "Buy" or "Sell" leaves the visibility of both buttons unchanged.
        if(side.equals("Buy")) 
        {
            btSell.setVisible(false);
            btBuy.setVisible(true);
        } 
        else if(side.equals("Sell")) 
        {
            btBuy.setVisible(false);
            btSell.setVisible(true);
        }
    }    

    /**Called to notify date was selected.*/
    @Override
    public void dateSelected(Date date) 
    {
        
        // The panel stops listening at once, so one popup session yields at most one date.
        expireDateSelector.removeListener(this);
        // A null date restores the validity from before the popup, or the first list item when
        // none was saved.
        if(date == null) 
        {
            lifeTime.setSelectedItem(oldLifeTime == null ? 
                lifeTime.getItemAt(0) : oldLifeTime);
            return;
        }
         LifeTimeType lt = (LifeTimeType)lifeTime.getSelectedItem();
        if(!isValidExpireDate(date))
        {
            // The date text uses the selected item's own format so the warning shows it the way
            // the user would see it.
            String exDate = lt.format(date);
            showMessage("Warning", 
                MessageUtil.expireDateWarning("Expire Date", exDate));
            // The picker is shown again at the validity combo so the user can choose another date.
            showExpireDateSelector(lifeTime.getLocationOnScreen());
        } else {
            // A new item with the same code is built instead of changing the selected one, so the
            // entries in the list keep no date.
            LifeTimeType newType = new LifeTimeType(lt.getCode());
            newType.setDate(date);
            lifeTime.setSelectedItem(newType);
            // The summary is refreshed by hand here, because selecting the new item does not go
            // through setFieldValue.
            updateOrderDetail();
        }
    }    

    @Override
    public void onSelectionChanged(Object source, Map basketProps) {
        // The source is cast to Basket; the listener decides what to do, and the panel does not
        // call setBasket itself.
        gPanelListner.submitBasket((Basket)source, basketProps);
    }

    @Override
    public void onSelectionConfirmed(Object source, Map basketProps) {
        // A confirmed selection is passed as a one-element array.
        gPanelListner.submitBaskets(new Basket[] {(Basket)source}, basketProps);
    }
    
     public JPanel getButtonsPanel(){
          // The button panel is taken out of the root panel so the caller can place it elsewhere,
          // since a component can have only one parent; a second call removes nothing.
          rootPanel.remove(pnbuttons);
          return pnbuttons;
    }
    
    public JComponent getInstrumentSelectorPanel(){
          // Like getButtonsPanel, it moves the selector and multiplier row out of the root panel
          // for the caller to place.
          rootPanel.remove(panelInstrumentSelector);
          return panelInstrumentSelector;
      } 
}
