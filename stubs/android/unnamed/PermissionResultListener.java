/* Stand-in for the Flutter engine's permission-result listener: answers true when it handled the request code. */
package unnamed;

public interface PermissionResultListener {
    boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
}
