/*
 * Feeds a sticky-header RecyclerView with billiard halls split into two sections: halls whose
 * alliance flag equals "Y", and all others. Append sorts the given models into sections that are
 * created on demand, in the order the first item of each kind appears, and UpdateList clears the
 * sections first so a new result set replaces the old one. Every SectioningAdapter callback reads
 * only _Sections, so the section and item indexes passed to binding, GetItem and the click
 * listener all refer to that structure. Each row shows a remote thumbnail or a rotating local
 * placeholder, table counts, fixed-price and alliance badges and a formatted distance.
 */
package com.wellavik.billiardsmate.Activity.Main.Search;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.wellavik.billiardsmate.Model.DgBilliardHallModel;
import com.wellavik.billiardsmate.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import org.zakariya.stickyheaders.SectioningAdapter;

public class DgBilliardHallAdapter extends SectioningAdapter
{
    protected DgSectionRecyclerItemClickListener _ItemClickListener;

    Context _Ctx;

    /**
     * Holds the last list passed to Append; binding and counts never read it.
     */
    private ArrayList _Items;

    private ArrayList<DgSearchSection> _Sections;
    /**
     * Kept separately from _Sections so Append can add to an existing section; both must be reset
     * to null along with clearing _Sections, or new items would go into sections no longer listed.
     */
    private DgSearchSection _SectionAlliance;
    private DgSearchSection _SectionNormal;

    private ImageLoader _ImageLoader;
    private DisplayImageOptions _Options;

    public DgBilliardHallAdapter(ArrayList<DgBilliardHallModel> pFeedItems, Context pCtx)
    {
        _Ctx = pCtx;

        _ImageLoader = ImageLoader.getInstance();

        // Caches in memory and on disk for the universal image loader; rows in this adapter load
        // their images through Glide instead.
        _Options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .considerExifParams(false)
                .build();

        _Sections = new ArrayList<>();
        // Runs with both section fields null, so the first items build the sections from scratch.
        Append(pFeedItems);
    }

    /**
     * Resets both section references before Append so the sections are rebuilt, then tells the
     * adapter that every section changed.
     */
    public void UpdateList(ArrayList pFeedItems)
    {
        _SectionAlliance = null;
        _SectionNormal = null;
        _Sections.clear();

        Append(pFeedItems);
        notifyAllSectionsDataSetChanged();
    }

    /**
     * Indexes are section-relative: with an alliance section of 3 halls listed first, (1, 0) is
     * the first normal hall.
     */
    public DgBilliardHallModel GetItem(int section, int pIdx)
    {
        return _Sections.get(section)._Items.get(pIdx);
    }

    @Override
    public SectioningAdapter.ItemViewHolder onCreateItemViewHolder(ViewGroup parent, int itemType)
    {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        View root = inflater.inflate(R.layout.item_search_info, parent, false);

        return new ItemViewHolder(root);
    }
    @Override
    public SectioningAdapter.HeaderViewHolder onCreateHeaderViewHolder(ViewGroup parent, int headerUserType)
    {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View root = inflater.inflate(R.layout.item_header_info, parent, false);
        return new HeaderViewHolder(root);
    }
    @Override
    public GhostHeaderViewHolder onCreateGhostHeaderViewHolder(ViewGroup parent)
    {
        View v = new View(parent.getContext());
        // A bare View is enough for the ghost header, which sits in the list behind the sticky
        // header.
        return new GhostHeaderViewHolder(v);
    }

    @Override
    public int getNumberOfSections()
    {
        return _Sections.size();
    }
    @Override
    public int getNumberOfItemsInSection(int sectionIndex)
    {
        return _Sections.get(sectionIndex)._Items.size();
    }
    @Override
    public boolean doesSectionHaveHeader(int sectionIndex)
    {
        // Both sections are built with non-empty titles, so each section created by Append gets a
        // header.
        return !TextUtils.isEmpty(_Sections.get(sectionIndex)._Title);
    }

    /**
     * Appending without UpdateList adds to the existing sections, so calling it with new rows
     * extends the current lists instead of replacing them.
     */
    public void Append(ArrayList<DgBilliardHallModel> pFeedItems)
    {
        _Items = pFeedItems;

        // A null list leaves the sections unchanged, but _Items has already become null.
        if (pFeedItems == null) return;

        for (DgBilliardHallModel item: pFeedItems)
        {
            // Sections are added to _Sections in order of first appearance: if the first hall is
            // not an alliance hall, the normal section is listed above the alliance section.
            if (_SectionAlliance == null && "Y".compareTo(item.GetAllianceYn()) == 0)
            {
                _SectionAlliance = new DgSearchSection("당구친구 제휴 구장", "#할인혜택, #큐사용가능", R.drawable.best_ic);
                _Sections.add(_SectionAlliance);
            }
            if (_SectionNormal == null && "Y".compareTo(item.GetAllianceYn()) != 0)
            {
                _SectionNormal = new DgSearchSection("당구친구 일반 구장", "", R.drawable.whiteball_ic);
                _Sections.add(_SectionNormal);
            }
            // The matching section is guaranteed to exist here, because the two checks above
            // create it on the first item of its kind.
            if ("Y".compareTo(item.GetAllianceYn()) == 0) _SectionAlliance._Items.add(item);
            else _SectionNormal._Items.add(item);
        }
    }

