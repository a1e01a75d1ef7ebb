/*
 * Carries one parsed login status message from CtrlPanelFrame.updateLoginStatus; when run, it
 * passes all eight values to the frame's ctrlTree.updateLoginStatus, which records them on the
 * login status panel. The frame runs it at once on the event dispatch thread, otherwise through
 * invokeLater.
 */
package it.brilevik.gatemarket.gui.tool_package.impl.ctrlpaneltool;

class LoginStatusTask implements Runnable
{

  final String memberName;

  final String gmOperator;

  final String serverName;

  /**
   * Already parsed as an int; a non-numeric value stops the frame before any task is built.
   */
  final int loginStatus;

  final String clientIP;

  final String clientVersion;

  final String lastLoginDateTime;

  final String userType;

  final CtrlPanelFrame frame;

  LoginStatusTask(CtrlPanelFrame frame, String memberName, String gmOperator,
      String serverName, int loginStatus, String clientIP, String clientVersion,
      String lastLoginDateTime, String userType)
  {
    super();
    this.frame = frame;
    this.memberName = memberName;
    this.gmOperator = gmOperator;
    this.serverName = serverName;
    this.loginStatus = loginStatus;
    this.clientIP = clientIP;
    this.clientVersion = clientVersion;
    this.lastLoginDateTime = lastLoginDateTime;
    this.userType = userType;
  }

  @Override
  public void run()
  {
    frame.ctrlTree.updateLoginStatus(memberName, gmOperator, serverName,
        loginStatus, clientIP, clientVersion, lastLoginDateTime,
        userType);
  }
}
