// Stand-in for the NetEase IM SDK's NIMSDK: static access to the NOS upload service
package com.netease.nimlib.sdk;

import com.netease.nimlib.sdk.nos.NosService;

public class NIMSDK {
    public static NosService getNosService() {
        return NIMClient.getService(NosService.class);
    }
}
