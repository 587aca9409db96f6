/*
 * Binds a list of DgOwnerPriceModel entries to item_price_info rows in a RecyclerView, with the
 * list handed to the DgAdapter base through the constructor. Each row shows a date header only
 * when its target date differs from the item just above it, then the time range and name, a
 * distance shown only for GPS searches together with a shortened address, and up to three price
 * slots filled in a fixed big, mid, pock order. The search type is fixed at construction and
 * decides whether the distance appears. Row views are recycled, so each bind sets or clears every
 * field and visibility it controls.
 */
package com.wellavik.billiardsmate.Activity.Main.Owner;

import android.content.Context;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.QuameTia.Debug.uLog;
import com.wellavik.billiardsmate.Component.Recycler.DgAdapter;
import com.wellavik.billiardsmate.Model.DgOwnerPriceModel;
import com.wellavik.billiardsmate.R;
import com.wellavik.billiardsmate.Util.DgUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

/**
 * Rows come from GetItem(position) on the base class, so the list passed to the constructor is the
 * data source for every bind.
 */
public class DgPriceAdapter extends DgAdapter<DgOwnerPriceModel> {

    /**
     * Taken from the parent in onCreateViewHolder, so it is only set once the first row has been
     * created.
     */
    private Context _Ctx;

    /**
     * Compared against "GPS" in onBindViewHolder; any other value, including the empty default,
     * leaves the distance out of the address line.
     */
    private String SearcyType = "";

    public DgPriceAdapter(ArrayList<DgOwnerPriceModel> items, String _SearchType) {
        super(items);
        this.SearcyType = _SearchType;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // The parent's context is used so the inflated row picks up the host's theme; attachToRoot
        // is false because the RecyclerView attaches the row itself.
        _Ctx = parent.getContext();

        View v = LayoutInflater.from(_Ctx).inflate(R.layout.item_price_info, parent, false);
        return new ViewHolder(v);
    }

