/*
 * Binds review records to RecyclerView rows. Each row shows the subject, content, a rating icon
 * with label for points 1 to 5, a date, a masked nickname, a recommend count, and the current
 * state of the rev_fav and rev_bad icons. Taps on rev_fav, rev_bad, rev_del and rev_claim_txt
 * first check membership through DgProfileModel and send non-members to the login screen. After
 * that, each tap passes the review's GetBrIdx() to the host activity, which must be a
 * DgBilliardHallDetailActivity or the cast throws. Flags on the model and the item list are
 * changed in place, and the whole list is rebound with notifyDataSetChanged.
 */
package com.wellavik.billiardsmate.Adapter;

import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.wellavik.billiardsmate.Activity.BilliardHall.DgBilliardHallDetailActivity;
import com.wellavik.billiardsmate.Component.Recycler.DgAdapter;
import com.wellavik.billiardsmate.Model.DgProfileModel;
import com.wellavik.billiardsmate.Model.DgReviewModel;
import com.wellavik.billiardsmate.R;
import com.wellavik.billiardsmate.Util.DgUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * The rating, flags and delete visibility are set on every bind. Holders are recycled, so a row
 * must not keep another review's state.
 */
public class AdtReviewList extends DgAdapter<DgReviewModel> {
    private AppCompatActivity _Activity;
    private ImageLoader _ImageLoader;
    /**
     * This value is compared with each review's GetMIdx() to decide whether the delete controls
     * are shown.
     */
    private int _User_idx = 0;
    private DisplayImageOptions _Options;
    private int cnt = 0;

    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new ViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_review_list, viewGroup, false));
    }

    public AdtReviewList(AppCompatActivity appCompatActivity, ArrayList<DgReviewModel> arrayList, int i) {
        super(arrayList);
        this._User_idx = i;
        this._Activity = appCompatActivity;
        this._ImageLoader = ImageLoader.getInstance();
        this._Options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true).considerExifParams(false).build();
    }

    public void SetCnt(int i) {
        this.cnt = i;
    }

    /**
     * The listeners made here capture this item and the position i. A later rebind replaces them,
     * so they stay in step with the current list.
     */
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int i) {
        final ViewHolder viewHolder = (ViewHolder) holder;
        final DgReviewModel dgReviewModel = GetItem(i);
        viewHolder.rev_subject.setText(dgReviewModel.GetBrSubject());
        viewHolder.rev_content.setText(dgReviewModel.GetBrContent());
        // Points 1 to 5 each set an icon and a label. Any other value matches no case, so the row
        // keeps whatever icon and label it last showed.
        switch (dgReviewModel.GetBrPoint()) {
            case 1:
                viewHolder.rev_point.setImageResource(R.drawable.review_icon_1_nor);
                viewHolder.rev_txt.setText("비추");
                break;
            case 2:
                viewHolder.rev_point.setImageResource(R.drawable.review_icon_2_nor);
                viewHolder.rev_txt.setText("아놔");
                break;
            case 3:
                viewHolder.rev_point.setImageResource(R.drawable.review_icon_3_nor);
                viewHolder.rev_txt.setText("쏘쏘");
                break;
            case 4:
                viewHolder.rev_point.setImageResource(R.drawable.review_icon_4_nor);
                viewHolder.rev_txt.setText("추천");
                break;
            case 5:
                viewHolder.rev_point.setImageResource(R.drawable.review_icon_5_nor);
                viewHolder.rev_txt.setText("강추");
                break;
        }
        // GetRegDt() must be non-null and at least ten characters long, or substring throws. Only
        // the first ten characters are shown.
        viewHolder.rev_reg_dt.setText(dgReviewModel.GetRegDt().substring(0, 10));
        // Mask the nickname, keeping only its first one or two characters
        String GetNickName = dgReviewModel.GetNickName();
        // Worked example: "abcdef" becomes "ab****" and "a" becomes "a*****". In both cases the
        // result is six characters. An empty nickname stays empty.
        if (GetNickName.length() >= 2) {
            GetNickName = GetNickName.substring(0, 2) + "****";
        } else if (GetNickName.length() >= 1) {
            GetNickName = GetNickName.substring(0, 1) + "*****";
        }
        viewHolder.rev_username.setText(GetNickName);
        // GetIsFav() and GetIsBad() are unboxed, so a null value would throw. Any value of 1 or
        // more shows the active icon.
        if (dgReviewModel.GetIsFav().intValue() >= 1) {
            viewHolder.rev_fav.setImageResource(R.drawable.recommend_g_icon_nor);
        } else {
            viewHolder.rev_fav.setImageResource(R.drawable.recommend_g_icon_dim);
        }
        if (dgReviewModel.GetIsBad().intValue() >= 1) {
            viewHolder.rev_bad.setImageResource(R.drawable.recommend_b_icon_nor);
        } else {
            viewHolder.rev_bad.setImageResource(R.drawable.recommend_b_icon_dim);
        }
        // rev_fav and rev_bad share a single rule: a review accepts one mark in total. Once either
        // flag is 1 or more, a tap on either icon only shows the already-participated toast.
        viewHolder.rev_fav.setOnClickListener(view -> {
            if (!DgProfileModel.GetInstance().IsMember()) {
                DgUtils.showLogin(AdtReviewList.this._Activity);
            } else if (dgReviewModel.GetIsFav().intValue() < 1 && dgReviewModel.GetIsBad().intValue() < 1) {
                ((DgBilliardHallDetailActivity) AdtReviewList.this._Activity).RequestReviewFav(dgReviewModel.GetBrIdx());
                // The outer condition has already required GetIsFav() below 1 before this point.
                // No result of the request call is checked before the local flag and icon change.
                if (dgReviewModel.GetIsFav().intValue() >= 1) {
                    viewHolder.rev_fav.setImageResource(R.drawable.recommend_g_icon_dim);
                    dgReviewModel.SetIsFav(0);
                    Toast.makeText(AdtReviewList.this._Activity, "땡큐취소", Toast.LENGTH_LONG).show();
                } else {
                    viewHolder.rev_fav.setImageResource(R.drawable.recommend_g_icon_nor);
                    dgReviewModel.SetIsFav(1);
                    Toast.makeText(AdtReviewList.this._Activity, "땡큐", Toast.LENGTH_LONG).show();
                }
                // Rebinding every row redraws the icons from the updated model flags and refreshes
                // the listeners.
                AdtReviewList.this.notifyDataSetChanged();
            } else {
                Toast.makeText(AdtReviewList.this._Activity, "이미 참여하셨습니다.", Toast.LENGTH_LONG).show();
            }
        });
        // This mirrors the rev_fav handler. It sends RequestReviewBad and sets the bad flag, under
        // the same shared one-mark rule.
        viewHolder.rev_bad.setOnClickListener(view -> {
            if (!DgProfileModel.GetInstance().IsMember()) {
                DgUtils.showLogin(AdtReviewList.this._Activity);
            } else if (dgReviewModel.GetIsFav().intValue() < 1 && dgReviewModel.GetIsBad().intValue() < 1) {
                ((DgBilliardHallDetailActivity) AdtReviewList.this._Activity).RequestReviewBad(dgReviewModel.GetBrIdx());
                // The outer condition has already required GetIsBad() below 1 before this point.
                // No result of the request call is checked before the local flag and icon change.
                if (dgReviewModel.GetIsBad().intValue() >= 1) {
                    viewHolder.rev_bad.setImageResource(R.drawable.recommend_b_icon_dim);
                    dgReviewModel.SetIsBad(0);
                    Toast.makeText(AdtReviewList.this._Activity, "별로취소", Toast.LENGTH_LONG).show();
                } else {
                    viewHolder.rev_bad.setImageResource(R.drawable.recommend_b_icon_nor);
                    dgReviewModel.SetIsBad(1);
                    Toast.makeText(AdtReviewList.this._Activity, "별로", Toast.LENGTH_LONG).show();
                }
                AdtReviewList.this.notifyDataSetChanged();
            } else {
                Toast.makeText(AdtReviewList.this._Activity, "이미 참여하셨습니다.", Toast.LENGTH_LONG).show();
            }
        });
        // The delete controls appear only on reviews whose author index equals _User_idx. Both
        // branches set visibility, because a recycled holder may have shown them for another
        // review.
        if (this._User_idx == dgReviewModel.GetMIdx().intValue()) {
            viewHolder.rev_del_line.setVisibility(View.VISIBLE);
            viewHolder.rev_del.setVisibility(View.VISIBLE);
        } else {
            viewHolder.rev_del_line.setVisibility(View.GONE);
            viewHolder.rev_del.setVisibility(View.GONE);
        }
        // This removes by the position captured at bind time. The full rebind that follows gives
        // each remaining row a listener with its new position.
        viewHolder.rev_del.setOnClickListener(view -> {
            if (!DgProfileModel.GetInstance().IsMember()) {
                DgUtils.showLogin(AdtReviewList.this._Activity);
                return;
            }
            ((DgBilliardHallDetailActivity) AdtReviewList.this._Activity).RequestReviewDel(dgReviewModel.GetBrIdx());
            Toast.makeText(AdtReviewList.this._Activity, "리뷰삭제", Toast.LENGTH_LONG).show();
            AdtReviewList.this._Items.remove(i);
            AdtReviewList.this.notifyDataSetChanged();
        });
        // The claim request is sent, but no local flag or list state changes. The row looks the
        // same afterwards.
        viewHolder.rev_claim_txt.setOnClickListener(view -> {
            if (!DgProfileModel.GetInstance().IsMember()) {
                DgUtils.showLogin(AdtReviewList.this._Activity);
                return;
            }
            ((DgBilliardHallDetailActivity) AdtReviewList.this._Activity).RequestReviewClaim(dgReviewModel.GetBrIdx());
            Toast.makeText(AdtReviewList.this._Activity, "신고처리 되었습니다.", Toast.LENGTH_LONG).show();
        });
        // The count is appended as a string, so a null count appears as the text "null".
        viewHolder.rev_fav_cnt.setText("추천수 " + dgReviewModel.GetFavCnt());
    }

    /**
     * All twelve views are looked up once per holder. This keeps findViewById out of
     * onBindViewHolder.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public AppCompatImageView rev_bad;
        public TextView rev_claim_txt;
        public TextView rev_content;
        public TextView rev_del;
        public TextView rev_del_line;
        public AppCompatImageView rev_fav;
        public TextView rev_fav_cnt;
        public AppCompatImageView rev_point;
        public TextView rev_reg_dt;
        public TextView rev_subject;
        public TextView rev_txt;
        public TextView rev_username;
        public View view;

        public ViewHolder(View view) {
            super(view);
            this.view = view;
            this.rev_subject = (TextView) view.findViewById(R.id.rev_subject);
            this.rev_content = (TextView) view.findViewById(R.id.rev_content);
            this.rev_txt = (TextView) view.findViewById(R.id.rev_txt);
            this.rev_username = (TextView) view.findViewById(R.id.rev_username);
            this.rev_reg_dt = (TextView) view.findViewById(R.id.rev_reg_dt);
            this.rev_fav_cnt = (TextView) view.findViewById(R.id.rev_fav_cnt);
            this.rev_claim_txt = (TextView) view.findViewById(R.id.rev_claim_txt);
            this.rev_point = (AppCompatImageView) view.findViewById(R.id.rev_point);
            this.rev_fav = (AppCompatImageView) view.findViewById(R.id.rev_fav);
            this.rev_bad = (AppCompatImageView) view.findViewById(R.id.rev_bad);
            this.rev_del = (TextView) view.findViewById(R.id.rev_del);
            this.rev_del_line = (TextView) view.findViewById(R.id.rev_del_line);
        }
    }
}
