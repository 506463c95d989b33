/*
 * Holds one test question as Gson reads it from the test_questions reply, and it can also be
 * passed between screens as a Parcelable. Only the answer and the time have setters;
 * StartTestActivity calls them as the user picks options and leaves pages. The parcel holds
 * fourteen strings written and read in the same order, so a new field has to be added at the same
 * place in both writeToParcel and the Parcel constructor.
 */
package com.nortazo.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * One test question with up to five options and their keys, and the user's answer and time
 * spent on it (milliseconds). No saved answer reads "0".
 */
public class Question implements Parcelable {
    @SerializedName("ques_id")
    private String quesId;
    @SerializedName("ques_description")
    private String quesDescription;
    @SerializedName("option1")
    private String option1;
    @SerializedName("option1_key")
    private String option1Key;
    @SerializedName("option2")
    private String option2;
    @SerializedName("option2_key")
    private String option2Key;
    @SerializedName("option3")
    private String option3;
    @SerializedName("option3_key")
    private String option3Key;
    @SerializedName("option4")
    private String option4;
    @SerializedName("option4_key")
    private String option4Key;
    @SerializedName("option5")
    private String option5;
    @SerializedName("option5_key")
    private String option5Key;
    @SerializedName("ques_time")
    private String quesTime;
    /**
     * The "0" default applies when the object is built through the no-arg constructor, as Gson
     * does, and the key is absent. A copy read from a parcel takes whatever was written, null
     * included.
     */
    @SerializedName("user_response")
    private String userResponse = "0";

    /**
     * Parcelable needs this CREATOR: it rebuilds a question from a parcel and makes typed arrays.
     */
    public static final Creator<Question> CREATOR = new Creator<Question>() {
        @Override
        public Question createFromParcel(Parcel in) {
            return new Question(in);
        }

        @Override
        public Question[] newArray(int size) {
            return new Question[size];
        }
    };

    /**
     * Gson uses this no-arg constructor, which lets the userResponse initializer run before the
     * JSON is applied.
     */
    public Question() {
    }

    /**
     * The fields are read in exactly the order writeToParcel wrote them; a null that was written
     * comes back as null.
     */
    protected Question(Parcel in) {
        quesId = in.readString();
        quesDescription = in.readString();
        option1 = in.readString();
        option1Key = in.readString();
        option2 = in.readString();
        option2Key = in.readString();
        option3 = in.readString();
        option3Key = in.readString();
        option4 = in.readString();
        option4Key = in.readString();
        option5 = in.readString();
        option5Key = in.readString();
        quesTime = in.readString();
        userResponse = in.readString();
    }

    /**
     * This order must mirror the Parcel constructor field for field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(quesId);
        dest.writeString(quesDescription);
        dest.writeString(option1);
        dest.writeString(option1Key);
        dest.writeString(option2);
        dest.writeString(option2Key);
        dest.writeString(option3);
        dest.writeString(option3Key);
        dest.writeString(option4);
        dest.writeString(option4Key);
        dest.writeString(option5);
        dest.writeString(option5Key);
        dest.writeString(quesTime);
        dest.writeString(userResponse);
    }

    /**
     * Returns 0 because the parcel carries only strings and no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public String getQuesId() {
        return quesId;
    }

    public String getQuesDescription() {
        return quesDescription;
    }

    public String getOption1() {
        return option1;
    }

    public String getOption1Key() {
        return option1Key;
    }

    public String getOption2() {
        return option2;
    }

    public String getOption2Key() {
        return option2Key;
    }

    public String getOption3() {
        return option3;
    }

    public String getOption3Key() {
        return option3Key;
    }

    public String getOption4() {
        return option4;
    }

    public String getOption4Key() {
        return option4Key;
    }

    public String getOption5() {
        return option5;
    }

    public String getOption5Key() {
        return option5Key;
    }

    public String getQuesTime() {
        return quesTime;
    }

    public String getUserResponse() {
        return userResponse;
    }

    /**
     * StartTestActivity stores String.valueOf(duration) here, so a 4500 ms pause becomes "4500".
     */
    public void setQuesTime(String quesTime) {
        this.quesTime = quesTime;
    }

    public void setUserResponse(String userResponse) {
        this.userResponse = userResponse;
    }
}
