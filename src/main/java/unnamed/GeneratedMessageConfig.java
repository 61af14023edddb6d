package unnamed;

public final class GeneratedMessageConfig extends ek4 implements hn4 {
    private static final GeneratedMessageConfig DEFAULT_INSTANCE = new GeneratedMessageConfig();
    private int bitField0_;
    private vx4 unknownFields_;
    private byte memoizedIsInitialized = 2;
    private tk4 listField_ = hk4.d;
    private qk4 mapField_ = gj4.d;
    private boolean youShouldBackup_ = true;
    private String stringField1_ = "";
    private String stringField2_ = "";

    static {
        ek4.h(GeneratedMessageConfig.class, DEFAULT_INSTANCE);
    }

    // Answers the message runtime's requests, selected by operation code
    @Override
    public final Object m(int i, ek4 ek) {
        switch (i - 1) {
            case 0:
                return Byte.valueOf(this.memoizedIsInitialized);
            case 2:
                return new go4(DEFAULT_INSTANCE, "", new Object[]{"", "", "", "", "", "", ""});
            case 3:
                return new GeneratedMessageConfig();
            case 4:
                return new wv4(DEFAULT_INSTANCE);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                this.memoizedIsInitialized = ek == null ? (byte) 0 : (byte) 1;
                return null;
        }
    }
}
