/*
 * Shows the signed-in user's post and comment totals and a list of posts, all from one
 * getUserActivity request. onCreateView binds the views, attaches the count listeners and then
 * starts the request. A successful response stores a DashboardRepo whose two lists each feed a new
 * PostAdapter. Tapping the post count or the comment count switches between the user's own posts
 * and activity posts. MyRecyclerAdapter is a separate string-array adapter over post_list_row.
 */
package com.nortazo.dashboard;

import android.app.Fragment;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nortazo.R;
import com.nortazo.classes.NetworkUtils;
import com.nortazo.constants.URL;
import com.nortazo.model.RestApi;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

import timber.log.Timber;

public class PostFragment extends Fragment {
    private TextView postCount;
    private TextView commentCount;
    private TextView listTitle;
    private RecyclerView recyclerView;
    private DashboardRepo dashboardRepo;
    private PostAdapter postAdapter;
    private MyRecyclerAdapter mAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.post_fragment, container, false);

        this.recyclerView = view.findViewById(R.id.recycler_view_post);
        this.postCount = view.findViewById(R.id.post_count);
        this.commentCount = view.findViewById(R.id.comment_count);
        this.listTitle = view.findViewById(R.id.txt_list_title);
        listTitle.setText("My Posts");
        setListener();
        loadMyActivity();
        return view;
    }

    private void loadMyActivity() {
        Timber.d("loadMyActivity: ");
        // Called from onCreateView while the fragment is attached, so getActivity() is available
        // here. A missing id or hash is sent as an empty string.
        final SharedPreferences preferences = getActivity().getSharedPreferences("user", Context.MODE_PRIVATE);
        String userId = preferences.getString("user_id", "");
        String userHash = preferences.getString("user_hash", "");
        // Builds a Retrofit client for the base URL on each load. The request runs asynchronously,
        // and its callbacks come back to update the views.
        Retrofit retrofit = NetworkUtils.initRetrofit(URL.BASEURL.getUrl());
        final RestApi api = retrofit.create(RestApi.class);
        Call<DashboardRepo> call = api.getUserActivity(userId, userHash);
        // Callbacks can arrive after the fragment has detached, when getActivity() is null: the
        // answer is then dropped.
        call.enqueue(new Callback<DashboardRepo>() {
            @Override
            public void onFailure(Call<DashboardRepo> call, Throwable t) {
                if (getActivity() != null)
                    Toast.makeText(getActivity(),R.string.error_msg,Toast.LENGTH_SHORT).show();
                // The failure is logged even when the toast is skipped.
                Timber.e("onFailure: %s", t.getMessage());
            }

            @Override
            public void onResponse(Call<DashboardRepo> call, Response<DashboardRepo> response) {
                Timber.d("onResponse: ");
                if (getActivity() == null)
                    return;
                if (response.isSuccessful()){
                    Timber.d("onResponse: ");
                    // The adapter is only created here. dashboardRepo stays null until a
                    // successful response, and a count tap before then does nothing.
                    dashboardRepo = response.body();
                    // Counts 5 and 12 display as "5 Post" and "12 Comment", with no plural form
                    // chosen.
                    postCount.setText(dashboardRepo.getPostCount()+" Post");
                    commentCount.setText(dashboardRepo.getCommentCount()+" Comment");
                    Timber.d("onResponse: "+dashboardRepo.getActivityPost().size() + "  ::  "+ dashboardRepo.getUserPost().size());
                    // The layout manager and animator are set only on success, so the list stays
                    // without a layout manager until data arrives.
                    recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
                    recyclerView.setItemAnimator(new DefaultItemAnimator());
                    postAdapter = new PostAdapter(getActivity(), dashboardRepo.getUserPost());
                    recyclerView.setAdapter(postAdapter);
                } else {
                    Timber.w("onResponse: unsuccessful");
                    // The list is left as it was and dashboardRepo keeps its previous value.
                    Toast.makeText(getActivity()
                            ,R.string.error_msg,Toast.LENGTH_SHORT).show();
                }
            }
        });

    }
    private void setListener(){
        // Both count views share one listener, which tells them apart by view id.
        postCount.setOnClickListener(clickListener);
        commentCount.setOnClickListener(clickListener);
    }

    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (dashboardRepo == null)
                return;
            // Each tap builds a fresh PostAdapter over the chosen list instead of changing the
            // current adapter's data. The title changes along with it.
            switch (v.getId()){
                case R.id.comment_count:
                    listTitle.setText("My Activity Posts");
                    postAdapter = new PostAdapter(getActivity(),dashboardRepo.getActivityPost());
                    recyclerView.setAdapter(postAdapter);
                    break;
                case  R.id.post_count:
                    listTitle.setText("My Posts");
                    postAdapter = new PostAdapter(getActivity(),dashboardRepo.getUserPost());
                    recyclerView.setAdapter(postAdapter);
                    break;
            }

        }
    };
    /**
     * Shows one post_list_row per array element, setting its text from items[position].
     */
    public class MyRecyclerAdapter extends RecyclerView.Adapter<MyRecyclerAdapter.ViewHolder> {

        private String[] items;


        public class ViewHolder extends RecyclerView.ViewHolder {
            public TextView textView;

            public ViewHolder(View v) {
                super(v);
                textView = v.findViewById(R.id.text);
            }
        }


        /**
         * The array must be non-null, since getItemCount reads its length.
         */
        public MyRecyclerAdapter( String[] myDataset) {
            items = myDataset;
        }


        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent,
                                                       int viewType) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.post_list_row, parent, false);

            return new ViewHolder(v);
        }


        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            holder.textView.setText(items[position]);

        }


        @Override
        public int getItemCount() {
            return items.length;
        }
    }
}
