/*
 * Binds a list of Post objects to cards in a RecyclerView. It inflates row_edu_post_list once per
 * holder and fills it per position in onBindViewHolder. Each bind turns null and the literal
 * "null" into empty text, builds a comma-joined author detail line, and formats the date and
 * counts through Utils. It then shows a post image, a YouTube thumbnail or no media at all. The
 * click listeners set during bind open the author profile, the post view, a full-screen image or
 * the YouTube standalone player, and several of them cast the stored Context to Activity, so the
 * adapter must be built with an Activity.
 */
package com.nortazo.dashboard;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.nortazo.R;
import com.nortazo.UserProfile;
import com.nortazo.classes.AndroidEmoji;
import com.nortazo.classes.Utils;
import com.nortazo.edudiscussion.FullScreenImage;
import com.nortazo.edudiscussion.PostViewActivity;
import com.nortazo.model.Post;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubeStandalonePlayer;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.apache.commons.lang3.StringEscapeUtils;

import timber.log.Timber;


public class PostAdapter extends RecyclerView.Adapter<PostAdapter.ViewHolder> {
    /**
     * Backing list, read by position on every bind and every click. The adapter keeps the caller's
     * list reference, so getItemCount needs it to be non-null.
     */
    public List<Post> postList;
    /**
     * Used to start activities, to process emoji and to build YouTube intents. The casts to
     * Activity in the listeners below require this to be an Activity.
     */
    public Context context;
    public ImageLoader imageLoader;
    /**
     * Applied only to the post image. The avatar and the YouTube thumbnail load with the loader's
     * default options.
     */
    public DisplayImageOptions displayOptions;
    /**
     * Parses getPostDate text laid out as year-month-day hour:minute:second. The fixed English
     * locale keeps parsing independent of the device locale.
     */
    public SimpleDateFormat dateFormat;

    @Override
    public int getItemCount() {
        return postList.size();
    }

