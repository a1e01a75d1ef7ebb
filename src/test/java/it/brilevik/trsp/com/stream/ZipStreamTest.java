package it.brilevik.trsp.com.stream;

import static org.junit.Assert.assertArrayEquals;

import java.io.DataInputStream;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;

public class ZipStreamTest {

	/** what is flushed reaches the peer whole while the stream stays open, as the transport needs */
	@Test(timeout = 10000)
	public void flushedDataIsReadableBeforeClose() throws Exception {
		PipedInputStream pipeIn = new PipedInputStream(1 << 16);
		ZipOutputStream out = new ZipOutputStream(new PipedOutputStream(pipeIn));
		byte[] first = "first message".getBytes(StandardCharsets.UTF_8);
		out.write(first);
		out.flush();
		DataInputStream in = new DataInputStream(new ZipInputStream(pipeIn));
		byte[] got = new byte[first.length];
		in.readFully(got);
		assertArrayEquals(first, got);

		byte[] second = "second message".getBytes(StandardCharsets.UTF_8);
		out.write(second);
		out.flush();
		got = new byte[second.length];
		in.readFully(got);
		assertArrayEquals(second, got);
	}
}
