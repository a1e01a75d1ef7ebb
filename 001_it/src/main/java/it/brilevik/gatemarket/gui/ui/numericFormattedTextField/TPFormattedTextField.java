package it.brilevik.gatemarket.gui.ui.numericFormattedTextField;

import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.TextUtils;
import it.brilevik.gatemarket.gui.ui.formatter.out.NumberFormatter2;
import it.brilevik.gatemarket.gui.ui.matchingcombobox.DuplicateKeyException;
import it.brilevik.gatemarket.gui.ui.matchingcombobox.MatchingTable;
import it.brilevik.gatemarket.typedef.defaults.SubNumberQuantity;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Toolkit;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.text.AbstractDocument;

import unnamed.NumberParser;

/**
 * <p>
 * Formatted numeric input field.<br>
 * The viewing format is given by the NumberFormatter2 passed to the constructor; k, m, g (and *) multiply the value when the multiplier keys are enabled.<br>
 * Max number of integer digits may be limited, max number of fraction digits is set to 6 by default.<br>
 * Handles multiplier keys <i>({@link #setSizeType(boolean)})</i> and matching values <i>({@link #setMatchingValues(ArrayList)})</i><br>
 * Provides a ValueChangeListener <i>{@link #addValueChangeListener(ValueChangeListener)}</i><br>
 * </p>
 */
public class TPFormattedTextField extends JTextField {
	
	/**
	 * Thousands
	 */
	private static final  long KILO = 1000;
	
	/**
	 * Millions
	 */
	private static final  long MEGA = 1000000;
	/**
	 * Billions; not read by the key handler, which passes its own literal factors.
	 */
	private static final  long GIGA = 1000000000;

	/**
	 * Fraction digit limit installed by initFormat on both the viewing and the server format.
	 */
	private static final int MAX_FRACTION_DIGITS = 6;

	/**
	 * Maximum number of digits, at most 15.
	 */
	protected int MAX_DIGITS = 15;
	
	/**
	 * Toolkit of the running platform, fetched once per field.
	 */
	final Toolkit tk = Toolkit.getDefaultToolkit();

	/**
	 * Current Formatter used to display texts
	 */
	public NumberFormatter2 viewingFormat;

	/**
	 * Parser for engine text, taken from the viewing formatter; initFormat turns grouping off so
	 * engine text never holds grouping separators.
	 */
	protected DecimalFormat serverFormatt;

	/**
	 * Viewing decimal separator
	 */
	protected char chViewingDecimalSeparator;
	/**
	 * Viewing decimal separator
	 */
	protected String strViewingDecimalSeparator;
	/**
	 * Viewing grouping separator
	 */
	protected char chViewingGroupingSeparator;

	/**
	 * Decimal separator of the server format
	 */
	public char chServerDecimalSeparator;

	/**
	 * Decimal separator of the server format
	 */
	public String strServerDecimalSeparator;

	/**
	 * Maximum number of fraction digits shown
	 */
	int maxFractionDigits;
	
	/**
	 * Holds ValueChangeListener instances only; notifyValueChanged casts each entry to that type.
	 */
	private ArrayList valueChangedListeners;

	/**
	 * What getText answers while the field is empty; see setEmptyValue.
	 */
	private String emptyValue;

	/**
	 * Key listener for k, m, g multiplier input
	 */
	public MultiplierKeyListener keyAccListener = new MultiplierKeyListener( this );

	/**
	 * Set once setSizeType has been called
	 * @see #setSizeType(boolean)
	 */
	boolean isSizeType = false;

	/**
	 * Passed to listeners as the previous engine value; null is sent as "".
	 */
	String oldUnformattedValue = "";

	/**
	 * Passed to listeners as the previous viewing value; null is sent as "".
	 */
	String oldFormattedValue = "";

	/**
	 * true = negative values allowed
	 */
	boolean negativeValue =false;

	/**
	 * Upper bound, null for none
	 */
	private Number max;

	/**
	 * Lower bound, null for none
	 */
	private Number min;


	/**
	 * Matching values accepted as text input
	 * @see MatchingTable
	 */
	MatchingTable matchingValues;

	/**
	 * The formatter must not be null, because initFormat reads its separators and parser at once.
	 */
	public TPFormattedTextField(NumberFormatter2 engineFormatter){
		initFormat( engineFormatter );
	}

	public TPFormattedTextField( int size, NumberFormatter2 engineFormatter){
		this(engineFormatter);
		// A negative size keeps the default column count.
		if( size >= 0 ){
			setColumns(size);
		}
	}
	
