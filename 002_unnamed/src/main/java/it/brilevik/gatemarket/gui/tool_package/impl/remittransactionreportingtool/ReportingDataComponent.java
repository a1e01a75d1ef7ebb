/*
 * Abstract reporting data component that passes almost every controller call on to its listener,
 * cast to ReportController, and fills in itself as the source and its unit's state when the caller
 * passes null. The constructor registers the component with the listener, stores the requested
 * member, then calls the subclass's loadData. Subclasses build a table model and a viewer through
 * createViewer. Incoming rows go into a model and are broadcast to this viewer and to every other
 * viewer in the static list. Three static flags track pending file, transaction and activity
 * requests and drive the loading message on the enclosing frame.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.remittransactionreportingtool;

import it.brilevik.gatemarket.gui.tool_package.impl.remittransactionreportingtool.toolframe.AbstractReportingToolFrame;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;
import it.brilevik.gatemarket.gui.ui.table.TableException;

import java.awt.Window;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;

import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;

import unnamed.DataComponentListener;
import unnamed.DataComponent;
import unnamed.AbstractViewer;
import unnamed.ViewerFactory;
import unnamed.RemitMember;
import unnamed.UnitDeliveryKey;
import unnamed.ResultMessage2;
import unnamed.ThreadedMessage;
import it.brilevik.gatemarket.util.ToolIdentifier;

/**
 * Subclasses supply cleanUp (run by destroy), loadData (run by the constructor), createTableModel,
 * and getClassName, which is used as a prefix in log messages.
 */
public abstract class ReportingDataComponent extends DataComponent implements ReportController {
  protected AbstractViewer viewer;
  protected RemitMember requestedMember;

  /**
   * Shared by every instance, so one component's data and filter updates also reach the viewers of
   * all other open components. The list is synchronized per call, and iterating it in
   * updateModel/updateMemberModel holds its lock.
   */
  private static List allViewers = Collections.synchronizedList(new ArrayList());
  /**
   * These flags are static, so they are shared by every component. requestFiles,
   * requestTransactions and requestActivities each set their own flag to false. The frame shows
   * loading as finished only once all three have been set back to true through the setters.
   */
  protected static boolean fileIsLastOne = true;
  protected static boolean trxIsLastOne = true;
  protected static boolean actIsLastOne = true;

  public void setFileIsLastOne (boolean isLastOne) {
    fileIsLastOne = isLastOne;
    updateLoadingState();
  }

  public void setTrxIsLastOne (boolean isLastOne) {
    trxIsLastOne = isLastOne;
    updateLoadingState();
  }

  public void setActIsLastOne (boolean isLastOne) {
    actIsLastOne = isLastOne;
    updateLoadingState();
  }

  /**
   * If the viewer is not yet inside a window, this returns without showing anything. The window is
   * cast to AbstractReportingToolFrame. For example, with files pending and the other two flags
   * true, isDone is false and the frame shows the wait message.
   */
  private void updateLoadingState() {
    Window w = SwingUtilities.getWindowAncestor(viewer);
    if(w == null)
      return;
    boolean isDone = (fileIsLastOne && trxIsLastOne && actIsLastOne);
    String msg = isDone ? "" : "Please wait, loading data...";
    ((AbstractReportingToolFrame )w).setLoadingStatus(msg, isDone);
  }

  /**
   * loadData is called from inside this constructor, so in a subclass it runs before that
   * subclass's field initializers and constructor body.
   */
  public ReportingDataComponent (String compName, DataComponentListener listener, ToolIdentifier state, RemitMember member, boolean isActive) {
    super(compName, listener, state);
    initialize(member, isActive);
  }

  protected abstract void cleanUp ();

  protected abstract void loadData (boolean isActive);

  protected abstract KeyedTableModel createTableModel ();

  protected abstract String getClassName ();

  /**
   * Each viewer created here joins the shared list, and destroy removes it again. A viewer made
   * any other way receives no broadcasts.
   */
  protected void createViewer (int viewerType, ReportController rc, KeyedTableModel tableModel, boolean isActive) {
      viewer = ViewerFactory.create(viewerType, rc, tableModel, isActive);
      allViewers.add(viewer);
  }

  public AbstractViewer getDw () {
    return viewer;
  }

  /**
   * destroy sets listener to null at its end, so a repeated call returns early.
   * unregisterComponent must come before that, since it goes through the listener. An exception is
   * only printed, which leaves listener set, so a later call will run the teardown again.
   */
  public void destroy() {
  	System.out.println("Reporting data component destroy "+ Thread.currentThread());
    try {
    	if(listener == null)
    		return;
      unregisterComponent(this);
      cleanUp();
      if(viewer!=null){
        viewer.destroy();
        allViewers.remove(viewer);
        viewer=null;
      }
      requestedMember = null;
      listener = null;
    } catch(Exception ex) {
      ex.printStackTrace();
    }
  }

  /**
   * Inizializzazione del data component
   */
  private void initialize(RemitMember member, boolean active) {
  	System.out.println("Reporting data component init "+ Thread.currentThread());

    // Registration happens before loadData, so the listener already knows this component when the
    // first request arrives.
    registerComponent(this);

    requestedMember = member;

    loadData(active);
  }

