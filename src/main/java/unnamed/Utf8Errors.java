package unnamed;

public abstract class Utf8Errors {
  public static final ByteTag tag = new ByteTag((byte) 3);

  /**
   * Always throws. Example: value 0x1C3 and offset 16 give "bad utf-8 byte c3 at offset 00000010".
   */
  public static void throwBadUtf8Byte(int value, int offset) {
    StringBuilder builder = new StringBuilder("bad utf-8 byte ");
    // Low byte of the value as two zero-padded hex digits.
    char[] hexStr = new char[2];
    for (int i = 0; i < 2; i++) {
      hexStr[1 - i] = Character.forDigit(value & 0xf, 16);
      value >>= 4;
    }
    builder.append(new String(hexStr)).append(" at offset ");
    // Offset as eight zero-padded hex digits.
    char[] offsetHexStr = new char[8];
    // A negative offset prints as its 32-bit two's complement, so -1 gives ffffffff.
    for (int i = 0; i < 8; i++) {
      offsetHexStr[7 - i] = Character.forDigit(offset & 0xf, 16);
      offset >>= 4;
    }
    throw new IllegalArgumentException(builder.append(new String(offsetHexStr)).toString());
  }
}
