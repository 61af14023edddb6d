/*
 * Wraps a CallResult as a one-argument callback: invoking it with a Boolean answers the channel
 * call with success and that value, which may be null.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/** Answers a channel call with a yes-or-no outcome. */
public final class ResultHolder implements Function1<Boolean, Unit> {
    public final CallResult result;
    public final byte kind;

    public ResultHolder(CallResult result, byte kind) {
        this.result = result;
        this.kind = kind;
    }

    @Override
    public Unit invoke(Boolean value) {
        result.success(value);
        return Unit.INSTANCE;
    }
}