  @Override
  public void registerComponent(DataComponent source) {
    // Most of the methods below follow this pattern: a null source becomes this component before
    // the call is passed to the listener.
    if(source == null)
        source = this;
    ((ReportController)listener).registerComponent(source);
  }

  @Override
  public List getMembers() {
    return((ReportController)listener).getMembers();
  }

  @Override
  public ArrayList getMemberList() {
  	return ((ReportController)listener).getMemberList();
  }

  @Override
  public ToolIdentifier getToolWindowState() {
  	return unit.getState();
  }

  @Override
  public DataComponent getDataComponent() {
  	return this;
  }

  @Override
  public boolean isReadOnly() {
    return((ReportController)listener).isReadOnly();
  }

  @Override
  public int getMode() {
    return (((ReportController)listener).getMode());
  }

  @Override
  public void requestData(DataComponent source, ToolIdentifier state, RemitMember member, String memberCode) {
    if(source == null)
      source = this;
    // A null state falls back to the state of the inherited unit.
    if(state == null)
      state = unit.getState();

    ((ReportController)listener).requestData(source, state, member, memberCode);
  }

  @Override
  public void requestFiles(DataComponent source, ToolIdentifier state, RemitMember member) {
    // The flag is cleared before forwarding, so the wait message appears at once, in every open
    // component's frame.
    setFileIsLastOne(false);
    if(source == null)
      source = this;
    if(state == null)
      state = unit.getState();

    ((ReportController)listener).requestFiles(source, state, member);
  }
  
  @Override
  public void requestActivities(DataComponent source, ToolIdentifier state, RemitMember member) {
    setActIsLastOne(false);
    if(source == null)
      source = this;
    if(state == null)
      state = unit.getState();

    ((ReportController)listener).requestActivities(source, state, member);
  }

  @Override
  public void requestDetail(DataComponent source, ToolIdentifier state, RemitMember member, String detailName) {
  	if(source == null)
  		source = this;
  	if(state == null)
  		state = unit.getState();

  	((ReportController)listener).requestDetail(source, state, member, detailName);
  }

  @Override
  public void requestMemberData(DataComponent source, ToolIdentifier state, RemitMember member, String memberCode) {
    if(source == null)
      source = this;
    if(state == null)
      state = unit.getState();

    ((ReportController)listener).requestMemberData(source, state, member, memberCode);
  }

  @Override
  public void requestTransactions(DataComponent source, ToolIdentifier state, RemitMember member) {
    setTrxIsLastOne(false);
    if(source == null)
      source = this;
    if(state == null)
      state = unit.getState();

    ((ReportController)listener).requestTransactions(source, state, member);
  }

  @Override
  public void unregisterComponent(DataComponent source) {
  	if(source == null)
  		source = this;

  	((ReportController)listener).unregisterComponent(source);
  }

  @Override
  public UnitDeliveryKey openDelivery(DataComponent source, ToolIdentifier state, RemitMember member, String memberCode) {
    if(source == null)
      source = this;
    if(state == null)
      state = unit.getState();

    // The key comes back from the listener unchanged.
    return((ReportController)listener).openDelivery(source, state, member, memberCode);
  }

  @Override
  public UnitDeliveryKey openMemberDelivery(
    DataComponent	source,
    ToolIdentifier state,
    RemitMember 			member
  ) {
    if(source == null)
      source = this;
    if(state == null)
      state = unit.getState();

    return((ReportController)listener).openMemberDelivery(source, state, member);
  }

  @Override
  public UnitDeliveryKey openStateDelivery(
    DataComponent source,
    ToolIdentifier  state,
    RemitMember member
  ) {
    if(source == null)
        source = this;
    if(state == null)
        state = unit.getState();

    return((ReportController)listener).openStateDelivery(source, state, member);
  }

  @Override
  public UnitDeliveryKey openDetailDelivery(
    DataComponent source,
    ToolIdentifier  state,
    RemitMember member
  ) {
    if(source == null)
        source = this;
    if(state == null)
        state = unit.getState();

    return((ReportController)listener).openDetailDelivery(source, state, member);
  }

  @Override
  public void closeDelivery(DataComponent source, UnitDeliveryKey key) {
      // The delivery methods take no state, so only the source is substituted.
      if(source == null)
          source = this;

      ((ReportController)listener).closeDelivery(source, key);
  }

  @Override
  public void removeDelivery(DataComponent source, UnitDeliveryKey key) {
      if(source == null)
          source = this;
      ((ReportController)listener).removeDelivery(source, key);
  }

  @Override
  public void addDelivery(DataComponent source, UnitDeliveryKey key) {
      if(source == null)
          source = this;
      ((ReportController)listener).addDelivery(source, key);
  }

  @Override
  public void updateDelivery(DataComponent source, UnitDeliveryKey key) {
      if(source == null)
          source = this;
      ((ReportController)listener).updateDelivery(source, key);
  }

  /**
   * These listener calls pass the source through unchanged, with no null substitution. sendMessage
   * is the exception.
   */
  @Override
  public boolean isLoggable(Level level) {
    return listener.isLoggable(level);
  }

