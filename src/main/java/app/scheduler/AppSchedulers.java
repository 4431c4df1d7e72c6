package app.scheduler;

import schedulers.AuthManager;
import schedulers.ComputationScheduler;
import schedulers.DataCodec;
import schedulers.IoScheduler;
import schedulers.SingleScheduler;
import plugins.SchedulerPlugins;
import core.FaceState;

import java.util.concurrent.Callable;

/**
 * Registers the app's scheduler suppliers with SchedulerPlugins once, on first use of this class.
 */
public final class AppSchedulers {

    public static final FaceState scheduler;

    static {
        SchedulerPlugins.setIoSchedulerHandler(new IoSupplier());
        SchedulerPlugins.setComputationSchedulerHandler(new ComputationSupplier());
        // The value returned by the main handler registration is kept as scheduler;
        // AuthManager.init runs after it and before the single handler is set.
        scheduler = SchedulerPlugins.setMainSchedulerHandler(new MainSupplier());
        AuthManager.init();
        SchedulerPlugins.setSingleSchedulerHandler(new SingleSupplier());
    }

    public static FaceState getScheduler() {
        // Wraps the stored scheduler through SchedulerPlugins on every call instead of caching the
        // wrapped result.
        return SchedulerPlugins.wrapScheduler(scheduler);
    }

    public static final class ComputationSupplier implements Callable<FaceState> {
        @Override
        public FaceState call() throws Exception {
            return ComputationHolder.instance;
        }
    }

    public static final class IoSupplier implements Callable<FaceState> {
        @Override
        public FaceState call() throws Exception {
            return IoHolder.instance;
        }
    }

    public static final class SingleSupplier implements Callable<FaceState> {
        @Override
        public FaceState call() throws Exception {
            return SingleHolder.instance;
        }
    }

    public static final class MainSupplier implements Callable<FaceState> {
        @Override
        public FaceState call() throws Exception {
            return MainHolder.instance;
        }
    }

    /**
     * Each holder's instance is created only when its supplier is first called, and JVM class
     * initialization makes that creation happen once across threads.
     */
    public static final class SingleHolder {
        public static final FaceState instance = new SingleScheduler();
    }

    public static final class IoHolder {
        public static final FaceState instance = new IoScheduler();
    }

    public static final class MainHolder {
        public static final FaceState instance = new DataCodec();
    }

    public static final class ComputationHolder {
        public static final FaceState instance = new ComputationScheduler();
    }
}
