/*
 * Declares the operations for tracking requests per owner and property name, sending values,
 * checking mandatory fields and edit keys, and comparing old and new values.
 */
package unnamed;

import java.awt.event.KeyEvent;

public interface Bindings
{
    void addRequest(Object owner, String propertyName, Object instrument);

    void removeRequest(Object owner, String propertyName);

    Object getRequestingValueFor(Object owner, String propertyName);

    /**
     * Differs from addRequest in taking an id rather than a property name, plus a value.
     */
    void sendReq(Object owner, String id, Object value);

    void syncSendStart();

    void resetSyncSendBuf();

    void showEditMsgDialog(String key);

    boolean chkMandatoryOk(String propertyName, Object currValue, boolean forSave);

    boolean isEditEvent(KeyEvent e);

    boolean isReadWriteMode();

    boolean equalValues(String oldValue, String newValue);
    
    boolean isRequestSuitable(Object source, String name);
}
