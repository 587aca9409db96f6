package com.wellavik.billiardsmate.Activity.Main.Event;

import com.wellavik.billiardsmate.Activity.Main.Common.Fragment_ID;
import com.wellavik.billiardsmate.Util.DgFirebase;

/**
 * 당구TV 탭: 당구뉴스 탭과 같은 목록에 kindCd "06" 영상 게시물.
 */
public class DgEventTvFragment extends DgEventNewsFragment
{
    public DgEventTvFragment()
    {
        _ID = Fragment_ID.EVENT_TV;
        // This is the same list screen. Only the kind code, the click analytics type and the
        // fragment id differ.
        _KindCd = "06";
        _ClickType = DgFirebase.Type.TV_banner;
    }
}
