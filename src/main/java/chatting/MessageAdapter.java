package chatting;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import androidx.appcompat.app.AppCompatActivity;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;

import app.R;
import app.common.PermissionRequester;
import app.functions.NoArgFunction;

import chatting.balloon.BaseMessageViewHolder;
import chatting.balloon.DisconnectBalloon;
import chatting.balloon.LinkMessageViewHolder;
import chatting.balloon.MeAudioBalloon;
import chatting.balloon.MeFaceTalkBalloon;
import chatting.balloon.MeImageBalloon;
import chatting.balloon.MeImageTimeoutBalloon;
import chatting.balloon.MeTextBalloon;
import chatting.balloon.MeVideoBalloon;
import chatting.balloon.MeVoiceTalkBalloon;
import chatting.balloon.OtherAudioBalloon;
import chatting.balloon.OtherFaceTalkBalloon;
import chatting.balloon.OtherImageBalloon;
import chatting.balloon.OtherImageTimeoutBalloon;
import chatting.balloon.OtherTextBalloon;
import chatting.balloon.OtherVideoBalloon;
import chatting.balloon.OtherVoiceTalkBalloon;
import chatting.balloon.SystemMessageViewHolder;
import chatting.balloon.UnknownMessageViewHolder;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kr.pelvara.common.chatting.Message;

/**
 * The message list of a chat screen, oldest first. Every row is the item_message layout, which
 * holds each balloon's container, with one holder per balloon: binding a message shows the
 * container of the holder that accepts its type and hides the others. A null item is an empty row.
 */
public final class MessageAdapter extends BaseAdapter {
    private static final int TYPE_MESSAGE = 0;
    private static final int TYPE_EMPTY = 1;

    private final AppCompatActivity activity;
    private final List<Message> items = new ArrayList<>();
    /** What the balloons call after changing their message (resend, send finished). */
    private final Function0<Unit> notifyCallback = () -> {
        notifyDataSetChanged();
        return Unit.INSTANCE;
    };

    /**
     * The camera-and-microphone and the microphone requesters of each open activity, shared by its
     * adapters: a requester registers for a result, which an activity allows only before it starts,
     * and a new chat makes a new adapter later.
     */
    private static final Map<AppCompatActivity, PermissionRequester> AV_REQUESTERS = new HashMap<>();
    private static final Map<AppCompatActivity, PermissionRequester> AUDIO_REQUESTERS = new HashMap<>();
    /** What the talk balloons ask before they open a call: camera and microphone, or the microphone. */
    private final PermissionRequester avPermissions;
    private final PermissionRequester audioPermissions;

    public MessageAdapter(AppCompatActivity activity) {
        this.activity = activity;
        this.avPermissions = requester(activity, AV_REQUESTERS, PermissionRequester::createAvRequester);
        this.audioPermissions = requester(activity, AUDIO_REQUESTERS, PermissionRequester::createAudioRequester);
    }

    private static PermissionRequester requester(AppCompatActivity activity, Map<AppCompatActivity, PermissionRequester> made,
            java.util.function.Function<AppCompatActivity, PermissionRequester> make) {
        PermissionRequester requester = made.get(activity);
        if (requester == null) {
            requester = make.apply(activity);
            made.put(activity, requester);
            activity.getLifecycle().addObserver((LifecycleEventObserver) (owner, event) -> {
                if (event == Lifecycle.Event.ON_DESTROY) {
                    made.remove(activity);
                }
            });
        }
        return requester;
    }

    /** The messages as shown; read-only: change them through add and addAll. */
    public List<Message> getItems() {
        return Collections.unmodifiableList(items);
    }

    /** The newest message, or null when the list is empty. */
    public Message getLast() {
        return items.isEmpty() ? null : items.get(items.size() - 1);
    }

    public void add(Message message) {
        items.add(message);
        notifyDataSetChanged();
    }

    public void addAll(int index, Collection<? extends Message> messages) {
        items.addAll(index, messages);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Message getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position) == null ? TYPE_EMPTY : TYPE_MESSAGE;
    }

    @Override
    @SuppressWarnings("unchecked")
    public View getView(int position, View convertView, ViewGroup parent) {
        Message message = items.get(position);
        if (message == null) {
            return convertView != null ? convertView : new View(parent.getContext());
        }
        View row = convertView;
        if (row == null) {
            row = LayoutInflater.from(activity).inflate(R.layout.item_message, parent, false);
            row.setTag(createHolders(row));
        }
        // A holder may make the whole row tappable (UnknownMessageViewHolder): a reused row starts without.
        row.setOnClickListener(null);
        row.setClickable(false);
        for (BaseMessageViewHolder holder : (List<BaseMessageViewHolder>) row.getTag()) {
            holder.bind(message);
        }
        return row;
    }

    /** One holder per balloon, all on the same row. */
    private List<BaseMessageViewHolder> createHolders(View row) {
        NoArgFunction<Unit> notify = notifyCallback::invoke;
        return Arrays.asList(
                new MeTextBalloon(row, notifyCallback),
                new OtherTextBalloon(row, notifyCallback),
                new MeImageBalloon(row, notifyCallback),
                new OtherImageBalloon(row, notifyCallback),
                new MeImageTimeoutBalloon(row, notifyCallback),
                new OtherImageTimeoutBalloon(row, notifyCallback),
                new MeAudioBalloon(row, notifyCallback),
                new OtherAudioBalloon(row, notifyCallback),
                new MeVideoBalloon(row, notifyCallback),
                new OtherVideoBalloon(row, notifyCallback),
                new MeFaceTalkBalloon(row, notifyCallback, avPermissions),
                new OtherFaceTalkBalloon(row, notifyCallback, avPermissions),
                new MeVoiceTalkBalloon(row, notifyCallback, audioPermissions),
                new OtherVoiceTalkBalloon(row, notifyCallback, audioPermissions),
                new SystemMessageViewHolder(row, notify),
                new LinkMessageViewHolder(row, notify),
                new DisconnectBalloon(row, notifyCallback),
                new UnknownMessageViewHolder(row, notify));
    }
}
