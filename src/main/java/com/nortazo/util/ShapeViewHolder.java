/*
 * Holds one RecyclerView row's title texts, count, card, icon and container, looked up once when
 * the holder is created so that binding a row doesn't search the view tree again.
 */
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
        // The ids are drawn from two R classes, com.nortazo.cbse12th.R and com.nortazo.R.
        title1 = itemView.findViewById(R.id.tvTitle1);
        title2 = itemView.findViewById(com.nortazo.R.id.tvTitle2);
        count = itemView.findViewById(com.nortazo.R.id.tvCount);
        cv = itemView.findViewById(com.nortazo.R.id.cv_list_item);
        icon = itemView.findViewById(R.id.iv_icon);
        mContainer = itemView.findViewById(com.nortazo.R.id.shape_container);

    }
}
