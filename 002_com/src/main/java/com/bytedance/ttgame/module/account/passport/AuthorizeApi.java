/*
 * Retrofit-style interface for sending any GET or form POST. The URL, query or form fields and
 * headers all come from the arguments, and the response body comes back as a String.
 */
package com.bytedance.ttgame.module.account.passport;

import com.bytedance.retrofit2.Call;
import com.bytedance.retrofit2.client.Header;
import com.bytedance.retrofit2.http.AddCommonParam;
import com.bytedance.retrofit2.http.ExtraInfo;
import com.bytedance.retrofit2.http.FieldMap;
import com.bytedance.retrofit2.http.FormUrlEncoded;
import com.bytedance.retrofit2.http.GET;
import com.bytedance.retrofit2.http.HeaderList;
import com.bytedance.retrofit2.http.POST;
import com.bytedance.retrofit2.http.QueryMap;
import com.bytedance.retrofit2.http.Url;

import java.util.List;
import java.util.Map;

/** The passport SDK's requests, each to the full URL the SDK gives, answered as text. */
public interface AuthorizeApi {
    /**
     * addCommonParams decides whether the common parameters are added. The query map becomes URL
     * parameters, and the header list is sent as given.
     */
    @GET
    Call<String> ttAccountWithPassportGet(@AddCommonParam boolean addCommonParams, @Url String url,
                                          @QueryMap Map<String, String> query, @HeaderList List<Header> headers,
                                          @ExtraInfo Object extraInfo);

    /**
     * FormUrlEncoded with FieldMap sends the fields as a url-encoded form body. Unlike the GET,
     * there is no query map or extraInfo here.
     */
    @FormUrlEncoded
    @POST
    Call<String> ttAccountWithPassportPost(@AddCommonParam boolean addCommonParams, @Url String url,
                                           @HeaderList List<Header> headers, @FieldMap Map<String, String> fields);
}
