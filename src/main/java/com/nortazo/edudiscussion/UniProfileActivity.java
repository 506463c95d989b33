/*
 * Shows one institute's profile screen: a header with the name, a joined title line and a logo,
 * and a scrollable strip of up to five text tabs. onCreate binds the views first, then initData
 * reads the launch extras and the stored user credentials and picks a source. The "Scholarship"
 * and "NearByInstitute" sources always fetch over the network. Any other source reads the local
 * database first and falls back to the network when no row is found. Both paths end in
 * showUniProfile, which logs an analytics event, fills the header and builds the pager adapter.
 * The pending Retrofit call is kept in a field so that pressing back can cancel it.
 */
package com.nortazo.edudiscussion;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.nortazo.InstituteEnquire;
import com.nortazo.R;
import com.nortazo.classes.NetworkUtils;
import com.nortazo.classes.Utils;
import com.nortazo.constants.URL;
import com.nortazo.db.DatabaseManager;
import com.nortazo.model.CareerInstitute;
import com.nortazo.model.RestApi;
import com.nortazo.util.FirebaseTracker;
import com.google.android.material.tabs.TabLayout;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.jetbrains.annotations.NotNull;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

import timber.log.Timber;

public class UniProfileActivity extends AppCompatActivity {
    ImageView logo;
    /**
     * Set from the "src" extra in initData; it decides the data source and whether the enquire
     * button is shown.
     */
    private String src = "";
    private String userId;
    private String userHash;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private TextView instName, instDetails;
    private CareerInstitute careerInstitute;
    private ImageLoader imageLoader;
    /**
     * Holds the latest network request so onBackPressed can cancel it; it stays null when the
     * profile came from the database.
     */
    private Call<CareerInstitute> call;
    private AVLoadingIndicatorView avi;
    private Button btnEnquire;
    /**
     * Forwards the "course" extra and the "institute_id" extra to InstituteEnquire; the second is
     * passed on under the plural key "institute_ids".
     */
    View.OnClickListener enquireClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.btnEnquire:
                    Intent intent = new Intent(UniProfileActivity.this, InstituteEnquire.class);
                    intent.putExtra("course", getIntent().getStringExtra("course"));
                    intent.putExtra("institute_ids", getIntent().getStringExtra("institute_id"));
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_for_in, R.anim.slide_for_out);
                    break;
            }
        }
    };

    /**
     * Fetches the profile asynchronously, shows the loading indicator, and hands a usable result
     * to showUniProfile on the main thread through the Retrofit callback.
     */
    private void getUniProfile(String instHash) {
        Timber.d("getUniProfile:  data : %s, %s", userId, instHash);
        avi.setVisibility(View.VISIBLE);
        avi.show();
        Retrofit retrofit = NetworkUtils.initRetrofit(URL.BASEURL_CAREER_QUERY.getUrl());
        RestApi restApi = retrofit.create(RestApi.class);
        call = restApi.getCareerInstituteDetails(userId, userHash, 3L, instHash);
        call.enqueue(new Callback<CareerInstitute>() {
            @Override
            public void onResponse(Call<CareerInstitute> call, Response<CareerInstitute> response) {
                Timber.d("onResponse: ");
                if (response.isSuccessful()) {
                    Timber.d("onResponse: successful");
                    careerInstitute = response.body();
                    // A body without an institute hash counts as "no institute", the same test
                    // showUniProfile applies, so an empty record never reaches the UI.
                    if (careerInstitute != null && careerInstitute.getInstHash() != null)
                        showUniProfile(careerInstitute);
                    else {
                        Timber.d("onResponse: No institutes available");
                        Toast.makeText(UniProfileActivity.this, "No institute available", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Timber.w("onResponse: unsuccessful %d, %s", response.code(), response.message());
                    Toast.makeText(UniProfileActivity.this, "No institute available", Toast.LENGTH_SHORT).show();
                }
                // The indicator is hidden after every branch of the response, including
                // unsuccessful HTTP codes.
                avi.hide();
            }

            @Override
            public void onFailure(Call<CareerInstitute> call, Throwable t) {
                Timber.e("onFailure: %s", t.getMessage());
                t.printStackTrace();
                Toast.makeText(UniProfileActivity.this, R.string.error_msg, Toast.LENGTH_SHORT).show();
                avi.hide();
            }
        });
    }

    /**
     * Looks up a cached institute synchronously and calls the network only on a miss, so cached
     * profiles appear without a spinner.
     */
    private void getUniProfileFromDB(String instHash) {
        Timber.d("getUniProfileFromDB: %s", instHash);
        DatabaseManager.getInstance().openDatabase();
        careerInstitute = DatabaseManager.getInstance().getCareerInstitute(instHash);
        // The database is closed before any UI work, so showUniProfile and the network fallback
        // never hold it open.
        DatabaseManager.getInstance().closeDatabase();
        if (careerInstitute != null)
            showUniProfile(careerInstitute);
        else getUniProfile(instHash);
    }

    private void initData() {
        String instHash = getIntent().getStringExtra("inst_id");
        Timber.d("initData: inst_hash %s", instHash);
        src = getIntent().getStringExtra("src");
        // When the keys are absent, the user id and hash default to empty strings, and those
        // values are still sent with the request.
        SharedPreferences pref = getSharedPreferences("user", Context.MODE_PRIVATE);
        userId = pref.getString("user_id", "");
        userHash = pref.getString("user_hash", "");
        imageLoader = ImageLoader.getInstance();

        // Only these two exact, case-sensitive source values skip the database cache.
        if (src.equals("Scholarship") || src.equals("NearByInstitute")) {
            getUniProfile(instHash);
        } else
            getUniProfileFromDB(instHash);
    }

    /**
     * Must run before initData, because the data paths and their callbacks use avi, btnEnquire and
     * the header views bound here.
     */
    private void initView() {
        viewPager = findViewById(R.id.viewpager);
        tabLayout = findViewById(R.id.tablayout);
        instName = findViewById(R.id.tvInstName);
        instDetails = findViewById(R.id.tvInstDetails);
        logo = findViewById(R.id.inst_image);
        avi = findViewById(com.nortazo.cbse12th.R.id.avi);
        btnEnquire = findViewById(R.id.btnEnquire);
        btnEnquire.setOnClickListener(enquireClickListener);
    }

    private void showUniProfile(CareerInstitute institute) {
        Timber.d("showUniProfile: ");
        // Repeats the caller's check so that a record without a hash leaves the screen untouched,
        // with no event logged and no tabs built.
        if (institute != null && institute.getInstHash() != null) {
            Bundle bundle = new Bundle();
            bundle.putString("inst_id", institute.getInstHash());
            bundle.putString("inst_name", institute.getInstName());
            bundle.putString("inst_city", institute.getCity());
            bundle.putString("inst_state", institute.getState());
            FirebaseTracker.logEvent("uni_profile", bundle);

            // The indicator is hidden here as well, because the database path can reach this
            // method without going through the network callback.
            if (avi.isShown())
                avi.hide();
            // The enquire button stays hidden for every source except "NearByInstitute".
            if (src.equals("NearByInstitute"))
                btnEnquire.setVisibility(View.VISIBLE);

            instName.setText(institute.getInstName());
            // Joins the non-empty titles with a comma: title1 "A" and title2 "B" give "A, B"; an
            // empty title1 gives just "B"; both empty gives "".
            String title = "";
            if (!institute.getTitle1().isEmpty())
                title = institute.getTitle1();
            if (!institute.getTitle2().isEmpty()) {
                if (!title.isEmpty())
                    title = title + ", " + institute.getTitle2();
                else
                    title = institute.getTitle2();
            }
            instDetails.setText(title);

            // Logo paths are relative and get prefixed with the storage base URL; a missing or
            // empty path falls back to the default school icon.
            if (institute.getLogo() != null && !institute.getLogo().isEmpty())
                imageLoader.displayImage(URL.S3_BASE_URL.getUrl() + institute.getLogo(), logo);
            else logo.setImageResource(R.drawable.ic_my_school);

            // Only tabs with a non-empty name are kept, and the list stays compact: if only tabs 1
            // and 3 have names, they become pager positions 0 and 1.
            List<HashMap<String, String>> tabs = new ArrayList<>();
            if (!institute.getTab1Name().isEmpty()) {
                HashMap<String, String> map = new HashMap<>();
                map.put("tab_name", institute.getTab1Name());
                map.put("tab_text", institute.getTab1Text());
                tabs.add(map);
            }
            if (!institute.getTab2Name().isEmpty()) {
                HashMap<String, String> map = new HashMap<>();
                map.put("tab_name", institute.getTab2Name());
                map.put("tab_text", institute.getTab2Text());
                tabs.add(map);
            }
            if (!institute.getTab3Name().isEmpty()) {
                HashMap<String, String> map = new HashMap<>();
                map.put("tab_name", institute.getTab3Name());
                map.put("tab_text", institute.getTab3Text());
                tabs.add(map);
            }
            if (!institute.getTab4Name().isEmpty()) {
                HashMap<String, String> map = new HashMap<>();
                map.put("tab_name", institute.getTab4Name());
                map.put("tab_text", institute.getTab4Text());
                tabs.add(map);
            }
            if (!institute.getTab5Name().isEmpty()) {
                HashMap<String, String> map = new HashMap<>();
                map.put("tab_name", institute.getTab5Name());
                map.put("tab_text", institute.getTab5Text());
                tabs.add(map);
            }
            // With no tabs, no adapter is set and the pager stays empty.
            if (tabs.size() > 0) {
                UniProfilePagerAdapter pagerAdapter = new UniProfilePagerAdapter(getSupportFragmentManager(), tabs);
                viewPager.setAdapter(pagerAdapter);
                tabLayout.setupWithViewPager(viewPager);
                tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
            } else Timber.d(" No Tabs found for this institute");
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Cancels a request that has already been sent, so its callback does not touch the views
        // of a closing activity.
        if (call != null && call.isExecuted())
            call.cancel();
        finish();
        overridePendingTransition(R.anim.slide_back_in, R.anim.slide_back_out);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.uni_profile);

        initView();
        initData();
    }

    /**
     * Turns each tab map into a page: "tab_name" gives the tab title and "tab_text" gives the page
     * body.
     */
    public static class UniProfilePagerAdapter extends FragmentStatePagerAdapter {
        public List<HashMap<String, String>> tabs;

        public UniProfilePagerAdapter(FragmentManager fm, List<HashMap<String, String>> tabs) {
            // With this behaviour, only the visible page's fragment is moved to the resumed state;
            // the other pages stay started.
            super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
            this.tabs = tabs;
        }

        @NotNull
        @Override
        public Fragment getItem(int position) {
            Timber.d("getItem => %d, %s", position, getPageTitle(position));
            Bundle bundle = new Bundle();
            // Only the text goes into the fragment arguments, so a recreated fragment can restore
            // its content without the adapter.
            bundle.putString("tab_text", tabs.get(position).get("tab_text"));
            Fragment fragment = new TabText();
            fragment.setArguments(bundle);
            return fragment;
        }

        @Override
        public int getCount() {
            return tabs.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabs.get(position).get("tab_name");
        }
    }

    /**
     * Shows one tab's HTML-formatted text; without arguments, the inflated layout is left
     * unfilled.
     */
    public static class TabText extends Fragment {
        @Nullable
        @Override
        public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            View v = inflater.inflate(R.layout.item_text, container, false);
            TextView textView = v.findViewById(R.id.tvItem);
            if (getArguments() != null)
                textView.setText(Utils.fromHtml(getArguments().getString("tab_text")));
            return v;
        }
    }
}
