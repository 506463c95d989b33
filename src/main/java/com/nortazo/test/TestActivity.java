/*
 * Shows a test's details from the launching Intent and, when Start is pressed with a network
 * available, fetches the test's questions from the REST service. The response chooses the next
 * screen: a purchase screen when the student has no access to the test, StartTestActivity with the
 * same extras when questions arrive, or a toast otherwise. The `call` field is shared by the click
 * handler, the callbacks and back handling: it is set when the request is queued and cleared when
 * the response or failure arrives. That lets a second tap be refused while a request is pending,
 * and lets back press cancel it.
 */
package com.nortazo.test;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nortazo.BuyTestActivity;
import com.nortazo.R;
import com.nortazo.classes.NetworkUtils;
import com.nortazo.classes.SharedData;
import com.nortazo.classes.Utils;
import com.nortazo.constants.URL;
import com.nortazo.model.QuestionResponse;
import com.nortazo.model.RestApi;
import com.wang.avi.AVLoadingIndicatorView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

public class TestActivity extends Activity {

    public Button startTest = null;

    public Call<QuestionResponse> call;

    public AVLoadingIndicatorView avi;

    public View.OnClickListener startTestClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The listener only acts for the start button; taps on other views do nothing.
            if (v.getId() == R.id.btn_start_test) {
                if (Utils.isNetworkAvailable(TestActivity.this)) {
                    // Enqueueing marks the call executed and both callbacks null the field, so
                    // this is true only while a request is in flight; a repeated tap then shows a
                    // toast instead of sending a duplicate request.
                    if (call != null && call.isExecuted())
                        Toast.makeText(TestActivity.this, "Please wait, Your request is processing.", Toast.LENGTH_SHORT).show();
                    else
                        getTestQuestions();
                } else {
                    Utils.showAlertDialog(TestActivity.this, "Network", "No Network Connection", false);
                }
            }
        }
    };

    private void getTestQuestions() {
        Timber.d("getTestQuestions: ");

        // Reads the same "user" preferences file that PrefManager opens; a missing id or hash
        // becomes an empty string and is still sent.
        SharedPreferences sharedPreferences = getSharedPreferences("user", MODE_PRIVATE);
        String user_id = sharedPreferences.getString("user_id", "");
        String user_hash = sharedPreferences.getString("user_hash", "");

        avi.setVisibility(View.VISIBLE);
        avi.show();

        // A new Retrofit client is built for every request.
        RestApi api = NetworkUtils.initRetrofit(URL.BASEURL.getUrl()).create(RestApi.class);
        Timber.d("getTestQuestions: " + user_id + "  " + getIntent().getStringExtra("test_id"));
        call = api.getTestQuestions(user_id, user_hash, getIntent().getStringExtra("test_id"), "");
        call.enqueue(new Callback <QuestionResponse>() {
            @Override
            public void onResponse(Call <QuestionResponse> call, final Response <QuestionResponse> response) {
                Timber.d("onResponse: ");
                // Clearing the field re-enables starting from the button and makes onBackPressed
                // skip cancelling a request that has already finished.
                TestActivity.this.call = null;
                if (response.isSuccessful()) {
                    try {
                        // A null body throws here, and the catch below turns that into the generic
                        // error toast. A false status opens the purchase screen and leaves this
                        // activity open underneath it.
                        if (response.body().getStudentTestStatus() == false) {
                            Intent buytestintent = new Intent(TestActivity.this, BuyTestActivity.class);
                            buytestintent.putExtra("url", "http://www.testshop.example/index.php/products/mob_buy_products");
                            buytestintent.putExtra("activity", "TestActivity");
                            startActivity(buytestintent);
                            overridePendingTransition(R.anim.slide_for_in, R.anim.slide_for_out);
                        } else {
                            // Flags other than "1", "already attempt" and "0" show nothing; only
                            // the loader is hidden afterwards.
                            if (response.body().getFlag().equals("1")) {

                                // The stored list is emptied before the new questions are stored,
                                // and the size check below reads the stored list back rather than
                                // the response.
                                SharedData.clearQuestionList();
                                SharedData.setQuestions(response.body().getQuestions());
                                Timber.d("onResponse: shared data size : %d", SharedData.getQuestions().size());

                                if (!isFinishing()) {
                                    avi.hide();
                                }

                                if (SharedData.getQuestions().size() == 0) {
                                    Toast.makeText(TestActivity.this, "Sorry No Questions are Available for this Test", Toast.LENGTH_SHORT).show();
                                } else {
                                    // Forwards the test's extras unchanged; the marks default to 0
                                    // when absent, which matches the test initView uses.
                                    Intent intent = new Intent(TestActivity.this, StartTestActivity.class);
                                    intent.putExtra("test_id", getIntent().getExtras().getString("test_id"));
                                    intent.putExtra("question", getIntent().getExtras().getString("question"));
                                    intent.putExtra("time", getIntent().getExtras().getString("time"));
                                    intent.putExtra("test_name", getIntent().getExtras().getString("test_name"));
                                    intent.putExtra("type", getIntent().getStringExtra("type"));
                                    intent.putExtra("subcategory", getIntent().getStringExtra("subcategory"));
                                    intent.putExtra("exam_id", getIntent().getStringExtra("exam_id"));
                                    intent.putExtra("tag", getIntent().getStringExtra("tag"));
                                    intent.putExtra("positive_mark", getIntent().getDoubleExtra("positive_mark", 0));
                                    intent.putExtra("negative_mark", getIntent().getDoubleExtra("negative_mark", 0));

                                    intent.putExtra("activity", "TestActivity");
                                    intent.putExtra("src", getIntent().getStringExtra("src"));
                                    startActivity(intent);
                                    // Finishing this screen means back from the test does not
                                    // return here; the transition call after finish sets the
                                    // animation for this change.
                                    finish();
                                    overridePendingTransition(R.anim.slide_for_in, R.anim.slide_for_out);
                                }

                            } else if (response.body().getFlag().equals("already attempt")) {
                                Toast.makeText(TestActivity.this, "already take this test", Toast.LENGTH_SHORT).show();
                            } else if (response.body().getFlag().equals("0")) {
                                // A "0" flag also empties the stored list, so questions from an
                                // earlier test are not left behind.
                                SharedData.clearQuestionList();
                                Toast.makeText(TestActivity.this, "Sorry No Questions are Available for this Test", Toast.LENGTH_SHORT).show();
                            }
                        }

                    } catch (Exception e) {
                        // Catches any failure while reading the body or starting the next screen,
                        // for example a null flag.
                        Timber.e("Exception %s", e.getMessage());
                        e.printStackTrace();
                        Toast.makeText(TestActivity.this, R.string.error_msg, Toast.LENGTH_SHORT).show();
                    }

                    // Runs after the try and catch, so the loader is hidden on every successful
                    // HTTP path, including when navigation has already started.
                    if (!isFinishing()) {
                        avi.hide();
                    }
                } else {
                    // Non-2xx responses only log the status code and message, then show the
                    // generic error.
                    Timber.w("onResponse: unsuccessful  %d, %s", response.code(), response.message());
                    if (!isFinishing()) {
                        avi.hide();
                        Toast.makeText(TestActivity.this, R.string.error_msg, Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onFailure(Call <QuestionResponse> call, Throwable t) {
                Timber.e("onFailure: %s", t.getMessage());
                t.printStackTrace();

                // Cleared on failure too, so a failed or cancelled request does not block the next
                // tap.
                TestActivity.this.call = null;

                // After back press has cancelled the call and finished the activity, the failure
                // callback from that cancellation finds it finishing and shows no toast.
                if (!isFinishing()) {
                    avi.hide();
                    Toast.makeText(TestActivity.this, R.string.error_msg, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void initView() {
        startTest = findViewById(R.id.btn_start_test);
        // Two ids here come from the com.nortazo.cbse12th R class rather than com.nortazo.R.
        TextView txtTestname = findViewById(com.nortazo.cbse12th.R.id.center_text2);
        TextView txtQuestion = findViewById(R.id.textquestion);
        TextView txtminuts = findViewById(R.id.textminuts);
        Button positive_mark = findViewById(R.id.btn_positive_mark);
        Button negative_mark = findViewById(R.id.btn_negative_mark);
        TextView marking_details = findViewById(R.id.textView6);
        TextView test_description7 = findViewById(R.id.textView7);
        TextView test_description8 = findViewById(R.id.textView8);
        TextView marking_note = findViewById(R.id.textView9);
        avi = findViewById(com.nortazo.cbse12th.R.id.avi);

        // A missing extra is concatenated as the text "null".
        txtQuestion.setText(getIntent().getStringExtra("question") + " Question");
        txtminuts.setText(getIntent().getStringExtra("time") + " Minutes");
        txtTestname.setText(getIntent().getStringExtra("test_name"));

        RelativeLayout rl = findViewById(R.id.rl_marking);
        // A positive mark of 0, or a missing one, hides the whole marking section. With positive
        // 4.0 and negative 1.0, the buttons read "4.0 Marks" and "1.0 Marks", and both
        // descriptions and the note are shown. With positive 4.0 and negative 0, description 8,
        // the details and the note are hidden.
        if (getIntent().getDoubleExtra("positive_mark", 0) != 0) {
            rl.setVisibility(View.VISIBLE);
            positive_mark.setText(String.valueOf(getIntent().getDoubleExtra("positive_mark", 0)) + " " + "Marks");
            negative_mark.setText(String.valueOf(getIntent().getDoubleExtra("negative_mark", 0)) + " " + "Marks");
            // getString substitutes the mark into the resource's format string.
            test_description7.setText(String.format(getString(R.string.test_description7, getIntent().getDoubleExtra("positive_mark", 0))));
            marking_note.setVisibility(View.GONE);

            if (getIntent().getDoubleExtra("negative_mark", 0) != 0) {

                positive_mark.setText(String.valueOf(getIntent().getDoubleExtra("positive_mark", 0)) + " " + "Marks");
                negative_mark.setText(String.valueOf(getIntent().getDoubleExtra("negative_mark", 0)) + " " + "Marks");
                test_description8.setText(String.format(getString(R.string.test_description8, getIntent().getDoubleExtra("negative_mark", 0))));
                marking_note.setVisibility(View.VISIBLE);
            } else {
                test_description8.setVisibility(View.GONE);
                marking_details.setVisibility(View.GONE);
                marking_note.setVisibility(View.GONE);
            }
        } else {
            rl.setVisibility(View.GONE);
            test_description7.setVisibility(View.GONE);
            test_description8.setVisibility(View.GONE);
            marking_details.setVisibility(View.GONE);
            marking_note.setVisibility(View.GONE);
        }
    }

    private void setListener() {
        startTest.setOnClickListener(startTestClickListener);
    }

    @Override
    public void onBackPressed() {
        // Cancels a pending request before finishing, so its callback does not open another screen
        // after the user has left.
        if (call != null && call.isExecuted())
            call.cancel();
        finish();
        overridePendingTransition(R.anim.slide_back_in, R.anim.slide_back_out);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Timber.d("onCreate");
        // The window feature must be requested before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_test);
        // initView must run first because setListener uses the button it finds.
        initView();
        setListener();
    }


}
