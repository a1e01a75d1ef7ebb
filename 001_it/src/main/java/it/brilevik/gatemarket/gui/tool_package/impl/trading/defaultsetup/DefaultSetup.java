/*
 * Moves string values between Swing input components and the per-side DataSet settings held by
 * SettingsNode entries of a SettingsTree, with values keyed by component name and check boxes
 * written as "Y" or "N". storeComponentValue writes into the selected node's BUY or SELL set,
 * creating it on first use and linking it to the parent node's set for inheriting nodes.
 * readComponentValue and loadSettings read values back, falling back to each DataSet's default
 * value. clearComponents resets fields from a built-in table filled once at class load, and
 * compareSettings ranks two sets for override. Every method except resetComponent, initDefaults
 * and rankSettings is synchronized on the class, so calls among them never overlap.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.trading.defaultsetup;

import it.brilevik.gatemarket.gui.tool_package.impl.trading.util.CustomValueField;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.Instrument;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.DataSet;
import it.brilevik.gatemarket.gui.tool_package.util.guicomponents.calendar.ui.CalendarField;

import java.awt.Component;
import java.text.ParseException;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JTextField;
import javax.swing.tree.DefaultMutableTreeNode;

import unnamed.CheckBoxField;
import unnamed.StgyParam;

/**
 * Built-in default setup initializer
 */
public class DefaultSetup {

    /**
     * Built-in values by component name, read only by resetComponent; for check boxes only "Y"
     * means selected.
     */
    private static final HashMap defaultValues = new HashMap();
    /**
     * Side tags compared with equals by storeComponentValue and readComponentValue; any other
     * string makes them do nothing. They are public and not final, so reassigning one changes
     * which tag those methods accept.
     */
    public static String buyLabel = "BUY";
    public static String sellLabel = "SELL";
    public static boolean enabled = true;

    static {
        // Runs once when the class is loaded, so the defaults table is filled before any reset can
        // read it.
        initDefaults();
    }

    /**
     * Copies the component's current value into the selected node's settings for the given side.
     * Nothing is stored when no tree node is selected, when the node carries no SettingsNode, or
     * when side matches neither tag.
     */
    public static synchronized void storeComponentValue(Component component, SettingsTree tree, String side) {
        // Searching if there is at least one instrument selected
        DefaultMutableTreeNode treeNode = (DefaultMutableTreeNode) tree.getLastSelectedPathComponent();
        if (treeNode == null) {
            return;
        }
        SettingsNode node = (SettingsNode) treeNode.getUserObject();
        if (node == null) {
            return;
        }

        DataSet id = null;
        if (side.equals(buyLabel)) {
            // Unlike readComponentValue, storing creates the side's DataSet on first use, so the
            // first edit on a node gives it its own settings.
            id = getOrCreateBuySettings(node, treeNode);
        } else if (side.equals(sellLabel)) {
            id = getOrCreateSellSettings(node, treeNode);
        } else {
            return;//side not valid
        }
        
        String value = getComponentValue(component);
        id.setValue(component.getName(), value);
    }

    /**
     * Reads the stored value of the component for the given side
     */
    public static synchronized String readComponentValue(Component component, SettingsTree tree, String side) {
        // Searching if there is at least one instrument selected
        DefaultMutableTreeNode treeNode = (DefaultMutableTreeNode) tree.getLastSelectedPathComponent();
        if (treeNode == null) {
            return "";
        }
        SettingsNode node = (SettingsNode) treeNode.getUserObject();
        if (node == null) {
            return "";
        }

        DataSet id = null;
        if (side.equals(buyLabel)) {
            id = node.getBuySettings();
        } else if (side.equals(sellLabel)) {
            id = node.getSellSettings();
        }else {
            return "";//side not valid
        }
        
        // Reading never creates settings: a node without a set for this side yields "".
        if (id == null) {
            return "";
        }

        String value = "";
        String compName = component.getName();
        value = id.getValue(compName);
        // An explicit value wins, then the DataSet's default value, and when both are null the
        // result is ""; an empty explicit value is returned as it is, without falling back to the
        // default.
        if (value == null) {
            value = id.getDefaultValue(compName);
        }
        if (value == null) {
            value = "";
        }
        return value;
    }

