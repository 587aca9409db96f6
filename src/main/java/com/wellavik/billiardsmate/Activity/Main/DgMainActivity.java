/*
 * Hosts the main tabs as fragments that are each created once and then hidden or shown, and drives
 * a shared header whose location label, search box, option, map and create buttons depend on the
 * current tab. Region choices, search text, GPS coordinates and the match, ranking, price, TV and
 * news filters are kept in fields and exposed through getters, and each change calls
 * ReloadFragment to refresh the current tab. The same method that shows a tab also serves push and
 * deep-link intents, which HandleIntent routes from both onCreate and onNewIntent. Between
 * onResume and onPause, a Firestore listener sums the member's unread chat counts for the action
 * bar.
 */
package com.wellavik.billiardsmate.Activity.Main;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.ListenerRegistration;
import com.wellavik.billiardsmate.Activity.BilliardHall.DgBilliardHallDetailActivity;
import com.wellavik.billiardsmate.Activity.Chat.chat.ChatActivity;
import com.wellavik.billiardsmate.Activity.Event.DgEventDetailActivity;
import com.wellavik.billiardsmate.Activity.GameMatch.DgGameCreateActivity;
import com.wellavik.billiardsmate.Activity.GameMatch.DgGameDetailActivity;
import com.wellavik.billiardsmate.Activity.Main.Common.Fragment_ID;
import com.wellavik.billiardsmate.Activity.Main.Event.DgEventFragment;
import com.wellavik.billiardsmate.Activity.Main.Event.DgEventNewsFragment;
import com.wellavik.billiardsmate.Activity.Main.Event.DgEventTvFragment;
import com.wellavik.billiardsmate.Activity.Main.Home.DgHomeFragmentBackup;
import com.wellavik.billiardsmate.Activity.Main.Match.DgMatchFragment;
import com.wellavik.billiardsmate.Activity.Main.Owner.DgPriceFragment;
import com.wellavik.billiardsmate.Activity.Main.Ranking.DgRankingFragment;
import com.wellavik.billiardsmate.Activity.Main.Search.DgSearchFragment;
import com.wellavik.billiardsmate.Activity.Main.Shop.DgProductFragment;
import com.wellavik.billiardsmate.Activity.MyPage.DgAlarmActivity;
import com.wellavik.billiardsmate.Activity.MyPage.DgCustomerCenterActivity;
import com.wellavik.billiardsmate.Activity.MyPage.DgFavoriteBilliardHallActivity;
import com.wellavik.billiardsmate.Activity.MyPage.DgFriendsActivity;
import com.wellavik.billiardsmate.Activity.MyPage.DgGameStatusActivity;
import com.wellavik.billiardsmate.Activity.MyPage.DgGuideActivity;
import com.wellavik.billiardsmate.Activity.MyPage.DgMYShoppingActivity;
import com.wellavik.billiardsmate.Activity.MyPage.DgMatchHistoryActivity;
import com.wellavik.billiardsmate.Activity.MyPage.DgNoticeActivity;
import com.wellavik.billiardsmate.Activity.MyPage.DgPersonalInfoActivity;
import com.wellavik.billiardsmate.Activity.MyPage.DgPolicyActivity;
import com.wellavik.billiardsmate.Activity.MyPage.DgQAccrueActivity;
import com.wellavik.billiardsmate.Activity.MyPage.DgQConsumeActivity;
import com.wellavik.billiardsmate.Activity.MyPage.DgQstoreActivity;
import com.wellavik.billiardsmate.Activity.MyPage.VipMemActivity;
import com.wellavik.billiardsmate.Activity.Owner.StaticMyPrice;
import com.wellavik.billiardsmate.Activity.Shop.DgDetailProductActivity;
import com.wellavik.billiardsmate.Activity.SignIn.DgSignInActivity;
import com.wellavik.billiardsmate.Activity.Super.DgActivity;
import com.wellavik.billiardsmate.Activity.Super.DgFragment;
import com.wellavik.billiardsmate.Component.CustomDialog.DgEventDialog;
import com.wellavik.billiardsmate.Component.CustomDialog.DgGameOptionDialog;
import com.wellavik.billiardsmate.Component.CustomDialog.DgLocaleDialog;
import com.wellavik.billiardsmate.Component.CustomDialog.DgNewsOptionDialog;
import com.wellavik.billiardsmate.Component.CustomDialog.DgRankingOptionDialog;
import com.wellavik.billiardsmate.Model.DgAddressModel;
import com.wellavik.billiardsmate.Model.DgCodeModel;
import com.wellavik.billiardsmate.Model.DgProfileModel;
import com.wellavik.billiardsmate.R;
import com.wellavik.billiardsmate.Util.DgSharedPreferences;
import com.wellavik.billiardsmate.Util.DgUtils;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

