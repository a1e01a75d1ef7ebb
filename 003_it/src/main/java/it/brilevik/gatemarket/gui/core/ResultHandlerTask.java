/*
 * Acts on the callback's frame by result: true disposes it only when hidden, false releases its
 * resources, and a null frame is skipped.
 */
package it.brilevik.gatemarket.gui.core;

class ResultHandlerTask implements Runnable {
	final ResultCallback callback;
  
	ResultHandlerTask(ResultCallback callback) {
		this.callback = callback;
	}//ResultHandlerTask
  
	@Override
	public void run() {
		if(callback.frame != null ) {
			if(callback.result) {
				if(!callback.frame.isVisible()) {
					callback.frame.dispose();
				}
			}else {
				callback.frame.releaseResources();
			}//if
		}//if
	}
}
