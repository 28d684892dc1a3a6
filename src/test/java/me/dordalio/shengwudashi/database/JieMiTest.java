/*
 * Checks that JieMi.show recovers answers encoded in the stored form, and that GsonTools yields
 * null on malformed server replies. store builds that form itself: Base64 of the UTF-8 bytes, then
 * each character found in FROM replaced by the one at the same index in TO.
 */
package me.dordalio.shengwudashi.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import me.dordalio.shengwudashi.model.api.comments.MyComment_Latest;
import me.dordalio.shengwudashi.utils.GsonTools;
import org.junit.Test;

/** The stored answer format (Base64 of UTF-8, then the pairwise letter swap) and bad server JSON. */
public class JieMiTest {

    /**
     * FROM and TO must stay the same length; characters absent from FROM, such as digits, '+', '/'
     * and '=', are copied unchanged.
     */
    private static final String FROM = "azbycxdefghlimjnrosptqkuvw";
    private static final String TO = "zaybxcedgflhminjorpsqtukwv";

    private static String store(String answer) {
        String b64 = Base64.getEncoder().encodeToString(answer.getBytes(StandardCharsets.UTF_8));
        StringBuilder sb = new StringBuilder();
        for (char c : b64.toCharArray()) {
            int i = FROM.indexOf(c);
            sb.append(i < 0 ? c : TO.charAt(i));
        }
        return sb.toString();
    }

    @Test
    public void showGivesBackTheStoredAnswer() {
        // The answers cover CJK text, full-width punctuation with ASCII, and plain ASCII.
        for (String answer : new String[] {"龙宫", "答案：选B (2) 大唐官府", "ab"}) {
            assertEquals(answer, JieMi.show(store(answer)));
        }
    }

    @Test
    public void badJsonParsesToNull() {
        // An HTML error page and truncated JSON must both give null rather than throw.
        assertNull(GsonTools.changeGsonToBean("<html>502</html>", MyComment_Latest.class));
        assertNull(GsonTools.getIssueData("{\"code\":"));
    }
}
