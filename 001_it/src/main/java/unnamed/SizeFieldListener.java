/*
 * Reacts to a size change in three steps. It first adjusts the size against the selected
 * instrument's MinimumOrderLot and SizeTick properties. It then reports the old size to
 * gPanelListner.sizeChanged and refreshes the trade detail.
 */
package unnamed;

import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;
import it.brilevik.gatemarket.gui.ui.numericFormattedTextField.TPFormattedTextField;
import it.brilevik.gatemarket.gui.ui.numericFormattedTextField.ValueChangeListener;
import it.brilevik.gatemarket.gui.util.NumberFormatter2;

class SizeFieldListener implements ValueChangeListener {
	
	
	SizeFieldListener(TradeTicketPanel panel) {
		this.panel = panel;
	}
	
	TradeTicketPanel panel;
	
	
    @Override
    public void onValueChanged(TPFormattedTextField doc, String oldValue,
            String oldTextValue, String newValue, String newTextValue) {
    	
    	adjustSizeToTick(oldValue, newValue);
    	
        panel.gPanelListner.sizeChanged(oldValue);
        panel.updateTradeDetail();
    }
    
    
    private void adjustSizeToTick(String oldValue, String newValue) {
    	
    	// Without a selected instrument there are no lot rules, so the size stays as typed.
    	Instrument ins = panel.gPanelListner.getSelectedItem();
    	if(ins == null) {
    		return;
    	}
    	
    	String minimumLot = ins.getProperty("MinimumOrderLot");
    	String sizeTick = ins.getProperty("SizeTick");
    	// When SizeTick is missing, it falls back to MinimumOrderLot. s then equals minLot, and
    	// the method ends at the s <= minLot check.
    	if((sizeTick == null) || (sizeTick.length() == 0)) {
    		sizeTick = minimumLot;
    	}
    	
    	// Missing or unparsable values stay 0, so with both at 0 the method returns early.
    	double s = 0;
    	try {
			s = Double.parseDouble(sizeTick);
		} catch(NumberFormatException | NullPointerException e) {
			e.printStackTrace();
		}
    	
    	double minLot = 0;
    	try {
			minLot = Double.parseDouble(minimumLot);
		} catch(NumberFormatException | NullPointerException e) {
			e.printStackTrace();
		}
    	
    	// Only instruments whose tick exceeds the minimum lot get any adjustment.
    	if (s <= minLot) {
    		return;
    	}
    	
    	
    	double oldVal = 0;
    	try {
			oldVal = Double.parseDouble(oldValue);
		} catch(NumberFormatException e) {
		}
    	
    	double newVal = 0;
    	try {
			newVal = Double.parseDouble(newValue);
		} catch(NumberFormatException e) {
		}
    	
    	// When the size sits at exactly one tick and did not change, it is reset to tick minus
    	// lot. For example, tick 5 and lot 1 give 4.
    	if ((newVal == s) && (oldVal == newVal)) {
    		double valRemove = s - minLot;
    		String toSet = NumberFormatter2.format(valRemove);
    		panel.size.setText(toSet);
    		return;
    	}
    	
    	
    	
    	// The old value, not the new one, decides the branch. For example, with tick 5 and lot 1,
    	// an old size of 3 passes ("1","1") and an old size of 10 passes ("1","5").
    	if (oldVal < s) {
    		panel.applySizeTick(minimumLot, minimumLot);
    	} else {
    		panel.applySizeTick(minimumLot, sizeTick);
    	}
    }
    
	
	
}
