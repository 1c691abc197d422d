/*
 * Presents an input page that slides in from the bottom, for posting a comment, or a reply when
 * sendComment is false. onCreate reads the configured tips and hint, widens the window, takes the
 * ids, sign and statistics data from the intent's "extra" bundle, and then sets up the views.
 * Submitting checks the network and membership verification, then posts the text with the topic,
 * thread and optional reply id to the module's create URL. On a valid response it shows the
 * server's message, reports statistics and sets result 111. Cancel, back, an unconsumed touch and
 * any successful response all exit through goBack, which broadcasts finishComment under sign
 * before finishing.
 */
package com.zenbefen.android.factory;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenbefen.android.factory.adapter.SpotFixedCommentTipsAdapter;
import com.zenbefen.android.factory.bean.CloudStatisticsShareBean;
import com.zenbefen.android.factory.interfaces.IGoNextListener;
import com.zenbefen.android.factory.listeners.OnClickEffectiveListener;
import com.zenbefen.android.factory.member.MemberManager;
import com.zenbefen.android.factory.modspotbase.R;
import com.zenbefen.android.factory.util.AppLanguageUtils;
import com.zenbefen.android.factory.util.ConfigureUtils;
import com.zenbefen.android.factory.util.DataRequestUtil;
import com.zenbefen.android.factory.util.ThirdStatisticsUtil;
import com.zenbefen.android.factory.util.Util;
import com.zenbefen.android.factory.util.ValidateHelper;
import com.zenbefen.android.factory.util.json.JsonUtil;
import com.zenbefen.android.factory.util.statistics.NewsReportDataUtil;
import com.zenbefen.android.factory.util.ui.ToastUtil;
import com.zenbefen.android.library.EventUtil;
import com.zenbefen.android.statistics.HGLNewsReport;
import com.zenbefen.android.statistics.bean.StatsEventType;
import com.zenbefen.android.statistics.bean.StatsPageType;
import com.zenbefen.android.util.CustomToast;
import com.zenbefen.android.util.HGLNet;
import com.sobey.tmkit.dev.track2.AutoTrackerAgent;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 发表评论/回复的输入页 Activity
 */
public class SpotInteractActivity extends Activity {
    private EditText mContent;
    private TextView mCloseView;
    private Context mContext;
    private TextView mSubmitTv;
    private String thread_id;
    private String topic_id;                    //话题id
    private String reply_id;                    //回复id
    /**
     * content is filled from the input field only in createComment, right before initParams copies
     * it.
     */
    private String content,commentReplyHint;                        //内容
    private String sign,fixed_comment_tips;
    /**
     * The module's "api" entry from configuration, found by sign, and used to look up the
     * comment-create URL; null when the module has no data.
     */
    private Map<String, String> api_data;
    /**
     * Rebuilt by initParams on each submission and posted as the request parameters.
     */
    HashMap<String, Object> params;
    private TextView mShareTitle;
    /**
     * True for a new comment and false for a reply; also false when the intent has no extra
     * bundle.
     */
    private boolean sendComment;
    /**
     * Optional; when it is null, nothing is reported after a post.
     */
    private CloudStatisticsShareBean statiscsBean;

