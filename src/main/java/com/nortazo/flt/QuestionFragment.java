/*
 * Shows one quiz question with up to five radio-button answers and reports both the chosen answer
 * and the time spent on it to the host activity. newInstance packs the question, initial choice,
 * position and last-question flag into arguments; onCreateView then binds views, fills text or
 * images from those arguments and installs the selection listener. onAttach requires the host to
 * implement both listener interfaces. The host is sent the choice through OnOptionSelectedListener
 * and the elapsed time through onQuestionPausedListener. A QuestionTimer started in onResume adds
 * time to quesTime while the fragment is resumed, and onPause reports the total.
 */
package com.nortazo.flt;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;

import com.nortazo.R;
import com.nortazo.classes.Utils;
import com.nortazo.model.Question;

import timber.log.Timber;

public class QuestionFragment extends Fragment {

    /**
     * Overwritten with an option key whenever the radio selection changes; the key, not the button
     * index, is what the host receives.
     */
    private String choice = "0";
    private Question question;
    private int position;
    private AppCompatRadioButton[] radioButtonOptions;
    private RadioGroup radioGroup;
    private TextView textViewQuestion, textViewQuestionNumberIcon;
    private WebView webViewQuestion;
    private OnOptionSelectedListener listener;
    private onQuestionPausedListener timeListener;
    /**
     * Elapsed milliseconds for this question, reloaded from the question's stored time on each
     * resume and grown by 1000 per timer tick.
     */
    private long quesTime;
    /**
     * When true, every tick also reports the time, not only onPause.
     */
    private boolean isLastQuestion = false;
    QuestionTimer questionTimer;


    public interface OnOptionSelectedListener {
        void onOptionSelected(int position, String choice);
    }

    public interface onQuestionPausedListener {
        void onQuestionPaused(int position, long duration);
    }

    /**
     * Requires initViews to have run, since it writes into radioButtonOptions; without a question
     * it only shows an error toast and leaves the views empty.
     */
    private void initData() {

        Bundle arguments = getArguments();
        question = arguments.getParcelable("question");
        choice = arguments.getString("choice");
        position = arguments.getInt("position");
        isLastQuestion = arguments.getBoolean("is_last_question");

        if (question != null) {

            setUpQuestions();
            // If user has selected option , make it checked
            switch (question.getUserResponse()) {
                // The stored response is a 1-based string, so "1" checks index 0 and "5" checks
                // index 4; "0" or any unknown value clears all five.
                case "0":
                    radioButtonOptions[0].setChecked(false);
                    radioButtonOptions[1].setChecked(false);
                    radioButtonOptions[2].setChecked(false);
                    radioButtonOptions[3].setChecked(false);
                    radioButtonOptions[4].setChecked(false);
                    break;
                case "1":
                    radioButtonOptions[0].setChecked(true);
                    radioButtonOptions[1].setChecked(false);
                    radioButtonOptions[2].setChecked(false);
                    radioButtonOptions[3].setChecked(false);
                    radioButtonOptions[4].setChecked(false);
                    break;
                case "2":
                    radioButtonOptions[0].setChecked(false);
                    radioButtonOptions[1].setChecked(true);
                    radioButtonOptions[2].setChecked(false);
                    radioButtonOptions[3].setChecked(false);
                    radioButtonOptions[4].setChecked(false);
                    break;
                case "3":
                    radioButtonOptions[0].setChecked(false);
                    radioButtonOptions[1].setChecked(false);
                    radioButtonOptions[2].setChecked(true);
                    radioButtonOptions[3].setChecked(false);
                    radioButtonOptions[4].setChecked(false);
                    break;
                case "4":
                    radioButtonOptions[0].setChecked(false);
                    radioButtonOptions[1].setChecked(false);
                    radioButtonOptions[2].setChecked(false);
                    radioButtonOptions[3].setChecked(true);
                    radioButtonOptions[4].setChecked(false);
                    break;
                case "5":
                    radioButtonOptions[0].setChecked(false);
                    radioButtonOptions[1].setChecked(false);
                    radioButtonOptions[2].setChecked(false);
                    radioButtonOptions[3].setChecked(false);
                    radioButtonOptions[4].setChecked(true);
                    break;
                default:
                    Timber.d("initData:  switch default:");
                    radioButtonOptions[0].setChecked(false);
                    radioButtonOptions[1].setChecked(false);
                    radioButtonOptions[2].setChecked(false);
                    radioButtonOptions[3].setChecked(false);
                    radioButtonOptions[4].setChecked(false);
            }
        } else
            Toast.makeText(getActivity(), R.string.error_msg, Toast.LENGTH_SHORT).show();
    }

