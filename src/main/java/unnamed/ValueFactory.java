/*
 * Produces objects on demand from an ObjectSupplier, with the type byte choosing what happens to
 * the supplied object. It is either returned after a NullChecks call, wrapped in a holder or
 * observer, bound to a TaskExecutors executor, or turned from a ListenerConfig into a Set by
 * ListenerModule.createListenerSet. Each create call invokes source.create once and keeps nothing,
 * so wrapping types build a new wrapper every time. The supplied object is cast to the type its
 * branch expects, so a source returning anything else fails with ClassCastException. Type 21
 * builds the kind of ListenerGroup that types 5 and 9 expect from their source.
 */
package unnamed;

import java.util.Set;

public final class ValueFactory implements FutureSupplier {

    /**
     * Upstream supplier, called once on every create call.
     */
    public final ObjectSupplier source;

    /**
     * Selects the branch in create; values 0 to 28 are listed, and any other byte, negatives
     * included, runs the default, which behaves like types 23 to 28.
     */
    public final byte type;

    // the module argument is not used; this factory always builds type 26
    public ValueFactory(ListenerModule module, ObjectSupplier s) {
        type   = 26;
        source = s;
    }

    /**
     * General constructor; the byte is stored as given and is not range-checked.
     */
    public ValueFactory(ObjectSupplier s, byte t) {
        type   = t;
        source = s;
    }

