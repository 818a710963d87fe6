package ad.measure;

import concurrency.JobFactory;

/**
 * Shared coroutine scope built from a job and a dispatcher.
 */
public final class AppScope
{
    /**
     * Built once when the class loads and shared by every user of this field.
     */
    public static final scopes.ContextScope scope = concurrency.ScopeUtils.create(coroutines.CoroutineContext.Element.DefaultImpls.plus(JobFactory.create(), concurrency.DispatcherProvider.dispatcher));
}
