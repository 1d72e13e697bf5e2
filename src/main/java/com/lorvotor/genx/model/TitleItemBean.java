/*
 * One settings-list row whose fields are set only through the init overloads. The no-arg init
 * gives an empty title with icon and type 0.
 */
package com.lorvotor.genx.model;

/**
 * 设置列表的一行：标题、图标、类型。init() 为空白行。
 */
public class TitleItemBean {

    private String title;
    private int iconRes;
    private int itemType;

    public void init() {
        init("", 0, 0);
    }

    public void init(String title, int iconRes, int itemType) {
        this.title = title;
        this.iconRes = iconRes;
        this.itemType = itemType;
    }

    public String getTitle() {
        return title;
    }

    public int getIconRes() {
        return iconRes;
    }

    public int getItemType() {
        return itemType;
    }
}
