/*
 * Binds rows of a mail envelope cursor into a RecyclerView list. Each row shows the sender or
 * recipient, subject, date, attachment, importance and reply/forward/unread markers, an optional
 * strip of user labels, and an avatar that promotion styling can replace. Selection is kept as a
 * set of row ids; taps on the checkbox, overlay or avatar report to the item-check listener.
 * Swipes and swipe-panel buttons either delete a row or toggle its read state through the injected
 * listeners and the envelope data source, and only the most recently opened swipe row is
 * remembered so the previous one can be closed. Labels come from a view-model flow bridged into an
 * Rx observable with one subscription per holder, and setPromotion must be called before promotion
 * styling can apply.
 */
package lv.inbox.mailapp.activity.main;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v7.widget.CursorAdapter;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.dmstocking.optional.java.util.Optional;
import com.google.android.flexbox.AlignItems;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReference;
import java.util.stream.Collectors;

import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Job;

import lv.inbox.android.avatar.AvatarProvider;
import lv.inbox.mailapp.R;
import lv.inbox.mailapp.dal.envelope.EnvelopeHelper;
import lv.inbox.mailapp.dal.envelope.RXEnvelopeDataSource;
import lv.inbox.mailapp.rest.model.EmailAddress;
import lv.inbox.mailapp.rest.model.Envelope;
import lv.inbox.mailapp.util.AndroidUtils;
import lv.inbox.mailapp.util.AppConf;
import lv.inbox.mailapp.util.DateUtil;
import lv.inbox.mailapp.util.Prefs;
import lv.inbox.v2.labels.JavaFlow;
import lv.inbox.v2.labels.api.UserLabelApiRepositoryImpl;
import lv.inbox.v2.labels.data.UserLabel;
import lv.inbox.v2.labels.data.UserLabelViewModel;
import lv.inbox.v2.labels.data.UserLabelsRepositoryImpl;
import lv.inbox.v2.promotion.data.PromotionListResponse;
import lv.inbox.v2.promotion.data.ReadUnreadItemList;

import ru.rambler.libs.swipe_layout.SwipeLayout;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.SerialSubscription;
import rx.subscriptions.Subscriptions;

import timber.log.Timber;

/**
 * Extends a cursor-backed adapter whose cursor overload of onBindViewHolder binds each row. The
 * adapter keeps list-wide UI state across binds: the selection, the open swipe row and the highest
 * animated position.
 */
public class EnvelopeCursorRecyclerViewAdapter extends CursorAdapter<EnvelopeCursorRecyclerViewAdapter.EnvelopeHolder> {

    final private static String TAG = "EnvelopeCursorRecyclerViewAdapter";

    /**
     * Searched with Arrays.binarySearch in getFromByEnvelope, so the entries must stay in
     * ascending order; "INBOX/draft" sorts before "INBOX/sent", and any added folder must go in at
     * its sorted place.
     */
    private static String[] SPECIAL_FOLDERS = {"INBOX/draft", "INBOX/sent"};

    private final OnItemClickListener listener;
    private final OnItemLongClickListener longClickListener;
    private final OnItemDelete deleteListener;
    private final OnItemMarkRead markReadListener;
    private EnvelopeCursorAdapter.ItemCheckListener itemCheckListener;
    private final RXEnvelopeDataSource ds;
    private PromotionListResponse promotionLiveData;
    /**
     * Ids from cursor column 0 of checked rows; they survive recycling because every bind reads
     * them back into the checkbox.
     */
    private Set<Long> mSelected = new HashSet<Long>();
    private int layoutResourceId;
    private AppConf appConf;
    private final AvatarProvider avatarProvider;
    private final boolean isAvatarEnabled;
    private String fullFolderName;
    private FragmentArgs fragArgs;
    private Context context;
    /**
     * The row whose swipe panel opened most recently, so a newly swiped row can close it; it is
     * cleared when a swipe reaches its clamp.
     */
    private SwipeLayout lastSwipeLayoutL;
    private final int iconAttachAttr;
    /**
     * Highest adapter position already animated; starting at -1 lets position 0 animate on the
     * first bind.
     */
    private int lastPosition = -1;
    private List<UserLabel> userLabelList = new ArrayList<>();

