package it.brilevik.gatemarket.gui.tool_package.impl.datacomponents.oboorders.LSEG_DER;

/**
 * Where a derivatives member order panel takes its choices from: its controller.
 */
public interface CancelButtonListener {

    /** The choices of the named field. */
    Object[] getFieldValues(String fieldName);

    String[] getAccountTypes();

    /** The account type a new order starts with. */
    String getDefaultAccountType();
}
