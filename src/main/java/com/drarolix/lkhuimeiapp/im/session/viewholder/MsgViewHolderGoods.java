/*
 * Renders a product card inside a chat message. inflateContentView looks up the views and hides
 * both buttons. bindContentView fills the views from the message's GoodsAttachment and keeps its
 * GoodsData. onItemClick uses that kept data to open the matching product screen. Because the
 * holder is reused across messages, mGoodsData always holds the data from the most recent bind.
 */
package com.drarolix.lkhuimeiapp.im.session.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.nim.uikit.api.model.GoodsData;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.drarolix.lkhuimeiapp.ImageViewKt;
import com.drarolix.lkhuimeiapp.R;
import com.drarolix.lkhuimeiapp.im.session.extension.GoodsAttachment;
import com.drarolix.lkhuimeiapp.mvp.model.bean.GoodsBean;
import com.drarolix.lkhuimeiapp.ui.activity.CustomizedGoodsDetailsActivity;
import com.drarolix.lkhuimeiapp.ui.activity.GoodsDetailsActivity;
import com.drarolix.lkhuimeiapp.utils.Logger;

/**
 * 商品消息
 */
public class MsgViewHolderGoods extends MsgViewHolderBase {
    ImageView iv_goods_cover;
    TextView tv_goods_name;
    TextView tv_goods_sum;
    TextView btn_goods_send,btn_goods_close;
    public MsgViewHolderGoods(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    public void inflateContentView() {
        iv_goods_cover = view.findViewById(R.id.iv_goods_cover);
        tv_goods_name = view.findViewById(R.id.tv_goods_name);
        tv_goods_sum = view.findViewById(R.id.tv_goods_sum);
        btn_goods_send = view.findViewById(R.id.btn_goods_send);
        btn_goods_close = view.findViewById(R.id.btn_goods_close);
        // Both action buttons stay hidden, so the card only displays data and taps go through
        // onItemClick.
        btn_goods_close.setVisibility(View.GONE);
        btn_goods_send.setVisibility(View.GONE);
    }

    /**
     * Set on each bind and read by onItemClick; null when the attachment carried no data.
     */
    private GoodsData mGoodsData;


    @Override
    public void bindContentView() {
        // The cast requires that this holder is used only for messages whose attachment is a
        // GoodsAttachment; any other attachment throws ClassCastException.
        GoodsAttachment goodsAttachment = (GoodsAttachment) message.getAttachment();
        mGoodsData = goodsAttachment.getGoodsData();
        // When the data is missing the views are cleared. mGoodsData is then null, so onItemClick
        // ignores the click.
        if (mGoodsData == null){
            Logger.d("goodsData is null");
            iv_goods_cover.setImageDrawable(null);
            tv_goods_name.setText("");
            tv_goods_sum.setText("");
            return;
        }
        Logger.d("goodsData="+mGoodsData.toString());
        mGoodsData.getGoodsId();
        mGoodsData.getType();
        String price = mGoodsData.getPro_price();
        String img = mGoodsData.getPro_logo();
        String name = mGoodsData.getPro_name();
        mGoodsData.getShop_id();

        // The cover is loaded through loadFillet with argument 4. Name and price are shown exactly
        // as received, with no price formatting.
        ImageViewKt.loadFillet(iv_goods_cover, img,4);
        tv_goods_name.setText(name);
        tv_goods_sum.setText(price);
    }

    @Override
    protected boolean isMiddleItem() {
        return true;
    }

    @Override
    public int getContentResId() {
        return R.layout.nim_message_item_goods;
    }

    @Override
    public void onItemClick() {
        if (mGoodsData == null){
            return;
        }
        String type = mGoodsData.getType();
        // Types one, auction and share all open GoodsDetailsActivity, which gets the type and the
        // id as a string. Customized goods open their own screen with the raw id. Any other type,
        // including null, ignores the tap.
        if (GoodsBean.TYPE_ONE.toString().equals(type) || GoodsBean.TYPE_AUCTION.toString().equals(type) || GoodsBean.TYPE_SHARE.toString().equals(type)){
            GoodsDetailsActivity.Companion.start(context,type,String.valueOf(mGoodsData.getGoodsId()),null);
        } else if (GoodsBean.TYPE_CUSTOMIZED.toString().equals(type)){
            CustomizedGoodsDetailsActivity.Companion.start(context, mGoodsData.getGoodsId());
        }
    }
}