    /**
     * Looks up each child view once per inflated row, so binding only sets text and visibility and
     * never searches the layout again.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        public View view;
        public TextView txt_day;
        public TextView txt_time;
        public TextView txt_name;
        public TextView txt_addr;
        public RelativeLayout rel_1;
        public RelativeLayout rel_2;
        public RelativeLayout rel_3;
        public TextView txt_1_price;
        public TextView txt_2_price;
        public TextView txt_3_price;
        public TextView txt_1_stc;
        public TextView txt_2_stc;
        public TextView txt_3_stc;
        public TextView txt_1_per;
        public TextView txt_2_per;
        public TextView txt_3_per;
        public TextView tit_1;
        public TextView tit_2;
        public TextView tit_3;
        public ImageView img_alliance_nor;
        public ImageView img_alliance;

        public ViewHolder(View itemView) {
            super(itemView);
            view = itemView;
            txt_day = itemView.findViewById(R.id.txt_day);
            txt_time = itemView.findViewById(R.id.txt_time);
            txt_name = itemView.findViewById(R.id.txt_name);
            txt_addr = itemView.findViewById(R.id.txt_addr);
            rel_1 = itemView.findViewById(R.id.rel_1);
            rel_2 = itemView.findViewById(R.id.rel_2);
            rel_3 = itemView.findViewById(R.id.rel_3);
            txt_1_price = itemView.findViewById(R.id.txt_1_price);
            txt_2_price = itemView.findViewById(R.id.txt_2_price);
            txt_3_price = itemView.findViewById(R.id.txt_3_price);
            // The strike-through flag is OR-ed into the existing paint flags so other flags stay
            // set, and it is applied here once rather than on each bind because the flag persists
            // on the recycled view.
            txt_1_price.setPaintFlags( txt_1_price.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            txt_2_price.setPaintFlags( txt_2_price.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            txt_3_price.setPaintFlags( txt_3_price.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            txt_1_stc = itemView.findViewById(R.id.txt_1_stc);
            txt_2_stc = itemView.findViewById(R.id.txt_2_stc);
            txt_3_stc = itemView.findViewById(R.id.txt_3_stc);
            txt_1_per = itemView.findViewById(R.id.txt_1_per);
            txt_2_per = itemView.findViewById(R.id.txt_2_per);
            txt_3_per = itemView.findViewById(R.id.txt_3_per);
            tit_1 = itemView.findViewById(R.id.tit_1);
            tit_2 = itemView.findViewById(R.id.tit_2);
            tit_3 = itemView.findViewById(R.id.tit_3);
            img_alliance_nor = itemView.findViewById(R.id.img_alliance_nor);
            img_alliance = itemView.findViewById(R.id.img_alliance);
        }
    }

    private String _PrevGameDate = "";

    private int cnt = 0;

    public void SetCnt(int value) {
        cnt = value;
    }

    /**
     * Fills one row and resets everything a previous item may have left on a reused holder; the
     * target date, alliance flag and distance must be non-null strings because equals and
     * parseDouble are called on them directly.
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        DgOwnerPriceModel model = GetItem(position);

        // The lambda captures the position at bind time and passes it to the inherited click
        // listener, if one is set, so the listener receives an adapter index rather than the
        // model.
        viewHolder.view.setOnClickListener(view -> {
            if (_ItemClickListener != null) {
                //여기서 클릭 이벤트가 발생됩니다
                _ItemClickListener.OnItemClick(position);
            }
        });

        // Only the exact string "Y" shows the alliance image; any other value shows the normal
        // one, and both visibilities are set each time because the holder may have shown the other
        // state before.
        if(model.getAlliance_yn().equals("Y")){
            viewHolder.img_alliance.setVisibility(View.VISIBLE);
            viewHolder.img_alliance_nor.setVisibility(View.GONE);
        }else{
            viewHolder.img_alliance.setVisibility(View.GONE);
            viewHolder.img_alliance_nor.setVisibility(View.VISIBLE);
        }

        // 이전 항목과 날짜가 같으면 날짜 헤더를 숨긴다
        int _Visible = 0;
        // Grouping relies on the list being ordered by date: the header is shown for position 0
        // and for any item whose target date differs from the one just before it, so equal dates
        // that are not adjacent each get their own header.
        int _Prev = (position - 1);

        if(_Prev < 0){
            viewHolder.txt_day.setVisibility(View.VISIBLE);
            _Visible = 1;
        }else{
            if(GetItem(_Prev).getTarget_date().equals(model.getTarget_date())){
                viewHolder.txt_day.setVisibility(View.GONE);
                _Visible = 0;
            }else{
                viewHolder.txt_day.setVisibility(View.VISIBLE);
                _Visible = 1;
            }
        }

        uLog.d("특가날짜", model.getTarget_date());

        // Only rows whose header is visible get header text, which saves the date work on rows
        // that hide it.
        if(_Visible != 0) {
            try {
                SimpleDateFormat sdfMonth = new SimpleDateFormat("MM월 dd일");
                SimpleDateFormat sdfDay = new SimpleDateFormat("dd");
                SimpleDateFormat sdf2 = new SimpleDateFormat("yyyyyMMdd");
                // The target date is read as yyyyMMdd: characters 4 to 5 give the month and 6 to 7
                // the day, and DgUtils.getDateDay adds the weekday. A date shorter than eight
                // characters makes substring throw, and the empty catch leaves the header text
                // unchanged.
                viewHolder.txt_day.setText(model.getTarget_date().substring(4, 6) + "월  " + model.getTarget_date().substring(6, 8) + "일 " +
                        DgUtils.getDateDay(model.getTarget_date(), "yyyyMMdd") + "요일");
            } catch (Exception ex) {

            }
        }

        // Start and end times are shown as stored, joined by " ~ ", with no parsing.
        viewHolder.txt_time.setText(model.getStime() + " ~ " + model.getEtime());
        viewHolder.txt_name.setText(model.getOp_name());

        String dist = "";
        // Distance is reset to empty on each bind and only filled for GPS searches with a distance
        // string other than "0.0"; a value that is not numeric makes parseDouble throw, and
        // nothing here catches it.
        if(SearcyType.equals("GPS")) {
            uLog.d("특가정보", "" + model.getDistance());
            if (!model.getDistance().equals("0.0")) {
                double dis = Double.parseDouble(model.getDistance());
                // Metres at or above 1000 become kilometres rounded to two places: 1234.0 gives
                // 1.234, times 100 is 123.4, which rounds to 123, and 123 / 100.0 shows as
                // "1.23km".
                if (dis >= 1000.0) {
                    dist = (double) (Math.round(((dis / 1000) * 100)) / 100.0) + "km";
                } else {
                    // Below 1000 the double is printed unchanged, so 850.0 is shown as "850.0m".
                    dist = dis + "m";
                }
                dist = "" + dist;
            }
        }

        // Only the first three space-separated parts of the address are shown, after the distance
        // and three spaces; an address with fewer than three parts leaves the text view as it was.
        if(("" + model.getOp_addr()).length() > 0){
            String[] a = model.getOp_addr().split(" ");
            if(a.length >= 3){
                viewHolder.txt_addr.setText(dist + "   " + a[0] + " " + a[1] + " " + a[2]);
            }
        }

        // 1: 대대, 2: 중대, 4: 포켓 조합
        int chk = 0;
        // Each category adds its bit only when both its prc and stc values are positive, so chk
        // runs from 0 to 7. For example, mid plus pock gives 2 + 4 = 6, which puts mid in slot 1
        // and pock in slot 2.
        if(model.getOp_prc_big() > 0 && model.getOp_stc_big() > 0){
            chk += 1;
        }
        if(model.getOp_prc_mid() > 0 && model.getOp_stc_mid() > 0){
            chk += 2;
        }
        if(model.getOp_prc_pock() > 0 && model.getOp_stc_pock() > 0){
            chk += 4;
        }

        // With no valid category all three slots are blanked, since a reused holder may still show
        // a previous item's prices.
        if(chk == 0){
            viewHolder.tit_1.setText("");
            viewHolder.txt_1_price.setText("");
            viewHolder.txt_1_stc.setText("");
            viewHolder.txt_1_per.setText("");
            viewHolder.tit_2.setText("");
            viewHolder.txt_2_price.setText("");
            viewHolder.txt_2_stc.setText("");
            viewHolder.txt_2_per.setText("");
            viewHolder.tit_3.setText("");
            viewHolder.txt_3_price.setText("");
            viewHolder.txt_3_stc.setText("");
            viewHolder.txt_3_per.setText("");
        }else if(chk == 1){
            viewHolder.tit_1.setText("대대");
            viewHolder.txt_1_price.setText(DgUtils.GetPriceWonString2(model.getOp_prc_big()));
            viewHolder.txt_1_stc.setText(DgUtils.GetPriceWonString2(model.getOp_stc_big()));
            viewHolder.txt_1_per.setText(DgUtils.GetPercent(model.getOp_prc_big(), model.getOp_stc_big()));
            viewHolder.tit_2.setText("");
            viewHolder.txt_2_price.setText("");
            viewHolder.txt_2_stc.setText("");
            viewHolder.txt_2_per.setText("");
            viewHolder.tit_3.setText("");
            viewHolder.txt_3_price.setText("");
            viewHolder.txt_3_stc.setText("");
            viewHolder.txt_3_per.setText("");
        }else if(chk == 2){
            viewHolder.tit_1.setText("중대");
            viewHolder.txt_1_price.setText(DgUtils.GetPriceWonString2(model.getOp_prc_mid()));
            viewHolder.txt_1_stc.setText(DgUtils.GetPriceWonString2(model.getOp_stc_mid()));
            viewHolder.txt_1_per.setText(DgUtils.GetPercent(model.getOp_prc_mid(), model.getOp_stc_mid()));
            viewHolder.tit_2.setText("");
            viewHolder.txt_2_price.setText("");
            viewHolder.txt_2_stc.setText("");
            viewHolder.txt_2_per.setText("");
            viewHolder.tit_3.setText("");
            viewHolder.txt_3_price.setText("");
            viewHolder.txt_3_stc.setText("");
            viewHolder.txt_3_per.setText("");
        }else if(chk == 3){
            viewHolder.tit_1.setText("대대");
            viewHolder.txt_1_price.setText(DgUtils.GetPriceWonString2(model.getOp_prc_big()));
            viewHolder.txt_1_stc.setText(DgUtils.GetPriceWonString2(model.getOp_stc_big()));
            viewHolder.txt_1_per.setText(DgUtils.GetPercent(model.getOp_prc_big(), model.getOp_stc_big()));
            viewHolder.tit_2.setText("중대");
            viewHolder.txt_2_price.setText(DgUtils.GetPriceWonString2(model.getOp_prc_mid()));
            viewHolder.txt_2_stc.setText(DgUtils.GetPriceWonString2(model.getOp_stc_mid()));
            viewHolder.txt_2_per.setText(DgUtils.GetPercent(model.getOp_prc_mid(), model.getOp_stc_mid()));
            viewHolder.tit_3.setText("");
            viewHolder.txt_3_price.setText("");
            viewHolder.txt_3_stc.setText("");
            viewHolder.txt_3_per.setText("");
        }else if(chk == 4){
            viewHolder.tit_1.setText("포켓");
            viewHolder.txt_1_price.setText(DgUtils.GetPriceWonString2(model.getOp_prc_pock()));
            viewHolder.txt_1_stc.setText(DgUtils.GetPriceWonString2(model.getOp_stc_pock()));
            viewHolder.txt_1_per.setText(DgUtils.GetPercent(model.getOp_prc_pock(), model.getOp_stc_pock()));
            viewHolder.tit_2.setText("");
            viewHolder.txt_2_price.setText("");
            viewHolder.txt_2_stc.setText("");
            viewHolder.txt_2_per.setText("");
            viewHolder.tit_3.setText("");
            viewHolder.txt_3_price.setText("");
            viewHolder.txt_3_stc.setText("");
            viewHolder.txt_3_per.setText("");
        }else if(chk == 5){
            viewHolder.tit_1.setText("대대");
            viewHolder.txt_1_price.setText(DgUtils.GetPriceWonString2(model.getOp_prc_big()));
            viewHolder.txt_1_stc.setText(DgUtils.GetPriceWonString2(model.getOp_stc_big()));
            viewHolder.txt_1_per.setText(DgUtils.GetPercent(model.getOp_prc_big(), model.getOp_stc_big()));
            viewHolder.tit_2.setText("포켓");
            viewHolder.txt_2_price.setText(DgUtils.GetPriceWonString2(model.getOp_prc_pock()));
            viewHolder.txt_2_stc.setText(DgUtils.GetPriceWonString2(model.getOp_stc_pock()));
            viewHolder.txt_2_per.setText(DgUtils.GetPercent(model.getOp_prc_pock(), model.getOp_stc_pock()));
            viewHolder.tit_3.setText("");
            viewHolder.txt_3_price.setText("");
            viewHolder.txt_3_stc.setText("");
            viewHolder.txt_3_per.setText("");
        }else if(chk == 6){
            viewHolder.tit_1.setText("중대");
            viewHolder.txt_1_price.setText(DgUtils.GetPriceWonString2(model.getOp_prc_mid()));
            viewHolder.txt_1_stc.setText(DgUtils.GetPriceWonString2(model.getOp_stc_mid()));
            viewHolder.txt_1_per.setText(DgUtils.GetPercent(model.getOp_prc_mid(), model.getOp_stc_mid()));
            viewHolder.tit_2.setText("포켓");
            viewHolder.txt_2_price.setText(DgUtils.GetPriceWonString2(model.getOp_prc_pock()));
            viewHolder.txt_2_stc.setText(DgUtils.GetPriceWonString2(model.getOp_stc_pock()));
            viewHolder.txt_2_per.setText(DgUtils.GetPercent(model.getOp_prc_pock(), model.getOp_stc_pock()));
            viewHolder.tit_3.setText("");
            viewHolder.txt_3_price.setText("");
            viewHolder.txt_3_stc.setText("");
            viewHolder.txt_3_per.setText("");
        }else{
            viewHolder.tit_1.setText("대대");
            viewHolder.txt_1_price.setText(DgUtils.GetPriceWonString2(model.getOp_prc_big()));
            viewHolder.txt_1_stc.setText(DgUtils.GetPriceWonString2(model.getOp_stc_big()));
            viewHolder.txt_1_per.setText(DgUtils.GetPercent(model.getOp_prc_big(), model.getOp_stc_big()));
            viewHolder.tit_2.setText("중대");
            viewHolder.txt_2_price.setText(DgUtils.GetPriceWonString2(model.getOp_prc_mid()));
            viewHolder.txt_2_stc.setText(DgUtils.GetPriceWonString2(model.getOp_stc_mid()));
            viewHolder.txt_2_per.setText(DgUtils.GetPercent(model.getOp_prc_mid(), model.getOp_stc_mid()));
            viewHolder.tit_3.setText("포켓");
            viewHolder.txt_3_price.setText(DgUtils.GetPriceWonString2(model.getOp_prc_pock()));
            viewHolder.txt_3_stc.setText(DgUtils.GetPriceWonString2(model.getOp_stc_pock()));
            viewHolder.txt_3_per.setText(DgUtils.GetPercent(model.getOp_prc_pock(), model.getOp_stc_pock()));
        }
    }
}
