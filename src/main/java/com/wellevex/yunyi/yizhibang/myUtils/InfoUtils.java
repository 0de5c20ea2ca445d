/*
 * Reads the device's contacts provider and fills views with user data. getContactsCursor returns
 * phone rows whose fifth column is a sort label. getContactsBean turns the current row into a
 * ContactsBean holding a name, the number as a digits-only long, the contact id and a one-letter
 * index key. Lookups by number return a display name or a yes/no answer. The setInfo overloads
 * skip null or blank text so existing view content stays, and the image helpers load a URL with
 * Picasso or fall back to a default picture.
 */
package com.wellevex.yunyi.yizhibang.myUtils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.provider.Contacts;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.util.Log;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellevex.yunyi.yizhibang.R;
import com.wellevex.yunyi.yizhibang.add.ContactsBean;
import com.wellevex.yunyi.yizhibang.customView.ContactItemView;
import com.squareup.picasso.Picasso;

import java.io.InputStream;
import java.net.URLEncoder;

public class InfoUtils {
    private static final String TAG = "InfoUtils";
    /**
     * Column name used as the sort column on KitKat and later, in place of SORT_KEY_PRIMARY.
     */
    private static final String PHONEBOOK_LABEL = "phonebook_label";

    /**
     * Matches mainland mobile numbers: an optional 86 or +86, then 1 and ten more digits in 3-4-4
     * groups, each group optionally preceded by one non-digit. Example: "+86 138-1234-5678"
     * matches.
     */
    private static final String PHONE_REGEX = "^(\\+?86)?(\\D)?[1][0-9][0-9](\\D)?[0-9]{4}(\\D)?[0-9]{4}$";
    /**
     * The caller must close the returned cursor. With no selection, every phone row is returned,
     * one per number, so a contact with two numbers appears twice.
     */
    public static Cursor getContactsCursor(Context context){
        ContentResolver resolver = context.getContentResolver();
        Uri uri = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
        String[] projection = {
                ContactsContract.CommonDataKinds.Phone._ID,
                ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                ContactsContract.CommonDataKinds.Phone.NUMBER,
                ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
                ContactsContract.CommonDataKinds.Phone.SORT_KEY_PRIMARY,
        };

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Slot 4 is both the sort column and the column getContactsBean reads, so both methods
            // must make the same API level check.
            projection[4] = PHONEBOOK_LABEL;
        }
        String selection = null;

        String[] selectionArgs = null;

        String sortOrder = projection[4];

