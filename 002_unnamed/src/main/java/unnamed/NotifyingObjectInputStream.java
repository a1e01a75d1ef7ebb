/*
 * Extends ResolvingObjectInput so that each object returned by readObject is first passed to an
 * optional ObjectReadListener; with a null listener the callback is skipped.
 */
package unnamed;

import it.brilevik.trsp.pack.inst.InstanceResolver;

import java.io.IOException;
import java.io.InputStream;

public class NotifyingObjectInputStream extends ResolvingObjectInput {

	private ObjectReadListener listener;

	public NotifyingObjectInputStream(InputStream is,
			InstanceResolver resolver, ObjectReadListener listener) {
		super(is, resolver);
		this.listener = listener;
	}

	@Override
	public Object readObject() throws IOException {
		Object obj = super.readObject();

		if (listener != null) {
			listener.onObjectRead(obj);
		}

		return obj;
	}

}