  @Override
  public void componentActivated(DataComponent source) {
  	listener.componentActivated(source);
  }

  @Override
  public void log(Level level, String msg) {
  	listener.log(level, msg);
  }

  @Override
  public void sendMessage(DataComponent source, ThreadedMessage threadedMessage) {
  	if(source == null)
  		source = this;
  	listener.sendMessage(source, threadedMessage);
  }

  @Override
  public void componentDeactivated(DataComponent source) {
  	listener.componentDeactivated(source);
  }

  /**
   * This returns false only when the model is null. If applyFilter throws TableException, no
   * viewer is notified and the method still returns true.
   */
  protected boolean updateModel(KeyedTableModel model, String theMember, List values) {
    if(model == null) {
        listener.log(Level.SEVERE, getClassName() + "updateModel. GTableModel not found for member. ");
        return false;
    }

    try {
        model.applyFilter(values);
        if(viewer != null)
            viewer.onFilterValues(values);
        // The lock must be held while iterating a synchronized list. Without it, a concurrent
        // createViewer or destroy could change the list during the loop. This component's own
        // viewer is skipped here because it was notified just above.
        synchronized(allViewers) {
        Iterator i = allViewers.iterator();
        while(i.hasNext()){
            AbstractViewer v = (AbstractViewer) i.next();
            if(v.equals(viewer))
                continue;
            v.onFilterValues(values);
        }
        }
    } catch(TableException ex) {}

    return true;
  }

  /**
   * Aggiorna il modello del membro: aggiunge la riga o, se esiste gia', la aggiorna
   */
  protected void updateMemberModel (Map models, String theMember, String id, Map values, boolean removePrevious) {
      // Models are keyed by the RemitMember that the listener resolves from the member code, not
      // by the code string.
      KeyedTableModel model = (KeyedTableModel) models.get(getMember(theMember));
      if(model == null) {
          listener.log(Level.SEVERE, getClassName() + "updateModel. GTableModel not found for member. "+ theMember +". "+ models);
          return;
      }
      // ripristina i separatori nella chiave e nei nomi dei campi
      id = FieldNameMapper.restoreSeparators(id);
      values = FieldNameMapper.restoreAll(values);

      try {
          // addRow is tried first, and a TableException is taken to mean the row already exists.
          // viewer is used here without a null check, so createViewer must have run already.
          model.addRow(values);
          viewer.onDataReceived(id, values);
          synchronized(allViewers) {
          Iterator i = allViewers.iterator();
          while(i.hasNext()){
              AbstractViewer v = (AbstractViewer)i.next();
              if(v.equals(viewer))
                  continue;
              v.onDataReceived(id, values);
          }
          }
      } catch(TableException ex) {
          // When removePrevious is true, an existing row is left untouched and no viewer hears
          // about the new values.
          if(!removePrevious) {
              try {
                  // The old row is copied into a new HashMap before updateRow. This keeps the old
                  // values passed to onDataUpdate as they were, even if getRow returns the model's
                  // live map.
                  Map oldValues = new HashMap(model.getRow(id));
                  model.updateRow(id, values);
                  viewer.onDataUpdate(id, oldValues, values);
                  synchronized(allViewers) {
                  Iterator i = allViewers.iterator();
                  while(i.hasNext()){
                      AbstractViewer v = (AbstractViewer)i.next();
                      if(v.equals(viewer))
                          continue;
                      v.onDataUpdate(id, oldValues, values);
                  }
                  }
              } catch(TableException ex2) {
                  ex2.printStackTrace();
              }
          }
      }
      // This runs after all viewer notifications on every path that passed the model check,
      // including when both add and update failed.
      RemitTransactionReportingTool.clearMap(values);
  }

  @Override
  public RemitMember getMember(String memberCode) {
    return((ReportController)listener).getMember(memberCode);
  }

  @Override
  public String getMemberCode() {
  	// requestedMember is null after destroy, or if the component was built with a null member, and
  	// this call dereferences it.
  	return requestedMember.getCode();
  }

  @Override
  public void showResult(ResultMessage2 rm) {
  	((ReportController)listener).showResult(rm);
  }

  public abstract void setDisplayName (String name);

  public abstract void updateCounter (String counterName, Integer value);

  public abstract void refreshData ();

  /**
   * This and the methods below go through getDw, so they need a viewer that has been created and
   * not yet destroyed. This one forwards the flag to the viewer's onActiveChanged.
   */
  public void setFooterVisible (boolean visible) {
    getDw().onActiveChanged(visible);
  }

  /**
   * The values are handed to the viewer's saveState.
   */
  public void applyValues (Map values) {
    getDw().saveState(values);
  }

  public void setBorder2 (TitledBorder border) {
    getDw().setBorder(border);
  }

  /**
   * The parameters are handed to the viewer's restoreState.
   */
  public void applyParameters (Map params) {
    getDw().restoreState(params);
  }

  /**
   * The flag is forwarded to the viewer's onSelectionChanged.
   */
  public void setTotalsVisible (boolean visible) {
    getDw().onSelectionChanged(visible);
  }
}
