/*
 * Immutable value for one share-board cell; ShareManager builds five per board and turns a tapped
 * grid position back into its platform through getPlatform.
 */
package unnamed;

import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * One platform on the share board: its label, its icon and the platform it shares to.
 */
public class ShareEntry {

    private final SHARE_MEDIA platform;
    private final CharSequence label;
    /**
     * A drawable resource id, not a bitmap.
     */
    private final int iconRes;

    public ShareEntry(SHARE_MEDIA platform, CharSequence label, int iconRes) {
        this.platform = platform;
        this.label = label;
        this.iconRes = iconRes;
    }

    public SHARE_MEDIA getPlatform() {
        return platform;
    }

    public CharSequence getLabel() {
        return label;
    }

    public int getIconRes() {
        return iconRes;
    }
}