    @Override
    public final Object create() {
        switch (type) {
            case 0: {
                // Wraps the supplied SourceData with no null check.
                SourceData data = (SourceData) source.create();
                return new SourceDataHolder(data);
            }
            case 1: {
                // Types 1, 2 and 6 pass the value through: it goes to NullChecks.checkNotNull and
                // is then returned unchanged.
                StateValue value = (StateValue) source.create();
                NullChecks.checkNotNull(value);
                return value;
            }
            case 2: {
                InfoValue info = (InfoValue) source.create();
                NullChecks.checkNotNull(info);
                return info;
            }
            case 3: {
                // Binds the handler to the default executor; unlike type 4, this branch makes no
                // NullChecks call on the executor.
                EventHandler handler = (EventHandler) source.create();
                return new ListenerBinding(handler, TaskExecutors.defaultExecutor);
            }
            case 4: {
                // Same binding as type 3, but the executor goes through NullChecks.checkNotNull
                // first.
                EventCallback callback = (EventCallback) source.create();
                TaskExecutor executor = TaskExecutors.defaultExecutor;
                NullChecks.checkNotNull(executor);
                return new ListenerBinding(callback, executor);
            }
            case 5: {
                // Wraps the ListenerGroup in a GroupObserver; type 9 wraps the same kind of input
                // in a GroupTracker instead.
                ListenerGroup group = (ListenerGroup) source.create();
                return new GroupObserver(group);
            }
            case 6: {
                SessionState state = (SessionState) source.create();
                NullChecks.checkNotNull(state);
                return state;
            }
            case 7: {
                // Binds the session state to the secondary executor and returns the binding inside
                // a SingleValueSet rather than on its own.
                SessionState state = (SessionState) source.create();
                ListenerBinding binding = new ListenerBinding(state, TaskExecutors.secondaryExecutor);
                int i = ValueSet.marker;
                return new SingleValueSet(binding);
            }
            case 8: {
                // Binds to the secondary executor with no NullChecks call, unlike the
                // default-executor branches.
                StateListener listener = (StateListener) source.create();
                return new ListenerBinding(listener, TaskExecutors.secondaryExecutor);
            }
            case 9: {
                ListenerGroup group = (ListenerGroup) source.create();
                return new GroupTracker(group);
            }
            case 10: {
                // Types 10 to 15 run identical code: the ActivityListener is bound to the default
                // executor after its null check, so any of these codes gives the same kind of
                // binding.
                ActivityListener listener = (ActivityListener) source.create();
                TaskExecutor executor = TaskExecutors.defaultExecutor;
                NullChecks.checkNotNull(executor);
                return new ListenerBinding(listener, executor);
            }
            case 11: {
                ActivityListener listener = (ActivityListener) source.create();
                TaskExecutor executor = TaskExecutors.defaultExecutor;
                NullChecks.checkNotNull(executor);
                return new ListenerBinding(listener, executor);
            }
            case 12: {
                ActivityListener listener = (ActivityListener) source.create();
                TaskExecutor executor = TaskExecutors.defaultExecutor;
                NullChecks.checkNotNull(executor);
                return new ListenerBinding(listener, executor);
            }
            case 13: {
                ActivityListener listener = (ActivityListener) source.create();
                TaskExecutor executor = TaskExecutors.defaultExecutor;
                NullChecks.checkNotNull(executor);
                return new ListenerBinding(listener, executor);
            }
            case 14: {
                ActivityListener listener = (ActivityListener) source.create();
                TaskExecutor executor = TaskExecutors.defaultExecutor;
                NullChecks.checkNotNull(executor);
                return new ListenerBinding(listener, executor);
            }
            case 15: {
                ActivityListener listener = (ActivityListener) source.create();
                TaskExecutor executor = TaskExecutors.defaultExecutor;
                NullChecks.checkNotNull(executor);
                return new ListenerBinding(listener, executor);
            }
            case 16: {
                // Types 16 to 19 do the same for an EventObserver.
                EventObserver observer = (EventObserver) source.create();
                TaskExecutor executor = TaskExecutors.defaultExecutor;
                NullChecks.checkNotNull(executor);
                return new ListenerBinding(observer, executor);
            }
            case 17: {
                EventObserver observer = (EventObserver) source.create();
                TaskExecutor executor = TaskExecutors.defaultExecutor;
                NullChecks.checkNotNull(executor);
                return new ListenerBinding(observer, executor);
            }
            case 18: {
                EventObserver observer = (EventObserver) source.create();
                TaskExecutor executor = TaskExecutors.defaultExecutor;
                NullChecks.checkNotNull(executor);
                return new ListenerBinding(observer, executor);
            }
            case 19: {
                EventObserver observer = (EventObserver) source.create();
                TaskExecutor executor = TaskExecutors.defaultExecutor;
                NullChecks.checkNotNull(executor);
                return new ListenerBinding(observer, executor);
            }
            case 20: {
                // Type 20 does the same for a ResultListener.
                ResultListener listener = (ResultListener) source.create();
                TaskExecutor executor = TaskExecutors.defaultExecutor;
                NullChecks.checkNotNull(executor);
                return new ListenerBinding(listener, executor);
            }
            case 21: {
                // Builds a ListenerGroup from the supplied sources and the default executor, which
                // is null-checked first.
                ListenerSources sources = (ListenerSources) source.create();
                TaskExecutor executor = TaskExecutors.defaultExecutor;
                NullChecks.checkNotNull(executor);
                return new ListenerGroup(sources, executor);
            }
            case 22: {
                // Wraps the ContextHolder in a ContextListener with no null check.
                ContextHolder holder = (ContextHolder) source.create();
                return new ContextListener(holder);
            }
            case 23: {
                // Types 23 to 28 and the default share these steps. The config and the
                // null-checked default executor go to ListenerModule.createListenerSet, and the
                // Set it returns goes through NullChecks.checkNotNull before being returned. A
                // factory built with the module constructor as type 26 therefore gives the same
                // result as any of these codes.
                ListenerConfig config = (ListenerConfig) source.create();
                TaskExecutor executor = TaskExecutors.defaultExecutor;
                NullChecks.checkNotNull(executor);
                Set set = ListenerModule.createListenerSet(config, executor);
                NullChecks.checkNotNull(set);
                return set;
            }
            case 24: {
                ListenerConfig config = (ListenerConfig) source.create();
                TaskExecutor executor = TaskExecutors.defaultExecutor;
                NullChecks.checkNotNull(executor);
                Set set = ListenerModule.createListenerSet(config, executor);
                NullChecks.checkNotNull(set);
                return set;
            }
            case 25: {
                ListenerConfig config = (ListenerConfig) source.create();
                TaskExecutor executor = TaskExecutors.defaultExecutor;
                NullChecks.checkNotNull(executor);
                Set set = ListenerModule.createListenerSet(config, executor);
                NullChecks.checkNotNull(set);
                return set;
            }
            case 26: {
                ListenerConfig config = (ListenerConfig) source.create();
                TaskExecutor executor = TaskExecutors.defaultExecutor;
                NullChecks.checkNotNull(executor);
                Set set = ListenerModule.createListenerSet(config, executor);
                NullChecks.checkNotNull(set);
                return set;
            }
            case 27: {
                ListenerConfig config = (ListenerConfig) source.create();
                TaskExecutor executor = TaskExecutors.defaultExecutor;
                NullChecks.checkNotNull(executor);
                Set set = ListenerModule.createListenerSet(config, executor);
                NullChecks.checkNotNull(set);
                return set;
            }
            case 28: {
                ListenerConfig config = (ListenerConfig) source.create();
                TaskExecutor executor = TaskExecutors.defaultExecutor;
                NullChecks.checkNotNull(executor);
                Set set = ListenerModule.createListenerSet(config, executor);
                NullChecks.checkNotNull(set);
                return set;
            }
            default: {
                // Reached for types 29 and above and for negative bytes, with the same steps as 23
                // to 28.
                ListenerConfig config = (ListenerConfig) source.create();
                TaskExecutor executor = TaskExecutors.defaultExecutor;
                NullChecks.checkNotNull(executor);
                Set set = ListenerModule.createListenerSet(config, executor);
                NullChecks.checkNotNull(set);
                return set;
            }
        }
    }
}
