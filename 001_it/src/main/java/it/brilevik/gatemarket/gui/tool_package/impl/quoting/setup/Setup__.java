/*
 * Runs a modeless seven-pane setup wizard for quoting: pane holds the panels, selectedIndex marks
 * the one shown in the central scroll pane, and the Prev/Next listeners move through navigate,
 * which also recomputes the button states. The panels report back through the listener interfaces
 * this class implements, and most callbacks act only while their own panel is current. The
 * dataSource and mode values reported by pane 0 choose between the Excel auto path (panes 0, 1, 6)
 * and the classic path, and decide which side panel is shown. On OK, finish either reports the
 * source settings or validates and emits one quote per contribution item to the registered
 * QuoteSetupListeners.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.quoting.setup;

import it.brilevik.gatemarket.gui.core.ToolFrame;
import it.brilevik.gatemarket.gui.tool_package.impl.quoting.QuotingFrame;
import it.brilevik.gatemarket.gui.tool_package.impl.quoting.QuotingTool;
import it.brilevik.gatemarket.gui.tool_package.impl.quoting.SourceUnit;
import it.brilevik.gatemarket.gui.tool_package.impl.quoting.datasources.DataSource;
import it.brilevik.gatemarket.gui.util.GuiResources;
import it.brilevik.gatemarket.util.Market;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

import unnamed.Adjustment;
import unnamed.Constants;
import unnamed.ContribClass;
import unnamed.ResourceBundleRegistry;
import unnamed.OtherButtonsHolder;
import unnamed.Quote2;
import unnamed.QuoteItem;
import unnamed.StrategyId;

public class Setup__ 	
	extends  	JDialog implements AdjustmentListener2, ValueCallback, SetupStateListener,
									QuotesListener ,ResultListener, ItemsChangeListener, SetupPanelListener, SetupPanelObserver, OtherButtonsHolder {


	private QuotingFrame frame;
	
	private JButton btPrev, btCancel;
	
	/**
	 * Wizard panels in fixed order: 0 SetupPanel, 1 SetupModeSelector, 2 ContribClassSelector, 3
	 * DataSourceSelector, 4 AdjustmentSelector, 5 StrategySelector, 6 ExcelAutoSelector; the
	 * button listeners and buildExcelAutoPanel rely on these indices.
	 */
	AbstractToolPanel[] pane;
	
	public ContribClassSelector contClassSelector;
	public StrategySelector strategySelector;
	public AdjustmentSelector adjSelector;
	private DataSourceSelector dataSourceSelector;
	
	/**
	 * QuoteSetupListener instances that receive setup results; addListener rejects duplicates and
	 * resetSelectors empties the list once the window closes.
	 */
	private List listeners;
	
	private MarketSelector marketSelector;
	
	private JButton btNext;
	
	private JButton btEnd;

	/**
	 * Assigned only by onResult; while it is null the emitted quotes carry a null market string.
	 */
	private Market market;
	
	private ContributionItemsPanel		contrItemsSelector;
	/**
	 * QuoteItem list last reported by the items panel; null until the first report arrives.
	 */
	private List						contributionItems;
	
	/**
	 * Index into pane of the panel in the viewport; after createSelectors only switchPane changes
	 * it.
	 */
	int selectedIndex = 0;
    
    /**
     * Length of the pane array; it must be at least 7 because createSelectors fills indices 0 to
     * 6.
     */
    public int tabs = 7;
    
    /**
     * Shared by all instances; buildClassicLeftPanel loads it before buildExcelAutoPanel uses it.
     */
    private static ImageIcon imageIcon ;
    
    /**
     * Both start at -1, which hasNoDataSource reads as no data source, until onDataSourceChanged
     * stores the values reported by pane 0.
     */
    private int dataSource = -1;
    private int mode = -1;
    
    public ExcelAutoSelector excelAutoSelector;
    
    public JScrollPane selectorPanel;
    
    public JPanel classicLeftPanel;
    
    public JPanel excelAutoPanel;
    
    private JPanel leftPanel;
    
    private SetupPanel		dataSourceSelectorEx; 
    
    private SetupModeSelector setupModeSelector;
    

	public Setup__( QuotingFrame  f ){
		super(f, false);
		
		setDefaultCloseOperation( JDialog.DISPOSE_ON_CLOSE );
		
		this.listeners = new ArrayList();

		this.frame = f;
		
		initComponents();
		
		//----------------------------------------
		
		pack(); // Calculate required dimension of the first pane
		
		// Measure every pane: after the first is packed, each loop pass shows the next pane and
		// packs again, keeping the largest width and height so the dialog needs no resizing
		// between steps.
		int maxWidth = getWidth() , maxHeight = getHeight();
		
		
		for(int i=0; i < pane.length - 1; i++){
			
			switchPane(selectedIndex, selectedIndex + 1);
			
			pack(); // Calculate required dimension 
			
			Dimension panelSize = getSize();
			
			maxWidth = Math.max( maxWidth , panelSize.width );
			maxHeight = Math.max( maxHeight , panelSize.height );
		}
		
		// The loop leaves pane 6 showing; go back to pane 0, which also sets selectedIndex to 0.
		switchPane(pane.length - 1, 0);
		
		// Runs the pane-0 callback once with the initial -1 values so Next, the side panel and the
		// hidden data source entry start out consistent; it passes its guard because pane 0 is
		// current again.
		onDataSourceChanged( dataSourceSelectorEx.getDataSource(), mode, dataSource );
		
		//  Set dialog dimension + fixed margins
		setSize(maxWidth + 50, maxHeight + 30 );
			
		//----------------------------------------
		
		setLocationRelativeTo( f );
		
		// Fires after dispose, whether from Cancel, OK or the window's own close control.
		addWindowListener( new WindowCloseListener(this) );
	}
	
	/**
	 * Used after the window closes: clears this dialog's QuoteSetupListeners and asks each
	 * selector to clear its own listeners.
	 */
	final void resetSelectors(){

		listeners.clear();
		
		marketSelector.clearListeners();
		
		contrItemsSelector.clearListeners();
		
		dataSourceSelector.clearListeners();
		
		contClassSelector.clearListeners();
		
		adjSelector.clearListeners();
		
		strategySelector.clearListeners();
		
		dataSourceSelectorEx.clearListeners();
		
		setupModeSelector.clearListeners();
		
		excelAutoSelector.clearListeners();

	}
	
	/**
	 * Registers a receiver of setup results; a listener already present (by equals) is not added
	 * twice.
	 */
	public void addListener( QuoteSetupListener l ){
		if( listeners.contains( l ) ){
			return;
		}
		listeners.add( l );
	}

	private void initComponents(){

		//-----------------------------------------------------------------
		StringBuilder	sb = new StringBuilder();
		// The title comes from the tool's resource bundle; without a frame, as in main, it falls
		// back to TEST.
		sb.append( frame!=null ? 
				ResourceBundleRegistry.getString(
					frame.getToolIdentifier().getToolId(),
					"TITLE_QUOTING_SETUP"
					)
					:"TEST"
			);
		//-----------------------------------------------------------------
		setTitle( sb.toString() );
		
		// Order matters below: createSelectors fills pane before either side panel iterates it,
		// and buildClassicLeftPanel loads the icon that buildExcelAutoPanel reuses.
		this.getContentPane().setLayout(new BorderLayout());
		
		//Create all pane selectors
		createSelectors();
		
		//Create the Classic Left Panel
		buildClassicLeftPanel();
		getContentPane().add(leftPanel, BorderLayout.WEST);
		
		//Create the Excel Auto Panel
		buildExcelAutoPanel();
		
		// Starts on pane 0; both side panels must already exist because setLabelEnabled searches
		// both.
		selectorPanel = new JScrollPane(pane[selectedIndex]);
		
		//Initialize the Selector state
		setLabelEnabled(dataSourceSelectorEx, true);
		
		getContentPane().add(selectorPanel, BorderLayout.CENTER);
		
		getContentPane().add(createButtonPanel(), BorderLayout.SOUTH);	
	}
	
	/**
	 * Builds the Excel auto side panel with entries only for panes 0, 1 and 6, the panes that path
	 * visits; each strut and label is named after its pane title so setLabelEnabled can find it.
	 */
	private void buildExcelAutoPanel(){
		excelAutoPanel = new JPanel();
		excelAutoPanel.setBorder( BorderFactory.createLoweredBevelBorder() );
		excelAutoPanel.setLayout( new BoxLayout( excelAutoPanel, BoxLayout.Y_AXIS) );
		
		int i = -1;
		
		for (AbstractToolPanel p : pane){
			i++;
			if( i == 0 || i == 1 || i == 6 ){
				Component box = Box.createVerticalStrut(10);
				excelAutoPanel.add(box); 
				
				String tabTitle = p.getTitle();
				
				box.setName(tabTitle); 
				
				JLabel label = new JLabel(tabTitle , imageIcon, JLabel.LEFT);
				
				label.setName( tabTitle );
				
				label.setEnabled(false);
				
				excelAutoPanel.add(label);
			}
		}
		
		excelAutoPanel.add(Box.createVerticalStrut(175));
		excelAutoPanel.add( new JLabel( Constants.FOOTER_TEXT , JLabel.CENTER) );
	}
	
	/**
	 * Builds the classic side panel with a strut and a disabled label for every pane except the
	 * Excel auto selector; both carry the pane title as name, which setLabelEnabled and
	 * onDataSourceChanged use to find and toggle them.
	 */
	private void buildClassicLeftPanel(){
		
		leftPanel = new JPanel( new BorderLayout() );
		
		leftPanel.setOpaque(false);
		
		classicLeftPanel = new JPanel();
		classicLeftPanel.setBorder( BorderFactory.createLoweredBevelBorder() );
		classicLeftPanel.setLayout( new BoxLayout( classicLeftPanel, BoxLayout.Y_AXIS) );
		
		// The icon field is static, so only the first dialog created loads it.
		if(imageIcon==null){
			imageIcon = GuiResources.loadIcon("res/quoting/blue-ball.gif");
		}
		
		for (AbstractToolPanel p : pane){
			
			if( !(p instanceof ExcelAutoSelector) ){
				Component box = Box.createVerticalStrut(10);
				classicLeftPanel.add(box); 
				
				String tabTitle = p.getTitle();
				
				box.setName(tabTitle); 
				
				JLabel label = new JLabel( tabTitle , imageIcon, JLabel.LEFT);
				
				label.setName( tabTitle );
				
				label.setEnabled(false);
				
				classicLeftPanel.add(label);
			}
		}
		
		classicLeftPanel.add(Box.createVerticalStrut(100));
		classicLeftPanel.add( new JLabel( Constants.FOOTER_TEXT , JLabel.CENTER) );
		
		leftPanel.add(classicLeftPanel, BorderLayout.CENTER); 
		
	}
	
	/**
	 * Prev, Next and OK start disabled and are later enabled by navigate and the selector
	 * callbacks; Cancel is always available.
	 */
	private JPanel createButtonPanel(){
		JPanel 	bPanel = new JPanel( new FlowLayout(FlowLayout.RIGHT) ); 
		//Navigation Buttons (Next / Prev.)
		btPrev= new JButton("< Previous");
		setPrevEnabled( false );
		btPrev.addActionListener( new PrevButtonListener( this ) );
		btNext = new JButton("Next >");
		setNextEnabled(false);
		btNext.addActionListener( new NextButtonListener( this ) );
		//
		btEnd = new JButton("OK");
		setEndEnabled(false);
		btEnd.addActionListener( new OkButtonListener( this ) );
		btCancel = new JButton("Cancel");
		btCancel.addActionListener( new CancelButtonListener( this ) );
	
		//Navigation Panel (Next & Prev Buttons)
		JPanel navPanel = new JPanel( new FlowLayout(FlowLayout.CENTER, 0, 0 ) );
		navPanel.add( btPrev );
		navPanel.add( btNext );
		
		//Add Navigation Panel
		bPanel.add( navPanel );
		
		bPanel.add( Box.createHorizontalStrut(20) );
		
		bPanel.add( btEnd );
		
		bPanel.add( Box.createHorizontalStrut(20) );
		
		bPanel.add( btCancel );
		
		return bPanel;
	}
	
	
	/**
	 * Moves by step panes, then recomputes Prev and Next; the caller must keep selectedIndex plus
	 * step inside pane, as no bounds check is made.
	 */
	final void navigate( int step ){
		switchPane( selectedIndex, selectedIndex + step );
		
		int l = pane.length;
		
		// Going forward, Next is off on the last pane and on the strategy pane; elsewhere a pane
		// with selection enabled must report items, and a pane without selection always lets the
		// user through.
		if(step>0){
			AbstractToolPanel currentTab = pane[selectedIndex];
			//Previous and Next Button
			if( selectedIndex != l-1  && (currentTab instanceof StrategySelector) == false){
				if(currentTab.isSelectionEnabled()){
					int siParam = 0;
					// The mode pane is asked about items with argument 1 on the Excel auto path
					// and 0 otherwise.
					if(currentTab instanceof SetupModeSelector){
						if(isExcelAutoSource()) siParam = 1;
					}
					setNextEnabled( currentTab.hasItems( siParam ) );
				}
				else{
					setNextEnabled(true); 
				}
			}
			else{
				setNextEnabled(false);
			}
			setPrevEnabled(true);
		}
		else{
			// Going back, Next is always allowed, and Prev only if pane 0 has not been reached.
			setNextEnabled( true );
			setPrevEnabled( selectedIndex != 0 );
		}
	}
	
	private void setPrevEnabled( boolean enabled ){
		btPrev.setEnabled( enabled ); 
	}
	
	/**
	 * Toggles the side-panel entries named after the pane's title in both side panels; an entry is
	 * on only if enabled is true and the pane either has selection disabled or has items. Example:
	 * a selection pane with no items stays off even when enabled is true.
	 */
	private void setLabelEnabled( AbstractToolPanel currentTab, boolean enabled ){
		String tabTitle = currentTab.getTitle();
		
		int siParam = 0;
		if(currentTab instanceof SetupModeSelector){
			if(isExcelAutoSource()) siParam = 1;
		}
		boolean hasItems = currentTab.hasItems( siParam );
		
		boolean enableLabel = ((currentTab.isSelectionEnabled() && hasItems) || !currentTab.isSelectionEnabled()) && enabled;
		
		Component[] aComp = classicLeftPanel.getComponents();
		for(Component c : aComp){
			// A failure on one component is printed and the scan carries on with the rest.
			try {
				String s = c.getName(); 
				if( s!=null && s.equals( tabTitle ) ){
					c.setEnabled(enableLabel);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		aComp = excelAutoPanel.getComponents();
		for(Component c : aComp){
			try {
				String s = c.getName(); 
				if( s!=null && s.equals( tabTitle ) ){
					c.setEnabled( enableLabel );
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Records newIndex as current and puts that pane in the scroll pane's viewport; revalidate and
	 * repaint make the swap show at once.
	 */
	private void switchPane( int oldIndex, int  newIndex){
		this.selectedIndex = newIndex;
		
		this.selectorPanel.remove( this.pane[oldIndex] );
		this.selectorPanel.setViewportView( this.pane[newIndex] );		  
		this.selectorPanel.revalidate();
		this.selectorPanel.repaint();
	}
	

	/**
	 * Disposing triggers windowClosed, so WindowCloseListener then clears the listeners.
	 */
	final void close(){
		dispose();
	}
	
	/**
	 * On the Excel auto path the source settings are reported and the dialog always closes; on the
	 * classic path it closes only if validateSetup returns true.
	 */
	final void finish(){
		boolean closeDialog = true;
	
		if(this.isExcelAutoSource()){
			fireSetupComplete(
					dataSourceSelectorEx.getDataSource(),
					market != null ? Market.describe(market) : null,
					excelAutoSelector.getContribClass(),
					dataSourceSelectorEx.getSourcePath()
			);
		}else{
			
			closeDialog = validateSetup();
			
		}
		
		if( closeDialog ){
			close();
		}
	}
	
	/**
	 * Passes the data source, market description (or null), contribution class and source path to
	 * every QuoteSetupListener in registration order.
	 */
	private void fireSetupComplete(
							DataSource d, 
							String m, 
							ContribClass c, 
							String s
						)
	{
		int iCount = listeners.size();
		for(int i=0; i<iCount ; i++){
			((QuoteSetupListener)listeners.get(i)).notifySourceChanged(
				d, m, c, s
			);
		}
	}
	
	
	/*
	 *	- Valida il setup
	 *	- Crea i quote
	 */
	private boolean validateSetup(){

		
		// A missing contribution class blocks completion; a missing data source, adjustment or
		// strategy only asks for confirmation, and any answer other than Yes, including closing
		// the prompt, keeps the dialog open with nothing emitted.
		int size = contributionItems.size();
		
		//-------------------------------------------------------------------------
		boolean contribClass = contClassSelector.hasItems( 0 );
		if( contribClass==false ){
			JOptionPane.showMessageDialog(
				this,"Contribution Class Setup is not complete.","Quote Set-up", JOptionPane.WARNING_MESSAGE
			);
			return false;
		}
		//-------------------------------------------------------------------------
		boolean dataSource 		= dataSourceSelector.hasItems( 0 );
		if( dataSource==false ){
			if(JOptionPane.showOptionDialog(
				this,"Data Source Setup is not complete. Do you want to continue?",
					"Quote Set-up", 
					JOptionPane.YES_NO_OPTION, 
					JOptionPane.QUESTION_MESSAGE, 
					null, null, null 
					) != JOptionPane.YES_OPTION ){	
				return false;
			} 
		}
		//-------------------------------------------------------------------------
		boolean adjustment 		= adjSelector.hasItems( 0 );
		if( adjustment==false ){
			if(JOptionPane.showOptionDialog(
				this,"Adjustment Setup is not complete. Do you want to continue?",
					"Quote Set-up", 
					JOptionPane.YES_NO_OPTION, 
					JOptionPane.QUESTION_MESSAGE, 
					null, null, null 
					) != JOptionPane.YES_OPTION ){
				return false;
			}
		}
		//-------------------------------------------------------------------------
		boolean strategy 		= strategySelector.hasItems( 0 );
		if( strategy == false ){
			if(JOptionPane.showOptionDialog(
				this,"Strategies Setup is not complete. Do you want to continue?",
					"Quote Set-up", 
					JOptionPane.YES_NO_OPTION, 
					JOptionPane.QUESTION_MESSAGE, 
					null, null, null 
					) != JOptionPane.YES_OPTION ){	
				return false;
			}
		}
		
		// Each item is cleaned before its quote is built: an adjustment or strategy with a blank
		// source code is dropped, then one Quote2 per item, keyed by the id built from its quote,
		// goes to the listeners.
		QuoteItem qi;
		
		//The loop creates all quotes
		for(int i= 0 ; i<size ; i++){
			qi = (QuoteItem) contributionItems.get(i);
			//Verify if adjustment is valid
			pruneAdjustment( qi );
			
			//---------------------------
			pruneSources( qi );

			
			fireQuoteCreated( 
					new Quote2( 
							QuotingTool.buildUniqueId( qi.getQuote( false ) ) ,
							qi,
							market!=null ? market.toString() : null
				)
			);
		}
		
		return true;
	}
	
	/**
	 * Applies pruneSourceIfEmpty to every strategy attached to the item.
	 */
	private void pruneSources( QuoteItem qi ){
		Collection cc = qi.getStrategyContainer().getStrategyIds();
		for (Iterator iterator = cc.iterator(); iterator.hasNext();) {
			pruneSourceIfEmpty(
				( StrategyId ) iterator.next() ,
				qi
				);
		}
	}
	
	/**
	 * Removes strategy si from the item if any of its source units has a null or empty code,
	 * stopping at the first such unit. Example: codes A and an empty string mean removal; codes A
	 * and B keep the strategy.
	 */
	private void pruneSourceIfEmpty( StrategyId si , QuoteItem qi ){
		boolean invalidSiOnQuoteItem = false;
		Collection cc = si.getSourceUnits();
		for (Iterator iterator = cc.iterator(); iterator.hasNext();) {
			SourceUnit yUnit = (SourceUnit) iterator.next();
			String s =yUnit.getCode( false );
			if( s == null || s.length() == 0 ){
				invalidSiOnQuoteItem = true;
				break;
			}
		}
		if( invalidSiOnQuoteItem )
			qi.removeStrategy(si);
	}
	
	/**
	 * Clears the item's adjustment if any of its source units has a null or empty code; an item
	 * without an adjustment is left as it is.
	 */
	private void pruneAdjustment( QuoteItem qi ){
		Adjustment adj = qi.getAdjustment();
		if(adj == null) return;
		Collection cc = adj.getSourceUnits();
		for (Iterator iterator = cc.iterator(); iterator.hasNext();) {
			SourceUnit yUnit = (SourceUnit) iterator.next();
			String goodGw = yUnit.getCode( false );
			if( goodGw == null || goodGw.length() == 0 ){
				qi.setAdjustment((Adjustment)null);
				return;
			}
		}
	}
	
	/**
	 * Sends each new quote to every QuoteSetupListener in registration order.
	 */
	private void fireQuoteCreated( Quote2 q ){
		int iCount = listeners.size();
		for(int i=0; i<iCount ; i++){
			((QuoteSetupListener)listeners.get(i)).notifyQuoteChanged( -1, q );
		}
	}
	//*********************************************************************************************************************
	//														SELECTORS 
	//*********************************************************************************************************************
	private void createSelectors(){

		// Rebuilds pane from scratch, starting again at index 0.
		selectedIndex = 0;

		pane = new AbstractToolPanel[tabs];
		
		// Markets come from the tool frame's service for this tool; without a frame, as in main,
		// the list is empty.
		List services = (frame!=null) ? ToolFrame.service.getMarkets( frame.getToolFrameListener().getToolID() ) : new ArrayList() ;
		
		marketSelector = new MarketSelector( services ); // MARKET
		marketSelector.addListener( this );
		
		// Here market and contributionItems are still unassigned, so the panels built below get
		// null for them; real values arrive later through onResult and the items panel's listener
		// registrations.
		contrItemsSelector = new ContributionItemsPanel( market, frame );//CONTRIBUTION ITEMS 
		contrItemsSelector.addListener( this );
		
		dataSourceSelectorEx = new SetupPanel();
		// The casts choose which addListener overload receives this, so the dialog is registered
		// under both interfaces.
		dataSourceSelectorEx.addListener( (SetupPanelListener) this );
		dataSourceSelectorEx.addListener( (SetupPanelObserver) this );
		pane[0] = dataSourceSelectorEx;
		
		// The mode pane hosts the market selector and the items panel, which are not entries of
		// pane themselves.
		setupModeSelector = new SetupModeSelector( marketSelector, contrItemsSelector );
		pane[1] = setupModeSelector;

		contClassSelector = new ContribClassSelector(
										market != null ? market.marketName : null,
										contributionItems 
								);
		// Each of panes 2 to 5 listens to the items panel to see item changes and reports its own
		// choices to this dialog.
		contrItemsSelector.addListener( contClassSelector );
		contClassSelector.addListener( this );
		//Add the component for later use
		pane[2] = contClassSelector;
		
		//DATA SOURCE
		dataSourceSelector = new DataSourceSelector( 
								contributionItems
							);
		contrItemsSelector.addListener( dataSourceSelector );
		dataSourceSelector.addListener( this );
		pane[3] = dataSourceSelector;
		
		//ADJUSTMENTS
		adjSelector = new AdjustmentSelector( contributionItems );
		contrItemsSelector.addListener( adjSelector );
		adjSelector.addListener( this );
		pane[4] = adjSelector;
		
		//CONTRIBUTION STRATEGIES
		strategySelector = new StrategySelector( contributionItems );
		contrItemsSelector.addListener( strategySelector );
		strategySelector.addListener( this );
		pane[5] = strategySelector;
		
		//Excel Auto Selector ( Market Code )
		excelAutoSelector = new ExcelAutoSelector( market!=null ? market.marketName : null );
		excelAutoSelector.addListener( this );
		pane[6] = excelAutoSelector;
	}
	
	/**
	 * Market choice from the mode pane, ignored unless that pane is current: stores it, refreshes
	 * the items panel and passes the market name on, plus expCode to the data source pane. Next
	 * needs a market and either the Excel auto path or at least one contribution item.
	 */
	@Override
	public void onResult(Market result) {
		
		if(pane[selectedIndex].equals(setupModeSelector)==false) return;
		
		//Set states of buttons and navigation
		
		setLabelEnabled(setupModeSelector, true );
		
		this.market  = result;
		
		refreshContributionItems();
		
		String cc = market!=null ? market.marketName : null;
		
		String 	expCode  	= market!=null ? market.expCode : null;
		
		contClassSelector.setMarket( cc );
		excelAutoSelector.setMarket( cc );
		dataSourceSelector.setMarketCodes( cc, expCode );
		
		if( market == null ){
			setNextEnabled(false); 
		}else{
			setNextEnabled( isExcelAutoSource() || (contributionItems!=null && contributionItems.isEmpty() == false) );
		}
	}
	
	/**
	 * The items panel gets the market and is enabled only with a market and either a fixed source
	 * or a setting that needs a market; on the Excel auto path (dataSource 0, mode 3) it is
	 * therefore disabled.
	 */
	private void refreshContributionItems(){
		
		contrItemsSelector.setMarketInfo(market);
		
		contrItemsSelector.setEnabled(  market != null && ( isFixedSource() || needsMarket() )  );
	}
	
	//Quote Item ListListener Implementation
	@Override
	public void onContributionItemsChanged(List result){
		
		// Accepted only while the mode pane is current; Next then follows whether the new list is
		// non-empty.
		if(pane[selectedIndex].equals(setupModeSelector)==false) return;
		
		setLabelEnabled(setupModeSelector, true );
		
		this.contributionItems = result;
		
		updateNextButton( contributionItems );
		
	}
	
	private void updateNextButton( List result ){
		setNextEnabled( !(result == null || result.isEmpty() ) );
	}

	private void setNextEnabled( boolean enabled ){
		btNext.setEnabled( enabled );
	}
	

	
	///////////////////////////////////////////////////////////////////////////////////////////
	@Override
	public void onDataSourceChanged(DataSource result, int mode, int dataSource ) {
		
		// Acts only while pane 0 is current, which the constructor relies on when it calls this
		// with the initial values.
		if( pane[selectedIndex].equals(dataSourceSelectorEx)==false ) return;
		
		// Every existing contribution item takes the new data source.
		if(contributionItems != null){
			int iCount = contributionItems.size();
			QuoteItem qi;
			for(int i= 0 ; i<iCount ; i++){
				qi = (QuoteItem) contributionItems.get(i);
				qi.setDataSource( result );
			}
		}
		
		setLabelEnabled(dataSourceSelectorEx, true);
		
		/****************************************/
		setNextEnabled(true);
		/****************************************/
		
		this.dataSource = dataSource;
		this.mode		= mode;
		
		refreshContributionItems();
		
		dataSourceSelector.setDataSource(result);
		
		// Show the side panel matching the path; on the classic path the data source pane's strut
		// and label are hidden when no data source is set, in line with Next and Prev skipping
		// pane 3.
		if(isExcelAutoSource()){
			leftPanel.remove(classicLeftPanel);
			leftPanel.add(excelAutoPanel, BorderLayout.CENTER);
		}else{
			//Make element Visible|NotVisible due to DataSource state
			Component[] aComp = classicLeftPanel.getComponents();
			Component c;
			String tabTitle = dataSourceSelector.getTitle();
			boolean visible = !hasNoDataSource();
			for(int i = 0; i < aComp.length; i++){
				try {
					c = aComp[i];
					String s = c.getName(); 
					if( s!=null && s.equals( tabTitle ) ){
						c.setVisible(visible);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			leftPanel.remove(excelAutoPanel);
			leftPanel.add(classicLeftPanel, BorderLayout.CENTER);
		}
		// Needed because the side panel's children have just changed.
		leftPanel.revalidate();
		leftPanel.repaint();
	}

	
	/**
	 * On pane 2, the label, Next and OK follow whether a class was chosen; on pane 6, the last
	 * Excel auto pane, Next stays off and only the label and OK follow; on other panes the result
	 * is ignored.
	 */
	@Override
	public void accept(ContribClass result) {
		if( pane[selectedIndex].equals(contClassSelector) ){
			//Set the label state
			setLabelEnabled(contClassSelector, result!=null );
			//Readjust the Navigation Buttons
			boolean buttonsStatus = result!=null;
			setNextEnabled(buttonsStatus);
			setEndEnabled(buttonsStatus);
		}else if( pane[selectedIndex].equals(excelAutoSelector) ){
			boolean b = result!=null;
			setLabelEnabled(excelAutoSelector, b );
			setNextEnabled(false);
			setEndEnabled(b);
		}
	}
	
	/**
	 * Ignored unless pane 4 is current; Next stays enabled whether or not an adjustment is chosen,
	 * matching validateSetup, which only asks for confirmation when adjustments are missing.
	 */
	@Override
	public void onAdjustmentChanged(Adjustment result) {
		if( pane[selectedIndex].equals(adjSelector)==false )return;
		//Set the label state
		setLabelEnabled(adjSelector, result!=null );
		//Readjust the Navigation Buttons
		setNextEnabled(true);
	}
	
	/**
	 * Unlike most callbacks this has no current-pane check; the strategy label is on only for a
	 * non-empty list.
	 */
	@Override
	public void onQuotesChanged(List result){
		
		setLabelEnabled(
				strategySelector,
				!( 
						result == null || 
						result.isEmpty() 
				)
		);
	}
	
	/**
	 * Opens the dialog without a frame, hence with the TEST title and no markets.
	 */
	public static void main( String[] args ) {
		new Setup__( null).setVisible(true);
	}

	/**
	 * These predicates read the values stored by onDataSourceChanged; the Excel auto path drives
	 * finish, navigate and both button listeners.
	 */
	public boolean isExcelAutoSource(){
		return dataSource == 0 && mode == 3;
	}
	
	/**
	 * Together with needsMarket, decides in refreshContributionItems whether the items panel is
	 * enabled.
	 */
	public boolean isFixedSource(){
		return dataSource == 0 && mode == 2;
	}
	
	public boolean needsMarket(){
		return dataSource == 1 || hasNoDataSource();
	}
	
	final boolean hasNoDataSource(){
		return dataSource == -1;
	}
	
	private void setEndEnabled(boolean enabled) {
		btEnd.setEnabled( enabled );
	}

	/**
	 * Forwards each changed item to every QuoteSetupListener, whatever pane is current.
	 */
	@Override
	public void onQuoteChanged( QuoteItem q ) {
		
		int iCount = listeners.size();
		for(int i=0; i<iCount ; i++){
			( (QuoteSetupListener)listeners.get(i) ).notifyItemChanged( q );
		}
	}
	
	/**
	 * Acted on only while pane 3 is current; the label and Next follow whether that pane reports a
	 * selection.
	 */
	@Override
	public void onDataSourceSelected( DataSource ds )
	{
	
		if(pane[selectedIndex].equals(dataSourceSelector)==false) return;
		
		boolean hasSelection = dataSourceSelector.hasSelection();
		
		setLabelEnabled(dataSourceSelector, hasSelection );
		setNextEnabled( hasSelection );
		
	}
	
	@Override
	public void onReset() {
		// DO NOTHING HERE
	}
	
	/**
	 * Updates the look and feel of every pane, including those not in the viewport and so outside
	 * the dialog's component tree.
	 */
	@Override
	public void refreshUI(){
		if(pane != null && pane.length > 0){
			for(AbstractToolPanel p : pane){
				SwingUtilities.updateComponentTreeUI( p );
			}
		}
	}
}
