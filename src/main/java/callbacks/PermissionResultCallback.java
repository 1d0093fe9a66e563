/*
 * Receives whether a permission request was granted.
 */
package callbacks;

public interface PermissionResultCallback {
    void onResult(boolean granted);
}
