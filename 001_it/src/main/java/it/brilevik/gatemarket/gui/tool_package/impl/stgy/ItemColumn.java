package it.brilevik.gatemarket.gui.tool_package.impl.stgy;

import it.brilevik.gatemarket.typedef.TypeDefinition;

import java.util.Objects;

/**
 * A state variable of a strategy class: the fields the editor submits (NAME, TYPE, ORDER_NUM,
 * INIT_VALUE, SEMANTICS, PUBLIC) and what the monitor derives from them: public variables are the
 * columns of the instances table, the semantics tells parameters and non significant values.
 */
public class ItemColumn implements ValueSource, Cloneable {

    private String name;
    private TypeDefinition type;
    private final int orderNum;
    private String initValue;
    private Semantics semantics;
    private boolean isPublic;

    public ItemColumn(String name, TypeDefinition type, int orderNum, String initValue, Semantics semantics,
            boolean isPublic) {
        this.name = name;
        this.type = type;
        this.orderNum = orderNum;
        this.initValue = initValue;
        this.semantics = semantics;
        this.isPublic = isPublic;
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

    public int getOrderNum() {
        return orderNum;
    }

    public String getInitValue() {
        return initValue;
    }

    public void setInitValue(String initValue) {
        this.initValue = initValue;
    }

    /** True when the variable has an initial value. */
    public boolean hasValue() {
        return initValue != null && initValue.trim().length() > 0;
    }

    public Semantics getSemantics() {
        return semantics;
    }

    public void setSemantics(Semantics semantics) {
        this.semantics = semantics;
    }

    public boolean isPublic() {
        return isPublic;
    }

    public void setPublic(boolean isPublic) {
        this.isPublic = isPublic;
    }

    public boolean isShownInTable() {
        return isPublic;
    }

    public boolean isParameter() {
        return semantics != null && semantics.getId() == Semantics.PARAMETER;
    }

    public boolean isSignificant() {
        return semantics == null || semantics.getId() != Semantics.NOT_SIGNIFICANT;
    }

    @Override
    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }

    /** same name, type, initial value, semantics and visibility: what the editor compares to find changes */
    public boolean sameAs(Object obj) {
        if (!(obj instanceof ItemColumn)) {
            return false;
        }
        ItemColumn o = (ItemColumn) obj;
        return Objects.equals(name, o.name) && Objects.equals(type, o.type)
            && Objects.equals(initValue, o.initValue) && Objects.equals(semantics, o.semantics) && isPublic == o.isPublic;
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
