package unnamed;

/**
 * 存放程序依赖的布尔值资源ID(本id{@link R}为布尔本地资源索引ID)
 */

public final class BoolIds {
    /**布尔值ID*/
    public static int boolId0 = 2131099648;
    /**布尔值ID*/
    public static int boolId1 = 2131099649;
    /**布尔值ID*/
    public static int boolId2 = 2131099650;
}
