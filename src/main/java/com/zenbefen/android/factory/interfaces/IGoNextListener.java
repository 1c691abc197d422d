/*
 * Callback for the outcome of a check, such as MemberManager's sign-in check.
 */
package com.zenbefen.android.factory.interfaces;

/**
 * 校验结束后的回调，true 时继续下一步
 */
public interface IGoNextListener {
    void goNext(boolean goNext);
}
