/*
 * Keeps an in-memory list of notifications fetched from the "/notifications" endpoint and tells
 * registered listeners when it changes or when a fetch fails. The constructor has the application
 * context inject the HTTP request manager, which must be set before refreshNotifications runs.
 * refreshNotifications sends an async GET. On success, parseNotifications replaces and sorts the
 * list, then sends a PARTIAL event. On error, each listener gets errorOccurred. Both paths use the
 * same listener list.
 */
package net.zenrabex.model.impl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javax.inject.Inject;

import net.zenrabex.ApplicationContext;
import net.zenrabex.framework.exception.ApplicationException;
import net.zenrabex.framework.model.ModelChangeEvent;
import net.zenrabex.framework.model.ModelChangeListener;
import net.zenrabex.framework.model.ModelEventType;
import net.zenrabex.framework.net.HttpRequestManager;
import net.zenrabex.framework.net.ResponseProcessor;
import net.zenrabex.model.Notification;
import net.zenrabex.model.NotificationRepository;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NotificationRepositoryImpl implements NotificationRepository {

    private static final String NOTIFICATION_METHOD = "/notifications";

    @Inject
    HttpRequestManager requestManager;

    List<ModelChangeListener<Notification>> listeners = new ArrayList<ModelChangeListener<Notification>>();

    private List<Notification> notifications = new ArrayList<Notification>();


    public NotificationRepositoryImpl(final ApplicationContext ctx) {
        ctx.inject(this);
    }

    /**
     * @see net.zenrabex.model.NotificationRepository#getNotifications()
     */
    @Override
    public List<Notification> getNotifications() {
        // Returns the live field itself, so callers see later refreshes and any change they make
        // alters the repository's own list.
        return this.notifications;
    }

    /**
     * @see net.zenrabex.model.NotificationRepository#refreshNotifications()
     */
    @Override
    public void refreshNotifications() {
        // Lets the anonymous callback reach the repository's listeners and parseNotifications.
        final NotificationRepositoryImpl owner = this;
        this.requestManager.asyncGetRequest(NOTIFICATION_METHOD, new ResponseProcessor<JSONObject>() {
            @Override
            public void onSuccess(final JSONObject data) {
                try {
                    owner.parseNotifications(data);
                } catch (final JSONException e) {
                    // Rethrows a parse failure as an unchecked exception on whatever thread runs
                    // the callback; listeners are not told through errorOccurred.
                    throw new RuntimeException(e);
                }
            }

            @Override
            public void onError(final ApplicationException e) {
                // Tell listeners
                final Iterator<ModelChangeListener<Notification>> iter = owner.listeners.iterator();
                while (iter.hasNext()) {
                    final ModelChangeListener<Notification> listener = iter.next();
                    listener.errorOccurred(e);
                }
            }
        });

    }

    final void parseNotifications(final JSONObject data) throws JSONException {
        // Cleared before parsing, so if parsing fails partway the list keeps only the entries read
        // so far and no event is sent.
        this.notifications.clear();
        // Keeps response order, while the main list is sorted by Notification's natural ordering;
        // a response of [B, A] gives updates [B, A] and notifications [A, B].
        final List<Notification> updates = new ArrayList<Notification>();

        // Deserialize the notifications
        final JSONArray responseNotifications = data.getJSONArray("notifications");
        for (int i = 0, numNotifications = responseNotifications.length(); i < numNotifications; i++) {
            final JSONObject jsonNotif = responseNotifications.getJSONObject(i);
            final Notification notif = new Notification(jsonNotif);
            this.notifications.add(notif);
            updates.add(notif);
        }

        // Sort them
        Collections.sort(this.notifications);

        // Notify the listeners
        final ModelChangeEvent<Notification> evt = new ModelChangeEvent<Notification>("NotificationRefresh", ModelEventType.PARTIAL, updates);
        // A listener must not add or remove listeners inside modelChanged, since the ArrayList
        // iterator would then throw ConcurrentModificationException.
        final Iterator<ModelChangeListener<Notification>> iter = this.listeners.iterator();
        while (iter.hasNext()) {
            final ModelChangeListener<Notification> listener = iter.next();
            listener.modelChanged(evt);
        }
    }

    /**
     * @see net.zenrabex.model.NotificationRepository#addModelChangedListener(net.zenrabex.framework.model.ModelChangeListener)
     */
    @Override
    public void addModelChangedListener(final ModelChangeListener<Notification> listener) {
        // Duplicates are allowed, so a listener added twice is notified twice.
        this.listeners.add(listener);
    }

    /**
     * @see net.zenrabex.model.NotificationRepository#removeModelChangedListener(net.zenrabex.framework.model.ModelChangeListener)
     */
    @Override
    public void removeModelChangedListener(final ModelChangeListener<Notification> listener) {
        // Removes only the first equal entry, so one call undoes one add.
        this.listeners.remove(listener);
    }

}
