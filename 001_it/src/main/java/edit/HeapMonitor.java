/*
 * A thread that prints the JVM's free, maximum, total and used heap in bytes to standard output,
 * with grouping separators, then sleeps for the interval and repeats without end.
 */
package edit;

import java.text.NumberFormat;

public class HeapMonitor extends Thread {
  private long interval;

  private Runtime runtime;

  private NumberFormat numberFormat;

  public HeapMonitor() {
    // The default interval is 30000 ms, that is 30 seconds.
    this(30000);
  }

  public HeapMonitor(long millis) {
    interval = millis;

    numberFormat = NumberFormat.getInstance();
    numberFormat.setGroupingUsed(true);
    runtime = Runtime.getRuntime();
    
  }

  public void run() {
    while (true) {
      long free       = runtime.freeMemory();
      long max        = runtime.maxMemory();
      long total      = runtime.totalMemory();
      System.out.println("========= HEAP MONITOR =================");
      System.out.println("free              =" + numberFormat.format(free)  + " bytes");
      System.out.println("max               =" + numberFormat.format(max)   + " bytes");
      System.out.println("total             =" + numberFormat.format(total) + " bytes");
      System.out.println("used (total-free) =" + numberFormat.format(total-free) + " bytes");
      // Integer division: an interval of 1500 ms prints as 1 sec.
      System.out.println("=== next in " + interval/1000 + " secs ... ================"); 
      try {
        sleep(interval);
      } catch(InterruptedException e) {
      	e.printStackTrace();
      }
    }
  }
}
