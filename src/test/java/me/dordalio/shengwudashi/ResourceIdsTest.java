package me.dordalio.shengwudashi;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The code names two views by number; aapt must give them those ids, and every package the same R. */
public class ResourceIdsTest {

    @Test
    public void pinnedIdsKeepTheirNumbers() {
        assertEquals(2131034517, R.id.btn_back_comment_list_page);
        assertEquals(2131034634, R.id.tz_six_faction_strategy_in_test_immediately_back);
        assertEquals(R.id.btn_back_comment_list_page, com.obvetor.login.R.id.btn_back_comment_list_page);
    }
}
