// Stand-in for the cross-promotion SDK's reward callbacks.
package com.g6677.spread;

import com.g6677.spread.data.GSpreadRewardDownloadDO;

public interface SpreadRewardUnlockInterface {
    void rewardUnlockSuccess(String unlockKey, String unlockType);
    void didReceiveRewardResponse(GSpreadRewardDownloadDO gSpreadRewardDownloadDO);
}