    UserLabelsRepositoryImpl userLabelsRepository;

    UserLabelApiRepositoryImpl userLabelApiRepository;

    UserLabelViewModel userLabelViewModel;


    public EnvelopeCursorRecyclerViewAdapter(int textViewResourceId,
                                             String fullFolderName,
                                             Context context,
                                             Cursor c,
                                             boolean autoRequery,
                                             AppConf appConf,
                                             AvatarProvider avatarProvider,
                                             Prefs prefs,
                                             OnItemClickListener listener,
                                             EnvelopeCursorAdapter.ItemCheckListener itemCheckListener,
                                             OnItemLongClickListener longClickListener,
                                             OnItemDelete deleteListener,
                                             OnItemMarkRead markReadListener,
                                             RXEnvelopeDataSource ds,
                                             FragmentArgs fragArgs,
                                             UserLabelApiRepositoryImpl userLabelApiRepository,
                                             UserLabelsRepositoryImpl userLabelsRepository,
                                             UserLabelViewModel userLabelViewModel

    ) {
        super(context, c, 2);
        this.layoutResourceId = textViewResourceId;
        this.context = context;
        this.fullFolderName = fullFolderName;
        this.appConf = appConf;

        this.avatarProvider = avatarProvider;
        // The attachment icon is resolved from the theme once here rather than on every bind. If
        // the theme lacks iconAttach, the bundled attach drawable is used, and the TypedArray is
        // recycled right away.
        TypedArray styledAttributes =
                context.getTheme().obtainStyledAttributes(new int[]{R.attr.iconAttach});
        this.iconAttachAttr = styledAttributes.getResourceId(0, R.drawable.ic_action_attach);
        styledAttributes.recycle();

        // The avatar preference is read once, so changing it affects only adapters created
        // afterwards.
        this.isAvatarEnabled = prefs.isAvatarsEnabled();
        this.listener = listener;
        this.itemCheckListener = itemCheckListener;
        this.longClickListener = longClickListener;
        this.deleteListener = deleteListener;
        this.markReadListener = markReadListener;
        this.ds = ds;
        this.fragArgs = fragArgs;

        this.userLabelApiRepository = userLabelApiRepository;
        this.userLabelsRepository = userLabelsRepository;
        this.userLabelViewModel = userLabelViewModel;

    }

    /**
     * Bridges the view model's label flow into an Rx Observable: each emitted list goes out
     * through onNext, and unsubscribing cancels the collecting Job. This code never calls
     * onCompleted, so a subscriber stays attached until it unsubscribes.
     */
    private Observable<List<UserLabel>> getUserLabels() {
        // The scope carries EmptyCoroutineContext, adding no parent job of its own, so
        // cancellation goes through the returned Job.
        CoroutineScope scope = () -> EmptyCoroutineContext.INSTANCE;
        return Observable.create(emitter -> {
            Job job = JavaFlow.collectInJava(
                    scope,
                    userLabelViewModel.getAllLabels(),
                    labels -> {
                        emitter.onNext(labels);
                        return Unit.INSTANCE;
                    });
            emitter.add(Subscriptions.create(() -> job.cancel(null)));
        });
    }

    /**
     * Animates the remembered open row back to closed; the field is read into a local so the null
     * check and the call see the same row.
     */
    public void close() {
        SwipeLayout lastSwipeLayoutL = this.lastSwipeLayoutL;
        if (lastSwipeLayoutL != null) lastSwipeLayoutL.animateReset();
    }

    /**
     * Read inside swipe callbacks; while it is false, any swipe that begins is snapped back at
     * once.
     */
    private volatile boolean swipeEnable = true;

    public void enableSwipe(boolean enableLocal) {
        this.swipeEnable = enableLocal;
    }

    /**
     * Flips one id's selection; selectView calls notifyDataSetChanged so every visible checkbox is
     * rebound from mSelected.
     */
    public void toggleSelection(long id) {
        selectView(id, !mSelected.contains(id));
    }

    public void selectView(long id, boolean value) {
        if (value)
            mSelected.add(id);
        else
            mSelected.remove(id);
        notifyDataSetChanged();
    }

