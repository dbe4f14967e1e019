package lv.inbox.mailapp.rest.model;

import com.github.dmstocking.optional.java.util.Optional;

import java.io.Serializable;

/**
 * A Serializable description of one banner: its URL, its width and height, two impression strings,
 * and two long values named ttl and timer, all held in public mutable fields.
 */
public class AdsBannerInfo implements Serializable {

	public String url;
	public long width;
	public long height;
	public String impression;
	public String subImpression;
	public long ttl;
	public long timer;
	
	public AdsBannerInfo() {
		this(null, 0, 0, null, null, 0, 0);
	}
	
	public AdsBannerInfo(String url, long width, long height,
			String impression, String subImpression, long ttl, long timer) {
		this.url = url;
		this.width = width;
		this.height = height;
		this.impression = impression;
		this.subImpression = subImpression;
		this.ttl = ttl;
		this.timer = timer;
	}

	/**
	 * The string getters turn a null field into an empty string through Optional, so they never
	 * return null; the numeric fields default to 0 through the no-argument constructor.
	 */
	public String getUrl() {
		return Optional.ofNullable(url).orElse("");
	}

	public long getWidth() {
		return width;
	}

	public long getHeight() {
		return height;
	}

	public String getImpression() {
		return Optional.ofNullable(impression).orElse("");
	}

	public String getSubImpression() {
		return Optional.ofNullable(subImpression).orElse("");
	}

	public long getTtl() {
		return ttl;
	}
	
	public long getTimer() {
		return timer;
	}
	

}
