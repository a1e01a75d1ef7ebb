package it.brilevik.gatemarket.gui.tool_package.impl.stgy;

import it.brilevik.gatemarket.typedef.TypeDefinition;

import java.util.Objects;

/**
 * An input parameter of a strategy class: its name and type, its position in the class, whether
 * an instance must give it and may change it later, the parameter it refers to and its default.
 */
public class StgyParam implements Cloneable, ValueSource {

    private String name;
    private TypeDefinition type;
    private final int orderNum;
    private boolean mandatory;
    private boolean changeable;
    private String refParam;
    private String defaultValue;

    public StgyParam(String name, TypeDefinition type, int orderNum, boolean mandatory, boolean changeable) {
        this.name = name;
        this.type = type;
        this.orderNum = orderNum;
        this.mandatory = mandatory;
        this.changeable = changeable;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public TypeDefinition getType() {
        return type;
    }

    public void setType(TypeDefinition type) {
        this.type = type;
    }

    /** Position of the parameter in its class, -1 when not yet placed. */
    public int getOrderNum() {
        return orderNum;
    }

    public boolean isMandatory() {
        return mandatory;
    }

    public void setMandatory(boolean mandatory) {
        this.mandatory = mandatory;
    }

    public boolean isChangeable() {
        return changeable;
    }

    public void setChangeable(boolean changeable) {
        this.changeable = changeable;
    }

    /** Name of the parameter of the same class this one depends on, null if none. */
    public String getRefParam() {
        return refParam;
    }

    public void setRefParam(String refParam) {
        this.refParam = refParam;
    }

    public String getDefaultValue() {
        return defaultValue;
    }

    public void setDefaultValue(String defaultValue) {
        this.defaultValue = defaultValue;
    }

    @Override
    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }

    /** same name, type, flags, reference and default: what the editor compares to find changes */
    public boolean sameAs(Object obj) {
        if (!(obj instanceof StgyParam)) {
            return false;
        }
        StgyParam o = (StgyParam) obj;
        return Objects.equals(name, o.name) && Objects.equals(type, o.type)
            && mandatory == o.mandatory && changeable == o.changeable
            && Objects.equals(refParam, o.refParam) && Objects.equals(defaultValue, o.defaultValue);
    }

    /** The type of the values, for the monitor's cell icons. */
    public TypeDefinition getSettings() {
        return getType();
    }

    @Override
    public String toString() {
        return name != null ? name : "";
    }
}
