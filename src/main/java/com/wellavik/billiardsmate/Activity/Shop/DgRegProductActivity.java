/*
 * Lets a signed-in member create a shop product listing, or edit an existing one, and send it to
 * the server. Nothing is built until the storage permission is granted. A positive "p_no" extra
 * then loads the product first and fills the form from it; otherwise the empty form is built
 * directly. Picked photos live in dataList behind a placeholder tile at index 0. Saving uploads
 * every image not yet on the server and counts the responses; only when the count reaches the
 * total is the whole form posted. Multi-choice groups are kept as per-item flags that are summed
 * into one integer and decoded back with get2Type.
 */
package com.wellavik.billiardsmate.Activity.Shop;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.Html;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.QuameTia.DataSet.Base.uValueObject;
import com.QuameTia.DataSet.Param.uParam;
import com.QuameTia.DataSet.Param.uResponseParam;
import com.QuameTia.DataSet.Query.uQuery;
import com.QuameTia.Debug.uLog;
import com.QuameTia.LinkageManager.Combine.uSimpleCombine;
import com.QuameTia.LinkageManager.Converter.uJsonConverter;
import com.QuameTia.LinkageManager.Param.Request.uRequestParamFile;
import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;
import com.wellavik.billiardsmate.Activity.Main.DgMainActivity;
import com.wellavik.billiardsmate.Activity.Super.DgActivity;
import com.wellavik.billiardsmate.Component.CustomDialog.DgDialog;
import com.wellavik.billiardsmate.Component.CustomDialog.DgListDialog;
import com.wellavik.billiardsmate.Component.CustomDialog.DgLocaleDialog;
import com.wellavik.billiardsmate.DgProject;
import com.wellavik.billiardsmate.Model.DgAddressModel;
import com.wellavik.billiardsmate.Model.DgCodeModel;
import com.wellavik.billiardsmate.Model.DgListModel;
import com.wellavik.billiardsmate.Model.DgProductImgModel;
import com.wellavik.billiardsmate.Model.DgProductModel;
import com.wellavik.billiardsmate.Model.DgProfileImageModel;
import com.wellavik.billiardsmate.Model.DgProfileModel;
import com.wellavik.billiardsmate.Network.DgAPI;
import com.wellavik.billiardsmate.Network.DgAPIFactory;
import com.wellavik.billiardsmate.R;
import com.dordavel.channel.plugin.android.util.io.FilenameUtils;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import me.nereo.multi_image_selector.MultiImageSelector;

/**
 * Screen for registering or editing a product. ShowBasicDialog, ShowProgress and HideProgress are
 * called without being defined here, so they come from DgActivity.
 */
public class DgRegProductActivity extends DgActivity
{
    private static final int INTENT_REQUEST_GET_IMAGES = 13;
    /**
     * Request code passed to the image selector and matched in onActivityResult to recognise its
     * result.
     */
    private final int REQ_PHOTO_CODE = 16;

    ArrayList<DgProfileImageModel> dataUrlList;
    /**
     * Image tiles shown by the adapter. Index 0 is always the placeholder from addDefaultImg, so
     * real images sit at 1..n. Entries with status "A" already carry a server URL and are not
     * uploaded again; entries with status "N" hold a local cache path until their upload response
     * fills in the server URL.
     */
    ArrayList<DgProductImgModel> dataList;
    DgRegAdapter mAdapter;

    Activity mActivity;
    RecyclerView photoList;
    AppCompatButton btn_save;

    AppCompatEditText prd_title,//제품명
            prd_price,//판매가
            prd_ori_price,//구입가
            prd_year,//제조년도
            prd_weight,//무게앞
            prd_weight2;//무게뒤
    AppCompatEditText prd_joint,//조인트
            prd_detail;//상세정보
    AppCompatTextView prd_brand,//브랜드
            prd_area,//거래지역
            prd_gual,//인증서
            h2_option,//제품구성
            h2_used,//사용기간
            h2_method,//거래방법
            h2_detail;//상세

    /**
     * Paths or URLs currently picked. The list is handed back to the selector so earlier picks
     * show as selected. Entry k here matches dataList entry k+1, because of the placeholder.
     */
    ArrayList<String> mSelected;

    LinearLayout price_type1,
            price_type2,
            option1,
            option2,
            option3,
            option4,
            used1,
            used2,
            used3,
            used4,
            used5,
            sell_type1,
            sell_type2,
            sell_type3,
            ly_brand,//브랜드 선택
            ly_addr,//지역 선택
            ly_gual;//보증서

    ImageView price_type1_chk,
            price_type2_chk,
            option1_chk,
            option2_chk,
            option3_chk,
            option4_chk,
            used1_chk,
            used2_chk,
            used3_chk,
            used4_chk,
            used5_chk,
            sell_type1_chk,
            sell_type2_chk,
            sell_type3_chk;

    AppCompatTextView price_type1_txt,
            price_type2_txt,
            option1_txt,
            option2_txt,
            option3_txt,
            option4_txt,
            used1_txt,
            used2_txt,
            used3_txt,
            used4_txt,
            used5_txt,
            sell_type1_txt,
            sell_type2_txt,
            sell_type3_txt;

    /**
     * Product number from the intent; 0 means a new product is being registered.
     */
    int P_NO = 0;
    boolean IS_EDIT = false;

    /**
     * Colour strings parsed by Color.parseColor, for the text of selected items (CHECKED) and
     * unselected items (UNCHECKED).
     */
    private String CHECKED = "#fa485b";
    private String UNCHECKED = "#999999";

    /**
     * The last accepted region choices. They are kept so the region dialog reopens at the previous
     * selection.
     */
    private DgAddressModel _CityCode; //시도 코드
    private DgAddressModel _GuCode; //구군 코드
    private DgAddressModel _DongCode; //동리 코드

    /**
     * SELECT_IMG_COUNT is the number of real images at save time, and UPLOAD_IMG_COUNT counts the
     * ones already finished. saveProduct runs when the two are equal.
     */
    private int SELECT_IMG_COUNT = 0;
    private int UPLOAD_IMG_COUNT = 0;

    /**
     * "Y" or "N", set by the two price-type tiles; initView starts it at "Y".
     */
    private String p_price_type="";
    /**
     * Each option field holds either 0 or its own flag (1, 2, 4, 8), so their sum encodes every
     * checked option at once.
     */
    private int p_option1;
    private int p_option2;
    private int p_option3;

    /**
     * Sell-type flags 1, 2 and 4, each either 0 or its flag, summed by getSellTypeValue.
     */
    private int p_sell_type1;
    private int p_sell_type2;

    private int p_sell_type3;
    private int p_option4;
    /**
     * Single usage-period value, one of 10 to 50. It stays 0 if no period tile is ever chosen.
     */
    private int p_used;
    /**
     * "Y" or "N" from gaul_list, or empty if nothing was chosen.
     */
    String p_gual="";

    /**
     * Loaded product; only set in edit mode, and read by initView when IS_EDIT is true.
     */
    DgProductModel prdInfo;

    DgProfileImageModel prdImg1;
    /**
     * Holds the brand code name, because ResponseAverageCodeList stores the name as the value too.
     */
    String p_brand = "";
    /**
     * Dong code of the chosen region, sent as p_dong_code.
     */
    private String p_area= "";

    /**
     * brand_list is filled asynchronously by the code-list response; gaul_list holds two fixed
     * choices.
     */
    ArrayList<DgListModel> brand_list;
    ArrayList<DgListModel> gaul_list;

    /**
     * Decides between create and edit once permission is granted. mActivity is set here, before
     * initView, because the image selector and the resize step use it.
     */
    PermissionListener permissionlistener = new PermissionListener() {
        @Override
        public void onPermissionGranted() {
            mActivity = DgRegProductActivity.this;
            P_NO = getIntent().getIntExtra("p_no", 0);

            // A positive p_no loads the product first; initView then runs from the response so
            // that prdInfo is ready.
            if(P_NO > 0){
                IS_EDIT = true;
                RequestProductInfo(P_NO);
            }else{
                IS_EDIT = false;
                initView();
            }
        }

        @Override
        public void onPermissionDenied(List<String> deniedPermissions) {
            // On denial the denied permissions are shown and the screen closes, so no form is ever
            // built.
            Toast.makeText(DgRegProductActivity.this, "권한 거부\n" + deniedPermissions.toString(), Toast.LENGTH_SHORT).show();
            finish();

        }
    };


