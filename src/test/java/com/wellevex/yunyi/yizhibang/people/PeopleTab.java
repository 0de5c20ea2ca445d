/*
 * Gives the people tab tests their setup. It signs in after unpacking the region database and
 * makes contacts at the server in the owner's book. It opens the main screen on the people tab,
 * finds views by id and type, and delivers the contact provider's change notes to its observers.
 * deliverChanges is how a list sees changes made through other screens, so it must run after the
 * change and before the list is read.
 */
package com.wellevex.yunyi.yizhibang.people;

import android.database.ContentObserver;
import android.net.Uri;
import android.view.View;

import com.wellevex.yunyi.yizhibang.R;
import com.wellevex.yunyi.yizhibang.Screens;
import com.wellevex.yunyi.yizhibang.main.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;

import java.util.ArrayList;

import server.AccountApi;
import server.PeopleApi;
import server.Server;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/** Helpers of the people tab tests: a signed-in user with the region database, the tab, its contacts. */
class PeopleTab {

    /** Signs in with the region database the splash screen leaves. */
    static Server.User signIn(String phone, String name) throws Exception {
        // The regions are unpacked before sign-in, the way the splash screen would leave them.
        Screens.unzipRegions();
        return Screens.signIn(phone, name);
    }

    /** Another user, kept in the owner's book at the server. */
    static Server.User contact(Server.User owner, String phone, String name, String company, int gid) {
        // Every contact gets the same password; the company may be null.
        Server.User user = AccountApi.newUser(phone, "123456");
        user.name = name;
        user.company = company;
        // The tests pass gid 0 for the default group.
        PeopleApi.addContact(owner, user, gid);
        return user;
    }

    /** The main screen on the people tab, contacts shown. */
    static MainActivity peopleTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The main_rb4 button switches the main screen to the people tab.
        Screens.click(main, R.id.main_rb4);
        return main;
    }

    /** The first view with this id and type under the root, or null. */
    static <T extends View> T find(View root, int id, Class<T> type) {
        // With View.NO_ID, this matches the first view of the type that has no id.
        return Screens.find(root, type, view -> view.getId() == id);
    }

    /**
     * Hands the contact provider's change notes (bare URIs such as "3") to the observers of its
     * authority, as the platform's observer tree does for a URI without an authority.
     */
    static void deliverChanges() {
        ShadowContentResolver resolver = shadowOf(RuntimeEnvironment.getApplication().getContentResolver());
        Uri authority = Uri.parse("content://com.wellevex.yunyi.yizhibang.db.contactprovider");
        // A copy of the notes is walked, so notes added while observers run cannot disturb the
        // loop.
        for (ShadowContentResolver.NotifiedUri notified : new ArrayList<>(resolver.getNotifiedUris())) {
            for (ContentObserver observer : resolver.getContentObservers(authority)) {
                // Every note goes to every observer of the authority, with selfChange false.
                observer.dispatchChange(false, notified.uri);
            }
        }
        // The notes are cleared so a later call does not deliver them twice.
        resolver.getNotifiedUris().clear();
        // Idling runs the work that the observers posted to the main looper.
        shadowOf(getMainLooper()).idle();
    }
}
