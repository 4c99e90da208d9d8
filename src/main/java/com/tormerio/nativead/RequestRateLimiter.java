/*
 * Allows at most maxRequests requests per sliding 60-second window by keeping the times of the
 * most recent requests, oldest at the head. Callers check canFetch and then call recordRequest for
 * each request made.
 */
package com.tormerio.nativead;

import com.tormerio.ads.base.AdProvider;
import com.tormerio.commons.utils.Logger;

import java.util.Queue;
import java.util.concurrent.LinkedBlockingQueue;

public class RequestRateLimiter {
	
	private int maxRequests;
	private Queue<Long> requestTimes;
	
	private AdProvider vendor;
	
	public RequestRateLimiter(int maxRequests, AdProvider vendor) {
		this.maxRequests = maxRequests;
		this.vendor = vendor;
		requestTimes = new LinkedBlockingQueue<>();
	}
	
	/**
	 * With a cap of 4 and requests at 0, 10, 20 and 30 seconds, a check at 50 s is refused, since
	 * the oldest is only 50 s old. A check at 61 s is allowed.
	 */
	public boolean canFetch() {
		if (requestTimes.size() < maxRequests) {
			return true;
		}
		
		long currentTimeMillis = System.currentTimeMillis();
		long lastFetchTimeMillis = requestTimes.peek();
		if (currentTimeMillis-lastFetchTimeMillis > 60*1000) {
			return true;
		} else {
			Logger.debug("NativeAdController", "fetchAds(), too frequency, break, vendor = " + vendor + ", request date queue = " + requestTimes + ", current time millis = " + currentTimeMillis);
			return false;
		}
	}
	
	public void recordRequest() {
		// Drops the oldest times until there is room, which also trims the queue after
		// setMaxRequests lowers the cap.
		while (requestTimes.size() >= maxRequests) {
			requestTimes.poll();
		}
		requestTimes.add(System.currentTimeMillis());
	}

	public void setMaxRequests(int maxRequests) {
		this.maxRequests = maxRequests;
	}
}
