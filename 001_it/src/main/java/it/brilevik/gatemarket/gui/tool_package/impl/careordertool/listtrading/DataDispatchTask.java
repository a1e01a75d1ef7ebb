package it.brilevik.gatemarket.gui.tool_package.impl.careordertool.listtrading;

/**
 * On the tool's dispatcher thread: the repository's data goes on to the event thread.
 */
class DataDispatchTask implements Runnable {

	final ListTrading listTrading;
	final int type;
	final Object data;

	DataDispatchTask(ListTrading listTrading, int type, Object data) {
		this.listTrading = listTrading;
		this.type = type;
		this.data = data;
	}

	public void run() {
		listTrading.runInEventThread(data, type);
	}
}
