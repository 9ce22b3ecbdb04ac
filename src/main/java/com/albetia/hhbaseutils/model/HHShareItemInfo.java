/*
 * Immutable icon, title, platform id and sort key for one share option; lists of these sort
 * ascending by sortIndex.
 */
package com.albetia.hhbaseutils.model;

/**
 * 分享窗口中的一项，按sortIndex排序
 */
public class HHShareItemInfo implements Comparable<HHShareItemInfo> {
    private final int imageResID;
    private final int titleResID;
    /**
     * 分享平台：0微信好友，1微信朋友圈，2QQ或QQ空间，3新浪微博
     */
    private final int id;
    private final int sortIndex;

    public HHShareItemInfo(int imageResID, int titleResID, int id, int sortIndex) {
        this.imageResID = imageResID;
        this.titleResID = titleResID;
        this.id = id;
        this.sortIndex = sortIndex;
    }

    public int getImageResID() {
        return imageResID;
    }

    public int getTitleResID() {
        return titleResID;
    }

    public int getId() {
        return id;
    }

    @Override
    public int compareTo(HHShareItemInfo another) {
        // Integer.compare avoids the overflow that subtracting two indexes could cause. For
        // example, sortIndex 1 against 3 gives a negative result, so 1 sorts first.
        return Integer.compare(sortIndex, another.sortIndex);
    }
}
