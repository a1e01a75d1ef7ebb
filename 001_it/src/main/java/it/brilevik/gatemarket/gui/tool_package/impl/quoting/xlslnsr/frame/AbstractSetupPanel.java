package it.brilevik.gatemarket.gui.tool_package.impl.quoting.xlslnsr.frame;

/**
 * The window's automatic update: the ranges of the current subscription asked again.
 */
class AbstractSetupPanel implements Runnable {

	final XLSLsnrToolFrame frame;

	AbstractSetupPanel(XLSLsnrToolFrame frame) {
		this.frame = frame;
	}

	@Override
	public void run() {
		frame.requestData();
	}
}
