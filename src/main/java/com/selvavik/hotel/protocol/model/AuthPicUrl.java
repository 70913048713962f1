package com.selvavik.hotel.protocol.model;

import com.selvavik.hotel.model.BaseModel;

/**
 * Where to load the captcha picture from.
 */
public class AuthPicUrl extends BaseModel {

    public Result result;

    public static class Result {

        public String codeUrl;
    }

}
