/*
 * Saved state for a suspended UserTrackerServiceImpl.getIdentifier call. invokeSuspend stores the
 * resume value, sets the high bit of label and calls getIdentifier again with this continuation as
 * its only argument.
 */
package com.moloco.sdk.internal.services.usertracker;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@DebugMetadata(c = "com.moloco.sdk.internal.services.usertracker.UserTrackerServiceImpl", f = "UserTrackerService.kt", l = {48, 33, 36}, m = "getIdentifier")
public final class GetIdentifierContinuation extends ContinuationImpl {

    public int label;
    public Object result;
    // These are untyped slots for two values that must outlive a suspension, and readers cast them
    // back.
    public Object savedFirst;
    public Object savedSecond;
    public final UserTrackerServiceImpl this$0;

    public GetIdentifierContinuation(UserTrackerServiceImpl userTrackerServiceImpl, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = userTrackerServiceImpl;
    }

    @Override
    @Nullable
    public final Object invokeSuspend(@NotNull Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.getIdentifier(this);
    }
}
