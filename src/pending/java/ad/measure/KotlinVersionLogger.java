/*
 * Coroutine block that logs the Kotlin runtime version once and finishes without suspending.
 * invoke builds a fresh instance through create and runs it with Unit.
 */
package ad.measure;

import concurrency.CoroutineScope;
import continuations.SuspendLambda;
import coroutines.Continuation;
import functions.Function2;
import intrinsics.CoroutineSingletons;
import lang.KotlinVersion;
import lang.ResultKt;
import lang.Unit;
import util.Logger;

/**
 * Suspend block that logs the Kotlin runtime version.
 */
public final class KotlinVersionLogger extends SuspendLambda implements Function2 {
    public KotlinVersionLogger(int i, Continuation completion) {
        super(i, completion);
    }

    @Override
    public final Continuation create(Object obj, Continuation completion) {
        // The scope argument is ignored; 2 is passed to the superclass as the arity of this
        // two-argument block.
        return new KotlinVersionLogger(2, completion);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        KotlinVersionLogger kotlinVersionLogger = (KotlinVersionLogger) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        return kotlinVersionLogger.invokeSuspend(unit);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons suspendState = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the block was resumed with a failure result, so nothing is logged in that
        // case.
        ResultKt.throwOnFailure(obj);
        Logger.info("AdSdk", "Kotlin runtime version is " + KotlinVersion.CURRENT);
        return Unit.INSTANCE;
    }
}
