/*
 * Is the abstract Swing base for order-entry panels that act on behalf of a customer. A subclass
 * creates rootPane with initRootPane and then places labelled sub-panels into its GridBag grid
 * with the add* helpers; the customer sub-panel is instead exposed through getCustomerPanel. Label
 * recolouring tracks which fields the user changed, in a duplicate-free list that resetValues
 * empties. Saved DataSet values for the instrument and side are pushed into the fields through the
 * subclass's setFieldValue, unless markByFile has switched that loading off.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.oboorders;

import it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.orders.TQ.PlaceholderComboBox;
import it.brilevik.gatemarket.gui.core.ToolFrame;
import it.brilevik.gatemarket.gui.core.MessageDialog;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.DataSet;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.calendar.ui.CalendarField;
import it.brilevik.gatemarket.gui.ui.matchingcombobox.MatchingComboBox;
import it.brilevik.gatemarket.gui.ui.numericFormattedTextField.TPFormattedTextField;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.LayoutManager;
import java.awt.Window;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.AbstractButton;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.UIManager;

import unnamed.ComboBoxMatcher;
import unnamed.UiSizes;
import it.brilevik.gatemarket.gui.tool_package.util.tradingtoolsutil.LimitedTextField;
import unnamed.OrderMessage;
import unnamed.PortfolioRegistry;
import it.brilevik.gatemarket.gui.tool_package.util.tradingtoolsutil.TextFieldComboBoxEditor;
import unnamed.CustomerListCache;
import unnamed.AutoCompletion;

public abstract class OboOrderPanel extends javax.swing.JPanel {

    /**
     * This is the shared empty value that subclasses return from getDefaultValue when a field has
     * no default.
     */
    public static final String strEmpty = "";

    protected JLabel lbOrderRef;
    protected LimitedTextField orderRef;
    protected JPanel pnOrdRef;
    protected JPanel rootPane;

    protected JLabel lbCustomer;

    protected JPanel pnCustomer;

    protected JLabel lbNote;

    protected LimitedTextField note;
    protected JPanel pnNote;

    protected JPanel pnPortfolio;

    protected MatchingComboBox portfolio;  
    protected JLabel lbPortfolio;

    protected JPanel pnAutoRemoval;
    protected JLabel lbAutoRemoval;
    protected JCheckBox autoRemoval;

    protected JPanel pnActivationFlag;
    protected JLabel lbActivationFlag;
    protected JCheckBox activationflag;

    protected TPFormattedTextField minLot;
    protected TPFormattedTextField sizeTick;

    /**
     * Filled lazily by getParentWindow and kept once found; nothing here clears it.
     */
    private Window parentWindow;

    protected MatchingComboBox customer;
    /**
     * A null side makes loadDefaults read the "Buy" data set and honour its active flag.
     */
    private String side;

    protected TextFieldComboBoxEditor customerEditor;

    /**
     * Holds the labels currently marked as changed. markChanged keeps the list free of duplicates,
     * and resetValues empties it.
     */
    private List changedElements = new ArrayList();

    protected static String LB_ACTIVE = "Active";

    /** Default label's values */
    private static String LB_AUTOREMOVAL = "AutoRemoval";
    private static String LB_CUSTOMER = "Customer";
    /**
     * Keyed by the first label text in a component's enclosing panel, or otherwise by the
     * component's name; updateDefault fills it.
     */
    private Map defaultValues = new HashMap();
    protected static String LB_PORTFOLIO = "Portfolio";

    protected Instrument instrument;

    /**
     * Read once from the look and feel when the panel is created; it is used to restore a label's
     * colour when its change mark is cleared.
     */
    public final Color defaulColor = UIManager.getColor("Label.foreground");
    /**
     * Once set by markByFile, this stays true, and loadDefaults then returns without doing
     * anything.
     */
    private boolean byFile = false;
    AutoCompletion autoCompletion;


    /**
     * Ignores the argument and always installs a left-aligned FlowLayout with no gaps. This
     * includes the call made by the JPanel constructor, so every panel starts with this layout.
     */
    @Override
    public void setLayout(LayoutManager layout) {
        super.setLayout(new FlowLayout(FlowLayout.LEFT, 0, 0));
    }

    /**
     * Side may be null; see loadDefaults for how a null side is handled.
     */
    protected OboOrderPanel(String side) {
        super();
        this.side = side;
    }

    /**
     * The cast of the parent window to JFrame or JDialog picks the matching getMessagePane
     * overload. With no window, a null JFrame is passed so the call still resolves. The dialog is
     * always non-modal and shown with the warning icon.
     */
    public void showMessage(String title, String body) {
        Window wnd = getParentWindow();
        MessageDialog mframe = null;

        if (wnd != null && wnd instanceof JFrame) {
            mframe = ToolFrame.getMessagePane((JFrame) wnd, false, title, body, 
                    JOptionPane.WARNING_MESSAGE, -1);
        } else if (wnd != null && wnd instanceof JDialog) {
            mframe = ToolFrame.getMessagePane((JDialog) wnd, false, title, body, 
                    JOptionPane.WARNING_MESSAGE, -1);
        } else {
            mframe = ToolFrame.getMessagePane((JFrame) null, false, title, body, 
                    JOptionPane.WARNING_MESSAGE, -1);
        }

        mframe.setVisible(true);
    }
    
	/**
	 * Only a found window is cached. A panel that is not yet inside a window returns null and
	 * searches again on the next call.
	 */
	public Window getParentWindow() {
        if (parentWindow == null) {
            Container parent = getParent();

            // Walks up the parent chain until it reaches a Window or runs out of parents at the
            // top.
            while (!(parent instanceof Window) && parent != null) {
                parent = parent.getParent();
            }
            
            if (parent != null && parent instanceof Window) {
                parentWindow = (Window) parent;
            }
        }
        return parentWindow;
    }

    public abstract Map fillDefaults(Instrument myInstr, Map elements);
    
    /**
     * Store a default value
     */
    private Object putDefault(String key, Object value) {
        // Returns the value the key held before, or null if it had none.
        return defaultValues.put(key, value);
    }

    /**
     * Remove the default value
     */
    private Object removeDefault(String key) {
        return defaultValues.remove(key);
    }

    /**
     * Return a default value
     */
    public Object getDefault(String key) {
        return defaultValues.get(key);
    }

    /**
     * mark a component value as changed
     */
    public void markChanged(javax.swing.JLabel component) {
        if (component == null) {
            return;
        }

        // The contains check keeps the list free of duplicates, so marking the same label twice
        // leaves one entry and recolours it only once.
        if (changedElements.contains(component) == false) {
            changedElements.add(component);
            // The colour is looked up in UIManager under the key "Red".
            component.setForeground(UIManager.getColor("Red"));
        }
    }

    /**
     * remove the marker for the changed value
     */
    public void clearChanged(JLabel component) {
        if (component == null) {
            return;
        }

        // The label's colour is restored even if the label was never marked.
        changedElements.remove(component);
        component.setForeground(defaulColor);
    }

    /**
     * return true if any value on the page has been marked as changed
     */
    public boolean hasChanges() {
        return !changedElements.isEmpty();
    }

    public abstract void initComponents();

    public abstract void setInstrument(Instrument instrument, boolean fix);

    public abstract void setFieldValue(String fieldName, String value);

    protected abstract void clearFields();

    /**
     * @return always null
     */
    public Component findComponent(String componentName, Component comp) {
        return null;
    }

    public abstract String getDefaultValue(String fieldName); 
    
    public abstract void setFlag(String fieldName, boolean selection);

    /**
     * Builds the customer combo and its label in pnCustomer. Unlike the other add* helpers, it
     * does not add its panel to rootPane; the panel is reached through getCustomerPanel.
     */
    protected void addCustomer(int col, int row) {
        pnCustomer = new JPanel();
        lbCustomer = new JLabel();

        pnCustomer.setLayout(new java.awt.GridBagLayout());

        java.awt.GridBagConstraints gridBagConstraints2;

        gridBagConstraints2 = new java.awt.GridBagConstraints();
        gridBagConstraints2.gridx = 0;
        gridBagConstraints2.gridy = 1;
        // The combo's items are a snapshot of the customer cache taken at this moment;
        // resetCustomerModel reloads them later.
        customer = new PlaceholderComboBox(this, CustomerListCache.getCustomers().toArray());
        autoCompletion = new AutoCompletion(customer);
        ((ComboBoxMatcher) autoCompletion.getMatcher()).setFilterEnabled(true);
        
        // The editor is installed and the combo created before refreshCustomer runs, because
        // refreshCustomer works on customer. With true, it only makes the combo editable.
        customerEditor = new TextFieldComboBoxEditor();
        customer.setEditor(customerEditor);
        refreshCustomer(true);
        customer.setPreferredSize(UiSizes.dimLT);
        pnCustomer.add(customer, gridBagConstraints2);

        lbCustomer.setHorizontalAlignment(JLabel.CENTER);

        lbCustomer.setText(LB_CUSTOMER);
        gridBagConstraints2 = new java.awt.GridBagConstraints();
        gridBagConstraints2.gridwidth = 2;
        gridBagConstraints2.fill = java.awt.GridBagConstraints.HORIZONTAL;
        pnCustomer.add(lbCustomer, gridBagConstraints2);
    }
    
    
    /**
     * When editable is false, the default customer is removed if the cache is missing or no longer
     * lists it, and the selection moves to the first cached name or to nothing. Example: default
     * "C1" with a cache of ["A","B"] removes "C1" and selects "A". Editable true skips this check.
     */
    protected void refreshCustomer(boolean editable) {
    	if (!editable) { // remove not available value
    		String customerText = getDefaultValue("Customer");
    		
    		if (customerText != null && customerText.length() != 0) {
    			ArrayList<String> modelData = CustomerListCache
    					.getCustomers();
    			
    		    if (modelData == null) {
	    			customer.removeItem(customerText);
	    			customer.setSelectedItem(null);
    	    	} else if (!modelData.contains(customerText)) {	//not available
    	    		customer.removeItem(customerText);
    	    		if (!modelData.isEmpty()) {
    	    			customer.setSelectedItem(modelData.get(0));
    	    		} 
    	    		else{// customer empty
    	    			customer.setSelectedItem(null);
    	    		}
    	    	} 	
    		}
    	}
    	// Needs addCustomer to have run first, since customer is used here without a null check.
    	customer.setEditable(editable);
    }



    /**
     * The note allows at most 200 characters and takes its preferred size from oldNote. It spans
     * width columns starting at (col,row), aligned west. rootPane must already exist, so
     * initRootPane has to run first.
     */
    protected void addNote(int col, int row, int width, Dimension oldNote) {
        pnNote = new JPanel();
        lbNote = new JLabel();
        note = new LimitedTextField();
        note.setMaxChars(200);
        pnNote.setLayout(new java.awt.GridBagLayout());

        lbNote.setText("Notes");
        pnNote.add(lbNote, new java.awt.GridBagConstraints());

        note.setPreferredSize(oldNote);
        java.awt.GridBagConstraints gridBagConstraints23;
        gridBagConstraints23 = new java.awt.GridBagConstraints();
        gridBagConstraints23.gridx = 0;
        gridBagConstraints23.gridy = 1;
        pnNote.add(note, gridBagConstraints23);

        java.awt.GridBagConstraints gridBagConstraints22;
        gridBagConstraints22 = new java.awt.GridBagConstraints();
        gridBagConstraints22.gridx = col;
        gridBagConstraints22.gridy = row;
        gridBagConstraints22.gridwidth = width;
        gridBagConstraints22.anchor = java.awt.GridBagConstraints.WEST;
        rootPane.add(pnNote, gridBagConstraints22);
    }


    protected void addPortfolio(int col, int row) {
        pnPortfolio = new JPanel();
        lbPortfolio = new JLabel();

        // The choices are a snapshot of the portfolio registry taken when this method runs.
        portfolio = new PlaceholderComboBox(this,PortfolioRegistry.getPortfolios().toArray());
        pnPortfolio.setLayout(new java.awt.GridBagLayout());

        lbPortfolio.setText(LB_PORTFOLIO);
        pnPortfolio.add(lbPortfolio, new java.awt.GridBagConstraints());

        portfolio.setPreferredSize(UiSizes.FIELD_SIZE);
        java.awt.GridBagConstraints gridBagConstraints3;
        gridBagConstraints3 = new java.awt.GridBagConstraints();
        gridBagConstraints3.gridx = 0;
        gridBagConstraints3.gridy = 1;
        pnPortfolio.add(portfolio, gridBagConstraints3);

        java.awt.GridBagConstraints gridBagConstraints4;
        gridBagConstraints4 = new java.awt.GridBagConstraints();
        gridBagConstraints4.gridx = col;
        gridBagConstraints4.gridy = row;
        rootPane.add(pnPortfolio, gridBagConstraints4);
    }

    protected void addAutoRemoval(int col, int row) {
        pnAutoRemoval = new JPanel();
        lbAutoRemoval = new JLabel();
        autoRemoval = new JCheckBox();
        // Auto removal starts unchecked, while the activation flag below starts checked.
        autoRemoval.setSelected(false);

        pnAutoRemoval.setLayout(new java.awt.GridBagLayout());

        lbAutoRemoval.setText(LB_AUTOREMOVAL);
        pnAutoRemoval.add(lbAutoRemoval, new java.awt.GridBagConstraints());

        java.awt.GridBagConstraints gridBagConstraints3;
        gridBagConstraints3 = new java.awt.GridBagConstraints();
        gridBagConstraints3.gridx = 0;
        gridBagConstraints3.gridy = 1;
        pnAutoRemoval.add(autoRemoval, gridBagConstraints3);
        java.awt.GridBagConstraints gridBagConstraints4;
        gridBagConstraints4 = new java.awt.GridBagConstraints();
        gridBagConstraints4.gridx = col;
        gridBagConstraints4.gridy = row;
        rootPane.add(pnAutoRemoval,gridBagConstraints4);
    }

    protected void addActivationFlag(int col, int row) {
        pnActivationFlag = new JPanel();
        lbActivationFlag = new JLabel();
        activationflag = new JCheckBox();
        activationflag.setSelected(true);

        pnActivationFlag.setLayout(new java.awt.GridBagLayout());

        lbActivationFlag.setText(LB_ACTIVE);
        pnActivationFlag.add(lbActivationFlag, new java.awt.GridBagConstraints());

        java.awt.GridBagConstraints gridBagConstraints3;
        gridBagConstraints3 = new java.awt.GridBagConstraints();
        gridBagConstraints3.gridx = 0;
        gridBagConstraints3.gridy = 1;
        pnActivationFlag.add(activationflag, gridBagConstraints3);
        java.awt.GridBagConstraints gridBagConstraints4;
        gridBagConstraints4 = new java.awt.GridBagConstraints();
        gridBagConstraints4.gridx = col;
        gridBagConstraints4.gridy = row;
        rootPane.add(pnActivationFlag,gridBagConstraints4);
    }
    
    protected void addOrderRef(int col, int row) {

        pnOrdRef = new JPanel();
        lbOrderRef = new JLabel(); 
        orderRef = new LimitedTextField(); 
        pnOrdRef.setLayout(new java.awt.GridBagLayout());
        lbOrderRef.setText("Ord Ref");

        pnOrdRef.add(lbOrderRef, new java.awt.GridBagConstraints());

        orderRef.setPreferredSize(UiSizes.FIELD_SIZE);
        java.awt.GridBagConstraints gridBagConstraints2;
        gridBagConstraints2 = new java.awt.GridBagConstraints();
        gridBagConstraints2.gridx = 0;
        gridBagConstraints2.gridy = 1;
        pnOrdRef.add(orderRef, gridBagConstraints2);

        java.awt.GridBagConstraints gridBagConstraints22;
        gridBagConstraints22 = new java.awt.GridBagConstraints();
        gridBagConstraints22.gridx = col;
        gridBagConstraints22.gridy = row;
        gridBagConstraints22.anchor = java.awt.GridBagConstraints.WEST;
        rootPane.add(pnOrdRef, gridBagConstraints22);
    }

    /**
     * Must run before addNote, addPortfolio, addAutoRemoval, addActivationFlag and addOrderRef,
     * which all add to rootPane.
     */
    protected void initRootPane() {
    	rootPane = new JPanel();
        rootPane.setLayout(new java.awt.GridBagLayout());

        MarketTables panel = new MarketTables(this);
        // MarketTables is registered as a container listener, so it is told each time a component
        // is added to or removed from rootPane.
        rootPane.addContainerListener(panel);
   }

    public void setActive(boolean active) {
    }

    public void close() {
    }

    /**
     * Input components store or remove their value; any other container passes the call down to
     * each of its children. For example, a text field in a panel whose first JLabel reads "Notes"
     * gets the key "Notes", and its text becomes the stored value.
     */
    private void updateDefault(Component comp,boolean store) {
        String key = comp.getName();
        String ret = null;

        // Only these component kinds carry a value; anything else is handled by the branch that
        // recurses into children.
        if (comp instanceof JTextField || comp instanceof JComboBox
                || comp instanceof AbstractButton || comp instanceof CalendarField) {
            Container cont = comp.getParent();

            /*
             * find the first enclosing JPanel of the component
             */
            while (cont != null) {
                if (cont instanceof JPanel) {
                    break;
                }

                cont = cont.getParent();
            }

            /*
             * use the text of the panel's first JLabel as key, if there is one
             */
            if (cont != null && cont instanceof JPanel) {
                Component[] children = ((JPanel) cont).getComponents();

                for (int index = 0;index < children.length;index++) {
                    Component child = children[index];

                    if (child instanceof JLabel) {
                        // A JLabel with null text sets key to null, so the method returns below
                        // without storing anything.
                        key = ((JLabel) child).getText();
                        break;
                    }
                }
            }
        } else {
            if (comp instanceof Container) {
                Component[] children = ((Container) comp).getComponents();

                for (int index = 0;index < children.length;index++) {
                    updateDefault(children[index],store);
                }
            }
            return;
        }

        if (key == null) {
            return;
        }

        // With store false, the key's default is removed whatever kind of component this is.
        if (!store) {
            removeDefault(key);
            return;
        }

        /*
         * put/replace the child element into the default hashTable
         */
        if (comp instanceof JTextField) {
            String txt = ((JTextField) comp).getText();
            // A null text is stored as "" so that the key always maps to a string.
            putDefault(key, (txt != null) ? txt : "");
        } else if (comp instanceof JComboBox) {
            putDefault(key,((JComboBox) comp).getSelectedItem());
        } else if (comp instanceof AbstractButton) {
            AbstractButton btn = (AbstractButton) comp;

            if (comp instanceof JCheckBox) {
                putDefault(key,Boolean.valueOf(btn.isSelected()));
            } else if (comp instanceof JRadioButton && btn.isSelected()) {
                putDefault(key,btn.getText());
            }
        } else if (comp instanceof CalendarField) {
            try {
                putDefault(key, ((CalendarField) comp).getValue());
            } catch (ParseException e) {
                // A date that fails to parse is stored as null rather than leaving the old value
                // in place.
                putDefault(key,null);
            }
        }
    }

    public void setSide(String side) {
        this.side = side;
    }

    /**
     * clearFields runs first, then every marked label gets back its default colour and the list is
     * emptied, so hasChanges returns false afterwards.
     */
    public void resetValues() {
        clearFields();

        /*
         *reset changed values
         */
        for (Iterator iter = changedElements.iterator();iter.hasNext();) {
            ((JLabel) iter.next()).setForeground(defaulColor);
        }

        changedElements.clear();
    }

    /**
     * Nothing here sets byFile back to false, so after this call loadDefaults does nothing for the
     * rest of the panel's life.
     */
    public void markByFile() {
        byFile = true;
    }

    protected void loadDefaults(Instrument instrument){
    	if (byFile) {
    		return;
    	}
    	
    	if (instrument == null){
    		return;
    	}
    	
        DataSet defaults;
        String fieldName = null;
        String fieldValue = null;
        // With no side, the "Buy" data set is used. If its saved active value is "N", no defaults
        // are applied at all.
        if(side==null){
        	defaults = DataSet.getDataSet(instrument,  "Buy");
        	if(defaults!=null){
        		String active=defaults.getSavedValue(DataSet.ACTIVE);
        		if(active!=null && active.equals("N")){
        			return;
        		}
        	}
        }
        else{
        	defaults = DataSet.getDataSet(instrument, side);
        }
        
		if (defaults == null) {
			return;
		}
        Map elements = defaults.getSavedData();
        Set<String> setDef = elements.keySet();
          for(String nm : setDef){
          	// Saved values are cast to String, so the data set's saved data must hold strings.
          	fieldValue = (String) elements.get(nm);

        	// only non-empty values are applied
        	if (fieldValue == null || fieldValue.length() == 0) {
                continue;
            }
                 // Each saved key is mapped to a field name by OrderMessage.toFieldName before
                 // reaching setFieldValue. For example, saved data {a:"", b:"5"} applies only b.
                 fieldName = OrderMessage.toFieldName(nm);
        	    setFieldValue(fieldName, fieldValue); 
          }
            
    }

	public void resetCustomerModel() {
		// Installs a fresh model built from the current cache. A DefaultComboBoxModel built from
		// an array selects its first item when there is one, so the previous selection is lost.
		customer.setModel(new DefaultComboBoxModel(CustomerListCache.getCustomers().toArray()));
    	
    }

	public javax.swing.JPanel getCustomerPanel() {
		return pnCustomer;
	}

	public JPanel getOptionsPanel() {
		
		return null;
	}
	
	public void setCustomerEditable(boolean editable){
		refreshCustomer(editable);
	}
	
	/**
	 * Stays null unless a subclass assigns it.
	 */
	protected JPanel[] mainFramePanels  = null;
	public JPanel[] getMainFramePanels() {
		return mainFramePanels;
	}
	
	/** A panel of interbank orders (which need a price); the member panels have none. */
	public boolean isInterbank() {
		return false;
	}

	public boolean isEditable(){
		return false;
	}

}
