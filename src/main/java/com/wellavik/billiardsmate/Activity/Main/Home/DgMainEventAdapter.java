/*
 * Binds event and deal items to RecyclerView rows, using the layout resource given to the
 * constructor for every row. In onBindViewHolder the layout id decides the tag text. The event
 * layout shows the content text, the deal layout shows a price built from the item's YoutubeId
 * value, and any other layout hides the tag. Row clicks pass the bound position to the listener
 * inherited from DgAdapter, and the thumbnail is loaded with Glide.
 */
package com.wellavik.billiardsmate.Activity.Main.Home;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.wellavik.billiardsmate.Component.Recycler.DgAdapter;
import com.wellavik.billiardsmate.Model.DgEventModel;
import com.wellavik.billiardsmate.R;
import com.wellavik.billiardsmate.Util.DgUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class DgMainEventAdapter extends DgAdapter<DgEventModel>
{
    private Context  _Ctx;
    private ImageLoader _ImageLoader;
    private DisplayImageOptions _Options;
    private String _Type;

    /**
     * Inflated for every row. The layout must contain every id that ViewHolder looks up, because
     * onBindViewHolder uses each of them without a null check.
     */
    private int ITEM_RESOURCE;

    public DgMainEventAdapter(ArrayList list,int item_resouce,String type)
    {
        super(list);
        _Type = type;
        ITEM_RESOURCE=item_resouce;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        // Kept for Glide in onBindViewHolder. RecyclerView creates a holder before it binds it, so
        // this field is set by the time Glide needs it.
        _Ctx = parent.getContext();
        View view = LayoutInflater.from(_Ctx).inflate(ITEM_RESOURCE, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int arg1)
    {
        ViewHolder viewHolder = (ViewHolder) holder;
        final int position = arg1;
        final DgEventModel item = GetItem(arg1);


        // Set on every bind so that a recycled row shows the item part and not the ad container.
        viewHolder.ly_adcont.setVisibility(View.GONE);
        viewHolder.ly_item.setVisibility(View.VISIBLE);


        if(_ItemClickListener != null)
        {
            viewHolder.view.setOnClickListener(v->{
                _ItemClickListener.OnItemClick(position);
            });
        }


        viewHolder.txt_name.setText(item.GetEventTitle());

        // For the deal layout, the tag text set here is replaced further down by the price.
        if(ITEM_RESOURCE == R.layout.item_main_list_deal) {
            viewHolder.txt_tag.setVisibility(View.VISIBLE);
            viewHolder.txt_tag.setText(item.GetEventTag());
        }else{
            viewHolder.txt_tag.setVisibility(View.GONE);
        }

        if(ITEM_RESOURCE == R.layout.item_main_list_event) {
            viewHolder.txt_tag.setVisibility(View.VISIBLE);
            viewHolder.txt_tag.setText(item.GetContentText());
        }

        if(ITEM_RESOURCE == R.layout.item_main_list_deal) {
            viewHolder.txt_tag.setVisibility(View.VISIBLE);
            // The price comes from the YoutubeId value. "12000" is formatted by
            // GetPriceWonString(12000), while "0" or non-numeric text such as "free" is shown as
            // it is with 원 appended, giving "free원".
            int price = tryParseInt(item.GetYoutubeId());
            if(price!=0){
                viewHolder.txt_tag.setText(DgUtils.GetPriceWonString(price));
            }else{
                viewHolder.txt_tag.setText(item.GetYoutubeId()+"원");
            }
        }

        // Glide resizes the thumbnail to 800 by 450 pixels before it goes into the image view.
        Glide.with(_Ctx).load(item.GetThumbImg()).apply(new RequestOptions().override(800, 450)).into(viewHolder.img);

    }

    /**
     * Returns 0 for null, empty or non-integer input, since Integer.parseInt throws
     * NumberFormatException for each of these. A genuine "0" therefore gives the same result as a
     * failed parse.
     */
    int tryParseInt(String value) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder
    {
        public View view;
        public ImageView img;
        public TextView txt_name;
        public TextView txt_tag;
        public LinearLayout ly_item;
        public RelativeLayout ly_adcont;

        public ViewHolder(View v) {
            super(v);
            view = v;
            img = (ImageView) v.findViewById(R.id.img_main);
            txt_name = (TextView) v.findViewById(R.id.txt_name);
            txt_tag = (TextView) v.findViewById(R.id.txt_tag);
            ly_item = (LinearLayout) v.findViewById(R.id.ly_item);
            ly_adcont = (RelativeLayout) v.findViewById(R.id.ly_adcont);
        }
    }
}
