/*
 * Prints the JVM's total, free and max memory, fills a map with 100000 rows of 14 strings each,
 * and prints the figures again. It then sleeps 100 seconds so the process stays alive while
 * holding the data.
 */
package test;

import java.util.HashMap;

public class MemoryTest {

	static final String[] sampleKeys = {"1234567890","123456x7890","1234d567890","12345f67890","123456g7890","12345678h90","12345t67890","1234r567890","1234e567890","12345467890","1234h567890","1k234567890","12345l67890","1234mm567890"};

	public static void main (String [] args) {
		System.out.println("total=" + Runtime.getRuntime().totalMemory() + ", free=" + Runtime.getRuntime().freeMemory() + ", max=" + + Runtime.getRuntime().maxMemory());

		HashMap rows = new HashMap();
		
		HashMap row;
		// Each row refers to the same 14 array strings, so the growth between the two printouts
		// comes from the maps and boxed keys, not from copies of the strings.
		for (int i=0; i<100000; i++) {
			row = new HashMap();
			for (int j=0; j<sampleKeys.length; j++)
				row.put(j, sampleKeys[j]);
			
			rows.put(i, row);
		}
		
		System.out.println("total=" + Runtime.getRuntime().totalMemory() + ", free=" + Runtime.getRuntime().freeMemory() + ", max=" + + Runtime.getRuntime().maxMemory());

		try {
			Thread.sleep(100000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		
	}

}
