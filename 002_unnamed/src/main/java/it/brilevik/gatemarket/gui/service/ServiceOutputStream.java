/*
 * Buffered output stream tied to a service tool.
 */
package it.brilevik.gatemarket.gui.service;

import java.io.BufferedOutputStream;
import java.io.OutputStream;

class ServiceOutputStream extends BufferedOutputStream {

	final ServiceTool tool;

	public ServiceOutputStream(ServiceTool tool, OutputStream os) {
		super(os);
		this.tool = tool;
	}


	public ServiceOutputStream(ServiceTool tool, OutputStream os, int size) {
		super(os, size);
		this.tool = tool;
	}

	/**
	 * Returns the wrapped stream. Writing to it directly skips this object's buffer, so flush
	 * first to keep bytes in order.
	 */
	public OutputStream getOutputStream() {
		return out;
	}
}
