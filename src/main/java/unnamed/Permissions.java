/*
 * Groups two permission name strings as constants inside a nested holder class.
 */
package unnamed;

public final class Permissions {
  public static final class PermissionNames {
    public static final String FLASHLIGHT_PERMISSION = "android.permission.FLASHLIGHT";
    public static final String JPUSH_MESSAGE_PERMISSION = "com.selbeza.msg.permission.JPUSH_MESSAGE";
  }
}
