/*
 * Binds match items to rows of item_match_info. Each row shows the venue, event, average range,
 * team size, start time, a shortened address and a status button. A date header appears above the
 * first item and above every item whose game date differs from the item before it, so items that
 * share a date must be adjacent to share one header. The status button is set twice: first from
 * the item's W/F/S/E status code, then inside a try block from the member count, team size and
 * start time. The second setting replaces the first whenever the try block reaches it.
 */
package com.wellavik.billiardsmate.Activity.Main.Match;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.QuameTia.Debug.uLog;
import com.wellavik.billiardsmate.Component.Recycler.DgAdapter;
import com.wellavik.billiardsmate.Model.DgGameModel;
import com.wellavik.billiardsmate.Model.DgMembersModel;
import com.wellavik.billiardsmate.R;
import com.wellavik.billiardsmate.Util.DgUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class DgMatchAdapter extends DgAdapter<DgGameModel> {

    private Context _Ctx;
    private String _PrevGameDate = "";
    private int cnt = 0;

    public DgMatchAdapter(ArrayList pData) {
        super(pData);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Kept because onBindViewHolder needs a Context for ContextCompat.getColor. RecyclerView
        // creates a holder here before binding it.
        this._Ctx = parent.getContext();
        View view = LayoutInflater.from(_Ctx).inflate(R.layout.item_match_info, parent, false);
        return new ViewHolder(view);
    }

    public void SetCnt(int pcnt){
        cnt = pcnt;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int pos) {

        ViewHolder holder1 = (ViewHolder) holder;
        final int position = pos;
        boolean isHeader = false;
        final DgGameModel item = GetItem(pos);
        // Falls back to the hall name when the item has no title.
        holder1.storeName.setText(item.GetTitle() != null ? item.GetTitle() : item.GetHallName());

        // Only an exact "Y" selects the alliance icon, and any other value gets the normal icon.
        // The private flag below works the same way.
        if ("Y".compareTo(item.GetAllianceYn()) == 0)
            holder1.storeAillance.setBackgroundResource(R.drawable.list_icon_noti_alliance);
        else
            holder1.storeAillance.setBackgroundResource(R.drawable.list_icon_noti_normal);

        if ("Y".compareTo(item.GetSecret_Yn()) == 0)
            holder1.gamePrivate.setBackgroundResource(R.drawable.list_icon_noti_private);
        else
            holder1.gamePrivate.setBackgroundResource(R.drawable.list_icon_noti_open);

        holder1.game.setText(item.GetEventNm());

        // POOL averages are shown as a level range ending in Lv, such as "3~5Lv". Every other
        // event gets a points range ending in 점.
        if("POOL".compareTo(item.GetEvent()) == 0)
            holder1.average.setText(item.GetAverageNm() + "~" + item.GetAverageToNm() + "Lv");
        else
            holder1.average.setText(item.GetAverageNm() + "~" + item.GetAverageToNm() + "점");

        holder1.personnel.setText(item.GetPersonsNm());

        // Sets the first button state from the status code. An unrecognized code leaves the text
        // the recycled view last showed.
        if("W".compareTo(item.GetStatus())==0) {
            holder1.participation.setText("입장");
            holder1.participation.setTextColor(ContextCompat.getColor(_Ctx,R.color.dg_color_white));
            holder1.participation.setBackgroundResource(R.drawable.list_state_ic_red);
        }
        else if("F".compareTo(item.GetStatus())==0) {
            holder1.participation.setEnabled(false);
            holder1.participation.setText("FULL");
            holder1.participation.setTextColor(ContextCompat.getColor(_Ctx,R.color.dg_color_dark));
            holder1.participation.setBackgroundResource(R.drawable.list_state_ic_yellow);
        }
        else if("S".compareTo(item.GetStatus())==0) {
            holder1.participation.setEnabled(false);
            holder1.participation.setText("진행중");
            holder1.participation.setTextColor(ContextCompat.getColor(_Ctx,R.color.dg_color_white));
            holder1.participation.setBackgroundResource(R.drawable.list_state_ic_black);
        }
        else if("E".compareTo(item.GetStatus())==0){
            holder1.participation.setEnabled(false);
            holder1.participation.setText("종료");
        }


        // The listener is looked up at click time, so a listener set after binding still receives
        // clicks, with the position captured at bind time.
        holder1.view.setOnClickListener(v->{
            if(_ItemClickListener != null){
                _ItemClickListener.OnItemClick(position);
            }
        });

        // A date header is shown for the first item and whenever the game date changes
        if(position - 1 < 0){
            uLog.d("매칭날짜","11:"+ _PrevGameDate);
            isHeader = true;
            holder1.header.setVisibility(View.VISIBLE);
        }else{
            // The dates are compared as exact strings with equals, so the same day written in a
            // different format counts as a change and gets a header.
            DgGameModel prevItem = GetItem(position - 1);
            if(prevItem.GetGameDate().equals(item.GetGameDate())) {
                uLog.d("매칭날짜","22:"+ _PrevGameDate);
                holder1.header.setVisibility(View.GONE);
            }else{
                uLog.d("매칭날짜","11:"+ _PrevGameDate);
                holder1.header.setVisibility(View.VISIBLE);
                isHeader = true;
            }
        }
        // If the date fails to parse, the exception is swallowed and the header keeps the text
        // from the view's previous bind.
        if(isHeader){
            try {

                // 날짜 처리
                SimpleDateFormat sdf = new SimpleDateFormat("MM월 dd일");
                SimpleDateFormat sdf2 = new SimpleDateFormat("dd");
                Date date = new SimpleDateFormat("yyyyy-MM-dd").parse(item.GetGameDate());
                String current_date = sdf.format(date);
                // Appends the weekday returned by DgUtils.getDateDay for the "yyyy-MM-dd" pattern,
                // followed by 요일.
                current_date = current_date + "  "+DgUtils.getDateDay(item.GetGameDate(),"yyyy-MM-dd")+"요일";
                holder1.head_day.setText(current_date);
            }catch (Exception e){
            }

        }
        // Any exception in this block, such as a null type or an unparsable start time, ends it
        // silently. The fields it had not yet reached, such as time and address, then keep what
        // the recycled view last showed.
        try {

            // G_TYPE_98 games show the event icon, and they are the only games that the one-hour
            // cutoff below applies to.
            if(item.GetType().equals("G_TYPE_98")){
                holder1.gameEvent.setVisibility(View.VISIBLE);
            }else{
                holder1.gameEvent.setVisibility(View.GONE);
            }

            // Counts the members whose status is anything other than W.
            int Cnt = 0;
            for(int i=0;i<item.GetMembers().size();i++){
                if(!((DgMembersModel) item.GetMembers().get(i)).GetStatus().equals("W")){
                    Cnt ++;
                }
            }

            int GamPerson = 0;
            int ServerStatus = 1;// 입장, 마감임박, 매칭완료

            // For 1vs1, 2vs2 and 3vs3, the state is 2 when exactly one seat is left and 3 when
            // every seat is filled. Every other count, including zero, keeps state 1. For example,
            // a 2vs2 game with 3 counted members gets state 2, and one with 2 members gets state
            // 1.
            if(item.GetPersonsNm().equals("1vs1")){
                if(Cnt == 0){
                    ServerStatus = 1;
                }else if(Cnt == 1){
                    ServerStatus = 2;
                }else if(Cnt == 2){
                    ServerStatus = 3;
                }else{
                    ServerStatus = 1;
                }


                GamPerson = 2;
            }else if(item.GetPersonsNm().equals("2vs2")){
                if(Cnt == 0){
                    ServerStatus = 1;
                }else if(Cnt == 3){
                    ServerStatus = 2;
                }else if(Cnt == 4){
                    ServerStatus = 3;
                }else{
                    ServerStatus = 1;
                }
                GamPerson = 4;
            }else if(item.GetPersonsNm().equals("3vs3")){
                if(Cnt == 0){
                    ServerStatus = 1;
                }else if(Cnt == 5){
                    ServerStatus = 2;
                }else if(Cnt == 6){
                    ServerStatus = 3;
                }else{
                    ServerStatus = 1;
                }

                GamPerson = 6;
            }
            // Open seats, shown in state 1. For example, 2vs2 with Cnt 1 gives 4 - 1 = 3 and the
            // text "3명\n대기".
            int Status = GamPerson - Cnt;



            // The cutoff is one hour from now, and Calendar.add rolls the date over when that
            // passes midnight.
            Calendar cl = Calendar.getInstance();
            cl.setTime(new Date());
            cl.add(Calendar.HOUR_OF_DAY, 1);

            SimpleDateFormat simp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            // Builds the start moment from the game date plus StartTime with ":00" appended, so
            // "19:30" becomes "19:30:00". A StartTime not in HH:mm form makes parse throw and
            // skips the rest of the block.
            Date d = simp.parse(item.GetGameDate() + " " + item.GetStartTime() + ":00");

            // A G_TYPE_98 game that has started or starts within the next hour is shown as match
            // complete, whatever its member count.
            if((d.compareTo(cl.getTime()) <= 0) && item.GetType().equals("G_TYPE_98")){
                holder1.participation.setBackgroundResource(R.drawable.round_match_status3);
                holder1.participation.setText("매칭\n완료");
                holder1.participation.setTextColor(Color.parseColor("#9C9C9C"));
            }else if(ServerStatus==1){
                holder1.participation.setBackgroundResource(R.drawable.round_match_status1);
                holder1.participation.setText(Status+"명\n대기");
                holder1.participation.setTextColor(Color.parseColor("#111111"));
            }else if(ServerStatus==2){
                holder1.participation.setBackgroundResource(R.drawable.round_match_status2);
                holder1.participation.setText("마감\n임박");
                holder1.participation.setTextColor(Color.parseColor("#FFFFFF"));
            }else if(ServerStatus==3){
                holder1.participation.setBackgroundResource(R.drawable.round_match_status3);
                holder1.participation.setText("매칭\n완료");
                holder1.participation.setTextColor(Color.parseColor("#9C9C9C"));
            }

            holder1.time.setText(item.GetStartTime()+"");

            // When the address has more than two space-separated parts, only the first two are
            // kept and the hall name follows with no space, so "A B C" with hall H gives "A BH". A
            // shorter address is shown whole, followed by the hall name.
            String[] addrsplit =  item.GetHallAddr().split(" ");
            if(addrsplit.length > 2){
                holder1.addr.setText(addrsplit[0]+ " "+addrsplit[1]+item.GetHallName());
            }else{
                holder1.addr.setText(item.GetHallAddr()+item.GetHallName());
            }



        }catch (Exception e){
        }
    }

    /**
     * Looks up every view once for each created row. All of these ids must exist in
     * item_match_info, because onBindViewHolder uses them without null checks.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public View view;
        public TextView storeName;
        public ImageView storeAillance;
        public ImageView gamePrivate;
        public TextView game;
        public TextView average;
        public TextView personnel;
        public TextView participation;
        public TextView addr;
        public ImageView gameEvent;
        public TextView time;
        public RelativeLayout header;
        public TextView head_day;


        public ViewHolder(View itemView) {

            super(itemView);
            view =itemView;
            storeName = (TextView) itemView.findViewById(R.id.txt_match_store_name);
            storeAillance = (ImageView) itemView.findViewById(R.id.img_match_store_alliance);
            gamePrivate = (ImageView) itemView.findViewById(R.id.img_match_game_private);
            gameEvent = (ImageView) itemView.findViewById(R.id.img_match_game_event);
            game = (TextView)itemView.findViewById(R.id.txt_game);
            average = (TextView)itemView.findViewById(R.id.txt_average);
            personnel = (TextView)itemView.findViewById(R.id.txt_personnel);
            participation = (TextView)itemView.findViewById(R.id.btn_participation);
            addr = (TextView)itemView.findViewById(R.id.txt_match_addr);
            time = (TextView)itemView.findViewById(R.id.txt_time);
            header = (RelativeLayout)itemView.findViewById(R.id.ly_header);
            head_day = (TextView)itemView.findViewById(R.id.head_day);

        }
    }

}
