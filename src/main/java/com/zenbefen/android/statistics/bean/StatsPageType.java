/*
 * Page types of a statistics report; only news_detail is defined.
 */
package com.zenbefen.android.statistics.bean;

/**
 * 统计页面类型
 */
public enum StatsPageType {
    news_detail
}