    /**
     * Static handle to the open region dialog, so its own click listener can dismiss it.
     */
    public static DgDialog localDialog;

    /**
     * Member index read once in onCreate and sent as m_idx on save.
     */
    private int M_IDX = 0;

    /**
     * Gates the screen on membership, then asks for storage permission. All view setup is deferred
     * to the permission callback.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dg_reg_product);

        // The return after finish stops the permission request for non-members.
        if(!DgProfileModel.GetInstance().IsMember()){
            Toast.makeText(this, "잘못된 접근입니다.", Toast.LENGTH_LONG).show();
            finish();
            return;
        }

        M_IDX = DgProfileModel.GetInstance().GetMidx();



        // The outcome arrives asynchronously through permissionlistener; the denied message tells
        // the user where to re-enable the permission.
        TedPermission.with(this)
                .setPermissionListener(permissionlistener)
                .setDeniedMessage("[설정] > [권한] 에서 권한을 허용을 다시 하실수 있습니다.")
                .setPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .check();

    }

    /**
     * Requests one product's details for the current member. The response goes to
     * ResponseProductList. The same call reloads the product after a successful update.
     */
    private void RequestProductInfo(int p_no){
        int m_idx = DgProfileModel.GetInstance().GetMidx();
        uParam sendParam = uParam.CreateRootParam();
        sendParam.AddChild("p_no", p_no);
        sendParam.AddChild("m_idx", m_idx);

        DgAPIFactory.RequestApi(this, DgAPI.SHOP_PRODUCT_INFO, sendParam, (query)->ResponseProductList(query), null);
    }

    /**
     * On status 200, builds prdInfo from the body's "info" child and then builds the form. On any
     * other status only the server message is shown and the form is not built.
     */
    private void ResponseProductList(uQuery query){
        uResponseParam responseParam = query.GetResponseParam();
        uParam header = responseParam.GetHeader();

        int statusCode = header.SelectChild("statusCode").GetInteger();
        String resultMsg = header.SelectChild("message").GetString();

        if(statusCode == 200){
            uParam resBody = responseParam.GetBody();
            prdInfo = new DgProductModel(resBody.SelectChild("info"));
            if(prdInfo != null){
                initView();
            }else{
                Toast.makeText(this, "잘못된 접근입니다.", Toast.LENGTH_LONG).show();
                finish();
            }
        }else{
            Toast.makeText(this, resultMsg, Toast.LENGTH_LONG).show();
        }
    }


    /**
     * Binds every view, installs all click listeners, sets defaults, creates the image list and
     * adapter, and in edit mode fills the form from prdInfo. Running it again after a reload
     * re-binds the listeners and rebuilds dataList from scratch.
     */
    private void initView(){
        photoList = (RecyclerView)findViewById(R.id.photo_list);
        mSelected = new ArrayList<>();
        btn_save = (AppCompatButton)findViewById(R.id.btn_save);
        prd_title = (AppCompatEditText)findViewById(R.id.prd_title);
        prd_price = (AppCompatEditText)findViewById(R.id.prd_price);
        prd_ori_price = (AppCompatEditText)findViewById(R.id.prd_ori_price);
        prd_year = (AppCompatEditText)findViewById(R.id.prd_year);
        prd_weight = (AppCompatEditText)findViewById(R.id.prd_weight);
        prd_weight2 = (AppCompatEditText)findViewById(R.id.prd_weight2);
        prd_joint = (AppCompatEditText)findViewById(R.id.prd_joint);
        prd_detail = (AppCompatEditText)findViewById(R.id.prd_detail);
        h2_option = (AppCompatTextView)findViewById(R.id.h2_option);
        h2_used = (AppCompatTextView)findViewById(R.id.h2_used);
        h2_method = (AppCompatTextView)findViewById(R.id.h2_method);
        h2_detail = (AppCompatTextView)findViewById(R.id.h2_detail);

        ly_brand = (LinearLayout)findViewById(R.id.ly_brand);
        ly_addr = (LinearLayout)findViewById(R.id.ly_addr);
        ly_gual = (LinearLayout)findViewById(R.id.ly_gual);

        price_type1 = (LinearLayout)findViewById(R.id.price_type1);
        price_type2 = (LinearLayout)findViewById(R.id.price_type2);

        option1 = (LinearLayout)findViewById(R.id.option1);
        option2 = (LinearLayout)findViewById(R.id.option2);
        option3 = (LinearLayout)findViewById(R.id.option3);
        option4 = (LinearLayout)findViewById(R.id.option4);

        used1 = (LinearLayout)findViewById(R.id.used1);
        used2 = (LinearLayout)findViewById(R.id.used2);
        used3 = (LinearLayout)findViewById(R.id.used3);
        used4 = (LinearLayout)findViewById(R.id.used4);
        used5 = (LinearLayout)findViewById(R.id.used5);

        sell_type1 = (LinearLayout)findViewById(R.id.sell_type1);
        sell_type2 = (LinearLayout)findViewById(R.id.sell_type2);
        sell_type3 = (LinearLayout)findViewById(R.id.sell_type3);

        price_type1_chk = (ImageView) findViewById(R.id.price_type1_chk);
        price_type2_chk = (ImageView) findViewById(R.id.price_type2_chk);

        option1_chk = (ImageView) findViewById(R.id.option1_chk);
        option2_chk = (ImageView) findViewById(R.id.option2_chk);
        option3_chk = (ImageView) findViewById(R.id.option3_chk);
        option4_chk = (ImageView) findViewById(R.id.option4_chk);

        used1_chk = (ImageView) findViewById(R.id.used1_chk);
        used2_chk = (ImageView) findViewById(R.id.used2_chk);
        used3_chk = (ImageView) findViewById(R.id.used3_chk);
        used4_chk = (ImageView) findViewById(R.id.used4_chk);
        used5_chk = (ImageView) findViewById(R.id.used5_chk);

        sell_type1_chk = (ImageView) findViewById(R.id.sell_type1_chk);
        sell_type2_chk = (ImageView) findViewById(R.id.sell_type2_chk);
        sell_type3_chk = (ImageView) findViewById(R.id.sell_type3_chk);

        price_type1_txt = (AppCompatTextView) findViewById(R.id.price_type1_txt);
        price_type2_txt = (AppCompatTextView) findViewById(R.id.price_type2_txt);

        option1_txt = (AppCompatTextView) findViewById(R.id.option1_txt);
        option2_txt = (AppCompatTextView) findViewById(R.id.option2_txt);
        option3_txt = (AppCompatTextView) findViewById(R.id.option3_txt);
        option4_txt = (AppCompatTextView) findViewById(R.id.option4_txt);

        used1_txt = (AppCompatTextView) findViewById(R.id.used1_txt);
        used2_txt = (AppCompatTextView) findViewById(R.id.used2_txt);
        used3_txt = (AppCompatTextView) findViewById(R.id.used3_txt);
        used4_txt = (AppCompatTextView) findViewById(R.id.used4_txt);
        used5_txt = (AppCompatTextView) findViewById(R.id.used5_txt);

        sell_type1_txt = (AppCompatTextView) findViewById(R.id.sell_type1_txt);
        sell_type2_txt = (AppCompatTextView) findViewById(R.id.sell_type2_txt);
        sell_type3_txt = (AppCompatTextView) findViewById(R.id.sell_type3_txt);

        prd_brand = (AppCompatTextView) findViewById(R.id.prd_brand);
        prd_area = (AppCompatTextView) findViewById(R.id.prd_area);
        prd_gual = (AppCompatTextView) findViewById(R.id.prd_gual);

        // Section headings use HTML so the title part renders bold next to the hint in brackets.
        h2_option.setText(""); h2_option.setText(Html.fromHtml("<b>제품구성</b>(모두 선택)"));
        h2_used.setText(Html.fromHtml("<b>사용기간</b>(1개 선택)"));
        h2_method.setText(Html.fromHtml("<b>거래방법</b>(모두 선택)"));
        h2_detail.setText(Html.fromHtml("<b>상세내역</b>"));

        //저장버튼
        btn_save.setOnClickListener((v)->
        {
            // A size of 1 or less means only the placeholder tile exists, so no product image has
            // been picked.
            if( dataList.size() <=1 ){
                ShowBasicDialog("당구친구", "제품 이미지를 선택해주세요.");
                return;
            }

            // Title and price are checked before any upload starts, so a failed check never sends
            // images.
            if(!isSaveData()) return;

            // Example: three images, the second already on the server. SELECT_IMG_COUNT becomes 3;
            // images 1 and 3 start uploads, and image 2 raises the counter to 1 at once. The two
            // upload responses bring it to 3, and saveProduct runs. If every image has status "A",
            // saveProduct runs inside this loop on the last one.
            SELECT_IMG_COUNT = dataList.size() - 1;
            UPLOAD_IMG_COUNT = 0;

            for (int i = 1; i < dataList.size(); i++) {
                uLog.d("이미지", i+":" +dataList.get(i).getSrc());

                // The loop starts at 1, so the placeholder is never uploaded. A failed upload
                // leaves the counter short, so the product is not saved.
                if(!dataList.get(i).getStatus().equals("A")){
                    reqProductImgUpload(i, dataList.get(i).getSrc());
                }else{
                    UPLOAD_IMG_COUNT += 1;
                    if(UPLOAD_IMG_COUNT == SELECT_IMG_COUNT){
                        saveProduct();
                    }
                }
            }
        });

        // Shows whatever brand entries have arrived so far. The list may still be empty if the
        // code-list request has not answered yet.
        ly_brand.setOnClickListener((v)->{
            DgListDialog dialog = new DgListDialog(this, "브랜드 선택", brand_list );
            dialog.SetItemClickListener(new DgListDialog.OnListItemListener() {
                @Override
                public void onItemClick(DgListModel listModel) {
                    prd_brand.setText(listModel.getName());
                    // The displayed name and the stored value are the same string, because both
                    // were filled from the code name.
                    p_brand = listModel.getValue();
                    dialog.dismiss();
                }
            });
            dialog.show();
        });

        // Opens the region picker at the last accepted choice, or at code "1" for city and
        // district when none exists yet. The GPS flag is read from the main activity's static
        // instance.
        ly_addr.setOnClickListener((v)->{
            String cityCode = _CityCode == null ? "1" : _CityCode.GetCode();
            String guCode = _GuCode == null ? "1" : _GuCode.GetCode();
            String dongCode = _DongCode == null ? null : _DongCode.GetCode();
            localDialog = new DgLocaleDialog(this, "", ((DgMainActivity)DgMainActivity.mActivity).GetIsGps(),"지역선택(시구동)")
                    .SetAddress(cityCode, guCode, dongCode)
                    .SetClickListener((di, which) ->{
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            DgLocaleDialog dialog = (DgLocaleDialog)di;
                            _CityCode = dialog.GetCityCode();
                            _GuCode = dialog.GetGuCode();
                            _DongCode = dialog.GetDongCode();

                            // All three levels are required. On a partial choice only a toast is
                            // shown, and p_area and the label keep their previous values.
                            if (_DongCode == null || _GuCode == null || _CityCode == null) {
                                Toast.makeText(this, "지역을 선택 해주세요", Toast.LENGTH_SHORT).show();
                            } else {
                                // Only the dong code is sent; the label joins all three names with
                                // spaces.
                                p_area = _DongCode.GetCode();
                                String locName = _CityCode.GetName() + " " + _GuCode.GetName() + " " +_DongCode.GetName();
                                prd_area.setText(locName);
                            }
                            localDialog.dismiss();
                        }else{
                            localDialog.dismiss();
                        }
                    });

            localDialog.show();
        });

