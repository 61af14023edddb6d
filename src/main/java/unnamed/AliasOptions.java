package unnamed;

import android.os.Build;

import kotlin.jvm.functions.Function0;

/**
 * The options an AliasedId is made with. Made with a kind, it is also the app channel's lazy
 * initializer: kind 1 makes the plugin's session (the cached package list), kind 2 tells whether
 * floating-keyboard reports are on (API 30 and up, where the IME's visibility can be read).
 */
public class AliasOptions implements Function0<Object> {
    public final byte kind;

    public AliasOptions() {
        this((byte) 0);
    }

    public AliasOptions(byte kind) {
        this.kind = kind;
    }

    @Override
    public Object invoke() {
        if (kind == 1) {
            return new SessionState(false);
        }
        return Build.VERSION.SDK_INT >= 30;
    }
}
