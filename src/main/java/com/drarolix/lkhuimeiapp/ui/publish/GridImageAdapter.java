/*
 * Drives a RecyclerView grid of picked media for a form. Positions 0 to list.size minus 1 hold
 * picked items. When showAddItem holds, one extra add cell sits at position list.size.
 * getItemCount, getItemViewType and onBindViewHolder all consult showAddItem, so they agree on
 * that layout. Delete buttons remove items from the shared list in place and notify the removal.
 * Adding media is left to the screen, which changes the list and must notify the adapter itself.
 */
package com.drarolix.lkhuimeiapp.ui.publish;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.drarolix.lkhuimeiapp.R;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.DateUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Picture grid of a publish or edit form: the picked media, then an "add" cell while fewer than
 * selectMax are picked. Written in Java so Kotlin can use both adapter.list and setList(),
 * selectMax and setSelectMax(), isEnabled and setEnabled().
 */
public class GridImageAdapter extends RecyclerView.Adapter<GridImageAdapter.ViewHolder> {

    /**
     * View type of the trailing add cell.
     */
    public static final int TYPE_CAMERA = 1;
    /**
     * View type of a picked media cell.
     */
    public static final int TYPE_PICTURE = 2;

    /**
     * Tap on the "add" cell; the screen opens its picker.
     */
    public interface OnAddPicClickListener {
        void onAddPicClick();
    }

    /**
     * Tap on a picked picture, usually to preview it.
     */
    public interface OnItemClickListener {
        void onItemClick(int position, View v);
    }

    private final LayoutInflater mInflater;
    private final OnAddPicClickListener mOnAddPicClickListener;
    private OnItemClickListener mItemClickListener;
    private List<LocalMedia> list = new ArrayList<>();
    /**
     * Defaults to 9; the add cell disappears once this many items are picked.
     */
    private int selectMax = 9;
    private int spanCount = 4;
    private boolean enabled = true;

    public GridImageAdapter(Context context, OnAddPicClickListener onAddPicClickListener) {
        mInflater = LayoutInflater.from(context);
        mOnAddPicClickListener = onAddPicClickListener;
    }

    /**
     * The screen's own list is kept (not copied), so the screen and the grid share one selection.
     */
    public void setList(List<LocalMedia> list) {
        // A null list becomes a fresh empty list, so later size calls never meet null. No notify
        // happens here, so the caller must refresh the grid.
        this.list = list == null ? new ArrayList<LocalMedia>() : list;
    }

    public List<LocalMedia> getList() {
        return list;
    }

    public void setSelectMax(int selectMax) {
        // Does not notify; the add cell appears or disappears on the next refresh.
        this.selectMax = selectMax;
    }

    public int getSelectMax() {
        return selectMax;
    }

    public void setSpanCount(int spanCount) {
        this.spanCount = spanCount;
    }

    public int getSpanCount() {
        return spanCount;
    }

    /**
     * A disabled grid (read-only form) shows no add cell and no delete buttons.
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        // A full refresh is needed because the add cell and every delete button depend on enabled.
        notifyDataSetChanged();
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mItemClickListener = listener;
    }

    private boolean showAddItem() {
        return enabled && list.size() < selectMax;
    }

    @Override
    public int getItemCount() {
        // Example: enabled, with selectMax 9 and 3 items, gives 4 cells with the add cell at
        // position 3. With 9 of 9 items, or when disabled, it gives 9.
        return showAddItem() ? list.size() + 1 : list.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Only the position just past the last item can be the add cell.
        return showAddItem() && position == list.size() ? TYPE_CAMERA : TYPE_PICTURE;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Both view types share one layout, and binding decides how each cell looks.
        return new ViewHolder(mInflater.inflate(R.layout.gv_filter_image, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_CAMERA) {
            holder.mImg.setImageResource(R.drawable.ic_picture_add);
            // INVISIBLE keeps the delete button's layout space while hiding it.
            holder.mDel.setVisibility(View.INVISIBLE);
            holder.mDuration.setVisibility(View.GONE);
            // Listeners are reset on every bind because a recycled holder can switch between an
            // add cell and a picture cell.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnAddPicClickListener != null) mOnAddPicClickListener.onAddPicClick();
                }
            });
            return;
        }
        final LocalMedia media = list.get(position);
        holder.mDel.setVisibility(enabled ? View.VISIBLE : View.INVISIBLE);
        holder.mDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time, since earlier removals shift the rows.
                int index = holder.getAdapterPosition();
                // NO_POSITION means the holder is already removed or awaiting layout. The size
                // check keeps the index inside the list.
                if (index != RecyclerView.NO_POSITION && index < list.size()) {
                    // This removes the item from the list the screen also holds, so the screen
                    // sees the deletion without a callback.
                    list.remove(index);
                    notifyItemRemoved(index);
                    // Rows from the removed index onward are rebound so their positions and the
                    // add cell refresh; the plus 1 covers the add cell.
                    notifyItemRangeChanged(index, list.size() + 1);
                }
            }
        });
        // getMimeType maps the MIME string to a PictureConfig type, and only videos show a
        // duration label.
        boolean isVideo = PictureMimeType.getMimeType(media.getMimeType()) == PictureConfig.TYPE_VIDEO;
        holder.mDuration.setVisibility(isVideo ? View.VISIBLE : View.GONE);
        if (isVideo) {
            holder.mDuration.setText(DateUtils.formatDurationTime(media.getDuration()));
        }
        Glide.with(holder.itemView.getContext()).load(showPath(media)).centerCrop().into(holder.mImg);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mItemClickListener != null) {
                    // The position is read at click time, as in the delete handler, and may be
                    // NO_POSITION while the row is being removed.
                    mItemClickListener.onItemClick(holder.getAdapterPosition(), v);
                }
            }
        });
    }

    /**
     * The cropped or compressed copy when there is one, otherwise the original (a URL for media
     * already uploaded).
     */
    private static String showPath(LocalMedia media) {
        // A crop path is used only when the media was not also compressed; compressed media falls
        // through to the next check.
        if (media.isCut() && !media.isCompressed() && !TextUtils.isEmpty(media.getCutPath())) {
            return media.getCutPath();
        }
        if (media.isCompressed() && !TextUtils.isEmpty(media.getCompressPath())) {
            return media.getCompressPath();
        }
        if (!TextUtils.isEmpty(media.getAndroidQToPath())) {
            return media.getAndroidQToPath();
        }
        return media.getPath();
    }

    /**
     * Holds the picture, delete button and video duration views of R.layout.gv_filter_image.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView mImg;
        final View mDel;
        final TextView mDuration;

        public ViewHolder(View view) {
            super(view);
            mImg = view.findViewById(R.id.fiv);
            mDel = view.findViewById(R.id.ll_del);
            mDuration = view.findViewById(R.id.tv_duration);
        }
    }
}
