// Stand-in for the Kakao SDK's MeV2Response: the signed-in user's id (and no profile image).
package com.kakao.usermgmt.response;

public class MeV2Response
{
    private final long _Id;
    private final String _ProfileImagePath;

    public MeV2Response(long id, String profileImagePath)
    {
        _Id = id;
        _ProfileImagePath = profileImagePath;
    }

    public long getId() { return _Id; }

    public String getProfileImagePath() { return _ProfileImagePath; }
}
