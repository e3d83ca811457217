package unnamed;

/**
 * 存放程序依赖的属性ID(本id{@link R}为尺寸资源ATTR本地资源索引ID)
 */

public final class DimenIds {
    /**
     * 依赖ID
     */
    public static int dimenId0 = 2131165184;
    /**
     * 依赖ID
     */
    public static int dimenId1 = 2131165185;
    /**
     * 依赖ID
     */
    public static int dimenId2 = 2131165186;
    /**
     * 依赖ID
     */
    public static int dimenId3 = 2131165187;
    /**
     * 依赖ID
     */
    public static int dimenId4 = 2131165188;
    /**
     * 依赖ID
     */
    public static int dimenId5 = 2131165189;
    /**
     * 依赖ID
     */
    public static int dimenId6 = 2131165190;
    /**
     * 依赖ID
     */
    public static int dimenId7 = 2131165191;
    /**
     * 依赖ID
     */
    public static int dimenId8 = 2131165192;
    /**
     * 依赖ID
     */
    public static int dimenId9 = 2131165193;
    /**
     * 依赖ID
     */
    public static int dimenId10 = 2131165194;
    /**
     * 依赖ID
     */
    public static int dimenId11 = 2131165195;
    /**
     * 依赖ID
     */
    public static int dimenId12 = 2131165196;
    /**
     * 依赖ID
     */
    public static int dimenId13 = 2131165197;
    /**
     * 依赖ID
     */
    public static int dimenId14 = 2131165198;
    /**
     * 依赖ID
     */
    public static int dimenId15 = 2131165199;
    /**
     * 依赖ID
     */
    public static int dimenId16 = 2131165200;
    /**
     * 依赖ID
     */
    public static int dimenId17 = 2131165201;
    /**
     * 依赖ID
     */
    public static int dimenId18 = 2131165202;
    /**
     * 依赖ID
     */
    public static int dimenId19 = 2131165203;
    /**
     * 依赖ID
     */
    public static int dimenId20 = 2131165204;
    /**
     * 依赖ID
     */
    public static int dimenId21 = 2131165205;
    /**
     * 依赖ID
     */
    public static int dimenId22 = 2131165206;
    /**
     * 依赖ID
     */
    public static int dimenId23 = 2131165207;
    /**
     * 依赖ID
     */
    public static int dimenId24 = 2131165208;
    /**
     * 依赖ID
     */
    public static int dimenId25 = 2131165209;
    /**
     * 依赖ID
     */
    public static int dimenId26 = 2131165210;
    /**
     * 依赖ID
     */
    public static int dimenId27 = 2131165211;
    /**
     * 依赖ID
     */
    public static int dimenId28 = 2131165212;
    /**
     * 依赖ID
     */
    public static int dimenId29 = 2131165213;
    /**
     * 依赖ID
     */
    public static int dimenId30 = 2131165214;
    /**
     * 依赖ID
     */
    public static int dimenId31 = 2131165215;
    /**
     * 依赖ID
     */
    public static int dimenId32 = 2131165216;
    /**
     * 依赖ID
     */
    public static int dimenId33 = 2131165217;
    /**
     * 依赖ID
     */
    public static int dimenId34 = 2131165218;
    /**
     * 依赖ID
     */
    public static int dimenId35 = 2131165219;
    /**
     * 依赖ID
     */
    public static int dimenId36 = 2131165220;
    /**
     * 依赖ID
     */
    public static int dimenId37 = 2131165221;
    /**
     * 依赖ID
     */
    public static int dimenId38 = 2131165222;
    /**
     * 依赖ID
     */
    public static int dimenId39 = 2131165223;
    /**
     * 依赖ID
     */
    public static int dimenId40 = 2131165224;
    /**
     * 依赖ID
     */
    public static int dimenId41 = 2131165225;
    /**
     * 依赖ID
     */
    public static int dimenId42 = 2131165226;
    /**
     * 依赖ID
     */
    public static int dimenId43 = 2131165227;
    /**
     * 依赖ID
     */
    public static int dimenId44 = 2131165228;
    /**
     * 依赖ID
     */
    public static int dimenId45 = 2131165229;
    /**
     * 依赖ID
     */
    public static int dimenId46 = 2131165230;
    /**
     * 依赖ID
     */
    public static int dimenId47 = 2131165231;
    /**
     * 依赖ID
     */
    public static int dimenId48 = 2131165232;
    /**
     * 依赖ID
     */
    public static int dimenId49 = 2131165233;
    /**
     * 依赖ID
     */
    public static int dimenId50 = 2131165234;
    /**
     * 依赖ID
     */
    public static int dimenId51 = 2131165235;
    /**
     * 依赖ID
     */
    public static int dimenId52 = 2131165236;
    /**
     * 依赖ID
     */
    public static int dimenId53 = 2131165237;
    /**
     * 依赖ID
     */
    public static int dimenId54 = 2131165238;
    /**
     * 依赖ID
     */
    public static int dimenId55 = 2131165239;
    /**
     * 依赖ID
     */
    public static int dimenId56 = 2131165240;
    /**
     * 依赖ID
     */
    public static int dimenId57 = 2131165241;
    /**
     * 依赖ID
     */
    public static int dimenId58 = 2131165242;
    /**
     * 依赖ID
     */
    public static int dimenId59 = 2131165243;
    /**
     * 依赖ID
     */
    public static int dimenId60 = 2131165244;
    /**
     * 依赖ID
     */
    public static int dimenId61 = 2131165245;
    /**
     * 依赖ID
     */
    public static int dimenId62 = 2131165246;
    /**
     * 依赖ID
     */
    public static int dimenId63 = 2131165247;
    /**
     * 依赖ID
     */
    public static int dimenId64 = 2131165248;
    /**
     * 依赖ID
     */
    public static int dimenId65 = 2131165249;
    /**
     * 依赖ID
     */
    public static int dimenId66 = 2131165250;
    /**
     * 依赖ID
     */
    public static int dimenId67 = 2131165251;
    /**
     * 依赖ID
     */
    public static int dimenId68 = 2131165252;
    /**
     * 依赖ID
     */
    public static int dimenId69 = 2131165253;
    /**
     * 依赖ID
     */
    public static int dimenId70 = 2131165254;
    /**
     * 依赖ID
     */
    public static int dimenId71 = 2131165255;
    /**
     * 依赖ID
     */
    public static int dimenId72 = 2131165256;
    /**
     * 依赖ID
     */
    public static int dimenId73 = 2131165257;
    /**
     * 依赖ID
     */
    public static int dimenId74 = 2131165258;
    /**
     * 依赖ID
     */
    public static int dimenId75 = 2131165259;
    /**
     * 依赖ID
     */
    public static int dimenId76 = 2131165260;
    /**
     * 依赖ID
     */
    public static int dimenId77 = 2131165261;
    /**
     * 依赖ID
     */
    public static int dimenId78 = 2131165262;
    /**
     * 依赖ID
     */
    public static int dimenId79 = 2131165263;
    /**
     * 依赖ID
     */
    public static int dimenId80 = 2131165264;
    /**
     * 依赖ID
     */
    public static int dimenId81 = 2131165265;
    /**
     * 依赖ID
     */
    public static int dimenId82 = 2131165266;
    /**
     * 依赖ID
     */
    public static int dimenId83 = 2131165267;
}
