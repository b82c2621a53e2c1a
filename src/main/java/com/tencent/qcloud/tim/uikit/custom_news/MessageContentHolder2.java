/*
 * Fills a goods or order card from a custom IM message. The element's bytes are read as JSON, and
 * an integer type picks the card kind: 19 for goods, 21 for an order. Two payload shapes are
 * tried. The first has a top-level "type" with a "data" object. Only if that attempt throws, the
 * second is tried: a "k" object holding "type" and the card as "mGoodsData" or "mOrderData".
 * Tapping a goods card opens the goods detail page through ARouter, while order cards only
 * display. Subclasses then add their own content in layoutVariableViews.
 */
package com.tencent.qcloud.tim.uikit.custom_news;

import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.tencent.imsdk.v2.V2TIMCustomElem;
import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.bean.GoodsData;
import com.tencent.qcloud.tim.uikit.bean.OrderData;
import com.tencent.qcloud.tim.uikit.custom_transfer_money.MessageEmptyHolder2;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;

import org.json.JSONObject;

public abstract class MessageContentHolder2 extends MessageEmptyHolder2 {

    TextView tv_goods_name=null;
    TextView tv_goods_sum=null;
    ImageView iv_goods_cover=null;
    ConstraintLayout mRootView=null;

    public MessageContentHolder2(View rootView) {
        super(rootView);
        this.rootView = rootView;
        // 获取商品/订单卡片中的控件
        tv_goods_name=this.rootView.findViewById(R.id.tv_goods_name);
        iv_goods_cover=this.rootView.findViewById(R.id.iv_goods_cover);
        tv_goods_sum=this.rootView.findViewById(R.id.tv_goods_sum);
        // Clickable card container; each bind sets its listener for goods cards and clears it for
        // order cards.
        mRootView=this.rootView.findViewById(R.id.LinearOrderLink);

    }

    @Override
    public void layoutViews(MessageInfo msg, final int position) {
        // The parent override in MessageEmptyHolder2 is empty, so all binding happens in this
        // method.
        super.layoutViews(msg, position);

        final V2TIMCustomElem msgElem= msg.getTimMessage().getCustomElem();
        Gson gson=new Gson();
        String json=new String(msgElem.getData());
        Log.e("ch_im_message",json);

        //基础实体类
        try {
            // First shape, e.g. {"type":19,"data":{...}}. optInt gives 0 for a missing type, which
            // matches neither branch and leaves the card as last bound. A missing or non-object
            // "data" throws and moves on to the "k" shape below.
            final JSONObject msgObject=new JSONObject(json);
            // 获取消息类型
            int type = msgObject.optInt("type");
            // 获取附加字段data
            String data = msgObject.getJSONObject("data").toString();
            Log.e("ch_im_message", "type=" + type);
            if (type == 19) {
                // 商品消息
                final GoodsData bean = gson.fromJson(data,GoodsData.class);
                Log.e("ch_im_message", "bean=" + bean);
                tv_goods_name.setText(bean.getPro_name());
                tv_goods_sum.setText(bean.getPro_price());
                Glide.with(rootView)
                        .load(bean.getPro_logo())
                        .into(iv_goods_cover);
                // Only goods cards get a click handler; order cards clear any listener a
                // previous binding set on this view.
                mRootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The goods id passes through String.valueOf, so a numeric id arrives as
                        // its decimal text; share_user_id is sent explicitly as null.
                        ARouter.getInstance()
                                .build("/activity/GoodsDetailsActivity")
                                .withString("type", bean.getType())//商品类型
                                .withString("id", String.valueOf(bean.getGoodsId()))//商品ID
                                .withString("share_user_id", null)//熟人Id
                                .navigation();
                    }
                });
            } else if (type == 21) {
                // 订单消息
                OrderData bean=gson.fromJson(data,OrderData.class);
                mRootView.setOnClickListener(null);
                tv_goods_name.setText(bean.getPro_name());
                tv_goods_sum.setText(bean.getPro_price());
                Glide.with(rootView)
                        .load(bean.getPro_logo())
                        .into(iv_goods_cover);
            }
        } catch (Exception e) {
            //二级实体类：数据包在字段k中
            try{
                // Second shape, e.g. {"k":{"type":21,"mOrderData":...}}. getString returns a
                // nested object as its JSON text, so the card parses whether it is stored as an
                // object or as a string. getInt throws on a missing type, and every failure here
                // is ignored, leaving the views unchanged.
                JSONObject msgObject=new JSONObject(json);
                JSONObject kobject=msgObject.getJSONObject("k");
                int type = kobject.getInt("type");
                if (type == 19) {
                    // 商品消息
                    GoodsData bean = gson.fromJson(kobject.getString("mGoodsData"),GoodsData.class);

                    tv_goods_name.setText(bean.getPro_name());
                    tv_goods_sum.setText(bean.getPro_price());
                    Glide.with(rootView)
                            .load(bean.getPro_logo())
                            .into(iv_goods_cover);
                    mRootView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ARouter.getInstance()
                                    .build("/activity/GoodsDetailsActivity")
                                    .withString("type", bean.getType())//商品类型
                                    .withString("id", String.valueOf(bean.getGoodsId()))//商品ID
                                    .withString("share_user_id", null)//熟人Id
                                    .navigation();
                        }
                    });
                } else if (type == 21) {
                    // 订单消息
                    OrderData bean=gson.fromJson(kobject.getString("mOrderData"),OrderData.class);
                    mRootView.setOnClickListener(null);
                    tv_goods_name.setText(bean.getPro_name());
                    tv_goods_sum.setText(bean.getPro_price());
                    Glide.with(rootView)
                            .load(bean.getPro_logo())
                            .into(iv_goods_cover);
                }

            }catch (Exception es){

            }
        }

        // Reached whether either shape succeeded or both failed, so subclasses get the message
        // even when the card could not be filled.
        layoutVariableViews(msg, position);
    }

    /**
     * Left empty because MessageEmptyHolder2's constructor calls it before this class's field
     * initializers run, so any views set here would be reset to null; lookups happen in the
     * constructor instead.
     */
    @Override
    public void initVariableViews() {
    }

    // 子类在此填充自己的内容逻辑
    public abstract void layoutVariableViews(MessageInfo msg, int position);

    /**
     * The non-zero id only makes MessageEmptyHolder2's constructor call initVariableViews; that
     * class does not inflate it.
     */
    @Override
    public int getVariableLayout() {
        return R.layout.test_custom_message_layout1;
    }
}
