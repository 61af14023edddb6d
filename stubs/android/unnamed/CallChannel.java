/*
 * Stand-in for the Flutter engine's method channel: a named channel on a BinaryMessenger. Calls
 * and replies are encoded with the channel's MethodCodec (StandardCodec unless another is given)
 * and travel through the messenger.
 */
package unnamed;

public final class CallChannel {
    public final BinaryMessenger messenger;
    public final String name;
    public final MethodCodec codec;
    private final BinaryMessenger.TaskQueue taskQueue;

    public CallChannel(BinaryMessenger messenger, String name) {
        this(messenger, name, StandardCodec.INSTANCE, null);
    }

    public CallChannel(BinaryMessenger messenger, String name, MethodCodec codec, BinaryMessenger.TaskQueue taskQueue) {
        this.messenger = messenger;
        this.name = name;
        this.codec = codec;
        this.taskQueue = taskQueue;
    }

    public void setCallHandler(CallHandler handler) {
        if (handler == null) {
            messenger.setMessageHandler(name, null, null);
            return;
        }
        messenger.setMessageHandler(name, (message, reply) -> {
            CallResult result = new CallResult() {
                @Override
                public void success(Object value) {
                    reply.reply(codec.encodeSuccessEnvelope(value));
                }

                @Override
                public void error(String code, String message, Object details) {
                    reply.reply(codec.encodeErrorEnvelope(code, message, details));
                }

                @Override
                public void notImplemented() {
                    reply.reply(null);
                }
            };
            try {
                handler.onMethodCall(codec.decodeMethodCall(message), result);
            } catch (RuntimeException e) {
                // As the engine does: an exception in the handler becomes an error reply.
                result.error("error", e.getMessage(), null);
            }
        }, taskQueue);
    }

    public void invokeMethod(String method, Object arguments, CallResult callback) {
        messenger.send(name, codec.encodeMethodCall(new MethodCallInfo(method, arguments)), callback == null ? null : reply -> {
            if (reply == null) {
                callback.notImplemented();
            } else {
                codec.decodeEnvelope(reply, callback);
            }
        });
    }
}