	public TPFormattedTextField( String text, NumberFormatter2 engineFormatter ){
		initFormat( engineFormatter);
		if( text != null ){
			setText(text);
		}
	}
	public TPFormattedTextField( String text, int size, NumberFormatter2 engineFormatter ){
		initFormat( engineFormatter );
		if( size >= 0 ){
			setColumns(size);
		}
		if( text != null ){
			setText(text);
		}
	}

	public boolean isSizeType(){
		return isSizeType; 
	}
	/**
	 * Limits the number of digits; values above 15 are capped to 15.
	 */
	public void setMaxDigits( int newLimit ){
		if ( newLimit > 15 ){
			newLimit = 15;
		}
		TPFormattedTextField.this.MAX_DIGITS = newLimit;
	}

	public void setMaximumFractionDigits( int newVal ){
		maxFractionDigits = newVal;
		viewingFormat.setMaximumFractionDigits( maxFractionDigits );
		serverFormatt.setMaximumFractionDigits( maxFractionDigits );
	}

	/**
	 * Set max fraction number from a string (if necessary)
	 */
	public void setMaximumFractionDigitsFromText( String s ){
		if( s == null || s.length() == 0 ){
			return;
		}

		// Example: "12.345" with '.' as server separator sets 3 fraction digits on both formats.
		setMaximumFractionDigits ( NumberParser.countFractionDigits( s, chServerDecimalSeparator) );
	}

	public void setMaximumFractionDigitsFromTextOnly( String s ){
		setMaximumFractionDigitsFromText( s );
	}


	/**
	 * Fraction part of the viewing text.
	 */
	final String getViewingFractionPart(){
		String s = super.getText(); // raw viewing text
		// lastIndexOf finds the last separator, so any separator earlier in the text is left
		// inside the fraction part.
		int dID = s.lastIndexOf( strViewingDecimalSeparator );
		return ( dID == -1 ?
				""
				:
					s.substring(dID + 1) 
				);
	}

	final int countIntegerDigitsBefore( String s, char dec ){
		int res = 0;

		if (s == null) {
			return res;
		}
		
		// A lone "-" counts as zero digits while a negative value is still being typed.
		if( negativeValue && s.equals("-") ){
			return 0;
		}
		
		int did = s.indexOf( dec );
		if (did == -1) {
			if ( negativeValue && s.startsWith("-") ){
				return s.length() - 1;
			}
			return s.length();
		}

		res = s.substring( 0, did ).length();
		// The leading minus sign is not a digit, so it is subtracted: "-123.4" gives 3.
		if( negativeValue && s.startsWith("-") ){
			return res - 1;
		}
		return res;
	}


	/**
	 * getText returns engine text, so the server separator is searched; with no separator the
	 * whole text is the integer part.
	 */
	final String getServerIntegerPart( ){
		String s = getText();

		if( s == null ){
			return "";
		}

		int did = s.indexOf( chServerDecimalSeparator );
		if ( did == -1 ) {
			return s;
		}

		return s.substring( 0, did );
	}

	/**
	 * Default set up
	 */
	private void initFormat( NumberFormatter2 engineFormatter ){
		// The listener list is created before anything can call notifyValueChanged.
		this.valueChangedListeners = new ArrayList();
		this.viewingFormat = engineFormatter;
		this.viewingFormat.setPreParse( false );
		
		this.chViewingDecimalSeparator  = viewingFormat.getDecimalSeparator();
		this.strViewingDecimalSeparator = String.valueOf( this.chViewingDecimalSeparator );
		this.chViewingGroupingSeparator = viewingFormat.getGroupingSeparator();

		// The server parser belongs to viewingFormat, so its settings changed here also apply
		// inside that formatter.
		this.serverFormatt = this.viewingFormat.inputLocaleParser;
		this.chServerDecimalSeparator  = serverFormatt.getDecimalFormatSymbols().getDecimalSeparator();
		this.strServerDecimalSeparator = String.valueOf( this.chServerDecimalSeparator );

		// This must run after serverFormatt is set, because setMaximumFractionDigits writes to
		// both formats.
		setMaximumFractionDigits( MAX_FRACTION_DIGITS );

		this.serverFormatt.setGroupingUsed( false );
		this.serverFormatt.setMinimumFractionDigits(0);

		this.setHorizontalAlignment( TPFormattedTextField.RIGHT );

		((AbstractDocument) this.getDocument()).setDocumentFilter(
				new NumericDocumentFilter( this )
				);

		addFocusSelectAll();
	}

	protected void addFocusSelectAll(){
		this.addFocusListener( new SelectAllOnFocusListener( this ) );
	}

