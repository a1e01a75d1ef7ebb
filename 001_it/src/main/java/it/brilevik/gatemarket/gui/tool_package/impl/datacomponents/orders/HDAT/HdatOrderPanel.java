/*
 * Builds the HDAT order entry panel and maps its widgets to string field keys. initComponents lays
 * out the min size and displayed size rows with spinners, then portfolio, customer, automatic
 * removal, active flag and note, on the inherited root pane. getFieldValue, setFieldValue and
 * setFieldEnabled dispatch on the key, and buildOrderFields gathers the values into a map.
 * setInstrument resets or keeps the fields, and uses the instrument's MinimumOrderLot to set
 * fraction digits and the sizeTick and minLot fields that both spinners share.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.orders.HDAT;

import it.brilevik.gatemarket.gui.dock.impl.options.DisplaySettings;
import it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.orders.AbstractOrderPanel;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;
import it.brilevik.gatemarket.gui.ui.formatter.out.NumberFormatter2;
import it.brilevik.gatemarket.gui.ui.numericFormattedTextField.TPFormattedTextField;
import it.brilevik.gatemarket.gui.util.GuiConstants;
import it.brilevik.gatemarket.typedef.TypeRegistry;

import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import unnamed.NumericSpinner;
import unnamed.UiSizes;

/**
 * Order Panel for HDAT
 */
public class HdatOrderPanel extends AbstractOrderPanel {

	/**
	 * Receives min size edits through MinSizeFieldListener, which reads this field each time an
	 * edit fires.
	 */
	OrderPanelListener gPanelListner;

    //component controls
    protected JLabel         lbSpecialist;

    protected JLabel         lbMinsize;

    protected JPanel         pnMinSize;
    protected TPFormattedTextField    minSize;

    protected JLabel         lbDispSize;

    protected JPanel         pnDispSize;
    protected TPFormattedTextField        dispSize;

	/**
	 * Built in the two size rows around their text fields; setFieldEnabled toggles each spinner
	 * together with its field.
	 */
	private NumericSpinner btMinSize;
	private NumericSpinner btDisplaySize;

	@Override
	public void setInstrument(Instrument instrument, boolean clear) {

    	// The null is stored and the fields reset, so the next non-null instrument never matches
    	// the equals check below.
    	if ( instrument == null ) {
		    this.instrument = instrument; // reset instrument
    		setDefaultValues();
    		return;
    	}

    	// An equal instrument returns before anything changes, even when clear is true.
    	if( instrument.equals(this.instrument) ) {
		    // do not update if same instrument as
		    // last time
    		return;
    	}

    	// Stored before the lot check below, so a later call with the same instrument returns
    	// early even if this call stopped at a missing lot.
    	this.instrument = instrument;

    	if ( clear ) {
    		setDefaultValues();
    	}

    	String sizeTickProp = instrument.getProperty("MinimumOrderLot");
		// Without a MinimumOrderLot, the fraction digits, the sizeTick and minLot text and
		// applyInstrument are all skipped.
		if ( sizeTickProp == null || sizeTickProp.length() == 0 ) {
			return;
		}
		dispSize.setMaximumFractionDigitsFromTextOnly(sizeTickProp);
		minSize.setMaximumFractionDigitsFromTextOnly(sizeTickProp);

		// sizeTick and minLot are the fields handed to both NumericSpinners, so both spinners see
		// the lot text set here.
		super.sizeTick.setMaximumFractionDigitsFromTextOnly(sizeTickProp);
		super.minLot.setMaximumFractionDigitsFromTextOnly(sizeTickProp);
		super.sizeTick.setText(sizeTickProp);
		super.minLot.setText(sizeTickProp);
		applyInstrument( instrument );
    }


    /**
     *  Reset all controls
     */
    @Override
    protected void setDefaultValues() {

        String emptyStr = new String("");

        setFieldValue("MinSize",emptyStr);
        setFieldValue("DisplayedSize",emptyStr);
        setFieldValue("Note",emptyStr);

        setFieldValue("Portfolio",emptyStr);
        // "N" unchecks automatic removal, because setFieldValue checks it only for Y or 1.
        setFieldValue("AutomaticRemoval","N");

        setFieldValue("Customer",emptyStr);

        //set the order on Active
        setFieldValue("Active","Y");

    }


    @Override
    public void initComponents() {
    	setLayout( new FlowLayout() );

    	// Must run before the layout calls, since the size row builders add their panels to
    	// rootPane.
    	initRootPane();

        // addMinSizeRow and addDispSizeRow take (gridx, gridy), which places the two size rows
        // side by side in row 0.
        layoutPortfolio(2, 0);

        // The min size row is built first, so it creates the shared sizeTick and minLot fields
        // while they are null, and the displayed size row reuses them.
        addMinSizeRow(0,0);
        addDispSizeRow(1,0);

        layoutCustomer(0, 1);

        layoutAutoRemoval(1, 1);
        layoutActivationFlag(2, 1);

        layoutNote( 0, 2, 3, UiSizes.NOTE_SIZE);
        add( rootPane );
        
    }

