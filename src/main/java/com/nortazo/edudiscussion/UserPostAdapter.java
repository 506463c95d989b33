/*
 * Builds one discussion-post row from a map of string fields and returns it for the caller to
 * place; no list adapter is involved. Missing values and the literal string "null" become blanks
 * or "0". The author's job title, organization and city are joined into one detail line, and
 * images load through the shared ImageLoader. Tapping the row opens PostViewActivity for that
 * post.
 */
package com.nortazo.edudiscussion;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nortazo.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;

public class UserPostAdapter {
    @SuppressLint("InflateParams")
    public static View getView(final HashMap<String, String> data, final Context context) {

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with a null parent means the row's root layout params are not applied until
        // the caller attaches it.
        View itemView = inflater.inflate(R.layout.row_edu_post_list, null, false);

        TextView txtUserName = itemView.findViewById(R.id.txtUserName);
        TextView txtDetail = itemView.findViewById(R.id.txtDetail);
        TextView txtDate = itemView.findViewById(R.id.txtDate);
        TextView txtPostTitle = itemView.findViewById(R.id.txtPostTitle);
        TextView txtPostUrl = itemView.findViewById(R.id.txtPostUrl);
        TextView txtPostDesc = itemView.findViewById(R.id.txtPostDesc);
        TextView txtCount = itemView.findViewById(R.id.txtCount);
        TextView txtLike = itemView.findViewById(R.id.txtLike);
        TextView txtComments = itemView.findViewById(R.id.txtComment);
        TextView txtCommentUser = itemView.findViewById(R.id.txtCommentUser);

        ImageView imgProfile = itemView.findViewById(R.id.imgProfile);
        ImageView imgItem = itemView.findViewById(R.id.imgItem);
        ImageView imgPlay = itemView.findViewById(R.id.imgPlay);

        RelativeLayout rlMainItem = itemView.findViewById(R.id.rlMainItem);
        LinearLayout llLike = itemView.findViewById(R.id.llLike);
        LinearLayout llComment = itemView.findViewById(R.id.llComment);
        View viewRowSeparator = itemView.findViewById(R.id.viewRowSeparator);

        String userFirstName = data.get("fname");
        String userLastName = data.get("lname");
        String commentCount = data.get("comment_count");
        String organization = data.get("org_name");
        String city = data.get("city");
        String postTitle = data.get("post_title");
        String likeCount = data.get("upvote_count");
        String viewCount = data.get("view_count");

        String job_title = "";
        String postDetails = "";
        // An absent or empty job_title falls back to user_type, which is then cleaned like the
        // other fields.
        if (data.get("job_title") == null || data.get("job_title").isEmpty()) {
            job_title = data.get("user_type");
        } else {
            job_title = data.get("job_title");
        }
        // The backend may send the text "null", so it is treated the same as a missing key.
        if (userFirstName == null || userFirstName.equals("null")) {
            userFirstName = "";
        }
        if (userLastName == null || userLastName.equals("null")) {
            userLastName = "";
        }
        if (commentCount == null || commentCount.equals("null")) {
            commentCount = "0";
        }
        if (viewCount == null || viewCount.equals("null")) {
            viewCount = "0";
        }
        if (likeCount == null || likeCount.equals("null")) {
            likeCount = "0";
        }
        if (organization == null || organization.equals("null")) {
            organization = "";
        }

        // Normalises job_title so the joins below can test it with isEmpty alone.
        if (job_title == null || job_title.equals("null") || job_title.length() <= 0) {
            job_title = "";
        }
        // Joins the parts that are present with commas: job "T", org "O", city "C" give "T, O, C";
        // an empty job gives "O, C"; only a city gives "C".
        if (organization != null && !organization.equals("null") && organization.length() > 0) {
            if (job_title.isEmpty())
                postDetails = organization;
            else
                postDetails = job_title + ", " + organization;
        } else {
            postDetails = job_title;
        }
        if (city != null && !city.equals("null") && city.length() > 0) {
            if (!postDetails.isEmpty()) {
                postDetails = postDetails + ", " + city;
            } else {
                postDetails = city;
            }
        }

        // Hides the title for a missing, empty or "null" value, but setText still runs with that
        // value.
        if (postTitle == null || postTitle.equals("") || postTitle.equals("null")) {
            txtPostTitle.setVisibility(View.GONE);
        }

        // An empty first or last name still leaves the separating space, for example " Smith".
        txtUserName.setText(userFirstName + " " + userLastName);
        txtDetail.setText(postDetails);
        txtDate.setText(data.get("post_date"));
        txtPostTitle.setText(postTitle);
        txtCount.setText(viewCount);
        txtLike.setText(likeCount);
        txtComments.setText(commentCount);
        txtPostDesc.setText(data.get("post_description"));
        // Both user_img and post_image must be present in the map, because isEmpty is called on
        // them directly.
        if (!data.get("user_img").isEmpty() && !data.get("user_img").equals("null")) {
            ImageLoader.getInstance().displayImage(data.get("user_img"), imgProfile);
        } else {
            imgProfile.setImageResource(R.drawable.user);

        }
        // The post image check ignores case for "null", unlike the profile image check; without an
        // image, the whole media block is removed.
        if (!data.get("post_image").isEmpty() && !data.get("post_image").equalsIgnoreCase("null")) {
            rlMainItem.setVisibility(View.VISIBLE);
            if (!data.get("post_image").isEmpty()) {
                ImageLoader.getInstance().displayImage(data.get("post_image"), imgItem);
            }
        } else {
            rlMainItem.setVisibility(View.GONE);
        }
        // The like area is made non-interactive so that taps on it fall through to the row's click
        // handler.
        llLike.setClickable(false);
        llLike.setFocusable(false);

        itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, PostViewActivity.class);
                intent.putExtra("post_id", data.get("post_id"));
                // Title and description are sent empty, and only the ids, tag and flags identify
                // the post to open.
                intent.putExtra("post_title", "");
                intent.putExtra("post_desc", "");
                intent.putExtra("tag", data.get("tag"));
                intent.putExtra("community_id", data.get("community_id"));
                // Marks the screen the post was opened from, and the "ebook" flag is always false
                // here.
                intent.putExtra("activity", "UserProfileNew");
                intent.putExtra("ebook", false);
                intent.putExtra("post_object_id", data.get("post_object_id"));
                context.startActivity(intent);

            }
        });
        viewRowSeparator.setVisibility(View.VISIBLE);

        return itemView;
    }
}