/**
 * The main screen: the tabs of Fragment_ID in one container, the header with each tab's region,
 * search text and filters, the my-page menu of the action bar, and the screens a push or a deep
 * link names.
 */
public class DgMainActivity extends DgActivity
{
    /**
     * Set in onCreate. onDestroy clears it only while it still refers to this instance, so a newer
     * instance's reference is not wiped.
     */
    public static DgActivity mActivity;

    /**
     * These request codes tell the game-create result apart from the game-detail result in
     * onActivityResult.
     */
    private static final int REQUEST_GAME_CREATE = 61443;
    private static final int REQUEST_GAME_DETAIL = 61456;

    // 탭별 지역 코드("1" = 전체)와 표시 이름
    private final HashMap<String, String> _AddrCodes = new HashMap<>();
    private final HashMap<String, String> _AddrNames = new HashMap<>();
    /**
     * Holds, for each tab key, the chosen {city, gu, dong} codes. They are used to preselect the
     * locale dialog, with "1" meaning "all" and null meaning no dong.
     */
    private final HashMap<String, String[]> _AddrLevels = new HashMap<>();

    /**
     * The coordinates stay 0.0 until ReadGps finds a last known location.
     */
    private Double _GpsLat = 0.0;
    private Double _GpsLng = 0.0;
    /**
     * Either "ADDR" or the type passed to SearchGpsList. SetHeader treats "GPS" as nearby mode.
     */
    private String _SearchType = "ADDR";
    private String _SearchText = "";

    // 매칭 필터
    private String _Type;
    /**
     * A null filter means the option was not set. _Enable is either "W" or null.
     */
    private String _Event;
    private String _Person;
    private String _Average;
    private String _Date;
    private String _Enable;

    // 특가 날짜 필터, 랭킹 옵션, TV/뉴스 카테고리
    private String _DatePrice;
    private String _RankCategory;
    private String _RankAverage;
    private String _TvCategory;
    private String _NewsCategory;

    /**
     * Together with _Fragment, this names the tab currently shown. Both are changed only by
     * ShowFragment and ReloadFragment.
     */
    private Fragment_ID _FragmentID;
    private DgFragment _Fragment;
    /**
     * Each tab's fragment is cached here, so switching back to a tab reuses the instance and its
     * state.
     */
    private final HashMap<Fragment_ID, DgFragment> _Fragments = new HashMap<>();

    private ViewGroup _LyFragment;
    private View _LyHeader;
    private TextView _TxtLocale;
    private EditText _EdtSearch;
    private Button _BtnSearch;
    private Button _BtnOption;
    private Button _BtnMap;
    private Button _BtnCreate;
    private View _LyEasy;
    private final HashMap<Fragment_ID, View> _Tabs = new HashMap<>();
    /**
     * Non-null only between onResume and onPause.
     */
    private ListenerRegistration _ChatCount;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        mActivity = this;
        // An inherited action-bar hook, set here so that the menu button opens ShowMenu.
        _MenuClickListener = v -> ShowMenu();

        _LyFragment = findViewById(R.id.ly_main_fragment);
        _LyHeader = findViewById(R.id.ly_main_header);
        _TxtLocale = findViewById(R.id.txt_main_locale);
        _EdtSearch = findViewById(R.id.edt_main_search);
        _BtnSearch = findViewById(R.id.btn_main_search);
        _BtnOption = findViewById(R.id.btn_main_option);
        _BtnMap = findViewById(R.id.btn_main_map);
        _BtnCreate = findViewById(R.id.btn_main_create);
        _LyEasy = findViewById(R.id.ly_main_easy);

