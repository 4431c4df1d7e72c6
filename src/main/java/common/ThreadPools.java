/*
 * One process-wide cached thread pool that creates threads on demand and reuses idle ones.
 */
package common;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadPools {
    public static final ExecutorService executor = Executors.newCachedThreadPool();
}
