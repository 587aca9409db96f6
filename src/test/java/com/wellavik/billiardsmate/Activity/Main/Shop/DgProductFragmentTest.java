/*
 * Exercises the main screen's shop tab against a backend started fresh for each test. A seller
 * registers 22 products and marks one of them sold with SHOP_PRODUCT_UPDATE_STATUS. The test then
 * checks paging by 20, that the sold item opens only for its seller, and the region filter.
 * ProductTab builds a visible main activity, switches to the tab and waits for an exact row count.
 * The Product and Region helpers come from the shop activity tests.
 */
package com.wellavik.billiardsmate.Activity.Main.Shop;

import com.wellavik.billiardsmate.DgTestHelper;
import static com.wellavik.billiardsmate.Activity.Shop.DgDetailProductActivityTest.*;
import static com.wellavik.billiardsmate.Activity.Shop.DgRegProductActivityTest.Region;
import static com.wellavik.billiardsmate.DgTestHelper.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;

import com.wellavik.billiardsmate.Activity.Main.DgMainActivity;
import com.wellavik.billiardsmate.Activity.Shop.DgDetailProductActivity;
import com.wellavik.billiardsmate.Network.DgAPI;
import com.wellavik.billiardsmate.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class DgProductFragmentTest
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

    private static DgMainActivity ProductTab(int rows)
    {
        // visible() is added here, unlike in the match tests, so the list sits in a shown window
        // for layout and scrolling.
        DgMainActivity main = Robolectric.buildActivity(DgMainActivity.class).setup().visible().get();
        main.findViewById(R.id.btn_main_tab_product).performClick();
        WaitUntil(() -> ((RecyclerView) Tab(main).findViewById(R.id.list_fragment)).getChildCount() == rows);
        return main;
    }

    private static String Name(RecyclerView list, int row)
    {
        return Text(list.getChildAt(row), R.id.p_name);
    }

    @Test
    public void pagesByRegionAndSoldItemsOpenOnlyForTheirSeller()
    {
        SignIn("seller", "판매자");
        // 1 product in 41135103, 20 in 11680101 and 1 in 11680105, which is then marked sold, make
        // 22 products in all, more than one page of 20.
        Product("정자동 큐", "41135103");
        for (int i = 1; i <= 20; i++) Product("역삼동 큐 " + i, "11680101");
        Request(DgAPI.SHOP_PRODUCT_UPDATE_STATUS, Param("p_no", Product("팔린 큐", "11680105"), "p_status", "09"));
        // For the seller, row 0 opens the detail activity.
        DgMainActivity own = ProductTab(20);
        ((RecyclerView) Tab(own).findViewById(R.id.list_fragment)).getChildAt(0).performClick();
        assertEquals(DgDetailProductActivity.class.getName(), shadowOf(own).getNextStartedActivity().getComponent().getClassName());

        // 전체 지역: 20개씩
        SignIn("buyer", "구매자");
        DgMainActivity main = ProductTab(20);
        RecyclerView list = Tab(main).findViewById(R.id.list_fragment);
        // As a buyer, the sold product is listed first and carries the sold label.
        assertEquals("팔린 큐", Name(list, 0));
        assertEquals("판매완료", Text(list.getChildAt(0), R.id.p_status));
        // Scrolling far past the end asks for the next page.
        list.scrollBy(0, 1_000_000);
        list.scrollBy(0, -1);    // to and fro at the end before the next page has come: it is asked for once
        list.scrollBy(0, 1);
        // Waiting until at least 22 rows show and the backend has been quiet for 300 ms, then
        // asserting exactly 22, proves the page was asked for only once despite the back-and-forth
        // scroll.
        WaitUntil(() -> list.getChildCount() >= 22 && _Server.isQuiet(300));
        assertEquals(22, list.getChildCount());
        // The first product saved is the last row, index 21.
        assertEquals("정자동 큐", Name(list, 21));

        // 판매완료는 판매자만 연다
        list.getChildAt(0).performClick();
        // For the buyer the sold row only toasts, and no activity is started.
        assertEquals("판매완료된 제품입니다.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());
        list.getChildAt(1).performClick();
        // The next row, which is not sold, opens its detail.
        assertEquals(DgDetailProductActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // 지역: 경기도만
        main.findViewById(R.id.txt_main_locale).performClick();
        Dialog locale = ShadowDialog.getLatestDialog();
        // Only one product is in 경기도, so after OK the list must shrink to that single row.
        Region(locale, "경기도");
        locale.findViewById(R.id.btn_dialog_posi).performClick();
        WaitUntil(() -> {
            RecyclerView area = Tab(main).findViewById(R.id.list_fragment);
            return area.getChildCount() == 1 && "정자동 큐".equals(Name(area, 0));
        });
    }
}
