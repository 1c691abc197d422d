/*
 * Forwards app analytics events to two tracking libraries: init and setUerInfo configure
 * AutoTracker, and the other static methods wrap Statistics2MainInit calls. The static memberId is
 * set by onLogin and cleared by onLogout. It is passed as the first argument of every page, news,
 * interaction, playback, search and report event. Events sent before onLogin therefore carry null,
 * and events sent after onLogout carry an empty string. sdkInit loads ThirdPlatVariable's values
 * before passing SOBEY_AREA_ID to SDKInit.
 */
package com.zenbefen.android.factory;

import android.content.Context;
import android.text.TextUtils;

import com.example.sdk2.statisticssdk.Statistics2MainInit;
import com.zenbefen.android.factory.bean.UserBean;
import com.zenbefen.android.factory.util.thirdlib.ThirdLibInitialize;
import com.zenbefen.android.factory.variable.ThirdPlatVariable;
import com.zenbefen.android.util.ConvertUtils;
import com.zenbefen.android.util.LogUtil;
import com.sobey.tmkit.dev.track2.AutoTracker;
import com.sobey.tmkit.dev.track2.model.UserInfo;

public class FCMobTrackerUtil implements ThirdLibInitialize {

    @Override
    public void init(Context context) {
        LogUtil.i("ThirdLibInitialize-FCMobTrackerUtil init");
        // The same fixed channel label is set for every install; click events are switched on
        // right after.
        AutoTracker.setAppChannel("默认渠道");
        AutoTracker.enableClickEvent(true);
    }

    //=======================用户登录======================================//
    //当前登录人的memberId
    private static String memberId;

    /**
     * 用户登录后调用
     **/
    public static void setUerInfo(UserBean member) {
        // A null member returns early and sends nothing, so the tracker keeps whatever user it had
        // before.
        if(member == null){
            return;
        }
        UserInfo userInfo = new UserInfo();
        userInfo.userCode = member.getId();
        userInfo.userName = member.getNick_name();
        userInfo.realName = member.getName();
        userInfo.mobile = member.getMobile();
        // A null or empty sex leaves userInfo.sex at its default. The value "男" maps to 1 and any
        // other non-empty value maps to 0, so "女" gives 0.
        if(!TextUtils.isEmpty(member.getSex())){
            userInfo.sex = TextUtils.equals("男",member.getSex())?1:0;
        }
        userInfo.headPic = member.getAvatar();
        AutoTracker.getInstance().setUser(userInfo);
    }


    //==================================统计2.0·start===================================================//

    public static void sdkInit(Context context, String appVersion, String netType) {
        // This runs first so that SOBEY_AREA_ID is read on the next line after initSobeyVariable
        // has set it.
        ThirdPlatVariable.initSobeyVariable();
        Statistics2MainInit.SDKInit(context, ThirdPlatVariable.SOBEY_AREA_ID, appVersion, netType, "");
    }

    public static void onAppStart() {
        // The return value of appStart is only logged and is not passed back to the caller.
        LogUtil.i("SobeyTracker", "onAppStart:" + Statistics2MainInit.appStart(""));
    }

    public static void onAppStop(int sessionCount, int runTimeLen) {
        LogUtil.i("SobeyTracker", "onAppStop:" + Statistics2MainInit.appStop(sessionCount, runTimeLen));
    }

    //=========页面统计常量========
    private static final String START = "0";//开始访问
    /**
     * START and END are the visit-type argument of pageInfoVisit and newsInfoVisit, and they pair
     * each In call with its matching Out call.
     */
    private static final String END = "1";//结束访问


    //---------------------------Login--------------------
    public static void onLogin(String userCode, String loginName) {
        // The second argument of appLogin tells login (1) from logout (2). userCode is not sent
        // here; it is kept for the events that follow.
        Statistics2MainInit.appLogin(loginName, 1);
        memberId = userCode;
    }

    public static void onLogout(String userCode, String loginName) {
        Statistics2MainInit.appLogin(loginName, 2);
        // Logout stores an empty string rather than null, so later events still pass a non-null
        // member id.
        memberId = "";
    }

    //---------------------------页面Page--------------------
    public static void onPageIn(String blockId, String blockName, boolean isHomePageBlock, String columnInfoId, String pChannel) {
        // Entry events report a duration of 0 and map isHomePageBlock to 1 or 0; onPageOut sends
        // the real totalTime with END.
        Statistics2MainInit.pageInfoVisit(memberId, blockId, blockName, 0, 1, isHomePageBlock ? 1 : 0, START, columnInfoId, "", pChannel);
    }

    public static void onPageOut(String blockId, String blockName, int totalTime, boolean isHomePageBlock, String columnInfoId, String pChannel) {
        Statistics2MainInit.pageInfoVisit(memberId, blockId, blockName, totalTime, 1, isHomePageBlock ? 1 : 0, END, columnInfoId, "", pChannel);
    }

    //---------------------------New--------------------
    public static void onNewsDetailIn(String id, String title, String cateId, String cateName, String flag, String propId) {
        // The entry event sends an empty string where onNewsDetailOut sends pChannel, so only the
        // exit event carries the channel.
        Statistics2MainInit.newsInfoVisit(memberId, id, title, cateId, START, cateName, 0, flag, propId, "", "");
    }

    public static void onNewsDetailOut(String id, String title, String cateId, String cateName, int totalTime, String flag, String propId, String pChannel) {
        Statistics2MainInit.newsInfoVisit(memberId, id, title, cateId, END, cateName, totalTime, flag, propId, "", pChannel);

    }

    public static void onFavor(String id, String title, String flag) {
        Statistics2MainInit.newsInfoCollect(memberId, id, title, flag, true);
    }

    public static void onCancelFavor(String id, String title, String flag) {
        Statistics2MainInit.newsInfoCollect(memberId, id, title, flag, false);
    }

    public static void onComment(String id, String title, String content, String flag) {
        Statistics2MainInit.commentaryLog(memberId, id, title, content, flag);
    }

    public static void onShare(String id, String title, String medium, String flag) {
        // The medium arrives as a string and is converted with ConvertUtils.toInt before it is
        // sent.
        Statistics2MainInit.shareLog(memberId, id, title, ConvertUtils.toInt(medium), flag);
    }

    public static void onThumbsUp(String id, String title, String flag) {
        // thumbsUpLog takes 1 for a like and 2 for a cancelled like, the same scheme as appLogin.
        Statistics2MainInit.thumbsUpLog(memberId, id, title, 1, flag);
    }

    public static void onCancelThumbsUp(String id, String title, String flag) {
        Statistics2MainInit.thumbsUpLog(memberId, id, title, 2, flag);
    }

    public static void onVideoPlay(String videoId, String videoName, int playTimes, boolean isOnDemand) {
        Statistics2MainInit.newsVideoPlay(memberId, videoId, videoName, playTimes, isOnDemand);
    }

    //---------------------------点播直播--------------------
    public static void onLivePlay(String programId, String programName, int snapInterval, String phoneId) {
        Statistics2MainInit.livePlay(memberId, programId, programName, 60, 2, snapInterval, phoneId);
    }

    //---------------------------电视台点播--------------------
    public static void onTvPlay(String programId, String programName) {
        Statistics2MainInit.tvPlay(memberId, programId, programName, 60, 4);
    }

    //---------------------------搜索引擎--------------------
    public static void onSearch(String txt) {
        Statistics2MainInit.searchLog(memberId, txt);
    }

    //---------------------------上报--------------------
    public static void onReport(String title, String id, String cateId) {
        Statistics2MainInit.reportLog(memberId, title, id, cateId, "6");
    }

}
