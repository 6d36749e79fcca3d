// Stand-in for the cross-promotion SDK's reward offer: carries its strings.
package com.g6677.spread.data;

public class GSpreadRewardDownloadDO {
    private final String smallIconUrl;
    private final GSpreadNormalDO normalDO;

    public GSpreadRewardDownloadDO(String smallIconUrl, GSpreadNormalDO normalDO) {
        this.smallIconUrl = smallIconUrl;
        this.normalDO = normalDO;
    }

    public String getSmallIconUrl() {
        return smallIconUrl;
    }

    public GSpreadNormalDO getNormalDO() {
        return normalDO;
    }
}
