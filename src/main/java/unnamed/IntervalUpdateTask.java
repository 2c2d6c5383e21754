/*
 * Sets the scanner's scanIntervalCap by local hour (10 minutes at 6–7 and 21–23, 30 minutes from 0
 * to 5, 2 minutes otherwise), then reschedules itself for the next whole hour.
 */
package unnamed;

import java.util.Calendar;

class IntervalUpdateTask implements Runnable {
    final WifiScanner scanner;
    IntervalUpdateTask(WifiScanner scanner) {
        this.scanner = scanner;
    }
    public void run() {
        try {
	    int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
	    switch (hour) {
	    case 6:
	    case 7:
	    case 21:
	    case 22:
	    case 23:
		scanner.scanIntervalCap = 10*60*1000;
		break;
	    case 0:
	    case 1:
	    case 2:
	    case 3:
	    case 4:
	    case 5:
		scanner.scanIntervalCap = 30*60*1000;
		break;
	    default:
		scanner.scanIntervalCap = 2*60*1000;
	    }
	    
	    long cur=System.currentTimeMillis();
	    // Rounds up to the next multiple of an hour of epoch time; e.g. 5 h plus 1 s gives 6 h and
	    // a delay of 3599000 ms, while an exact hour gives a full hour's delay.
	    long next=(cur+3600000)/3600000*3600000;
	    long delay=next-cur;
	    scanner.intervalTask.schedule(delay);
        } catch (Exception ex) {
            // ignore
        }
    }
}