    private RecyclerView recyclerView;
    private SpotFixedCommentTipsAdapter adapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read before initViews, which uses it to decide whether to show the tip bar.
        fixed_comment_tips = ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/fixed_comment_tips", "");
        mContext = this;
        overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
        setContentView(R.layout.spot1_create_comment_layout);
        setFullScreen();
        // Intent data must be read before initViews, because sendComment picks the title and the
        // hint is loaded here.
        getIntentData();
        initViews();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(AppLanguageUtils.attachBaseContext(newBase));
    }

    private void initParams() {
        if (sendComment) {
            params = new HashMap<>();
            params.put("content", content);
            params.put("topic_id", topic_id);
            params.put("thread_id", thread_id);
            params.put("type", "comment");
        }else {
            params = new HashMap<>();
            params.put("content", content);
            params.put("topic_id", topic_id);
            params.put("thread_id",thread_id);
            params.put("type", "comment");
            params.put("reply_id", reply_id);
        }
    }

    private void setFullScreen() {
        WindowManager manager = getWindowManager();
        Display display = manager.getDefaultDisplay();
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // Stretches the window to the full display width; the other window attributes are written
        // back unchanged.
        params.width = display.getWidth();
        getWindow().setAttributes(params);

    }

    private void getIntentData() {
        Bundle bundle = getIntent().getBundleExtra("extra");
        // Without an extra bundle, sign falls back to an empty string and all ids stay null.
        sign = null != bundle ? bundle.getString("sign") : "";
        if (null != bundle) {
            topic_id = bundle.getString("topic_id");
            thread_id = bundle.getString("thread_id");
            reply_id = bundle.getString("reply_id");
            statiscsBean = (CloudStatisticsShareBean) bundle.getSerializable("statiscsBean");
            sendComment = bundle.getBoolean("sendComment");
        }
        Map<String, String> map = ConfigureUtils.getModuleData(sign);
        api_data = (null != map ? ConfigureUtils.toMap(map.get("api")) : null);
        commentReplyHint = ConfigureUtils.getMultiValue(ConfigureUtils.config_map, "attrs/commentReplyHint", "");

    }

    private void initViews() {
        mSubmitTv = findViewById(R.id.comment_submit_to);
        mCloseView = findViewById(R.id.comment_cancle_btn);
        mShareTitle = findViewById(R.id.share_title);
        if(sendComment){
            mShareTitle.setText(getResources().getString(R.string.spot_live_send_comment));
        }else{
            mShareTitle.setText(getResources().getString(R.string.spot_live_send_reply));
        }

        mCloseView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AutoTrackerAgent.onViewClick(v);
                goBack();
            }
        });
        // The request starts only after the network check passes and checkIsVerify reports a
        // logged-in user through goNext(true); goNext(false) does nothing.
        mSubmitTv.setOnClickListener(new OnClickEffectiveListener() {
            @Override
            public void onClickEffective(View v) {
                if (!Util.isConnected()) {
                    CustomToast.showToast(SpotInteractActivity.this, R.string.no_connection, 100);
                } else {
                    MemberManager.checkIsVerify(mContext, new IGoNextListener() {
                        @Override
                        public void goNext(boolean login) {
                            if (login) {
                                createComment();
                            }
                        }
                    });
                }

            }
        });
        mContent = findViewById(R.id.comment_edit_input);
        // The configured hint replaces the layout's hint only when it is non-empty.
        if(!TextUtils.isEmpty(commentReplyHint)){
            mContent.setHint(commentReplyHint);
        }
        if (!TextUtils.isEmpty(fixed_comment_tips)){
            setFixedTips();
        }
    }

    private void setFixedTips() {
        // Tips are separated by commas, so "Nice,Agree" gives two tips. String.split drops
        // trailing empty pieces, so "Nice,Agree," also gives two.
        final String[] tips = fixed_comment_tips.split(",");
        if (tips != null){
            recyclerView = findViewById(R.id.spot_comment_recycler);
            recyclerView.setVisibility(View.VISIBLE);
            adapter = new SpotFixedCommentTipsAdapter(Arrays.asList(tips), this);
            LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(adapter);
            adapter.setOnItemClickListener(new SpotFixedCommentTipsAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // Tapping a tip appends it to whatever is already typed instead of replacing
                    // it.
                    String content = mContent.getText().toString()+tips[position];
                    mContent.setText(content);
                }
            });
        }
    }

    public void goBack(){
        // Listeners registered under this sign are told the page closed, whether or not a comment
        // was sent.
        EventUtil.getInstance().post(sign,"finishComment",null);
        finish();
        // Called after finish to set the exit animation, which slides the page out toward the
        // bottom.
        overridePendingTransition(R.anim.slide_null, R.anim.slide_out_bottom);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
            // Any touch not consumed by a child view closes the page, once, when it lifts.
            if (event.getAction() == MotionEvent.ACTION_UP) {
                goBack();
            }
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back also closes through goBack, so the finishComment event and the exit animation still
        // run.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void createComment() {
        content = mContent.getText().toString();
        // Empty input only shows a prompt toast; the button is not disabled in this case.
        if (TextUtils.isEmpty(content)) {
            ToastUtil.showToast(mContext, getString(R.string.create_comment_content));
            return;
        }
        // Disabled before the request so repeated taps cannot post twice. Both response callbacks
        // enable it again.
        mSubmitTv.setClickable(false);
        initParams();
        // The endpoint is looked up under tuwenol_comment_create in this module's api map.
        String url = ConfigureUtils.getUrl(api_data,"tuwenol_comment_create");
        DataRequestUtil.getInstance(mContext).post(url, new HGLNet.SuccessResponseListener() {
            @Override
            public void successResponse(String response) {
                // If the response fails validation, no message is shown here, and the page still
                // closes through goBack below.
                if (ValidateHelper.isHogeValidData(mContext, response)) {

                    String copywriting = "",copywriting_credit = "";
                    try{
                        // The response is read as a JSON array whose first object may carry
                        // copywriting and copywriting_credit. Any parse error leaves both empty.
                        JSONArray jsonArray = new JSONArray(response);
                        JSONObject jsonObject = (JSONObject)jsonArray.get(0);
                        if(null != jsonObject){
                            if(jsonObject.has("copywriting")){
                                copywriting = JsonUtil.parseJsonBykey(jsonObject,"copywriting");
                            }
                            if(jsonObject.has("copywriting_credit")){
                                copywriting_credit = JsonUtil.parseJsonBykey(jsonObject,"copywriting_credit");
                            }
                        }

                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    // For example, no copywriting with a credit of "+5" gives the default success
                    // text followed by "，+5".
                    if(Util.isEmpty(copywriting)){
                        copywriting = getResources().getString(R.string.spot_live_send_success);
                    }
                    if(!Util.isEmpty(copywriting_credit)){
                        copywriting += "，"+copywriting_credit;
                    }
                    ToastUtil.showToast(SpotInteractActivity.this, copywriting);

                    commentSucessUploadStatitic();
                    // Result code 111 is set before goBack calls finish, so the calling page
                    // receives it.
                    setResult(111);
                }
                goBack();
                mSubmitTv.setClickable(true);
            }
        }, new HGLNet.ErrorResponseListener() {
            @Override
            public void errorResponse(String error) {
                // On error the page stays open with the typed text kept, so the user can try
                // again.
                mSubmitTv.setClickable(true);
                ValidateHelper.showFailureError(SpotInteractActivity.this, error);
            }
        }, params);
    }


    /**
     * 评论成功后统计
     */

    private void commentSucessUploadStatitic(){
        // Without statistics data from the calling page, nothing is reported.
        if(null == statiscsBean){
            return;
        }
        // The page type is always news_detail, and the comment text is the one just posted.
        statiscsBean.setComeFromWhichPage(String.valueOf(StatsPageType.news_detail));
        statiscsBean.setCommentContent(content);
        HGLNewsReport.sendNewsReportWithDict(NewsReportDataUtil.getContentDataParams(
                mContext,statiscsBean, String.valueOf(StatsEventType.comment)));
        // The third-party action is sent only when a previous action is recorded, using the fixed
        // labels "直播" and "评论".
        if (!TextUtils.isEmpty(statiscsBean.getStatiticsPreAction())) {
            ThirdStatisticsUtil.onNormalAction(mContext, statiscsBean.getTitle(),
                    statiscsBean.getStatiticsPreAction(), statiscsBean.getId(), "直播", "评论");
        }
    }


}
