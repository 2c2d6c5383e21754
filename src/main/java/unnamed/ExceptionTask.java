/*
 * Base for main-thread work: MainThreadHandler calls execute for message code 5 and onError with
 * getError for code 6.
 */
package unnamed;

public abstract class ExceptionTask implements Runnable {

    private Exception error;

    Exception getError() {
        return this.error;
    }

    public void onError(Exception e) {
        e.printStackTrace();
    }

    public abstract void execute();

}
