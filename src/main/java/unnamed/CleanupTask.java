package unnamed;

import java.io.IOException;
import java.net.Socket;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Mode 0 pings a connection, mode 1 evicts idle pool connections, and any other mode runs the
 * target function. Modes 0 and other always return -1.
 */
public final class CleanupTask extends QueuedTask {
    public final int mode;
    public final Object target;

    public CleanupTask(String name, Object target, int mode) {
        super(name, true);
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final long nextDelayNanos() {
        int mode = this.mode;
        int idleCount = 0;
        long delay = -1L;
        switch (mode) {
            case 0:
                MultiplexedConnection owner = (MultiplexedConnection) target;
                try {
                    // Keeps the IOException handler reachable for the compiler.
                    if (false) {
                        throw (IOException) null;
                    }
                    owner.writer.ping(2, 0, false);
                } catch (IOException exception) {
                    // A failed ping closes the connection with the IOException.
                    owner.close(2, 2, exception);
                }
                return -1L;
            case 1:
                IdleConnectionPool pool = (IdleConnectionPool) target;
                long nanoTime = System.nanoTime();
                long longestIdle = Long.MIN_VALUE;
                PooledConnection oldest = null;
                int inUseCount = 0;
                for (PooledConnection connection : (ConcurrentLinkedQueue<PooledConnection>) pool.connections) {
                    // Each connection is inspected under its own lock.
                    synchronized (connection) {
                        if (pool.allocationCount(connection, nanoTime) > 0) {
                            inUseCount++;
                        } else {
                            idleCount++;
                            // The longest-idle connection becomes the eviction candidate.
                            long idleDuration = nanoTime - connection.idleAtNanos;
                            if (idleDuration > longestIdle) {
                                oldest = connection;
                                longestIdle = idleDuration;
                            }
                        }
                    }
                }
                long keepAlive = pool.keepAliveNanos;
                // No eviction while the longest idle time is under keep-alive and at most 5
                // connections are idle.
                if (longestIdle < keepAlive && idleCount <= 5) {
                    if (idleCount > 0) {
                        // For example, with a keep-alive of 300 s and a longest idle of 120 s, the
                        // next run is in 180 s.
                        delay = keepAlive - longestIdle;
                    } else if (inUseCount > 0) {
                        // With nothing idle but some in use, the wait is a full keep-alive. With
                        // no connections at all, it stays -1.
                        delay = keepAlive;
                    }
                } else {
                    // Reaching here means at least one connection is idle, so oldest is not null.
                    oldest.getClass();
                    synchronized (oldest) {
                        boolean empty = oldest.calls.isEmpty();
                        delay = 0L;
                        // Checked again under the lock. If the connection gained calls or was
                        // reused since the scan, it is not evicted and the task runs again at
                        // once.
                        if (!empty) {
                            PooledConnection candidate = oldest;
                            return delay;
                        }
                        if (oldest.idleAtNanos + longestIdle != nanoTime) {
                            PooledConnection candidate = oldest;
                            return delay;
                        }
                        // Marked and removed under the lock. The socket is closed afterwards,
                        // outside it.
                        oldest.noNewExchanges = true;
                        pool.connections.remove(oldest);
                        PooledConnection candidate = oldest;
                    }
                    Socket socket = oldest.socket;
                    socket.getClass();
                    IoUtils.closeQuietly(socket);
                    // Once the pool is empty, pending cleanup runs are cancelled.
                    if (pool.connections.isEmpty()) {
                        pool.cleanupQueue.cancelAll();
                    }
                }
                return delay;
            default:
                ((NoArgFunction) target).invoke();
                return -1L;
        }
    }

    public CleanupTask(IdleConnectionPool pool, String name) {
        super(name, true);
        mode = 1;
        target = pool;
    }
}
