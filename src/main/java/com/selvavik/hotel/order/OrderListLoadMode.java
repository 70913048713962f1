package com.selvavik.hotel.order;

/** How an order list page was asked for: first load, pull to refresh (replaces), tap on more (appends). */
enum OrderListLoadMode {
    INIT, PULL, TAP
}