    protected void addSpecialistRow( int gridx, int gridy ) {
    }

    @Override
    public void setItems( List freeTextKeys ) {
    }

    /**
     *  Get properties from order panel associated to tagKey.
     */
    @Override
    public String getFieldValue(String tagKey) {

        // Unknown keys return null; the known text fields return an empty string instead of null.
        String val = null;

        if ( tagKey.equals("MinSize") ) {
            String minSizeStr = minSize.getText();
            val = (minSizeStr==null)?"":minSizeStr;
        }
        else if ( tagKey.equals("DisplayedSize") ) {
            String dispSizeStr = dispSize.getText();
            val = (dispSizeStr==null)?"":dispSizeStr;
        }
        else if ( tagKey.equals("Note") ) {
            String noteStr = note.getText();
            val = (noteStr==null)?"":noteStr;
        }
        else if ( tagKey.equals("Portfolio") ) {
        	Object portfolioO = portfolio.getSelectedItem();
            // An empty or missing selection falls back to GuiConstants.DEFAULT_PORTFOLIO, so
            // Portfolio is never empty.
            String portfolioStr = (portfolioO==null || portfolioO.toString().length() == 0)?GuiConstants.DEFAULT_PORTFOLIO:portfolioO.toString();
            val = portfolioStr;
        }
        else if ( tagKey.equals("AutomaticRemoval") ) {
            // Encoded as 1 or 0, and setFieldValue accepts 1 as well as Y, so a value read here
            // round-trips.
            String arBoolStr = (autoRemoval.isSelected())?"1":"0";
            val = arBoolStr;
        }
        else if ( tagKey.equals("Active") ) {
            String barBoolStr = (activationflag.isSelected())?"Y":"N";
            val = barBoolStr;
        }
        else if ( tagKey.equals("Customer") ) {
            Object customerO = null;
            if (customer.isEditable()) customerO = customerEditor.getItem();
	            else customerO = customer.getSelectedItem();
            String customerStr = (customerO==null)?"":customerO.toString();
            val = customerStr;
        }

        return val;

    }

    /**
     *  Set property field activation/deactivation for given tag key.
     */
    @Override
    public void setFieldEnabled( String tagKey, boolean activate) {
        // The size fields turn read-only rather than disabled, and their spinners are disabled
        // along with them; unknown keys are ignored.
        if ( tagKey.equals("MinSize") ) {
            minSize.setEditable(activate);
            btMinSize.setEnabled(activate);
        }
        else if ( tagKey.equals("DisplayedSize") ) {
            dispSize.setEditable(activate);
            btDisplaySize.setEnabled(activate);
        }
        else if ( tagKey.equals("Note") ) {
        	note.setEditable( activate );
        }
        else if ( tagKey.equals("Portfolio") ) {
        	portfolio.setEnabled( activate );
        }
        else if ( tagKey.equals("AutomaticRemoval") ) {
        	autoRemoval.setEnabled( activate );
        }
        else if ( tagKey.equals("Customer") ) {
        	customer.setEnabled( activate );
        }
        else if ( tagKey.equals("Active") ) {
        	activationflag.setEnabled( activate );
        }

    }

    /**
     *  Set value to property for given tag key.
     */
    @Override
    public void setFieldValue( String tagKey, String val) {
        // A null value leaves the field unchanged, and unknown keys are ignored.
        if (val == null) return;
        if ( tagKey.equals("MinSize") ) {
           	minSize.setText(val);
        }
        else if ( tagKey.equals("DisplayedSize") ) {
           	dispSize.setText(val);
        }
        else if ( tagKey.equals("Note") ) {
        	note.setText( val );
        }
        else if ( tagKey.equals("Portfolio") ) {
        	portfolio.setSelectedItem( val );
        }
        else if ( tagKey.equals("AutomaticRemoval") ) {
        	autoRemoval.setSelected( val!=null && (val.equals("Y") || val.equals("1")) );
        }
        else if ( tagKey.equals("Customer") ) {
	        customer.setSelectedItem( val );
        }
        else if ( tagKey.equals("Active") ) {
	        // Only an exact Y checks the active flag; 1 or any other text clears it.
	        activationflag.setSelected( val.equals("Y") );
        }

    }

