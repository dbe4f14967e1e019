/*
 * Exposes the user label list as an RxJava Observable for Java callers. On each subscribe it
 * fetches a UserLabelViewModel from the owner's ViewModelStore and collects the view model's label
 * Flow through JavaFlow.collectInJava. Each emitted list is forwarded to the subscriber with
 * onNext, and the collection Job is cancelled when the subscriber unsubscribes.
 */
package lv.inbox.v2.labels.data;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Job;

import lv.inbox.v2.labels.JavaFlow;
import lv.inbox.v2.labels.api.UserLabelApiRepositoryImpl;

import rx.Observable;
import rx.Subscriber;
import rx.subscriptions.Subscriptions;

public class UserLabelJavaObservable {

    public Observable<List<UserLabel>> getUserLabels(ViewModelStoreOwner owner, UserLabelsRepositoryImpl userLabelsRepository, UserLabelApiRepositoryImpl userLabelApiRepository) {
        // The scope has an empty context, so it has no Job and no dispatcher; the collection's own
        // Job is cancelled when the subscriber unsubscribes.
        CoroutineScope scope = () -> EmptyCoroutineContext.INSTANCE;
        return Observable.create(subscriber -> {
            // ViewModelProvider calls this factory only when the owner has no UserLabelViewModel
            // stored yet. Otherwise it returns the stored one, and the two repository arguments
            // are not used.
            UserLabelViewModel userLabelViewModel = new ViewModelProvider(owner, new ViewModelProvider.Factory() {
                @NonNull
                @Override
                public <T extends ViewModel> T create(@NonNull Class<T> modelClass) {
                    return (T) new UserLabelViewModel(userLabelsRepository, userLabelApiRepository);
                }
            }).get(UserLabelViewModel.class);

            Job job = JavaFlow.collectInJava(scope, userLabelViewModel.getAllLabels(), labels -> {
                subscriber.onNext(labels);
                return Unit.INSTANCE;
            });
            // Ties the Job to the subscription, so unsubscribing stops the Flow collection instead
            // of leaving it running.
            subscriber.add(Subscriptions.create(() -> job.cancel(null)));
        });

    }

}
