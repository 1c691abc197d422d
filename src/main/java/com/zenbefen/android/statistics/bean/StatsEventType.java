/*
 * Event types of a statistics report; only comment is defined.
 */
package com.zenbefen.android.statistics.bean;

/**
 * 统计事件类型
 */
public enum StatsEventType {
    comment
}
