/*
 * Main-thread work item; MainThreadHandler calls execute for message code 4.
 */
package unnamed;

public abstract class VoidTask implements Runnable {

	public abstract void execute();

}
