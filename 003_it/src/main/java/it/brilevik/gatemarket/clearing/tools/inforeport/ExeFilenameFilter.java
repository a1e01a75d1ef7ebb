package it.brilevik.gatemarket.clearing.tools.inforeport;

import java.io.File;
import java.io.FilenameFilter;

/**
 * FilenameFilter implementation accepting file names
 * that end with "exe".
 */
final class ExeFilenameFilter implements FilenameFilter {
	@Override
	public boolean accept(File dir, String name) { 
		// The match is case sensitive and needs no dot, so "myexe" is accepted and "A.EXE" is not.
		return name.endsWith("exe"); 
	}
}
