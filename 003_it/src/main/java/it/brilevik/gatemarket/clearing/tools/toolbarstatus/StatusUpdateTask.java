package it.brilevik.gatemarket.clearing.tools.toolbarstatus;

/**
 * Modulo per l'update dei monitoraggio dello stato per un server.
 */
class StatusUpdateTask implements Runnable {

  final String account;
  final String code;
  final short  status;
  final ToolbarStatusTool tool;

  StatusUpdateTask( ToolbarStatusTool tool, final String account,final String code, final short status) {
    this.tool       = tool;
    this.account    = account;
    this.code       = code;
    this.status     = status;
  }

  /**
   * Procedura principale.
   *
   * - Aggiornamento dei dati
   */
  public void run() {
    // Skips the update when the tool has no status menu, for example before it is created or after
    // it is released.
    if( tool.serverServiceStatus != null )
      tool.serverServiceStatus.updateStatus(account,code,status);
  }
}
