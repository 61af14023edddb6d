/* Stand-in for the Flutter engine's method call: a method name and its arguments. */
package unnamed;

import java.util.Map;

public final class MethodCallInfo {
    public final String method;
    public final Object arguments;

    public MethodCallInfo(String method, Object arguments) {
        this.method = method;
        this.arguments = arguments;
    }

    @SuppressWarnings("unchecked")
    public <T> T argument(String key) {
        return arguments == null ? null : (T) ((Map<?, ?>) arguments).get(key);
    }
}
