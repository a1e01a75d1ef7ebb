/*
 * When the last limit field gains focus, drops the panel's traversal policy and provider role,
 * first storing in enableNewCycle whether the panel was a provider.
 */
package unnamed;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

class MarginFocusToggleListener implements FocusListener {
	final MarginLimitPanel marginPanel;
	MarginFocusToggleListener(final MarginLimitPanel marginPanel){
		this.marginPanel=marginPanel;
	}
	@Override
	public void focusGained(FocusEvent e) {
		if(!marginPanel.isFocusTraversalPolicyProvider())marginPanel.enableNewCycle=false;
		else marginPanel.enableNewCycle=true;
		marginPanel.setFocusTraversalPolicy(null);
		marginPanel.setFocusTraversalPolicyProvider(false);
		
	}

	@Override
	public void focusLost(FocusEvent e) {}
}
