/*
 * Options tab with three checkboxes: grouping separators for the price and quantity types held in
 * TypeRegistry, and the global size-multiplier flag in DisplaySettings. The registry's
 * SubNumberPrice and SubNumberQuantity instances hold the live grouping state; the first instance
 * of each kind found stands for all of them, and a change is written to every instance of that
 * kind. commit copies checkbox state into live state, loadState copies live state into the
 * checkboxes, save writes it as three "1"/"0" flags, and load parses those flags back into live
 * state without touching the checkboxes. The boolean results tell OptionsTabbedPane whether
 * anything changed.
 */
package it.brilevik.gatemarket.gui.dock.impl.options;

import it.brilevik.gatemarket.typedef.defaults.SubNumberPrice;
import it.brilevik.gatemarket.typedef.defaults.SubNumberQuantity;

import java.awt.Dimension;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

import javax.swing.JCheckBox;

import unnamed.Constants;
import it.brilevik.gatemarket.util.PropertyParser;
import unnamed.TypeRegistry;

/**
 * Panel for the number display options.
 */
public class DisplayTabbedPane extends OptionsPanel {
	/**
	 * Set as the panel name, which serves both as the tab title and as the properties key in save
	 * and load.
	 */
	public static final String DISPLAY = "Display";
    private JCheckBox priceGroupingChk;
    private JCheckBox qtyGroupingChk;
    private JCheckBox qtyMultiplierChk;
    
    public DisplayTabbedPane() {
        setName(DISPLAY);
        init();
    }
    
    @Override
    public boolean commit() {
        // Stays false unless at least one of the three settings differed from its checkbox;
        // settings that already match are left alone.
        boolean modified = false;
        
        Collection typeCollection = TypeRegistry.getInstance().getAllTypes();
        
        // Looks for the first SubNumberPrice; its grouping flag is taken as the current value for
        // every price type.
        Iterator itr = typeCollection.iterator();
        boolean found = false;
        Object result = null;
        while (itr.hasNext()) {
            result = itr.next();
            if (result instanceof SubNumberPrice) {
                found = true;
                break;
            }
        }
        
        // The found check guards the cast, since after an unmatched loop result holds the last
        // element of another type or null. All price instances are rewritten only when that first
        // one differs from the checkbox.
        if (found && ((SubNumberPrice)result).isGroupingUsed() != priceGroupingChk.isSelected()) {
            Iterator iterator = typeCollection.iterator();
            while (iterator.hasNext()) {
                Object object = iterator.next();
                if (object instanceof SubNumberPrice) {
                    ((SubNumberPrice)object).setGroupingUsed(priceGroupingChk.isSelected());
                }
            }
            modified = true;
        }
        
        // Same search and update for quantity types, done separately so either kind may be missing
        // from the registry without affecting the other.
        Iterator itr2 = typeCollection.iterator();
        boolean found2 = false;
        Object result2 = null;
        while (itr2.hasNext()) {
        	result2 = itr2.next();
            if (result2 instanceof SubNumberQuantity) {
                found2 = true;
                break;
            }
        }
        
        if (found2 && ((SubNumberQuantity)result2).isGroupingUsed() != qtyGroupingChk.isSelected()) {
            Iterator iterator = typeCollection.iterator();
            while (iterator.hasNext()) {
                Object object = iterator.next();
                if (object instanceof SubNumberQuantity) {
                    ((SubNumberQuantity)object).setGroupingUsed(qtyGroupingChk.isSelected());
                }
            }
            modified = true;
        }
        
        // useSizeMultiplier is a static field, so this one assignment changes it for every reader
        // of DisplaySettings.
        if (DisplaySettings.useSizeMultiplier != qtyMultiplierChk.isSelected()) {
            DisplaySettings.useSizeMultiplier = qtyMultiplierChk.isSelected();
            modified = true;
        }
        
        return modified;
    }
    
    @Override
    public void loadState() {
        // Each checkbox takes the flag of the first matching type; if no such type is registered,
        // that checkbox keeps its previous selection.
        Collection typeCollection = TypeRegistry.getInstance().getAllTypes();
        
        Object result = null;
        Iterator itr = typeCollection.iterator();
        while (itr.hasNext()) {
            result = itr.next();
            if (result instanceof SubNumberPrice) {
                priceGroupingChk.setSelected(((SubNumberPrice)result).isGroupingUsed());
                break;
            }
        }
        
        Object result2 = null;
        Iterator itr2 = typeCollection.iterator();
        while (itr2.hasNext()) {
        	result2 = itr2.next();
            if (result2 instanceof SubNumberQuantity) {
                qtyGroupingChk.setSelected(((SubNumberQuantity)result2).isGroupingUsed());
                break;
            }
        }
        
        qtyMultiplierChk.setSelected(DisplaySettings.useSizeMultiplier);
    }
    