       return resolver.query(uri, projection, selection, selectionArgs, sortOrder);
    }

    public static Bitmap getPhotos(Context context,long contactId){
        ContentResolver resolver = context.getContentResolver();
        Uri uri = ContactsContract.Contacts.CONTENT_URI;
        // Builds the contact URI ending in contactId, then decodes that contact's photo stream
        // into a Bitmap.
        Uri person = Uri.withAppendedPath(uri,contactId+"");
        InputStream is = ContactsContract.Contacts.openContactPhotoInputStream(resolver, person);
        return BitmapFactory.decodeStream(is);
    }

    /**
     * Returns null when phoneNumber is empty, when no contact matches or when both lookups fail;
     * otherwise it returns the first match's display name.
     */
    public static String getContactName(Context context,String phoneNumber){
        String name = null;
        if (!TextUtils.isEmpty(phoneNumber)){
            ContentResolver resolver = context.getContentResolver();
            Cursor cursor = null;
            String[] projection = {
                    ContactsContract.PhoneLookup._ID,
                    ContactsContract.PhoneLookup.DISPLAY_NAME
            };
            try {
                Uri uri =  Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(phoneNumber));
                cursor = resolver.query(uri,projection,null,null,null);

                Log.d(TAG, "getContactName: "+cursor.getCount());
            } catch (Exception ex) {
                ex.printStackTrace();
                // fall back to the legacy contacts provider
                try {
                    // Reuses the PhoneLookup projection against the legacy URI.
                    Uri uri =  Uri.withAppendedPath(Contacts.Phones.CONTENT_FILTER_URL, Uri.encode(phoneNumber));
                    cursor = resolver.query(uri,projection,null,null,null);
                    Log.d(TAG, "getContactName: 2");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (cursor != null && cursor.getCount() > 0){
                if (cursor.moveToFirst()){
                    Log.d(TAG, "getContactName: 3");
                    // Column 1 is DISPLAY_NAME, the second entry in projection.
                    name = cursor.getString(1);
                }
            }
            if (cursor != null) {
                cursor.close();
            }
        }

        return  name;
    }

    /**
     * Returns true when at least one contact matches the number; a null cursor counts as no match.
     */
    public static boolean isHavePhoneContact(Context context,String phoneNumber){
        ContentResolver resolver = context.getContentResolver();
        Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, URLEncoder.encode(phoneNumber));
        Cursor query = resolver.query(uri,null,null,null,null);
        int count = 0;
        if (query != null){
            count = query.getCount();
            query.close();
        }


        return count>0;
    }

    /**
     * Reads the row the cursor is on. The cursor must come from getContactsCursor so that the
     * label or sort-key column is present.
     */
    public static ContactsBean getContactsBean(Cursor cursor){

        ContactsBean cb = new ContactsBean();

        String cursorName = cursor.getString(
                cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
        String phoneNumber = cursor.getString(
                cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
        long cursorId = cursor.getLong(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.CONTACT_ID));

        long cursorNumber = 0;

        String sort_key = null;
        String sortKeyStr = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            sort_key = cursor.getString(cursor.getColumnIndex(PHONEBOOK_LABEL));
            sortKeyStr = getSortKey(sort_key);

        }else {
            sort_key = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.SORT_KEY_PRIMARY));
            sortKeyStr = getSortKey(sort_key);
        }
        if (phoneNumber != null){
            if (phoneNumber.matches(PHONE_REGEX)){
                // mainland mobile number: strip separators and the 86 country code
                phoneNumber = phoneNumber.replaceAll("\\D+?", "");
                // Example: "+86 138-1234-5678" becomes "8613812345678", then "13812345678", which
                // parses to 13812345678.
                if (phoneNumber.startsWith("86")){
                    phoneNumber = phoneNumber.substring(2,phoneNumber.length());
                }
                Log.d(TAG, "getContactsBean: "+phoneNumber);
                cursorNumber = Long.parseLong(phoneNumber);
            } else {
                // Only non-digits are stripped here. If no digits remain, or the number is beyond
                // long range, the number stays 0.
                phoneNumber = phoneNumber.replaceAll("\\D+?", "");
                try {
                    cursorNumber = Long.parseLong(phoneNumber);
                } catch (NumberFormatException e) {
                    cursorNumber = 0;
                }
            }
        }
        cb.name = cursorName;
        // Stays 0 when the row has no number.
        cb.number = cursorNumber;
        cb.id = cursorId;
        cb.sort_key = sortKeyStr;

        return cb;
    }


    /**
     * Null or whitespace-only text is ignored and the view keeps its current text; non-blank text
     * is set as given, untrimmed.
     */
    public static void setInfo(TextView view, String text){
        if (text != null && !TextUtils.isEmpty(text.trim())){
            view.setText(text);
        }
    }

    /**
     * An int always converts to a non-blank decimal string, so the text is always set.
     */
    public static void setInfo(TextView view, int text){
        setInfo(view, String.valueOf(text));
    }

    public static void setInfo(Context context, ContactItemView civ, String text){
        if (text != null && !TextUtils.isEmpty(text.trim())){
            civ.setContent(text);
            // Once a real value is shown, the content colour also switches to the secondary text
            // colour.
            civ.setContentColor(context.getResources().getColor(R.color.color_secondary_text));
        }
    }

    public static void setInfo(Context context, ContactItemView civ, int text){
        setInfo(context, civ, String.valueOf(text));
    }

    public static void setInfo(EditText etView, String text){
        if (text != null && !TextUtils.isEmpty(text.trim())){
            etView.setText(text);
        }
    }

    public static void setInfo(EditText etView, int text){
        setInfo(etView, String.valueOf(text));
    }

    public static void setAvatar(Context context, ImageView view, String url){
        // Picks the default picture from the cached user_sex: null, empty, male or unknown use the
        // man picture, and any other value uses the woman picture. That picture is the placeholder
        // while loading, the error image on failure and the direct image when url is empty.
        String sex = PreferencesUtils.getString(context, "user_sex");
        if (sex == null || TextUtils.isEmpty(sex) || sex.equals("男") || sex.equals("未知")){
            if (url != null && !TextUtils.isEmpty(url)){
                Picasso.with(context).load(url).error(R.mipmap.default_man).placeholder(R.mipmap.default_man).into(view);
            } else {
                view.setImageResource(R.mipmap.default_man);
            }
        } else  {
            if (url != null && !TextUtils.isEmpty(url)){
                Picasso.with(context).load(url).error(R.mipmap.default_woman).placeholder(R.mipmap.default_woman).into(view);
            } else {
                view.setImageResource(R.mipmap.default_woman);
            }
        }
    }

    /**
     * errorPicture serves as placeholder, error image and the image used when url is empty.
     */
    public static void setPicture(Context context,ImageView view,String url, int errorPicture){
        if (url != null && !TextUtils.isEmpty(url)){
            Picasso.with(context).load(url).error(errorPicture).placeholder(errorPicture).into(view);
        } else {
            view.setImageResource(errorPicture);
        }
    }


    private static String getSortKey(String sortKeyString) {
        // Upper-cases the first character and returns it if it is A-Z; anything else, such as a
        // digit or a Chinese character, becomes "#". Example: "zhang" gives "Z". The input needs
        // at least one character.
        String key = sortKeyString.substring(0, 1).toUpperCase();
        if (key.matches("[A-Z]")) {
            return key;
        }
        return "#";
    }
}