	/**
	 * Turns the select-all on focus gained (on from the start) on or off.
	 */
	/** With auto format on, the text takes the viewing format when the field loses the focus. */
	public void setAutoFormat( boolean autoFormat ){
		for ( java.awt.event.FocusListener listener : this.getFocusListeners() ) {
			if ( listener instanceof AutoFormatListener ) {
				this.removeFocusListener( listener );
			}
		}
		if ( autoFormat ) {
			this.addFocusListener( new AutoFormatListener() );
		}
	}

	/** Formats the text as the field loses the focus. */
	private class AutoFormatListener extends java.awt.event.FocusAdapter {
		@Override
		public void focusLost( java.awt.event.FocusEvent e ){
			setText( getEngineText() );
		}
	}

	public void setSelectOnFocus( boolean selectOnFocus ){
		for ( java.awt.event.FocusListener listener : this.getFocusListeners() ) {
			if ( listener instanceof SelectAllOnFocusListener ) {
				this.removeFocusListener( listener );
			}
		}
		if ( selectOnFocus ) {
			addFocusSelectAll();
		}
	}

	/**
	 * Returns engine (server) text, not the displayed text; call getViewingText for the displayed
	 * form.
	 */
	public String getText(){
		String s = getEngineText();
		if ( emptyValue != null && ( s == null || s.length() == 0 ) ){
			return emptyValue;
		}
		return s;
	}

	/**
	 * The text getText answers while the field is empty (for instance "0"); null, the default,
	 * answers the empty text.
	 */
	public void setEmptyValue( String value ){
		emptyValue = value;
	}
	
	private String getEngineText(){
		return convertViewingToEngineText( getViewingText() );
	}

	/** Whether setText shows its value in the viewing format (on unless turned off). */
	private boolean formatEnabled = true;

	public void setFormatEnabled( boolean enabled ){
		formatEnabled = enabled;
	}

	public void setText( String s ){
		if ( s == null || s.length() == 0 ){
			super.setText("");
			return;
		}
		if ( viewingFormat != null && formatEnabled ){
			
			// The input is formatted into the viewing form, so callers pass server-style text.
			super.setText( viewingFormat.format( s  ) );
			
		}else{
			super.setText(s);
		}
	}
	
	public void setToolTipText( String s ){
		try{

			String f;
			if ( s == null || s.length() == 0 ){
				f = "";
			}else{
				if ( viewingFormat != null ){
					f = viewingFormat.format( s );
				}else{
					f = s;
				}
			}
			if ( f == null ){
				return;
			}
			// The tooltip is applied only when the formatted value equals the text on display, so
			// a stale value cannot replace it.
			if ( f.equals( getViewingText() ) ) {
				setToolTipTextRaw( f );
			}
		}catch( Exception e ){
			e.printStackTrace();
		}
	}

	public void setToolTipTextRaw( String s ){
		super.setToolTipText( s );
	}

	/**
	 * Used to convert text from editor based formatting
	 * to serverFormat
	 * @param input viewing text
	 * @return server text, or "" if it cannot be converted
	 */
	protected String convertViewingToEngineText( String input ) {
		String res = "";
		try{
			// if it's not empty
			if ( input != null && input.length() != 0 ) {
				// Converts in two steps: parse with the viewing format, then write with the server
				// format. Example: "1.234,5" with a comma decimal separator becomes "1234.5".
				Object val = viewingFormat.parseObject( input );
				res = serverFormatt.format( val );
			}
		}catch( Exception e) {
			// if matching output
			if ( getMatchingValues( input ) != null ) {
				// Text that matches a stored matching value is passed through unchanged.
				res = input;
			} else if ( negativeValue && input.equals("-") ){
				// A lone "-" is kept so a negative number can be typed in stages.
				res = input;
			}else{
				System.err.println("convertViewingToEngText -> " + input );
			}
		}
		return res;
	}

	/**
	 * Viewing text, with a 0 added before a leading or after a trailing decimal separator.
	 */
	public String getViewingText(){
		String s = super.getText();
		if ( s.startsWith( strViewingDecimalSeparator ) ) {
			// Example: ",5" becomes "0,5" and "5," becomes "5,0", so the viewing parser can read
			// them.
			s = '0' + s;
		} else if ( s.endsWith( strViewingDecimalSeparator ) ) {
			s = s + '0';
		}
		return s;
	}

	/**
	 * Marks the field as size type and enables or disables the k, m, g multiplier keys.
	 * @param grouping true to enable the multiplier keys
	 */
	public void setSizeType( boolean grouping ){
		// The flag stays true even when grouping is false; applySizeType relies on it to choose
		// which fields to update.
		isSizeType = true;
		// Removing the listener first keeps it from being added twice when this is called again.
		removeKeyListener( keyAccListener );
		if ( grouping ){
			addKeyListener( keyAccListener );
		}
	}

