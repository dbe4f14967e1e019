/*
 * Returns one message, first from a JSON copy in the app cache directory and otherwise from
 * MailApiService, writing what arrives back to that file. The first stage turns the cache file
 * into an Optional. That Optional is empty when the file is missing or cannot be read or parsed,
 * so a damaged file simply leads to a network fetch. The flatMap then either emits the cached
 * message or hands back the network observable.
 */
package lv.inbox.mailapp.rest.retrofit;

import android.accounts.Account;
import android.content.Context;
import android.util.Log;

import com.github.dmstocking.optional.java.util.Optional;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.net.URLEncoder;

import lv.inbox.mailapp.rest.model.Message;

import rx.Observable;

public class CachedMessageApiService {
    private static final String TAG = "CachedMessageApiService";

    private final MailApiService mailApiService;
    private final Gson gson;
    private final Context context;

    public CachedMessageApiService(MailApiService mailApiService, Context context, Gson gson) {
        this.mailApiService = mailApiService;
        this.gson = gson;
        this.context = context;
    }

    public Observable<Message> message(String accountName, String folder, long msguid, String textType, boolean peek, boolean remoteImages, long maxSize) {
        // The key covers account, folder, uid, remote-image choice and text type but not peek or
        // maxSize, so a cached copy is reused whatever those are. Encoding keeps folder separators
        // out of the path: "acct", "INBOX/Sub", 42, false, "html" gives
        // "acct_INBOX%2FSub_42_false.html" instead of a file inside a subdirectory.
        String cacheKey = URLEncoder.encode(accountName + "_" + folder + "_" + msguid + "_" + remoteImages + "." + textType);

        File messageFile = new File(context.getCacheDir(), cacheKey);

        Observable<Message> result = Observable.<Optional<Message>>create(emitter -> {
            Optional<Message> mesageOpt = Optional.empty();
            if (!messageFile.exists()) {
                emitter.onNext(mesageOpt);
            } else {
                try {
                    Reader reader = new FileReader(messageFile);
                    Message cache = gson.fromJson(reader, Message.class);
                    mesageOpt = Optional.of(cache);
                    emitter.onNext(mesageOpt);
                    reader.close();
                } catch (Exception e) {
                    emitter.onNext(mesageOpt);
                }
            }
            emitter.onCompleted();

        }).flatMap(optional -> {
            if (optional.isPresent()) {
                return Observable.just(optional.get());
            }

            Observable<Message> messageObservable = mailApiService.message(accountName, folder, msguid, textType, peek, remoteImages, maxSize);

            // Each message the request emits is serialized over the cache file. Write failures are
            // dropped, so the caller still gets the message, just without a cache entry.
            messageObservable.forEach(message -> {
                try {
                    Writer writer = new FileWriter(messageFile);
                    gson.toJson(message, writer);

                    writer.close();
                } catch (IOException e) {
                    //ignore
                }
            }, error -> {
                Log.e(TAG, "Failed to read message", error);
            });

            return messageObservable;
        });

        return result;
    }

    public interface Factory {
        CachedMessageApiService create(Account account);
    }
}