    private void initViews(View view) {

        textViewQuestion = view.findViewById(R.id.textViewQuestion);
        // Index order here matches option order 1 to 5 in setUpQuestions and the id cases in
        // setListener.
        radioButtonOptions = new AppCompatRadioButton[5];
        radioButtonOptions[0] = view.findViewById(R.id.radioButton11);
        radioButtonOptions[1] = view.findViewById(R.id.radioButton22);
        radioButtonOptions[2] = view.findViewById(R.id.radioButton33);
        radioButtonOptions[3] = view.findViewById(R.id.radioButton44);
        radioButtonOptions[4] = view.findViewById(R.id.radioButton55);
        radioGroup = view.findViewById(R.id.radioGroup);
        webViewQuestion = view.findViewById(R.id.webView);
        textViewQuestionNumberIcon = view.findViewById(R.id.textViewQuestionNoIcon);

    }

    /**
     * Arguments survive fragment recreation, so all state read in initData must go through this
     * bundle.
     */
    public static QuestionFragment newInstance(Question question, String choice, int position,boolean isLastQuestion) {

        Bundle args = new Bundle();
        args.putParcelable("question", question);
        args.putString("choice", choice);
        args.putInt("position", position);
        args.putBoolean("is_last_question",isLastQuestion);

        QuestionFragment fragment = new QuestionFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Checking a button in initData runs before this listener is installed, so restoring a saved
     * answer does not report it back to the host.
     */
    private void setListener() {

        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {

                // Maps the checked button id to that option's key from the question, for example
                // radioButton33 gives getOption3Key.
                switch (checkedId) {
                    case R.id.radioButton11:
                        choice = question.getOption1Key();
                        break;
                    case R.id.radioButton22:
                        choice = question.getOption2Key();
                        break;
                    case R.id.radioButton33:
                        choice = question.getOption3Key();
                        break;
                    case R.id.radioButton44:
                        choice = question.getOption4Key();
                        break;
                    case R.id.radioButton55:
                        choice = question.getOption5Key();
                        break;
                    default:
                        Toast.makeText(getActivity(), "No id match ", Toast.LENGTH_SHORT).show();
                        break;
                }
                // Runs even when no id matched, in which case the previous choice is sent again.
                listener.onOptionSelected(position, choice);
            }
        });
    }

    private void setUpQuestions() {

        description(question.getQuesDescription());
        showOption(question.getOption1(), 0);
        showOption(question.getOption2(), 1);
        showOption(question.getOption3(), 2);
        showOption(question.getOption4(), 3);
        // Option 5 is optional: a null or empty value hides the fifth button, while options 1 to 4
        // are always filled.
        if (question.getOption5() != null && !question.getOption5().isEmpty()) {

            showOption(question.getOption5(), 4);
        } else {
            radioButtonOptions[4].setVisibility(View.GONE);
        }

        // Position is 0-based, so position 0 is shown as question 1.
        textViewQuestionNumberIcon
                .setText(String.format(getResources().getString(R.string.question_number), position + 1));
    }

    // Method to show question description which can be a image or a text
    private void description(String html) {

        // Any embedded data image switches to the WebView, which renders the whole HTML; otherwise
        // the trimmed HTML becomes styled text with trailing blank lines removed.
        if (html.contains("data:image")) {

            webViewQuestion.setVisibility(View.VISIBLE);
            textViewQuestion.setVisibility(View.GONE);
            webViewQuestion.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
            webViewQuestion.getSettings().setLoadWithOverviewMode(true);

        } else {

            html = html.trim();
            textViewQuestion.setText(Utils.removeTrailingWhiteLines(Utils.fromHtml(html)));
            webViewQuestion.setVisibility(View.GONE);
            textViewQuestion.setVisibility(View.VISIBLE);
        }
    }

    private void showOption(String option, int position) {

        // Only the first image is handled, and its start is found through the PNG base64 marker.
        if (option.contains("data:image")) {
            // Base64 payload runs from after "image/png;base64," up to the closing quote
            byte[] decodedString = Base64.decode(option.substring(option.indexOf("image/png;base64,") + 16 + 1,
                    option.indexOf("\"", (option.indexOf("image/png;base64,") + 16 + 1))), Base64.DEFAULT);

            // The decoded PNG is scaled to three times its size without filtering, so a 20x10
            // image becomes 60x30, and it is drawn to the left of the button text.
            Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
            BitmapDrawable bitmapDrawable = new BitmapDrawable(getResources(), Bitmap.createScaledBitmap(
                    decodedByte, decodedByte.getWidth() * 3, decodedByte.getHeight() * 3, false));
            radioButtonOptions[position].setCompoundDrawablesWithIntrinsicBounds(bitmapDrawable, null, null, null);

            // Extra left padding only on API 18 and below keeps the text from overlapping the
            // drawable.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                radioButtonOptions[position].setPadding(40, 0, 0, 0);
            }

            // Gets text of option if option contains image and text
            String result = (option.substring(0, option.indexOf("<img"))

                    + option.substring(option.indexOf("/>", option.indexOf("\"",
                    (option.indexOf("image/png;base64,")
                            + 16 + 1))) + 2, option.length()));

            // The text is the HTML before "<img" joined to the HTML after the tag's "/>". For
            // "<p>A<img src=\"data:image/png;base64,XYZ\"/></p>" this gives "<p>A</p>"; an
            // image-only option leaves "<p></p>" and keeps no text.
            if (result.equals("<p></p>")) {
                Timber.d("textEmpty: %s", result);
            } else {
                radioButtonOptions[position]
                        .setText(Utils.removeTrailingWhiteLines(Utils.fromHtml(result.replace("<p>", "").replace("</p>", ""))));
            }
        } else {
            radioButtonOptions[position]
                    .setText(Utils.removeTrailingWhiteLines(Utils.fromHtml(option.replace("<p>", "").replace("</p>", ""))));
        }
    }

    @Override
    public void onAttach(Context context) {

        // The host context must implement both interfaces; failing either cast throws with the
        // context's name.
        try {

            listener = (OnOptionSelectedListener) context;
            timeListener = (onQuestionPausedListener) context;
        } catch ( ClassCastException castException) {

            throw new ClassCastException(context.toString() + " must implement OnItemSelectedListener");
        }
        super.onAttach(context);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // Order matters: views must be bound before initData fills them, and setListener needs
        // radioGroup.
        View view = inflater.inflate(R.layout.fragment_question, container, false);
        initViews(view);
        initData();
        setListener();

        return view;
    }

    @Override
    public void onDetach() {
        // Only the selection listener is dropped here; timeListener stays set.
        super.onDetach();
        listener = null;
    }


    @Override
    public void onPause() {

        Timber.d("onPause");

        // onResume always runs before onPause, so the timer exists by this point; cancelling first
        // freezes quesTime before it is reported.
        questionTimer.cancel();
        timeListener.onQuestionPaused(position, quesTime);
        super.onPause();
    }

    @Override
    public void onResume() {
        // quesTime restarts from the question's stored value on every resume, so time spent before
        // reaches this fragment only if that value was updated.
        super.onResume();

        Timber.d("onResume %s", question.getQuesId());
        if (question.getQuesTime() != null && !question.getQuesTime().isEmpty())
            quesTime = Long.parseLong(question.getQuesTime());
        else quesTime = 0;
        Timber.d("questime: %d", quesTime);
        if (questionTimer != null)
            questionTimer.start();
        else {

            // 1,000,000 ms with 1,000 ms ticks gives about 1,000 ticks, roughly 16.7 minutes, for
            // a single resumed stretch; start on an existing timer begins a fresh countdown.
            questionTimer = new QuestionTimer(1000000, 1000);
            questionTimer.start();
        }
    }

    /**
     * An inner class so that onTick can read the fragment lifecycle and update quesTime directly.
     */
    public class QuestionTimer extends CountDownTimer {

        /**
         * @param millisInFuture    The number of millis in the future from the call
         *                          to {@link #start()} until the countdown is done and {@link #onFinish()}
         *                          is called.
         * @param countDownInterval The interval along the way to receive
         *                          {@link #onTick(long)} callbacks.
         */
        public QuestionTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {

            // Time is counted only while the fragment is in RESUMED state, so ticks that arrive
            // after it leaves that state add nothing.
            if (getLifecycle().getCurrentState() == Lifecycle.State.RESUMED)
                quesTime += 1000;
            // For the last question the host gets the running total each second, as onPause may
            // come too late to record it.
            if (isLastQuestion)
                timeListener.onQuestionPaused(position, quesTime);
        }

        @Override
        public void onFinish() {

            // Stops this fragment's timer when the countdown runs out, ending further ticks until
            // the next start.
            questionTimer.cancel();

        }
    }


}
