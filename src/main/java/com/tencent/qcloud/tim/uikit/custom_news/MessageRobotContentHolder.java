/*
 * Shows a customer-service robot reply. The custom element's JSON supplies the "content" text, and
 * its "problems" array, when present, becomes a tappable question list with a human-agent entry
 * appended. Tapping a row turns that question back into JSON and passes it to sendRobotText, which
 * subclasses implement. The list is hidden at the start of each bind and shown only once the
 * questions parse, so a missing field or bad JSON leaves it hidden.
 */
package com.tencent.qcloud.tim.uikit.custom_news;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tencent.imsdk.v2.V2TIMCustomElem;
import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.bean.RobotReplyData;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.utils.DateTimeUtil;

import java.util.Date;
import java.util.List;

import org.json.JSONObject;

/**
 * 机器人消息布局(机器人)
 */
public abstract class MessageRobotContentHolder
        extends com.tencent.qcloud.tim.uikit.receive_transfer_accounts.MessageEmptyHolder2 {
    private static final String TAG = "MRobotContentHolder";

    public TextView chatTimeText;
    public LinearLayout msgContentFrame;
    public CheckBox mMutiSelectCheckBox;
    public RelativeLayout rightGroupLayout;
    public RelativeLayout mContentLayout;//中间内容布局父类
    private RecyclerView mRecyclerView;//问题列表

    public TextView chat_tv;

    public MessageRobotContentHolder(View itemView){
        super(itemView);
        rootView = itemView;
        chatTimeText = rootView.findViewById(R.id.chat_time_tv);//消息时间
        msgContentFrame = itemView.findViewById(R.id.msg_content_fl);//中间内容布局父类
        mMutiSelectCheckBox = rootView.findViewById(R.id.select_checkbox);//多选框
        rightGroupLayout = rootView.findViewById(R.id.right_group_layout);
        mContentLayout = rootView.findViewById(R.id.messsage_content_layout);//中间内容布局父类
        chat_tv=(TextView)itemView.findViewById(R.id.chat_tv);
        mRecyclerView = itemView.findViewById(R.id.robot_rv);
    }

    @Override
    public int getVariableLayout() {
        return R.layout.item_custom_msg_robot;
    }

    /**
     * 设置自定义布局
     * @param layoutId 自定义布局的id
     */
    private void setVariableLayout(int layoutId) {
        // Inflates only into an empty frame, so repeated calls do not add duplicate copies;
        // initVariableViews runs either way.
        if(msgContentFrame.getChildCount() == 0){
            View.inflate(rootView.getContext(), layoutId, msgContentFrame);
            }
        initVariableViews();
    }

    /**
     * 额外的初始化
     */
    private void initVariableLayout() {
        if(getVariableLayout() != 0){
            setVariableLayout(getVariableLayout());
        }
    }


    @Override
    public void layoutViews(MessageInfo msg, final int position) {
        super.layoutViews(msg, position);

        V2TIMCustomElem v2TIMCustomElem = msg.getTimMessage().getCustomElem();
        String data = new String(v2TIMCustomElem.getData());
        Log.i(TAG,"自定义机器人消息data="+data);

        // Hidden first so a reused holder does not keep an earlier message's question list when
        // this one has none or fails to parse.
        mRecyclerView.setVisibility(View.GONE);

        JSONObject object = null;
        try {
            object = new JSONObject(data);
            // getString throws when "content" is missing, which skips the time, background and
            // list steps and lands in the catch.
            chat_tv.setText(object.getString("content"));
            // Message time is in seconds, and the long literal keeps the multiplication in long,
            // so e.g. 1700000000 becomes 1700000000000 milliseconds for Date.
            chatTimeText.setText(DateTimeUtil.getTimeFormatText(new Date(msg.getMsgTime() * 1000L)));
            msgContentFrame.setBackgroundResource(R.drawable.chat_left_live_group_bg);
            // A JSON array comes back as its text. A missing key throws into the catch, and an
            // empty string takes the else branch.
            String result=object.getString("problems");
            Log.i(TAG,"result="+result);
            if(!TextUtils.isEmpty(result)){
                Log.i(TAG,"mRecyclerView="+mRecyclerView);
                //加元素到list集合中
                Gson gson = new Gson();
                // Gson yields null for the text null, in which case the list stays hidden.
                List<RobotReplyData.RobotProblems> list = gson.fromJson(result, new TypeToken<List<RobotReplyData.RobotProblems>>(){}.getType());
                if(list!=null){
                    // The human-agent row, id -1, is added after the parsed questions so it is
                    // always last; tapping it sends its JSON like any other row.
                    RobotReplyData.RobotProblems problems=new RobotReplyData.RobotProblems();
                    problems.setQuestions_title("召唤人工客服");
                    problems.setQuestions_id("-1");
                    problems.setQuestions_content("在线人工客服");
                    list.add(problems);
                    mRecyclerView.setVisibility(View.VISIBLE);
                    // A new adapter per bind replaces the previous message's list.
                    RecyclerviewAdapter recyclerviewAdapter = new RecyclerviewAdapter(rootView.getContext(), list);
                    mRecyclerView.setAdapter(recyclerviewAdapter);
                }
            }else{
                mRecyclerView.setVisibility(View.GONE);
                Log.i(TAG,"msgListsisEmpty");
            }
        } catch (Exception e) {
            mRecyclerView.setVisibility(View.GONE);
            Log.e(TAG,e.getMessage());
        }
    }

    /**
     * Receives the JSON of the tapped question, including the appended -1 entry.
     */
    public abstract void sendRobotText(String robot);

    @Override
    public void initVariableViews() {
    }

    /**
     * 内部类recyclerView适配器
     */
    public class RecyclerviewAdapter extends RecyclerView.Adapter<RecyclerviewAdapter.ViewHolder> {

        private List<RobotReplyData.RobotProblems> datas;
        private Context context;

        public RecyclerviewAdapter(Context context, List<RobotReplyData.RobotProblems> list) {
            this.context = context;
            datas = list;
        }

        @Override
        public RecyclerviewAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
            // attachToRoot is false because RecyclerView attaches row views itself.
            View view = LayoutInflater.from(context).inflate(R.layout.item_custom_msg_robot_list, viewGroup, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerviewAdapter.ViewHolder viewHolder, final int position) {
            viewHolder.name.setText(datas.get(position).getQuestions_title());
            // The listener keeps the bind-time position, which stays valid because the adapter's
            // list is not changed after creation.
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 点击事件
                    Gson gson = new Gson();
                    String robotReply=gson.toJson(datas.get(position));
                    // Calls the enclosing holder's abstract method, reachable because this adapter
                    // is a non-static inner class.
                    sendRobotText(robotReply);
                }
            });
        }

        @Override
        public int getItemCount() {
            // Includes the appended entry, e.g. three parsed questions give four rows.
            return datas.size();
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            private TextView name;

            public ViewHolder(View itemView) {
                super(itemView);
                name = (TextView) itemView.findViewById(R.id.tv_robot_list);
            }
        }
    }

}
