/*
 * Builds and runs the basket order entry window. A BasketPanelController panel sits beside a
 * column holding a book button, a reverse-side button and a keep-window-open checkbox. The window
 * is either a standalone GBasketTradingEntry frame or a BasketTradingEntryDialog owned by a given
 * main frame. setBasket feeds the panel, sets the title and enables the book button, whose click
 * runs sendBookRequest to open a depth view through the owning BasketTradingTool. close disposes
 * the window unless the checkbox is selected, and the SessionChannel methods forward to the
 * listener.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.baskettrading.baskettradingentry;

import it.brilevik.gatemarket.gui.core.ToolFrame;
import it.brilevik.gatemarket.gui.tool_package.impl.baskettradingtool.Basket;
import it.brilevik.gatemarket.gui.tool_package.impl.baskettradingtool.BasketTradingTool;
import it.brilevik.gatemarket.gui.util.ResourceLoader;
import it.brilevik.gatemarket.util.ToolIdentifier;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.logging.Level;

import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

import unnamed.BasketUpdateListener;
import unnamed.DataComponent;
import unnamed.ResourceBundleRegistry;
import it.brilevik.gatemarket.messages.toolapi.msg.SendMessage;
import unnamed.OrderMessage;
import unnamed.BasketPanelController;
import unnamed.SessionChannel;

public class BasketOrderController extends DataComponent implements BasketUpdateListener,BasketEntryCloseable, SessionChannel {

	private BasketPanelController orderPanelController; 
	private GBasketTradingEntry orderEntry;
	private BasketTradingEntryDialog orderEntryDialog;
	private String side;
	/**
	 * These icons and texts are static: the first instance's loadResources fills them, and every
	 * later controller shares them whatever tool id it carries.
	 */
	private static ImageIcon ICON_SELL;
	private static ImageIcon ICON_BUY;
	private static ImageIcon ICON_BOOK;
	/**
	 * When selected, close returns without disposing anything.
	 */
	private JCheckBox chKeepWindowOpen;
	private static String NEW_ORDER;
	private JButton book;
	private Basket basket;
	private static String ORDER_PRICE_DEPTH;
	private static String KEEP_WINDOW_OPENED;
	/**
	 * 0 builds a new order and 1 modifies one; only these two values set a title, and side
	 * reversal works only for 0.
	 */
	private int operation;
	private JButton reverseSide;
	private static ImageIcon ICON_REVERSE_SIDE;
	private static String REVERSE_SIDE;
	private static String MODIFY_ORDER;


	public BasketOrderController(String componentName,SessionChannel sessionChannel,ToolIdentifier toolIdentifier,String windowTitle,String side,int operation, String market,String account,JFrame mainFrame,int windowSerialNumber) {
		super(componentName, sessionChannel,toolIdentifier);
		initWindow(side,toolIdentifier,componentName,sessionChannel,operation,market,account,mainFrame,windowSerialNumber,windowTitle);
	}

	private void initWindow(String side,ToolIdentifier toolIdentifier,String componentName,SessionChannel sessionChannel,int operation, String market,String account,JFrame mainFrame,int windowSerialNumber,String windowTitle) {

		// side and operation are stored first because layoutComponents reads them to enable the
		// reverse-side button.
		this.side=side;
		this.operation=operation;
		loadResources(toolIdentifier);
		// A null mainFrame picks the standalone frame, which alone supports icons.
		if(mainFrame == null){
			orderEntry = new GBasketTradingEntry();
			setupEntryWindow(side,toolIdentifier,componentName,sessionChannel,operation, market,account,orderEntry,windowSerialNumber,windowTitle);	
		} else{           
			orderEntryDialog= new BasketTradingEntryDialog(mainFrame);
			setupDialog(side,toolIdentifier,componentName,sessionChannel,operation, market,account,orderEntryDialog,windowTitle);
		}


	}

    private void setupDialog(String side,ToolIdentifier toolIdentifier,String componentName,SessionChannel sessionChannel,int operation, String market,String account,BasketTradingEntryDialog entry,String windowTitle) {
	// Only operation 1 or 0 sets a title; any other value leaves the dialog title as created.
	if(operation == 1){
            entry. setTitle(MODIFY_ORDER);
        } else if(operation == 0){
            entry. setTitle(NEW_ORDER);
        }

        // The dialog passes false as the controller's last argument where the standalone frame
        // passes true; setOwner precedes layout, which embeds the controller's component.
        orderPanelController = new BasketPanelController(componentName, sessionChannel,toolIdentifier,windowTitle, side,operation, this,market,account,false);	
	orderPanelController.setOwner(this);
	layoutComponents(entry.getContentPane());
    }

	/**
	 * Each value is fetched only while still null, so only the first call does the lookups.
	 */
	private void loadResources(ToolIdentifier toolIdentifier){
	    String packetType=toolIdentifier.getToolId();
	    if (ICON_SELL == null)
	        ICON_SELL= (ImageIcon) ResourceLoader.getProperty(toolIdentifier.getToolId(), "gif_ICON_NEW_SELL_ORDER");

	    if (ICON_BUY == null)
	        ICON_BUY= (ImageIcon) ResourceLoader.getProperty(toolIdentifier.getToolId(), "gif_ICON_NEW_BUY_ORDER");

	    if (ICON_BOOK == null)
	        ICON_BOOK= (ImageIcon) ResourceLoader.getProperty(packetType, "gif_ICON_BOOK");

	    if (ORDER_PRICE_DEPTH==null )
	        ORDER_PRICE_DEPTH= ResourceBundleRegistry.getString(packetType, "TXT_SHOW_BOOK");


	    if (KEEP_WINDOW_OPENED==null)
	        KEEP_WINDOW_OPENED= ResourceBundleRegistry.getString(packetType, "KEEP_WINDOW_OPENED");

	    if (NEW_ORDER==null)
	    	NEW_ORDER= ResourceBundleRegistry.getString(packetType, "NEW_BASKET_TRADING");

	    if (MODIFY_ORDER==null)
	    	MODIFY_ORDER= ResourceBundleRegistry.getString(packetType, "MODIFY_BASKET");

	    if(REVERSE_SIDE==null)
	        REVERSE_SIDE= ResourceBundleRegistry.getString(packetType, "TXT_REVERSE_SIDE");

	    if (ICON_REVERSE_SIDE==null)
	        ICON_REVERSE_SIDE= (ImageIcon) ResourceLoader.getProperty(packetType, "gif_ICON_REVERSE_SIDE");		
	}
	private void layoutComponents(Container container) {
	    container.setLayout(new BorderLayout());
	    container.add(orderPanelController.getComponent(),BorderLayout.CENTER);

	    JPanel sidePanel = new JPanel();
        sidePanel.setLayout(new GridBagLayout());
        
	    // The book button stays disabled until setBasket has run at least once.
	    book= new JButton(ICON_BOOK);
        book.setToolTipText(ORDER_PRICE_DEPTH);
	    book.setFocusPainted(false); 
	    book.setMargin(new Insets(0,0,0,0));
	    book.setEnabled(false);
	    book.addActionListener(new BookListener(this));


	    reverseSide= new JButton(ICON_REVERSE_SIDE);
	    reverseSide.setToolTipText(REVERSE_SIDE);
	    // Reversal needs a known side and a new order (operation 0), the same conditions
	    // toggleSide relies on.
	    reverseSide.setEnabled(side!=null && operation==0);
	    reverseSide.setFocusPainted(false);
	    reverseSide.setMargin(new Insets(0,0,0,0));
	    reverseSide.addActionListener(new ReverseSideListener(this));

	    chKeepWindowOpen = new JCheckBox();
	    chKeepWindowOpen.setToolTipText(KEEP_WINDOW_OPENED);
	    chKeepWindowOpen.setSelected(false);
	    chKeepWindowOpen.setMargin(new Insets(0,0,0,0));
	    chKeepWindowOpen.setFocusPainted(false);

		// All controls share column 0 in rows 1 to 5, with a 50-pixel strut separating the buttons
		// from the Wnd label and checkbox.
		GridBagConstraints constraints=new GridBagConstraints();

	    constraints=new GridBagConstraints();
	    constraints.gridx=0;
	    constraints.gridy=1;
	    sidePanel.add(book,constraints);

	    constraints=new GridBagConstraints();
	    constraints.gridx=0;
	    constraints.gridy=2;
	    sidePanel.add(reverseSide,constraints);

	    constraints=new GridBagConstraints();
	    constraints.gridx=0;
	    constraints.gridy=3;
	    sidePanel.add(Box.createVerticalStrut(50),constraints);

	    JLabel wnd=new JLabel("Wnd");
	    constraints=new GridBagConstraints();
	    constraints.gridx=0;
	    constraints.gridy=4;
	    sidePanel.add(wnd,constraints);

	    constraints=new GridBagConstraints();
	    constraints.gridx=0;
	    constraints.gridy=5;
	    sidePanel.add(chKeepWindowOpen,constraints);
	    
	    // The side column sits east of the panel, which fills the center.
	    container.add(sidePanel,BorderLayout.EAST);
	}

    final void toggleSide() {
    	// A modify (operation other than 0) keeps its side.
    	if(operation != 0)
	    	return;
	    // Sell becomes Buy and any other value becomes Sell, e.g. Buy gives Sell.
	    side=side.equals("Sell")?"Buy":"Sell";
	    // The icon is changed only in the frame case; the panel side is changed in both cases.
	    if(orderEntry!=null){

			if(side.equals("Sell"))
	    		orderEntry.setIcon(ICON_SELL);
	    	else
	    		orderEntry.setIcon(ICON_BUY);
	    }
	    orderPanelController.setSide(side);
	}
     
    private void setupEntryWindow(String side,ToolIdentifier toolIdentifier,String componentName,SessionChannel sessionChannel,int operation, String market,String account,GBasketTradingEntry entry,int windowSerialNumber,String windowTitle) {

	// A null side leaves the frame without a side icon.
	if(side!=null){
	    if(side.equals("Sell"))
	    	entry.setIcon(ICON_SELL);
	    else
	    	entry.setIcon(ICON_BUY);
	}

	if(operation == 1){
            entry. setTitle(MODIFY_ORDER);
        } else if(operation == 0){
            entry. setTitle(NEW_ORDER);
        }
        
	// Same setup as the dialog path, but with true as the controller's last argument.
	orderPanelController = new BasketPanelController(componentName, sessionChannel,toolIdentifier,windowTitle, side,operation, this,market,account,true);
	orderPanelController.setOwner(this);
	layoutComponents(entry.getContentPane());
	
    }

    public BasketPanelController getOrderPanelController() {
	return orderPanelController;
    }

    // SessionChannel hiding

    public boolean isLog(Level level){
		// Each SessionChannel call is relayed unchanged to the listener given at construction.
		return listener.isLog(level);
    }

    public void lock(DataComponent dataComponent){
		listener.lock(dataComponent);	
    }   

    public void log(Level level, String data){
		listener.log(level,data);
    }   

    public  void send(DataComponent dataComponent,SendMessage message){
		listener.send(dataComponent,message);
    }

    public  void unlock(DataComponent dataComponent){
		listener.unlock(dataComponent);
    }


	public GBasketTradingEntry getOrderEntry() {
		return orderEntry;
	}

	public void setBasket(Basket basket) {
		// The basket is kept for sendBookRequest and passed on to the panel.
		this.basket= basket;
	 
		orderPanelController.setBasket(basket);

		// A null basket gives an empty description. For description Alpha and operation 0, the
		// frame gets the NEW_ORDER text as title with Alpha as prefix, while a dialog is titled
		// "Alpha " followed by that text.
		String basketDescr = basket==null?"":basket.getProperty("BskDescr");
		
		String action="";
		if(operation==1)
			action=MODIFY_ORDER;
		else if(operation==0)
			action=NEW_ORDER;
		
	    if (orderEntry != null) {
			
			orderEntry.setTitle(action);
			orderEntry.setTitlePrefix(basketDescr);
		}
		else if(orderEntryDialog!=null)
			orderEntryDialog.setTitle(basketDescr + ' ' + action);
		
		// The button is enabled even for a null basket; sendBookRequest then returns without
		// action.
		book.setEnabled(true);
	}



	  /**
	   * Needs a basket with an id and a first market, logging SEVERE and stopping otherwise. It
	   * then asks the owning BasketTradingTool, which listener must be, to open a depth view under
	   * a newly generated window serial number.
	   */
	  final void sendBookRequest() {
			if (basket == null)
				return;

			String basketid = basket.getProperty("BskID");
			if (basketid == null) {
				listener.log(Level.SEVERE,"GBaskettradingEntryController::sendBookMessage Missing basketid");
				return;
			}

			String market = basket.getProperty("Mkt#1");
			if (market == null) {
				listener.log(Level.SEVERE,"GBaskettradingEntryController::sendBookMessage Missing market");
				return;
			}

			((BasketTradingTool)listener).createDepthView(basket,true,ToolFrame.generateSerialNumber());

		}

	public void applyProperties(OrderMessage orderMessage) {
		orderPanelController.applyProperties(orderMessage);
		
	}




	  
	public void close() {

			// With keep-window-open checked, the window and controller survive the close request
			// unchanged.
			if (chKeepWindowOpen.isSelected())
				return;

			// Only the window that was built exists, frame or dialog; it is disposed and its
			// reference cleared.
			orderPanelController = null;
			if (orderEntry != null) {
				orderEntry.dispose();
				orderEntry = null;
			} else if(orderEntryDialog!=null){
				orderEntryDialog.dispose();
				orderEntryDialog = null;
			}

		}
	
	@Override
	public void setBaskets(Basket[] basket) {
		// Only the first basket of the array is used.
		setBasket(basket[0]);

	}

	public BasketTradingEntryDialog getOrderEntryDialog() {
		return orderEntryDialog;
	}


	public void setPanelEnabled(boolean enabled) {
		orderPanelController.setPanelEnabled(enabled);
		
	}

	/** The entry shown: the focus goes to its depth level. */
	public void onShown() {
		orderPanelController.focusDepthLevel();
	}

	public void resetOrderPanel() {
		orderPanelController.resetPanel();
		
	}

   
}
