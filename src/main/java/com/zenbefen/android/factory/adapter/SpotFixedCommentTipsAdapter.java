/*
 * Lists fixed comment tips as rounded text labels built in code, one per item, and reports a
 * tapped label's position to an optional listener. Each holder is made once with its styled
 * TextView and click handler. Binding only sets the text, so any styling change belongs in
 * onCreateViewHolder.
 */
package com.zenbefen.android.factory.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zenbefen.android.factory.util.Util;

import java.util.List;

/**
 * 评论页固定评论语的列表适配器，一条评论语一行
 */
public class SpotFixedCommentTipsAdapter extends RecyclerView.Adapter<SpotFixedCommentTipsAdapter.TipHolder> {
    /**
     * Kept as passed, not copied: later changes to the caller's list show only after a notify
     * call, and null means no items.
     */
    private List<String> tips;
    private Context mContext;
    private OnItemClickListener onItemClickListener;

    public SpotFixedCommentTipsAdapter(List<String> tips, Context context) {
        this.tips = tips;
        this.mContext = context;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public TipHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each tip is a rounded grey label with a gap after it.
        TextView textView = new TextView(mContext);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        textView.setTextColor(Color.parseColor("#333333"));
        textView.setPadding(Util.toDip(12), Util.toDip(6), Util.toDip(12), Util.toDip(6));
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.parseColor("#F0F0F0"));
        background.setCornerRadius(Util.toDip(14));
        textView.setBackground(background);
        RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.rightMargin = Util.toDip(8);
        textView.setLayoutParams(layoutParams);
        final TipHolder holder = new TipHolder(textView);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time, not when the holder is made, because a
                // recycled holder shows other items. NO_POSITION, during a pending layout change,
                // drops the click.
                int position = holder.getBindingAdapterPosition();
                if (onItemClickListener != null && position != RecyclerView.NO_POSITION) {
                    onItemClickListener.onItemClick(v, position);
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(TipHolder holder, int position) {
        holder.tipView.setText(tips.get(position));
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so no bind runs and tips.get is never reached.
        return tips == null ? 0 : tips.size();
    }

    /**
     * Static, so holders keep no reference to the adapter.
     */
    static class TipHolder extends RecyclerView.ViewHolder {
        TextView tipView;

        TipHolder(TextView itemView) {
            super(itemView);
            tipView = itemView;
        }
    }

    /**
     * Position is the index into the tip list at the time of the click.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
