/*
 * Plain holder of string fields with getters and setters: an id, a title, the preceding action,
 * the source page and the comment text. Serializable, so it can be put into a Bundle or Intent as
 * an extra. No setter checks its value, and each field stays null until set.
 */
package com.zenbefen.android.factory.bean;

import java.io.Serializable;

/**
 * 内容统计所需的信息，由详情页传入评论页
 */
public class CloudStatisticsShareBean implements Serializable {
    private String id;
    private String title;
    private String statiticsPreAction;
    private String comeFromWhichPage;
    private String commentContent;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getStatiticsPreAction() {
        return statiticsPreAction;
    }

    public void setStatiticsPreAction(String statiticsPreAction) {
        this.statiticsPreAction = statiticsPreAction;
    }

    public String getComeFromWhichPage() {
        return comeFromWhichPage;
    }

    public void setComeFromWhichPage(String comeFromWhichPage) {
        this.comeFromWhichPage = comeFromWhichPage;
    }

    public String getCommentContent() {
        return commentContent;
    }

    public void setCommentContent(String commentContent) {
        this.commentContent = commentContent;
    }
}
