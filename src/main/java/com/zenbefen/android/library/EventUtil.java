/*
 * A lazily created singleton over the default EventBus. register and unregister check the bus
 * first, so repeated or unmatched calls do nothing. post wraps sign, action and payload in an
 * EventBean.
 */
package com.zenbefen.android.library;

import android.text.TextUtils;

import com.zenbefen.android.library.bean.EventBean;

import de.greenrobot.event.EventBus;

/**
 * Posts EventBeans on the default EventBus. Subscribers receive them in onEventMainThread(EventBean).
 */
public class EventUtil {

    private static EventUtil instance;

    public static synchronized EventUtil getInstance() {
        if (instance == null) {
            instance = new EventUtil();
        }
        return instance;
    }

    public void register(Object subscriber) {
        // EventBus throws on a second register of the same subscriber.
        if (!EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().register(subscriber);
        }
    }

    public void unregister(Object subscriber) {
        if (EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().unregister(subscriber);
        }
    }

    public void post(String sign, String action, Object object) {
        EventBus.getDefault().post(new EventBean(sign, action, object));
    }

    /**
     * Matches an event on both sign and action. TextUtils.equals treats two nulls as equal, so a
     * null argument matches only a null field, and a null event never matches.
     */
    public static boolean isEvent(EventBean eventBean, String sign, String action) {
        return eventBean != null && TextUtils.equals(sign, eventBean.sign) && TextUtils.equals(action, eventBean.action);
    }
}
