/*
 * Lazily builds one Retrofit instance on Config.base_url and returns that same instance on every
 * later call.
 */
package com.oblalia.mahakalvaani;

import retrofit2.Retrofit;

public class RetrofitClient {

    public static Retrofit retrofit;

    public static Retrofit getWebClient(){

        if(retrofit == null){
            retrofit = new Retrofit.Builder()
                    .baseUrl(Config.base_url).build();
        }
        return retrofit;
    }
}
