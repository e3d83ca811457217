package unnamed;

/**
 * 存放程序依赖的控件ID(本id{@link R}为组件本地资源索引ID)
 */

public final class ViewIds {
    /**组件ID*/
    public static int viewId0 = 2131296260;
    /**组件ID*/
    public static int viewId1 = 2131296257;
    /**组件ID*/
    public static int viewId2 = 2131296258;
    /**组件ID*/
    public static int viewId3 = 2131296264;
    /**组件ID*/
    public static int viewId4 = 2131296266;
    /**组件ID*/
    public static int viewId5 = 2131296267;
    /**组件ID*/
    public static int viewId6 = 2131296268;
    /**组件ID*/
    public static int viewId7 = 2131296263;
    /**组件ID*/
    public static int viewId8 = 2131296273;
    /**组件ID*/
    public static int viewId9 = 2131296269;
    /**组件ID*/
    public static int viewId10 = 2131296265;
    /**组件ID*/
    public static int viewId11 = 2131296270;
    /**组件ID*/
    public static int viewId12 = 2131296272;
    /**组件ID*/
    public static int viewId13 = 2131296271;
    /**组件ID*/
    public static int viewId14 = 2131296261;
    /**组件ID*/
    public static int viewId15 = 2131296262;
    /**组件ID*/
    public static int viewId16 = 2131296274;
    /**组件ID*/
    public static int viewId17 = 2131296275;
    /**组件ID*/
    public static int viewId18 = 2131296276;
    /**组件ID*/
    public static int viewId19 = 2131296277;
    /**组件ID*/
    public static int viewId20 = 2131296278;
    /**组件ID*/
    public static int viewId21 = 2131296279;
    /**组件ID*/
    public static int viewId22 = 2131296282;
    /**组件ID*/
    public static int viewId23 = 2131296283;
    /**组件ID*/
    public static int viewId24 = 2131296280;
    /**组件ID*/
    public static int viewId25 = 2131296281;
    /**组件ID*/
    public static int viewId26 = 2131296256;
    /**组件ID*/
    public static int viewId27 = 2131296259;
}
