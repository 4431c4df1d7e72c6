/*
 * Checks that AppSchedulers.getScheduler hands out RxJava's new-thread scheduler and asks the
 * RxJava plugin hook for it on every call rather than keeping the first result.
 */
package app.scheduler;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import io.reactivex.Single;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import org.junit.Test;

public class AppSchedulersTest {

    @Test
    public void getSchedulerRunsWorkOnANewThreadThroughThePluginHookOfEachCall() {
        // blockingGet waits on the test thread for the name of the thread the callable ran on.
        String thread = Single.fromCallable(() -> Thread.currentThread().getName())
                .subscribeOn(AppSchedulers.getScheduler()).blockingGet();
        assertTrue(thread, thread.startsWith("RxNewThreadScheduler"));

        // Replacing the new-thread handler after a first call must change what the next call
        // returns, which shows nothing was kept from that first call.
        RxJavaPlugins.setNewThreadSchedulerHandler(scheduler -> Schedulers.trampoline());
        try {
            assertSame(Schedulers.trampoline(), AppSchedulers.getScheduler());
        } finally {
            // Resetting in finally keeps the replaced handler from leaking into other tests.
            RxJavaPlugins.reset();
        }
    }
}