	final void notifyValueChanged( String viewTxt, String engTxt ) {
		// Tooltip and alignment are updated before the listeners run, so the listeners see the new
		// state.
		setToolTipText( viewTxt );
		setAlign( viewTxt );

		for ( int i = 0; i < valueChangedListeners.size(); i++){
			((ValueChangeListener) valueChangedListeners.get(i))
			.onValueChanged(
					this
					,viewTxt != null ? viewTxt : ""
							, engTxt != null ? engTxt : ""
									, oldUnformattedValue != null ? oldUnformattedValue : ""
											, oldFormattedValue != null ? oldFormattedValue : ""
					);
		}
	}

	private void setAlign( String input ){
		if( input == null || input.length() == 0 ){
			setHorizontalAlignment( RIGHT );
			return;
		}
		if ( isValidViewingText( input ) ){
			setHorizontalAlignment( RIGHT );
		}else{
			String[] vals = getMatchingValues( input );
			// Non-numeric text is left-aligned only when it matches a stored value; all other text
			// stays right-aligned.
			if ( vals != null && vals.length != 0 ){
				setHorizontalAlignment( LEFT );
			}else{
				setHorizontalAlignment( RIGHT );
			}
		}
	}

	public static int countFractionDigits( String s, char cDecSep ){
		int did = s.indexOf( cDecSep );
		if ( did == -1 ) {
			return 0;
		}
		return s.substring( did + 1 ).length();
	}

	public void addValueChangeListener( ValueChangeListener vcl ){
		this.valueChangedListeners.add( vcl );
	}

	public boolean isNegativeText( String s ){
		if ( s == null || s.length() == 0 ){
			return false;
		}
		double d;
		try {
			d = ( (Number) viewingFormat.parseObject( s ) ).doubleValue();
		} catch (ParseException e) {
			return false;
		}
		return d < 0;
	}

	public boolean isValidViewingText( String txt ){
		if ( txt == null || txt.length() == 0 ) {
			return true;
		}
		try {
			viewingFormat.parseObject( txt );
		} catch (ParseException e) {
			return false;
		}
		return true;
	}

	/**
	 * Get matching value for input field
	 */
	public String[] getMatchingValues( String s ){
		if ( matchingValues == null ){
			return null;
		}
		// Text from '[' onward is cut off together with one space before it, if there is one.
		// Example: "ABC [x]" becomes "ABC".
		int i = s.indexOf( '[' );
		if ( i != -1 ) {
			s = s.substring( 0, i );
			if ( s.endsWith( " " ) ) {
				s = s.substring( 0, s.length() - 1 );
			}
		}
		// Lookup is by upper case, which matches how addMatchingValue stores its keys; the keys found are
		// what the document filter looks the shown values up by. An empty text matches none.
		if ( s.length() == 0 ) {
			return null;
		}
		s = matchingValues.getMatchingKeys( s.toUpperCase() );
		return (s == null || s.length() == 0)
		?
				null
				:
					TextUtils.splitByChar( s, MatchingTable.SEPARATOR );
	}

	/**
	 * Define values with matching items
	 * Setting new matches, old are cleared
	 */
	public void setMatchingValues( ArrayList al ){
		// Earlier matches are dropped; the list must not be null.
		matchingValues = null;
		matchingValues = new MatchingTable();

		for ( int i = 0; i < al.size(); i++ ) {
			addMatchingValue( (String) al.get(i) );
		}
	}

	/**
	 * addMatching value for a NumericTextField, 
	 */
	public void addMatchingValue( String newVal ) {
		try{
			if ( newVal == null || newVal.length() == 0 ){
				return;
			}
			if ( matchingValues == null ) {
				matchingValues = new MatchingTable();
			}
			// Duplicate values are skipped, and a DuplicateKeyException is ignored.
			if ( matchingValues.get(newVal) == null ) {
				matchingValues.put( newVal.toUpperCase(), newVal );
			}
		}catch( DuplicateKeyException k ){
			// ignored
		}
	}

	public void removeValueChangeListener( ValueChangeListener vcl ){
		this.valueChangedListeners.remove( vcl );
	}
	
	static int countDigits( String s ){
		int res = 0;
		if ( s == null || s.length() == 0 ){ 
			return res;
		}
		for ( int i = 0; i < s.length(); i++){
			if ( Character.isDigit( s.charAt( i ) ) ){
				res++;
			}
		}
		return res;
	}

