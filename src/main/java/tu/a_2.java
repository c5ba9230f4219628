package tu;

import io.reactivex.rxjava3.core.Scheduler;
import io.reactivex.rxjava3.schedulers.Schedulers;
import java.util.function.Supplier;

/** RxJava's Schedulers under its obfuscated name: b = computation, c = io, looked up at each use. */
public final class a_2 {
    public static final Scheduler b = new Current(Schedulers::computation);
    public static final Scheduler c = new Current(Schedulers::io);

    private a_2() {
    }

    static final class Current extends Scheduler {
        private final Supplier<Scheduler> scheduler;

        Current(Supplier<Scheduler> scheduler) {
            this.scheduler = scheduler;
        }

        @Override
        public Worker createWorker() {
            return scheduler.get().createWorker();
        }
    }
}
