package com.selvavik.hotel.protocol.model;

import com.selvavik.hotel.model.BaseModel;

/**
 * Answer to a phone + captcha check: validateCode "1" means the captcha was wrong.
 */
public class VarifyPhone extends BaseModel {

    public String validateCode;
}