	public void setSelectionStart( int newPos ){
		super.setSelectionStart( newPos );
	}

	public void setSelectionEnd( int newPos ){
		// At the end of the engine text, the caret moves to the end of the viewing text, which may
		// be longer because of grouping.
		if( this.getText().length() == newPos ){
			newPos = this.getViewingText().length();
		}

		super.setSelectionEnd( newPos );
	}

	public static void setSizeTypeRecursive( Container c, boolean grouping){
		Component[] comps = c.getComponents();
		for ( int i = 0; i < comps.length; i++ ){
			applySizeType( comps[i], grouping );
		}
	}

	private static void applySizeType( Component c, boolean grouping ){
		if ( c instanceof TPFormattedTextField ){
			TPFormattedTextField ft;
			ft = ((TPFormattedTextField) c );
			if ( ft.isSizeType() ){
				((TPFormattedTextField) c ).setSizeType( grouping );
			}
		}else{
			// Any component that is not a TPFormattedTextField is cast to Container and its
			// children are searched.
			setSizeTypeRecursive( (Container) c, grouping );
		}
	}

	/**
	 * Re-applies text and tooltip of every TPFormattedTextField in the container, recursively.
	 */
	public static void refreshFormattedFields( Container card ){
		Component[] comps = card.getComponents();
		for ( int i = 0; i < comps.length; i++ ){
			refreshComponent( comps[i] );
		}
	}

	private static void refreshComponent( Component c ){
		if ( c instanceof TPFormattedTextField ){
			TPFormattedTextField ft;
			ft = ((TPFormattedTextField) c );
			String s = ft.getText();
			// Writing back the engine text reformats it with the current viewing format.
			ft.setText( s );
			ft.setToolTipText( s ) ;
		}else{
			refreshFormattedFields( (Container) c );
		}
	}

	/**
	 * Test method
	 */
	public static void main( String[] args ){
		JFrame frame = new JFrame();

		JPanel mainPanel = new JPanel( new BorderLayout() );

		NumberFormatter2 ff = (NumberFormatter2) new SubNumberQuantity( 2, 20 ).getFormatter( );

		TPFormattedTextField tmftester = new TPFormattedTextField( ff );
		tmftester.setNegativeValue( true );
		tmftester.setMax( Integer.MAX_VALUE );
		tmftester.setColumns(20);
		JPanel topP = new JPanel();
		topP.add( tmftester );

		mainPanel.add( topP, BorderLayout.CENTER );

		JButton jb = new JButton("TEST");
		jb.addActionListener(new ShowValuesActionListener(tmftester ) );
		JTextField jtt = new JTextField();
		jtt.setColumns(20);
		topP.add(jtt);
		JButton jb2 = new JButton("setText");	
		jb2.addActionListener(new CopyTextActionListener(tmftester, jtt) );
		
		JPanel southP = new JPanel();
		southP.add (jb );
		southP.add (jb2);
		
		mainPanel.add( southP, BorderLayout.SOUTH ) ;  

		frame.getContentPane().add( mainPanel );
		frame.pack();
		frame.setVisible(true);

	}
	
	public  void setNegativeValue( boolean b ){
		this.negativeValue = b;
	}

	/**
	 * Sets the lower bound and clears the text if it is out of range.
	 * @param min null to remove the limit
	 */
	public void setMin( Number min){
		this.min = min;
		// Text already in the field that falls outside the new bound is cleared.
		if( ! isInRange( getText() )){
			setText("");
		}
	}

	public Number getMin(){
		return this.min;
	}

	/**
	 * Sets the upper bound and clears the text if it is out of range.
	 * @param max null to remove the limit
	 */
	public void setMax( Number max ){
		this.max = max;
		if( ! isInRange( getText() )){
			setText("");
		}
	}

	public Number getMax(){
		return this.max;
	}

	boolean isInRange( String s ){
		if ( s == null || s.length() == 0 ){
			return true;
		}
		// A lone "-" counts as in range so typing a negative number is not blocked.
		if ( negativeValue && s.equals("-") ){
			return true;
		}
		Number m = getMin();
		Number M = getMax();
		if ( m == null && M == null ){
			return true;
		}
		Double res = null;
		try{
			// Parses server text; on any parse failure the method prints the error and still
			// returns true.
			Double d = serverFormatt.parse( s ).doubleValue();
			return 
			(
					( m == null || Double.compare( d.doubleValue(), m.doubleValue() ) >= 0 )
					&&
					( M == null || Double.compare( d.doubleValue(), M.doubleValue() ) <= 0 )
			);
		}catch(Exception e ){
			e.printStackTrace();
		}
		return true;
	}

}
