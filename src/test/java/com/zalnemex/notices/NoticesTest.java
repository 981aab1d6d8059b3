/*
 * Signs in, finds the unread notice on the overview's card, opens it in NoticeActivity, and waits
 * until the server reports the first notice as read. Back on the main screen, the card must have
 * no rows and the unread label must show. The full NoticeListActivity must then list the notice in
 * a non-bold face. Bold text is what the test takes as the mark of an unread notice.
 */
package com.zalnemex.notices;

import static com.zalnemex.AppRun.LAKESIDE;
import static com.zalnemex.AppRun.await;
import static com.zalnemex.AppRun.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalnemex.Activities.KTMainActivity;
import com.zalnemex.AppRun;
import com.zalnemex.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The overview's notices card lists the utility's unread notice; opening it shows it, the server marks it read, the card and the list follow. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NoticesTest {

    @Rule
    public final AppRun app = new AppRun();

    /**
     * A null typeface counts as not bold.
     */
    private static boolean bold(TextView view) {
        Typeface typeface = view.getTypeface();
        return typeface != null && typeface.isBold();
    }

    @Test
    public void openingTheUnreadNoticeMarksItReadOnTheServerAndInTheLists() throws Exception {
        KTMainActivity main = app.signIn();
        TextView card = await(() -> withText(main.findViewById(R.id.rvNotices), "New billing portal"));
        assertTrue(bold(card));
        // The label is gone while the unread notice is on the card and must appear once the notice
        // has been read.
        assertEquals(View.GONE, main.findViewById(R.id.tvUnreadLabel).getVisibility());

        ((View) card.getParent()).performClick();
        NoticeActivity notice = AppRun.next(main, NoticeActivity.class);
        assertEquals("New billing portal", notice.getTitle().toString());
        assertTrue(withText(notice.getWindow().getDecorView(), "Bills can now be paid online.") != null);
        // Only the first notice in the LAKESIDE list is checked. The supplier returns false until
        // the server reports its read flag as 1.
        await(() -> app.call("GET", LAKESIDE, "api/v3/" + LAKESIDE + "/notices").getAsJsonArray().get(0).getAsJsonObject().get("read").getAsInt() == 1);

        notice.onBackPressed();
        AppRun.backTo(notice, main);
        await(() -> main.findViewById(R.id.tvUnreadLabel).getVisibility() == View.VISIBLE);
        // Zero child rows means the notice, once read, has left the card.
        assertEquals(0, ((RecyclerView) main.findViewById(R.id.rvNotices)).getChildCount());
        main.findViewById(R.id.tvAllNotices).performClick();
        NoticeListActivity list = AppRun.next(main, NoticeListActivity.class);
        TextView listed = await(() -> withText(list.getWindow().getDecorView(), "New billing portal"));
        AppRun.screenshot(list, "notice_list");
        // In the full list the same notice must now be drawn in a non-bold face.
        assertFalse(bold(listed));
    }
}
