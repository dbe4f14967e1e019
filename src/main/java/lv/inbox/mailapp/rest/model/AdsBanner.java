/*
 * A Serializable holder for two banner slots, each an AdsBannerInfo; the public field names match
 * the ID and APP_MQUOTA constants.
 */
package lv.inbox.mailapp.rest.model;

import java.io.Serializable;

public class AdsBanner implements Serializable {

	public static final String PROMOTION_IDENTIFIER = "app_promotion";
	public static final String ID = "app_top";
	public static final String APP_MQUOTA = "app_mquota";
	
	public AdsBannerInfo app_top;
	public AdsBannerInfo app_mquota;
	
	public AdsBanner() {
		this(null);
	}
	
	public AdsBanner(AdsBannerInfo adsBannerInfo) {
		this.app_top = adsBannerInfo;
	}
	
	public AdsBannerInfo getAdsBannerInfo() {
		return app_top;
	}

}
