/*
 * Checked exception with the usual message/cause constructors and a mutable public payload that
 * callers may attach.
 */
package unnamed;

public final class CameraException extends Exception {
    
    public Object payload;
    
    public CameraException(String message, Throwable cause){
        super(message, cause);
    }
    public CameraException(String message){
        super(message);
    }
    public CameraException(Throwable cause){
        super(cause);
    }
}