    protected void addDispSizeRow( int gridx, int gridy ) {
		pnDispSize = new JPanel();
		lbDispSize = new JLabel();
		
		// The size formatter comes from the type registry, and addMinSizeRow fetches the min size
		// field's formatter the same way.
		NumberFormatter2 sizeFormatter = (NumberFormatter2)TypeRegistry.getInstance().getType( 2, 20).getFormatter();
		dispSize = new TPFormattedTextField( sizeFormatter );
		dispSize.setSizeType( DisplaySettings.useSizeMultiplier );
		dispSize.setHorizontalAlignment(JTextField.RIGHT);
		pnDispSize.setLayout(new GridBagLayout());
		lbDispSize.setText("Disp Size");
		pnDispSize.add(lbDispSize, new GridBagConstraints());
		dispSize.setPreferredSize(UiSizes.FIELD_SIZE);
		// The label sits at default constraints above; the field goes at (0,1) and the spinner at
		// (1,1).
		GridBagConstraints gbcDispSize = new GridBagConstraints();
		gbcDispSize.gridx = 0;
		gbcDispSize.gridy = 1;
		gbcDispSize.fill = GridBagConstraints.HORIZONTAL;
		pnDispSize.add(dispSize, gbcDispSize);
		if ( sizeTick == null )
			sizeTick = new TPFormattedTextField( sizeFormatter );
		if ( minLot == null )
			minLot = new TPFormattedTextField( sizeFormatter );
		btDisplaySize = new NumericSpinner( dispSize, sizeTick, minLot, 1, 1, UiSizes.SPINNER_SIZE);
		// GridBagLayout copies constraints when a component is added, so changing gbcDispSize now
		// affects only the spinner.
		gbcDispSize.gridx = 1;
		gbcDispSize.gridy = 1;
		gbcDispSize.fill = GridBagConstraints.BOTH;
		pnDispSize.add(btDisplaySize, gbcDispSize);

		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = gridx;
		gbc.gridy = gridy;
		rootPane.add( pnDispSize, gbc );

		// The row starts read-only with its spinner disabled until updateDisplaySizeState enables
		// it.
		setFieldEnabled("DisplayedSize", false);
    }

    protected void addMinSizeRow( int gridx, int gridy ) {

		pnMinSize = new JPanel();
		lbMinsize = new JLabel();
		
		NumberFormatter2 sizeFormatter = (NumberFormatter2)TypeRegistry.getInstance().getType( 2, 20).getFormatter();
		minSize = new TPFormattedTextField( sizeFormatter );
		minSize.setSizeType( DisplaySettings.useSizeMultiplier );
		minSize.setHorizontalAlignment(JTextField.RIGHT);
		pnMinSize.setLayout(new GridBagLayout());
		lbMinsize.setText("MinSize");
		pnMinSize.add(lbMinsize, new GridBagConstraints());
		minSize.setPreferredSize(UiSizes.FIELD_SIZE);
		GridBagConstraints gbcMinSize = new GridBagConstraints();
		gbcMinSize.gridx = 0;
		gbcMinSize.gridy = 1;
		pnMinSize.add(minSize, gbcMinSize);
		if ( sizeTick == null )
			sizeTick = new TPFormattedTextField( sizeFormatter );
		if ( minLot == null )
			minLot = new TPFormattedTextField( sizeFormatter );
		btMinSize = new NumericSpinner( minSize, sizeTick, minLot, 1, 1, UiSizes.SPINNER_SIZE);
		gbcMinSize.gridx = 1;
		gbcMinSize.gridy = 1;
		gbcMinSize.fill = GridBagConstraints.BOTH;
		pnMinSize.add(btMinSize, gbcMinSize);
		
		GridBagConstraints gbcPanel = new GridBagConstraints();
		gbcPanel.gridx = gridx;
		gbcPanel.gridy = gridy;
		rootPane.add( pnMinSize, gbcPanel );

		// Each value change in the min size field reaches gPanelListner as the key MinSize.
		minSize.addValueChangeListener(new MinSizeFieldListener( this ));

		// Starts read-only, like the displayed size row.
		setFieldEnabled("MinSize", false);
    }

    public HdatOrderPanel( String name , OrderPanelListener eListner) {
        super(name);
        // Set before initComponents, so the listener is in place before any field is built.
        gPanelListner    = eListner;
        initComponents();
    }

    @Override
    public Map buildOrderFields(Instrument instrument, Map fixFields ) {
        String size = (String) fixFields.get("Size");

        String minSize      = getFieldValue("MinSize");

        // Returns a new map with seven keys, all taken from getFieldValue; instrument and the
        // fixFields entries are not copied in.
        Map result = new HashMap();
        result.put( "Portfolio", getFieldValue("Portfolio") );

        result.put( "MinSize", minSize );
        result.put( "DisplayedSize", getFieldValue("DisplayedSize") );
        result.put( "AutomaticRemoval", getFieldValue("AutomaticRemoval") );
        result.put( "Note", getFieldValue("Note") );

        result.put( "Active", getFieldValue("Active") );

        result.put( "Customer", getFieldValue("Customer") );

        return result;
    }

}