        ly_gual.setOnClickListener((v)->{
                // Certificate choice; the value "Y" or "N" goes to p_guar on save.
                DgListDialog dialog = new DgListDialog(this, "보증서 여부", gaul_list);
                dialog.SetItemClickListener(new DgListDialog.OnListItemListener() {
                    @Override
                    public void onItemClick(DgListModel listModel) {
                        prd_gual.setText(listModel.getName());
                        p_gual = listModel.getValue();
                        dialog.dismiss();
                    }
                });
                dialog.show();
        });


// 선택 : checked > shop_select_icon, #fa485b, back_solid_select
// 미선택 : shop_check_icon, #999999, back_solid_gray

        p_price_type = "Y";
        // Default state for a new product: the first price-type tile is selected and the second
        // greyed out.
        price_type1.setBackgroundResource(R.drawable.back_solid_select);
        price_type1_txt.setTextColor(Color.parseColor(CHECKED));
        price_type1_chk.setImageResource(R.drawable.shop_select_icon);
        price_type2.setBackgroundResource(R.drawable.back_solid_gray);
        price_type2_txt.setTextColor(Color.parseColor(UNCHECKED));
        price_type2_chk.setImageResource(R.drawable.shop_check_icon);

        // The two price-type tiles act as a radio pair: each click sets p_price_type and restyles
        // both tiles.
        price_type1.setOnClickListener((v)->{
            p_price_type = "Y";
            price_type1.setBackgroundResource(R.drawable.back_solid_select);
            price_type1_txt.setTextColor(Color.parseColor(CHECKED));
            price_type1_chk.setImageResource(R.drawable.shop_select_icon);
            price_type2.setBackgroundResource(R.drawable.back_solid_gray);
            price_type2_txt.setTextColor(Color.parseColor(UNCHECKED));
            price_type2_chk.setImageResource(R.drawable.shop_check_icon);
        });

        price_type2.setOnClickListener((v)->{
            p_price_type = "N";
            price_type1.setBackgroundResource(R.drawable.back_solid_gray);
            price_type1_txt.setTextColor(Color.parseColor(UNCHECKED));
            price_type1_chk.setImageResource(R.drawable.shop_check_icon);
            price_type2.setBackgroundResource(R.drawable.back_solid_select);
            price_type2_txt.setTextColor(Color.parseColor(CHECKED));
            price_type2_chk.setImageResource(R.drawable.shop_select_icon);
        });

        // Toggle: a second click clears the flag back to 0. Example: option1 and option3 checked
        // gives 1 + 4 = 5 in getOptionValue.
        option1.setOnClickListener((v)->{
            if (p_option1 == 1) {
                option1.setBackgroundResource(R.drawable.back_solid_gray);
                option1_txt.setTextColor(Color.parseColor(UNCHECKED));
                option1_chk.setImageResource(R.drawable.shop_check_icon);
                p_option1 = 0;
            } else {
                option1.setBackgroundResource(R.drawable.back_solid_select);
                option1_txt.setTextColor(Color.parseColor(CHECKED));
                option1_chk.setImageResource(R.drawable.shop_select_icon);
                p_option1 = 1;
            }
        });

        option2.setOnClickListener((v)->{
            // Compares against this tile's own flag, 2, rather than 1, because the field stores
            // the flag itself.
            if (p_option2 == 2) {
                option2.setBackgroundResource(R.drawable.back_solid_gray);
                option2_txt.setTextColor(Color.parseColor(UNCHECKED));
                option2_chk.setImageResource(R.drawable.shop_check_icon);
                p_option2 = 0;
            } else {
                option2.setBackgroundResource(R.drawable.back_solid_select);
                option2_txt.setTextColor(Color.parseColor(CHECKED));
                option2_chk.setImageResource(R.drawable.shop_select_icon);
                p_option2 = 2;
            }
        });
        option3.setOnClickListener((v)->{
            if (p_option3 == 4) {
                option3.setBackgroundResource(R.drawable.back_solid_gray);
                option3_txt.setTextColor(Color.parseColor(UNCHECKED));
                option3_chk.setImageResource(R.drawable.shop_check_icon);
                p_option3 = 0;
            } else {
                option3.setBackgroundResource(R.drawable.back_solid_select);
                option3_txt.setTextColor(Color.parseColor(CHECKED));
                option3_chk.setImageResource(R.drawable.shop_select_icon);
                p_option3 = 4;
            }
        });
        option4.setOnClickListener((v)->{
            if (p_option4 == 8) {
                option4.setBackgroundResource(R.drawable.back_solid_gray);
                option4_txt.setTextColor(Color.parseColor(UNCHECKED));
                option4_chk.setImageResource(R.drawable.shop_check_icon);
                p_option4 = 0;
            } else {
                option4.setBackgroundResource(R.drawable.back_solid_select);
                option4_txt.setTextColor(Color.parseColor(CHECKED));
                option4_chk.setImageResource(R.drawable.shop_select_icon);
                p_option4 = 8;
            }
        });

