/*
 * Binds VIP coupon models to RecyclerView rows, each showing a usage status, the remaining use
 * count and the validity period. The constructor records the member index (only for members) and
 * sets up image-loading options. onCreateViewHolder inflates the row and keeps the parent's
 * context. onBindViewHolder fills the row from the model at that position and reports taps through
 * the inherited item click listener.
 */
package com.wellavik.billiardsmate.Activity.MyPage;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wellavik.billiardsmate.Component.Recycler.DgAdapter;
import com.wellavik.billiardsmate.Model.DgProfileModel;
import com.wellavik.billiardsmate.Model.DgVipModel;
import com.wellavik.billiardsmate.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class DgVipListAdapter extends DgAdapter<DgVipModel>
{
	private Context _Ctx;
	private int M_IDX = -1;
	private ImageLoader _ImageLoader;
	private DisplayImageOptions _Options;
	private int _Type = 0;

	public DgVipListAdapter(ArrayList<DgVipModel> list, int _type)
	{
		super(list);
		// M_IDX keeps its default of -1 when the current profile is not a member.
		if (DgProfileModel.GetInstance().IsMember())
			M_IDX = DgProfileModel.GetInstance().GetMidx();
		_ImageLoader = ImageLoader.getInstance();
		_Options = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true).considerExifParams(false).build();
		_Type = _type;

	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
	{
		// The context is taken from the parent each time a holder is created.
		_Ctx = parent.getContext();
		View view = LayoutInflater.from(_Ctx).inflate(R.layout.item_vip_coupon_list, parent, false);

		return new ViewHolder(view);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position)
	{
		final ViewHolder vipHolder = (ViewHolder) holder;
		final DgVipModel model = GetItem(position);

		// Status order matters: "Y" with a positive count shows the usable label, "N" shows the
		// period-ended label, and anything else shows the used-up label. For example, is_use "Y"
		// with vip_cnt 0 falls to the last branch.
		if(model.getIs_use().equals("Y")  && model.getVip_cnt()>0)
		{
			vipHolder.txt_use.setText("사용");
		}else if(model.getIs_use().equals("N"))
		{
			vipHolder.txt_use.setText("기간완료");
		}else
		{
			vipHolder.txt_use.setText("사용완료");
		}

		// Appends the remaining-uses suffix to the count, so a count of 3 becomes "3회 남음".
		vipHolder.txt_cnt.setText(String.valueOf(model.getVip_cnt())+"회 남음");
		// Keeps the first ten characters of each date and swaps hyphens for dots, so yyyy-MM-dd
		// hh:mm:ss becomes yyyy.MM.dd; a date string shorter than ten characters throws
		// StringIndexOutOfBoundsException.
		vipHolder.txt_date.setText( model.getVp_sdate().substring(0,10).replace("-", ".") + "~" +model.getVp_edate().substring(0,10).replace("-", "."));

		// The lambda captures the bound position and relies on _ItemClickListener having been set
		// on the base adapter.
		vipHolder.view.setOnClickListener(v -> _ItemClickListener.OnItemClick(position));
	}

	public class ViewHolder extends RecyclerView.ViewHolder
	{
		public View view;
		public TextView txt_use;
		public TextView txt_date;
		public TextView txt_cnt;

		public ViewHolder(View v)
		{
			super(v);
			view = v;
			txt_use = (TextView)v.findViewById(R.id.txt_use);
			txt_date = (TextView)v.findViewById(R.id.txt_date);
			txt_cnt = (TextView)v.findViewById(R.id.txt_cnt);
		}
	}
}
