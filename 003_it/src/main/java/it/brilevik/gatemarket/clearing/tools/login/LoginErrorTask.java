/*
 * Runnable that shows a login error through the login tool when run; the message is fixed when the
 * task is created.
 */
package it.brilevik.gatemarket.clearing.tools.login;

class LoginErrorTask implements Runnable {

	final String message;
	final LoginTool loginTool;

	LoginErrorTask(LoginTool lt, String message){
		loginTool = lt;
		this.message = message;
	}

	@Override
	public void run() {
		loginTool.showLoginError(message);
	}
}
