/*
 * Drives the main screen's search tab against a local backend that is started and given a
 * signed-in member before each test, then stopped after it. Each test opens the tab through
 * OpenSearch, which waits for an expected row count. It then acts through the header's region
 * dialog, the search box, pulls, scrolls or map taps, and reads the outcome back through Rows,
 * which flattens the RecyclerView into strings. Every wait goes through DgTestHelper.WaitUntil,
 * which runs the main looper so that asynchronous replies land between steps. Stopping the backend
 * mid-test provokes failures, which are detected as a newly shown dialog.
 */
package com.wellavik.billiardsmate.Activity.Main.Search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.nhn.android.maps.NMapView;
import com.nhn.android.mapviewer.overlay.NMapPOIdataOverlay;
import com.wellavik.billiardsmate.Activity.BilliardHall.DgBilliardHallDetailActivity;
import com.wellavik.billiardsmate.Activity.Main.DgMainActivity;
import com.wellavik.billiardsmate.Component.Map.DgMapView;
import com.wellavik.billiardsmate.DgTestHelper;
import com.wellavik.billiardsmate.Model.DgAddressModel;
import com.wellavik.billiardsmate.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import backend.BackendServer;

/** The main screen's SEARCH tab: halls by region, by GPS, on the map, page by page; no fix, no halls, no server. */
@RunWith(RobolectricTestRunner.class)
public class DgSearchFragmentTest
{
    /**
     * The current test's backend; NextPageIsAskedAgainAfterItFailed replaces it with servers of
     * its own, so tearDown stops whichever one was started last.
     */
    private BackendServer _Server;

    @Before public void setUp() throws Exception
    {
        // Started before SignIn so that the sign-up and profile requests reach it through the
        // server.url property the helper sets.
        _Server = DgTestHelper.StartBackend();
        DgTestHelper.SignIn("searcher", "검색왕");
    }

    @After public void tearDown() { DgTestHelper.StopBackend(_Server); }

    private static DgMainActivity OpenSearch()
    {
        // Seven rows is the stock catalogue as the list shows it: two section headers and five
        // halls, as SearchByRegion's first assertion spells out.
        return OpenSearch(7);
    }

    private static DgMainActivity OpenSearch(int rows)
    {
        // setup() runs create, start and resume, and visible() attaches the window, so views are
        // laid out and the RecyclerView has children to read.
        DgMainActivity main = Robolectric.buildActivity(DgMainActivity.class).setup().visible().get();
        main.findViewById(R.id.btn_main_tab_search).performClick();
        // The wait is on the row count because the hall list arrives asynchronously; a count that
        // never matches fails after the helper's 30 s limit.
        DgTestHelper.WaitUntil(() -> Rows(main).size() == rows);
        return main;
    }

    /** The list's rows in order: "name distance" per hall, "#title" per section header. */
    private static List<String> Rows(DgMainActivity main)
    {
        RecyclerView list = main.findViewById(R.id.list_search_v1);
        // The array is sized by the laid-out children, not by the adapter's item count.
        String[] rows = new String[list.getChildCount()];
        for (int i = 0; i < rows.length; i++) {
            View row = list.getChildAt(i);
            TextView name = row.findViewById(R.id.txt_search_store_item_name);
            TextView distance = row.findViewById(R.id.txt_search_item_distance);
            // Each child is stored at its adapter position, so the result follows the data order
            // rather than the child order. A row without the name view is a section header. The
            // distance is appended only when visible, and trim drops the trailing space, so a hall
            // row without GPS is just its name.
            rows[list.getChildAdapterPosition(row)] = name == null
                    ? "#" + ((TextView) row.findViewById(R.id.txt_search_store_section_title)).getText()
                    : (name.getText() + " " + (distance.getVisibility() == View.VISIBLE ? distance.getText() : "")).trim();
        }
        return Arrays.asList(rows);
    }

    /** Chooses a region in the header's locale dialog, as a user picks city then gu. */
    private static void ChooseRegion(DgMainActivity main, String city, String gu)
    {
        // Tapping the header's region text opens the dialog, which is then the newest dialog and
        // so the one getLatestDialog returns.
        main.findViewById(R.id.txt_main_locale).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        Pick(dialog, R.id.spn_dialog_local_city, city);
        Pick(dialog, R.id.spn_dialog_local_gu, gu);
        // The positive button applies the chosen city and gu and starts a new search.
        dialog.findViewById(R.id.btn_dialog_posi).performClick();
    }

    private static void Pick(Dialog dialog, int spinnerId, String code)
    {
        Spinner spinner = dialog.findViewById(spinnerId);
        // the dialog refills a level when the level above answers: pick again until the choice holds
        DgTestHelper.WaitUntil(() -> {
            // Scans for the item whose GetCode equals the wanted code and returns true only once
            // that item is already selected. A selection that a late refill undid is therefore set
            // again on the next pass, and a code that never appears fails the wait after 30 s.
            for (int i = 0; i < spinner.getCount(); i++)
                if (code.equals(((DgAddressModel) spinner.getItemAtPosition(i)).GetCode())) {
                    if (spinner.getSelectedItemPosition() == i) return true;
                    spinner.setSelection(i);
                }
            return false;
        });
    }

