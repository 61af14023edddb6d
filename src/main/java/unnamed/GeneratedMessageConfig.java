/*
 * Message type whose default instance is registered with GeneratedMessage when the class loads.
 * dynamicMethod answers the runtime's requests for that instance, a fresh instance, a builder, a
 * MessageInfo descriptor or the cached initialization flag.
 */
package unnamed;

public final class GeneratedMessageConfig extends GeneratedMessage implements MessageOrBuilder {
    private static final GeneratedMessageConfig DEFAULT_INSTANCE = new GeneratedMessageConfig();
    private int bitField0_;
    private UnknownFields unknownFields_;
    /**
     * Starts at 2, and dynamicMethod's default branch replaces it with 0 or 1.
     */
    private byte memoizedIsInitialized = 2;
    private RepeatedField listField_ = EmptyRepeatedField.INSTANCE;
    private MapField mapField_ = EmptyMapField.INSTANCE;
    private boolean youShouldBackup_ = true;
    private String stringField1_ = "";
    private String stringField2_ = "";

    static {
        GeneratedMessage.registerDefaultInstance(GeneratedMessageConfig.class, DEFAULT_INSTANCE);
    }

    // Answers the message runtime's requests, selected by operation code
    @Override
    public final Object dynamicMethod(int operation, GeneratedMessage argument) {
        // Operation 1 returns the flag, and 3 to 6 return the descriptor, a new instance, a
        // builder and the default instance. Any other code, including 2, stores 0 for a null
        // argument or 1 otherwise and returns null.
        switch (operation - 1) {
            case 0:
                return Byte.valueOf(this.memoizedIsInitialized);
            case 2:
                return new MessageInfo(DEFAULT_INSTANCE, "", new Object[]{"", "", "", "", "", "", ""});
            case 3:
                return new GeneratedMessageConfig();
            case 4:
                return new MessageBuilder(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                this.memoizedIsInitialized = argument == null ? (byte) 0 : (byte) 1;
                return null;
        }
    }
}
