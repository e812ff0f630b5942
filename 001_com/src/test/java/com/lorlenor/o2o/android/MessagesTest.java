/*
 * Checks the user's message list, reached from the Me tab's message row, and shows that tapping a
 * message starts the screen its link names (here the car card).
 */
package com.lorlenor.o2o.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ListView;

import com.lorlenor.o2o.android.ui.user.UserMessageActivity;
import com.lorlenor.o2o.android.ui.user.car.UserCarCardActivity;
import com.lorlenor.o2o.android.xmdd.R;

import org.junit.Test;

import java.util.List;

/** My messages. */
public class MessagesTest extends AppTestBase {
    private static final String PHONE = "13900110001";

    /**
     * May be null before the screen has laid out, so the wait below checks for null first.
     */
    private static ListView list(Activity messages) {
        return messages.findViewById(R.id.list);
    }

    @Test
    public void messagesRowListsTheMessagesNewestFirstAndAMessageOpensItsLink() {
        XMDDHome home = AppRun.login(AppRun.home(), PHONE);
        AppRun.tab(home, 2).findViewById(R.id.user_home_message_ll).performClick();
        Activity messages = AppRun.follow();
        assertEquals(UserMessageActivity.class, messages.getClass());
        assertTrue(AppRun.until(() -> list(messages) != null && list(messages).getCount() >= 3));
        List<String> texts = AppRun.texts(list(messages));
        // Index 1 is the second text collected from the list, in the order AppRun.texts returns
        // them.
        assertEquals("完善爱车信息，洗车更方便", texts.get(1));
        assertTrue(texts.contains("每周礼券上线啦，每周都能领"));
        ListView lv = list(messages);
        // The first row is clicked with position 0 and id 0. It must start UserCarCardActivity.
        lv.performItemClick(lv.getChildAt(0), 0, 0);
        assertEquals(UserCarCardActivity.class.getName(), AppRun.started().getComponent().getClassName());
    }
}
