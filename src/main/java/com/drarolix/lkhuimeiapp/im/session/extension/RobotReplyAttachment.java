/*
 * Carries a robot reply payload as a chat attachment: parseData turns the incoming JSON object
 * into a RobotReplyData, and toJson writes it back out next to the type code.
 */
package com.drarolix.lkhuimeiapp.im.session.extension;

import com.alibaba.fastjson.JSONObject;
import com.tencent.qcloud.tim.uikit.bean.RobotReplyData;
import com.drarolix.lkhuimeiapp.utils.JsonUtils;
import com.drarolix.lkhuimeiapp.utils.Logger;

public class RobotReplyAttachment extends CustomAttachment {

    private RobotReplyData mRobotReplyData;

    public RobotReplyData getRobotReplyData() {
        return mRobotReplyData;
    }

    public void setRobotReplyData(RobotReplyData robotReplyData) {
        mRobotReplyData = robotReplyData;
    }

    /**
     * Both constructors pass the fixed type code 23 to the base class, and toJson later writes it
     * under "type".
     */
    public RobotReplyAttachment() {
        super(23);
    }

    public RobotReplyAttachment(RobotReplyData robotReplyData) {
        super(23);
        mRobotReplyData = robotReplyData;
    }

    @Override
    protected void parseData(JSONObject data) {
        Logger.d("data="+data.toJSONString());
        try {
            // The whole data object maps onto RobotReplyData. Any parse error is swallowed, so the
            // field keeps its earlier value, which is null for a new instance.
            mRobotReplyData = JsonUtils.fromJson(data.toJSONString(), RobotReplyData.class);
        } catch (Exception ignored) {

        }
        if (mRobotReplyData != null){
            Logger.d("mRobotReplyData="+mRobotReplyData.toString());
        }
    }

    @Override
    protected JSONObject packData() {
        return null;
    }

    @Override
    public String toJson(boolean send) {
        // The send flag is not read, and "data" is left out when no payload is set.
        JSONObject result = new JSONObject();
        result.put("type", type);
        if (mRobotReplyData != null){
            result.put("data", JsonUtils.toJson(mRobotReplyData));
        }
        return result.toJSONString();
    }
}
