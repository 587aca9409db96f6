/*
 * Registers a shop product from an empty list through to its detail screen. The registration form
 * is driven step by step: each missing or invalid field must be reported in the app's message
 * dialog, which Message reads. Two generated PNGs from Picture are fed in as the photo picker's
 * result and reordered by a long-press drag through Swipe. Region picks brand region levels, and
 * after saving, the list is refreshed and the uploaded images are downloaded to confirm their
 * order.
 */
package com.wellavik.billiardsmate.Activity.Shop;

import com.wellavik.billiardsmate.DgTestHelper;
import static com.wellavik.billiardsmate.Activity.Shop.DgDetailProductActivityTest.Text;
import static com.wellavik.billiardsmate.DgTestHelper.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.wellavik.billiardsmate.Activity.Main.DgMainActivity;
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
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class DgRegProductActivityTest
{
    private BackendServer _Server;

    @Before
    public void setUp() throws IOException
    {
        _Server = StartBackend();
        // Storage permissions are granted before any screen opens, for the photo steps of the
        // form.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void tearDown()
    {
        DgTestHelper.StopBackend(_Server);
    }

    @Test
    public void registerWithTwoImagesThenListAndDetail() throws IOException
    {
        SignIn("seller", "판매자");
        DgMainActivity main = Robolectric.buildActivity(DgMainActivity.class).setup().visible().get();
        main.findViewById(R.id.btn_main_tab_product).performClick();
        // The empty-state view shows that the tab has loaded and has no products yet.
        WaitUntil(() -> Tab(main).findViewById(R.id.ly_empty).getVisibility() == View.VISIBLE);
        Tab(main).findViewById(R.id.btnReg).performClick();
        DgRegProductActivity reg = (DgRegProductActivity) Next(main);

        reg.findViewById(R.id.btn_save).performClick();
        // With nothing filled in, saving stops at the image check first.
        assertEquals("제품 이미지를 선택해주세요.", Message());

        // 사진: 가로로 긴 것, 세로로 긴 것
        RecyclerView photos = reg.findViewById(R.id.photo_list);
        photos.getChildAt(0).performClick();
        // The picker itself is not run; its result is fed back with two file paths under the
        // select_result key.
        Intent selector = shadowOf(reg).getNextStartedActivityForResult().intent;
        ArrayList<String> paths = new ArrayList<>();
        // 80×40 is wider than tall and 40×80 taller than wide, so their order can later be told
        // from the downloaded sizes alone.
        paths.add(Picture("wide.png", 80, 40));
        paths.add(Picture("tall.png", 40, 80));
        shadowOf(reg).receiveResult(selector, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", paths));
        // Child 0 is the add tile, whose counter then reads 2/8; children 1 and 2 are the two
        // photos.
        WaitUntil(() -> photos.getChildCount() == 3);
        assertEquals("2/8", Text(photos.getChildAt(0), R.id.txt));

        // 첫 사진을 길게 눌러 오른쪽으로 끈다
        View first = photos.getChildAt(1);
        // The finger starts at the centre of the first photo, holds past the long-press timeout,
        // and moves one photo width to the right, onto the second photo.
        Swipe(photos, first.getLeft() + first.getWidth() / 2f, first.getHeight() / 2f, first.getWidth(), 0);

        // 브랜드 (목록이 다 온 뒤), 지역
        WaitUntil(() -> _Server.isQuiet(300));
        reg.findViewById(R.id.ly_brand).performClick();
        RecyclerView brands = ShadowDialog.getLatestDialog().findViewById(R.id.item_list);
        // The dialog's brand list arrives asynchronously, so the test waits for all five rows
        // before picking child 1.
        WaitUntil(() -> brands.getChildCount() == 5);
        brands.getChildAt(1).performClick();
        assertEquals("롱고니", Text(reg, R.id.prd_brand));
        reg.findViewById(R.id.ly_addr).performClick();
        Dialog locale = ShadowDialog.getLatestDialog();
        Region(locale, "서울특별시", "강남구", "역삼동");
        locale.findViewById(R.id.btn_dialog_posi).performClick();
        assertEquals("서울특별시 강남구 역삼동", Text(reg, R.id.prd_area));

        TextView title = reg.findViewById(R.id.prd_title);
        title.setText("큐");
        reg.findViewById(R.id.btn_save).performClick();
        // A one-character title fails the 2-to-20 length rule before the price is checked.
        assertEquals("제품명을 2자 이상 20자 이하로 입력해 주세요", Message());
        title.setText("롱고니 \"개인\"큐");    // quotes are sent and come back as written
        reg.findViewById(R.id.btn_save).performClick();
        assertEquals("제품가격을 입력해주세요", Message());
        ((TextView) reg.findViewById(R.id.prd_price)).setText("350000");
        reg.findViewById(R.id.btn_save).performClick();
        WaitUntil(reg::isFinishing);
        assertEquals("제품이 등록되었습니다.", ShadowToast.getTextOfLatestToast());

        // 목록을 당겨 새로 고친다
        RecyclerView list = Tab(main).findViewById(R.id.list_fragment);
        // A 600-pixel downward drag from near the top of the refresh layout, made through Swipe,
        // so it holds before moving.
        Swipe(Tab(main).findViewById(R.id.ly_fragment_refresh), 100, 10, 0, 600);
        WaitUntil(() -> list.getChildCount() == 1);
        View row = list.getChildAt(0);
        assertEquals("롱고니 \"개인\"큐", Text(row, R.id.p_name));
        assertEquals("구입가능", Text(row, R.id.p_status));
        // The seller's nickname and the dong come first; the rest of the line is not checked.
        assertTrue(Text(row, R.id.p_etc).startsWith("판매자 | 역삼동 | "));
        row.performClick();
        DgDetailProductActivity detail = (DgDetailProductActivity) Next(main);
        WaitUntil(() -> "롱고니".equals(Text(detail, R.id.p_brand)));
        // One dot per uploaded image.
        assertEquals(2, ((ViewGroup) detail.findViewById(R.id.img_dots)).getChildCount());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.ly_user).getVisibility());

        // 끌어 놓은 순서대로 올라갔다
        Bitmap img = Download(detail.prdInfo.getP_img()), img2 = Download(detail.prdInfo.getP_img2());
        // The first image is the tall picture even though it was picked second, so the drag
        // reordered the photos before the upload.
        assertTrue(img.getHeight() > img.getWidth());
        assertTrue(img2.getWidth() > img2.getHeight());
    }

    private static Bitmap Download(String url) throws IOException
    {
        // The image is fetched from its URL and decoded, so only its width and height need to be
        // compared.
        try (InputStream in = new URL(url).openStream()) {
            byte[] data = in.readAllBytes();
            return BitmapFactory.decodeByteArray(data, 0, data.length);
        }
    }

    /** A finger put down at (x, y), held past the long-press time, moved by (dx, dy) and lifted. */
    private static void Swipe(View view, float x, float y, float dx, float dy)
    {
        // Every event keeps the down time as the gesture's start. Idling the main looper moves its
        // clock past the long-press timeout plus 100 ms, so the long press fires before the move.
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));
        view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x + dx, y + dy, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x + dx, y + dy, 0));
    }

    /** Picks the regions level by level as a person would, again where a late answer replaced a list, until they stay. */
    public static void Region(Dialog locale, String... names)
    {
        // still[0] counts consecutive passes in which every level given already matched. Only as
        // many levels as there are names are checked, from city downward.
        int[] ids = {R.id.spn_dialog_local_city, R.id.spn_dialog_local_gu, R.id.spn_dialog_local_dong}, still = {0};
        WaitUntil(() -> {
            for (int i = 0; i < names.length; i++) {
                Spinner spinner = locale.findViewById(ids[i]);
                // At the first level that does not show its name, the matching item is selected.
                // Lower levels wait for later passes, since their lists refill once this one
                // changes.
                if (!names[i].equals(String.valueOf(spinner.getSelectedItem()))) {
                    for (int at = 0; at < spinner.getCount(); at++) {
                        if (names[i].equals(String.valueOf(spinner.getItemAtPosition(at)))) spinner.setSelection(at);
                    }
                    // The assignment resets the count and always yields false, so the wait goes on
                    // after any change.
                    return (still[0] = 0) > 0;
                }
            }
            // The wait ends after more than 10 settled passes in a row, e.g. 11 looper idles of 50
            // ms. A late reply that undoes a choice inside that window resets the count on the
            // next pass.
            return ++still[0] > 10;
        });
    }

    static String Message()
    {
        // Reads the message view of the newest dialog, the one the form shows for a rejected
        // field.
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txt_dialog_message)).getText().toString();
    }

    static String Picture(String name, int width, int height) throws IOException
    {
        // A blank bitmap of the given size is saved as a PNG in the app's files directory; only
        // its dimensions matter to the test.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getAbsolutePath();
    }
}
