package unnamed;

import it.brilevik.gatemarket.util.ListenerAction;

/** Once the option chooser closes: its actions and its list's selection listener are let go. */
class DialogDisposer implements Runnable {
	final PriceQuotationPanel panel;
	final ListenerAction ok;
	final ListenerAction none;
	final OptionListPanel list;
	final OptionSelectionHandler handler;

	DialogDisposer(PriceQuotationPanel panel, ListenerAction ok, ListenerAction none, OptionListPanel list, OptionSelectionHandler handler) {
		this.panel = panel;
		this.ok = ok;
		this.none = none;
		this.list = list;
		this.handler = handler;
	}

	public void run() {
		list.optionList.getSelectionModel().removeListSelectionListener(handler);
		ok.destroy();
		none.destroy();
	}
}
