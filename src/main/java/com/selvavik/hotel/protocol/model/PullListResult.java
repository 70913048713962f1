/*
 * Reply model for the pull list: the status fields inherited from BaseModel plus a list of
 * PullModel entries.
 */
package com.selvavik.hotel.protocol.model;

import java.util.ArrayList;
import com.selvavik.hotel.model.BaseModel;
import com.selvavik.hotel.model.PullModel;

public class PullListResult extends BaseModel {

    private ArrayList<PullModel> pulls;

    public ArrayList<PullModel> getPulls() {
        return pulls;
    }

    public void setPulls(ArrayList<PullModel> pulls) {
        this.pulls = pulls;
    }

}
