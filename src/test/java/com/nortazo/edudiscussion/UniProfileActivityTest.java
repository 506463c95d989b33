/*
 * UniProfileActivity is opened with src, inst_id, course and institute_id extras. When src is
 * "Dashboard" it first looks up the career_institute table by inst_hash, shows a hit without any
 * request, and falls back to the server on a miss. From "Scholarship" and "NearByInstitute" it
 * posts to /career/institute_details. Tabs appear only for non-empty tab names, and the Enquire
 * button is hidden from "Scholarship" but shown from "NearByInstitute". The enquiry screen then
 * sends the course and institute ids.
 */
package com.nortazo.edudiscussion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.nortazo.InstituteEnquire;
import com.nortazo.R;
import com.nortazo.ServerSupport;
import com.nortazo.db.DatabaseManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;

public class UniProfileActivityTest extends ServerSupport {
    /**
     * title1 is empty, so the details show only title2; tab2_name is empty, so that tab and its
     * text are dropped, leaving About and Fees.
     */
    static final String INSTITUTE = "{\"inst_hash\":\"ih1\",\"inst_name\":\"Sun College\",\"city\":\"Pune\",\"state\":\"MH\","
            + "\"title1\":\"\",\"title2\":\"Science\",\"tab1_name\":\"About\",\"tab1_text\":\"<b>Since 1950</b>\","
            + "\"tab2_name\":\"\",\"tab2_text\":\"hidden\",\"tab3_name\":\"Fees\",\"tab3_text\":\"low\"}";

    private UniProfileActivity open(String src) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UniProfileActivity.class)
                .putExtra("src", src).putExtra("inst_id", "ih1").putExtra("course", "B.Sc").putExtra("institute_id", "4,5");
        return Robolectric.buildActivity(UniProfileActivity.class, intent).setup().get();
    }

    @Test
    public void loadsInstituteFromServerWithTabs() throws Exception {
        reply(200, INSTITUTE);
        UniProfileActivity activity = open("Scholarship");
        TextView name = activity.findViewById(R.id.tvInstName);
        await(() -> name.getText().length() > 0);
        RecordedRequest request = server.takeRequest();
        assertEquals("/career/institute_details", request.getPath());
        // The request carries type=3 and the inst_id extra as inst_hash.
        assertEquals("user_id=7&user_hash=h7&type=3&inst_hash=ih1", request.getBody().readUtf8());
        assertEquals("Sun College", text(name));
        assertEquals("Science", text(activity.findViewById(R.id.tvInstDetails)));
        TabLayout tabs = activity.findViewById(R.id.tablayout);
        // Two tabs, because the empty tab2 name is skipped; the second tab is therefore Fees.
        assertEquals(2, tabs.getTabCount());
        assertEquals("Fees", tabs.getTabAt(1).getText().toString());
        // The first tab's HTML text is shown as plain text.
        assertEquals("Since 1950", text(activity.findViewById(R.id.tvItem)));
        assertEquals(View.GONE, activity.findViewById(R.id.btnEnquire).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.avi).getVisibility());
        // The first log entry under the FirebaseAnalytics tag is expected to start with the event
        // name and list the institute id and city.
        String event = ShadowLog.getLogsForTag("FirebaseAnalytics").get(0).msg;
        assertTrue(event, event.startsWith("uni_profile ") && event.contains("inst_id=ih1") && event.contains("inst_city=Pune"));
    }

    @Test
    public void databaseCopyIsShownWithoutRequest() {
        // The row holds no tab names, so the screen should show zero tabs.
        ContentValues row = new ContentValues();
        row.put("inst_hash", "ih1");
        row.put("inst_name", "Local College");
        row.put("title1", "Arts");
        row.put("title2", "Law");
        DatabaseManager.getInstance().openDatabase().insert("career_institute", null, row);
        // Each openDatabase is paired with closeDatabase, so the activity can open the database
        // afterwards.
        DatabaseManager.getInstance().closeDatabase();
        UniProfileActivity activity = open("Dashboard");
        assertEquals("Local College", text(activity.findViewById(R.id.tvInstName)));
        // The two titles are joined with ", ".
        assertEquals("Arts, Law", text(activity.findViewById(R.id.tvInstDetails)));
        assertEquals(0, ((TabLayout) activity.findViewById(R.id.tablayout)).getTabCount());
        assertEquals(0, server.getRequestCount());
    }

    @Test
    public void databaseMissFallsBackToServerAndEmptyAnswerToasts() throws Exception {
        // An empty object counts as no institute: one request is made, then the "No institute
        // available" toast is shown.
        reply(200, "{}");
        open("Dashboard");
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("No institute available", ShadowToast.getTextOfLatestToast());
        assertEquals(1, server.getRequestCount());
    }

    @Test
    public void failedCallShowsErrorToast() throws Exception {
        // The connection drops before any response, so this is a transport failure rather than an
        // HTTP status, and it gives the same error toast.
        server.enqueue(new MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AT_START));
        open("NearByInstitute");
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(ERROR, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void enquireOpensEnquiryThatIsSentToServer() throws Exception {
        reply(200, INSTITUTE);
        UniProfileActivity activity = open("NearByInstitute");
        View enquire = activity.findViewById(R.id.btnEnquire);
        // The button is revealed only once the institute has loaded.
        await(() -> enquire.getVisibility() == View.VISIBLE);
        enquire.performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(InstituteEnquire.class.getName(), intent.getComponent().getClassName());
        assertEquals("4,5", intent.getStringExtra("institute_ids"));

        // Takes the institute request so that the next takeRequest returns the enquiry.
        server.takeRequest();
        reply(200, "{\"message\":\"Enquiry sent\"}");
        InstituteEnquire enquiry = Robolectric.buildActivity(InstituteEnquire.class, intent).setup().get();
        assertEquals("B.Sc", text(enquiry.findViewById(R.id.tvCourse)));
        enquiry.findViewById(R.id.btnSend).performClick();
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Enquiry sent", ShadowToast.getTextOfLatestToast());
        // The comma in the ids is percent-encoded in the form body.
        assertEquals("user_id=7&user_hash=h7&course=B.Sc&institute_ids=4%2C5", server.takeRequest().getBody().readUtf8());
    }
}
