/*
 * Sends comment-service requests through withIO, giving each a block and an onError handler, and
 * reports outcomes through LiveData using postValue, which may be called from any thread. Each
 * call resolves its endpoint from the configured api map by a comment_xy key, creates the service
 * through HgServiceFactory, and posts either the result or an error value. Most methods accept
 * caller-supplied LiveData and default to the shared fields, so different lists can be routed to
 * separate observers. Creating a comment is the one signed request: its fields are gathered into a
 * map, HMAC-signed, and sent in the body with the same timestamp.
 */
package com.zenbefen.android.factory.comment

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.zenbefen.android.factory.bean.XYBaseRespDefault
import com.zenbefen.android.factory.comment.api.XYCommentApiService
import com.zenbefen.android.factory.comment.api.XYCreateCommentBody
import com.zenbefen.android.factory.comment.bean.XYCommentCountParam
import com.zenbefen.android.factory.comment.bean.XYCommentListParam
import com.zenbefen.android.factory.comment.bean.XYCommentListResult
import com.zenbefen.android.factory.comment.bean.XYCommentReplyListParam
import com.zenbefen.android.factory.comment.bean.XYCreateCommentParam
import com.zenbefen.android.factory.comment.bean.XYLikeCommentParam
import com.zenbefen.android.factory.comment.bean.XYMyCommentListParam
import com.zenbefen.android.factory.ext.withIO
import com.zenbefen.android.factory.util.ConfigureUtils
import com.zenbefen.android.factory.util.HmacSha256Util
import com.zenbefen.android.factory.util.apiservice.HgServiceFactory
import com.zenbefen.android.factory.variable.Variable

import java.util.Locale

/**
 * @description 小影评论接口逻辑
 */
class XYCommentViewModel : ViewModel() {
    companion object {
        /**
         * Used as the HMAC key when computeSign signs a new comment.
         */
        const val SIGN_CODE = "YOUR_SIGN_CODE"
    }

    /**
     * Default target of both getCommentList and getMyCommentList, so without explicit targets both
     * feed the same observers.
     */
    val commentListLiveData = MutableLiveData<XYCommentListResult>()
    val commentListErrorLiveData = MutableLiveData<String>()
    /**
     * Receives null whenever createComment throws.
     */
    val createCommentLiveData = MutableLiveData<XYBaseRespDefault?>()
    /**
     * Default error target for likeComment; being private, nothing outside this class can observe
     * it.
     */
    private val likeErrorLiveData = MutableLiveData<String>()
    /**
     * Default target of getCommentCount; it receives "0" on failure.
     */
    val commentCountLiveData = MutableLiveData<String>()

    /**
     * Returns the empty string when the key is missing from the api map.
     */
    private fun getApi(key: String): String {
        return ConfigureUtils.getMultiValue(ConfigureUtils.api_map, key, "")
    }

    /**
     * 按key排序拼接非空参数后做HmacSha256签名，结果转大写
     */
    private fun computeSign(map: Map<String, String>): String {
        // Pairs are joined in ascending key order. For example, {timestamp=1, content=hi,
        // comment_id=""} sorts to comment_id, content, timestamp; the empty comment_id is dropped,
        // giving "content=hi&timestamp=1".
        var sign = ""
        for ((key, value) in map.toSortedMap()) {
            if (value.isNotEmpty()) {
                // A separator goes before every pair except the first; skipped empty values add
                // neither a pair nor a separator.
                if (sign.isNotEmpty() && !sign.endsWith("&")) {
                    sign += "&"
                }
                sign += "$key=$value"
            }
        }
        // The digest from HmacSha256Util is upper-cased before being sent as the sign value.
        return HmacSha256Util.generateHashWithHmac256(sign, SIGN_CODE).uppercase(
            Locale.getDefault()
        )
    }

    /**
     * 获取评论列表
     */
    @JvmOverloads
    fun getCommentList(
        xyParam: XYCommentListParam,
        listLiveData: MutableLiveData<XYCommentListResult> = commentListLiveData,
        errorLiveData: MutableLiveData<String> = commentListErrorLiveData
    ) {
        // A thrown exception posts its message, or an empty string if it has none; a null response
        // also posts an empty string.
        withIO(onError = {
            errorLiveData.postValue(it.message ?: "")
        }, block = {
            val result = HgServiceFactory.createService(
                XYCommentApiService::class.java
            ).getCommentList(getApi("comment_xy/list"), xyParam)
            if (result != null) {
                listLiveData.postValue(result)
            } else {
                errorLiveData.postValue("")
            }
        })
    }

    /**
     * 获取回复列表
     */
    fun getCommentReplyList(
        xyParam: XYCommentReplyListParam,
        liveData: MutableLiveData<XYCommentListResult>,
        errorData: MutableLiveData<String>?
    ) {
        // errorData is nullable; when it is null, failures are dropped and only successes reach
        // liveData.
        withIO(onError = {
            errorData?.postValue(it.message ?: "")
        }, block = {
            val result = HgServiceFactory.createService(
                XYCommentApiService::class.java
            ).getCommentReplyList(getApi("comment_xy/reply_list"), xyParam)
            if (result != null) {
                liveData.postValue(result)
            } else {
                errorData?.postValue("")
            }
        })
    }

