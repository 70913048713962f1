package com.selvavik.hotel.log.debuglog;

/** Where the shown page starts in the day file and how many characters it covers. */
final class LogReadState {
	long offset;
	long pageBytes;
}
