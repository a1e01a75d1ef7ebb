package it.brilevik.trsp.pack.inst;

import java.io.Serializable;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;

import it.brilevik.trsp.pack.Packable;
import it.brilevik.trsp.pack.Utils;
import it.brilevik.trsp.pack.dyntag.Tags;

public class PckList implements Serializable, List, Packable {
	private static final long serialVersionUID = 2761563023989252636L;

	public static InstanceResolver resolver;
	private static transient Byte reference;

	private List list;

	public PckList() {
		list = new LinkedList();
	}

	public PckList(List list) {
		if (list == null)
			throw new RuntimeException("Invalid constructor parameter: null");

		this.list = list;
	}

	public String toString() {
		return list.toString();
	}

	@Override
	public void setClassReference(Byte ref) {
		PckList.reference = ref;
	}

	@Override
	public Byte getClassReference() {
		return reference;
	}

	@Override
	public void fillPackedFormat(StringBuffer buf, int mode) {
		Utils.appendIntToBytes(list.size(), buf);
		int byteCountPos, attributeEnd;

		for (Packable ref : (List<Packable>) list) {
			if (ref != null) {
				buf.append((char) resolver.getReference(ref));
				byteCountPos = buf.length();
				buf.append((char) 0);
				buf.append((char) 0);
				attributeEnd = buf.length();
				ref.fillPackedFormat(buf, mode);
				Utils.fillShortToBytes(buf.length() - attributeEnd, buf, byteCountPos);
			} else {
				buf.append(Tags.NULL_OBJ);
			}
		}
	}

	/*
		Returns the position of the first char not parsed.
	*/
	@Override
	public int buildFromPackedFormat(String s, int startPos, int mode) throws IllegalAccessException, InstantiationException {
		int listLen;
		int readPos;

		listLen = Utils.bytesToInt((byte) s.charAt(startPos + 3), (byte) s.charAt(startPos + 2), (byte) s.charAt(startPos + 1), (byte) s.charAt(startPos));
		readPos = startPos + 4;

		byte refClassIndex;

		Packable ref;

		for (int i = 0; i < listLen; i++) {
			if (s.charAt(readPos) == Tags.NULL_OBJ) {
				list.add(null);
				readPos++;
			} else {
				refClassIndex = (byte) s.charAt(readPos);
				ref = resolver.resolve(refClassIndex);
				readPos = readPos + 3 +
						ref.buildFromPackedFormat(s.substring(
								readPos + 3,
								readPos + 3 + Utils.bytesToShort((byte) s.charAt(readPos + 2),
										(byte) s.charAt(readPos + 1))), 0, mode);
				list.add(ref);
			}
		}
		return readPos;
	}

	@Override
	public int size() {
		return list.size();
	}

	@Override
	public boolean isEmpty() {
		return list.isEmpty();
	}

	@Override
	public boolean contains(Object o) {
		return list.contains(o);
	}

	@Override
	public Iterator iterator() {
		return list.iterator();
	}

	@Override
	public Object[] toArray() {
		return list.toArray();
	}

	@Override
	public Object[] toArray(Object[] a) {
		return list.toArray(a);
	}

	@Override
	public boolean add(Object o) {
		return list.add(o);
	}

	@Override
	public boolean remove(Object o) {
		return list.remove(o);
	}

	@Override
	public boolean containsAll(Collection c) {
		return list.containsAll(c);
	}

	@Override
	public boolean addAll(Collection c) {
		return list.addAll(c);
	}

	@Override
	public boolean addAll(int index, Collection c) {
		return list.addAll(index, c);
	}

	@Override
	public boolean removeAll(Collection c) {
		return list.removeAll(c);
	}

	@Override
	public boolean retainAll(Collection c) {
		return list.retainAll(c);
	}

	@Override
	public void clear() {
		list.clear();
	}

	@Override
	public Object get(int index) {
		return list.get(index);
	}

	@Override
	public Object set(int index, Object element) {
		return list.set(index, element);
	}

	@Override
	public void add(int index, Object element) {
		list.add(index, element);
	}

	@Override
	public Object remove(int index) {
		return list.remove(index);
	}

	@Override
	public int indexOf(Object o) {
		return list.indexOf(o);
	}

	@Override
	public int lastIndexOf(Object o) {
		return list.lastIndexOf(o);
	}

	@Override
	public ListIterator listIterator() {
		return list.listIterator();
	}

	@Override
	public ListIterator listIterator(int index) {
		return list.listIterator(index);
	}

	@Override
	public List subList(int fromIndex, int toIndex) {
		return list.subList(fromIndex, toIndex);
	}
}
