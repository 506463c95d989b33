package com.nortazo.util;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.nortazo.cbse12th.R;

public class ShapeViewHolder extends RecyclerView.ViewHolder {

    public TextView title1, title2, count;
    public CardView cv;
    public ImageView icon;
    public RelativeLayout mContainer;

    // create constructor to get widget reference
    public ShapeViewHolder(View itemView) {
        super(itemView);
        // Views come from two R classes; each id must exist in the layout inflated for this
        // holder, or the field is null.
        title1 = (TextView) itemView.findViewById(R.id.tvTitle1);
        title2 = (TextView) itemView.findViewById(com.nortazo.R.id.tvTitle2);
        count = (TextView) itemView.findViewById(com.nortazo.R.id.tvCount);
        cv = (CardView) itemView.findViewById(com.nortazo.R.id.cv_list_item);
        icon = (ImageView) itemView.findViewById(R.id.iv_icon);
        mContainer = (RelativeLayout) itemView.findViewById(com.nortazo.R.id.shape_container);

    }
}
