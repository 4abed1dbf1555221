/*
 * Checks Converter's pure helpers: series and index names taken from a two-digit number, video ids
 * cut out of page URLs, and play time formatted from milliseconds.
 */
package com.drarazo.Utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ConverterTest {

    @Test
    public void seriesAndIndexComeFromTheTensAndOnesDigits() {
        // 23 has tens digit 2 and ones digit 3. 60 has ones digit 0, which maps to the first name,
        // and a negative number gets a fallback name.
        assertEquals(2, Converter.getSeriesId(23));
        assertEquals("第四式", Converter.getIndexName(23));
        assertEquals("第一式", Converter.getIndexName(60));
        assertEquals("未知式", Converter.getIndexName(-3));
        assertEquals("引体向上", Converter.getSeriesName(3));
        assertEquals("", Converter.getSeriesName(7));
    }

    @Test
    public void videoIdIsThePageNameWithoutItsPrefixAndSuffix() {
        assertEquals("XOTQzMDg4MTYw", Converter.getVid("http://v.youku.com/v_show/id_XOTQzMDg4MTYw.html"));
        assertEquals("other", Converter.getVid("other"));
    }

    @Test
    public void playTimeShowsHoursFromAnHourWhateverCameBefore() {
        assertEquals("00:00", Converter.formatPlayTime(0));
        assertEquals("01:05", Converter.formatPlayTime(65000));
        assertEquals("01:02:05", Converter.formatPlayTime(3725000));
        // Repeating 65000 after the 3725000 ms case (1 h 2 min 5 s) checks that the hours field is
        // not kept.
        assertEquals("01:05", Converter.formatPlayTime(65000));
    }
}