    private void SetEmptyThumbImage(AppCompatImageView pImg, int pPos)
    {
        int thumbRId = R.drawable.b_001;
        // Picks one of five placeholders by position modulo 5, for example position 7 gives b_003.
        switch(pPos%5)
        {
            case 0:
                thumbRId = R.drawable.b_001;
                break;
            case 1:
                thumbRId = R.drawable.b_002;
                break;
            case 2:
                thumbRId = R.drawable.b_003;
                break;
            case 3:
                thumbRId = R.drawable.b_004;
                break;
            case 4:
                thumbRId = R.drawable.b_005;
                break;
        }
        pImg.setImageResource(thumbRId);
    }

    private int GetEmptyThumbImage(int pPos)
    {
        // Same five-way rotation as SetEmptyThumbImage but returns the resource id, so Glide can
        // load it with the same resize as a remote image.
        int thumbRId = R.drawable.b_001;
        switch(pPos%5)
        {
            case 0:
                thumbRId = R.drawable.b_001;
                break;
            case 1:
                thumbRId = R.drawable.b_002;
                break;
            case 2:
                thumbRId = R.drawable.b_003;
                break;
            case 3:
                thumbRId = R.drawable.b_004;
                break;
            case 4:
                thumbRId = R.drawable.b_005;
                break;
        }

        return thumbRId;
    }

    @Override
    public void onBindItemViewHolder(SectioningAdapter.ItemViewHolder viewHolder, final int sectionIndex, final int itemIndex, int itemType)
    {
        super.onBindItemViewHolder(viewHolder, sectionIndex, itemIndex, itemType);

        ItemViewHolder holder = (ItemViewHolder)viewHolder;

        // Looks up the hall within its section, matching the indexes GetItem and the click
        // listener receive.
        final DgBilliardHallModel item = _Sections.get(sectionIndex)._Items.get(itemIndex);

        if(item.GetThumbImg()!= null && !item.GetThumbImg().isEmpty())
        {
            // Both branches resize the image to 500 by 300 pixels, so remote images and
            // placeholders fill the thumbnail the same way.
            Glide.with(_Ctx).load(item.GetThumbImg())
                    .apply(new RequestOptions().override(500,300))
                    .into(holder.storeThumbnail);
        }
        else
        {
            // The placeholder rotates by index within the section, so each section restarts at
            // b_001.
            Glide.with(_Ctx).load(GetEmptyThumbImage(itemIndex))
                    .apply(new RequestOptions().override(500,300))
                    .into(holder.storeThumbnail);
        }

        holder.storeName.setText(item.GetName());
        // String concatenation turns a null value into "null", so anything other than "Y" hides
        // the fixed-price badge.
        if("Y".equals(""+item.GetPriceFixed()))
        {
            holder.storeFixed.setVisibility(View.VISIBLE);
        }else
        {
            holder.storeFixed.setVisibility(View.GONE);
        }

        if ("Y".compareTo(item.GetAllianceYn()) == 0)
        {
            holder.storeAlliance.setBackgroundResource(R.drawable.list_icon_noti_alliance);
        }
        else
        {
            holder.storeAlliance.setBackgroundResource(R.drawable.list_icon_noti_normal);
        }

        holder.storeAddress.setText(item.GetAddr());
        // Each table count is shown only when present and above zero; the first two collapse with
        // GONE, while the pocket label uses INVISIBLE and keeps its space in the row.
        if(item.GetTableBig() != null && item.GetTableBig()>0)
        {
            holder.storeTable1.setVisibility(View.VISIBLE);
            holder.storeTable1.setText("대대 "+item.GetTableBig());
        }
        else
        {
            holder.storeTable1.setVisibility(View.GONE);
        }
        if(item.GetTableMiddle() != null && item.GetTableMiddle()>0)
        {
            holder.storeTable2.setVisibility(View.VISIBLE);
            holder.storeTable2.setText("중대 "+item.GetTableMiddle());
        }
        else
        {
            holder.storeTable2.setVisibility(View.GONE);
        }
        if(item.GetTablePocket() != null && item.GetTablePocket()>0)
        {
            holder.storeTable3.setVisibility(View.VISIBLE);
            holder.storeTable3.setText("포켓 "+item.GetTablePocket());
        }
        else
        {
            holder.storeTable3.setVisibility(View.INVISIBLE);
        }

        // The listener captures this bind's section and item index, and it is looked up at click
        // time, so a listener set after binding still fires.
        holder.view.setOnClickListener((v)->
        {
            if (_ItemClickListener != null)  _ItemClickListener.OnItemClick(sectionIndex, itemIndex);
        });

        // A distance of exactly zero is treated as unknown and hides the label.
        if(item.GetDistance().doubleValue() != 0)
        {
            // Fractional metres are dropped before formatting, so 1234.9 becomes 1234.0.
            double distance = item.GetDistance().intValue();
            String distanceTxt;

            if(distance >= 1000)
            {
                // Rounds to two decimal places: 1234 gives 1.234, then 123.4 rounded to 123, then
                // 1.23, so the label reads "1.23km".
                distanceTxt = Math.round((distance/1000.0)*100)/100.0 +"km";
            }
            else
            {
                // Below 1000 the value is still a double, so 850 is shown as "850.0m".
                distanceTxt = distance +"m";
            }
            holder.distance.setVisibility(View.VISIBLE);
            holder.distance.setText(""+distanceTxt);

        }
        else
        {
            holder.distance.setVisibility(View.GONE);
        }

    }