        // The five usage tiles form a radio group. Each click stores its value (10, 20, 30, 40,
        // 50), highlights itself and greys out the other four.
        used1.setOnClickListener((v)->{
            p_used = 10;
            used1.setBackgroundResource(R.drawable.back_solid_select);
            used1_txt.setTextColor(Color.parseColor(CHECKED));
            used1_chk.setImageResource(R.drawable.shop_select_icon);

            used2.setBackgroundResource(R.drawable.back_solid_gray);
            used2_txt.setTextColor(Color.parseColor(UNCHECKED));
            used2_chk.setImageResource(R.drawable.shop_check_icon);

            used3.setBackgroundResource(R.drawable.back_solid_gray);
            used3_txt.setTextColor(Color.parseColor(UNCHECKED));
            used3_chk.setImageResource(R.drawable.shop_check_icon);

            used4.setBackgroundResource(R.drawable.back_solid_gray);
            used4_txt.setTextColor(Color.parseColor(UNCHECKED));
            used4_chk.setImageResource(R.drawable.shop_check_icon);

            used5.setBackgroundResource(R.drawable.back_solid_gray);
            used5_txt.setTextColor(Color.parseColor(UNCHECKED));
            used5_chk.setImageResource(R.drawable.shop_check_icon);

        });

        used2.setOnClickListener((v)->{
            p_used = 20;
            used1.setBackgroundResource(R.drawable.back_solid_gray);
            used1_txt.setTextColor(Color.parseColor(UNCHECKED));
            used1_chk.setImageResource(R.drawable.shop_check_icon);

            used2.setBackgroundResource(R.drawable.back_solid_select);
            used2_txt.setTextColor(Color.parseColor(CHECKED));
            used2_chk.setImageResource(R.drawable.shop_select_icon);

            used3.setBackgroundResource(R.drawable.back_solid_gray);
            used3_txt.setTextColor(Color.parseColor(UNCHECKED));
            used3_chk.setImageResource(R.drawable.shop_check_icon);

            used4.setBackgroundResource(R.drawable.back_solid_gray);
            used4_txt.setTextColor(Color.parseColor(UNCHECKED));
            used4_chk.setImageResource(R.drawable.shop_check_icon);

            used5.setBackgroundResource(R.drawable.back_solid_gray);
            used5_txt.setTextColor(Color.parseColor(UNCHECKED));
            used5_chk.setImageResource(R.drawable.shop_check_icon);

        });

        used3.setOnClickListener((v)->{
            p_used = 30;
            used1.setBackgroundResource(R.drawable.back_solid_gray);
            used1_txt.setTextColor(Color.parseColor(UNCHECKED));
            used1_chk.setImageResource(R.drawable.shop_check_icon);

            used2.setBackgroundResource(R.drawable.back_solid_gray);
            used2_txt.setTextColor(Color.parseColor(UNCHECKED));
            used2_chk.setImageResource(R.drawable.shop_check_icon);

            used3.setBackgroundResource(R.drawable.back_solid_select);
            used3_txt.setTextColor(Color.parseColor(CHECKED));
            used3_chk.setImageResource(R.drawable.shop_select_icon);

            used4.setBackgroundResource(R.drawable.back_solid_gray);
            used4_txt.setTextColor(Color.parseColor(UNCHECKED));
            used4_chk.setImageResource(R.drawable.shop_check_icon);

            used5.setBackgroundResource(R.drawable.back_solid_gray);
            used5_txt.setTextColor(Color.parseColor(UNCHECKED));
            used5_chk.setImageResource(R.drawable.shop_check_icon);

        });

        used4.setOnClickListener((v)->{
            p_used = 40;
            used1.setBackgroundResource(R.drawable.back_solid_gray);
            used1_txt.setTextColor(Color.parseColor(UNCHECKED));
            used1_chk.setImageResource(R.drawable.shop_check_icon);

            used2.setBackgroundResource(R.drawable.back_solid_gray);
            used2_txt.setTextColor(Color.parseColor(UNCHECKED));
            used2_chk.setImageResource(R.drawable.shop_check_icon);

            used3.setBackgroundResource(R.drawable.back_solid_gray);
            used3_txt.setTextColor(Color.parseColor(UNCHECKED));
            used3_chk.setImageResource(R.drawable.shop_check_icon);

            used4.setBackgroundResource(R.drawable.back_solid_select);
            used4_txt.setTextColor(Color.parseColor(CHECKED));
            used4_chk.setImageResource(R.drawable.shop_select_icon);

            used5.setBackgroundResource(R.drawable.back_solid_gray);
            used5_txt.setTextColor(Color.parseColor(UNCHECKED));
            used5_chk.setImageResource(R.drawable.shop_check_icon);
        });

        used5.setOnClickListener((v)->{
            p_used = 50;
            used1.setBackgroundResource(R.drawable.back_solid_gray);
            used1_txt.setTextColor(Color.parseColor(UNCHECKED));
            used1_chk.setImageResource(R.drawable.shop_check_icon);

            used2.setBackgroundResource(R.drawable.back_solid_gray);
            used2_txt.setTextColor(Color.parseColor(UNCHECKED));
            used2_chk.setImageResource(R.drawable.shop_check_icon);

            used3.setBackgroundResource(R.drawable.back_solid_gray);
            used3_txt.setTextColor(Color.parseColor(UNCHECKED));
            used3_chk.setImageResource(R.drawable.shop_check_icon);

            used4.setBackgroundResource(R.drawable.back_solid_gray);
            used4_txt.setTextColor(Color.parseColor(UNCHECKED));
            used4_chk.setImageResource(R.drawable.shop_check_icon);

            used5.setBackgroundResource(R.drawable.back_solid_select);
            used5_txt.setTextColor(Color.parseColor(CHECKED));
            used5_chk.setImageResource(R.drawable.shop_select_icon);

        });

        // Sell-type tiles toggle independently, each between 0 and its flag 1, 2 or 4.
        sell_type1.setOnClickListener((v)->{
            if (p_sell_type1 == 1) {
                sell_type1.setBackgroundResource(R.drawable.back_solid_gray);
                sell_type1_txt.setTextColor(Color.parseColor(UNCHECKED));
                sell_type1_chk.setImageResource(R.drawable.shop_check_icon);
                p_sell_type1 = 0;
            } else {
                sell_type1.setBackgroundResource(R.drawable.back_solid_select);
                sell_type1_txt.setTextColor(Color.parseColor(CHECKED));
                sell_type1_chk.setImageResource(R.drawable.shop_select_icon);
                p_sell_type1 = 1;
            }
        });

        sell_type2.setOnClickListener((v)->{
            if (p_sell_type2 == 2) {
                sell_type2.setBackgroundResource(R.drawable.back_solid_gray);
                sell_type2_txt.setTextColor(Color.parseColor(UNCHECKED));
                sell_type2_chk.setImageResource(R.drawable.shop_check_icon);
                p_sell_type2 = 0;
            } else {
                sell_type2.setBackgroundResource(R.drawable.back_solid_select);
                sell_type2_txt.setTextColor(Color.parseColor(CHECKED));
                sell_type2_chk.setImageResource(R.drawable.shop_select_icon);
                p_sell_type2 = 2;
            }
        });
        sell_type3.setOnClickListener((v)->{
            if (p_sell_type3 == 4) {
                sell_type3.setBackgroundResource(R.drawable.back_solid_gray);
                sell_type3_txt.setTextColor(Color.parseColor(UNCHECKED));
                sell_type3_chk.setImageResource(R.drawable.shop_check_icon);
                p_sell_type3 = 0;
            } else {
                sell_type3.setBackgroundResource(R.drawable.back_solid_select);
                sell_type3_txt.setTextColor(Color.parseColor(CHECKED));
                sell_type3_chk.setImageResource(R.drawable.shop_select_icon);
                p_sell_type3 = 4;
            }
        });

