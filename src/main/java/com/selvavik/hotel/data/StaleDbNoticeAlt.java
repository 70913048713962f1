package com.selvavik.hotel.data;

import com.selvavik.hotel.view.InnmallApp;
import com.selvavik.hotel.widget.ToastUtil;

final class StaleDbNoticeAlt implements Runnable {

    final HotelCache outer;

    StaleDbNoticeAlt(HotelCache that) {
        outer = that;
    }

    @Override
    public void run() {
        ToastUtil
                .makeText(InnmallApp.getInstance(),
                        "数据库过时，请卸载客户端重新安装~", ToastUtil.DEFAULT_DURATION).show();
    }

}
