/*
 * Starts the main screen as the member who signed in last, against a fresh backend, and works
 * through the member introduction pager. FirstPage finds the pager's list that has rows, and Row
 * picks a row in it by nick. Each action looks the row up again rather than reusing an earlier
 * view.
 */
package com.wellavik.billiardsmate.Activity.Main.Home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wellavik.billiardsmate.Activity.Chat.chat.ChatActivity;
import com.wellavik.billiardsmate.Activity.Main.DgMainActivity;
import com.wellavik.billiardsmate.DgTestHelper;
import com.wellavik.billiardsmate.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

// The member introduction pager of the home tab: the members on its first page, no buttons on one's own row,
// a friend request to another member (twice: the backend's answer) and a chat with them.
@RunWith(RobolectricTestRunner.class)
public class DgFriendsFragmentTest
{
    private BackendServer _Server;

    @Before
    public void setUp() throws Exception
    {
        _Server = DgTestHelper.StartBackend();
    }

    @After
    public void tearDown()
    {
        DgTestHelper.StopBackend(_Server);
    }

    /**
     * Searches the view tree depth-first in child order. It returns the first RecyclerView that
     * has at least one row, skipping empty ones. It returns null when no list has rows yet, which
     * lets the wait keep polling.
     */
    private static RecyclerView FirstPage(View view)
    {
        if (view instanceof RecyclerView && ((RecyclerView) view).getChildCount() > 0) return (RecyclerView) view;
        if (!(view instanceof ViewGroup)) return null;
        for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
            RecyclerView list = FirstPage(((ViewGroup) view).getChildAt(i));
            if (list != null) return list;
        }
        return null;
    }

    /**
     * Compares the whole nick text; with no match it fails with an AssertionError that names the
     * nick.
     */
    private static View Row(RecyclerView list, String nick)
    {
        for (int i = 0; i < list.getChildCount(); i++)
            if (((TextView) list.getChildAt(i).findViewById(R.id.txt_ranking_nick)).getText().toString().equals(nick)) return list.getChildAt(i);
        throw new AssertionError("no row of " + nick);
    }

    @Test
    public void introductionAddFriendAndChat()
    {
        // ALPHA signs in last, so ALPHA is the member whose own row is checked.
        DgTestHelper.SignIn("bravo", "BRAVO");
        DgTestHelper.SignIn("alpha", "ALPHA");
        Activity main = DgTestHelper.Start(new Intent(RuntimeEnvironment.getApplication(), DgMainActivity.class));
        View pager = main.findViewById(R.id.pager_friend);
        // Waits until the first non-empty page shows both members.
        DgTestHelper.WaitUntil(() -> FirstPage(pager) != null && FirstPage(pager).getChildCount() == 2);
        RecyclerView page = FirstPage(pager);

        View mine = Row(page, "ALPHA");
        // One's own row hides the friend button but keeps its space, and takes the matching button
        // out of the layout.
        assertEquals(View.INVISIBLE, mine.findViewById(R.id.btn_ranking_add_friend).getVisibility());
        assertEquals(View.GONE, mine.findViewById(R.id.btn_ranking_matching).getVisibility());

        Row(page, "BRAVO").findViewById(R.id.btn_ranking_add_friend).performClick();
        DgTestHelper.WaitUntil(() -> "친구 요청을 하였습니다.".equals(ShadowToast.getTextOfLatestToast()));
        // A second request to the same member gets the already-requested message.
        Row(page, "BRAVO").findViewById(R.id.btn_ranking_add_friend).performClick();
        DgTestHelper.WaitUntil(() -> "이미 친구 요청중입니다.".equals(ShadowToast.getTextOfLatestToast()));

        Row(page, "BRAVO").findViewById(R.id.btn_ranking_matching).performClick();
        Intent[] chat = new Intent[1];
        // The matching button starts the chat screen; its intent is polled for and kept in a
        // one-slot array for the lambda.
        DgTestHelper.WaitUntil(() -> (chat[0] = shadowOf(main).getNextStartedActivity()) != null);
        assertEquals(ChatActivity.class.getName(), chat[0].getComponent().getClassName());
    }
}
