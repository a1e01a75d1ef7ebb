/*
 * Runs a basket book window: it owns a GBasketTradingDepthFrame and a panel controller, holds the
 * open book subscription in messageInfo and feeds server callbacks into the frame. setBasket runs
 * BasketBookRunnable on the Swing event thread to swap the subscription. close unsubscribes, drops
 * the frame and removes this component from the tool. Callbacks ignore data once frame is null,
 * and the SessionChannel methods mostly pass through to the listener.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.baskettrading.baskettradingdepth;

import it.brilevik.gatemarket.gui.core.FrameManager;
import it.brilevik.gatemarket.gui.core.ToolFrame;
import it.brilevik.gatemarket.gui.tool_package.impl.baskettradingtool.Basket;
import it.brilevik.gatemarket.gui.tool_package.impl.baskettradingtool.BasketTradingTool;
import it.brilevik.gatemarket.util.PropertyParser;
import it.brilevik.gatemarket.util.ToolIdentifier;

import java.awt.EventQueue;
import java.util.Properties;
import java.util.logging.Level;

import javax.swing.JComponent;

import unnamed.Constants;
import unnamed.DataComponent;
import unnamed.FieldFormatter;
import it.brilevik.gatemarket.messages.toolapi.cback.InquireMessageData;
import unnamed.OrderMessage;
import unnamed.BasketPanelController;
import it.brilevik.gatemarket.messages.toolapi.msg.InquireMessage;
import it.brilevik.gatemarket.messages.toolapi.cback.SubscribeMessageNotify;
import unnamed.SessionChannel;
import it.brilevik.gatemarket.messages.toolapi.cback.SubscribeMessageData;
import unnamed.UnitDelivery2;
import it.brilevik.gatemarket.messages.toolapi.msg.UnsubscribeMessage;
import it.brilevik.gatemarket.messages.toolapi.msg.SendMessage;

public class BasketTradingDepth extends DataComponent implements BasketDepthView,SessionChannel {
	/**
	 * Set to null by close; every server callback checks it first, and BasketBookRunnable stops
	 * when it is null.
	 */
	public GBasketTradingDepthFrame frame;
	/**
	 * Shared by all instances and advanced once per subscription to make OBJ_ID values unique.
	 */
	static int counter = 0;

	/**
	 * Non-null from the moment a subscription is sent until cancelBookMessage unsubscribes it;
	 * holds the identifier and delivery the unsubscribe must reuse.
	 */
	public UnitDelivery2 messageInfo;

	/* Public interface */

	public BasketPanelController basketTradingPanelController;
	
	Basket basket;

	@Override
	public Basket getBasket() {
		return  basket;
	}
	
	   @Override
	   public void setBasket(Basket basket) {
		   // Re-selecting an equal basket does nothing; a null current basket always goes through,
		   // so the constructor's first call subscribes.
		   if(this.basket!=null && this.basket.equals(basket))
			   return;

		    BasketBookRunnable run= new BasketBookRunnable(this,basket);
		   // The runnable touches Swing components, so it runs inline on the event thread and is
		   // queued there from any other thread.
		   if (EventQueue.isDispatchThread()) {
				run.run();
			}
			else {
				EventQueue.invokeLater(run);
			}
	}

	@Override
	public void close() {
		// Unsubscribes while frame is still set, since cancelBookMessage clears the frame's rows.
		cancelBookMessage();
		frame = null;
		((BasketTradingTool) listener).removeDataComponent(this);
	}

	@Override
	public String getUnitName() {
		return unit.getToolId();
	}

	@Override
	public JComponent getPanel() {
	    
		return  basketTradingPanelController.getComponent();
	}

	@Override
	public void activateDepth(Object activationObject) {
		// The controller is activated only when applyLevel pushed a level; a null object or one
		// without '#' leaves it untouched.
		if(applyLevel(activationObject))
			return;
		basketTradingPanelController.activate();
	}

	@Override
	public void deactivateDepth(Object activationObject) {
		if(applyLevel(activationObject))
			return;
		basketTradingPanelController.deactivate();
	}

	/**
	 * Returns true when nothing was applied. For "X#3" the text after the first '#', here "3", is
	 * formatted and sent to the panel controller as the Level property, and false is returned.
	 */
	private boolean applyLevel(Object activationObject) {
		if(activationObject==null)
			return true;
		String number = (String) activationObject;
		int dash=number.indexOf('#');
		if(dash==-1){
			return true;
		}

		String level = number.substring(dash +1);
		OrderMessage orderMessage = new OrderMessage();
		orderMessage.setProperty("Level",FieldFormatter.format(level));
		basketTradingPanelController.applyProperties(orderMessage);
		return false;
	}

	final void cancelBookMessage() {
	    frame.clearDepthRows();
		if (messageInfo == null)
			return;

		// The unsubscribe reuses the subscription's identifier and delivery to stop the same
		// stream, and messageInfo is then cleared so a repeated call sends nothing.
		UnsubscribeMessage um = new UnsubscribeMessage(
				messageInfo.toolIdentifier);
		um.setDelivery(messageInfo.delivery);
		listener.send(this, um);
		messageInfo = null;
	}

	
	public BasketTradingDepth(String componentName,FrameManager toolContext,SessionChannel sessionChannel,ToolIdentifier toolIdentifier,Basket basket,long windowSerialNumber) {
	    super(componentName,sessionChannel,toolIdentifier);
	    basketTradingPanelController = new BasketDepthUpdateHandler(this,"BT Panel Controller",this,toolIdentifier.copy(),null,null,0,null,service.getUserName(),service.getMemberName(),true);	
		// The frame is looked up by class name and window serial number and fully set up before
		// setBasket, because BasketBookRunnable returns early while frame is null.
		frame = (GBasketTradingDepthFrame) ToolFrame.ToolFrameInstance(GBasketTradingDepthFrame.class.getName(),windowSerialNumber);
		frame.init(toolContext,toolIdentifier.copy(),null);
		frame.initialize4(this);
		frame.pack();
		frame.setInCenterOfScreen();
		setBasket(basket);

	}
	    /* Unit interface */
	    @Override
	    public void onInquireData(InquireMessageData inquireDataMessage) {
			if (frame == null) {

				return;
			}
			String data = inquireDataMessage.getData();
			boolean isLastMessage = inquireDataMessage.isLastOne();

			try {
				// An empty chunk returns early, but the finally block still marks the data
				// complete when it was the last message.
				if (data == null || data.length() == 0)
					return;

				Properties properties = PropertyParser.parse(data,Constants.FIELD_SEPARATOR);
				String value = properties.getProperty("Data");
				String itemType = properties.getProperty("Item");

				frame.setFrameData(itemType, value);

			} finally {
				if (isLastMessage)
					frame.setFrameDataSetting();
			}
		}

		@Override
		public void onSubscribeData(SubscribeMessageData subscribeDataMessage) {
			if (frame == null) {

				return;
			}
			// Only data flagged by isResult is parsed and applied to the frame; the rest is
			// dropped.
			boolean hasDelta = subscribeDataMessage.isResult();
			if (hasDelta) {
				Properties properties = PropertyParser.parse(subscribeDataMessage.getData(),Constants.FIELD_SEPARATOR);
				frame.updateFromProperties(properties);
			}
		}

		@Override
		public void onSubscribeNotify(SubscribeMessageNotify quoteMessage) {
			if (frame == null) {

				return;
			}
			boolean ok = quoteMessage.isResult();
			// Reverses the setWaitState(false) made when the subscription was sent, then passes
			// the outcome and specification to the frame.
			frame.setWaitState(true);
			frame.onSettingsChanged(ok, quoteMessage.getSpecification());
		}

		/* SessionChannel interface */

		public boolean isLog(Level level) {
			return false;
		}

		public void lock(DataComponent dataComponent) {
			listener.lock(dataComponent);

		}

		public void log(Level level, String data) {
			listener.log(level, data);

		}

		public void send(DataComponent dataComponent, SendMessage message) {
			listener.send(dataComponent, message);
		}

		public void unlock(DataComponent dataComponent) {

		}

		public void inquireUserSettings(String event) {

			frame.applySettings(event);
			// Payload is user=<user name>;wndID=<frame serial> plus the field separator, sent on a
			// copy of the unit identifier.
			ToolIdentifier toolIdentifier = unit.copy();
			StringBuffer sb = new StringBuffer();
			sb.append("user=").append(service.getUserName());
			sb.append(";wndID=").append(frame.getToolFrameSerialNumber()).append(Constants.FIELD_SEPARATOR);

			InquireMessage priceInfoRow = new InquireMessage(
					toolIdentifier,new String[] { "Inquire.UserSetting.Data", sb.toString()});

			listener.send(this, priceInfoRow);
		}

		public void showFrame() {
			frame.pack();
			frame.setInCenterOfScreen();
			frame.setVisible(true);
		}
}
