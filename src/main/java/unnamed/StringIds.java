package unnamed;

/**
 * 存放程序依赖的字符串资源ID(本id{@link R}为字符串本地资源索引ID)
 */

public final class StringIds {
    /**字符串ID*/
    public static int stringId0 = 2131034112;
    /**字符串ID*/
    public static int stringId1 = 2131034113;
    /**字符串ID*/
    public static int stringId2 = 2131034114;
    /**字符串ID*/
    public static int stringId3 = 2131034115;
    /**字符串ID*/
    public static int stringId4 = 2131034116;
    /**字符串ID*/
    public static int stringId5 = 2131034117;
    /**字符串ID*/
    public static int stringId6 = 2131034118;
    /**字符串ID*/
    public static int stringId7 = 2131034119;
    /**字符串ID*/
    public static int stringId8 = 2131034120;
    /**字符串ID*/
    public static int stringId9 = 2131034121;
    /**字符串ID*/
    public static int stringId10 = 2131034122;
    /**字符串ID*/
    public static int stringId11 = 2131034123;
    /**字符串ID*/
    public static int stringId12 = 2131034124;
}
