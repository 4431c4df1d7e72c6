/*
 * Both calls take an @Url, so post's relative path resolves against the base address while
 * download's full address replaces it; @Streaming lets the file be read as it arrives instead of
 * buffered whole.
 */
package com.garvetro.marriage.api;

import java.util.Map;

import io.reactivex.Observable;
import okhttp3.ResponseBody;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface RetrofitInterface {

    /**
     * Every API request: path is a URLConstant value, the parameters go as a JSON body.
     */
    @POST
    Observable<BaseResponseData> post(@Url String path, @Body Map<String, Object> params);

    @Streaming
    @GET
    Observable<ResponseBody> download(@Url String url);
}
