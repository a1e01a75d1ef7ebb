/*
 * Attached to the margin name field. On focus it installs the five-field traversal order and makes
 * the panel a policy provider, unless enableNewCycle was cleared; in that case this focus only
 * sets the flag back to true.
 */
package unnamed;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import it.brilevik.gatemarket.gui.util.FocusOrderPolicy;

class MarginFocusPolicyListener implements FocusListener {
	final FocusOrderPolicy focusOrder;
	final MarginLimitPanel marginPanel;
	MarginFocusPolicyListener(final MarginLimitPanel marginPanel,final FocusOrderPolicy policy){
		this.marginPanel=marginPanel;
		this.focusOrder=policy;
	}
	@Override
	public void focusGained(FocusEvent e) {
		if(marginPanel.enableNewCycle){
			marginPanel.setFocusTraversalPolicy(focusOrder);//Installs the margin fields' traversal order
			marginPanel.setFocusTraversalPolicyProvider(true);
		}else marginPanel.enableNewCycle=true;
	}
	@Override
	public void focusLost(FocusEvent e) {}
}
