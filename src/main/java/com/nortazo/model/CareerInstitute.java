/*
 * Holds an institute's profile as Gson fills it, either from the institute_details reply or from
 * the table row that DatabaseManager rebuilds. Its JSON keys are the column names of
 * DatabaseHelper's table, so one mapping serves both sources. The text fields start as "", so a
 * key absent from the JSON leaves "". A key sent as an explicit JSON null still sets the field to
 * null.
 */
package com.nortazo.model;

import com.google.gson.annotations.SerializedName;

/**
 * An institute's profile. Its JSON names are also the columns of the local institute table;
 * absent texts read as "", the inst hash stays null when there is no institute.
 */
public class CareerInstitute {
    /**
     * The primary key of the local institute table, and the value
     * DatabaseManager.getCareerInstitute looks rows up by.
     */
    @SerializedName("inst_hash")
    private String instHash;
    @SerializedName("inst_name")
    private String instName = "";
    @SerializedName("city")
    private String city = "";
    @SerializedName("state")
    private String state = "";
    @SerializedName("title1")
    private String title1 = "";
    @SerializedName("title2")
    private String title2 = "";
    @SerializedName("logo")
    private String logo = "";
    /**
     * Five tabs, each a name and a text, correspond one-to-one to the tab columns created by the
     * helper's loop.
     */
    @SerializedName("tab1_name")
    private String tab1Name = "";
    @SerializedName("tab1_text")
    private String tab1Text = "";
    @SerializedName("tab2_name")
    private String tab2Name = "";
    @SerializedName("tab2_text")
    private String tab2Text = "";
    @SerializedName("tab3_name")
    private String tab3Name = "";
    @SerializedName("tab3_text")
    private String tab3Text = "";
    @SerializedName("tab4_name")
    private String tab4Name = "";
    @SerializedName("tab4_text")
    private String tab4Text = "";
    @SerializedName("tab5_name")
    private String tab5Name = "";
    @SerializedName("tab5_text")
    private String tab5Text = "";

    /**
     * There are no setters, so only Gson writes these fields.
     */
    public String getInstHash() {
        return instHash;
    }

    public String getInstName() {
        return instName;
    }

    public String getCity() {
        return city;
    }

    public String getState() {
        return state;
    }

    public String getTitle1() {
        return title1;
    }

    public String getTitle2() {
        return title2;
    }

    public String getLogo() {
        return logo;
    }

    public String getTab1Name() {
        return tab1Name;
    }

    public String getTab1Text() {
        return tab1Text;
    }

    public String getTab2Name() {
        return tab2Name;
    }

    public String getTab2Text() {
        return tab2Text;
    }

    public String getTab3Name() {
        return tab3Name;
    }

    public String getTab3Text() {
        return tab3Text;
    }

    public String getTab4Name() {
        return tab4Name;
    }

    public String getTab4Text() {
        return tab4Text;
    }

    public String getTab5Name() {
        return tab5Name;
    }

    public String getTab5Text() {
        return tab5Text;
    }
}
