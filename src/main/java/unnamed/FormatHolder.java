package unnamed;

public class FormatHolder {
    public Object format;
}
