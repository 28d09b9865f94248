// Stand-in for the Tencent IM SDK: the user's groups and a group's members, from the IM service.
// Answers come on a worker thread.
package com.tencent.imsdk;

import com.google.gson.reflect.TypeToken;
import com.tencent.imsdk.ext.group.TIMGroupBaseInfo;
import java.util.List;

public class TIMGroupManager {
    private static final TIMGroupManager manager = new TIMGroupManager();

    public static TIMGroupManager getInstance() {
        return manager;
    }

    public void getGroupList(TIMValueCallBack<List<TIMGroupBaseInfo>> callBack) {
        TIMManager.getInstance().ask("GET", "api/im/groups", null, new TypeToken<List<TIMGroupBaseInfo>>() {}.getType(), callBack);
    }

    public void getGroupMembers(String groupId, TIMValueCallBack<List<TIMUserProfile>> callBack) {
        TIMManager.getInstance().ask("GET", "api/im/groups/" + android.net.Uri.encode(groupId) + "/members", null, new TypeToken<List<TIMUserProfile>>() {}.getType(), callBack);
    }
}