    /**
     * Reads the text of the TextView with the given id under root; the activity overload searches
     * the activity's whole window.
     */
    private static String Text(View root, int id) { return ((TextView) root.findViewById(id)).getText().toString(); }

    private static String Text(android.app.Activity a, int id) { return Text(a.getWindow().getDecorView(), id); }

    @Test public void SearchByRegion()
    {
        // Without a GPS fix no distances show, so each hall row is its bare name under the partner
        // or general section header.
        DgMainActivity main = OpenSearch();
        assertEquals(Arrays.asList("#당구친구 제휴 구장", "큐스타 당구클럽", "삼성 캐롬 당구장", "정자 당구 아카데미",
                "#당구친구 일반 구장", "서초 포켓볼 클럽", "서현 스리쿠션"), Rows(main));

        // City and gu are passed as the codes DgAddressModel.GetCode returns. Afterwards one hall
        // remains in each section, and the header must show the chosen region's names.
        ChooseRegion(main, "41", "41135");
        DgTestHelper.WaitUntil(() -> Rows(main).size() == 4);
        assertEquals(Arrays.asList("#당구친구 제휴 구장", "정자 당구 아카데미", "#당구친구 일반 구장", "서현 스리쿠션"), Rows(main));
        assertEquals("성남시 분당구 ▼", Text(main, R.id.txt_main_locale));

        // a row opens its hall
        RecyclerView list = main.findViewById(R.id.list_search_v1);
        // Adapter position 3 is the first hall under the second header (rows: header, 정자, header,
        // 서현), so its detail screen must receive hall index 5.
        for (int i = 0; i < list.getChildCount(); i++)
            if (list.getChildAdapterPosition(list.getChildAt(i)) == 3) list.getChildAt(i).performClick();
        // Robolectric records the started intent instead of launching it, so the target class and
        // the extra are checked directly.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(DgBilliardHallDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(5, next.getIntExtra(DgBilliardHallDetailActivity.STORE_IDX_BUNDLE_KEY, -1));

        // a refresh that gets no answer: the factory says so, and the spinner stops
        DgTestHelper.StopBackend(_Server);
        // The dialog shown before the pull is kept so that the wait can tell when a different
        // dialog, the error, appears.
        Dialog before = ShadowDialog.getLatestDialog();
        SwipeRefreshLayout refresh = main.findViewById(R.id.ly_search_v1_refresh);
        DgTestHelper.Pull(refresh);
        DgTestHelper.WaitUntil(() -> ShadowDialog.getLatestDialog() != before);
        assertFalse(refresh.isRefreshing());
    }

