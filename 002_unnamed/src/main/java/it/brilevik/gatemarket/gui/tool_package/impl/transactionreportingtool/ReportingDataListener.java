/*
 * Contract through which a reporting data component reaches its host: load requests, creating and
 * changing entries, import and export, status and error reports, and queries for servers,
 * transactions and members. It extends ComponentListener2, so the same object also answers the
 * generic component calls. ReportingDataComponent both implements it, passing each call on, and
 * casts its own listener to it.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.transactionreportingtool;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import unnamed.DataComponent;
import unnamed.ComponentListener2;
import it.brilevik.gatemarket.messages.toolapi.cback.ReceiveMessage;
import unnamed.ServiceMember;
import it.brilevik.gatemarket.util.ToolIdentifier;
import unnamed.UnitDeliveryKey;

public interface ReportingDataListener
  extends ComponentListener2
{
  /**
   * ReportingDataComponent clears its static actions flag before forwarding here; setActIsLastOne
   * sets it back.
   */
  public abstract void loadActions(DataComponent paramDataComponent, ToolIdentifier paramToolWindowState, ServiceMember paramServiceMember);
  
  public abstract UnitDeliveryKey newEntry(DataComponent paramDataComponent, ToolIdentifier paramToolWindowState, ServiceMember paramServiceMember);
  
  public abstract void addEntry(DataComponent paramDataComponent, UnitDeliveryKey paramUnitDeliveryKey);
  
  /**
   * Forwarded after the transactions flag is cleared, like loadActions.
   */
  public abstract void loadTransactions(DataComponent paramDataComponent, ToolIdentifier paramToolWindowState, ServiceMember paramServiceMember);
  
  public abstract UnitDeliveryKey newUpdatedEntry(DataComponent paramDataComponent, ToolIdentifier paramToolWindowState, ServiceMember paramServiceMember);
  
  public abstract void updateEntry(DataComponent paramDataComponent, UnitDeliveryKey paramUnitDeliveryKey);
  
  public abstract void notifyChange(DataComponent paramDataComponent, ToolIdentifier paramToolWindowState, ServiceMember paramServiceMember, String paramString1, String paramString2);
  
  public abstract void notifyStatus(DataComponent paramDataComponent, ToolIdentifier paramToolWindowState, ServiceMember paramServiceMember, String paramString);
  
  /**
   * Forwarded after the files flag is cleared.
   */
  public abstract void loadFiles(DataComponent paramDataComponent, ToolIdentifier paramToolWindowState, ServiceMember paramServiceMember);
  
  public abstract UnitDeliveryKey newRemovedEntry(DataComponent paramDataComponent, ToolIdentifier paramToolWindowState, ServiceMember paramServiceMember);
  
  public abstract void removeEntry(DataComponent paramDataComponent, UnitDeliveryKey paramUnitDeliveryKey);
  
  public abstract void notifyError(DataComponent paramDataComponent, ToolIdentifier paramToolWindowState, ServiceMember paramServiceMember, String paramString);
  
  public abstract void exportData(DataComponent paramDataComponent, ServiceMember paramServiceMember, Map paramMap, String paramString1, ToolIdentifier paramToolWindowState, String paramString2);
  
  public abstract void importFile(DataComponent paramDataComponent, ServiceMember paramServiceMember, File paramFile, boolean paramBoolean, ToolIdentifier paramToolWindowState, String paramString);
  
  public abstract void importData(DataComponent paramDataComponent, ServiceMember paramServiceMember, Map paramMap, ToolIdentifier paramToolWindowState, String paramString1, String paramString2, String paramString3);
  
  public abstract void setRequestedMember(String paramString, ServiceMember paramServiceMember);
  
  public abstract UnitDeliveryKey newEntryFor(DataComponent paramDataComponent, ToolIdentifier paramToolWindowState, ServiceMember paramServiceMember, String paramString);
  
  public abstract void saveEntry(DataComponent paramDataComponent, UnitDeliveryKey paramUnitDeliveryKey);
  
  /**
   * ReportingDataComponent.destroy calls this first, while its listener is still set.
   */
  public abstract void closeView(DataComponent paramDataComponent);
  
  /**
   * Called while a ReportingDataComponent is being constructed, before loadContent.
   */
  public abstract void attachTo(DataComponent paramDataComponent);
  
  public abstract List getServerList();
  
  public abstract ArrayList getTransactions();
  
  public abstract ToolIdentifier getToolUnit();
  
  /**
   * ReportingDataComponent returns itself.
   */
  public abstract DataComponent getComponent();
  
  public abstract boolean isReadOnly();
  
  public abstract int getCount();
  
  public abstract ServiceMember getMember(String paramString);
  
  /**
   * ReportingDataComponent answers with the requested member's code.
   */
  public abstract String getMemberName();
  
  public abstract void addMessageFromServerToQueue(ReceiveMessage paramResultMessage2);
}