        _Tabs.put(Fragment_ID.HOME, findViewById(R.id.btn_main_tab_home));
        _Tabs.put(Fragment_ID.SEARCH, findViewById(R.id.btn_main_tab_search));
        _Tabs.put(Fragment_ID.MATCH, findViewById(R.id.btn_main_tab_match));
        _Tabs.put(Fragment_ID.RANKING, findViewById(R.id.btn_main_tab_ranking));
        _Tabs.put(Fragment_ID.EVENT, findViewById(R.id.btn_main_tab_event));
        _Tabs.put(Fragment_ID.PRICE, findViewById(R.id.btn_main_tab_price));
        _Tabs.put(Fragment_ID.PRODUCT, findViewById(R.id.btn_main_tab_product));
        for (Fragment_ID id : _Tabs.keySet()) {
            // The lambda captures the loop variable, so each tab button opens its own fragment.
            _Tabs.get(id).setOnClickListener(v -> ShowFragment(id));
        }

        _TxtLocale.setOnClickListener(v -> ShowLocaleDialog());
        _BtnSearch.setOnClickListener(v -> Search());
        _EdtSearch.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                Search();
                return true;
            }
            return false;
        });
        _BtnOption.setOnClickListener(v -> ShowOption());
        // The map button is visible only on the SEARCH tab (see SetHeader), so _Fragment is a
        // DgSearchFragment whenever it is pressed. The label names the view that the button
        // switches to.
        _BtnMap.setOnClickListener(v -> {
            ((DgSearchFragment) _Fragment).SetViewChange();
            _BtnMap.setText(((DgSearchFragment) _Fragment).GetShowList() ? "지도" : "목록");
        });
        // Game creation requires a member. The created game is opened from onActivityResult
        // through REQUEST_GAME_CREATE.
        _BtnCreate.setOnClickListener(v -> {
            if (!DgProfileModel.GetInstance().IsMember()) {
                DgUtils.showLogin(this);
                return;
            }
            Intent intent = new Intent(this, DgGameCreateActivity.class);
            intent.putExtra(DgGameCreateActivity.BUNDLE_KEY_SELECT_TYPE, 0);
            startActivityForResult(intent, REQUEST_GAME_CREATE);
        });
        findViewById(R.id.btn_main_easy_close).setOnClickListener(v -> _LyEasy.setVisibility(View.GONE));

        // GPS is read before the first fragment is created, and the intent is handled after HOME
        // is shown, so a push or deep link can switch away from the default tab.
        ReadGps();
        ShowFragment(Fragment_ID.HOME);
        HandleIntent(getIntent());

        // "오늘 하루 보지 않기"를 선택하지 않았으면 공지 팝업을 띄운다.
        if (DgSharedPreferences.GetInstance().GetPreferencesInt("popup", 0) != 1
                || !String.format("%tF", Calendar.getInstance()).equals(DgSharedPreferences.GetInstance().GetPreferencesString("popupDate", ""))) {
            // The popup is skipped only when the stored flag is 1 and the stored date equals
            // today's date in "%tF" form (year-month-day).
            new DgEventDialog(this).show();
        }
    }

    @Override
    protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
        // Replaces the stored intent so that later calls to getIntent see this one.
        setIntent(intent);
        HandleIntent(intent);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // 채팅 아이콘의 안읽은 메시지 수: 내가 속한 채팅방들의 users.<midx> 합
        DgProfileModel profile = DgProfileModel.GetInstance();
        if (profile != null && profile.IsMember()) {
            String key = "users." + profile.GetMidx();
            // Only rooms that have a numeric count for this member match the filter. For example,
            // counts 2 and 3 in two rooms show 5. The listener is created again on every resume.
            _ChatCount = FirebaseFirestore.getInstance().collection("rooms").whereGreaterThanOrEqualTo(key, 0).addSnapshotListener((rooms, e) -> {
                int count = 0;
                if (rooms != null) for (DocumentSnapshot room : rooms) count += room.getLong(key).intValue();
                setFireMessageCount(count);
            });
        }
    }

    @Override
    protected void onPause()
    {
        // Removing and nulling the listener stops count updates while paused and keeps onResume
        // from stacking listeners.
        if (_ChatCount != null) {
            _ChatCount.remove();
            _ChatCount = null;
        }
        super.onPause();
    }

    @Override
    protected void onDestroy()
    {
        if (mActivity == this) {
            mActivity = null;
        }
        super.onDestroy();
    }

    @Override
    public int GetActionbarType()
    {
        // Flags are combined with bitwise OR, so the action bar gets both the menu and the barcode
        // elements.
        return DG_ACTIONBAR_MENU | DG_ACTIONBAR_BARCODE;
    }

    /*****************************************************************************************************/
    /******************************************** Fragments **********************************************/
    /*****************************************************************************************************/

    public ViewGroup GetFragmentLayout()
    {
        return _LyFragment;
    }

    /**
     * 홈 화면 버튼: 1 = TV, 2 = 뉴스, 4 = 이벤트
     */
    public void setChangeFragment(int type)
    {
        // Values other than 1, 2 and 4 do nothing.
        if (type == 1) {
            ShowFragment(Fragment_ID.EVENT_TV);
        } else if (type == 2) {
            ShowFragment(Fragment_ID.EVENT_NEWS);
        } else if (type == 4) {
            ShowFragment(Fragment_ID.EVENT);
        }
    }

    /**
     * Each tab keeps its fragment: the one shown is added once and later shown again, so a tab's
     * requests still answer to an attached fragment after the user moved on.
     */
    public void ShowFragment(Fragment_ID id)
    {
        // The previous fragment is hidden, not removed, so it keeps its views and state.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (_Fragment != null) {
            transaction.hide(_Fragment);
        }
        _FragmentID = id;
        _Fragment = _Fragments.get(id);
        if (_Fragment == null) {
            _Fragment = CreateFragment(id);
            _Fragments.put(id, _Fragment);
            transaction.add(R.id.ly_main_fragment, _Fragment);
        } else {
            transaction.show(_Fragment);
        }
        // commitNow applies the transaction synchronously, so the fragment is attached before
        // SetHeader and any caller use it.
        transaction.commitNow();

        for (Fragment_ID tab : _Tabs.keySet()) {
            // EVENT_TV and EVENT_NEWS have no tab button, so when they are shown every tab stays
            // unhighlighted.
            _Tabs.get(tab).setBackgroundResource(tab == id ? R.color.dg_color_00aebc : android.R.color.transparent);
        }
        SetHeader();
    }

    private DgFragment CreateFragment(Fragment_ID id)
    {
        switch (id) {
            case SEARCH:
                return new DgSearchFragment();
            case MATCH:
                return new DgMatchFragment();
            case RANKING:
                DgRankingFragment ranking = new DgRankingFragment();
                if (_RankCategory != null) {
                    // Only the category code is known here, so it is passed in both the code and
                    // the name positions.
                    ranking.SetOption(_RankCategory, _RankCategory, _RankAverage);
                }
                return ranking;
            case EVENT:
                return new DgEventFragment();
            case EVENT_TV:
                DgEventTvFragment tv = new DgEventTvFragment();
                tv.SetCategory(_TvCategory);
                return tv;
            case EVENT_NEWS:
                DgEventNewsFragment news = new DgEventNewsFragment();
                news.SetCategory(_NewsCategory);
                return news;
            case PRICE:
                return new DgPriceFragment();
            case PRODUCT:
                return new DgProductFragment();
            default:
                // Covers HOME and every other id without a case. The member profile is passed as a
                // parcelable argument.
                DgHomeFragmentBackup home = new DgHomeFragmentBackup();
                Bundle args = new Bundle();
                args.putParcelable("BUNDLE_KEY_PROFILE", DgProfileModel.GetInstance());
                home.setArguments(args);
                return home;
        }
    }

    // 조건이 바뀌면 현재 탭을 새로 불러온다: 요청마다 조건을 다시 읽는 탭은 그 자리에서, 나머지는 새로 만든다.
    private void ReloadFragment()
    {
        // SEARCH, MATCH and RANKING are refreshed in place. The other tabs are removed and
        // rebuilt, so options applied in CreateFragment, such as the TV and news categories, take
        // effect.
        switch (_FragmentID) {
            case SEARCH:
                ((DgSearchFragment) _Fragment).Reload();
                SetHeader();
                break;
            case MATCH:
            case RANKING:
                _Fragment.Refresh();
                SetHeader();
                break;
            default:
                getSupportFragmentManager().beginTransaction().remove(_Fragment).commitNow();
                _Fragments.remove(_FragmentID);
                _Fragment = null;
                // _Fragment is null here, so ShowFragment has nothing to hide and creates a new
                // fragment.
                ShowFragment(_FragmentID);
                break;
        }
    }

    private void SetHeader()
    {
        Fragment_ID id = _FragmentID;
        // The location label appears only for tabs that have an address key.
        boolean locale = GetAddrKey(id) != null;
        boolean search = id == Fragment_ID.SEARCH || id == Fragment_ID.RANKING;
        boolean option = id == Fragment_ID.MATCH || id == Fragment_ID.RANKING || id == Fragment_ID.PRICE
                || id == Fragment_ID.EVENT_TV || id == Fragment_ID.EVENT_NEWS;

        // The header row is hidden only when neither the location label nor the option button
        // applies.
        _LyHeader.setVisibility(locale || option ? View.VISIBLE : View.GONE);
        _TxtLocale.setVisibility(locale ? View.VISIBLE : View.GONE);
        _EdtSearch.setVisibility(search ? View.VISIBLE : View.GONE);
        _BtnSearch.setVisibility(search ? View.VISIBLE : View.GONE);
        _BtnOption.setVisibility(option ? View.VISIBLE : View.GONE);
        // On PRICE, the button shows the chosen date, or "날짜" until a date is picked.
        _BtnOption.setText(id == Fragment_ID.PRICE ? (_DatePrice == null ? "날짜" : _DatePrice) : "옵션");
        _BtnMap.setVisibility(id == Fragment_ID.SEARCH ? View.VISIBLE : View.GONE);
        _BtnMap.setText(_Fragment instanceof DgSearchFragment && !((DgSearchFragment) _Fragment).GetShowList() ? "목록" : "지도");
        _BtnCreate.setVisibility(id == Fragment_ID.MATCH ? View.VISIBLE : View.GONE);
        if (locale) {
            // Nearby mode shows "내 주변" only on SEARCH and PRICE. Other tabs keep their region name
            // even in GPS mode.
            boolean gps = "GPS".equals(_SearchType) && (id == Fragment_ID.SEARCH || id == Fragment_ID.PRICE);
            _TxtLocale.setText((gps ? "내 주변" : GetAddrName(GetAddrKey(id))) + " ▼");
        }
    }

    /**
     * Each key selects the tab's own region in the address maps. HOME, EVENT_TV, EVENT_NEWS and
     * any other id get null, meaning no region.
     */
    private static String GetAddrKey(Fragment_ID id)
    {
        switch (id) {
            case SEARCH: return "search";
            case MATCH: return "match";
            case RANKING: return "ranking";
            case EVENT: return "event";
            case PRICE: return "price";
            case PRODUCT: return "product";
            default: return null;
        }
    }

    /*****************************************************************************************************/
    /********************************************* Filters ***********************************************/
    /*****************************************************************************************************/

    public String GetAddrCode(String tab)
    {
        String code = _AddrCodes.get(tab);
        // A tab with no stored region returns "1", the all-regions code.
        return code == null ? "1" : code;
    }

    private String GetAddrName(String tab)
    {
        String name = _AddrNames.get(tab);
        return name == null ? "전체" : name;
    }

    public String GetSearchType()
    {
        return _SearchType;
    }

    public String GetSearchText()
    {
        return _SearchText;
    }

    public Double GetGpsLat()
    {
        return _GpsLat;
    }

    public Double GetGpsLng()
    {
        return _GpsLng;
    }

    // 위치 권한이 있으면 위치정보 사용
    public boolean GetIsGps()
    {
        // This only checks the permission and never requests it.
        return ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    public String GetPerson()
    {
        return _Person;
    }

    public String GetEvent()
    {
        return _Event;
    }

    public String GetAverage()
    {
        return _Average;
    }

    public String GetDate()
    {
        return _Date;
    }

    public String GetEnable()
    {
        return _Enable;
    }

    public String GetDatePrice()
    {
        return _DatePrice;
    }

    /**
     * 현재 위치로 검색: 위치를 다시 읽고 현재 탭을 새로 불러온다.
     */
    public void SearchGpsList(String type, boolean reload)
    {
        _SearchType = type;
        // The coordinates are refreshed before the header and the fragment read them.
        ReadGps();
        SetHeader();
        // The search tab runs its own GPS search. Every other tab is reloaded.
        if (_Fragment instanceof DgSearchFragment) {
            ((DgSearchFragment) _Fragment).searchGpsList();
        } else {
            ReloadFragment();
        }
    }

    private void ReadGps()
    {
        // Without permission, the previous coordinates are kept.
        if (!GetIsGps()) {
            return;
        }
        LocationManager manager = (LocationManager) getSystemService(LOCATION_SERVICE);
        Location location = null;
        try {
            // The GPS provider is tried first, then the network provider. A SecurityException
            // leaves location null, so the coordinates stay unchanged.
            location = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (location == null) {
                location = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            }
        } catch (SecurityException e) {
        }
        if (location != null) {
            _GpsLat = location.getLatitude();
            _GpsLng = location.getLongitude();
        }
    }

    private void Search()
    {
        // The text is stored trimmed and read by fragments through GetSearchText.
        _SearchText = _EdtSearch.getText().toString().trim();
        hideKeypad(_EdtSearch);
        ReloadFragment();
    }

    private void ShowLocaleDialog()
    {
        String key = GetAddrKey(_FragmentID);
        String[] levels = _AddrLevels.get(key);
        // The GPS choice is offered in the dialog only on SEARCH and PRICE.
        boolean gps = _FragmentID == Fragment_ID.SEARCH || _FragmentID == Fragment_ID.PRICE;
        DgLocaleDialog dialog = new DgLocaleDialog(this, gps ? "GPS" : "", GetIsGps(), "지역선택");
        // With no earlier choice, the dialog starts at "1", "1" and no dong.
        dialog.SetAddress(levels == null ? "1" : levels[0], levels == null ? "1" : levels[1], levels == null ? null : levels[2]);
        dialog.SetClickListener((di, which) -> {
            if (which == DialogInterface.BUTTON_POSITIVE) {
                DgLocaleDialog locale = (DgLocaleDialog) di;
                DgAddressModel[] chosen = {locale.GetCityCode(), locale.GetGuCode(), locale.GetDongCode()};
                String code = "1";
                String name = "전체";
                String[] codes = {"1", "1", null};
                // The levels are walked from city to gu to dong, stopping at the first one that is
                // unset or "1", and the deepest chosen level is kept. For example, city "11" with
                // gu "1" stores code "11", the city's name and {"11", "1", null}.
                for (int i = 0; i < chosen.length; i++) {
                    DgAddressModel model = chosen[i];
                    if (model == null || model.GetCode() == null || "1".equals(model.GetCode())) {
                        break;
                    }
                    codes[i] = model.GetCode();
                    code = model.GetCode();
                    name = model.GetName();
                }
                _AddrCodes.put(key, code);
                _AddrNames.put(key, name);
                _AddrLevels.put(key, codes);
                // Picking a region leaves nearby mode.
                _SearchType = "ADDR";
                di.dismiss();
                ReloadFragment();
            } else {
                di.dismiss();
            }
        });
        dialog.show();
    }

    private static String GetCode(DgCodeModel model)
    {
        // A missing model or an empty code both become null, meaning "no filter".
        return model == null || model.GetCCode() == null || model.GetCCode().isEmpty() ? null : model.GetCCode();
    }

    private void ShowOption()
    {
        switch (_FragmentID) {
            case MATCH:
                new DgGameOptionDialog(this).SetData(_Event, _Average, _Type, _Person, _Date, _Enable).SetClickListener((di, which) -> {
                    if (which == DialogInterface.BUTTON_POSITIVE) {
                        DgGameOptionDialog dialog = (DgGameOptionDialog) di;
                        _Type = GetCode(dialog.GetType());
                        _Event = GetCode(dialog.GetCategory());
                        _Person = GetCode(dialog.GetPerson());
                        _Average = GetCode(dialog.GetAverage());
                        _Date = dialog.GetDate();
                        // The enable checkbox becomes "W" when checked and null otherwise.
                        _Enable = dialog.GetEnable() ? "W" : null;
                        di.dismiss();
                        ReloadFragment();
                    } else {
                        di.dismiss();
                    }
                }).show();
                break;
            case RANKING:
                new DgRankingOptionDialog(this).SetData(_RankCategory, _RankAverage).SetClickListener((di, which) -> {
                    if (which == DialogInterface.BUTTON_POSITIVE) {
                        DgRankingOptionDialog dialog = (DgRankingOptionDialog) di;
                        DgCodeModel category = dialog.GetCategory();
                        _RankCategory = GetCode(category);
                        _RankAverage = GetCode(dialog.GetAverage());
                        ((DgRankingFragment) _Fragment).SetOption(_RankCategory, category == null ? null : category.GetCName(), _RankAverage);
                        di.dismiss();
                        _Fragment.Refresh();
                    } else {
                        di.dismiss();
                    }
                }).show();
                break;
            case EVENT_TV:
            case EVENT_NEWS:
                boolean tv = _FragmentID == Fragment_ID.EVENT_TV;
                // TV and news open the same dialog with a different code argument, and each keeps
                // its own category field.
                new DgNewsOptionDialog(this, tv ? "06" : "05").SetData(tv ? _TvCategory : _NewsCategory).SetClickListener((di, which) -> {
                    if (which == DialogInterface.BUTTON_POSITIVE) {
                        String category = GetCode(((DgNewsOptionDialog) di).GetCategory());
                        if (tv) _TvCategory = category; else _NewsCategory = category;
                        di.dismiss();
                        ReloadFragment();
                    } else {
                        di.dismiss();
                    }
                }).show();
                break;
            case PRICE:
                Calendar now = Calendar.getInstance();
                DatePickerDialog picker = DatePickerDialog.newInstance((view, year, month, day) -> {
                    // The picker's month is zero-based, as in Calendar.MONTH, so 1 is added. The
                    // result is formatted as zero-padded year-month-day.
                    _DatePrice = String.format(Locale.KOREA, "%04d-%02d-%02d", year, month + 1, day);
                    ReloadFragment();
                }, now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));
                // Dates before today cannot be picked.
                picker.setMinDate(now);
                picker.show(getFragmentManager(), "price_date");
                break;
            default:
                break;
        }
    }

    /*****************************************************************************************************/
    /********************************************** Menu *************************************************/
    /*****************************************************************************************************/

    private static final String[] MENU_TITLES = {
            "바코드 (Q to Pay)", "개인정보 수정", "친구 관리", "즐겨찾는 당구장", "참여중인 경기", "경기 결과", "큐 적립내역",
            "큐 사용내역", "큐스토어", "VIP 멤버쉽", "나의 쇼핑", "나의 특가", "고객센터", "공지사항", "알람 설정",
            "약관 및 정책", "이용 가이드"};
    /**
     * MENU_TITLES, MENU_SCREENS and MENU_MEMBER_ONLY are read by the same index, so an entry added
     * to one must be added at the same position in all three. A null screen means the barcode.
     */
    private static final Class<?>[] MENU_SCREENS = {
            null, DgPersonalInfoActivity.class, DgFriendsActivity.class, DgFavoriteBilliardHallActivity.class,
            DgGameStatusActivity.class, DgMatchHistoryActivity.class, DgQAccrueActivity.class, DgQConsumeActivity.class,
            DgQstoreActivity.class, VipMemActivity.class, DgMYShoppingActivity.class, StaticMyPrice.class,
            DgCustomerCenterActivity.class, DgNoticeActivity.class, DgAlarmActivity.class, DgPolicyActivity.class,
            DgGuideActivity.class};
    // 비회원은 로그인 안내
    private static final boolean[] MENU_MEMBER_ONLY = {
            false, true, true, true, true, true, true, true, false, true, true, true, false, false, false, false, false};

    private void ShowMenu()
    {
        boolean member = DgProfileModel.GetInstance().IsMember();
        // The extra last item is login or logout, depending on membership.
        String[] items = new String[MENU_TITLES.length + 1];
        System.arraycopy(MENU_TITLES, 0, items, 0, MENU_TITLES.length);
        items[MENU_TITLES.length] = member ? "로그아웃" : "로그인";

        new AlertDialog.Builder(this).setItems(items, (dialog, which) -> {
            dialog.dismiss();
            // The last index handles both login and logout. It turns auto-login off and restarts
            // at sign-in with a cleared task.
            if (which == MENU_TITLES.length) {
                DgSharedPreferences.GetInstance().SetPreferences("autoLogin", 0);
                Intent intent = new Intent(this, DgSignInActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                finish();
            } else if (MENU_SCREENS[which] == null) {
                // The barcode entry is handled before the member check, so non-members can reach
                // it.
                ShowBarcode();
            } else if (MENU_MEMBER_ONLY[which] && !member) {
                DgUtils.showLogin(this);
            } else {
                Intent intent = new Intent(this, MENU_SCREENS[which]);
                if (MENU_SCREENS[which] == DgCustomerCenterActivity.class) {
                    // The customer center opens on tab 0.
                    intent.putExtra("Tab", 0);
                }
                startActivity(intent);
            }
        }).show();
    }

    /**
     * 이용방법 안내
     */
    public void showEasyTot()
    {
        ViewPager pager = findViewById(R.id.vp_main_easy);
        pager.setAdapter(new EasyAdapter(this));
        _LyEasy.setVisibility(View.VISIBLE);
    }

    /*****************************************************************************************************/
    /****************************************** Push, deep link ******************************************/
    /*****************************************************************************************************/

    private void HandleIntent(Intent intent)
    {
        // Only intents marked "from" = "FCM" are treated as pushes. A deep link in the same intent
        // is still processed.
        if ("FCM".equals(intent.getStringExtra("from"))) {
            OpenPush(intent);
        }

        String type = intent.getStringExtra("fragmentType");
        if (type != null) {
            OpenDeepLink(type, intent.getStringExtra("idx"));
        }
    }

    private void OpenPush(Intent intent)
    {
        // 경기 초대/참여 푸시는 팝업으로
        FCMCheck(intent);

        String location = intent.getStringExtra("location");
        String param1 = intent.getStringExtra("param1");
        // A game push opens the game's detail screen only when param1 parses as an integer.
        if ("gameMsg".equals(location) && ParseIdx(param1) != null) {
            Intent room = new Intent(this, DgGameDetailActivity.class);
            room.putExtra("gIdx", ParseIdx(param1));
            startActivityForResult(room, REQUEST_GAME_DETAIL);
        } else if ("chatMsg".equals(location) && param1 != null && !param1.isEmpty()) {
            Intent chat = new Intent(this, ChatActivity.class);
            chat.putExtra("roomID", param1);
            // For chat pushes, param1 is the room ID, and the push title becomes the initial room
            // title.
            chat.putExtra("roomTitle", intent.getStringExtra("title"));
            startActivity(chat);
        }
    }

    /**
     * fragmentType 은 Fragment_ID 이름(대소문자 무관), idx 가 있으면 그 탭의 항목을 연다.
     */
    private void OpenDeepLink(String type, String idx)
    {
        Fragment_ID id;
        try {
            // Names are matched case-insensitively by upper-casing them with Locale.ROOT, which
            // avoids locale-specific case rules. An unknown name is ignored.
            id = Fragment_ID.valueOf(type.toUpperCase(Locale.ROOT));
        } catch (IllegalArgumentException e) {
            return;
        }
        // DEFAULT does not change the tab, but its idx is still parsed.
        if (id != Fragment_ID.DEFAULT) {
            ShowFragment(id);
        }

        // Without a valid idx, only the tab is shown.
        Integer index = ParseIdx(idx);
        if (index == null) {
            return;
        }
        Intent intent = null;
        // HOME, RANKING and DEFAULT have no detail screen, so they open nothing.
        switch (id) {
            case MATCH:
                intent = new Intent(this, DgGameDetailActivity.class);
                intent.putExtra("gIdx", index.intValue());
                break;
            case SEARCH:
            case PRICE:
                intent = new Intent(this, DgBilliardHallDetailActivity.class);
                intent.putExtra(DgBilliardHallDetailActivity.STORE_IDX_BUNDLE_KEY, index.intValue());
                break;
            case EVENT:
            case EVENT_TV:
            case EVENT_NEWS:
                intent = new Intent(this, DgEventDetailActivity.class);
                intent.putExtra("idx", index.intValue());
                break;
            case PRODUCT:
                intent = new Intent(this, DgDetailProductActivity.class);
                intent.putExtra("p_no", index.intValue());
                break;
            default:
                break;
        }
        if (intent != null) {
            startActivity(intent);
        }
    }

    private static Integer ParseIdx(String idx)
    {
        try {
            // The text is trimmed before parsing, so " 12 " gives 12. Non-numeric text and null
            // both give null.
            return idx == null ? null : Integer.valueOf(idx.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // The created game's extras are passed on to the detail screen.
        if (requestCode == REQUEST_GAME_CREATE && GetResultCode(resultCode) == DG_RESULT_OK && data != null) {
            Intent intent = new Intent(this, DgGameDetailActivity.class);
            intent.putExtras(data.getExtras());
            startActivityForResult(intent, REQUEST_GAME_DETAIL);
        }

        // Every result is also forwarded to the current fragment, which must ignore request codes
        // that are not its own.
        if (_Fragment != null) {
            _Fragment.OnActivityResult(requestCode, resultCode, data);
        }
    }
}
