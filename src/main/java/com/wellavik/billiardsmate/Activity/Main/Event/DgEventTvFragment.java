package com.wellavik.billiardsmate.Activity.Main.Event;

import com.wellavik.billiardsmate.Activity.Main.Common.Fragment_ID;
import com.wellavik.billiardsmate.Activity.Super.DgFragment;

public class DgEventTvFragment extends DgFragment
{
    public DgEventTvFragment()
    {
        _ID = Fragment_ID.EVENT_TV;
    }

    public void SetCategory(String category)
    {
    }

    public String GetCategory()
    {
        return null;
    }

    @Override
    public void Refresh()
    {
    }
}