    /**
     * Returns the node's SELL set, creating an empty one when it is absent. The new set is
     * attached to the node and marked modified and unsaved, so it counts as a pending change;
     * later calls return that same instance.
     */
    public static synchronized DataSet getOrCreateSellSettings(SettingsNode node,
            DefaultMutableTreeNode treeNode) {
        DataSet id = node.getSellSettings();
        if (id == null) {
            id = new DataSet("");
            // Look for one ancestor
            if (node.getNodeType().equals(SettingsNode.INHERITING_TYPE)) {
                DefaultMutableTreeNode parentTreeNode = (DefaultMutableTreeNode) treeNode.getParent();
                SettingsNode parentNode = (SettingsNode) parentTreeNode.getUserObject();
                id.setParent(parentNode.getSellSettings());
            }
            node.setSellSettings(id);
            id.setModified(true);
            id.setSaved(false);
        }
        return id;
    }

    public static synchronized String setComponentValue(Component component, String value) {
        // CheckBoxField is tested before JCheckBox, so if it is a JCheckBox subtype it never
        // reaches the generic branch. Check boxes store "Y" or "N", and any other value, including
        // null, clears them.
        if (component instanceof JComboBox) {
            ((JComboBox) component).setSelectedItem(value);
        } else {
            if (component instanceof JTextField) {
                ((JTextField) component).setText(value);
            } else {
                if (component instanceof CheckBoxField) {
                    ((CheckBoxField) component).setSelected(value != null && value.equals("Y"));
                } else {
                    if (component instanceof JCheckBox) {
                        ((JCheckBox) component).setSelected(value != null && value.equals("Y"));
                    } else {
                        if (component instanceof CalendarField) {
                            ((CalendarField) component).setText(value);
                        } else {
                            if (component instanceof AbstractSetupPanel) {
                                ((AbstractSetupPanel) component).setValue(value);
                            }
                        }
                    }
                }
            }
        }
        return value;
    }

    /**
     * Reads a component as a string: the combo selection via toString, the text field text, "Y" or
     * "N" for check boxes, the calendar text, or a setup panel's value. A null selection or null
     * text becomes "", and a component of any other type yields "".
     */
    public static synchronized String getComponentValue(Component component) {
        String value = "";
        if (component instanceof JComboBox) {
            Object o = ((JComboBox) component).getSelectedItem();
            if (o == null) {
                value = "";
            } else {
                value = o.toString();
            }
        } else {
            if (component instanceof JTextField) {
                String s = ((JTextField) component).getText();
                if (s == null) {
                    value = "";
                } else {
                    value = s;
                }
            } else {
                if (component instanceof CheckBoxField) {
                    value = ((((CheckBoxField) component).isSelected()) ? "Y" : "N");
                } else {
                    if (component instanceof JCheckBox) {
                        value = ((((JCheckBox) component).isSelected()) ? "Y" : "N");
                    } else {
                        if (component instanceof CalendarField) {
                            value = ((CalendarField) component).getText();
                        } else {
                            if (component instanceof AbstractSetupPanel) {
                               value=((AbstractSetupPanel)component).getValue();
                            }
                        }
                    }
                }
            }
        }
        return value;
    }

    /**
     * Same steps as getOrCreateSellSettings on the BUY side, including the parent link for
     * inheriting nodes and the modified and unsaved flags.
     */
    public static synchronized DataSet getOrCreateBuySettings(SettingsNode node,
            DefaultMutableTreeNode treeNode) {
        DataSet id = node.getBuySettings();
        if (id == null) {
            id = new DataSet("");
            // Look for one ancestor
            if (node.getNodeType().equals(SettingsNode.INHERITING_TYPE)) {
                DefaultMutableTreeNode parentTreeNode = (DefaultMutableTreeNode) treeNode.getParent();
                SettingsNode parentNode = (SettingsNode) parentTreeNode.getUserObject();
                id.setParent(parentNode.getBuySettings());
            }
            node.setBuySettings(id);
            id.setModified(true);
            id.setSaved(false);
        }
        return id;
    }

    /**
     * A null instrument is ignored, so binding without an instrument does nothing.
     */
    public static synchronized void bindBuySettings(Instrument c, DataSet id) {
        if (c != null) {
            c.setBuyDefaults(id);
        }
    }

