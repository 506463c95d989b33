/*
 * Pins the behaviour of the Utils helpers: shortened counts, YouTube id extraction from two link
 * forms, HTML-to-text conversion and date string conversion.
 */
package com.nortazo.classes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    @Test
    public void countsAreShortened() {
        assertEquals("0", Utils.format(null));
        // 999999 gives "999.9K", not "1000.0K" or "1M", so the value is cut to one decimal rather
        // than rounded up.
        assertEquals("999.9K", Utils.format(999999L));
        assertEquals("3.4M", Utils.format(3456789L));
    }

    @Test
    public void youtubeIdsAreFoundInEachLinkForm() {
        // The id runs from v= up to the next &, keeping underscores and hyphens; a link with no id
        // yields null.
        assertEquals("abc_1-X", Utils.extractYoutubeId(null, "https://www.youtube.com/watch?v=abc_1-X&t=3"));
        assertEquals("abc", Utils.extractYoutubeId(null, "https://www.youtube.com/embed/abc?rel=0"));
        assertNull(Utils.extractYoutubeId(null, "https://www.youtube.com/channel"));
    }

    @Test
    public void textRules() {
        // The br tag becomes a newline and the trailing blank lines left by the empty paragraph
        // are removed; null HTML gives empty text.
        assertEquals("a\nb", Utils.removeTrailingWhiteLines(Utils.fromHtml("a<br>b<p></p>")).toString());
        assertEquals("", Utils.fromHtml(null).toString());
        // A timestamp is reformatted to day, short month and year, any other string is returned
        // unchanged, and null becomes "".
        assertEquals("05 Mar 2026", Utils.checkAndConvertDateString("2026-03-05T08:00:00", "post"));
        assertEquals("yesterday", Utils.checkAndConvertDateString("yesterday", "post"));
        assertEquals("", Utils.checkAndConvertDateString(null, "post"));
    }
}
