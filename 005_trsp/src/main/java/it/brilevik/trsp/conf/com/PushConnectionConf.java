package it.brilevik.trsp.conf.com;

import it.brilevik.trsp.pack.stream.ObjectOutputExtender;

/**
 * Configuration of the server connection pushing messages to a client on the
 * stream of its receiving request.
 */
public class PushConnectionConf extends ConnectionConf {

	private static final long serialVersionUID = 3323014761282044791L;

	private transient ObjectOutputExtender outputStream;

	public ObjectOutputExtender getOutputStream() {
		return outputStream;
	}

	public void setOutputStream(ObjectOutputExtender outputStream) {
		this.outputStream = outputStream;
	}
}
