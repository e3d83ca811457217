package unnamed;

/**
 * 存放程序依赖的布局资源ID
 */
public final class LayoutIds {
    /**布局ID*/
    public static int layoutId0 = 2130903040;
    /**布局ID*/
    public static int layoutId1 = 2130903041;
    /**布局ID*/
    public static int layoutId2 = 2130903042;
    /**布局ID*/
    public static int layoutId3 = 2130903043;
}
