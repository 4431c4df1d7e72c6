/*
 * Builds one shared Retrofit API proxy on first use and returns that same instance on later calls.
 * getRetrofit sets up Retrofit with RxJava2 call adapters and Gson conversion, running over an
 * OkHttp client that initOkHttpClient builds once and keeps in the static client field. Every
 * request through that client first passes a header interceptor, which may rewrite the URL and
 * attaches the stored login token. It then passes a logging interceptor that was added after it.
 */
package com.garvetro.marriage.api;

import android.text.TextUtils;
import android.util.Log;

import retrofit2.Retrofit;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import retrofit2.converter.gson.GsonConverterFactory;

import util.AccountHelper;

import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

public class HttpServiceManager {

    private static final String TAG = "HttpServiceManager";

    /**
     * Seconds, applied separately to connecting, reading and writing, so one request can spend up
     * to this long in each phase rather than in total.
     */
    private static final int DEFAULT_TIMEOUT = 15;

    private static RetrofitInterface retrofitInterface;
    private static Retrofit retrofit;

    private static OkHttpClient client;

    /**
     * Synchronized so that two threads making the first call at once cannot build two Retrofit
     * instances. retrofit and retrofitInterface are set together under the lock, and only a null
     * retrofit triggers a build.
     */
    public synchronized static RetrofitInterface getRetrofit() {
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(URLConstant.URL_BASE)
                    .client(initOkHttpClient())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
            retrofitInterface = retrofit.create(RetrofitInterface.class);
        }

        return retrofitInterface;
    }

    /**
     * Its only caller is getRetrofit, which holds the class lock, so the null check on client
     * below needs no lock of its own.
     */
    private static OkHttpClient initOkHttpClient() {
        //定制OkHttp
        final HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor();
        // HEADERS level logs request lines and headers but no bodies, which carry passwords and card data.
        httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.HEADERS);
        // 日志中不输出登录凭证
        httpLoggingInterceptor.redactHeader("token");
        // The logging interceptor above is created on every call, but it only ends up in a newly
        // built client.
        if (client == null) {
            try{
                OkHttpClient.Builder httpClientBuilder = new OkHttpClient.Builder()
                        .connectTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)
                        .readTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)
                        .writeTimeout(DEFAULT_TIMEOUT, TimeUnit.SECONDS)

                        //增加了一个统一添加请求header的拦截器。
                        .addInterceptor(new Interceptor() {
                            @Override
                            public Response intercept(Chain chain) throws IOException {
                                Request request = chain.request();
                                String url = request.url().toString();
                                Request.Builder builder = request.newBuilder();
                                // Any exception thrown while rewriting is logged and swallowed.
                                // The request then goes out with whichever builder was last
                                // assigned, and it still gets the token header.
                                try{
                                    if (!TextUtils.isEmpty(url)) {
                                        if (url.contains("shopping")) {
                                            builder = request.newBuilder().url(url.replace("http://api.marriage.example/", "https://api.marriage.example/"));
                                        }
                                        if (url.contains(URLConstant.GET_CURRENT_BEAN_COUNT) || url.contains(URLConstant.GET_USER_PHONE)) {
                                            builder = request.newBuilder().url(url.replace("https://api.marriage.example/", "https://api.marriage.example/"));
                                        }
                                        if(url.contains(URLConstant.BANK_CARD_WITHDRAW_CONFIRM) || url.contains(URLConstant.BANK_CARD_WITHDRAW) || url.contains(URLConstant.ALIPAY_WITHDRAW) || url.contains(URLConstant.REAL_WITHREAD) || url.contains(URLConstant.GET_BANK_CARD_INFO) || url.contains(URLConstant.GET_BANK_CARD_LIST)){
                                            builder = request.newBuilder().url(url.replace("https://api.marriage.example/", "https://api.marriage.example/"));
                                        }
                                    }

                                }catch (Exception e){
                                    Log.d(TAG, "intercept: "+e);
                                }
                                // The token is read on every request, not when the client is
                                // built, so a login or logout affects the next call without a
                                // rebuild. A null or empty token sends no header.
                                String token = AccountHelper.getToken();
                                if (!TextUtils.isEmpty(token)){
                                    builder.addHeader("token", token);
                                }
                                return chain.proceed(builder.build());
                            }
                        }).addInterceptor(httpLoggingInterceptor);
                client =  httpClientBuilder.build();
            }catch (Exception e){
                // Any build failure is rethrown unchecked before client or retrofit is assigned,
                // so a later getRetrofit call tries the whole build again.
                throw new RuntimeException(e);
            }
        }
        return client;
    }
}
