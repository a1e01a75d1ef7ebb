package it.brilevik.gatemarket.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Iterator;
import java.util.List;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.InflaterInputStream;

/**
 * Serializes objects to bytes (optionally deflated) and to text, and back. Text forms are Base64,
 * so they hold none of the packing separators.
 */
public class DataConverter {

	private static final int CHUNK_SIZE = 1000;

	public static byte[] write(Object o, boolean compress) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ObjectOutputStream oos = new ObjectOutputStream(compress ? new DeflaterOutputStream(out) : out);
		oos.writeObject(o);
		oos.close();
		return out.toByteArray();
	}

	/**
	 * Reads what write produced, deflated or not (a plain serialization stream starts with 0xACED).
	 */
	public static Object read(byte[] data) throws IOException, ClassNotFoundException {
		InputStream in = new ByteArrayInputStream(data);
		if (data.length < 2 || data[0] != (byte) 0xAC || data[1] != (byte) 0xED)
			in = new InflaterInputStream(in);
		ObjectInputStream ois = new ObjectInputStream(in);
		try {
			return ois.readObject();
		} finally {
			ois.close();
		}
	}

	public static byte[] compress(byte[] data) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		DeflaterOutputStream dos = new DeflaterOutputStream(out);
		dos.write(data);
		dos.close();
		return out.toByteArray();
	}

	public static byte[] decompress(byte[] data) throws IOException {
		InflaterInputStream in = new InflaterInputStream(new ByteArrayInputStream(data));
		try {
			return in.readAllBytes();
		} finally {
			in.close();
		}
	}

	public static String object2String(Object o) {
		try {
			return Base64.getEncoder().encodeToString(write(o, true));
		} catch (IOException e) {
			throw new IllegalArgumentException(e);
		}
	}

	public static Object string2Object(String s) {
		try {
			return read(Base64.getDecoder().decode(s));
		} catch (IOException | ClassNotFoundException e) {
			throw new IllegalArgumentException(e);
		}
	}

	/**
	 * The text form cut in chunks, fit to be saved as separate settings.
	 */
	public static List<String> encode(Object o) {
		String text = object2String(o);
		List<String> list = new ArrayList<String>();
		for (int i = 0; i < text.length(); i += CHUNK_SIZE)
			list.add(text.substring(i, Math.min(text.length(), i + CHUNK_SIZE)));
		return list;
	}

	public static Object decode(List chunks) {
		StringBuilder text = new StringBuilder();
		for (Iterator it = chunks.iterator(); it.hasNext();)
			text.append(it.next());
		return string2Object(text.toString());
	}

	/** Sub-market keys saved as one text, separated by commas. */
	public static String formatSubMarkets(List keys) {
		StringBuilder text = new StringBuilder();
		for (Iterator it = keys.iterator(); it.hasNext();)
			text.append(it.next()).append(it.hasNext() ? "," : "");
		return text.toString();
	}

	/** The keys of a saved text of several sub-markets; null for one key (or the wildcard) or none. */
	public static Object parseSubMarkets(String text) {
		if (text == null || text.indexOf(',') < 0)
			return null;
		return new ArrayList(Arrays.asList(text.split(",")));
	}
}
