/*
 * A cancelable task whose runOnce does one of three jobs chosen by mode: 0 sends a degraded ping
 * on an HTTP/2 connection, 1 evicts idle connections from an IdleConnectionPool, and any other
 * mode invokes target as a Function0. The return value is the delay in nanoseconds before the next
 * run, with -1 meaning no rerun. The two-argument constructor always picks mode 1.
 */
package unnamed;

import java.io.IOException;
import java.net.Socket;
import java.util.concurrent.ConcurrentLinkedQueue;
import kotlin.jvm.functions.Function0;
import okhttp3.internal.Util;
import okhttp3.internal.concurrent.Task;
import okhttp3.internal.concurrent.TaskQueue;
import okhttp3.internal.connection.RealConnection;
import okhttp3.internal.http2.ErrorCode;
import okhttp3.internal.http2.Http2Connection;

public final class CleanupTask extends Task {
    public final int mode;
    public final Object target;

    public CleanupTask(String name, Object target, int mode) {
        super(name, true);
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final long runOnce() {
        int mode = this.mode;
        int idleCount = 0;
        long delay = -1L;
        switch (mode) {
            case 0:
                Http2Connection http2Connection = (Http2Connection) target;
                try {
                    http2Connection.getWriter().ping(false, Http2Connection.DEGRADED_PING, 0);
                } catch (IOException exception) {
                    // A failed ping closes the connection with PROTOCOL_ERROR for both codes,
                    // passing the exception along.
                    http2Connection.close$okhttp(ErrorCode.PROTOCOL_ERROR, ErrorCode.PROTOCOL_ERROR, exception);
                }
                return -1L;
            case 1:
                IdleConnectionPool pool = (IdleConnectionPool) target;
                long nanoTime = System.nanoTime();
                long longestIdle = Long.MIN_VALUE;
                RealConnection oldest = null;
                int inUseCount = 0;
                // Each connection is checked under its own lock and counted as in use or idle;
                // among the idle ones, the longest idle time picks the eviction candidate.
                for (RealConnection connection : pool.connections) {
                    synchronized (connection) {
                        if (pool.allocationCount(connection, nanoTime) > 0) {
                            inUseCount++;
                        } else {
                            idleCount++;
                            long idleDuration = nanoTime - connection.getIdleAtNs$okhttp();
                            if (idleDuration > longestIdle) {
                                oldest = connection;
                                longestIdle = idleDuration;
                            }
                        }
                    }
                }
                long keepAlive = pool.keepAliveNanos;
                // Example in seconds: keep-alive 300, longest idle 120 and 3 idle connections give
                // a delay of 180; an empty pool leaves the delay at -1, and more than 5 idle
                // connections or one idle past keep-alive leads to eviction.
                if (longestIdle < keepAlive && idleCount <= 5) {
                    if (idleCount > 0) {
                        delay = keepAlive - longestIdle;
                    } else if (inUseCount > 0) {
                        delay = keepAlive;
                    }
                } else {
                    // getClass throws NullPointerException when no candidate was found.
                    oldest.getClass();
                    synchronized (oldest) {
                        boolean empty = oldest.getCalls().isEmpty();
                        delay = 0L;
                        if (!empty) {
                            return delay;
                        }
                        // If the candidate gained calls or its idle time moved since the scan, 0
                        // is returned so the pass reruns at once without evicting.
                        if (oldest.getIdleAtNs$okhttp() + longestIdle != nanoTime) {
                            return delay;
                        }
                        oldest.setNoNewExchanges(true);
                        pool.connections.remove(oldest);
                    }
                    // The socket is closed after the lock is released; closeQuietly ignores errors
                    // from the close.
                    Socket socket = oldest.socket();
                    socket.getClass();
                    Util.closeQuietly(socket);
                    if (pool.connections.isEmpty()) {
                        // An empty pool needs no more cleanup, so every task on the queue is
                        // cancelled.
                        pool.cleanupQueue.cancelAll();
                    }
                }
                return delay;
            default:
                ((Function0) target).invoke();
                return -1L;
        }
    }

    public CleanupTask(IdleConnectionPool pool, String name) {
        super(name, true);
        mode = 1;
        target = pool;
    }

    // Own stand-in for okhttp's RealConnectionPool: the fields and pruneAndGetAllocationCount used
    // here are private.
    static final class IdleConnectionPool {
        final ConcurrentLinkedQueue<RealConnection> connections = new ConcurrentLinkedQueue<>();
        long keepAliveNanos;
        TaskQueue cleanupQueue;

        /**
         * Counts the connection's calls; the time argument is not used.
         */
        int allocationCount(RealConnection connection, long now) {
            return connection.getCalls().size();
        }
    }
}
