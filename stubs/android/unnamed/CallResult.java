/* Stand-in for the Flutter engine's method result: the one reply to a method call. */
package unnamed;

public interface CallResult {
    void success(Object result);

    void error(String code, String message, Object details);

    void notImplemented();
}