    /**
     * 发表评论
     */
    fun createComment(
        xyParam: XYCreateCommentParam
    ) {
        // Any exception posts null; otherwise whatever the service returns is posted unchanged.
        withIO(onError = {
            createCommentLiveData.postValue(null)
        }, block = {
            //1.签名
            val timestamp = System.currentTimeMillis().toString()
            val sMap = mutableMapOf<String, String>().apply {
                // Required fields are always put in the map, but computeSign leaves out any whose
                // value is empty.
                this["content"] = xyParam.content
                this["content_type"] = xyParam.content_type
                this["source_type"] = xyParam.source_type
                this["target_id"] = xyParam.target_id
                this["target_type_tag"] = xyParam.target_type_tag
                this["target_content"] = xyParam.target_content.stringValue
                // The same timestamp string goes into the body below, so the signed values and the
                // sent values agree.
                this["timestamp"] = timestamp
                this["customer_id"] = Variable.CUSTOMER_ID
                // Optional fields enter the map only when non-empty, matching the body's apply
                // block below; the two must stay in step or the signature would cover different
                // fields than those sent.
                if (!xyParam.comment_id.isNullOrEmpty()) {
                    this["comment_id"] = xyParam.comment_id ?: ""
                }
                if (!xyParam.column_id.isNullOrEmpty()) {
                    this["column_id"] = xyParam.column_id ?: ""
                }
                if (!xyParam.column_name.isNullOrEmpty()) {
                    this["column_name"] = xyParam.column_name ?: ""
                }
            }
            //2.拼接body
            val bodyParam = XYCreateCommentBody(
                xyParam.content,
                xyParam.content_type,
                xyParam.source_type,
                xyParam.target_id,
                xyParam.target_type_tag,
                xyParam.target_content.stringValue,
                timestamp,
                Variable.CUSTOMER_ID,
                computeSign(sMap),
            ).apply {
                // Mirrors the optional fields added to the signed map above.
                if (!xyParam.comment_id.isNullOrEmpty()) {
                    comment_id = xyParam.comment_id ?: ""
                }
                if (!xyParam.column_id.isNullOrEmpty()) {
                    column_id = xyParam.column_id ?: ""
                }
                if (!xyParam.column_name.isNullOrEmpty()) {
                    column_name = xyParam.column_name ?: ""
                }
            }
            //3.请求
            val bean = HgServiceFactory.createService(
                XYCommentApiService::class.java
            ).createComment(
                getApi("comment_xy/create"),
                bodyParam
            )
            createCommentLiveData.postValue(bean)
        })
    }

    /**
     * 点赞
     */
    @JvmOverloads
    fun likeComment(
        xyParam: XYLikeCommentParam,
        likeCommentLiveData: MutableLiveData<Boolean>,
        errorData: MutableLiveData<String> = likeErrorLiveData
    ) {
        // Exceptions post false, but a null result posts only to errorData and leaves
        // likeCommentLiveData without any update.
        withIO(onError = {
            likeCommentLiveData.postValue(false)
        }, block = {
            val result = HgServiceFactory.createService(
                XYCommentApiService::class.java
            ).likeComment(getApi("comment_xy/like"), xyParam)
            if (result != null) {
                likeCommentLiveData.postValue(true)
            } else {
                errorData.postValue("")
            }
        })
    }

    /**
     * 获取评论总数
     */
    @JvmOverloads
    fun getCommentCount(
        xyParam: XYCommentCountParam,
        commentLiveData: MutableLiveData<String> = commentCountLiveData
    ) {
        // On failure observers receive "0" instead of no update at all.
        withIO(onError = {
            commentLiveData.postValue("0")
        }, block = {
            val count = HgServiceFactory.createService(
                XYCommentApiService::class.java
            ).getCommentCount(getApi("comment_xy/count"), xyParam)
            commentLiveData.postValue(count)
        })
    }

    /**
     * 获取我的发表评论列表
     */
    @JvmOverloads
    fun getMyCommentList(
        xyParam: XYMyCommentListParam,
        listLiveData: MutableLiveData<XYCommentListResult> = commentListLiveData,
        errorLiveData: MutableLiveData<String> = commentListErrorLiveData
    ) {
        // Same error handling as getCommentList: an exception posts its message, or empty, and a
        // null result posts an empty string.
        withIO(onError = {
            errorLiveData.postValue(it.message ?: "")
        }, block = {
            val result = HgServiceFactory.createService(
                XYCommentApiService::class.java
            ).getMyCommentList(getApi("comment_xy/my_list"), xyParam)
            if (result != null) {
                listLiveData.postValue(result)
            } else {
                errorLiveData.postValue("")
            }
        })
    }

}
