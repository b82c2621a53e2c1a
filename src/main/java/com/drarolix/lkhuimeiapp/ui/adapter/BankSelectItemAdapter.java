/*
 * RecyclerView adapter that lists supported banks, showing each bank's name, its logo loaded with
 * Glide, and a check mark on the row whose bank name equals the selected string. Every row view
 * shares the adapter's one click handler, which reads the row position stored in the view's tag
 * and passes it to the registered listener.
 */
package com.drarolix.lkhuimeiapp.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.drarolix.lkhuimeiapp.R;
import com.drarolix.lkhuimeiapp.bean.SupportBankListItemBean;

import java.util.List;

/**
 * 支持银行卡Item
 */

public class BankSelectItemAdapter extends
        RecyclerView.Adapter<BankSelectItemAdapter.MyViewHolder> implements View.OnClickListener {

    private Context mContext;
    private LayoutInflater mInflater;
    private List<SupportBankListItemBean> mDataList;
    /**
     * Compared with each row's bank name while binding; while it is null, no row shows the check
     * mark.
     */
    private String selectedStr;
    /**
     * Check mark of the row last bound as selected, kept so it can be hidden when a different row
     * becomes selected.
     */
    private ImageView lastSelectedView;

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    private OnItemClickListener mOnItemClickListener = null;

    public BankSelectItemAdapter(Context context, List<SupportBankListItemBean> list) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mDataList = list;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.select_dialog_list_item, parent, false);
        // The adapter itself handles clicks for all rows, so onClick must work out the row from
        // the tag.
        view.setOnClickListener(this);
        MyViewHolder holder = new MyViewHolder(view);
        return holder;
    }

    /**
     * 选择的银行名字
     * @param position
     * @param str 相同的选中字符串
     */
    public void selectItem(int position,String str) {
        selectedStr=str;
        // Only this position is rebound. For example, if row 0 was checked and selectItem(2, name)
        // is called, binding row 2 hides row 0's mark through lastSelectedView.
        notifyItemChanged(position);
    }


    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        holder.tv_name.setText(mDataList.get(position).getBank_name());
        Glide.with(mContext).load(mDataList.get(position).getBank_logo()).into(holder.logo);
        if(mDataList.get(position).getBank_name().equals(selectedStr)){
            // The identity check keeps a recycled holder from hiding the mark it is about to show.
            if(lastSelectedView != null && lastSelectedView != holder.iv_selected)
                lastSelectedView.setVisibility(View.INVISIBLE);
            holder.iv_selected.setVisibility(View.VISIBLE);
            lastSelectedView = holder.iv_selected;
        }else {
            holder.iv_selected.setVisibility(View.INVISIBLE);
        }

        // The position is saved at bind time and read back in onClick.
        holder.itemView.setTag(position);

    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    @Override
    public void onClick(View v) {
        if (mOnItemClickListener != null) {
            //注意这里使用getTag方法获取position
            mOnItemClickListener.onItemClick(v, (int) v.getTag());
        }
    }

    /**
     * 绑定item(选择)
     */
    public void setItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }


    public static class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tv_name;
        ImageView logo;
        ImageView iv_selected;

        public MyViewHolder(View view) {
            super(view);
            logo = view.findViewById(R.id.iv_logo);
            tv_name = view.findViewById(com.netease.nim.uikit.R.id.tv_name);
            iv_selected=view.findViewById(R.id.iv_selected);
        }
    }
}
