package it.brilevik.gatemarket.gui.tool_package.impl.stgy;

import it.brilevik.gatemarket.gui.core.ToolInstance;
import it.brilevik.gatemarket.util.ToolIdentifier;

import javax.swing.ImageIcon;

/**
 * A strategy class (template): its name, version and lock state (Unlocked, Locked, Self Locked,
 * Unlockable), its input parameters and its state variables, and the flags the editor and the
 * monitor read.
 */
public class StgyClass implements Comparable<StgyClass> {

    private final String name;
    private String description;
    private String version = "";
    private String state = "";
    private boolean dirty;
    private boolean extLoadable;
    private boolean customizable;
    private String options;
    private StgyParam[] params = new StgyParam[0];
    private ItemColumn[] states = new ItemColumn[0];

    public StgyClass(String name) {
        this.name = name;
    }

    public StgyClass(String name, String state) {
        this.name = name;
        this.state = state;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public boolean isDirty() {
        return dirty;
    }

    /** A null flag counts as not dirty. */
    public void setDirty(Boolean dirty) {
        this.dirty = dirty != null && dirty.booleanValue();
    }

    public boolean isExtLoadable() {
        return extLoadable;
    }

    public void setExtLoadable(boolean extLoadable) {
        this.extLoadable = extLoadable;
    }

    public boolean isCustomizable() {
        return customizable;
    }

    public void setCustomizable(boolean customizable) {
        this.customizable = customizable;
    }

    public String getOptions() {
        return options;
    }

    public void setOptions(String options) {
        this.options = options;
    }

    /** True when the class options ask for a CID on its instances. */
    public boolean hasCid() {
        return options != null && options.indexOf("CID") != -1;
    }

    public StgyParam[] getParams() {
        return params;
    }

    public void setParams(StgyParam[] params) {
        this.params = params != null ? params : new StgyParam[0];
    }

    public ItemColumn[] getStates() {
        return states;
    }

    public void setStates(ItemColumn[] states) {
        this.states = states != null ? states : new ItemColumn[0];
    }

    /** The input parameter of that name, or null. */
    public StgyParam findParam(String paramName) {
        for (int i = 0; i < params.length; i++) {
            if (params[i].getName().equals(paramName))
                return params[i];
        }
        return null;
    }

    /** The position of the input parameter of that name, or -1. */
    public int getParameterIndex(String paramName) {
        for (int i = 0; i < params.length; i++) {
            if (params[i].getName().equals(paramName))
                return i;
        }
        return -1;
    }

    /** The position of the state variable (field) of that name, or -1. */
    public int getFieldId(String fieldName) {
        for (int i = 0; i < states.length; i++) {
            if (states[i].getName().equals(fieldName))
                return i;
        }
        return -1;
    }

    /**
     * What a column of the monitor shows for this class: 0 an input parameter, 1 a state variable,
     * 2 a field linked from outside (a data variable).
     */
    public int getFieldKind(String fieldName) {
        if (getParameterIndex(fieldName) != -1)
            return 0;
        if (getFieldId(fieldName) != -1)
            return 1;
        return 2;
    }

    /** False only for the column of a state variable whose semantics marks it not significant. */
    public boolean isSignificant(String fieldName) {
        int i = getFieldId(fieldName);
        return i == -1 || states[i].isSignificant();
    }

    /** The parameter or state variable of that name, or null for a linked field. */
    public ValueSource getFieldSource(String fieldName) {
        int i = getParameterIndex(fieldName);
        if (i != -1)
            return params[i];
        i = getFieldId(fieldName);
        return i != -1 ? states[i] : null;
    }

    public ImageIcon getIcon(ToolIdentifier id) {
        return stateIcon(state, id);
    }

    /**
     * The icon of a class state, from the tool's "gif_class" settings (e.g. "Self Locked" is
     * gif_classselflocked); null when the tool has none.
     */
    public static ImageIcon stateIcon(String state, ToolIdentifier id) {
        if (state == null)
            return null;
        return (ImageIcon) ToolInstance.getToolProperty(id, "gif_class" + state.replaceAll(" ", "").toLowerCase());
    }

    /** classes are listed by name (the monitor's lists sort them) */
    public int compareTo(StgyClass other) {
        return name.compareTo(other.name);
    }

    @Override
    public String toString() {
        return name;
    }
}
