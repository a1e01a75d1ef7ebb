/*
 * Base for reporting table components that own one ReportingViewer and pass nearly every
 * ReportingDataListener and ReportController call on to the inherited listener. On the way it
 * replaces a null loader with this component and a null ToolIdentifier with this.unit.copy().
 * Construction runs attachTo and then the subclass's loadContent. Starting a load of files,
 * actions or transactions clears a static flag, and the frame shows a wait status until all three
 * flags are true again. Incoming rows go into a KeyedTableModel and are then pushed to this
 * component's viewer and to every other viewer in the static allViewers list.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.transactionreportingtool;

import it.brilevik.gatemarket.gui.tool_package.impl.transactionreportingtool.toolframe.AbstractReportingToolFrame;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;
import it.brilevik.gatemarket.gui.ui.table.TableException;

import java.awt.Window;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;

import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;

import unnamed.DataComponent;
import unnamed.ComponentListener2;
import unnamed.ReportingViewer;
import unnamed.ReportingViewerFactory;
import it.brilevik.gatemarket.messages.toolapi.cback.ReceiveMessage;
import unnamed.ServiceMember;
import it.brilevik.gatemarket.messages.toolapi.msg.SendMessage;
import it.brilevik.gatemarket.util.ToolIdentifier;
import unnamed.UnitDeliveryKey;

public abstract class ReportingDataComponent
  extends DataComponent
  implements ReportingDataListener, ReportController
{
  /**
   * Created by createViewer and set to null by destroy; the getViewer-based setters at the end
   * require it to be non-null.
   */
  protected ReportingViewer viewer;
  protected ServiceMember requestedMember;
  /**
   * Holds every viewer built by any instance until that instance's destroy removes it, and updates
   * are sent to all of them; iteration must hold the list's lock, as Collections.synchronizedList
   * requires.
   */
  private static List allViewers = Collections.synchronizedList(new ArrayList());
  
  /**
   * These flags are static, so one set is shared by every instance even though the setters write
   * through this; a load started in one component changes what any instance's refreshLoadingState
   * computes.
   */
  protected static boolean fileIsLastOne = true;
  protected static boolean trxIsLastOne = true;
  protected static boolean actIsLastOne = true;
  
  /**
   * Each setter refreshes the wait state at once; passing true is what marks a load finished,
   * since the load methods below only set false.
   */
  public void setFileIsLastOne(boolean fileIsLastOne) {
	 this.fileIsLastOne = fileIsLastOne;
	 refreshLoadingState();
  }
  
  public void setTrxIsLastOne(boolean trxIsLastOne) {
		 this.trxIsLastOne = trxIsLastOne;
		 refreshLoadingState();
  }
  public void setActIsLastOne(boolean actIsLastOne) {
	 this.actIsLastOne = actIsLastOne;
	 refreshLoadingState();
  }
  
  /**
   * Does nothing while the viewer has no window ancestor, for example before it is shown;
   * otherwise the ancestor must be an AbstractReportingToolFrame or the cast throws. Example:
   * files true, transactions false, actions true gives allDissolved false, so the frame receives
   * the wait message and false.
   */
  private void refreshLoadingState()
  {
    Window w = SwingUtilities.getWindowAncestor(this.viewer);
    if (w == null) {
      return;
    }
    boolean allDissolved = (this.fileIsLastOne) && (this.trxIsLastOne) && (this.actIsLastOne);
    String msg = allDissolved ? "" : "Please wait, loading data...";
    ((AbstractReportingToolFrame)w).setStatusAndWaitState(msg, allDissolved);
  }
  
  protected abstract void releaseResources();
  
  /**
   * Called from the constructor through init, before the subclass's own field initializers have
   * run, so overrides must not rely on subclass fields.
   */
  protected abstract void loadContent(boolean paramBoolean);
  
  protected abstract KeyedTableModel createTableModel();
  
  protected abstract String getClassName();
  
  public ReportingDataComponent(String caption, ComponentListener2 listener, ToolIdentifier ws, ServiceMember reqMember, boolean isImportData)
  {
    super(caption, listener, ws);
    init(reqMember, isImportData);
  }
  
  /**
   * Registers the new viewer in allViewers; calling this again replaces this.viewer but leaves the
   * earlier viewer in the list.
   */
  protected void createViewer(int aType, ReportingDataListener listener, KeyedTableModel model, boolean readOnly)
  {
    this.viewer = ReportingViewerFactory.create(aType, listener, model, readOnly);
    allViewers.add(this.viewer);
  }
  
  public ReportingViewer getViewer() {
    return this.viewer;
  }
  
  /**
   * Guarded by listener != null, and listener is cleared last, so a second call does nothing.
   * closeView runs first because it dereferences listener. Any exception is printed and swallowed,
   * and since listener is then still set, a later call runs the whole sequence again.
   */
  public void destroy() {
    System.out.println("Reporting data component destroy " + Thread.currentThread());
    try {
      if (this.listener != null) {
        closeView(this);
        releaseResources();
        if (this.viewer != null) {
          this.viewer.destroy();
          allViewers.remove(this.viewer);
          this.viewer = null;
        }
        this.requestedMember = null;
        this.listener = null;
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }
  
  /**
   * attachTo registers this component with the listener before loadContent starts any load, and
   * requestedMember is set first so the subclass can read it during loading.
   */
  private void init(ServiceMember rMember, boolean isImportData)
  {
    System.out.println("Reporting data component init " + Thread.currentThread());
    attachTo(this);
    this.requestedMember = rMember;
    loadContent(isImportData);
  }
  
  @Override
  public void attachTo(DataComponent loader) {
    // A null loader stands for this component, the same substitution the relay methods below make.
    DataComponent myLoader = loader == null ? this : loader;
    ((ReportingDataListener)this.listener).attachTo(myLoader);
  }
  
  @Override
  public List getServerList() {
    return ((ReportingDataListener)this.listener).getServerList();
  }
  
  @Override
  public ArrayList getTransactions() {
    return ((ReportingDataListener)this.listener).getTransactions();
  }
  
  @Override
  public ToolIdentifier getToolUnit() {
    return this.unit.copy();
  }
  
  @Override
  public DataComponent getComponent() {
    return this;
  }
  
  @Override
  public boolean isReadOnly() {
    return ((ReportingDataListener)this.listener).isReadOnly();
  }
  
  @Override
  public int getCount() {
    return ((ReportingDataListener)this.listener).getCount();
  }
  
  @Override
  public ServiceMember getMember(String code) {
    return ((ReportingDataListener)this.listener).getMember(code);
  }
  
  /**
   * Needs requestedMember, which destroy sets to null.
   */
  @Override
  public String getMemberName() {
    return this.requestedMember.getCode();
  }
  
  @Override
  public void addMessageFromServerToQueue(ReceiveMessage aMsg) {
    ((ReportingDataListener)this.listener).addMessageFromServerToQueue(aMsg);
  }
  
  @Override
  public void notifyError(DataComponent loader, ToolIdentifier ws, ServiceMember rMember, String error) {
    DataComponent myLoader = loader == null ? this : loader;
    ToolIdentifier myWs = ws == null ? this.unit.copy() : ws;
    ((ReportingDataListener)this.listener).notifyError(myLoader, myWs, rMember, error);
  }
  
  @Override
  public void loadFiles(DataComponent loader, ToolIdentifier ws, ServiceMember rMember) {
	  // Marks file loading as pending before forwarding the request, which turns on the wait
	  // status if the viewer is already inside a frame.
	  setFileIsLastOne(false);
	    DataComponent myLoader = loader == null ? this : loader;
	    ToolIdentifier myWs = ws == null ? this.unit.copy() : ws;
    ((ReportingDataListener)this.listener).loadFiles(myLoader, myWs, rMember);
  }
  
  @Override
  public void loadActions(DataComponent loader, ToolIdentifier ws, ServiceMember rMember) {
	  // Same pattern as loadFiles, for the actions flag.
	  setActIsLastOne(false);
	    DataComponent myLoader = loader == null ? this : loader;
	    ToolIdentifier myWs = ws == null ? this.unit.copy() : ws;
    ((ReportingDataListener)this.listener).loadActions(myLoader, myWs, rMember);
  }
  
  @Override
  public void notifyStatus(DataComponent loader, ToolIdentifier ws, ServiceMember rMember, String status) {
    DataComponent myLoader = loader == null ? this : loader;
    ToolIdentifier myWs = ws == null ? this.unit.copy() : ws;
    ((ReportingDataListener)this.listener).notifyStatus(myLoader, myWs, rMember, status);
  }
  
  @Override
  public void notifyChange(DataComponent loader, ToolIdentifier ws, ServiceMember rMember, String operation, String listKey) {
    DataComponent myLoader = loader == null ? this : loader;
    ToolIdentifier myWs = ws == null ? this.unit.copy() : ws;
    ((ReportingDataListener)this.listener).notifyChange(myLoader, myWs, rMember, operation, listKey);
  }
  
  @Override
  public void loadTransactions(DataComponent loader, ToolIdentifier ws, ServiceMember rMember) {
    // Same pattern as loadFiles, for the transactions flag.
    setTrxIsLastOne(false);
    DataComponent myLoader = loader == null ? this : loader;
    ToolIdentifier myWs = (ws == null) ? this.unit.copy() : ws;
    ((ReportingDataListener)this.listener).loadTransactions(myLoader, myWs, rMember);
  }
  
  @Override
  public void closeView(DataComponent loader) {
    DataComponent myLoader = loader == null ? this : loader;
    ((ReportingDataListener)this.listener).closeView(myLoader);
  }
  
  @Override
  public void importFile(DataComponent loader, ServiceMember rMember, File f, boolean isZip, ToolIdentifier ws, String label) {
    DataComponent myLoader = loader == null ? this : loader;
    ToolIdentifier myWs = ws == null ? this.unit.copy() : ws;
    ((ReportingDataListener)this.listener).importFile(myLoader, rMember, f, isZip, myWs, label);
  }
  
  @Override
  public void importData(DataComponent loader, ServiceMember rMember, Map data, ToolIdentifier ws, String fileName, String path, String type) {
    DataComponent myLoader = loader == null ? this : loader;
    ToolIdentifier myWs = ws == null ? this.unit.copy() : ws;
    ((ReportingDataListener)this.listener).importData(myLoader, rMember, data, myWs, fileName, path, type);
  }
  
  @Override
  public void setRequestedMember(String code, ServiceMember requestedMember) {
    ((ReportingDataListener)this.listener).setRequestedMember(code, requestedMember);
  }
  
  @Override
  public UnitDeliveryKey newEntryFor(DataComponent loader, ToolIdentifier ws, ServiceMember rMember, String memberCode) {
    DataComponent myLoader = loader == null ? this : loader;
    ToolIdentifier myWs = ws == null ? this.unit.copy() : ws;
    return ((ReportingDataListener)this.listener).newEntryFor(myLoader, myWs, rMember, memberCode);
  }
  
  @Override
  public void exportData(DataComponent loader, ServiceMember rMember, Map mapFields, String operation, ToolIdentifier ws, String activeList) {
    DataComponent myLoader = loader == null ? this : loader;
    ToolIdentifier myWs = ws == null ? this.unit.copy() : ws;
    ((ReportingDataListener)this.listener).exportData(myLoader, rMember, mapFields, operation, myWs, activeList);
  }
  
  @Override
  public UnitDeliveryKey newRemovedEntry(DataComponent loader, ToolIdentifier ws, ServiceMember rMember) {
    DataComponent myLoader = loader == null ? this : loader;
    ToolIdentifier myWs = ws == null ? this.unit.copy() : ws;
    return ((ReportingDataListener)this.listener).newRemovedEntry(myLoader, myWs, rMember);
  }
  
  @Override
  public UnitDeliveryKey newEntry(DataComponent loader, ToolIdentifier ws, ServiceMember rMember) {
    DataComponent myLoader = loader == null ? this : loader;
    ToolIdentifier myWs = ws == null ? this.unit.copy() : ws;
    return ((ReportingDataListener)this.listener).newEntry(myLoader, myWs, rMember);
  }
  
  @Override
  public UnitDeliveryKey newUpdatedEntry(DataComponent loader, ToolIdentifier ws, ServiceMember rMember) {
    DataComponent myLoader = loader == null ? this : loader;
    ToolIdentifier myWs = ws == null ? this.unit.copy() : ws;
    return ((ReportingDataListener)this.listener).newUpdatedEntry(myLoader, myWs, rMember);
  }
  
  @Override
  public void removeEntry(DataComponent loader, UnitDeliveryKey key) {
    DataComponent myLoader = loader == null ? this : loader;
    ((ReportingDataListener)this.listener).removeEntry(myLoader, key);
  }
  

  @Override
  public void saveEntry(DataComponent loader, UnitDeliveryKey key) {
    DataComponent myLoader = loader == null ? this : loader;
    ((ReportingDataListener)this.listener).saveEntry(myLoader, key);
  }
  
  @Override
  public void addEntry(DataComponent loader, UnitDeliveryKey key) {
    DataComponent myLoader = loader == null ? this : loader;
    ((ReportingDataListener)this.listener).addEntry(myLoader, key);
  }
  
  @Override
  public void updateEntry(DataComponent loader, UnitDeliveryKey key)
  {
    DataComponent myLoader = loader == null ? this : loader;
    ((ReportingDataListener)this.listener).updateEntry(myLoader, key);
  }
  
  @Override
  public boolean isLog(java.util.logging.Level level)
  {
    return this.listener.isLog(level);
  }
  
  @Override
  public void lock(DataComponent loader)
  {
    // lock and unlock pass loader on as given, with no substitution for null, unlike send.
    this.listener.lock(loader);
  }
  
  @Override
  public void log(java.util.logging.Level level, String msg)
  {
    this.listener.log(level, msg);
  }
  
  @Override
  public void send(DataComponent loader, SendMessage message)
  {
    DataComponent myLoader = loader == null ? this : loader;
    this.listener.send(myLoader, message);
  }
  
  @Override
  public void unlock(DataComponent loader)
  {
    this.listener.unlock(loader);
  }

  @Override
  public void componentChanged(DataComponent loader)
  {
    ((ComponentListener2) this.listener).componentChanged(loader);
  }

  @Override
  public int getToolID()
  {
    return ((ComponentListener2) this.listener).getToolID();
  }
  
  /**
   * Returns false only when the model is null. A TableException during insert (a row already in
   * the model refuses the whole batch) is logged and still returns true: the caller keeps a batch
   * that returns false for its next flush, where it would be refused again.
   */
  protected boolean updateTableRows(KeyedTableModel model, String stampForLog, List rows)
  {
    if (model == null) {
      String msg = new StringBuffer().append(getClassName()).append("updateModel. GTableModel not found for member. ").toString();
      
      this.listener.log(Level.SEVERE, msg);
      return false;
    }
    
    try
    {
      model.addRows(rows);
      if (this.viewer != null)
        this.viewer.onFilterChanged(rows);
      // The manual lock is needed because iterating a synchronized list without it can throw
      // ConcurrentModificationException if another thread adds or removes a viewer meanwhile.
      synchronized (allViewers) {
        Iterator it = allViewers.iterator();
        while (it.hasNext()) {
          ReportingViewer aViewer = (ReportingViewer)it.next();
          // This component's own viewer was already notified above, so it is skipped here to avoid
          // a second call.
          if (!aViewer.equals(this.viewer))
            aViewer.onFilterChanged(rows);
        }
      }
    } catch (TableException localTableException) {
      this.listener.log(Level.SEVERE, getClassName() + "updateTableRows. " + localTableException);
    }
    return true;
  }
  

  /**
   * Inserts one decoded row into the model for the member named by code and notifies the viewers;
   * devModels must be keyed by the ServiceMember objects that getMember returns. If the insert is
   * refused and isUpdate is false, the existing row is updated instead and the viewers get the old
   * and new values through onRequestResult; with isUpdate true, a refused insert changes nothing.
   */
  protected void updateTableCell(Map devModels, String code, String key, Map map, boolean isUpdate)
  {
    KeyedTableModel model = (KeyedTableModel)devModels.get(getMember(code));
    if (model == null) {
      String msg = new StringBuffer().append(getClassName()).append("updateModel. GTableModel not found for member. ").append(code).append(". ").append(devModels).toString();
      
      this.listener.log(Level.SEVERE, msg);
      return;
    }
    
    // key and map arrive encoded; decodeMap returns a new map, and that decoded copy is what
    // reaches the model and the viewers.
    String decodedKey = FieldCodeMapper.unescapeValue(key);
    Map decodedMap = FieldCodeMapper.decodeMap(map);
    
    try
    {
      model.addRow(decodedMap);
      // Unlike updateTableRows there is no null check here, so the viewer must already exist.
      this.viewer.onRequestData(decodedKey, decodedMap);
      synchronized (allViewers) {
        Iterator it = allViewers.iterator();
        while (it.hasNext()) {
          ReportingViewer aViewer = (ReportingViewer)it.next();
          if (!aViewer.equals(this.viewer))
            aViewer.onRequestData(decodedKey, decodedMap);
        }
      }
    } catch (TableException localTableException) {
      // the row already exists: update it instead
      if (!isUpdate) {
        try {
          // Copied before model.update so the viewers receive the values as they were, even if the
          // stored row map is changed in place.
          Map oldData = new HashMap(model.getRow(decodedKey));
          model.update(decodedKey, decodedMap);
          this.viewer.onRequestResult(decodedKey, oldData, decodedMap);
          synchronized (allViewers) {
            Iterator it = allViewers.iterator();
            while (it.hasNext()) {
              ReportingViewer aViewer = (ReportingViewer)it.next();
              if (!aViewer.equals(this.viewer))
                aViewer.onRequestResult(decodedKey, oldData, decodedMap);
            }
          }
        }
        catch (TableException e1)
        {
          e1.printStackTrace();
        }
      }
    }
    // Runs only after the model and every viewer have been given decodedMap.
    TransactionReportingConfig.clearMap(decodedMap);
  }
  

  public abstract void setCaption(String paramString);
  
  public abstract void setLimit(String paramString, Integer paramInteger);
  
  /**
   * Toolbar visibility is driven through the viewer's filtered flag.
   */
  public void setToolbarVisible(boolean visible)
  {
    getViewer().setFiltered(visible);
  }
  
  /**
   * applyValues feeds the viewer's storeState and applyChanges feeds restoreState; keep this
   * pairing when calling them.
   */
  public void applyValues(Map values) {
    getViewer().storeState(values);
  }
  
  public void applyBorder(TitledBorder border) {
    getViewer().setBorder(border);
  }
  
  public void applyChanges(Map values) {
    getViewer().restoreState(values);
  }
  
  public void setEditable(boolean b)
  {
    getViewer().setActive(b);
  }
  
  public abstract void refreshView();
}
