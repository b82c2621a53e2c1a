/* Stand-in for vlayout's DelegateAdapter (served only as an android.support build): only the section Adapter base, usable on a plain RecyclerView. */
package com.alibaba.android.vlayout;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public final class DelegateAdapter {
    private DelegateAdapter() {
    }

    /** One section's adapter; binding also calls onBindViewHolderWithOffset (offset = position, as the only section). */
    public abstract static class Adapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
        public abstract LayoutHelper onCreateLayoutHelper();

        protected void onBindViewHolderWithOffset(VH holder, int position, int offsetTotal) {
        }

        @Override
        public void onBindViewHolder(VH holder, int position, List<Object> payloads) {
            onBindViewHolder(holder, position);
            onBindViewHolderWithOffset(holder, position, position);
        }
    }
}
