/*
 * Declares an empty class with no fields or methods.
 */
package com.wellevex.yunyi.yizhibang.people.contact;

public class ContactGroup2Bean {
}
