package it.brilevik.gatemarket.gui.tool_package.impl.news;

/**
 * Moves the news text box back to its first line.
 */
class ScrollToTopTask implements Runnable {
	final NewsToolFrame frame;
	ScrollToTopTask(NewsToolFrame f){
		this.frame = f;
	}
	@Override
	public void run(){
		if (frame.scrollText != null) {
			frame.scrollText.getVerticalScrollBar().setValue(0);
		}
	}
}
