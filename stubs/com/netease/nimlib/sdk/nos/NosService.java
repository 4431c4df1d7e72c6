// Stand-in for the NetEase IM SDK's NosService: file upload, answering a URL of the stored copy
package com.netease.nimlib.sdk.nos;

import com.netease.nimlib.sdk.AbortableFuture;

import java.io.File;

public interface NosService {
    AbortableFuture<String> upload(File file, String mimeType);
}
