/*
 * Shows the friend ranking list that arrives in the fragment arguments under "list", displayed
 * through DgFriendsAdapter. An add-friend or match click first logs analytics events and sends
 * non-members to login; a member then either sends a friend request through FRIEND_SAVE or opens a
 * chat room with that person. ResponseFriendSave shows a toast built from the response header and
 * hides the host activity's progress indicator. When a game-creation result comes back successful,
 * the fragment opens the game detail screen with the returned extras.
 */
package com.wellavik.billiardsmate.Activity.Main.Home;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.QuameTia.DataSet.Param.uParam;
import com.QuameTia.DataSet.Param.uResponseParam;
import com.QuameTia.DataSet.Query.uQuery;
import com.wellavik.billiardsmate.Activity.Chat.common.ChatUserInfo;
import com.wellavik.billiardsmate.Activity.GameMatch.DgGameDetailActivity;
import com.wellavik.billiardsmate.Activity.Super.DgActivity;
import com.wellavik.billiardsmate.Activity.Super.DgFragment;
import com.wellavik.billiardsmate.Component.ViewPager.DgPagerAdapter;
import com.wellavik.billiardsmate.Model.DgProfileModel;
import com.wellavik.billiardsmate.Model.DgRankingFriendModel;
import com.wellavik.billiardsmate.Network.DgAPI;
import com.wellavik.billiardsmate.Network.DgAPIFactory;
import com.wellavik.billiardsmate.R;
import com.wellavik.billiardsmate.Util.DgFirebase;
import com.wellavik.billiardsmate.Util.DgUtils;

import java.util.ArrayList;

/* 친구 리스트 fragment */
public class DgFriendsFragment extends DgFragment
{
    private final int PROFILE_IMG_IDX                           = 0;
    private final int PROFILE_IMG_IDX_BUYGUEST                  = 1;
    /**
     * Request code that onActivityResult matches to detect a returning game-creation screen.
     */
    public final int ACTIVITY_GAME_CREATE                       = 61443;
    public final String BUNDLE_KEY_SELECT_TYPE                 = "BUNDLE_KEY_SELECT_TYPE";
    public final String BUNDLE_KEY_USER                        = "BUNDLE_KEY_USER";
    public final String BUNDLE_KEY_EVENT                       = "BUNDLE_KEY_EVENT";
    public final String BUNDLE_KEY_PERSON                      = "BUNDLE_KEY_PERSON";
    public final int BUNDLE_VALUE_SELECT_USER_V2               = 3;
    //--------------------------------------------//
    private DgPagerAdapter _PagerAdapterFriend;
    private DgFriendsAdapter _FriendsRankAdapter;
    private ArrayList<DgRankingFriendModel> _RankFriends;
    private static final String BUNDLE_KEY_PROFILE = "BUNDLE_KEY_PROFILE";
    private RecyclerView _ListRank;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle onSaveInstanceState)
    {
        super.onCreate(onSaveInstanceState);

        View view                   = inflater.inflate(R.layout.fragment_recycler2, container, false);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        manager.setAutoMeasureEnabled(false);
        _ListRank = view.findViewById(R.id.list_fragment);

        _ListRank.setLayoutManager(manager);

        // With nested scrolling disabled, the list does not take part in nested scrolling with a
        // scrolling parent.
        _ListRank.setNestedScrollingEnabled(false);
        _ListRank.setHasFixedSize(false);
        // This is the same manager configured earlier, so auto-measure ends up enabled.
        _ListRank.getLayoutManager().setAutoMeasureEnabled(true);
        // Arguments must be present, and the "list" key must be set, because setIntroduce calls
        // size() on the result without a null check.
        _RankFriends = getArguments().getParcelableArrayList("list");

        setIntroduce();
        return view;


    }

    private void setIntroduce(){
        // An empty list means no adapter is attached, so the RecyclerView stays blank.
        if(_RankFriends.size() > 0){
            _FriendsRankAdapter = new DgFriendsAdapter(_RankFriends);
            // One ChatUserInfo instance serves every match click in this list.
            ChatUserInfo chtuser = new ChatUserInfo();
            _FriendsRankAdapter.SetItemClickListener(new DgFriendsAdapter.RankListener() {
                @Override
                public void OnAddFriendClick(int position) {
                    DgFirebase.trackBasic(getActivity(), DgFirebase.Type.main_addmate,"",0);
                    com.amplitude.api.Amplitude.getInstance().logEvent("main_addmate");
                    // Analytics are logged before the membership check, so clicks from non-members
                    // are still counted.
                    if (!DgProfileModel.GetInstance().IsMember())
                    {
                        DgUtils.showLogin(getActivity());
                        return;
                    }
                    // The position indexes the same list that was handed to the adapter, so
                    // adapter positions and list entries line up.
                    DgRankingFriendModel model = _RankFriends.get(position);
                    RequestFriendSave(model.GetMIdx());
                }

                @Override
                public void OnMatchClick(int position) {
                    DgFirebase.trackBasic(getActivity(), DgFirebase.Type.main_chat_click,"",0);
                    com.amplitude.api.Amplitude.getInstance().logEvent("main_chat_click");
                    if (!DgProfileModel.GetInstance().IsMember())
                    {
                        DgUtils.showLogin(getActivity());
                        return;
                    }
                    DgRankingFriendModel model = _RankFriends.get(position);
                    // The member index is passed as a string to create the chat room.
                    chtuser.createRoom(getActivity(),model.GetMIdx().toString());
                }

                @Override
                public void OnItemClick(int position) {
                }
            });

            _ListRank.setAdapter(_FriendsRankAdapter);
        }
    }

    // 해당 함수는 아무런 역할을 하지 않습니다.
    @Override
    public void Refresh()
    {

    }
    //-----------------------------------------
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        if(requestCode == ACTIVITY_GAME_CREATE)
        {
            // Only a result that GetResultCode maps to 1 continues to the game detail screen.
            if(GetResultCode(resultCode) == 1)
            {
                Intent gameIntent = new Intent(getActivity(), DgGameDetailActivity.class);
                // The extras returned by the creation screen are forwarded unchanged, and 61456 is
                // used as the request code.
                gameIntent.putExtras(data.getExtras());
                startActivityForResult(gameIntent, 61456);
            }
        }
    }

    private void RequestFriendSave(int fIdx)
    {

        uParam param = uParam.CreateRootParam();
        param.AddChild("fIdx",fIdx);
        // The host activity is cast to DgActivity for the API call, so this fragment needs a
        // DgActivity host; the response is routed to ResponseFriendSave.
        DgAPIFactory.RequestApi((DgActivity)getActivity(), DgAPI.FRIEND_SAVE,param,query -> ResponseFriendSave(query), null);
    }


    private void ResponseFriendSave(uQuery _Query) {
        uResponseParam res = _Query.GetResponseParam();
        uParam headerr = res.GetHeader();
        // Status 200 shows a fixed confirmation; any other status shows the message the server
        // returned.
        int statusCode = headerr.SelectChild("statusCode").GetInteger();
        String message = headerr.SelectChild("message").GetString();
        if (statusCode == 200) {
            Toast.makeText(getActivity(), "친구 요청을 하였습니다.", Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
        }
        ((DgActivity)getActivity()).HideProgress();
    }
}
