/*
 * Runs the 나의 쇼핑 screen against a local backend. A seller lists one product, and a buyer views it,
 * favourites it and comments on it through direct API requests. The buyer then opens the screen
 * from the menu, and the test checks the five counters. It opens the comment, favourite and recent
 * lists and expects the one product in each, with a click opening its detail. Last, it checks that
 * the empty own-products list leads to registration and that the policy row opens
 * DgMyPolicyActivity.
 */
package com.wellavik.billiardsmate.Activity.MyPage;

import com.wellavik.billiardsmate.DgTestHelper;
import static com.wellavik.billiardsmate.Activity.Shop.DgDetailProductActivityTest.*;
import static com.wellavik.billiardsmate.DgTestHelper.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;

import com.wellavik.billiardsmate.Activity.Main.DgMainActivity;
import com.wellavik.billiardsmate.Activity.Shop.DgDetailProductActivity;
import com.wellavik.billiardsmate.Activity.Shop.DgMyPolicyActivity;
import com.wellavik.billiardsmate.Activity.Shop.DgRegProductActivity;
import com.wellavik.billiardsmate.Network.DgAPI;
import com.wellavik.billiardsmate.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class DgMYShoppingActivityTest
{
    private BackendServer _Server;

    @Before
    public void setUp() throws IOException
    {
        _Server = StartBackend();
    }

    @After
    public void tearDown()
    {
        DgTestHelper.StopBackend(_Server);
    }

    @Test
    public void countsAndListsFromTheMenu()
    {
        SignIn("seller", "판매자");
        // Product is the static helper from DgDetailProductActivityTest; it returns the new
        // product's number, which the buyer's requests below use.
        int pNo = Product("롱고니 큐", "11680101");
        // 구매자가 보고, 찜하고, 댓글을 단다
        SignIn("buyer", "구매자");
        // The product-info request stands for the buyer viewing the product; the recent-viewed
        // counter num_4 is later expected to read 1.
        Request(DgAPI.SHOP_PRODUCT_INFO, Param("p_no", pNo, "m_idx", 0));
        Request(DgAPI.SHOP_PRODUCT_FAV, Param("p_no", pNo));
        // The comment content is sent percent-encoded; the comment list row is later expected to
        // show it as plain text in p_content.
        Request(DgAPI.SHOP_PRODUCT_COMMENT_SAVE, Param("pNo", pNo, "content", "%EC%A7%81%EA%B1%B0%EB%9E%98%20%EB%90%98%EB%82%98%EC%9A%94"));

        DgMYShoppingActivity shop = (DgMYShoppingActivity) DgTestHelper.Menu(DgTestHelper.Main(), "나의 쇼핑");
        // The counters fill in asynchronously. Only num_2 is waited on, and the other three are
        // read at once, so they must already be set when num_2 reads 1.
        WaitUntil(() -> "1".equals(Text(shop, R.id.num_2)));
        // num_1 stays 0 because the buyer has listed nothing; ly_1 below shows the empty message
        // for the same reason.
        assertEquals("0", Text(shop, R.id.num_1));
        assertEquals("1", Text(shop, R.id.num_3));
        assertEquals("1", Text(shop, R.id.num_4));

        // 댓글, 찜, 최근 본 제품
        String[] second = {"직거래 되나요", "200,000 원", "200,000 원"};
        int[] rows = {R.id.ly_2, R.id.ly_3, R.id.ly_4};
        for (int i = 0; i < rows.length; i++) {
            shop.findViewById(rows[i]).performClick();
            // Next returns the activity the row click started, so each pass of the loop works on a
            // fresh list screen.
            Activity mine = Next(shop);
            RecyclerView list = mine.findViewById(R.id.list_fragment);
            WaitUntil(() -> list.getChildCount() == 1);
            assertEquals("롱고니 큐", Text(list.getChildAt(0), R.id.p_name));
            assertEquals(second[i], Text(list.getChildAt(0), R.id.p_content));
            list.getChildAt(0).performClick();
            // Each list row is expected to open the product detail screen.
            assertEquals(DgDetailProductActivity.class.getName(), shadowOf(mine).getNextStartedActivity().getComponent().getClassName());
        }

        // 내 제품: 없으면 등록으로
        shop.findViewById(R.id.ly_1).performClick();
        Activity products = Next(shop);
        // The empty message arrives after the load, so the test polls for it rather than reading
        // it once.
        WaitUntil(() -> "등록된 상품이 없습니다.".equals(Text(products, R.id.txt_empty_msg)));
        products.findViewById(R.id.txt_msg).performClick();
        assertEquals(DgRegProductActivity.class.getName(), shadowOf(products).getNextStartedActivity().getComponent().getClassName());

        shop.findViewById(R.id.ly_5).performClick();
        // The fifth row opens the shop policy screen directly, without any list.
        assertTrue(Next(shop) instanceof DgMyPolicyActivity);
    }
}
