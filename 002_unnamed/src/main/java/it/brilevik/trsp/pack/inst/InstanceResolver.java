/*
 * Maps the classes used in message packing to byte indexes and back. getInstance builds the
 * configured subclass once. Its initialize lists the built-in classes followed by the subclass's
 * extras, hands each class its position through a throwaway instance, checks those references and
 * sets classCount. PackedMessage and PackedList receive the resolver; getIndex turns an object
 * into a byte and createByIndex turns a byte back into a new empty object. classCount, one past
 * the last index, stands for null in both directions.
 */
package it.brilevik.trsp.pack.inst;

import java.util.logging.Level;

import unnamed.AckMessage2;
import unnamed.ByteArrayValue;
import unnamed.ByteReference;
import unnamed.ChainEnd;
import unnamed.Config;
import unnamed.ConnectionId;
import unnamed.Log;
import unnamed.PackedEntry;
import unnamed.PackedMessage;
import unnamed.Serializer;

public abstract class InstanceResolver {
	/**
	 * Set by initialize to the number of resolved classes; with EmptyResolver it is 9.
	 */
	public static byte classCount;

	/*
	 * The position of each class in this array is its packing reference.
	 */
	private final Class[] builtinClasses = new Class[] {
			PackedLong.class, ServerInstance.class, ByteArrayValue.class, ConnectionId.class,
			Serializer.class, AckMessage2.class, ChainEnd.class, PackedEntry.class,
			PackedMessage.class };

	private Class[] resolvedClasses;

	public static synchronized InstanceResolver getInstance() {
		// A failed or unconfigured build leaves instance null, so each later call tries again.
		if (instance == null) {
			String resolverImplClassName = Config.getInstance().getProperty("trsp.packed.mode.resolver.impl");
			if (resolverImplClassName != null && resolverImplClassName.length() != 0) {
				try {
					InstanceResolver resolver =
							(InstanceResolver) Class.forName(resolverImplClassName).newInstance();
					resolver.initialize();
					instance = resolver;
					if (Log.isLoggable(Level.INFO)) {
						Log.log(Level.INFO, "Instantiated Instance Resolver: " + resolverImplClassName);
					}
				} catch (Exception e) {
					if (Log.isLoggable(Level.SEVERE)) {
						Log.log(Level.SEVERE,
								"Unable to instantiate instance resolver: " + resolverImplClassName
										+ "; reason=" + e.getClass().getName() + "/" + e.getMessage());
					}
				}
			} else {
				if (Log.isLoggable(Level.SEVERE)) {
					Log.log(Level.SEVERE,
							"Unable to instantiate instance resolver: "
									+ resolverImplClassName);
				}
			}
		}
		// Runs on every call, so both holders receive null too when no resolver could be built.
		PackedMessage.resolver = instance;
		PackedList.resolver = instance;
		return instance;
	}

	private static InstanceResolver instance;

	protected abstract Class[] getExtraClasses();

	protected InstanceResolver() {
	}

	private void initialize() {
		Class[] extraClasses = getExtraClasses();

		// Built-ins come first, so their indexes 0 to 8 stay fixed; extras follow, and the first
		// extra class gets index 9.
		resolvedClasses = new Class[builtinClasses.length + extraClasses.length];

		int i;
		for (i = 0; i < builtinClasses.length; i++) {
			resolvedClasses[i] = builtinClasses[i];
		}
		for (i = 0; i < extraClasses.length; i++) {
			resolvedClasses[builtinClasses.length + i] = extraClasses[i];
		}

		ByteReference[] references = createReferences();
		verifyReferences(references);
		classCount = (byte) resolvedClasses.length;
	}

	private ByteReference[] createReferences() {
		ByteReference[] refs = new ByteReference[resolvedClasses.length];
		for (byte i = 0; i < resolvedClasses.length; i++) {
			try {
				// Needs a no-argument constructor reachable from here. PackedLong stores the
				// reference in a static field, so setting it on this instance sets it for the
				// class. A failing class is logged and its slot stays null.
				refs[i] = (ByteReference) resolvedClasses[i].newInstance();
				refs[i].setReference(new Byte(i));
			} catch (InstantiationException e) {
				if (Log.isLoggable(Level.SEVERE)) {
					Log.log(Level.SEVERE,
							"Illegal class reference assignment for message packing; class not instantiable=" + resolvedClasses[i] + "; reason=" + e.getClass().getName() + "/" + e.getMessage());
				}
			} catch (Exception e) {
				if (Log.isLoggable(Level.SEVERE)) {
					Log.log(Level.SEVERE,
							"Unable to assign class reference for message packing to class "
									+ resolvedClasses[i] + "; reason=" + e.getClass().getName() + "/" + e.getMessage());
				}
			}
		}
		return refs;
	}

	private void verifyReferences(ByteReference[] refs) {
		// References are bytes, so only 128 non-negative indexes exist.
		if (refs.length > 128 && Log.isLoggable(Level.SEVERE)) {
			Log.log(Level.SEVERE, "The number of classes to resolve in message packing ("
					+ refs.length + ") exceeds the maximum allowed (" + 128 + ")");
		}

		for (byte i = 0; i < refs.length; i++) {
			// Flags a class whose getReference does not report the index it was just given.
			if (refs[i] != null && refs[i].getReference().byteValue() != i) {
				if (Log.isLoggable(Level.SEVERE)) {
					Log.log(Level.SEVERE,
							"Invalid reference for message packing in class "
									+ refs[i].getClass().getName() + "; rererence=" + i + " class reference=" + refs[i].getReference());
				}
			}
		}
	}

	public ByteReference createByIndex(byte i) throws IllegalAccessException, InstantiationException {
		// The null marker maps back to null. Any index from 0 to classCount-1 yields a fresh
		// instance of that class.
		if (i == classCount)
			return null;
		return (ByteReference) (resolvedClasses[i]).newInstance();
	}

	public byte getIndex(ByteReference ref) {
		if (ref == null)
			return classCount;

		// Reads the reference set during initialize; after a successful initialize, any PackedLong
		// returns 0.
		return ref.getReference().byteValue();
	}
}
