package it.brilevik.gatemarket.gui.tool_package.impl.bitoptool.marketmakerssupervision.marketmakersmassive;

import java.awt.Window;

import javax.swing.SwingUtilities;

/** Hands the answer (Y suspend, N resume) from the tool's dispatcher thread to the window's thread, which sends it. */
class DispatchTask implements Runnable {

	final MarketMakersMassiveTool tool;
	final String answer;
	final Window window;

	DispatchTask(MarketMakersMassiveTool tool, String answer, Window window) {
		this.tool = tool;
		this.answer = answer;
		this.window = window;
	}

	@Override
	public void run() {
		SwingUtilities.invokeLater(new SendAnswerTask(tool, answer, window));
	}
}
