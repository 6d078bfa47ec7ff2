/*
 * Shows the feedback SDK's default conversation as a list with a fixed greeting row on top, lets
 * the user post text, and syncs for developer replies at start, after each send and on a swipe.
 * onCreate sets up the views before building the adapter and calling loadReplies, since the
 * adapter is attached to replyList and the sync callback touches refreshLayout and replyList.
 * FeedbackSendListener, RefreshListener, ReplyListener and FeedbackHandler work through the
 * package-visible fields conversation, adapter, handler, replyList, refreshLayout and
 * contentInput. The adapter reads the conversation's reply list on every call instead of keeping a
 * copy, so each redraw shows what the conversation holds at that moment.
 */
package com.vellatia.wifipoint.wifi;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.vellatia.wifipoint.R;
import com.vellatia.wifipoint.common.AppSettings;
import com.umeng.fb.FeedbackAgent;
import com.umeng.fb.model.Conversation;
import com.umeng.fb.model.Reply;

import java.util.List;

public class FeedbackActivity extends AppCompatActivity {

    /**
     * Created along with the activity, so it is bound to the creating thread's looper; any message
     * posted to it redraws the adapter.
     */
    Handler handler = new FeedbackHandler(this);
    EditText contentInput;
    FeedbackActivity.FeedbackAdapter adapter;
    Conversation conversation;
    ListView replyList;
    private List<Reply> replies;
    private FeedbackAgent feedbackAgent;
    private ImageView sendButton;
    /**
     * Set to this in onCreate; the adapter inflates its rows with it.
     */
    private Context context;
    private Toolbar toolbar;
    SwipeRefreshLayout refreshLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.umeng_fb_activity_conversation);
        context = this;
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setTitle("向产品经理吐槽");
        initViews();
        feedbackAgent = new FeedbackAgent(this);
        // The conversation must exist before setAdapter below, because the list may ask the
        // adapter for its count as soon as it is attached.
        conversation = feedbackAgent.getDefaultConversation();
        adapter = new FeedbackAdapter();
        replyList.setAdapter(adapter);
        com.umeng.analytics.MobclickAgent.onEvent(this, "feedback");
        loadReplies();
        applyStatusBarStyle();
    }

    @Override
    protected void onResume() {
        super.onResume();
        com.umeng.analytics.MobclickAgent.onResume(this);
        com.umeng.analytics.MobclickAgent.onPageStart("FeedbackActivity");
    }

    @Override
    protected void onPause() {
        super.onPause();
        com.umeng.analytics.MobclickAgent.onPause(this);
        com.umeng.analytics.MobclickAgent.onPageEnd("FeedbackActivity");
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }


    private void applyStatusBarStyle() {
        AppSettings.setStatusBarStyle(this, 0);
    }

    private void initViews() {
        replyList = (ListView) findViewById(R.id.fb_reply_list);
        sendButton = (ImageView) findViewById(R.id.fb_send_btn);
        contentInput = (EditText) findViewById(R.id.fb_send_content);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.fb_reply_refresh);
        refreshLayout.setColorSchemeResources(R.color.accent, R.color.text_password_wrong, R.color.primary);
        sendButton.setOnClickListener(new FeedbackSendListener(this));
        refreshLayout.setOnRefreshListener(new RefreshListener(this));
    }


    /**
     * Each call starts a conversation sync with a new ReplyListener, which stops the refresh
     * spinner and, when developer replies arrive, redraws and scrolls the list.
     */
    final void loadReplies() {
        conversation.sync(new ReplyListener(this));
    }

    /**
     * Row 0 is the greeting; row p for p of 1 or more shows reply p - 1. With three replies
     * getCount is 4 and row 2 shows the reply at index 1.
     */
    class FeedbackAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // The extra row is the greeting, so an empty conversation still shows one row.
            return conversation.getReplyList().size() + 1;
        }

        /** Returns the reply shown at the position, shifted by the greeting row (which has none). */
        @Override
        public Object getItem(int position) {
            return position == 0 ? null : conversation.getReplyList().get(position - 1);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getItemViewType(int position) {
            // Type 0 covers the greeting and developer replies, which both use fb_custom_item;
            // type 1 is user replies in fb_custom_replyitem. The list recycles views only within a
            // type, which keeps a reused row's layout correct.
            if (position == 0) {
                return 0;
            }
            Reply reply = conversation.getReplyList().get(position - 1);
            if (Reply.TYPE_DEV_REPLY.equals(reply.type)) {
                return 0;
            } else {
                return 1;
            }
        }

        @Override
        public int getViewTypeCount() {
            // Must match the two values getItemViewType returns.
            return 2;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            if (position == 0) {
                ViewHolder holder = null;
                if (view == null) {
                    view = LayoutInflater.from(context).inflate(R.layout.fb_custom_item, null);
                    holder = new ViewHolder();
                    holder.textView = (TextView) view.findViewById(R.id.fb_reply_item);
                    view.setTag(holder);
                } else {
                    holder = (ViewHolder) view.getTag();
                }
                holder.textView.setText(R.string.default_reply);
            } else {
                Reply reply = conversation.getReplyList().get(position - 1);
                ViewHolder holder = null;
                // The layout is picked only when inflating; a recycled view already has the right
                // layout because it comes from the same view type.
                if (view == null) {
                    if (Reply.TYPE_DEV_REPLY.equals(reply.type)) { // 开发者回复 type=dev_reply
                        view = LayoutInflater.from(context).inflate(R.layout.fb_custom_item, null);
                    } else {
                        view = LayoutInflater.from(context).inflate(R.layout.fb_custom_replyitem, null);
                    }
                    holder = new ViewHolder();
                    holder.textView = (TextView) view.findViewById(R.id.fb_reply_item);
                    view.setTag(holder);
                } else {
                    holder = (ViewHolder) view.getTag();
                }

                holder.textView.setText(reply.content);
            }

            return view;
        }

        /**
         * Caches the row's TextView in the view tag so recycled rows skip findViewById; both row
         * layouts use the id fb_reply_item.
         */
        class ViewHolder {
            TextView textView;
        }
    }
}
