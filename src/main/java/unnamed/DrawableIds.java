package unnamed;

/**
 * 存放程序依赖的图片资源ID(本id{@link R}为图片本地资源索引ID)
 */

public final class DrawableIds {
    /**图片ID*/
    public static int drawableId0 = 2130837504;
    /**图片ID*/
    public static int drawableId1 = 2130837505;
    /**图片ID*/
    public static int drawableId2 = 2130837506;
    /**图片ID*/
    public static int drawableId3 = 2130837507;
    /**图片ID*/
    public static int drawableId4 = 2130837508;
    /**图片ID*/
    public static int drawableId5 = 2130837509;
    /**图片ID*/
    public static int drawableId6 = 2130837510;
    /**图片ID*/
    public static int drawableId7 = 2130837511;
    /**图片ID*/
    public static int drawableId8 = 2130837512;
    /**图片ID*/
    public static int drawableId9 = 2130837513;
    /**图片ID*/
    public static int drawableId10 = 2130837514;
    /**图片ID*/
    public static int drawableId11 = 2130837515;
    /**图片ID*/
    public static int drawableId12 = 2130837516;
    /**图片ID*/
    public static int drawableId13 = 2130837517;
    /**图片ID*/
    public static int drawableId14 = 2130837518;
}
