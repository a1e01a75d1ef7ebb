/*
 * Runs on the Swing thread to apply one broker message to the tool according to its type. It
 * handles OnBehalfOf, MARKET_STATUS, IntradaySerie, MonitorShowTool and USER_PREFERRED_MARKETS;
 * any other type is ignored.
 */
package it.brilevik.gatemarket.clearing.tools.expiryexerciserequest;

import java.util.List;

import unnamed.BrokerMessage;
import unnamed.Instrument;
import unnamed.ResourceBundleRegistry;

class HandleNotificationTask implements Runnable {
	
	final BrokerMessage notification;
	final ExpiryExerciseRequestTool tool;
	
	HandleNotificationTask(ExpiryExerciseRequestTool aTool,
							BrokerMessage notification ) {
		tool = aTool;
		this.notification = notification;
	}

	@Override
	public void run() {
		if (notification.getType().equals("OnBehalfOf")) {
			// An OnBehalfOf message re-activates the request panel's filters.
			tool.expiryExerciseRequestToolFrame.getRequestPanel().setActive(true);
		} else if (notification.getType().equals("MARKET_STATUS")) {
			// The CCG_STATUS entry must be a Boolean; it enables or disables the frame, and while
			// the market is down the frame title gets the disconnected suffix.
			boolean marketStatus = ((Boolean) notification.get("CCG_STATUS")).booleanValue();
			tool.expiryExerciseRequestToolFrame.setActive(marketStatus);
			if (marketStatus == false) {
				tool.expiryExerciseRequestToolFrame.setTitle(ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "MAIN_FRAME_TITLE")+" "+ResourceBundleRegistry.getString("MSG_ERROR_MARKET_DISCONNECTED"));
			} else  {
				tool.expiryExerciseRequestToolFrame.setTitle(ResourceBundleRegistry.getString(tool.getToolUnit().getToolId(), "MAIN_FRAME_TITLE"));
			}
		} else if (notification.getType().equals("IntradaySerie")) {
			Instrument o = (Instrument)notification.get("IntradaySerie");
			tool.expiryExerciseRequestToolFrame.applyUpdate(o);
		} else if (notification.getType().equals("MonitorShowTool")) {
			// The frame is shown only when the monitor names SubscribeExerciseAtExpiry.
			if (notification.getStringValue("MonitorShowToolClassName").equals("SubscribeExerciseAtExpiry")) {
				tool.showToolFrame();
			}
		} else if (notification.getType().equals("USER_PREFERRED_MARKETS")) {
			// The preferred markets replace the MarketId column filter values set in initialize.
			List<String> markets = (List<String>) notification.get("USER_PREFERRED_MARKETS");
			tool.expiryExerciseRequestToolFrame.getRequestPanel().setColumnFilterValues( "MarketId", markets.toArray() );
		}

		
	}
	
	

}
