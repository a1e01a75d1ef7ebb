package it.brilevik.trsp.pack.stream;

import static org.junit.Assert.assertEquals;

import it.brilevik.trsp.common.Container;
import it.brilevik.trsp.common.TrspProperties;
import it.brilevik.trsp.conf.TrspPropertiesManager;
import it.brilevik.trsp.pack.inst.EmptyResolver;
import it.brilevik.trsp.pack.inst.InstanceResolver;
import it.brilevik.trsp.pack.inst.PckString;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInput;

import org.junit.Test;

public class PackedModeTest {

	/** a PckString, alone and as the content of a Container, comes back whole from the packed streams */
	@Test
	public void pckStringRoundTrips() throws Exception {
		TrspProperties properties = TrspPropertiesManager.getRuntimeTrspProperties();
		properties.addProperty("trsp.packed.mode.resolver.impl", EmptyResolver.class.getName());
		InstanceResolver resolver = InstanceResolver.getInstanceResolver();
		properties.addProperty("trsp.packed.mode.resolver.impl", null);

		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ByteObjectOutputStream out = new ByteObjectOutputStream(bytes, resolver);
		out.writeObject(new PckString("adm"));
		Container sent = new Container(new PckString("hello, packed"), Container.MESSAGE);
		sent.setSequenceNumber(7);
		out.writeObject(sent);
		out.close();

		ObjectInput in = new ByteObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()), resolver);
		assertEquals(new PckString("adm"), in.readObject());
		Container got = (Container) in.readObject();
		assertEquals(7, got.getSequenceNumber());
		assertEquals(new PckString("hello, packed"), got.getContent());
	}
}
