package com.selvavik.hotel.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The corporate (company) accounts a star-hotel brand offers; binding 1 = bound by the user.
 */
public class StarHotelCropList extends BaseModel implements Serializable {

    public String brand_type;
    public String nobind_desc;
    public ArrayList<Corp> corp_list;

    /** Names of the corporate accounts the user has bound, joined with "、"; "" when none. */
    public String createBindingText() {
        StringBuilder sb = new StringBuilder();
        if (corp_list != null) {
            for (Corp corp : corp_list) {
                if (corp != null && corp.binding == 1) {
                    if (sb.length() > 0) {
                        sb.append("、");
                    }
                    sb.append(corp.name);
                }
            }
        }
        return sb.toString();
    }

    public static class Corp implements Serializable {

        public String id;
        public String name;
        public int binding;
    }

}