    @Test public void SearchByGps()
    {
        // Permission and a last known GPS location are set before the activity opens, so the GPS
        // mode finds a fix.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(37.4979);      // 강남역
        here.setLongitude(127.0276);
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        DgMainActivity main = OpenSearch();

        main.findViewById(R.id.txt_main_locale).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ly_gps).performClick();
        // Index 1 is the first hall row; it contains a unit only once the GPS results have
        // replaced the region list.
        DgTestHelper.WaitUntil(() -> Rows(main).get(1).contains("m"));
        // Distances below a kilometre show in metres with one decimal, and larger ones in
        // kilometres with two, e.g. 846.0m against 3.35km.
        assertEquals(Arrays.asList("#당구친구 제휴 구장", "큐스타 당구클럽 846.0m", "삼성 캐롬 당구장 3.35km", "정자 당구 아카데미 16.31km",
                "#당구친구 일반 구장", "서초 포켓볼 클럽 1.87km", "서현 스리쿠션 15.17km"), Rows(main));
        // In GPS mode the header shows the nearby label instead of a region name.
        assertEquals("내 주변 ▼", Text(main, R.id.txt_main_locale));
    }

    @Test public void NoHallsAndNoGpsFix()
    {
        DgMainActivity main = OpenSearch();
        ((EditText) main.findViewById(R.id.edt_main_search)).setText("없는당구장");
        // A name that no hall has empties the list, and a toast reports that there are no halls.
        main.findViewById(R.id.btn_main_search).performClick();
        DgTestHelper.WaitUntil(() -> Rows(main).isEmpty());
        assertEquals("해당 지역의 당구장이 없습니다.", ShadowToast.getTextOfLatestToast());

        // location allowed, but the device has no fix: GPS mode asks nothing and says so
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        main.findViewById(R.id.txt_main_locale).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ly_gps).performClick();
        ((EditText) main.findViewById(R.id.edt_main_search)).setText("");
        main.findViewById(R.id.btn_main_search).performClick();
        // The condition is already true, so this runs the main looper once for 50 ms, letting the
        // click's work finish before the toast is read.
        DgTestHelper.WaitUntil(() -> true);
        assertEquals("현재 GPS 고객님의 정보를 찾지 못하였습니다.", ShadowToast.getTextOfLatestToast());
        assertEquals(0, Rows(main).size());

        // a pull in that mode says the same and stops its spinner
        ShadowToast.reset();
        SwipeRefreshLayout refresh = main.findViewById(R.id.ly_search_v1_refresh);
        DgTestHelper.Pull(refresh);
        // No wait is needed here: the toast and the stopped spinner both follow directly from the
        // pull.
        assertEquals("현재 GPS 고객님의 정보를 찾지 못하였습니다.", ShadowToast.getTextOfLatestToast());
        assertFalse(refresh.isRefreshing());
    }

    @Test public void NextPageIsAskedAgainAfterItFailed() throws Exception
    {
        // a catalogue of 25 halls, so the list has a second page
        DgTestHelper.StopBackend(_Server);
        // The stub files are copied to a temporary directory so halls.json can be enlarged without
        // changing the stubs/backend directory itself.
        File dir = Files.createTempDirectory("halls").toFile();
        for (File f : new File("stubs/backend").listFiles()) Files.copy(f.toPath(), new File(dir, f.getName()).toPath());
        File file = new File(dir, "halls.json");
        JsonArray halls = JsonParser.parseString(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)).getAsJsonArray();
        // Twenty deep copies of the first hall get bhIdx 101 to 120 and numbered names; with the
        // five stock halls that makes 25.
        for (int i = 1; i <= 20; i++) {
            JsonObject hall = halls.get(0).getAsJsonObject().deepCopy();
            hall.addProperty("bhIdx", 100 + i);
            hall.addProperty("name", "추가 당구장 " + i);
            halls.add(hall);
        }
        Files.write(file.toPath(), halls.toString().getBytes(StandardCharsets.UTF_8));
        // Port 0 lets the server choose a free port. server.url is set by hand because
        // StartBackend would serve the unchanged stubs.
        _Server = BackendServer.start(0, dir);
        System.setProperty("server.url", _Server.getUrl());
        DgTestHelper.SignIn("searcher", "검색왕");
        // The first page shows 21 rows. With all 25 halls and both headers the list holds 27, so
        // the second page adds 6 rows.
        DgMainActivity main = OpenSearch(21);

        // the second page fails: no server
        int port = URI.create(_Server.getUrl()).getPort();
        DgTestHelper.StopBackend(_Server);
        Dialog before = ShadowDialog.getLatestDialog();
        RecyclerView list = main.findViewById(R.id.list_search_v1);
        // A scroll far past the end reaches the last row and asks for the next page, which fails
        // against the stopped server and shows an error dialog.
        list.scrollBy(0, 1_000_000);
        DgTestHelper.WaitUntil(() -> ShadowDialog.getLatestDialog() != before);

        // the server is back: the next scroll at the end asks for it again
        _Server = BackendServer.start(port, dir);
        // Scrolling up and back down one pixel produces a new scroll event at the end, which makes
        // the list ask for the failed page again.
        list.scrollBy(0, -1);
        list.scrollBy(0, 1);
        DgTestHelper.WaitUntil(() -> Rows(main).size() == 27);
    }

    @Test public void MapPoiOpensHall()
    {
        DgMainActivity main = OpenSearch();
        main.findViewById(R.id.btn_main_map).performClick();
        // While the map shows, the map button carries the list label, and it must keep that label
        // after a region change.
        assertEquals("목록", Text(main, R.id.btn_main_map));
        ChooseRegion(main, "11", "11680");
        // The district leaves three rows, and the map's first overlay must hold two POIs for it.
        DgTestHelper.WaitUntil(() -> Rows(main).size() == 3);
        assertEquals("목록", Text(main, R.id.btn_main_map));
        assertEquals("강남구 ▼", Text(main, R.id.txt_main_locale));

        NMapView map = ((DgMapView) main.findViewById(R.id.map_store)).GetMap();
        NMapPOIdataOverlay pois = (NMapPOIdataOverlay) map.getOverlays().get(0);
        assertEquals(2, pois.getPOIdata().count());
        // The second POI's marker is tapped at the centre of its on-screen bounds, with a down and
        // an up event 50 ms apart.
        Rect marker = pois.getPOIitemAtIndex(1).getBoundsInScreen();
        long t = SystemClock.uptimeMillis();
        map.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, marker.centerX(), marker.centerY(), 0));
        map.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, marker.centerX(), marker.centerY(), 0));

        // The tap shows a card for that hall over the map; clicking the card opens the hall's
        // detail screen.
        View card = main.findViewById(R.id.ly_search_store);
        assertEquals(View.VISIBLE, card.getVisibility());
        assertEquals("삼성 캐롬 당구장", Text(card, R.id.txt_search_store_item_name));
        assertEquals("대대 10", Text(card, R.id.txt_search_item_table1));
        card.performClick();
        android.app.Activity detail = DgTestHelper.Next(main);
        // The detail fields load asynchronously, so the test waits for the name before reading the
        // welcome text.
        DgTestHelper.WaitUntil(() -> Text(detail, R.id.txt_store_detail_name).length() > 0);
        assertEquals("코엑스 인근 캐롬 전문 구장", Text(detail, R.id.txt_store_detail_welcome));
    }
}
