/*
 * Drains the packet queue that SocketConnection's reader fills, splits each packet into its 4-byte
 * header and body, and dispatches the body by type byte to handleMessage or handleResult. It stops
 * once close clears connected or nulls the queue; any exception closes the connection with a
 * disconnect notice.
 */
package unnamed;

import java.util.concurrent.TimeUnit;

class OperationThread extends Thread
{

    final SocketConnection connection;

    OperationThread(SocketConnection connection){
        this.connection = connection;
    }

    @Override
    public void run()
    {
        try {
            while ((this.connection.connected) && (this.connection.packetQueue != null))
            {
                // Waits up to 270 seconds; a null result just loops back to recheck the connection
                // state.
                byte[] bytes = (byte[])this.connection.packetQueue.poll(270L, TimeUnit.SECONDS);
                if ((bytes != null) && (bytes.length != 0)) {
                    byte[] head = new byte[4];
                    byte[] body = new byte[bytes.length - 4];
                    System.arraycopy(bytes, 0, head, 0, 4);
                    System.arraycopy(bytes, 4, body, 0, bytes.length - 4);

                    if (this.connection.listener != null)
                        this.connection.listener.onTimeout();

                    // Only types 14 and 20 are ever queued by enqueuePacket, so other codes do not
                    // arrive here.
                    byte code = head[3];
                    if (14 == code) {
                        this.connection.handleMessage(body);
                    }
                    else if (20 == code) {
                        this.connection.handleResult(body);
                    }
                }
            }
        } catch (Exception e) {
            Logger3.log(this.connection.context, Logger3.format(0, "Connection.OperationThread_Exception---" + Logger3.getStackTrace(e)));
            Logger3.writeLog(this.connection.context, Logger3.format(0, "Connection.OperationThread_Exception---" + Logger3.getStackTrace(e)));
            this.connection.close(true);
        }
    }
}
