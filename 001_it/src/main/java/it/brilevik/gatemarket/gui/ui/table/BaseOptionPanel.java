/*
 * Shows a subclass-supplied JPanel inside one lazily built OptionsDialog and relays value events
 * to registered UserSettingsListeners. The TableListener callbacks route into it. setHint builds
 * the dialog on first use, calls reload and shows it. ok and cancel hide it. The keyed
 * setObject(s) and listener methods drop their key and forward to the local or abstract versions.
 * Subclasses report user actions through cancelValue, okValue, previewValue and applyValue, and
 * each of these passes the panel's key with the value to every listener in registration order.
 * destroy releases the dialog, the table and the listener list, so the panel cannot be used after
 * it.
 */
package it.brilevik.gatemarket.gui.ui.table;

import java.awt.Component;
import java.awt.Frame;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.swing.JPanel;

import it.brilevik.gatemarket.gui.ui.table.popup.ColumnType;
import it.brilevik.gatemarket.gui.ui.table.popup.MenuEntry;
import it.brilevik.gatemarket.gui.ui.table.popup.OptionsDialog;
import it.brilevik.gatemarket.gui.ui.table.popup.PopupMenuEntry;
import it.brilevik.gatemarket.gui.ui.table.popup.PopupRegistry;
import it.brilevik.gatemarket.gui.ui.table.popup.TableContext;
import unnamed.TextSettings;

/**
 * Base class for panels that contains options, a unique Dialog of type OptionsDialog.
 *
 */
public abstract class BaseOptionPanel implements TableListener {

    /**
     * Null until ensureDialog first builds it and again after destroy; isDialogVisible treats null
     * as hidden.
     */
    protected OptionsDialog dialog;
    protected ContainerSettings containerSettings;
    protected TextSettings textSettings;
    /**
     * Starting point for the search for the dialog's owner Frame; destroy sets it to null.
     */
    public TableContext table;
    protected String key;
    /**
     * Holds UserSettingsListener objects and is cast back on each dispatch. destroy sets it to
     * null, after which adding, removing or notifying would dereference null.
     */
    public List listeners;

    protected String name = null;

    /**
     * Costruttore
     *
     */
    public BaseOptionPanel( String key, TableContext popupOwner, ContainerSettings containerSettings, TextSettings textSettings ){

        this.table = popupOwner;
        this.containerSettings = containerSettings;
        this.textSettings = textSettings;

        // key is passed to every listener callback and is the single entry returned by getAllColumns.
        this.key = key;
        listeners = new ArrayList();

    }

    /**
     * The list does not reject duplicates. A listener added twice is called twice, and a single
     * remove drops only one occurrence.
     */
    public  void addListener( UserSettingsListener listener ){

        listeners.add( listener );

    }

    public  void removeListener( UserSettingsListener listener ){

        listeners.remove( listener );

    }

    /**
     * cancelValue, okValue, previewValue and applyValue share one shape. Each walks the listeners
     * by index in registration order, calling onCancel, onOk, onTry or onApply respectively with
     * the panel key and the value. A listener that throws ends the walk for those after it.
     */
    protected  void cancelValue( Object value ){

        for( int i = 0; i < listeners.size(); i++ ){

            UserSettingsListener listener = (UserSettingsListener) listeners.get( i );
            listener.onCancel( key, value );

        }

    }

    protected  void okValue( Object value ){

        for( int i = 0; i < listeners.size(); i++ ){

            UserSettingsListener listener = (UserSettingsListener) listeners.get( i );
            listener.onOk( key, value );

        }

    }

    protected  void previewValue( Object value ){

        for( int i = 0; i < listeners.size(); i++ ){

            UserSettingsListener listener = (UserSettingsListener) listeners.get( i );
            listener.onTry( key, value );

        }

    }

    protected  void applyValue( Object value ){

        for( int i = 0; i < listeners.size(); i++ ){

            UserSettingsListener listener = (UserSettingsListener) listeners.get( i );
            listener.onApply( key, value );

        }

    }

    abstract public JPanel getPanel();

    abstract public void setObjects( Object[] values );

    abstract public void setObject( Object o );

    /**
     * All three lists are ignored.
     */
    @Override
    public void setData( List userSettingsTabbedLayouts, List settingsPopupLayouts, List userAccountPanels ){

    }

