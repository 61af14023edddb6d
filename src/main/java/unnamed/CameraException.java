package unnamed;

public final class CameraException extends Exception {
    
    /**
     * Extra data carried with the exception; no constructor sets it.
     */
    public Object payload;
    
    public CameraException(String strings, Throwable throwable){
        super(strings, throwable);
    }
    public CameraException(String strings){
        super(strings);
    }
    public CameraException(Throwable strings){
        super(strings);
    }
}