        // The list must exist, with its placeholder, before the adapter is created and before the
        // edit-mode fill below clears and rebuilds it.
        dataList = new ArrayList<>();
        addDefaultImg();

        mAdapter = new DgRegAdapter(dataList);
        LinearLayoutManager glm = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        // Horizontal strip of image tiles.
        glm.setAutoMeasureEnabled(false);

        mAdapter.SetItemClickListener(new DgRegAdapter.RegProductListener() {
            @Override
            public void OnItemClick(int pos) {
                // Opens the multi-image selector on any tile, allowing up to 8 images and the
                // camera. Current picks are preselected; the result returns to onActivityResult
                // with REQ_PHOTO_CODE.
                MultiImageSelector.create(mActivity)
                        .count(8)   // 이미지 선택 개수 제한
                        .showCamera(true)
                        .multi()
                        .origin(mSelected)
                        .start(mActivity, REQ_PHOTO_CODE);
            }

            @Override
            public void OnItemDeleteClick(int pos) {
                // pos counts the placeholder, so the matching entry in mSelected is at pos - 1.
                mAdapter.deleteData(pos);
                mSelected.remove(pos-1);
            }
        });

        // Enables drag gestures on the image strip, with ItemMoveCallback working against the
        // adapter.
        ItemMoveCallback callback = new ItemMoveCallback(mAdapter);
        ItemTouchHelper helper = new ItemTouchHelper(callback);
        helper.attachToRecyclerView(photoList);


        photoList.setLayoutManager(glm);
        photoList.setAdapter(mAdapter);

        // Starts the brand code request and builds the fixed certificate choices.
        setBrandItem();
        setGualItem();

