/*
 * Maps a column's mod_id to the codes the comment backend uses: a module id, and the source_type
 * value sent when posting a comment. Both are pure when-lookups that fall back to the news value
 * on null or unknown input.
 */
package com.zenbefen.android.factory.comment

import kotlin.jvm.JvmStatic

object XYCommentUtil {
    /**
     * 根据栏目的mod_id获取小影HOGE-PC后台配置的模块id
     *
     * @param modId 栏目的mod_id
     */
    @JvmStatic
    fun getXYModuleId(modId: String?): String {
        // Only vod is renamed, to video; every other listed id maps to itself.
        return when (modId) {
            "news" -> {
                "news"
            }

            "vod" -> {
                "video"
            }

            MODULEID_ShortVideo -> {
                "shortvideo"
            }

            "live" -> {
                "live"
            }

            "tuji" -> {
                "tuji"
            }

            "drama" -> {
                "drama"
            }

            "contribute" -> {
                "contribute"
            }

            else -> {
                "news"
            }
        }
    }

    /**
     * 发布评论的参数source_type
     */
    @JvmStatic
    fun getRequestSourceType(modId: String?): String {
        // A raw "vod" is not listed and falls to else, giving 5, whereas "video" gives 7; null
        // also gives 5.
        return when (modId) {
            "bbs" -> {
                "1"
            }

            "hotlive" -> {
                "2"
            }

            "rong" -> {
                "3"
            }

            "live" -> {
                "4"
            }

            "news" -> {
                "5"
            }

            "tuji" -> {
                "6"
            }

            "video" -> {
                "7"
            }

            MODULEID_ShortVideo -> {
                "8"
            }

            "contribute" -> {
                "9"
            }

            "drama" -> {
                "10"
            }

            else -> {
                "5"
            }
        }
    }

    /**
     * Both lookups match against this constant, so changing it changes a case in each.
     */
    const val MODULEID_ShortVideo = "shortvideo"
}
