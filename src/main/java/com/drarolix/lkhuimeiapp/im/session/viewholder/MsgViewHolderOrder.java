/*
 * Renders an order summary card in a chat message from the OrderAttachment's OrderData and turns
 * the numeric status code into a Chinese label. On tap it opens the merchant or the customer order
 * screen, depending on which side of the app is active. View ids come from both the UI kit's R
 * class and the app's R class, so nim_message_item_order must define both sets.
 */
package com.drarolix.lkhuimeiapp.im.session.viewholder;

import android.widget.ImageView;
import android.widget.TextView;

import com.netease.nim.uikit.R;
import com.netease.nim.uikit.api.model.OrderData;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.drarolix.lkhuimeiapp.ImageViewKt;
import com.drarolix.lkhuimeiapp.api.AppData;
import com.drarolix.lkhuimeiapp.im.session.extension.OrderAttachment;
import com.drarolix.lkhuimeiapp.ui.business.ShopOrderDetailsActivity;
import com.drarolix.lkhuimeiapp.ui.order.OrderDetailsActivity;
import com.drarolix.lkhuimeiapp.utils.Logger;

/**
 * 订单消息
 */

public class MsgViewHolderOrder extends MsgViewHolderBase {
    ImageView iv_goods_cover;
    TextView tv_goods_name;
    TextView tv_goods_sum;
    TextView tv_order_id;
    TextView tv_describe;
    TextView tv_order_type;
    public MsgViewHolderOrder(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    public void inflateContentView() {
        iv_goods_cover = (ImageView) view.findViewById(com.drarolix.lkhuimeiapp.R.id.iv_goods_cover);
        tv_goods_name = (TextView) view.findViewById(R.id.tv_name);
        tv_order_id = (TextView) view.findViewById(com.drarolix.lkhuimeiapp.R.id.tv_order_id);
        tv_goods_sum = (TextView) view.findViewById(R.id.tv_money);
        tv_describe = (TextView) view.findViewById(R.id.tv_describe);
        tv_order_type = (TextView) view.findViewById(com.drarolix.lkhuimeiapp.R.id.tv_order_type);
    }

    /**
     * Kept from the last bind so that onItemClick opens the order currently shown.
     */
    private OrderData mOrderData;


    @Override
    public void bindContentView() {
        OrderAttachment goodsAttachment = (OrderAttachment) message.getAttachment();
        mOrderData = goodsAttachment.getOrderData();
        // With no order data the views are left as they were and the tap is ignored.
        if (mOrderData == null){
            Logger.d("mOrderData is null");
            return;
        }
        Logger.d("goodsData="+mOrderData.toString());
        String orderNumber = mOrderData.getOrder_code();
        String price = mOrderData.getPro_price();
        String img = mOrderData.getPro_logo();
        String name = mOrderData.getPro_name();
        String status = mOrderData.getZt();
        String goodsNum = mOrderData.getOrder_num();
        String orderMoney = mOrderData.getOrder_cost();

        ImageViewKt.loadFillet(iv_goods_cover, img,4);
        tv_goods_name.setText(name);
        tv_goods_sum.setText(price);
        tv_order_id.setText("订单号：" + orderNumber);
        // For example, goodsNum "3" and orderMoney "59.00" give "共计3件商品 合计￥59.00".
        tv_describe.setText("共计"+ goodsNum +"件商品 合计￥" + orderMoney);

        //0已取消   1售后  2待付款 5/10待发货 15待收货  20待评价 25已评价
        if ("0".equals(status)){
            status = "交易已取消";
        } else if ("2".equals(status)){
            status = "待付款";
        } else if ("5".equals(status) || "10".equals(status)){
            status = "待发货";
        } else if ("15".equals(status)){
            status = "待收货";
        } else if ("20".equals(status)){
            status = "待评价";
        } else if ("25".equals(status)){
            status = "已评价";
        } else if ("1".equals(status)){
            status = "售后";
        }

        tv_order_type.setText(status);
    }

    @Override
    protected boolean isMiddleItem() {
        return true;
    }

    @Override
    public int getContentResId() {
        return com.drarolix.lkhuimeiapp.R.layout.nim_message_item_order;
    }

    @Override
    public void onItemClick() {
        if (mOrderData == null){
            return;
        }
        // The merchant screen takes the order id as an int, so Integer.parseInt needs a decimal id
        // here. The customer screen takes the string as it is.
        if (AppData.Companion.isBusinessPage()){
            // 商家
            ShopOrderDetailsActivity.Companion.start(context, Integer.parseInt(mOrderData.getOrder_id()));
        } else {
            // 用户
            OrderDetailsActivity.Companion.start(context,mOrderData.getOrder_id(),null);
        }
    }
}