    public static synchronized void bindSellSettings(Instrument c, DataSet id) {
        if (c != null) {
            c.setSellDefaults(id);
        }
    }

    /**
     * Clears the defaults of both sides on the instrument; a null instrument is ignored.
     */
    public static synchronized void unbindSettings(Instrument c) {
        if (c != null) {
            c.setBuyDefaults((DataSet) null);
            c.setSellDefaults(null);
        }
    }

    /**
     * Fills the given components, keyed by name, from a DataSet. All are reset first, so a key
     * with no usable value keeps its built-in default instead of whatever an earlier load left
     * there; a null set leaves just that reset.
     */
    public static synchronized void loadSettings(DataSet id, HashMap components) {
        clearComponents(components);

        if (id == null) {
            return;
        }

        Iterator iterator = components.keySet().iterator();
        while (iterator.hasNext()) {
            String key = (String) iterator.next();
            String value = id.getValue(key);
            // Here an empty explicit value counts as missing and falls back to the default; if
            // that is also null or empty, the field keeps its reset state.
            if ((value == null) || (value.length() == 0)) {
                value = id.getDefaultValue(key);
            }
            if ((value == null) || (value.length() == 0)) {
                continue;
            }

            Component component = (Component) components.get(key);
            if (component instanceof JComboBox) {
                // The Specialist combo stores a flag but shows a label: "Y" selects the item
                // "Specialist", "N" selects "", and any other value is used as it is.
                if (key.equals("Specialist")) {
                    if (value.equals("Y")) {
                        value = "Specialist";
                    } else if (value.equals("N")) {
                        value = "";
                    }
                }
                ((JComboBox) component).setSelectedItem(value);
            } else if (component instanceof JTextField) {
                ((JTextField) component).setText(value);
            } else if (component instanceof JCheckBox) {
                JCheckBox c = (JCheckBox) component;
                // A disabled check box is left unselected whatever the stored value.
                if (c.isEnabled()) {
                    c.setSelected(value.equals("Y"));
                } else {
                    c.setSelected(false);
                }
            } else if (component instanceof CheckBoxField) {
                CheckBoxField c = (CheckBoxField) component;
                if (c.isEnabled()) {
                    c.setSelected(value.equals("Y"));
                } else {
                    c.setSelected(false);
                }
            } else if (component instanceof CalendarField) {
                CalendarField field = (CalendarField) component;
                try {
                    if (value == null || value.length() == 0) {
                        field.setDate(null);
                    } else {
                        // The stored text is parsed with the field's own date format; if parsing
                        // fails, the trace is printed and the date stays null from the reset.
                        field.setDate(field.getDateFormat().parse(value));
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            } else if (component instanceof CustomValueField) {
                CustomValueField field = (CustomValueField) component;
                field.setValue(value);
            } else if (component instanceof StgyParam) {
                StgyParam cSPF = (StgyParam) component;
                cSPF.setValue(value);
            }
        }
    }

    /**
     * Resets every component in the map through resetComponent, passing its key so built-in
     * defaults can be found.
     */
    public static synchronized void clearComponents(HashMap components) {
        Iterator iterator = components.keySet().iterator();
        while (iterator.hasNext()) {
            String key = (String) iterator.next();
            Component component = (Component) components.get(key);
            resetComponent(component, key);
        }
    }

    public static void resetComponent(Component component, String key) {
        if (component instanceof JComboBox) {
            JComboBox combo = (JComboBox) component;
            // A combo goes back to its first item.
            combo.setSelectedItem(combo.getItemAt(0));
        } else if (component instanceof JTextField) {
            ((JTextField) component).setText("");
        } else if (component instanceof JCheckBox) {
            JCheckBox c = (JCheckBox) component;
            String v = (String) defaultValues.get(key);
            // A check box is selected only when its built-in default is "Y"; a missing, empty, "N"
            // or other value leaves it unselected. For example "Active" resets to selected and
            // "Mouse trading" to unselected.
            if ((v == null) || (v.length() == 0) || (v.equals("N"))) {
                c.setSelected(false);
            } else if (v.equals("Y")) {
                c.setSelected(true);
            } else {
                c.setSelected(false);
            }
        } else if (component instanceof CheckBoxField) {
            CheckBoxField c = (CheckBoxField) component;
            String v = (String) defaultValues.get(key);
            if ((v == null) || (v.length() == 0) || (v.equals("N"))) {
                c.setSelected(false);
            } else if (v.equals("Y")) {
                c.setSelected(true);
            } else {
                c.setSelected(false);
            }
        } else if (component instanceof CalendarField) {
            ((CalendarField) component).setDate(null);
        } else if (component instanceof CustomValueField) {
            ((CustomValueField) component).setValue((String) defaultValues.get(key));
        } else if (component instanceof StgyParam) {
            ((StgyParam) component).setValue((String) defaultValues.get(key));
        }
    }

    /**
     * Keys are component names as used in the component maps. The values are read only by
     * resetComponent, for check boxes and for CustomValueField and StgyParam fields, which receive
     * the string as it is.
     */
    protected static void initDefaults() {
        defaultValues.put("Auto Removal", "N");
        defaultValues.put("O\\T", "O");
        defaultValues.put("Active", "Y");
        defaultValues.put("Account Type", "Automatic Give-up");
        defaultValues.put("Customer Mandatory", "N");
        defaultValues.put("Customer Entry", "Y");
        defaultValues.put("Mouse trading", "N");
        defaultValues.put("Trigger Order Restrictions", "Y");
        defaultValues.put("Auto-open Order Entry extension pane if not empty", "N");
        defaultValues.put("Cancel confirmation", "Y");
        defaultValues.put("Enter confirmation", "N");
        defaultValues.put("Modify confirmation", "N");
        defaultValues.put("Size confirmation", "N");
        defaultValues.put("Exceeded Credit", "N");
        defaultValues.put("Position Effect", "Normal");
        defaultValues.put(DataSet.ACTIVE, "Y");
        defaultValues.put("Modify focus", "Size");
        defaultValues.put("Send focus", "Instrument");
        defaultValues.put("MouseOnModify", "");
        defaultValues.put("MouseOnSend", "");
    }

    /**
     * With one set null, the result is the other set's rank. With both present, ranks of -1 and -1
     * give -1, any 0 gives 0, and anything else gives 1; for example ranks -1 and 1 give 1, and
     * ranks 1 and 0 give 0.
     */
    public static synchronized int compareSettings(DataSet id1, DataSet id2, HashMap components) {
        //NOTE: the rank can be 0 (is best to override the settings), 1 (is best to keep the existing settings) or -1 (no settings)

        if (id1 == null && id2 == null) {
            return -1;//Neither one of the two has settings: no way to override (at least one has to have ranking 1)
        }else if (id1 == null && id2 != null) {
            return rankSettings(id2, components);//Id1 is better to override than id2 has better rank of id2
        }else if (id1 != null && id2 == null) {
            return rankSettings(id1, components);//Id2 is better to override than id1 has better rank of id1
        }
        
        //Setting and comparing the rankings
        //Both have not null settings
        int irank1 = rankSettings(id1, components);
        int irank2 = rankSettings(id2, components);
        if (irank1 == -1 && irank2 == -1) {
            return -1; // Neither one has settings for this component: no way to override (at least one has to have rank 1
        }
        
        if (irank1 == 0 || irank2 == 0) {
            return 0; // Idealmente si puo' fare l'override e prendere i valori da id2
        }
        // Both has setting for this component: it's not a good thing to override
        return 1; // id1 is better to hold than id2
    }

    /**
     * Scans the component names, and the first name with a non-empty explicit value in the set
     * returns 0 at once. Otherwise the result is 1 if at least one name has a non-empty default
     * value and -1 if none does, including for an empty map. For example, names A and B with no
     * explicit values and a default only for B give 1.
     */
    private static int rankSettings(DataSet defaults, HashMap components) {
        Iterator iterator = components.keySet().iterator();
        int counter = 0;
        while (iterator.hasNext()) {
            Object component = null;
            String componentName = (String) iterator.next();
            String v = defaults.getValue(componentName);
            if (v != null && v.length() != 0) {
                return 0;//Don't care if the 2nd one has value in this field
            }
            v = defaults.getDefaultValue(componentName);
            if (v != null && v.length() != 0) {
                // We have found one settings for this component
                counter++;
            }
        }

        // No rank if no settings at all
        if (counter > 0) {
            return 1;
        }
        return -1;
    }
}
