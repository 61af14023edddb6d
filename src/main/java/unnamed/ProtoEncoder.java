package unnamed;

public final class ProtoEncoder implements pf2 {
    @Override
    public final void encode(Object value, Object context) {
        // Every call throws: a null value ends at throw null, any other value at
        // ClassCastException.
        if (value == null) {
            qf2 encoderContext = (qf2) context;
            throw null;
        }
        throw new ClassCastException();
    }

    public static final ProtoEncoder INS;

    static {
        INS = new ProtoEncoder();
        // Builds entries for ca4 numbered 1, 2 and 3, each with aa4.DEFAULT.
        a91.w(a91.p(ca4.class, new p94(1, aa4.DEFAULT)));
        a91.w(a91.p(ca4.class, new p94(2, aa4.DEFAULT)));
        a91.w(a91.p(ca4.class, new p94(3, aa4.DEFAULT)));
    }

}