    /**
     * The key argument here, and in the keyed setObjects, setObject and removeUserSettingsListener
     * below, is ignored; events always carry the panel's own key.
     */
    @Override
    public void addUserSettingsListener( String key, UserSettingsListener listener ){

        addListener( listener );

    }

    @Override
    public void setObjects( String key, Object[] value ){

        setObjects( value );

    }

    @Override
    public void setObject( String key, Object object ){

        setObject( object );

    }

    @Override
    public void removeUserSettingsListener( String key, UserSettingsListener listener ){

        removeListener( listener );

    }

    /**
     * name, when set, replaces key as the shown name. getAllColumns still returns key.
     */
    @Override
    public Collection getVisibleColumns(){

        ArrayList arrayList = new ArrayList();
        if(name!=null){
            arrayList.add(name);
        }
        else {
            arrayList.add(key);
        }

        return arrayList;

    }

    @Override
    public  Collection getAllColumns(){

        ArrayList arrayList = new ArrayList();
        arrayList.add( key );

        return arrayList;

    }

    @Override
    public void removeTab( String key, String title ){
        // Nothing
    }

    /**
     * A null title keeps the current title. reload runs on every setHint, before the dialog
     * becomes visible, so the panel can refresh its contents each time.
     */
    @Override
    public void setHint(String key, String title ){

        ensureDialog();

        if( title != null ){

            dialog.setTitle( title );

        }

        reload();
        dialog.setVisible( true );

    }

    /**
     * Goes through ensureDialog, so a cancel before any setHint still builds the dialog and then
     * leaves it hidden; ok below does the same.
     */
    @Override
    public void cancel() {

        ensureDialog();
        dialog.setVisible( false );

    }

    /**
     * Builds the dialog only once. Its owner is the nearest Frame above table, or null when
     * there is none. table must still be set here, so the first show, ok or cancel has to
     * come before destroy.
     */
    private void ensureDialog() {

        if( dialog != null ){

            return;

        }

        // The search starts from getParent, so table itself is never taken as the owner.
        Component parent = table.getParent();
        while( parent != null && ( parent instanceof Frame ) == false ){

            parent = parent.getParent();

        }

        dialog = new OptionsDialog( (Frame)parent, containerSettings, textSettings );
        // The dialog reports back to this panel. getPanel is called just once per dialog, when the
        // dialog is built.
        dialog.setListener( this );
        dialog.addCenterPanel( getPanel() );

    }

    @Override
    public void destroy() {

        // Each step checks for null or resets a field to null, so a second destroy call finds
        // nothing left to release.
        if( dialog != null ){

            dialog.destroy();
            dialog = null;

        }

        table = null;

        if( listeners != null ){

            listeners.clear();
            listeners = null;

        }

    }

    @Override
    public  void ok() {

        ensureDialog();
        dialog.setVisible( false );

    }

    /**
     * apply and preview are no-ops at this level.
     */
    @Override
    public  void apply(){

        // Nothing

    }

    @Override
    public void preview(){

        // Nothing

    }

    /**
     * Passing null makes getVisibleColumns fall back to key again.
     */
    public void setName(String name){
        this.name=name;
    }

    /**
     * Called by setHint on every show, after the dialog exists and before it becomes visible.
     */
    abstract public void reload();

    public boolean isDialogVisible(){

        return ( dialog != null && dialog.isVisible() );

    }

    /**
     * Only key and columnType shape the entry; popupOwner, containerSettings and textSettings are
     * not read. Ids live in the static PopupRegistry, so they are shared across all panels, and a
     * key already in the map reuses the id stored for it.
     */
    public MenuEntry createPopupItem( ColumnType columnType, TableContext popupOwner, ContainerSettings containerSettings, TextSettings textSettings, String key ){

        Integer id = (Integer) PopupRegistry.idsByKey.get( key );
        if( id == null ){

            // New keys take nextId, which then drops by one, so ids are handed out counting down.
            // With nextId at 10, key "a" gets 10 and nextId becomes 9, and a later "a" gets 10
            // again.
            id = PopupRegistry.nextId;
            PopupRegistry.idsByKey.put( key, id );
            PopupRegistry.nextId= new Integer( PopupRegistry.nextId.intValue() - 1 );

        }

        return new PopupMenuEntry( key, this, columnType, id );

    }

}
