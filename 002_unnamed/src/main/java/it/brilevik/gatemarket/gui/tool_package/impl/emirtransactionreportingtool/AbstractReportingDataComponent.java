/*
 * Base for the reporting data components: it holds one viewer and the requested member, forwards
 * most ReportingListener calls to its own listener, and feeds rows from table models into its
 * viewer and into every other viewer created through initViewer. The constructor sends
 * refreshReport, stores the member and then calls the subclass's loadViewerData, so a subclass
 * must be ready for that call before its own constructor body runs. Three static flags, shared by
 * all instances, track whether files, transactions and activities have finished loading. The
 * request methods clear one flag, and the frame shows a wait message until all three are set
 * again.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.emirtransactionreportingtool;

import it.brilevik.gatemarket.gui.tool_package.impl.emirtransactionreportingtool.toolframe.AbstractReportingToolFrame;
import it.brilevik.gatemarket.gui.ui.table.KeyedTableModel;
import it.brilevik.gatemarket.gui.ui.table.TableException;

import java.awt.Window;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;

import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;

import unnamed.DataComponent;
import unnamed.DataComponentListener;
import unnamed.ReportingView;
import unnamed.ReportingViewFactory;
import unnamed.Service;
import unnamed.ResultMessage2;
import unnamed.ThreadedMessage;
import it.brilevik.gatemarket.util.ToolIdentifier;
import unnamed.UnitDeliveryKey;

@SuppressWarnings({"unused"})
public abstract class AbstractReportingDataComponent
  extends DataComponent
  implements ReportingListener
{
  protected ReportingView viewer;
  protected Service requestedMember;
  // Holds every viewer made by initViewer in any instance, so a row added by one component reaches
  // all registered viewers; destroy removes this component's viewer.
  private static List allViewers = Collections.synchronizedList(new ArrayList());
  // These flags are static, so a pending request in one component also keeps the wait message on
  // when another component refreshes its own window.
  protected static boolean fileIsLastOne = true;
  protected static boolean trxIsLastOne = true;
  protected static boolean actIsLastOne = true;
  
  public void setFileLoaded(boolean status)
  {
    fileIsLastOne = status;
    refreshLoadingState();
  }
  
  public void setTransactionLoaded(boolean status)
  {
    trxIsLastOne = status;
    refreshLoadingState();
  }
  
  public void setActivityLoaded(boolean status)
  {
    actIsLastOne = status;
    refreshLoadingState();
  }
  
  // The viewer's window must be an AbstractReportingToolFrame, or the cast throws; while the
  // viewer is in no window nothing happens. The message clears only when all three flags are true:
  // after requestFiles sets the file flag to false, the frame shows the wait text until
  // setFileLoaded(true) is called.
  private void refreshLoadingState()
  {
    Window w = SwingUtilities.getWindowAncestor(this.viewer);
    if (w == null) {
      return;
    }
    boolean visible = (fileIsLastOne) && (trxIsLastOne) && (actIsLastOne);
    String s = visible ? 
      "" : "Please wait, loading data...";
    AbstractReportingToolFrame frame = (AbstractReportingToolFrame)w;
    frame.setLoadingStatus(s, visible);
  }
  
  public AbstractReportingDataComponent(String id, DataComponentListener dataComponentListener, ToolIdentifier gateTradingInterfaceUnit, Service m, boolean allowAll)
  {
    super(id, dataComponentListener, gateTradingInterfaceUnit);
    // init calls the abstract loadViewerData while this constructor is still running, before any
    // subclass field initializers have run.
    init(m, allowAll);
  }
  
  protected abstract void releaseResources();
  
  protected abstract void loadViewerData(boolean paramBoolean);
  
  protected abstract KeyedTableModel createTableModel();
  
  protected abstract String getClassName();
  
  // Replaces this.viewer and registers the new one in allViewers, so updateModel and
  // updateMapModel in other components reach it too.
  protected void initViewer(int viewerType, ReportingListener source, KeyedTableModel model, boolean exportEnabled)
  {
    this.viewer = ReportingViewFactory.create(viewerType, source, model, exportEnabled);
    allViewers.add(this.viewer);
  }
  
  public ReportingView getViewer()
  {
    return this.viewer;
  }
  
  // Acts only while the listener is set and clears it last, so a second call does nothing;
  // closeReport has to run first because it goes through that listener. An exception is printed
  // and skips the remaining steps, leaving the listener set.
  public void destroy()
  {
    System.out.println("Reporting data component destroy "+Thread.currentThread());
    try {
      if (this.listener != null)
      {
        closeReport(this);
        releaseResources();
        if (this.viewer != null)
        {
          this.viewer.destroy();
          allViewers.remove(this.viewer);
          this.viewer = null;
        }
        this.requestedMember = null;
        this.listener = null;
      }
    }
    catch (Exception ex)
    {
      ex.printStackTrace();
    }
  }
  
  private void init(Service m, boolean allowAll)
  {
    System.out.println("Reporting data component init "+Thread.currentThread());
    
    // The listener's refreshReport is called before requestedMember is assigned.
    refreshReport(this);
    
    this.requestedMember = m;
    loadViewerData(allowAll);
  }
  
  // As in the other forwarding methods, a null source becomes this component, and the listener has
  // to be a ReportingListener or the cast throws ClassCastException.
  public void refreshReport(DataComponent src)
  {
    if (src == null) {
      src = this;
    }
    ((ReportingListener)this.listener).refreshReport(src);
  }
  
  public List getDataList()
  {
    return ((ReportingListener)this.listener).getDataList();
  }
  
  public ArrayList getRowList()
  {
    return ((ReportingListener)this.listener).getRowList();
  }
  
  public ToolIdentifier getMarketSession()
  {
    return this.unit.copy();
  }
  
  public DataComponent getRootComponent()
  {
    return this;
  }
  
  public boolean isReadOnly()
  {
    return ((ReportingListener)this.listener).isReadOnly();
  }
  
  public int getMaxRows()
  {
    return ((ReportingListener)this.listener).getMaxRows();
  }
  
  // A null unit is replaced by a copy of this component's unit, as in the other request and load
  // methods.
  public void submitFileRequest(DataComponent src, ToolIdentifier unit, Service requestedMember, String messageName)
  {
    if (src == null) {
      src = this;
    }
    if (unit == null) {
      unit = this.unit.copy();
    }
    ((ReportingListener)this.listener).submitFileRequest(src, unit, requestedMember, messageName);
  }
  
  // Clears the file flag before forwarding, so the wait message shows until setFileLoaded(true) is
  // called.
  public void requestFiles(DataComponent src, ToolIdentifier unit, Service requestedMember)
  {
    setFileLoaded(false);
    if (src == null) {
      src = this;
    }
    if (unit == null) {
      unit = this.unit.copy();
    }
    ((ReportingListener)this.listener).requestFiles(src, unit, requestedMember);
  }
  
  // Works like requestFiles, but for the activity flag.
  public void requestActivities(DataComponent src, ToolIdentifier unit, Service requestedMember)
  {
    setActivityLoaded(false);
    if (src == null) {
      src = this;
    }
    if (unit == null) {
      unit = this.unit.copy();
    }
    ((ReportingListener)this.listener).requestActivities(src, unit, requestedMember);
  }
  
  public void submitQuery(DataComponent src, ToolIdentifier unit, Service requestedMember, String messageName)
  {
    if (src == null) {
      src = this;
    }
    if (unit == null) {
      unit = this.unit.copy();
    }
    ((ReportingListener)this.listener).submitQuery(src, unit, requestedMember, messageName);
  }
  
  public void submitRequest(DataComponent src, ToolIdentifier unit, Service requestedMember, String messageName)
  {
    if (src == null) {
      src = this;
    }
    if (unit == null) {
      unit = this.unit.copy();
    }
    ((ReportingListener)this.listener).submitRequest(src, unit, requestedMember, messageName);
  }
  
  // Works like requestFiles, but for the transaction flag.
  public void requestTransactions(DataComponent src, ToolIdentifier unit, Service requestedMember)
  {
    setTransactionLoaded(false);
    if (src == null) {
      src = this;
    }
    if (unit == null) {
      unit = this.unit.copy();
    }
    ((ReportingListener)this.listener).requestTransactions(src, unit, requestedMember);
  }
  
  public void closeReport(DataComponent src)
  {
    if (src == null) {
      src = this;
    }
    ((ReportingListener)this.listener).closeReport(src);
  }
  
  public void exportToFile(DataComponent src, Service requestedMember, File selectedFile, boolean insertHeader, ToolIdentifier gateTradingInterfaceUnit1, String insert)
  {
    if (src == null) {
      src = this;
    }
    if (gateTradingInterfaceUnit1 == null) {
      gateTradingInterfaceUnit1 = this.unit.copy();
    }
    ((ReportingListener)this.listener).exportToFile(src, requestedMember, selectedFile, insertHeader, gateTradingInterfaceUnit1, insert);
  }
  
  public void updateRecords(DataComponent src, Service requestedMember, Map values, ToolIdentifier gateTradingInterfaceUnit1, String arg2, String arg3, String arg4)
  {
    if (src == null) {
      src = this;
    }
    if (gateTradingInterfaceUnit1 == null) {
      gateTradingInterfaceUnit1 = this.unit.copy();
    }
    ((ReportingListener)this.listener).updateRecords(src, requestedMember, values, gateTradingInterfaceUnit1, arg2, arg3, arg4);
  }
  
  public void requestMember(String code, Service requestedMember)
  {
    ((ReportingListener)this.listener).requestMember(code, requestedMember);
  }
  
  public UnitDeliveryKey loadReportData(DataComponent src, ToolIdentifier requestUnit, Service requestedMember, String messageName)
  {
    return ((ReportingListener)this.listener).loadReportData(this, requestUnit, requestedMember, messageName);
  }
  
  public void applyModelUpdate(DataComponent src, Service requestedMember, Map values, String logUpdate, ToolIdentifier gateTradingInterfaceUnit2, String messageNameBrief)
  {
    if (src == null) {
      src = this;
    }
    if (gateTradingInterfaceUnit2 == null) {
      gateTradingInterfaceUnit2 = this.unit.copy();
    }
    ((ReportingListener)this.listener).applyModelUpdate(src, requestedMember, values, logUpdate, gateTradingInterfaceUnit2, messageNameBrief);
  }
  
  // The load methods return the listener's UnitDeliveryKey unchanged.
  public UnitDeliveryKey loadFiles(DataComponent src, ToolIdentifier unit, Service requestedMember)
  {
    if (src == null) {
      src = this;
    }
    if (unit == null) {
      unit = this.unit.copy();
    }
    return ((ReportingListener)this.listener).loadFiles(src, unit, requestedMember);
  }
  
  public UnitDeliveryKey loadTransactions(DataComponent src, ToolIdentifier unit, Service requestedMember)
  {
    if (src == null) {
      src = this;
    }
    if (unit == null) {
      unit = this.unit.copy();
    }
    return ((ReportingListener)this.listener).loadTransactions(src, unit, requestedMember);
  }
  
  public UnitDeliveryKey loadActivities(DataComponent src, ToolIdentifier unit, Service requestedMember)
  {
    if (src == null) {
      src = this;
    }
    if (unit == null) {
      unit = this.unit.copy();
    }
    return ((ReportingListener)this.listener).loadActivities(src, unit, requestedMember);
  }
  
  public void displayFiles(DataComponent src, UnitDeliveryKey ud)
  {
    if (src == null) {
      src = this;
    }
    ((ReportingListener)this.listener).displayFiles(src, ud);
  }
  
  public void showReportResult(DataComponent src, UnitDeliveryKey ud)
  {
    if (src == null) {
      src = this;
    }
    ((ReportingListener)this.listener).showReportResult(src, ud);
  }
  
  public void displayReport(DataComponent src, UnitDeliveryKey ud)
  {
    if (src == null) {
      src = this;
    }
    ((ReportingListener)this.listener).displayReport(src, ud);
  }
  
  public void displayActivities(DataComponent src, UnitDeliveryKey ud)
  {
    if (src == null) {
      src = this;
    }
    ((ReportingListener)this.listener).displayActivities(src, ud);
  }
  
  public boolean isLoggable(Level level)
  {
    return this.listener.isLoggable(level);
  }
  
  public void beginRequest(DataComponent dataComponent)
  {
    this.listener.beginRequest(dataComponent);
  }
  
  public void log(Level level, String what)
  {
    this.listener.log(level, what);
  }
  
  // A null component is replaced by this one before the message is sent.
  public void sendRequest(DataComponent dataComponent, ThreadedMessage generalMessage)
  {
    if (dataComponent == null) {
      dataComponent = this;
    }
    this.listener.sendRequest(dataComponent, generalMessage);
  }
  
  public void endRequest(DataComponent dataComponent)
  {
    this.listener.endRequest(dataComponent);
  }
  
  // Adds many rows and updates the filter values of every viewer. Only a null model gives false;
  // a TableException (a row already in the model) is logged and gives true, as the caller keeps a
  // batch that gives false for its next write, where it would fail again.
  protected boolean updateModel(KeyedTableModel model, String messageName, List values)
  {
    // The batch goes to the model first; the viewers get the filter values only if insertRows
    // succeeds.
    if (model == null)
    {
      String who = new StringBuffer().append(getClassName()).append("updateModel. GTableModel not found for member. ").toString();
      this.listener.log(Level.SEVERE, who);
      return false;
    }
    try
    {
      model.insertRows(values);
      if (this.viewer != null) {
        this.viewer.setFilterValues(values);
      }
      // Iterates a copy of allViewers, so a viewer added or removed meanwhile cannot break the
      // loop. this.viewer is skipped because it was already updated; when it is null, every
      // registered viewer is updated here.
      for (ReportingView v : new ArrayList<ReportingView>(allViewers))
      {
        if (v.equals(this.viewer)) {
          continue;
        }
        v.setFilterValues(values);
      }
    }
    catch (TableException ex)
    {
      String what = new StringBuffer().append(getClassName()).append("updateModel. ").append(ex).toString();
      this.listener.log(Level.SEVERE, what);
    }
    
    return true;
  }
  
  protected void updateMapModel(Map models, String memberCode, String messageNameBrief, Map values, boolean evt)
  {
    // Models are keyed by the Service that findMember returns for the code, not by the code
    // itself. An unknown code logs the map's contents and returns before the values are decoded.
    KeyedTableModel model = (KeyedTableModel)models.get(findMember(memberCode));
    if (model == null)
    {
      String what = new StringBuffer().append(getClassName()).append("updateModel. GTableModel not found for member. ").append(memberCode).append(". ").append(models).toString();
      this.listener.log(Level.SEVERE, what);
      return;
    }
    // Delimiters in the row key are unescaped and the values decoded before the model and the
    // viewers see them, so all of them use the same key.
    messageNameBrief = EmirTextUtils.unescapeDelimiters(messageNameBrief);
    values = FieldNameMapper.decodeMapValues(values);
    try
    {
      model.insertRow(values);
      // Unlike updateModel, this needs a viewer: a null viewer throws NullPointerException, which
      // the catch below does not handle.
      this.viewer.addRow(messageNameBrief, values);
      for (ReportingView v : new ArrayList<ReportingView>(allViewers))
      {
        if (v.equals(this.viewer)) {
          continue;
        }
        v.addRow(messageNameBrief, values);
      }
    }
    catch (TableException ex)
    {
      // the row already exists: update it instead, unless this comes from an event
      if (!evt)
      {
        try
        {
          // The old row is copied before updateRow, so the viewers receive the values as they
          // stood before the change.
          Map oldRowData = new HashMap(model.getRowData(messageNameBrief));
          model.updateRow(messageNameBrief, values);
          this.viewer.updateRow(messageNameBrief, oldRowData, 
            values);
          for (ReportingView v : new ArrayList<ReportingView>(allViewers))
          {
            if (v.equals(this.viewer)) {
              continue;
            }
            v.updateRow(messageNameBrief, oldRowData, 
              values);
          }
        }
        catch (TableException ex2)
        {
          ex2.printStackTrace();
        }
      }
    }
    // Runs on every path past the model lookup, including when the update is skipped for an event
    // or fails.
    ReportingConstants.release(values);
  }
  
  public Service findMember(String code)
  {
    return ((ReportingListener)this.listener).findMember(code);
  }
  
  // Throws NullPointerException after destroy, which sets requestedMember to null.
  public String getMemberCode()
  {
    return this.requestedMember.getCode();
  }
  
  public void handleEvent(ResultMessage2 evt)
  {
    ((ReportingListener)this.listener).handleEvent(evt);
  }
  
  public abstract void setTitle(String paramString);
  
  public abstract void setIntValue(String paramString, Integer paramInteger);
  
  // The setViewer methods act on getViewer(), so they need a viewer and fail after destroy.
  public void setViewerFlag(boolean flag)
  {
    getViewer().setInteractive(flag);
  }
  
  public void setViewerMap(Map map)
  {
    getViewer().applyFilters(map);
  }
  
  public void setViewerBorder(TitledBorder border)
  {
    getViewer().setBorder(border);
  }
  
  public void setViewerData(Map map)
  {
    getViewer().setData(map);
  }
  
  public void setViewerAllowed(boolean free)
  {
    getViewer().setFilterEnabled(free);
  }
  
  public abstract void finishLoading();
}
