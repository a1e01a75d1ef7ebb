/*
 * Declares the calls a reporting component makes on its session channel: requests for files,
 * transactions and activities, load methods that return a UnitDeliveryKey, display methods that
 * take one, record updates, export and member lookup. AbstractReportingDataComponent implements it
 * and also forwards most of these calls to its own listener cast to this type. Before forwarding,
 * it replaces a null component with itself and a null unit with a copy of its own.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.emirtransactionreportingtool;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import unnamed.DataComponent;
import unnamed.SessionChannel;
import unnamed.Service;
import it.brilevik.gatemarket.messages.toolapi.cback.ReceiveMessage;
import it.brilevik.gatemarket.util.ToolIdentifier;
import unnamed.UnitDeliveryKey;

public abstract interface ReportingListener
  extends SessionChannel
{
  /**
   * AbstractReportingDataComponent clears its activity loaded flag before forwarding this call.
   */
  public abstract void requestActivities(DataComponent paramDataComponent, ToolIdentifier paramToolWindowState, Service paramService);
  
  public abstract UnitDeliveryKey loadTransactions(DataComponent paramDataComponent, ToolIdentifier paramToolWindowState, Service paramService);
  
  public abstract void displayReport(DataComponent paramDataComponent, UnitDeliveryKey paramUnitDeliveryKey);
  
  /**
   * AbstractReportingDataComponent clears its transaction loaded flag before forwarding this call.
   */
  public abstract void requestTransactions(DataComponent paramDataComponent, ToolIdentifier paramToolWindowState, Service paramService);
  
  public abstract UnitDeliveryKey loadActivities(DataComponent paramDataComponent, ToolIdentifier paramToolWindowState, Service paramService);
  
  public abstract void displayActivities(DataComponent paramDataComponent, UnitDeliveryKey paramUnitDeliveryKey);
  
  public abstract void submitRequest(DataComponent paramDataComponent, ToolIdentifier paramToolWindowState, Service paramService, String paramString);
  
  public abstract void submitQuery(DataComponent paramDataComponent, ToolIdentifier paramToolWindowState, Service paramService, String paramString);
  
  /**
   * AbstractReportingDataComponent clears its file loaded flag before forwarding this call.
   */
  public abstract void requestFiles(DataComponent paramDataComponent, ToolIdentifier paramToolWindowState, Service paramService);
  
  public abstract UnitDeliveryKey loadFiles(DataComponent paramDataComponent, ToolIdentifier paramToolWindowState, Service paramService);
  
  public abstract void displayFiles(DataComponent paramDataComponent, UnitDeliveryKey paramUnitDeliveryKey);
  
  public abstract void submitFileRequest(DataComponent paramDataComponent, ToolIdentifier paramToolWindowState, Service paramService, String paramString);
  
  public abstract void applyModelUpdate(DataComponent paramDataComponent, Service paramService, Map paramMap, String paramString1, ToolIdentifier paramToolWindowState, String paramString2);
  
  public abstract void exportToFile(DataComponent paramDataComponent, Service paramService, File paramFile, boolean paramBoolean, ToolIdentifier paramToolWindowState, String paramString);
  
  public abstract void updateRecords(DataComponent paramDataComponent, Service paramService, Map paramMap, ToolIdentifier paramToolWindowState, String paramString1, String paramString2, String paramString3);
  
  public abstract void requestMember(String paramString, Service paramService);
  
  /**
   * AbstractReportingDataComponent always passes itself as the component here.
   */
  public abstract UnitDeliveryKey loadReportData(DataComponent paramDataComponent, ToolIdentifier paramToolWindowState, Service paramService, String paramString);
  
  public abstract void showReportResult(DataComponent paramDataComponent, UnitDeliveryKey paramUnitDeliveryKey);
  
  /**
   * Called by AbstractReportingDataComponent.destroy before it releases resources and drops its
   * viewer.
   */
  public abstract void closeReport(DataComponent paramDataComponent);
  
  /**
   * Called from AbstractReportingDataComponent's constructor before its requested member is set.
   */
  public abstract void refreshReport(DataComponent paramDataComponent);
  
  /**
   * The gatekeepers a member service subscribes to, one status each.
   */
  public abstract List getServerList();
  
  public abstract List getDataList();
  
  public abstract ArrayList getRowList();
  
  public abstract ToolIdentifier getMarketSession();
  
  public abstract DataComponent getRootComponent();
  
  public abstract int getMaxRows();
  
  public abstract boolean isReadOnly();
  
  /**
   * The Service returned is the key updateMapModel uses to find a member's table model.
   */
  public abstract Service findMember(String paramString);
  
  public abstract String getMemberCode();
  
  public abstract void addMessageFromServerToQueue(ReceiveMessage paramReceiveMessage);
}
