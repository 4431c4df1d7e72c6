package app.scheduler;

import io.reactivex.internal.schedulers.TrampolineScheduler;
import io.reactivex.internal.schedulers.ComputationScheduler;
import io.reactivex.internal.schedulers.NewThreadScheduler;
import io.reactivex.internal.schedulers.IoScheduler;
import io.reactivex.internal.schedulers.SingleScheduler;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.Scheduler;

import java.util.concurrent.Callable;

/**
 * Registers the app's scheduler suppliers with RxJavaPlugins once, on first use of this class.
 */
public final class AppSchedulers {

    public static final Scheduler scheduler;

    static {
        RxJavaPlugins.initIoScheduler(new IoSupplier());
        RxJavaPlugins.initComputationScheduler(new ComputationSupplier());
        // The value returned by the new-thread registration is kept as scheduler;
        // TrampolineScheduler.instance() runs after it and before the single handler is set.
        scheduler = RxJavaPlugins.initNewThreadScheduler(new NewThreadSupplier());
        TrampolineScheduler.instance();
        RxJavaPlugins.initSingleScheduler(new SingleSupplier());
    }

    public static Scheduler getScheduler() {
        // Wraps the stored scheduler through RxJavaPlugins on every call instead of caching the
        // wrapped result.
        return RxJavaPlugins.onNewThreadScheduler(scheduler);
    }

    public static final class ComputationSupplier implements Callable<Scheduler> {
        @Override
        public Scheduler call() throws Exception {
            return ComputationHolder.instance;
        }
    }

    public static final class IoSupplier implements Callable<Scheduler> {
        @Override
        public Scheduler call() throws Exception {
            return IoHolder.instance;
        }
    }

    public static final class SingleSupplier implements Callable<Scheduler> {
        @Override
        public Scheduler call() throws Exception {
            return SingleHolder.instance;
        }
    }

    public static final class NewThreadSupplier implements Callable<Scheduler> {
        @Override
        public Scheduler call() throws Exception {
            return NewThreadHolder.instance;
        }
    }

    /**
     * Each holder's instance is created only when its supplier is first called, and JVM class
     * initialization makes that creation happen once across threads.
     */
    public static final class SingleHolder {
        public static final Scheduler instance = new SingleScheduler();
    }

    public static final class IoHolder {
        public static final Scheduler instance = new IoScheduler();
    }

    public static final class NewThreadHolder {
        public static final Scheduler instance = new NewThreadScheduler();
    }

    public static final class ComputationHolder {
        public static final Scheduler instance = new ComputationScheduler();
    }
}
