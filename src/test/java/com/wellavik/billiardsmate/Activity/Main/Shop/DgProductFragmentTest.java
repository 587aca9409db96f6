package com.wellavik.billiardsmate.Activity.Main.Shop;

import static com.wellavik.billiardsmate.DgTestHelper.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.QuameTia.DataSet.Param.uParam;
import com.wellavik.billiardsmate.Activity.Main.DgMainActivity;
import com.wellavik.billiardsmate.Activity.Shop.DgDetailProductActivity;
import com.wellavik.billiardsmate.Model.DgAddressModel;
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
        DgSharedPreferences.Init(RuntimeEnvironment.getApplication());
        DgSharedPreferences.GetInstance().SetPreferences("popup", 1);
    }

    @After
    public void tearDown()
    {
        _Server.stop();
    }

    private int Register(String name, String dongCode)
    {
        uParam p = uParam.CreateRootParam();
        for (String[] kv : new String[][]{{"p_name", name}, {"p_price", "100000"}, {"p_price_type", "N"}, {"p_dong_code", dongCode},
                {"p_option", "0"}, {"p_used", "10"}, {"p_sell_type", "0"}, {"p_img", _Server.getUrl() + "/img/" + name + ".png"}}) {
            p.AddChild(kv[0], kv[1]);
        }
        return Request(DgAPI.SHOP_PRODUCT_REGISTER, p).GetResponseParam().GetBody().SelectChild("p_no").GetInteger();
    }

    private static DgMainActivity ProductTab(int rows)
    {
        DgMainActivity main = Robolectric.buildActivity(DgMainActivity.class).setup().visible().get();
        main.findViewById(R.id.btn_main_tab_product).performClick();
        WaitUntil(() -> ((RecyclerView) Shown(main).findViewById(R.id.list_fragment)).getChildCount() == rows);
        return main;
    }

    private static String Name(RecyclerView list, int row)
    {
        return ((TextView) list.getChildAt(row).findViewById(R.id.p_name)).getText().toString();
    }

    @Test
    public void pagesByRegionAndSoldItemsOpenOnlyForTheirSeller()
    {
        SignIn("seller", "판매자");
        Register("정자동 큐", "41135103");
        for (int i = 1; i <= 20; i++) Register("역삼동 큐 " + i, "11680101");
        uParam sold = uParam.CreateRootParam();
        sold.AddChild("p_no", Register("팔린 큐", "11680105"));
        sold.AddChild("p_status", "09");
        Request(DgAPI.SHOP_PRODUCT_UPDATE_STATUS, sold);
        DgMainActivity own = ProductTab(20);
        ((RecyclerView) Shown(own).findViewById(R.id.list_fragment)).getChildAt(0).performClick();
        assertEquals(DgDetailProductActivity.class.getName(), shadowOf(own).getNextStartedActivity().getComponent().getClassName());

        // 전체 지역: 20개씩, 끝까지 내리면 다음 쪽
        SignIn("buyer", "구매자");
        DgMainActivity main = ProductTab(20);
        RecyclerView list = Shown(main).findViewById(R.id.list_fragment);
        assertEquals("팔린 큐", Name(list, 0));
        assertEquals("판매완료", ((TextView) list.getChildAt(0).findViewById(R.id.p_status)).getText().toString());
        assertEquals("구입가능", ((TextView) list.getChildAt(1).findViewById(R.id.p_status)).getText().toString());
        list.scrollBy(0, 1_000_000);
        WaitUntil(() -> list.getChildCount() == 22);
        assertEquals("정자동 큐", Name(list, 21));

        // 판매완료는 판매자가 아니면 열리지 않는다
        list.getChildAt(0).performClick();
        assertEquals("판매완료된 제품입니다.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());
        list.getChildAt(1).performClick();
        assertEquals(DgDetailProductActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // 지역: 경기도만
        main.findViewById(R.id.txt_main_locale).performClick();
        Dialog locale = ShadowDialog.getLatestDialog();
        Spinner city = locale.findViewById(R.id.spn_dialog_local_city);
        WaitUntil(() -> city.getCount() > 1);
        for (int i = 0; i < city.getCount(); i++) {
            if ("경기도".equals(((DgAddressModel) city.getItemAtPosition(i)).GetName())) city.setSelection(i);
        }
        locale.findViewById(R.id.btn_dialog_posi).performClick();
        WaitUntil(() -> {
            RecyclerView area = Shown(main).findViewById(R.id.list_fragment);
            return area.getChildCount() == 1 && "정자동 큐".equals(Name(area, 0));
        });
    }

    /** The view of the tab the main screen shows (the other tabs' fragments stay, hidden). */
    private static View Shown(DgMainActivity main)
    {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (!f.isHidden()) return f.getView();
        }
        return null;
    }
}