    @Override
    public void onBindHeaderViewHolder(SectioningAdapter.HeaderViewHolder viewHolder, final int sectionIndex, int headerUserType)
    {
        super.onBindHeaderViewHolder(viewHolder, sectionIndex, headerUserType);

        HeaderViewHolder holder = (HeaderViewHolder)viewHolder;

        DgSearchSection section = _Sections.get(sectionIndex);
        holder.icon.setImageResource(section._ResId);
        holder.title.setText(section._Title);
        holder.desc.setText(section._Desc);
    }

    // item viewHolder
    public class ItemViewHolder extends SectioningAdapter.ItemViewHolder
    {
        public View view;
        public AppCompatImageView   storeThumbnail;
        public AppCompatImageView   storeAlliance;
        public AppCompatTextView    storeFixed;
        public TextView             storeName;
        public TextView             storeAddress;
        public TextView             storeTable1;
        public TextView             storeTable2;
        public TextView             storeTable3;
        public TextView             distance;

        public ItemViewHolder(View itemView)
        {
            super(itemView);

            view = itemView;

            storeThumbnail = itemView.findViewById(R.id.img_search_store_item_thumbnail);
            storeAlliance = itemView.findViewById(R.id.img_search_store_item_alliance);
            storeFixed = itemView.findViewById(R.id.img_search_store_item_fixed);
            storeName = itemView.findViewById(R.id.txt_search_store_item_name);
            storeAddress = itemView.findViewById(R.id.txt_search_store_item_address);
            storeTable1 = itemView.findViewById(R.id.txt_search_item_table1);
            storeTable2 = itemView.findViewById(R.id.txt_search_item_table2);
            storeTable3 = itemView.findViewById(R.id.txt_search_item_table3);
            distance = itemView.findViewById(R.id.txt_search_item_distance);

        }
    }
    // header viewHolder
    public class HeaderViewHolder extends SectioningAdapter.HeaderViewHolder
    {
        public View view;
        public AppCompatImageView   icon;
        public AppCompatTextView    title;
        public AppCompatTextView    desc;

        public HeaderViewHolder(View itemView)
        {
            super(itemView);

            view = itemView;

            icon = itemView.findViewById(R.id.img_search_store_section_icon);
            title = itemView.findViewById(R.id.txt_search_store_section_title);
            desc = itemView.findViewById(R.id.txt_search_store_section_desc);
        }
    }

    /**
     * One list section: the halls it holds plus the header title, description and icon resource
     * used by onBindHeaderViewHolder.
     */
    private class DgSearchSection
    {
        public ArrayList<DgBilliardHallModel>   _Items;
        public String _Title;
        public String _Desc;
        public int _ResId;

        DgSearchSection(String pTitle, String pDesc, int pResId)
        {
            _Title = pTitle;
            _Desc = pDesc;
            _ResId = pResId;

            // Each section starts empty and is filled only by Append.
            _Items = new ArrayList<>();
        }
    }

    public void SetItemClickListener(DgSectionRecyclerItemClickListener pItemClickListener)
    {
        _ItemClickListener = pItemClickListener;
    }

    public interface DgSectionRecyclerItemClickListener
    {
        void OnItemClick(int section, int pos);
    }

}