    @Override
    public String save(Properties prop) {
        StringBuffer sbuf = new StringBuffer();
        
        Collection typeCollection = TypeRegistry.getInstance().getAllTypes();
        
        // Starts false, so a missing price type is saved as "0".
        boolean value = false;
        Object result = null;
        Iterator itr = typeCollection.iterator();
        while (itr.hasNext()) {
            result = itr.next();
            if (result instanceof SubNumberPrice) {
                value = ((SubNumberPrice)result).isGroupingUsed();
                break;
            }
        }
        
        // Each flag is followed by the comma constant, so price grouping on, size grouping off and
        // multiplier on give "1", "0", "1", each with a trailing Constants.commaChar.
        sbuf.append(value == true ? "1" : "0").append(Constants.commaChar);
        
        Object result2 = null;

        Iterator itr2 = typeCollection.iterator();
        while (itr2.hasNext()) {
        	result2 = itr2.next();
            if (result2 instanceof SubNumberQuantity) {
                value = ((SubNumberQuantity)result2).isGroupingUsed();
                break;
            }
        }
        
        sbuf.append(value == true ? "1" : "0").append(Constants.commaChar);
        
        value = DisplaySettings.useSizeMultiplier;
        sbuf.append(value == true ? "1" : "0").append(Constants.commaChar);
        
        // Stored under the panel name, which is also returned so OptionsTabbedPane can read the
        // same entry back from prop.
        prop.setProperty(getName(), sbuf.toString());
        return getName();
    }
    
    @Override
    public boolean load(Properties prop) {
        // Only live settings are changed here; OptionsTabbedPane.restore calls loadState
        // afterwards to update the checkboxes.
        boolean modified = false;
        String key = prop.getProperty(getName());
        
        // A missing or empty entry changes nothing and returns false.
        if (key == null || key.length() == 0) {
            return modified;
        }
        
        // Flags are positional, so a shorter list leaves the later settings untouched; for example
        // "1" alone only sets price grouping.
        List list = PropertyParser.split(key, Constants.commaChar);
        
        Collection typeCollection = TypeRegistry.getInstance().getAllTypes();
        boolean value = false;
        
        if (list.size() > 0) {
            // Only the exact token "1" means true; any other token, "true" included, reads as
            // false.
            value = ((String)list.get(0)).equals("1") ? true : false;
            
            Iterator itr = typeCollection.iterator();
            boolean found = false;
            Object result = null;
            while (itr.hasNext()) {
                result = itr.next();
                if (result instanceof SubNumberPrice) {
                    found = true;
                    break;
                }
            }
            
            // Same rule as in commit: instances are rewritten only when the first price type
            // differs from the stored flag.
            if (found && ((SubNumberPrice)result).isGroupingUsed() != value) {
                Iterator iterator = typeCollection.iterator();
                while (iterator.hasNext()) {
                    Object object = iterator.next();
                    if (object instanceof SubNumberPrice) {
                        ((SubNumberPrice)object).setGroupingUsed(value);
                    }
                }
                modified = true;
            }
        }
        
        if (list.size() > 1) {
            value = ((String)list.get(1)).equals("1") ? true : false;
            
            Iterator itr2 = typeCollection.iterator();
            boolean found2 = false;
            Object result2 = null;
            while (itr2.hasNext()) {
            	result2 = itr2.next();
                if (result2 instanceof SubNumberQuantity) {
                    found2 = true;
                    break;
                }
            }
            
            if (found2 && ((SubNumberQuantity)result2).isGroupingUsed() != value) {
                Iterator iterator = typeCollection.iterator();
                while (iterator.hasNext()) {
                    Object object = iterator.next();
                    if (object instanceof SubNumberQuantity) {
                        ((SubNumberQuantity)object).setGroupingUsed(value);
                    }
                }
                modified = true;
            }
        }
        
        // The third flag maps straight onto the static multiplier setting.
        if (list.size() > 2) {
            value = ((String)list.get(2)).equals("1") ? true : false;
            
            if (DisplaySettings.useSizeMultiplier != value) {
                DisplaySettings.useSizeMultiplier = value;
                modified = true;
            }
        }
        
        return modified;
    }
    
    /**
     * Called from the constructor, so the checkbox fields exist before commit, loadState or save
     * can use them.
     */
    private void init() {
        priceGroupingChk = new JCheckBox();
        priceGroupingChk.setPreferredSize(new Dimension(350, 20));
        priceGroupingChk.setText("Show Price Grouping Separator");
        priceGroupingChk.setToolTipText("Show Price Grouping Separator");
        add(priceGroupingChk);
        
        qtyGroupingChk = new JCheckBox();
        qtyGroupingChk.setPreferredSize(new Dimension(350, 20));
        qtyGroupingChk.setText("Show Size Grouping Separator");
        qtyGroupingChk.setToolTipText("Show Size Grouping Separator");
        add(qtyGroupingChk);
        
        qtyMultiplierChk = new JCheckBox();
        qtyMultiplierChk.setPreferredSize(new Dimension(350, 20));
        qtyMultiplierChk.setText("Use Size Multiplier (K, M, G, *)");
        qtyMultiplierChk.setToolTipText("Use Size Multiplier (K, M, G, *)");
        add(qtyMultiplierChk);
    }
    
    /**
     * OptionsTabbedPane registers these items and hands them to its listeners when this panel is
     * among the changed ones; new instances are made on each call.
     */
    @Override
    public OptionItem[] getActions() {
        return new OptionItem[] {
        		new ColumnDefinition(TypeRegistry.getInstance()),
        		new MatchingComboPopup(null) 
        };
    }
}
