package unnamed;

/**
 * 存放程序依赖的属性ID(本id{@link R}为资源ATTR本地资源索引ID)
 */

public final class AttrIds {
    /**属性ID*/
    public static int attrId0 = 2130968576;
    /**属性ID*/
    public static int attrId1 = 2130968577;
    /**属性ID*/
    public static int attrId2 = 2130968578;
    /**属性ID*/
    public static int attrId3 = 2130968579;
    /**属性ID*/
    public static int attrId4 = 2130968580;
    /**属性ID*/
    public static int attrId5 = 2130968581;
}
