/*
 * Options tab with three check boxes: price grouping separators, size grouping separators and the
 * size multiplier flag in DisplaySettings. Grouping state lives in the SubNumberPrice and
 * SubNumberQuantity entries returned by TypeRegistry. The first entry of each kind is read as the
 * current state, and a change is written to every entry of that kind. commit copies the boxes into
 * the registry, into the type definitions of the formatters from FormatterFactory and into
 * DisplaySettings, while refresh copies that state back into the boxes. save and restore keep all
 * three settings as one property holding three 0/1 flags.
 */
package it.brilevik.gatemarket.gui.dock.impl.options;

import it.brilevik.gatemarket.gui.ui.formatter.out.NumberFormatter2;
import it.brilevik.gatemarket.typedef.TypeDefinition;
import it.brilevik.gatemarket.typedef.TypeRegistry;
import it.brilevik.gatemarket.typedef.defaults.SubNumberPrice;
import it.brilevik.gatemarket.typedef.defaults.SubNumberQuantity;
import it.brilevik.gatemarket.util.PropertyParser;

import java.awt.GridLayout;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

import javax.swing.JCheckBox;

import unnamed.Constants;
import unnamed.FormatterFactory;

public class DisplayTabbedPane extends OptionPanel {
    /**
     * Used as the tab title and, through getName, as the property key under which save and restore
     * keep this panel's settings.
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
        // Each flag is set only when a grouping setting really changes, so the formatter pass
        // below touches just the kind that changed.
        boolean priceChanged = false;
        boolean qtyChanged = false;
        Iterator setFormat = null;
        Object instance = null;
        NumberFormatter2 formatter;
        Collection types = TypeRegistry.getInstance().getAllTypes();
        // Finds the first price type. If nothing matches, instance ends as the last type, or null
        // for an empty registry, and the instanceof test below skips the price branch.
        for (setFormat = types.iterator(), instance = null; setFormat.hasNext();) {
            instance = setFormat.next();
            if (instance instanceof SubNumberPrice)
                break;
        }
        // Only the first price type is compared with the box. When it differs, every price type in
        // the registry gets the new flag, not just the first.
        if (instance instanceof SubNumberPrice)
            if (((SubNumberPrice) instance).isGroupingUsed() != priceGroupingChk.isSelected()) {
                setFormat = types.iterator();
                Object i = null;
                while (setFormat.hasNext()) {
                    i = setFormat.next();
                    if (i instanceof SubNumberPrice)
                        ((SubNumberPrice) i).setGroupingUsed(priceGroupingChk.isSelected());
                }
                priceChanged = true;
            }
        
        for (setFormat = types.iterator(), instance = null; setFormat.hasNext();) {
            instance = setFormat.next();
            if (instance instanceof SubNumberQuantity)
                break;
        }
        
        if (instance instanceof SubNumberQuantity) {
            if (((SubNumberQuantity) instance).isGroupingUsed() != qtyGroupingChk.isSelected()) {
                setFormat = types.iterator();
                Object i = null;
                while (setFormat.hasNext()) {
                    i = setFormat.next();
                    if (i instanceof SubNumberQuantity)
                        ((SubNumberQuantity) i).setGroupingUsed(qtyGroupingChk.isSelected());
                }
                qtyChanged = true;
            }
        }
        // Type definitions reached through the formatters get the same new flags, but only for a
        // kind whose flag changed above.
        setFormat = FormatterFactory.getFormatters(1);
        formatter = null;
        TypeDefinition typeDefinition = null;
        for (; setFormat.hasNext();) {
            formatter = (NumberFormatter2) setFormat.next();
            // The instanceof test also rules out a formatter with a null type definition.
            if (formatter.getTypeDefinition() instanceof TypeDefinition) {
                typeDefinition = (TypeDefinition) formatter.getTypeDefinition();
                if (priceChanged && typeDefinition instanceof SubNumberPrice)
                    ((SubNumberPrice) typeDefinition).setGroupingUsed(priceGroupingChk.isSelected());
                if (qtyChanged && typeDefinition instanceof SubNumberQuantity)
                    ((SubNumberQuantity) typeDefinition).setGroupingUsed(qtyGroupingChk.isSelected());
            }
        }
        // A multiplier change returns true at once. By then both grouping changes have already
        // been applied, so nothing is skipped.
        if (DisplaySettings.useSizeMultiplier != qtyMultiplierChk.isSelected()) {
            DisplaySettings.useSizeMultiplier = qtyMultiplierChk.isSelected();
            return true;
        }
        // False means every setting already matched its box.
        return qtyChanged || priceChanged;
    }

    @Override
    public void refresh() {
        Collection types = TypeRegistry.getInstance().getAllTypes();
        Iterator setFormat = null;
        Object instance = null;
        for (setFormat = types.iterator(), instance = null; setFormat.hasNext();) {
            instance = setFormat.next();
            // If the registry has no price type, the box keeps whatever state it had before.
            if (instance instanceof SubNumberPrice) {
                priceGroupingChk.setSelected(((SubNumberPrice) instance).isGroupingUsed());
                break;
            }
        }
        for (setFormat = types.iterator(), instance = null; setFormat.hasNext();) {
            instance = setFormat.next();
            if (instance instanceof SubNumberQuantity) {
                qtyGroupingChk.setSelected(((SubNumberQuantity) instance).isGroupingUsed());
                break;
            }
        }
        qtyMultiplierChk.setSelected(DisplaySettings.useSizeMultiplier);
    }

    @Override
    public String save(Properties props) {
        StringBuilder sb = new StringBuilder();
        boolean isGroupUsed = false;
        Collection types = TypeRegistry.getInstance().getAllTypes();
        Iterator setFormat = null;
        Object instance = null;
        for (setFormat = types.iterator(), instance = null; setFormat.hasNext();) {
            instance = setFormat.next();
            if (instance instanceof SubNumberPrice) {
                isGroupUsed = ((SubNumberPrice) instance).isGroupingUsed();
                break;
            }
        }
        // Worked example: price grouping on, size grouping off and multiplier on give "1", "0" and
        // "1", each followed by VALUE_SEPARATOR, always in that order.
        sb.append(isGroupUsed ? "1" : "0").append(Constants.VALUE_SEPARATOR);
        for (setFormat = types.iterator(), instance = null; setFormat.hasNext();) {
            instance = setFormat.next();
            if (instance instanceof SubNumberQuantity) {
                isGroupUsed = ((SubNumberQuantity) instance).isGroupingUsed();
                break;
            }
        }
        sb.append(isGroupUsed ? "1" : "0").append(Constants.VALUE_SEPARATOR);
        sb.append(DisplaySettings.useSizeMultiplier ? "1" : "0").append(Constants.VALUE_SEPARATOR);
        // The property key is the panel name, "Display", and the returned name lets the caller
        // read the value back from props.
        props.setProperty(getName(), sb.toString());
        return getName();
    }

    @Override
    public boolean restore(Properties props) {
        boolean modificato = false;
        String s = props.getProperty(getName());
        
        // With no saved entry, every setting stays as it is and no change is reported.
        if (s == null || s.length() == 0)
            return false;
        
        List values = PropertyParser.split(s, Constants.VALUE_SEPARATOR);
        Collection types = TypeRegistry.getInstance().getAllTypes();
        if (values.isEmpty() == false) {
            // Only the exact text "1" turns a flag on. Any other text, such as "true" or "0",
            // turns it off.
            boolean isPriceUsed = ((String) values.get(0)).equals("1") ? true : false;
            Iterator setForm = null;
            Object instance = null;
            for (setForm = types.iterator(), instance = null; setForm.hasNext();) {
                instance = setForm.next();
                if (instance instanceof SubNumberPrice)
                    break;
            }
            
            // As in commit, the first price type decides whether anything changed, and a change is
            // pushed to every price type.
            if (instance instanceof SubNumberPrice) {
                if (((SubNumberPrice) instance).isGroupingUsed() != isPriceUsed) {
                    setForm = types.iterator();
                    Object instance2 = null;
                    while (setForm.hasNext()) {
                        instance2 = setForm.next();
                        if (instance2 instanceof SubNumberPrice)
                            ((SubNumberPrice) instance2).setGroupingUsed(isPriceUsed);
                    }
                    modificato = true;
                }
            }
        }
        
        // Later flags are read only when present, so a shorter saved string leaves the missing
        // settings untouched.
        if (values.size() > 1) {
            boolean isQtyUsed = ((String) values.get(1)).equals("1") ? true : false;
            Iterator setForm = null;
            Object instance = null;
            for (setForm = types.iterator(), instance = null; setForm.hasNext();) {
                instance = setForm.next();
                if (instance instanceof SubNumberQuantity)
                    break;
            }
            
            if (instance instanceof SubNumberQuantity) {
                if (((SubNumberQuantity) instance).isGroupingUsed() != isQtyUsed) {
                    setForm = types.iterator();
                    Object instance2 = null;
                    while (setForm.hasNext()) {
                        instance2 = setForm.next();
                        if (instance2 instanceof SubNumberQuantity)
                            ((SubNumberQuantity) instance2).setGroupingUsed(isQtyUsed);
                    }
                    modificato = true;
                }
            }
        }
        if (values.size() > 2) {
            boolean isQtyUsed = ((String) values.get(2)).equals("1");
            if (DisplaySettings.useSizeMultiplier != isQtyUsed) {
                DisplaySettings.useSizeMultiplier = isQtyUsed;
                modificato = true;
            }
        }
        // Only the registry types and DisplaySettings change here. After a true result,
        // OptionsTabs.loadSettings calls refresh so the boxes show the restored values.
        return modificato;
    }

    private void init() {
        // One row per check box.
        setLayout(new GridLayout(3, 1));
        
        priceGroupingChk = new JCheckBox();
        priceGroupingChk.setText("Show Price Grouping Separator");
        priceGroupingChk.setToolTipText("Show Price Grouping Separator");
        add(priceGroupingChk);
        
        qtyGroupingChk = new JCheckBox();
        qtyGroupingChk.setText("Show Size Grouping Separator");
        qtyGroupingChk.setToolTipText("Show Size Grouping Separator");
        add(qtyGroupingChk);
        
        qtyMultiplierChk = new JCheckBox();
        qtyMultiplierChk.setText("Use Size Multiplier (K, M, G, *)");
        qtyMultiplierChk.setToolTipText("Use Size Multiplier (K, M, G, *)");
        add(qtyMultiplierChk);
    }

    @Override
    public OptionSource[] getOptionProviders() {
        // These sources go into the change event that OptionsTabs sends to its listeners whenever
        // this panel is among the changed panels.
        return new OptionSource[] {new ShortcutItem(TypeRegistry.getInstance()), new DisplayOption(null)};
    }

    @Override
    public boolean restoreDefaults() {
        // Only the boxes change here. A true result makes OptionsTabs.restoreDefaults call commit,
        // which applies the boxes to the types and DisplaySettings and then saves them.
        priceGroupingChk.setSelected(true);
        qtyGroupingChk.setSelected(true);
        qtyMultiplierChk.setSelected(true);
        return true;
    }
}
