package com.wellavik.billiardsmate.Activity.MyPage;

import static com.wellavik.billiardsmate.DgTestHelper.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.QuameTia.DataSet.Param.uParam;
import com.wellavik.billiardsmate.Activity.Main.DgMainActivity;
import com.wellavik.billiardsmate.Activity.Shop.DgDetailProductActivity;
import com.wellavik.billiardsmate.Activity.Shop.DgMyPolicyActivity;
import com.wellavik.billiardsmate.Activity.Shop.DgRegProductActivity;
import com.wellavik.billiardsmate.Network.DgAPI;
import com.wellavik.billiardsmate.R;
import com.wellavik.billiardsmate.Util.DgSharedPreferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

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
        DgSharedPreferences.Init(RuntimeEnvironment.getApplication());
        DgSharedPreferences.GetInstance().SetPreferences("popup", 1);
    }

    @After
    public void tearDown()
    {
        _Server.stop();
    }

    private static uParam Param(Object... kv)
    {
        uParam p = uParam.CreateRootParam();
        for (int i = 0; i < kv.length; i += 2) p.AddChild((String) kv[i], kv[i + 1].toString());
        return p;
    }

    private static String Text(Activity a, int id)
    {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void countsAndListsFromTheMenu()
    {
        SignIn("seller", "판매자");
        int pNo = Request(DgAPI.SHOP_PRODUCT_REGISTER, Param("p_name", "롱고니 큐", "p_price", 100000, "p_price_type", "Y",
                "p_dong_code", "11680101", "p_img", _Server.getUrl() + "/img/cue.png")).GetResponseParam().GetBody().SelectChild("p_no").GetInteger();
        // 구매자가 보고, 찜하고, 댓글을 단다
        SignIn("buyer", "구매자");
        Request(DgAPI.SHOP_PRODUCT_INFO, Param("p_no", pNo, "m_idx", 0));
        Request(DgAPI.SHOP_PRODUCT_FAV, Param("p_no", pNo));
        Request(DgAPI.SHOP_PRODUCT_COMMENT_SAVE, Param("pNo", pNo, "content", "%EC%A7%81%EA%B1%B0%EB%9E%98%20%EB%90%98%EB%82%98%EC%9A%94"));

        DgMainActivity main = Robolectric.buildActivity(DgMainActivity.class).setup().visible().get();
        main.findViewById(R.id.ly_actionbar_menu).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(10);
        DgMYShoppingActivity shop = (DgMYShoppingActivity) Next(main);
        WaitUntil(() -> "1".equals(Text(shop, R.id.num_2)));
        assertEquals("0", Text(shop, R.id.num_1));
        assertEquals("1", Text(shop, R.id.num_3));
        assertEquals("1", Text(shop, R.id.num_4));

        // 댓글 단 제품, 찜한 제품, 최근 본 제품: 한 줄씩, 누르면 상세
        String[] second = {"직거래 되나요", "100,000 원", "100,000 원"};
        int[] rows = {R.id.ly_2, R.id.ly_3, R.id.ly_4};
        for (int i = 0; i < rows.length; i++) {
            shop.findViewById(rows[i]).performClick();
            Activity mine = Next(shop);
            RecyclerView list = mine.findViewById(R.id.list_fragment);
            WaitUntil(() -> list.getChildCount() == 1);
            assertEquals("롱고니 큐", ((TextView) list.getChildAt(0).findViewById(R.id.p_name)).getText().toString());
            assertEquals(second[i], ((TextView) list.getChildAt(0).findViewById(R.id.p_content)).getText().toString());
            list.getChildAt(0).performClick();
            assertEquals(DgDetailProductActivity.class.getName(), shadowOf(mine).getNextStartedActivity().getComponent().getClassName());
        }

        // 내가 등록한 제품: 없으면 등록하러 간다
        shop.findViewById(R.id.ly_1).performClick();
        Activity products = Next(shop);
        WaitUntil(() -> "등록된 상품이 없습니다.".equals(Text(products, R.id.txt_empty_msg)));
        products.findViewById(R.id.txt_msg).performClick();
        assertEquals(DgRegProductActivity.class.getName(), shadowOf(products).getNextStartedActivity().getComponent().getClassName());

        shop.findViewById(R.id.ly_5).performClick();
        assertTrue(Next(shop) instanceof DgMyPolicyActivity);
    }
}
