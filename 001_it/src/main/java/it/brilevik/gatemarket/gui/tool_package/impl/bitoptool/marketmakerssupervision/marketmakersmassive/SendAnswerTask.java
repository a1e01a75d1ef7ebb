/*
 * Builds and sends an answer made of the selected filters, a separator, then the answer wrapped in
 * start and end markers. It clears the message UI before sending, and sets the window's wait state
 * whether sending succeeds or throws.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.bitoptool.marketmakerssupervision.marketmakersmassive;

import it.brilevik.gatemarket.gui.core.ToolFrame;
import it.brilevik.gatemarket.gui.tool_package.impl.bitoptool.BitopToolConstants;

import java.awt.Window;

import javax.swing.JFrame;

import unnamed.Constants;

class SendAnswerTask implements Runnable {

	final String answer;
	final Window window;
	
	final MarketMakersMassiveTool tool;
	
	SendAnswerTask(MarketMakersMassiveTool tool, String answer, Window window) {
		super();
		this.tool = tool;
		this.answer = answer;
		this.window = window;			
	}
	
	@Override
	public void run() {
		try {
			// Prepend the selected filters to the answer
			String filters = BitopToolConstants.describeFilters(
					tool.filterSectionUI.getSelectedFilters());
			StringBuilder sbMsg = new StringBuilder(filters);
			sbMsg.append(BitopToolConstants.SEPARATOR);
			
			sbMsg.append(Constants.ANSWER_START);
			sbMsg.append(answer);
			sbMsg.append(Constants.ANSWER_END);
			// Reset Market Maker Message UI state
			tool.mmMsgUI.resetState();
			
			// Send the answer to the listener
			tool.listener.sendMessage(sbMsg.toString());

			ToolFrame.setWaitState((JFrame) window, true);
		} catch (Exception _e) {
			_e.printStackTrace();
			ToolFrame.setWaitState((JFrame) window, true);
		}
	}

}
