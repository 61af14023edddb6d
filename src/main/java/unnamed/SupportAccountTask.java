package unnamed;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import im.crisp.client.external.Crisp;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * The support chat's account. Kind 0, setSupportEmail: sets the user's email ("email"). Kind 1,
 * prepareSupportAccount: configures the chat for the website "websiteId" (required), sets the
 * email when one is given, starts a new session when "reset" is true and opens the chat screen
 * when "open" is true.
 */
public final class SupportAccountTask implements Function0<Unit> {
    public final MethodCallInfo call;
    public final CallResult result;
    public final byte kind;

    public SupportAccountTask(MethodCallInfo call, CallResult result, byte kind) {
        this.call = call;
        this.result = result;
        this.kind = kind;
    }

    @Override
    public Unit invoke() {
        Context context = AppHolder.getApplication();
        String email = call.argument("email");
        if (kind == 1) {
            String websiteId = call.argument("websiteId");
            if (TextUtils.isEmpty(websiteId)) {
                result.error("INVALID_ARGUMENT", "websiteId is required", null);
                return Unit.INSTANCE;
            }
            Crisp.configure(context, websiteId);
            if (Boolean.TRUE.equals(call.argument("reset"))) {
                Crisp.resetChatSession(context);
            }
        }
        if (!TextUtils.isEmpty(email)) {
            Crisp.setUserEmail(email);
        }
        if (kind == 1 && Boolean.TRUE.equals(call.argument("open"))) {
            context.startActivity(new Intent().setClassName(context, "im.crisp.client.external.ChatActivity").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
        result.success(Boolean.TRUE);
        return Unit.INSTANCE;
    }
}
