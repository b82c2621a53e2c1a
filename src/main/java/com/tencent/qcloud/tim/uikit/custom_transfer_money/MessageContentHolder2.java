/*
 * Fills an order card from a custom IM message: cover, order number, status label, product name,
 * cost and an item-count summary. The order JSON comes from a nested k.mOrderData object read
 * through OrderNewsBean or, when there is no "k", from the top-level "data" field; either way it
 * is then parsed into OrderData. Tapping the card asks the "/api/AppData" provider whether the
 * user is a merchant, then opens the shop or the buyer order detail page. Parse and binding
 * failures are swallowed, and layoutVariableViews runs afterwards unless the parsed order is null.
 */
package com.tencent.qcloud.tim.uikit.custom_transfer_money;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.tencent.imsdk.v2.V2TIMCustomElem;
import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.bean.OrderData;
import com.tencent.qcloud.tim.uikit.bean.OrderNewsBean;
import com.tencent.qcloud.tim.uikit.ch_api.isBusinessApi;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.MessageLayoutUI;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;

import org.json.JSONObject;

public abstract class MessageContentHolder2 extends MessageEmptyHolder2 {


    public MessageLayoutUI.Properties properties = MessageLayoutUI.Properties.getInstance();
    ImageView iv_cover=null;
    TextView tv_order_id=null;
    TextView tv_name=null;
    TextView tv_order_type=null;
    TextView tv_money=null;
    TextView tv_describe=null;
    RelativeLayout RelatOrder=null;
    LinearLayout LinearOrder=null;

    public MessageContentHolder2(View rootView) {
        super(rootView);
        this.rootView = rootView;
        // 获取订单卡片中的控件
        RelatOrder=this.rootView.findViewById(R.id.RelatOrder);
        iv_cover=this.rootView.findViewById(R.id.iv_cover);
        tv_order_id=this.rootView.findViewById(R.id.tv_order_id);
        tv_name=this.rootView.findViewById(R.id.tv_name);
        tv_order_type=this.rootView.findViewById(R.id.tv_order_type);
        tv_money=this.rootView.findViewById(R.id.tv_money);
        tv_describe=this.rootView.findViewById(R.id.tv_describe);
        LinearOrder=this.rootView.findViewById(R.id.LinearOrder);
    }

    @Override
    public void layoutViews(MessageInfo msg, final int position) {
        super.layoutViews(msg, position);

        V2TIMCustomElem v2TIMCustomElem = msg.getTimMessage().getCustomElem();
        Gson gson =new Gson();
        String data = new String(v2TIMCustomElem.getData());
        try{
            // The payload is parsed twice: as a JSONObject for the plain "data" field, and by Gson
            // into OrderNewsBean for the nested shape.
            final JSONObject object = new JSONObject(data);
            String dds = null;
            //订单消息实体类
            OrderNewsBean orderNewsList = gson.fromJson(data, OrderNewsBean.class);
            // Nested shape: the order object is re-serialized to JSON so both shapes reach the
            // same OrderData parse; a failure here is ignored and leaves dds null.
            try {
                if (orderNewsList.getK() != null) {
                    dds = gson.toJson(orderNewsList.getK().getmOrderData());
                }
            } catch (Exception d) {

            }
            if (orderNewsList.getK() == null) {
                // getString returns an object as its JSON text, and throws into the outer catch
                // when "data" is missing.
                dds = object.getString("data");
            }
            // Gson returns null for null or empty text, so the isEmpty check below skips binding
            // in both cases.
            final OrderData orderDataDTO=gson.fromJson(dds, OrderData.class);
            if(!TextUtils.isEmpty(dds)){
                if(orderDataDTO==null){
                    // This early return also skips the payload log and layoutVariableViews.
                    return;
                }
                Glide.with(rootView)
                        .load(orderDataDTO.getPro_logo())
                        .into(iv_cover);
                tv_order_id.setText("订单号："+orderDataDTO.getOrder_code());
                String stad = "";
                // Maps the status code to a label, e.g. "4" gives 待收货. Unknown codes leave an
                // empty label, and a null code throws into the outer catch after the cover and
                // order number are already set.
                switch (orderDataDTO.getZt()) {
                    case "0":
                        stad = "交易已取消";
                        break;
                    case "1":
                        stad = "待付款";
                        break;
                    case "2":
                        stad = "待发货";
                        break;
                    case "3":
                        stad = "待发货.";
                        break;
                    case "4":
                        stad = "待收货";
                        break;
                    case "5":
                        stad = "待评价";
                        break;
                    case "6":
                        stad = "已评价";
                        break;
                    case "7":
                        stad = "售后";
                        break;
                }
                tv_order_type.setText(stad);
                tv_name.setText(orderDataDTO.getPro_name());
                tv_money.setText(orderDataDTO.getOrder_cost());
                // E.g. order_num 2 and order_pro_cost 59.00 give 共计2件商品 合计￥59.00.
                tv_describe.setText("共计" + orderDataDTO.getOrder_num() + "件商品 合计￥" + orderDataDTO.getOrder_pro_cost());
                LinearOrder.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //跳转订单详情
                        //判断是否商家
                        if(orderDataDTO==null){
                            return;
                        }
                        // navigation() on a provider route returns the registered service object
                        // instead of opening a screen.
                        isBusinessApi isBusinessApi = (isBusinessApi) ARouter.getInstance().build("/api/AppData").navigation();
                        Boolean aBoolean = isBusinessApi.isBussniss();
                        if (aBoolean) {
                            // The merchant page takes an int id. parseInt throws
                            // NumberFormatException for non-numeric text, and this click code runs
                            // outside the bind's try.
                            ARouter.getInstance()
                                    .build("/business/ShopOrderDetailsActivity")
                                    .withInt("id",Integer.parseInt(orderDataDTO.getOrder_id()))
                                    .navigation();
                        } else {
                            // The buyer page takes the order id as an unchanged string.
                            ARouter.getInstance()
                                    .build("/order/OrderDetailsActivity")
                                    .withString("id",orderDataDTO.getOrder_id())
                                    .navigation();
                        }
                    }
                });
            }
        } catch (Exception e) {

        }

        // Logs the raw payload after binding, whether or not binding succeeded.
        Log.e("order_im_message",data);

        layoutVariableViews(msg, position);
    }

    /**
     * Kept empty because MessageEmptyHolder2's constructor calls it before this class's field
     * initializers reset the views to null, so lookups are done in the constructor.
     */
    @Override
    public void initVariableViews() {

    }

    // 子类在此填充自己的内容逻辑
    public abstract void layoutVariableViews(MessageInfo msg, int position);

    /**
     * Non-zero so the base constructor calls initVariableViews; the id is not inflated there.
     */
    @Override
    public int getVariableLayout() {
        return R.layout.nim_message_list;
    }
}