    public PostAdapter(Context context, List<Post> postList) {
        this.postList = postList;
        this.imageLoader = ImageLoader.getInstance();
        this.context = context;
        // Caches decoded images in memory and on disk and decodes them to the exact target size.
        // RGB_565 stores two bytes per pixel with no alpha, half of ARGB_8888. Until the image is
        // ready the loading drawable shows, ic_empty covers an empty URI or a failed load, and the
        // image fades in over 300 ms.
        this.displayOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .considerExifParams(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .cacheOnDisk(true)
                .showImageOnLoading(R.drawable.loading_image1)
                .showImageForEmptyUri(R.drawable.ic_empty)
                .showImageOnFail(R.drawable.ic_empty)
                .displayer(new FadeInBitmapDisplayer(300))
                .build();
        dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
    }

    @Override
    public PostAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Passing the parent with attachToRoot false lets the row's layout params resolve against
        // the RecyclerView while leaving the attaching to it.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_edu_post_list, viewGroup, false);
        return new PostAdapter.ViewHolder(view);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public void onBindViewHolder(PostAdapter.ViewHolder holder, final int position) {
        String fname = postList.get(position).getFname();
        String lname = postList.get(position).getLname();
        Long comment_count = postList.get(position).getCommentCount();
        String org_name = postList.get(position).getUserOrgName();
        String job_title = postList.get(position).getJobTitle();
        String city_name = postList.get(position).getCityName();
        String post_title = postList.get(position).getPostTitle();
        Long upvote_count = postList.get(position).getUpvoteCount();
        Long view_count = postList.get(position).getViewCount();

        // Server data can carry the literal text "null", so both it and Java null become empty.
        // This keeps the word null off the name and detail lines.
        if (fname == null || fname.equals("null")) {
            fname = "";
        }
        if (lname == null || lname.equals("null")) {
            lname = "";
        }
        if (org_name == null || org_name.equals("null")) {
            org_name = "";
        }
        if (job_title == null || job_title.equals("null")) {
            job_title = "";
        }
        // Joins job title, organisation and city with ", " and skips empty parts. For example, job
        // "Teacher", empty org and city "Paris" give "Teacher, Paris", while all three empty leave
        // detail as "".
        String detail = "";
        if (job_title != null && !job_title.equals("null") && job_title.length() > 0) {
            detail = detail + job_title;
        }
        if (org_name != null && !org_name.equals("null") && org_name.length() > 0) {
            if (detail.isEmpty()) {
                detail = org_name;
            } else {
                detail = detail + ", " + org_name;
            }
        }

        if (city_name != null && !city_name.equals("null") && city_name.length() > 0) {
            if (detail.isEmpty()) {
                detail = city_name;
            } else {
                detail = detail + ", " + city_name;
            }
        }

        // Visibility uses the raw title, and the text is still set below even when the view is
        // hidden.
        if (post_title != null && !post_title.equals("") && !post_title.equals("null")) {
            holder.postTitle.setVisibility(View.VISIBLE);
        } else {
            holder.postTitle.setVisibility(View.GONE);
        }
        // Renders the stored date relative to now. If the text doesn't match dateFormat, the
        // ParseException path hands the raw string to Utils.checkAndConvertDateString with the
        // "post" label instead.
        try {
            holder.dateText.setText(
                    Utils.convertDateIntoRelativeTimeString(dateFormat.parse(postList.get(position).getPostDate()),
                            new Date()));
        } catch (ParseException e) {
            e.printStackTrace();
            holder.dateText.setText(Utils.checkAndConvertDateString(postList.get(position).getPostDate(), "post"));
        }
        // With only a first name "Ana" the view shows "Ana " with a trailing space, and with no
        // names at all it shows a single space.
        holder.userName.setText(fname + " " + lname);
        holder.detailText.setText(detail);
        holder.postTitle.setText(AndroidEmoji.ensure(StringEscapeUtils.unescapeJava(post_title), context));
        holder.viewCountText.setText(Utils.format(view_count));
        holder.likeCountText.setText(Utils.format(upvote_count));
        holder.commentCountText.setText(Utils.format(comment_count));
        holder.postDesc.setText(AndroidEmoji.ensure(StringEscapeUtils.unescapeJava(Utils.fromHtml(postList.get(position).getPostDescription()).toString()), context));


        // Holders are recycled, so the default avatar is set before any load. Without this a
        // reused row could briefly show the previous post's avatar.
        holder.profileImage.setImageResource(R.drawable.user);
        if (postList.get(position).getUserImage() != null && !postList.get(position).getUserImage().isEmpty() && !postList.get(position).getUserImage().equalsIgnoreCase("null")) {
            String userImage = postList.get(position).getUserImage();
            imageLoader.displayImage(userImage, holder.profileImage);
        } else {
            holder.profileImage.setImageResource(R.drawable.user);
        }

        // Rows with community id "474" show postUrl (first name plus job title) in place of the
        // author details and comment area. Every other row gets the reverse, and both branches set
        // all three views because holders are reused.
        if (postList.get(position).getCommunityId().equals("474")) {
            holder.postUrl.setText(fname + " " + job_title);
            holder.postUrl.setVisibility(View.VISIBLE);
            holder.userDetailsLayout.setVisibility(View.GONE);
            holder.commentLayout.setVisibility(View.GONE);
        } else {
            holder.postUrl.setVisibility(View.GONE);
            holder.userDetailsLayout.setVisibility(View.VISIBLE);
            holder.commentLayout.setVisibility(View.VISIBLE);
        }

        Timber.d("" + postList.get(position).getPostImage());
        //if there is image. load image view. if not - hide image view
        if (postList.get(position).getPostImage() != null && !postList.get(position).getPostImage().equalsIgnoreCase("") && !postList.get(position).getPostImage().equalsIgnoreCase("null")) {
            // The media area shown here may still be hidden or shown again by the video block
            // below. playImage is hidden in both branches so that a recycled row never keeps a
            // play badge.
            holder.mainItemLayout.setVisibility(View.VISIBLE);
            holder.playImage.setVisibility(View.GONE);
            if (!postList.get(position).getPostImage().isEmpty()) {
                imageLoader.displayImage(postList.get(position).getPostImage(), holder.itemImage, displayOptions);
            }
        } else {
            holder.mainItemLayout.setVisibility(View.GONE);
            holder.playImage.setVisibility(View.GONE);
        }


        // if there is post url. and no post image - load thumbnail from url, if thumbnail not available, hide main layout
        if (postList.get(position).getVideoUrl() != null && !postList.get(position).getVideoUrl().equalsIgnoreCase("") && !postList.get(position).getVideoUrl().equalsIgnoreCase("null")) {
            Timber.d("post url available :" + postList.get(position).getVideoUrl());
            holder.mainItemLayout.setVisibility(View.VISIBLE);
            // A thumbnail is loaded only when no post image exists, so an image takes precedence.
            // With both set, the image shows without a play icon. A video with an extractable id
            // shows a thumbnail plus a play icon, and a video without one hides the media area.
            if (postList.get(position).getPostImage() == null || postList.get(position).getPostImage().isEmpty() || postList.get(position).getPostImage().equalsIgnoreCase("null")) {
                String videoId = Utils.extractYoutubeId(context, postList.get(position).getVideoUrl());
                if (videoId != null && !videoId.isEmpty()) {
                    String thumbUrl = "http://img.youtube.com/vi/" + videoId + "/0.jpg";
                    imageLoader.displayImage(thumbUrl, holder.itemImage);
                    holder.playImage.setVisibility(View.VISIBLE);
                } else {
                    Timber.w("onBindViewHolder: wrong video url :");
                    // no video id, no post image. hide layout
                    holder.mainItemLayout.setVisibility(View.GONE);
                }
            }
        }

        // A tag "science" shows as "#science". An empty or "null" tag hides the view so a recycled
        // row drops its old tag.
        if (postList.get(position).getCommunityHashTag() != null && !postList.get(position).getCommunityHashTag().isEmpty() && !postList.get(position).getCommunityHashTag().equalsIgnoreCase("null")) {
            holder.hashTagText.setVisibility(View.VISIBLE);
            holder.hashTagText.setText("#".concat(postList.get(position).getCommunityHashTag()));
        } else {
            holder.hashTagText.setVisibility(View.GONE);
        }

        // publishButton (btnDelete, relabelled in the holder) is hidden for every row in this
        // list.
        holder.publishButton.setVisibility(View.GONE);

        // Listeners are recreated on each bind and capture the bound position. They read postList
        // at click time.
        holder.profileImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the author id, tag and community id as extras, then applies the slide
                // transition, which needs the Activity cast.
                Intent userProfile = new Intent(context, UserProfile.class);
                userProfile.putExtra("user_id", postList.get(position).getUserId());
                userProfile.putExtra("tag", postList.get(position).getTag());
                userProfile.putExtra("community_id", postList.get(position).getCommunityId());
                context.startActivity(userProfile);
                ((Activity) context).overridePendingTransition(R.anim.slide_for_in, R.anim.slide_for_out);
            }
        });

        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps on community "474" rows only log. Other rows go through
                // Utils.isAccessAllowed first, and on failure they show the enable-access dialog
                // and stay on this screen.
                if (postList.get(position).getCommunityId().equals("474")) {
                    Timber.d("onClick: Hide view post for sponsored post");
                } else {
                    if (!Utils.isAccessAllowed(context)) {
                        Utils.showAlertDialogForAccess((Activity) context, context.getResources().getString(R.string.enable_access_title),
                                context.getResources().getString(R.string.enable_access_msg));
                        return;
                    }
                    Intent postView = new Intent(context, PostViewActivity.class);
                    // post_id is sent as a String whatever the id type. The whole Post is also
                    // sent as an extra, which requires Post to be Serializable or Parcelable for
                    // putExtra to accept it.
                    postView.putExtra("post_id", String.valueOf(postList.get(position).getPostId()));
                    postView.putExtra("post_type", postList.get(position).getPostType());
                    postView.putExtra("tag", postList.get(position).getTag());
                    postView.putExtra("community_id", postList.get(position).getCommunityId());
                    postView.putExtra("community_hash_tag", postList.get(position).getCommunityHashTag());
                    postView.putExtra("src", "PostListActivity");
                    postView.putExtra("target", "");
                    postView.putExtra("post", postList.get(position));
                    context.startActivity(postView);
                    ((Activity) context).overridePendingTransition(R.anim.slide_for_in, R.anim.slide_for_out);
                }
            }
        });


        holder.itemImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same precedence as in bind: a post image opens full-screen, otherwise a video
                // URL opens in the YouTube player.
                if (postList.get(position).getPostImage() != null && !postList.get(position).getPostImage().isEmpty() && !postList.get(position).getPostImage().equalsIgnoreCase("null")) {

                    // if there is image. always show image first. when clicked on that.show full image.
                    Intent fullImage = new Intent(context, FullScreenImage.class);
                    fullImage.putExtra("img", postList.get(position).getPostImage());
                    context.startActivity(fullImage);

                } else if (postList.get(position).getVideoUrl() != null && !postList.get(position).getVideoUrl().isEmpty() && !postList.get(position).getVideoUrl().equals("null")) {
                    String videoId = Utils.extractYoutubeId(context, postList.get(position).getVideoUrl());
                    if (videoId != null && !videoId.isEmpty()) {
                        // The arguments ask for playback from 0 ms, without autoplay and outside
                        // lightbox mode, with the context as the launching Activity.
                        Intent intent = YouTubeStandalonePlayer.createVideoIntent((Activity) context,
                                "YOUR_YOUTUBE_API_KEY", videoId, 0,
                                false, false);
                        // The result is launched with request code 1 only when
                        // Utils.canResolveIntent accepts it. The fallback dialog uses request code
                        // 2.
                        if (intent != null) {
                            if (Utils.canResolveIntent((Activity) context, intent)) {
                                ((Activity) context).startActivityForResult(intent, 1);
                            } else {
                                // Could not resolve the intent - must need to install or update the YouTube API service.
                                YouTubeInitializationResult.SERVICE_MISSING
                                        .getErrorDialog((Activity) context, 2).show();
                            }
                        }
                    } else {
                        // Shown when the URL yields no YouTube id, so nothing opens.
                        Toast.makeText(context, "This video is not supported", Toast.LENGTH_SHORT).show();
                    }
                } else {

                    // there is no image or video url. Try loading image
                    Intent fullImage = new Intent(context, FullScreenImage.class);
                    // Reached when neither an image nor a video URL is usable. The extra then
                    // carries the post image value exactly as stored.
                    fullImage.putExtra("img", postList.get(position).getPostImage());
                    context.startActivity(fullImage);
                }
            }


        });
    }


    /**
     * Looks up each row view once per inflated layout so binding avoids repeated findViewById
     * calls. commentUser, likeLayout and publishLayout are kept only as constructor locals.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView userName;
        public TextView detailText;
        public TextView dateText;
        public TextView postTitle;
        public TextView postDesc;
        public TextView viewCountText;
        public TextView likeCountText;
        public TextView commentCountText;
        public ImageView profileImage;
        public ImageView itemImage;
        public ImageView playImage;
        public RelativeLayout mainItemLayout;
        public CardView cardView;
        public LinearLayout commentLayout;
        public TextView postUrl;
        public LinearLayout userDetailsLayout;
        public TextView hashTagText;
        public Button publishButton;

        public ViewHolder(View itemView) {
            super(itemView);
            cardView = itemView.findViewById(R.id.cv_list_item);
            userName = itemView.findViewById(R.id.txtUserName);
            detailText = itemView.findViewById(R.id.txtDetail);
            dateText = itemView.findViewById(R.id.txtDate);
            postTitle = itemView.findViewById(R.id.txtPostTitle);
            postUrl = itemView.findViewById(R.id.txtPostUrl);
            postDesc = itemView.findViewById(R.id.txtPostDesc);
            viewCountText = itemView.findViewById(R.id.txtCount);
            likeCountText = itemView.findViewById(R.id.txtLike);
            commentCountText = itemView.findViewById(R.id.txtComment);
            TextView commentUser = itemView.findViewById(R.id.txtCommentUser);
            profileImage = itemView.findViewById(R.id.imgProfile);
            itemImage = itemView.findViewById(R.id.imgItem);
            playImage = itemView.findViewById(R.id.imgPlay);
            mainItemLayout = itemView.findViewById(R.id.rlMainItem);
            LinearLayout likeLayout = itemView.findViewById(R.id.llLike);
            commentLayout = itemView.findViewById(R.id.llComment);
            userDetailsLayout = itemView.findViewById(R.id.lluserDetails);
            LinearLayout publishLayout = itemView.findViewById(R.id.llPostFooter);
            hashTagText = itemView.findViewById(R.id.tvHashTag);
            publishButton = itemView.findViewById(R.id.btnDelete);
            // The label is set once per holder, and onBindViewHolder hides the button on every
            // bind.
            publishButton.setText("Publish");
        }
    }
}