    public void removeSelection() {
        mSelected.clear();
        notifyDataSetChanged();
    }

    public int getSelectedCount() {
        return mSelected.size();
    }

    /**
     * Returns the live set rather than a copy, so a caller that modifies it changes the selection
     * without a redraw.
     */
    public Set<Long> getSelectedIds() {
        return mSelected;
    }

    @NonNull
    @Override
    public EnvelopeHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // create a new view
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View rowView = inflater.inflate(layoutResourceId, parent, false);
        EnvelopeHolder vh = new EnvelopeHolder(rowView, parent);
        return vh;
    }

    @Override
    public int getItemCount() {
        // With no cursor the list is simply empty.
        if (getCursor() != null) {
            return getCursor().getCount();
        } else {
            return 0;
        }
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull EnvelopeHolder holder) {
        // Stops a running slide-in and snaps the swipe panel shut, so a recycled row never
        // reappears half-animated or half-swiped.
        holder.view.clearAnimation();
        holder.swipeLayout.reset();
    }

    @Override
    public void onBindViewHolder(@NonNull EnvelopeHolder holder, int pos) {
        // The base class binds the row first, then the slide-in is applied by adapter position.
        super.onBindViewHolder(holder, pos);
        setAnimation(holder.view, pos);
    }

    private void toogleRead(EnvelopeHolder viewHolder, long id, boolean unseen) {
        // The unseen flag captured at bind time goes to the listener, so true means the row was
        // unread when bound and the listener picks the new state; the panel then animates closed.
        markReadListener.onItemMarkRead(id, unseen, viewHolder.view);
        viewHolder.swipeLayout.animateReset();
    }

    @Override
    public void onBindViewHolder(EnvelopeHolder holder, Cursor cursor) {
        // Column 0 of the cursor is the row id, used as the view tag, the selection key and the
        // callback argument. The position is captured now, so the click listener reports the
        // position the row had when it was bound.
        final Envelope env = EnvelopeHelper.cursorToEnvelope(cursor, appConf);
        final long id = cursor.getLong(0);
        final int position = cursor.getPosition();
        final boolean unSeen = env.isUnseen();
        holder.view.setTag(id);
        holder.checkbox.setChecked(mSelected.contains(id));
        holder.item.setOnClickListener(v -> {
            listener.onItemClick(env, position, id, v);
        });
        holder.item.setOnLongClickListener(v -> {
            longClickListener.onItemLongClick(id, v);
            return true;
        });
        EmailAddress from = getFromByEnvelope(env);

        // Cleared before the promotion styling further down may set a row background, so a
        // recycled row does not keep another envelope's color.
        holder.view.setBackgroundColor(android.R.color.transparent);


        final String noSubject = "(" + context.getString(R.string.no_subject) + ")";
        holder.setUnread(env.isUnseen());
        holder.subject.setText(env.getSubjectWithDefault(noSubject));
        holder.from.setText(from.toString());

        final TypedValue color = new TypedValue();
        final Resources.Theme theme = context.getTheme();
        Typeface tfFrom = Typeface.DEFAULT;
        // Unread rows use the sender-color attribute and a bold sender, and read rows use the
        // subject-color attribute. The same resolved color goes to sender, date and subject,
        // though promotion text colors may later override sender and subject.
        if (env.isUnseen()) {
            theme.resolveAttribute(R.attr.colorTextFromMessageList, color, true);
            tfFrom = Typeface.DEFAULT_BOLD;
        } else {
            theme.resolveAttribute(R.attr.colorTextSubjectMessageList, color, true);
        }
        holder.from.setTextColor(color.data);
        holder.date.setTextColor(color.data);
        holder.subject.setTextColor(color.data);
        holder.from.setTypeface(tfFrom);
        // Before ICS the raw date string is shown; later versions format the received time through
        // DateUtil.
        if (AndroidUtils.isPreICS()) {
            holder.date.setText(env.getDateAsIs());
        } else {
            holder.date.setText(
                    DateUtil.dateToString(env.getRecievedDateTime(), context));
        }

        // A transparent drawable is set instead of leaving the slot alone, so a recycled row never
        // keeps another envelope's attachment icon.
        Drawable openAttach = env.isHasAttachments()
                ? context.getDrawable(iconAttachAttr)
                : new ColorDrawable(android.R.color.transparent);

        holder.attach.setImageDrawable(openAttach);

        if (env.isImportant()) {
            holder.isImportant.setVisibility(View.VISIBLE);
            holder.isImportant.setMaxHeight(20);
            holder.isImportant.setMaxWidth(20);
        } else {
            holder.isImportant.setVisibility(View.GONE);
        }

        // Only one marker shows, by precedence: replied beats forwarded, which beats the unread
        // dot. A read message that was neither answered nor forwarded hides the marker.
        holder.flag.setVisibility(View.VISIBLE);
        if (env.isAnswered()) {
            holder.flag.setImageDrawable(
                    context.getResources().getDrawable(R.drawable.dot_replied));
        } else if (env.isForwarded()) {
            holder.flag.setImageDrawable(
                    context.getResources().getDrawable(R.drawable.dot_forwarded));
        } else if (env.isUnseen()) {
            holder.flag.setImageDrawable(
                    context.getResources().getDrawable(R.drawable.dot));
        } else {
            holder.flag.setVisibility(View.GONE);
        }


        holder.checkbox.setChecked(mSelected.contains(id));

        holder.checkbox.setOnClickListener(v -> itemCheckListener.onItemChecked(id));

        // The overlay exists only in some row layouts. When present, it is raised above the row so
        // taps on it toggle selection instead of opening the message.
        if (holder.overlay != null) {
            holder.overlay.bringToFront();
            holder.overlay.setClickable(true);
            holder.overlay.setOnClickListener(v -> itemCheckListener.onItemChecked(id));
        }

        // Created on every bind and shared by the label callback and the layout listener below,
        // which reads visible positions from this same manager.
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);

        // Holds this envelope's filtered labels so the expand click can reuse the list that the
        // subscription produced most recently.
        AtomicReference<List<UserLabel>> userLabels = new AtomicReference<>();

        int isUserLabelExist = env.getFlags();

        try {

            // Label lookup runs only when the envelope's flags value is 64 or more.
            if(isUserLabelExist>=64){
                List<Integer> labelsIdList = env.getLabelsIdList();
                // Labels arrive asynchronously on the main thread. The flow keeps emitting, so
                // each emission rebuilds the adapter and adds another item decoration to this
                // holder's list view, until the holder is bound again.
                holder.labelsSubscription.set(getUserLabels()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(labels -> {
                                    // Keeps only labels whose id appears in the envelope's label
                                    // id list; streams need Nougat, so older devices use the
                                    // equivalent loop. For ids [3, 7] and labels with ids 1, 3, 5
                                    // and 7, the result holds labels 3 and 7 in the order the flow
                                    // delivered them.
                                    if(AndroidUtils.isPostNougat()){
                                        userLabels.set(labels
                                                .stream()
                                                .filter(label -> labelsIdList.contains(label.get_id()))
                                                .collect(Collectors.toList()));
                                    }else{
                                        List<UserLabel> temp = new ArrayList<>();
                                        for(UserLabel label : labels){
                                            if(labelsIdList.contains(label.get_id())){
                                                temp.add(label);
                                            }
                                        }
                                        userLabels.set(temp);
                                    }

                                    // The label adapter gets the activity found by unwrapping the
                                    // adapter's context.
                                    LabelRecyclerViewAdapter adapter = new LabelRecyclerViewAdapter(FragmentComponentManager.findActivity(context), userLabels.get());
                                    holder.labelListView.setLayoutManager(linearLayoutManager);
                                    holder.labelListView.addItemDecoration(new HideLastUserLabelDecorator());
                                    holder.labelListView.setVisibility(View.VISIBLE);
                                    holder.labelListView.setAdapter(adapter);

                                },
                                error -> {
                                    Log.e(TAG, "Got error while fetching labels", error);
                                }
                        ));

            }else{
                // Replacing the serial subscription unsubscribes any label collection left over
                // from the holder's previous envelope. A new adapter, built while the reference is
                // still unset, replaces the labels shown for that envelope.
                holder.labelsSubscription.set(Subscriptions.empty());
                LabelRecyclerViewAdapter adapter = new LabelRecyclerViewAdapter(FragmentComponentManager.findActivity(context), userLabels.get());
                holder.labelListView.setAdapter(adapter);
            }

        } catch (Exception ex) {
            // A failure while subscribing or building the adapter is only logged; the rest of the
            // row still binds.
            Log.e(TAG, "Got error while fetching labels", ex);
        }

        // once laid out, collapse the labels that don't fit into a "+N more" chip
        holder.labelListView.post(() -> {
            // Attached after a post so it sees the label list's next layout; it acts on the first
            // layout change and then removes itself.
            holder.labelListView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    // This is -1 when no label fits completely; with at least one label, no chip
                    // is then made and every child is blanked.
                    int visibleViews = linearLayoutManager.findLastCompletelyVisibleItemPosition();

                    // Example: with 5 labels and index 2 the last fully visible, 2 < 4 holds.
                    // Child 2 becomes a gray "+3 more" chip covering labels 2 to 4, and children 3
                    // and 4 turn transparent with blank text.
                    if(visibleViews<linearLayoutManager.getItemCount()-1){
                        ViewGroup container = (ViewGroup) v;

                        for (int i =0; i<=linearLayoutManager.getItemCount()-1; i++) {
                            if(i>=visibleViews){
                                CardView labelOverlay = (CardView) container.getChildAt(i);

                                if(i==visibleViews){
                                    labelOverlay.setCardBackgroundColor(Color.GRAY);
                                    ((TextView)labelOverlay.getChildAt(0)).setText("+"+ (linearLayoutManager.getItemCount() - visibleViews)+" more");
                                    // Tapping the chip swaps in a wrapping flexbox manager and an
                                    // adapter over the full filtered list, so every label shows on
                                    // as many lines as needed. The layout listener has already
                                    // removed itself by then, so the collapsing does not run
                                    // again.
                                    holder.labelListView.getChildAt(i).setOnClickListener(v2 -> {
                                        FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(EnvelopeCursorRecyclerViewAdapter.this.context);

                                        layoutManager.setFlexWrap(FlexWrap.WRAP);
                                        layoutManager.setFlexDirection(FlexDirection.ROW);
                                        layoutManager.setAlignItems(AlignItems.CENTER);
                                        holder.labelListView.setLayoutManager(layoutManager);
                                        ExtendedLabelRecyclerViewAdapter adapter = new ExtendedLabelRecyclerViewAdapter(userLabels.get());
                                        holder.labelListView.setAdapter(adapter);
                                    });
                                }else{
                                        // Items past the chip are blanked by color and text rather
                                        // than removed, so the adapter's item count and the chip's
                                        // slot stay unchanged.
                                        if(labelOverlay!=null){
                                            labelOverlay.setCardBackgroundColor(Color.TRANSPARENT);
                                            labelOverlay.setBackgroundColor(Color.TRANSPARENT);
                                            ((TextView)labelOverlay.getChildAt(0)).setText("                                                ");
                                        }
                                }

                            }
                        }

                    }
                    // Removing the listener after its first call keeps later layout passes,
                    // including the flexbox expansion, from collapsing the labels again.
                    v.removeOnLayoutChangeListener(this);
                }
            });

        });

        // Re-enabled on every bind because a clamp-triggered delete turns swiping off, and a
        // recycled holder must be able to swipe again.
        holder.swipeLayout.setSwipeEnabled(true);
        holder.swipeLayout.setLeftSwipeEnabled(true);
        holder.swipeLayout.setRightSwipeEnabled(true);

        holder.deleteButton.setOnClickListener(v -> {
            doDelete(id, holder);
        });
        holder.deleteView.setOnClickListener(v -> {
            // This view drops its own click listener before deleting, so a repeated tap cannot
            // send a second delete for the same id; the next bind installs the listener again.
            v.setOnClickListener(null);
            doDelete(id, holder);
        });
        holder.markView.setOnClickListener(v -> {
            toogleRead(holder, id, unSeen); });
        holder.unMarkView.setOnClickListener(v -> {
            toogleRead(holder, id, unSeen);
        });
        holder.toggleView.setOnClickListener(v -> {
            toogleRead(holder, id, unSeen);
        });
        // Swiping left to the clamp deletes, and swiping right to the clamp toggles read state.
        // Beginning a swipe, or reaching the left sticky edge while moving right, records this
        // layout as the open one.
        holder.swipeLayout.setOnSwipeListener(new SwipeLayout.OnSwipeListener() {
            @Override
            public void onBeginSwipe(SwipeLayout swipeLayout, boolean moveToRight) {
                // When swiping is disabled, the layout is snapped back but still recorded as the
                // last open one.
                if (!swipeEnable) swipeLayout.reset();
                toogle(swipeLayout);
            }

            @Override
            public void onSwipeClampReached(SwipeLayout swipeLayout, boolean moveToRight) {
                if (!moveToRight) {
                    // Swiping is turned off first so the row being deleted cannot be swiped again
                    // before it disappears.
                    swipeLayout.setSwipeEnabled(false);
                    doDelete(id, holder);
                } else {
                    toogleRead(holder, id, unSeen);
                }
                lastSwipeLayoutL = null;
            }

            @Override
            public void onLeftStickyEdge(SwipeLayout swipeLayout, boolean moveToRight) {
                Timber.tag(TAG).d("onLeftStickyEdge, moveToRight: " + moveToRight);
                if (!moveToRight) return;
                toogle(swipeLayout);
            }

            @Override
            public void onRightStickyEdge(SwipeLayout swipeLayout, boolean moveToRight) {
                Timber.tag(TAG).d("onRightStickyEdge, moveToRight: " + moveToRight);
            }

            private void toogle(SwipeLayout swipeLayout) {
                // Closes the previously open row when a different one starts moving, so only the
                // newest panel stays open; the same row swiping again is left alone.
                if (lastSwipeLayoutL != null && lastSwipeLayoutL != swipeLayout) {
                    Timber.tag(TAG).d("doing reset");
                    lastSwipeLayoutL.animateReset();
                }
                lastSwipeLayoutL = swipeLayout;
            }
        });

        try {
            // A missing or "0" promotion config gets the plain avatar. Any exception in this block
            // falls back to the plain avatar too, including an unset promotion list or a color
            // string that Color.parseColor rejects; a background or text color already applied
            // before the failure stays.
            if (env.getPromotion().getConfig() == null || env.getPromotion().getConfig().equals("0")){
                avatarLoad(holder, from, id);
                return;
            }
            // Unread and read promotion rows take their icon, background and text color from the
            // matching half of the promotion entry. A missing icon falls back to the plain avatar,
            // a missing background keeps the cleared one, and a missing text color keeps the theme
            // color.
            if(env.isUnseen()&& isEnvelopeContainsPromotion(env,promotionLiveData)){

                ReadUnreadItemList obj = getPromotionObjet(promotionLiveData,env);
                Optional.ofNullable(obj.getUnRead().getIcoUnread())
                        .ifPresentOrElse(iconUnRead ->{
                            avatarProvider.loadInto(from, holder.avatar, Uri.parse(iconUnRead));
                            // With a promotion icon, a tap on the avatar still toggles selection,
                            // as it does in avatarLoad.
                            holder.avatar.setOnClickListener(v -> itemCheckListener.onItemChecked(id));
                        }, ()->{
                            avatarLoad(holder, from, id);
                        });

                Optional.ofNullable(obj)
                        .flatMap(f-> Optional.ofNullable(f.getUnRead().getBackgroundUnread()))
                        .ifPresent(backgroundUnRead -> holder.view.setBackgroundColor(Color.parseColor(backgroundUnRead)));

                Optional.ofNullable(obj)
                        .flatMap(f-> Optional.ofNullable(f.getUnRead().getTextUnread()))
                        .ifPresentOrElse(textUnRead ->{
                            holder.subject.setTextColor(Color.parseColor(textUnRead));
                            holder.from.setTextColor(Color.parseColor(textUnRead));
                        }, ()->{});

            }else if(isEnvelopeContainsPromotion(env,promotionLiveData)){
                ReadUnreadItemList obj = getPromotionObjet(promotionLiveData,env);
                Optional.ofNullable(obj.getRead().getIcoRead())
                        .ifPresentOrElse(iconRead ->{
                            avatarProvider.loadInto(from, holder.avatar, Uri.parse(iconRead));
                            holder.avatar.setOnClickListener(v -> itemCheckListener.onItemChecked(id));
                        }, () ->{
                            avatarLoad(holder, from, id);
                        });

                Optional.ofNullable(obj)
                        .flatMap(f-> Optional.ofNullable(f.getRead().getBackgroundRead()))
                        .ifPresent(backgroundRead -> holder.view.setBackgroundColor(Color.parseColor(backgroundRead)));

                Optional.ofNullable(obj)
                        .flatMap(f-> Optional.ofNullable(f.getRead().getTextRead()))
                        .ifPresentOrElse(textRead ->{
                            holder.subject.setTextColor(Color.parseColor(textRead));
                            holder.from.setTextColor(Color.parseColor(textRead));
                        }, ()->{});

            }else {
                avatarLoad(holder, from, id);
            }
        }catch (Exception e){
            avatarLoad(holder, from, id);
        }
    }


    /**
     * Must be set before rows with a non-"0" promotion config bind; until then those rows land in
     * onBindViewHolder's catch block and get the plain avatar. No redraw is requested here, so
     * rows already bound keep their styling until they bind again.
     */
    public void setPromotion(PromotionListResponse promotionLiveData){
        this.promotionLiveData = promotionLiveData;
    }


    /**
     * Serializes the promotion response to a Gson tree and parses it back, so the lookup runs on a
     * newly built object rather than the stored one. The entry is then fetched by the envelope's
     * promotion config key.
     */
    private ReadUnreadItemList getPromotionObjet(PromotionListResponse promotionLiveData, Envelope envelope){


        JsonElement obj =new Gson().toJsonTree(promotionLiveData);
        JsonObject parse = obj.getAsJsonObject();

        Gson gson = new Gson();
        PromotionListResponse readUnreadList = gson.fromJson(parse, PromotionListResponse.class);
        return readUnreadList.getApp_promotion().get(envelope.getPromotion().getConfig());

    }

    private void avatarLoad(EnvelopeHolder holder, EmailAddress from, long id     ){
        // With avatars turned off, or no avatar view in the layout, the view is hidden when it
        // exists. Otherwise the provider loads the address's image with no explicit URI, and a tap
        // on the avatar toggles selection.
        if (isAvatarEnabled && (holder.avatar != null)) {
            avatarProvider.loadInto(from, holder.avatar, null);
            holder.avatar.setOnClickListener(v -> itemCheckListener.onItemChecked(id));
        } else {
            if (holder.avatar != null)
                holder.avatar.setVisibility(View.GONE);
        }
    }

    private boolean isEnvelopeContainsPromotion(Envelope envelope,
                                                PromotionListResponse promotionLiveData) {
        // True when the promotion list has an entry for the envelope's config key. It throws if no
        // list was set, and the caller catches that.
        return promotionLiveData.getApp_promotion().get(envelope.getPromotion().getConfig()) != null;
    }

    private void doDelete(long id, EnvelopeHolder holder) {
        // When the fragment is showing envelopes from a push, the id is dropped from that list
        // first. The data source then sets state 4 on an IO thread and only logs the outcome,
        // while the delete listener is told at once without waiting for that result.
        if (EnvelopeListFragment.isShowingRecentFromPush(fragArgs.getNewIdsFromPush())) {
            fragArgs.deleteShowingIdFromPush(id);
        }
        fragArgs.getNewIdsFromPush();
        ds.setEnvelopeState(id, 4)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .forEach(evtId -> {
                    Timber.tag(TAG).d("Hidden: " + id);
                }, e -> Timber.tag(TAG).e(e, "error while hiding " + id));
        deleteListener.onItemDelete(id, holder.view);
    }

    /**
     * Получить адрес отправителя (или получателя, если письмо из Черновиков и Отправленных).
     * @param env
     */
    private EmailAddress getFromByEnvelope(Envelope env) {
        // binarySearch returns a negative index for folders outside SPECIAL_FOLDERS: for "INBOX"
        // the sender list is used, and for "INBOX/sent" the recipient list. An empty list yields a
        // placeholder address with the localized unknown name.
        EmailAddress[] tos =
                Arrays.binarySearch(SPECIAL_FOLDERS, fullFolderName) < 0
                        ? env.getFroms()
                        : env.getTo();
        return tos.length > 0 ? tos[0]
                : new EmailAddress(context.getString(R.string.unknown), "unknown@unknown");
    }

    private void setAnimation(View viewToAnimate, int position) {
        // If the bound view wasn't previously displayed on screen, it's animated
        if (position > lastPosition) {
            Animation animation = AnimationUtils.loadAnimation(context, android.R.anim.slide_in_left);
            viewToAnimate.startAnimation(animation);
            lastPosition = position;
        }
    }

    /**
     * Overridden with an empty body so the base class's content-change handling does not run.
     */
    @Override
    public void onContentChanged() {
        // do nothing
    }

    /**
     * Looks up every row view once per holder. The avatar and overlay views may be absent in some
     * layouts and are null-checked where used. labelsSubscription holds the holder's current label
     * subscription, and setting it unsubscribes the previous one.
     */
    public static class EnvelopeHolder extends RecyclerView.ViewHolder {
        final View view;
        final ViewGroup parent;
        final TextView subject;
        final TextView from;
        final TextView date;
        final ImageView attach;
        final CheckBox checkbox;
        final ImageView isImportant;
        final ImageView flag;
        final SwipeLayout swipeLayout;
        final View deleteView;
        final ImageView deleteButton;
        final ImageView markView;
        final ImageView unMarkView;
        final TextView markText;
        ImageView avatar;
        ImageView overlay;
        final RecyclerView labelListView;
        final SerialSubscription labelsSubscription = new SerialSubscription();
        final View toggleView;
        final View item;

        public EnvelopeHolder(View row, ViewGroup parent) {
            super(row);
            view = row;
            subject = row.findViewById(R.id.textSubject);
            from = row.findViewById(R.id.textFrom);
            date = row.findViewById(R.id.testDate);
            attach = row.findViewById(R.id.message_list_item_attachemt);
            checkbox = row.findViewById(R.id.message_selected_checkbox);
            isImportant = row.findViewById(R.id.flag_important);
            flag = row.findViewById(R.id.message_flag);
            swipeLayout = itemView.findViewById(R.id.swipe_layout);
            deleteView = itemView.findViewById(R.id.right_view);
            deleteButton = (ImageView) itemView.findViewById(R.id.delete_button);
            markView = (ImageView) itemView.findViewById(R.id.mark_button);
            unMarkView = (ImageView) itemView.findViewById(R.id.unmark_button);
            markText = itemView.findViewById(R.id.mark_text);
            labelListView = row.findViewById(R.id.label_list);
            toggleView = itemView.findViewById(R.id.left_view);
            item = itemView.findViewById(R.id.message_list_item);
            try {
                overlay = row.findViewById(R.id.checkbox_overlay);
            } catch (Throwable t) {
                //ignore
            }
            try {
                avatar = row.findViewById(R.id.avatar);
            } catch (Throwable t) {
                //ignore
            }
            this.parent = parent;
        }

        public void setUnread(boolean unread) {
            // An unread row shows the unmark button with a mark-as-read caption, and a read row
            // shows the reverse; both buttons call the same read toggle.
            if (unread) {
                markText.setText(R.string.mark_as_read);
                unMarkView.setVisibility(View.VISIBLE);
                markView.setVisibility(View.GONE);
            } else {
                markText.setText(R.string.mark_as_unread);
                unMarkView.setVisibility(View.GONE);
                markView.setVisibility(View.VISIBLE);
            }
        }
    }

    public interface OnItemClickListener {
        void onItemClick(Envelope item, long position, long id, View view);
    }

    public interface OnItemLongClickListener {
        void onItemLongClick(long id, View view);
    }

    public interface OnItemDelete {
        void onItemDelete(long id, View view);
    }

    public interface OnItemMarkRead {
        /**
         * unseen is the state captured when the row was bound, not the state to set.
         */
        void onItemMarkRead(long id, boolean unseen, View view);
    }
}
