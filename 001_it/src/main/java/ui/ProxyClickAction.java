/*
 * Action that stands in for a given button and takes the button's text as its name. When fired, it
 * first asks the graph to update its popup menu and stops if that returns false. Otherwise it
 * clicks the button, but only if the button is enabled at that moment.
 */
package ui;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;

class ProxyClickAction extends AbstractAction{
	final StrategyGraph graph;
	private AbstractButton item;
	public ProxyClickAction(StrategyGraph gr, AbstractButton item, boolean enabled){
		super(item.getText());
		this.graph = gr;
		this.item = item;
	    this.setEnabled(enabled);
	}
	public void actionPerformed(ActionEvent e) {
		if(!graph.updatePopupMenu()) return;

		// This reads the button's current state, not the enabled flag passed to the constructor.
		if (this.item.isEnabled()){
			item.doClick();
		}
	}
}
