/*
 * A Retrofit GET of /versions.json, delivered as a VersionConstraint Observable.
 */
package lv.inbox.mailapp.versioncheck;

import retrofit2.http.GET;

import rx.Observable;

public interface VersionService {
    @GET("/versions.json")
    Observable<VersionConstraint> constraints();
}
