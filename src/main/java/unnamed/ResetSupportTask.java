package unnamed;

import im.crisp.client.external.Crisp;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/** resetSupportSession: ends the support chat's session, so the next chat starts a new one. */
public final class ResetSupportTask implements Function0<Unit> {
    public final CallResult result;
    public final byte kind;

    public ResetSupportTask(CallResult result, byte kind) {
        this.result = result;
        this.kind = kind;
    }

    @Override
    public Unit invoke() {
        Crisp.resetChatSession(AppHolder.getApplication());
        result.success(Boolean.TRUE);
        return Unit.INSTANCE;
    }
}