        // Edit mode copies every stored field into the form and restores the state of the
        // selection fields, so that saving without changes resends the same values.
        if(IS_EDIT){
            btn_save.setText("제품 수정 완료");
            prd_title.setText(prdInfo.getP_name());
            prd_price.setText(""+prdInfo.getP_price());

            p_brand = prdInfo.getP_brand();
            // The brand label shows the stored value directly, which for brands is the code name.
            prd_brand.setText(prdInfo.getP_brand());

            p_area = prdInfo.getP_dong_code();
            prd_area.setText(prdInfo.getAddr_name());

            // A stored 0 is shown as an empty field; saveProduct turns an empty field back into
            // "0".
            prd_ori_price.setText(""+(prdInfo.getP_ori_price()==0?"":""+prdInfo.getP_ori_price()));
            prd_year.setText( prdInfo.getP_year());
            prd_weight.setText(""+(prdInfo.getP_weight_1()==0?"":""+prdInfo.getP_weight_1()));
            prd_weight2.setText( ""+(prdInfo.getP_weight_2()==0?"":""+prdInfo.getP_weight_2()));

            prd_joint.setText(prdInfo.getP_joint());
            p_gual = prdInfo.getP_guar();

            // Any certificate value other than "Y" or "N" leaves the label unchanged, though
            // p_gual still takes it.
            if(prdInfo.getP_guar().equals("Y")){
                prd_gual.setText("인증서 있음");
            }else if(prdInfo.getP_guar().equals("N")){
                prd_gual.setText("인증서 없음");
            }

            prd_detail.setText(prdInfo.getP_desc());

            // Any price type other than "Y" is shown and kept as "N".
            if(prdInfo.getP_price_type().equals("Y")){
                // 선택 : checked > shop_select_icon, #fa485b, back_solid_select
                p_price_type= "Y";
                price_type1.setBackgroundResource(R.drawable.back_solid_select);
                price_type1_txt.setTextColor(Color.parseColor(CHECKED));
                price_type1_chk.setImageResource(R.drawable.shop_select_icon);
                price_type2.setBackgroundResource(R.drawable.back_solid_gray);
                price_type2_txt.setTextColor(Color.parseColor(UNCHECKED));
                price_type2_chk.setImageResource(R.drawable.shop_check_icon);

            }else{
                // 미선택 : shop_check_icon, #999999
                p_price_type= "N";
                price_type1.setBackgroundResource(R.drawable.back_solid_gray);
                price_type1_txt.setTextColor(Color.parseColor(UNCHECKED));
                price_type1_chk.setImageResource(R.drawable.shop_check_icon);
                price_type2.setBackgroundResource(R.drawable.back_solid_select);
                price_type2_txt.setTextColor(Color.parseColor(CHECKED));
                price_type2_chk.setImageResource(R.drawable.shop_select_icon);

            }

            // Collects the non-empty image URLs in slot order, so gaps among the eight slots close
            // up. Up to eight images result.
            ArrayList<String> imgList = new ArrayList<>();
            if (prdInfo.getP_img() != null && !prdInfo.getP_img().isEmpty()) {
                imgList.add(prdInfo.getP_img());
            }
            if (prdInfo.getP_img2() != null && !prdInfo.getP_img2().isEmpty()) {
                imgList.add(prdInfo.getP_img2());
            }
            if(prdInfo.getP_img3() != null && !prdInfo.getP_img3().isEmpty()){
                imgList.add(prdInfo.getP_img3());
            }
            if(prdInfo.getP_img4() != null && !prdInfo.getP_img4().isEmpty()){
                imgList.add(prdInfo.getP_img4());
            }
            if(prdInfo.getP_img5() != null && !prdInfo.getP_img5().isEmpty()){
                imgList.add(prdInfo.getP_img5());
            }
            if(prdInfo.getP_img6() != null && !prdInfo.getP_img6().isEmpty()){
                imgList.add(prdInfo.getP_img6());
            }
            if(prdInfo.getP_img7() != null && !prdInfo.getP_img7().isEmpty()){
                imgList.add(prdInfo.getP_img7());
            }
            if(prdInfo.getP_img8() != null && !prdInfo.getP_img8().isEmpty()){
                imgList.add(prdInfo.getP_img8());
            }

            // Rebuilds the list as placeholder plus server images with status "A". mSelected gets
            // the same URLs so the selector shows them as picked.
            dataList.clear();
            addDefaultImg();
            for (int i=0;i < imgList.size() ; i++){
                DgProductImgModel imgModel = new DgProductImgModel();
                imgModel.setIdx(i+1);
                imgModel.setSrc(imgList.get(i));
                imgModel.setServerUrl(imgList.get(i));
                imgModel.setStatus("A");
                dataList.add(imgModel);
                mSelected.add(imgList.get(i));
            }
            mAdapter.UpdateList(dataList);

            // Decodes the option sum back into tiles. Example: 13 sets option1 (1), option3 (4)
            // and option4 (8), but not option2.
            int p_option = prdInfo.getP_option();
            if(get2Type(1, p_option)){
                option1.setBackgroundResource(R.drawable.back_solid_select);
                option1_txt.setTextColor(Color.parseColor(CHECKED));
                option1_chk.setImageResource(R.drawable.shop_select_icon);
                p_option1 = 1;
            }
            if(get2Type(2, p_option)){
                option2.setBackgroundResource(R.drawable.back_solid_select);
                option2_txt.setTextColor(Color.parseColor(CHECKED));
                option2_chk.setImageResource(R.drawable.shop_select_icon);
                p_option2 = 2;
            }
            if(get2Type(4, p_option)){
                option3.setBackgroundResource(R.drawable.back_solid_select);
                option3_txt.setTextColor(Color.parseColor(CHECKED));
                option3_chk.setImageResource(R.drawable.shop_select_icon);
                p_option3 = 4;
            }
            if(get2Type(8, p_option)){
                option4.setBackgroundResource(R.drawable.back_solid_select);
                option4_txt.setTextColor(Color.parseColor(CHECKED));
                option4_chk.setImageResource(R.drawable.shop_select_icon);
                p_option4 = 8;
            }

            // Same decoding for the sell-type sum; for example 6 selects sell types 2 and 3.
            int p_sell_type = prdInfo.getP_sell_type();

            if (get2Type(1, p_sell_type)) {
                sell_type1.setBackgroundResource(R.drawable.back_solid_select);
                sell_type1_txt.setTextColor(Color.parseColor(CHECKED));
                sell_type1_chk.setImageResource(R.drawable.shop_select_icon);
                p_sell_type1 = 1;
            }

            if (get2Type(2, p_sell_type)) {
                sell_type2.setBackgroundResource(R.drawable.back_solid_select);
                sell_type2_txt.setTextColor(Color.parseColor(CHECKED));
                sell_type2_chk.setImageResource(R.drawable.shop_select_icon);
                p_sell_type2 = 2;
            }

            if (get2Type(4, p_sell_type)) {
                sell_type3.setBackgroundResource(R.drawable.back_solid_select);
                sell_type3_txt.setTextColor(Color.parseColor(CHECKED));
                sell_type3_chk.setImageResource(R.drawable.shop_select_icon);
                p_sell_type3 = 4;
            }

            //사용기간
            if(prdInfo.getP_used() == 10){
                // Restores the single usage period. A stored value outside 10 to 50 leaves every
                // tile unselected and p_used at 0.
                p_used = 10;
                used1.setBackgroundResource(R.drawable.back_solid_select);
                used1_txt.setTextColor(Color.parseColor(CHECKED));
                used1_chk.setImageResource(R.drawable.shop_select_icon);

                used2.setBackgroundResource(R.drawable.back_solid_gray);
                used2_txt.setTextColor(Color.parseColor(UNCHECKED));
                used2_chk.setImageResource(R.drawable.shop_check_icon);

                used3.setBackgroundResource(R.drawable.back_solid_gray);
                used3_txt.setTextColor(Color.parseColor(UNCHECKED));
                used3_chk.setImageResource(R.drawable.shop_check_icon);

                used4.setBackgroundResource(R.drawable.back_solid_gray);
                used4_txt.setTextColor(Color.parseColor(UNCHECKED));
                used4_chk.setImageResource(R.drawable.shop_check_icon);

                used5.setBackgroundResource(R.drawable.back_solid_gray);
                used5_txt.setTextColor(Color.parseColor(UNCHECKED));
                used5_chk.setImageResource(R.drawable.shop_check_icon);

            }

            if(prdInfo.getP_used() == 20){
                p_used = 20;
                used1.setBackgroundResource(R.drawable.back_solid_gray);
                used1_txt.setTextColor(Color.parseColor(UNCHECKED));
                used1_chk.setImageResource(R.drawable.shop_check_icon);

                used2.setBackgroundResource(R.drawable.back_solid_select);
                used2_txt.setTextColor(Color.parseColor(CHECKED));
                used2_chk.setImageResource(R.drawable.shop_select_icon);

                used3.setBackgroundResource(R.drawable.back_solid_gray);
                used3_txt.setTextColor(Color.parseColor(UNCHECKED));
                used3_chk.setImageResource(R.drawable.shop_check_icon);

                used4.setBackgroundResource(R.drawable.back_solid_gray);
                used4_txt.setTextColor(Color.parseColor(UNCHECKED));
                used4_chk.setImageResource(R.drawable.shop_check_icon);

                used5.setBackgroundResource(R.drawable.back_solid_gray);
                used5_txt.setTextColor(Color.parseColor(UNCHECKED));
                used5_chk.setImageResource(R.drawable.shop_check_icon);

            }

            if(prdInfo.getP_used() == 30){
                p_used = 30;
                used1.setBackgroundResource(R.drawable.back_solid_gray);
                used1_txt.setTextColor(Color.parseColor(UNCHECKED));
                used1_chk.setImageResource(R.drawable.shop_check_icon);

                used2.setBackgroundResource(R.drawable.back_solid_gray);
                used2_txt.setTextColor(Color.parseColor(UNCHECKED));
                used2_chk.setImageResource(R.drawable.shop_check_icon);

                used3.setBackgroundResource(R.drawable.back_solid_select);
                used3_txt.setTextColor(Color.parseColor(CHECKED));
                used3_chk.setImageResource(R.drawable.shop_select_icon);

                used4.setBackgroundResource(R.drawable.back_solid_gray);
                used4_txt.setTextColor(Color.parseColor(UNCHECKED));
                used4_chk.setImageResource(R.drawable.shop_check_icon);

                used5.setBackgroundResource(R.drawable.back_solid_gray);
                used5_txt.setTextColor(Color.parseColor(UNCHECKED));
                used5_chk.setImageResource(R.drawable.shop_check_icon);

            }

            if(prdInfo.getP_used() == 40){
                p_used = 40;
                used1.setBackgroundResource(R.drawable.back_solid_gray);
                used1_txt.setTextColor(Color.parseColor(UNCHECKED));
                used1_chk.setImageResource(R.drawable.shop_check_icon);

                used2.setBackgroundResource(R.drawable.back_solid_gray);
                used2_txt.setTextColor(Color.parseColor(UNCHECKED));
                used2_chk.setImageResource(R.drawable.shop_check_icon);

                used3.setBackgroundResource(R.drawable.back_solid_gray);
                used3_txt.setTextColor(Color.parseColor(UNCHECKED));
                used3_chk.setImageResource(R.drawable.shop_check_icon);

                used4.setBackgroundResource(R.drawable.back_solid_select);
                used4_txt.setTextColor(Color.parseColor(CHECKED));
                used4_chk.setImageResource(R.drawable.shop_select_icon);

                used5.setBackgroundResource(R.drawable.back_solid_gray);
                used5_txt.setTextColor(Color.parseColor(UNCHECKED));
                used5_chk.setImageResource(R.drawable.shop_check_icon);
            }

            if(prdInfo.getP_used() == 50){
                p_used = 50;
                used1.setBackgroundResource(R.drawable.back_solid_gray);
                used1_txt.setTextColor(Color.parseColor(UNCHECKED));
                used1_chk.setImageResource(R.drawable.shop_check_icon);

                used2.setBackgroundResource(R.drawable.back_solid_gray);
                used2_txt.setTextColor(Color.parseColor(UNCHECKED));
                used2_chk.setImageResource(R.drawable.shop_check_icon);

                used3.setBackgroundResource(R.drawable.back_solid_gray);
                used3_txt.setTextColor(Color.parseColor(UNCHECKED));
                used3_chk.setImageResource(R.drawable.shop_check_icon);

                used4.setBackgroundResource(R.drawable.back_solid_gray);
                used4_txt.setTextColor(Color.parseColor(UNCHECKED));
                used4_chk.setImageResource(R.drawable.shop_check_icon);

                used5.setBackgroundResource(R.drawable.back_solid_select);
                used5_txt.setTextColor(Color.parseColor(CHECKED));
                used5_chk.setImageResource(R.drawable.shop_select_icon);
            }

        }



    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode,resultCode,data);
        switch (requestCode) {
            case REQ_PHOTO_CODE:
                if(resultCode == Activity.RESULT_OK) {

                    ArrayList<String> oldPaths = this.mSelected;
                    ArrayList<DgProductImgModel> oldList = this.dataList;

                    // The selector's "select_result" list replaces the whole selection, including
                    // any server URLs that were preselected.
                    this.mSelected = data.getStringArrayListExtra("select_result");

                    // Cleared and given a fresh placeholder so indexes line up again: selection
                    // entry i becomes dataList entry i+1.
                    this.dataList.clear();

                    addDefaultImg();
                    /* ======= thumb ======= */
                    uLog.d("사이즈",""+mSelected.size());
                    for(int i = 0 ; i < mSelected.size(); i++) {

                        uLog.d("이미지파일", mSelected.get(i) + ":" + mSelected.get(i).indexOf("http"));

                        // An "http" anywhere in the string marks a server image. It keeps its URL
                        // as both source and server URL, with status "A", so it is not uploaded
                        // again.
                        if(mSelected.get(i).indexOf("http") > -1){
                            DgProductImgModel imgModel = new DgProductImgModel();
                            imgModel.setIdx(i+1);
                            imgModel.setSrc(mSelected.get(i));
                            imgModel.setServerUrl(mSelected.get(i));
                            imgModel.setStatus("A");

                            dataList.add(imgModel);

                        }else{
                            DgProductImgModel imgModel = new DgProductImgModel();
                            String oldPath = mSelected.get(i);

                            // Each local pick is copied under a fresh unique name, so repeated
                            // picks of the same file never overwrite each other in the cache.
                            String fileName = uniqueName(mSelected.get(i));

                            // Resizing and compressing run synchronously here, once per local
                            // image, before the list is shown.
                            String filePath = resizeAndCompressImageBeforeSend(mActivity, oldPath, fileName);
                            uLog.d("파일명", filePath);

                            imgModel.setIdx(i+1);
                            imgModel.setSrc(filePath);
                            // Status "N" with no server URL yet; the upload response fills in the
                            // URL at this index.
                            imgModel.setStatus("N");

                            dataList.add(imgModel);

                        }
                    }

                    // The adapter is refreshed once, after all tiles are built.
                    mAdapter.UpdateList(dataList);
                }
                break;
        }
    }
    /**
     * The placeholder tile: index 0, empty source. Every rebuild of dataList calls this first.
     */
    private void addDefaultImg(){
        DgProductImgModel imgModel = new DgProductImgModel();
        imgModel.setIdx(0);
        imgModel.setSrc("");
        dataList.add(imgModel);
    }



    /**
     * Builds a name from a 17-digit millisecond timestamp, an underscore, a random UUID and the
     * original extension; for example a .jpg path gives "<timestamp>_<uuid>.jpg".
     */
    public String uniqueName(String oldName) {

        String defExtension = FilenameUtils.getExtension(oldName); //확장자 추출
        String uniqueName = UUID.randomUUID().toString(); //난수 구하기
        final String dateNow = new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.KOREA).format(new Date());

        return dateNow + "_" +uniqueName + "." + defExtension;

    }


    /**
     * Decodes the image at reduced size, then re-encodes it as JPEG until it is under 150 KB,
     * writes it into the app cache under fileName and returns that cache path.
     */
    public String resizeAndCompressImageBeforeSend(Context context, String filePath, String fileName) {

        /* ======= resize ======= */
        final int MAX_IMAGE_SIZE = 600;
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first decode only reads the dimensions into options, so no pixels are loaded before
        // the sample size is known.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        // Example: a 4000x3000 photo gets sample size 4 from calculateInSampleSize and decodes at
        // 1000x750.
        options.inSampleSize = calculateInSampleSize(options, MAX_IMAGE_SIZE, MAX_IMAGE_SIZE);
        options.inJustDecodeBounds = false;
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        Bitmap bitmap = BitmapFactory.decodeFile(filePath, options);
        /* ======= compress ======= */
        final int MAX_FILE_SIZE = 150 * 1024; // 150 KB
        int quality = 80;// 80%
        // Each pass encodes into memory only, to measure the size. Quality starts at 80 and drops
        // by 5 per pass until one encoding comes in under MAX_FILE_SIZE.
        do {
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            uLog.d("compressBitmap", "Quality: " + quality);
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, stream);
            byte[] byteArray = stream.toByteArray();
            uLog.d("compressBitmap", "Size: " + byteArray.length / 1024 + " kb");
            quality -= 5;
            if (byteArray.length < MAX_FILE_SIZE) break;


        } while (true);
        try {
            uLog.d("compressBitmap", "cacheDir: " + context.getCacheDir());
            // The file goes into the app cache directory; the upload later reads it from the
            // returned path.
            FileOutputStream out = new FileOutputStream(context.getCacheDir() + "/" + fileName);
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
            out.flush();
            out.close();
        } catch (Exception e) {
            // A write failure is only logged; the same cache path is still returned.
            uLog.e("compressBitmap", "Error on saving file");
        }
        return context.getCacheDir() + "/" + fileName;

    }


    /**
     * Returns the largest power of two that keeps both halved dimensions above the requested size.
     * Example: for 4000x3000 and 600, the halves are 2000x1500; 2 still leaves 1000x750 above 600,
     * but 4 would give 500, so the loop stops at 4. Images within 600x600 get 1.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;
        if (height > reqHeight || width > reqWidth) {
            final int halfHeight = height / 2;
            final int halfWidth = width / 2;
            while ((halfHeight / inSampleSize) > reqHeight && (halfWidth / inSampleSize) > reqWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }

    /**
     * 멀티 작업
     * 이미지 선택 이미지 멀티 업로드
     * @param i : 순번
     * @param imageFilePath : 이미지 파일 경로
     * @return : none
     */
    private void reqProductImgUpload(int i,String imageFilePath) {
        // Builds a file-upload request to the product-upload endpoint using the shared request
        // header. The index i is passed through to the response so the returned URL lands on the
        // right tile.
        uLog.d("이미지",imageFilePath);
        uRequestParamFile file = new uRequestParamFile(DgAPI.SHOP_PRODUCT_UPLOAD.name());
        file.SetUri(DgProject.GetTargetServerUrl() + DgAPI.SHOP_PRODUCT_UPLOAD.GetPath());
        file.SetAction(uRequestParamFile.FileAction.FILE_UPLOAD);


        file.SetFilePath(imageFilePath);
        file.SetHttpRequestMethodType(DgAPI.SHOP_PRODUCT_UPLOAD.GetMethodType());
        uJsonConverter converter = new uJsonConverter();
        converter.UseSection(true);
        // Responses are parsed by a JSON converter with sections enabled, so the body can be read
        // as header and body.
        file.SetCombine(new uSimpleCombine(converter));

        file.SetHeader(DgAPIFactory.CreateRequestHeader());

        DgAPIFactory.RequestApi(this, DgAPI.SHOP_PRODUCT_UPLOAD, file, (query)->resProductImgUpload(query,i), null);
    }

    /**
     * On success, counts the upload and stores the returned file URL on dataList entry i. When the
     * last expected upload arrives, the product is saved. On failure only the message is shown,
     * and the count never completes.
     */
    private void resProductImgUpload(uQuery query , int i) {
        uResponseParam responseParam = query.GetResponseParam();
        uParam header = responseParam.GetHeader();

        int statusCode = header.SelectChild("statusCode").GetInteger();
        String resultMsg = header.SelectChild("message").GetString();

        if(statusCode == 200){
            UPLOAD_IMG_COUNT += 1;
            uParam resBody = responseParam.GetBody();
            DgProfileImageModel imgModel = new DgProfileImageModel(resBody);

            dataList.get(i).setServerUrl(imgModel.GetFileUrl());

            if(UPLOAD_IMG_COUNT == SELECT_IMG_COUNT){
                saveProduct();
            }

        }else{
            Toast.makeText(this, resultMsg, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 내용 체크
     * */

    private boolean isSaveData(){
        // The title must be 2 to 20 characters. The dialog's button returns focus to the field
        // that failed.
        if(prd_title.getText().toString() == null || prd_title.getText().toString().isEmpty()){
            ShowBasicDialog("당구친구","제품명을 2자 이상 20자 이하로 입력해 주세요",
                    (dialog, which) -> prd_title.requestFocus());
            return false;

        }else {
            if (prd_title.getText().toString().length() < 2 || prd_title.getText().toString().length() > 20) {
                ShowBasicDialog("당구친구", "제품명을 2자 이상 20자 이하로 입력해 주세요",
                        (dialog, which) -> prd_title.requestFocus());
                return false;
            }
        }

        // Only the price is required here; the other fields may be left empty.
        if(prd_price.getText().toString() == null || prd_price.getText().toString().isEmpty()){
            ShowBasicDialog("당구친구","제품가격을 입력해주세요",
                    (dialog, which) -> prd_price.requestFocus());
            return false;
        }

        return true;
    }

    /**
     * Sends the whole form as one request. The progress indicator shown here is hidden in
     * responseSave. Edit mode adds p_no and calls the update API; otherwise the register API is
     * called. An exception while building the request, such as from URL encoding, is shown in a
     * dialog.
     */
    private void saveProduct(){

        ShowProgress();
        try {
            uParam sendParam = uParam.CreateRootParam();

            // The description is URL-encoded as UTF-8 before sending.
            String p_desc = URLEncoder.encode(prd_detail.getText().toString(), "UTF-8");

            sendParam.AddChild("m_idx", M_IDX);
            sendParam.AddChild("p_status", "01");
            sendParam.AddChild("p_price", prd_price.getText().toString());
            // Optional numeric fields left empty are sent as "0".
            sendParam.AddChild("p_ori_price", prd_ori_price.getText().toString().equals("")?"0":prd_ori_price.getText().toString());
            sendParam.AddChild("p_name",  prd_title.getText().toString());
            sendParam.AddChild("p_price_type", p_price_type);
            sendParam.AddChild("p_dong_code", p_area);
            sendParam.AddChild("p_view_cnt", 0);
            sendParam.AddChild("p_brand", p_brand);
            // Multi-choice groups go out as flag sums: options 0 to 15, sell types 0 to 7.
            sendParam.AddChild("p_option", getOptionValue());
            sendParam.AddChild("p_used", getUsedValue());
            sendParam.AddChild("p_sell_type", getSellTypeValue());
            sendParam.AddChild("p_year", prd_year.getText().toString());
            sendParam.AddChild("p_weight_1", prd_weight.getText().toString().equals("")?"0":prd_weight.getText().toString());
            sendParam.AddChild("p_weight_2", prd_weight2.getText().toString().equals("")?"0":prd_weight2.getText().toString());
            sendParam.AddChild("p_joint",prd_joint.getText().toString());
            sendParam.AddChild("p_guar",p_gual);
            sendParam.AddChild("p_desc",p_desc);

            // Slots 1 to 8 follow dataList order after the placeholder; slots with no image send
            // empty strings.
            sendParam.AddChild("p_img",getImgPath(1));
            sendParam.AddChild("p_img2",getImgPath(2));
            sendParam.AddChild("p_img3",getImgPath(3));
            sendParam.AddChild("p_img4",getImgPath(4));
            sendParam.AddChild("p_img5",getImgPath(5));
            sendParam.AddChild("p_img6",getImgPath(6));
            sendParam.AddChild("p_img7",getImgPath(7));
            sendParam.AddChild("p_img8",getImgPath(8));

            sendParam.AddChild("p_img_s",getImgStatus(1));
            sendParam.AddChild("p_img2_s",getImgStatus(2));
            sendParam.AddChild("p_img3_s",getImgStatus(3));
            sendParam.AddChild("p_img4_s",getImgStatus(4));
            sendParam.AddChild("p_img5_s",getImgStatus(5));
            sendParam.AddChild("p_img6_s",getImgStatus(6));
            sendParam.AddChild("p_img7_s",getImgStatus(7));
            sendParam.AddChild("p_img8_s",getImgStatus(8));

            if(IS_EDIT){
                sendParam.AddChild("p_no", P_NO);
                DgAPIFactory.RequestApi(this, DgAPI.SHOP_PRODUCT_UPDATE, sendParam, (query) -> responseSave(query), null);
            }else{
                DgAPIFactory.RequestApi(this, DgAPI.SHOP_PRODUCT_REGISTER, sendParam, (query)->responseSave(query), null);
            }

        }catch (Exception e){
            ShowBasicDialog("당구친구 오류", e.getMessage());
        }
    }

    /**
     * On success, an edit reloads the product, which rebuilds the form; a new registration closes
     * the screen. On failure the server message is shown.
     */
    private void responseSave(uQuery query) {
        uResponseParam responseParam = query.GetResponseParam();
        uParam header = responseParam.GetHeader();

        int statusCode = header.SelectChild("statusCode").GetInteger();
        String resultMsg = header.SelectChild("message").GetString();
        HideProgress();
        if(statusCode == 200){
            if(IS_EDIT){
                Toast.makeText(this, "제품이 수정 되었습니다.", Toast.LENGTH_SHORT).show();
                IS_EDIT = true;
                RequestProductInfo(P_NO);
            }else{
                Toast.makeText(this, "제품이 등록되었습니다.", Toast.LENGTH_SHORT).show();
                finish();
            }
        }else{
            Toast.makeText(this, resultMsg, Toast.LENGTH_SHORT).show();
        }
        HideProgress();
    }

    private void RequestBrandCodeList() {

        // Asks for the code group "S_BRAND"; the response appends the entries to brand_list.
        uParam sendParam = uParam.CreateRootParam();
        sendParam.AddChild("cgCode", "S_BRAND");
        DgAPIFactory.RequestApi(this, DgAPI.CODE_LIST, sendParam, (query) -> ResponseAverageCodeList(query), null);
    }

    /**
     * 비동기통신 응답
     */
    private void ResponseAverageCodeList(uQuery query) {

        // Appends each returned code to brand_list, using the code name as both label and value.
        // The local dataList here is the "codes" array, not the image list.
        uResponseParam responseParam = query.GetResponseParam();
        uParam header = responseParam.GetHeader();

        int statusCode = header.SelectChild("statusCode").GetInteger();

        if (statusCode == 200) {
            uParam body = responseParam.GetBody();
            ArrayList<uValueObject> dataList = body.SelectChild("codes").GetArray();

            for (int i = 0; i < dataList.size(); i++) {
                uParam child = dataList.get(i).GetData();
                DgCodeModel item = new DgCodeModel(child);

                DgListModel listModel = new DgListModel();
                listModel.setName(item.GetCName());
                listModel.setValue(item.GetCName());

                brand_list.add(listModel);
            }



        }
    }
    private String getImgPath(int seq){

        // seq counts from the placeholder, so seq 1 is the first real image. Example: with size 3,
        // seq 1 and 2 return URLs and seq 3 to 8 return "".
        if(dataList.size() > seq){
            uLog.d("업로드이미지","경로:"+dataList.get(seq).getServerUrl());
            return dataList.get(seq).getServerUrl();
        }

        return "";
    }

    private String getImgStatus(int seq){

        // Same indexing as getImgPath; returns "A" or "N" for filled slots and "" for empty ones.
        if(dataList.size() > seq){
            uLog.d("업로드이미지","상태:"+dataList.get(seq).getStatus());
            return dataList.get(seq).getStatus();
        }

        return "";
    }

    private void setBrandItem(){
        // A fresh list is created before the request, so the response always appends to the
        // current list.
        brand_list = new ArrayList<>();

        RequestBrandCodeList();
    }
     private void setGualItem(){
         gaul_list = new ArrayList<>();
         // Two fixed certificate choices, stored as "Y" and "N".
         DgListModel listModel = new DgListModel(); listModel.setName("인증서 있음"); listModel.setValue("Y");
         DgListModel listModel2 = new DgListModel(); listModel2.setName("인증서 없음"); listModel2.setValue("N");

         gaul_list.add(listModel);
         gaul_list.add(listModel2);
     }

     private int getOptionValue(){
        // The flags are distinct powers of two, so the sum works like a bitwise OR. Example: 1 + 0
        // + 4 + 8 = 13.
        return p_option1 + p_option2 + p_option3 + p_option4;
     }

     private int getUsedValue(){
        return p_used;
     }

     private int getSellTypeValue(){
        // Sum of the sell-type flags 1, 2 and 4, ranging from 0 to 7.
        return p_sell_type1 + p_sell_type2 + p_sell_type3;
     }

     /**
      * Reports whether flag num (1, 2, 4 or 8) is set in value, by listing every value from 0 to
      * 15 that contains it. Example: get2Type(4, 13) is true and get2Type(2, 13) is false. Values
      * above 15, and any other num, return false.
      */
     private boolean get2Type(int num, int value){

        if(num == 1){
            if(value == 1 || value == 3 || value == 5 || value == 7 || value == 9 || value == 11 || value == 13 || value == 15){
                return true;
            }
        }else if(num == 2){
            if(value == 2 || value == 3 || value == 6 || value == 7 || value == 10 || value == 11 || value == 14 || value == 15){
                return true;
            }
        }else if(num == 4){
            if(value == 4 || value == 5|| value == 6 || value == 7 || value == 12 || value == 13 || value == 14 || value == 15){
                return true;
            }
        }else if(num == 8){
            if(value == 8 || value == 9|| value == 10 || value == 11 || value == 12 || value == 13 || value == 14 || value == 15){
                return true;
            }
        }

        return false;
     }

}
